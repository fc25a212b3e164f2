/*
 * Shows a three-column grid of Categories and opens a detail screen for the one tapped. addControl
 * wires the views, adapter and tap callback, gets the ViewModel and calls loadData, which observes
 * the network list when online and the stored list otherwise. isLoading blocks taps and
 * overlapping loads until data arrives. A tap opens DetailCategoryFragment directly when a
 * purchase flag is stored; otherwise a tap counter in SharedPreferences decides whether the
 * activity's interstitial ad is shown first. Pull-to-refresh clears the grid and loads again, and
 * onResume shows the menu a tap hid.
 */
package com.bratatia.miband5_watchface.fragment.categories;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.bratatia.miband5_watchface.R;
import com.bratatia.miband5_watchface.adapter.AdapterCategories;
import com.bratatia.miband5_watchface.base.BaseActivity;
import com.bratatia.miband5_watchface.base.BaseFragment;
import com.bratatia.miband5_watchface.fragment.detailcategory.DetailCategoryFragment;
import com.bratatia.miband5_watchface.model.Categories;
import com.bratatia.miband5_watchface.ultils.CommonUtils;

import java.util.List;

public class ListCategoriesFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout swRefreshLayout;
    private RecyclerView rcView;
    private AdapterCategories adapter;
    private ListCategoriesViewModel listCategoriesVM;
    /**
     * Set true whenever a load delivers a list; the scroll listener consumes it, so padding
     * entries are appended at most once per load.
     */
    private boolean isEnd = false;
    /**
     * True from the start of loadData until an observer receives its value; taps return early and
     * the scroll listener does nothing meanwhile.
     */
    private boolean isLoading = false;
    /**
     * Created once and reused on later taps, with its arguments replaced on each openDetail call.
     */
    DetailCategoryFragment detailCategoryFragment;

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_list_categories;
    }

    @Override
    protected void addControl(View v) {
        swRefreshLayout = v.findViewById(R.id.swRefreshLayout);
        rcView = v.findViewById(R.id.rclCategories);
        final String PREFERENCE_SIZE_ABMOB = "PREFERENCE_SIZE_ABMOB";
        final String PREFERENCE_NAME = "BAOMOI_PREFERENCE_NAME";
        // The ad height read next defaults to 0 when the key has never been stored.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        int heightAdmob = sharedPreferences.getInt(PREFERENCE_SIZE_ABMOB, 0);
        // The adapter survives view recreation, so heightAdmob is read from preferences only when
        // the adapter is first created.
        if (adapter == null) {
            adapter = new AdapterCategories(getContext(), heightAdmob);
        }

        // Set again on every addControl call, so the surviving adapter calls into the
        // sharedPreferences and fragment state of the latest setup.
        adapter.setListenerCallBack(new AdapterCategories.ListenerCallBack() {
            @Override
            public void open(Categories categories) {
                if (isLoading) {
                    return;
                }

                // The menu is hidden for the album that opens; onResume shows it again.
                hideMenu(true);

                final String PREFERENCE_IS_BUY = "PREFERENCE_IS_BUY";
                // A stored purchase flag skips all ad logic and leaves the tap counter untouched.
                if (sharedPreferences.getBoolean(PREFERENCE_IS_BUY, false)) {
                    openDetail(categories);
                } else {
                    InterstitialAd mInterstitialAd = ((BaseActivity) getActivity()).getmInterstitialAd();
                    final String PREFERENCE_IS_SHOW_ADS_INTERSTITIAL = "PREFERENCE_IS_SHOW_ADS_INTERSTITIAL";
                    boolean isShowInterstitial = sharedPreferences.getBoolean(PREFERENCE_IS_SHOW_ADS_INTERSTITIAL, false);
                    // The counter advances only when a loaded interstitial exists and the show
                    // flag is set; in any other case the detail opens at once.
                    if (mInterstitialAd != null && mInterstitialAd.isLoaded() && isShowInterstitial) {
                        final String PREFERENCE_SIZE_DOWNLOAD = "PREFERENCE_SIZE_DOWNLOAD";
                        // One-element array so the anonymous AdListener can update the count,
                        // which a plain local variable would not allow.
                        final int[] indexDownload = {sharedPreferences.getInt(PREFERENCE_SIZE_DOWNLOAD, 0)};
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        // Worked example: the counter starts at 0 and each tap below 4 adds one,
                        // so taps one to four raise it to 4 and the fifth tap shows the ad.
                        if (indexDownload[0] >= 4) {
                            mInterstitialAd.show();
                            // openDetail is left to this listener, so the detail is opened from
                            // the ad callbacks rather than immediately.
                            mInterstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdLoaded() {
                                }

                                @Override
                                public void onAdClosed() {
                                    // Closing the ad resets the counter to 0 and requests a new ad
                                    // when none is loading or loaded, so a later cycle can show
                                    // one.
                                    indexDownload[0] = 0;
                                    editor.putInt(PREFERENCE_SIZE_DOWNLOAD, indexDownload[0]);
                                    editor.apply();
                                    if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
                                        AdRequest adRequest = new AdRequest.Builder().build();
                                        mInterstitialAd.loadAd(adRequest);
                                    }
                                    openDetail(categories);
                                }

                                @Override
                                public void onAdFailedToLoad(int i) {
                                    // The counter was already at least 4 here, so after this
                                    // increment the next eligible tap tries the ad again.
                                    indexDownload[0]++;
                                    editor.putInt(PREFERENCE_SIZE_DOWNLOAD, indexDownload[0]);
                                    editor.apply();

                                    openDetail(categories);
                                }
                            });
                        } else {
                            indexDownload[0]++;
                            editor.putInt(PREFERENCE_SIZE_DOWNLOAD, indexDownload[0]);
                            editor.apply();
                            openDetail(categories);
                        }
                    } else {
                        openDetail(categories);
                    }
                }
            }
        });

        rcView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        rcView.setAdapter(adapter);

        listCategoriesVM = new ViewModelProvider(this).get(ListCategoriesViewModel.class);
        loadData();


    }

    /**
     * Passes the tab marker, album id and image count as arguments; the transaction is added to
     * the back stack so Back returns to this grid.
     */
    private void openDetail(Categories categories) {
        Bundle bundle = new Bundle();
        if (detailCategoryFragment == null) {
            detailCategoryFragment = new DetailCategoryFragment();
        }

        bundle.putString("BUNDLE_TAB_LAYOUT", "CATEGORY");
        bundle.putString("BUNDLE_ID_CATEGORY", categories.getId_album());
        bundle.putInt("BUNDLE_TOTAL_ITEM", categories.getTotal_img());
        detailCategoryFragment.setArguments(bundle);
        replaceFragment(detailCategoryFragment);
    }

    private void loadData() {
        // The loading indicator is switched on even when the guard below returns early.
        updateStatusLoading(true);
        if (isLoading) {
            return;
        }
        isLoading = true;

        if (CommonUtils.checkConnectInternet(getContext())) {
            // The repository returns a new LiveData per call and sets it once, so each load
            // produces one callback.
            listCategoriesVM.getArrCategories().observe(this, new Observer<List<Categories>>() {
                @Override
                public void onChanged(List<Categories> categories) {
                    swRefreshLayout.setRefreshing(false);
                    // A null list means the request failed or got an error response; the adapter
                    // keeps its current items, but isLoading is still cleared so later loads can
                    // run.
                    if (categories != null) {
                        isEnd = true;
                        adapter.setItems(categories);
                    }
                    updateStatusLoading(false);
                    isLoading = false;
                }
            });
        } else {
            listCategoriesVM.getArrCategoriesLocal().observe(this, new Observer<List<Categories>>() {
                @Override
                public void onChanged(List<Categories> categories) {
                    swRefreshLayout.setRefreshing(false);
                    updateStatusLoading(false);
                    // With no connection and nothing stored, the internet dialog is shown in place
                    // of data.
                    if (categories != null && !categories.isEmpty()) {
                        isEnd = true;
                        adapter.setItems(categories);
                    } else {
                        CommonUtils.showDiaLogInternet(getActivity(), false);
                    }
                    isLoading = false;
                }
            });
        }

    }

    @Override
    protected void addEvent(View v) {
        swRefreshLayout.setOnRefreshListener(this);
        rcView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (adapter.getItem() == null || adapter.getItem().size() == 0) return;
                // The cast holds because GridLayoutManager extends LinearLayoutManager.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                int totalItems = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int visibleItemCount = layoutManager.getChildCount();
                // Example: 30 items, last visible position 23 and 9 attached children give 23 + 9
                // = 32 ≥ 30, so the near-end branch runs.
                if (!isLoading && totalItems > 0 && lastVisibleItem + visibleItemCount >= totalItems) {

                    if (isEnd) {
                        isEnd = false;
                        if (!adapter.getItem().isEmpty()) {
                            // With 30 items, a full last row, one null makes 31; with 31 items,
                            // two nulls make 33.
                            if (adapter.getItem().size() % 3 == 0) {
                                adapter.getItem().add(null);
                                adapter.notifyItemInserted(adapter.getItem().size() - 1);
                            } else {
                                adapter.getItem().add(null);
                                adapter.notifyItemInserted(adapter.getItem().size() - 1);
                                adapter.getItem().add(null);
                                adapter.notifyItemInserted(adapter.getItem().size() - 1);
                            }
                        }
                    }
                }
            }
        });
    }

    private void replaceFragment(Fragment fragment) {
        // Replaces the main content container and records the step on the back stack.
        getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.activity_main_content_fragment, fragment).commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the menu again after a tap hid it on the way to the detail screen.
        hideMenu(false);
    }

    @Override
    public void onRefresh() {
        // Clears the shown items before reloading, so a failed reload leaves the grid empty.
        if (adapter.getItem() != null) {
            adapter.getItem().clear();
        }

        adapter.notifyDataSetChanged();
        loadData();
    }
}
