package bradano.sommeildujeune.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import greendao.DaoMaster;
import greendao.DaoSession;

import java.io.InputStream;
import java.util.Scanner;

import org.json.JSONArray;

import de.greenrobot.event.EventBus;
import timber.log.Timber;

import bradano.sommeildujeune.ApplicationController;
import bradano.sommeildujeune.events.RefreshArticles;

/**
 * Opens the app's database and holds the greenDAO session that every DAO wrapper reads through.
 */
public class DatabaseManager {

    private static final String DATABASE_NAME = "somduj_db";
    private static final String ARTICLES_ASSET = "articles.json";

    private static DatabaseManager ourInstance = new DatabaseManager();

    private DaoSession mSession;

    private DatabaseManager() {
    }

    public static DatabaseManager getInstance() {
        return ourInstance;
    }

    /**
     * Opens (or creates) the database, then seeds the badges and the shipped articles. Both seeds
     * skip what is already stored, so every start leaves one copy of each.
     */
    public void startSession(Context context) {
        SQLiteDatabase db = new DaoMaster.DevOpenHelper(context, DATABASE_NAME, null).getWritableDatabase();
        mSession = new DaoMaster(db).newSession();

        BadgesDao.getInstance().createAll();
        preloadArticles(context);
    }

    public DaoSession getSession() {
        return mSession;
    }

    /**
     * Stores the articles of the asset file, then makes the oldest unread one the latest article,
     * which flags the article entry of the menu.
     */
    private void preloadArticles(Context context) {
        try {
            InputStream stream = context.getAssets().open(ARTICLES_ASSET);
            String json = new Scanner(stream, "UTF-8").useDelimiter("\\A").next();
            stream.close();
            ArticleDao.getInstance().preloadData(new JSONArray(json));
        } catch (Exception ex) {
            Timber.e(ex, ex.getMessage());
        }
        ApplicationController.getInstance().setLatestArticle(ArticleDao.getInstance().getLatestArticleToRead());
        EventBus.getDefault().post(new RefreshArticles(ApplicationController.getInstance().getLatestArticle()));
    }
}
