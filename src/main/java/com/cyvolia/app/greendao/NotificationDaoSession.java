/*
 * Builds the one DAO for NotificationItem from the master's shared config map. It clones the
 * config so the identity scope set here belongs to this session alone. It then creates the DAO and
 * registers it under the entity class, so generic session calls on NotificationItem reach it.
 */
package com.cyvolia.app.greendao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.cyvolia.app.notification_clean.model.NotificationItem;

/**
 * Session that holds the {@link NotificationItemDao}.
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class NotificationDaoSession extends AbstractDaoSession {

    private final DaoConfig notificationItemDaoConfig;

    private final NotificationItemDao notificationItemDao;

    public NotificationDaoSession(Database db, IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // get returns null unless the master registered NotificationItemDao, in which case clone
        // would throw.
        notificationItemDaoConfig = daoConfigMap.get(NotificationItemDao.class).clone();
        notificationItemDaoConfig.initIdentityScope(type);

        notificationItemDao = new NotificationItemDao(notificationItemDaoConfig, this);

        // Registering under NotificationItem.class lets the session's generic insert, load and
        // delete methods find this DAO.
        registerDao(NotificationItem.class, notificationItemDao);
    }

    public NotificationItemDao getNotificationItemDao() {
        return notificationItemDao;
    }

}
