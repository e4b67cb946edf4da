/*
 * Runs Launcher's start-up and download flow against a local DataServer serving two zip packages
 * built in a temporary folder. up() builds the packages, starts the server, empties the install
 * folder and resets the static download, distribution and login state, since these survive between
 * tests. The executor override runs each async task at once, after saving the popup's current view
 * in v. Helpers write a downloaded.txt stamp, click the latest AlertDialog, and compare installed
 * files and the server's request log.
 */
package com.tencent.tmgp.game;

import static com.tencent.tmgp.game.Launcher.LayoutState.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.b.a_2;
import com.tencent.tmgp.engine.DataServer;
import com.tencent.tmgp.engine.Engine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.*;
import java.net.BindException;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LauncherDownloadTest {
    File pk;
    DataServer srv;
    Launcher l;
    View v;

    @Before
    public void up() throws Exception {
        // v holds the popup view that was shown when the last task started, and text reads from
        // it.
        ShadowPausedAsyncTask.overrideExecutor(r -> {
            v = Launcher.popupWindow.getContentView();
            r.run();
        });
        pk = Files.createTempDirectory("p").toFile();
        AppStart.makePackage(new File(pk, "data0.zip"), "a.txt", "alpha data", "b.txt", "beta data");
        // The d/ entry with empty content is a folder entry, so the second package unpacks into a
        // subfolder.
        AppStart.makePackage(new File(pk, "data1.zip"), "d/", "", "d/c.txt", "gamma data in a folder");
        serve();
        wipe(dir());
        Engine.distribution = true;
        Launcher.downloadTask = null;
        Launcher.setDownloading(false);
        LoginManager.instance = null;
        WGPlatform.WGLogout();
    }

    @After
    public void down() {
        srv.stop();
        wipe(dir());
    }

    void serve() throws Exception {
        // The port can stay taken for a while after a stop, so binding is retried every 50 ms,
        // giving up with the BindException after about 200 tries.
        for (int i = 0; ; i++) {
            try {
                srv = new DataServer(AppStart.port(), pk);
                return;
            } catch (BindException e) {
                if (i > 200) throw e;
                Thread.sleep(50);
            }
        }
    }

    Launcher run() {
        l = Robolectric.buildActivity(Launcher.class).setup().get();
        idle();
        return l;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static File dir() {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "data");
    }

    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    void msg(int id) {
        assertTrue(dialog().isShowing());
        assertEquals(l.getString(id), shadowOf(dialog()).getMessage().toString());
    }

    static void click(int which) {
        dialog().getButton(which).performClick();
        idle();
    }

    String text(int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static void stamp(int version, String id) throws IOException {
        dir().mkdirs();
        // Writes the fields in the order determineNextAction reads them; only the third int and
        // the string are compared there.
        try (DataOutputStream o = new DataOutputStream(new FileOutputStream(new File(dir(), "downloaded.txt")))) {
            o.writeInt(1);
            o.writeInt(2024);
            o.writeInt(version);
            o.writeInt(1);
            o.writeUTF(id);
        }
    }

    static String read(File f) throws IOException {
        return new String(Files.readAllBytes(f.toPath()));
    }

    /**
     * listFiles returns null for a plain file or a missing path, which ends the recursion.
     */
    static void wipe(File f) {
        File[] c = f.listFiles();
        if (c != null) for (File x : c) wipe(x);
        f.delete();
    }

    void assertInstalled() throws IOException {
        // Both archives are unpacked and gone, the nested file has its content, and the new stamp
        // already counts as current.
        assertEquals("[a.txt, b.txt, d, downloaded.txt]", Arrays.toString(sorted(dir().list())));
        assertEquals("gamma data in a folder", read(new File(dir(), "d/c.txt")));
        assertEquals(Launcher.NextAction.DT_INIT_GAME, l.determineNextAction());
    }

    static String[] sorted(String[] a) {
        Arrays.sort(a);
        return a;
    }

    /**
     * LIST is the first request with its trailing separator, as it appears in the request list's
     * toString.
     */
    static final String Q = "/?game=sbk14&action=", LIST = Q + "downloadSizeList&pack0=data0.zip&pack1=data1.zip, ";

    @Test
    public void startFollowsStamp() throws Exception {
        // stamp(280, "1") matches the app, so start-up reaches the login layout without any
        // request, while stamp 281 is judged outdated.
        stamp(280, "1");
        run();
        assertSame(l, LoginManager.getInstance().activity);
        assertEquals(DT_MIDAS_LOGIN_LAYOUT, l.layoutState);
        assertTrue(srv.requests.isEmpty());
        stamp(281, "1");
        assertEquals(Launcher.NextAction.DT_SHOW_UPDATE_DIALOG, l.determineNextAction());

        // With tasks dropped, startDownload leaves downloadTask set and downloading true. The next
        // Launcher's check then returns DT_DO_NOTHING: it stays on the download layout and sends
        // no request.
        ShadowPausedAsyncTask.overrideExecutor(r -> { });
        l.startDownload();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        run();
        assertEquals(DT_DOWNLOAD_LAYOUT, l.layoutState);
        assertNotNull(Launcher.popupWindow.getContentView().findViewById(R.id.progressBar));
        assertTrue(Launcher.popupWindow.isShowing());
        assertTrue(srv.requests.isEmpty());
    }

    @Test
    public void downloadInstallsThenLoginOrProceed() throws Exception {
        run();
        assertEquals(DT_MIDAS_LOGIN_LAYOUT, l.layoutState);
        assertInstalled();
        assertEquals(l.getString(R.string.installing), text(R.id.status));
        // The percentage text follows the progress bar's value.
        assertEquals(((ProgressBar) v.findViewById(R.id.progressBar)).getProgress() + "%", text(R.id.percentage));
        // A distribution build asks for the size list first, then downloads each pack through the
        // server script.
        assertEquals("[" + LIST + Q + "download&pack=data0.zip, " + Q + "download&pack=data1.zip]", srv.requests.toString());

        wipe(dir());
        srv.requests.clear();
        // A non-distribution build fetches the zip paths directly, and a login made beforehand
        // takes the finished run to the loading layout instead of the login layout.
        Engine.distribution = false;
        WGPlatform.observer = null;
        WGPlatform.WGLogin(a_2.ePlatform_QQ);
        run();
        assertEquals(DT_LOADING_TRACKS_LAYOUT, l.layoutState);
        assertInstalled();
        assertEquals("[/data0.zip, /data1.zip, /data0.zip, /data1.zip]", srv.requests.toString());
    }

    @Test
    public void updateQuestion() throws Exception {
        // Only the data id differs from the current stamp, so the update question appears.
        // Declining leads to the login layout with no request, and accepting on a second run
        // installs the data.
        stamp(280, "0");
        run();
        msg(R.string.dlg_gamedataupdate_available);
        click(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(DT_MIDAS_LOGIN_LAYOUT, l.layoutState);
        assertTrue(srv.requests.isEmpty());

        run();
        click(AlertDialog.BUTTON_POSITIVE);
        assertInstalled();
    }

    @Test
    public void errorsShowDialogs() throws Exception {
        // A stopped server shows the network error dialog, and its positive button retries once
        // the server is back.
        srv.stop();
        run();
        msg(R.string.dlg_network_error_title);
        serve();
        click(AlertDialog.BUTTON_POSITIVE);
        assertInstalled();

        wipe(dir());
        byte[] zip = Files.readAllBytes(new File(pk, "data0.zip").toPath());
        // A package cut to 40 bytes cannot be unpacked and ends in the no-storage dialog.
        Files.write(new File(pk, "data0.zip").toPath(), Arrays.copyOf(zip, 40));
        Engine.distribution = false;
        run();
        msg(R.string.dlg_no_storage_title);
    }

    @Test
    public void backAsksToQuit() {
        // With tasks dropped, back asks the plain quit question until startDownload sets
        // downloadTask, after which it warns about the download.
        ShadowPausedAsyncTask.overrideExecutor(r -> { });
        run().onBackPressed();
        msg(R.string.dlg_quit);
        click(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(dialog().isShowing());
        l.startDownload();
        l.onBackPressed();
        msg(R.string.dlg_quit_download);
    }

    @Test
    public void resumeAppendsMissingBytesUnlessInfoFileDiffers() throws Exception {
        // Package 0 is complete on disk, and package 1 holds only 60 bytes beside info files
        // giving a first value and the full length. With the expected first value, only package 1
        // is fetched, from byte 60. When package 1's first value is off by one, both packages are
        // fetched again from the start.
        for (long stale = 0; stale < 2; stale++) {
            dir().mkdirs();
            for (int i = 0; i < 2; i++) {
                File zip = new File(pk, "data" + i + ".zip");
                byte[] b = Files.readAllBytes(zip.toPath());
                Files.write(new File(dir(), zip.getName()).toPath(), i == 0 ? b : Arrays.copyOf(b, 60));
                try (DataOutputStream o = new DataOutputStream(new FileOutputStream(new File(dir(), "zip_infos_" + i + ".bin")))) {
                    o.writeLong(i == 0 ? 19 : 22 + stale);
                    o.writeLong(b.length);
                }
            }
            srv.requests.clear();
            run();
            assertInstalled();
            assertEquals("[" + LIST + Q + (stale == 0 ? "" : "download&pack=data0.zip, " + Q) + "download&pack=data1.zip"
                    + (stale == 0 ? "&from=60]" : "]"), srv.requests.toString());
            wipe(dir());
        }
    }

    @Test
    public void unzipRefusesEntryOutsideInstallFolder() throws Exception {
        // A folder entry leading out of the install folder must stop the install with the
        // no-storage dialog, and nothing may be created beside it.
        AppStart.makePackage(new File(pk, "data1.zip"), "../data2/", "", "../data2/x.txt", "outside the install folder");
        run();
        msg(R.string.dlg_no_storage_title);
        assertFalse(new File(dir().getParentFile(), "data2").exists());
    }

    @Test
    public void percentStopsAt100() throws Exception {
        // Settings are loaded in create, so changing packages before start leaves data0.zip as the
        // only package the later download reads. Its length is not a multiple of 100, and the
        // display must still end at exactly 100%.
        ActivityController<Launcher> c = Robolectric.buildActivity(Launcher.class).create();
        Launcher.settings.setProperty("packages", "data0.zip");
        l = c.start().postCreate(null).resume().visible().get();
        assertNotEquals(0, new File(pk, "data0.zip").length() % 100);
        assertEquals("[data.zip, downloaded.txt, zip_infos_0.bin]", Arrays.toString(sorted(dir().list())));
        assertEquals("100%", text(R.id.percentage));
        assertEquals(l.getString(R.string.downloading0), text(R.id.status));
    }
}
