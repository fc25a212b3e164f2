/*
 * Shows the products from the local download table in the same four-column grid as the filter
 * screen, with one END footer after them. addControl builds the adapter and grid, reads the list
 * through HistoryModel and toggles the no-data text. Pull-to-refresh, wired in addEvent, empties
 * the list and reads it again. There is no paging: each read applies everything the repository
 * returns.
 */
package com.bratatia.miband5_watchface.fragment.history;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bratatia.miband5_watchface.R;
import com.bratatia.miband5_watchface.adapter.AdapterProduct;
import com.bratatia.miband5_watchface.base.BaseActivity;
import com.bratatia.miband5_watchface.base.BaseFragment;
import com.bratatia.miband5_watchface.model.Product;
import com.bratatia.miband5_watchface.ultils.CommonUtils;

import java.util.List;

public class HistoryFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    //VIEW
    private SwipeRefreshLayout swRefreshLayout;
    private TextView tvNoData;

    private AdapterProduct adapter;

    private HistoryModel historyModel;

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_history;
    }

    @Override
    protected void addControl(View view) {
        RecyclerView rcView = view.findViewById(R.id.rcView);
        swRefreshLayout = view.findViewById(R.id.swRefreshLayout);

        SharedPreferences sharedPreferences =
                getActivity().getSharedPreferences("BAOMOI_PREFERENCE_NAME", Context.MODE_PRIVATE);
        int heightAdmob = sharedPreferences.getInt("PREFERENCE_SIZE_ABMOB", 0);

        // Reuses the adapter, with its items, when the view is rebuilt.
        if (adapter == null) {
            adapter = new AdapterProduct(getContext(), heightAdmob);
        }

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
        historyModel = new ViewModelProvider(this).get(HistoryModel.class);

        // Same span scheme as the filter screen: four spans, with one span per product.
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

        // Found before loadData, so the observer has the view to toggle.
        tvNoData = view.findViewById(R.id.tvNoData);
        loadData();
        hideHistoryIcon();
    }

    /**
     * Each call observes a fresh LiveData. A null or empty result only shows the no-data text and
     * leaves the adapter's items untouched.
     */
    private void loadData() {
        historyModel.getAll().observe(this, new Observer<List<Product>>() {
            @Override
            public void onChanged(List<Product> products) {
                if (products != null && !products.isEmpty()) {

                    if (adapter != null) {
                        adapter.setItems(products);
                        // The footer is added after setItems, so it follows the last product.
                        loadItemEnd();
                        adapter.notifyDataSetChanged();
                    }

                    if (tvNoData != null) {
                        tvNoData.setVisibility(View.GONE);
                    }
                } else {
                    if (tvNoData != null) {
                        tvNoData.setVisibility(View.VISIBLE);
                    }
                }
                // Stops the refresh spinner whether or not data arrived.
                swRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    protected void addEvent(View view) {
        swRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {

        // Cleared first, so a refresh that returns nothing leaves only the no-data text.
        if(adapter.getItem() != null){
            adapter.getItem().clear();
        }

        adapter.notifyDataSetChanged();

        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Unlike the filter screen, no flag is used: each non-empty load adds exactly one footer.
     */
    private void loadItemEnd() {
        Product product = new Product();
        product.setTitle("END");

        adapter.getItem().add(product);
        adapter.notifyItemInserted(adapter.getItem().size() - 1);
    }
}
