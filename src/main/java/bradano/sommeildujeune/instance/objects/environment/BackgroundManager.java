/*
 * Builds a three-layer parallax background from three asset images packed into one texture atlas,
 * and eases its parallax value towards a goal derived from device orientation. onCreateResources
 * must run before onCreateSceneBack, which creates the background and the main-looper Handler.
 * Before that, setRotationAngle only records the goal, because goalAchieved reports true while
 * there is no background. After it, setRotationAngle posts a runnable that steps the value by 0.1
 * every 15 ms until it reaches or passes the goal. The shared _finished flag keeps a single
 * stepping loop running at a time.
 */
package bradano.sommeildujeune.instance.objects.environment;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.andengine.entity.ParallaxLayer;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.ParallaxBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import bradano.sommeildujeune.instance.objects.descriptor.AbstractManager;
import bradano.sommeildujeune.instance.scene.IGetWidthHeight;

public class BackgroundManager extends AbstractManager {
    /**
     * The y coordinate on which every layer's bottom edge is placed, so it must be set before
     * onCreateSceneBack.
     */
    private float _bottom;
    /**
     * True while no stepping runnable is pending; it starts true so that the first
     * setRotationAngle call can start one.
     */
    private boolean _finished = true;

    public BackgroundManager(Context context) {
        super(context);
    }

    private BitmapTextureAtlas mAutoParallaxBackgroundTexture;

    private TextureRegion mParallaxLayerFront;
    private TextureRegion mParallaxLayerBack;
    private TextureRegion mParallaxLayerMid;

    private ParallaxBackground autoParallaxBackground;

    private ParallaxLayer parallaxLayer;

    private Handler _handler;

    private float mParallaxGoal;

    // Moves the parallax value step by step towards mParallaxGoal, every 15 ms
    private Runnable _to_goal_runnable = new Runnable() {
        @Override
        public void run() {
            // With no background yet, the runnable does nothing and does not repost itself.
            boolean finished = autoParallaxBackground == null;
            if (!finished) {
                float last_value = autoParallaxBackground.getParallaxValue();
                float value = last_value;
                // The value may pass the goal by up to 0.1; for example, 9.95 towards 10 becomes
                // 10.05 and stops. A value equal to the goal takes the else branch, drops by 0.1
                // and stops.
                if (mParallaxGoal > value) {
                    value += 0.1;
                    finished = (value >= mParallaxGoal);
                } else {
                    value -= 0.1;
                    finished = (value <= mParallaxGoal);
                }
                if (autoParallaxBackground != null) {
                    autoParallaxBackground.setParallaxValue(value);
                }
                // Reposts itself every 15 ms until finished, keeping _finished false meanwhile so
                // setRotationAngle does not start a second loop.
                if (!finished && _handler != null) {
                    _finished = false;
                    _handler.postDelayed(this, 15);
                } else {
                    _finished = true;
                }
            }
        }
    };

    public float getBottom() {
        return _bottom;
    }

    public void setBottom(float _bottom) {
        this._bottom = _bottom;
    }

    @Override
    public void onCreateScene(Scene scene, VertexBufferObjectManager pVertexBufferObjectManager, int root_width, int center_width)
            throws IllegalAccessException {
    }


    @Override
    public void onCreateResources(TextureManager textureManager) {
        // The three images sit one above another at y offsets 0, 739 and 1478, which are 739-pixel
        // slots filling the 2217-pixel height.
        mAutoParallaxBackgroundTexture = new BitmapTextureAtlas(textureManager, 1291, 2217);
        mParallaxLayerFront = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
                this.mAutoParallaxBackgroundTexture, getContext(), "bg_level1.png", 0, 0);
        mParallaxLayerBack = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
                this.mAutoParallaxBackgroundTexture, getContext(), "bg_level3.png", 0, 739);
        mParallaxLayerMid = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
                this.mAutoParallaxBackgroundTexture, getContext(), "bg_level2.png", 0, 1478);

        mAutoParallaxBackgroundTexture.load();

    }

    /**
     * Writes back into the caller's array: a negative orientation[1] is set to 0 in place. The
     * offset from 10 is 4 - orientation[1] * 4 / 90. Its sign follows orientation[2]. For example,
     * orientation[1] = 45 gives 2, so the goal is 12 when orientation[2] < 0 and 8 otherwise. With
     * 0 the goal is 14 or 6, and with 90 it is 10.
     */
    public void setRotationAngle(float[] orientation) {
        float parallax_goal = 10.0f;
        float value = 4.0f;
        if (orientation[1] < 0f) {
            orientation[1] = 0;
        }
        float additional_value;
        additional_value = (value - orientation[1] * value / 90);
        if (orientation[2] < 0f) {
            parallax_goal += additional_value;
        } else {
            parallax_goal -= additional_value;
        }
        mParallaxGoal = parallax_goal;
        // Rounds the goal to a whole number, for example 11.6 becomes 12.
        mParallaxGoal = Math.round(mParallaxGoal * 1.0f) * 1.0f / 1.0f;

        // The check and the set of _finished happen under the lock, so two concurrent calls cannot
        // both post the runnable.
        synchronized (this) {
            if (_finished && !goalAchieved()) {
                _finished = false;
                if (_handler != null) {
                    _handler.post(_to_goal_runnable);
                }
            }
        }
    }

    /**
     * Compares both values in tenths after rounding and accepts a difference of at most one tenth.
     * For example, 9.9 against 10 gives 99 and 100, which counts as reached. With no background,
     * it reports true.
     */
    public boolean goalAchieved() {
        boolean goal_achieved = true;
        if (autoParallaxBackground != null) {
            float shift_used = Math.round(autoParallaxBackground.getParallaxValue() * 10f);
            float shift_goal = Math.round(mParallaxGoal * 10f);
            goal_achieved = (Math.abs(shift_used - shift_goal) < 1.5);
        }
        return goal_achieved;
    }

    /**
     * Layers are attached back, mid, then front, with factors -5, -10 and -20, so the front moves
     * four times as far as the back. Regions left null because onCreateResources did not run are
     * skipped. The Handler is created last, on the main looper, so the stepping runnable runs on
     * the UI thread.
     */
    public void onCreateSceneBack(Scene scene, VertexBufferObjectManager pVertexBufferObjectManager, int root_width, int center_width) {
        this.autoParallaxBackground = new ParallaxBackground(0.09803922f, 0.4627451f, 0.8235294f, 1);
        scene.setBackground(this.autoParallaxBackground);

        try {
            if (this.mParallaxLayerBack != null) {
                this.autoParallaxBackground.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(-5.0f, new Sprite(0, _bottom - this.mParallaxLayerBack.getHeight(), this.mParallaxLayerBack, pVertexBufferObjectManager)));
            }
            if (this.mParallaxLayerMid != null) {
                this.autoParallaxBackground.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(-10.0f, new Sprite(0, _bottom - this.mParallaxLayerMid.getHeight(), this.mParallaxLayerMid, pVertexBufferObjectManager)));
            }
            if (this.mParallaxLayerFront != null) {
                this.autoParallaxBackground.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(-20.0f, new Sprite(0, _bottom - this.mParallaxLayerFront.getHeight(), this.mParallaxLayerFront, pVertexBufferObjectManager)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        _handler = new Handler(Looper.getMainLooper());
    }

    public void detach(Scene scene) {
        if (scene != null) {
            scene.detachChild(parallaxLayer);
        }
    }

    @Override
    public void onCreateScene(Scene _scene, VertexBufferObjectManager _pVertexBufferObjectManager, IGetWidthHeight screen)
            throws IllegalAccessException {

    }


}
