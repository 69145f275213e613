/*
 * Wraps CoordinatorLayout's saved state in a ParcelableStateHolder on save and unwraps it on
 * restore, with readSavedState letting the holder rebuild the protected SavedState type from a
 * parcel.
 */
package com.veltaria;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.customview.view.AbsSavedState;

public class SafeCoordinatorLayout extends CoordinatorLayout {
    public SafeCoordinatorLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
    @Override
    public final void onRestoreInstanceState(Parcelable parcelable) {
        // A state that is not wrapped still goes to the superclass unchanged.
        if (parcelable instanceof ParcelableStateHolder) {
            super.onRestoreInstanceState(((ParcelableStateHolder) parcelable).state);
        } else {
            super.onRestoreInstanceState(parcelable);
        }
    }
    @Override
    public final Parcelable onSaveInstanceState() {
        // The cast expects the superclass to return its SavedState type.
        return new ParcelableStateHolder((SavedState) super.onSaveInstanceState());
    }

    /** CoordinatorLayout.SavedState is protected, so ParcelableStateHolder rebuilds it here. */
    static AbsSavedState readSavedState(Parcel source, ClassLoader loader) {
        return new SavedState(source, loader);
    }
}
