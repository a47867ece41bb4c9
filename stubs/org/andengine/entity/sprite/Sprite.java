/*
 * Stand-in for AndEngine (GLES2), which is not served by any registry: only the members the app
 * calls. Drawing goes through an android.graphics.Canvas instead of OpenGL.
 */
package org.andengine.entity.sprite;

import android.graphics.Bitmap;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.shape.IAreaShape;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Draws a texture region with its top left corner at (x, y), at the region's size.
 */
public class Sprite implements IAreaShape {

    private final float mX;
    private final float mY;
    private final TextureRegion mTextureRegion;

    public Sprite(final float pX, final float pY, final TextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
        mX = pX;
        mY = pY;
        mTextureRegion = pTextureRegion;
    }

    @Override
    public float getWidth() {
        return mTextureRegion.getWidth();
    }

    @Override
    public float getHeight() {
        return mTextureRegion.getHeight();
    }

    @Override
    public void onDraw(final GLState pGLState, final Camera pCamera) {
        final Bitmap bitmap = mTextureRegion.getBitmap();
        if (bitmap != null) {
            pGLState.getCanvas().drawBitmap(bitmap, mX, mY, null);
        }
    }
}
