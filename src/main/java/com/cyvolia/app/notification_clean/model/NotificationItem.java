/*
 * Holds the captured content and identity of one status-bar notification, together with a
 * NotificationInfo source. The object is passed between components as a Parcelable, so
 * writeToParcel and the Parcel constructor must handle the same fields in the same order and
 * types. The nested converter lets greenDAO store the source as a JSON string through Gson.
 */
package com.cyvolia.app.notification_clean.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import org.greenrobot.greendao.converter.PropertyConverter;

public class NotificationItem implements Parcelable {
    /**
     * Unparcelling goes through the Parcel constructor; newArray only allocates an empty array of
     * the requested size.
     */
    public static final Creator<NotificationItem> CREATOR = new Creator<NotificationItem>() {
        public NotificationItem createFromParcel(Parcel parcel) {
            return parseParcel(parcel);
        }

        public NotificationItem parseParcel(Parcel parcel) {
            return new NotificationItem(parcel);
        }

        public NotificationItem[] newArray(int size) {
            return createArray(size);
        }

        public NotificationItem[] createArray(int size) {
            return new NotificationItem[size];
        }
    };
    /**
     * The id the posting app gave its notification; together with packageName and postTime it
     * marks duplicates in the service's merge.
     */
    private int notificationId;
    /**
     * Boxed so it can be null; the service's removeItem matches entries by this value.
     */
    private Long itemId;
    /**
     * System notification key, set only on API 20 and above and used for cancelling from API 21.
     */
    private String key;
    private NotificationInfo source;
    private String tag;
    private String title;
    /**
     * Post time as "HH:mm" text, for example 14:05, or null if formatting failed.
     */
    private String time;
    /**
     * Epoch milliseconds from the system; sorting newest first compares this value.
     */
    public long postTime;
    private String text;
    private String packageName;
    /**
     * priority, read and pinned default to 0, false and false for items built with the empty
     * constructor.
     */
    private int priority = 0;
    private boolean clearable;
    private boolean read = false;
    private boolean pinned = false;

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    public int describeContents() {
        return 0;
    }

    public int getNotificationId() {
        return this.notificationId;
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


    public void setClearable(boolean clearable) {
        this.clearable = clearable;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public void setItemId(Long itemId) {
        this.itemId = itemId;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public void setPostTime(long postTime) {
        this.postTime = postTime;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public void setSource(NotificationInfo source) {
        this.source = source;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public NotificationItem() {
    }

    /**
     * Assigns every field directly with no checks.
     */
    public NotificationItem(Long itemId, int notificationId, int priority, String title, String text, NotificationInfo source, boolean clearable, String packageName, boolean read, boolean pinned, String time, long postTime, String key, String tag) {
        this.itemId = itemId;
        this.notificationId = notificationId;
        this.priority = priority;
        this.title = title;
        this.text = text;
        this.source = source;
        this.clearable = clearable;
        this.packageName = packageName;
        this.read = read;
        this.pinned = pinned;
        this.time = time;
        this.postTime = postTime;
        this.key = key;
        this.tag = tag;
    }

    /**
     * Resets the defaults and then reads each field in exactly the order writeToParcel writes
     * them. A change to one method must be mirrored in the other, or later fields are read from
     * the wrong bytes.
     */
    protected NotificationItem(Parcel parcel) {
        this.priority = 0;
        this.read = false;
        this.pinned = false;
        // readValue pairs with writeValue, which records a type marker, so a null itemId survives
        // the round trip.
        this.itemId = (Long) parcel.readValue(Long.class.getClassLoader());
        this.notificationId = parcel.readInt();
        this.priority = parcel.readInt();
        this.title = parcel.readString();
        this.text = parcel.readString();
        this.source = parcel.readParcelable(NotificationInfo.class.getClassLoader());
        // Booleans travel as single bytes, 1 for true and 0 for false.
        this.clearable = parcel.readByte() != 0;
        this.packageName = parcel.readString();
        this.read = parcel.readByte() != 0;
        this.pinned = parcel.readByte() != 0;
        this.time = parcel.readString();
        this.postTime = parcel.readLong();
        this.key = parcel.readString();
        this.tag = parcel.readString();
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeValue(this.itemId);
        parcel.writeInt(this.notificationId);
        parcel.writeInt(this.priority);
        parcel.writeString(this.title);
        parcel.writeString(this.text);
        // The source is written as a nested Parcelable with the same flags and is read back with
        // NotificationInfo's class loader.
        parcel.writeParcelable(this.source, flags);
        parcel.writeByte(this.clearable ? (byte) 1 : (byte) 0);
        parcel.writeString(this.packageName);
        parcel.writeByte(this.read ? (byte) 1 : (byte) 0);
        parcel.writeByte(this.pinned ? (byte) 1 : (byte) 0);
        parcel.writeString(this.time);
        parcel.writeLong(this.postTime);
        parcel.writeString(this.key);
        parcel.writeString(this.tag);
    }

    /**
     * Lets greenDAO persist the source as a JSON string. A null value maps to a null column and
     * back, and each call builds a new Gson instance.
     */
    public static class NotificationInfoConverter implements PropertyConverter<NotificationInfo, String> {
        public NotificationInfo parseSource(String json) {
            if (json == null) {
                return null;
            }
            return new Gson().fromJson(json, NotificationInfo.class);
        }

        public String toJson(NotificationInfo notificationInfo) {
            if (notificationInfo == null) {
                return null;
            }
            return new Gson().toJson(notificationInfo);
        }

        /**
         * Called by greenDAO when writing the row.
         */
        public String convertToDatabaseValue(NotificationInfo notificationInfo) {
            return toJson(notificationInfo);
        }

        /**
         * Called by greenDAO when reading the row.
         */
        public NotificationInfo convertToEntityProperty(String json) {
            return parseSource(json);
        }
    }


}
