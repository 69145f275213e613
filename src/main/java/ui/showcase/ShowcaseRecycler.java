/*
 * Tears down a ShowcaseView: hides it with visibility 8 (View.GONE), recycles its bitmap if one is
 * held and not yet recycled, clears the reference, then calls its dismissible.
 */
package ui.showcase;

import android.graphics.Bitmap;

public final class ShowcaseRecycler {
    public final ShowcaseView view;
    public ShowcaseRecycler(final ShowcaseView view) {
        this.view = view;
    }
    public final void release() {
        final ShowcaseView view = this.view;
        view.setVisibility(8);
        final Bitmap bitmap = view.bitmap;
        if (bitmap != null && !bitmap.isRecycled()) {
            final Bitmap bitmap2 = view.bitmap;
            bitmap2.recycle();
            view.bitmap = null;
        }
        view.dismissible.dismiss();
    }
}
