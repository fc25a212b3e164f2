/*
 * Base class for the app's activities. It inflates the subclass layout, looks up shared toolbar
 * views by id and, if a stored preference allows it, loads an interstitial ad. After that it calls
 * the subclass hooks in order: addControl, then addEvent. It also provides helpers, used by
 * fragments through BaseFragment, that toggle back, no-ads, history and progress views, and it
 * shows a toast when storage permission is denied.
 */
package com.bratatia.miband5_watchface.base;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.bratatia.miband5_watchface.R;
import com.bratatia.miband5_watchface.ultils.Constants;

public abstract class BaseActivity extends AppCompatActivity {
    ImageView imgBack, imgNoAds;
    protected ImageView imgHistory, imgFilter;

    ProgressBar pbProject;
    protected InterstitialAd mInterstitialAd;
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below. A view missing from a
        // subclass layout comes back null, which is why the helper methods null-check.
        setContentView(getLayoutId());

        sharedPreferences = getSharedPreferences("BAOMOI_PREFERENCE_NAME", MODE_PRIVATE);

        imgBack = findViewById(R.id.imgBack);
        pbProject = findViewById(R.id.pbProject);
        imgHistory = findViewById(R.id.imgHistory);
        imgFilter = findViewById(R.id.imgFilter);
        imgNoAds = findViewById(R.id.imgNoAds);


        // Ads are created only when this flag is true, so mInterstitialAd stays null otherwise and
        // getmInterstitialAd can return null.
        if (sharedPreferences.getBoolean("PREFERENCE_IS_SHOW_ADS_INTERSTITIAL", false)){
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getString(R.string.str_ads_interstitial_google_ad_unit_id));
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }


        // addControl runs before addEvent, so subclasses can bind views first and attach listeners
        // afterwards.
        addControl();
        addEvent();


        // Unlike the other shared views, imgBack is used without a null check, so every subclass
        // layout must contain imgBack.
        imgBack.setOnClickListener(view -> onBackPressed());

    }

    protected abstract int getLayoutId();

    protected abstract void addControl();

    protected abstract void addEvent();

    /**
     * With show true, imgBack becomes visible and imgNoAds is set to GONE. With show false,
     * imgBack is set to INVISIBLE and imgNoAds to VISIBLE. Once PREFERENCE_IS_BUY is true,
     * imgNoAds is left as it is.
     */
    public void hideFilter(boolean show) {
        if (imgBack != null) {
            imgBack.setVisibility(show ? View.VISIBLE : View.INVISIBLE);


            if (sharedPreferences.getBoolean("PREFERENCE_IS_BUY", false) == false){
                imgNoAds.setVisibility(show ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * Same visibility rules as hideFilter.
     */
    public void hideMenu(boolean show) {
        if (imgBack != null) {
            imgBack.setVisibility(show ? View.VISIBLE : View.INVISIBLE);


            if (sharedPreferences.getBoolean("PREFERENCE_IS_BUY", false) == false){
                imgNoAds.setVisibility(show ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * History icon and progress bar swap places: with isLoading true, the spinner shows and the
     * history icon is hidden.
     */
    public void updateStatusLoading(boolean isLoading) {
        if (imgHistory != null) imgHistory.setVisibility(isLoading ? View.INVISIBLE : View.VISIBLE);
        if (pbProject != null) pbProject.setVisibility(isLoading ? View.VISIBLE : View.INVISIBLE);
    }

    public void hideHistoryIcon() {
        if (imgHistory != null) imgHistory.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case Constants.REQUEST_CODE_PERMISSION_WRITE_STORAGE: {
                // An empty grantResults array, which happens when the request is interrupted, is
                // treated as a denial.
                if (grantResults.length == 0 ||
                        grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(BaseActivity.this, getString(R.string.mes_request_permission), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    public InterstitialAd getmInterstitialAd() {
        return mInterstitialAd;
    }
}
