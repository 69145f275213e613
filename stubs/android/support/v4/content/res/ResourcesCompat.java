/*
 * Stand-in for the old support library's ResourcesCompat (support-v4 can't join an androidx app):
 * ShowcaseView 5.4.3 calls only getDrawable, here handed to androidx's ResourcesCompat.
 */
package android.support.v4.content.res;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public final class ResourcesCompat {

    private ResourcesCompat() {
    }

    public static Drawable getDrawable(Resources res, int id, Resources.Theme theme) {
        return androidx.core.content.res.ResourcesCompat.getDrawable(res, id, theme);
    }
}
