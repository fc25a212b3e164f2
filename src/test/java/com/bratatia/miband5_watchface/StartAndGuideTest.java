/*
 * Follows the app's start: the splash opens the guide on a first run and the home screen on later
 * runs, going by preferences in BAOMOI_PREFERENCE_NAME. The guide's Next button steps through its
 * pages and reads Done on the last. Finishing the guide the splash opened records that the first
 * run is over and opens home, while the guide opened from home only closes.
 */
package com.bratatia.miband5_watchface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Button;

import com.bratatia.miband5_watchface.activity.GuideActivity;
import com.bratatia.miband5_watchface.activity.HomeActivity;
import com.bratatia.miband5_watchface.activity.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartAndGuideTest {
    /**
     * setUp does not open home, so the first-run flag is still unset when a test starts.
     */
    private SharedPreferences preferences;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        preferences = RuntimeEnvironment.getApplication().getSharedPreferences("BAOMOI_PREFERENCE_NAME", Context.MODE_PRIVATE);
    }

    /**
     * Runs the splash for one second of looper time and returns the intent it started.
     */
    private Intent splashOpens() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void firstRunShowsTheGuideWhoseEndOpensHomeAndLaterRunsGoStraightHome() {
        Intent guide = splashOpens();
        // The splash records that the app has been opened.
        assertTrue(preferences.getBoolean("PREFERENCE_IS_OPEN_APP", false));
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        // This flag is set on the splash's start. The guide opened from home, in the next test,
        // finishes without opening home.
        assertTrue(guide.getBundleExtra("key_bundle").getBoolean("BUNDLE_IS_SPLASH_ACTIVITY"));

        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        Button next = activity.findViewById(R.id.btnNext);
        // Two clicks reach the last page, where Next reads Done.
        next.performClick();
        next.performClick();
        assertEquals("Done", next.getText().toString());
        next.performClick();

        assertTrue(activity.isFinishing());
        // The default is true, so false means the guide stored that the first run is over, which
        // sends the next splash straight home.
        assertFalse(preferences.getBoolean("PREFERENCE_OPEN_THE_APP_FOR_THE_FIRST_TIME", true));
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        assertEquals(HomeActivity.class.getName(), splashOpens().getComponent().getClassName());
    }

    @Test
    public void guideOpenedFromHomeJustCloses() throws Exception {
        HomeActivity home = Host.openHome();
        Host.idleUntil(() -> false, 1000);
        home.findViewById(R.id.tvGuide).performClick();
        Intent guide = shadowOf(home).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());

        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        Button next = activity.findViewById(R.id.btnNext);
        for (int i = 0; i < 3; i++) {
            next.performClick();
        }
        assertTrue(activity.isFinishing());
        // Opened from home, the guide finishes without starting any activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
