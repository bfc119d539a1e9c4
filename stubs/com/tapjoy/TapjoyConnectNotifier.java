// Stand-in for the Tapjoy ad offer wall's notifier of the connect call.
package com.tapjoy;

public interface TapjoyConnectNotifier {
    void connectSuccess();

    void connectFail();
}
