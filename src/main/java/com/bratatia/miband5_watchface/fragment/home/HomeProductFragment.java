/*
 * Shows the home products in a four-column grid with pull-to-refresh, filled from
 * HomeProductViewModel: network data when a connection is found, stored rows otherwise. After
 * network results arrive, native ads are requested, and once the loader is done they are inserted
 * at computed positions in the adapter's list. Scrolling to the bottom adds a null loading row for
 * one second and then asks for the next page. Only page 0 is ever fetched, though: a later page
 * just flags the end, and the next scroll appends one product titled END. Refresh clears the list
 * and reloads page 0.
 */
package com.bratatia.miband5_watchface.fragment.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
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

public class HomeProductFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private AdapterProduct adapter;
    private RecyclerView rcView;
    private SwipeRefreshLayout swRefreshLayout;
    /**
     * Page counter, raised by each load-more and reset to 0 by refresh.
     */
    private int page = 0;
    /**
     * True from the start of a load-more until a page-0 result arrives; while set, scrolling
     * cannot start another load-more and calls loadItemEnd instead.
     */
    private boolean isLoading = false;
    private boolean isEmptyData = false;

    private HomeProductViewModel homeViewModel;
    /**
     * Set when a page above 0 is requested; loadItemEnd consumes it to append one END row, and
     * refresh clears it.
     */
    private boolean isEnd = false;

    // The AdLoader used to load ads.
    AdLoader adLoader;

    // Native ads waiting to be inserted into the list.
    List<UnifiedNativeAd> mNativeAds = new ArrayList<>();

    // The number of native ads to load.
    private static final int NUMBER_OF_ADS = 5;


    @Override
    protected int getLayoutID() {
        return R.layout.fragment_home_product;
    }

    @Override
    protected void addControl(View root) {
        hideMenu(false);
        rcView = root.findViewById(R.id.rcView);
        swRefreshLayout = root.findViewById(R.id.swRefreshLayout);
        swRefreshLayout.setOnRefreshListener(this);
        // The ad height is read from preferences and is 0 when nothing was stored. It is passed
        // only when the adapter is first created.
        final SharedPreferences sharedPreferences = getActivity().getSharedPreferences("BAOMOI_PREFERENCE_NAME", Context.MODE_PRIVATE);
        int heightAdmob = sharedPreferences.getInt("PREFERENCE_SIZE_ABMOB", 0);
        // The adapter survives view recreation, so its item list and the ad height it was built
        // with are kept.
        if (adapter == null) {
            adapter = new AdapterProduct(getContext(), heightAdmob);
        }
        adapter.setListenerCallBack(new AdapterProduct.ListenerCallBack() {
            @Override
            public void open(Product product) {
                if (getActivity() == null)
                    return;

                // The interstitial comes from the hosting activity, which this cast requires to be
                // a BaseActivity.
                CommonUtils.showDialogOpenBrowse(getActivity(), product, ((BaseActivity) getActivity()).getmInterstitialAd(), sharedPreferences);
            }
        });
        rcView.setHasFixedSize(true);
        homeViewModel =
                new ViewModelProvider(this).get(HomeProductViewModel.class);

        // Ordinary products take one of the four spans each, so four sit side by side in a row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int i) {
                // View types 0, 2 and 3 take the full row.
                switch (adapter.getItemViewType(i)) {
                    case 0:
                    case 2:
                    case 3:
                        return 4;
                    default:
                        return 1;
                }
            }
        });

        rcView.setLayoutManager(gridLayoutManager);
        rcView.setAdapter(adapter);

        loadData(page);
    }

    /**
     * Only page 0 is fetched; any pageIndex above 0 only sets isEnd. Each call observes a new
     * LiveData from the ViewModel with the fragment as owner, and every value it receives turns
     * off the loading and refresh indicators.
     */
    private void loadData(final int pageIndex) {
        if (CommonUtils.checkConnectInternet(getContext())) {
            if (pageIndex > 0) {
                isEnd = true;
                return;
            }
            updateStatusLoading(true);
            homeViewModel.getItems(false).observe(this, new Observer<List<Product>>() {
                @Override
                public void onChanged(List<Product> products) {
                    updateStatusLoading(false);
                    swRefreshLayout.setRefreshing(false);
                    // A null value means the network request failed; the repository then sends the
                    // stored rows as a second value, so this observer runs twice and requests ads
                    // both times.
                    if (products != null) {
                        adapter.setItems(products);
                    }
                    isLoading = false;
                    loadNativeAds();
                }
            });
        } else {
            if (pageIndex > 0) {
                isEnd = true;
                return;
            }
            updateStatusLoading(true);
            homeViewModel.getItems(true).observe(this, new Observer<List<Product>>() {
                @Override
                public void onChanged(List<Product> products) {
                    updateStatusLoading(false);
                    swRefreshLayout.setRefreshing(false);
                    // Offline there is no other source, so an empty store prompts for a connection
                    // and leaves the list as it was.
                    if (products == null || products.isEmpty()) {
                        CommonUtils.showDiaLogInternet(getActivity(), false);
                    } else {
                        adapter.setItems(products);
                    }
                    isLoading = false;

                }
            });
        }
    }

    @Override
    protected void addEvent(View root) {
        rcView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (adapter.getItem() == null || adapter.getItem().size() == 0)
                    return;

                // GridLayoutManager extends LinearLayoutManager, so this cast holds for the
                // manager set in addControl.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int visibleItemCount = layoutManager.getChildCount();


                // Example: with 20 rows, 8 children on screen and the last visible one at position
                // 12, 8 + 12 >= 20 starts a load-more while 7 rows are still below.
                if (!isLoading && totalItemCount > 0 && visibleItemCount + lastVisibleItem >= totalItemCount && !isEmptyData) {
                    isLoading = true;
                    page += 1;
                    // The null entry is the loading row, and the delayed task finds it again with
                    // indexOf.
                    adapter.getItem().add(null);
                    adapter.notifyItemInserted(adapter.getItem().size() - 1);
                    //Load more data for reyclerview
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //Remove loading item. A refresh in the meantime has cleared it and
                            // loads page 0 itself.
                            int index = adapter.getItem().indexOf(null);
                            if (index < 0) return;
                            adapter.getItem().remove(index);
                            adapter.notifyItemRemoved(index);
                            // page is now at least 1, so this only sets isEnd; isLoading stays
                            // true, which sends the next scroll into loadItemEnd.
                            loadData(page);
                        }
                    }, 1000);
                } else {
                    // Runs on every scroll that doesn't start a load-more, but appends something
                    // only while isEnd is set.
                    loadItemEnd();
                }
            }
        });

    }

    @Override
    public void onRefresh() {
        if (adapter.getItem() != null) {
            adapter.getItem().clear();
        }
        adapter.notifyDataSetChanged();
        // Resetting page and isEnd lets the next bottom scroll flag the end again; isLoading is
        // cleared when the page-0 result arrives.
        page = 0;
        isEnd = false;
        loadData(page);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Clearing isEnd means repeated scroll events add only one END row for each flagged end.
     */
    private void loadItemEnd() {
        if (isEnd) {
            isEnd = false;
            Product product = new Product();
            product.setTitle("END");
            adapter.getItem().add(product);
            adapter.notifyItemInserted(adapter.getItem().size() - 1);
        }
    }

    /**
     * Inserts the Native Ads into the items to be displayed.
     */
    final void insertAdsInMenuItems() {
        if (adapter.getItem() != null) {
            if (mNativeAds.size() <= 0) {
                return;
            }

            // Insert one native ad at each computed index, as long as indices remain.

            List<Integer> showIndexRandomADs = getIndexShowAdsList(adapter.getItem().size(), 4);
            // Positions come from the list size before any ad goes in and are applied in order, so
            // each later position already counts the ads inserted ahead of it.
            int offset = 0;
            if (showIndexRandomADs.size() > 0) {
                for (UnifiedNativeAd ad : mNativeAds) {
                    // Stops at whichever runs out first: with 5 ads and positions [8, 49], two ads
                    // go in.
                    if (offset >= showIndexRandomADs.size())
                        return;

                    adapter.getItem().add(showIndexRandomADs.get(offset), ad);
                    adapter.notifyItemInserted(showIndexRandomADs.get(offset));
                    offset++;
                }
            }

        }
    }

    /**
     * Returns position differentItem*2, then positions differentItem*10+1 apart. For differentItem
     * 4 and 100 items: 8 matches the second test, then 41+8 = 49, then 41+49 = 90, giving [8, 49,
     * 90]. Lists of fewer than 9 items get none.
     */
    private List<Integer> getIndexShowAdsList(int lengthOfList, int differentItem) {
        if (lengthOfList < 0)
            return new ArrayList<>();
        List<Integer> indexs = new ArrayList<>();
        int lastIndex = 0;
        for (int index = 0; index < lengthOfList; index++) {
            if (index == differentItem * 10 + 1 + lastIndex || index == differentItem * 2) {
                indexs.add(index);
                lastIndex = index;
            }
        }

        return indexs;
    }

    private void loadNativeAds() {
        if (!Setting.isAdAdapter) {
            return;
        }
        // Each call builds a new loader into adLoader, which both listeners check. Ads arrive one
        // at a time, and insertion waits until the loader is no longer loading.
        adLoader = new AdLoader.Builder(getContext(), getString(R.string.str_ads_native))
                .forUnifiedNativeAd(new NativeAdLoadedListener(this))
                .withAdListener(new NativeAdFailedListener(this))
                .build();
        adLoader.loadAds(new AdRequest.Builder().build(), NUMBER_OF_ADS);
    }
}
