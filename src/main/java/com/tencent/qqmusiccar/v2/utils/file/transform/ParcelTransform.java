/*
 * Stores Parcelable values as raw Parcel bytes. serialize writes the object into a pooled Parcel
 * and marshalls it. deserialize unmarshalls the bytes, rewinds the Parcel and rebuilds the object
 * through the subclass's Creator. Each Parcel is recycled after use.
 */
package com.tencent.qqmusiccar.v2.utils.file.transform;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * @param <T> 遵循Parcel规范的类
 */
public abstract class ParcelTransform<T extends Parcelable> implements ITransform<T> {

    @Override
    public T deserialize(byte[] value) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[424] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(value, this, 36999);
            if (result.isSupported) {
                return (T) result.result;
            }
        }
        Parcel parcel = Parcel.obtain();
        // unmarshall leaves the data position at the end of the data, so it is reset to 0 before
        // the Creator reads.
        parcel.unmarshall(value, 0, value.length);
        parcel.setDataPosition(0);
        // The Creator must read fields in the same order that writeToParcel wrote them.
        T object = getCreator().createFromParcel(parcel);
        parcel.recycle();
        return object;
    }

    @Override
    public byte[] serialize(T value) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[424] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(value, this, 36998);
            if (result.isSupported) {
                return (byte[]) result.result;
            }
        }
        Parcel parcel = Parcel.obtain();

        // Flags 0 asks for plain storage, with no return-value handling.
        value.writeToParcel(parcel, 0);

        // The stored bytes follow the class's writeToParcel layout, so changing that layout leaves
        // earlier files unreadable by the new Creator.
        byte[] data = parcel.marshall();

        parcel.recycle();

        return data;
    }

    /**
     * Subclasses return the Creator for T that deserialize uses to rebuild objects.
     */
    public abstract Parcelable.Creator<T> getCreator();
}
