/*
 * Gathers shared constants: package ids, bundle and preference keys, a store URL, an ad border
 * size and tab names.
 */
package com.bratatia.miband5_watchface.ultils;

public class Constants {
    public static final String MIFIT_NAME = "Mi fit";
    public static final String NOTIFI_NAME = "Notify for mi band";
    /**
     * Package ids of two other apps; NAME_PACKAGE has the same value as
     * DownloadUtils.KEY_PACKAGE_MI_APP.
     */
    public static final String NAME_PACKAGE = "com.xiaomi.hm.health";
    public static final String NAME_PACKAGE_NOTIFI_FOR_MI = "com.mc.miband1";
    /**
     * Android passes this same request code, 0, back with the permission result.
     */
    public static final int REQUEST_CODE_PERMISSION_WRITE_STORAGE = 0;

    public static final String KEY_BUNDLE = "key_bundle";
    public static final String BUNDLE_TAB_LAYOUT = "BUNDLE_TAB_LAYOUT";
    public static final String BUNDLE_ID_CATEGORY = "BUNDLE_ID_CATEGORY";
    public static final String BUNDLE_IS_SPLASH_ACTIVITY = "BUNDLE_IS_SPLASH_ACTIVITY";
    public static final String BUNDLE_TOTAL_ITEM = "BUNDLE_TOTAL_ITEM";

    public static final String URL_GG_PLAY = "https://play.google.com/store/apps/details?id=com.bratatia.miband5_watchface";

    public static final String APP_PREFERENCE_NAME = "BAOMOI_PREFERENCE_NAME";

    public static final String PREFERENCE_SIZE_DOWNLOAD = "PREFERENCE_SIZE_DOWNLOAD";
    public static final String PREFERENCE_IS_OPEN_APP = "PREFERENCE_IS_OPEN_APP";
    public static final String PREFERENCE_IS_SHOW_ADS_BANNER = "PREFERENCE_IS_SHOW_ADS_BANNER";
    public static final String PREFERENCE_IS_SHOW_ADS_INTERSTITIAL = "PREFERENCE_IS_SHOW_ADS_INTERSTITIAL";
    public static final String PREFERENCE_SIZE_ABMOB = "PREFERENCE_SIZE_ABMOB";
    public static final String PREFERENCE_IS_SHOW_DIALOG_NOTIFICATION = "PREFERENCE_IS_SHOW_DIALOG_NOTIFICATION";
    public static final String PREFERENCE_OPEN_THE_APP_FOR_THE_FIRST_TIME = "PREFERENCE_OPEN_THE_APP_FOR_THE_FIRST_TIME";
    public static final String PREFERENCE_IS_BUY = "PREFERENCE_IS_BUY";

    public static final int SIZE_BORDER_ADMOB = 20;

    /**
     * These strings equal the names of the ETabLayout constants, so ETabLayout.HOME.name() gives
     * "HOME", and likewise for the other two.
     */
    public static final String TAB_HOME = "HOME";
    public static final String TAB_TRENDING = "TRENDING";
    public static final String TAB_CATEGORY = "CATEGORY";
}
