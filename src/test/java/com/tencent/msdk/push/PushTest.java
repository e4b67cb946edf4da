/*
 * Checks PushRegistrar, PushHelper and two data classes inside a Robolectric Launcher. setUp drops
 * async tasks, unregisters push, clears config overrides, the recorded registrations, stat
 * accounts and reports, switches MSDK push off and calls init. The statically imported fields such
 * as deviceToken, account, tags, host and port are read back as the registrar's results.
 * StatService, EventReporter and QualityReport keep lists that the asserts compare. The last tests
 * cover MsgEntry's JSON and Parcel forms and AppInfoBuilder's JSON.
 */
package com.tencent.msdk.push;

import static com.tencent.android.tpush.XGPush4Msdk.*;
import static com.tencent.msdk.MsdkCore.*;
import static org.junit.Assert.*;

import android.os.Parcel;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.msdk.MsdkCore;
import com.tencent.msdk.config.ConfigUtil;
import com.tencent.msdk.push.storage.TokenStore;
import com.tencent.msdk.quality.QualityReport;
import com.tencent.msdk.report.EventReporter;
import com.tencent.msdk.request.AppInfoBuilder;
import com.tencent.msdk.switches.PushSwitch;
import com.tencent.stat.StatAccount;
import com.tencent.stat.StatService;
import com.tencent.tmgp.game.Launcher;
import java.util.*;
import java.util.concurrent.*;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    Launcher l;
    PushRegistrar r = PushRegistrar.getInstance();
    List<String> msdk = ((MsdkPush) MsdkPush.SINGLETON.get()).registrations;

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(t -> { });
        l = Robolectric.buildActivity(Launcher.class).setup().get();
        unregisterPush(null, null);
        XGPushConfig.debug = false;
        ConfigUtil.overrides.clear();
        PushSwitch.getInstance().setUseMsdkPush(false);
        msdk.clear();
        StatService.accounts.clear();
        EventReporter.getInstance().reports.clear();
        QualityReport.reports.clear();
        init("key", false);
    }

    /**
     * disable comes first because start applies settings only once until the registrar is
     * disabled, as settingsApplyAgainOnlyAfterDisable shows.
     */
    void init(String key, boolean debug) {
        r.disable();
        r.init(l, "1001", key, "wx9", debug);
    }

    /**
     * Formats the i-th recorded stat account as account, type and ext separated by spaces.
     */
    String stat(int i) {
        StatAccount a = StatService.accounts.get(i);
        return a.getAccount() + " " + a.getAccountType() + " " + a.getExt();
    }

    @Test
    public void startRegistersDeviceThenUnregister() {
        r.start();
        assertNotNull(deviceToken);
        assertEquals(null, account);
        // With no server override, host is null and port is 8080, while appId, appKey and the
        // debug flag are the values init passed.
        assertEquals(null + ":8080 1001 key false", host + ":" + port + " " + appId + " " + appKey + " " + XGPushConfig.debug);
        r.unregister();
        assertEquals(null, deviceToken);
    }

    @Test
    public void settingsApplyAgainOnlyAfterDisable() {
        r.start();
        ConfigUtil.overrides.put("XG_PUSH_SERVER", "127.0.0.1:9000");
        // A second start after a new server override still leaves host null. Only after init,
        // which disables first, does start apply the override's host and port and the new debug
        // flag.
        r.start();
        assertNull(host);
        init("key", true);
        r.start();
        assertEquals("127.0.0.1:9000 true", host + ":" + port + " " + XGPushConfig.debug);
    }

    @Test
    public void bindQqThenWx() {
        r.bindAccount(0, QQ_PLATFORM, "q1", false);
        // A QQ bind sets account and a single tag and records a stat account whose ext is the app
        // id given to init; a WX bind records the wx id wx9 as ext instead.
        assertEquals("q1 [QQ] q1 3 1001", account + " " + tags + " " + stat(0));
        r.bindAccount(0, WX_PLATFORM, "w1", false);
        assertEquals("w1 [WX] w1 4 wx9", account + " " + tags + " " + stat(1));
    }

    @Test
    public void bindOnlyOnSuccessOrSameUser() {
        // Only the last call binds: code 2005 with the flag false. The same code with the flag
        // true, or code 1, leaves account null and records no stat account.
        r.bindAccount(2005, QQ_PLATFORM, "a", true);
        r.bindAccount(1, QQ_PLATFORM, "b", false);
        assertTrue(account == null && StatService.accounts.isEmpty());
        r.bindAccount(2005, QQ_PLATFORM, "c", false);
        assertEquals("c", account);
    }

    @Test
    public void msdkPushRegistersThroughMsdkPush() {
        PushSwitch.getInstance().setUseMsdkPush(true);
        r.start();
        r.bindAccount(0, QQ_PLATFORM, "q1", false);
        r.bindAccount(0, WX_PLATFORM, "w1", false);
        r.bindAccount(0, 0, "n", false);
        MsdkCore c = getInstance();
        // With the MSDK switch on, start registers the app id and wx id through MsdkPush, and each
        // platform bind registers that platform's app id with the user. The platform-0 bind
        // registers nothing, and no device token is made.
        assertEquals(Arrays.asList("1001 wx9", c.qqAppId + " q1", c.wxAppId + " w1"), msdk);
        assertNull(deviceToken);
    }

    @Test
    public void pushOffDoesNothing() {
        r.start();
        String token = deviceToken;
        // With PUSH false, binds and unregister do nothing under either switch setting, so the
        // token from the earlier start survives.
        ConfigUtil.overrides.put("PUSH", "false");
        PushSwitch.getInstance().setUseMsdkPush(true);
        r.bindAccount(0, QQ_PLATFORM, "q1", false);
        PushSwitch.getInstance().setUseMsdkPush(false);
        r.bindAccount(0, QQ_PLATFORM, "q1", false);
        r.unregister();
        assertTrue(token.equals(deviceToken) && account == null && msdk.isEmpty() && StatService.accounts.isEmpty());
    }

    @Test
    public void failedRegistrationsReported() {
        // An empty key makes both registrations fail. Each failure is reported once as an event
        // with errcode -1 and once as a quality report with FailCode 1, and no tag is set.
        init("", false);
        r.start();
        r.bindAccount(0, WX_PLATFORM, "w1", false);
        String e = " {errcode=-1, msg=app id or key not set}";
        assertEquals(Arrays.asList("bindXGDevice" + e, "bindXGUser" + e), EventReporter.getInstance().reports);
        String q = " 0 false {msdk_logic_error=0, param_FailCode=1}";
        assertEquals(Arrays.asList("regXGDev" + q, "regXGUser" + q), QualityReport.reports);
        assertTrue(tags.isEmpty());
    }

    @Test
    public void requestTokenStoredAtOnce() {
        TokenStore.setToken("t1");
        BlockingQueue<String> q = request();
        // A stored token is delivered at once, and PushHelper keeps the application context.
        assertEquals("t1", q.poll());
        assertSame(l.getApplicationContext(), PushHelper.getAppContext());
    }

    @Test
    public void requestTokenWaitsForRegistration() throws Exception {
        // With no token yet, the callback waits for registration, which the 5000 ms timeout gives
        // time to finish. After unregister, a 50 ms timeout ends in onNoToken.
        PushHelper.timeoutMillis = 5000;
        BlockingQueue<String> q = request();
        r.start();
        assertEquals(deviceToken, q.poll(5, TimeUnit.SECONDS));
        r.unregister();
        PushHelper.timeoutMillis = 50;
        assertEquals("none", request().poll(5, TimeUnit.SECONDS));
    }

    /**
     * Turns the callback into a queue so the test can poll for onToken or onNoToken with a
     * timeout.
     */
    BlockingQueue<String> request() {
        BlockingQueue<String> q = new LinkedBlockingQueue<>();
        PushHelper.requestToken(new PushHelper.TokenCallback() {
            public void onNoToken() { q.add("none"); }
            public void onToken(String t) { q.add(t); }
        });
        return q;
    }

    @Test
    public void msgEntryFromJsonAndParcel() throws Exception {
        String[] k = {"1", "25", "27", "30", "31", "32", "33", "34", "36", "41", "42", "44", "43"};
        JSONObject j = new JSONObject();
        // Each value is its index in k, so the asserted numbers show which key each getter reads:
        // type from 25, content from 27, url from 31, target from 44 and level from 43.
        for (int i = 0; i < k.length; i++) j.put(k[i], "" + i);
        MsgEntry m = new MsgEntry(j);
        assertEquals("1 2 4 11 12", m.getType() + " " + m.getContent() + " " + m.getUrl() + " " + m.getTarget() + " " + m.getLevel());
        Parcel p = Parcel.obtain();
        m.writeToParcel(p, 0);
        p.setDataPosition(0);
        m = (MsgEntry) MsgEntry.CREATOR.createFromParcel(p);
        assertEquals("1 2 11 12", m.getType() + " " + m.getContent() + " " + m.getTarget() + " " + m.getLevel());
        // Without key 30, the url is empty and the level 0, while type and content still come
        // through.
        j.remove("30");
        m = new MsgEntry(j);
        assertEquals("1 2  0", m.getType() + " " + m.getContent() + " " + m.getUrl() + " " + m.getLevel());
    }

    @Test
    public void appInfoToJson() {
        JSONObject[] j = new JSONObject[1];
        // The initializer of an anonymous subclass calls setAppInfo and toJson, and the
        // one-element array carries the result out; os comes last after the four given fields.
        new AppInfoBuilder() {{ setAppInfo("1001", "ch", "of", "qq"); j[0] = toJson(); }};
        assertEquals("{\"appid\":\"1001\",\"channel\":\"ch\",\"offerid\":\"of\",\"platform\":\"qq\",\"os\":\"android\"}", j[0].toString());
    }
}
