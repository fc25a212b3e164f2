/*
 * Shows search results for a keyword in a four-column grid, fetched page by page through
 * FilterModel and extended when the user scrolls near the end. addControl builds the adapter, grid
 * and view model and requests page 0. The scroll listener from addEvent then increments page and
 * calls loadData after a one-second placeholder. The fields page, isLoading, isEnd and isEmptyData
 * are shared by loadData, the scroll listener and loadItemEnd; they stop duplicate requests and
 * stop paging once a short page arrives. updateParam, also used by pull-to-refresh, clears the
 * list and starts again from page 0.
 */
package com.bratatia.miband5_watchface.fragment.filter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bratatia.miband5_watchface.R;
import com.bratatia.miband5_watchface.adapter.AdapterProduct;
import com.bratatia.miband5_watchface.base.BaseActivity;
import com.bratatia.miband5_watchface.base.BaseFragment;
import com.bratatia.miband5_watchface.model.Product;
import com.bratatia.miband5_watchface.ultils.CommonUtils;

import java.util.List;

public class FilterFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    //VIEW
    private RecyclerView rcView;
    private SwipeRefreshLayout swRefreshLayout;

    private AdapterProduct adapter;

    private FilterModel filterModel;

    private static String ARG_PARAM1;
    /**
     * Search key sent with every page request; it comes from the arguments, or from updateParam.
     */
    private String param;

    //LOAD MORE
    private boolean isLoading = false;
    /**
     * Set when a short page arrives, so that loadItemEnd appends the END footer; loadItemEnd
     * clears it again.
     */
    private boolean isEnd = false;
    /**
     * True after a page with fewer than 100 items, which stops the scroll listener from requesting
     * more.
     */
    private boolean isEmptyData = false;
    /**
     * Index of the last page requested, counted from 0.
     */
    private int page = 0;

    private TextView tvNodata;

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_filter;
    }

    /**
     * Stores the key in the arguments, so addControl can read it while param is still unset.
     */
    public static FilterFragment newInstance(String param) {
        FilterFragment fragment = new FilterFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void addControl(View view) {
        // A rebuilt view keeps the key that updateParam set.
        if (param == null && getArguments() != null) {
            param = getArguments().getString(ARG_PARAM1);
        }
        rcView = view.findViewById(R.id.rcView);
        swRefreshLayout = view.findViewById(R.id.swRefreshLayout);
        tvNodata = view.findViewById(R.id.tvNodata);

        swRefreshLayout.setOnRefreshListener(this);

        SharedPreferences sharedPreferences =
                getActivity().getSharedPreferences("BAOMOI_PREFERENCE_NAME", Context.MODE_PRIVATE);
        // Height stored in preferences, or 0 when nothing was stored, passed on to the adapter.
        int heightAdmob = sharedPreferences.getInt("PREFERENCE_SIZE_ABMOB", 0);

        // Reuses the existing adapter, with its items, when the view is rebuilt.
        if (adapter == null) {
            adapter = new AdapterProduct(
                    getContext(),
                    heightAdmob
            );
        }

        // Tapping a product opens the browse dialog with the activity's interstitial ad; the cast
        // requires the host to be a BaseActivity.
        adapter.setListenerCallBack(new AdapterProduct.ListenerCallBack() {
            @Override
            public void open(Product product) {
                if (getActivity() == null) {
                    return;
                }

                CommonUtils.showDialogOpenBrowse(
                        getActivity(),
                        product,
                        ((BaseActivity) getActivity()).getmInterstitialAd(),
                        sharedPreferences
                );
            }
        });

        rcView.setHasFixedSize(true);
        filterModel = new ViewModelProvider(this).get(FilterModel.class);

        // The grid has four spans, so items of width one sit four to a row.
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(getContext(), 4);
        mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                // view types 0, 2 and 3 take the full row
                switch (adapter.getItemViewType(position)){
                    case 0:
                    case 2:
                    case 3:
                        return 4;

                    default:
                        return 1;
                }

            }
        });

        rcView.setLayoutManager(mGridLayoutManager);
        rcView.setAdapter(adapter);

        // A view rebuilt after later pages have loaded keeps them; page 0 is fetched again and
        // replaces the list.
        if (page == 0) loadData(page);
    }

    /**
     * Fetches one page and applies it on arrival: page 0 replaces the list and later pages append
     * to it. A page of 40 items sets isEmptyData, so scrolling stops requesting more, and sets
     * isEnd, so one END footer is appended. A null result leaves the list as it is but still
     * clears the loading and refresh state. The parameter shadows the field.
     */
    private void loadData(int page) {
        // The page number is sent as a string; each call observes a new LiveData tied to this
        // fragment's lifecycle.
        filterModel.getArrProductFilter(param, page + "").observe(this, new Observer<List<Product>>() {
            @Override
            public void onChanged(List<Product> products) {
                if (products != null) {
                    isEmptyData = products.size() == 0 || products.size() < 100;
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

                // The empty text shows when the list holds no items, or when it starts with the END
                // footer.
                if (adapter.getItem() == null
                        || adapter.getItem().size() == 0
                        || ((Product) adapter.getItem().get(0)).title.equals("END")) {
                    tvNodata.setVisibility(View.VISIBLE);
                } else {
                    tvNodata.setVisibility(View.GONE);
                }

                // Clearing the flag here lets the scroll listener ask for the next page.
                isLoading = false;
                updateStatusLoading(false);
                swRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    protected void addEvent(View view) {
        // Relies on rcView and adapter, which addControl has already created.
        rcView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (adapter.getItem() == null || adapter.getItem().size() == 0) {
                    return;
                }

                @SuppressWarnings("ConstantConditions")
                final LinearLayoutManager myLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int itemCount = myLayoutManager.getItemCount();             // Get total items on list
                int lastVisibleItem = myLayoutManager.findLastVisibleItemPosition();        // Get last visible item
                int visibleItemCount = myLayoutManager.getChildCount();       // Get Item visible on screen

                // Loads more when the visible count plus the last visible position reaches the
                // total. With 100 items, 12 children on screen and position 91 last visible, 12 +
                // 91 = 103 >= 100, so the next page is requested.
                if (!isLoading && itemCount > 0 && visibleItemCount + lastVisibleItem >= itemCount && !isEmptyData) {
                    isLoading = true;
                    page++;
                    // A null item is appended as the loading placeholder row.
                    adapter.getItem().add(null);
                    adapter.notifyItemInserted(adapter.getItem().size() - 1);
                    // hardcode delay time
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The placeholder is removed before loading so it never mixes with
                            // results. A refresh in the meantime has cleared it and loads page 0
                            // itself.
                            int index = adapter.getItem().indexOf(null);
                            if (index < 0) return;
                            adapter.getItem().remove(index);
                            adapter.notifyItemRemoved(index);
                            loadData(page);
                        }
                    }, 1000);
                } else {
                    // When no load starts, the END footer is appended, but only if a short page
                    // has set isEnd.
                    loadItemEnd();
                }
            }
        });
    }


    @Override
    public void onRefresh() {
        // Reloads with the current key, which also resets paging.
        updateParam(this.param);
    }

    private void loadItemEnd() {
        // Because isEnd is reset before the footer is added, each short page adds at most one
        // footer.
        if (isEnd) {
            isEnd = false;
            Product product = new Product();
            product.setTitle("END");

            adapter.getItem().add(product);
            adapter.notifyItemInserted(adapter.getItem().size() - 1);
        }
    }

    /**
     * Switches to a new key: it empties the list, resets page and isEnd, then requests page 0. The
     * adapter must already exist, so addControl has to run first.
     */
    public void updateParam(String param) {
        this.param = param;

        if(adapter.getItem() != null){
            adapter.getItem().clear();
        }
        adapter.notifyDataSetChanged();

        page = 0;
        isEnd = false;
        loadData(0);
    }
}
