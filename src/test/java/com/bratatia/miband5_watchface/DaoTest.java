/*
 * Calls the app database's DAOs directly. Each call runs through Host.onDb, which returns the
 * call's value and, as the catch below relies on, reports a failed call as ExecutionException. The
 * tests check how each table resolves a clashing row, that likes are removed by album and image,
 * and that product pages are stored per album and page and read back in insertion order.
 */
package com.bratatia.miband5_watchface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bratatia.miband5_watchface.db.Mi5Db;
import com.bratatia.miband5_watchface.db.table.HomeTable;
import com.bratatia.miband5_watchface.db.table.LangTable;
import com.bratatia.miband5_watchface.db.table.LikeTable;
import com.bratatia.miband5_watchface.model.Categories;
import com.bratatia.miband5_watchface.model.Product;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;

@RunWith(RobolectricTestRunner.class)
public class DaoTest {
    private Mi5Db db;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        db = Mi5Db.getDatabase(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds a watch face with the given id, album and title, and a thumbnail link of "t" followed
     * by the id, so face(7, …) has link "t7".
     */
    private static Product face(int id, String album, String title) {
        return new Product.Builder().id(id).id_album(album).title(title).link_thumb("t" + id).build();
    }

    @Test
    public void replaceTablesKeepTheLastRowOfAnIdAndAbortTablesRollBackTheWholeList() throws Exception {
        // Both home rows have id 1. Only one is stored and it is "new", the later one, so a
        // clashing insert replaces the earlier row.
        List<HomeTable> homes = Arrays.asList(face(1, "1", "old").getHomeTable(), face(1, "1", "new").getHomeTable());
        Host.onDb(() -> {
            db.homeDao().insertHomes(homes);
            return null;
        });
        List<HomeTable> stored = Host.onDb(() -> db.homeDao().getHomesAll());
        assertEquals(1, stored.size());
        assertEquals("new", stored.get(0).getTitle());

        LangTable english = new LangTable();
        english.id = 1;
        english.name = "English";
        Host.onDb(() -> {
            // Inserting the same language row twice leaves one row.
            db.tagDao().insertLang(Arrays.asList(english, english));
            return null;
        });
        assertEquals(1, (int) Host.onDb(() -> db.tagDao().getLangAll().size()));

        Categories first = new Categories();
        first.setId_album("1");
        Categories again = new Categories();
        again.setId_album("1");
        // Two categories share album id "1". The insert fails, and the assertion in the catch
        // expects zero rows, so the first category is not kept either: the whole list is rolled
        // back.
        try {
            Host.onDb(() -> {
                db.categoriesDao().insertCategories(Arrays.asList(first, again));
                return null;
            });
            fail("a second row with the same album id was stored");
        } catch (ExecutionException expected) {
            assertEquals(0, (int) Host.onDb(() -> db.categoriesDao().getCategoriesAll().size()));
        }
    }

    @Test
    public void likesAreRemovedByAlbumAndImageWhateverTheirId() throws Exception {
        LikeTable liked = new LikeTable.Builder().id(1).id_album("2").id_image("img7").build();
        LikeTable other = new LikeTable.Builder().id(2).id_album("2").id_image("img8").build();
        // sameFace has id 99 but the same album and image as liked. Removing it deletes liked, id
        // 1, and leaves only other, id 2.
        LikeTable sameFace = new LikeTable.Builder().id(99).id_album("2").id_image("img7").build();
        Host.onDb(() -> {
            db.likeDao().insertItem(liked);
            db.likeDao().insertItem(other);
            db.likeDao().removeItem(sameFace);
            return null;
        });
        assertEquals(Arrays.asList(2), ids(Host.onDb(() -> db.likeDao().getLikeAll())));
    }

    /**
     * Reads each row's id through a cast to DownloadTable. Every row passed in must be of that
     * type, or the cast throws.
     */
    private static List<Integer> ids(List<?> rows) {
        List<Integer> ids = new ArrayList<>();
        for (Object row : rows) {
            ids.add(((com.bratatia.miband5_watchface.db.table.DownloadTable) row).id);
        }
        return ids;
    }

    @Test
    public void productPagesAreKeptByAlbumAndPageInTheServersOrder() throws Exception {
        // Page 0 is inserted in the id order 30, 10, 20. It reads back as c, a, b, which is
        // insertion order rather than id order.
        List<Product> page0 = Arrays.asList(face(30, "1", "c"), face(10, "1", "a"), face(20, "1", "b"));
        List<Product> page1 = Arrays.asList(face(40, "1", "d"));
        List<Product> otherAlbum = Arrays.asList(face(50, "2", "e"));
        page0.forEach(p -> p.setPage("0"));
        page1.forEach(p -> p.setPage("1"));
        otherAlbum.forEach(p -> p.setPage("0"));
        Host.onDb(() -> {
            db.productDao().insertProducts(page0);
            db.productDao().insertProducts(page1);
            db.productDao().insertProducts(otherAlbum);
            return null;
        });
        List<Product> stored = Host.onDb(() -> db.productDao().getProductsAll("1", "0"));
        assertEquals(3, stored.size());
        assertEquals("c", stored.get(0).getTitle());
        assertEquals("a", stored.get(1).getTitle());
        assertEquals("b", stored.get(2).getTitle());
        assertEquals("1", stored.get(0).getId_album());
        assertEquals("0", stored.get(0).getPage());

        // deleteAll("1", "0") clears only that album's page 0. Album 1's page 1 and album 2's page
        // 0 keep one row each.
        Host.onDb(() -> {
            db.productDao().deleteAll("1", "0");
            return null;
        });
        assertTrue(Host.onDb(() -> db.productDao().getProductsAll("1", "0")).isEmpty());
        assertEquals(1, (int) Host.onDb(() -> db.productDao().getProductsAll("1", "1").size()));
        assertEquals(1, (int) Host.onDb(() -> db.productDao().getProductsAll("2", "0").size()));
    }
}
