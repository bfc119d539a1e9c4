package com.jalnetia.ir.blaster;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

public class MainActivity extends Activity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The trial runs one day from "timeRem". The first run stores its start; Upgrade moves it
        // on as points are earned.
        SharedPreferences sp = getSharedPreferences("myPrefsIntro", Context.MODE_PRIVATE);
        String timeRem = sp.getString("timeRem", null);
        // 86,400,000 ms, worked out in int. It fits because an int holds about 24.8 days of
        // milliseconds.
        long oneDay = 1000 * 60 * 60 * 24;
        if (timeRem == null) {
            sp.edit().putString("timeRem", "" + System.currentTimeMillis()).apply();
        } else if (System.currentTimeMillis() - Long.parseLong(timeRem) > oneDay) {
            startActivity(new Intent(this, Upgrade.class));
            // Keeps the ended trial's screen off the back stack.
            finish();
        }
    }
}
