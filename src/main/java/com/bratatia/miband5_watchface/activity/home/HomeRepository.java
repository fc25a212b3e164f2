/*
 * Loads filter tags (languages and properties) from a Retrofit API and mirrors them into the local
 * database through TagDao. When the shared instance is first built, it starts a background thread
 * that reads the stored tables and hashes them. Each getTagApi call then hashes the server copy on
 * another thread and rewrites both tables only when the two hashes differ. Callers get a new
 * LiveData on every call, set to the response body on success or to null on an HTTP error or a
 * network failure.
 */
package com.bratatia.miband5_watchface.activity.home;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.bratatia.miband5_watchface.api.Api;
import com.bratatia.miband5_watchface.api.RetrofitService;
import com.bratatia.miband5_watchface.db.Mi5Db;
import com.bratatia.miband5_watchface.db.dao.TagDao;
import com.bratatia.miband5_watchface.db.table.LangTable;
import com.bratatia.miband5_watchface.db.table.PropertyTable;
import com.bratatia.miband5_watchface.model.Tags;
import com.bratatia.miband5_watchface.ultils.HashcodeUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeRepository {
    private Api mApi;
    private TagDao mTagDao;
    /**
     * The single shared instance returned by getInstance; it stays null until the first call.
     */
    private static HomeRepository homeRepository;
    private List<LangTable> langTablesLocal;
    private List<PropertyTable> propertyTablesLocal;
    /**
     * Hash of the stored tags. It stays 0 when either stored table is empty or the loading thread
     * has not finished yet, so any server hash other than 0 then causes a rewrite.
     */
    private int mHashCodeLocal;
    private int mHashCodeServer;
    public HomeRepository(Context context) {
        mApi = RetrofitService.createService(Api.class,context);
        Mi5Db mi5Db = Mi5Db.getDatabase(context);
        if (mi5Db != null) {
            mTagDao = mi5Db.tagDao();
            if (mTagDao != null) {
                // The database reads run off the calling thread, and their results are written to
                // the fields when run completes.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        langTablesLocal = mTagDao.getLangAll();
                        propertyTablesLocal = mTagDao.getPropertyAll();
                        // A hash is taken only when both tables hold rows; otherwise
                        // mHashCodeLocal keeps its previous value.
                        if(langTablesLocal != null && !langTablesLocal.isEmpty() &&
                                propertyTablesLocal != null && !propertyTablesLocal.isEmpty()){
                            Tags tags = new Tags();
                            tags.setArrLang(langTablesLocal);
                            tags.setArrProperty(propertyTablesLocal);
                            mHashCodeLocal = HashcodeUtils.getInstance().hashCodeDataTag(tags);

                        }
                    }
                }).start();
            }
        }


    }
    /**
     * Creates the repository on the first call using that call's context; later calls return the
     * same object and ignore their context argument.
     */
    public static HomeRepository getInstance(Context context){
        if(homeRepository == null){
            homeRepository = new HomeRepository(context);
        }
        return homeRepository;
    }
    /**
     * Starts one asynchronous request per call and returns its LiveData at once, before any value
     * is set; observers see a value only when the callback runs.
     */
    public MutableLiveData<Tags.Response> getTagApi(){
        MutableLiveData<Tags.Response> mutableLiveDataTags = new MutableLiveData<>();
        mApi.getFilterTag().enqueue(new Callback<Tags.Response>() {
            @Override
            public void onResponse(Call<Tags.Response> call, Response<Tags.Response> response) {
                if(response.isSuccessful()){
                    final Tags tags = response.body().getTags();
                    // Hashing and the database rewrite run on a new thread, so the LiveData below
                    // receives the server data without waiting for the local copy to be updated.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            mHashCodeServer = HashcodeUtils.getInstance().hashCodeDataTag(tags);
                            // Skips writing when the server data hashes to the same value as the
                            // stored copy, or when no DAO was obtained.
                            if(mHashCodeLocal != mHashCodeServer && mTagDao != null) {
                                try {
                                    // Each table is cleared before its new rows go in. An
                                    // exception at any step stops the steps after it and is only
                                    // logged, so the languages may already be replaced while the
                                    // properties are not.
                                    mTagDao.deleteAllLang();
                                    mTagDao.insertLang(tags.getArrLang());
                                    mTagDao.deleteAllProperty();
                                    mTagDao.insertProperty(tags.getArrProperty());
                                }catch (Exception e){
                                    Log.e("INSERT_TAGS_FAIL",e.toString());
                                }
                            }
                        }
                    }).start();
                    mutableLiveDataTags.setValue(response.body());
                }else {
                    // Non-successful responses and transport failures both reach observers as
                    // null, so a null value does not tell the two apart.
                    mutableLiveDataTags.setValue(null);
                }
            }

            @Override
            public void onFailure(Call<Tags.Response> call, Throwable t) {
                mutableLiveDataTags.setValue(null);
            }
        });
        return mutableLiveDataTags;
    }
}
