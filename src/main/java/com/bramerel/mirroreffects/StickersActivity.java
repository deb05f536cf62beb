/*
 * Shows six sticker drawables in a three-column grid and, when one is tapped, finishes with
 * RESULT_OK and that drawable's resource id; leaving without a tap gives the caller the default
 * cancelled result. The adapter reads the same array the activity holds, so a grid position is an
 * index into it.
 */
package com.bramerel.mirroreffects;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * Sticker picker: a tap returns the sticker's drawable id as STICKER_DRAWABLE_ID.
 */
public class StickersActivity extends AppCompatActivity {
    private Integer[] stickers = {R.drawable.sticker1, R.drawable.sticker2, R.drawable.sticker3,
            R.drawable.sticker4, R.drawable.sticker5, R.drawable.sticker6};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_stickers);
        RecyclerView stickersRecyclerview = findViewById(R.id.stickersRecyclerview);
        // Three columns for six stickers gives two full rows.
        stickersRecyclerview.setLayoutManager(new GridLayoutManager(this, 3));
        stickersRecyclerview.setAdapter(new StickersAdapter(this, stickers));
    }

    private class StickersAdapter extends RecyclerView.Adapter<StickersAdapter.Viewholder> {
        private final Context context;
        private final Integer[] stickers;

        public StickersAdapter(Context context, Integer[] stickers) {
            this.context = context;
            this.stickers = stickers;
        }

        @Override
        public int getItemCount() {
            return stickers.length;
        }

        @Override
        public void onBindViewHolder(@NonNull Viewholder holder, final int position) {
            // Holders are recycled, so the image and the click listener are both set again on
            // every bind, replacing what the holder had before.
            holder.image.setImageResource(stickers[position]);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // The array holds boxed Integers, so intValue puts a plain int extra, read by
                    // the caller with getIntExtra.
                    intent.putExtra("STICKER_DRAWABLE_ID", stickers[position].intValue());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }

        @Override
        @NonNull
        public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the item view itself; the parent is
            // still passed so the item's layout parameters apply.
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.stickers_adapter_item, parent, false);
            return new Viewholder(view);
        }

        public class Viewholder extends RecyclerView.ViewHolder {
            ImageView image;

            public Viewholder(@NonNull View itemView) {
                super(itemView);
                // Looked up once here and reused on every bind of this holder.
                image = itemView.findViewById(R.id.stickerImgv);
            }
        }
    }
}
