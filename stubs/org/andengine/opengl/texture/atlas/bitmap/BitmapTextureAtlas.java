/*
 * Stand-in for AndEngine (GLES2), which is not served by any registry: only the members the app
 * calls. Drawing goes through an android.graphics.Canvas instead of OpenGL.
 */
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.graphics.BitmapFactory;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.region.TextureRegion;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A texture of a fixed size into which asset images are placed at given offsets.
 */
public class BitmapTextureAtlas {

    private final TextureManager mTextureManager;
    private final int mWidth;
    private final int mHeight;
    private final List<TextureRegion> mRegions = new ArrayList<>();
    private final List<String> mAssetPaths = new ArrayList<>();
    private Context mContext;

    public BitmapTextureAtlas(final TextureManager pTextureManager, final int pWidth, final int pHeight) {
        mTextureManager = pTextureManager;
        mWidth = pWidth;
        mHeight = pHeight;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    /**
     * @throws IllegalArgumentException when the image does not fit the atlas at that offset
     */
    void addTextureAtlasSource(final Context pContext, final String pAssetPath, final TextureRegion pRegion) {
        if (pRegion.getTextureX() < 0 || pRegion.getTextureY() < 0
                || pRegion.getTextureX() + pRegion.getWidth() > mWidth
                || pRegion.getTextureY() + pRegion.getHeight() > mHeight) {
            throw new IllegalArgumentException("Supplied asset " + pAssetPath + " exceeds the bounds of the texture atlas");
        }
        mContext = pContext;
        mRegions.add(pRegion);
        mAssetPaths.add(pAssetPath);
    }

    /**
     * Decodes every placed image and registers the atlas with its texture manager.
     */
    public void load() {
        for (int i = 0; i < mRegions.size(); i++) {
            try {
                InputStream in = mContext.getAssets().open(mAssetPaths.get(i));
                try {
                    mRegions.get(i).setBitmap(BitmapFactory.decodeStream(in));
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                throw new IllegalArgumentException("Failed loading asset " + mAssetPaths.get(i), e);
            }
        }
        mTextureManager.loadTexture(this);
    }
}
