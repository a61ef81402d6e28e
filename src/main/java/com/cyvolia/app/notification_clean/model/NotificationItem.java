package com.cyvolia.app.notification_clean.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import org.greenrobot.greendao.converter.PropertyConverter;

public class NotificationItem implements Parcelable {
    public static final Creator<NotificationItem> CREATOR = new Creator<NotificationItem>() {
        public NotificationItem createFromParcel(Parcel parcel) {
            return parseParcel(parcel);
        }

        public NotificationItem parseParcel(Parcel parcel) {
            return new NotificationItem(parcel);
        }

        public NotificationItem[] newArray(int i) {
            return createArray(i);
        }

        public NotificationItem[] createArray(int i) {
            return new NotificationItem[i];
        }
    };
    private int importance;
    private Long itemId;
    private String key;
    private NotificationInfo source;
    private String tag;
    private String title;
    private String time;
    public long postTime;
    private String text;
    private String packageName;
    private int priority = 0;
    private boolean clearable;
    private boolean read = false;
    private boolean pinned = false;

    public int describeContents() {
        return 0;
    }

    public int getImportance() {
        return this.importance;
    }

    public int getPriority() {
        return this.priority;
    }

    public long getPostTime() {
        return this.postTime;
    }

    public Long getItemId() {
        return this.itemId;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getKey() {
        return this.key;
    }

    public String getTag() {
        return this.tag;
    }

    public String getText() {
        return this.text;
    }

    public String getTime() {
        return this.time;
    }

    public NotificationInfo getSource() {
        return this.source;
    }

    public String getTitle() {
        return this.title;
    }

    public boolean isClearable() {
        return this.clearable;
    }

    public boolean isPinned() {
        return this.pinned;
    }

    public boolean isRead() {
        return this.read;
    }


    public void setClearable(boolean z) {
        this.clearable = z;
    }

    public void setImportance(int i) {
        this.importance = i;
    }

    public void setItemId(Long l) {
        this.itemId = l;
    }

    public void setKey(String str) {
        this.key = str;
    }

    public void setPackageName(String str) {
        this.packageName = str;
    }

    public void setPinned(boolean z) {
        this.pinned = z;
    }

    public void setPostTime(long j) {
        this.postTime = j;
    }

    public void setPriority(int i) {
        this.priority = i;
    }

    public void setRead(boolean z) {
        this.read = z;
    }

    public void setSource(NotificationInfo notificationInfo) {
        this.source = notificationInfo;
    }

    public void setTag(String str) {
        this.tag = str;
    }

    public void setText(String str) {
        this.text = str;
    }

    public void setTime(String str) {
        this.time = str;
    }

    public void setTitle(String str) {
        this.title = str;
    }


    public NotificationItem() {
    }

    public NotificationItem(Long l, int i, int i2, String str, String str2, NotificationInfo notificationInfo, boolean z, String str3, boolean z2, boolean z3, String str4, long j, String str5, String str6) {
        this.itemId = l;
        this.importance = i;
        this.priority = i2;
        this.title = str;
        this.text = str2;
        this.source = notificationInfo;
        this.clearable = z;
        this.packageName = str3;
        this.read = z2;
        this.pinned = z3;
        this.time = str4;
        this.postTime = j;
        this.key = str5;
        this.tag = str6;
    }

    protected NotificationItem(Parcel parcel) {
        boolean z = true;
        this.priority = 0;
        this.read = false;
        this.pinned = false;
        this.itemId = (Long) parcel.readValue(Long.class.getClassLoader());
        this.importance = parcel.readInt();
        this.priority = parcel.readInt();
        this.title = parcel.readString();
        this.text = parcel.readString();
        this.source = (NotificationInfo) parcel.readParcelable(NotificationInfo.class.getClassLoader());
        this.clearable = parcel.readByte() != (byte) 0;
        this.packageName = parcel.readString();
        this.read = parcel.readByte() != (byte) 0;
        if (parcel.readByte() == (byte) 0) {
            z = false;
        }
        this.pinned = z;
        this.time = parcel.readString();
        this.postTime = parcel.readLong();
        this.key = parcel.readString();
        this.tag = parcel.readString();
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeValue(this.itemId);
        parcel.writeInt(this.importance);
        parcel.writeInt(this.priority);
        parcel.writeString(this.title);
        parcel.writeString(this.text);
        parcel.writeParcelable(this.source, i);
        parcel.writeByte(this.clearable ? (byte) 1 : (byte) 0);
        parcel.writeString(this.packageName);
        parcel.writeByte(this.read ? (byte) 1 : (byte) 0);
        parcel.writeByte(this.pinned ? (byte) 1 : (byte) 0);
        parcel.writeString(this.time);
        parcel.writeLong(this.postTime);
        parcel.writeString(this.key);
        parcel.writeString(this.tag);
    }

    public static class NotificationInfoConverter implements PropertyConverter<NotificationInfo, String> {
        public NotificationInfo parseSource(String str) {
            if (str == null) {
                return null;
            }
            return (NotificationInfo) new Gson().fromJson(str, NotificationInfo.class);
        }

        public String toJson(NotificationInfo notificationInfo) {
            if (notificationInfo == null) {
                return null;
            }
            return new Gson().toJson(notificationInfo);
        }

        public String convertToDatabaseValue(NotificationInfo notificationInfo) {
            return toJson(notificationInfo);
        }

        public NotificationInfo convertToEntityProperty(String str) {
            return parseSource(str);
        }
    }


}
