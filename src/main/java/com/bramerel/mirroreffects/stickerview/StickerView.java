/*
 * FrameLayout that draws its stickers over its child views in list order, outlines the selected
 * one and puts the corner icons on it. A gesture is decided at ACTION_DOWN: a hit on an icon of
 * the selected sticker sends later moves and the lift to that icon's event, a hit on a sticker
 * selects it and later moves drag it, and a miss clears the selection and declines the gesture.
 * Drag and icon-driven zoom both rebuild the matrix on each move from the one saved at the down,
 * so changes never add up across events.
 */
package com.bramerel.mirroreffects.stickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds stickers over the views below it. A touch on a corner icon of the selected sticker runs
 * the icon's event, a touch on a sticker selects and drags it, and a touch on neither is left to
 * the views below.
 */
public class StickerView extends FrameLayout {
    /**
     * Later stickers are drawn over earlier ones and win hit tests.
     */
    private final List<Sticker> stickers = new ArrayList<>();
    private List<BitmapStickerIcon> icons = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Snapshot of the selected sticker's matrix at ACTION_DOWN, with downX, downY and downCenter
     * from the same moment.
     */
    private final Matrix downMatrix = new Matrix();
    private Sticker currentSticker;
    /**
     * Set at ACTION_DOWN to the icon under the finger, or null, and cleared at ACTION_UP.
     */
    private BitmapStickerIcon currentIcon;
    private boolean locked;
    private boolean constrained;
    private float downX, downY;
    private PointF downCenter = new PointF();

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2f);
        borderPaint.setColor(Color.WHITE);
    }

    public void setIcons(List<BitmapStickerIcon> icons) {
        this.icons = icons;
        invalidate();
    }

    /**
     * A locked view ignores touches and draws no border or icons.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    /**
     * A constrained view keeps a dragged sticker's centre inside it.
     */
    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    /**
     * Places the sticker in the middle, half the size that would fill the view, and selects it.
     */
    public void addSticker(Sticker sticker) {
        // Needs the view laid out, as a width of 0 gives scale 0. On an 800x1200 view a 400x100
        // sticker gets min(2, 12)/2 = 1 and a shift of (200, 550), so it sits centred at its own
        // size; setScale first drops whatever the matrix held.
        float scale = Math.min((float) getWidth() / sticker.getWidth(),
                (float) getHeight() / sticker.getHeight()) / 2f;
        Matrix matrix = sticker.getMatrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - sticker.getWidth() * scale) / 2f,
                (getHeight() - sticker.getHeight() * scale) / 2f);
        stickers.add(sticker);
        currentSticker = sticker;
        invalidate();
    }

    public Sticker getCurrentSticker() {
        return currentSticker;
    }

    public int getStickerCount() {
        return stickers.size();
    }

    public void removeCurrentSticker() {
        stickers.remove(currentSticker);
        currentSticker = null;
        invalidate();
    }

    public void flipCurrentSticker() {
        if (currentSticker != null) {
            // preScale works in the sticker's own box, so the mirror axis is the sticker's own
            // vertical centre line even when it is rotated.
            currentSticker.getMatrix().preScale(-1, 1,
                    currentSticker.getWidth() / 2f, currentSticker.getHeight() / 2f);
            invalidate();
        }
    }

    /**
     * Scales and turns the selected sticker about its centre by how far and in what direction the
     * finger has moved from where it went down.
     */
    public void zoomAndRotateCurrentSticker(MotionEvent event) {
        if (currentSticker == null) {
            return;
        }
        float oldDistance = distance(downCenter, downX, downY);
        // A down exactly on the centre gives no distance to scale by, so the move is skipped
        // rather than dividing by zero.
        if (oldDistance == 0) {
            return;
        }
        float scale = distance(downCenter, event.getX(), event.getY()) / oldDistance;
        // Example: a down 100 px right of the centre and a finger now 150 px below it give scale
        // 1.5 and angle 90, a quarter turn clockwise on screen since y grows downward.
        float angle = angle(downCenter, event.getX(), event.getY()) - angle(downCenter, downX, downY);
        Matrix matrix = currentSticker.getMatrix();
        matrix.set(downMatrix);
        matrix.postScale(scale, scale, downCenter.x, downCenter.y);
        matrix.postRotate(angle, downCenter.x, downCenter.y);
        invalidate();
    }

    private static float distance(PointF from, float x, float y) {
        return (float) Math.hypot(x - from.x, y - from.y);
    }

    private static float angle(PointF from, float x, float y) {
        return (float) Math.toDegrees(Math.atan2(y - from.y, x - from.x));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the stickers lie over them.
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (locked || currentSticker == null) {
            return;
        }
        PointF[] corners = {currentSticker.mapPoint(0, 0),
                currentSticker.mapPoint(currentSticker.getWidth(), 0),
                currentSticker.mapPoint(currentSticker.getWidth(), currentSticker.getHeight()),
                currentSticker.mapPoint(0, currentSticker.getHeight())};
        for (int i = 0; i < corners.length; i++) {
            // The modulo joins the fourth corner back to the first, closing the outline.
            PointF next = corners[(i + 1) % corners.length];
            canvas.drawLine(corners[i].x, corners[i].y, next.x, next.y, borderPaint);
        }
        for (BitmapStickerIcon icon : icons) {
            icon.draw(canvas, currentSticker);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Icons are tested before stickers and only for the selected sticker, so an icon
                // overhanging another sticker still wins.
                currentIcon = findIcon(downX, downY);
                if (currentIcon == null) {
                    currentSticker = findSticker(downX, downY);
                    // Redraws even on a miss so the old selection's border and icons disappear.
                    invalidate();
                    if (currentSticker == null) {
                        // Not consuming the down means no further events of this gesture reach
                        // this view.
                        return false;
                    }
                }
                // An icon hit implies findIcon saw a selected sticker, so currentSticker is
                // non-null here.
                downMatrix.set(currentSticker.getMatrix());
                downCenter = currentSticker.getMappedCenter();
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentIcon != null) {
                    currentIcon.getIconEvent().onActionMove(this, event);
                } else if (currentSticker != null) {
                    Matrix matrix = currentSticker.getMatrix();
                    matrix.set(downMatrix);
                    matrix.postTranslate(event.getX() - downX, event.getY() - downY);
                    if (constrained) {
                        // Clamping after the translate leaves a sticker dragged past the edge with
                        // its centre on the border.
                        keepCenterInside(currentSticker);
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (currentIcon != null) {
                    currentIcon.getIconEvent().onActionUp(this, event);
                    currentIcon = null;
                }
                break;
        }
        return true;
    }

    private BitmapStickerIcon findIcon(float x, float y) {
        if (currentSticker == null) {
            return null;
        }
        for (BitmapStickerIcon icon : icons) {
            if (icon.contains(currentSticker, x, y)) {
                return icon;
            }
        }
        return null;
    }

    /**
     * The topmost sticker under the point, or null.
     */
    private Sticker findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    private void keepCenterInside(Sticker sticker) {
        PointF center = sticker.getMappedCenter();
        // Each axis is clamped to 0..size: a centre at (-30, 500) in an 800 px wide view gives dx
        // 30 and dy 0.
        float dx = Math.min(Math.max(center.x, 0), getWidth()) - center.x;
        float dy = Math.min(Math.max(center.y, 0), getHeight()) - center.y;
        sticker.getMatrix().postTranslate(dx, dy);
    }
}
