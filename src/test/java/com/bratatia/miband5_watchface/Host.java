package com.bratatia.miband5_watchface;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratatia.miband5_watchface.activity.HomeActivity;
import com.bratatia.miband5_watchface.activity.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import watchfaceapi.WatchFaceApiServer;

/**
 * The host's part under Robolectric: the API stand-in on 127.0.0.1, the app's singletons reset
 * between runs, and the main looper run until a condition holds.
 */
public final class Host {
    private static WatchFaceApiServer server;

    private Host() {
    }

    /**
     * Call first in each test, and again for a later start of the app in the same test: starts
     * the API stand-in once and ends the app's singletons, as a new process would.
     */
    public static void setUp() throws Exception {
        if (server == null) {
            server = WatchFaceApiServer.start(0, Paths.get("stubs/catalogue.tsv"));
        }
        System.setProperty("watchface.api.url", server.url());
        // Retrofit picks its Android platform, which posts callbacks to the main thread, only
        // when it first loads on a VM named Dalvik.
        String vmName = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        Class.forName("retrofit2.Platform", true, Host.class.getClassLoader());
        System.setProperty("java.vm.name", vmName);
        // The view model factory keeps the first Application it is given.
        for (String name : new String[]{"db.Mi5Db", "activity.home.HomeRepository",
                "fragment.home.HomeProductRepository", "fragment.products.TrendProductRepository",
                "fragment.categories.ListCategoriesRepository", "fragment.detailcategory.DetailCategoryRepository",
                "fragment.filter.FilterRepository", "fragment.history.HistoryRepository",
                "ultils.CommonUtils", "ultils.DownloadUtils", "androidx.lifecycle.ViewModelProvider$AndroidViewModelFactory"}) {
            String className = name.startsWith("androidx") ? name : "com.bratatia.miband5_watchface." + name;
            for (Field field : Class.forName(className).getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && !field.getType().isPrimitive()
                        && !field.getType().equals(String.class)) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    public static String apiUrl() {
        return server.url();
    }

    /** Starts the app from its launcher on a later run: the splash opens HomeActivity. */
    public static HomeActivity openHome() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("BAOMOI_PREFERENCE_NAME", Context.MODE_PRIVATE)
                .edit().putBoolean("PREFERENCE_OPEN_THE_APP_FOR_THE_FIRST_TIME", false).commit();
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(HomeActivity.class, next).setup().get();
    }

    /** A device with a browser and no store app: an intent that nothing handles fails, as there. */
    public static void withBrowserOnly() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        web.addDataScheme("https");
        packages.addIntentFilterForActivity(browser, web);
    }

    /** Runs the main looper until the condition holds; false after the timeout. */
    public static boolean idleUntil(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    /** Room refuses the main thread, so the test's own database calls run on another. */
    public static <T> T onDb(Callable<T> call) throws Exception {
        return Executors.newSingleThreadExecutor().submit(call).get();
    }

    /** The texts of every TextView (buttons included) on screen under the view, in layout order. */
    public static StringBuilder visibleTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    public static void screenshot(View view, String file) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    public static void screenshot(Activity activity, String file) throws IOException {
        screenshot(activity.getWindow().getDecorView(), file);
    }
}
