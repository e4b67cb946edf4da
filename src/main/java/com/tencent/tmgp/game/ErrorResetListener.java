/*
 * Recovers MusicPlayer after a media error by resetting its player and replaying currentPath;
 * returning true marks the error handled.
 */
package com.tencent.tmgp.game;

import android.media.MediaPlayer;

class ErrorResetListener implements MediaPlayer.OnErrorListener {
    final MusicPlayer owner;

    ErrorResetListener(MusicPlayer owner) {
        this.owner = owner;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        owner.player.reset();
        owner.play(owner.currentPath);
        return true;
    }
}
