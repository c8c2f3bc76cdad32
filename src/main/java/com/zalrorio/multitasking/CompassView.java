/*
 * Draws a compass dial that turns with the bearing, plus a roll gauge and a pitch gauge, from
 * three angles set by the owner. setBearing, setPitch and setRoll only store values, so the caller
 * must call invalidate() to get onDraw to run. onDraw rotates the canvas by -bearing to draw a
 * tick every 15 degrees with labels on them, then restores it and draws the two gauges unrotated.
 * Every constructor calls initPaints, which loads the paints and cardinal labels.
 */
package com.zalrorio.multitasking;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

public class CompassView extends View {
  /**
   * Only the value 1 adds a ring and a row of numeric readouts; nothing in this class changes it.
   */
  int displayMode = 0;
  private Paint markerPaint;
  private Paint labelPaint;
  private Paint backgroundPaint;
  private Paint ringPaint;
  Paint textPaint;
  private float bearing;
  float pitch = 0.0f;
  float roll = 0.0f;
  private String northLabel;
  private String eastLabel;
  private String southLabel;
  private String westLabel;
  private int labelHeight;

  public CompassView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initPaints();
  }

  public CompassView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initPaints();
  }

  public CompassView(Context context) {
    super(context);
    initPaints();
  }

  private int measureSize(int measureSpec) {
    int result = 0;
    int specMode = MeasureSpec.getMode(measureSpec);
    int specSize = MeasureSpec.getSize(measureSpec);
    // With no constraint from the parent, the size defaults to 200 pixels; otherwise the spec size
    // is used as given, for both EXACTLY and AT_MOST.
    if (specMode == MeasureSpec.UNSPECIFIED) {
      result = 200;
    } else {
      result = specSize;
    }
    return result;
  }

  protected void initPaints() {
    setFocusable(true);
    Resources r = this.getResources();
    backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    backgroundPaint.setColor(r.getColor(R.color.background_color));
    backgroundPaint.setStrokeWidth(2);
    backgroundPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    ringPaint.setColor(r.getColor(R.color.text_color));
    ringPaint.setStyle(Paint.Style.STROKE);
    ringPaint.setStrokeWidth(3);
    textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    textPaint.setTextAlign(Paint.Align.LEFT);
    textPaint.setColor(r.getColor(R.color.text_color));
    northLabel = r.getString(R.string.cardinal_north);
    eastLabel = r.getString(R.string.cardinal_east);
    southLabel = r.getString(R.string.cardinal_south);
    westLabel = r.getString(R.string.cardinal_west);
    labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    labelPaint.setColor(r.getColor(R.color.text_color));
    labelPaint.setTypeface(Typeface.DEFAULT_BOLD);
    // Label height is estimated from the width of the text "yY", not from font metrics.
    labelHeight = (int) labelPaint.measureText("yY");
    markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    markerPaint.setColor(r.getColor(R.color.marker_color));
  }

  protected void onDraw(Canvas canvas) {
    int w = getMeasuredWidth();
    int h = getMeasuredHeight();
    int px = getMeasuredWidth() / 2;
    int py = getMeasuredHeight() / 2;
    int minD = Math.min(h, w);
    // The dial fits the shorter side; for example, a 200x300 view gives centre (100,150) and
    // radius 100.
    int radius = Math.min(px, py);
    canvas.drawCircle(px, py, radius, backgroundPaint);
    if (displayMode == 1) {
      canvas.drawCircle(px, py, radius - 1, ringPaint);
      // Places the readouts halfway through the gap above the dial; with h=300 and radius=100, the
      // gap is 50 and ty=25.
      int ty = (h - 2 * radius) / 4;
      textPaint.setTextAlign(Paint.Align.CENTER);
      // The three readouts are centred at one sixth, one half and five sixths of the width.
      canvas.drawText("Bearing:" + String.format("%.1f", bearing), w / 3 / 2,
          ty, textPaint);
      canvas.drawText("Pitch:" + String.format("%.1f", pitch), w / 2, ty,
          textPaint);
      canvas.drawText("Roll:" + String.format("%.1f", roll),
          w - w / 3 / 2, ty, textPaint);
    }
    canvas.save();
    // Rotating by -bearing keeps the north label pointing north as the device turns.
    canvas.rotate(-bearing, px, py);
    int textWidth = (int) labelPaint.measureText("W");
    int cardinalX = px - textWidth / 2;
    int cardinalY = py - radius + labelHeight;
    // 24 steps of 15 degrees cover the full circle. Each step draws a tick, every sixth step adds
    // a cardinal label, and the remaining multiples of three add a number; for example, i=3 prints
    // 45.
    for (int i = 0; i < 24;i++) {
      canvas.drawLine(px, py - radius, px, py - radius + 10, markerPaint);
      // save/restore around the translate stops the label offset from building up; only the
      // 15-degree rotate at the end of each step carries over to the next.
      canvas.save();
      canvas.translate(0, labelHeight);
      if (i % 6 == 0) {
        String dirString = "";
        switch (i) {
          case 0 :
            dirString = northLabel;
            int arrowY = 2 * labelHeight;
            break;
          case 6 :
            dirString = eastLabel;
            break;
          case 12 :
            dirString = southLabel;
            break;
          case 18 :
            dirString = westLabel;
            break;
        }
        canvas.drawText(dirString, cardinalX, cardinalY, labelPaint);
      }
      else if (i % 3 == 0) {
      String angle = String.valueOf(i * 15);
      float angleTextWidth = labelPaint.measureText(angle);
      int angleTextX = (int) (px - angleTextWidth / 2);
      int angleTextY = py - radius + labelHeight;
      canvas.drawText(angle, angleTextX, angleTextY, labelPaint);
      }
      canvas.restore();
      canvas.rotate(15, px, py);
    }
    // Returns to the unrotated canvas, so the gauges below do not turn with the bearing.
    canvas.restore();
    
    // The roll gauge is a circle of radius minD/7 centred at one third of the width, with a filled
    // half rotated by roll degrees.
    RectF rollOval = new RectF(w / 3 - minD / 7, h / 2 - minD / 7, w / 3 + minD
        / 7, h / 2 + minD / 7);
    markerPaint.setStyle(Paint.Style.STROKE);
    canvas.drawOval(rollOval, markerPaint);
    markerPaint.setStyle(Paint.Style.FILL);
    canvas.save();
    canvas.rotate(roll, w / 3, h / 2);
    // A sweep from 0 to 180 fills the lower half before rotation, since Android measures arc
    // angles clockwise from three o'clock.
    canvas.drawArc(rollOval, 0, 180, false, markerPaint);
    canvas.restore();
    
    RectF pitchOval = new RectF(w * 2 / 3 - minD / 7, h / 2 - minD / 7, w * 2
        / 3 + minD / 7, h / 2 + minD / 7);
    markerPaint.setStyle(Paint.Style.STROKE);
    canvas.drawOval(pitchOval, markerPaint);
    markerPaint.setStyle(Paint.Style.FILL);
    // Pitch widens or narrows the filled arc evenly about both ends: pitch 20 starts at -10 and
    // sweeps 200 degrees, while pitch -20 starts at 10 and sweeps 160.
    canvas.drawArc(pitchOval, 0 - pitch / 2, 180 + pitch, false, markerPaint);
    markerPaint.setStyle(Paint.Style.STROKE);
  }

  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int measuredWidth = measureSize(widthMeasureSpec);
    int measuredHeight = measureSize(heightMeasureSpec);
    Math.min(measuredWidth, measuredHeight);
    setMeasuredDimension(measuredWidth, measuredHeight);
  }

  /**
   * Only stores the value; nothing is redrawn until invalidate() is called.
   */
  public void setBearing(float _bearing) {
    bearing = _bearing;
  }

  public void setPitch(float _pitch) {
    pitch = _pitch;
  }

   public void setRoll(float _roll) {
    roll = _roll;
  }

}
