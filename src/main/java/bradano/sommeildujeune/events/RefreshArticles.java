/*
 * Event carrying an Article in its public latest_article field.
 */
package bradano.sommeildujeune.events;

import greendao.Article;

public class RefreshArticles {
    public Article latest_article;

    public RefreshArticles(Article article) {
        latest_article = article;
    }
}
