/*
 * Keeps articles in a greenDAO table whose DAO is fetched lazily from the DatabaseManager session,
 * treating the createdAt date as each article's identity. preloadData feeds JSON entries through
 * insertOrUpdateArticle, which reuses the row with the same date or builds a new one, and
 * getLatestArticleToRead picks the article to show from the Date_read column. The map-based
 * create, update and delete leave the table untouched and return false.
 */
package bradano.sommeildujeune.database;

import greendao.Article;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class ArticleDao extends AbstractDao {

    public static final String COUNT = "count";

    /**
     * Keys of the entries of the articles data file; createdAt is an ISO date.
     */
    public static final String CREATED_AT = "createdAt";
    public static final String TITLE = "title";
    public static final String CONTENT = "content";
    public static final String LINK = "link";

    private static ArticleDao ourInstance = new ArticleDao();

    private ArticleDao() {
    }

    public static ArticleDao getInstance() {
        return ourInstance;
    }

    @Override
    public boolean create(Map<String, Object> params) {
        String guid = "";
        if (params.containsKey("guid")) {
            guid = (String) params.get("guid");
        }
        return false;
    }

    @Override
    public boolean update(Map<String, Object> params) throws NullPointerException {
        return false;
    }

    @Override
    public boolean delete(int guid) {
        return false;
    }

    @Override
    public de.greenrobot.dao.AbstractDao getDao() {
        if (mDao == null) {
            mDao = DatabaseManager.getInstance().getSession().getArticleDao();
        }
        return mDao;
    }

    /**
     * Stores each entry through insertOrUpdateArticle, so an article already stored is not added
     * again.
     */
    @Override
    protected boolean preloadData(JSONArray jsonArray) {
        try {
            for (int idx = 0; idx < jsonArray.length(); idx++) {
                JSONObject object = jsonArray.getJSONObject(idx);
                // The createdAt string is parsed by Joda-Time as an ISO date and converted to a
                // java.util.Date for the lookup.
                insertOrUpdateArticle(new DateTime(object.getString(CREATED_AT)).toDate(),
                        object.getString(TITLE), object.getString(CONTENT), object.getString(LINK));
            }
        } catch (JSONException ex) {
            Timber.e(ex.getCause(), ex.getMessage());
            return false;
        }
        return true;
    }

    /**
     * A null article is ignored.
     */
    public void insertOrUpdateArticle(Article article) {
        if (article != null) {
            getDao().insertOrReplace(article);
        }
    }

    /**
     * A row with the same createdAt is written back as found, so the title, content and link
     * passed in are not applied to it; only a new date creates an article.
     */
    public void insertOrUpdateArticle(Date createdAt, String title, String content, String link) {
        Article article = (Article) getDao()
                .queryBuilder()
                .where(greendao.ArticleDao.Properties.CreatedAt.eq(createdAt))
                .unique();
        if (article == null) {
            article = new Article(null, createdAt, null, title, content, link);
        }
        insertOrUpdateArticle(article);
    }

    public List<Article> findAll() {
        return getDao().loadAll();
    }

    /**
     * Prefers the oldest unread article (null Date_read, earliest createdAt); when all are read it
     * returns the most recently created one, and null on an empty table. Example: unread articles
     * from days 1 and 3 give day 1; with none unread and read ones from days 2 and 5, day 5.
     */
    public Article getLatestArticleToRead() {
        Article return_object = null;
        // First try to find unread articles
        List<Article> result = getDao()
            .queryBuilder()
                .where(greendao.ArticleDao.Properties.Date_read.isNull())
                .orderAsc(greendao.ArticleDao.Properties.CreatedAt)
                .limit(1)
                .list();
        if (result.size() > 0) {
            return_object = result.get(0);
        } else {
            // No unread article then get the latest read one
            result = getDao()
                    .queryBuilder()
                    .where(greendao.ArticleDao.Properties.Date_read.isNotNull())
                    .orderDesc(greendao.ArticleDao.Properties.CreatedAt)
                    .limit(1)
                    .list();
            if (result.size() > 0) {
                return_object = result.get(0);
            }
        }
        return return_object;
    }
}
