/*
 * Parallax layer whose entity tiles its shape horizontally across a span set only by the camera's
 * width and height, so it does not scroll with the parallax value. Drawing runs inside a pushed
 * model-view matrix that is popped afterwards, which keeps the tiling translations from reaching
 * later drawing.
 */
package org.andengine.entity;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.shape.IAreaShape;
import org.andengine.opengl.util.GLState;

public class StaticParallaxLayer extends ParallaxLayer {

    public StaticParallaxLayer() {
        super();
    }

    public StaticParallaxLayer(final boolean shouldRemoveOtherLayers) {
        super(shouldRemoveOtherLayers);
    }

    public StaticParallaxLayer(final boolean shouldRemoveOtherLayers, final int levelWidth) {
        super(shouldRemoveOtherLayers, levelWidth);
    }


    public static class ParallaxEntity extends ParallaxLayer.ParallaxEntity {

        public ParallaxEntity(final float pParallaxFactor, final IAreaShape pAreaShape) {
            super(pParallaxFactor, pAreaShape);
        }

        public ParallaxEntity(final float pParallaxFactor, final IAreaShape pAreaShape, final boolean shouldScaleFromParallax) {
            super(pParallaxFactor, pAreaShape, shouldScaleFromParallax);
        }

        public ParallaxEntity(final float pParallaxFactor, final IAreaShape pAreaShape, final boolean shouldScaleFromParallax, final int reduceFrequencyPercent) {
            super(pParallaxFactor, pAreaShape, shouldScaleFromParallax, reduceFrequencyPercent);
        }

        @Override
        public void onDraw(final GLState pGLState, final Camera pCamera, final float pParallaxValue, final float parallaxScale) {
            pGLState.pushModelViewGLMatrix();
            {
                final float maxX = Math.max(pCamera.getHeight(), pCamera.getWidth());
                // Always zero, so the loop below never runs and tiling starts at a fixed position.
                float baseOffset = (int) (0 * this.mParallaxFactor);

                while (baseOffset > 0) {
                    baseOffset -= this.shapeWidthScaled;
                }

                // Shifts the first tile left by width plus height, and currentMaxX below tracks
                // the same position.
                pGLState.translateModelViewGLMatrixf(baseOffset - pCamera.getWidth() - pCamera.getHeight(), 0, 0);

                float currentMaxX = baseOffset;

                float difference = 0;

                if (pCamera.getWidth() > pCamera.getHeight()) {
                    difference = Math.max(pCamera.getWidth(), pCamera.getHeight()) - Math.min(pCamera.getWidth(), pCamera.getHeight());
                    difference = -(difference / 2);
                }

                currentMaxX -= pCamera.getWidth() + pCamera.getHeight();

                // The do-while draws at least one tile. For an 800x480 camera and 200-wide tiles,
                // currentMaxX starts at -1280 and reaches 920 after eleven tiles, the first value
                // not below maxX 800.
                do {
                    this.mAreaShape.onDraw(pGLState, pCamera);

                    pGLState.translateModelViewGLMatrixf(this.shapeWidthScaled, 0, 0);

                    currentMaxX += this.shapeWidthScaled;
                } while (currentMaxX < maxX);
            }
            pGLState.popModelViewGLMatrix();
        }
    }
}
