/*
 * Tests StickerView on the effects screen, with a sticker added through the stickers screen's
 * result. Touch points come from the sticker's own corners through mapPoint, so they follow the
 * sticker wherever its matrix has moved it. The corner icons are reached this way: the top left
 * deletes, the top right flips and the bottom right zooms. addSticker fills both fields and must
 * run first in every test that uses them.
 */
package com.bramerel.mirroreffects;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.bramerel.mirroreffects.stickerview.Sticker;
import com.bramerel.mirroreffects.stickerview.StickerView;
import com.bramerel.mirroreffects.stickerview.TextSticker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StickerViewTest {

    private EffectsActivity activity;
    private StickerView stickers;

    /** The effects screen with a square sticker, added as the stickers screen's result adds it. */
    private Sticker addSticker() {
        activity = Pictures.effects();
        activity.findViewById(R.id.stickers).performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK,
                new Intent().putExtra("STICKER_DRAWABLE_ID", R.drawable.sticker2));
        stickers = activity.findViewById(R.id.stickerview);
        return stickers.getCurrentSticker();
    }

    /**
     * A stroke with one point is a down and an up at the same place.
     */
    private void tap(PointF point) {
        Pictures.stroke(stickers, point.x, point.y);
    }

    private static float width(Sticker sticker) {
        // Width is the distance between the mapped top corners, so it stays positive after a flip
        // and is still right after a rotation.
        PointF left = sticker.mapPoint(0, 0), right = sticker.mapPoint(sticker.getWidth(), 0);
        return (float) Math.hypot(right.x - left.x, right.y - left.y);
    }

    @Test
    public void addedStickerIsCentredAndSelected() {
        Sticker sticker = addSticker();
        assertEquals(1, stickers.getStickerCount());
        PointF center = sticker.getMappedCenter();
        assertEquals(stickers.getWidth() / 2f, center.x, 0.5f);
        assertEquals(stickers.getHeight() / 2f, center.y, 0.5f);
        assertTrue(width(sticker) <= stickers.getWidth());
    }

    @Test
    public void cornerIconsDeleteFlipAndZoom() {
        Sticker sticker = addSticker();
        float before = width(sticker);
        PointF zoom = sticker.mapPoint(sticker.getWidth(), sticker.getHeight());
        PointF center = sticker.getMappedCenter();
        // Dragging the zoom corner out to 1.5 times its distance from the centre should make the
        // sticker 1.5 times as wide; a corner 100 pixels out ends 150 pixels out.
        Pictures.stroke(stickers, zoom.x, zoom.y, center.x + (zoom.x - center.x) * 1.5f, center.y + (zoom.y - center.y) * 1.5f);
        assertEquals(before * 1.5f, width(sticker), 0.5f);

        tap(sticker.mapPoint(sticker.getWidth(), 0));
        // A tap on the top right icon mirrors the sticker, which shows as a negative horizontal
        // scale.
        assertTrue(Pictures.values(sticker.getMatrix())[Matrix.MSCALE_X] < 0);

        tap(sticker.mapPoint(0, 0));
        assertEquals(0, stickers.getStickerCount());
        assertNull(stickers.getCurrentSticker());
    }

    @Test
    public void dragMovesStickerAndKeepsItsCentreInside() {
        Sticker sticker = addSticker();
        PointF center = sticker.getMappedCenter();
        Pictures.stroke(stickers, center.x, center.y, center.x + 30, center.y + 20);
        assertEquals(center.x + 30, sticker.getMappedCenter().x, 0.01f);
        assertEquals(center.y + 20, sticker.getMappedCenter().y, 0.01f);
        // A drag 5000 pixels to the right stops with the centre on the right edge of the view.
        Pictures.stroke(stickers, center.x, center.y, center.x + 5000, center.y);
        assertEquals(stickers.getWidth(), sticker.getMappedCenter().x, 0.01f);

        // A touch on no sticker selects none and moves the mirror image below instead.
        ImageView image = activity.findViewById(R.id.imageForMorrorImage);
        // The matrix is copied so the later comparison is made against the values from before the
        // stroke.
        Matrix start = new Matrix(image.getImageMatrix());
        // The stroke starts at (5, 5), away from the centred sticker.
        Pictures.stroke(activity.findViewById(R.id.layoutForSaving), 5, 5, 25, 5);
        assertNull(stickers.getCurrentSticker());
        assertNotEquals(start, image.getImageMatrix());
    }

    @Test
    public void lockedViewDrawsNoIcons() {
        Sticker sticker = addSticker();
        PointF delete = sticker.mapPoint(0, 0);
        View layout = activity.findViewById(R.id.layoutForSaving);
        int red = 0xFFC62828; // the delete icon
        // The pixel 18 pixels above the delete corner has the delete icon's colour while the view
        // is unlocked.
        assertEquals(red, Pictures.capture(layout).getPixel((int) delete.x, (int) delete.y - 18));
        stickers.setLocked(true);
        assertNotEquals(red, Pictures.capture(layout).getPixel((int) delete.x, (int) delete.y - 18));
        // On a locked view a tap on the sticker leaves it in place.
        tap(sticker.getMappedCenter());
        assertEquals(1, stickers.getStickerCount());
    }

    @Test
    public void resizeTextGivesLongTextASmallerSize() {
        TextSticker shortText = new TextSticker(RuntimeEnvironment.getApplication());
        shortText.setText("Hi");
        shortText.resizeText();
        TextSticker longText = new TextSticker(RuntimeEnvironment.getApplication());
        longText.setText("A much longer line of text that has to wrap");
        longText.resizeText();
        assertTrue(longText.getTextSize() < shortText.getTextSize());
        // resizeText picks a smaller size for the longer text, and the short text's size stays
        // below its height.
        assertTrue(shortText.getTextSize() < shortText.getHeight());
    }
}
