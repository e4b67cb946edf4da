/*
 * Rebuilds MsgEntry objects for the Parcelable machinery: createFromParcel delegates to the
 * MsgEntry(Parcel) constructor, and newArray returns a typed MsgEntry array of the requested size.
 */
package com.tencent.msdk.push;

import android.os.Parcel;
import android.os.Parcelable;

final class MsgEntryCreator implements Parcelable.Creator {
    MsgEntryCreator() {
    }

    public MsgEntry createEntry(Parcel in) {
        return new MsgEntry(in);
    }

    public MsgEntry[] newEntryArray(int size) {
        return new MsgEntry[size];
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return createEntry(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newEntryArray(size);
    }
}
