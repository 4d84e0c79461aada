/*
 * Holds one process-wide LibVLC engine and one MediaPlayer built on it, so all callers share them.
 * getInstance must run first, because getMediaPlayer returns null until it has. release frees
 * both, and later calls rebuild them.
 */
package com.example.tvplayerview;

import android.content.Context;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.MediaPlayer;

public class VLC {

    private static LibVLC sLibVLC;
    private static MediaPlayer sMediaPlayer;
    
    public static LibVLC getInstance(Context context) {

        if (sLibVLC == null) {
        	sLibVLC = new LibVLC(context.getApplicationContext());
        	sLibVLC.retain();
        } 

        return sLibVLC;
    }

    public static void release() {
        if (sLibVLC != null) {
            // The player is built on this LibVLC, so it goes with it.
            if (sMediaPlayer != null) sMediaPlayer.release();
            sMediaPlayer = null;
            sLibVLC.release();
            sLibVLC = null;
        }
    }
    
    /**
     * The player is created on the first call after getInstance and reused after that.
     */
    public static MediaPlayer getMediaPlayer() {
        if (sLibVLC == null) {
            return null;
        } else if (sMediaPlayer == null) {
        	sMediaPlayer = new MediaPlayer(sLibVLC);
        }
        return sMediaPlayer;
    }
}
