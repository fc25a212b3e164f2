/*
 * Produces order-independent fingerprints of category, product and tag data so callers can compare
 * two snapshots by a single int. Each method builds a string key per usable item, collects the
 * keys' hash codes, sorts them and returns the list's hashCode, so the same items in any order
 * give the same value. Null or empty input returns -1, while a non-empty list whose items are all
 * skipped gives the empty-list hash, which is 1. Equal results do not prove equal data, since
 * string hashes can collide. A single lazily created instance is shared.
 */
package com.bratatia.miband5_watchface.ultils;

import android.text.TextUtils;

import com.bratatia.miband5_watchface.db.table.LangTable;
import com.bratatia.miband5_watchface.db.table.PropertyTable;
import com.bratatia.miband5_watchface.model.Categories;
import com.bratatia.miband5_watchface.model.Product;
import com.bratatia.miband5_watchface.model.Tags;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HashcodeUtils {

    private static HashcodeUtils hashcodeUtils;

    /**
     * Creation happens under the class lock, so concurrent first calls all get the same instance.
     */
    public static HashcodeUtils getInstance() {
        synchronized (HashcodeUtils.class) {
            if (hashcodeUtils == null) hashcodeUtils = new HashcodeUtils();
        }
        return hashcodeUtils;
    }

    /**
     * Each category's key is its album id followed by its thumbnail link; null entries are skipped
     * rather than counted.
     */
    public int hashCodeDataCategory(List<Categories> dataCategories) {
        if (dataCategories == null || dataCategories.isEmpty()) {
            return -1;
        }
        List<Integer> list = new ArrayList<>();
        for (Categories category : dataCategories) {
            if (category != null) {
                list.add(((CommonUtils.getStringData(category.getId_album()) +
                        CommonUtils.getStringData(category.getLink_thumb())).hashCode()));
            }
        }
        // Sorting removes order but keeps duplicates, so [a, b] and [b, a] match while [a, a, b]
        // does not.
        Collections.sort(list);
        return list.hashCode();
    }

    public synchronized int hashCodeDataHome(List<Product> dataHome) {
        if (dataHome == null || dataHome.isEmpty()) {
            return -1;
        }
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < dataHome.size(); i++) {
            Product product = dataHome.get(i);
            // Products without a thumbnail or album id are left out, so changing only those items
            // never changes the result. The key is id, a space, thumbnail, then album id.
            if (product != null && product.getLink_thumb() != null && !TextUtils.isEmpty(product.getLink_thumb()) && !TextUtils.isEmpty(product.getId_album())) {
                list.add((CommonUtils.getStringData(product.getId() + " ") +
                        CommonUtils.getStringData(product.getLink_thumb()) +
                        CommonUtils.getStringData(product.getId_album() + "")).hashCode());
            }
        }
        Collections.sort(list);
        return list.hashCode();
    }

    /**
     * Uses the same item key and filter as hashCodeDataHome, so the same product list gives the
     * same value from either method.
     */
    public synchronized int hashCodeDataTrending(List<Product> dataTrending) {
        if (dataTrending == null || dataTrending.isEmpty()) {
            return -1;
        }
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < dataTrending.size(); i++) {
            Product product = dataTrending.get(i);
            if (product != null && product.getLink_thumb() != null && !TextUtils.isEmpty(product.getLink_thumb()) && !TextUtils.isEmpty(product.getId_album())) {
                list.add((CommonUtils.getStringData(product.getId() + " ") +
                        CommonUtils.getStringData(product.getLink_thumb()) +
                        CommonUtils.getStringData(product.getId_album() + "")).hashCode());
            }
        }
        Collections.sort(list);
        return list.hashCode();
    }

    /**
     * Returns -1 unless both the language list and the property list are present and non-empty.
     */
    public synchronized int hashCodeDataTag(Tags dataTags) {
        if (dataTags == null || dataTags.getArrLang() == null || dataTags.getArrLang().size() == 0 ||
                dataTags.getArrProperty() == null || dataTags.getArrProperty().size() == 0) {
            return -1;
        }
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < dataTags.getArrProperty().size(); i++) {
            PropertyTable property = dataTags.getArrProperty().get(i);
            if (property != null && !TextUtils.isEmpty(property.getName()))
                list.add(CommonUtils.getStringData(property.getName()).hashCode());
        }
        // Language names go into the same sorted list as property names, so moving a name from one
        // list to the other leaves the result unchanged.
        for (int i = 0; i < dataTags.getArrLang().size(); i++) {
            LangTable lang = dataTags.getArrLang().get(i);
            if (lang != null && !TextUtils.isEmpty(lang.getName()))
                list.add(CommonUtils.getStringData(lang.getName()).hashCode());
        }
        Collections.sort(list);
        return list.hashCode();
    }
}
