/*
 * Stand-in for AndEngine (GLES2), which is not served by any registry: only the members the app
 * calls. Drawing goes through an android.graphics.Canvas instead of OpenGL.
 */
package org.andengine.ui.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.WindowManager;

import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.IGameInterface;

/**
 * A game activity whose render view sits in the activity's own layout. In onCreate it applies the
 * engine options, sets the layout, then creates the resources, the scene and populates it, each
 * step started from the previous one's callback.
 */
public abstract class LayoutGameActivity extends ActionBarActivity implements IGameInterface {

    private final TextureManager mTextureManager = new TextureManager();
    private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
    private EngineOptions mEngineOptions;
    private Scene mScene;

    protected abstract int getLayoutID();

    protected abstract int getRenderSurfaceViewID();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEngineOptions = onCreateEngineOptions();
        applyEngineOptions();
        setContentView(getLayoutID());
        // Resources, scene and population all run here, synchronously within onCreate, unlike
        // AndEngine, which starts them only once the GL render surface has been created.
        onCreateGame();
    }

    private void applyEngineOptions() {
        if (mEngineOptions.isFullscreen()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        ScreenOrientation orientation = mEngineOptions.getScreenOrientation();
        if (orientation == ScreenOrientation.PORTRAIT_FIXED) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (orientation == ScreenOrientation.LANDSCAPE_FIXED) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    private void onCreateGame() {
        final OnPopulateSceneCallback populated = new OnPopulateSceneCallback() {
            @Override
            public void onPopulateSceneFinished() {
                // The scene is handed straight to the render view, and is dropped without error
                // when the ID finds no RenderSurfaceView; AndEngine instead sets it on its engine
                // when scene creation finishes.
                View view = findViewById(getRenderSurfaceViewID());
                if (view instanceof RenderSurfaceView) {
                    ((RenderSurfaceView) view).setScene(mScene, mEngineOptions.getCamera(), mEngineOptions.getResolutionPolicy());
                }
            }
        };
        final OnCreateSceneCallback sceneCreated = new OnCreateSceneCallback() {
            @Override
            public void onCreateSceneFinished(Scene pScene) {
                mScene = pScene;
                try {
                    onPopulateScene(pScene, populated);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        };
        try {
            onCreateResources(new OnCreateResourcesCallback() {
                @Override
                public void onCreateResourcesFinished() {
                    try {
                        onCreateScene(sceneCreated);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            });
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public TextureManager getTextureManager() {
        return mTextureManager;
    }

    public VertexBufferObjectManager getVertexBufferObjectManager() {
        return mVertexBufferObjectManager;
    }
}
