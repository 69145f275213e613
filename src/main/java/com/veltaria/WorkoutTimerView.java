/*
 * Circular workout timer drawn as an arc, a moving dot and a centred time text, sharing its clock
 * with the workout screen. The constructor hands the notification builder and manager to that
 * screen, resets the screen's chronometer base and posts a tick action on a Handler. toggle pauses
 * or resumes: it removes or reposts that action, switches the ongoing notification's chronometer,
 * and cancels or re-schedules the screen's alarms from the time already accumulated. onDraw reads
 * progress, accumulatedMillis and durationMillis at each redraw.
 */
package com.veltaria;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextPaint;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import util.AppLog;
import util.AppPrefs;

public final class WorkoutTimerView extends View {
    public final RectF arcBounds;
    public final Paint arcPaint;
    public final float dotRadius;
    public long durationMillis;
    public final Handler handler;
    public long startTimeMillis;
    public final TextPaint timerPaint;
    public final float radius;
    public long accumulatedMillis;
    public final float textBaseline;
    public final WorkoutViewNew workoutView;

    /**
     * onDraw treats the whole part as completed laps and the fraction as the position within the
     * current lap.
     */
    public double progress;
    public boolean running = true;
    public final DelayedAction tickRunnable;
    public long chronometerBase;

    public WorkoutTimerView(WorkoutViewNew workoutView, Context context, int radiusInPixels, NotificationCompat.Builder notificationBuilder, NotificationManager notificationManager) {
        super(context);
        this.workoutView = workoutView;
        // Stored on the workout screen, where toggle reads them back to update notification 666.
        workoutView.notificationBuilder = notificationBuilder;
        workoutView.notificationManager = notificationManager;

        arcBounds = new RectF();

        this.radius = radiusInPixels;
        // Integer arithmetic happens before widening to float: a radius of 300 gives 1500 / 200 =
        // 7, not 7.5, and any radius below 40 gives 0.
        dotRadius = 5 * radiusInPixels / 200;

        durationMillis = 30000; // default 30s
        startTimeMillis = System.currentTimeMillis();
        // Captured before the chronometer base is reset further down, so it holds the screen's
        // previous base; startTimeMillis then takes that value in place of the current time set
        // just above.
        chronometerBase = workoutView.elapsedTimer.getBase();
        startTimeMillis = chronometerBase;

        Paint basePaint = new Paint();
        basePaint.setStyle(Paint.Style.STROKE);
        basePaint.setAntiAlias(true);
        basePaint.setStrokeWidth(5f + dotRadius);
        basePaint.setStrokeCap(Paint.Cap.SQUARE);
        basePaint.setColor(getResources().getColor(2131099683));


        arcPaint = new Paint();
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setAntiAlias(true);
        arcPaint.setStrokeWidth(5f + dotRadius);
        arcPaint.setStrokeCap(Paint.Cap.SQUARE);
        arcPaint.setColor(Color.parseColor("#FFC6292D"));

        Paint outlinePaint = new Paint();
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setAntiAlias(true);
        outlinePaint.setStrokeWidth(8f + dotRadius);
        outlinePaint.setStrokeCap(Paint.Cap.SQUARE);
        outlinePaint.setColor(Color.parseColor("#881111"));

        // Paint for the number (centered text)
        timerPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        // Text size follows the ring: a radius of 300 gives 200 px text. The colour set next is
        // replaced by the theme-dependent one below.
        timerPaint.setTextSize(this.radius/(1.5f));
        timerPaint.setColor(getResources().getColor(2131099825));
        if (WorkoutViewNew.getBooleanPref(context, "theme_dark")) {
            timerPaint.setColor(ContextCompat.getColor(context, 2131100542));
        }else {
            timerPaint.setColor(ContextCompat.getColor(context, 2131099691));
        }
        timerPaint.setTextAlign(Paint.Align.CENTER);
        timerPaint.setAntiAlias(true);
        timerPaint.setStyle(Paint.Style.FILL);


        // Half the text height minus the descent: with ascent -80 and descent 20 this gives 30,
        // and drawing at cy + 30 centres the glyphs vertically on cy.
        float metrics = (timerPaint.descent() - timerPaint.ascent()) / 2f;
        textBaseline = metrics - timerPaint.descent();

        // The no-argument Handler binds to the constructing thread's Looper, so the view must be
        // built on a Looper thread.
        handler = new Handler();

        workoutView.elapsedTimer.setBase(System.currentTimeMillis()); // reset chronometer base

        // toggle removes and reposts this same runnable instance, so pause and resume both act on
        // this one tick action.
        tickRunnable = new DelayedAction(this,  4);
        handler.post(tickRunnable);
    }

    public final void toggle() {
        AppLog.info("Alarmtimes", running+" "+workoutView.currentExerciseIndex+" "+workoutView.tickCount);
        try {
            if (running) {
                Animation anim = new AlphaAnimation(1.0f, 0f);
                anim.setDuration(100);
                anim.setInterpolator(new LinearInterpolator());
                anim.setRepeatCount(1);
                anim.setRepeatMode(Animation.REVERSE);
                startAnimation(anim);
                if (handler != null) handler.removeCallbacks(tickRunnable);
                running = false;

                if (workoutView.notificationBuilder != null) {
                    workoutView.notificationBuilder.setUsesChronometer(false);
                }

                if (workoutView.notificationManager != null && workoutView.notificationBuilder != null) {
                    workoutView.notificationManager.notify(666, workoutView.notificationBuilder.build());
                }

                workoutView.cancelAlarms();
            } else {
                Animation anim = new AlphaAnimation(1.0f, 0f);
                anim.setDuration(100);
                anim.setInterpolator(new LinearInterpolator());
                anim.setRepeatCount(1);
                anim.setRepeatMode(Animation.REVERSE);
                startAnimation(anim);
                // Back-dating the start by the time already counted lets elapsed time continue:
                // with 45,000 ms accumulated, the start lands 45 s in the past and the
                // notification chronometer resumes at 0:45.
                startTimeMillis = System.currentTimeMillis() - accumulatedMillis;
                if (handler != null) handler.post(tickRunnable);

                if (workoutView.notificationBuilder != null) {
                    workoutView.notificationBuilder.setUsesChronometer(true);
                    workoutView.notificationBuilder.setWhen(startTimeMillis);
                }

                if (workoutView.notificationManager != null && workoutView.notificationBuilder != null) {
                    workoutView.notificationManager.notify(666, workoutView.notificationBuilder.build());
                }

                // Both values are treated as seconds from the start, minus the time already
                // counted: 90 with 45,000 ms counted schedules 45 s. Only the first is scheduled
                // when tickCount is not positive, and nothing is scheduled when the first is not
                // positive.
                if (workoutView.currentExerciseIndex > 0 && workoutView.tickCount > 0) {
                    workoutView.scheduleAlarms((workoutView.currentExerciseIndex * 1000 - accumulatedMillis) / 1000L, (workoutView.tickCount * 1000 - accumulatedMillis) / 1000L);
                } else if (workoutView.currentExerciseIndex > 0) {
                    workoutView.scheduleAlarm((workoutView.currentExerciseIndex * 1000 - accumulatedMillis) / 1000L);
                }
                // Set last, so an exception during resume is only logged and leaves the timer
                // marked paused.
                running = true;
            }
        }catch (Exception e) {
            AppLog.error("WorkoutViewNew", e.getMessage() + " ");
        }
    }

    public final void reset() {
        startTimeMillis = System.currentTimeMillis();
        if (workoutView.elapsedTimer != null) workoutView.elapsedTimer.setBase(System.currentTimeMillis());
        accumulatedMillis = 0;
        // A paused timer is resumed; toggle then computes the start as now minus 0.
        if (!running) {
            toggle();
        }
    }

    public final void setDurationMillis(int durationSeconds) {
        // Seconds become milliseconds, e.g. 90 becomes 90000; the product is computed as an int
        // before it is stored.
        durationMillis = durationSeconds * 1000;
    }


    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        AppLog.info("onDrawCalled", "Called on Draw "+progress);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        arcBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);

        // Determine direction
        double progressVal = progress;
        // Even laps grow the arc clockwise from 12 o'clock and odd laps shrink it back: progress
        // 2.25 sweeps 90 degrees and 3.25 sweeps 270. A zero sweep is not drawn.
        int seconds = (int) progressVal;
        float sweep = (float) (progressVal - seconds);
        int s = seconds % 2;

        // Outer glow
        Paint glowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        glowPaint.setColor(workoutView.getColor(2131100532));
        glowPaint.setStyle(Paint.Style.STROKE);
        glowPaint.setStrokeWidth(arcPaint.getStrokeWidth());
        glowPaint.setStrokeCap(Paint.Cap.ROUND);
        glowPaint.setShadowLayer(12f, 0, 0, Color.rgb(255, 87, 87));

        float sweepArc = 0;
        if (s == 0) {
            sweepArc = sweep * 360f;
        } else {
            sweepArc = (1f - sweep) * 360f;
        }
        if (sweepArc>0) canvas.drawArc(arcBounds, -90, sweepArc, false, glowPaint);

        // mm holds seconds and hh holds minutes, so 125,000 ms shows 2:05. With "timercountup"
        // false, the time left of durationMillis is shown: 30 s with 12 elapsed gives 0:18. Past
        // the duration both parts turn negative, e.g. 35 elapsed shows 0:-5.
        int elapsedSeconds = (int) (accumulatedMillis / 1000);
        int mm = elapsedSeconds%60;
        int hh = elapsedSeconds/60;
        String timeText;
        if (AppPrefs.get(workoutView.getApplicationContext()).getBoolean("timercountup", true)) {
            timeText = String.format("%d:%02d", hh, mm);
        }else {
            timeText = String.format("%d:%02d", ((int) (durationMillis / 1000) - elapsedSeconds)/60, ((int) (durationMillis / 1000) - elapsedSeconds)%60);
        }
        Paint textShadowPaint = new Paint(timerPaint);
        textShadowPaint.setShadowLayer(4f, 2f, 2f, Color.argb(100, 0, 0, 0));
        textShadowPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        Rect bounds = new Rect();
        textShadowPaint.getTextBounds(timeText, 0, timeText.length(), bounds);
        canvas.drawText(timeText, cx, cy + textBaseline, textShadowPaint);

        // Calculate lagging dot position
        double angle = Math.PI * 2 * progress;
        float dotX = (float) (cx + radius * Math.sin(angle));
        float dotY = (float) (cy - radius * Math.cos(angle));

        // Draw lagging dot
        Paint dotShadow = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotShadow.setColor(workoutView.getColor(2131100532));
        dotShadow.setShadowLayer(8f, 2f, 2f, Color.argb(100, 0, 0, 0));
        Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(14f); // border thickness
        borderPaint.setShadowLayer(6f, 1f, 1f, Color.argb(80, 0, 0, 0));
        // Drawn in this order: a white ring slightly wider than the dot, the filled dot, then a
        // small translucent highlight shifted up and left by 30% of the radius.
        canvas.drawCircle(dotX, dotY, dotRadius+2, borderPaint);
        canvas.drawCircle(dotX, dotY, dotRadius, dotShadow);
        Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightPaint.setColor(Color.argb(100, 255, 255, 255));
        canvas.drawCircle(dotX - dotRadius * 0.3f, dotY - dotRadius * 0.3f,
                dotRadius * 0.4f, highlightPaint);

    }
}
