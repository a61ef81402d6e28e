/*
 * Maps NotificationItem objects to rows of NOTIFICATION_ITEM and back. Properties gives each
 * column's index and name. createTable declares the columns in that order, the two bindValues
 * methods write an entity into statement parameters 1 to 14, and both readEntity methods read
 * cursor columns offset+0 to offset+13. The NotificationInfo source is stored as JSON text through
 * one converter used for both writes and reads. The _id key is assigned by SQLite on insert and
 * copied back into the entity.
 */
package com.cyvolia.app.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.cyvolia.app.notification_clean.model.NotificationInfo;
import com.cyvolia.app.notification_clean.model.NotificationItem;
import com.cyvolia.app.notification_clean.model.NotificationItem.NotificationInfoConverter;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "NOTIFICATION_ITEM".
*/
public class NotificationItemDao extends AbstractDao<NotificationItem, Long> {

    /**
     * createTable and dropTable spell the table name as literals, so a rename must change all
     * three places.
     */
    public static final String TABLENAME = "NOTIFICATION_ITEM";

    /**
     * Properties of entity NotificationItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals run 0 to 13 in the same order as the columns in createTable and the cursor
         * offsets in readEntity. Bind parameter numbers are one higher, so Id is parameter 1 and
         * Tag is parameter 14.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property NotificationId = new Property(1, int.class, "notificationId", false, "NOTIFICATION_ID");
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
        public final static Property NotificationTitle = new Property(3, String.class, "notificationTitle", false, "NOTIFICATION_TITLE");
        public final static Property NotificationContent = new Property(4, String.class, "notificationContent", false, "NOTIFICATION_CONTENT");
        public final static Property Notification = new Property(5, String.class, "notification", false, "NOTIFICATION");
        public final static Property IsClearable = new Property(6, boolean.class, "isClearable", false, "IS_CLEARABLE");
        public final static Property PackageName = new Property(7, String.class, "packageName", false, "PACKAGE_NAME");
        public final static Property IsSettings = new Property(8, boolean.class, "isSettings", false, "IS_SETTINGS");
        public final static Property IsQuietnotification = new Property(9, boolean.class, "isQuietnotification", false, "IS_QUIETNOTIFICATION");
        public final static Property Time = new Property(10, String.class, "time", false, "TIME");
        public final static Property PostTime = new Property(11, long.class, "postTime", false, "POST_TIME");
        public final static Property Key = new Property(12, String.class, "key", false, "KEY");
        public final static Property Tag = new Property(13, String.class, "tag", false, "TAG");
    }

    /**
     * Holds the converter used by bindValues (toJson) and by readEntity (parseSource), so stored
     * text and parsed objects share one format.
     */
    private final NotificationInfoConverter notificationConverter = new NotificationInfoConverter();

    public NotificationItemDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * This is the constructor NotificationDaoSession uses, attaching the DAO to that session.
     */
    public NotificationItemDao(DaoConfig config, NotificationDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // For example, ifNotExists true gives CREATE TABLE IF NOT EXISTS "NOTIFICATION_ITEM"
        // (...), which does nothing if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT lets SQLite choose _id when no id is bound. NOT NULL columns back the int,
        // long and boolean fields, with booleans stored as 0 or 1, while TEXT columns may hold
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"NOTIFICATION_ITEM\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NOTIFICATION_ID\" INTEGER NOT NULL ," + // 1: notificationId
                "\"TYPE\" INTEGER NOT NULL ," + // 2: type
                "\"NOTIFICATION_TITLE\" TEXT," + // 3: notificationTitle
                "\"NOTIFICATION_CONTENT\" TEXT," + // 4: notificationContent
                "\"NOTIFICATION\" TEXT," + // 5: notification
                "\"IS_CLEARABLE\" INTEGER NOT NULL ," + // 6: isClearable
                "\"PACKAGE_NAME\" TEXT," + // 7: packageName
                "\"IS_SETTINGS\" INTEGER NOT NULL ," + // 8: isSettings
                "\"IS_QUIETNOTIFICATION\" INTEGER NOT NULL ," + // 9: isQuietnotification
                "\"TIME\" TEXT," + // 10: time
                "\"POST_TIME\" INTEGER NOT NULL ," + // 11: postTime
                "\"KEY\" TEXT," + // 12: key
                "\"TAG\" TEXT);"); // 13: tag
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // For example, ifExists false gives DROP TABLE "NOTIFICATION_ITEM", which fails if the
        // table does not exist.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOTIFICATION_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NotificationItem entity) {
        // Null fields below are skipped rather than bound, so clearing first makes them NULL
        // instead of keeping values bound for a previous entity.
        stmt.clearBindings();
 
        Long id = entity.getItemId();
        // A null id leaves parameter 1 NULL, so an insert gets a new _id from SQLite, which
        // updateKeyAfterInsert then stores.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // NOTIFICATION_ID holds getNotificationId(), and TYPE holds getPriority(), whose name
        // differs from its column; readEntity reads them back into the same setters.
        stmt.bindLong(2, entity.getNotificationId());
        stmt.bindLong(3, entity.getPriority());
 
        String notificationTitle = entity.getTitle();
        if (notificationTitle != null) {
            stmt.bindString(4, notificationTitle);
        }
 
        String notificationContent = entity.getText();
        if (notificationContent != null) {
            stmt.bindString(5, notificationContent);
        }
 
        NotificationInfo notification = entity.getSource();
        if (notification != null) {
            // The source is saved as JSON text. A null source leaves the column NULL, and
            // readEntity turns NULL back into null without calling the converter.
            stmt.bindString(6, notificationConverter.toJson(notification));
        }
        // Booleans are bound as 1 or 0 to match the INTEGER NOT NULL column; readEntity treats any
        // nonzero value as true.
        stmt.bindLong(7, entity.isClearable() ? 1L: 0L);
 
        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(8, packageName);
        }
        // IS_SETTINGS holds isRead() and IS_QUIETNOTIFICATION holds isPinned(); readEntity
        // restores them through setRead and setPinned.
        stmt.bindLong(9, entity.isRead() ? 1L: 0L);
        stmt.bindLong(10, entity.isPinned() ? 1L: 0L);
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(11, time);
        }
        // postTime is a primitive long, so it is always bound and suits the NOT NULL column.
        stmt.bindLong(12, entity.getPostTime());
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(13, key);
        }
 
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(14, tag);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NotificationItem entity) {
        // Repeats the binding above for the platform SQLiteStatement. Both methods must keep the
        // same parameter numbers, or rows written through one path will read back wrongly.
        stmt.clearBindings();
 
        Long id = entity.getItemId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getNotificationId());
        stmt.bindLong(3, entity.getPriority());
 
        String notificationTitle = entity.getTitle();
        if (notificationTitle != null) {
            stmt.bindString(4, notificationTitle);
        }
 
        String notificationContent = entity.getText();
        if (notificationContent != null) {
            stmt.bindString(5, notificationContent);
        }
 
        NotificationInfo notification = entity.getSource();
        if (notification != null) {
            stmt.bindString(6, notificationConverter.toJson(notification));
        }
        stmt.bindLong(7, entity.isClearable() ? 1L: 0L);
 
        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(8, packageName);
        }
        stmt.bindLong(9, entity.isRead() ? 1L: 0L);
        stmt.bindLong(10, entity.isPinned() ? 1L: 0L);
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(11, time);
        }
        stmt.bindLong(12, entity.getPostTime());
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(13, key);
        }
 
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(14, tag);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // _id is the first column at the given offset; a NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public NotificationItem readEntity(Cursor cursor, int offset) {
        // Arguments must follow the constructor's parameter order, which matches the column
        // indexes. NOT NULL columns are read without null checks, and boolean columns become true
        // for any nonzero value, so 1 yields true and 0 yields false.
        NotificationItem entity = new NotificationItem(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // notificationId
            cursor.getInt(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // notificationTitle
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // notificationContent
            cursor.isNull(offset + 5) ? null : notificationConverter.parseSource(cursor.getString(offset + 5)), // notification
            cursor.getShort(offset + 6) != 0, // isClearable
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // packageName
            cursor.getShort(offset + 8) != 0, // isSettings
            cursor.getShort(offset + 9) != 0, // isQuietnotification
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // time
            cursor.getLong(offset + 11), // postTime
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // key
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // tag
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, NotificationItem entity, int offset) {
        // Refills an existing entity in place with the same column-to-field mapping as the
        // constructor path. For example, TYPE goes to setPriority, and IS_SETTINGS and
        // IS_QUIETNOTIFICATION go to setRead and setPinned.
        entity.setItemId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNotificationId(cursor.getInt(offset + 1));
        entity.setPriority(cursor.getInt(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setText(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // JSON is parsed only when the column is not NULL, so an absent source stays null.
        entity.setSource(cursor.isNull(offset + 5) ? null : notificationConverter.parseSource(cursor.getString(offset + 5)));
        entity.setClearable(cursor.getShort(offset + 6) != 0);
        entity.setPackageName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRead(cursor.getShort(offset + 8) != 0);
        entity.setPinned(cursor.getShort(offset + 9) != 0);
        entity.setTime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPostTime(cursor.getLong(offset + 11));
        entity.setKey(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setTag(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(NotificationItem entity, long rowId) {
        // rowId is the _id SQLite gave the new row. Storing it on the entity lets getKey and
        // hasKey find the row for later updates and deletes.
        entity.setItemId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(NotificationItem entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getItemId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NotificationItem entity) {
        // The entity must not be null here. The result is true once an id has been set, for
        // example by updateKeyAfterInsert.
        return entity.getItemId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
