/*
 * Fetches one page of a category's products from the remote API and keeps a copy of each page in
 * the local database, keyed by category id and page. getDetailCategory returns LiveData that
 * receives the API list on success. On failure it receives null and then any stored rows for that
 * page, read by getProductDetailLocal on a background thread. After a successful response,
 * setupProductDetailLocal hashes the stored page and the new one on a background thread and
 * rewrites the stored rows only when the hashes differ. One instance is kept in a static field.
 */
package com.bratatia.miband5_watchface.fragment.detailcategory;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.bratatia.miband5_watchface.api.Api;
import com.bratatia.miband5_watchface.api.RetrofitService;
import com.bratatia.miband5_watchface.db.Mi5Db;
import com.bratatia.miband5_watchface.db.dao.ProductDao;
import com.bratatia.miband5_watchface.model.DetailAlbumResponse;
import com.bratatia.miband5_watchface.model.Product;
import com.bratatia.miband5_watchface.ultils.HashcodeUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class DetailCategoryRepository {
    private Api mApi;
    private static DetailCategoryRepository detailCategoryRepository;

    /**
     * Creates the instance on first use; the context passed on later calls is ignored.
     */
    static DetailCategoryRepository getInstance(Context context) {
        if (detailCategoryRepository == null) {
            detailCategoryRepository = new DetailCategoryRepository(context);
        }
        return detailCategoryRepository;
    }

    private DetailCategoryRepository(Context context) {
        this.mApi = RetrofitService.createService(Api.class, context);
        Mi5Db mi5Db = Mi5Db.getDatabase(context);
        listProductLocalDetail = new ArrayList<>();
        // The DAO is set only when getDatabase returns a database.
        if (mi5Db != null) {
            mProductDetailDao = mi5Db.productDao();
        }
    }

    MutableLiveData<List<Product>> getDetailCategory(final String id, final String page) {
        MutableLiveData<List<Product>> data = new MutableLiveData<>();
        mApi.getDetailCategory(id, page, "1").enqueue(new Callback<DetailAlbumResponse>() {
            @Override
            public void onResponse(Call<DetailAlbumResponse> call, Response<DetailAlbumResponse> response) {
                if (response.isSuccessful()) {
                    data.setValue(response.body().getProducts());
                    setupProductDetailLocal(response.body().getProducts(), id, page);
                }
            }

            @Override
            public void onFailure(Call<DetailAlbumResponse> call, Throwable t) {
                // Null tells the observer the request failed; it then ends its loading state
                // without changing the list. The stored rows of the page follow.
                data.setValue(null);
                getProductDetailLocal(id,page).observeForever(data::setValue);
            }
        });
        return data;
    }

    /**
     * Hash of the stored rows last read by setupProductDetailLocal; it starts at 0 and is kept
     * when the stored page is empty.
     */
    private int mHashcodeLocalProductDetail;
    private ProductDao mProductDetailDao;
    private List<Product> listProductLocalDetail;

    private void setupProductDetailLocal(List<Product> products, String id, String page) {
        // Empty API results are skipped, so a page that comes back empty never deletes the rows
        // already stored for it.
        if (products == null || products.isEmpty()) return;
        new Thread(() -> {
            listProductLocalDetail = mProductDetailDao.getProductsAll(id, page);
            if (listProductLocalDetail != null && !listProductLocalDetail.isEmpty()) {
                mHashcodeLocalProductDetail = HashcodeUtils.getInstance().hashCodeDataHome(listProductLocalDetail);
            }
            int hashcodeApi = HashcodeUtils.getInstance().hashCodeDataHome(products);
            if (mHashcodeLocalProductDetail != hashcodeApi) {
                if (mProductDetailDao != null) {
                    // The page's old rows are deleted before inserting, and each product is tagged
                    // with its page so later reads by id and page find them.
                    mProductDetailDao.deleteAll(id,page);
                    for (Product itemProduct: products) {
                        itemProduct.setPage(page);
                    }
                    mProductDetailDao.insertProducts(products);
                }
            }
        }).start();
    }

    MutableLiveData<List<Product>> getProductDetailLocal(final String id, final String page) {
        MutableLiveData<List<Product>> data = new MutableLiveData<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This runs on a worker thread, so the result is delivered with postValue.
                List<Product> products = mProductDetailDao.getProductsAll(id, page);
                // Only non-empty results are posted; when nothing is stored the LiveData never
                // emits.
                if (products != null && !products.isEmpty()) {
                    if (data.getValue() != null){
                        data.getValue().clear();
                    }
                    data.postValue(products);
                }
            }
        }).start();
        return data;
    }
}
