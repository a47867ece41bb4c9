/*
 * Stand-in for AndEngine (GLES2), which is not served by any registry: only the members the app
 * calls. Drawing goes through an android.graphics.Canvas instead of OpenGL.
 */
package org.andengine.opengl.texture.region;

import android.graphics.Bitmap;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

/**
 * A rectangle of a texture atlas, holding one source image.
 */
public class TextureRegion {

    private final float mTextureX;
    private final float mTextureY;
    private final float mTextureWidth;
    private final float mTextureHeight;
    private Bitmap mBitmap;

    public TextureRegion(final BitmapTextureAtlas pTexture, final float pTextureX, final float pTextureY, final float pTextureWidth, final float pTextureHeight) {
        mTextureX = pTextureX;
        mTextureY = pTextureY;
        mTextureWidth = pTextureWidth;
        mTextureHeight = pTextureHeight;
    }

    public float getTextureX() {
        return mTextureX;
    }

    public float getTextureY() {
        return mTextureY;
    }

    public float getWidth() {
        return mTextureWidth;
    }

    public float getHeight() {
        return mTextureHeight;
    }

    /**
     * The image, once the atlas is loaded; null before.
     */
    public Bitmap getBitmap() {
        return mBitmap;
    }

    public void setBitmap(final Bitmap pBitmap) {
        mBitmap = pBitmap;
    }
}
