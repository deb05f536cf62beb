/*
 * Corner icon action that scales and rotates the selected sticker as the finger moves from the
 * icon; lifting does nothing.
 */
package com.bramerel.mirroreffects.stickerview;

import android.view.MotionEvent;

public class ZoomIconEvent implements StickerIconEvent {

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
        stickerView.zoomAndRotateCurrentSticker(event);
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
    }
}
