/*
 * A Path that also records the end point of each moveTo and lineTo, cut to whole pixels, in a list
 * that getPoints returns directly. The offset and origin are only stored; nothing here applies
 * them to the path.
 */
package com.bramerel.mirroreffects.HandCropWithMagnifier;

import android.graphics.Path;
import android.graphics.Point;

import java.util.ArrayList;

public class MyPath extends Path {
    private int offsetX;
    private int offsetY;
    private int originX;
    private int originY;

    @Override
    public void close() {
        super.close();
    }

    private ArrayList<Point> points = new ArrayList<>();

    @Override
    public void lineTo(float x, float y) {
        super.lineTo(x, y);
        // The cast truncates, so (3.9, 7.2) is stored as (3, 7).
        points.add(new Point((int) x, (int) y));
    }

    public ArrayList<Point> getPoints() {
        return points;
    }

    public void setOrigin(int x, int y) {
        originX = x;
        originY = y;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public void setOffset(int x, int y) {
        offsetX = x;
        offsetY = y;
    }

    public int getOffsetY() {
        return offsetY;
    }

    @Override
    public void moveTo(float x, float y) {
        super.moveTo(x, y);
        points.add(new Point((int) x, (int) y));
    }
}
