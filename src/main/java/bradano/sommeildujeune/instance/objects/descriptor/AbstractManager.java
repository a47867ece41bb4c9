/*
 * Keeps the Context given at construction for subclasses and declares the build steps they must
 * implement. Textures are loaded through a TextureManager, and the scene is built sized either by
 * a root width and a center width or by an IGetWidthHeight.
 */
package bradano.sommeildujeune.instance.objects.descriptor;

import android.content.Context;

import org.andengine.entity.scene.Scene;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import bradano.sommeildujeune.instance.scene.IGetWidthHeight;

/**
 * Base of the managers that load their textures and attach their entities to the engine's scene.
 */
public abstract class AbstractManager {

    private Context _context;

    public AbstractManager(Context context) {
        _context = context;
    }

    public Context getContext() {
        return _context;
    }

    public abstract void onCreateResources(TextureManager textureManager);

    /**
     * Both scene variants declare IllegalAccessException, so callers must handle it.
     */
    public abstract void onCreateScene(Scene scene, VertexBufferObjectManager pVertexBufferObjectManager, int root_width, int center_width)
            throws IllegalAccessException;

    public abstract void onCreateScene(Scene scene, VertexBufferObjectManager pVertexBufferObjectManager, IGetWidthHeight screen)
            throws IllegalAccessException;
}
