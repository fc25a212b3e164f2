/*
 * Covers the filter dialog and the history screen of HomeActivity. The filter offers single-choice
 * languages, multiple-choice properties and a Clear all button. A search starts with an empty
 * check, and its paged results go into a FilterFragment that survives trips to history and is
 * reused by later searches and by refresh. History lists the downloads stored in the database,
 * followed by an END row, or shows a no-data text.
 */
package com.bratatia.miband5_watchface;

import static com.bratatia.miband5_watchface.ListsTest.count;
import static com.bratatia.miband5_watchface.ListsTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bratatia.miband5_watchface.activity.HomeActivity;
import com.bratatia.miband5_watchface.db.Mi5Db;
import com.bratatia.miband5_watchface.fragment.filter.FilterFragment;
import com.bratatia.miband5_watchface.fragment.history.HistoryFragment;
import com.bratatia.miband5_watchface.model.Product;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FilterAndHistoryTest {
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        home = Host.openHome();
        Host.idleUntil(() -> false, 1500);
    }

    /**
     * Waits 1100 ms, taps the filter icon, then waits up to 2000 ms until the property list has
     * bound row 6, its seventh. box() can then reach any of the rows.
     */
    private Dialog openFilter() throws InterruptedException {
        Host.idleUntil(() -> false, 1100);
        home.findViewById(R.id.imgFilter).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Host.idleUntil(() -> ((RecyclerView) dialog.findViewById(R.id.rvProvider)).findViewHolderForAdapterPosition(6) != null, 2000);
        return dialog;
    }

    /**
     * The row at that position must already be bound, or findViewHolderForAdapterPosition gives
     * null and this throws.
     */
    private static CheckBox box(Dialog dialog, int list, int position) {
        return ((RecyclerView) dialog.findViewById(list)).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cbSelect);
    }

    private Fragment content() {
        return home.getSupportFragmentManager().findFragmentById(R.id.activity_main_content_fragment);
    }

    @Test
    public void filterTicksOneLanguageAndManyPropertiesAndSearchesPagedResults() throws Exception {
        Dialog dialog = openFilter();
        // The dialog holds 3 languages and 7 properties.
        assertEquals(3, ((RecyclerView) dialog.findViewById(R.id.rvLang)).getAdapter().getItemCount());
        assertEquals(7, ((RecyclerView) dialog.findViewById(R.id.rvProvider)).getAdapter().getItemCount());
        // Ticking language 1 after language 0 unticks language 0, so only one language stays
        // chosen.
        box(dialog, R.id.rvLang, 0).performClick();
        box(dialog, R.id.rvLang, 1).performClick();
        Host.idleUntil(() -> false, 100);
        assertFalse(box(dialog, R.id.rvLang, 0).isChecked());
        assertTrue(box(dialog, R.id.rvLang, 1).isChecked());
        box(dialog, R.id.rvProvider, 0).performClick();
        box(dialog, R.id.rvProvider, 1).performClick();
        dialog.findViewById(R.id.btnClearAll).performClick();
        Host.idleUntil(() -> false, 100);
        for (int i = 0; i < 7; i++) {
            assertFalse(box(dialog, R.id.rvProvider, i).isChecked());
        }
        assertFalse(box(dialog, R.id.rvLang, 1).isChecked());

        // With nothing ticked, Search only shows a toast and the dialog stays open.
        dialog.findViewById(R.id.btnSearch).performClick();
        assertEquals("Choose a language or a property first.", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        box(dialog, R.id.rvProvider, 0).performClick();
        dialog.findViewById(R.id.btnSearch).performClick();
        assertFalse(dialog.isShowing());
        Host.idleUntil(() -> false, 200);
        FilterFragment filter = (FilterFragment) content();
        RecyclerView first = filter.getView().findViewById(R.id.rcView);
        // The first load gives 100 rows, and a refresh while the next page is pending still gives
        // 100.
        assertTrue(Host.idleUntil(() -> count(first) == 100, 5000));
        assertEquals(View.GONE, filter.getView().findViewById(R.id.tvNodata).getVisibility());
        ListsTest.refreshWhileTheNextPageWaits(first, filter);
        assertTrue(Host.idleUntil(() -> count(first) == 100, 5000));
        // Scrolling to the last row again and again loads more rows until there are 135, with END
        // at index 134.
        assertTrue(Host.idleUntil(() -> {
            first.scrollToPosition(count(first) - 1);
            return count(first) == 135 && "END".equals(title(first, 134));
        }, 8000));
        // After a trip to history and back, the same fragment instance is on screen and still
        // holds all 135 rows.
        ListsTest.throughHistoryAndBack(home);
        assertSame(filter, content());
        RecyclerView results = filter.getView().findViewById(R.id.rcView);
        assertEquals(135, count(results));

        // A second search reuses the same fragment. Properties 1 and 3 together match nothing, so
        // the no-data text shows and at most one row is left.
        Dialog second = openFilter();
        box(second, R.id.rvProvider, 1).performClick();
        box(second, R.id.rvProvider, 3).performClick();
        second.findViewById(R.id.btnSearch).performClick();
        Host.idleUntil(() -> false, 200);
        assertSame(filter, content());
        assertTrue(Host.idleUntil(() -> filter.getView().findViewById(R.id.tvNodata).getVisibility() == View.VISIBLE, 5000));
        assertTrue(count(results) <= 1);

        // Language 2 with properties 0, 3 and 6 gives one face, "Analog 006", followed by END.
        Dialog third = openFilter();
        box(third, R.id.rvLang, 2).performClick();
        box(third, R.id.rvProvider, 0).performClick();
        box(third, R.id.rvProvider, 3).performClick();
        box(third, R.id.rvProvider, 6).performClick();
        third.findViewById(R.id.btnSearch).performClick();
        assertTrue(Host.idleUntil(() -> count(results) == 2, 5000));
        assertEquals("Analog 006", title(results, 0));
        assertEquals("END", title(results, 1));

        // After another trip to history, onRefresh runs the last search again and returns the same
        // two rows.
        ListsTest.throughHistoryAndBack(home);
        filter.onRefresh();
        RecyclerView again = filter.getView().findViewById(R.id.rcView);
        assertTrue(Host.idleUntil(() -> count(again) == 2, 5000));
        assertEquals("Analog 006", title(again, 0));
    }

    @Test
    public void clearAllBeforeTheTagsHaveLoadedAndSearchAsksForAChoice() throws Exception {
        // Clear all and Search act the same way when the server is down and the tags may not have
        // loaded.
        home = ListsTest.restartWithTheServerDown();
        Dialog dialog = openFilter();
        dialog.findViewById(R.id.btnClearAll).performClick();
        dialog.findViewById(R.id.btnSearch).performClick();
        assertEquals("Choose a language or a property first.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void historyShowsEveryDownloadedWatchFaceOrTheNoDataText() throws Exception {
        Host.idleUntil(() -> false, 1100);
        home.findViewById(R.id.imgHistory).performClick();
        Host.idleUntil(() -> false, 300);
        assertTrue(content() instanceof HistoryFragment);
        // With no downloads stored, the history screen shows its no-data text.
        assertTrue(Host.idleUntil(() -> content().getView().findViewById(R.id.tvNoData).getVisibility() == View.VISIBLE, 3000));

        Mi5Db db = Mi5Db.getDatabase(RuntimeEnvironment.getApplication());
        // Stores downloads for faces 7 and 9, both in album 2, directly in the database.
        for (int id : new int[]{7, 9}) {
            Product product = new Product.Builder().id(id).id_album("2").title("Face " + id).link_thumb("t" + id).build();
            Host.onDb(() -> {
                db.downloadDao().insertItem(product.getDownTable());
                return null;
            });
        }
        // Going back and reopening history makes it list the new rows in insertion order, followed
        // by END, and hide the no-data text.
        home.onBackPressed();
        Host.idleUntil(() -> false, 1100);
        home.findViewById(R.id.imgHistory).performClick();
        Host.idleUntil(() -> false, 300);
        RecyclerView list = content().getView().findViewById(R.id.rcView);
        assertTrue(Host.idleUntil(() -> count(list) == 3, 3000));
        assertEquals("Face 7", title(list, 0));
        assertEquals("Face 9", title(list, 1));
        assertEquals("END", title(list, 2));
        assertEquals(View.GONE, content().getView().findViewById(R.id.tvNoData).getVisibility());
    }
}
