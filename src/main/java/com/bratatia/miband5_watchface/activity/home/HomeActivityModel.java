/*
 * Gives the home screen a LiveData of tag data. Each request is forwarded to the shared
 * HomeRepository, which this class fetches once with the Application context when the view model
 * is built.
 */
package com.bratatia.miband5_watchface.activity.home;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.bratatia.miband5_watchface.model.Tags;

public class HomeActivityModel extends AndroidViewModel {
    private final HomeRepository homeRepository;
    public HomeActivityModel(@NonNull Application application) {
        super(application);
        homeRepository = HomeRepository.getInstance(application);

    }
    public LiveData<Tags.Response> getTags(){
        return homeRepository.getTagApi();
    }
}
