/*
 * Supplies the home product list from a Retrofit API and mirrors it into a local database table.
 * One shared instance is created lazily, and its constructor reads and hashes the stored rows on a
 * background thread. A network fetch hands the products to the caller at once and, when their hash
 * differs from the stored one, rewrites the table on another thread. When the request fails, the
 * caller gets null and then the stored rows. The local-only path reads the table on a worker
 * thread and posts the result.
 */
package com.bratatia.miband5_watchface.fragment.home;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.bratatia.miband5_watchface.api.Api;
import com.bratatia.miband5_watchface.api.RetrofitService;
import com.bratatia.miband5_watchface.db.Mi5Db;
import com.bratatia.miband5_watchface.db.dao.HomeDao;
import com.bratatia.miband5_watchface.db.table.HomeTable;
import com.bratatia.miband5_watchface.model.Product;
import com.bratatia.miband5_watchface.model.ProductResponse;
import com.bratatia.miband5_watchface.ultils.HashcodeUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class HomeProductRepository {
    private List<HomeTable> homeTables;
    /**
     * Created on the first getInstance call; later calls return it and ignore their context.
     */
    private static HomeProductRepository homeProductRepository;
    private final Api mApi;
    private HomeDao mHomeDao;
    private final List<Product> listProductLocalHome;
    /**
     * Stays 0 until the constructor's thread has hashed stored rows, and nothing else here sets
     * it, so every fetch compares against the rows present at startup.
     */
    private int mHashcodeLocalHome;

    static HomeProductRepository getInstance(Context context) {
        if (homeProductRepository == null) {
            homeProductRepository = new HomeProductRepository(context);
        }
        return homeProductRepository;
    }

    private HomeProductRepository(@NonNull Context context) {
        mApi = RetrofitService.createService(Api.class, context);
        Mi5Db db = Mi5Db.getDatabase(context);
        listProductLocalHome = new ArrayList<>();
        if (db != null) {
            mHomeDao = db.homeDao();
            if (mHomeDao != null) {
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        homeTables = mHomeDao.getHomesAll();
                        if (homeTables != null && !homeTables.isEmpty()) {
                            for (HomeTable item : homeTables) {
                                // Rows without a product or with an empty id_album are skipped,
                                // here and in every other read or write of the table.
                                if (item.getProduct() == null || TextUtils.isEmpty(item.getProduct().id_album))
                                    continue;

                                listProductLocalHome.add(item.getProduct());
                            }
                            mHashcodeLocalHome = HashcodeUtils.getInstance().hashCodeDataHome(listProductLocalHome);
                        }
                    }
                });
                thread.start();

            }
        }
    }


    MutableLiveData<List<Product>> getProductAll() {
        final MutableLiveData<List<Product>> data = new MutableLiveData<>();
        mApi.getProductAll().enqueue(new Callback<ProductResponse>() {
            @Override
            public void onResponse(@NonNull Call<ProductResponse> call, Response<ProductResponse> response) {
                // An unsuccessful status sets no value, so observers hear nothing for it.
                if (response.isSuccessful()) {
                    data.setValue(response.body().getProducts());
                    final List<Product> products = response.body().getProducts();

                    int hashCodeLocal = HashcodeUtils.getInstance().hashCodeDataHome(products);
                    if (mHashcodeLocalHome != hashCodeLocal && mHomeDao != null) {
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Clearing first leaves the table holding only this response's
                                // rows, and holding nothing when none of them qualify.
                                mHomeDao.deleteAll();
                                List<HomeTable> homeTables = new ArrayList<>();
                                for (Product item : products) {
                                    if (item.getHomeTable() == null || TextUtils.isEmpty(item.getHomeTable().id_album))
                                        continue;

                                    homeTables.add(item.getHomeTable());
                                }
                                if (!homeTables.isEmpty()) {
                                    mHomeDao.insertHomes(homeTables);
                                }
                            }
                        });
                        thread.start();
                    }
                }
            }

            @Override
            public void onFailure(Call<ProductResponse> call, Throwable t) {
                // Null tells the fragment the request failed; the stored rows follow.
                data.setValue(null);
                getProductAllLocal().observeForever(data::setValue);
            }
        });
        return data;
    }

    /**
     * Reads every cached row on a new thread into a list of its own.
     */
    MutableLiveData<List<Product>> getProductAllLocal() {
        final MutableLiveData<List<Product>> data = new MutableLiveData<>();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                homeTables = mHomeDao.getHomesAll();
                List<Product> products = new ArrayList<>();
                for (HomeTable item : homeTables) {
                    if (item.getProduct() == null || TextUtils.isEmpty(item.getProduct().id_album))
                        continue;

                    products.add(item.getProduct());
                }
                // postValue is needed because this runs off the main thread; the value reaches
                // observers later on the main thread.
                data.postValue(products);
            }
        });
        thread.start();
        return data;
    }
}
