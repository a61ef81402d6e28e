/*
 * Lazily creates one shared LiteOpenHelper for the database file "cp_lite". It uses double-checked
 * locking on the class, with a volatile field, so concurrent first callers all get the same
 * instance.
 */
package com.cyvolia.app.greendao;

import android.content.Context;

import org.greenrobot.greendao.database.Database;

/**
 * 提供数据库 helper 对象
 */

public class DaoMasterProvider {

    private static volatile LiteOpenHelper openHelper;

    public static LiteOpenHelper getOpenHelper(Context context) {
        if (openHelper == null) {
            synchronized (DaoMasterProvider.class) {
                if (openHelper == null) {
                    // Only the first caller's context is kept; contexts passed on later calls are
                    // ignored.
                    openHelper = new LiteOpenHelper(context, "cp_lite");
                }
            }
        }
        return openHelper;
    }

    //explicitly overrides the method of onUpgrad by doing nothing
    public static class LiteOpenHelper extends NotificationDaoMaster.DropOnUpgradeOpenHelper {
        public LiteOpenHelper(Context context, String name) {
            super(context, name);
        }

        /**
         * The parent drops and recreates every table on a version change, so this empty override
         * keeps existing rows.
         */
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            //do nothing
        }

        /**
         * An empty close keeps the shared helper's database open for every other caller of
         * getOpenHelper.
         */
        @Override
        public synchronized void close() {
            //do nothing
        }
    }

}
