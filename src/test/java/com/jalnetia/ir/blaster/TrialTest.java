package com.jalnetia.ir.blaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.widget.Button;

import com.ir.xbx.fr.exp.v2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TrialTest {

    static final long HOUR = 60 * 60 * 1000;

    SharedPreferences prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences("myPrefsIntro", Context.MODE_PRIVATE);

    long timeRem() {
        return Long.parseLong(prefs.getString("timeRem", null));
    }

    /** Lets the trial run out, then launches the app, which must send the user to Upgrade. */
    ActivityController<Upgrade> openUpgrade() {
        prefs.edit().putString("timeRem", "" + (System.currentTimeMillis() - 25 * HOUR)).commit();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertTrue(main.isFinishing());
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(Upgrade.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(Upgrade.class, started).setup();
    }

    @Test
    public void launchStartsTrialOnFirstRun() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertFalse(main.isFinishing());
        assertNull(shadowOf(main).getNextStartedActivity());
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
}
