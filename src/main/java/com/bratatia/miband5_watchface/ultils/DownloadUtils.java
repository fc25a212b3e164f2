/*
 * Downloads two files from a pair of links into one freshly made folder, shows progress on a
 * NumberProgressBar, reports the outcome to an IResultListener, then writes an infos.xml beside
 * the files. The single shared instance keeps the latest bar and listener in fields, so each call
 * replaces what an earlier call reports to, and the private helpers read those fields.
 * downloadWithPathFolderDefault picks the folder by API level, percent-encodes both URL paths,
 * starts two Ion downloads and waits on them in turn. On success it hands back the first file's
 * Uri. Progress is posted to the main thread through AppExecutors.
 */
package com.bratatia.miband5_watchface.ultils;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.ion.Ion;
import com.bratatia.miband5_watchface.MyApplication;
import com.bratatia.miband5_watchface.interfaces.IResultListener;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DownloadUtils {

    /**
     * On API 29 and below this id replaces this app's package name in the folder path; it has the
     * same value as Constants.NAME_PACKAGE.
     */
    public static final String KEY_PACKAGE_MI_APP = "com.xiaomi.hm.health";
    /**
     * Created lazily by getInstance; the private constructor blocks any other instance.
     */
    private static DownloadUtils sInstance;
    /**
     * Listener and bar of the latest download call; each call overwrites both, and the helpers
     * check them for null.
     */
    private IResultListener<Uri> mIResultListener = null;

    private NumberProgressBar mProgressBar;
    /**
     * Its mainThread() executor runs the progress-bar updates from calcProgressToView.
     */
    private AppExecutors mAppExecutors = new AppExecutors();

    private DownloadUtils() {
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static DownloadUtils getInstance() {
        if (sInstance == null) {
            synchronized (DownloadUtils.class) {
                if (sInstance == null) {
                    sInstance = new DownloadUtils();
                }
            }
        }
        return sInstance;
    }

    /**
     * Scales bytes to the bar's range: 512 downloaded of 2048 total, with a max of 100, gives 0.25
     * × 100 = 25. A total of 0 makes the float division NaN or infinite, which the int cast turns
     * into 0 or Integer.MAX_VALUE.
     */
    private void calcProgressToView(long downloaded, long total) {
        if (mAppExecutors != null) {
            mAppExecutors.mainThread().execute(() -> {
                if (mProgressBar != null) {
                    int progress = (int) ((downloaded / (float) total) * mProgressBar.getMax());
                    mProgressBar.setProgress(progress);
                    // Shows the bar again if setVisibilityLoading(false) had hidden it.
                    if (mProgressBar.getVisibility() != View.VISIBLE) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Does nothing, with no callback at all, when the bar, its context or the listener is null, or
     * when either link fails CommonUtils.isStringDataValid. The calling thread blocks for up to
     * ten seconds per download, and onSuccess runs only when both files arrive.
     */
    public void downloadWithPathFolderDefault(String link, String link2, NumberProgressBar progressBar, IResultListener<Uri> iResultListener) {
        boolean useScoped = false;
        if (progressBar == null || progressBar.getContext() == null || iResultListener == null
                || !CommonUtils.isStringDataValid(link) || !CommonUtils.isStringDataValid(link2)) {
            return;
        }
        this.mProgressBar = progressBar;
        mIResultListener = iResultListener;

        setVisibilityLoading(true);

        // Above Q, that is API 30 and later, the root of the application's external files
        // directory is used. Earlier versions use a watch_skin_file/59 subfolder of the bar
        // context's directory, and the package name in that path is then rewritten.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            useScoped = true;
        }

        // The name keeps only the link's extension: a link ending in face.bin gives MiBand5.bin.
        String fileName = "MiBand5." + FilenameUtils.getExtension(link);
        String fileName2 = "MiBand5." + FilenameUtils.getExtension(link2);

        CommonUtils.showLogDebug(">>>" + link);

        File cacheDir;
        if (useScoped) {
            cacheDir = MyApplication.getInstance().getExternalFilesDir(null);

        } else {
            cacheDir = progressBar.getContext().getExternalFilesDir("watch_skin_file/" + 59 + "/");
        }

        if (cacheDir != null) {
            String filePath = cacheDir.getAbsolutePath();
            if (!useScoped) {
                // Point the path at the Mi Fit app's files directory instead of ours
                filePath = cacheDir.getAbsolutePath().replace(progressBar.getContext().getPackageName(), KEY_PACKAGE_MI_APP);
            }

            // The MiBand5 folder is deleted with its contents and remade on each call, so files
            // from an earlier download do not remain; a failed delete is only logged.
            File fileElement = new File(filePath, "MiBand5");
            if (fileElement.exists()) {
                try {
                    FileUtils.deleteDirectory(fileElement);
                } catch (IOException e) {
                    CommonUtils.showLogDebug(e.toString());
                }
            }
            fileElement.mkdirs();
            // From here filePath names the MiBand5 folder, which holds both downloads and
            // infos.xml.
            filePath = filePath + "/MiBand5";
            File downloadFile = new File(filePath, fileName);
            File downloadFile2 = new File(filePath, fileName2);

            // Starts as the raw link, so a URL that fails to parse or encode is still downloaded
            // as given.
            String strEncode = link;
            try {
                URL url = new URL(link);
                // URLEncoder turns spaces into "+" and "/" into "%2F", so both are undone, for
                // example "/a b/c.bin" becomes "/a%20b/c.bin". The rebuilt URL keeps any port and
                // drops the query. On an exception the link is left as given.
                String path = URLEncoder.encode(url.getPath(), "UTF-8").replace("%2F", "/").replace("+", "%20");
                strEncode = url.getProtocol() + "://" + url.getHost() + (url.getPort() == -1 ? "" : ":" + url.getPort()) + path;
            } catch (UnsupportedEncodingException | MalformedURLException e) {
                CommonUtils.showLogDebug("error" + e.getMessage());
            }

            // Same encoding for link2, written back into the parameter.
            try {
                URL url = new URL(link2);
                String path = URLEncoder.encode(url.getPath(), "UTF-8").replace("%2F", "/").replace("+", "%20");
                link2 = url.getProtocol() + "://" + url.getHost() + (url.getPort() == -1 ? "" : ":" + url.getPort()) + path;
            } catch (UnsupportedEncodingException | MalformedURLException e) {
                CommonUtils.showLogDebug("error" + e.getMessage());
            }

            // Only this first download drives the progress bar and has a fail handler. Both
            // downloads' errors reach the listener once, through get() below.
            Future<File> future1 = Ion.with(progressBar.getContext())
                    .load(strEncode)
                    .noCache()
                    .progress((downloaded, total) -> {
                        CommonUtils.showLogDebug("downloaded:" + downloaded + "/" + total);
                        calcProgressToView(downloaded, total);
                    })
                    .write(downloadFile)
                    .fail((Exception e) -> {
                        setVisibilityLoading(false);
                        if (e != null && e.getMessage() != null) {
                            CommonUtils.showLogDebug(e.getMessage());
                        }
                    });
            Future<File> future2 = Ion.with(progressBar.getContext())
                    .load(link2)
                    .noCache()
                    .write(downloadFile2);

            try {
                // Each get() waits up to ten seconds, so the calling thread can block for about
                // twenty; Ion errors arrive here wrapped in ExecutionException.
                File file1 = future1.get(10, TimeUnit.SECONDS);
                File file2 = future2.get(10, TimeUnit.SECONDS);
                if (file1 != null && file2 != null) {
                    // Only the first file's Uri is reported; the second file lies beside it in the
                    // same folder.
                    setSuccessIResultListener(Uri.fromFile(file1));
                }
            } catch (TimeoutException | InterruptedException | ExecutionException e) {
                e.printStackTrace();
                setVisibilityLoading(false);
                if (e.getMessage() != null) {
                    CommonUtils.showLogDebug(e.getMessage());
                }
                // A timeout has no message; the listener then shows its own text.
                setFailIResultListener(e.getMessage());
            }
            // Runs after success and after failure alike, whenever cacheDir was not null.
            createXMLInfos(filePath + "/infos.xml");
        } else {
            // getExternalFilesDir returns null when shared storage is unavailable, and the
            // listener then gets onFail with this text.
            CommonUtils.showLogDebug("Fail File Path!");
            setFailIResultListener("Fail File Path!");
        }
    }

    /**
     * On API 30 and later, opens the same Uri for reading and for writing, then writes back a
     * single read of up to 1024 bytes; on earlier versions it does nothing. A missing file or an
     * IOException is only printed.
     */
    private void saveFile(Uri sourceuri, Context context) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            try {

                InputStream bis = context.getContentResolver().openInputStream(sourceuri);
                OutputStream fos = context.getContentResolver().openOutputStream(sourceuri);
                BufferedOutputStream bos = new BufferedOutputStream(fos);
                byte[] buf = new byte[1024];
                BufferedInputStream in = new BufferedInputStream(bis);
                try {
                    int bytesRead = in.read(buf);
                    if (bytesRead >= 0)
                    {
                        bos.write(buf, 0, bytesRead);
                        bos.flush();
                    }
                    bis.close();
                    fos.close();
                    bos.close();
                } catch (
                        IOException e) {
                    e.printStackTrace();
                }
            } catch (
                    FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A null Uri becomes onFail("Null uri"), so a listener never sees onSuccess(null).
     */
    private void setSuccessIResultListener(Uri uri) {
        if (uri == null) {
            setFailIResultListener("Null uri");
        } else {
            if (mIResultListener != null) {
                mIResultListener.onSuccess(uri);
            }
        }
    }

    /**
     * Drops the message silently when no listener is set.
     */
    private void setFailIResultListener(String message) {
        if (mIResultListener != null) {
            mIResultListener.onFail(message);
        }
    }

    /**
     * Hiding uses INVISIBLE, so the bar keeps its layout space.
     */
    private void setVisibilityLoading(boolean flag) {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Writes a small XML file at filePath: a watch_skin_info root holding one name element with
     * fixed text, serialized by a default Transformer. Any failure, including an unwritable path,
     * is only logged.
     */
    private void createXMLInfos(String filePath) {
        try {
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
            Document document = documentBuilder.newDocument();

            Element rootElement = document.createElement("watch_skin_info");
            document.appendChild(rootElement);

            Element name = document.createElement("name");
            name.appendChild(document.createTextNode("Mi band 5"));

            rootElement.appendChild(name);

            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            DOMSource domSource = new DOMSource(document);
            StreamResult streamResult = new StreamResult(filePath);
            transformer.transform(domSource, streamResult);

        } catch (Exception e) {
            CommonUtils.showLogDebug("error" + e.getMessage());
        }
    }

    /**
     * Enqueues a system DownloadManager request for a fixed URL. The request is allowed on Wi-Fi
     * only and not while roaming, shows a notification titled with name, and saves under /Miband5/
     * in the public Downloads folder.
     */
    private void createFolder(Context context, String name) {
        Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS);


        String yourApkDownloadUrl = "https://files.example/storage/mi5/Marvel_DC/All/34.gif";

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(yourApkDownloadUrl));
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);

        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);

        request.setTitle(name);

        request.setDescription("apk downloading");

        request.setAllowedOverRoaming(false);

        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                "/Miband5/");

        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

        manager.enqueue(request);


    }
}
