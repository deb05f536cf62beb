/*
 * Lets the user type text, pick a color from a generated swatch grid and a font from asset files,
 * then hands all three back to the calling activity as a result. onCreate looks up the views,
 * gives both picker grids half the screen height and attaches one adapter to each. The adapters'
 * click handlers restyle the EditText at once and write the choice into the shared colorCode and
 * fontName fields. The Done button reads those fields and returns them under the extras
 * TYPEFACE_NAME, COLOR_CODE and TEXT.
 */
package com.bramerel.mirroreffects;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * The view fields are filled in onCreate and read later by the click listeners and by both inner
 * adapters, so none of them may be used before setContentView has run.
 */
public class TextActivity extends AppCompatActivity {
    private RecyclerView colorsRecyclerview, fontsRecyclerview;
    private EditText edittextForText;
    private LinearLayout doneClick, colorsClick, fontsClick;
    private ImageButton backbutton;
/**
 * Only element 0 is read, in onCreate, to seed the default color; the swatch grid shows the colors
 * from getColorsList, not this array.
 */
int[] colorResIds = {
        R.color.red10, R.color.red20, R.color.red30, R.color.red40,
        R.color.red50, R.color.red60, R.color.red70, R.color.red80,
        R.color.red90, R.color.pink10, R.color.pink20, R.color.pink30,
        R.color.pink40, R.color.pink50, R.color.pink60, R.color.pink70,
        R.color.pink80, R.color.pink90, R.color.purple10, R.color.purple20,
        R.color.purple30, R.color.purple40, R.color.purple50, R.color.purple60,
        R.color.purple70, R.color.purple80, R.color.purple90, R.color.deepPurple10,
        R.color.deepPurple20, R.color.deepPurple30, R.color.deepPurple40, R.color.deepPurple50,
        R.color.deepPurple60, R.color.deepPurple70, R.color.deepPurple80, R.color.deepPurple90,
        R.color.teal10, R.color.teal20, R.color.teal30, R.color.teal40,
        R.color.teal50, R.color.teal60, R.color.teal70, R.color.teal80,
        R.color.teal90, R.color.green10, R.color.green20, R.color.green30,
        R.color.green40, R.color.green50, R.color.green60, R.color.green70,
        R.color.green80, R.color.green90, R.color.orange10, R.color.orange20,
        R.color.orange30, R.color.orange40, R.color.orange50, R.color.orange60,
        R.color.orange70, R.color.orange80, R.color.orange90
};
    /**
     * File names under the assets "fonts/" folder; array order is the order of the two-column font
     * grid, and the first entry is the default font.
     */
    private String fonts[] = {
            "greefuz.ttf",
            "alba.TTF",
            "automani.TTF",
            "brad.ttf",
            "hangthedj.ttf",
            "hassle.ttf",
            "joycards.TTF",
            "metal.ttf",
            "nette.ttf",
            "nonstop.TTF",
            "ornamental.ttf",
            "xerox.ttf",
            "xodohtronu.ttf",
            "Courgette-Regular.ttf",
            "GreatVibes-Regular.ttf",

            "LilitaOne-Regular.ttf",
            "Lobster-Regular.ttf",
            "Margarine-Regular.ttf",
            "Monoton-Regular.ttf",
            "MontserratAlternates-Black.ttf",
            "Orbitron-Black.ttf",
            "Pacifico-Regular.ttf",
            "PermanentMarker-Regular.ttf",
            "Poppins-Black.ttf",
            "PressStart2P-Regular.ttf",
            "ShadowsIntoLight.ttf",
            "Srisakdi-Regular.ttf",
            "ZCOOLKuaiLe-Regular.ttf",};
    /**
     * Defaults sent back when the user presses Done without picking a color or font. onCreate
     * sets colorCode to the color of colorResIds[0], once the resources can be read.
     */
    int colorCode;
    /**
     * Field initializers run in source order, so fonts must stay declared above this line or
     * fontName would read a null array.
     */
    String fontName = fonts[0];

    /**
     * Builds an opaque color from hue in degrees and saturation and value in 0..1.
     */
    public static int hsvToColor(float h, float s, float v) {
        float[] hsv = {h, s, v};
        return Color.HSVToColor(hsv);
    }

    /**
     * Builds the swatch list in grid order: 19 hues (0 to 360 in steps of 20) give 19 full colors,
     * then 57 tints, then 38 shades, then 11 grays, 125 entries in all. With 9 columns that is 13
     * full rows plus a last row of 8.
     */
    public ArrayList<Integer> getColorsList() {
        ArrayList<Integer> colorList = new ArrayList<>();

        // Generate hue values from 0 to 360 with a step of 20
        for (int hue = 0; hue <= 360; hue += 20) {
            // Saturation and Value set to maximum (1.0) for vibrant colors
            float saturation = 1.0f;
            float value = 1.0f;

            // Convert HSV to RGB color
            int color = hsvToColor(hue, saturation, value);

            // Add the color to the list
            colorList.add(color);
        }
        // Lighter tints: three saturation levels per hue at full value
        for (int hue = 0; hue <= 360; hue += 20) {
            float value = 1.0f;

            // For hue 40 this adds three tints of the same hue, from pale (0.25) to strong (0.75),
            // next to each other in the grid.
            colorList.add(hsvToColor(hue, 0.25f, value));
            colorList.add(hsvToColor(hue, 0.5f, value));
            colorList.add(hsvToColor(hue, 0.75f, value));
        }
        // Darker shades: two value levels per hue at full saturation
        for (int i = 0; i <= 360; i += 20) {
            float saturation = 1.0f;

            colorList.add(hsvToColor(i, saturation, 0.5f));
            colorList.add(hsvToColor(i, saturation, 0.75f));
        }
        // Generate shades of gray (black to white)
        for (int step = 0; step <= 10; step++) {
            // Saturation is set to 0 for grayscale colors
            float saturation = 0.0f;
            // Value varies from 0 (black) to 1 (white)
            float value = step / 10f;

            // Convert HSV to RGB color
            int hue = 0;
            int color = hsvToColor(hue, saturation, value);

            // Add the color to the list
            colorList.add(color);
        }
        return colorList;
    }

    /**
     * The on-screen back button also routes here; leaving this way never calls setResult, so the
     * caller gets RESULT_CANCELED and no extras.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading the color needs the activity's resources, so this can only run here and not in a
        // field initializer.
        colorCode = ContextCompat.getColor(this, colorResIds[0]);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Window flags are set before setContentView so the layout is laid out without the status
        // bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_text);
        edittextForText = findViewById(R.id.edittextForText);
        colorsRecyclerview = findViewById(R.id.colorsRecyclerview);
        fontsRecyclerview = findViewById(R.id.fontsRecyclerview);
        doneClick = findViewById(R.id.done);
        colorsClick = findViewById(R.id.colors);
        fontsClick = findViewById(R.id.fonts);
        backbutton = findViewById(R.id.back);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // One params object is shared by both grids, with a height of half the display height in
        // pixels, e.g. 960 on a 1920-pixel-tall screen.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, metrics.heightPixels / 2);
        colorsRecyclerview.setLayoutParams(layoutParams);
        fontsRecyclerview.setLayoutParams(layoutParams);

        // Nine columns, so the 125 generated swatches fill 14 rows.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 9);
        colorsRecyclerview.setLayoutManager(layoutManager);
        colorsRecyclerview.setAdapter(new ColorsRecyclerview(this, getColorsList()));

        fontsRecyclerview.setLayoutManager(new GridLayoutManager(this, 2));
        fontsRecyclerview.setAdapter(new FontsAdapter(this, fonts));
        backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        doneClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Only a truly empty field is refused; text of just spaces is not empty and is
                    // returned as typed.
                    if (edittextForText.getText().toString().isEmpty()) {
                        Toast.makeText(TextActivity.this, "Please enter text", Toast.LENGTH_SHORT).show();
                    } else {
                        // colorCode holds a resolved color int, not a resource ID, and fontName
                        // holds an asset file name, not a Typeface.
                        Intent intent = new Intent();
                        intent.putExtra("TYPEFACE_NAME", fontName);
                        intent.putExtra("COLOR_CODE", colorCode);
                        intent.putExtra("TEXT", edittextForText.getText().toString());
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        colorsClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the fonts grid first means opening colors never leaves both grids on
                // screen.
                if (fontsRecyclerview.getVisibility() == View.VISIBLE) {
                    fontsRecyclerview.setVisibility(View.GONE);
                }
                // Only GONE counts as hidden here, so a grid the layout starts as INVISIBLE would
                // be switched to GONE on its first tap.
                if (colorsRecyclerview.getVisibility() == View.GONE) {
                    colorsRecyclerview.setVisibility(View.VISIBLE);
                } else {
                    colorsRecyclerview.setVisibility(View.GONE);
                }
            }
        });
        fontsClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the colors toggle, mirrored: the colors grid is closed before the fonts
                // grid is toggled.
                if (colorsRecyclerview.getVisibility() == View.VISIBLE) {
                    colorsRecyclerview.setVisibility(View.GONE);
                }
                if (fontsRecyclerview.getVisibility() == View.VISIBLE) {
                    fontsRecyclerview.setVisibility(View.GONE);
                } else {
                    fontsRecyclerview.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Shows each font name in its own typeface and, on tap, applies that typeface to the input
     * field and records its file name in the activity.
     */
    private class FontsAdapter extends RecyclerView.Adapter<FontsAdapter.Viewholder> {
        private final String[] fonts;
        private final Context context;


        public FontsAdapter(Context context, String[] fonts) {
            this.context = context;
            this.fonts = fonts;
        }

        @Override
        public int getItemCount() {
            return fonts.length;
        }

        @Override
        public void onBindViewHolder(@NonNull Viewholder holder, int position) {
            // The typeface is loaded from assets again on every bind, including when a recycled
            // row scrolls back into view.
            Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/" + fonts[position]);
            holder.fontLabel.setTypeface(tf);
            // The listener captures this bind's position and typeface; since the fonts array never
            // changes, the captured position stays valid.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    edittextForText.setTypeface(tf);
                    // The file name, not the Typeface, is what Done sends back.
                    fontName = fonts[position];
                }
            });
        }

        @Override
        @NonNull
        public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.fonts_adapter_item, parent, false);
            return new Viewholder(view);
        }

        /**
         * Caches the label view so binding does not look it up again.
         */
        public class Viewholder extends RecyclerView.ViewHolder {
            TextView fontLabel;

            public Viewholder(@NonNull View itemView) {
                super(itemView);
                fontLabel = itemView.findViewById(R.id.fontsItemTextv);
            }
        }
    }

    /**
     * Shows the generated color ints as swatches and, on tap, makes the tapped color both the
     * input's text color and the color Done returns.
     */
    private class ColorsRecyclerview extends RecyclerView.Adapter<ColorsRecyclerview.Viewholder> {
        private final ArrayList<Integer> colorCodes;
        private final Context context;

        public ColorsRecyclerview(Context context, ArrayList<Integer> colorCodes) {
            this.context = context;
            this.colorCodes = colorCodes;
        }

        @Override
        public int getItemCount() {
            return colorCodes.size();
        }

        @Override
        public void onBindViewHolder(@NonNull Viewholder holder, int position) {
            // Each swatch is just its background color; nothing else is drawn in the row.
            holder.colorSwatch.setBackgroundColor(colorCodes.get(position));
            System.out.println("CCCCCCCCCCCCCCCC   " + colorCodes.get(position));

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same int drives both the stored result and the live preview, so what the
                    // user sees matches what Done returns.
                    colorCode = colorCodes.get(position);
                    edittextForText.setTextColor(colorCodes.get(position));
                }
            });
        }

        @Override
        @NonNull
        public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.textcolor_adapter_item, parent, false);
            return new Viewholder(view);
        }

        /**
         * Holds the swatch image view for the row.
         */
        public class Viewholder extends RecyclerView.ViewHolder {
            ImageView colorSwatch;

            public Viewholder(@NonNull View itemView) {
                super(itemView);
                colorSwatch = itemView.findViewById(R.id.color_item_imgv);
            }
        }
    }
}
