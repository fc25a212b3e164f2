/*
 * Reads the values already held by the shared Firebase Remote Config instance and turns them into
 * two outcomes: it stores the banner and interstitial ad flags in shared preferences, and it calls
 * a listener to ask for either an app update or a notification dialog. Nothing happens unless the
 * update-required flag is true. The installed version name, with letters and dashes stripped, is
 * compared as a string with the remote version, and any difference wins over the notification. The
 * Builder gathers a context and listener; its check() builds the checker and runs it in one call.
 */
package com.bratatia.miband5_watchface.ultils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.bratatia.miband5_watchface.model.DialogNotification;

public class ForceUpdateChecker {

    private static final String TAG = ForceUpdateChecker.class.getSimpleName();
    /**
     * Keys looked up in FirebaseRemoteConfig by check(); the update-required key gates every other
     * read.
     */
    public static final String KEY_UPDATE_REQUIRED =
            "force_update_required";
    public static final String KEY_CURRENT_VERSION =
            "force_update_current_version";
    public static final String KEY_UPDATE_URL =
            "force_update_store_url";
    public static final String KEY_IS_SHOW_ADS_BANNER =
            "is_show_ads_banner";
    public static final String KEY_IS_SHOW_ADS_INTERSTITIAL =
            "is_show_ads_interstitial";
    public static final String KEY_IS_SHOW_DIALOG_NOTIFICATION_USERS =
            "is_show_dialog_notification_users";
    public static final String KEY_JSON_DIALOG_NOTIFICATION_USERS =
            "json_dialog_notification_user";
    public static final String KEY_API =
            "key_api";


    /**
     * May be null; check() tests it before each callback, so a checker with no listener still
     * writes the ad flags.
     */
    private OnUpdateNeededListener onUpdateNeededListener;


    private Context context;

    /**
     * At most one of these callbacks fires per check(), because the update branch is tested first.
     */
    public interface OnUpdateNeededListener {
        void onUpdateNeeded(String updateUrl);

        void onShowDialogNotification(DialogNotification dialogNotification);

    }

    public ForceUpdateChecker(Context context, OnUpdateNeededListener onUpdateNeededListener) {
        this.context = context;
        this.onUpdateNeededListener = onUpdateNeededListener;
    }

    /**
     * Starts the fluent form, for example with(ctx).onUpdateNeeded(listener).check().
     */
    public static Builder with(Context context) {
        return new Builder(context);
    }

    public void check() {
        // Only values present in the instance at this moment are used; no fetch or activate
        // happens here.
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        // When this flag is false the method returns without writing preferences or calling the
        // listener.
        if (remoteConfig.getBoolean(KEY_UPDATE_REQUIRED)) {
            String currentVersion = remoteConfig.getString(KEY_CURRENT_VERSION);
            String appVersion = getAppVersion(context);
            String updateUrl = remoteConfig.getString(KEY_UPDATE_URL);
            boolean isShowAdsBanner = remoteConfig.getBoolean(KEY_IS_SHOW_ADS_BANNER);
            boolean isShowAdsInterstitial = remoteConfig.getBoolean(KEY_IS_SHOW_ADS_INTERSTITIAL);
            boolean isShowDialogNotificationUsers = remoteConfig.getBoolean(KEY_IS_SHOW_DIALOG_NOTIFICATION_USERS);
            String jsonDialogNotificationUsers = remoteConfig.getString(KEY_JSON_DIALOG_NOTIFICATION_USERS);
            // The two ad flags are written only on this path; apply() updates the in-memory
            // preferences at once and writes to disk later.
            SharedPreferences sharedPreferences = context.getSharedPreferences("BAOMOI_PREFERENCE_NAME", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("PREFERENCE_IS_SHOW_ADS_BANNER", isShowAdsBanner);
            editor.putBoolean("PREFERENCE_IS_SHOW_ADS_INTERSTITIAL", isShowAdsInterstitial);
            editor.apply();
            // Plain equality, not ordering: a remote version lower than the installed one still
            // reports an update. For example, remote "1.2.3" matches versionName "1.2.3-beta" once
            // getAppVersion strips it.
            if (!TextUtils.equals(currentVersion, appVersion) && onUpdateNeededListener != null) {
                onUpdateNeededListener.onUpdateNeeded(updateUrl);
            } else if (isShowDialogNotificationUsers && onUpdateNeededListener != null && !TextUtils.isEmpty(jsonDialogNotificationUsers)) {
                Gson gson = new Gson();
                DialogNotification dialogNotification = gson.fromJson(jsonDialogNotificationUsers, DialogNotification.class);
                if (dialogNotification != null) {
                    // Only show notifications newer than the last one recorded
                    int preferenceDialogNotification = sharedPreferences.getInt("PREFERENCE_IS_SHOW_DIALOG_NOTIFICATION", 0);
                    // The stored id defaults to 0, so any notification with id 1 or more passes on
                    // first run; check() never writes this key, so the same notification keeps
                    // passing until something else records its id.
                    if (preferenceDialogNotification < dialogNotification.getId()) {
                        onUpdateNeededListener.onShowDialogNotification(dialogNotification);
                    }
                }
            }
        }
    }

    public static class Builder {
        private Context context;
        private OnUpdateNeededListener onUpdateNeededListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder onUpdateNeeded(OnUpdateNeededListener onUpdateNeededListener) {
            this.onUpdateNeededListener = onUpdateNeededListener;
            return this;
        }

        public ForceUpdateChecker build() {
            return new ForceUpdateChecker(context, onUpdateNeededListener);
        }

        /**
         * Builds and runs check() at once, returning the checker so it can be run again later.
         */
        public ForceUpdateChecker check() {
            ForceUpdateChecker forceUpdateChecker = build();
            forceUpdateChecker.check();
            return forceUpdateChecker;
        }
    }

    /**
     * Returns the package versionName with letters and dashes removed, so "2.0.1-rc" becomes
     * "2.0.1"; if the package lookup fails it logs and returns an empty string.
     */
    private String getAppVersion(Context context) {
        String result = "";

        try {
            result = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0)
                    .versionName;
            // Strip letters and dashes so only the numeric version remains
            result = result.replaceAll("[a-zA-Z]|-", "");
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.getMessage());
        }

        return result;
    }
}
