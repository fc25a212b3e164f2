/*
 * Checks how AdapterProduct turns a mixed item list into row kinds, and how it binds two of them.
 * An ordinary product, a product titled "END", a UnifiedNativeAd and a null entry each get their
 * own view type. An end row and an ad row are then created against a plain FrameLayout parent and
 * bound at their list positions.
 */
package com.bratatia.miband5_watchface;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratatia.miband5_watchface.adapter.AdapterProduct;
import com.bratatia.miband5_watchface.model.Product;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdapterProductTest {
    @Test
    public void rowsAreCellsEndSpacersNativeAdsOrLoadingRowsAndAdsHideMissingAssets() {
        // The second argument, 30, comes back as the end row's spacer height: the assertion below
        // expects 50, which is 30 + 20. AdsAndRemoteConfigTest checks the same +20 against the
        // stored banner height.
        AdapterProduct adapter = new AdapterProduct(RuntimeEnvironment.getApplication(), 30);
        Product cell = new Product.Builder().title("Digital 001").build();
        Product end = new Product.Builder().title("END").build();
        // Traced view types: index 0, an ordinary product, gives 1. Index 1, titled "END", gives
        // 2. Index 2, the native ad, gives 3. Index 3, the null entry, gives 0.
        adapter.setItems(new ArrayList<>(Arrays.asList(cell, end, new UnifiedNativeAd(), null)));
        assertEquals(1, adapter.getItemViewType(0));
        assertEquals(2, adapter.getItemViewType(1));
        assertEquals(3, adapter.getItemViewType(2));
        assertEquals(0, adapter.getItemViewType(3));

        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        RecyclerView.ViewHolder endRow = adapter.onCreateViewHolder(parent, 2);
        adapter.onBindViewHolder(endRow, 1);
        assertEquals(50, endRow.itemView.findViewById(R.id.viewAdmob).getLayoutParams().height);

        RecyclerView.ViewHolder adRow = adapter.onCreateViewHolder(parent, 3);
        adapter.onBindViewHolder(adRow, 2);
        assertEquals("Test ad", ((TextView) adRow.itemView.findViewById(R.id.ad_headline)).getText().toString());
        // The ad was built with no arguments. Its body and star rating are set to GONE, but its
        // icon is only INVISIBLE, so the icon keeps its space in the layout.
        assertEquals(View.GONE, adRow.itemView.findViewById(R.id.ad_body).getVisibility());
        assertEquals(View.INVISIBLE, adRow.itemView.findViewById(R.id.ad_app_icon).getVisibility());
        assertEquals(View.GONE, adRow.itemView.findViewById(R.id.ad_stars).getVisibility());
    }
}
