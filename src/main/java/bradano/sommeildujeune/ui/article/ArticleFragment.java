/*
 * Shows the most recent article to read and lets the user share its link. onResume registers the
 * fragment on the default EventBus and posts LoadLatestAvailableArticle. Its handler runs on a
 * background thread, picks the cached or stored article, marks it read and posts a sticky
 * LatestArticle. The main-thread LatestArticle handler then fills the title and content views or
 * shows the empty label. onPause unregisters, so events arrive only while the fragment is resumed.
 */
package bradano.sommeildujeune.ui.article;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import greendao.Article;

import java.util.Date;

import bradano.sommeildujeune.ApplicationController;
import bradano.sommeildujeune.R;
import bradano.sommeildujeune.database.ArticleDao;
import bradano.sommeildujeune.events.LatestArticle;
import bradano.sommeildujeune.events.LoadLatestAvailableArticle;
import bradano.sommeildujeune.events.RefreshArticles;
import bradano.sommeildujeune.events.RefreshMenuArticles;

public class ArticleFragment extends Fragment {
    @InjectView(R.id.article_empty)
    TextView mArticleEmpty;
    @InjectView(R.id.title)
    TextView mArticleTitle;
    @InjectView(R.id.content)
    TextView mArticleContent;
    /**
     * Article last displayed, read by shareArticle; it stays null until a non-null LatestArticle
     * arrives.
     */
    private Article _current_article;

    public static ArticleFragment newInstance() {
        return new ArticleFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout
                .fragment_article, container, false);
        ButterKnife.inject(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering must come first because the handler for the event posted next is this
        // fragment's own, and a LatestArticle that is already sticky is delivered at once on
        // registering.
        EventBus.getDefault().register(this);
        EventBus.getDefault().post(new LoadLatestAvailableArticle());
    }

    @Override
    public void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @OnClick(R.id.buttonShareArticle)
    void shareArticle() {
        // With no article shown yet, the button does nothing.
        if (_current_article != null) {
            Intent mIntent = new Intent(Intent.ACTION_SEND);
            mIntent.setType("text/plain");
            mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            mIntent.putExtra(Intent.EXTRA_SUBJECT, _current_article.getTitle());
            mIntent.putExtra(Intent.EXTRA_TEXT, _current_article.getLink());
            startActivity(Intent.createChooser(mIntent, getString(R.string.share_article)));
        }
    }

    /**
     * We got an article to can show it
     *
     * @param article
     */
    private void setGotArticle(Article article) {
        if (article != null) {
            _current_article = article;
            // Content and title are HTML, and LinkMovementMethod makes links in the content
            // clickable; a null article leaves the previous text and _current_article untouched.
            mArticleContent.setText(Html.fromHtml(article.getContent()));
            mArticleContent.setMovementMethod(LinkMovementMethod.getInstance());

            mArticleTitle.setText(Html.fromHtml(article.getTitle()));
        }
    }

    @Subscribe(threadMode = ThreadMode.Async)
    public void onEvent(RefreshArticles event) {
        // Same lookup as for LoadLatestAvailableArticle, cache first and database second, but
        // nothing is marked read or saved.
        Article article = ApplicationController.getInstance().getLatestArticle();

        if (article == null) {
            article = ArticleDao.getInstance().getLatestArticleToRead();
        }
        EventBus.getDefault().postSticky(new LatestArticle(article));
    }

    @Subscribe(threadMode = ThreadMode.Async)
    public void onEvent(LoadLatestAvailableArticle event) {
        Article article = ApplicationController.getInstance().getLatestArticle();
        if (article == null) {
            article = ArticleDao.getInstance().getLatestArticleToRead();
        }
        if (article != null) {
            // Each load stamps the current date as read, saves the article through ArticleDao and
            // caches it, so the next lookup takes the cached copy first.
            article.setDate_read(new Date());
            ArticleDao.getInstance().insertOrUpdateArticle(article);
            ApplicationController.getInstance().setLatestArticle(article);
        }
        EventBus.getDefault().postSticky(new LatestArticle(article));
        // The cache is still empty only when no article was found above; the database is asked
        // again, and its result, possibly null, is cached and sent with RefreshMenuArticles.
        if (ApplicationController.getInstance().getLatestArticle() == null) {
            article = ArticleDao.getInstance().getLatestArticleToRead();
            ApplicationController.getInstance().setLatestArticle(article);
        }
        EventBus.getDefault().postSticky(new RefreshMenuArticles(article));
    }

    /**
     * Runs on the main thread because it touches views.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onEvent(LatestArticle event) {
        if (event.article != null) {
            setGotArticle(event.article);
            mArticleEmpty.setVisibility(View.GONE);
        } else {
            mArticleEmpty.setVisibility(View.VISIBLE);
        }
    }
}
