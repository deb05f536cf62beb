/*
 * Corner icon action that shows a short Hello! toast in the view's context when the finger lifts;
 * moves are ignored.
 */
package com.bramerel.mirroreffects.stickerview;

import android.view.MotionEvent;
import android.widget.Toast;

public class HelloIconEvent implements StickerIconEvent {

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        Toast.makeText(stickerView.getContext(), "Hello!", Toast.LENGTH_SHORT).show();
    }
}
