/*
 * Opens HomeActivity with remote configuration values. They are written to a temporary properties
 * file whose path goes in the "remote.config.file" system property. Each test writes its values,
 * and seeds shared preferences, before Host.openHome. It then checks what the app stores under
 * "BAOMOI_PREFERENCE_NAME" and what it shows: the banner and its height, interstitials around
 * downloads and album opens, and the update and notification dialogs. tearDown clears the property
 * and restores the default locale, which one test changes to Vietnamese.
 */
package com.bratatia.miband5_watchface;

import static com.bratatia.miband5_watchface.ListsTest.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.bratatia.miband5_watchface.activity.HomeActivity;
import com.bratatia.miband5_watchface.fragment.categories.ListCategoriesFragment;
import com.bratatia.miband5_watchface.fragment.detailcategory.DetailCategoryFragment;
import com.bratatia.miband5_watchface.fragment.home.HomeProductFragment;
import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AdsAndRemoteConfigTest {
    /**
     * Prefix for tests that must not see the update dialog. It sets force_update_required, which
     * the last test shows must be present before any other value is stored or acted on. It also
     * names a version that, unlike the 2.0.0 used later, brings up no update dialog.
     */
    private static final String SAME_VERSION = "force_update_required=true\nforce_update_current_version=1.0.16(19)\n";
    private SharedPreferences preferences;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        // The preference file the app writes. Tests read flags and counters from it, and some seed
        // it before home opens.
        preferences = RuntimeEnvironment.getApplication().getSharedPreferences("BAOMOI_PREFERENCE_NAME", Context.MODE_PRIVATE);
    }

    @After
    public void tearDown() {
        // Clearing the property keeps one test's values file from reaching the next. The locale is
        // restored because one test switches it to "vi".
        System.clearProperty("remote.config.file");
        Locale.setDefault(Locale.US);
    }

    /**
     * Writes the given properties as UTF-8 to a new temporary file, removed when the JVM exits,
     * and points the system property at its absolute path.
     */
    private static void remoteValues(String properties) throws Exception {
        File file = File.createTempFile("remote", ".properties");
        file.deleteOnExit();
        Files.write(file.toPath(), properties.getBytes(StandardCharsets.UTF_8));
        System.setProperty("remote.config.file", file.getAbsolutePath());
    }

    /**
     * Gives the title of the most recent dialog only while that dialog is showing, and null
     * otherwise. A null answer therefore means no dialog is up.
     */
    private static String shownDialogTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? ((TextView) dialog.findViewById(R.id.tvtitle)).getText().toString() : null;
    }

    @Test
    public void bannerShowsWhenRemoteConfigAllowsAndItsHeightSpacesTheListEnds() throws Exception {
        remoteValues(SAME_VERSION + "is_show_ads_banner=true\n");
        HomeActivity home = Host.openHome();
        FrameLayout banner = home.findViewById(R.id.layout_banner);
        // Waits up to 3000 ms for the banner frame to hold exactly one AdView, which itself has
        // exactly one child.
        assertTrue(Host.idleUntil(() -> banner.getChildCount() == 1 && ((AdView) banner.getChildAt(0)).getChildCount() == 1, 3000));
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The expected height is 50 dp converted to pixels and rounded: 50 at density 1.0, 100 at
        // density 2.0. The same value must be stored under PREFERENCE_SIZE_ABMOB.
        int height = Math.round(50 * home.getResources().getDisplayMetrics().density);
        assertEquals(height, banner.getLayoutParams().height);
        assertEquals(height, preferences.getInt("PREFERENCE_SIZE_ABMOB", 0));

        RecyclerView albums = ListsTest.list(home, ListCategoriesFragment.class, R.id.rclCategories);
        assertTrue(Host.idleUntil(() -> albums.findViewHolderForAdapterPosition(1) != null, 5000));
        albums.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.lay_category).performClick();
        // The condition never holds, so this call simply runs out its 200 ms and gives the album's
        // list fragment time to replace the categories.
        Host.idleUntil(() -> false, 200);
        RecyclerView faces = home.getSupportFragmentManager().findFragmentById(R.id.activity_main_content_fragment).getView().findViewById(R.id.rcView);
        // Keeps scrolling to position 12 until the list holds 13 rows and row 12 is bound. That
        // row is the last one, so it is the end row.
        assertTrue(Host.idleUntil(() -> {
            faces.scrollToPosition(12);
            return count(faces) == 13 && faces.findViewHolderForAdapterPosition(12) != null;
        }, 5000));
        // The end row's spacer is the banner height plus 20. With a 50-pixel banner it is 70.
        assertEquals(height + 20, faces.findViewHolderForAdapterPosition(12).itemView.findViewById(R.id.viewAdmob).getLayoutParams().height);
    }

    @Test
    public void noInterstitialIsShownAfterAPurchase() throws Exception {
        remoteValues(SAME_VERSION + "is_show_ads_interstitial=true\n");
        // The interstitial flag is set in the stored preferences as well as in the remote values
        // before home opens.
        preferences.edit().putBoolean("PREFERENCE_IS_SHOW_ADS_INTERSTITIAL", true).commit();
        HomeActivity home = Host.openHome();
        assertTrue(Host.idleUntil(() -> home.getmInterstitialAd().isLoaded(), 2000));
        // Builds a purchase from JSON with state PURCHASED and a token, and an empty signature. It
        // is delivered with response code 0, which the next wait expects to set PREFERENCE_IS_BUY.
        Purchase purchase = new Purchase("{\"purchaseState\":" + Purchase.PurchaseState.PURCHASED + ",\"purchaseToken\":\"t\"}", "");
        home.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(0).build(), Collections.singletonList(purchase));
        assertTrue(Host.idleUntil(() -> preferences.getBoolean("PREFERENCE_IS_BUY", false), 2000));

        DownloadTest.installCompanion();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView list = ListsTest.list(home, HomeProductFragment.class, R.id.rcView);
        assertTrue(Host.idleUntil(() -> list.findViewHolderForAdapterPosition(0) != null, 5000));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgImage).performClick();
        Button yes = ShadowDialog.getLatestDialog().findViewById(R.id.btnYes);
        yes.performClick();
        // After the purchase, Yes starts the download with no interstitial. The ad is still
        // loaded, and the button already reads the companion text, with no wait in between.
        assertTrue(home.getmInterstitialAd().isLoaded());
        assertEquals("Open in Notify for Mi Band", yes.getText().toString());
    }

    @Test
    public void downloadInterstitialShowsOnTheFirstDownloadThenEveryThirdAndTheDownloadFollowsItsClose() throws Exception {
        remoteValues(SAME_VERSION + "is_show_ads_interstitial=true\n");
        preferences.edit().putBoolean("PREFERENCE_IS_SHOW_ADS_INTERSTITIAL", true).commit();
        HomeActivity home = Host.openHome();
        assertTrue(Host.idleUntil(() -> home.getmInterstitialAd().isLoaded(), 2000));
        DownloadTest.installCompanion();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView list = ListsTest.list(home, HomeProductFragment.class, R.id.rcView);
        assertTrue(Host.idleUntil(() -> list.findViewHolderForAdapterPosition(0) != null, 5000));

        // Expected PREFERENCE_SIZE_DOWNLOAD after each of the four downloads. Download 0 shows the
        // ad and leaves 0. Downloads 1 and 2 raise the counter to 1 and 2. Download 3 shows the ad
        // again and resets it to 0.
        int[] countAfter = {0, 1, 2, 0};
        for (int download = 0; download < 4; download++) {
            list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgImage).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            Button yes = dialog.findViewById(R.id.btnYes);
            yes.performClick();
            boolean adShown = download == 0 || download == 3;
            // A shown ad is no longer loaded. While it is up, the button still reads "Download",
            // and it changes to the companion text only afterwards.
            assertEquals(adShown, !home.getmInterstitialAd().isLoaded());
            assertEquals(adShown, "Download".contentEquals(yes.getText()));
            assertTrue(Host.idleUntil(() -> "Open in Notify for Mi Band".contentEquals(yes.getText()), 5000));
            assertEquals(countAfter[download], preferences.getInt("PREFERENCE_SIZE_DOWNLOAD", -1));
            // Waits for the next interstitial to load before the next round, so that round's
            // loaded check tells whether the ad was shown.
            assertTrue(Host.idleUntil(() -> home.getmInterstitialAd().isLoaded(), 2000));
            dialog.dismiss();
        }
        // Reading with a default of true makes a missing key fail the check, just as a stored true
        // would.
        assertFalse(preferences.getBoolean("PREFERENCE_IS_OPEN_APP", true));
    }

    @Test
    public void albumInterstitialShowsOnEveryFifthOpenAndTheAlbumOpensAfterItCloses() throws Exception {
        remoteValues(SAME_VERSION + "is_show_ads_interstitial=true\n");
        // The shared counter starts at 3. The first album open raises it to 4 with no ad; the
        // second reaches the fifth open, shows the ad and resets it to 0.
        preferences.edit().putBoolean("PREFERENCE_IS_SHOW_ADS_INTERSTITIAL", true).putInt("PREFERENCE_SIZE_DOWNLOAD", 3).commit();
        HomeActivity home = Host.openHome();
        RecyclerView albums = ListsTest.list(home, ListCategoriesFragment.class, R.id.rclCategories);
        assertTrue(Host.idleUntil(() -> home.getmInterstitialAd().isLoaded() && count(albums) >= 4
                && albums.findViewHolderForAdapterPosition(1) != null, 5000));

        albums.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.lay_category).performClick();
        Host.idleUntil(() -> false, 200);
        assertEquals(4, preferences.getInt("PREFERENCE_SIZE_DOWNLOAD", -1));
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.activity_main_content_fragment) instanceof DetailCategoryFragment);
        home.onBackPressed();
        Host.idleUntil(() -> false, 300);

        RecyclerView again = ListsTest.list(home, ListCategoriesFragment.class, R.id.rclCategories);
        assertTrue(Host.idleUntil(() -> again.findViewHolderForAdapterPosition(1) != null, 3000));
        again.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.lay_category).performClick();
        // Right after the tap the ad has been shown and the album is not yet on screen. It appears
        // only after the wait, with the counter back at 0.
        assertFalse(home.getmInterstitialAd().isLoaded());
        assertFalse(home.getSupportFragmentManager().findFragmentById(R.id.activity_main_content_fragment) instanceof DetailCategoryFragment);
        Host.idleUntil(() -> false, 300);
        assertEquals(0, preferences.getInt("PREFERENCE_SIZE_DOWNLOAD", -1));
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.activity_main_content_fragment) instanceof DetailCategoryFragment);
    }

    @Test
    public void anotherVersionShowsTheUpdateDialogAndStillStoresTheAdFlags() throws Exception {
        // Version 2.0.0 differs from SAME_VERSION's. A notification is also configured, but the
        // update dialog is the one shown.
        remoteValues("force_update_required=true\nforce_update_current_version=2.0.0\nis_show_ads_interstitial=true\n"
                + "is_show_dialog_notification_users=true\njson_dialog_notification_user={\"id\":5,\"title_en\":\"News\"}\n");
        HomeActivity home = Host.openHome();
        assertEquals("New version available", shownDialogTitle());
        // The interstitial flag is stored even though the update dialog is up.
        assertTrue(preferences.getBoolean("PREFERENCE_IS_SHOW_ADS_INTERSTITIAL", false));
        // OK on the update dialog starts an activity whose data is the app's Play Store page.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.bratatia.miband5_watchface",
                shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void aNewerNotificationShowsOnceInTheLocaleLanguageAndOkStoresItsId() throws Exception {
        // Notification with id 3, carrying an English and a Vietnamese title and message.
        remoteValues(SAME_VERSION + "is_show_dialog_notification_users=true\njson_dialog_notification_user="
                + "{\"id\":3,\"title_en\":\"News\",\"message_en\":\"New faces\",\"title_vn\":\"Tin moi\",\"message_vn\":\"Mat moi\"}\n");
        Host.openHome();
        assertEquals("News", shownDialogTitle());
        assertEquals("New faces", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMessageDialog)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        // OK stores the id, 3. The next open shows no dialog because 3 is not newer than the
        // stored id. Lowering the stored id to 2 and switching the locale to "vi" shows the dialog
        // again, with the Vietnamese title.
        assertEquals(3, preferences.getInt("PREFERENCE_IS_SHOW_DIALOG_NOTIFICATION", 0));

        // Resetting the shadow makes a null title below mean the second open showed nothing,
        // rather than the old dialog having been closed.
        ShadowDialog.reset();
        Host.openHome();
        assertEquals(null, shownDialogTitle());

        preferences.edit().putInt("PREFERENCE_IS_SHOW_DIALOG_NOTIFICATION", 2).commit();
        Locale.setDefault(new Locale("vi"));
        Host.openHome();
        assertEquals("Tin moi", shownDialogTitle());
    }

    @Test
    public void withoutTheRequiredFlagNothingIsStoredOrShown() throws Exception {
        // Without force_update_required, neither the different version nor the banner flag has any
        // effect. After 500 ms there is no dialog, no banner key is stored and the banner stays
        // GONE.
        remoteValues("force_update_current_version=2.0.0\nis_show_ads_banner=true\n");
        HomeActivity home = Host.openHome();
        Host.idleUntil(() -> false, 500);
        assertEquals(null, shownDialogTitle());
        assertFalse(preferences.contains("PREFERENCE_IS_SHOW_ADS_BANNER"));
        assertEquals(View.GONE, home.findViewById(R.id.layout_banner).getVisibility());
    }
}
