/*
 * Builds and holds one DAO for each of six entity types over a single SQLite database. The
 * constructor clones each DaoConfig template from the shared map before calling initIdentityScope,
 * so this session gets its own identity scope and the map's entries are left untouched. It then
 * creates each DAO with its config and this session, and registers it under its entity class so
 * AbstractDaoSession's generic operations can find it. clear() empties every identity scope, so
 * entities loaded afterwards are rebuilt from the database.
 */
package greendao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Master of DAO: knows all DAOs.
*/
public class DaoSession extends AbstractDaoSession {

    /**
     * The configs are kept as fields because clear() reaches each DAO's identity scope through
     * them.
     */
    private final DaoConfig articleDaoConfig;
    private final DaoConfig activityCountsDaoConfig;
    private final DaoConfig alarmsDaoConfig;
    private final DaoConfig badgesDaoConfig;
    private final DaoConfig obtainedBadgesDaoConfig;
    private final DaoConfig dailyDataDaoConfig;

    private final ArticleDao articleDao;
    private final ActivityCountsDao activityCountsDao;
    private final AlarmsDao alarmsDao;
    private final BadgesDao badgesDao;
    private final ObtainedBadgesDao obtainedBadgesDao;
    private final DailyDataDao dailyDataDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map must contain all six DAO classes: a missing entry makes get return null, and
        // clone() on it throws.
        articleDaoConfig = daoConfigMap.get(ArticleDao.class).clone();
        articleDaoConfig.initIdentityScope(type);

        activityCountsDaoConfig = daoConfigMap.get(ActivityCountsDao.class).clone();
        activityCountsDaoConfig.initIdentityScope(type);

        alarmsDaoConfig = daoConfigMap.get(AlarmsDao.class).clone();
        alarmsDaoConfig.initIdentityScope(type);

        badgesDaoConfig = daoConfigMap.get(BadgesDao.class).clone();
        badgesDaoConfig.initIdentityScope(type);

        obtainedBadgesDaoConfig = daoConfigMap.get(ObtainedBadgesDao.class).clone();
        obtainedBadgesDaoConfig.initIdentityScope(type);

        dailyDataDaoConfig = daoConfigMap.get(DailyDataDao.class).clone();
        dailyDataDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its identity scope. Passing this lets
        // each DAO attach the session to the entities it loads.
        articleDao = new ArticleDao(articleDaoConfig, this);
        activityCountsDao = new ActivityCountsDao(activityCountsDaoConfig, this);
        alarmsDao = new AlarmsDao(alarmsDaoConfig, this);
        badgesDao = new BadgesDao(badgesDaoConfig, this);
        obtainedBadgesDao = new ObtainedBadgesDao(obtainedBadgesDaoConfig, this);
        dailyDataDao = new DailyDataDao(dailyDataDaoConfig, this);

        // Maps each entity class to its DAO so generic session methods that take an entity, such
        // as insert, route to the right table.
        registerDao(Article.class, articleDao);
        registerDao(ActivityCounts.class, activityCountsDao);
        registerDao(Alarms.class, alarmsDao);
        registerDao(Badges.class, badgesDao);
        registerDao(ObtainedBadges.class, obtainedBadgesDao);
        registerDao(DailyData.class, dailyDataDao);
    }
    
    /**
     * Empties the cached entities of all six DAOs; objects callers already hold are not changed,
     * but later loads read fresh rows.
     */
    public void clear() {
        articleDaoConfig.getIdentityScope().clear();
        activityCountsDaoConfig.getIdentityScope().clear();
        alarmsDaoConfig.getIdentityScope().clear();
        badgesDaoConfig.getIdentityScope().clear();
        obtainedBadgesDaoConfig.getIdentityScope().clear();
        dailyDataDaoConfig.getIdentityScope().clear();
    }

    /**
     * Each getter returns the single DAO instance created in the constructor.
     */
    public ArticleDao getArticleDao() {
        return articleDao;
    }

    public ActivityCountsDao getActivityCountsDao() {
        return activityCountsDao;
    }

    public AlarmsDao getAlarmsDao() {
        return alarmsDao;
    }

    public BadgesDao getBadgesDao() {
        return badgesDao;
    }

    public ObtainedBadgesDao getObtainedBadgesDao() {
        return obtainedBadgesDao;
    }

    public DailyDataDao getDailyDataDao() {
        return dailyDataDao;
    }

}
