/*
 * Drawable that fills the largest circle fitting its bounds, centered, in one anti-aliased color;
 * the radius is recomputed whenever the bounds change.
 */
package com.veltaria;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public final class CircleDrawable extends Drawable {

    /**
     * Stays 0 until bounds are first set, so nothing visible is drawn before then.
     */
    public int radius = 0;
    public final Paint paint;

    public CircleDrawable(int colorValue) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(colorValue);
    }

    @Override
    public final void draw(Canvas canvas) {
        Rect bounds = getBounds();
        canvas.drawCircle(bounds.centerX(), bounds.centerY(), radius, paint);
    }

    @Override
    public final void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Integer half of the shorter side: bounds of 101 by 60 give a radius of 30.
        radius = Math.min(bounds.width(), bounds.height()) / 2;
    }

    @Override
    public final void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public final int getOpacity() {
        // Reported as translucent because the corners outside the circle are left undrawn.
        return PixelFormat.TRANSLUCENT;
    }
}
