package com.cyvolia.app.notification_clean.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Where a caught notification came from: its id, its app and when it was posted. Stored with the
 * item as JSON and carried inside it when the item is parcelled.
 */
public class NotificationInfo implements Parcelable {
    private int id;
    private String packageName;
    private long postTime;

    public NotificationInfo() {
    }

    protected NotificationInfo(Parcel parcel) {
        this.id = parcel.readInt();
        this.packageName = parcel.readString();
        this.postTime = parcel.readLong();
    }

    public static final Creator<NotificationInfo> CREATOR = new Creator<NotificationInfo>() {
        @Override
        public NotificationInfo createFromParcel(Parcel parcel) {
            return new NotificationInfo(parcel);
        }

        @Override
        public NotificationInfo[] newArray(int size) {
            return new NotificationInfo[size];
        }
    };

    public void setId(int id) {
        this.id = id;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPostTime(long postTime) {
        this.postTime = postTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.id);
        parcel.writeString(this.packageName);
        parcel.writeLong(this.postTime);
    }
}
