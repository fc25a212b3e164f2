/*
 * Covers the watch-face dialog opened by tapping the first face on the home list. This includes
 * the store redirect when the package com.mc.miband1 is absent, and the storage permission
 * request. It also covers the download into a MiBand5 folder under the external files directory
 * and the hand-off intent to that package. Failure messages, retry, and the guide and get-link
 * actions are tested as well. installCompanion is static because AdsAndRemoteConfigTest calls it
 * too.
 */
package com.bratatia.miband5_watchface;

import static com.bratatia.miband5_watchface.ListsTest.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratatia.miband5_watchface.activity.GuideActivity;
import com.bratatia.miband5_watchface.activity.HomeActivity;
import com.bratatia.miband5_watchface.db.Mi5Db;
import com.bratatia.miband5_watchface.fragment.home.HomeProductFragment;
import com.bratatia.miband5_watchface.model.Product;
import com.bratatia.miband5_watchface.ultils.CommonUtils;
import com.daimajia.numberprogressbar.NumberProgressBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        home = Host.openHome();
    }

    /**
     * Registers a package that has only its name set with Robolectric's package manager, so the
     * app finds the companion installed.
     */
    static void installCompanion() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.mc.miband1";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * Waits up to 5000 ms for the list to have rows and for row 0 to be bound, taps that row's
     * image, and returns the dialog this opens.
     */
    private Dialog tapFirstWatchFace() throws InterruptedException {
        RecyclerView list = ListsTest.list(home, HomeProductFragment.class, R.id.rcView);
        assertTrue(Host.idleUntil(() -> count(list) > 0 && list.findViewHolderForAdapterPosition(0) != null, 5000));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgImage).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void withoutTheCompanionAppTheInstallDialogOpensItsStorePage() throws Exception {
        Dialog dialog = tapFirstWatchFace();
        assertEquals("Companion app missing", text(dialog, R.id.tvtitle));
        assertTrue(text(dialog, R.id.tvMessageDialog).startsWith("Notify for mi band is not installed"));
        dialog.findViewById(R.id.btnOk).performClick();
        // With the companion missing, OK first opens the market: address. After
        // Host.withBrowserOnly, the same button opens the http Play Store address instead.
        assertEquals("market://details?id=com.mc.miband1", shadowOf(home).getNextStartedActivity().getDataString());

        Host.withBrowserOnly();
        Host.idleUntil(() -> false, 1100);
        tapFirstWatchFace().findViewById(R.id.btnOk).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=com.mc.miband1", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void downloadsBothFilesIntoAFreshFolderAndHandsThemToTheCompanionApp() throws Exception {
        installCompanion();
        Dialog dialog = tapFirstWatchFace();
        assertEquals("Digital 001", text(dialog, R.id.tvTitle));
        Button yes = dialog.findViewById(R.id.btnYes);

        // The first Yes tap has no storage permission, so it requests WRITE_EXTERNAL_STORAGE. A
        // denial then only shows the toast.
        yes.performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        home.onRequestPermissionsResult(0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Storage permission is needed to save watch faces.", ShadowToast.getTextOfLatestToast());

        // A leftover file is put in the target folder so the next check can show that the folder
        // is emptied before the new files are written.
        File folder = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "MiBand5");
        folder.mkdirs();
        Files.write(new File(folder, "old.bin").toPath(), new byte[]{1});
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        yes.performClick();
        assertTrue(Host.idleUntil(() -> "Open in Notify for Mi Band".contentEquals(yes.getText()), 5000));
        NumberProgressBar progress = dialog.findViewById(R.id.number_progress_bar);
        assertEquals(progress.getMax(), progress.getProgress());
        assertFalse(new File(folder, "old.bin").exists());
        // The .bin holds exactly the text served for face 1001. The .png must be non-empty, and
        // infos.xml must hold the skin-info element.
        assertEquals("watch face 1001\n", new String(Files.readAllBytes(new File(folder, "MiBand5.bin").toPath()), StandardCharsets.UTF_8));
        assertTrue(new File(folder, "MiBand5.png").length() > 0);
        String infos = new String(Files.readAllBytes(new File(folder, "infos.xml").toPath()), StandardCharsets.UTF_8);
        assertTrue(infos, infos.contains("<watch_skin_info><name>Mi band 5</name></watch_skin_info>"));
        Mi5Db db = Mi5Db.getDatabase(RuntimeEnvironment.getApplication());
        // Exactly one download row must end up in the database.
        assertTrue(ListsTest.stored(() -> db.downloadDao().getDownloadAll().size(), 1));

        // Now labelled with the companion text, Yes starts that package's upload activity. Its
        // extras "pic" and "installFromURL" hold the thumbnail and .bin addresses for face 1001,
        // and the dialog closes.
        yes.performClick();
        Intent handOff = shadowOf(home).getNextStartedActivity();
        assertEquals("com.mc.miband1", handOff.getComponent().getPackageName());
        assertEquals("com.mc.miband1.ui.watchfaces.AmazfitWatchfaceUploadActivity", handOff.getComponent().getClassName());
        assertEquals(Host.apiUrl() + "files/thumb/1001.png", handOff.getStringExtra("pic"));
        assertEquals(Host.apiUrl() + "files/bin/1001.bin", handOff.getStringExtra("installFromURL"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aFailedDownloadShowsItsMessageAndYesRetries() throws Exception {
        installCompanion();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Links to a local address where the download fails, as the message check below expects.
        Product missing = new Product.Builder().id(5).id_album("1").title("Gone")
                .link_data("http://127.0.0.1:9/files/bin/5.bin").link_thumb("http://127.0.0.1:9/files/thumb/5.png").build();
        // Opens the same dialog directly from CommonUtils with this product, a null third argument
        // and the app's preferences.
        CommonUtils.showDialogOpenBrowse(home, missing, null,
                home.getSharedPreferences("BAOMOI_PREFERENCE_NAME", Context.MODE_PRIVATE));
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(R.id.tvMessage);
        dialog.findViewById(R.id.btnYes).performClick();
        // Waits up to 25 s for the message to change from its prompt. The button then reads
        // "Download" again, so another tap retries.
        assertTrue(Host.idleUntil(() -> !"Download this watch face to your phone?".contentEquals(message.getText()), 25000));
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals("Download", ((Button) dialog.findViewById(R.id.btnYes)).getText().toString());

        // Blanking the message lets the next wait see that the retry wrote a new one.
        message.setText("");
        dialog.findViewById(R.id.btnYes).performClick();
        assertTrue(Host.idleUntil(() -> message.getText().length() > 0, 25000));

        // A server that takes the request and never answers: the wait ends after ten seconds.
        try (ServerSocket silent = new ServerSocket(0)) {
            String slow = "http://127.0.0.1:" + silent.getLocalPort() + "/files/";
            CommonUtils.showDialogOpenBrowse(home, new Product.Builder().id(6).id_album("1").title("Slow")
                            .link_data(slow + "bin/6.bin").link_thumb(slow + "thumb/6.png").build(), null,
                    home.getSharedPreferences("BAOMOI_PREFERENCE_NAME", Context.MODE_PRIVATE));
            Dialog waiting = ShadowDialog.getLatestDialog();
            waiting.findViewById(R.id.btnYes).performClick();
            // The failure text is checked straight after the tap, with no idle wait. The progress
            // bar is no longer visible at that point.
            assertEquals("The download failed. Please try again.", text(waiting, R.id.tvMessage));
            assertEquals(View.VISIBLE, waiting.findViewById(R.id.tvMessage).getVisibility());
            assertFalse(waiting.findViewById(R.id.number_progress_bar).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void getLinkConfirmsThenOpensThePageAndOpenGuideOpensTheGuide() throws Exception {
        installCompanion();
        Dialog dialog = tapFirstWatchFace();
        // "Open guide" starts GuideActivity while the dialog stays open.
        dialog.findViewById(R.id.tvOpenGuide).performClick();
        assertEquals(GuideActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // "Get link" closes this dialog and opens a confirmation. Yes there starts an ACTION_VIEW
        // intent whose address ends in the face title, space included.
        dialog.findViewById(R.id.tvGetLink).performClick();
        assertFalse(dialog.isShowing());
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Open in browser", text(confirm, R.id.tvTitleDialog));
        confirm.findViewById(R.id.btnYes).performClick();
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString().endsWith("/Digital 001"));
    }
}
