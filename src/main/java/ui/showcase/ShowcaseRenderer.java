/*
 * Contract for a drawing surface: setting alpha, drawing a bitmap at float coordinates, and size
 * and scale queries.
 */
package ui.showcase;

import android.graphics.Bitmap;

public interface ShowcaseRenderer {
	void setAlpha(final int i);
	void drawBitmap(final Bitmap p0, final float p1, final float p2);
	int getWidth();
	int getHeight();
	float getScale();
}
