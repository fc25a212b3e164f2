/*
 * Shows one category's products in a four-column grid, with pull-to-refresh, scroll-triggered
 * loading of further pages and native ads spliced into the list. addControl reads the category id
 * from the arguments, wires the adapter and layout, and loads page 0. addEvent's scroll listener
 * raises the page and calls loadData, which asks the view model for remote data when online or
 * stored data when offline. Each response replaces the list for page 0 or extends it for later
 * pages. A page of fewer than 100 products stops paging and appends one end item. After each
 * online response native ads are requested, and the ad listeners insert them at computed positions
 * once the loader finishes.
 */
package com.bratatia.miband5_watchface.fragment.detailcategory;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.bratatia.miband5_watchface.R;
import com.bratatia.miband5_watchface.adapter.AdapterProduct;
import com.bratatia.miband5_watchface.base.BaseActivity;
import com.bratatia.miband5_watchface.base.BaseFragment;
import com.bratatia.miband5_watchface.model.Product;
import com.bratatia.miband5_watchface.ultils.CommonUtils;
import com.bratatia.miband5_watchface.ultils.Setting;

import java.util.ArrayList;
import java.util.List;

public class DetailCategoryFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView rcView;
    private DetailCategoryModel detailCategoryModel;
    private AdapterProduct adapter;
    /**
     * Category id of the current list; it stays with the fragment instance across view rebuilds
     * and is sent with every page request.
     */
    private String id_album_old;
    /**
     * Index of the last page requested; the scroll listener raises it before the delayed load
     * runs.
     */
    private int page = 0;
    /**
     * True from when a next-page load is scheduled until its response arrives, so further scrolls
     * don't schedule another.
     */
    private boolean isLoading = false;
    /**
     * Set when the last response had fewer than 100 products; it stops scroll paging until a later
     * response has 100 or more.
     */
    private boolean isEmptyData = false;
    /**
     * Set by a short page and cleared by loadItemEnd once it has appended the end item, so each
     * short page adds the marker once.
     */
    private boolean isEnd = false;

    private SwipeRefreshLayout swRefreshLayout;

    /**
     * Package-visible so the two ad listeners can ask whether loading has finished.
     */
    AdLoader adLoader;
    private static final int NUMBER_OF_ADS = 5;

    /**
     * Filled by DetailCategoryNativeAdListener and read by insertAdsInMenuItems.
     */
    List<UnifiedNativeAd> mNativeAds = new ArrayList<>();

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_detail_category;
    }

    @Override
    protected void addControl(View view) {
        hideHistoryIcon();
        Bundle bundle = getArguments();
        if (bundle != null) {
            String id = bundle.getString("BUNDLE_ID_CATEGORY", "");
            // When the fragment comes back with a different category id, the old items are dropped
            // and paging restarts; the same id keeps the list and the page.
            if (!TextUtils.isEmpty(id_album_old)) {
                if (!id_album_old.equals(id)){
                    if (adapter != null){
                        if (adapter.getItem() != null ) adapter.getItem().clear();
                    }
                    page = 0;
                }
            }
            id_album_old = id;
        }

        rcView = view.findViewById(R.id.rcView);
        swRefreshLayout = view.findViewById(R.id.swRefreshLayout);
        swRefreshLayout.setOnRefreshListener(this);
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("BAOMOI_PREFERENCE_NAME", Context.MODE_PRIVATE);
        // Stored ad height, 0 when none was saved, handed to the adapter.
        int heightAdmob = sharedPreferences.getInt("PREFERENCE_SIZE_ABMOB", 0);

        // The adapter lives as long as the fragment, so a rebuilt view reuses its items.
        if (adapter == null) {
            adapter = new AdapterProduct(getContext(), heightAdmob);
        }
        adapter.setListenerCallBack(new AdapterProduct.ListenerCallBack() {
            @Override
            public void open(Product product) {
                if (getActivity() == null) return;
                // The cast requires the host activity to be a BaseActivity, whose interstitial ad
                // is passed to the dialog.
                CommonUtils.showDialogOpenBrowse(getActivity(),product, ((BaseActivity) getActivity()).getmInterstitialAd(), sharedPreferences);
            }
        });
        rcView.setHasFixedSize(true);

        detailCategoryModel = new ViewModelProvider(this).get(DetailCategoryModel.class);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        // View types 0, 2 and 3 span all four columns; any other type takes one cell, so four such
        // items share a row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int viewType = adapter.getItemViewType(position);
                if (viewType == 0 || viewType == 2 || viewType == 3)
                    return 4;
                return 1;
            }
        });
        rcView.setLayoutManager(gridLayoutManager);
        rcView.setAdapter(adapter);

        // A view rebuilt after later pages have loaded keeps them; page 0 is fetched again and
        // replaces the list.
        if (page == 0) loadData(page);


    }


    /**
     * The parameter shadows the field, so each observer applies its response to the page that was
     * requested, even if the field has moved on.
     */
    private void loadData(int page) {
        if (CommonUtils.checkConnectInternet(getContext())) {
            updateStatusLoading(true);
            // Each call observes a new LiveData owned by the fragment; on a network failure the
            // repository emits null and then any stored rows, and both reach this observer.
            detailCategoryModel.getItems(id_album_old, "" + page,false).observe(this, new Observer<List<Product>>() {
                @Override
                public void onChanged(List<Product> products) {
                    if (products != null) {
                        // Example: 100 products leave paging on; 37 mark the data as finished and
                        // stop scroll-triggered loads.
                        isEmptyData = (products.size() == 0 || products.size() < 100);
                        // Page 0 replaces the list and later pages append. An empty later page
                        // appends nothing; the end marker below still shows, once.
                        if (page > 0) {
                            adapter.getItem().addAll(products);
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.setItems(products);
                        }
                        if (products.size() < 100) {
                            isEnd = true;
                            loadItemEnd();
                        }
                    }
                    isLoading = false;
                    // Ads are requested only on this online path, after every emission, including
                    // the null of a failed request.
                    loadNativeAds();
                    updateStatusLoading(false);
                    swRefreshLayout.setRefreshing(false);
                }
            });
        } else {
            // Offline, the stored rows for the same id and page are read; the repository emits
            // nothing when none are stored, and no ads are requested here.
            detailCategoryModel.getItems(id_album_old, "" + page,true).observe(this, new Observer<List<Product>>() {
                @Override
                public void onChanged(List<Product> products) {
                    swRefreshLayout.setRefreshing(false);
                    if (products != null) {
                        isEmptyData = (products.size() == 0 || products.size() < 100);
                        if (page > 0) {
                            adapter.getItem().addAll(products);
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.setItems(products);
                        }
                        if (products.size() < 100) {
                            isEnd = true;
                            loadItemEnd();
                        }
                    }
                    isLoading = false;
                    swRefreshLayout.setRefreshing(false);
                }
            });

        }
    }

    @Override
    protected void addEvent(View view) {
        rcView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (adapter.getItem() == null || adapter.getItem().size() == 0) return;
                // GridLayoutManager extends LinearLayoutManager, so this cast holds for the layout
                // set in addControl.
                LinearLayoutManager llManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = llManager.getItemCount();
                int lastVisibleItemCount = llManager.findLastVisibleItemPosition();
                int visibleItemCount = llManager.getChildCount();
                // Example: 100 items, last visible position 91 and 9 attached children give 100 >=
                // 100, so the next page loads if none is in flight and the last page was full.
                if (!isLoading && totalItemCount > 0 && (visibleItemCount + lastVisibleItemCount) >= totalItemCount && !isEmptyData) {
                    isLoading = true;
                    page++;
                    // A null item serves as the loading row at the end; the delayed task finds it
                    // by indexOf(null) and removes it before loading.
                    adapter.getItem().add(null);
                    adapter.notifyItemInserted(adapter.getItem().size() - 1);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // A refresh in the meantime has cleared the loading row and loads
                            // page 0 itself.
                            int index = adapter.getItem().indexOf(null);
                            if (index < 0) return;
                            adapter.getItem().remove(index);
                            adapter.notifyItemRemoved(index);
                            loadData(page);
                        }
                    }, 1000);
                } else {
                    // Otherwise the end item is appended if a short page set isEnd; that call
                    // clears isEnd, so later scrolls add nothing.
                    loadItemEnd();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Clearing in place also drops any loading row, so a pending delayed task finds no null
        // and returns.
        if (adapter.getItem() != null) {
            adapter.getItem().clear();
        }
        adapter.notifyDataSetChanged();
        page = 0;
        isEnd = false;
        loadData(page);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void loadItemEnd() {
        if (isEnd) {
            isEnd = false;
            Product product = new Product();
            product.setTitle("END");
            adapter.getItem().add(product);
            adapter.notifyItemInserted(adapter.getItem().size() - 1);
        }
    }

    final void insertAdsInMenuItems() {
        if (adapter.getItem() == null) return;
        if (mNativeAds.size() <= 0) return;
        // Positions come from the current size, which counts products, any end item and ads
        // already inserted.
        List<Integer> listIndex = getIndexShowAdsList(adapter.getItem().size(),4);
        if (listIndex.size() > 0){
            int index = 0;
            for (UnifiedNativeAd ad : mNativeAds) {
                // Ads beyond the number of positions are left out.
                if (index>= listIndex.size()) return;
                // Each index applies to the list as already grown by the earlier inserts in this
                // loop.
                adapter.getItem().add(listIndex.get(index).intValue(), ad);
                adapter.notifyItemInserted(listIndex.get(index));
                index++;
            }
        }
    }

    /**
     * With M = 4 the first match is index 8 (M*2), then each next one is 41 past the previous; a
     * size of 100 gives 8, 49, 90, and a size of 8 or less gives none.
     */
    private List<Integer> getIndexShowAdsList(int totalCount, int M){
        if (totalCount < 0) return new ArrayList<>();
        List<Integer> listIndex = new ArrayList<>();
        int lastIndex = 0;
        for (int index = 0; index < totalCount; index++) {
            if (index == (M * 10 + 1 + lastIndex) || index == M * 2 ) {
                listIndex.add(index);
                lastIndex = index;
            }
        }
        return listIndex;
    }

    private void loadNativeAds() {
        // No loader is built while Setting.isAdAdapter is false.
        if (!Setting.isAdAdapter) {
            return;
        }
        adLoader = new AdLoader.Builder(getContext(), getString(R.string.str_ads_native))
                .forUnifiedNativeAd(new DetailCategoryNativeAdListener(this))
                .withAdListener(new DetailCategoryAdListener(this))
                .build();
        // Requests up to NUMBER_OF_ADS ads; each success is added to mNativeAds, and insertion
        // runs once the loader reports it is no longer loading.
        adLoader.loadAds(new AdRequest.Builder().build(), NUMBER_OF_ADS);
    }
}
