/*
 * Drawable drawn at a fixed screen size, centred on one corner of the selected sticker, with a
 * round hit area, paired with the StickerIconEvent that StickerView runs for it; setIconEvent must
 * be called before the view handles a touch on the icon.
 */
package com.bramerel.mirroreffects.stickerview;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;

/**
 * An icon drawn centred on one corner of the selected sticker: gravity 0 is the top left, 1 the
 * top right, 2 the bottom left and 3 the bottom right.
 */
public class BitmapStickerIcon {
    private final Drawable drawable;
    private final int gravity;
    private StickerIconEvent iconEvent;

    public BitmapStickerIcon(Drawable drawable, int gravity) {
        this.drawable = drawable;
        this.gravity = gravity;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }

    StickerIconEvent getIconEvent() {
        return iconEvent;
    }

    private int getRadius() {
        // Only the width counts: the bounds are a square of twice this, so a 48 px drawable gets r
        // 24, and a 49 px one also gets 48x48 bounds.
        return drawable.getIntrinsicWidth() / 2;
    }

    private PointF getPosition(Sticker sticker) {
        // The corner goes through the sticker's matrix, so the icon follows scaling, rotation and
        // flipping; after a flip, gravity 1 shows at the sticker's visual left.
        return sticker.mapPoint((gravity == 1 || gravity == 3) ? sticker.getWidth() : 0,
                (gravity == 2 || gravity == 3) ? sticker.getHeight() : 0);
    }

    void draw(Canvas canvas, Sticker sticker) {
        PointF position = getPosition(sticker);
        int r = getRadius();
        drawable.setBounds((int) position.x - r, (int) position.y - r,
                (int) position.x + r, (int) position.y + r);
        drawable.draw(canvas);
    }

    boolean contains(Sticker sticker, float x, float y) {
        PointF position = getPosition(sticker);
        return Math.hypot(x - position.x, y - position.y) <= getRadius();
    }
}
