/*
 * Acts as a Parcelable CREATOR that rebuilds ParcelableStateHolder objects from a Parcel. Each
 * method touches the factory only to null-check it and then constructs the holder directly.
 */
package app.compat;

import android.os.Parcel;
import android.os.Parcelable;

import com.veltaria.ParcelableStateHolder;

public final class ParcelCreator implements Parcelable.ClassLoaderCreator {
    public final androidx.core.os.ParcelableCompatCreatorCallbacks factory;
    public ParcelCreator(final androidx.core.os.ParcelableCompatCreatorCallbacks factory) {
        this.factory = factory;
    }
    @Override
    public Object createFromParcel(final Parcel parcel) {
        this.factory.getClass();
        // Without a class loader argument, null is passed on to the holder.
        return new ParcelableStateHolder(parcel, null);
    }
    @Override
    public Object[] newArray(final int n) {
        this.factory.getClass();
        return new ParcelableStateHolder[n];
    }
    @Override
    public Object createFromParcel(final Parcel parcel, final ClassLoader classLoader) {
        this.factory.getClass();
        return new ParcelableStateHolder(parcel, classLoader);
    }
}
