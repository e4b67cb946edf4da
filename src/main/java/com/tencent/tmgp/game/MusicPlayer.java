package com.tencent.tmgp.game;

import android.app.Activity;
import android.media.MediaPlayer;

import java.io.FileDescriptor;
import java.io.IOException;

/**
 * Plays one asset at a time. Position, volume and looping are static, so a player created after
 * release() can resume where the old one stopped.
 */
public class MusicPlayer extends AssetSource {
    private static boolean resumePending = false;
    private static String lastPath = null;
    private static int lastPosition = 0;
    private static float volume = 0.0f;
    private static boolean looping = false;

    MediaPlayer player = null;
    String currentPath = null;

    public MusicPlayer(Activity activity) {
        super(activity);
        player = new MediaPlayer();
        player.setOnErrorListener(new ErrorResetListener(this));
    }

    public void play(String path) {
        // Recorded before loading, so resume() can retry the path even if this load fails.
        lastPath = path;
        try {
            // A data source is only taken by an idle player, so any loaded track is dropped first.
            // A rejected source or an IOException leaves the player unstarted and currentPath null.
            player.reset();
            currentPath = null;
            if (super.setAssetSource(path)) {
                player.prepare();
                // restore the state saved by release()
                if (resumePending) {
                    player.seekTo(lastPosition);
                    player.setVolume(volume, volume);
                    player.setLooping(looping);
                    resumePending = false;
                }

                player.start();
                currentPath = path;
            }
        } catch (IOException e) {
        }
    }

    public void stop() {
        if (player.isPlaying()) {
            player.stop();
            player.reset();
            currentPath = null;
        }
    }

    public void pause() {
        if (player.isPlaying()) {
            player.pause();
        }
    }

    public void resume() {
        if (!player.isPlaying()) {
            // currentPath is set only after a successful start and cleared by a reset. Otherwise the
            // last requested path is loaded again.
            if (currentPath != null) {
                player.start();
            } else if (lastPath != null) {
                play(lastPath);
            }
        }
    }

    public void setVolume(float volume){
        // This writes a static field, so the value carries over to players created later.
        this.volume = volume;
        player.setVolume(volume, volume);
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        player.setLooping(looping);
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    /**
     * This player cannot be used afterwards. A new MusicPlayer's next play() restores position,
     * volume and looping.
     */
    public void release() {
        lastPosition = player.getCurrentPosition();
        resumePending = true;
        player.release();
    }

    @Override
    protected boolean setSource(FileDescriptor fileDescriptor, long offset, long length) {
        try {
            player.setDataSource(fileDescriptor, offset, length);
        } catch (IllegalArgumentException | IllegalStateException | IOException ex) {
            return false;
        }

        return true;
    }
}
