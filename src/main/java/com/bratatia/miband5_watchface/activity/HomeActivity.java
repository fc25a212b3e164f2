/*
 * Hosts the app's home screen: a content area that swaps between home, filter and history
 * fragments, a filter dialog, an adaptive AdMob banner and a one-item "no_ads" in-app purchase. In
 * addControl, Play Billing setup starts first, and the banner decision waits on what billing
 * finds. A completed or restored purchase stores PREFERENCE_IS_BUY true and hides the no-ads
 * button. Otherwise the SKU details are kept for the purchase flow, the flag is cleared and the
 * banner is loaded again. The filter dialog shares the tag adapters and the selection fields with
 * the search step, which builds a ';'-joined parameter for FilterFragment.
 */
package com.bratatia.miband5_watchface.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.bratatia.miband5_watchface.R;
import com.bratatia.miband5_watchface.activity.home.HomeActivityModel;
import com.bratatia.miband5_watchface.adapter.AdapterFilterDialog;
import com.bratatia.miband5_watchface.base.BaseActivity;
import com.bratatia.miband5_watchface.db.table.LangTable;
import com.bratatia.miband5_watchface.db.table.PropertyTable;
import com.bratatia.miband5_watchface.fragment.HomeFragment;
import com.bratatia.miband5_watchface.fragment.filter.FilterFragment;
import com.bratatia.miband5_watchface.fragment.history.HistoryFragment;
import com.bratatia.miband5_watchface.model.DialogNotification;
import com.bratatia.miband5_watchface.model.Tags;
import com.bratatia.miband5_watchface.ultils.CommonUtils;
import com.bratatia.miband5_watchface.ultils.ForceUpdateChecker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class HomeActivity extends BaseActivity implements View.OnClickListener , ForceUpdateChecker.OnUpdateNeededListener , PurchasesUpdatedListener {
    ImageView imgFilter , imgNoAds;
    TextView tvGuide , tvTitleRate , tvVersion;
    FrameLayout adContainerView;

    /**
     * Latest tags from the view model; stays null until the first non-null response arrives, and
     * the clear-all handler checks for that.
     */
    Tags tags;
    SharedPreferences sharedPreferences;

    /**
     * Time of the last accepted click, from elapsedRealtime, so changes to the wall clock cannot
     * break the one-second debounce in onClick.
     */
    private long mLastClickItem = 0;
    HomeActivityModel homeActivityModel;
    AdapterFilterDialog adapterLang , adapterProperty;
    FilterFragment filterFragment;
    HistoryFragment historyFragment;
    /**
     * Only one language can be chosen: a tick replaces this value and an untick sets it to null,
     * whichever language was unticked.
     */
    LangTable langTableSelected;
    /**
     * Properties can be chosen together; entries are added on tick and removed by id on untick.
     */
    ArrayList<PropertyTable> arrPropertySelected;
    private BillingClient billingClient;
    /**
     * Filled only when no owned purchase was found; its first entry is what the no-ads button
     * buys.
     */
    private List<SkuDetails> skuDetailsList;

    AdView adView;
    /**
     * Set only when the user starts the billing flow here, so the thank-you dialog appears for a
     * fresh purchase and not when an old one is restored at startup.
     */
    boolean isSelectedBuy = false;

    @Override
    protected void addControl() {
        // Billing starts before sharedPreferences is assigned below; its callbacks arrive
        // asynchronously, and updateNoads checks for null preferences.
        setupBillingClient();

        arrPropertySelected = new ArrayList<>();
        // The view model must exist before setupUiFilter, which observes its tags.
        homeActivityModel = new ViewModelProvider(this).get(HomeActivityModel.class);
        setupUiFilter();

        tvGuide = findViewById(R.id.tvGuide);
        tvTitleRate = findViewById(R.id.tvTitleRate);
        adContainerView = findViewById(R.id.layout_banner);
        tvVersion = findViewById(R.id.tvVersion);
        imgFilter = findViewById(R.id.imgFilter);
        imgNoAds = findViewById(R.id.imgNoAds);
        sharedPreferences = getSharedPreferences("BAOMOI_PREFERENCE_NAME", Context.MODE_PRIVATE);
        ForceUpdateChecker.with(this).onUpdateNeeded(this).check();

        replaceFragment(new HomeFragment());

        // getAppVersion returns an empty string when the package lookup fails; the layout's own
        // text is then left in place.
        if (!TextUtils.isEmpty(getAppVersion(getApplicationContext()))){
            tvVersion.setText(getAppVersion(getApplicationContext()));
        }

        addAdMob();
    }

    private void setupUiFilter(){
        // Each non-null response builds new language and property adapters. A dialog opened
        // afterwards picks them up, and their items keep their ticked state between openings of
        // the dialog.
        homeActivityModel.getTags().observe(this, new Observer<Tags.Response>() {
            @Override
            public void onChanged(Tags.Response response) {
                if (response != null){
                    tags = response.getTags();

                    adapterLang = new AdapterFilterDialog(getApplicationContext() , AdapterFilterDialog.KEY_VIEW.VIEW_LANG);
                    adapterLang.setItems(tags.getArrLang());
                    adapterLang.notifyDataSetChanged();

                    adapterProperty = new AdapterFilterDialog(getApplicationContext() , AdapterFilterDialog.KEY_VIEW.VIEW_PROPERTY);
                    adapterProperty.setItems(tags.getArrProperty());
                    adapterProperty.notifyDataSetChanged();
                }
            }
        });
    }

    private void addAdMob(){
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });

        // Posting defers loadBanner until the container has been laid out, so getAdSize can read
        // its real width instead of 0.
        adContainerView.post(new Runnable() {
            @Override
            public void run() {
                loadBanner();
            }
        });
    }

    /**
     * Can run twice: once from addControl and again after billing finds no purchase. Each run
     * removes any earlier banner view from the container before adding a new one.
     */
    private void loadBanner() {
        // The banner appears only when PREFERENCE_IS_SHOW_ADS_BANNER is true and no purchase is
        // recorded; the no-ads button is shown only in that case too.
        if (sharedPreferences.getBoolean("PREFERENCE_IS_SHOW_ADS_BANNER", false) == false){
            return;
        }

        if (sharedPreferences.getBoolean("PREFERENCE_IS_BUY" , false) == true){
            return;
        }

        if (imgNoAds != null){
            imgNoAds.setVisibility(View.VISIBLE);
        }

        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.str_ads_banner));

        adContainerView.removeAllViews();
        adContainerView.addView(adView);

        AdSize adSize = getAdSize();

        if (adContainerView != null){
            adContainerView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)adContainerView.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // The container is sized to the banner's height now, so the layout does not jump when
            // the ad arrives.
            lp.height = adSize.getHeightInPixels(getApplicationContext());
        }

        adView.setAdSize(adSize);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Stores the banner height in pixels so other code can read how much space the ad takes.
        editor.putInt("PREFERENCE_SIZE_ABMOB" , adSize.getHeightInPixels(getApplicationContext()));
        editor.apply();

        AdRequest adRequest = new AdRequest.Builder().build();

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);

                // A failed load hides the whole container, giving its space back to the content.
                if (adContainerView != null) {
                    adContainerView.setVisibility(View.GONE);
                }
            }
        });

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    /**
     * Converts the available width to dp for an adaptive banner. Example: a 1080 px wide container
     * at density 2.625 gives (int)(1080 / 2.625) = 411 dp. A width of 0 means the container has
     * not been measured, so the full screen width is used instead.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adContainerView.getWidth();

        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationBannerAdSizeWithWidth(this, adWidth);
    }


    @Override
    protected void addEvent() {
        tvGuide.setOnClickListener(this);
        tvTitleRate.setOnClickListener(this);
        imgFilter.setOnClickListener(this);
        imgNoAds.setOnClickListener(this);

        // imgHistory is not looked up in this class; it is only wired when it is non-null.
        if (imgHistory != null){
            imgHistory.setOnClickListener(this);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    /**
     * Replaces without adding to the back stack, so the first fragment is the root that
     * onBackPressed sees as an empty stack.
     */
    protected void replaceFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.activity_main_content_fragment, fragment)
                .commit();
    }

    @Override
    public void onUpdateNeeded(String updateUrl) {
       CommonUtils.showDiaLogUpdateVersion(this);
    }

    @Override
    public void onShowDialogNotification(DialogNotification dialogNotification) {
        CommonUtils.showDiaLogNotification(this , dialogNotification);
    }

    /**
     * Strips every letter and hyphen from versionName; for example "1.4.2-beta" becomes "1.4.2".
     * Returns "" if the package info cannot be found.
     */
    private String getAppVersion(Context context) {
        String result = "";

        try {
            result = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0)
                    .versionName;

            result = result.replaceAll("[a-zA-Z]|-", "");
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("GET VERSION" , Objects.requireNonNull(e.getMessage()));
        }

        return result;
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }

        // The billing connection is closed only when the client reports it is ready.
        if (billingClient != null && billingClient.isReady()){
            billingClient.endConnection();
        }

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Pops a filter or history screen if one is stacked; at the root, back opens the rating
        // dialog instead of leaving straight away.
        if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
            super.onBackPressed();
        }else {
            CommonUtils.showDiaLogRating(this , true);
        }
    }

    /**
     * Needs a connection; without one, the internet dialog is shown and nothing else happens. Each
     * call sets new listeners on the shared adapters that write into the activity's selection
     * fields, and it inflates a new dialog.
     */
    public void showDialogFilter(){
        if (!CommonUtils.checkConnectInternet(getApplicationContext())){
            CommonUtils.showDiaLogInternet(this , false);
            return;
        }

        View popupView = getLayoutInflater().inflate(R.layout.dialog_filter, null);
        RecyclerView rvLang = popupView.findViewById(R.id.rvLang);
        RecyclerView rvProvider = popupView.findViewById(R.id.rvProvider);
        Button btnSearch = popupView.findViewById(R.id.btnSearch);
        Button btnClearAll = popupView.findViewById(R.id.btnClearAll);

        final Dialog dialog = new Dialog(this);
        dialog.setContentView(popupView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        GridLayoutManager glmLang = new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false);
        GridLayoutManager glmProvider = new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false);

        rvLang.setLayoutManager(glmLang);
        rvLang.setNestedScrollingEnabled(false);

        rvProvider.setLayoutManager(glmProvider);
        rvProvider.setNestedScrollingEnabled(false);

        // The adapters stay null until tags have loaded; the lists are then left empty.
        if (adapterLang != null){
            adapterLang.setListener(new AdapterFilterDialog.CallbackListener() {
                @Override
                public void updateStatusLang(LangTable langTable, boolean isSelected) {
                    if (isSelected){
                        langTableSelected = langTable;
                    }else {
                        langTableSelected = null;
                    }
                }

                @Override
                public void updateStatusProperty(PropertyTable dataCollection, boolean isSelected) {

                }
            });
            rvLang.setAdapter(adapterLang);
        }

        if (adapterProperty != null){
            adapterProperty.setListener(new AdapterFilterDialog.CallbackListener() {
                @Override
                public void updateStatusLang(LangTable langTable, boolean isSelected) {

                }

                @Override
                public void updateStatusProperty(PropertyTable propertyTable, boolean isSelected) {
                    if (propertyTable == null){
                        return;
                    }

                    // An untick removes the first stored entry with the same id. A tick appends
                    // without checking, so the adapter decides whether an already-ticked item can
                    // be added again.
                    if (!isSelected){
                        int size = arrPropertySelected.size();
                        PropertyTable tempProperty;
                        for (int i = 0; i < size; i++){
                            tempProperty = arrPropertySelected.get(i);
                            if (propertyTable.getId() == tempProperty.getId()){
                                arrPropertySelected.remove(i);
                                break;
                            }
                        }

                    }else {
                        arrPropertySelected.add(propertyTable);
                    }
                }
            });
            rvProvider.setAdapter(adapterProperty);
        }

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()){
                    case R.id.btnClearAll:
                        langTableSelected = null;
                        arrPropertySelected.clear();
                        // Before the tags have loaded there is nothing ticked to clear.
                        if (tags == null) break;

                        for (LangTable i : tags.getArrLang()) {
                            if (i.isSelected()){
                                i.setSelected(false);
                            }
                        }

                        for (PropertyTable i : tags.getArrProperty()) {
                            if (i.isSelected()){
                                i.setSelected(false);
                            }
                        }

                        adapterLang.notifyDataSetChanged();
                        adapterProperty.notifyDataSetChanged();
                        break;
                    case R.id.btnSearch:
                        // Joins the language and then each property with ';' and trims the
                        // trailing one. Example: language "English" with properties "Sport" and
                        // "Digital" gives "English;Sport;Digital;", which becomes
                        // "English;Sport;Digital".
                        String param = "";
                        if (langTableSelected != null){
                            param += langTableSelected.getName() + ";";
                        }

                        if (arrPropertySelected != null && arrPropertySelected.size() > 0){
                            for (PropertyTable i : arrPropertySelected) {
                                param += i.getName() + ";";
                            }
                        }

                        // With nothing selected, a toast is shown and the dialog stays open.
                        if (TextUtils.isEmpty(param)){
                            Toast.makeText(HomeActivity.this, getString(R.string.no_param_search), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        param = param.substring(0 , param.length() - 1);

                        hideMenu(true);
                        hideHistoryIcon();
                        // If the tagged filter screen is still in the manager and the field is
                        // set, only its parameter is updated. Otherwise a new FilterFragment is
                        // pushed onto the back stack under the "Filter" tag.
                        Fragment fragment = getSupportFragmentManager().findFragmentByTag("Filter");

                        if (filterFragment != null && fragment instanceof FilterFragment){
                            filterFragment.updateParam(param);
                        }else {
                            filterFragment = FilterFragment.newInstance(param);
                            getSupportFragmentManager().beginTransaction()
                                    .addToBackStack(null).replace(R.id.activity_main_content_fragment, filterFragment , "Filter")
                                    .commit();
                        }


                        dialog.dismiss();
                        break;
                }
            }
        };
        btnClearAll.setOnClickListener(onClickListener);
        btnSearch.setOnClickListener(onClickListener);

        // The dialog is half the screen width on tablets and 70% elsewhere; for example, 1080 px
        // gives 540 px or 756 px.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        float px = displayMetrics.widthPixels;

        int widthMax;

        if (CommonUtils.isTablet(this)){
            widthMax = (int) (px * 0.5f);
        }else {
            widthMax = (int) (px * 0.7f);
        }

        dialog.getWindow().setLayout(widthMax, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Ignore clicks within one second of the previous one
        if (SystemClock.elapsedRealtime() - mLastClickItem < 1000L) {
            return;
        }

        mLastClickItem = SystemClock.elapsedRealtime();
        switch (v.getId()){
            case R.id.tvGuide:
                startActivity(new Intent(this , GuideActivity.class));
                break;

            case R.id.tvTitleRate:
                CommonUtils.showDiaLogRating(this , false);
                break;

            case R.id.imgFilter:
                showDialogFilter();
                break;

            // One HistoryFragment instance is kept and pushed onto the back stack each time it is
            // opened.
            case R.id.imgHistory:
                hideMenu(true);
                hideHistoryIcon();
                if (historyFragment == null){
                    historyFragment = new HistoryFragment();
                }
                getSupportFragmentManager().beginTransaction()
                        .addToBackStack(null).replace(R.id.activity_main_content_fragment, historyFragment)
                        .commit();
                break;

            case R.id.imgNoAds:
                // Nothing happens unless billing is connected and the SKU details have arrived;
                // only the first SKU returned is offered.
                if (billingClient.isReady()){

                    if (skuDetailsList!= null && skuDetailsList.size() > 0){
                        BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
                        BillingFlowParams billingFlowParams =  builder.setSkuDetails(skuDetailsList.get(0)).build();
                        billingClient.launchBillingFlow(this , billingFlowParams);
                        isSelectedBuy = true;
                    }

                }
                break;
        }
    }

    private void setupBillingClient(){
        billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // On a successful connection, the first INAPP purchase is checked. If it is in the
                // PURCHASED state, it is acknowledged if needed and the no-ads flag is set.
                // Otherwise the "no_ads" details are fetched, the flag is cleared and the banner
                // is tried again, since loadBanner skips when the flag is true.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
                    List<Purchase> purchases = billingClient.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList();

                    if (purchases != null && purchases.size() > 0
                            && purchases.get(0).getPurchaseState() == Purchase.PurchaseState.PURCHASED){
                        handleConfirmPurchased(purchases, false);
                        updateNoads(true);
                    }else {
                        SkuDetailsParams skuDetailsParams = SkuDetailsParams.newBuilder()
                                .setSkusList(Collections.singletonList("no_ads"))
                                .setType(BillingClient.SkuType.INAPP)
                                .build();
                        billingClient.querySkuDetailsAsync(skuDetailsParams, new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                                // Response code 0 is BillingResponseCode.OK; the list is kept in
                                // place so the field's reference does not change.
                                if (billingResult.getResponseCode() == 0 && list != null){
                                    if (skuDetailsList == null){
                                        skuDetailsList = new ArrayList<>();
                                    }

                                    skuDetailsList.clear();
                                    skuDetailsList.addAll(list);
                                    updateNoads(false);
                                    addAdMob();
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        // Only successful updates are handled; cancellations and errors leave the flag and button
        // as they are.
        if (billingResult.getResponseCode() == 0){
            handleConfirmPurchased(list , true);
        }
    }

    /**
     * Looks only at the first purchase. It acknowledges when that purchase is PURCHASED and not
     * yet acknowledged, and does nothing in any other case. The flag is set in the acknowledge
     * callback only for live purchases (isShowDialog true); the startup path sets it itself.
     */
    private void handleConfirmPurchased(List<Purchase> purchases , boolean isShowDialog){
        if (purchases != null && purchases.size() > 0
                && purchases.get(0).getPurchaseState() == Purchase.PurchaseState.PURCHASED
                && !purchases.get(0).isAcknowledged()){
            AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchases.get(0).getPurchaseToken()).build();
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                    if (isShowDialog)
                        updateNoads(true);
                }
            });
        }
    }


    /**
     * Persists the purchase state that loadBanner reads. Hiding the button and thanking the user
     * happen only for a purchase; the thank-you also requires that the user started the flow here.
     */
    private void updateNoads(boolean isBuy){
        if (sharedPreferences != null){
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("PREFERENCE_IS_BUY" , isBuy);
            editor.apply();

            if (isBuy){
                if (imgNoAds != null){
                    imgNoAds.setVisibility(View.GONE);

                    if (isSelectedBuy){
                        CommonUtils.showDialogThankYouBuyApp(this);
                    }
                }
            }
        }
    }
}
