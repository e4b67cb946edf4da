/*
 * Starts Launcher with its background tasks blocked and checks that it stays on the splash layout,
 * with a gear view inside the shared popup window.
 */
package com.tencent.tmgp.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class LauncherStartTest {
    @Test
    public void startShowsSplashWithGear() {
        ShadowPausedAsyncTask.overrideExecutor(task -> { }); // InitTask waits
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // Runs the work setup posted to the main thread, so the asserted layout is the one
        // Launcher settles on while its init task never completes.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Launcher.LayoutState.DT_SPLASH_LAYOUT, launcher.layoutState);
        assertNotNull(Launcher.popupWindow.getContentView().findViewById(R.id.gear));
    }
}
