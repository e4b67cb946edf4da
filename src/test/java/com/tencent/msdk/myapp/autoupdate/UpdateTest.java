/*
 * Runs UpdateManager through one offered update inside a Robolectric Launcher. setUp drops all
 * async tasks, clears config overrides, recorded native calls and tracker calls, turns autoInstall
 * off, offers the update and calls UpdateManager.init. Each test then checks the exact ordered
 * strings in calls, or the events received by a delegate set on the SaveUpdateObserver.
 */
package com.tencent.msdk.myapp.autoupdate;

import static com.tencent.msdk.myapp.autoupdate.WGSaveUpdateObserverNative.calls;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.tencent.msdk.config.ConfigUtil;
import com.tencent.msdk.stat.api.ApiTracker;
import com.tencent.tmgp.game.Launcher;
import com.tencent.tmselfupdatesdk.a.a_2;
import com.tencent.tmselfupdatesdk.b;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    Launcher l;
    SaveUpdateObserver o = (SaveUpdateObserver) SaveUpdateObserver.holder.get();

    @Before
    public void setUp() {
        // Dropping every task keeps the Launcher's own init and download work from running during
        // the update calls.
        ShadowPausedAsyncTask.overrideExecutor(t -> { });
        l = Robolectric.buildActivity(Launcher.class).setup().get();
        ConfigUtil.overrides.clear();
        o.setDelegate(null);
        calls.clear();
        ApiTracker.calls.clear();
        b.a().autoInstall = false;
        b.a().offerUpdate(new a_2(a_2.UPDATE, 1, 400, 10, "2.9.0", "new"));
        UpdateManager.init();
    }

    @Test
    public void checkAndStartUpdate() {
        UpdateManager.checkUpdate();
        // Removing the checked entry leaves calls holding only what startUpdate records.
        assertEquals("OnCheckNeedUpdateInfo 400 2.9.0 10 0 new 1", calls.remove(0));
        UpdateManager.startUpdate(l);
        String yybState = "OnDownloadYYBStateChanged " + b.YYB_PACKAGE, yybProgress = "OnDownloadYYBProgressChanged " + b.YYB_PACKAGE;
        // With no store package installed, startUpdate first fetches that package in four steps up
        // to 8000000, then the app in steps of 100 up to 400, each framed by a downloading state
        // and a done state.
        assertEquals(Arrays.asList(yybState + " 1 0 downloading", yybProgress + " 2000000 8000000",
                yybProgress + " 4000000 8000000", yybProgress + " 6000000 8000000", yybProgress + " 8000000 8000000",
                yybState + " 2 0 done", "OnDownloadAppStateChanged 1 0 downloading",
                "OnDownloadAppProgressChanged 100 400", "OnDownloadAppProgressChanged 200 400",
                "OnDownloadAppProgressChanged 300 400", "OnDownloadAppProgressChanged 400 400",
                "OnDownloadAppStateChanged 2 0 done"), calls);
        calls.clear();
        // Once the update is done, cancelUpdate leaves the state at DONE and records nothing.
        UpdateManager.cancelUpdate(l);
        assertEquals(b.DONE, UpdateManager.getUpdateState());
        assertTrue(calls.isEmpty());
        UpdateManager.setAutoInstall(true);
        assertTrue(b.a().autoInstall);
    }

    @Test
    public void saveUpdateOffOnlyWarns() {
        // With SAVE_UPDATE set to false every call does nothing: no native calls, no tracker
        // calls, and autoInstall stays false.
        ConfigUtil.overrides.put("SAVE_UPDATE", "false");
        UpdateManager.checkUpdate();
        UpdateManager.startUpdate(l);
        UpdateManager.cancelUpdate(l);
        UpdateManager.setAutoInstall(true);
        assertTrue(calls.isEmpty() && ApiTracker.calls.isEmpty() && !b.a().autoInstall);
    }

    @Test
    public void eventsGoToDelegateAndCancelStopsOnlyARunningDownload() {
        PackageInfo store = new PackageInfo();
        store.packageName = b.YYB_PACKAGE;
        // Installing the store package skips its download, so only app events arrive.
        shadowOf(l.getPackageManager()).installPackage(store);
        List<String> got = new ArrayList<>();
        o.setDelegate(new SaveUpdateObserver() {
            @Override
            public void onDownloadAppStateChanged(int code, int err, String msg) { got.add(msg); }

            @Override
            public void onDownloadAppProgressChanged(long current, long total) {
                got.add("" + current);
                // Cancelling from inside the 200 progress event stops the download there; the
                // cancelUpdate made after startUpdate returns adds no further event.
                if (current == 200) UpdateManager.cancelUpdate(l);
            }
        });
        UpdateManager.startUpdate(l);
        UpdateManager.cancelUpdate(l);
        assertEquals(Arrays.asList("downloading", "100", "200", "cancelled"), got);
        assertEquals(b.CANCELLED, UpdateManager.getUpdateState());
        // The delegate takes the events, so none reach calls.
        assertTrue(calls.isEmpty());
    }
}
