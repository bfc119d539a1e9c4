/*
 * Shows the trial-expired screen, where one button opens the full version's store page, one closes
 * the screen, and the third opens a dialog chain that offers Tapjoy offers to extend the trial. On
 * creation it connects to Tapjoy. Once connected, it registers itself for view and earned-point
 * callbacks and asks for the current point balance. A positive balance, whether found at connect
 * or after the offer wall closes, is turned into a stored time under timeRem in the myPrefsIntro
 * preferences. That balance is then spent in full, and MainActivity is restarted. AdColony is
 * paused and resumed along with the activity lifecycle.
 */
package com.jalnetia.ir.blaster;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.ir.xbx.fr.exp.v2.R;
import com.jirbo.adcolony.AdColony;
import com.tapjoy.TapjoyAwardPointsNotifier;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyConnectNotifier;
import com.tapjoy.TapjoyEarnedPointsNotifier;
import com.tapjoy.TapjoyNotifier;
import com.tapjoy.TapjoySpendPointsNotifier;
import com.tapjoy.TapjoyViewNotifier;

import java.util.Hashtable;

public class Upgrade extends Activity implements View.OnClickListener, TapjoyNotifier,
		TapjoySpendPointsNotifier, TapjoyAwardPointsNotifier, TapjoyEarnedPointsNotifier, TapjoyViewNotifier{

    int HOURS;

    SharedPreferences sp;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.upgrade);


        findViewById(R.id.upgrade_btn).setOnClickListener(this);
        findViewById(R.id.exit_btn).setOnClickListener(this);
        findViewById(R.id.bExtTri).setOnClickListener(this);


        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The preference is stored as a string, so it is parsed here; a missing entry yields 0,
        // and a non-numeric value makes parseInt throw NumberFormatException, which stops
        // onCreate.
        HOURS = Integer.parseInt(prefs.getString("hours", "0"));


        Hashtable<String, Object> connectFlags = new Hashtable<String, Object>();
        connectFlags.put("enable_logging","true");
        // The connection is asynchronous: the notifier below runs later, and only its success path
        // registers this activity as the Tapjoy listener.
        TapjoyConnect.requestTapjoyConnect(getApplicationContext(),
                "YOUR_TAPJOY_APP_ID", "YOUR_TAPJOY_SECRET_KEY", connectFlags,
                new TapjoyConnectNotifier(){
                    @Override
                    public void connectSuccess() {
                        Log.i("TAG", "The Connect call succeeded ");
                        TapjoyConnect.getTapjoyConnectInstance().setTapjoyViewNotifier(Upgrade.this);
                        TapjoyConnect.getTapjoyConnectInstance().setEarnedPointsNotifier(Upgrade.this);
                        // Requests the balance right away, so points earned in an earlier session
                        // are applied as soon as the screen opens; the answer comes back through
                        // getUpdatePoints.
                        TapjoyConnect.getTapjoyConnectInstance().getTapPoints(Upgrade.this);
                    }

                    @Override
                    public void connectFail() {
                        Log.i("TAG", "The connect call failed");
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onPause() {

        super.onPause();

        // Pause AdColony, equivalent to device going to sleep or minimizing the app.
        AdColony.pause();
    }

    @Override
    public void onResume() {

        super.onResume();

        // Resume AdColony, equivalent to device waking up or resuming the app.
        AdColony.resume(this);
    }

    public void onClick(View v) {

        // Views are told apart by ID; any click other than the upgrade and exit buttons, which
        // with the listeners set in onCreate means bExtTri, falls to the extend-trial branch.
        if (v.getId() == R.id.upgrade_btn) {
            Uri uri = Uri.parse("market://details?id=com.ir.xbx.fll.exp");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } else if (v.getId() == R.id.exit_btn) {
            finish();
        }else{

            // The intro builder is kept and shown again from the tips dialog, so each show creates
            // a new dialog from the same settings.
            AlertDialog.Builder builderIntro = new AlertDialog.Builder(this);
            builderIntro.setTitle("Extend Trial")
                    .setMessage("If you need to continue testing this app for any reason you can extend the trial by completing any of the following offers. Each offer indicates the number of hours it will extend the trial time for. After completing an offer re-open the app and your trial will be extended. Please consider purchasing the full version if this app works for you :)")
                    .setCancelable(true).setPositiveButton("View Ad", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    Toast.makeText(Upgrade.this.getBaseContext(), "Complete any of the following offers", Toast.LENGTH_LONG).show();
                    TapjoyConnect.getTapjoyConnectInstance().showOffers();

                }
            }).setNeutralButton("Full Version",new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    Uri uri = Uri.parse("market://details?id=com.ir.xbx.fll.exp");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            }).setNegativeButton("Tips",new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    AlertDialog.Builder builderTips = new AlertDialog.Builder(Upgrade.this);
                                                    builderTips.setTitle("AD TIPS")
                                                                .setMessage("Video Offers: Simply watch a short video ad to extend your trial. Note video ads will normally extend the trial by only a few hours.\n\n" +
                                                                        "Install Offers: Install offers require you to install their app from Google Play. Install offers are also the most effective ad type to extend your trial because it only takes about a minute to complete. Simply install their app, open it once, then return to this app and your trial will be extended. You can uninstall their app at any time :)\n\n" +
                                                                        "Register Offers: Sign up/register ad offers will often give you the longest trial extension time. If you don\u2019t mind entering your email than this is probably the best offer for you.\n\n" +
                                                                        "If you complete an offer and your trial time is not extended please wait up to 5 minutes and re-open the app.")
                                                                .setCancelable(false).setPositiveButton("Got it!", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        // Returning from the tips dialog shows the intro
                                                        // again; the tips dialog cannot be cancelled, so
                                                        // this button is its only way out.
                                                        builderIntro.show();

                                                    }
                    });
                                            builderTips.show();
                }
    });
            builderIntro.show();
        }
    }

    /**
     * Shows a toast from a thread that has no Looper of its own by running a temporary message
     * loop; Looper.prepare throws if the calling thread already has one, so the main thread must
     * not call this, and the call blocks until the loop quits.
     */
    public void showToastInThread(final Context context, final String msg)
    {
        // ... Prepare Looper
        Looper.prepare();

        // ... Prepare mQueue
        MessageQueue mQueue;
        mQueue = Looper.myQueue();

        // ... Add an IdleHandler that quits the loop on the second idle call
        mQueue.addIdleHandler(new MessageQueue.IdleHandler()
        {
            // Counts how often the queue has gone idle; the counter lives in this handler, so each
            // call of the method starts again at zero.
            int mReqCount = 0;

            @Override
            public boolean queueIdle()
            {
                // Returning true keeps the handler for the next idle; on the second call the loop
                // is quit and false removes the handler, which lets Looper.loop below return.
                if (++mReqCount == 2)
                {
                    Looper.myLooper().quit();
                    return false;
                }
                else
                {
                    return true;
                }
            }
        });

        // ... Show Toast
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();

        // ... Start Loop
        Looper.loop();
    }

    public void viewWillOpen(int viewType){
    }

    public void viewDidOpen(int viewType){

    }

    public void viewWillClose(int viewType){
    }

    public void viewDidClose(int viewType){
        // Closing the offer wall requests the balance again, so an offer completed there is picked
        // up through getUpdatePoints.
        TapjoyConnect.getTapjoyConnectInstance().getTapPoints(this);
    }

    /**
     * Earned-point notices are ignored; the balance is acted on only in getUpdatePoints.
     */
    public void earnedTapPoints(int amount){
    }


    // When the request for the current point total succeeds, the following method is called.
    public void getUpdatePoints(String currencyName, int pointTotal){

        // A zero or negative balance leaves the stored time and this screen unchanged.
        if(pointTotal>0) {
            // Each point extends the trial by one hour, counted from one day ago.
            SharedPreferences sp = getSharedPreferences("myPrefsIntro", Context.MODE_PRIVATE);
            long oneDay = 1000 * 60 * 60 * 24;

            // Each point is worth one hour and the result is counted from one day ago, so points
            // below 24 give a time already in the past. For example, 30 points store now minus 24
            // hours plus 30 hours, which is 6 hours from now. The product is computed in long,
            // so a large balance does not overflow.
            long rem_Time = System.currentTimeMillis()-oneDay + pointTotal *60L*60*1000;
            // The time is stored as a decimal string and replaces any earlier value rather than
            // adding to it; apply writes it asynchronously.
            SharedPreferences.Editor prefsEditor=sp.edit();
            prefsEditor.putString("timeRem", "" + rem_Time);
            prefsEditor.apply();


            // Spending the whole balance brings it down by the amount just converted, so the same
            // points are not turned into time again on the next lookup; the spend callbacks below
            // do nothing, so a failed spend is neither reported nor retried.
            TapjoyConnect.getTapjoyConnectInstance().spendTapPoints(pointTotal, this);

            // MainActivity is started with the new-task flag and this screen is finished, so the
            // user leaves the trial-expired screen once time has been stored.
            Intent i = new Intent(this, MainActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            finish();
        }
    }

    // When the request for the current point total fails, the following method is called.
    public void getUpdatePointsFailed(String error){
    }


    public void getAwardPointsResponse  (  String  currencyName,  int  points){
    }

    public void getAwardPointsResponseFailed (  String  error){
    }

    public void getSpendPointsResponse  (  String  currencyName,  int  pointTotal){
    }

    public void getSpendPointsResponseFailed (  String  error){
    }

}
