/*
 * Drives Launcher's login screen through its buttons, platform answers delivered as Intents, and
 * direct calls on the observer WGPlatform holds, then compares LoginManager's fields and the
 * stored login record. Before each test, start resets the static state the tests share and
 * launches a Launcher that must land on the login layout. launch runs every AsyncTask inline and
 * clears the LoginManager singleton, so a second launch within a test starts over. Most results
 * are posted to the main looper, which is why tests call idle before asserting. record and token
 * read the stored record, and assertProceeded holds the checks every successful login shares.
 */
package com.tencent.tmgp.game;

import static com.tencent.tmgp.game.Launcher.LayoutState.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import com.tencent.msdk.api.*;
import com.tencent.msdk.c_2;
import com.tencent.msdk.m.a.l;
import com.tencent.tmgp.engine.Engine;
import com.tencent.tmgp.sbk14.wxapi.WXEntryActivity;
import java.io.*;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    ActivityController<Launcher> c;
    Launcher a;
    LoginManager m;

    @Before
    public void start() throws IOException {
        // These values are statics that outlive a single test, so each test clears them before it
        // starts.
        WGPlatform.WGLogout();
        WGPlatform.observer = null;
        Engine.glViewCreated = true;
        Launcher.downloadTask = null;
        // This is done before launch so the stamp is already in place when Launcher starts; the
        // assertion after launch expects the login layout with it.
        LauncherDownloadTest.stamp(280, "1");
        launch();
        assertEquals(DT_MIDAS_LOGIN_LAYOUT, a.layoutState);
    }

    void launch() {
        // Cleared so the manager read below is not the one a previous launch stored.
        LoginManager.instance = null;
        // Tasks run on the calling thread as soon as they are executed, so Launcher's background
        // work finishes inside setup, unlike LauncherStartTest, which drops them.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        c = Robolectric.buildActivity(Launcher.class).setup();
        a = c.get();
        m = LoginManager.getInstance();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static LoginRet record() {
        LoginRet r = new LoginRet();
        WGPlatform.WGGetLoginRecord(r);
        return r;
    }

    static TokenRet token(int type) {
        // Takes the first token of that type; get() throws when the record has none, which fails
        // the test.
        return record().token.stream().filter(t -> t.type == type).findFirst().get();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * pf and pf_key are compared as one concatenated string against the manager's pf and pfKey, in
     * a single assert.
     */
    void assertProceeded(String tokenKey, String token) {
        LoginRet r = record();
        assertFalse(m.isLoggedOut());
        assertEquals(r.open_id, m.openId);
        assertEquals(r.pf + r.pf_key, m.pf + m.pfKey);
        assertEquals(tokenKey, m.tokenKey);
        assertEquals(token, m.token);
        assertEquals(DT_LOADING_TRACKS_LAYOUT, a.layoutState);
    }

    /**
     * A null openId still puts the extra, with a null value.
     */
    static Intent fromPlatform(String kind, int platform, String openId) {
        return new Intent().putExtra(WGPlatform.EXTRA_KIND, kind).putExtra(WGPlatform.EXTRA_PLATFORM, platform)
                .putExtra(WGPlatform.EXTRA_OPENID, openId);
    }

    @Test
    public void mobileQqLogsInWithPayTokenAndProceeds() {
        a.mobileQqButton.performClick();
        idle();
        assertEquals("登录成功", toast());
        assertProceeded("kp_actoken", token(2).value);
        // QQ login is expected to give account type "openid", while the WeChat test expects
        // "hy_gameid".
        assertEquals("openid", m.accountType);
    }

    @Test
    public void weChatWithoutAppLogsInByQrCodeWithAccessToken() {
        a.wechatButton.performClick();
        idle();
        assertProceeded("wc_actoken", token(3).value);
        // For WeChat, the manager also keeps the type-3 token separately, together with its
        // expiration.
        assertEquals(token(3).value, m.wxToken);
        assertEquals(token(3).expiration, m.tokenExpiration);
        assertEquals("hy_gameid", m.accountType);
    }

    @Test
    public void guestUsesTestConfigAndProceeds() {
        a.guestButton.performClick();
        idle();
        // No record token is compared here: the guest path is expected to take the fixed open id
        // of the test config.
        assertEquals("uin_20150909", m.openId);
        assertFalse(m.isLoggedOut());
        assertEquals(DT_LOADING_TRACKS_LAYOUT, a.layoutState);
    }

    @Test
    public void cancelledWeChatAnswerToastsAndFailedQqAnswerLogsOut() {
        // A dialog is shown first so the test can see which answer dismisses it: the cancelled
        // WeChat answer leaves it showing, and the failed QQ answer closes it.
        LoginManager.progressDialog = ProgressDialog.show(a, "", "");
        // This answer arrives through a separately built WXEntryActivity carrying code 2002, not
        // through Launcher's newIntent.
        Robolectric.buildActivity(WXEntryActivity.class, fromPlatform("login", c_2.a, null).putExtra(WGPlatform.EXTRA_CODE, 2002)).setup();
        idle();
        assertEquals("登录授权失败", toast());
        assertTrue(m.isLoggedOut());
        assertTrue(LoginManager.progressDialog.isShowing());
        assertEquals(DT_MIDAS_LOGIN_LAYOUT, a.layoutState);
        assertTrue(Launcher.popupWindow.isShowing());
        // Logging in again just before the failing answer means the logged-out check below shows
        // that the answer undid a live login.
        a.mobileQqButton.performClick();
        assertFalse(m.isLoggedOut());
        // No idle follows, so the QQ failure with code 1002 must take effect while newIntent runs.
        c.newIntent(fromPlatform("login", c_2.b_3, null).putExtra(WGPlatform.EXTRA_CODE, 1002));
        assertTrue(m.isLoggedOut());
        assertFalse(LoginManager.progressDialog.isShowing());
        assertEquals(WGPlatform.NO_RECORD, record().flag);
    }

    @Test
    public void loginWithoutRecordLogsOut() {
        // The LoginRet carries flag 0 and nothing else; the manager is expected to reject it with
        // the error toast and stay logged out.
        m.setTestConfig();
        LoginRet ret = new LoginRet();
        ret.flag = 0;
        WGPlatform.observer.OnLoginNotify(ret);
        assertEquals("UserLogin error!!!", toast());
        assertTrue(m.isLoggedOut());
    }

    @Test
    public void wakeupLogsInOrLetsUserPickAccount() {
        // A QQ wake-up for A, with nobody logged in, logs A in without asking.
        c.newIntent(fromPlatform("wakeup", c_2.b_3, "A"));
        idle();
        assertEquals("A", m.openId);
        assertEquals(DT_LOADING_TRACKS_LAYOUT, a.layoutState);
        // A wake-up from the other platform while A is logged in raises an account choice; the
        // neutral button switches to B, which the WeChat token key confirms.
        c.newIntent(fromPlatform("wakeup", c_2.a, "B"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals("B", m.openId);
        assertEquals("wc_actoken", m.tokenKey);
        // Waking as A while B is logged in and pressing the positive button keeps B, so the record
        // still holds B.
        c.newIntent(fromPlatform("wakeup", c_2.b_3, "A"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("B", record().open_id);
        assertFalse(m.isLoggedOut());
    }

    @Test
    public void wakeup3004ReadsRecordAnd3001LogsOut() {
        // The wake-up flags go straight to the observer with no Intent. With 3004 the open id must
        // match the record, and with 3001 the manager must end logged out.
        a.mobileQqButton.performClick();
        m.setTestConfig();
        WakeupRet w = new WakeupRet();
        w.flag = 3004;
        WGPlatform.observer.OnWakeupNotify(w);
        assertEquals(record().open_id, m.openId);
        w.flag = 3001;
        WGPlatform.observer.OnWakeupNotify(w);
        assertTrue(m.isLoggedOut());
    }

    @Test
    public void resultsGoToResultReceiver() {
        WGPlatformObserver o = WGPlatform.observer;
        o.OnShareNotify(new ShareRet());
        o.OnRelationNotify(new l());
        o.OnLocationNotify(new l());
        o.OnFeedbackNotify(1, "x");
        o.OnLocationGotNotify(new LocationRet());
        o.OnAddWXCardNotify(new CardRet());
        // The feedback line must not be logged before idle, so results are expected to be posted
        // to the main looper rather than logged on the spot.
        assertFalse(logs().contains("flag: 1; desc: x;"));
        idle();
        List<String> logs = logs();
        // substring(6) strips "send: ". For example, "send: Share success..." must be matched by
        // the line "Share success...", and exactly six send lines must appear, one per callback.
        assertEquals(6, logs.stream().filter(s -> s.startsWith("send: ")).peek(s -> assertTrue(s, logs.contains(s.substring(6)))).count());
        // A default ShareRet is expected to report success with flag 0 and an empty description.
        assertTrue(logs.contains("Share success\nflag: 0; desc: "));
    }

    static List<String> logs() {
        return ShadowLog.getLogsForTag("TenCent").stream().map(e -> e.msg).collect(Collectors.toList());
    }

    @Test
    public void logoutShowsLoginScreenAgain() {
        a.mobileQqButton.performClick();
        idle();
        m.logout();
        idle();
        assertTrue(m.isLoggedOut());
        assertEquals(WGPlatform.NO_RECORD, record().flag);
        assertEquals(DT_MIDAS_LOGIN_LAYOUT, a.layoutState);
        assertTrue(Launcher.popupWindow.isShowing());
    }

    @Test
    public void keptLoginSkipsLoginScreenAndLifecycleGoesToPlatform() {
        a.mobileQqButton.performClick();
        // Destroying the activity leaves the login record in place, so the new launch is expected
        // to skip the login screen and proceed with the kept QQ token.
        c.pause().stop().destroy();
        assertEquals("onDestory", WGPlatform.lastCall);
        launch();
        assertProceeded("kp_actoken", token(2).value);
        // Logging out at the platform directly does not log out the manager, as the assert after
        // resume shows; the lifecycle calls between are still expected to reach the platform.
        WGPlatform.WGLogout();
        c.pause();
        assertEquals("onPause", WGPlatform.lastCall);
        c.stop();
        assertEquals("onStop", WGPlatform.lastCall);
        c.restart();
        assertEquals("onRestart", WGPlatform.lastCall);
        c.start().resume();
        assertEquals("onResume", WGPlatform.lastCall);
        assertFalse(m.isLoggedOut());
        a.onActivityResult(7, 0, null);
        assertEquals("onActivityResult 7 0", WGPlatform.lastCall);
        // A login answer naming W replaces the current login immediately, with no idle.
        c.newIntent(fromPlatform("login", c_2.a, "W"));
        assertEquals("W", m.openId);
    }
}
