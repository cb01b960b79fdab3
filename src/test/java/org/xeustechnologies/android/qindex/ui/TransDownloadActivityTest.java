/*
 * Robolectric tests for the translation download screen, run against a local HTTP server that the
 * app reaches through the JVM's proxy settings. The server is started once, and its port is kept
 * in a static field for later tests. The @Before method points the proxy back at it each time,
 * because the cancelling test redirects the proxy elsewhere. network() sets the emulated
 * connectivity, and openDownloads() opens the screen from the main menu and waits for its listing.
 * The tests cover the shown list, downloading, cancelling, removing and the offline case.
 */
package org.xeustechnologies.android.qindex.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.xeustechnologies.android.qindex.Start.*;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.calnevel.jddl.DirectDownloaderTest;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.xeustechnologies.android.qindex.AppTest;
import org.xeustechnologies.android.qindex.R;

import stubs.DownloadServer;

public class TransDownloadActivityTest extends AppTest {
    /**
     * Translation file that the server hands out; SettingsActivityTest also copies it in directly.
     */
    static final File SERVED = new File("stubs/downloads.example/pub/files/android/qindex/en.transliteration");
    /**
     * 0 until the first server has started. Being static, it lets every later test in the JVM
     * reuse that server.
     */
    static int port;

    /**
     * The stand-in server, on a free loopback port, with a listing that also holds names that are
     * not plain file names; the app reaches it as its proxy.
     */
    @Before
    public void server() throws Exception {
        // Builds the served folder and starts the server only on the first call.
        if (port == 0) {
            File root = Files.createTempDirectory("server").toFile();
            File dir = new File(root, "pub/files/android/qindex");
            dir.mkdirs();
            // Listing lines are name|description. The "../up" and "sub/name" entries are expected
            // to be dropped, since the list later shows a single row.
            Files.write(new File(dir, "trans.txt").toPath(), "en.transliteration|English transliteration\n../up|Bad\nsub/name|Bad\n".getBytes());
            Files.copy(SERVED.toPath(), new File(dir, SERVED.getName()).toPath());
            // Port 0 lets the server take any free port, which is then read back from its address.
            port = DownloadServer.start(0, root).getAddress().getPort();
        }
        // Reset before every test, because cancellingStopsTheDownloadOrClosesAnEmptyScreen points
        // proxyPort at another server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + port);
    }

    static void network(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means the device has no connection.
        shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    static Activity openDownloads() throws Exception {
        Activity main = launch().get();
        // Menu item 2 opens the download screen.
        shadowOf(main).clickMenuItem(2);
        Activity downloads = next(main, TransDownloadActivity.class).get();
        // Waits for the listing dialog to close, so the list is filled when the screen is
        // returned.
        waitForDialog();
        return downloads;
    }

    static boolean downloaded(ListView list, int row) {
        // getView builds a fresh row, so the row reflects the current downloaded state.
        ImageView image = list.getAdapter().getView(row, null, list).findViewById(R.id.DownloadedImg);
        // A row counts as downloaded when its image was created from the checkmark drawable.
        return shadowOf(image.getDrawable()).getCreatedFromResId() == R.drawable.checkmark;
    }

    @Test
    public void listShowsEachTranslationWithItsState() throws Exception {
        network(true);
        Activity downloads = openDownloads();
        ListView list = downloads.findViewById(R.id.TransList);
        // Three listing lines give one row, so only the plain file name is kept.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("en.transliteration", text(row, R.id.TransNameLbl));
        assertEquals("English transliteration", text(row, R.id.TransDescLbl));
        assertFalse(downloaded(list, 0));
        // A plain tap does nothing but point to the long-press menu.
        list.performItemClick(row, 0, 0);
        assertEquals("Long-press an entry for its options", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadFollowsTheBytesAndStoresTheFile() throws Exception {
        network(true);
        Activity downloads = openDownloads();
        // File.delete removes the trans folder only when it is empty, so the download may have to
        // create it.
        installed("trans").delete();
        ListView list = downloads.findViewById(R.id.TransList);
        contextMenu(list, 0, 0);
        // Polls until the row shows the checkmark, because the download runs in the background.
        waitFor(() -> downloaded(list, 0));
        // A mismatch of -1 means the stored file is byte-for-byte the served one.
        assertEquals(-1, Files.mismatch(SERVED.toPath(), installed("trans/en.transliteration").toPath()));
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && ((ProgressDialog) d).getProgress() == 100));
    }

    @Test
    public void cancellingStopsTheDownloadOrClosesAnEmptyScreen() throws Exception {
        network(true);
        Activity downloads = openDownloads();
        // The slow server sends bytes slowly, so a cancel can land in the middle of a transfer.
        try (ServerSocket slow = DirectDownloaderTest.slowServer()) {
            System.setProperty("http.proxyPort", "" + slow.getLocalPort());
            contextMenu(downloads.findViewById(R.id.TransList), 0, 0);
            ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
            // Waiting for some progress makes sure the cancel stops a download that has already
            // started.
            waitFor(() -> progress.getProgress() > 0);
            progress.cancel();
            File part = new File(downloads.getExternalCacheDir(), "en.transliteration");
            // The partial file in the external cache is removed after the cancel, and nothing is
            // installed.
            waitFor(() -> !part.exists());
            assertFalse(installed("trans/en.transliteration").exists());
        }
        // proxyPort still names the closed slow server here. The screen is opened without
        // waitForDialog, so its loading dialog is checked while it is still up.
        Activity main = launch().get();
        shadowOf(main).clickMenuItem(2);
        downloads = next(main, TransDownloadActivity.class).get();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        loading.cancel();
        // Cancelling the loading dialog with an empty list finishes the screen.
        waitFor(downloads::isFinishing);
    }

    @Test
    public void removeDeletesAFileNotInUse() throws Exception {
        network(true);
        installed("trans").mkdirs();
        Files.copy(SERVED.toPath(), installed("trans/en.transliteration").toPath());
        Activity downloads = openDownloads();
        // Marks this translation as the one in use.
        downloads.getSharedPreferences("QuranIndex", 0).edit().putString("cur_trans", "en.transliteration").commit();
        ListView list = downloads.findViewById(R.id.TransList);
        waitFor(() -> downloaded(list, 0));
        // On a downloaded row, the same first context-menu entry removes the file. Here it is
        // refused and the file stays.
        contextMenu(list, 0, 0);
        assertEquals("This translation is in use: choose another in Settings first", ShadowToast.getTextOfLatestToast());
        assertTrue(installed("trans/en.transliteration").exists());
        // Once "default" is in use, the same removal goes through and the checkmark goes away.
        downloads.getSharedPreferences("QuranIndex", 0).edit().putString("cur_trans", "default").commit();
        contextMenu(list, 0, 0);
        waitFor(() -> !downloaded(list, 0));
        assertFalse(installed("trans/en.transliteration").exists());
    }

    @Test
    public void withoutNetworkTheScreenSaysSoAndCloses() throws Exception {
        network(false);
        Activity downloads = openDownloads();
        // Without a network the screen shows a toast and finishes itself.
        assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
        assertTrue(downloads.isFinishing());
    }
}
