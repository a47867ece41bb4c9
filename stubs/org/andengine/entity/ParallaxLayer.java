/*
 * Stand-in for AndEngine (GLES2), which is not served by any registry: only the members the app
 * calls. Drawing goes through an android.graphics.Canvas instead of OpenGL.
 */
package org.andengine.entity;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.shape.IAreaShape;
import org.andengine.opengl.util.GLState;

import java.util.ArrayList;
import java.util.List;

/**
 * A scene layer whose shapes are tiled horizontally and shifted by the parallax value times
 * their own factor.
 */
public class ParallaxLayer extends Entity {

    protected final List<ParallaxEntity> mParallaxEntities = new ArrayList<>();
    protected final boolean mShouldRemoveOtherLayers;
    protected final int mLevelWidth;
    protected float mParallaxValue;
    protected float mParallaxScale = 1;

    public ParallaxLayer() {
        this(false);
    }

    public ParallaxLayer(final boolean shouldRemoveOtherLayers) {
        this(shouldRemoveOtherLayers, 0);
    }

    public ParallaxLayer(final boolean shouldRemoveOtherLayers, final int levelWidth) {
        mShouldRemoveOtherLayers = shouldRemoveOtherLayers;
        mLevelWidth = levelWidth;
    }

    public void setParallaxValue(final float pParallaxValue) {
        mParallaxValue = pParallaxValue;
    }

    public void attachParallaxEntity(final ParallaxEntity pParallaxEntity) {
        mParallaxEntities.add(pParallaxEntity);
    }

    @Override
    public void onDraw(final GLState pGLState, final Camera pCamera) {
        for (ParallaxEntity entity : mParallaxEntities) {
            entity.onDraw(pGLState, pCamera, mParallaxValue, mParallaxScale);
        }
        super.onDraw(pGLState, pCamera);
    }

    public static class ParallaxEntity {

        protected final float mParallaxFactor;
        protected final IAreaShape mAreaShape;
        protected final boolean mShouldScaleFromParallax;
        protected final int mReduceFrequencyPercent;
        protected float shapeWidthScaled;

        public ParallaxEntity(final float pParallaxFactor, final IAreaShape pAreaShape) {
            this(pParallaxFactor, pAreaShape, false);
        }

        public ParallaxEntity(final float pParallaxFactor, final IAreaShape pAreaShape, final boolean shouldScaleFromParallax) {
            this(pParallaxFactor, pAreaShape, shouldScaleFromParallax, 0);
        }

        public ParallaxEntity(final float pParallaxFactor, final IAreaShape pAreaShape, final boolean shouldScaleFromParallax, final int reduceFrequencyPercent) {
            mParallaxFactor = pParallaxFactor;
            mAreaShape = pAreaShape;
            mShouldScaleFromParallax = shouldScaleFromParallax;
            mReduceFrequencyPercent = reduceFrequencyPercent;
            shapeWidthScaled = pAreaShape.getWidth();
        }

        /**
         * Tiles the shape from the shifted start until the camera width is covered.
         */
        public void onDraw(final GLState pGLState, final Camera pCamera, final float pParallaxValue, final float parallaxScale) {
            pGLState.pushModelViewGLMatrix();
            float offset = (pParallaxValue * mParallaxFactor * parallaxScale) % shapeWidthScaled;
            if (offset > 0) offset -= shapeWidthScaled;
            pGLState.translateModelViewGLMatrixf(offset, 0, 0);
            float currentMaxX = offset;
            do {
                mAreaShape.onDraw(pGLState, pCamera);
                pGLState.translateModelViewGLMatrixf(shapeWidthScaled, 0, 0);
                currentMaxX += shapeWidthScaled;
            } while (currentMaxX < pCamera.getWidth());
            pGLState.popModelViewGLMatrix();
        }
    }
}
