/*
 * Event with no data, so only its type tells it apart.
 */
package bradano.sommeildujeune.events;

public class LoadLatestAvailableArticle {
    public LoadLatestAvailableArticle() {}
}
