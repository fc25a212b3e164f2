/*
 * Drives the home screen under Robolectric, reached through Host.setUp and Host.openHome, so each
 * test enters it through the splash as on a later launch. The tests check the tabs, the pager
 * pages and the header texts. They also check the rate dialog's two store links and its back-press
 * path, and the purchase flow that writes PREFERENCE_IS_BUY and hides the no-ads icon. Dialogs are
 * read through ShadowDialog.getLatestDialog, so each check sees whichever dialog opened last.
 */
package com.bratatia.miband5_watchface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.bratatia.miband5_watchface.activity.HomeActivity;
import com.bratatia.miband5_watchface.fragment.HomeFragment;
import com.bratatia.miband5_watchface.fragment.categories.ListCategoriesFragment;
import com.bratatia.miband5_watchface.fragment.home.HomeProductFragment;
import com.bratatia.miband5_watchface.fragment.products.TrendProductFragment;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private HomeActivity home;
    private SharedPreferences preferences;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        home = Host.openHome();
        // The same preference file that Host.openHome writes its first-run flag into, kept so
        // tests can read what the activity stores.
        preferences = RuntimeEnvironment.getApplication().getSharedPreferences("BAOMOI_PREFERENCE_NAME", Context.MODE_PRIVATE);
        // The condition is never true, so this runs the main looper for the whole second and lets
        // work posted at start-up finish before any test clicks.
        Host.idleUntil(() -> false, 1000);
    }

    /**
     * Null means the latest dialog has been dismissed. Some dialog must already have been shown in
     * the test, as the latest one is read without a null check.
     */
    private String dialogTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.isShowing() ? ((TextView) dialog.findViewById(R.id.tvtitle)).getText().toString() : null;
    }

    @Test
    public void showsTheThreeTabsTheVersionAndTheHeader() {
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.activity_main_content_fragment) instanceof HomeFragment);
        TabLayout tabs = home.findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("HOME", tabs.getTabAt(0).getText().toString());
        assertEquals("TRENDING", tabs.getTabAt(1).getText().toString());
        assertEquals("CATEGORY", tabs.getTabAt(2).getText().toString());
        ViewPager pager = home.findViewById(R.id.viewPager);
        // getItem builds the page fragment from the adapter, so these check which class each tab
        // position maps to.
        assertTrue(((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0) instanceof HomeProductFragment);
        assertTrue(((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1) instanceof TrendProductFragment);
        assertTrue(((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(2) instanceof ListCategoriesFragment);

        assertEquals("1.0.16(19)", ((TextView) home.findViewById(R.id.tvVersion)).getText().toString());
        assertEquals("Guide", ((TextView) home.findViewById(R.id.tvGuide)).getText().toString());
        assertEquals("Rate", ((TextView) home.findViewById(R.id.tvTitleRate)).getText().toString());
        for (int id : new int[]{R.id.imgHistory, R.id.imgFilter, R.id.imgNoAds}) {
            assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
        }
    }

    @Test
    public void rateDialogReviewsInTheStoreAndLaterOnBackClosesTheApp() throws Exception {
        home.findViewById(R.id.tvTitleRate).performClick();
        assertEquals("Rate this app", dialogTitle());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.bratatia.miband5_watchface", store.getDataString());
        // Null here shows that pressing OK also dismissed the dialog.
        assertNull(dialogTitle());

        // From here an intent with no matching activity fails and only http and https links
        // resolve. The market link therefore cannot open, and the app has to fall back to the web
        // address checked below.
        Host.withBrowserOnly();
        // Lets more than a second of looper time pass before the rating view is clicked again.
        Host.idleUntil(() -> false, 1100);
        home.findViewById(R.id.tvTitleRate).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=com.bratatia.miband5_watchface",
                shadowOf(home).getNextStartedActivity().getDataString());

        // Back on the home screen asks for a rating again instead of closing, and only Cancel in
        // that dialog finishes the activity.
        home.onBackPressed();
        assertEquals("Rate this app", dialogTitle());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void noAdsStartsAnUnpaidPurchaseAndAReportedOneRemovesTheAds() throws Exception {
        home.findViewById(R.id.imgNoAds).performClick();
        Host.idleUntil(() -> false, 500);
        // The default is true, so false can only come from a value the click wrote. Tapping no-ads
        // stores that nothing is bought yet and leaves the icon shown.
        assertFalse(preferences.getBoolean("PREFERENCE_IS_BUY", true));
        assertEquals(View.VISIBLE, home.findViewById(R.id.imgNoAds).getVisibility());

        // A purchase in the PURCHASED state that is not yet acknowledged, the form in which the
        // billing library reports a completed payment.
        Purchase purchase = new Purchase("{\"productId\":\"no_ads\",\"purchaseState\":" + Purchase.PurchaseState.PURCHASED
                + ",\"purchaseToken\":\"token-1\",\"acknowledged\":false}", "");
        // Response code 0 is the billing library's OK code, so the app handles the list as a
        // successful update.
        home.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(0).build(), Collections.singletonList(purchase));
        // The default is false here, so the wait ends only once the app has stored true for the
        // purchase, within two seconds.
        assertTrue(Host.idleUntil(() -> preferences.getBoolean("PREFERENCE_IS_BUY", false), 2000));
        assertEquals(View.GONE, home.findViewById(R.id.imgNoAds).getVisibility());
        assertEquals("Thank you", dialogTitle());
    }
}
