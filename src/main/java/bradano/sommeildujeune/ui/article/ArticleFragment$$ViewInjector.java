/*
 * Binds ArticleFragment's three text views and its share button from an inflated view hierarchy,
 * and clears those fields again in reset.
 */
package bradano.sommeildujeune.ui.article;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import bradano.sommeildujeune.R;

public class ArticleFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final bradano.sommeildujeune.ui.article.ArticleFragment target, Object source) {
    View view;
    // findRequiredView looks up each id in source and fails with the quoted description when the
    // view is absent, so the layout must hold all four ids.
    view = finder.findRequiredView(source, R.id.article_empty, "field 'mArticleEmpty'");
    target.mArticleEmpty = (TextView) view;
    view = finder.findRequiredView(source, R.id.title, "field 'mArticleTitle'");
    target.mArticleTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.content, "field 'mArticleContent'");
    target.mArticleContent = (TextView) view;
    view = finder.findRequiredView(source, R.id.buttonShareArticle, "method 'shareArticle'");
    // Clicks pass through a debouncing listener, which filters rapid repeats, before reaching
    // shareArticle.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.shareArticle();
        }
      });
  }

  /**
   * Only the three fields are nulled; the button keeps its listener, which still refers to target.
   */
  public static void reset(bradano.sommeildujeune.ui.article.ArticleFragment target) {
    target.mArticleEmpty = null;
    target.mArticleTitle = null;
    target.mArticleContent = null;
  }
}
