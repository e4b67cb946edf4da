/*
 * Checks that an Intent for the package resolves to WXEntryActivity, that the activity stores the
 * login answer it starts with as the platform's record, and that it then finishes.
 */
package com.tencent.tmgp.sbk14.wxapi;

import static com.tencent.msdk.api.WGPlatform.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.c_2;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    @Test
    public void handsWeChatAnswerToMsdk() {
        // Clears any earlier record, so the one read below can only come from this activity.
        WGLogout();
        Intent i = new Intent().setClassName("com.tencent.tmgp.sbk14", WXEntryActivity.class.getName())
                .putExtra(EXTRA_KIND, "login").putExtra(EXTRA_PLATFORM, c_2.a).putExtra(EXTRA_OPENID, "wx1");
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(i, 0));
        Activity a = Robolectric.buildActivity(WXEntryActivity.class, i).setup().get();
        LoginRet r = new LoginRet();
        WGGetLoginRecord(r);
        assertEquals(c_2.a + " wx1", r.platform + " " + r.open_id);
        assertTrue(a.isFinishing());
    }
}
