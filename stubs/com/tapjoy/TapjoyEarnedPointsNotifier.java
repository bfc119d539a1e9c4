// Stand-in for the Tapjoy ad offer wall's notifier of points earned through offers.
package com.tapjoy;

public interface TapjoyEarnedPointsNotifier {
    void earnedTapPoints(int amount);
}
