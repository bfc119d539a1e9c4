/*
 * Tests the one-day trial and its Upgrade screen in Robolectric, with the trial start kept as a
 * millisecond string under "timeRem" in the "myPrefsIntro" preferences. Most tests first use
 * openUpgrade to push that start 25 hours back, so MainActivity hands over to Upgrade. They then
 * drive Upgrade's buttons and dialogs and award points through TapjoyConnect, checking market
 * intents, dialog titles, AdColony log lines and the new trial start that points buy.
 */
package com.jalnetia.ir.blaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;

import com.ir.xbx.fr.exp.v2.R;
import com.tapjoy.TapjoyConnect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TrialTest {

    /**
     * 3,600,000 ms, so int arithmetic here holds; only multiples like 600 hours need the long
     * widening done in assertTrialExtended.
     */
    static final long HOUR = 60 * 60 * 1000;

    SharedPreferences prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences("myPrefsIntro", Context.MODE_PRIVATE);

    long timeRem() {
        // Reads the same key MainActivity writes; it throws NumberFormatException if the key was
        // never written.
        return Long.parseLong(prefs.getString("timeRem", null));
    }

    /** Lets the trial run out, then launches the app, which must send the user to Upgrade. */
    ActivityController<Upgrade> openUpgrade() {
        // Twenty-five hours back is past MainActivity's one-day limit, which it must strictly
        // exceed; commit writes before the activity reads.
        prefs.edit().putString("timeRem", "" + (System.currentTimeMillis() - 25 * HOUR)).commit();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertTrue(main.isFinishing());
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(Upgrade.class.getName(), started.getComponent().getClassName());
        // Upgrade is built from the very intent MainActivity started, so it sees what the app
        // would hand it.
        return Robolectric.buildActivity(Upgrade.class, started).setup();
    }

    /** Dialog buttons act through the main looper. */
    static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Without idling, handlers posted by the click would not run before the test inspects
        // dialogs or intents.
        ShadowLooper.idleMainLooper();
    }

    static void assertOpensMarket(Upgrade upgrade) {
        Intent intent = shadowOf(upgrade).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.ir.xbx.fll.exp", intent.getDataString());
    }

    /** One hour a point from now, the balance spent, and the app back with its trial on. */
    void assertTrialExtended(Upgrade upgrade, int points) {
        // Each point buys an hour past a trial that lasts 24 hours from timeRem; for 30 points
        // timeRem is now + 6 h, so the trial ends 30 hours from now, give or take 5 seconds.
        assertEquals(System.currentTimeMillis() + (points - 24) * HOUR, timeRem(), 5000);
        assertTrue(upgrade.isFinishing());
        Intent started = shadowOf(upgrade).getNextStartedActivity();
        // Relaunching the app from Upgrade's intent must now keep MainActivity open, since timeRem
        // is within a day.
        assertFalse(Robolectric.buildActivity(MainActivity.class, started).setup().get().isFinishing());
        // With the balance spent to 0, a fresh Upgrade has nothing to convert and stays open, as
        // the zero-balance case shows.
        assertFalse(Robolectric.setupActivity(Upgrade.class).isFinishing());
    }

    @Test
    public void launchStartsTrialOnFirstRun() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertFalse(main.isFinishing());
        assertNull(shadowOf(main).getNextStartedActivity());
        // A first launch writes the current time, within 5 seconds.
        assertEquals(System.currentTimeMillis(), timeRem(), 5000);
    }

    @Test
    public void launchAfterTrialOpensUpgradeWithItsButtons() {
        Upgrade upgrade = openUpgrade().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, upgrade.getRequestedOrientation());
        assertEquals("Upgrade", ((Button) upgrade.findViewById(R.id.upgrade_btn)).getText());
        assertEquals("Extend Trial", ((Button) upgrade.findViewById(R.id.bExtTri)).getText());
        assertEquals("Exit", ((Button) upgrade.findViewById(R.id.exit_btn)).getText());
    }

    @Test
    public void upgradeOpensMarketAndExitCloses() {
        Upgrade upgrade = openUpgrade().get();
        upgrade.findViewById(R.id.upgrade_btn).performClick();
        assertOpensMarket(upgrade);
        upgrade.findViewById(R.id.exit_btn).performClick();
        assertTrue(upgrade.isFinishing());
    }

    @Test
    public void extendTrialOffersFullVersionAndTips() {
        Upgrade upgrade = openUpgrade().get();
        upgrade.findViewById(R.id.bExtTri).performClick();
        AlertDialog extend = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Extend Trial", shadowOf(extend).getTitle());
        // The neutral button opens the same market page as the Upgrade button.
        click(extend, AlertDialog.BUTTON_NEUTRAL);
        assertOpensMarket(upgrade);

        upgrade.findViewById(R.id.bExtTri).performClick();
        // The negative button swaps the Extend Trial dialog for the tips dialog.
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        AlertDialog tips = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("AD TIPS", shadowOf(tips).getTitle());
        assertFalse(shadowOf(tips).isCancelable());
        // Leaving the non-cancelable tips dialog by its positive button brings Extend Trial back
        // up.
        click(tips, AlertDialog.BUTTON_POSITIVE);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Extend Trial", shadowOf(again).getTitle());
        assertTrue(again.isShowing());
    }

    @Test
    public void pointsBecomeTrialTimeOnOpening() {
        Upgrade upgrade = openUpgrade().get();
        // A balance of 0 leaves the trial over and the screen open.
        assertTrue(timeRem() < System.currentTimeMillis() - 24 * HOUR);
        assertFalse(upgrade.isFinishing());

        // 600 points, from an offer completed while the app was closed, overflow an int's millis.
        TapjoyConnect.getTapjoyConnectInstance().awardTapPoints(600, upgrade);
        // Opening Upgrade again is what turns the awarded balance into trial time.
        assertTrialExtended(openUpgrade().get(), 600);
    }

    @Test
    public void viewAdOpensTheWallWhoseClosingGrantsPoints() {
        Upgrade upgrade = openUpgrade().get();
        upgrade.findViewById(R.id.bExtTri).performClick();
        // Points are awarded before the wall opens, so its close finds a balance of 30 to convert.
        TapjoyConnect.getTapjoyConnectInstance().awardTapPoints(30, upgrade);
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("Complete any of the following offers", ShadowToast.getTextOfLatestToast());
        assertTrialExtended(upgrade, 30);
    }

    @Test
    public void adsPauseAndResumeWithTheScreen() {
        ActivityController<Upgrade> controller = openUpgrade();
        // Clearing the log makes the pause the first AdColony entry.
        ShadowLog.clear();
        controller.pause().resume();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("AdColony");
        assertEquals("paused", logs.get(0).msg);
        assertEquals("resumed with com.jalnetia.ir.blaster.Upgrade", logs.get(1).msg);
    }

    @Test
    public void showToastInThreadEndsOnItsSecondIdle() throws Exception {
        Upgrade upgrade = openUpgrade().get();
        Thread thread = new Thread(() -> upgrade.showToastInThread(upgrade, "hello"));
        thread.start();
        Looper looper = null;
        // Polls every 10 ms for up to about 5 seconds until the worker thread has a looper and the
        // toast is shown.
        for (int i = 0; i < 500 && (looper == null || ShadowToast.getTextOfLatestToast() == null); i++) {
            Thread.sleep(10);
            for (Looper each : ShadowLooper.getAllLoopers()) {
                looper = each.getThread() == thread ? each : looper;
            }
        }
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        thread.join(200);
        // After 200 ms the thread is still alive, so one idle alone does not end it.
        assertTrue(thread.isAlive());
        // Robolectric's toast calls nothing back, so one message stands for Android's callback.
        new Handler(looper).post(() -> { });
        // The posted message brings the looper to idle a second time, after which the thread must
        // finish.
        thread.join(5000);
        assertFalse(thread.isAlive());
    }
}
