/*
 * Shows trending products in a four-column grid with pull-to-refresh, loads them through
 * TrendProductViewModel, and then fetches native ads to splice into the list. With a connection it
 * observes the network fetch. Without one it observes the stored copy and shows a no-internet
 * dialog when that copy is empty. Only page 0 is ever fetched: scrolling to the end adds a null
 * placeholder row, waits a second, and then marks the list ended so that an END row is appended.
 * The two ad listener classes share mNativeAds and adLoader with this fragment and call
 * insertAdsInMenuItems when loading stops.
 */
package com.bratatia.miband5_watchface.fragment.products;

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

public class TrendProductFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView rcView;
    private AdapterProduct adapter;
    private SwipeRefreshLayout swRefreshLayout;
    private TrendProductViewModel trendProductViewModel;

    /**
     * Incremented on each end-of-list scroll; loadData fetches only when it is 0.
     */
    private int page = 0;
    /**
     * Set true by an end-of-list scroll and reset only when an observer delivers, which happens
     * only for page 0, so it stays true until a refresh's data arrives.
     */
    private boolean isLoading = false;
    private boolean isEmptyData = false;
    /**
     * Set by loadData for any page above 0 and consumed by loadItemEnd, which appends one END row
     * and clears it.
     */
    private boolean isEnd = false;

    /**
     * Filled by TrendProductNativeAdListener and read by insertAdsInMenuItems.
     */
    List<UnifiedNativeAd> mNativeAds = new ArrayList<>();
    /**
     * Rebuilt by every loadNativeAds call; both ad listeners check isLoading on it to tell when
     * the batch is done.
     */
    AdLoader adLoader;
    private static final int NUMBER_OF_ADS = 5;

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_list_product;
    }

    @Override
    protected void addControl(View view) {
        hideMenu(false);
        rcView = view.findViewById(R.id.rcView);
        swRefreshLayout = view.findViewById(R.id.swRefreshLayout);
        swRefreshLayout.setOnRefreshListener(this);

        // The stored ad height is passed to the adapter and defaults to 0 when the key has never
        // been written.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("BAOMOI_PREFERENCE_NAME", Context.MODE_PRIVATE);
        int heightAdmob = sharedPreferences.getInt("PREFERENCE_SIZE_ABMOB", 0);
        // When addControl runs again on the same fragment instance, the existing adapter and its
        // items are reused.
        if (adapter == null) {
            adapter = new AdapterProduct(getContext(), heightAdmob);
        }
        adapter.setListenerCallBack(new AdapterProduct.ListenerCallBack() {
            @Override
            public void open(Product product) {
                // The callback can fire after the fragment is detached, when there is no activity
                // to show dialogs on.
                if (getActivity() == null)
                    return;

                boolean miBandInstalled = CommonUtils.isPackageInstalled("com.xiaomi.hm.health", getActivity().getPackageManager());
                // Without that package the install dialog is shown; otherwise the browse dialog
                // gets the product, the activity's interstitial ad and the same preferences.
                if (!miBandInstalled) {
                    CommonUtils.showDiaLogInstallMifit(getActivity());
                } else {
                    CommonUtils.showDialogOpenBrowse(getActivity(), product,
                            ((BaseActivity) getActivity()).getmInterstitialAd(), sharedPreferences);
                }
            }
        });
        rcView.setHasFixedSize(true);
        trendProductViewModel = new ViewModelProvider(this).get(TrendProductViewModel.class);
        // Four spans per row, so ordinary items sit four to a row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // view types 0, 2 and 3 take the full row
                switch (adapter.getItemViewType(position)) {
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
        // Requests page 0 once the adapter is attached.
        loadData(page);


    }


    private void loadData(int page) {
        if (CommonUtils.checkConnectInternet(getContext())) {
            // Pages above 0 have no source, so the request is dropped and isEnd is set; isLoading
            // stays true, so the next scroll takes the branch that shows the END row.
            if (page > 0) {
                isEnd = true;
                return;
            }
            trendProductViewModel.getItems(false).observe(this, new Observer<List<Product>>() {
                @Override
                public void onChanged(List<Product> products) {
                    // Products replace the adapter items, while null keeps the current list. Ads
                    // are requested on every delivery, including the null from a failed call and
                    // the stored list that follows it.
                    swRefreshLayout.setRefreshing(false);
                    if (products != null) {
                        adapter.setItems(products);
                    }
                    isLoading = false;

                    loadNativeAds();
                }
            });
        } else {
            if (page > 0) {
                isEnd = true;
                return;
            }
            trendProductViewModel.getItems(true).observe(this, new Observer<List<Product>>() {
                @Override
                public void onChanged(List<Product> products) {
                    swRefreshLayout.setRefreshing(false);
                    // Offline, a missing or empty stored list shows the no-internet dialog, and no
                    // ads are requested on this path.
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
    protected void addEvent(View view) {
        rcView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // There is nothing to page through until items exist.
                if (adapter.getItem() == null || adapter.getItem().size() == 0)
                    return;

                // GridLayoutManager extends LinearLayoutManager, so the cast holds for the manager
                // set in addControl.
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = linearLayoutManager.getItemCount();
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                int childCount = linearLayoutManager.getChildCount();
                // Fires near the end of the list: with 20 items, 8 children on screen and the last
                // visible at position 12, 8 + 12 = 20 triggers it.
                if (!isLoading && totalItemCount > 0 && (childCount + lastVisibleItem) >= totalItemCount) {
                    if (!isEmptyData) {
                        isLoading = true;
                        TrendProductFragment.this.page += 1;
                        // The null item is the placeholder row that the delayed runnable looks
                        // for.
                        adapter.getItem().add(null);
                        adapter.notifyItemInserted(adapter.getItem().size() - 1);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The null row is removed after the 1000 ms delay. A refresh in the
                                // meantime has cleared it and loads page 0 itself.
                                int index = adapter.getItem().indexOf(null);
                                if (index < 0) return;
                                adapter.getItem().remove(index);
                                adapter.notifyItemRemoved(index);
                                loadData(TrendProductFragment.this.page);
                            }
                        }, 1000);
                    } else {
                        loadItemEnd();
                    }
                } else {
                    // Any scroll that doesn't start a load, including scrolls while isLoading is
                    // still true, lets loadItemEnd add the END row.
                    loadItemEnd();
                }

            }
        });
    }


    @Override
    public void onRefresh() {
        // Clearing the items also drops any placeholder, END row and inserted ads; resetting page
        // and isEnd lets loadData fetch again.
        if (adapter.getItem() != null)
            adapter.getItem().clear();
        adapter.notifyDataSetChanged();
        page = 0;
        isEnd = false;
        loadData(page);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Appends a Product titled END once each time isEnd has been set.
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
     * Called by both ad listeners; nothing happens when no ads arrived or the adapter has no list.
     */
    final void insertAdsInMenuItems() {
        if (adapter.getItem() == null)
            return;
        if (!(mNativeAds.size() > 0)) {
            return;
        }

        // Slots are computed from the size before any insert, and each insert shifts later items
        // by one position.
        List<Integer> indexShow = getIndexShowAdsList(adapter.getItem().size(), 4);
        int index = 0;

        if (indexShow.size() > 0) {
            // Inserts one ad per slot, up to the number of slots; any extra ads stay in mNativeAds
            // unplaced.
            for (UnifiedNativeAd ad : mNativeAds) {
                if (index >= indexShow.size())
                    break;
                // The adapter's item list takes the ad objects alongside products.
                adapter.getItem().add(indexShow.get(index), ad);
                adapter.notifyItemInserted(indexShow.get(index));
                index = index + 1;
            }
        }
    }


    /* positions in the list where native ads are inserted */
    private List<Integer> getIndexShowAdsList(int sizeList, int numberAd) {
        // With numberAd 4, the first slot is 8 and each later slot is 41 past the previous one:
        // sizeList 60 gives [8, 49], and lists of 8 items or fewer get no slots.
        if (sizeList < 0)
            return new ArrayList<>();
        List<Integer> result = new ArrayList<>();
        int lastIndex = 0;
        for (int i = 0; i < sizeList; i++) {
            if (i == numberAd * 10 + 1 + lastIndex || i == (numberAd * 2)) {
                result.add(i);
                lastIndex = i;
            }
        }
        return result;
    }

    private void loadNativeAds() {
        // Setting.isAdAdapter switches native ads off entirely.
        if (!Setting.isAdAdapter) {
            return;
        }
        adLoader = new AdLoader.Builder(getContext(), getString(R.string.str_ads_native))
                .forUnifiedNativeAd(new TrendProductNativeAdListener(this))
                .withAdListener(new TrendProductAdFailedListener(this))
                .build();
        // Requests up to NUMBER_OF_ADS ads in one batch.
        adLoader.loadAds(new AdRequest.Builder().build(), NUMBER_OF_ADS);
    }
}
