/*
 * Start screen that picks a photo from the media store, passes its content URI as a string to
 * HandCropActivity, and opens EffectsActivity once the crop reports success. The two request codes
 * tell onActivityResult which step returned; a cancelled result from either step is ignored and
 * leaves the user here.
 */
package com.bramerel.mirroreffects;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

import com.bramerel.mirroreffects.HandCropWithMagnifier.HandCropActivity;

/**
 * Start screen: asks for a photo, hands it to the crop screen, and opens the effects screen with
 * the crop.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Counts save, stickers, text and eraser actions; the ad code resets it to 1.
     */
    public static int advalue = 1;

    private static final int SELECT_PHOTO = 1;
    private static final int HAND_CROP = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        findViewById(R.id.pickPhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // If no app handles ACTION_PICK on the media store, the catch falls back to a
                    // GET_CONTENT chooser for any image type; both answer under SELECT_PHOTO.
                    startActivityForResult(intent, SELECT_PHOTO);
                } catch (ActivityNotFoundException exception) {
                    Intent i = new Intent();
                    i.setType("image/*");
                    i.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(i, "Select Picture"), SELECT_PHOTO);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick that carries a URI starts the crop.
        if (resultCode == RESULT_OK && requestCode == SELECT_PHOTO && data != null && data.getData() != null) {
            Intent intent = new Intent(this, HandCropActivity.class);
            intent.putExtra("imageforhandcrop", data.getData().toString());
            startActivityForResult(intent, HAND_CROP);
        }
        // This branch does not read data, so a crop result with no intent still opens the effects
        // screen; the new intent has no extras, so nothing from the crop passes through this
        // screen.
        if (resultCode == RESULT_OK && requestCode == HAND_CROP) {
            startActivity(new Intent(this, EffectsActivity.class));
        }
    }
}
