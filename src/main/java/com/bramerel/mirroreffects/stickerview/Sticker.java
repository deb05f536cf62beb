/*
 * Base for stickers: subclasses give a box size and draw into it, and the shared matrix places
 * that box on the view for drawing, hit testing and corner mapping.
 */
package com.bramerel.mirroreffects.stickerview;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;

/**
 * A picture on a StickerView. Its matrix maps the sticker's own box, 0..getWidth() by
 * 0..getHeight(), onto the view.
 */
public abstract class Sticker {
    private final Matrix matrix = new Matrix();

    /**
     * Returns the live matrix field itself; StickerView changes it in place to move, scale, rotate
     * and flip.
     */
    public Matrix getMatrix() {
        return matrix;
    }

    public abstract int getWidth();

    public abstract int getHeight();

    /**
     * Draws the sticker's box; the caller has already applied the matrix to the canvas.
     */
    protected abstract void drawContent(Canvas canvas);

    public void draw(Canvas canvas) {
        // save and restore keep this matrix off the next sticker and the border drawn after it.
        canvas.save();
        canvas.concat(matrix);
        drawContent(canvas);
        canvas.restore();
    }

    /**
     * Maps a point of the sticker's own box onto the view.
     */
    public PointF mapPoint(float x, float y) {
        float[] point = {x, y};
        matrix.mapPoints(point);
        return new PointF(point[0], point[1]);
    }

    public PointF getMappedCenter() {
        return mapPoint(getWidth() / 2f, getHeight() / 2f);
    }

    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        // Edges count as inside, so on a 100x50 box the mapped point (100, 50) is a hit.
        return point[0] >= 0 && point[0] <= getWidth() && point[1] >= 0 && point[1] <= getHeight();
    }
}
