/*
 * Stand-in for AndEngine (GLES2), which is not served by any registry: only the members the app
 * calls. Drawing goes through an android.graphics.Canvas instead of OpenGL.
 */
package org.andengine.opengl.texture;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the loaded textures.
 */
public class TextureManager {

    private final List<BitmapTextureAtlas> mTexturesLoaded = new ArrayList<>();

    public boolean loadTexture(final BitmapTextureAtlas pTexture) {
        if (mTexturesLoaded.contains(pTexture)) return false;
        mTexturesLoaded.add(pTexture);
        return true;
    }
}
