/*
 * StickerView passes itself and the raw event, so an icon action works through the view's public
 * methods such as removeCurrentSticker.
 */
package com.bramerel.mirroreffects.stickerview;

import android.view.MotionEvent;

/**
 * What a corner icon of the selected sticker does while a finger that went down on it moves and
 * when it lifts.
 */
public interface StickerIconEvent {

    void onActionMove(StickerView stickerView, MotionEvent event);

    void onActionUp(StickerView stickerView, MotionEvent event);
}
