/*
 * Corner icon action that mirrors the selected sticker left to right when the finger lifts; moves
 * are ignored.
 */
package com.bramerel.mirroreffects.stickerview;

import android.view.MotionEvent;

public class FlipHorizontallyEvent implements StickerIconEvent {

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.flipCurrentSticker();
    }
}
