// Stand-in for the Tapjoy ad offer wall, which can't be had here: it reaches no server and its
// wall has no offers. It keeps the point balance itself, starting unpaid at 0; only
// awardTapPoints, which the app never calls, puts points on it.
package com.tapjoy;

import android.content.Context;

import java.util.Hashtable;

public class TapjoyConnect {

    static final String CURRENCY = "Points";
    static final int OFFER_WALL = 0;

    private static TapjoyConnect instance;

    private int points;
    private TapjoyViewNotifier viewNotifier;
    private TapjoyEarnedPointsNotifier earnedPointsNotifier;

    public static void requestTapjoyConnect(Context context, String appId, String secretKey,
            Hashtable<String, Object> flags, TapjoyConnectNotifier notifier) {
        if (instance == null) {
            instance = new TapjoyConnect();
        }
        // This stub succeeds at once and ignores the ID, key and flags. Tapjoy's own connect
        // contacts its server and can call connectFail.
        notifier.connectSuccess();
    }

    public static TapjoyConnect getTapjoyConnectInstance() {
        return instance;
    }

    public void setTapjoyViewNotifier(TapjoyViewNotifier notifier) {
        viewNotifier = notifier;
    }

    public void setEarnedPointsNotifier(TapjoyEarnedPointsNotifier notifier) {
        earnedPointsNotifier = notifier;
    }

    public void getTapPoints(TapjoyNotifier notifier) {
        notifier.getUpdatePoints(CURRENCY, points);
    }

    public void spendTapPoints(int amount, TapjoySpendPointsNotifier notifier) {
        if (amount > points) {
            notifier.getSpendPointsResponseFailed("Balance too low");
            return;
        }
        points -= amount;
        notifier.getSpendPointsResponse(CURRENCY, points);
    }

    /** Stands for a completed offer. */
    public void awardTapPoints(int amount, TapjoyAwardPointsNotifier notifier) {
        points += amount;
        notifier.getAwardPointsResponse(CURRENCY, points);
        if (earnedPointsNotifier != null) {
            earnedPointsNotifier.earnedTapPoints(amount);
        }
    }

    /** The wall has no offers: it opens and the user backs out of it. */
    public void showOffers() {
        if (viewNotifier != null) {
            viewNotifier.viewWillOpen(OFFER_WALL);
            viewNotifier.viewDidOpen(OFFER_WALL);
            viewNotifier.viewWillClose(OFFER_WALL);
            viewNotifier.viewDidClose(OFFER_WALL);
        }
    }
}
