/*
 * Supplies float size values of a screen to scene code.
 */
package bradano.sommeildujeune.instance.scene;

public interface IGetWidthHeight {
    float getWidth();
    float get0();
    float getHeight();
}
