/*
 * Fetches the category list from the Api, mirrors it into CategoriesDao, and serves the stored
 * list when offline. getInstance keeps one instance per process, and its constructor reads the
 * stored list on a background thread and records its hash. getListCategories returns a new
 * LiveData per call, set in the Retrofit callback, while a worker thread compares the response
 * hash with the stored hash and rewrites the table only when they differ. getListCategoriesLocal
 * reads the table on a worker thread and posts the result.
 */
package com.bratatia.miband5_watchface.fragment.categories;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bratatia.miband5_watchface.api.Api;
import com.bratatia.miband5_watchface.api.RetrofitService;
import com.bratatia.miband5_watchface.db.Mi5Db;
import com.bratatia.miband5_watchface.db.dao.CategoriesDao;
import com.bratatia.miband5_watchface.model.Categories;
import com.bratatia.miband5_watchface.ultils.HashcodeUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ListCategoriesRepository {
    private Api mApi;
    private CategoriesDao mCategoriesDao;
    /**
     * Process-wide instance handed out by getInstance.
     */
    private static ListCategoriesRepository listCategoriesRepository;
    private int mHashcodeServer;
    /**
     * Stays 0 while the stored list is empty or not yet read, so any server list whose hash
     * differs from 0 gets written.
     */
    private int mHashcodeLocal;
    private List<Categories> categoriesLocal;

    /**
     * Only the first caller's context is used to build the instance; later contexts are ignored.
     */
    public static ListCategoriesRepository getInstance(Context context) {
        if (listCategoriesRepository == null) {
            listCategoriesRepository = new ListCategoriesRepository(context);
        }
        return listCategoriesRepository;
    }

    public ListCategoriesRepository(Context context) {
        mApi = RetrofitService.createService(Api.class, context);
        Mi5Db db = Mi5Db.getDatabase(context);
        if (db != null) {
            mCategoriesDao = db.categoriesDao();
            if (mCategoriesDao != null) {
                // The stored list is read on a new thread so database access stays off the calling
                // thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        categoriesLocal = mCategoriesDao.getCategoriesAll();
                        if (categoriesLocal != null && !categoriesLocal.isEmpty()) {
                            HashcodeUtils hashcodeUtils = HashcodeUtils.getInstance();
                            mHashcodeLocal = hashcodeUtils.hashCodeDataCategory(categoriesLocal);
                        }
                    }
                }).start();
            }
        }
    }

    public MutableLiveData<List<Categories>> getListCategories() {
        MutableLiveData<List<Categories>> mutableLiveData = new MutableLiveData<>();
        Call<List<Categories>> call = mApi.getCategoriesAll();
        call.enqueue(new Callback<List<Categories>>() {
            @Override
            public void onResponse(Call<List<Categories>> call, final Response<List<Categories>> response) {
                if (response.isSuccessful()) {
                    final List<Categories> list = response.body();
                    // The hash comparison and table rewrite run on their own thread while the
                    // LiveData is set just below, so observers can receive the list before it is
                    // stored.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (list != null && !list.isEmpty()) {
                                HashcodeUtils hashcodeUtils = HashcodeUtils.getInstance();
                                mHashcodeServer = hashcodeUtils.hashCodeDataCategory(list);
                                // Equal hashes mean the stored list already matches and the table
                                // is left alone; otherwise it is emptied and refilled with the
                                // response.
                                if (mHashcodeLocal != mHashcodeServer) {
                                    if (mCategoriesDao != null) {
                                        try {
                                            mCategoriesDao.deleteAll();
                                            mCategoriesDao.insertCategories(list);
                                        } catch (Exception ex) {
                                            // A failing delete or insert is only logged and does
                                            // not affect the value given to observers.
                                            Log.e("###", ex.toString());
                                        }
                                    }
                                }
                            }
                        }
                    }).start();
                    // The body is passed on as is, so an empty or null body reaches observers
                    // unchanged.
                    mutableLiveData.setValue(response.body());
                } else {
                    // let observers finish loading on an error response
                    mutableLiveData.setValue(null);
                }
            }

            @Override
            public void onFailure(Call<List<Categories>> call, Throwable t) {
                // A network failure is reported as null, which observers treat as a finished load
                // without data.
                mutableLiveData.setValue(null);
            }
        });
        return mutableLiveData;
    }

    //get data local
    LiveData<List<Categories>> getListCategoriesLocal() {
        MutableLiveData<List<Categories>> mutableLiveData = new MutableLiveData<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Also refreshes categoriesLocal, and the result is posted even when empty so
                // observers can react to missing data.
                categoriesLocal = mCategoriesDao.getCategoriesAll();
                // posted even when empty so observers can report the missing data
                mutableLiveData.postValue(categoriesLocal);
            }
        }).start();

        return mutableLiveData;
    }
}
