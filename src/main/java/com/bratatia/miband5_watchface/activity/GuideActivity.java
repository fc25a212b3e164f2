/*
 * Puts three Guide entries into a ViewPager through SlidingImageAdapter and drives it with one
 * button whose label follows the selected page. The button walks forward page by page and, on the
 * last page, calls finishGuide, which reads the splash flag taken from the launching intent in
 * onCreate.
 */
package com.bratatia.miband5_watchface.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.bratatia.miband5_watchface.R;
import com.bratatia.miband5_watchface.adapter.SlidingImageAdapter;
import com.bratatia.miband5_watchface.model.Guide;

import java.util.ArrayList;

/**
 * Pages through the guide. Opened from the splash screen, finishing it marks the first run as done
 * and opens the home screen; opened from anywhere else, it just closes.
 */
public class GuideActivity extends AppCompatActivity {
    private ViewPager vpGuide;
    private Button btnNext;
    private ArrayList<Guide> arrGuide;
    private boolean isSplashActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        // A missing bundle or a missing key both count as not coming from the splash screen, so
        // the guide then only closes.
        Bundle bundle = getIntent().getBundleExtra("key_bundle");
        isSplashActivity = bundle != null && bundle.getBoolean("BUNDLE_IS_SPLASH_ACTIVITY", false);

        arrGuide = new ArrayList<>();
        arrGuide.add(new Guide("img_guide_1", "#1E3A5F"));
        arrGuide.add(new Guide("img_guide_2", "#00695C"));
        arrGuide.add(new Guide("img_guide_3", "#4A148C"));

        vpGuide = findViewById(R.id.vpGuide);
        btnNext = findViewById(R.id.btnNext);
        vpGuide.setAdapter(new SlidingImageAdapter(this, arrGuide));
        vpGuide.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Runs on every page change, by swipe or by the button, so with three pages
                // position 2 gets the done title and positions 0 and 1 get the next title.
                btnNext.setText(position == arrGuide.size() - 1 ? R.string.title_done : R.string.title_next);
            }
        });
        btnNext.setOnClickListener(view -> {
            // With three pages, clicks on positions 0 and 1 advance one page and a click on
            // position 2 ends the guide.
            if (vpGuide.getCurrentItem() < arrGuide.size() - 1) {
                vpGuide.setCurrentItem(vpGuide.getCurrentItem() + 1);
            } else {
                finishGuide();
            }
        });
    }

    private void finishGuide() {
        if (isSplashActivity) {
            // apply returns before the preference reaches disk, and HomeActivity is started before
            // this activity finishes.
            SharedPreferences.Editor editor = getSharedPreferences("BAOMOI_PREFERENCE_NAME", Context.MODE_PRIVATE).edit();
            editor.putBoolean("PREFERENCE_OPEN_THE_APP_FOR_THE_FIRST_TIME", false);
            editor.apply();
            startActivity(new Intent(this, HomeActivity.class));
        }
        finish();
    }
}
