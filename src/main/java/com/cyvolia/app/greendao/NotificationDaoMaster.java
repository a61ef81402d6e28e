/*
 * Defines schema version 1, whose only table is NOTIFICATION_ITEM, and wires it into greenDAO.
 * Static helpers create or drop that table. The open-helper subclasses run those helpers when the
 * database file is first created or its stored version is older. The master registers
 * NotificationItemDao so that each session it creates can build its DAO from the shared config
 * map. Callers open a Database through a helper, wrap it in this master, then call newSession to
 * reach the DAO.
 */
package com.cyvolia.app.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
*/
public class NotificationDaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        NotificationItemDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        NotificationItemDao.dropTable(db, ifExists);
    }
    
    public static abstract class SchemaOpenHelper extends DatabaseOpenHelper {
        public SchemaOpenHelper(Context context, String name) {
            // Passing SCHEMA_VERSION makes the platform call onCreate for a new file and onUpgrade
            // when the stored version is lower.
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passing false omits IF NOT EXISTS, which holds because onCreate only runs on a
            // database without tables.
            createAllTables(db, false);
        }
    }
    
    /** Drops all tables on upgrade and creates them again. */
    public static class DropOnUpgradeOpenHelper extends SchemaOpenHelper {
        public DropOnUpgradeOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // IF EXISTS keeps the drop from throwing when the table is absent. The following
            // onCreate then rebuilds it empty, so every stored row is lost.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public NotificationDaoMaster(SQLiteDatabase db) {
        // Wraps the platform database in greenDAO's Database interface and hands it to the main
        // constructor.
        this(new StandardDatabase(db));
    }

    public NotificationDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // This registration puts NotificationItemDao's config into daoConfigMap, which
        // NotificationDaoSession reads by that class.
        registerDaoClass(NotificationItemDao.class);
    }

    public NotificationDaoSession newSession() {
        // Session scope means a session returns the same object for the same key while that
        // session lives.
        return new NotificationDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public NotificationDaoSession newSession(IdentityScopeType type) {
        return new NotificationDaoSession(db, type, daoConfigMap);
    }

}
