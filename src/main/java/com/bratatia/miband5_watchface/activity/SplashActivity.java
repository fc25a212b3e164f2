/*
 * Shows the splash layout for one second, then opens the guide on a first launch or the home
 * screen otherwise, and finishes so back does not return to it. It records PREFERENCE_IS_OPEN_APP
 * as true on every launch. The first-launch flag defaults to true when it has never been stored.
 */
package com.bratatia.miband5_watchface.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.bratatia.miband5_watchface.R;

public class SplashActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        SharedPreferences sharedPreferences = getSharedPreferences("BAOMOI_PREFERENCE_NAME" , Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("PREFERENCE_IS_OPEN_APP" , true);
        editor.apply();

        // Read once here, before the delay, so the choice of screen is fixed at creation.
        boolean isOpenAppFirstTime = sharedPreferences.getBoolean("PREFERENCE_OPEN_THE_APP_FOR_THE_FIRST_TIME" ,true);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                openScreenHome(isOpenAppFirstTime);
            }
        }, 1000);
    }

    private void openScreenHome(boolean openAppFirstTime){
        Intent intent;

        if (openAppFirstTime){
            intent = new Intent(this, GuideActivity.class);
            Bundle bundle = new Bundle();
            // The bundle tells GuideActivity that it was opened from the splash and not from the
            // home screen.
            bundle.putBoolean("BUNDLE_IS_SPLASH_ACTIVITY", true);
            intent.putExtra("key_bundle", bundle);
        }else {
            intent = new Intent(this, HomeActivity.class);
        }

        startActivity(intent);
        finish();
    }
}
