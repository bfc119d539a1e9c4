// Stand-in for the Tapjoy ad offer wall's notifier of awarded points.
package com.tapjoy;

public interface TapjoyAwardPointsNotifier {
    void getAwardPointsResponse(String currencyName, int points);

    void getAwardPointsResponseFailed(String error);
}
