package bradano.sommeildujeune;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import butterknife.internal.DebouncingOnClickListener;
import de.greenrobot.event.EventBus;

import bradano.sommeildujeune.database.ActivityCountsDao;
import bradano.sommeildujeune.database.AlarmsDao;
import bradano.sommeildujeune.database.ArticleDao;
import bradano.sommeildujeune.database.BadgesDao;
import bradano.sommeildujeune.database.DailyDataDao;
import bradano.sommeildujeune.database.ObtainedBadgesDao;
import bradano.sommeildujeune.ui.weekly_report.WeeklyReportCache;

/**
 * Robolectric starts this class (the manifest's application name with "Test" before it) in place
 * of ApplicationController. On a device each start is a new process; under Robolectric every test
 * starts a new application and a new database in the same JVM, so the static state a process would
 * begin without is renewed first: the DAO singletons (which keep the previous test's DAO and
 * caches), the Preferences caches, the weekly report cache, the default EventBus and ButterKnife's
 * click guard.
 */
public class TestApplicationController extends ApplicationController {

    @Override
    public void onCreate() {
        try {
            for (Class<?> type : new Class<?>[]{ActivityCountsDao.class, AlarmsDao.class, ArticleDao.class,
                    BadgesDao.class, DailyDataDao.class, ObtainedBadgesDao.class}) {
                Constructor<?> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                set(type, "ourInstance", constructor.newInstance());
            }
            for (Field field : Preferences.class.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)) {
                    field.setAccessible(true);
                    field.set(null, field.getType() == int.class ? (Object) 0 : null);
                }
            }
            set(WeeklyReportCache.class, "_sinstance", null);
            set(EventBus.class, "defaultInstance", null);
            // ButterKnife blocks clicks until a task posted by the last click runs; a test that ended
            // first would leave every later click ignored.
            set(DebouncingOnClickListener.class, "enabled", true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    private static void set(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
