/*
 * Lets the user trace a dashed white outline over HandCropActivity.workingBitmap as a chain of
 * strokes, with undo, redo, reset and a round magnifier. onTouch builds each stroke as a MyPath in
 * paths_list, starting it where the previous stroke ended, and records move points in a public
 * static list. onDraw paints the image and every stored stroke, then rebuilds the magnifier while
 * a finger is down or after undo or redo has moved the sample point. Undo, redo and reset move
 * strokes between paths_list and redoPaths and set the alpha and clickability of the activity's
 * cropUndo, cropRedo and cropReset controls.
 */
package com.bramerel.mirroreffects.HandCropWithMagnifier;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.bramerel.mirroreffects.R;

import java.util.ArrayList;

public class SomeView extends View implements View.OnTouchListener {

	/**
	 * Stroke extended by the current gesture; the loops in onDraw and getBitmapFOR_CIRCLE also
	 * reassign it to each stored stroke, leaving it on the last one.
	 */
	public MyPath main_path = new MyPath();

	private Paint pathPaint;
	private Bitmap zoom_bitmap, preview;
	/**
	 * Magnifier radius in pixels; the preview bitmap, zoom bitmap and circle path are sized from
	 * it, so 180 gives a 360 by 360 magnifier.
	 */
	private int preview_radious = 180;
	private Path circle_path;
	private Paint circle_paint;
	private Matrix matrix_for_circle_bitmap;
	private Canvas preview_canvas;
	/**
	 * True from ACTION_DOWN to ACTION_UP; while set, every redraw rebuilds the magnifier.
	 */
	private boolean isDrawing;
	/**
	 * One-shot request from undo and redo to rebuild the magnifier on the next draw, cleared once
	 * onDraw has done so.
	 */
	private boolean needsCircleUpdate;
	/**
	 * Strokes currently shown, oldest first; the last one's end offset is where the next stroke
	 * starts.
	 */
	private ArrayList<MyPath> paths_list = new ArrayList<MyPath>();
	public static Bitmap sharedBitmap;
	public static ArrayList<Point> someview_touch_points_list = new ArrayList<Point>();
	/**
	 * Strokes removed by undo, newest last; emptied whenever a new stroke begins.
	 */
	private ArrayList<MyPath> redoPaths = new ArrayList<MyPath>();
	/**
	 * Point the magnifier samples; undo, redo and reset also move it, and -1000 places it outside
	 * the image.
	 */
	float touchX, touchY;
	private int magnifierOffsetX=450;
	private int magnifierOffsetY=450;
	/**
	 * 
	 * Method: SomeView CONTRUCTOR
	 * Parameter: Context context
	 * */
 
	public SomeView(Context context) {
		super(context);
		setFocusable(true);
		setFocusableInTouchMode(true);

		// pathPaint is created before initialize, which uses it to set the dash effect again.
		this.pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		this.pathPaint.setStyle(Paint.Style.STROKE);
		this.pathPaint.setPathEffect(new DashPathEffect(new float[] { 10, 5 },
				0));
		this.pathPaint.setStrokeWidth(5f);
		this.pathPaint.setColor(Color.WHITE);

		setOnTouchListener(this);
		initialize();

	}
	
	/**
	 * 
	 * Method: creatingCircleBitmap - Create magnifier
	 * Parameter: void
	 * */
	private void creatingCircleBitmap() {
		preview_canvas.setBitmap(preview);
		// Shifts the full image so the touch point lands on the preview's centre: a touch at (500,
		// 800) with radius 180 translates by (-320, -620), putting that pixel at (180, 180).
		matrix_for_circle_bitmap.setTranslate( -(touchX - preview_radious),
				-(touchY - preview_radious));
		// Restricts drawing to the round area; the grey fill shows wherever the shifted image does
		// not reach, such as past the image edges.
		preview_canvas.clipPath(circle_path);
		preview_canvas.drawColor(Color.DKGRAY);
		// Composite of image plus strokes, so the magnifier shows the outline too.
		Bitmap b = getBitmapFOR_CIRCLE();

		if (b != null)
			preview_canvas.drawBitmap(b, matrix_for_circle_bitmap, null);
		else
			preview_canvas.drawColor(Color.DKGRAY);
	}

	/**
	 * 
	 * Method: initialize - sets up the magnifier circle, bitmaps and paints
	 * Parameter: void
	 * */
	void initialize() {
		Paint sPaint = new Paint();
		sPaint.setColor(Color.WHITE);
		sPaint.setStyle(Paint.Style.STROKE);
		sPaint.setStrokeWidth(3);

		// Replaces the shared static touch list with a fresh one each time a view is set up.
		someview_touch_points_list = new ArrayList<Point>();

		circle_path = new Path();

		pathPaint.setPathEffect(new DashPathEffect(new float[] { 10, 5 }, 0));
		try {

			// Scaled to twice the radius to match the magnifier; if decoding or scaling throws,
			// the trace is printed and zoom_bitmap stays null.
			zoom_bitmap = Bitmap.createScaledBitmap(
					BitmapFactory.decodeResource(getResources(),
							R.drawable.zoom), preview_radious*2, preview_radious*2, true);

					
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Centre at (radius, radius) so the circle exactly fills the 2r by 2r preview bitmap.
		float cx = preview_radious, cy = preview_radious;
		circle_path.moveTo(
				(float) (cx + preview_radious
						* Math.sin(Math.toRadians(0))),
				(float) (cy + preview_radious
						* Math.cos(Math.toRadians(0))));
		// One-degree steps approximate the circle; sine drives x and cosine drives y, so angle 0
		// is the bottom point (180, 360).
		for (int i = 0; i <= 360; i++) {
			circle_path.lineTo(
					(float) (cx + preview_radious
							* Math.sin(Math.toRadians(i))),
					(float) (cy + preview_radious
							* Math.cos(Math.toRadians(i))));
		}
		circle_path.close();

		matrix_for_circle_bitmap = new Matrix();
		preview = Bitmap.createBitmap(preview_radious * 2, preview_radious * 2,
				Bitmap.Config.ARGB_8888);
		preview_canvas = new Canvas(preview);

		circle_paint = new Paint();
		circle_paint.setStyle(Paint.Style.STROKE);
		circle_paint.setStrokeWidth(3);
		circle_paint.setColor(Color.WHITE);

	}
	/**
	 * 
	 * Method: getBitmapFOR_CIRCLE 
	 * Parameter: void
	 * */
	Bitmap getBitmapFOR_CIRCLE() {
		// Allocates a fresh full-size image-plus-strokes bitmap on every call and reads
		// workingBitmap's size, so that bitmap must already be set.
		Bitmap b = Bitmap.createBitmap(HandCropActivity.workingBitmap.getWidth(),
				HandCropActivity.workingBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		c.save();
		c.drawBitmap(HandCropActivity.workingBitmap, 0, 0, null);

		final int count = paths_list.size();
		if(count>0){
		for (int i = 0; i < count; i++) {
			main_path = paths_list.get(i);
			c.drawPath(main_path, this.pathPaint);

		}
		}
		c.restore();
		return b;
	}

	/**
	 * 
	 * Method: onDraw 
	 * Parameter: Canvas canvas
	 * */
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();
		// Drawn at the view origin, so strokes, which use raw touch coordinates, line up with it
		// as drawn.
		if (HandCropActivity.workingBitmap != null)
			canvas.drawBitmap(HandCropActivity.workingBitmap, 0, 0, this.pathPaint);

		else
			canvas.drawColor(Color.BLUE);

		int count = paths_list.size();
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				main_path = paths_list.get(i);
				canvas.drawPath(main_path, pathPaint);

			}
		}
		// Only a drawn path makes reset active, so a draw keeps the state that reset and undo set.
		if (count > 0) {
			HandCropActivity.cropReset.setAlpha(1f);
			HandCropActivity.cropReset.setClickable(true);
		}
		// Each rebuild allocates a full-size composite, so it runs only while tracing or right
		// after undo or redo.
		if (isDrawing || needsCircleUpdate) {
			creatingCircleBitmap();
			needsCircleUpdate = false;
		}
		
		// When the offset pushes a coordinate below -100 it is shifted back, by 600 for x and 300
		// for y: a touch at (200, 300) gives (-250, -150), then (350, 150).
		int y = (int)(touchY - magnifierOffsetY);
		int x = (int)(touchX - magnifierOffsetX);
		if (x < -100) {
			x = (int)(touchX - magnifierOffsetX) + 600;
		}
		if (y < -100) {
			y = (int)(touchY - magnifierOffsetY) + 300;
		}
		if (preview != null) {
			
			// The finished magnifier is drawn at the view's top-left corner.
			canvas.drawBitmap(preview, 0, 0, null);
			return;
		} else {

			canvas.drawBitmap(zoom_bitmap, x+ preview_radious,	y + preview_radious, null);//zoom bitmap
			canvas.drawCircle(touchX - magnifierOffsetX, touchY,preview_radious, circle_paint);//circle around magnifier
			canvas.drawCircle(x+150, y+150, 3, circle_paint);//dot inside magnifier
		}
		canvas.restore();
	}

	/**
	 * 
	 * Method: onTouch 
	 * Parameter: View v, MotionEvent event
	 * */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Integer copy of the touch point, stored in the static list on moves.
		Point p = new Point();
		p.x = (int) event.getX();
		p.y = (int) event.getY();
		touchX =  event.getX();
		touchY = event.getY();
		
		System.out.println(touchX + " last_pointX  last_pointY " + touchY);
		DisplayMetrics d = this.getResources().getDisplayMetrics();
		int widthPixels = d.widthPixels;
		int heightPixels = d.heightPixels;
		// Only the magnifier sample point is clamped; strokes use raw event coordinates. X is
		// capped at the screen width, and Y at three pixels above the screen height only when X
		// was not capped in the same event.
		if(touchX >= widthPixels)
		{
			touchX = widthPixels ;
		}else if(touchY>= heightPixels){
			touchY = heightPixels - 3 ;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			HandCropActivity.cropUndo.setAlpha(1f);
			HandCropActivity.cropUndo.setClickable(true);
			isDrawing = true;
			main_path = new MyPath();
			// Starting a new stroke discards the redo history.
			redoPaths.clear();
			// Chains strokes: the new one begins at the previous stroke's end offset, set on
			// ACTION_UP, with a straight segment to the touch, so an end at (300, 400) and a touch
			// at (500, 450) join by a line.
			if (paths_list.size() > 0) {
				MyPath origin = paths_list.get(paths_list.size() - 1);
				main_path.moveTo(origin.getOffsetX(), origin.getOffsetY());
				main_path.setOrigin(origin.getOffsetX(), origin.getOffsetY());
				main_path.lineTo(event.getX(), event.getY());
			} else {
				// A first stroke begins with a zero-length segment and records the touch as its
				// origin.
				main_path.moveTo(event.getX(), event.getY());
				main_path.lineTo(event.getX(), event.getY());				
				main_path.setOrigin((int) (event.getX()), (int) event.getY());
			}
			// Added at once, so onDraw shows the stroke while it is still growing.
			paths_list.add(main_path);
			if (paths_list.size() > 0) {
				HandCropActivity.cropUndo.setAlpha(1f);
				HandCropActivity.cropUndo.setClickable(true);
				HandCropActivity.cropReset.setAlpha(1f);
				HandCropActivity.cropReset.setClickable(true);
			} else {
				HandCropActivity.cropUndo.setAlpha(0.2f);
				HandCropActivity.cropUndo.setClickable(false);
				HandCropActivity.cropReset.setAlpha(0.2f);
				HandCropActivity.cropReset.setClickable(false);
			}
			if (redoPaths.size() <= 0) {
				HandCropActivity.cropRedo.setAlpha(0.2f);
				HandCropActivity.cropRedo.setClickable(false);
			} else {
				HandCropActivity.cropRedo.setAlpha(1f);
				HandCropActivity.cropRedo.setClickable(true);
			}
			break;

		case MotionEvent.ACTION_MOVE:
			main_path.lineTo(event.getX(), event.getY());
			 someview_touch_points_list.add(p);
			 
			break;
		case MotionEvent.ACTION_UP:
			isDrawing = false;
			// The lift point becomes this stroke's offset, used as the next stroke's start and as
			// the sample point after undo or redo.
			main_path.setOffset((int) event.getX(), (int) event.getY());	
			invalidate();
			break;
		}
		System.gc();
		// Returning true consumes each event, so the view keeps receiving the gesture's moves and
		// lift.
		invalidate();
		return true;
	}

	/**
	 * 
	 * Method: reset - clears all traced paths
	 * Parameter: void
	 * */
	public void reset() {
		main_path = new MyPath();
		touchX = -1000;
		touchY = 100;
		// Empties both stroke lists and the static touch list, then disables all three controls,
		// leaving reset at half opacity and undo and redo at 0.2.
		paths_list.clear();
		redoPaths.clear();
		someview_touch_points_list.clear();
		HandCropActivity.cropReset.setAlpha(0.5f);
		HandCropActivity.cropReset.setClickable(false);
		
		HandCropActivity.cropUndo.setAlpha(0.2f);
		HandCropActivity.cropUndo.setClickable(false);
		HandCropActivity.cropReset.setAlpha(0.5f);
		HandCropActivity.cropReset.setClickable(false);
		HandCropActivity.cropRedo.setAlpha(0.2f);
		HandCropActivity.cropRedo.setClickable(false);
		invalidate();
	}

	/**
	 * 
	 * Method: someview_redo() - restores the last undone path
	 * Parameter: void
	 * */
	public void someview_redo() {
		// Makes the next draw refresh the magnifier at the new sample point.
		needsCircleUpdate = true;
		final int count = redoPaths.size();
		if (count > 0) {

			// The sample point moves to the restored stroke's end offset only when its point list
			// is non-empty.
			if (redoPaths.get(count - 1).getPoints().size() > 0) {
				touchX = redoPaths.get(count - 1).getOffsetX();
				touchY = redoPaths.get(count - 1).getOffsetY();
			}

			// Re-adding at the end makes it the stroke the next new stroke chains from.
			paths_list.add(redoPaths.remove(count - 1));

		} else {
			// With nothing to redo, the sample point goes to (-1000, -1000), outside the image.
			touchX = -1000;
			touchY = -1000;
		}
		if (redoPaths.size() <= 0) {
			HandCropActivity.cropRedo.setAlpha(0.2f);
			HandCropActivity.cropRedo.setClickable(false);
		}
		// Undo and reset are enabled after every call, including one with nothing to redo.
		HandCropActivity.cropUndo.setAlpha(1f);
		HandCropActivity.cropUndo.setClickable(true);
		HandCropActivity.cropReset.setAlpha(1f);
		HandCropActivity.cropReset.setClickable(true);
		invalidate();
	}

	/**
	 * 
	 * Method: someview_undo() - moves the last path to the redo list
	 * Parameter: void
	 * */
	public void someview_undo() {
		needsCircleUpdate = true;
		final int count = paths_list.size();

		if (count > 0) {

			// The removed stroke goes to the end of redoPaths, so redo restores the most recently
			// undone stroke first.
			redoPaths.add(paths_list.remove(count - 1));
			final int count1 = paths_list.size();
			if (count1 > 0) {
				// Sample point follows the end of the stroke now on top, where the next stroke
				// will start.
				touchX = paths_list.get(count1 - 1).getOffsetX();
				touchY = paths_list.get(count1 - 1).getOffsetY();
			} else {
				touchX = -1000;
			}

		} else {
			touchX = -1000;
			touchY = 100;
		}
		if (paths_list.size() <= 0) {

			HandCropActivity.cropUndo.setAlpha(0.2f);
			HandCropActivity.cropUndo.setClickable(false);
			HandCropActivity.cropReset.setAlpha(0.2f);
			HandCropActivity.cropReset.setClickable(false);
		} else {
			HandCropActivity.cropRedo.setAlpha(1f);
			HandCropActivity.cropRedo.setClickable(true);
			HandCropActivity.cropReset.setAlpha(1f);
			HandCropActivity.cropReset.setClickable(true);
		}
		invalidate();
	}

	public SomeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// constructor is needed to use this view in xml file
				setFocusable(true);
				setFocusableInTouchMode(true);

				// Mirrors the one-argument constructor; pathPaint must exist before initialize
				// runs.
				this.pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

				this.pathPaint.setStyle(Paint.Style.STROKE);
				this.pathPaint.setPathEffect(new DashPathEffect(new float[] { 10, 5 },
						0));
				this.pathPaint.setStrokeWidth(5f);
				this.pathPaint.setColor(Color.WHITE);

				setOnTouchListener(this);
				initialize();
	}

	/**
	 * Three-argument form passes defStyle to View, then applies the same setup.
	 */
	public SomeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		setFocusable(true);
		setFocusableInTouchMode(true);

		this.pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		this.pathPaint.setStyle(Paint.Style.STROKE);
		this.pathPaint.setPathEffect(new DashPathEffect(new float[] { 10, 5 },
				0));
		this.pathPaint.setStrokeWidth(5f);
		this.pathPaint.setColor(Color.WHITE);

		setOnTouchListener(this);
		initialize();
	}

}
