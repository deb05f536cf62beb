/*
 * Robolectric tests that drive the app from its launcher intent through the photo pick into
 * HandCropActivity on an 800x1280 dp screen, then check the crop screen's image, its undo, redo,
 * reset and rotate buttons, the cut result and the hand-off to EffectsActivity. Every test begins
 * with startCrop, which also fills main and crop so a test can later feed a result back to the
 * start screen. The pixel checks assume an 800x600 photo, red with a blue top-right quarter.
 */
package com.bramerel.mirroreffects;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.bramerel.mirroreffects.HandCropWithMagnifier.HandCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h1280dp")
public class CropTest {

    private MainActivity main;
    /**
     * The crop intent MainActivity sent, kept so its result can be delivered back to main.
     */
    private Intent crop;

    /** Starts the app through its launcher intent, picks an 800x600 photo and opens the crop. */
    private HandCropActivity startCrop() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.bramerel.mirroreffects");
        main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        main.findViewById(R.id.pickPhoto).performClick();
        // The click must have asked for a media-store pick; the test then answers it as a picker
        // would, with the photo's URI as data.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        Uri photo = Pictures.photo(main.getCacheDir(), 800, 600);
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        crop = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(HandCropActivity.class.getName(), crop.getComponent().getClassName());
        // The URI reaches the crop screen in its string form.
        assertEquals(photo.toString(), crop.getStringExtra("imageforhandcrop"));
        return Robolectric.buildActivity(HandCropActivity.class, crop).setup().get();
    }

    private static void click(View button) throws Exception {
        button.performClick();
        // Waits out any click animation so button state is checked once it has settled.
        Pictures.waitFor(() -> button.getAnimation() == null || button.getAnimation().hasEnded());
    }

    private static void assertButton(HandCropActivity activity, int id, float alpha, boolean clickable) {
        View button = activity.findViewById(id);
        // These tests pair alpha 0.2 with not clickable and alpha 1 with clickable; the tolerance
        // absorbs float rounding.
        assertEquals(alpha, button.getAlpha(), 0.001f);
        assertEquals(clickable, button.isClickable());
    }

    /** A square outline of 200 px around the middle of the photo. */
    private static void traceOutline(HandCropActivity activity) {
        // Points are x, y pairs: (300, 500), (500, 500), (500, 700), (300, 700) and back to the
        // start to close the square.
        Pictures.stroke(activity.findViewById(R.id.some_view),
                300, 500, 500, 500, 500, 700, 300, 700, 300, 500);
    }

    /** Waits until the crop task is over and the activity has finished with the given result. */
    private static void waitForCrop(HandCropActivity activity, int result) throws Exception {
        // Both conditions are polled together: the activity finishing and the latest dialog no
        // longer showing.
        Pictures.waitFor(() -> activity.isFinishing() && !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(activity.isFinishing());
        assertEquals(result, shadowOf(activity).getResultCode());
    }

    @Test
    public void startPicksPhotoAndCropShowsIt() throws Exception {
        HandCropActivity activity = startCrop();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.some_view).getVisibility());
        Bitmap working = HandCropActivity.workingBitmap;
        assertEquals(activity.findViewById(R.id.some_view).getWidth(), working.getWidth());
        // The photo fills the width and is centred: red, with the blue quarter at the top right.
        int top = (working.getHeight() - 600) / 2;
        // (200, top + 400) lies in the lower left of the photo band and (600, top + 100) in its
        // upper right, while (400, top / 2) is in the empty band above it.
        assertEquals(Color.RED, working.getPixel(200, top + 400));
        assertEquals(Color.BLUE, working.getPixel(600, top + 100));
        assertEquals(0, Color.alpha(working.getPixel(400, top / 2)));
    }

    @Test
    public void undoRedoAndResetSetTheButtons() throws Exception {
        HandCropActivity activity = startCrop();
        // Undo starts disabled; tracing enables undo and reset, undo then enables redo and
        // disables reset, redo swaps them back, and reset disables undo and redo and leaves itself
        // at alpha 0.5 and not clickable.
        assertButton(activity, R.id.crop_undo, 0.2f, false);
        traceOutline(activity);
        assertButton(activity, R.id.crop_undo, 1f, true);
        assertButton(activity, R.id.crop_redo, 0.2f, false);
        assertButton(activity, R.id.crop_rest, 1f, true);
        click(activity.findViewById(R.id.crop_undo));
        assertButton(activity, R.id.crop_undo, 0.2f, false);
        assertButton(activity, R.id.crop_redo, 1f, true);
        assertButton(activity, R.id.crop_rest, 0.2f, false);
        click(activity.findViewById(R.id.crop_redo));
        assertButton(activity, R.id.crop_undo, 1f, true);
        assertButton(activity, R.id.crop_redo, 0.2f, false);
        assertButton(activity, R.id.crop_rest, 1f, true);
        click(activity.findViewById(R.id.crop_rest));
        assertButton(activity, R.id.crop_undo, 0.2f, false);
        assertButton(activity, R.id.crop_redo, 0.2f, false);
        assertButton(activity, R.id.crop_rest, 0.5f, false);
    }

    @Test
    public void rotateTurnsTheWorkingImage() throws Exception {
        HandCropActivity activity = startCrop();
        Bitmap before = HandCropActivity.workingBitmap;
        click(activity.findViewById(R.id.crop_rotate));
        Bitmap after = HandCropActivity.workingBitmap;
        assertEquals(before.getWidth(), after.getWidth());
        // Turned a quarter clockwise and fitted to the width: the photo is now 390x519 in the
        // middle, and the blue quarter has gone from its top right to its bottom right.
        int top = (after.getHeight() - 519) / 2;
        // The turned photo is 390 wide, so it spans x 205 to 595: x 100 is in the empty margin, x
        // 300 and 500 are inside, row top + 130 is in its upper part and row top + 390 in its
        // lower right.
        assertEquals(0, Color.alpha(after.getPixel(100, after.getHeight() / 2)));
        assertEquals(Color.RED, after.getPixel(300, top + 130));
        assertEquals(Color.RED, after.getPixel(500, top + 130));
        assertEquals(Color.BLUE, after.getPixel(500, top + 390));
    }

    @Test
    public void doneWithOutlineCutsAroundIt() throws Exception {
        HandCropActivity activity = startCrop();
        traceOutline(activity);
        click(activity.findViewById(R.id.crop_ok));
        waitForCrop(activity, Activity.RESULT_OK);
        Bitmap result = HandCropActivity.resultBitmap;
        // A cut around the 200 px square must give a result smaller than the full photo.
        assertTrue(result.getWidth() < 800 && result.getHeight() < 600);
        // Just left of the middle: the middle itself is the corner of the blue quarter.
        assertEquals(Color.RED, result.getPixel(result.getWidth() / 2 - 10, result.getHeight() / 2));
        assertEquals(0, Color.alpha(result.getPixel(0, 0)));
        assertEquals(0, Color.alpha(result.getPixel(result.getWidth() - 1, result.getHeight() - 1)));
    }

    @Test
    public void doneWithOutlineOffThePhotoGivesNoResult() throws Exception {
        HandCropActivity activity = startCrop();
        // A small square in the empty band above the photo: nothing opaque to keep.
        Pictures.stroke(activity.findViewById(R.id.some_view), 300, 10, 340, 10, 340, 50, 300, 50, 300, 10);
        click(activity.findViewById(R.id.crop_ok));
        waitForCrop(activity, Activity.RESULT_CANCELED);
    }

    @Test
    public void doneWithoutOutlineKeepsTheWholePhoto() throws Exception {
        HandCropActivity activity = startCrop();
        click(activity.findViewById(R.id.crop_ok));
        waitForCrop(activity, Activity.RESULT_OK);
        Bitmap result = HandCropActivity.resultBitmap;
        // The transparent rows above and below the photo are trimmed; the photo is kept whole.
        assertEquals(800, result.getWidth());
        assertEquals(600, result.getHeight());
        // (600, 150) falls in the blue top-right quarter and (200, 450) in the red lower half, in
        // plain photo coordinates.
        assertEquals(Color.BLUE, result.getPixel(600, 150));
        assertEquals(Color.RED, result.getPixel(200, 450));
    }

    @Test
    public void cropResultOpensTheEffectsScreen() throws Exception {
        HandCropActivity activity = startCrop();
        click(activity.findViewById(R.id.crop_ok));
        waitForCrop(activity, Activity.RESULT_OK);
        // The crop result goes back to main with no data; MainActivity's HAND_CROP branch does not
        // read data, so it still starts EffectsActivity.
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, null);
        Intent effects = shadowOf(main).getNextStartedActivity();
        assertEquals(EffectsActivity.class.getName(), effects.getComponent().getClassName());
        EffectsActivity screen = Robolectric.buildActivity(EffectsActivity.class, effects).setup().get();
        // The effects screen must be showing some picture once set up.
        assertNotNull(Pictures.shown(screen.findViewById(R.id.imageForMorrorImage)));
    }
}
