/*
 * Event that carries one Article in a public field.
 */
package bradano.sommeildujeune.events;

import greendao.Article;

public class LatestArticle {
    public Article article;

    public LatestArticle(Article article) {
        this.article = article;
    }
}
