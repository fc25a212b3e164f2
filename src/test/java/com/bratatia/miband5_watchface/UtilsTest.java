/*
 * Runs CommonUtils and HashcodeUtils helpers under Robolectric on a fresh AppCompatActivity and
 * checks what they produce: the intents they start, the latest toast, spans in marked-up text,
 * parsed numbers, and list checksums. Started intents are read from the activity's shadow in the
 * order they were started, so each helper call is checked before the next one starts another.
 */
package com.bratatia.miband5_watchface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bratatia.miband5_watchface.db.table.LangTable;
import com.bratatia.miband5_watchface.db.table.PropertyTable;
import com.bratatia.miband5_watchface.model.Categories;
import com.bratatia.miband5_watchface.model.Product;
import com.bratatia.miband5_watchface.model.Tags;
import com.bratatia.miband5_watchface.ultils.CommonUtils;
import com.bratatia.miband5_watchface.ultils.HashcodeUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private Activity activity;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, and a new one per test
        // keeps the started-intent queue from carrying over between tests.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /**
     * Takes the next started intent, requires it to be a chooser, and returns the intent the
     * chooser wraps; if the helper started nothing, getNextStartedActivity gives null and the next
     * line throws.
     */
    private Intent chosen() {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void helpersRunThroughTheApplication() throws Exception {
        CommonUtils.openShareIntent(activity, "Subject", "Look at this face");
        assertEquals("Look at this face", chosen().getStringExtra(Intent.EXTRA_TEXT));
        // Only the mailto address and the subject are asserted; the null and 0 arguments are
        // passed as they are and not checked.
        CommonUtils.openEmailClient(activity, null, 0, "dev@example.com", "Hi", null);
        Intent mail = chosen();
        assertEquals("mailto", mail.getScheme());
        assertEquals("dev@example.com", mail.getData().getSchemeSpecificPart());
        assertEquals("Hi", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The store links are read straight from the queue rather than through chosen(), because
        // the test expects no chooser around them.
        CommonUtils.openStoreGoogleViewPackage(activity);
        assertEquals("market://details?id=com.bratatia.miband5_watchface", shadowOf(activity).getNextStartedActivity().getDataString());
        CommonUtils.openDevIdGoogleStore(activity, "42");
        assertEquals("market://dev?id=42", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(CommonUtils.isPackageInstalled("com.bratatia.miband5_watchface"));
        // The literal suffix must change whenever the text that generateSignature appends changes.
        assertTrue(CommonUtils.generateSignature("Sent by").endsWith("Band 5 Watch Faces1.0.16(19)"));

        CommonUtils.showToast("Saved");
        Host.idleUntil(() -> false, 50);
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());

        // Digits are joined in order and read as one number, so "12/05" gives 1205 and the slash
        // is dropped.
        assertEquals(1205, CommonUtils.getNumberSolarForString("Ngày 12/05"));
        // Đ has no Unicode decomposition into D plus a mark, yet the expected result maps it to D
        // as well.
        assertEquals("Da Nang", CommonUtils.stripAccents("Đà Nẵng"));
        for (int i = 0; i < 50; i++) {
            int value = CommonUtils.getRandomInteger(1, 6);
            assertTrue(value >= 1 && value <= 6);
        }
        // Expects 16 dp times density, rounded: 16 at density 1.0, 24 at density 1.5.
        assertEquals(Math.round(16 * activity.getResources().getDisplayMetrics().density), CommonUtils.dpToPx(activity, 16));
    }

    @Test
    public void textSpansColourEveryMatchIgnoringCaseAndBoldOnlyExactMatches() {
        // Colour words match ignoring case, and overlapping hits count: "aa" hits at 0 and 1, and
        // "BAND" hits at 4 and 9, which gives four colour spans. Bold "band" matches case exactly,
        // so it hits only at 9.
        SpannableStringBuilder text = CommonUtils.makeSectionOfTextBoldAndChangeColor("aaa Band band", R.color.color_btn_warning,
                false, new String[]{"aa", "BAND"}, new String[]{"band"});
        ForegroundColorSpan[] colours = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(4, colours.length);
        assertEquals(ContextCompat.getColor(activity, R.color.color_btn_warning), colours[0].getForegroundColor());
        assertEquals(1, text.getSpanStart(colours[1]));
        StyleSpan[] bold = text.getSpans(0, text.length(), StyleSpan.class);
        assertEquals(1, bold.length);
        assertEquals(Typeface.BOLD, bold[0].getStyle());
        assertEquals(9, text.getSpanStart(bold[0]));
        // Whitespace-only text gives an empty builder, and null word arrays must not throw.
        assertEquals(0, CommonUtils.makeSectionOfTextBoldAndChangeColor("  ", 0, true, null, null).length());
    }

    @Test
    public void digitsAndTextChecksTreatBlankAndDigitlessInputAsNothing() {
        assertEquals(0, CommonUtils.getNumberSolarForString("no digits"));
        assertEquals(0, CommonUtils.getNumberSolarForString(null));
        assertFalse(CommonUtils.isStringDataValid(" \t"));
        assertEquals("", CommonUtils.getStringData(null));
        assertEquals(5, CommonUtils.getRandomInteger(5, 5));
    }

    private static Product product(int id, String thumb, String album) {
        return new Product.Builder().id(id).link_thumb(thumb).id_album(album).build();
    }

    private static Categories album(String id, String thumb) {
        Categories categories = new Categories();
        categories.setId_album(id);
        categories.setLink_thumb(thumb);
        return categories;
    }

    /**
     * Products with an empty thumb, a null album, or a null entry in the list add nothing to the
     * hash. Order does not matter, a changed album id changes the hash, and an empty or null list
     * gives -1.
     */
    @Test
    public void hashesIgnoreOrderSkipIncompleteEntriesAndGiveMinusOneForNothing() {
        HashcodeUtils hash = HashcodeUtils.getInstance();
        Product a = product(1, "t1", "1"), b = product(2, "t2", "1");
        assertEquals(hash.hashCodeDataHome(Arrays.asList(a, b)), hash.hashCodeDataHome(Arrays.asList(b, a)));
        assertEquals(hash.hashCodeDataHome(Arrays.asList(a, b)), hash.hashCodeDataHome(Arrays.asList(a, b, product(3, "", "1"), product(4, "t4", null), null)));
        assertNotEquals(hash.hashCodeDataHome(Arrays.asList(a, b)), hash.hashCodeDataHome(Arrays.asList(a, product(2, "t2", "2"))));
        assertEquals(-1, hash.hashCodeDataHome(Collections.emptyList()));
        assertEquals(-1, hash.hashCodeDataTrending(null));
        assertEquals(hash.hashCodeDataTrending(Arrays.asList(a, b)), hash.hashCodeDataTrending(Arrays.asList(b, a)));

        assertEquals(hash.hashCodeDataCategory(Arrays.asList(album("1", "x"), album("2", "y"))),
                hash.hashCodeDataCategory(Arrays.asList(album("2", "y"), null, album("1", "x"))));
        assertEquals(-1, hash.hashCodeDataCategory(null));

        Tags tags = new Tags();
        tags.setArrLang(Collections.singletonList(langNamed("English")));
        tags.setArrProperty(Collections.singletonList(propertyNamed("Dark")));
        Tags moved = new Tags();
        moved.setArrLang(Collections.singletonList(langNamed("Dark")));
        moved.setArrProperty(Collections.singletonList(propertyNamed("English")));
        // Swapping one name between the lang list and the property list keeps the hash, so names
        // are hashed without regard to which list holds them.
        assertEquals(hash.hashCodeDataTag(tags), hash.hashCodeDataTag(moved));
        tags.setArrProperty(Collections.emptyList());
        // An empty property list gives -1 even though the lang list still holds a name.
        assertEquals(-1, hash.hashCodeDataTag(tags));
    }

    private static LangTable langNamed(String name) {
        LangTable lang = new LangTable();
        lang.name = name;
        return lang;
    }

    private static PropertyTable propertyNamed(String name) {
        PropertyTable property = new PropertyTable();
        property.name = name;
        return property;
    }
}
