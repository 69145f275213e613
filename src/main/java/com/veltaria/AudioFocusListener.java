/*
 * Logs each audio focus change from Android's AudioManager under the SoundManager tag: temporary
 * loss, loss that allows ducking, full loss and gain. It takes no other action, and other values
 * are ignored.
 */
package com.veltaria;

import android.media.AudioManager;

import util.AppLog;

public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    @Override
    public final void onAudioFocusChange(int focusChange) {
        if (focusChange == -2) {
            AppLog.i("SoundManager", "Audio focus lost temporarily");
            return;
        }
        if (focusChange == -3) {
            AppLog.i("SoundManager", "Audio focus lost, can duck");
            return;
        }
        if (focusChange == -1) {
            AppLog.i("SoundManager", "Audio focus lost");
            return;
        }
        if (focusChange == 1) {
            AppLog.i("SoundManager", "Audio focus gained");
        }
    }
}
