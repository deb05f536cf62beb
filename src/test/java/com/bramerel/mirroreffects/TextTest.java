/*
 * Tests TextActivity by typing into its field, picking from its colour and font lists, and
 * pressing done. A non-empty text finishes the screen with TEXT, COLOR_CODE and TYPEFACE_NAME
 * extras, and the defaults are red10 and greefuz.ttf. An empty text keeps the screen open and
 * shows a toast.
 */
package com.bramerel.mirroreffects;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TextTest {

    private static TextActivity open(String text) {
        TextActivity activity = Robolectric.buildActivity(TextActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edittextForText)).setText(text);
        return activity;
    }

    private static void pick(TextActivity activity, int buttonId, int recyclerId, int position) throws Exception {
        activity.findViewById(buttonId).performClick();
        RecyclerView list = activity.findViewById(recyclerId);
        // A list's items are laid out only after its button is pressed, so the test waits for the
        // view holder before clicking it.
        Pictures.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void doneReturnsTextPickedColourAndFont() throws Exception {
        TextActivity activity = open("Hello");
        pick(activity, R.id.colors, R.id.colorsRecyclerview, 5);
        pick(activity, R.id.fonts, R.id.fontsRecyclerview, 3);
        activity.findViewById(R.id.done).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("Hello", result.getStringExtra("TEXT"));
        // The returned colour is the entry at position 5 of the activity's colour list, and font
        // position 3 gives brad.ttf.
        assertEquals((int) activity.getColorsList().get(5), result.getIntExtra("COLOR_CODE", 0));
        assertEquals("brad.ttf", result.getStringExtra("TYPEFACE_NAME"));
    }

    @Test
    public void doneWithoutPickedColourSendsRed10() {
        TextActivity activity = open("Hello");
        activity.findViewById(R.id.done).performClick();
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(ContextCompat.getColor(activity, R.color.red10), result.getIntExtra("COLOR_CODE", 0));
        assertEquals("greefuz.ttf", result.getStringExtra("TYPEFACE_NAME"));
    }

    @Test
    public void emptyTextIsRefusedWithAToast() {
        TextActivity activity = open("");
        activity.findViewById(R.id.done).performClick();
        // An empty text leaves the screen open and sets no result.
        assertFalse(activity.isFinishing());
        assertEquals("Please enter text", ShadowToast.getTextOfLatestToast());
    }
}
