package com.veltaria;

import android.media.SoundPool;

import util.AppLog;

/**
 * Marks the SoundManager ready once the sample finishes loading. A nonzero status leaves loaded
 * false, so playSound keeps refusing to play.
 */
public final class SoundLoadListener implements SoundPool.OnLoadCompleteListener {

    /** Reference to the parent SoundManager. */
    public final SoundManager soundManager;

    /** Creates a new SoundLoadListener with a reference to the parent SoundManager. */
    public SoundLoadListener(SoundManager soundManager) {
        this.soundManager = soundManager;
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        if (status == 0) {
            soundManager.loaded = true;
            AppLog.info("SoundManager", "Sound loaded successfully");
        } else {
            AppLog.error("SoundManager", "Failed to load sound, status: " + status);
        }
    }
}
