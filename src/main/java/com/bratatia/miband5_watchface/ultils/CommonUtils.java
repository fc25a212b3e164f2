/*
 * Static helpers for an Android app that downloads products: dialogs, store, browser, share and
 * email intents, permission and network checks, text styling and string cleanup. The main flow
 * starts in showDialogOpenBrowse with a Product. It first requires a companion app chosen by
 * Android version. Its two-stage Yes button then records the download in the database, may show an
 * interstitial paced by counters in SharedPreferences, downloads through DownloadUtils, and after
 * success launches the companion app. Three notice dialogs reuse one static Dialog per activity.
 * Input strings are screened with isStringDataValid, and caught exceptions go to showLogDebug,
 * whose body is empty.
 */
package com.bratatia.miband5_watchface.ultils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.tabs.TabLayout;
import com.bratatia.miband5_watchface.MyApplication;
import com.bratatia.miband5_watchface.R;
import com.bratatia.miband5_watchface.activity.GuideActivity;
import com.bratatia.miband5_watchface.db.Mi5Db;
import com.bratatia.miband5_watchface.db.dao.DownloadDao;
import com.bratatia.miband5_watchface.interfaces.IResultListener;
import com.bratatia.miband5_watchface.model.DialogNotification;
import com.bratatia.miband5_watchface.model.Product;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Every member is static, and the class keeps no state apart from the shared dialog field. Several
 * helpers that take no context use the application instance from MyApplication.getInstance().
 */
public class CommonUtils {

    /**
     * Returns a value between aStart and aEnd inclusive by multiplying the range size by a double
     * in [0,1) and truncating. For aStart 3 and aEnd 5 the range is 3, the fraction is 0, 1 or 2,
     * and the result is 3, 4 or 5.
     */
    public static int getRandomInteger(int aStart, int aEnd) {
        try {
            // The subtraction is done in long so extreme bounds do not overflow: from
            // Integer.MIN_VALUE to Integer.MAX_VALUE the range is 4294967296, which fits in a long
            // but not in an int.
            long range = (long) aEnd - (long) aStart + 1;
            // compute a fraction of the range, 0 <= frac < range
            long fraction = (long) (range * new Random().nextDouble());
            // Adding aStart shifts the offset into the requested interval. If aStart exceeds aEnd
            // the range is zero or negative and the result lands at or below aStart; for 5 and 2
            // it is 4 or 5.
            return (int) (fraction + aStart);
        } catch (Exception e) {
            // On any exception the result is 0.
            showLogDebug("getRandomInteger " + e.getMessage());
            return 0;
        }
    }

    /**
     * Null, empty and whitespace-only inputs all become the empty string. Any other input is
     * returned unchanged, including its surrounding spaces, so "  a " stays "  a ".
     */
    public static String getStringData(String string) {
        return isStringDataValid(string) ? string : "";
    }

    /**
     * Hides the keyboard attached to whichever view currently has focus. Without a focused view
     * there is no window token to pass, so the method returns early.
     */
    public static void hideSoftKeyboard(Activity activity) {
        if (activity == null || activity.getCurrentFocus() == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        // The input method service is looked up on the application context, so only the focused
        // view ties this call to the activity.
        InputMethodManager imm = (InputMethodManager) MyApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Mirror of hideSoftKeyboard. It only acts when the activity already has a focused view,
     * because showSoftInput needs the view that will receive the typed text.
     */
    public static void showSoftKeyboard(Activity activity) {
        if (activity == null || activity.getCurrentFocus() == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) MyApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT marks the request as not user-initiated, so the system may decline to
            // show the keyboard.
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Opens a chooser limited to apps handling the mailto scheme, pre-filling recipient, subject
     * and body; getStringData turns blank or null values into empty strings. A nonzero code starts
     * the chooser for a result delivered to the activity with that code, while 0 starts it without
     * expecting one.
     */
    public static void openEmailClient(Activity activity, String title, int code, String emailUser, String subject, String message) {
        try {
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto", getStringData(emailUser), null));
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, CommonUtils.getStringData(subject));
            emailIntent.putExtra(Intent.EXTRA_TEXT, CommonUtils.getStringData(message));
            // A blank title falls back to the fixed English chooser prompt.
            Intent chooser = Intent.createChooser(emailIntent, isStringDataValid(title) ? title : "Choose an Email client");
            if (code != 0) {
                activity.startActivityForResult(chooser, code);
            } else {
                activity.startActivity(chooser);
            }
        } catch (Exception e) {
            // Any failure, such as a null activity, ends here without reaching the user, since
            // showLogDebug does nothing.
            showLogDebug("openEmailClient " + e.getMessage());
        }
    }

    /**
     * Builds an email footer. Several line breaks and a dashed divider push the signature below
     * the space left for the user's text. After the signature come the device model with its
     * manufacturer and the Android release. A null signature is concatenated as the text "null" by
     * Java string concatenation.
     */
    public static String generateSignature(String signature) {
        try {
            signature = " \n \n \n \n \n \n \n \n\n -------------------- \n" + signature;
            signature += (" Android Device: " + Build.MODEL + " (" + Build.MANUFACTURER + ")\n");
            signature += (" Android Version: " + Build.VERSION.RELEASE + "\n");
            // The app name and version are joined with no space between them, and no newline
            // follows, so the result ends with the version text.
            signature += MyApplication.getInstance().getString(R.string.app_name) + getVersionApp();
            return signature;
        } catch (Exception e) {
            showLogDebug("generateSignature " + e.getMessage());
            return "";
        }
    }

    /**
     * Returns a fixed literal that is not read from the installed package, so it stays the same
     * whatever build is running.
     */
    private static String getVersionApp() {
        return "1.0.16(19)";
    }

    /**
     * Shares plain text through the system chooser. Nothing happens when the activity is null or
     * the message is blank, but a null or blank subject is passed through as given.
     */
    public static void openShareIntent(Activity activity, String subject, String message) {
        if (activity == null || !isStringDataValid(message)) {
            return;
        }
        Intent emailIntent = new Intent();
        emailIntent.setAction(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, message);
        emailIntent.setType("text/plain");
        List<ResolveInfo> resInfolist = MyApplication.getInstance().getPackageManager().queryIntentActivities(emailIntent, 0);
        List<String> packName = new ArrayList<>();
        for (ResolveInfo resolveInfo : resInfolist) {
            packName.add(resolveInfo.activityInfo.packageName);
        }
        activity.startActivity(Intent.createChooser(emailIntent, "Share with:"));
    }

    /**
     * Posts the toast to the main looper so it can be called from any thread, and drops blank
     * messages. It uses the application context, so showing it does not depend on any activity
     * being alive.
     */
    public static void showToast(String message) {
        if (isStringDataValid(message)) {
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(MyApplication.getInstance(), message, Toast.LENGTH_LONG).show());
        }
    }

    /**
     * Central blankness test used by most helpers here: null, empty and whitespace-only strings
     * are invalid. For example, " " fails and " a " passes.
     */
    public static boolean isStringDataValid(String data) {
        return (data != null) && !data.trim().isEmpty();
    }

    /**
     * Opens the store listing for packageName through the market scheme, which an installed store
     * app handles. If no app claims that scheme, ActivityNotFoundException triggers the fallback
     * to the store's web page in a browser.
     */
    public static void openStoreGoogleViewPackage(Activity activity, String packageName) {
        if (activity == null) return;
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) { // if market not found open browser
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Convenience overload that opens this app's own listing, using the application's package
     * name.
     */
    public static void openStoreGoogleViewPackage(Activity activity) {
        if (activity == null) {
            return;
        }
        openStoreGoogleViewPackage(activity, MyApplication.getInstance().getPackageName());
    }

    /**
     * Probes the package manager for the name. NameNotFoundException is the normal signal for an
     * absent package, so it maps to false instead of propagating. This overload uses the
     * application context's manager; the overload below takes one from the caller.
     */
    public static boolean isPackageInstalled(String packageName) {
        try {
            MyApplication.getInstance().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Same store-then-web fallback as openStoreGoogleViewPackage, but for a developer page
     * identified by devId.
     */
    public static void openDevIdGoogleStore(Activity activity, String devId) {
        if (activity == null) return;
        Uri uri = Uri.parse("market://dev?id=" + devId);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) { // if market not found open browser
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/dev?id=" + devId)));
        }
    }

    /**
     * Shows the detail dialog for one product and drives its two-stage Yes button. The first
     * successful tap downloads the product; once the download succeeds, the next tap hands off to
     * a companion app. Before building anything it requires that companion app for the running OS
     * version. If the app is absent, the install prompt is shown instead and this dialog never
     * appears.
     */
    public static void showDialogOpenBrowse(final Activity activity, Product product, InterstitialAd mInterstitialAd,SharedPreferences sharedPreferences) {
        if (activity == null || product == null) {
            return;
        }

        // Above Android 10 (API level above Q) one companion package is required, and on Android
        // 10 and below another. The flag is captured by the click listener, so the hand-off later
        // uses the same branch as this check.
        boolean isAboveAndroidQ;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            isAboveAndroidQ = true;
            if (!isPackageInstalled("com.mc.miband1", activity.getPackageManager())) {
                showDiaLogInstallMifit(activity);
                return;
            }
        } else {
            isAboveAndroidQ = false;
            if (!isPackageInstalled("com.xiaomi.hm.health", activity.getPackageManager())) {
                showDiaLogInstallMifit(activity);
                return;
            }
        }
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_browse, null);
        Button btnYes = view.findViewById(R.id.btnYes);
        Button btnNo = view.findViewById(R.id.btnNo);
        ImageView imgProduct = view.findViewById(R.id.imgProduct);
        TextView tvTitleDialog = view.findViewById(R.id.tvTitleDialog);
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        TextView tvMessage = view.findViewById(R.id.tvMessage);
        TextView tvGetLink = view.findViewById(R.id.tvGetLink);
        TextView tvOpenGuide = view.findViewById(R.id.tvOpenGuide);
        // The progress bar stays hidden until a download starts; runDownload passes it to
        // DownloadUtils along with the URLs.
        NumberProgressBar number_progress_bar = view.findViewById(R.id.number_progress_bar);
        number_progress_bar.setVisibility(View.GONE);
        tvTitleDialog.setVisibility(View.VISIBLE);
        // DiskCacheStrategy.DATA keeps the fetched source bytes on disk, so reopening the same
        // product can reuse them instead of fetching the thumbnail again.
        Glide.with(activity).load(product.getLink_thumb()).diskCacheStrategy(DiskCacheStrategy.DATA).into(imgProduct);
        tvTitle.setText(product.getTitle());
        // viewPager slide images
        ArrayList<String> Image_array = new ArrayList<>();
        // Image_array is created empty here, so the adapter reports zero pages and the tab layout
        // linked to the pager has no tabs.
        ViewPager mPager = view.findViewById(R.id.photos_viewpager);
        mPager.setAdapter(new PhotosAdapter(activity, Image_array));
        TabLayout tabLayout = view.findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(mPager, true);

        btnNo.setText(activity.getString(R.string.title_cancel));
        btnYes.setText(activity.getString(R.string.title_download));
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        // The width is 70% of the screen regardless of tablet status, e.g. 756 px on a 1080 px
        // wide screen.
        width = (int) (width * 0.7f);
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Not cancelable, so back presses and outside taps do not close it. Closing requires No,
        // the link text, or the second-stage Yes tap.
        dialog.setCancelable(false);

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // One-element array so both the anonymous listener and the download callback can change
        // it. It starts false and becomes true only in the success callback, which switches the
        // Yes button from downloading to opening.
        final boolean[] isDownloaded = {false};
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When storage permission is missing, checkPermission asks for it and this tap
                // does nothing else; the user must tap again after granting.
                if (checkPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, Constants.REQUEST_CODE_PERMISSION_WRITE_STORAGE)) {
                    if (isDownloaded[0]) {
                        try {
                            // The branch taken matches the install check made when the dialog
                            // opened, since isAboveAndroidQ was fixed then.
                            if (isAboveAndroidQ) {
                                if (isPackageInstalled("com.mc.miband1", activity.getPackageManager())) {
                                    // Above Q the companion is opened at a specific upload
                                    // activity by explicit class name. The thumbnail URL goes
                                    // under extra pic and the data URL under extra installFromURL;
                                    // that activity must accept these extra names for the hand-off
                                    // to work.
                                    Intent notifyIntent = new Intent(Intent.ACTION_MAIN);
                                    notifyIntent.setClassName("com.mc.miband1", "com.mc.miband1.ui.watchfaces.AmazfitWatchfaceUploadActivity");
                                    notifyIntent.putExtra("pic", product.getLink_thumb());
                                    notifyIntent.putExtra("installFromURL", product.getLink_data());
                                    activity.startActivity(notifyIntent);
                                } else
                                    Toast.makeText(activity, activity.getString(R.string.err_notifi_not_found), Toast.LENGTH_SHORT).show();
                            } else {
                                if (isPackageInstalled("com.xiaomi.hm.health", activity.getPackageManager())) {
                                    // On older versions only the app's default launch intent is
                                    // used; no product data is passed.
                                    Intent mifit = activity.getPackageManager().getLaunchIntentForPackage("com.xiaomi.hm.health");
                                    activity.startActivity(mifit);
                                } else {
                                    Toast.makeText(activity, activity.getString(R.string.err_mifit_not_found), Toast.LENGTH_SHORT).show();
                                }
                            }

                        } catch (Exception e) {
                            if (isAboveAndroidQ) {
                                Toast.makeText(activity, activity.getString(R.string.err_notifi_not_found), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(activity, activity.getString(R.string.err_mifit_not_found), Toast.LENGTH_SHORT).show();
                            }
                        }
                        // The dialog closes after the hand-off attempt whether or not it
                        // succeeded.
                        dialog.dismiss();
                    } else {
                        // First-stage path: show progress, record the download, decide on an
                        // interstitial, then download.
                        number_progress_bar.setVisibility(View.VISIBLE);
                        Mi5Db db = Mi5Db.getDatabase(activity);
                        if (db != null) {
                            DownloadDao dao = db.downloadDao();
                            if (dao != null) {
                                // The insert runs on a new thread so the database call stays off
                                // the main thread. It is not awaited, so the download below starts
                                // whether or not the insert has finished.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dao.insertItem(product.getDownTable());
                                    }
                                }).start();
                            }
                        }

                        // Ad pacing state lives in the passed preferences: a purchase flag, a
                        // download counter, an open-app flag and a switch that enables
                        // interstitials. Without preferences the download starts at once.
                        if (sharedPreferences != null) {
                            boolean isVersionProOpened = sharedPreferences.getBoolean("PREFERENCE_IS_BUY", false);
                            // Array-wrapped so the ad callbacks can still change the counter after
                            // this listener returns.
                            final int[] indexDownload = {sharedPreferences.getInt("PREFERENCE_SIZE_DOWNLOAD", 0)};
                            boolean isOpenApp = sharedPreferences.getBoolean("PREFERENCE_IS_OPEN_APP", true);
                            boolean isShowAdsInterstitial = sharedPreferences.getBoolean("PREFERENCE_IS_SHOW_ADS_INTERSTITIAL", false);
                            final SharedPreferences.Editor editor = sharedPreferences.edit();
                            if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                                //neu ko mua pro
                                if ((isOpenApp|| indexDownload[0] >= 2) && isShowAdsInterstitial && !isVersionProOpened) {
                                    // Once the flag is cleared here, later downloads depend only
                                    // on the counter while it stays false.
                                    editor.putBoolean("PREFERENCE_IS_OPEN_APP", false);
                                    editor.apply();
                                    // In this branch the download waits for the ad: it starts from
                                    // onAdClosed or onAdFailedToLoad, not directly.
                                    mInterstitialAd.show();
                                    mInterstitialAd.setAdListener(new AdListener() {
                                        @Override
                                        public void onAdLoaded() {

                                        }

                                        @Override
                                        public void onAdFailedToLoad(int i) {
                                            // A failed load counts as a skipped ad, so the counter
                                            // grows as in the no-ad path and the download
                                            // proceeds.
                                            indexDownload[0]++;
                                            editor.putInt("PREFERENCE_SIZE_DOWNLOAD", indexDownload[0]);
                                            editor.apply();
                                            runDownload();
                                        }

                                        @Override
                                        public void onAdClosed() {
                                            // Closing the ad resets the counter, restarting the
                                            // two-download gap before the next ad.
                                            indexDownload[0] = 0;
                                            editor.putInt("PREFERENCE_SIZE_DOWNLOAD", indexDownload[0]);
                                            editor.apply();
                                            // A new ad is requested only when none is loading or
                                            // loaded, so repeated closes do not stack requests.
                                            if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
                                                AdRequest adRequest = new AdRequest.Builder().build();
                                                mInterstitialAd.loadAd(adRequest);
                                            }
                                            runDownload();
                                        }
                                    });
                                } else {
                                    // Ad loaded but not due: count this download toward the next
                                    // ad and start it.
                                    indexDownload[0]++;
                                    editor.putInt("PREFERENCE_SIZE_DOWNLOAD", indexDownload[0]);
                                    editor.apply();
                                    runDownload();
                                }
                            } else {
                                // No ad ready: the download starts immediately and the counter is
                                // left unchanged.
                                runDownload();
                            }
                        } else {
                            runDownload();
                        }
                    }
                }
            }

            // Downloads the product's data and thumbnail into the default folder through
            // DownloadUtils, which reports progress to the bar. Its callbacks update this dialog's
            // widgets.
            private void runDownload() {
                DownloadUtils.getInstance().downloadWithPathFolderDefault(product.getLink_data(), product.getLink_thumb(), number_progress_bar, new IResultListener<Uri>() {
                    @Override
                    public void onSuccess(Uri result) {
                        number_progress_bar.setVisibility(View.INVISIBLE);
                        isDownloaded[0] = true; // save file success
                        // The button label follows the same Android version split as the hand-off
                        // above, announcing what the next tap will do.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                            btnYes.setText(activity.getString(R.string.title_open_folder_file_downloaded));
                        } else {
                            btnYes.setText(activity.getString(R.string.title_open_mifit));
                        }
                        // Hiding the message clears any error text left by an earlier failed
                        // attempt.
                        tvMessage.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFail(String message) {
                        // isDownloaded stays false on failure, so the next tap repeats the whole
                        // first-stage path, including another database insert and ad check.
                        btnYes.setEnabled(true);
                        // An empty message from the downloader falls back to the generic download
                        // error string.
                        if (!TextUtils.isEmpty(message)) {
                            tvMessage.setText(message);
                        } else {
                            tvMessage.setText(activity.getString(R.string.message_error_download));
                        }
                        tvMessage.setVisibility(View.VISIBLE);
                    }
                });
            }
        });

        tvGetLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a page address from the product's raw title and opens the confirmation
                // dialog of the String overload, then closes this dialog.
                String url = "https://amazfitwatchfaces.com/mi-band-5/view/" + product.title;
                CommonUtils.showDialogOpenBrowse(activity, url);
                dialog.dismiss();
            }
        });
        tvOpenGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity != null) {
                    Intent intent = new Intent(activity, GuideActivity.class);
                    activity.startActivity(intent);
                }
            }
        });
        dialog.show();

    }

    /**
     * Same check as the one-argument overload, but with a caller-supplied PackageManager; the
     * product dialog passes the activity's own manager.
     */
    public static boolean isPackageInstalled(String packageName, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * True only when there is an active network reporting itself connected; no active network
     * gives false. The context must be non-null, and checkConnectInternet adds that guard.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }

    /**
     * Returns true as soon as one listed permission is not granted. Below Android 6.0 (API 23)
     * runtime permissions do not exist, so the check is skipped and false is returned. A null
     * context or an empty list also gives false.
     */
    public static boolean hasNotPermissions(Context context, String... permissions) {
        try {
            if (context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                for (String permission : permissions) {
                    if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions also yield false, so the permissions are then treated as held.
            showLogDebug("hasPermissions " + e.getMessage());
        }
        return false;
    }

    /**
     * Returns whether the permission is held and, if not, starts the runtime request. The user's
     * answer arrives later in the activity's onRequestPermissionsResult with the given code, not
     * in this return value.
     */
    public static boolean checkPermission(Activity activity, String permission, int code) {
        // checkSelfPermission returns only PERMISSION_GRANTED or PERMISSION_DENIED, so testing
        // against DENIED is the same as testing for GRANTED.
        boolean isPermission = ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_DENIED;
        if (!isPermission) {// permission denied: ask for it
            ActivityCompat.requestPermissions(activity, new String[]{permission}, code);
        }
        return isPermission;
    }

    /**
     * Uses the configuration's screen-size bucket rather than pixel counts; a null context counts
     * as not a tablet.
     */
    public static boolean isTablet(Context context) {
        if (context == null)
            return false;
        // Both large and extra-large screens count as tablets.
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }

    /**
     * Rating prompt built on the dialog_internet layout with the cancel button made visible.
     * Review opens this app's store listing with the same market-then-web fallback used elsewhere.
     * When isOnbackPress is true, choosing Later also finishes the activity, so the prompt can
     * stand between a back press and exit.
     */
    public static void showDiaLogRating(final Activity activity, boolean isOnbackPress) {
        if (activity == null) return;
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_internet, null);
        Button btnOk = view.findViewById(R.id.btnOk);
        Button btnCancel = view.findViewById(R.id.btnCancel);
        btnCancel.setVisibility(View.VISIBLE);
        TextView tvtitle = view.findViewById(R.id.tvtitle);
        ImageView imgIcon = view.findViewById(R.id.imgIcon);
        imgIcon.setImageResource(R.drawable.ic_dialog_rate);
        TextView tvMessageDialog = view.findViewById(R.id.tvMessageDialog);
        btnOk.setBackgroundColor(ContextCompat.getColor(activity, R.color.cl_btn_dialog_rating));
        btnCancel.setBackgroundColor(ContextCompat.getColor(activity, R.color.cl_btn_dialog_rating));
        tvMessageDialog.setText(activity.getString(R.string.mes_rate));
        tvtitle.setText(activity.getString(R.string.title_rate_app));
        btnOk.setText(activity.getString(R.string.title_review));
        btnCancel.setText(activity.getString(R.string.title_later));
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        // Tablets get half the screen width and phones 70%, e.g. 540 or 756 px on a 1080 px wide
        // screen.
        if (isTablet(activity)) {
            width = (int) (width * 0.5f);
        } else {
            width = (int) (width * 0.7f);
        }
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // FLAG_ACTIVITY_NEW_TASK starts the store in its own task rather than on this
                // activity's back stack.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    activity.startActivity(goToMarket);
                } catch (ActivityNotFoundException e) { // if market not found open browser
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                }
                dialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The dialog is cancelable, so a back press while it shows dismisses it without
                // finishing the activity, unlike Later.
                if (isOnbackPress) {
                    activity.finish();
                }
            }
        });
        dialog.show();
    }

    /**
     * Update prompt with a single button that opens this app's store page through a web address,
     * with the same width rule as the rating prompt.
     */
    public static void showDiaLogUpdateVersion(final Activity activity) {
        if (activity == null) return;
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_internet, null);
        Button btnOk = view.findViewById(R.id.btnOk);
        TextView tvtitle = view.findViewById(R.id.tvtitle);
        ImageView imgIcon = view.findViewById(R.id.imgIcon);
        imgIcon.setImageResource(R.drawable.ic_dialog_update_version);
        TextView tvMessageDialog = view.findViewById(R.id.tvMessageDialog);
        tvtitle.setText(activity.getString(R.string.title_update_version));
        btnOk.setText(activity.getString(R.string.title_download));
        btnOk.setBackgroundColor(ContextCompat.getColor(activity, R.color.cl_btn_dialog_update_version));
        tvMessageDialog.setText(activity.getString(R.string.mes_update_version));

        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        if (isTablet(activity)) {
            width = (int) (width * 0.5f);
        } else {
            width = (int) (width * 0.7f);
        }
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The package name here is a literal, not activity.getPackageName(), so the same
                // listing opens whatever application id the running build has.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.bratatia.miband5_watchface"));
                browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(browserIntent);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Notification dialog whose title and message come from the DialogNotification in one of two
     * languages; the notification must be non-null. Tapping OK records its id in preferences.
     */
    public static void showDiaLogNotification(final Activity activity, DialogNotification notification) {
        if (activity == null) return;
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_internet, null);
        Button btnOk = view.findViewById(R.id.btnOk);
        TextView tvtitle = view.findViewById(R.id.tvtitle);
        ImageView imgIcon = view.findViewById(R.id.imgIcon);
        imgIcon.setImageResource(R.drawable.ic_notification1);
        TextView tvMessageDialog = view.findViewById(R.id.tvMessageDialog);
        btnOk.setText(activity.getString(R.string.title_ok));
        btnOk.setBackgroundColor(ContextCompat.getColor(activity, R.color.cl_btn_dialog_notification));
        Locale locale = Locale.getDefault();
        String lang = locale.getLanguage();
        // Only a device language of vi selects the _vn fields; every other language falls back to
        // the _en fields.
        if (lang.equals("vi")) {
            tvMessageDialog.setText(notification.getMessage_vn());
            tvtitle.setText(notification.getTitle_vn());
        } else {
            tvMessageDialog.setText(notification.getMessage_en());
            tvtitle.setText(notification.getTitle_en());
        }


        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        if (isTablet(activity)) {
            width = (int) (width * 0.5f);
        } else {
            width = (int) (width * 0.7f);
        }
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // remember the id of the notification that was shown
                SharedPreferences sharedPreferences = activity.getSharedPreferences("BAOMOI_PREFERENCE_NAME", Context.MODE_PRIVATE);
                // Only the OK path stores the id. This dialog is cancelable, so dismissing it with
                // back leaves the stored id unchanged; apply writes the change asynchronously.
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("PREFERENCE_IS_SHOW_DIALOG_NOTIFICATION", notification.getId());
                editor.apply();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * This dialog is shared by showDiaLogInternet, showDialogWarningAndroid11 and
     * showDialogThankYouBuyApp. It is built again for each new Activity, so later calls from the
     * same Activity reuse it, and each call replaces its content view.
     */
    private static Dialog dialog;

    /**
     * No-internet notice on the shared static dialog. It is not cancelable, so OK is the only way
     * out. When isSplashActivity is true, OK also finishes the activity.
     */
    public static void showDiaLogInternet(final Activity activity, boolean isSplashActivity) {
        if (activity == null) return;
        // The dialog is created on the first call from this activity. Later calls reuse it with
        // this activity's new layout.
        if (dialog == null || dialog.getOwnerActivity() != activity) {
            dialog = new Dialog(activity);
            // The owner is recorded so the next call can tell whether the stored dialog belongs to
            // the calling activity.
            dialog.setOwnerActivity(activity);
        }
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_internet, null);
        Button btnOk = view.findViewById(R.id.btnOk);
        TextView tvtitle = view.findViewById(R.id.tvtitle);
        TextView tvMessageDialog = view.findViewById(R.id.tvMessageDialog);
        tvtitle.setText(activity.getString(R.string.title_notinternet));
        btnOk.setText(activity.getString(R.string.title_ok));
        tvMessageDialog.setText(activity.getString(R.string.mes_not_internet));
        // setContentView replaces whatever an earlier call placed in the shared dialog, so the
        // last of the three sharing methods called decides what it shows.
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        if (isTablet(activity)) {
            width = (int) (width * 0.5f);
        } else {
            width = (int) (width * 0.7f);
        }
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(false);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (isSplashActivity) {
                    activity.finish();
                }
            }
        });
        dialog.show();
    }

    /**
     * Prompt to install the companion app that the product dialog requires: above Q one package,
     * otherwise another, each with its display name. The display name fills the placeholder in the
     * mes_warning string. Download opens that package's store listing with the market-then-web
     * fallback; Later only closes.
     */
    public static void showDiaLogInstallMifit(final Activity activity) {
        if (activity == null) return;
        String namePackage;
        String packageName;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            namePackage = "Notify for mi band";
            packageName = "com.mc.miband1";
        } else {
            namePackage = "Mi fit";
            packageName = "com.xiaomi.hm.health";
        }

        View view = activity.getLayoutInflater().inflate(R.layout.dialog_internet, null);
        Button btnOk = view.findViewById(R.id.btnOk);
        Button btnCancel = view.findViewById(R.id.btnCancel);
        TextView tvtitle = view.findViewById(R.id.tvtitle);
        ImageView imgIcon = view.findViewById(R.id.imgIcon);
        imgIcon.setImageResource(R.drawable.ic_dialog_bug);
        TextView tvMessageDialog = view.findViewById(R.id.tvMessageDialog);
        btnOk.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_btn_warning));
        btnCancel.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_btn_warning));
        btnCancel.setVisibility(View.VISIBLE);
        tvMessageDialog.setText(activity.getString(R.string.mes_warning, namePackage));
        tvtitle.setText(activity.getString(R.string.title_warning));
        btnOk.setText(activity.getString(R.string.title_download));
        btnCancel.setText(activity.getString(R.string.title_later));
        // This local variable shadows the shared static field, so the listeners below close this
        // prompt only.
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        if (isTablet(activity)) {
            width = (int) (width * 0.5f);
        } else {
            width = (int) (width * 0.7f);
        }
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(false);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("market://details?id=" + packageName);
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    activity.startActivity(goToMarket);
                } catch (ActivityNotFoundException e) { // if market not found open browser
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                }
                dialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Null-safe wrapper around isNetworkAvailable: a null context reports no connection.
     */
    public static boolean checkConnectInternet(Context context) {
        if (context != null) {
            return isNetworkAvailable(context);
        }
        return false;
    }

    /**
     * The body is empty, so every message routed here is discarded, including the exception
     * messages caught throughout this class.
     */
    public static void showLogDebug(String message) {
    }

    /**
     * Scales by display density and rounds to the nearest pixel: 16 dp at density 2.75 is 44 px,
     * and 10 dp at 1.5 is exactly 15.
     */
    public static int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    /**
     * Returns a styled copy of originalString in two passes. Each term in lstBoldAndSpecialString
     * is found case-insensitively and colored with the given color resource, and made bold when
     * isbold is true. Each term in lstBoldString is found case-sensitively and made bold. A blank
     * original gives an empty builder, and a null array skips its pass.
     */
    public static SpannableStringBuilder makeSectionOfTextBoldAndChangeColor(String originalString, int color,
                                                                             boolean isbold, String[] lstBoldAndSpecialString, String[] lstBoldString) {
        if (!isStringDataValid(originalString)) {
            return new SpannableStringBuilder("");
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(originalString);
        if (lstBoldAndSpecialString != null && lstBoldAndSpecialString.length > 0) {
            for (String s : lstBoldAndSpecialString) {
                // Skipping blank terms keeps the search from matching empty text at every
                // position.
                if (s.length() > 0 && isStringDataValid(s)) {
                    // Both strings are lowercased for the search, and the offsets found are
                    // applied to the original text. For example, term "hello" in "Hello hello"
                    // styles 0 to 5 and 6 to 11.
                    int startIndex = originalString.toLowerCase().indexOf(s.toLowerCase());
                    int endIndex = startIndex + s.length();
                    while (startIndex >= 0 && endIndex >= 0) {
                        if (isbold) {
                            builder.setSpan(new StyleSpan(Typeface.BOLD), startIndex,
                                    endIndex, 0);
                        }
                        // color is a color resource id resolved through the application context,
                        // not a packed ARGB value.
                        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(MyApplication.getInstance(), color)), startIndex,
                                endIndex, 0);
                        // The next search starts one character after the previous match start, so
                        // overlapping matches are all styled: "aa" in "aaa" covers 0 to 2 and 1 to
                        // 3. When no match remains, startIndex is -1 and the loop ends.
                        startIndex = originalString.toLowerCase().indexOf(s.toLowerCase(), startIndex + 1);
                        endIndex = startIndex + s.length();
                    }
                }
            }
        }
        if (lstBoldString != null && lstBoldString.length > 0) {
            for (String s : lstBoldString) {
                if (s.length() > 0 && isStringDataValid(s)) {
                    // This pass is case-sensitive, so "Hello" does not match "hello". Spans from
                    // the first pass stay in place, and bold may be applied twice to the same
                    // range.
                    int startIndex = originalString.indexOf(s);
                    int endIndex = startIndex + s.length();
                    while (startIndex >= 0 && endIndex >= 0) {
                        builder.setSpan(new StyleSpan(Typeface.BOLD), startIndex,
                                endIndex, 0);
                        startIndex = originalString.indexOf(s, startIndex + 1);
                        endIndex = startIndex + s.length();
                    }
                }
            }
        }
        return builder;
    }

    /**
     * Extracts every digit of the string after stripping accents and parses them as one number:
     * "Tập 12 - 3" becomes "Tap 12 - 3", then "123", then 123. Text without digits leaves an empty
     * string whose parse throws, so the result is 0; a digit run too long for a long also gives 0.
     */
    public static long getNumberSolarForString(String string) {
        long result = 0;
        try {
            string = CommonUtils.stripAccents(string);
            if (CommonUtils.isStringDataValid(string)) {
                // \D+ removes every run of non-digits, so separate numbers are joined rather than
                // one being picked.
                string = string.replaceAll("\\D+", "");
                result = Long.parseLong(string);
            }
        } catch (Exception e) {
            CommonUtils.showLogDebug("getNumberSolarForString " + e.getMessage());
        }
        return result;
    }

    public static String stripAccents(String s) {
        try {
            // NFD decomposes an accented letter into its base letter plus combining marks, and the
            // next line deletes those marks, so "é" becomes "e". A null input makes normalize
            // throw, and the catch returns the empty string.
            s = Normalizer.normalize(s, Normalizer.Form.NFD);
            s = s.replaceAll("[\\p{InCombiningDiacriticalMarks}]", "");
            // The stroked D letters do not decompose under NFD, so they are mapped to plain
            // letters explicitly.
            s = s.replaceAll("Đ", "D");
            s = s.replace("đ", "d");
            return s;
        } catch (Exception e) {
            showLogDebug(" stripAccents" + e.getMessage());
        }
        return "";
    }

    /**
     * Confirmation dialog before leaving the app: OK opens url with any app handling ACTION_VIEW,
     * and Cancel only closes. It is not cancelable. The url check runs at click time, so a null or
     * empty url just closes the dialog.
     */
    public static void showDialogOpenBrowse(final Activity activity, String url) {
        if (activity == null) return;

        View view = activity.getLayoutInflater().inflate(R.layout.dialog_browse_author, null);
        Button btnOk = view.findViewById(R.id.btnYes);
        Button btnCancel = view.findViewById(R.id.btnNo);
        TextView tvTitleDialog = view.findViewById(R.id.tvTitleDialog);
        tvTitleDialog.setVisibility(View.VISIBLE);
        tvTitleDialog.setText(activity.getString(R.string.title_open_browse));
        TextView tvMessage = view.findViewById(R.id.tvMessageDiaglog);
        btnCancel.setText(activity.getString(R.string.title_cancel));
        btnOk.setText(activity.getString(R.string.title_ok));
        tvMessage.setText(activity.getString(R.string.mes_open_browse));
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        width = (int) (width * 0.7f);
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(false);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (url != null && !TextUtils.isEmpty(url)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }

                } catch (Exception e) {
                    // A failure to open the link, such as no app handling the address, is logged,
                    // and the dialog still closes.
                    Log.e("LOAD BROWSER", e.toString());
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Android version notice on the shared static dialog with a single dismiss button; layout,
     * sizing and reuse follow showDiaLogInternet.
     */
    public static void showDialogWarningAndroid11(final Activity activity) {
        if (activity == null) return;
        // The dialog is created on the first call from this activity. Later calls reuse it with
        // this activity's new layout.
        if (dialog == null || dialog.getOwnerActivity() != activity) {
            dialog = new Dialog(activity);
            dialog.setOwnerActivity(activity);
        }
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_internet, null);
        Button btnOk = view.findViewById(R.id.btnOk);
        TextView tvtitle = view.findViewById(R.id.tvtitle);
        TextView tvMessageDialog = view.findViewById(R.id.tvMessageDialog);
        tvtitle.setText(activity.getString(R.string.title_android));
        btnOk.setText(activity.getString(R.string.title_understand));
        tvMessageDialog.setText(activity.getString(R.string.mes_android_q));
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        if (isTablet(activity)) {
            width = (int) (width * 0.5f);
        } else {
            width = (int) (width * 0.7f);
        }
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(false);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Thank-you notice on the shared static dialog, with its own icon and button color set after
     * the content view is in place.
     */
    public static void showDialogThankYouBuyApp(final Activity activity) {
        if (activity == null) return;
        // The dialog is created on the first call from this activity. Later calls reuse it with
        // this activity's new layout.
        if (dialog == null || dialog.getOwnerActivity() != activity) {
            dialog = new Dialog(activity);
            dialog.setOwnerActivity(activity);
        }
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_internet, null);
        Button btnOk = view.findViewById(R.id.btnOk);
        TextView tvtitle = view.findViewById(R.id.tvtitle);
        ImageView imgIcon = view.findViewById(R.id.imgIcon);
        TextView tvMessageDialog = view.findViewById(R.id.tvMessageDialog);
        tvtitle.setText(activity.getString(R.string.title_thanks));
        btnOk.setText(activity.getString(R.string.title_ok));
        tvMessageDialog.setText(activity.getString(R.string.mes_thanks));
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The icon is loaded through Glide from a drawable resource into the ImageView of the new
        // layout.
        Glide.with(activity).asDrawable().load(R.drawable.ic_dialog_rate).into(imgIcon);
        btnOk.setBackgroundColor(ContextCompat.getColor(activity, R.color.cl_btn_dialog_rating));
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        if (isTablet(activity)) {
            width = (int) (width * 0.5f);
        } else {
            width = (int) (width * 0.7f);
        }
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(false);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Pager adapter that shows one ImageView per URL in the list. A null list, as with the
     * one-argument constructor, means zero pages.
     */
    public static class PhotosAdapter extends PagerAdapter {
        private Context mContext;
        ArrayList<String> url;

        public PhotosAdapter(Context mContext, ArrayList<String> url) {
            this.mContext = mContext;
            this.url = url;

        }

        public PhotosAdapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public int getCount() {
            if (url != null) {
                return url.size();
            } else {
                return 0;
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so identity comparison is
            // enough here.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            LayoutInflater inflater = LayoutInflater.from(mContext);
            // item_photos must have an ImageView as its root, because the inflated view is cast
            // directly.
            ImageView imgDisplay = (ImageView) inflater.inflate(R.layout.item_photos, container, false);

            // A blank URL still produces an empty page, so page positions stay aligned with the
            // list.
            if (url != null && !TextUtils.isEmpty(url.get(position))) {
                Glide.with(mContext).load(url.get(position)).into(imgDisplay);
            }

            container.addView(imgDisplay);
            return imgDisplay;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added, identified by the returned key.
            container.removeView((View) object);
        }
    }
    /**
     * Opens pathFolder, parsed as a URI, with the MIME type text/csv and leaves the choice of
     * viewer to the system. With no app for that pair, startActivity throws
     * ActivityNotFoundException.
     */
    public static void openFolder(String pathFolder,Activity activity){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(pathFolder), "text/csv");
        activity.startActivity(intent);
    }
}
