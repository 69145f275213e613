package com.veltaria;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.compat.ParcelCreator;
import state.StateBundle;

/**
 * Parcelable wrapper around a StateBundle, and writing delegates entirely to it.
 */
public final class ParcelableStateHolder implements Parcelable {

    public final StateBundle state;

    public ParcelableStateHolder(StateBundle state) {
        this.state = state;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        state.writeToParcel(dest, flags);
    }

    public ParcelableStateHolder(Parcel source, ClassLoader loader) {
        // With no class loader supplied, the one that loaded CoordinatorLayout is used to resolve
        // the bundle's contents.
        if (loader == null) {
            loader = CoordinatorLayout.class.getClassLoader();
        }
        this.state = new StateBundle(source, loader);
    }

    /**
     * Android finds the factory that rebuilds instances from a Parcel by this exact field name.
     */
    public static final Parcelable.Creator<ParcelableStateHolder> CREATOR =
            new ParcelCreator(new com.google.gson.internal.e_2(4));
}
