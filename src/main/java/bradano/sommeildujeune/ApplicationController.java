/*
 * Application subclass that, on creation, publishes itself as a static instance, starts crash
 * reporting, Joda-Time and Timber logging, opens the database session and records the first day of
 * installation. Other code reaches its helpers through getInstance: keyboard show and hide,
 * dp-to-pixel conversion, resource lookup by name, and an in-memory latest article with a check of
 * whether it is still unread.
 */
package bradano.sommeildujeune;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.inputmethod.InputMethodManager;

import com.crashlytics.android.Crashlytics;

import greendao.Article;

import hugo.weaving.DebugLog;

import io.fabric.sdk.android.Fabric;

import net.danlew.android.joda.JodaTimeAndroid;

import timber.log.Timber;

import bradano.sommeildujeune.database.DatabaseManager;

public class ApplicationController extends Application {

    public static final String TAG = ":SomDuJeune:";
    public static final Interpolator INTERPOLATOR = new DecelerateInterpolator();
    private static final String DATABASE_NAME = "somduj_db";
    /**
     * A singleton instance of the application class for easy access in other places
     */
    private static ApplicationController sInstance;
    /**
     * Null until setLatestArticle is called, and held only in memory on this instance.
     */
    private Article _article;

    /**
     * @return ApplicationController singleton instance
     */
    public static synchronized ApplicationController getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so code run during the rest of initialization can already use
        // getInstance.
        sInstance = this;

        Fabric.with(this, new Crashlytics());
        JodaTimeAndroid.init(this);
        // Fabric is set up on the line above before this tree is planted, so logged lines go to an
        // initialized Crashlytics.
        Timber.plant(new CrashReportingTree());
        Timber.tag(TAG);

        startSession();
        Preferences.insertFirstDayOfInstallation(this);
    }

    /**
     * Create database session
     */
    private void startSession() {
        DatabaseManager.getInstance().startSession(this);
    }

    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) ApplicationController.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the current state, so calling this while the keyboard is already
        // visible hides it.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public void hideKeyboard(View view) {
        if (view != null) {
            // A null view is ignored, and any exception while hiding is swallowed rather than
            // passed to the caller.
            try {
                InputMethodManager imm = (InputMethodManager) ApplicationController.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            } catch (Exception e) {
                // Ignore
            }
        }
    }

    /**
     * Converts a dp value to pixels
     *
     * @param dimen Value in dp
     * @return Dimen in pixels
     */
    public float getPixelsFromDimension(int dimen) {
        Resources r = getResources();
        // Uses the display's density factor; for example, 16 dp on a density of 2.0 gives 32.0
        // pixels.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dimen, r.getDisplayMetrics());
    }

    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Scales by horizontal dots per inch over the 160 baseline and rounds; for example, 10 dp
        // with xdpi 320 gives 20 px.
        int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return px;
    }

    public void setLatestArticle(Article article) {
        _article = article;
    }

    public Article getLatestArticle() {
        return _article;
    }

    public boolean isLatestArticleToRead() {
        // True only when an article has been set and its read date is still null.
        return _article != null && _article.getDate_read() == null;
    }

    /**
     * Gets resource id by resource name
     *
     * @param resourceName Resource name
     * @return Resource integer ID
     */
    @DebugLog
    public int getDrawableResourceByName(String resourceName) {
        // Stays 0 for a null, blank or "null" name, when getIdentifier finds no drawable, or when
        // the lookup throws.
        int res = 0;
        try {
            if (resourceName != null && !"null".equals(resourceName) && resourceName.trim().length() != 0) {
                res = 0;
                resourceName = resourceName.trim();
                String package_name = getPackageName();

                if (resourceName != null && package_name != null) {
                    res = getResources().getIdentifier(resourceName, "drawable", package_name);
                }
            }
        } catch (Exception e) {
        }

        return res;
    }

    @DebugLog
    public String getStringResourceByName(String resourceName) {
        // Starts as the raw name, but a null, blank or "null" input ends up returning an empty
        // string instead.
        String res = resourceName;
        try {
            if (resourceName != null && !"null".equals(resourceName) && resourceName.trim().length() != 0) {
                res = null;
                resourceName = resourceName.trim();
                String package_name = getPackageName();

                if (resourceName != null && package_name != null) {
                    int resId = getResources().getIdentifier(resourceName, "string", package_name);
                    // When no string matches, resId is 0 and getString throws, so the catch
                    // returns the trimmed name.
                    res = getString(resId);
                } else {
                    res = "TODO_" + resourceName;
                }
            } else {
                res = "";
            }
        } catch (Exception e) {
            res = resourceName;
        }

        return res;
    }

    /**
     * Info messages go to the Crashlytics log and error messages get an "ERROR: " prefix; an error
     * with a throwable also reports it. Levels not overridden keep HollowTree's do-nothing
     * behavior.
     */
    private static class CrashReportingTree extends Timber.HollowTree {
        @Override
        public void i(String message, Object... args) {
            // The message is a format string only when arguments come with it, as in Timber.
            Crashlytics.log(args.length == 0 ? message : String.format(message, args));
        }

        @Override
        public void i(Throwable t, String message, Object... args) {
            i(message, args); // Just add to the log.
        }

        @Override
        public void e(String message, Object... args) {
            i("ERROR: " + message, args); // Just add to the log.
        }

        @Override
        public void e(Throwable t, String message, Object... args) {
            e(message, args);

            Crashlytics.logException(t);
        }
    }
}
