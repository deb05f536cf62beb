/*
 * Builds the editing screen for a cropped image. onCreate reads the bitmap in
 * HandCropActivity.resultBitmap and renders it with one of the twelve mirrorEffectF collage
 * routines. Each routine paints scaled, shifted or faded copies of the source onto a larger ARGB
 * canvas, and the result is scaled to the screen in an ImageView that the user can drag, pinch and
 * rotate. Picking an effect, flipping, or returning from the eraser starts an AsyncTask that
 * rebuilds the collage from bitmapForApplyingMirrorEffects at position
 * mirrorEffectClickedPosiiton. Stickers, text, backgrounds and gallery pictures come back through
 * onActivityResult. Saving draws layoutForSaving into a JPEG and then opens the share screen.
 */
package com.bramerel.mirroreffects;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bramerel.mirroreffects.HandCropWithMagnifier.HandCropActivity;
import com.bramerel.mirroreffects.stickerview.BitmapStickerIcon;
import com.bramerel.mirroreffects.stickerview.DeleteIconEvent;
import com.bramerel.mirroreffects.stickerview.DrawableSticker;
import com.bramerel.mirroreffects.stickerview.FlipHorizontallyEvent;
import com.bramerel.mirroreffects.stickerview.HelloIconEvent;
import com.bramerel.mirroreffects.stickerview.StickerView;
import com.bramerel.mirroreffects.stickerview.TextSticker;
import com.bramerel.mirroreffects.stickerview.ZoomIconEvent;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

/**
 * The activity is also the touch listener, but onCreate attaches it only to imageVForMirrorImage.
 * The fields below carry gesture state from one MotionEvent to the next.
 */
public class EffectsActivity extends AppCompatActivity implements View.OnTouchListener {

    /**
     * matrix is the image matrix that the current gesture edits. savedMatrix is its snapshot from
     * when the gesture (or its zoom phase) began. Each move is applied to the snapshot, so the
     * moves do not stack on one another.
     */
    private Matrix matrix =new Matrix();
    private Matrix savedMatrix=new Matrix();

    /**
     * DRAG is set when the first finger goes down. ZOOM is set when a second finger lands more
     * than 10 px from the first. NONE is set when any finger lifts, so a new gesture must begin
     * with a fresh down event.
     */
    private static final int NONE = 0, DRAG =1, ZOOM=2;
    private int mode = NONE;

    /**
     * start is where the first finger went down; a drag moves the image by the offset from it. mid
     * is the midpoint between the first two fingers and is the pivot for zooming.
     */
    private PointF start = new PointF();
    private PointF mid = new PointF();
    /**
     * Finger spacing at the moment the second finger landed. Dividing the current spacing by it
     * gives the zoom factor, for example 300 / 200 = 1.5.
     */
    private float oldDist = 0.5f;
    /**
     * startRotation is the angle between the first two fingers when the second one landed. newRot
     * is that angle during a move, and only their difference is applied.
     */
    private float startRotation = 0.0f, newRot = 0.0f;

    /**
     * Holds a non-null value only from a secondary pointer down until the next lift. The
     * three-finger rotation checks it before it turns the image.
     */
    private float[] lastEvent = null;

    /**
     * Drawn into a bitmap when the user saves, so the saved file holds exactly what this view and
     * its children show on screen.
     */
    private RelativeLayout layoutForSaving;

    /**
     * Screen size in pixels, read in onCreate. scaleBitmap uses it, so it must be set before any
     * collage is displayed.
     */
    private DisplayMetrics metrics;

    private RecyclerView mirrorEffectsRecyclerview,backgroundsRecyclerview;
    private ImageView imageVForMirrorImage,backgroundImgv, zoomInfoImage;
    private LinearLayout saveClick,stickersClick,bgsClick,textClick,mirrorClick,eraserClick,flipClick;
    private StickerView stickerview;

    /**
     * The untransformed source for every effect. Flip and eraser replace it and then rebuild the
     * current effect, so their changes build up on the source and not on the displayed collage.
     */
    private Bitmap bitmapForApplyingMirrorEffects;
    private SharedPreferences prefs;

    private String TAG= "DDDDDD";

    /**
     * Request codes that onActivityResult uses to tell results apart. Each value must differ from
     * the others.
     */
    private static final int SELECT_PICTURE = 255;
    private static final int STICKER_RESULT = 123;
    private static final int TEXT_REQUEST=244;
    private static final int REQUEST_FOR_ERASER=2222;

    /**
     * Filled only by me13, which adds four references to its input each time it runs and reads
     * entries 0 to 3.
     */
    private ArrayList<Bitmap> bblist= new ArrayList<>();

    /**
     * Index 0 is a picker icon that BackgroundsAdapter turns into a gallery pick. For that reason
     * onCreate starts on index 1, the first real background.
     */
    private Integer[] backgrounds={R.drawable.ic_baseline_photo_24px ,R.drawable.bgg11,R.drawable.bgg23,R.drawable.bgg24,R.drawable.bgg26,R.drawable.bgg27,R.drawable.bgg1,
        R.drawable.bgg2,R.drawable.bgg3,R.drawable.bgg4,R.drawable.bgg5,R.drawable.bgg6,R.drawable.bgg7,R.drawable.bgg8,R.drawable.bgg9,
        R.drawable.bgg10,R.drawable.bgg12,R.drawable.bgg13,R.drawable.bgg25, R.drawable.bgg14,R.drawable.bgg15,R.drawable.bgg16,R.drawable.bgg17,
        R.drawable.bgg18,R.drawable.bgg19,R.drawable.bgg20,R.drawable.bgg21,R.drawable.bgg22};
    /**
     * Twelve effect thumbnails. Positions 0 to 11 map one to one to the switch cases in
     * applyingMirrorEffectsAsynctask, which call mirrorEffectF1 through mirrorEffectF12 in order.
     */
    private Integer[]effectsNumbers={R.drawable.me1, R.drawable.me2, R.drawable.me3, R.drawable.me4, R.drawable.me5, R.drawable.me6, R.drawable.me7,
            R.drawable.me8, R.drawable.me9, R.drawable.me10, R.drawable.me11,R.drawable.me12};

    /**
     * Filled from effectsNumbers in onCreate, then handed to MirrorEffectsAdapter as its items.
     */
    private ArrayList<Integer>effectsNumbersList= new ArrayList<>();

    /**
     * Position of the last tapped effect. It starts at 0 to match the mirrorEffectF1 render done
     * in onCreate, and flip and eraser reuse it to rebuild the same effect.
     */
    private int mirrorEffectClickedPosiiton=0;

    // Mirror effect 1
    private Bitmap mirrorEffectF1(Bitmap sourceBitmap) {

        // Paints six copies in a cascade on a canvas six source widths wide and 1.85 heights tall.
        // The copies shrink from scale 1.8 to 0.8 while stepping right and down.
        int w = sourceBitmap.getWidth();
        int h = sourceBitmap.getHeight();

        Bitmap mBitmap = Bitmap.createBitmap(w*6, (int) (h*1.85f), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(mBitmap);

        Matrix mMatrix= new Matrix();

        // The first pass only records positions: each x step is half the width of the next,
        // smaller copy. With w=100 and h=200, the scales are 1.8, 1.6, 1.4, 1.2, 1.0, 0.8. The x
        // values are 0, 80, 150, 210, 260, 300, and the y values, in (int)(h/9.5) steps, are 0,
        // 21, 42, 63, 84, 105.
        int[]xarry=new int[6];
        int[]yarry=new int[6];
        float[]scaleArray=new float[6];
        float scalef=1.8f;
        int mx=0, my=0;
        for(int a=0;a<6;a++)
        {
            scaleArray[a]=scalef;
            xarry[a]=mx;
            yarry[a]=my;
            scalef-=0.2f;
            mx=(int)(mx+w*scalef/2f);
            my=(int)(my+h/9.5);
        }
        // The second pass paints index 5 down to 0. The 0.8 copy therefore sits at the back and
        // the 1.8 copy at (0,0) is painted last, on top. Alpha rises 165, 180 … 240, and each copy
        // gets its own Paint so it keeps its own alpha.
        int alpha= 165;
        for(int a=0; a<6; a++)
        {
            Paint mpaint=new Paint();
            mpaint.setAntiAlias(true);
            mpaint.setAlpha(alpha);
            int i= Math.abs(a-5);
            mMatrix.reset();
            mMatrix.setScale(scaleArray[i],scaleArray[i]);
            mMatrix.postTranslate(xarry[i], yarry[i]);
            canvas.drawBitmap(sourceBitmap, mMatrix, mpaint);
            alpha+=15;
        }

        return mBitmap;
    }


    // Mirror effect 10
    private Bitmap mirrorEffectF10(Bitmap source)
    {
        // Paints a V of copies with no alpha: a run that shrinks from scale 1.6 to 1.0 while
        // dropping to the right, then a run that grows again while rising to the right.
        int source_w =source.getWidth();
        int source_h = source.getHeight();

        Bitmap mBitmap = Bitmap.createBitmap((int)(source_w*5.4f), (int)(source_h*1.7f), Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(mBitmap);
        Matrix m= new Matrix();

        int mx=0, my=0, mLastx=0, mLasty=0;  //first x and y of the bitmap positions
        float mScale=1.6f, mLastScale=0; // scale of the first bitmap is 1.6f
        float xyArray[]= new float[4];
        int xyPosArray[]= new int[4];
        int yPosArray[]= new int[4];
        // Fills four slots; the position only advances for i<3, so mx, my and mScale stay on the
        // fourth slot afterwards. With w=100 and h=200 the slots are 1.6@(0,0), 1.4@(75,20),
        // 1.2@(150,40), 1.0@(225,60).
        for(int i=0; i<4; i++)
        {

            xyArray[i]=mScale;
            xyPosArray[i]= mx;
            yPosArray[i]= my;

            if(i<3)
            {
                mScale -= 0.2f;
                mx=mx+(source_w*3/4);
                my=my+(source_h/10);
            }
        }

        // first draw with S

        for(int i=0; i<4;i++)
        {
            m.reset();
            int n=Math.abs(i-3); // make descending array
            m.setScale(xyArray[n],xyArray[n]);

            m.postTranslate(xyPosArray[n],yPosArray[n]);
            if(i>0)
            {
                c.drawBitmap(source,m,null);
            }

        }
        // The rising run starts from the values left in mScale, mx and my, the low point of the V.
        mLastScale=mScale;
        mLastx= mx;
        mLasty=my;

        // then draw with inverse S
        for(int i=0;i<4;i++)
        {
            m.reset();
            m.setScale(mLastScale, mLastScale);
            m.postTranslate(mLastx, mLasty);
            if(i>0)
                c.drawBitmap(source,m,null);
            mLastScale+=0.2f;
            mLastx+=source_w/2;
            mLasty-=source_h/10;
        }



        m.reset();
        m.setScale(1.7f, 1.7f);
        m.postTranslate((mLastx/2)-(source_w/3.8f),0);

        return mBitmap;
    }

    // Mirror effect 11
    private Bitmap mirrorEffectF11(Bitmap source)
    {
        // Paints nine copies that climb left to right on a canvas 7.5 widths by 2 heights.
        int source_w=source.getWidth();
        int source_h=source.getHeight();


        Bitmap mBitmap = Bitmap.createBitmap((int)(source_w*7.5f), source_h*2, Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(mBitmap);
        Matrix m= new Matrix();

        int mx=0, my=source_h;  //first x and y of the bitmap positions
        float mScale=0.9f;

        // The scale grows by 0.05 only after copy 1, so the scales run 0.9, 0.9, 0.95 … 1.25. x
        // steps 3w/4 each copy, and y rises by h/6 only after the first five copies. With w=100
        // and h=600, y runs 600, 500, 400, 300, 200, 100, then stays at 100, and the last copy
        // spans x 600–725 inside 750.
        int i=0;
        for(i=0; i<9;i++)
        {
            m.reset();
            m.setScale(mScale,mScale);

            m.postTranslate(mx,my);
            c.drawBitmap(source,m,null);
            if(i>0)
            mScale +=0.05f;
            mx+=source_w*3/4;
         if(i<5)
                my -= source_h/6;
        }
        return mBitmap;
    }

    // Mirror effect 12
    private Bitmap mirrorEffectF12(Bitmap source)
    {
        // Paints nine copies starting near the right edge (x = 6.5w) and moving left by 3w/4 each
        // time. Each copy grows by 0.1 from 0.8 to 1.6, and for the first five steps each rises by
        // h/5.
        int source_w=source.getWidth();
        int source_h=source.getHeight();


        Bitmap mBitmap = Bitmap.createBitmap((int)(source_w*7.5f), (int)(source_h*2.5f), Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(mBitmap);
        Matrix m= new Matrix();

        // With w=100 and h=500, x runs 650, 575 … 50. y runs 500, 400, 300, 200, 100, 0 and then
        // stays at 0, so the later, larger copies are top-aligned at the left.
        int mx=(int)(source_w*6.5f), my=source_h;  //first x and y of the bitmap positions
        float mScale=0.8f;

        int i=0;
        for(i=0; i<9;i++)
        {
            m.reset();
            m.setScale(mScale,mScale);

            m.postTranslate(mx,my);
            c.drawBitmap(source,m,null);

                mScale +=0.1f;
            mx-=source_w*3/4;
            if(i<5)
                my -= source_h/5;
        }
        return mBitmap;
    }


    // Mirror effect 2
    private Bitmap mirrorEffectF2(Bitmap sourceBitmap) {


        // Paints six copies growing from scale 0.8 to 1.8 on a canvas 5.2 widths by 1.7 heights.
        // Each step moves right by half the width of the next copy and up by h/9.5.
        int source_w = sourceBitmap.getWidth();
        int source_h = sourceBitmap.getHeight();

        Bitmap mBitmap = Bitmap.createBitmap((int) (source_w * 5.2f), (int) (source_h * 1.7f), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(mBitmap);
        Matrix mMatrix = new Matrix();

        // mx and my are ints, so each compound assignment cuts the float sum to an int. With
        // w=100, x runs 0, 50, 110, 180, 260, 350 for scales 0.8 through 1.8.
        int mx = 0, my =  source_h/2;  //first x and y of the bitmap positions
        float scalef = 0.8f;

        // Alpha starts at 135 and rises by 20 per copy to 235. Because larger copies come later,
        // they are both more opaque and on top.
        int alpha = 135;
        for (int a = 0; a < 6; a++) {
            Paint mpaint = new Paint();
            mpaint.setAntiAlias(true);
            mpaint.setAlpha(alpha);
            mMatrix.reset();
            mMatrix.setScale(scalef, scalef);

            mMatrix.postTranslate(mx, my);
            canvas.drawBitmap(sourceBitmap, mMatrix, mpaint);
            scalef += 0.2f;
            mx += source_w*scalef/2f;
            my -= source_h/9.5;
            alpha += 20;
        }




        return mBitmap;
    }



    // Mirror effect 3
    private Bitmap mirrorEffectF3(Bitmap sourceBitmap) {

        // Computes the same shrinking slots as mirrorEffectF1, but with x steps of three quarters
        // of the next copy's width. Every copy is top-aligned, since it is translated with y 0.
        int w = sourceBitmap.getWidth();
        int h = sourceBitmap.getHeight();

        Bitmap mBitmap = Bitmap.createBitmap(w*6, (int) (h*1.85f), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(mBitmap);

        Matrix mMatrix= new Matrix();

        int[]xarry=new int[6];
        int[]yarry=new int[6];
        float[]scaleArray=new float[6];
        float scalef=1.8f;
        int mx=0, my=0;
        for(int a=0;a<6;a++)
        {
            scaleArray[a]=scalef;
            xarry[a]=mx;
            yarry[a]=my;
            scalef-=0.2f;
            mx=(int)(mx+w*scalef*3f/4f);
            my=(int)(my+h/9.5);
        }
        // Paints from index 5 (scale 0.8) down to 0 (scale 1.8), so the largest copy is on top.
        // Alpha rises from 135 to 235.
        int alpha= 135;

        int i= 0;
        for(i=5; i>=0;i--)
        {
            Paint mpaint= new Paint();

            mpaint.setAntiAlias(true);
            mpaint.setAlpha(alpha);
            mMatrix.reset();
            mMatrix.setScale(scaleArray[i], scaleArray[i]);
            mMatrix.postTranslate(xarry[i],0);
            canvas.drawBitmap(sourceBitmap,mMatrix,mpaint);
            alpha +=20;
        }
        return mBitmap;
    }

    // Mirror effect 4
    private Bitmap mirrorEffectF4(Bitmap sourceBitmap)
    {
        // Paints six top-aligned copies on a canvas 4 widths by 1.3 heights. Each copy grows by
        // 0.1 from scale 0.8 and is shifted right by w/2.
        int w= sourceBitmap.getWidth();
        int h= sourceBitmap.getHeight();


        Matrix mMatrix= new Matrix();
        Bitmap mBitmap1 = Bitmap.createBitmap((int)(w*4f),(int)(h*1.3f), Bitmap.Config.ARGB_8888);
        Canvas canvas= new Canvas(mBitmap1);

        // With w=100, x runs 0, 50 … 250. The last copy, at scale 1.3, ends at 380, inside the
        // 400-wide canvas. Alpha rises from 135 to 235, so the front copies are the most opaque.
        int a=6;
        float scalef=0.8f;
        int scaled_wby_4 = 0;
        int alpha=135;
        while(a>0)
        {
            Paint mpaint= new Paint();

            mpaint.setAntiAlias(true);
            mpaint.setAlpha(alpha);
            mMatrix.reset();
            mMatrix.setScale(scalef,scalef);
            mMatrix.postTranslate(scaled_wby_4,0);
            canvas.drawBitmap(sourceBitmap,mMatrix,mpaint);
            scaled_wby_4 += w/2;
            scalef+=0.1;
            a--;
            alpha +=20;
        }
        return mBitmap1;
    }

    // Mirror effect 5
    private Bitmap mirrorEffectF5(Bitmap source)
    {
        // Paints the same V layout as mirrorEffectF10 with faded copies. The falling run draws all
        // four of its slots, and the canvas is 5.55 widths wide.
        int source_w =source.getWidth();
        int source_h = source.getHeight();

        Bitmap mBitmap = Bitmap.createBitmap((int)(source_w*5.55f), (int)(source_h*1.6f), Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(mBitmap);
        Matrix m= new Matrix();

        int mx=0, my=0, mLastx=0, mLasty=0;  //first x and y of the bitmap positions
        float mScale=1.6f, mLastScale=0; // scale of the first bitmap is 1.6f
        float xyArray[]= new float[4];
        int xyPosArray[]= new int[4];
        int yPosArray[]= new int[4];
        for(int i=0; i<4; i++)
        {

            xyArray[i]=mScale;
            xyPosArray[i]= mx;
            yPosArray[i]= my;

            if(i<3)
            {
                mScale -= 0.2f;
                mx=mx+(source_w*3/4);
                my=my+(source_h/10);
            }
        }

        // Falling run: n walks 3 to 0 and paints the 1.0 slot first and the 1.6 slot last. Alpha
        // runs 155, 180, 205, 230.
        int alpha=155;
        for(int i=0; i<4;i++)
        {
            Paint mpaint=new Paint();
            mpaint.setAntiAlias(true);
            mpaint.setAlpha(alpha);
            m.reset();
            int n=Math.abs(i-3); // make descending array
            m.setScale(xyArray[n],xyArray[n]);

            m.postTranslate(xyPosArray[n],yPosArray[n]);

                c.drawBitmap(source,m,mpaint);



            alpha+=25;
        }
        // Alpha resets to 155 for the rising run. Its i=0 slot falls on the 1.0 copy already drawn
        // and is skipped, so the copies that are drawn get alpha 180, 205, 230, matching the
        // falling run.
        alpha=155;
        mLastScale=mScale;
        mLastx= mx;
        mLasty=my;

        // then draw with inverse S
        for(int i=0;i<4;i++)
        {
            Paint mpaint=new Paint();
            mpaint.setAntiAlias(true);
            mpaint.setAlpha(alpha);
            m.reset();
            m.setScale(mLastScale, mLastScale);
            m.postTranslate(mLastx, mLasty);
            if(i>0)
            c.drawBitmap(source,m,mpaint);
            mLastScale+=0.2f;
            mLastx+=source_w/2;
            mLasty-=source_h/10;
            alpha+=25;
        }

        return mBitmap;
    }

    // Mirror effect 6
    private Bitmap mirrorEffectF6(Bitmap sourceBitmap) {

        // Paints three copies stepping right and down on a canvas 6.4 widths by 1.3 heights. The
        // copies shrink from scale 1.3 by 0.2 each.
        int source_w = sourceBitmap.getWidth();
        int source_h = sourceBitmap.getHeight();

        float scalef=1.3f;

        Bitmap mBitmap = Bitmap.createBitmap((int) (source_w*6.4f), (int) (source_h*1.3f), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(mBitmap);

        Matrix mMatrix= new Matrix();
        int mx=0, my=0;

        // The x step is 2.2 times the width of the next copy, which leaves gaps between copies.
        // With w=100, x runs 0, 242, 440 for scales 1.3, 1.1, 0.9, and y grows by h/7 each step.
        int i= 0;
        for(i=0; i<3;i++)
        {
            mMatrix.reset();
            mMatrix.setScale(scalef, scalef);
            mMatrix.postTranslate(mx,my);
            canvas.drawBitmap(sourceBitmap,mMatrix,null);
            scalef -=0.2f;
            mx+=source_w*scalef*2.2f;
            my+=source_h/7;
        }
        return mBitmap;
    }

    // Mirror effect 7
    private Bitmap mirrorEffectF7(Bitmap sourceBitmap) {

        // Paints three copies growing from scale 1.0 to 1.4. They start a little below the top, at
        // h/3.2, and step up by h/7.
        int source_w = sourceBitmap.getWidth();
        int source_h = sourceBitmap.getHeight();

        float scalef=1.0f;

        Bitmap mBitmap = Bitmap.createBitmap((int) (source_w*6.7f), (int) (source_h*1.7f), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(mBitmap);

        Matrix mMatrix= new Matrix();
        // The x step is 1.5 times the width of the next copy. With w=100, x runs 0, 180, 390, and
        // the 1.4 copy ends at 530, inside 670.
        int mx=0, my=(int) (source_h/3.2f);

        int i= 0;
        for(i=0; i<3;i++)
        {
            mMatrix.reset();
            mMatrix.setScale(scalef, scalef);
            mMatrix.postTranslate(mx,my);
            canvas.drawBitmap(sourceBitmap,mMatrix,null);
            scalef +=0.2f;
                mx+=source_w*scalef*1.5f;
                my-=source_h/7;
        }
        return mBitmap;
    }

    // Mirror effect 8
    private Bitmap mirrorEffectF8(Bitmap sourceBitmap) {
        // Paints an inverted V of ten full-size copies on a canvas 3.8 widths by 1.9 heights: five
        // step down to the right, then five step back up.
        int source_w = sourceBitmap.getWidth();
        int source_h = sourceBitmap.getHeight();


        Bitmap mBitmap = Bitmap.createBitmap((int) (source_w*3.8f), (int) (source_h*1.9f), Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(mBitmap);

        int mx=0, my= 0;  //first x and y of the bitmap positions
        int alpha=155;

        // The position advances only for i<4, so afterwards mx and my point at the fifth copy, the
        // peak. With w=90 and h=70: x 0, 30, 60, 90, 120 and y 0, 10, 20, 30, 40. Alpha rises 155
        // to 235.
        int i=0;
        for(i=0; i<5;i++)
        {
            Paint mpaint= new Paint();
            mpaint.setAntiAlias(true);
            mpaint.setAlpha(alpha);
            c.drawBitmap(sourceBitmap,mx,my,mpaint);
            if(i<4)
            {
                mx +=source_w/3;
                my+=source_h/7;
                alpha +=20;
            }

        }
        // The rising run's slots start at the peak itself and climb. With the same numbers: x 120,
        // 150, 180, 210, 240 and y 40, 30, 20, 10, 0.
        int[] x= new int[5];
        int[] y=new int[5];
        for(int a=0;a<5;a++)
        {
            x[a]=mx;
            y[a] =my;
            mx +=source_w/3;
            my -=source_h/7;
        }
        // Paints n=4 down to 0, so the copy at the peak is drawn last and covers the end of the
        // falling run. These copies all use alpha 230.
        for(i=0;i<5;i++)
        {
            Paint mpaint= new Paint();
            mpaint.setAntiAlias(true);
            mpaint.setAlpha(230);
            int n=Math.abs(i-4);
            c.drawBitmap(sourceBitmap,x[n],y[n],mpaint);
        }


        return mBitmap;
    }


    // Mirror effect 9
    private Bitmap mirrorEffectF9(Bitmap source)
    {
        // Paints a rising run, then a falling run, on a canvas 6.8 widths by 1.6 heights. Only
        // three copies of each run are drawn.
        int source_w =source.getWidth();
        int source_h = source.getHeight();

        Bitmap mBitmap = Bitmap.createBitmap((int) (source_w*6.8f), (int) (source_h*1.6f), Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(mBitmap);
        Matrix m= new Matrix();

        float mScaleInit=0.8f;
        int mxinit=0, myinit=source_h/2;


        float mLastScale=mScaleInit;
        int mLastx=mxinit, mLasty=myinit;  //first x and y of the bitmap positions

        // Runs four steps but draws only the first three, at scales 0.8, 1.0 and 1.2. The fourth
        // step only advances the state, leaving scale 1.6 and, with w=100, mLastx 260 (x 0, 50,
        // 110, 180, 260).
        for(int i=0; i<4;i++)
        {
            m.reset();
            m.setScale(mLastScale, mLastScale);
            m.postTranslate(mLastx, mLasty);
            if(i<3)
            {
                c.drawBitmap(source,m,null);
            }

            mLastScale+=0.2f;
            mLastx+=source_w*mLastScale/2f;
            mLasty-=source_h/9.5;
        }


        // Falling slots from scale 1.6 down to 0.8. Each x step is three quarters of the next
        // copy's width, and each y step is h/9.5 down. With w=100, x runs about 260, 365, 455,
        // 530, 590.
        float xyArray[]= new float[5];
        int xyPosArray[]= new int[5];
        int yPosArray[]= new int[5];

        float mScale=mLastScale;
        int mx=mLastx, my= mLasty;
        for(int i=0; i<5; i++)
        {

            xyArray[i]=mScale;
            xyPosArray[i]= mx;
            yPosArray[i]= my;
            mScale -= 0.2f;
            mx=mx+(int)((source_w*mScale*3)/4f);
            my=(int)(my+source_h/9.5);

        }

        // n walks 4 to 0 but only i<3 draws, so only the three slots farthest right appear: 0.8,
        // 1.0 and 1.2. The 1.6 and 1.4 slots are not drawn.
        for(int i=0;i<5;i++)
        {
            m.reset();
            int n=Math.abs(i-4); // make descending array
            m.setScale(xyArray[n],xyArray[n]);

            m.postTranslate(xyPosArray[n],yPosArray[n]);
            if(i<3)
                c.drawBitmap(source,m,null);
        }

        return mBitmap;
    }

    /**
     * Rounds the ratio down to a power of two for inSampleSize. For example, 3.7 floors to 3 and
     * gives 2, and 8 gives 8. Anything below 1 floors to 0, highestOneBit returns 0, and the
     * method returns 1.
     */
    private static int getPowerOfTwoForSampleRatio(double ratio) {
        int k = Integer.highestOneBit((int) Math.floor(ratio));
        if (k == 0)
            return 1;
        else
            return k;
    }

    /**
     * Reads pointers 0 and 1, so the event must contain at least two pointers. onTouch only calls
     * this after ACTION_POINTER_DOWN.
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Returns the angle in degrees of the vector from pointer 1 to pointer 0, in the range −180 to
     * 180. onTouch only ever uses the difference between two readings.
     */
    private float rotation(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    /**
     * Fits the bitmap to the screen and keeps its aspect ratio: a wide image fills the screen
     * width, and a tall image fills the screen height. A square bitmap takes the full screen width
     * and height. Example: 600×370 on a 1080×1920 screen becomes 1080×666.
     */
    private Bitmap scaleBitmap(Bitmap bitmap) {
        int originalWidth = bitmap.getWidth();
        int originalHeight = bitmap.getHeight();
        int scaledWidth = metrics.widthPixels;
        int scaledHeight = metrics.heightPixels;
        if (originalWidth > originalHeight){
            scaledWidth = metrics.widthPixels;
            scaledHeight = (int) (originalHeight / ((float)originalWidth/metrics.widthPixels));
        }else if (originalHeight > originalWidth){
            scaledWidth = (int) (originalWidth / ((float)originalHeight/metrics.heightPixels));
            scaledHeight = metrics.heightPixels;
        }
        return Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
    } // scaleBitmap() ends here

    /**
     * Installs the delete, zoom and flip handles on stickerview and passes each icon's integer
     * argument unchanged. Runs once from onCreate, before any sticker is added.
     */
    private void settingStickerIcons() {
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp),0);
        deleteIcon.setIconEvent(new DeleteIconEvent());

        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp),3);
        zoomIcon.setIconEvent(new ZoomIconEvent());

        BitmapStickerIcon flipIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_flip_white_18dp),1);
        flipIcon.setIconEvent(new FlipHorizontallyEvent());

        Bitmap b1 = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
        BitmapDrawable d1 = new BitmapDrawable(b1);
        BitmapStickerIcon sticker = new BitmapStickerIcon(d1, 2);
        sticker.setIconEvent(new HelloIconEvent());

        // Only the icons in this list are handed to stickerview. The save button later sets it to
        // locked before the layout is captured.
        stickerview.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon));
        stickerview.setLocked(false);
        stickerview.setConstrained(true);
    }

    /** Determine the space between the first two fingers */
    private float spacing(MotionEvent event) {
        // Plain Euclidean distance. onTouch compares it with 10 px, so fingers that close together
        // never start or update a zoom, which keeps the ratio away from a near-zero divisor.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float)Math.sqrt(x * x + y * y);
    }

    /**
     * Mirrors the image left to right with a −1 x scale. createBitmap maps the result back into
     * the source bounds, so the width and height do not change. Flipping twice restores the
     * original.
     */
    public Bitmap flipBitmap(Bitmap source)
    {
        Matrix m = new Matrix();
        m.preScale(-1, 1);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), m, true);
    }


    /**
     * Decodes a gallery image for use as a background, in two passes over the stream. The first
     * pass reads only the bounds, and the second decodes a downsampled bitmap. The stream is
     * opened again for the second pass because the first pass has already used it up.
     */
    public Bitmap getThumbnail(Uri uri) throws IOException {
        InputStream input = this.getContentResolver().openInputStream(uri);
        Bitmap bitmap;

        BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
        onlyBoundsOptions.inJustDecodeBounds = true;
        onlyBoundsOptions.inDither = true;//optional
        onlyBoundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;//optional
        BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
        input.close();
        // When the bounds cannot be decoded, the size fields stay at −1 and the method returns
        // null without attempting a full decode.
        if ((onlyBoundsOptions.outWidth == -1) || (onlyBoundsOptions.outHeight == -1)) {
        return null;
            }


        int originalSize = (onlyBoundsOptions.outHeight > onlyBoundsOptions.outWidth) ? onlyBoundsOptions.outHeight : onlyBoundsOptions.outWidth;

        // Integer division by 500 on the longer side. For example, 1800 gives 3 and a sample size
        // of 2, and 4000 gives 8; any side of 999 or less ends up with sample size 1.
        double ratio = (originalSize > 500) ? (originalSize / 500) : 1.0;

        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inSampleSize = getPowerOfTwoForSampleRatio(ratio);
        bitmapOptions.inDither = true; //optional
        bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        input = this.getContentResolver().openInputStream(uri);
        bitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
        input.close();

       int bmHeight= bitmap.getHeight();
       int bmWidth= bitmap.getWidth();

        // Only landscape images are accepted. A square or tall image shows the bg_alert toast and
        // returns null, and onActivityResult then leaves the background unchanged.
        if(bmHeight<bmWidth)
        {
            return bitmap;
        }
        else {
            Toast toast = Toast.makeText(this,getString(R.string.bg_alert),Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER,0,0);
            toast.show();
            return null;

             }
    }

    // Mirror effect 1
    public Bitmap me1(Bitmap temp)

    {
        // Paints four copies rising from scale 0.8 to 1.4, starting at mid height. From the last
        // step's state (scale 1.6), it then paints five copies falling from 1.6 to 0.8.
        int temp_w=temp.getWidth();
        int temp_h=temp.getHeight();

        Matrix m= new Matrix();
        Bitmap merged=Bitmap.createBitmap((int) (temp_w*6.8f), (int) (temp_h*1.6f),Bitmap.Config.ARGB_8888);
        Canvas c= new Canvas(merged);

        int mx=0,my=temp_h/2;  //first x and y of the bitmap positions
        float mScaleInit=0.8f;

        float mLastScale=mScaleInit;
        // Each step moves right by half the width of the next copy and up by h/9.5. mLastx is an
        // int, so each sum is truncated.
        int mLastx=mx, mLasty=my;

        for(int i=0; i<4;i++)
        {
            m.reset();
            m.setScale(mLastScale, mLastScale);
            m.postTranslate(mLastx, mLasty);
            c.drawBitmap(temp,m,null);
            mLastScale+=0.2f;
            mLastx+=temp_w*mLastScale/2;
            mLasty-=temp_h/9.5;
        }


        float xyArray[]= new float[5];
        int xyPosArray[]= new int[5];
        int yPosArray[]= new int[5];

        float mScale=mLastScale;
        int mx2=mLastx, my2= mLasty;
        // Records the falling slots. Each x step is three quarters of the next copy's width, and
        // each y step is h/9.5 down.
        for(int i=0; i<5; i++)
        {

            xyArray[i]=mScale;
            xyPosArray[i]= mx2;
            yPosArray[i]= my2;
            mScale -= 0.2f;
            mx2=mx2+(int)((temp_w*mScale*3)/4f);
            my2=(int)(my2+temp_h/9.5);

        }


        // Paints the farthest, smallest slot first so the 1.6 copy at the peak ends up on top of
        // both runs.
        for(int i=0;i<5;i++)
        {
            m.reset();
            int n=Math.abs(i-4); // make descending array
            m.setScale(xyArray[n],xyArray[n]);

            m.postTranslate(xyPosArray[n],yPosArray[n]);
            c.drawBitmap(temp,m,null);
        }

        return merged;

    }

    // Mirror effect 10
    public Bitmap me10(Bitmap temp)

    {
        // Paints five top-aligned copies on a canvas 3 widths by 1.3 heights. Each is shifted w/2
        // right and shrinks from scale 1.3 to 0.9, so each smaller copy lies over part of the
        // larger one before it.
        int temp_w=temp.getWidth();
        int temp_h=temp.getHeight();

        Matrix m= new Matrix();
        Bitmap merged=Bitmap.createBitmap(3*temp_w, (int) (temp_h*1.3f),Bitmap.Config.ARGB_8888);
        Canvas c= new Canvas(merged);
        float mscale=1.3f;
        int mx=0;

        for(int i=0; i<5; i++)
        {
            m.reset();
            m.setScale(mscale, mscale);
            m.postTranslate(mx, 0);
            c.drawBitmap(temp,m, null);
            mx += temp_w/2;
            mscale -=0.1;
        }

        return merged;
    }

    //Mirror Effect 11
    public Bitmap me11(Bitmap temp)
    {
        // Mirror of me10: five top-aligned copies step w/2 right while growing from 0.8 to 1.2, so
        // the later, larger copies cover the earlier ones.
        int temp_w=temp.getWidth();
        int temp_h=temp.getHeight();

        Bitmap mBitmap= Bitmap.createBitmap((int)(3.1f*temp_w), (int) (1.3*temp_h),Bitmap.Config.ARGB_8888);
        Matrix m=new Matrix();
        Canvas c= new Canvas(mBitmap);

        float mscale=0.8f;
        int mx=0;


        for(int i=0;i<5;i++)
        {
            m.reset();

            m.setScale(mscale, mscale);
            m.postTranslate(mx,0);
            c.drawBitmap(temp,m,null);
            mscale+=0.1;
            mx+=temp_w/2;

        }
        return mBitmap;

    }


    //Mirror Effect 12

       public  Bitmap me12 (Bitmap temp)
    {
        // Prints the current time and milliseconds to standard output each time it is called. The
        // println has no effect on the image.
        System.out.println(" " + new Date() + " mi " + System.currentTimeMillis() % 1000L);

        // Lays out eight copies around a central w-by-w square on a square canvas 2.8h on each
        // side. Each copy is rotated about the origin first and then translated into place.
        int w= temp.getWidth();
        int h=temp.getHeight();
        Bitmap merged= Bitmap.createBitmap((int)(2.8f*h), (int)(2.8f*h),Bitmap.Config.ARGB_8888);
        Canvas c= new Canvas(merged);
        Matrix m=new Matrix();

        m.preRotate(0);
        // First draws four copies at 45-degree diagonals (225, 135, 45, 315). The right-angle
        // copies drawn in the next loop are painted over them.
        for(int i=0; i<4; i++)
        {
            if(i==0)
            {
                m.reset();
                m.setRotate(225);
                m.postTranslate(h+w+10,w/2+h+10);
            }
            else if(i==1)
            {
                m.reset();
                m.setRotate( 135);
                m.postTranslate(h+10+w/2,h-10);
            }
            else if(i==2)
            {
                m.reset();
                m.setRotate(45);
                m.postTranslate(h-10,h+10+w/2-10);
            }
            else if(i==3)
            {
                m.reset();
                m.setRotate(315);
                m.postTranslate(w/2+h-10,w+h+10);
            }
            c.drawBitmap(temp,m,null);
        }
        // The right-angle copies form a cross around the square from (h,h) to (h+w,h+w). For
        // example, 180 flips the bitmap into x −w..0 and y −h..0, and the translation moves it to
        // x h..h+w, y 0..h, directly above the square. The 90 copy lands at x 0..h, y h..h+w, the
        // 270 copy at x h+w..2h+w, and the 0 copy below the square.
        for(int i=0;i<4; i++)
        {
            if(i==0)
            {
                m.reset();
                m.setRotate(180);
                m.postTranslate(h+w,h);
            }
            else if(i==1)
            {
                m.reset();
                m.setRotate(90);
                m.postTranslate(h,h);
            }
            else if(i==2)
            {
                m.reset();
                m.setRotate(270);
                m.postTranslate(h+w,h+w);
            }
            else
            {
                m.reset();
                m.setRotate(0);
                m.postTranslate(h,w+h);
            }
            c.drawBitmap(temp,m,null);
        }


        return merged;
    }



    //Mirror Effect 13
    public Bitmap me13(Bitmap temp)
    {
        // The local names are swapped: h is the canvas width (5.7 source widths) and w is its
        // height (2.6 source heights).
        int h = (int) (5.7f * temp.getWidth());
        int w = (int) (2.6f * temp.getHeight());

        // Draws three staggered rows from bblist entries 0 to 3, all at natural size. Each step
        // moves 1.5 widths, which leaves a half-width gap between neighbouring copies.
        for(int i = 0; i <4; i++){
            bblist.add(temp);
        }
        Paint p = new Paint();
        Bitmap mergedDown= Bitmap.createBitmap(h, w, Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(mergedDown);
        int posx=0,posy=0;
        int tc = bblist.get(0).getWidth();

        for(int i = 0; i < 4; i++){
            c.drawBitmap(bblist.get(i), posx, posy, p);
            posx += tc / 2 + tc;
        }

        // The middle row of three starts five sixths of a width in and three quarters of a height
        // down, so it covers the gaps between the rows above and below.
        posx = temp.getWidth()*5/6;
        posy =temp.getHeight()*3/4;

        for(int i = 0; i < 3; i++){
            c.drawBitmap(bblist.get(i), posx, posy, p);
            posx += tc / 2 + tc;
        }

        // The bottom row repeats the top row 1.5 heights lower. Its last copy ends at 5.5 widths,
        // inside the 5.7-width canvas.
        posx=0;
        posy = (int) (temp.getHeight()*1.5f);

        for(int i = 0; i < 4; i++){
            c.drawBitmap(bblist.get(i), posx, posy, p);
            posx += tc / 2 + tc;
        }

        return mergedDown;
    }

    //Mirror Effect 14
    public Bitmap me14(Bitmap temp)
    {
        // Paints a hump of eight copies on a canvas 4 widths by 1.3 heights, all top-aligned. Four
        // copies grow from 0.8 to 1.1, then four shrink back to 0.8, each step being w/2 to the
        // right.
        int temp_w=temp.getWidth();
        int temp_h=temp.getHeight();

        Matrix m= new Matrix();
        Bitmap merged=Bitmap.createBitmap((int) (temp_w*4.0f), (int) (temp_h*1.3),Bitmap.Config.ARGB_8888);
        Canvas c= new Canvas(merged);

        int mx=0,my=0;  //first x and y of the bitmap positions
        float mScaleInit=0.8f;

        float mLastScale=mScaleInit;
        int mLastx=mx, mLasty=my;

        // The state advances only for i<3, so after the loop mLastScale is 1.1 and mLastx is 3w/2,
        // the position of the last grown copy.
        for(int i=0; i<4;i++)
        {
            m.reset();
            m.setScale(mLastScale, mLastScale);
            m.postTranslate(mLastx, mLasty);
            c.drawBitmap(temp,m,null);
            if(i<3)
            {
                mLastScale+=0.1;
                mLastx+=temp_w/2;
            }
        }


        float xyArray[]= new float[4];
        int xyPosArray[]= new int[4];
        int yPosArray[]= new int[4];

        float mScale=mLastScale;
        int mx2=mLastx, my2= mLasty;
        // Falling slots start at the same peak position and scale, then step w/2 right while
        // shrinking by 0.1. With w=100, the last slot is at 300 and ends at 380, inside 400.
        for(int i=0; i<4; i++)
        {

            xyArray[i]=mScale;
            xyPosArray[i]= mx2;
            yPosArray[i]= my2;
            mScale -= 0.1;
            mx2=mx2+temp_w/2;

        }


        // Painting from the smallest slot to the peak puts the peak copy on top of both runs.
        for(int i=0;i<4;i++)
        {
            m.reset();
            int n=Math.abs(i-3); // make descending array
            m.setScale(xyArray[n],xyArray[n]);

            m.postTranslate(xyPosArray[n],yPosArray[n]);
            c.drawBitmap(temp,m,null);
        }

        return merged;
    }

    //Mirror Effect 15
    public Bitmap me15(Bitmap source)
    {
        // Tiles three unscaled copies side by side with no overlap. The canvas is exactly three
        // widths by one height.
        int source_w=source.getWidth();
        int source_h=source.getHeight();
        Matrix m=new Matrix();
        Bitmap output=Bitmap.createBitmap(source_w*3, source_h, Bitmap.Config.ARGB_8888);
        Canvas c= new Canvas(output);
        int mx=0;
        for(int i=0; i<3;i++)
        {

            m.reset();
            m.setTranslate(mx, 0);
            c.drawBitmap(source,m,null);
            mx+=source_w;
        }
        return output;
    }

    //Mirror Effect 16
    public Bitmap me16(Bitmap source)
    {

        // Paints a full-size copy at (0,0), a 0.8 copy one width to the right and h/10 down, then
        // a full-size copy whose x is pulled back by h/8 from the second width mark.
        int source_w = source.getWidth();
        int source_h =source.getHeight();

        Bitmap mBitmap = Bitmap.createBitmap(source_w*3, source_h, Bitmap.Config.ARGB_8888);
        float scalef=1.0f;
        Canvas c = new Canvas(mBitmap);  // It will draw on mBitmap
        Matrix m=new Matrix();
        int mx=0, my=0;
        // my is set to h/10 after the first copy, so only the second copy is shifted down. scalef
        // drops to 0.8 for the second copy.
        for(int i=0;i<2;i++)
        {
            if(i<2)
            {
                m.reset();
                m.setScale(scalef, scalef);
                m.postTranslate(mx, my);
                c.drawBitmap(source, m, null);

            }
            mx+=source_w;
            scalef-=0.2f;
            my=source_h/10;
        }

        // After the loop mx is 2w, so this copy starts at 2w − h/8 and covers part of the 0.8
        // copy.
        m.reset();
        m.setScale(1f, 1f);
        m.postTranslate(mx-(source_h/8), 0);
        c.drawBitmap(source, m, null);
        return mBitmap;
    }

    //Mirror Effect 17
    public  Bitmap me17(Bitmap source)
    {
       // Places five unscaled copies like the five on a die. Top corners are at (0,0) and (3w,0),
       // the centre is at (1.5w, 0.75h), and bottom corners are at (0,1.5h) and (3w,1.5h). The
       // canvas is 4w by 2.6h, so each copy fits.
       int source_w=source.getWidth();
       int source_h=source.getHeight();

        Bitmap mbitmap=Bitmap.createBitmap(source_w*4, (int) (source_h*2.6f), Bitmap.Config.ARGB_8888);
        Canvas c= new Canvas(mbitmap);
        Matrix m=new Matrix();

        m.postTranslate(0,0);
        c.drawBitmap(source, m, null);

        m.reset();
        m.postTranslate(source_w*3,0);
        c.drawBitmap(source, m, null);


        m.reset();
        m.postTranslate(source_w*1.5f, 3*source_h/4);
        c.drawBitmap(source,m,null);

        m.reset();
        m.postTranslate(0, source_h*1.5f);
        c.drawBitmap(source, m,null);

        m.reset();
        m.postTranslate(source_w*3, source_h*1.5f);
        c.drawBitmap(source,m,null);
        return mbitmap;
    }


    //Mirror Effect 18
    public  Bitmap me18(Bitmap source)
    {
        // Steps three copies down and to the right, one width and one third of a height per step,
        // on a canvas 3w by 1.7h.
        int source_w=source.getWidth();
        int source_h=source.getHeight();
        Bitmap mbitmap= Bitmap.createBitmap(source_w*3, (int) (source_h*1.7f), Bitmap.Config.ARGB_8888);
        Canvas c= new Canvas(mbitmap);
        Matrix m=new Matrix();
        int mx=0, my=0;
        float mSc=1f;

        for(int i=0;i<3;i++)
        {
            m.reset();
            m.setScale(mSc,mSc);
            m.setTranslate(mx,my);
            c.drawBitmap(source,m,null);
             mSc-=0.3f;
            mx+=source_w;
            my+= (source_h/3);
        }
        return mbitmap;
    }

    //Mirror Effect 19
    public Bitmap me19 (Bitmap temp)
    {
        // Paints three copies shrinking from 1.3 to 0.9, each moving right by three quarters of
        // the next copy's width and down by h/10. With w=100, x runs 0, 82, 149.
        int w= temp.getWidth();
        int h= temp.getHeight();
        
        Bitmap mBitmap= Bitmap.createBitmap((int) (w*2.4f), (int) (h*1.3f),Bitmap.Config.ARGB_8888);

        Canvas c= new Canvas(mBitmap);

        Matrix m= new Matrix();

        float mscale=1.3f;
        int mx=0, my=0;

        for(int i=0; i<3;i++)
        {
            m.reset();
            m.setScale(mscale, mscale);
            m.postTranslate(mx, my);
            c.drawBitmap(temp, m, null);
            mscale -=0.2f;
            mx+=w*mscale*3/4;
            my+=h/10;
        }
        return mBitmap;
    }

    //Mirror Effect 2
    public Bitmap me2(Bitmap temp)
    {
        // Paints the same inverted V as mirrorEffectF8, without alpha and with h/5 vertical steps.
        // With h=100, the peak is 80 down, which fits the 1.9-height canvas.
        int temp_w=temp.getWidth();
        int temp_h=temp.getHeight();

        Bitmap merged=Bitmap.createBitmap((int) (temp_w*3.8f), (int) (temp_h*1.9f),Bitmap.Config.ARGB_8888);
        Canvas c= new Canvas(merged);

        int mx=0, my=0;
        for(int i=0; i<5; i++)
        {
            c.drawBitmap(temp,mx,my,null);
            if(i<4)
            {
                mx+=temp_w/3;
                my+=temp_h/5;
            }
        }

        int[] x= new int[5];
        int[] y= new int[5];
        // The rising run's first slot repeats the peak position. Drawing from n=4 back to 0 puts
        // that peak copy last, on top.
        for(int i=0; i<5; i++)
        {
            x[i]=mx;
            y[i]=my;
            mx+=temp_w/3;
            my-=temp_h/5;
        }

        for(int i=0; i<5; i++)
        {
            int n=4-i; // descending order
            c.drawBitmap(temp,x[n],y[n],null);
        }
        return merged;
    }

    //Mirror Effect 20
    public Bitmap me20 (Bitmap temp)
    {

       // Paints five unscaled copies, each shifted by three quarters of a width. The last starts
       // at 3w and ends exactly at the 4w canvas edge.
       Bitmap mbitmap=Bitmap.createBitmap(temp.getWidth()*4, temp.getHeight(),Bitmap.Config.ARGB_8888);
        Canvas c= new Canvas(mbitmap);
          int mx=0;
        for(int i=0; i<5;i++)
        {
            c.drawBitmap(temp,mx,0,null);
            mx+=temp.getWidth()*3/4;
        }



        return mbitmap;


    }

    //Mirror Effect 21
    public Bitmap me21 (Bitmap temp)
    {
        // Places five copies that grow from scale 0.8 to 1.2 edge to edge. Each x step equals the
        // width of the copy just drawn, so there is no overlap. The widths total
        // 0.8+0.9+1.0+1.1+1.2 = 5.0w, inside 5.1w.
        int w= temp.getWidth();
        int h= temp.getHeight();

        Bitmap mBitmap= Bitmap.createBitmap((int)(w*5.1), (int) (h*1.3),Bitmap.Config.ARGB_8888);

        Canvas c= new Canvas(mBitmap);

        Matrix m= new Matrix();

        float mscale=0.8f;
        int mx=0, my=0;

        for(int i=0; i<5;i++)
        {
            m.reset();
            m.setScale(mscale, mscale);
            m.postTranslate(mx, my);
            c.drawBitmap(temp, m, null);
            mx+=w*mscale;
            mscale +=0.1;
        }
        return mBitmap;


    }

    //Mirror Effect 3
    public Bitmap me3(Bitmap source)
    {
        // Builds the same V layout as mirrorEffectF10, but the falling run also draws its 1.0 slot
        // at the low point, on a canvas 5.55 widths wide.
        int source_w=source.getWidth();
        int source_h=source.getHeight();

        Bitmap mBitmap = Bitmap.createBitmap((int)(source_w*5.55f), (int)(source_h*1.6f), Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(mBitmap);
        Matrix m= new Matrix();

        int mx=0, my=0;  //first x and y of the bitmap positions
        float mScale=1.6f;
        float xyArray[]= new float[4];
        int xyPosArray[]= new int[4];
        int yPosArray[]= new int[4];
        for(int i=0; i<4; i++)
        {
            xyArray[i]=mScale;
            xyPosArray[i]= mx;
            yPosArray[i]= my;

            if(i<3)
            {
                mScale -= 0.2f;
                mx+=source_w*3/4;
                my+=source_h/10;
            }
        }

        // first draw with S
        for(int i=0; i<4;i++)
        {
            m.reset();
            int n=3-i; // descending order
            m.setScale(xyArray[n],xyArray[n]);
            m.postTranslate(xyPosArray[n],yPosArray[n]);
            c.drawBitmap(source,m,null);
        }

        // then draw with inverse S
        for(int i=0;i<4;i++)
        {
            m.reset();
            m.setScale(mScale, mScale);
            m.postTranslate(mx, my);
            if(i>0)
                c.drawBitmap(source,m,null);
            mScale+=0.2f;
            mx+=source_w/2;
            my-=source_h/10;
        }
        return mBitmap;
    }

    //Mirror Effect 4
    public Bitmap me4(Bitmap source)
    {
        // Builds the V layout of mirrorEffectF10 and adds one 1.7 copy near the centre, painted
        // last so it sits in front.
        int source_w=source.getWidth();
        int source_h=source.getHeight();

        Bitmap mBitmap = Bitmap.createBitmap((int)(source_w*5.4f), (int)(source_h*1.7f), Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(mBitmap);
        Matrix m= new Matrix();

        int mx=0, my=0;  //first x and y of the bitmap positions
        float mScale=1.6f;
        float xyArray[]= new float[4];
        int xyPosArray[]= new int[4];
        int yPosArray[]= new int[4];
        for(int i=0; i<4; i++)
        {
            xyArray[i]=mScale;
            xyPosArray[i]= mx;
            yPosArray[i]= my;

            if(i<3)
            {
                mScale -= 0.2f;
                mx+=source_w*3/4;
                my+=source_h/10;
            }
        }

        // first draw with S
        for(int i=0; i<4;i++)
        {
            m.reset();
            int n=3-i; // descending order
            m.setScale(xyArray[n],xyArray[n]);
            m.postTranslate(xyPosArray[n],yPosArray[n]);
            if(i>0)
                c.drawBitmap(source,m,null);
        }

        // then draw with inverse S
        for(int i=0;i<4;i++)
        {
            m.reset();
            m.setScale(mScale, mScale);
            m.postTranslate(mx, my);
            if(i>0)
                c.drawBitmap(source,m,null);
            mScale+=0.2f;
            mx+=source_w/2;
            my-=source_h/10;
        }

        // one larger copy in the middle
        m.reset();
        m.setScale(1.7f, 1.7f);
        m.postTranslate((mx/2)-(source_w/3.8f),0);
        c.drawBitmap(source,m,null);
        return mBitmap;
    }

    //Mirror Effect 5
    public Bitmap me5(Bitmap source)
    {
        // Paints eight copies that climb like mirrorEffectF11 on a canvas 6.5 widths wide. Each y
        // step is h/7 instead of h/6.
        int source_w=source.getWidth();
        int source_h=source.getHeight();

        Bitmap mBitmap = Bitmap.createBitmap((int)(source_w*6.5f), source_h*2, Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(mBitmap);
        Matrix m= new Matrix();

        int mx=0, my=source_h;  //first x and y of the bitmap positions
        float mScale=0.9f;

        for(int i=0; i<8;i++)
        {
            m.reset();
            m.setScale(mScale,mScale);
            m.postTranslate(mx,my);
            c.drawBitmap(source,m,null);
            if(i>0)
                mScale +=0.05f;
            mx+=source_w*3/4;
            if(i<5)
                my -= source_h/7;
        }
        return mBitmap;
    }

    //Mirror Effect 6
    public Bitmap me6(Bitmap source)
    {
        // Paints five copies growing from 0.8 to 1.6 like mirrorEffectF2, without alpha. Each step
        // moves right by half the width of the next copy and up by h/9.5.
        int source_w=source.getWidth();
        int source_h=source.getHeight();

        Bitmap mBitmap = Bitmap.createBitmap((int)(source_w*4.2f), (int)(source_h*1.7f), Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(mBitmap);
        Matrix m= new Matrix();

        int mx=0, my=source_h/2;  //first x and y of the bitmap positions
        float mScale=0.8f;

        for(int i=0; i<5;i++)
        {
            m.reset();
            m.setScale(mScale,mScale);
            m.postTranslate(mx,my);
            c.drawBitmap(source,m,null);
            mScale+=0.2f;
            mx+=source_w*mScale/2f;
            my-=source_h/9.5;
        }
        return mBitmap;
    }

    //Mirror Effect 7
    public Bitmap me7(Bitmap source)
    {
        // Paints five copies of the mirrorEffectF3 slot pattern, but with y steps of h/9.5 down. n
        // walks 4 to 0, so the 1.8 copy at (0,0) is on top.
        int source_w=source.getWidth();
        int source_h=source.getHeight();

        Bitmap mBitmap = Bitmap.createBitmap(source_w*5, (int)(source_h*1.85f), Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(mBitmap);
        Matrix m= new Matrix();

        int[]xarry=new int[5];
        int[]yarry=new int[5];
        float[]scaleArray=new float[5];
        float scalef=1.8f;
        int mx=0, my=0;
        for(int a=0;a<5;a++)
        {
            scaleArray[a]=scalef;
            xarry[a]=mx;
            yarry[a]=my;
            scalef-=0.2f;
            mx=(int)(mx+source_w*scalef*3f/4f);
            my=(int)(my+source_h/9.5);
        }

        for(int a=0;a<5;a++)
        {
            m.reset();
            int n=4-a; // descending order
            m.setScale(scaleArray[n],scaleArray[n]);
            m.postTranslate(xarry[n],yarry[n]);
            c.drawBitmap(source,m,null);
        }
        return mBitmap;
    }

    //Mirror Effect 8
    public Bitmap me8(Bitmap source)
    {
        // Paints five unscaled copies, each stepping w/2 right and h/5 down. The last copy ends at
        // 3w by 1.8h, inside the 3w by 2h canvas.
        int source_w=source.getWidth();
        int source_h=source.getHeight();

        Bitmap mBitmap = Bitmap.createBitmap(source_w*3, source_h*2, Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(mBitmap);

        int mx=0, my=0;
        for(int i=0; i<5;i++)
        {
            c.drawBitmap(source,mx,my,null);
            mx+=source_w/2;
            my+=source_h/5;
        }
        return mBitmap;
    }

    //Mirror Effect 9
    public Bitmap me9(Bitmap source)
    {
        // my starts at the full height, so the five copies climb from the bottom half, stepping
        // w/2 right and h/5 up. The last is at y h/5.
        int source_w=source.getWidth();
        int source_h=source.getHeight();
        int my=source.getHeight();

        Bitmap mBitmap = Bitmap.createBitmap((int)(source_w*3.0f), my*2, Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(mBitmap);

        int mx=0;
        for(int i=0; i<5;i++)
        {
            c.drawBitmap(source,mx,my,null);
            mx+=source_w/2;
            my-=source_h/5;
        }
        return mBitmap;
    }

    // Handles results of the sticker, eraser, text and background picture screens
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    @Nullable Intent data) {
        // Each branch checks RESULT_OK, so a cancelled screen changes nothing. data is used
        // without a null check on every branch except the gallery pick.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == STICKER_RESULT){
            // If the picker returned no drawable id, sticker1 is added instead.
            int drawableResourceId= data.getIntExtra("STICKER_DRAWABLE_ID",
                    R.drawable.sticker1);
            Drawable drawable = ContextCompat.getDrawable(this, drawableResourceId);
            stickerview.addSticker(new DrawableSticker(drawable));
        }
        if (resultCode == RESULT_OK && requestCode == REQUEST_FOR_ERASER){
            // The eraser returns the path of its output file. That bitmap becomes the new source,
            // and the last chosen effect is rebuilt from it.
            bitmapForApplyingMirrorEffects= BitmapFactory.decodeFile(data.getStringExtra("ERASED_BITMAP_PATH"));
            new applyingMirrorEffectsAsynctask(mirrorEffectClickedPosiiton).execute();
        }
        if (resultCode == RESULT_OK && requestCode == TEXT_REQUEST){
            // The try covers a missing extra, a null text or a failed font load. In any of those
            // cases the error is printed and no sticker is added.
            try {
                Bundle b = data.getExtras();
                String typefaceName = b.getString("TYPEFACE_NAME");
                String text = b.getString("TEXT");
                int colorcode = b.getInt("COLOR_CODE", 0);
                if(text.equals("")){
                    Toast.makeText(getApplicationContext(),"You didn't enter your text",Toast.LENGTH_SHORT).show();
                }else {
                    // typefaceName names a file under assets/fonts; createFromAsset needs that
                    // file to exist.
                    Typeface typeface= Typeface.createFromAsset(getAssets(),
                            "fonts/"+typefaceName);
                    final TextSticker textSticker= new TextSticker(this);
                    textSticker.setText(text);
                    textSticker.setTextColor(colorcode);
                    textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
                    textSticker.setTypeface(typeface);
                    textSticker.resizeText();
                    stickerview.addSticker(textSticker);
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if(resultCode == RESULT_OK && requestCode == SELECT_PICTURE) {
            // A pick with no data or no Uri is ignored. getThumbnail has already shown its own
            // toast when it rejects a non-landscape image.
            if(data!=null && data.getData()!=null) {
                Uri selectedImage = null;

                try {
                    selectedImage = data.getData();
                    Bitmap bitmap= getThumbnail(selectedImage);
                    if(bitmap != null)
                      backgroundImgv.setImageBitmap(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    } // Ending of onActivityResult()

    @Override
    public void onBackPressed() {
      // The first back press closes the zoom hint if it is showing and records that it was seen.
      // Only a later back press leaves the screen.
      if(zoomInfoImage.getVisibility() == View.VISIBLE){
        zoomInfoImage.setVisibility(View.GONE);
        prefs.edit().putBoolean("InfoZoomImage",false).apply();
      }else{
          super.onBackPressed();
      }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the action bar and sets full screen before setContentView, so the layout is
        // measured against the whole display.
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_effects);

        imageVForMirrorImage=findViewById(R.id.imageForMorrorImage);
        layoutForSaving= findViewById(R.id.layoutForSaving);
        saveClick=findViewById(R.id.save);
        stickersClick=findViewById(R.id.stickers);
        bgsClick=findViewById(R.id.bgs);
        textClick=findViewById(R.id.text);
        mirrorClick=findViewById(R.id.mirror);
        eraserClick=findViewById(R.id.eraser);
        flipClick=findViewById(R.id.flip);
        stickerview=findViewById(R.id.stickerview);
        backgroundImgv= findViewById(R.id.backgroundImgv);
        // Index 1 is the first real background, because index 0 is the picker icon.
        backgroundImgv.setImageResource(backgrounds[1]);
        zoomInfoImage=findViewById(R.id.zoomInfoImage);

        prefs= PreferenceManager.getDefaultSharedPreferences(this);
        // The hint defaults to visible. It is shown only while the flag is unset, and the flag is
        // cleared immediately, so the hint appears once per install.
        if(prefs.getBoolean("InfoZoomImage",true)){
            zoomInfoImage.setVisibility(View.VISIBLE);
            prefs.edit().putBoolean("InfoZoomImage",false).apply();
        }else{
            zoomInfoImage.setVisibility(View.GONE);
        }

        zoomInfoImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch hides the hint. Returning false lets the touch pass on to views
                // underneath.
                zoomInfoImage.setVisibility(View.GONE);
                prefs.edit().putBoolean("InfoZoomImage",false).apply();
                return false;
            }
        });



        settingStickerIcons();

        imageVForMirrorImage.setOnTouchListener(this);

        // For setting mirror effects recyclerview
        Collections.addAll(effectsNumbersList,effectsNumbers);
        mirrorEffectsRecyclerview=findViewById(R.id.mirrorEffectsRecyclerview);
        mirrorEffectsRecyclerview.setLayoutManager(new LinearLayoutManager(this,RecyclerView.HORIZONTAL,false));
        mirrorEffectsRecyclerview.setAdapter(new MirrorEffectsAdapter(this,effectsNumbersList));

        // For setting my backgrounnd recyclerview
        backgroundsRecyclerview=findViewById(R.id.backgroundsRecyclerview);
        backgroundsRecyclerview.setLayoutManager(new LinearLayoutManager(this,RecyclerView.HORIZONTAL,false));
        backgroundsRecyclerview.setAdapter(new BackgroundsAdapter(this,backgrounds));

        // Reads the cropped bitmap left by HandCropActivity. Every later effect, flip and erase
        // starts from this value.
        bitmapForApplyingMirrorEffects=HandCropActivity.resultBitmap;

       // metrics must be assigned before scaleBitmap below, which reads it.
       metrics = getResources().getDisplayMetrics();

        Matrix m = imageVForMirrorImage.getImageMatrix();

        // The pivot is the centre of a box one sixth of the screen wide and half as tall. For
        // example, on 1080×1920 the 0.9 zoom pivots about (90, 480).
        RectF rectF = new RectF(0, 0, metrics.widthPixels / 6, metrics.heightPixels/2);

        m.postScale(0.9f,0.9f,rectF.centerX(),rectF.centerY());
        // The first render uses mirrorEffectF1, matching mirrorEffectClickedPosiiton 0. It runs on
        // the main thread and does not use the AsyncTask.
        Bitmap bm=mirrorEffectF1(HandCropActivity.resultBitmap);

        imageVForMirrorImage.setImageBitmap(scaleBitmap(bm));

        imageVForMirrorImage.setImageMatrix(m);

        imageVForMirrorImage.invalidate();
        saveClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets stickerview to locked before layoutForSaving is drawn into the bitmap that
                // becomes the saved image.
                stickerview.setLocked(true);
                stickerview.setConstrained(true);
                // The bitmap matches the laid-out size of layoutForSaving. draw() paints the
                // background, the collage and the stickers in their on-screen order.
                Bitmap bitmap = Bitmap.createBitmap(layoutForSaving.getWidth(), layoutForSaving.getHeight(),
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                layoutForSaving.draw(canvas);
                String result = saveBitmap(bitmap);
                if (null != result){
                    Toast.makeText(EffectsActivity.this, "Image saved successfully....", Toast.LENGTH_SHORT).show();
                    // The scan broadcast adds the new file to the media index, so galleries can
                    // list it without a rescan.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.parse("file://"+new File(result).getAbsolutePath())));
                    // MainActivity.advalue is a counter shared by save, stickers, text and eraser.
                    // When it equals adnumber an ad is shown and it restarts at 1; otherwise it is
                    // incremented. With adnumber 3, every third such action shows an ad.
                    if(MainActivity.advalue==Integer.parseInt(getString(R.string.adnumber))){
                        Intent in= new Intent(EffectsActivity.this,ShareDemoActivity.class);
                        in.putExtra("SAVED_IMAGE_PATH",result);
                        startActivity(in);
                        StartAppAd.showAd(getApplicationContext());
                        MainActivity.advalue=1;
                    }else{
                        MainActivity.advalue++;
                        Intent in= new Intent(EffectsActivity.this,ShareDemoActivity.class);
                        in.putExtra("SAVED_IMAGE_PATH", result);
                        startActivity(in);
                    }
                    // The editor closes after a successful save, so the back button from the share
                    // screen does not return here.
                    finish();
                }else{
                    Toast.makeText(EffectsActivity.this, "Failed to save", Toast.LENGTH_SHORT).show();
                }
            }
        });

        stickersClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the ad counter with save, text and eraser. The picker opens either way,
                // and onActivityResult handles its result.
                if(MainActivity.advalue==Integer.parseInt(getString(R.string.adnumber))){
                    Intent in = new Intent(EffectsActivity.this, StickersActivity.class);
                    startActivityForResult(in, STICKER_RESULT);
                    StartAppAd.showAd(getApplicationContext());
                    MainActivity.advalue=1;
                }else {
                    MainActivity.advalue ++;
                    Intent in = new Intent(EffectsActivity.this, StickersActivity.class);
                    startActivityForResult(in, STICKER_RESULT);
                }

            }
        });

        bgsClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the effects strip first, then toggles the backgrounds strip, so at most
                // one strip is visible.
                if(mirrorEffectsRecyclerview.getVisibility()==View.VISIBLE){
                    mirrorEffectsRecyclerview.setVisibility(View.GONE);
                }

                    if(backgroundsRecyclerview.getVisibility()==View.VISIBLE){
                        backgroundsRecyclerview.setVisibility(View.GONE);
                    }else {
                        backgroundsRecyclerview.setVisibility(View.VISIBLE);
                    }

            }
        });

        textClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same counter as stickers. Here the ad is requested before the text screen is
                // started.
                if(MainActivity.advalue==Integer.parseInt(getString(R.string.adnumber))){
                    StartAppAd.showAd(getApplicationContext());
                    Intent in= new Intent(EffectsActivity.this,TextActivity.class);
                    startActivityForResult(in,TEXT_REQUEST);
                    MainActivity.advalue=1;
                }else{
                    MainActivity.advalue++;
                    Intent in= new Intent(EffectsActivity.this,TextActivity.class);
                    startActivityForResult(in,TEXT_REQUEST);
                }

            }
        });

        mirrorClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Mirror of the backgrounds button: hides the backgrounds strip first, then
                // toggles the effects strip.
                if(backgroundsRecyclerview.getVisibility()==View.VISIBLE){
                    backgroundsRecyclerview.setVisibility(View.GONE);
                }
                if(mirrorEffectsRecyclerview.getVisibility()==View.VISIBLE){
                    mirrorEffectsRecyclerview.setVisibility(View.GONE);
                }else{
                    mirrorEffectsRecyclerview.setVisibility(View.VISIBLE);
                }
            }
        });

        eraserClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(MainActivity.advalue==Integer.parseInt(getString(R.string.adnumber))){
                    StartAppAd.showAd(getApplicationContext());
                    Intent in= new Intent(EffectsActivity.this,ImageEraserActivity.class);
                    // Writes the current source to the temp PNG and passes its path, so the eraser
                    // works on the untransformed source and not on the collage.
                    in.putExtra("IMAGE_FOR_ERASER", savePhoto(bitmapForApplyingMirrorEffects));
                    startActivityForResult(in,REQUEST_FOR_ERASER);
                    MainActivity.advalue=1;
                }else {
                    MainActivity.advalue++;
                    Intent in= new Intent(EffectsActivity.this,ImageEraserActivity.class);
                    in.putExtra("IMAGE_FOR_ERASER", savePhoto(bitmapForApplyingMirrorEffects));
                    startActivityForResult(in,REQUEST_FOR_ERASER);
                }

            }
        });

        flipClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the source and not the displayed collage, then rebuilds the current effect
                // so the mirrored copies keep their layout.
                bitmapForApplyingMirrorEffects=flipBitmap(bitmapForApplyingMirrorEffects);
                new applyingMirrorEffectsAsynctask(mirrorEffectClickedPosiiton).execute();
            }
        });
    } // OnCreate() ends here
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The cast requires an ImageView. onCreate registers this listener only on
        // imageVForMirrorImage.
        ImageView view1=(ImageView)view;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Starts from the view's current image matrix, so a new gesture continues from
                // where the last one ended.
                matrix.set(view1.getImageMatrix());
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                mode = DRAG;
                lastEvent = null;
                break;
            // secondary pointer down
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDist = spacing(event);

                // Fingers 10 px apart or less do not switch to zoom. This keeps the later newDist
                // / oldDist ratio away from a tiny divisor.
                if (oldDist > 10f) {
                    savedMatrix.set(matrix);
                    midPoint(mid, event);
                    mode=ZOOM;
                }

                // remember the finger positions and the starting angle for rotation
                lastEvent = new float[4];
                lastEvent[0] = event.getX(0); // x of finger 1
                lastEvent[1] = event.getX(1); // x of finger 2
                lastEvent[2] = event.getY(0); // y of finger 1
                // Rotation is measured against this starting angle during ACTION_MOVE.
                startRotation = rotation(event);
                break;
            case MotionEvent.ACTION_UP:
                mode=NONE;
                lastEvent=null;
                break;
            // Lifting any finger ends the gesture. Moving the remaining finger does nothing until
            // a new ACTION_DOWN sets DRAG again.
            case MotionEvent.ACTION_POINTER_UP:
                mode=NONE;
                lastEvent=null;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode==DRAG) {
                    // Each move restarts from savedMatrix and applies the total offset from start.
                    // Applying it incrementally would double the motion on every event.
                    matrix.set(savedMatrix);

                    float dx= event.getX()-start.x;
                    float dy= event.getY()-start.y;
                    matrix.postTranslate(dx,dy);
                }
                else if(mode==ZOOM){

                    // Scale is the ratio of the current spacing to the spacing at zoom start,
                    // applied about the first midpoint. For example, 200 → 300 px gives 1.5.
                    float newDist=spacing(event);
                    if (newDist>10f) {
                        matrix.set(savedMatrix);

                        float scale=newDist/oldDist;
                        matrix.postScale(scale, scale, mid.x, mid.y);
                    }
                    // with three fingers the image is also rotated
                    if (lastEvent!=null && event.getPointerCount()==3) {
                        newRot = rotation(event);
                        // r is the total angle change since the second finger landed. It is
                        // applied after the zoom, to the matrix rebuilt from savedMatrix, so it
                        // does not stack across events.
                        float r=newRot-startRotation; // difference between current and starting angle
                        float[] values=new float[9];
                        matrix.getValues(values);
                        // The pivot is the image's translated origin plus half the view size times
                        // the x scale, roughly the middle of the scaled image.
                        float tx=values[2]; // x translation
                        float ty=values[5]; // y translation
                        float sx=values[0]; // x scale
                        float xc=(view1.getWidth()/2)*sx;
                        float yc=(view1.getHeight()/2)*sx;
                        matrix.postRotate(r, tx+xc, ty+yc);
                    }
                }
                break;
        }
        // The matrix is reapplied on every event, including up events, so the last transform stays
        // in place.
        view1.setImageMatrix(matrix);
        return true; //indicate event is handled
    }

    // save photo
    public String savePhoto(Bitmap bmp) {
        // Works on a mutable copy and recycles the copy afterwards. The caller's bitmap, often the
        // live source, stays usable.
        Bitmap bitmap = bmp.copy(Bitmap.Config.ARGB_8888, true);
        // A hidden .temp folder on external storage with one fixed file name. Each call overwrites
        // the previous temp image.
        File appDir = new File(Environment.getExternalStorageDirectory(), "Mirrorix/" + "/.temp");
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        String fileName = "dummyImage" + ".png";
        File file = new File(appDir, fileName);
        FileOutputStream fos;
        String path = null;
        try {
            fos = new FileOutputStream(file);
            // PNG is lossless; the quality value 100 does not affect it. The alpha channel around
            // the crop is kept for the eraser.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            path = file.getAbsolutePath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }

        // null when the write failed.
        return path;
    }

    /**
     * Writes a JPEG at quality 90 into a folder named after app_name. The timestamped name gives
     * each save its own file, and the path is returned for the share screen. Returns null when the
     * folder or file cannot be written.
     */
    protected String saveBitmap(Bitmap bitmap) {
        try {
            File file = new File(Environment.getExternalStorageDirectory()
                    .toString() + "/" + getResources().getString(R.string.app_name));
            file.mkdirs();
            // Any file already at this timestamped name is deleted first, so the new JPEG fully
            // replaces it.
            File file2 = new File(file, "mirror_" + System.currentTimeMillis() + ".jpg");
            if (file2.exists()){
                file2.delete();
            }

            try {
                OutputStream outputStream = new FileOutputStream(file2);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                outputStream.flush();
                outputStream.close();
                return file2.getAbsolutePath();
            }catch (Exception e){
                e.printStackTrace();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }

    // AsyncTask for applying different mirror effects..
    public class applyingMirrorEffectsAsynctask extends AsyncTask<Void, Void,Void> {

        /**
         * The effect position is fixed when the task is created, so tapping another effect later
         * starts a separate task and does not change this one.
         */
        private int position;
        /**
         * Built on the background thread and read in onPostExecute on the main thread. If the
         * position matches no case, it stays null.
         */
        Bitmap resultBitmap;
        applyingMirrorEffectsAsynctask(int p){
            this.position = p;
        }


        @Override
        protected Void doInBackground(Void... voids) {
            // Cases 0 to 11 call mirrorEffectF1 to mirrorEffectF12 in order, matching the
            // thumbnail positions in effectsNumbers.
            switch (position) {
                case 0:
                    resultBitmap = mirrorEffectF1(bitmapForApplyingMirrorEffects);
                    if(resultBitmap == null){
                        Toast.makeText(EffectsActivity.this, "MB0 is null", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 1:
                    resultBitmap = mirrorEffectF2(bitmapForApplyingMirrorEffects);
                    if(resultBitmap == null){
                        Toast.makeText(EffectsActivity.this, "MB1 is null", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    resultBitmap = mirrorEffectF3(bitmapForApplyingMirrorEffects);
                    if(resultBitmap == null){
                        Toast.makeText(EffectsActivity.this, "MB2 is null", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 3:
                    resultBitmap = mirrorEffectF4(bitmapForApplyingMirrorEffects);
                    break;
                case 4:
                    resultBitmap = mirrorEffectF5(bitmapForApplyingMirrorEffects);
                    break;
                case 5:
                    resultBitmap = mirrorEffectF6(bitmapForApplyingMirrorEffects);
                    break;
                case 6:
                    resultBitmap = mirrorEffectF7(bitmapForApplyingMirrorEffects);
                    break;
                case 7:
                    resultBitmap = mirrorEffectF8(bitmapForApplyingMirrorEffects);
                    break;
                case 8:
                    resultBitmap= mirrorEffectF9(bitmapForApplyingMirrorEffects);
                    break;
                case 9:
                    resultBitmap=mirrorEffectF10(bitmapForApplyingMirrorEffects);
                    break;
                case 10:
                    resultBitmap=mirrorEffectF11(bitmapForApplyingMirrorEffects);
                    break;
                case 11:
                    resultBitmap=mirrorEffectF12(bitmapForApplyingMirrorEffects);
                    break;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Scaling and setting the image run on the main thread after the heavy drawing is
            // done. The new image keeps the user's current image matrix.
            Bitmap sb=  scaleBitmap(resultBitmap);
            if(sb == null){
                Toast.makeText(EffectsActivity.this, "sb is null", Toast.LENGTH_SHORT).show();
            }
            imageVForMirrorImage.setImageBitmap(sb);
        }
    }// Ending of applyingMirrorEffectAsync() class()

    // For my mirror effects recyclerview
    private class MirrorEffectsAdapter extends RecyclerView.Adapter<MirrorEffectsAdapter.Viewholder>{
        private Context context;
        private ArrayList<Integer> effects;

        public MirrorEffectsAdapter(Context context, ArrayList<Integer>mirroreffects){
            this.context=context;
            this.effects=mirroreffects;
        }
        @Override
        public int getItemCount() {
            // One item per effect thumbnail; there are twelve in onCreate.
            return effects.size();
        }

        @Override
        public void onBindViewHolder(@NonNull final Viewholder viewholder, final int position) {

            viewholder.image.setImageResource(effects.get(position));

            viewholder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records the position before starting the task, so flip and eraser later
                    // rebuild the same effect.
                    mirrorEffectClickedPosiiton=position;
                    new applyingMirrorEffectsAsynctask(position).execute();
                }
            });
        }

        @NonNull
        @Override
        public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View vi= LayoutInflater.from(context).inflate(R.layout.mirror_effects_adapter_item,parent,false);

            // Each view is created from mirror_effects_adapter_item. The Viewholder finds the
            // thumbnail by mirrorEffectsBtn.
            return new MirrorEffectsAdapter.Viewholder(vi);
        }

        public class Viewholder extends RecyclerView.ViewHolder{
            ImageView image;
            public Viewholder(@NonNull View v) {
                super(v);
                image=v.findViewById(R.id.mirrorEffectsBtn);
            }
        }
    }// Ending of MirrorEffectsAdapter class

    // For my background recyclerview
    private class BackgroundsAdapter extends RecyclerView.Adapter<BackgroundsAdapter.Viewholder>{
        private Context context;
        private Integer[] bgs;

        public BackgroundsAdapter(Context context,Integer[] bgs){
            this.context=context;
            this.bgs=bgs;
        }
        @Override
        public int getItemCount() {
            // The array is shared with the activity, so index 0 here is the same picker icon.
            return bgs.length;
        }

        @Override
        public void onBindViewHolder(@NonNull Viewholder viewholder, final int position) {
            // Glide loads the drawable into the recycled view, so a previous row's image is
            // replaced.
            Glide.with(context).load(bgs[position]).into(viewholder.image); // using Glide third party library for recycler view

            viewholder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position 0 opens the gallery picker. If no app handles ACTION_PICK, a
                    // GET_CONTENT chooser is tried instead. Both report back as SELECT_PICTURE.
                    if(position==0){

                        try {
                            Intent intent = new Intent(Intent.ACTION_PICK,
                                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(intent, SELECT_PICTURE);
                        } catch (ActivityNotFoundException exception) {
                            Intent i = new Intent();
                            i.setType("image/*");
                            i.setAction(Intent.ACTION_GET_CONTENT);
                            startActivityForResult(Intent.createChooser (i,"Select Picture"), SELECT_PICTURE);
                        }

                    }
                    else{
                        // Any other position sets the bundled background directly, with no size
                        // check.
                        backgroundImgv.setImageResource(bgs[position]);
                    }

                }
            });

        }

        @NonNull
        @Override
        public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View vi= LayoutInflater.from(context).inflate(R.layout.bgs_adapter_item,parent,false);

            return new Viewholder(vi);
        }

        public class Viewholder extends RecyclerView.ViewHolder{
            ImageView image;
            public Viewholder(@NonNull View v) {
                super(v);
                // Looks up bgImgv in bgs_adapter_item; onBindViewHolder loads into it and sets its
                // click handler.
                image=v.findViewById(R.id.bgImgv);
            }
        }
    } // Ending of BackgroundsAdapter class


}// Ending of EffectsActivity class
