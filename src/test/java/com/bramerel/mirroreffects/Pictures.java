/*
 * Helpers shared by the test classes: they make a red picture with a blue top right quarter, save
 * it as a PNG, open the effects screen on it, read image matrices and shown bitmaps, send
 * synthetic touches and poll the main looper. effects() only works because
 * HandCropActivity.resultBitmap is set before the activity is built.
 */
package com.bramerel.mirroreffects;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.bramerel.mirroreffects.HandCropWithMagnifier.HandCropActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

/** Pictures, touches and waits that the tests make. */
final class Pictures {

    /** A red picture whose top right quarter is blue. */
    static Bitmap bitmap(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.RED);
        // The clip limits the next fill to the top right quarter; for 100x80 that is x 50 to 100
        // and y 0 to 40.
        canvas.clipRect(width / 2, 0, width, height / 2);
        canvas.drawColor(Color.BLUE);
        return bitmap;
    }

    /** The picture written as a PNG; returns its file Uri. */
    static Uri photo(File dir, int width, int height) throws IOException {
        // The size in the name lets pictures of different sizes live side by side; a second
        // picture of the same size overwrites the first.
        File file = new File(dir, "photo" + width + "x" + height + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap(width, height).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** The effects screen, started on a crop as the crop screen leaves it. */
    static EffectsActivity effects() {
        // The static field must hold the picture before setup() runs the activity's creation.
        HandCropActivity.resultBitmap = bitmap(100, 80);
        return Robolectric.buildActivity(EffectsActivity.class).setup().get();
    }

    /** What the view draws, as a bitmap of its size. */
    static Bitmap capture(View view) {
        // The view must already be laid out, because createBitmap throws on a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    static float[] values(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return values;
    }

    static Bitmap shown(ImageView view) {
        // Throws if the view has no drawable or holds something other than a BitmapDrawable.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** Sends one touch event with one pointer per x, y pair. */
    static void touch(View view, int action, float... xy) {
        // An odd trailing value is dropped.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Ids run 0, 1 and so on, so that each pointer keeps the same id from one event to the
            // next during a pinch.
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, count, properties, coords,
                0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        // The event is recycled after dispatch, so views must not keep it.
        event.recycle();
    }

    /** A down, moves through the given points, and an up at the last one. */
    static void stroke(View view, float... xy) {
        // With a single pair this sends just a down and an up at one point, which acts as a tap.
        touch(view, MotionEvent.ACTION_DOWN, xy[0], xy[1]);
        for (int i = 2; i < xy.length; i += 2) {
            touch(view, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]);
        }
        touch(view, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
    }

    /** Runs the main looper, and lets background tasks run, until the condition holds. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 200 rounds of a 20 ms sleep and 100 ms of looper time; if the condition never
        // holds it returns quietly and the caller's assertions fail instead.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
