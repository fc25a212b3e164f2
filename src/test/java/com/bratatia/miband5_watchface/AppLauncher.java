package com.bratatia.miband5_watchface;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.bratatia.miband5_watchface.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * The start command (see README): launches SplashActivity against the API stand-in, lets the
 * splash delay pass, opens the activity the app asks for, then prints what it shows and saves a
 * screenshot as target/screen.png. Not a test: surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    @Test
    public void launch() throws Exception {
        Host.setUp();
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        Host.idleUntil(() -> false, 3000);
        System.out.println("== " + screen.getClass().getSimpleName() + " ==");
        System.out.print(Host.visibleTexts(screen.getWindow().getDecorView(), new StringBuilder()));
        Host.screenshot(screen, "target/screen.png");
        System.out.println("== screenshot: target/screen.png ==");
    }
}
