/*
 * Event passing one Article to receivers through latest_article.
 */
package bradano.sommeildujeune.events;

import greendao.Article;

public class RefreshMenuArticles {
    public Article latest_article;

    public RefreshMenuArticles(Article article) {
        latest_article = article;
    }
}
