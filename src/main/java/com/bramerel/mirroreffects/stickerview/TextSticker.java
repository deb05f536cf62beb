/*
 * Sticker that lays text out with a StaticLayout in a fixed box as wide as the screen in pixels
 * and half as high, centred vertically in that box. The setters change only the paint, text or
 * alignment; the text size is fitted only when resizeText is called after them.
 */
package com.bramerel.mirroreffects.stickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * Text laid out in a box as wide as the screen and half as high.
 */
public class TextSticker extends Sticker {
    private static final float MIN_TEXT_SIZE = 6f;

    private final TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final int boxWidth;
    private final int boxHeight;
    private String text = "";
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;

    public TextSticker(Context context) {
        boxWidth = context.getResources().getDisplayMetrics().widthPixels;
        boxHeight = boxWidth / 2;
        textPaint.setTextSize(boxHeight);
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
    }

    public void setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
    }

    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
    }

    public float getTextSize() {
        return textPaint.getTextSize();
    }

    /**
     * Sets the largest text size, from the box height down, at which the laid-out text is no
     * higher than the box.
     */
    public void resizeText() {
        float size = boxHeight;
        textPaint.setTextSize(size);
        // Steps down one pixel at a time with a fresh layout each step, and stops at 6 even if the
        // text is still too tall; on a 1080 px wide screen the box is 540 high and the search
        // starts at 540.
        while (size > MIN_TEXT_SIZE && createLayout().getHeight() > boxHeight) {
            size--;
            textPaint.setTextSize(size);
        }
    }

    private StaticLayout createLayout() {
        return new StaticLayout(text, textPaint, boxWidth, alignment, 1f, 0f, false);
    }

    @Override
    public int getWidth() {
        return boxWidth;
    }

    @Override
    public int getHeight() {
        return boxHeight;
    }

    @Override
    protected void drawContent(Canvas canvas) {
        StaticLayout layout = createLayout();
        // When text at the minimum size is still taller than the box, the offset goes negative and
        // the text spills equally above and below.
        canvas.translate(0, (boxHeight - layout.getHeight()) / 2f);
        layout.draw(canvas);
    }
}
