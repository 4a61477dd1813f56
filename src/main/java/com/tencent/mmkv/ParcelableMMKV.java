/*
 * Wraps an MMKV instance so it can cross a Parcel as its mmap id, two ashmem descriptors and an
 * optional crypt key. The public constructor copies these from a live MMKV, and writeToParcel
 * writes id, data descriptor, meta descriptor and key in that order. CREATOR reads them back in
 * the same order and detaches the raw descriptors into the private constructor. toMMKV then
 * reopens the instance through MMKV.mmkvWithAshmemFD.
 */
package com.tencent.mmkv;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

import org.jetbrains.annotations.Contract;

/**
 * 用于传输 MMKV 的容器，需要传输哪个 MMKV 实例，就用 ParcelableMMKV 封装一下，再往 Intent 存就行
 */
public final class ParcelableMMKV implements Parcelable {
    private final String b;
    /**
     * -1 marks a descriptor as unset. toMMKV refuses to rebuild unless both c and d are
     * non-negative.
     */
    private int c = -1;
    private int d = -1;
    private String e = null;

    @Nullable
    public MMKV toMMKV() {
        // If either descriptor is negative, no MMKV is built and null is returned.
        if (c >= 0 && d >= 0) {
            return MMKV.mmkvWithAshmemFD(b, c, d, e);
        }
        return null;
    }

    @Override
    public int describeContents() {
        // Reports that the parcel carries file descriptors, so the framework treats it as holding
        // them.
        return Parcelable.CONTENTS_FILE_DESCRIPTOR;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        try {
            dest.writeString(b);
            ParcelFileDescriptor pfd = ParcelFileDescriptor.fromFd(c);
            ParcelFileDescriptor metaPfd = ParcelFileDescriptor.fromFd(d);
            // fromFd duplicates each raw descriptor. With PARCELABLE_WRITE_RETURN_VALUE, the
            // ParcelFileDescriptor closes its duplicate once it has been written, so the object's
            // own c and d stay open.
            int f = flags | Parcelable.PARCELABLE_WRITE_RETURN_VALUE;
            pfd.writeToParcel(dest, f);
            metaPfd.writeToParcel(dest, f);
            // 读取端总会读取这一项，为 null 时也要写入
            dest.writeString(e);
        } catch (IOException e) {
            // If fromFd fails, the parcel cannot be completed, so the error is passed to the
            // caller.
            throw new IllegalStateException("cannot write ashmem descriptors of " + b, e);
        }
    }

    public static final Parcelable.Creator<ParcelableMMKV> CREATOR =
            new Parcelable.Creator<ParcelableMMKV>() {
                @Override
                @Nullable
                public ParcelableMMKV createFromParcel(@NonNull Parcel in) {
                    // The reads mirror writeToParcel exactly: id, data descriptor, meta
                    // descriptor, then the key. That key is written even when null.
                    String mmapId1 = in.readString();
                    ParcelFileDescriptor pfd1 = ParcelFileDescriptor.CREATOR.createFromParcel(in);
                    ParcelFileDescriptor pfd2 = ParcelFileDescriptor.CREATOR.createFromParcel(in);
                    String cryptKey1 = in.readString();
                    if (pfd1 != null && pfd2 != null) {
                        // detachFd takes ownership of each raw int, so the ParcelFileDescriptor
                        // wrappers will not close the descriptors now held in c and d.
                        return new ParcelableMMKV(mmapId1, pfd1.detachFd(), pfd2.detachFd(), cryptKey1);
                    }
                    return null;
                }

                @Override
                @NonNull
                @Contract
                public ParcelableMMKV[] newArray(int size) {
                    return new ParcelableMMKV[size];
                }
            };


    /**
     * Captures the id, both ashmem descriptors and the key of a live instance so it can be
     * parceled.
     */
    public ParcelableMMKV(@NonNull MMKV mmkv) {
        b = mmkv.mmapID();
        c = mmkv.ashmemFD();
        d = mmkv.ashmemMetaFD();
        e = mmkv.cryptKey();
    }

    private ParcelableMMKV(String mmapId1, int fd, int meta, String cryptKey1) {
        b = mmapId1;
        c = fd;
        d = meta;
        e = cryptKey1;
    }
}
