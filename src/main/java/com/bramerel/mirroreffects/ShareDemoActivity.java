/*
 * Shows the bitmap decoded from the file named by SAVED_IMAGE_PATH and, on the share button,
 * offers that same file to other apps through a system chooser.
 */
package com.bramerel.mirroreffects;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import java.io.File;

/**
 * Shows the picture just saved, whose path comes as SAVED_IMAGE_PATH, and shares it.
 */
public class ShareDemoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_share_demo);
        // Final so the click listener below can use the same path when it builds the share intent.
        final String path = getIntent().getStringExtra("SAVED_IMAGE_PATH");
        ImageView savedImgv = findViewById(R.id.savedImgv);
        savedImgv.setImageBitmap(BitmapFactory.decodeFile(path));

        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("image/jpeg");
                // The file goes as a file URI built from the path, in the EXTRA_STREAM of a SEND
                // intent.
                send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
                startActivity(Intent.createChooser(send, "Share image"));
            }
        });
    }
}
