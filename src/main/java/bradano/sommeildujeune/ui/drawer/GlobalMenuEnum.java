/*
 * Enumerates the app's screens, maps each to its parent screen and to a new fragment, and converts
 * integers to constants. DASHBOARD is the root. Every other constant has a parent: SETTINGS for
 * SETTINGS_INFO and SETTINGS_OBJ, and DASHBOARD for the rest. instantiateFrom creates the fragment
 * for a constant and passes a vertical screen position only to the settings screen.
 */
package bradano.sommeildujeune.ui.drawer;

import android.support.v4.app.Fragment;

import bradano.sommeildujeune.ui.article.ArticleFragment;
import bradano.sommeildujeune.ui.dashboard.DashboardFragment;
import bradano.sommeildujeune.ui.objective.ObjectiveReportFragment;
import bradano.sommeildujeune.ui.profil.UserProfileFragment;
import bradano.sommeildujeune.ui.report.WeeklyDataFragment;
import bradano.sommeildujeune.ui.settings.AdviceFragment;
import bradano.sommeildujeune.ui.settings.InformationFragment;
import bradano.sommeildujeune.ui.settings.SettingsFragment;
import bradano.sommeildujeune.ui.sounds.SoundFragment;
import bradano.sommeildujeune.ui.weekly_report.WeeklyReportDataFragment;

/**
 * This enum manage the fragment to show for each menu.
 * It must provide all need to show any outside fragment.
 * <p/>
 * The mapping must be done since its from here that the home screen can call any fragment
 */
public enum GlobalMenuEnum {

    DASHBOARD,
    DATA,
    WEEKLYDATA,
    PROFIL,
    SETTINGS,
    SETTINGS_ADVICE,
    SETTINGS_OBJ,
    SETTINGS_INFO,
    ALARM,
    ALARM_SOUND,
    ARTICLE;


    public String getTitle() {
        // SETTINGS_ADVICE yields the string "advices_title", and any other constant yields its own
        // name, such as "DASHBOARD".
        return ordinal() == SETTINGS_ADVICE.ordinal() ? "advices_title" : this.name();
    }

    public static GlobalMenuEnum fromOrdinal(int ordinal) {
        // The integer is not the declared ordinal: 4 returns ARTICLE although ARTICLE is declared
        // last, 10 returns ALARM_SOUND, and 0, 1 or any unlisted value returns DASHBOARD. No value
        // returns ALARM.
        switch (ordinal) {
            case 2:
                return DATA;
            case 3:
                return WEEKLYDATA;
            case 4:
                return ARTICLE;
            case 5:
                return PROFIL;
            case 6:
                return SETTINGS;
            case 7:
                return SETTINGS_ADVICE;
            case 8:
                return SETTINGS_OBJ;
            case 9:
                return SETTINGS_INFO;
            case 10:
                return ALARM_SOUND;
        }
        return DASHBOARD;
    }

    /**
     * This allow to known if the given menu have a parent or not. Most of time yes.
     *
     * @param menu to check
     * @return true if the given menu have a parent
     */
    public static boolean hasParent(GlobalMenuEnum menu) {
        // Null counts as having no parent, so parentFrom returns null for it.
        return menu != null && menu.ordinal() != DASHBOARD.ordinal();
    }

    public static GlobalMenuEnum parentFrom(GlobalMenuEnum menu) {
        if (hasParent(menu)) {
            // Every constant other than DASHBOARD is listed, so the default branch is not reached.
            switch (menu) {
                case ALARM_SOUND:
                case PROFIL:
                case SETTINGS_ADVICE:
                case SETTINGS:
                case WEEKLYDATA:
                case DATA:
                case ALARM:
                case ARTICLE:
                    return DASHBOARD;
                case SETTINGS_INFO:
                case SETTINGS_OBJ:
                    return SETTINGS;
                default:
            }
        }
        // Reached for DASHBOARD and for null.
        return null;
    }

    public static Fragment instantiateFrom(GlobalMenuEnum menu, int[] locations) {
        Fragment fragment = null;
        int location_y = 0;
        // Only the second element, the y coordinate, is used: {120, 480} gives 480, while null or
        // a shorter array gives 0.
        if (locations != null && locations.length > 1) {
            location_y = locations[1];
        }

        // menu must not be null, because switching on a null enum throws NullPointerException;
        // ALARM has no case and yields null.
        switch (menu) {
            case DASHBOARD:
                fragment = DashboardFragment.newInstance();
                break;
            case ALARM_SOUND:
                fragment = SoundFragment.newInstance();
                break;
            case PROFIL:
                fragment = UserProfileFragment.newInstance();
                break;
            case SETTINGS_ADVICE:
                fragment = AdviceFragment.newInstance();
                break;
            case SETTINGS:
                fragment = SettingsFragment.newInstance(location_y);
                break;
            case SETTINGS_INFO:
                fragment = InformationFragment.newInstance();
                break;
            case SETTINGS_OBJ:
                fragment = ObjectiveReportFragment.newInstance();
                break;
            case WEEKLYDATA:
                fragment = WeeklyReportDataFragment.newInstanceFromCurrentDate();
                break;
            case ARTICLE:
                fragment = ArticleFragment.newInstance();
                break;
            case DATA:
                fragment = WeeklyDataFragment.newInstance();
                break;
        }

        return fragment;
    }
}
