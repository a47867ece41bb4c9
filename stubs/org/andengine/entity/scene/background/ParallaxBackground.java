/*
 * Stand-in for AndEngine (GLES2), which is not served by any registry: only the members the app
 * calls. Drawing goes through an android.graphics.Canvas instead of OpenGL.
 */
package org.andengine.entity.scene.background;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.shape.IAreaShape;
import org.andengine.opengl.util.GLState;

import java.util.ArrayList;
import java.util.List;

/**
 * A colour background with shapes tiled horizontally over it, each shifted by the parallax value
 * times its own factor.
 */
public class ParallaxBackground extends Background {

    private final List<ParallaxEntity> mParallaxEntities = new ArrayList<>();
    private float mParallaxValue;

    public ParallaxBackground(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
        super(pRed, pGreen, pBlue, pAlpha);
    }

    public void setParallaxValue(final float pParallaxValue) {
        mParallaxValue = pParallaxValue;
    }

    public float getParallaxValue() {
        return mParallaxValue;
    }

    public void attachParallaxEntity(final ParallaxEntity pParallaxEntity) {
        mParallaxEntities.add(pParallaxEntity);
    }

    @Override
    public void onDraw(final GLState pGLState, final Camera pCamera) {
        super.onDraw(pGLState, pCamera);
        for (ParallaxEntity entity : mParallaxEntities) {
            entity.onDraw(pGLState, pCamera, mParallaxValue);
        }
    }

    public static class ParallaxEntity {

        private final float mParallaxFactor;
        private final IAreaShape mAreaShape;

        public ParallaxEntity(final float pParallaxFactor, final IAreaShape pAreaShape) {
            mParallaxFactor = pParallaxFactor;
            mAreaShape = pAreaShape;
        }

        /**
         * Tiles the shape from the shifted start until the camera width is covered.
         */
        public void onDraw(final GLState pGLState, final Camera pCamera, final float pParallaxValue) {
            final float width = mAreaShape.getWidth();
            if (width <= 0) return;
            pGLState.pushModelViewGLMatrix();
            float offset = (pParallaxValue * mParallaxFactor) % width;
            if (offset > 0) offset -= width;
            pGLState.translateModelViewGLMatrixf(offset, 0, 0);
            for (float x = offset; x < pCamera.getWidth(); x += width) {
                mAreaShape.onDraw(pGLState, pCamera);
                pGLState.translateModelViewGLMatrixf(width, 0, 0);
            }
            pGLState.popModelViewGLMatrix();
        }
    }
}
