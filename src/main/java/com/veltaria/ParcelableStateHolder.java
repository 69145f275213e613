/*
 * Restores the held state through SafeCoordinatorLayout.readSavedState, passing a class loader.
 * When the caller supplies no loader, it falls back to CoordinatorLayout's loader. Writing
 * delegates to the wrapped state, so reading must accept the same layout that state writes.
 * CREATOR is built with ParcelableCompat so the loader reaches the parcel constructor.
 */
package com.veltaria;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.os.ParcelableCompat;
import androidx.core.os.ParcelableCompatCreatorCallbacks;
import androidx.customview.view.AbsSavedState;

/**
 * Parcelable wrapper around a CoordinatorLayout.SavedState (held as its public base
 * AbsSavedState), and writing delegates entirely to it.
 */
public final class ParcelableStateHolder implements Parcelable {

    public final AbsSavedState state;

    public ParcelableStateHolder(AbsSavedState state) {
        this.state = state;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        state.writeToParcel(dest, flags);
    }

    public ParcelableStateHolder(Parcel source, ClassLoader loader) {
        if (loader == null) {
            // Nested saved state needs a loader to rebuild its classes, so a null loader is
            // replaced with the one that loaded CoordinatorLayout.
            loader = CoordinatorLayout.class.getClassLoader();
        }
        this.state = SafeCoordinatorLayout.readSavedState(source, loader);
    }

    /**
     * Because the callback takes a loader, unparceling with a loader keeps it, and the parcel
     * constructor replaces a null loader.
     */
    public static final Parcelable.Creator<ParcelableStateHolder> CREATOR =
            ParcelableCompat.newCreator(new ParcelableCompatCreatorCallbacks<ParcelableStateHolder>() {
                @Override
                public ParcelableStateHolder createFromParcel(Parcel in, ClassLoader loader) {
                    return new ParcelableStateHolder(in, loader);
                }

                @Override
                public ParcelableStateHolder[] newArray(int size) {
                    return new ParcelableStateHolder[size];
                }
            });
}
