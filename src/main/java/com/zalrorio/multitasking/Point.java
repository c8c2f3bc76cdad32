/*
 * A preview dot for the current stroke: a filled circle centered in the view, drawn in the color
 * given to setColor, with a radius that scales with the view's height and the value given to
 * setMare.
 */
package com.zalrorio.multitasking;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class Point extends View{
	
	public Paint paint;
	public int color = Color.BLACK;
	float radius=12;
	 
	Point(Context context) {
		super(context);
		initPaint();
	}
	
	public Point(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public Point(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}
	
	public void initPaint() {
		this.setDrawingCacheEnabled(true);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setColor(color);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		paint.setColor(color);
		// Half the height times radius over 50. A 100 px tall view with radius 12 gives 50*12/50 =
		// 12 px.
		float rad=(((canvas.getHeight()/2)*radius)/50);
		
		canvas.drawCircle(canvas.getWidth()/2,canvas.getHeight()/2, rad, paint);
		invalidate();
	}
	
	public void setColor(int color) {
		this.color = color;
	}
	
	/**
	 * Sets the value that onDraw scales into the circle's radius.
	 */
	public void setMare(float mare) {
		this.radius=mare;
	}
}
