/*
 * Drives the effects screen under Robolectric, with each test opening it through
 * Pictures.effects() on a 100x80 red picture whose top right quarter is blue. Each test then acts
 * on the screen with clicks, touch strokes and hand-delivered activity results, and checks the
 * shown bitmap, the image matrix, started intents, saved files and the static MainActivity.advalue
 * counter. A changed effect bitmap does not appear at once, so the tests keep the old Bitmap and
 * poll with Pictures.waitFor until a different object is shown. Every test that reads advalue sets
 * it first, because the field is static and outlives each test.
 */
package com.bramerel.mirroreffects;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.bramerel.mirroreffects.stickerview.StickerView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EffectsTest {

    /**
     * The adapter position is zero-based, and findViewHolderForAdapterPosition gives null for an
     * item that has not been laid out yet, so callers must let the strip fill first, as the
     * backgrounds test does by waiting for more than two children.
     */
    private static void tapItem(Activity activity, int recyclerId, int position) {
        RecyclerView strip = activity.findViewById(recyclerId);
        strip.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void tappingAnEffectChangesTheShownBitmap() throws Exception {
        EffectsActivity activity = Pictures.effects();
        ImageView image = activity.findViewById(R.id.imageForMorrorImage);
        Bitmap first = Pictures.shown(image);
        // Position 3 is the fourth effect, and the loop below ends when the view holds a different
        // Bitmap object than before.
        tapItem(activity, R.id.mirrorEffectsRecyclerview, 3);
        Pictures.waitFor(() -> Pictures.shown(image) != first);
        // Effect 4 lays the copies out in a 4w x 1.3h picture, effect 1 in 6w x 1.85h.
        Bitmap fourth = Pictures.shown(image);
        assertEquals(first.getWidth(), fourth.getWidth());
        // With the 100x80 source, effect 4 is 400x104 (4 by 100, 1.3 by 80); shown at the
        // 320-pixel width the test expects, its height is 320*104/400, which is 83 in integer
        // arithmetic, with one pixel of slack.
        assertEquals(320 * 104 / 400, fourth.getHeight(), 1);
    }

    @Test
    public void dragAndPinchMoveAndScaleTheMirrorImage() {
        EffectsActivity activity = Pictures.effects();
        ImageView image = activity.findViewById(R.id.imageForMorrorImage);
        View layout = activity.findViewById(R.id.layoutForSaving);
        float[] start = Pictures.values(image.getImageMatrix());
        // A down at (100, 100), a move to (130, 150) and an up should shift the translation by
        // exactly (30, 50).
        Pictures.stroke(layout, 100, 100, 130, 150);
        float[] dragged = Pictures.values(image.getImageMatrix());
        assertEquals(start[Matrix.MTRANS_X] + 30, dragged[Matrix.MTRANS_X], 0.01f);
        assertEquals(start[Matrix.MTRANS_Y] + 50, dragged[Matrix.MTRANS_Y], 0.01f);

        Pictures.touch(layout, MotionEvent.ACTION_DOWN, 100, 100);
        // The pointer index shifted into the action marks this down as the second finger; both
        // pointers start 100 pixels apart.
        Pictures.touch(layout, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                100, 100, 200, 100);
        // The fingers move to 50 and 250, so their spacing goes from 100 to 200 and the scale must
        // double.
        Pictures.touch(layout, MotionEvent.ACTION_MOVE, 50, 100, 250, 100);
        float[] pinched = Pictures.values(image.getImageMatrix());
        assertEquals(dragged[Matrix.MSCALE_X] * 2, pinched[Matrix.MSCALE_X], 0.01f);
    }

    @Test
    public void backgroundsStripSetsPicksAndRefusesPortraitPictures() throws Exception {
        EffectsActivity activity = Pictures.effects();
        ImageView background = activity.findViewById(R.id.backgroundImgv);
        activity.findViewById(R.id.bgs).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.backgroundsRecyclerview).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.mirrorEffectsRecyclerview).getVisibility());
        // Waiting for the list to fill keeps tapItem from getting a null view holder at position
        // 2.
        Pictures.waitFor(() -> ((RecyclerView) activity.findViewById(R.id.backgroundsRecyclerview)).getChildCount() > 2);
        tapItem(activity, R.id.backgroundsRecyclerview, 2);
        assertEquals(R.drawable.bgg23, shadowOf(background.getDrawable()).getCreatedFromResId());

        // Position 0 opens a gallery pick instead of setting a built-in background.
        tapItem(activity, R.id.backgroundsRecyclerview, 0);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        // A 300x200 landscape photo is accepted and shown at its full 300-pixel width.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Pictures.photo(activity.getCacheDir(), 300, 200)));
        assertEquals(300, Pictures.shown(background).getWidth());

        // A 200x300 portrait photo is refused: the background keeps the earlier 300-wide picture
        // and a toast with the bg_alert text appears.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Pictures.photo(activity.getCacheDir(), 200, 300)));
        assertEquals(300, Pictures.shown(background).getWidth());
        assertEquals(activity.getString(R.string.bg_alert), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void flipRedrawsTheEffectFromTheMirroredSource() throws Exception {
        EffectsActivity activity = Pictures.effects();
        ImageView image = activity.findViewById(R.id.imageForMorrorImage);
        Bitmap before = Pictures.shown(image);
        // The largest copy of effect 1 is drawn last at the top left: red on the left of the source.
        assertTrue(Color.red(before.getPixel(5, 5)) > Color.blue(before.getPixel(5, 5)));
        activity.findViewById(R.id.flip).performClick();
        Pictures.waitFor(() -> Pictures.shown(image) != before);
        Bitmap after = Pictures.shown(image);
        // The blue quarter is the source's top right, so mirroring moves it to the top left and
        // the sampled pixel turns from red to blue.
        assertTrue(Color.blue(after.getPixel(5, 5)) > Color.red(after.getPixel(5, 5)));
    }

    @Test
    public void saveWritesJpegAndOpensShareScreen() throws Exception {
        EffectsActivity activity = Pictures.effects();
        // Saving from 1 leaves the counter at 2, one step short of the reset checked in the next
        // test.
        MainActivity.advalue = 1;
        activity.findViewById(R.id.save).performClick();
        // The share screen is started directly, not for a result, with the saved file's path as
        // the SAVED_IMAGE_PATH extra.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareDemoActivity.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getStringExtra("SAVED_IMAGE_PATH"));
        File folder = new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name));
        assertEquals(folder, saved.getParentFile());
        assertTrue(saved.getName().endsWith(".jpg"));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Decoding only the bounds reads the type and size from the file without loading its
        // pixels.
        BitmapFactory.decodeFile(saved.getPath(), options);
        assertEquals("image/jpeg", options.outMimeType);
        View layout = activity.findViewById(R.id.layoutForSaving);
        // The JPEG has the layout's width, so it is taken from layoutForSaving at its own size.
        assertEquals(layout.getWidth(), options.outWidth);
        assertTrue(activity.isFinishing());
        assertEquals(2, MainActivity.advalue);

        // The share screen is built from the same intent, so it reads the path the save put there.
        ShareDemoActivity shareScreen = Robolectric.buildActivity(ShareDemoActivity.class, share).setup().get();
        assertEquals(layout.getHeight(), Pictures.shown(shareScreen.findViewById(R.id.savedImgv)).getHeight());
        shareScreen.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(shareScreen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the ACTION_SEND intent, which carries the saved file's Uri as its
        // stream.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(android.net.Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void everyAdnumberthActionResetsTheCounter() {
        EffectsActivity activity = Pictures.effects();
        // From 1, stickers and text each add one (1, 2, 3), and at 3 the eraser click resets the
        // counter to 1; the loop checks that stickers, text and save reset it the same way when it
        // stands at 3.
        MainActivity.advalue = 1;
        activity.findViewById(R.id.stickers).performClick();
        activity.findViewById(R.id.text).performClick();
        assertEquals(3, MainActivity.advalue);
        activity.findViewById(R.id.eraser).performClick();
        assertEquals(1, MainActivity.advalue);
        for (int id : new int[]{R.id.stickers, R.id.text, R.id.save}) {
            MainActivity.advalue = 3;
            activity.findViewById(id).performClick();
            assertEquals(1, MainActivity.advalue);
        }
    }

    @Test
    public void textResultAddsATextSticker() {
        EffectsActivity activity = Pictures.effects();
        activity.findViewById(R.id.text).performClick();
        Intent text = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(TextActivity.class.getName(), text.getComponent().getClassName());
        // The three extras mirror what TextActivity returns, and the result adds one sticker that
        // becomes the current one.
        shadowOf(activity).receiveResult(text, Activity.RESULT_OK, new Intent()
                .putExtra("TEXT", "Hello").putExtra("COLOR_CODE", Color.GREEN)
                .putExtra("TYPEFACE_NAME", "alba.TTF"));
        StickerView stickers = activity.findViewById(R.id.stickerview);
        assertEquals(1, stickers.getStickerCount());
        assertTrue(stickers.getCurrentSticker() instanceof com.bramerel.mirroreffects.stickerview.TextSticker);
    }

    @Test
    public void pickedStickerIsAddedToTheEffectsScreen() {
        EffectsActivity activity = Pictures.effects();
        activity.findViewById(R.id.stickers).performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The picker is built from the effects screen's request; the two activities are built
        // apart, so the test hands the picker's result back itself.
        StickersActivity picker = Robolectric.buildActivity(StickersActivity.class, request).setup().get();
        tapItem(picker, R.id.stickersRecyclerview, 1);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(R.drawable.sticker2, result.getIntExtra("STICKER_DRAWABLE_ID", 0));
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
        assertEquals(1, ((StickerView) activity.findViewById(R.id.stickerview)).getStickerCount());
    }

    @Test
    public void eraserReturnsErasedPictureAndEffectIsRedrawn() throws Exception {
        EffectsActivity activity = Pictures.effects();
        ImageView image = activity.findViewById(R.id.imageForMorrorImage);
        activity.findViewById(R.id.eraser).performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        ImageEraserActivity eraser = Robolectric.buildActivity(ImageEraserActivity.class, request).setup().get();
        ImageView picture = eraser.findViewById(R.id.eraserImgv);
        // The 100x80 source is fitted to the width and centred; the stroke crosses its row 40.
        float[] m = Pictures.values(picture.getImageMatrix());
        float scale = m[Matrix.MSCALE_X], top = m[Matrix.MTRANS_Y];
        // The stroke runs across the full 320-pixel view at the height of source row 40, so every
        // column of that row is erased.
        Pictures.stroke(picture, 0, top + 40 * scale, 160, top + 40 * scale, 319, top + 40 * scale);
        eraser.findViewById(R.id.eraserDone).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(eraser).getResultCode());
        Intent result = shadowOf(eraser).getResultIntent();
        Bitmap erased = BitmapFactory.decodeFile(result.getStringExtra("ERASED_BITMAP_PATH"));
        // The erased file keeps the source width, and only row 40 turns transparent while rows 5
        // and 75 stay opaque.
        assertEquals(100, erased.getWidth());
        for (int x : new int[]{0, 50, 99}) {
            assertEquals(0, Color.alpha(erased.getPixel(x, 40)));
            assertEquals(255, Color.alpha(erased.getPixel(x, 5)));
            assertEquals(255, Color.alpha(erased.getPixel(x, 75)));
        }
        Bitmap before = Pictures.shown(image);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
        Pictures.waitFor(() -> Pictures.shown(image) != before);
        Bitmap after = Pictures.shown(image);
        // The top left of the largest copy keeps its colour; its middle row is now see-through.
        assertEquals(before.getPixel(5, 5), after.getPixel(5, 5));
        // The test takes effect 1 as 600 wide with its largest copy at 1.8 times the source, so
        // source row 40 lands at 40*1.8*320/600 = 38.4, rounded to row 38 of a 320-wide bitmap.
        int y = Math.round(40 * 1.8f * after.getWidth() / 600f);
        assertNotEquals(before.getPixel(5, y), after.getPixel(5, y));
    }
}
