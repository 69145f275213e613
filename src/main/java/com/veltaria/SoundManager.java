/*
 * Plays one short beep through a one-stream SoundPool set up for media audio. The constructor
 * starts loading the sound, and SoundLoadListener sets loaded once loading reports success, so
 * playSound does nothing until then. Each play requests transient audio focus that allows ducking
 * and plays at a volume scaled to the media stream. It then posts a DelayedAction on the
 * main-thread handler one second later; abandonFocus gives focus back and also runs when playing
 * fails.
 */
package com.veltaria;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import util.AppLog;

public final class SoundManager {

    /**
     * Sample id from load(); stays -1 when the AudioManager was missing and loading never started.
     */
    public int soundId = -1;
    public SoundPool soundPool;
    public AudioManager audioManager;
    public boolean loaded = false;
    public boolean released = false;
    public DelayedAction stopRunnable;
    public Handler handler;
    public AudioFocusRequest focusRequest;
    public final AudioFocusListener focusListener = new AudioFocusListener();

    public SoundManager(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }

        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Returning here leaves soundPool, handler and focusRequest null and loaded false, so
        // playSound returns at its loaded check.
        if (audioManager == null) {
            AppLog.error("SoundManager", "AudioManager is null");
            return;
        }

        handler = new Handler(Looper.getMainLooper());

        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();

        soundPool = new SoundPool.Builder()
                .setMaxStreams(1)
                .setAudioAttributes(attributes)
                .build();

        soundId = soundPool.load(context, R.raw.countdown_beep, 1);
        soundPool.setOnLoadCompleteListener(new SoundLoadListener(this));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Built only on API 26 and later; older versions use the listener-based focus calls.
            focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK)
                    .setAudioAttributes(attributes)
                    .setOnAudioFocusChangeListener(focusListener)
                    .build();
        }

        AppLog.info("SoundManager", "SoundManager initialized");
    }

    @SuppressWarnings("deprecation")
    public final void abandonFocus() {
        if (audioManager == null) {
            return;
        }
        try {
            // Makes the same API choice as playSound, so focus is released through the same kind
            // of call that requested it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && focusRequest != null) {
                audioManager.abandonAudioFocusRequest(focusRequest);
            } else {
                audioManager.abandonAudioFocus(focusListener);
            }
            AppLog.info("SoundManager", "Audio focus abandoned");
        } catch (Exception e) {
        }
    }

    @SuppressWarnings("deprecation")
    public final void playSound() {
        if (released) {
            AppLog.warning("SoundManager", "Cannot play sound - SoundManager has been released");
            return;
        }

        if (!loaded) {
            AppLog.warning("SoundManager", "Sound not loaded yet");
            return;
        }

        if (soundPool == null || audioManager == null) {
            AppLog.error("SoundManager", "SoundPool or AudioManager is null");
            return;
        }

        // Use appropriate audio focus method based on API level
        final int result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            result = audioManager.requestAudioFocus(focusRequest);
        } else {
            result = audioManager.requestAudioFocus(focusListener,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
        }

        // Denied focus is only logged; the beep plays either way.
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            playLoaded();
        } else {
            AppLog.warning("SoundManager", "Audio focus request denied");
            // Play even without focus
            playLoaded();
        }
    }

    public final void playLoaded() {
        try {
            int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

            // Calculate actual volume as a ratio (0.0 to 1.0)
            float volumeRatio = maxVolume > 0 ? (float) streamVolume / maxVolume : 0.5f;

            // Keep a minimum volume
            if (volumeRatio < 0.1f) {
                volumeRatio = 0.1f;
            }

            int streamId = soundPool.play(soundId,
                    volumeRatio,        // Left volume
                    volumeRatio,        // Right volume
                    1,                  // Priority
                    0,                  // Loop (0 = no loop)
                    1.0f               // Rate
            );

            // SoundPool returns stream id 0 when playback fails, so only a successful play
            // schedules the delayed action.
            if (streamId != 0) {
                AppLog.info("SoundManager", "Sound played successfully, stream ID: " + streamId);

                // Replace any pending task and run it again after 1 second
                if (stopRunnable != null) {
                    handler.removeCallbacks(stopRunnable);
                }
                stopRunnable = new DelayedAction(this, 2);
                handler.postDelayed(stopRunnable, 1000L);

            } else {
                AppLog.error("SoundManager", "Failed to play sound");
                abandonFocus();
            }
        } catch (Exception e) {
            // Any exception during playback gives up audio focus.
            abandonFocus();
        }
    }
}
