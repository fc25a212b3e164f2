/*
 * Checks the home, trending and album lists, and the list of one album's faces, against the
 * catalogue the API server serves and against their copies in the Room database. Each test opens
 * the app through Host.openHome and waits with Host.idleUntil while pages arrive. It then uses the
 * helpers below to pull to refresh during a page load, to leave and re-enter a screen, and to
 * restart with the server down or the network gone. A restart runs Host.setUp again, which clears
 * the app's static singletons. The offline checks rely on rows written before the restart still
 * being in the database.
 */
package com.bratatia.miband5_watchface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bratatia.miband5_watchface.activity.HomeActivity;
import com.bratatia.miband5_watchface.adapter.AdapterCategories;
import com.bratatia.miband5_watchface.adapter.AdapterProduct;
import com.bratatia.miband5_watchface.db.Mi5Db;
import com.bratatia.miband5_watchface.fragment.HomeFragment;
import com.bratatia.miband5_watchface.fragment.categories.ListCategoriesFragment;
import com.bratatia.miband5_watchface.fragment.detailcategory.DetailCategoryFragment;
import com.bratatia.miband5_watchface.fragment.home.HomeProductFragment;
import com.bratatia.miband5_watchface.fragment.products.TrendProductFragment;
import com.bratatia.miband5_watchface.model.Product;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    /**
     * Taken after Host.setUp has cleared Mi5Db's static fields, so it belongs to this test's
     * application. It is only read off the main thread, through stored and Host.onDb.
     */
    private Mi5Db db;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        db = Mi5Db.getDatabase(RuntimeEnvironment.getApplication());
    }

    /**
     * Tabs are child fragments of the fragment in the main content container. This works only
     * while the home fragment is shown there and the pager has created the wanted tab; otherwise
     * no child matches and it throws an AssertionError.
     */
    static Fragment tab(HomeActivity home, Class<? extends Fragment> tab) {
        Fragment homeFragment = home.getSupportFragmentManager().findFragmentById(R.id.activity_main_content_fragment);
        for (Fragment fragment : homeFragment.getChildFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                return fragment;
            }
        }
        throw new AssertionError("no tab " + tab);
    }

    /**
     * The tab's view must already exist, since findViewById is called on it directly.
     */
    static RecyclerView list(HomeActivity home, Class<? extends Fragment> tab, int id) {
        return tab(home, tab).getView().findViewById(id);
    }

    /** Pulls the list to refresh while the next page's loading row waits out its second. */
    static void refreshWhileTheNextPageWaits(RecyclerView list, Fragment screen) throws InterruptedException {
        // Each pass scrolls to the last row so the list asks for its next page. The adapter marks
        // a page in progress with a null item, and that null is what the wait looks for.
        assertTrue(Host.idleUntil(() -> {
            list.scrollToPosition(count(list) - 1);
            return ((AdapterProduct) list.getAdapter()).getItem().contains(null);
        }, 5000));
        // The second passes, and the pull comes in before the loading row's task has run.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1000));
        ((SwipeRefreshLayout.OnRefreshListener) screen).onRefresh();
        // Only now does the looper run what is due, so the delayed page load and the refresh meet
        // in one pass. Callers then expect the list to hold just its first page again: 24, 157 or
        // 100 rows.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the history over the screen and comes back to it, which builds its view again. */
    static void throughHistoryAndBack(HomeActivity home) throws InterruptedException {
        // More than a second of looper time passes before the history icon is clicked. Then 1.5
        // seconds pass after Back, so the screen underneath has rebuilt its list before the caller
        // counts it.
        Host.idleUntil(() -> false, 1100);
        home.findViewById(R.id.imgHistory).performClick();
        Host.idleUntil(() -> false, 300);
        home.onBackPressed();
        Host.idleUntil(() -> false, 1500);
    }

    /** A later start with the API server down while the network is up. */
    static HomeActivity restartWithTheServerDown() throws Exception {
        Host.setUp();
        // Host.setUp has just written the running server's address into this property. This
        // override has to come after it and before openHome for the new start to read it.
        System.setProperty("watchface.api.url", "http://127.0.0.1:9/");
        return Host.openHome();
    }

    static int count(RecyclerView list) {
        // No adapter yet counts as empty, so waits can poll before the fragment attaches one.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    static String title(RecyclerView list, int position) {
        Object item = ((AdapterProduct) list.getAdapter()).getItem().get(position);
        // The null loading row yields null; every other item is read as a Product.
        return item == null ? null : ((Product) item).getTitle();
    }

    static void goOffline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network. Host.setUp and openHome leave this alone, so later restarts in the
        // same test start offline too.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /** Waits until the database, read off the main thread, holds that many rows. */
    static boolean stored(Callable<Integer> rows, int count) throws InterruptedException {
        // Each looper pass queries the database again on a worker thread. A failing query ends the
        // test with an AssertionError rather than counting as not yet.
        return Host.idleUntil(() -> {
            try {
                // The Integer from the query unboxes for the comparison, so only an exact count
                // ends the wait.
                return Host.onDb(rows) == count;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, 3000);
    }

    /** A later start of the app, with the process gone in between. */
    static HomeActivity restart() throws Exception {
        Host.setUp();
        return Host.openHome();
    }

    @Test
    public void homeListFillsAFourColumnGridEndsWithEndIsStoredAndShownOffline() throws Exception {
        HomeActivity home = Host.openHome();
        RecyclerView list = list(home, HomeProductFragment.class, R.id.rcView);
        // 24 rows is the first page; with four columns that fills six grid rows.
        assertTrue(Host.idleUntil(() -> count(list) == 24, 5000));
        assertEquals(4, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        refreshWhileTheNextPageWaits(list, tab(home, HomeProductFragment.class));
        // After the refresh the list is back to the first page alone, with nothing appended.
        assertTrue(Host.idleUntil(() -> count(list) == 24, 5000));
        assertEquals("Digital 001", title(list, 0));
        // A next load that brings no faces appends a single END row, making 25 items with END at
        // position 24.
        assertTrue(Host.idleUntil(() -> {
            list.scrollToPosition(count(list) - 1);
            return count(list) == 25 && "END".equals(title(list, 24));
        }, 5000));
        // Only the 24 faces are stored; the END row is not among them.
        assertTrue(stored(() -> db.homeDao().getHomesAll().size(), 24));

        // With the server unreachable, the home list still fills its 24 rows from the database.
        RecyclerView failed = list(restartWithTheServerDown(), HomeProductFragment.class, R.id.rcView);
        assertTrue(Host.idleUntil(() -> count(failed) == 24, 5000));

        goOffline();
        // Offline and after Host.setUp has run again, the list still comes back with the 24 stored
        // rows.
        RecyclerView offline = list(restart(), HomeProductFragment.class, R.id.rcView);
        assertTrue(Host.idleUntil(() -> count(offline) == 24, 5000));
    }

    @Test
    public void trendingListIsOrderedByDownloadsStoredAndShownOffline() throws Exception {
        HomeActivity home = Host.openHome();
        RecyclerView list = list(home, TrendProductFragment.class, R.id.rcView);
        // All 157 rows arrive here, and the same count again after the refresh.
        assertTrue(Host.idleUntil(() -> count(list) == 157, 5000));
        refreshWhileTheNextPageWaits(list, tab(home, TrendProductFragment.class));
        assertTrue(Host.idleUntil(() -> count(list) == 157, 5000));
        // These two titles are the first two places after the app's ordering, not in catalogue
        // numbering.
        assertEquals("Digital 062", title(list, 0));
        assertEquals("Digital 050", title(list, 1));
        assertTrue(stored(() -> db.trendingDao().getTrendsAll().size(), 157));

        goOffline();
        RecyclerView offline = list(restart(), TrendProductFragment.class, R.id.rcView);
        assertTrue(Host.idleUntil(() -> count(offline) == 157, 5000));
    }

    @Test
    public void offlineWithNothingStoredShowsTheNoInternetDialog() throws Exception {
        goOffline();
        HomeActivity first = Host.openHome();
        // With no network and nothing stored, the wait ends once a dialog is showing.
        assertTrue(Host.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 3000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("No internet connection", ((TextView) dialog.findViewById(R.id.tvtitle)).getText().toString());

        dialog.findViewById(R.id.btnOk).performClick();
        // The first activity is finished before the second opens, as when leaving and relaunching
        // the app.
        first.finish();
        HomeActivity second = Host.openHome();
        assertTrue(Host.idleUntil(() -> ShadowDialog.getLatestDialog().isShowing(), 3000));
        // The dialog's context wraps the second activity, so the new start shows its own dialog
        // rather than one tied to the finished activity.
        assertSame(second, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
    }

    @Test
    public void albumsOpenPagedByHundredStoredByAlbumAndPageAndBackReturnsToTheTabs() throws Exception {
        HomeActivity home = Host.openHome();
        RecyclerView albums = list(home, ListCategoriesFragment.class, R.id.rclCategories);
        // At least four albums; the album grid has three columns, and the first album reports 130
        // faces.
        assertTrue(Host.idleUntil(() -> count(albums) >= 4, 5000));
        assertEquals(3, ((GridLayoutManager) albums.getLayoutManager()).getSpanCount());
        assertEquals("Digital", ((AdapterCategories) albums.getAdapter()).getItem().get(0).getTitle());
        assertEquals(130, ((AdapterCategories) albums.getAdapter()).getItem().get(0).getTotal_img());
        assertTrue(stored(() -> db.categoriesDao().getCategoriesAll().size(), 4));

        Host.idleUntil(() -> albums.findViewHolderForAdapterPosition(0) != null, 2000);
        // Clicking the album's layout replaces the home fragment in the main container with the
        // album's detail fragment.
        albums.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lay_category).performClick();
        Host.idleUntil(() -> false, 200);
        Fragment detail = home.getSupportFragmentManager().findFragmentById(R.id.activity_main_content_fragment);
        assertTrue(detail instanceof DetailCategoryFragment);
        RecyclerView faces = detail.getView().findViewById(R.id.rcView);
        // The detail list pages by 100, so the first page of this 130-face album fills 100 rows.
        assertTrue(Host.idleUntil(() -> count(faces) == 100, 5000));
        refreshWhileTheNextPageWaits(faces, detail);
        assertTrue(Host.idleUntil(() -> count(faces) == 100, 5000));
        // The second page brings faces 101 to 130 and then END: 131 items, with END at position
        // 130.
        assertTrue(Host.idleUntil(() -> {
            faces.scrollToPosition(count(faces) - 1);
            return count(faces) == 131 && "END".equals(title(faces, 130));
        }, 8000));
        assertEquals("Digital 101", title(faces, 100));
        // Leaving for the history and coming back rebuilds the detail view; the new list still
        // holds all 131 items.
        throughHistoryAndBack(home);
        assertEquals(131, count(detail.getView().findViewById(R.id.rcView)));
        // Rows are read by album and page, both passed as strings. Page "1" of album "1" holds the
        // 30 faces after the first 100 (130 − 100), and page "0" starts at Digital 001.
        assertTrue(stored(() -> db.productDao().getProductsAll("1", "1").size(), 30));
        List<Product> page0 = Host.onDb(() -> db.productDao().getProductsAll("1", "0"));
        assertEquals("Digital 001", page0.get(0).getTitle());

        // Back from the detail returns the main container to the home fragment with its tabs.
        home.onBackPressed();
        Host.idleUntil(() -> false, 200);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.activity_main_content_fragment) instanceof HomeFragment);
        Host.idleUntil(() -> false, 1000);
        // The four stored albums remain after the tabs are shown again.
        assertTrue(stored(() -> db.categoriesDao().getCategoriesAll().size(), 4));

        goOffline();
        HomeActivity offline = restart();
        RecyclerView storedAlbums = list(offline, ListCategoriesFragment.class, R.id.rclCategories);
        // After an offline restart the album grid comes from the database. Its first item must be
        // laid out before it can be clicked.
        assertTrue(Host.idleUntil(() -> count(storedAlbums) >= 4 && storedAlbums.findViewHolderForAdapterPosition(0) != null, 5000));
        storedAlbums.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lay_category).performClick();
        Host.idleUntil(() -> false, 200);
        RecyclerView storedFaces = offline.getSupportFragmentManager().findFragmentById(R.id.activity_main_content_fragment).getView().findViewById(R.id.rcView);
        assertTrue(Host.idleUntil(() -> count(storedFaces) == 100, 5000));
        // The first page of faces is read back from the database, starting at Digital 001.
        assertEquals("Digital 001", title(storedFaces, 0));
        assertTrue(Host.idleUntil(() -> {
            storedFaces.scrollToPosition(count(storedFaces) - 1);
            return count(storedFaces) == 131 && "END".equals(title(storedFaces, 130));
        }, 8000));
        // Digital 130 at position 129 shows that the stored second page followed the first, with
        // END after it.
        assertEquals("Digital 130", title(storedFaces, 129));
    }
}
