/*
 * Loads the picture from the file path in the IMAGE_FOR_ERASER extra into a mutable bitmap, shows
 * it, and clears round strokes of it to transparency under the finger. Touches go from view
 * coordinates back to bitmap pixels through the inverse image matrix, so the erased spot stays
 * under the finger at any display scale. The Done button writes the bitmap as a PNG in the cache
 * directory and returns its path.
 */
package com.bramerel.mirroreffects;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Erases round strokes of the picture named by IMAGE_FOR_ERASER and returns the result, written
 * as a PNG, as ERASED_BITMAP_PATH.
 */
public class ImageEraserActivity extends AppCompatActivity implements View.OnTouchListener {
    /**
     * Brush width on screen, in dp.
     */
    private static final float BRUSH_WIDTH_DP = 32f;

    private ImageView eraserImgv;
    /**
     * The one bitmap that is shown, erased and saved; eraserCanvas draws straight into it.
     */
    private Bitmap erasedBitmap;
    private Canvas eraserCanvas;
    private Paint eraserPaint;
    /**
     * Bitmap-pixel position of the previous touch event, where the next erased segment starts.
     */
    private float lastX, lastY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_image_eraser);

        // No picture comes when the effects screen could not write it.
        Bitmap picture = BitmapFactory.decodeFile(getIntent().getStringExtra("IMAGE_FOR_ERASER"));
        if (picture == null) {
            Toast.makeText(this, "Failed to open", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // decodeFile gives an immutable bitmap and a Canvas can only draw into a mutable one;
        // ARGB_8888 also has the alpha channel the CLEAR strokes need to leave transparent pixels.
        erasedBitmap = picture.copy(Bitmap.Config.ARGB_8888, true);
        eraserCanvas = new Canvas(erasedBitmap);
        eraserPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLEAR sets the pixels under the stroke to fully transparent instead of painting a
        // colour; the round cap makes a single drawPoint a disc, and round joins leave no gaps
        // between segments.
        eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        eraserPaint.setStyle(Paint.Style.STROKE);
        eraserPaint.setStrokeCap(Paint.Cap.ROUND);
        eraserPaint.setStrokeJoin(Paint.Join.ROUND);

        eraserImgv = findViewById(R.id.eraserImgv);
        eraserImgv.setImageBitmap(erasedBitmap);
        eraserImgv.setOnTouchListener(this);

        findViewById(R.id.eraserDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File file = new File(getCacheDir(), "erased.png");
                try {
                    FileOutputStream fos = new FileOutputStream(file);
                    // PNG keeps the transparency, and the quality argument has no effect on this
                    // lossless format; the same cache file is overwritten on each save.
                    erasedBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.close();
                } catch (IOException e) {
                    Toast.makeText(ImageEraserActivity.this, "Failed to save", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("ERASED_BITMAP_PATH", file.getAbsolutePath());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Maps the touch from the view to the picture's pixels through the inverse of the image
     * matrix, and erases along the finger's path.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Matrix inverse = new Matrix();
        eraserImgv.getImageMatrix().invert(inverse);
        float[] point = {event.getX(), event.getY()};
        inverse.mapPoints(point);
        // The 32 dp brush is turned into bitmap pixels on every event so it follows the display
        // scale: at density 2 it is 64 screen px, and with the picture shown at half size the
        // inverse matrix makes that 128 bitmap px.
        eraserPaint.setStrokeWidth(inverse.mapRadius(
                BRUSH_WIDTH_DP * getResources().getDisplayMetrics().density));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                eraserCanvas.drawPoint(point[0], point[1], eraserPaint);
                break;
            case MotionEvent.ACTION_MOVE:
                // Each move erases a segment from the previous point, so a fast drag leaves a
                // continuous line rather than separate dots.
                eraserCanvas.drawLine(lastX, lastY, point[0], point[1], eraserPaint);
                break;
        }
        lastX = point[0];
        lastY = point[1];
        // The ImageView is not told its bitmap's pixels changed, so it is redrawn by hand;
        // returning true claims the gesture so its MOVE events keep arriving.
        eraserImgv.invalidate();
        return true;
    }
}
