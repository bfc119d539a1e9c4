// Stand-in for the AdColony video ad service, which can't be had here: it shows no ads and only
// logs that ads pause and resume with the screen.
package com.jirbo.adcolony;

import android.app.Activity;
import android.util.Log;

public class AdColony {

    public static void pause() {
        Log.i("AdColony", "paused");
    }

    public static void resume(Activity activity) {
        Log.i("AdColony", "resumed with " + activity.getLocalClassName());
    }
}
