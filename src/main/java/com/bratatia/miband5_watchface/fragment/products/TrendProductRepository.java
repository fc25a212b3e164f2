/*
 * Fetches the trending product list with Retrofit and keeps a copy in a local database table. The
 * constructor reads the stored rows on a background thread and hashes them. After each successful
 * fetch, the new list is hashed, and the table is rewritten only when the two hashes differ. On
 * network failure, null is delivered first, followed by the stored rows read on another thread
 * into the same LiveData.
 */
package com.bratatia.miband5_watchface.fragment.products;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.bratatia.miband5_watchface.api.Api;
import com.bratatia.miband5_watchface.api.RetrofitService;
import com.bratatia.miband5_watchface.db.Mi5Db;
import com.bratatia.miband5_watchface.db.dao.TrendingDao;
import com.bratatia.miband5_watchface.db.table.TrendTable;
import com.bratatia.miband5_watchface.model.Product;
import com.bratatia.miband5_watchface.ultils.HashcodeUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class TrendProductRepository {
    private static TrendProductRepository trendProductRepository;
    /**
     * Hash of the stored rows, written by the constructor's thread; it stays 0 until that thread
     * finishes, or if the table is empty.
     */
    private int mHashcodeLocalTrend;
    private Api mApi;
    private TrendingDao mTrendingDao;
    /**
     * Filled only by the constructor's thread and used just to compute mHashcodeLocalTrend.
     */
    private List<Product> listProductLocalTrending;
    private List<TrendTable> trendTables;

    /**
     * Keeps the context from the first call; later calls ignore their argument.
     */
    static TrendProductRepository getInstance(final Context context) {
        if (trendProductRepository == null) {
            trendProductRepository = new TrendProductRepository(context);
        }
        return trendProductRepository;
    }

    private TrendProductRepository(final Context context) {
        mApi = RetrofitService.createService(Api.class, context);
        Mi5Db mi5Db = Mi5Db.getDatabase(context);
        listProductLocalTrending = new ArrayList<>();
        if (mi5Db != null) {
            mTrendingDao = mi5Db.trendingDao();
            if (mTrendingDao != null) {
                // Reads the table off the main thread, skipping rows with no product or an empty
                // id_album before hashing.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        trendTables = mTrendingDao.getTrendsAll();
                        if (trendTables != null && !trendTables.isEmpty()) {
                            for (TrendTable trendTable : trendTables) {
                                if (trendTable.getProduct() != null && !TextUtils.isEmpty(trendTable.getProduct().id_album)) {
                                    listProductLocalTrending.add(trendTable.getProduct());
                                }
                            }
                            mHashcodeLocalTrend = HashcodeUtils.getInstance().hashCodeDataTrending(listProductLocalTrending);
                        }
                    }
                }).start();
            }
        }

    }

    /**
     * Returns a new LiveData at once. It gets a value only when the enqueued call answers, and
     * none at all on an unsuccessful HTTP status.
     */
    MutableLiveData<List<Product>> getTrending() {
        final MutableLiveData<List<Product>> data = new MutableLiveData<>();
        mApi.getTrending().enqueue(new Callback<List<Product>>() {
            @Override
            public void onResponse(Call<List<Product>> call, Response<List<Product>> response) {
                if (response.isSuccessful()) {

                    data.setValue(response.body());

                    // The same body goes to setupTrendingLocal, which may rewrite the stored table
                    // in the background.
                    setupTrendingLocal(response.body());
                }
            }

            @Override
            public void onFailure(Call<List<Product>> call, Throwable t) {
                // Null tells the observer the request failed; the stored rows follow.
                data.setValue(null);
                // data::setValue forwards the list that getTrendingLocal posts, on the main thread
                // where observeForever callbacks run.
                getTrendingLocal().observeForever(data::setValue);
            }
        });
        return data;
    }

    private void setupTrendingLocal(final List<Product> products) {
        if (products == null || products.isEmpty())
            return;
        int hashCodeTrending = HashcodeUtils.getInstance().hashCodeDataTrending(products);
        // mHashcodeLocalTrend is set only in the constructor, so every fetch compares against the
        // hash of the rows present at startup.
        if (mHashcodeLocalTrend != hashCodeTrending && mTrendingDao != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The whole table is cleared first, and products whose trend row is null or
                    // has an empty id_album are dropped; if none remain, the table is left empty.
                    mTrendingDao.deleteAll();

                    List<TrendTable> newTrendTables = new ArrayList<>();

                    for (Product product : products) {
                        if (product.getTrendTable() != null && !TextUtils.isEmpty(product.getTrendTable().id_album)) {
                            newTrendTables.add(product.getTrendTable());
                        }
                    }
                    if (!newTrendTables.isEmpty())
                        mTrendingDao.insertTrends(newTrendTables);

                }
            }).start();
        }

    }

    /**
     * The stored rows are read into a list of their own and delivered with postValue, because this
     * runs off the main thread.
     */
    MutableLiveData<List<Product>> getTrendingLocal() {
        final MutableLiveData<List<Product>> data = new MutableLiveData<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Also overwrites the shared trendTables field.
                trendTables = mTrendingDao.getTrendsAll();
                List<Product> products = new ArrayList<>();
                for (TrendTable trendTable : trendTables) {
                    if (trendTable.getProduct() != null && !TextUtils.isEmpty(trendTable.getProduct().id_album)) {
                        products.add(trendTable.getProduct());
                    }
                }
                data.postValue(products);
            }
        }).start();
        return data;
    }




}
