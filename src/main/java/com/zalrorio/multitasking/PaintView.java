/*
 * A finger-drawing canvas. Touch events build a smoothed Path that onDraw shows live, and when the
 * finger lifts the path is painted into an off-screen drawing bitmap that keeps finished strokes.
 * onDraw layers white, the background bitmap, the drawing bitmap and the live path, in that order.
 * The bitmaps and drawCanvas are created in onSizeChanged, so committing a stroke or clearing
 * needs the view to have a size first. strokePaint is public, and PaintPopup changes its color and
 * width directly.
 */
package com.zalrorio.multitasking;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class PaintView extends View {
	private Bitmap backgroundBitmap;
	private Bitmap drawingBitmap;
	private Paint bitmapPaint;
	
	private Path path;
	public Paint strokePaint;
	private Context context;
	/**
	 * 1 until the first size change creates the bitmaps, and 2 after that.
	 */
	int sizeStage=1;
	private int color;
	private Canvas drawCanvas;
	private float lastX;
	private float lastY;
	protected Boolean drawingMode;


	PaintView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public PaintView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public PaintView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	private void startStroke(float x, float y) {
		path.reset();
		path.moveTo(x, y);
		lastX = x;
		lastY = y;
	}

	/**
	 * Moves under 0.8 px on both axes are ignored. Otherwise it curves to the midpoint between the
	 * last point and the new point, using the last point as control. For example, from (10,10) to
	 * (14,12) it curves to (12,11).
	 */
	private void continueStroke(float x, float y) {
		float dx = Math.abs(x - lastX);
		float dy = Math.abs(y - lastY);
		if (dx >= 0.8f || dy >= 0.8f) {
			path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
			lastX = x;
			lastY = y;
		}
	}

	private void endStroke() {
		// Finishes at the last accepted point, then paints the path into the drawing bitmap so the
		// stroke stays after the path is reset.
		path.lineTo(lastX, lastY);
		drawCanvas.drawPath(path, strokePaint);
		path.reset();
	}

	public void init() {
		this.setDrawingCacheEnabled(true);
		color = Color.BLACK;
		path = new Path();
		bitmapPaint = new Paint();
		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setDither(true);
		strokePaint.setColor(color);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeJoin(Paint.Join.ROUND);
		strokePaint.setStrokeCap(Paint.Cap.ROUND);
		strokePaint.setStrokeWidth(6);
	}
	
	protected void setDrawingMode(Boolean mode) {
		if (mode){
			strokePaint.setXfermode(null);
			drawingMode = true;
		}else{
			// CLEAR makes stroked pixels transparent in the drawing bitmap, so the white and
			// background layers below show through.
			strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			drawingMode = false;
		}
	}

	protected int getColor() {
		return color;
	}

	protected void clearCanvas() {
		// Drops any stroke in progress, then paints the drawing bitmap white and redraws the
		// background bitmap over it.
		path = new Path();
		drawCanvas.drawColor(Color.WHITE); 	

		if (backgroundBitmap != null) {
			drawCanvas.drawBitmap(backgroundBitmap, 0, 0, null);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {

		canvas.drawColor(Color.WHITE);
		canvas.drawBitmap( backgroundBitmap, 0, 0, bitmapPaint );
		canvas.drawBitmap( drawingBitmap, 0, 0, bitmapPaint );
		canvas.drawPath(path, strokePaint);


	}

	@Override
	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		super.onSizeChanged(width, height, oldWidth, oldHeight);
		if (sizeStage == 1) {
			backgroundBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			drawingBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			drawCanvas = new Canvas(drawingBitmap);
			sizeStage = 2;
		} else {
			// Later resizes scale the existing strokes to the new size. The background bitmap
			// keeps its first size.
			drawingBitmap = Bitmap.createScaledBitmap(drawingBitmap, width, height, true); 
			drawCanvas = new Canvas(drawingBitmap);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {

		float x = motionEvent.getX();
		float y = motionEvent.getY();

		switch (motionEvent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startStroke(x, y);
			// An offset of 0.8 passes the threshold, so a single tap still makes a short segment
			// and leaves a dot. A tap at (10,10) curves to (10.4,10.4) and records (10.8,10.8).
			continueStroke(x + 0.8f, y + 0.8f);
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			continueStroke(x,y);
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			endStroke();
			invalidate();
			break;
		default:
			break;
		}
		// Returns true for every action so the view keeps receiving the move and up events of the
		// gesture.
		return true;
	}

	public void setColor(int color) {
		strokePaint.setColor(color);
		this.color = color;
	}
	

}
