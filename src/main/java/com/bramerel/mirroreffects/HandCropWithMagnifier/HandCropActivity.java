/*
 * Lets the user trace an outline over a photo and cuts that region out with a feathered edge. The
 * image being cut lives in the static workingBitmap. The outline comes from SomeView's static
 * touch-point list, whose points are used directly as pixel coordinates in workingBitmap. Each
 * toolbar click only records pendingButton and starts the shared bounce animation, and
 * ButtonAnimationListener performs the action when that animation ends. Done runs CropTask off the
 * UI thread, which calls buildMaskedBitmap, then findOpaqueBounds, then cropWithPathMask; the
 * cut-out is left in the static resultBitmap and the activity then finishes.
 */
package com.bramerel.mirroreffects.HandCropWithMagnifier;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.bramerel.mirroreffects.R;

import java.io.IOException;
import java.io.InputStream;

public class HandCropActivity extends AppCompatActivity {

    /**
     * Toolbar buttons, looked up in onCreate; disableControls dims them, and the UNDO action
     * re-enables redo.
     */
    public static ImageView cropUndo;
    public static ImageView cropRedo;
    public static ImageView cropReset;
    public static ImageView cropRotate;
    /**
     * Measured size of the image view, set on the first global layout; rotateBitmap fits and
     * centres the image into this size, so both stay zero until layout has run.
     */
    private int viewWidth;
    private int viewHeight;
    /**
     * Image being cropped, replaced in turn by loadScaledBitmap, the layout snapshot, each
     * rotation, cropTransparentBorders and cropWithPathMask.
     */
    public static Bitmap workingBitmap;
    /**
     * Feathered cut-out written by cropWithPathMask, sized to the opaque box that findOpaqueBounds
     * returns.
     */
    public static Bitmap resultBitmap;
    private Animation bounce_anim;
    private SomeView someview_;
    /**
     * Outputs of computeTargetSize, which rotateBitmap reads right after calling it.
     */
    private float targetWidth;
    private float targetHeight;
    /**
     * Last toolbar button clicked; it is read when the bounce animation ends to choose the action.
     */
    ButtonClicksEnum pendingButton;

    private ImageView CropInfoImage;
    /**
     * Holds the "InfoCropImage" flag, which makes the crop hint show only on the first launch.
     */
    private SharedPreferences prefs;
    /**
     * Shown by CropTask before the crop and dismissed after it.
     */
    private ProgressDialog pleaseWaitDialog;


    private enum ButtonClicksEnum {
        UNDO, REDO, RESET, ROTATE, DONE
    }

    /**
     * Turns a downscale ratio into a power-of-two inSampleSize by keeping the highest set bit of
     * its floor: 5.0 gives 4 and 3.0 gives 2, while anything below 1 floors to 0 and falls back to
     * 1, meaning no subsampling.
     */
    private static int getPowerOfTwoForSampleRatio(double ratio) {
        int k = Integer.highestOneBit((int) Math.floor(ratio));
        if (k == 0) return 1;
        else return k;
    }

    /**
     * Decodes the image at no more than about 1.2 million pixels, keeping the aspect ratio;
     * returns null if opening or reading the stream throws an IOException.
     */
    private Bitmap loadScaledBitmap(Uri selectedImage) {
        Bitmap resizedBitmap = null;
        try {
            InputStream input = this.getContentResolver().openInputStream(selectedImage);
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inJustDecodeBounds = true;
            // This bounds-only pass fills outWidth and outHeight without allocating pixels and
            // consumes the stream, so the stream is reopened for the real decode.
            BitmapFactory.decodeStream(input, null, option);
            if (input != null) {
                input.close();
            }
            int scale = 1;
            // Finds the smallest integer scale at which the subsampled area is at most 1.2e6. For
            // 4000x3000 (12e6 px), scale 3 still gives 1.33e6 and scale 4 gives 0.75e6, so the
            // loop stops at 4.
            while (option.outWidth * option.outHeight * (1 / Math.pow(scale, 2)) > 1.2E06) {
                scale++;
            }
            input = this.getContentResolver().openInputStream(selectedImage);
            Bitmap bitmap = null;
            if (scale > 1) {
                // Steps back one so the decoded area stays above the target and is then shrunk to
                // it, rather than subsampled below it; the 4000x3000 example decodes with a sample
                // size of 3.
                scale--;
                option = new BitmapFactory.Options();
                option.inSampleSize = scale;
                bitmap = BitmapFactory.decodeStream(input, null, option);
                int height = bitmap.getHeight();
                int width = bitmap.getWidth();
                // Solves x*y = 1.2e6 with x/y equal to the decoded aspect ratio: for 4:3, y =
                // sqrt(1.2e6 / 1.333) ≈ 948 and x ≈ 1264.
                double y = Math.sqrt(1.2E06 / (((double) width) / height));
                double x = (y / height) * width;
                resizedBitmap = Bitmap.createScaledBitmap(bitmap, (int) x, (int) y, true);
                bitmap.recycle();
                System.gc();
            } else {
                // Images already at or below 1.2e6 pixels are decoded at full size.
                bitmap = BitmapFactory.decodeStream(input);
                resizedBitmap = bitmap;
            }
            if (input != null) {
                input.close();
            }
            return resizedBitmap;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Trims only the left and top transparent margins. iMin is the first non-transparent pixel in
     * row 0, jMin is the first non-transparent pixel in column iMin, and the bitmap is then
     * shifted by (-iMin, -jMin) into a smaller copy while the right and bottom margins stay.
     * Example: if row 0 turns opaque at x 10 and column 10 turns opaque at y 5, a 500x400 bitmap
     * becomes 490x395. If row 0 has no opaque pixel, iMin stays 0.
     */
    private void cropTransparentBorders() {
        int i, j;
        int bWidth = workingBitmap.getWidth();
        int bHeight = workingBitmap.getHeight();
        int iMin = 0, jMin = 0;
        boolean foundMin = false;
        int iMax = workingBitmap.getWidth();
        int jMax = workingBitmap.getHeight();
        // find iMin
        for (i = 0; i < iMax; i++) {
            int color = workingBitmap.getPixel(i, 0);
            // After a hit, the loop changes nothing more; it only runs on over opaque pixels until
            // it meets a transparent one or the last column.
            if (foundMin) {
                if (Color.alpha(color) != 0 && i != iMax - 1)
                    continue;
                else break;
            } else if (Color.alpha(color) != 0) {
                iMin = i;
                foundMin = true;
            }
        }
        // find jMin (starting from iMin)
        foundMin = false;
        for (j = 0; j < jMax; j++) {
            int color = workingBitmap.getPixel(iMin, j);
            if (foundMin) {
                if (Color.alpha(color) != 0 && j != jMax - 1)
                    continue;
                else break;
            } else if (Color.alpha(color) != 0) {
                jMin = j;
                foundMin = true;
            }
        }
        if (bWidth > iMin && bHeight > jMin) {
            Bitmap tmp = Bitmap.createBitmap(bWidth - iMin, bHeight - jMin,
                    Bitmap.Config.ARGB_8888);
            Matrix m = new Matrix();
            m.setTranslate(-iMin, -jMin);
            (new Canvas(tmp)).drawBitmap(workingBitmap, m, null);
            workingBitmap = tmp.copy(Bitmap.Config.ARGB_8888, true);
        }
    }

    /**
     * Cuts the traced region out of workingBitmap into resultBitmap with a 65 px feathered edge,
     * then crops workingBitmap to the same box. bounds holds {minX, minY, maxX, maxY} inclusive,
     * so {20, 30, 219, 429} gives a 200x400 result. An empty array means nothing was opaque, and
     * the activity finishes with no result.
     */
    private void cropWithPathMask(int bounds[]) {

        if (bounds.length == 0) {
            finish();
            return;
        }

        int imageMinX = bounds[0];
        int imageMinY = bounds[1];
        int imageMaxX = bounds[2];
        int imageMaxY = bounds[3];

        resultBitmap = Bitmap.createBitmap(imageMaxX - imageMinX + 1, imageMaxY
                - imageMinY + 1, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);

        Paint paint = new Paint();
        paint.setAntiAlias(true);

        paint.setMaskFilter(new BlurMaskFilter(65f, BlurMaskFilter.Blur.NORMAL));
        Path path = new Path();
        int x = 0, y = 0;

        // Shifts the shared touch points in place into the box's coordinates, so the static list
        // itself changes and any later reader sees the shifted points.
        for (int index = 0; index < SomeView.someview_touch_points_list.size(); index++) {
            Point point = SomeView.someview_touch_points_list.get(index);
            point.x -= imageMinX;
            point.y -= imageMinY;
        }
        if (SomeView.someview_touch_points_list.size() > 0) {
            for (int index = 0; index < SomeView.someview_touch_points_list.size(); index++) {
                if (index == 0) {
                    x = SomeView.someview_touch_points_list.get(index).x;
                    y = SomeView.someview_touch_points_list.get(index).y;
                    path.moveTo(x, y);
                } else {
                    x = SomeView.someview_touch_points_list.get(index).x;
                    y = SomeView.someview_touch_points_list.get(index).y;
                    path.lineTo(x, y);
                }
            }
            path.close();
        } else {
            path.moveTo(0, 0);
            path.lineTo(canvas.getWidth(), 0);
            path.lineTo(canvas.getWidth(), canvas.getHeight());
            path.lineTo(0, canvas.getHeight());
            path.close();
        }

        // The blurred path becomes a soft alpha mask. SRC_IN then keeps bitmap pixels only where
        // the mask has alpha, which feathers the edge. The bitmap itself is drawn unblurred: a
        // blur on it would leave the black mask showing along the bitmap's borders.
        canvas.drawPath(path, paint);
        paint.setMaskFilter(null);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Drawing at the negative box origin puts box pixel (minX, minY) at (0, 0).
        int left = -imageMinX;
        int top = -imageMinY;
        canvas.drawBitmap(workingBitmap, left, top, paint);

        // A second, unmasked copy of the same box replaces workingBitmap; if memory runs out,
        // workingBitmap keeps its old size while resultBitmap is already finished.
        try {
            Bitmap mutableBitmap = Bitmap.createBitmap(imageMaxX
                    - imageMinX + 1, imageMaxY - imageMinY + 1, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(mutableBitmap);
            c.drawBitmap(workingBitmap, left, top, null);
            workingBitmap = mutableBitmap.copy(Bitmap.Config.ARGB_8888, true);
        } catch (OutOfMemoryError ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the smallest box {minX, minY, maxX, maxY} that holds every pixel with non-zero
     * alpha, reading each pixel with getPixel. The minima start at width and height and the maxima
     * at 0, so the first opaque pixel sets all four.
     */
    private int[] findOpaqueBounds(Bitmap bitmapFullImage) {
        int imageMinX = bitmapFullImage.getWidth();
        int imageMinY = bitmapFullImage.getHeight();
        int imageMaxX = 0;
        int imageMaxY = 0;
        int imageWidth = bitmapFullImage.getWidth();
        int imageHeight = bitmapFullImage.getHeight();
        for (int x = 0; x < imageWidth; x++) {
            for (int y = 0; y < imageHeight; y++) {
                int color = bitmapFullImage.getPixel(x, y);
                if (Color.alpha(color) != 0) {
                    if (x < imageMinX) {
                        imageMinX = x;
                    }
                    if (y < imageMinY) {
                        imageMinY = y;
                    }
                    if (x > imageMaxX) {
                        imageMaxX = x;
                    }
                    if (y > imageMaxY) {
                        imageMaxY = y;
                    }
                }
            }
        }
        // The comparisons are strict, so a fully transparent bitmap (minX still at width, maxX at
        // 0), a single pixel, or a box one pixel wide or tall all give an empty array, which
        // cropWithPathMask treats as nothing to crop.
        if (imageMaxX > imageMinX && imageMaxY > imageMinY) {
            return new int[]{imageMinX, imageMinY, imageMaxX, imageMaxY};
        } else {
            return new int[]{};
        }
    }

    /**
     * Dims undo and redo and makes them and reset unclickable; reset is set twice and ends at
     * alpha 0.2, and rotate is left active.
     */
    private void disableControls() {
        cropReset.setAlpha(0.5f);
        cropReset.setClickable(false);
        cropUndo.setAlpha(0.2f);
        cropUndo.setClickable(false);
        cropRedo.setAlpha(0.2f);
        cropRedo.setClickable(false);
        cropReset.setAlpha(0.2f);
        cropReset.setClickable(false);
    }

    /**
     * Decodes a preview for the image view whose longer side is subsampled towards 500 px. Returns
     * null when the bounds pass reports -1 for a size, which BitmapFactory does when it cannot
     * decode the data; stream errors are thrown instead.
     */
    public Bitmap getThumbnail(Uri uri) throws IOException {
        InputStream input = this.getContentResolver().openInputStream(uri);
        BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
        onlyBoundsOptions.inJustDecodeBounds = true;
        onlyBoundsOptions.inDither = true;//optional
        onlyBoundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;//optional
        BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
        input.close();
        if ((onlyBoundsOptions.outWidth == -1) || (onlyBoundsOptions.outHeight == -1))
            return null;

        int originalSize = (onlyBoundsOptions.outHeight > onlyBoundsOptions.outWidth) ? onlyBoundsOptions.outHeight : onlyBoundsOptions.outWidth;

        // This is integer division: a 1900 px side gives 3, so the sample size is 2 and the
        // preview side is about 950 px; sides of 500 px or less use 1.
        double ratio = (originalSize > 500) ? (originalSize / 500) : 1.0;
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inSampleSize = getPowerOfTwoForSampleRatio(ratio);
        bitmapOptions.inDither = true;//optional
        bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;//optional
        input = this.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
        input.close();
        return bitmap;
    }

    /**
     * Rotates the full-size SomeView.sharedBitmap rather than the displayed source, then fits the
     * result into the view. source is copied in only on the first call or after onDestroy has
     * cleared the shared bitmap. Each later call rotates the stored result again, so two 90 degree
     * clicks give 180 degrees.
     */
    public Bitmap rotateBitmap(Bitmap source, float angle) {
        if (SomeView.sharedBitmap == null) {
            SomeView.sharedBitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        SomeView.sharedBitmap = Bitmap.createBitmap(SomeView.sharedBitmap, 0, 0, SomeView.sharedBitmap.getWidth(), SomeView.sharedBitmap.getHeight(), matrix, true);
        computeTargetSize(SomeView.sharedBitmap.getWidth(), SomeView.sharedBitmap.getHeight(), viewWidth, viewHeight);
        Bitmap bmp = Bitmap.createScaledBitmap(SomeView.sharedBitmap, (int) targetWidth, (int) targetHeight, true);
        // Returns a view-sized bitmap with the fitted image centred on transparent pixels.
        // Example: in a 1080x1500 view, a 1000x750 image scales to 1080x810 and is drawn at top
        // 345.
        Bitmap outbmp = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outbmp);
        canvas.drawBitmap(bmp, (canvas.getWidth() - bmp.getWidth()) / 2,
                (canvas.getHeight() - bmp.getHeight()) / 2, null);
        System.gc();
        return outbmp;
    }

    /**
     * Fits a picture to the view by its longer side: a landscape picture takes the view's width
     * and a portrait one its height, with the other side following the aspect ratio, while a
     * square takes the smaller view dimension for both. Example: 1000x750 in a 1080-wide view
     * gives 1080x810.
     */
    public void computeTargetSize(float picWidth, float picHeight, int vWidth,
                                  int vHeight) {
        float aspect_ratio = picWidth / picHeight;
        if (picWidth > picHeight) {
            targetWidth = vWidth;
            targetHeight = targetWidth / aspect_ratio;
        } else if (picWidth < picHeight) {
            targetHeight = vHeight;
            targetWidth = targetHeight * aspect_ratio;

        } else {
            targetWidth = targetHeight = Math.min(vWidth, vHeight);
        }
    }

    @Override
    public void onBackPressed() {
        // While the hint is showing, back only hides it.
        if (CropInfoImage.getVisibility() == View.VISIBLE) {
            CropInfoImage.setVisibility(View.GONE);
            prefs.edit().putBoolean("InfoCropImage", false).apply();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_hand_crop);

        someview_ = findViewById(R.id.some_view);
        final ImageView imageView = findViewById(R.id.iv);
        Bundle bundle = getIntent().getExtras();
        String imageUri = bundle.getString("imageforhandcrop");
        CropInfoImage = findViewById(R.id.CropInfoImage);
        prefs = PreferenceManager.getDefaultSharedPreferences(HandCropActivity.this);

        // The flag defaults to true so the hint shows on the first launch; both branches clear it,
        // so it does not show again.
        if (prefs.getBoolean("InfoCropImage", true)) {
            CropInfoImage.setVisibility(View.VISIBLE);
            prefs.edit().putBoolean("InfoCropImage", false).apply();
        } else {
            CropInfoImage.setVisibility(View.GONE);
            prefs.edit().putBoolean("InfoCropImage", false).apply();
        }

        CropInfoImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                CropInfoImage.setVisibility(View.GONE);
                prefs.edit().putBoolean("InfoCropImage", false).apply();
                // Returning false leaves the touch unconsumed.
                return false;
            }
        });

        try {
            imageView.setImageBitmap(getThumbnail(Uri.parse(imageUri)));
        } catch (IOException e) {
            e.printStackTrace();
            // The photo cannot be opened: leave with no result rather than crop a blank screen.
            finish();
            return;
        }

        pleaseWaitDialog = new ProgressDialog(HandCropActivity.this);
        pleaseWaitDialog.setIndeterminate(true);
        pleaseWaitDialog.setMessage("Plese wait...");

        // Runs after the first layout, which comes after onCreate has returned, so its snapshot
        // replaces the bitmap from loadScaledBitmap. The snapshot has the view's measured size,
        // which matches the viewWidth and viewHeight that rotations later use. The listener
        // removes itself, so this runs only once.
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            public void onGlobalLayout() {

                Bitmap bitmapOut = Bitmap.createBitmap(imageView.getMeasuredWidth(), imageView.getMeasuredHeight(),
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmapOut);
                imageView.draw(canvas);
                viewWidth = imageView.getMeasuredWidth();
                viewHeight = imageView.getMeasuredHeight();
                workingBitmap = bitmapOut;
                imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                imageView.setVisibility(View.GONE);
                someview_.setVisibility(View.VISIBLE);
            }
        });

        bounce_anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
        // The layout snapshot replaces this once layout has run.
        workingBitmap = loadScaledBitmap(Uri.parse(imageUri));

        System.gc();

        DisplayMetrics displaymetrics = this.getResources().getDisplayMetrics();

        @SuppressWarnings("unused")
        int _brush_size = Math.max(displaymetrics.widthPixels / 12,
                displaymetrics.heightPixels / 12);
        final ImageView ok_btn = findViewById(R.id.crop_ok);

        cropUndo = findViewById(R.id.crop_undo);
        cropRedo = findViewById(R.id.crop_redo);
        cropReset = findViewById(R.id.crop_rest);
        cropRotate = findViewById(R.id.crop_rotate);

        try {
            // disableControls runs only when the full-size decode succeeded.
            if (workingBitmap != null) {
                disableControls();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each click only records the action and starts the shared animation; the work happens in
        // ButtonAnimationListener.onAnimationEnd.
        cropReset.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pendingButton = ButtonClicksEnum.RESET;
                cropReset.startAnimation(bounce_anim);
            }
        });

        cropRotate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pendingButton = ButtonClicksEnum.ROTATE;
                cropRotate.startAnimation(bounce_anim);
            }
        });

        cropUndo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pendingButton = ButtonClicksEnum.UNDO;
                cropUndo.startAnimation(bounce_anim);
            }
        });

        cropRedo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pendingButton = ButtonClicksEnum.REDO;
                cropRedo.startAnimation(bounce_anim);
            }
        });

        ok_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pendingButton = ButtonClicksEnum.DONE;
                ok_btn.startAnimation(bounce_anim);
            }
        });

        bounce_anim.setAnimationListener(new ButtonAnimationListener(this));

        // Calls reset on the view once at start, the same call the RESET button makes.
        if (someview_ != null) {
            someview_.reset();
        }
    }

    /**
     * Performs the toolbar action stored in pendingButton when the shared bounce animation ends,
     * so each action runs after its button's animation. It reaches the activity through
     * outerActivity.
     */
    class ButtonAnimationListener implements Animation.AnimationListener {

        final HandCropActivity outerActivity;

        ButtonAnimationListener(HandCropActivity activity) {
            outerActivity = activity;
        }

        public void onAnimationEnd(Animation animation) {
            switch (outerActivity.pendingButton) {
                case ROTATE:
                    // rotateBitmap turns the shared full-size bitmap and returns a view-sized,
                    // centred image, which becomes workingBitmap.
                    workingBitmap = rotateBitmap(workingBitmap, 90);
                    outerActivity.someview_.invalidate();
                    break;

                case RESET:
                    if (outerActivity.someview_ != null) {
                        outerActivity.someview_.reset();
                    }
                    break;
                case UNDO:
                    // The selected colour is set and cleared within this one call; undo also
                    // re-enables redo.
                    outerActivity.cropUndo.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.options_selected_bg));
                    outerActivity.cropRedo.setAlpha(1f);
                    outerActivity.cropRedo.setClickable(true);
                    if (outerActivity.someview_ != null) {
                        outerActivity.someview_.someview_undo();
                    }
                    outerActivity.cropUndo.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.transparent));
                    break;
                case REDO:
                    outerActivity.cropRedo.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.options_selected_bg));
                    if (outerActivity.someview_ != null) {
                        outerActivity.someview_.someview_redo();
                    }
                    outerActivity.cropRedo.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.transparent));
                    break;
                case DONE: {
                    outerActivity.someview_.invalidate();
                    new CropTask(this).execute();
                    break;
                }
                default:
                    break;
            }
        }

        /**
         * Shows the wait dialog on the UI thread, runs doCrop in the background, then dismisses
         * the dialog on the UI thread.
         */
        class CropTask extends AsyncTask<String, String, String> {

            final ButtonAnimationListener listener;

            CropTask(ButtonAnimationListener listener) {
                this.listener = listener;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                System.out.println("AAAAAAAAA    " + result);
                listener.outerActivity.pleaseWaitDialog.dismiss();
            }

            /**
             * Runs off the UI thread. It masks with a 100 px blur, finds the opaque box, then
             * crops. The activity finishes with RESULT_OK only when the crop set a result; an
             * exception, or nothing opaque, leaves it with no result. Returns null, so
             * onPostExecute receives null.
             */
            protected String doCrop(String... args) {
                try {
                    listener.outerActivity.cropWithPathMask(listener.outerActivity.findOpaqueBounds(listener.outerActivity.buildMaskedBitmap(100)));
                    // cropWithPathMask has already finished the activity when nothing was opaque.
                    if (!listener.outerActivity.isFinishing())
                        listener.outerActivity.setResult(Activity.RESULT_OK);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Runs after the try whether or not an Exception was thrown, so a failing crop
                // still closes the activity.
                listener.outerActivity.finish();
                return null;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                listener.outerActivity.pleaseWaitDialog.show();
            }

            @Override
            protected String doInBackground(String... params) {
                return doCrop(params);
            }
        }

        public void onAnimationRepeat(Animation animation) {
        }

        public void onAnimationStart(Animation animation) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Recycling and clearing the shared rotation bitmap makes the next rotateBitmap start from
        // a fresh copy.
        if (SomeView.sharedBitmap != null) {
            try {
                SomeView.sharedBitmap.recycle();
                SomeView.sharedBitmap = null;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Builds a copy of workingBitmap masked by the traced outline, blurred by radius, and only its
     * opaque box is used, by findOpaqueBounds. With radius 100 the blur spreads the mask past the
     * outline, so that box is wider than the outline itself. With no outline,
     * cropTransparentBorders trims the top and left first, and the whole bitmap then serves as the
     * mask.
     */
    protected Bitmap buildMaskedBitmap(int radius) {
        if (SomeView.someview_touch_points_list.size() == 0) {
            // No outline drawn: trim the transparent borders first
            cropTransparentBorders();
        }
        Bitmap maskedImage = Bitmap.createBitmap(workingBitmap.getWidth(),
                workingBitmap.getHeight(), workingBitmap.getConfig());
        Canvas tmpCanvas = new Canvas(maskedImage);
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        paint.setMaskFilter(new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL));
        Path path = new Path();
        int x = 0, y = 0;

        if (SomeView.someview_touch_points_list.size() > 0) {
            for (int index = 0; index < SomeView.someview_touch_points_list.size(); index++) {
                if (index == 0) {
                    x = SomeView.someview_touch_points_list.get(index).x;
                    y = SomeView.someview_touch_points_list.get(index).y;
                    path.moveTo(x, y);
                } else {
                    x = SomeView.someview_touch_points_list.get(index).x;
                    y = SomeView.someview_touch_points_list.get(index).y;
                    path.lineTo(x, y);
                }
            }
            path.close();
        } else {
            path.moveTo(0, 0);
            path.lineTo(tmpCanvas.getWidth(), 0);
            path.lineTo(tmpCanvas.getWidth(), tmpCanvas.getHeight());
            path.lineTo(0, tmpCanvas.getHeight());
            path.close();
        }

        tmpCanvas.drawPath(path, paint);
        paint.setMaskFilter(null);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // SRC_IN keeps workingBitmap pixels only where the blurred path left alpha.
        tmpCanvas.drawBitmap(workingBitmap, 0, 0, paint);
        return maskedImage;
    }
}
