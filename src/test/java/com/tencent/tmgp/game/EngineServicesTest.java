/*
 * Exercises the game's helper services in a Robolectric Launcher whose async tasks are dropped. It
 * covers MusicPlayer over the shadow media player, AdManager through MoPubInterstitial's static
 * fill and last fields, and GooglePlayGamesManager sign-in and requests routed through
 * Launcher.onActivityResult. It also covers the DownloaderGoogle service started by
 * GoogleAlarmReceiver and a dialog fragment surviving recreation. setUp registers the two music
 * assets as playable sources and resets GooglePlayGamesManager so each test starts uninitialised.
 */
package com.tencent.tmgp.game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.os.Looper;
import com.google.android.gms.common.api.d;
import com.google.android.gms.games.b;
import com.google.android.vending.expansion.downloader.impl.DownloaderService;
import com.mopub.mobileads.MoPubInterstitial;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class EngineServicesTest {
    ActivityController<Launcher> c;
    Launcher l;
    DataSource menu, game;

    @Before
    public void setUp() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(t -> { });
        c = Robolectric.buildActivity(Launcher.class).setup();
        l = c.get();
        ShadowMediaPlayer.setCreateListener((mp, s) -> s.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        // Asset descriptors are told apart by their offset, so menu and game, which come from the
        // same package file, map to different data sources.
        DataSource.setFileDescriptorTransform((fd, off) -> "asset@" + off);
        menu = media("menu");
        game = media("game");
        // The private static instance is cleared by reflection, so no test sees a manager left
        // initialised by another.
        java.lang.reflect.Field f = GooglePlayGamesManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * Registers a 250 ms media info with no preparation delay for the asset's source, so the
     * shadow player can prepare it; the source is returned for comparison with getDataSource.
     */
    DataSource media(String name) throws Exception {
        AssetFileDescriptor a = l.getAssets().openFd("music/" + name + ".wav");
        DataSource s = DataSource.toDataSource(a.getFileDescriptor(), a.getStartOffset(), a.getLength());
        ShadowMediaPlayer.addMediaInfo(s, new ShadowMediaPlayer.MediaInfo(250, 0));
        return s;
    }

    /**
     * Advances the main looper's clock, running whatever falls due, such as player preparation and
     * playback position.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void musicPlaysPausesResumesAndStops() {
        MusicPlayer m = new MusicPlayer(l);
        m.play("music/menu.wav");
        assertTrue(m.isPlaying());
        assertEquals(menu, shadowOf(m.player).getDataSource());
        m.pause();
        assertFalse(m.isPlaying());
        m.resume();
        assertTrue(m.isPlaying());
        m.setVolume(0.5f);
        m.setLooping(true);
        assertEquals(0.5f, shadowOf(m.player).getLeftVolume(), 0);
        assertTrue(m.player.isLooping());
        // resume after stop starts playing again, and play with another path switches the data
        // source.
        m.stop();
        assertFalse(m.isPlaying());
        m.resume();
        assertTrue(m.isPlaying());
        m.play("music/game.wav");
        assertTrue(m.isPlaying());
        assertEquals(game, shadowOf(m.player).getDataSource());
    }

    @Test
    public void releasedMusicResumesInNewPlayer() {
        MusicPlayer m = new MusicPlayer(l);
        m.play("music/game.wav");
        m.setVolume(0.3f);
        m.setLooping(true);
        // After 100 ms of playback and a release, a new MusicPlayer's resume picks up the same
        // asset at position 100 with the earlier volume and looping; idle(0) lets the queued start
        // run.
        idle(100);
        m.release();
        MusicPlayer n = new MusicPlayer(l);
        n.resume();
        idle(0);
        assertTrue(n.isPlaying());
        assertEquals(game, shadowOf(n.player).getDataSource());
        assertEquals(100, n.player.getCurrentPosition());
        assertEquals(0.3f, shadowOf(n.player).getLeftVolume(), 0);
        assertTrue(n.player.isLooping());
    }

    @Test
    public void musicErrorReplaysAndMissingAssetPlaysNothing() {
        MusicPlayer m = new MusicPlayer(l);
        m.play("music/menu.wav");
        idle(100);
        // A player error restarts the same track from position 0 and keeps playing.
        shadowOf(m.player).invokeErrorListener(100, 0);
        assertTrue(m.isPlaying());
        assertEquals(0, m.player.getCurrentPosition());
        MusicPlayer n = new MusicPlayer(l);
        // A missing asset leaves the player without a data source and not playing.
        n.play("music/none.wav");
        assertFalse(n.isPlaying());
        assertNull(shadowOf(n.player).getDataSource());
    }

    @Test
    public void adShowsAndDismissedAdLoadsNext() {
        // With fill true, showing consumes the loaded ad, and dismissing it loads the next one on
        // the same object.
        MoPubInterstitial.fill = true;
        AdManager.initAndLoad(l);
        MoPubInterstitial ad = MoPubInterstitial.last;
        AdManager.showAd();
        assertTrue(ad.isShowing());
        assertFalse(ad.isReady());
        ad.dismiss();
        assertTrue(ad.isReady());
    }

    @Test
    public void adNotReadyLoadsAndReloadReplaces() {
        // The first load fails with fill false; showAd then loads again instead of showing.
        // reloadAd creates a new interstitial and leaves the old one not ready.
        MoPubInterstitial.fill = false;
        AdManager.initAndLoad(l);
        MoPubInterstitial ad = MoPubInterstitial.last;
        MoPubInterstitial.fill = true;
        AdManager.showAd();
        assertTrue(ad.isReady());
        assertFalse(ad.isShowing());
        AdManager.reloadAd(l);
        assertNotSame(ad, MoPubInterstitial.last);
        assertFalse(ad.isReady());
        assertTrue(MoPubInterstitial.last.isReady());
    }

    @Test
    public void playGamesSignsInThroughLauncher() {
        // connect(true) starts sign-in for result with code 9001, and an OK result passed through
        // the Launcher signs the manager in.
        d.signedIn = false;
        GooglePlayGamesManager.init(l);
        GooglePlayGamesManager.connect(true);
        IntentForResult signIn = shadowOf(l).getNextStartedActivityForResult();
        assertEquals(9001, signIn.requestCode);
        shadowOf(l).receiveResult(signIn.intent, Activity.RESULT_OK, null);
        assertTrue(GooglePlayGamesManager.isSignedIn());
        GooglePlayGamesManager.unlockAchievement("a1");
        assertTrue(b.g.unlocked.contains("a1"));
        GooglePlayGamesManager.submitScore("lb", 42);
        assertEquals(42L, (long) b.j.scores.get("lb"));
        GooglePlayGamesManager.showAchievements();
        // Achievements use request code 9003; a leaderboard uses 9002 and carries its id in the
        // leaderboard extra.
        assertEquals(9003, shadowOf(l).getNextStartedActivityForResult().requestCode);
        GooglePlayGamesManager.showLeaderboard("lb");
        IntentForResult board = shadowOf(l).getNextStartedActivityForResult();
        assertEquals(9002, board.requestCode);
        assertEquals("lb", board.intent.getStringExtra("leaderboard"));
    }

    @Test
    public void expansionDownloadStartsAndLicenceRefuses() {
        // The alarm starts DownloaderGoogle. Its licence check is refused, and the refusal text
        // records the package and the key and salt sizes. The service then stops itself and logs
        // that no alarm exists for the receiver.
        new GoogleAlarmReceiver().onReceive(l, new Intent("alarm"));
        Intent start = shadowOf(l).getNextStartedService();
        assertEquals(DownloaderGoogle.class.getName(), start.getComponent().getClassName());
        DownloaderGoogle service = Robolectric.buildService(DownloaderGoogle.class, start).create().startCommand(0, 1).get();
        assertEquals("licence refused for com.tencent.tmgp.sbk14 (key of 22 chars, salt of 20 bytes)", DownloaderService.refusal);
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(ShadowLog.getLogsForTag("DownloaderService").get(0).msg.endsWith("no alarm for " + GoogleAlarmReceiver.class.getName()));
    }

    @Test
    public void playServicesDialogShowsAndPassesCancel() {
        Dialog dialog = new AlertDialog.Builder(l).setMessage("update").create();
        boolean[] cancelled = {false};
        // The given dialog shows once the fragment is added, and cancelling it reaches the
        // listener; a null dialog throws NullPointerException.
        com.google.android.gms.common.e.a(dialog, x -> cancelled[0] = true).show(l.getSupportFragmentManager(), "gms");
        idle(0);
        assertTrue(dialog.isShowing());
        dialog.cancel();
        idle(0);
        assertTrue(cancelled[0]);
        assertThrows(NullPointerException.class, () -> com.google.android.gms.common.e.a(null, null));
        Dialog shown = new AlertDialog.Builder(l).setMessage("update").create();
        com.google.android.gms.common.e.a(shown, null).show(l.getSupportFragmentManager(), "gms");
        idle(0);
        // After recreation, the restored fragment under the same tag has no dialog and no longer
        // shows one, and the old dialog is closed.
        c.recreate();
        idle(0);
        com.google.android.gms.common.e back = (com.google.android.gms.common.e) c.get().getSupportFragmentManager().findFragmentByTag("gms");
        assertFalse(back.getShowsDialog());
        assertNull(back.getDialog());
        assertFalse(shown.isShowing());
    }

    @Test
    public void playGamesDoesNothingBeforeInitOrSignIn() {
        // Before init, calls do nothing, and onActivityResult returns false so the result stays
        // unclaimed.
        GooglePlayGamesManager.connect(true);
        GooglePlayGamesManager.unlockAchievement("a2");
        GooglePlayGamesManager.showAchievements();
        assertFalse(GooglePlayGamesManager.onActivityResult(9001, Activity.RESULT_OK, null));
        d.signedIn = false;
        GooglePlayGamesManager.init(l);
        GooglePlayGamesManager.unlockAchievement("a2");
        GooglePlayGamesManager.submitScore("lb2", 1);
        GooglePlayGamesManager.showLeaderboard("lb2");
        assertNull(shadowOf(l).getNextStartedActivityForResult());
        assertFalse(b.g.unlocked.contains("a2") || b.j.scores.containsKey("lb2"));
        // A cancelled sign-in leaves the manager signed out, and the next connect asks again with
        // code 9001.
        GooglePlayGamesManager.connect(true);
        shadowOf(l).receiveResult(shadowOf(l).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertFalse(GooglePlayGamesManager.isSignedIn());
        d.signedIn = false;
        GooglePlayGamesManager.connect(true);
        assertEquals(9001, shadowOf(l).getNextStartedActivityForResult().requestCode);
    }
}
