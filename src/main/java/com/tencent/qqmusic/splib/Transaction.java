/*
 * Moves a list of OpUnit operations across processes as a Parcelable. writeToParcel writes the
 * entries as a typed list, and the Parcel constructor, reached through CREATOR, reads them back in
 * the same order into a new ArrayList.
 */
package com.tencent.qqmusic.splib;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * A batch of operations applied to one file together, as one editor commit or apply.
 */
public class Transaction implements Parcelable {
    @NonNull
    public final List<OpUnit> opUnits;

    public Transaction(@NonNull List<OpUnit> opUnits) {
        // Stores the given list itself, so later changes to that list show in this transaction.
        this.opUnits = opUnits;
    }

    protected Transaction(Parcel in) {
        opUnits = new ArrayList<>();
        // Relies on OpUnit.CREATOR reading exactly what OpUnit writes; otherwise every later entry
        // is misread.
        in.readTypedList(opUnits, OpUnit.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(opUnits);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Transaction> CREATOR = new Creator<Transaction>() {
        @Override
        public Transaction createFromParcel(Parcel in) {
            return new Transaction(in);
        }

        @Override
        public Transaction[] newArray(int size) {
            return new Transaction[size];
        }
    };

    @Override
    public String toString() {
        return "Transaction{opUnits=" + opUnits + '}';
    }
}
