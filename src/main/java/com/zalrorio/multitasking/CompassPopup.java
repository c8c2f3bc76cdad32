/*
 * Runs a floating compass window on the StandOut window library. onStartCommand reads saved bounds
 * and display options from two preference stores. The window hooks (getParams, getFlags and the
 * animation getters) then build the window from those fields. createAndAttachView inflates the
 * compass layout and registers one listener for the accelerometer and the magnetometer; each
 * reading recomputes bearing, pitch and roll in degrees and passes them to the CompassView.
 * onClose unregisters that listener and stops the service. The drop-down actions write the
 * window's current position or size under the compass-prefixed keys that onStartCommand reads on
 * the next start.
 */
package com.zalrorio.multitasking;

import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.DropDownListItem;
import wei.mark.standout.StandOutLayoutParams;
import wei.mark.standout.constants.StandOutFlags;
import wei.mark.standout.ui.Window;

public class CompassPopup extends StandOutWindow{

  CompassView compassView;
  private SharedPreferences optionPrefs;
  SensorManager sensorManager;
  boolean autoSide;
  SharedPreferences prefs;
  SharedPreferences.Editor prefsEditor;
  boolean pinchEnabled = false;
  /**
   * Latest accelerometer vector; it stays all zero until the first accelerometer event arrives.
   */
  float[] gravityValues = new float[3];
  /**
   * Latest magnetometer vector; it stays all zero until the first magnetic event arrives.
   */
  float[] magneticValues = new float[3];
  boolean animationEnabled = true;
  String sizeLabel;
  String locationLabel;
  /**
   * Stays 0 until the first onResize call, then stays 1 for the rest of this service instance.
   */
  int doubleTapState = 0;
  /**
   * Holds the title-bar height in dp until onStartCommand converts it to pixels.
   */
  int headerHeight = 35;
  /**
   * Holds width, height, x and y in that order, matching the argument order in getParams(int,
   * Window).
   */
  int[] windowBounds = new int[4];

  private final SensorEventListener sensorListener = new SensorEventListener() {

    public void onSensorChanged(SensorEvent event) {
      if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
        gravityValues = event.values;
      }
      if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
        magneticValues = event.values;
      }
      // An event from either sensor recomputes orientation from both stored vectors, so one of the
      // two may still hold an older reading.
      updateOrientation(getOrientation());
    }

    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
  };

  private void updateOrientation(float[] values) {
    if (compassView != null) {
      compassView.setBearing(values[0]);
      compassView.setPitch(values[1]);
      // Roll is negated before display, so the roll gauge turns the opposite way to the angle from
      // getOrientation.
      compassView.setRoll(-values[2]);
      // The setters only store values, so invalidate() is needed to get onDraw to paint the new
      // angles.
      compassView.invalidate();
    }
  }

  final float[] getOrientation() {
    float[] values = new float[3];
    float R[] = new float[9];
    float outR[] = new float[9];
    // Builds the rotation matrix from the gravity and magnetic vectors. The inclination matrix is
    // not requested, which is why the second argument is null.
    SensorManager.getRotationMatrix(R, null, gravityValues, magneticValues);
    // Remapping Y onto Z gives angles for a device held upright with the screen facing the user,
    // instead of lying flat.
    SensorManager.remapCoordinateSystem(R, SensorManager.AXIS_X,
        SensorManager.AXIS_Z, outR);
    SensorManager.getOrientation(outR, values);
    // getOrientation returns azimuth, pitch and roll in radians, and each is converted here to
    // degrees; for example, -pi/2 becomes -90.
    values[0] = (float) Math.toDegrees(values[0]);
    values[1] = (float) Math.toDegrees(values[1]);
    values[2] = (float) Math.toDegrees(values[2]);
    return values;
  }
  
  @Override
  public Animation getCloseAnimation(int id) {
    return animationEnabled ? AnimationUtils.loadAnimation(this,
          R.drawable.animation2) : null;
  }

  public int getTitleBarIcon() {
    return R.drawable.compass;
  }

  public int getHiddenIcon() {
    return R.drawable.compassnotif;
  }

  @Override
  public int getAppIcon() {
    return R.drawable.compassnotif;
  }

  public String getAppName() { //name of the window
    return "Compass";
  }
  public Animation getShowAnimation(int id) {
    // With animations on, isExistingId(id) chooses between the two enter animations. A null result means no
    // animation.
    return animationEnabled ? isExistingId(id) ? AnimationUtils.loadAnimation(
        this, android.R.anim.slide_in_left) : AnimationUtils.loadAnimation(
        this, R.drawable.animation1) : null;
  }

  public Animation getHideAnimation(int id) {
    return animationEnabled ? AnimationUtils.loadAnimation(
        this, android.R.anim.slide_out_right) : null;
  }
  public String getTitle(int id) {
    return getAppName();
  }

  public void createAndAttachView(int id, FrameLayout frame) { //inflates the compass layout and starts listening to the sensors
    LayoutInflater inflater = (LayoutInflater) getSystemService(
        LAYOUT_INFLATER_SERVICE);
    View root = inflater.inflate(R.layout.compass, frame, true);
    sizeLabel = getResources().getString(R.string.savesize);
    locationLabel = getResources().getString(R.string.savelocation);
    compassView = (CompassView)root.findViewById(R.id.compassView);

    sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
    Sensor sensorGravity = sensorManager
        .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    Sensor sensorMagnetic = sensorManager
        .getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

    sensorManager
        .registerListener(sensorListener, sensorGravity,
            SensorManager.SENSOR_DELAY_UI);

    sensorManager
        .registerListener(sensorListener, sensorMagnetic,
            SensorManager.SENSOR_DELAY_UI);
    // Draws a zeroed, north-up dial at once, before any sensor event has arrived.
    updateOrientation(new float[] { 0, 0, 0 });
  }

  @Override
  public boolean onClose(int id, Window window) { // stops this service, then lets the base class handle the window
    // A single call removes the listener from both sensors it was registered for in
    // createAndAttachView.
    sensorManager.unregisterListener(sensorListener);
    stopService(new Intent(getBaseContext(), CompassPopup.class));
    return super.onClose(id, window);
  }

  public StandOutLayoutParams getParams(int id, Window window) { // default window size and position
    // The last two arguments are 160 and 160; onResize later passes 190 in their place.
    return new StandOutLayoutParams(this, id, windowBounds[0],windowBounds[1],windowBounds[2],windowBounds[3], 160,
        160);
  }

  public int getFlags(int id) { // window flags, chosen from the preferences
    int flags;
    // The two flag sets differ only by FLAG_WINDOW_PINCH_RESIZE_ENABLE, which is added when pinch is
    // enabled. FLAG_WINDOW_EDGE_LIMITS_ENABLE is added on top when autoSide is set.
    if (pinchEnabled) {
      flags = StandOutFlags.FLAG_DECORATION_SYSTEM | StandOutFlags.FLAG_BODY_MOVE_ENABLE
          | StandOutFlags.FLAG_WINDOW_HIDE_ENABLE | StandOutFlags.FLAG_WINDOW_PINCH_RESIZE_ENABLE
          | StandOutFlags.FLAG_WINDOW_ASPECT_RATIO_ENABLE
          | StandOutFlags.FLAG_FIX_COMPATIBILITY_ALL_DISABLE;
    } else {
      flags = StandOutFlags.FLAG_DECORATION_SYSTEM
          | StandOutFlags.FLAG_BODY_MOVE_ENABLE | StandOutFlags.FLAG_WINDOW_HIDE_ENABLE
          | StandOutFlags.FLAG_WINDOW_ASPECT_RATIO_ENABLE
          | StandOutFlags.FLAG_FIX_COMPATIBILITY_ALL_DISABLE;
    }
    return autoSide ? flags | StandOutFlags.FLAG_WINDOW_EDGE_LIMITS_ENABLE :flags;
  }

  /**
   * Reloads bounds and options on every start. getParams(int, Window), getFlags(int), getCloseAnimation(int) and getShowAnimation(int) read the
   * fields set here.
   */
  public int onStartCommand(Intent intent, int flags, int startId) {
    optionPrefs = getSharedPreferences("option",
        MODE_PRIVATE);
    prefsEditor = optionPrefs.edit();
    final float scale = getApplicationContext().getResources().getDisplayMetrics().density;
    // Converts 35 dp to pixels, rounded to nearest; at density 2.0 this is (int) 70.5 = 70.
    headerHeight =  (int) (35 * scale + 0.5f);//get header height of this window in pixels
    // Each bound first tries the compass-specific key, then the shared default key, then a literal
    // value; with neither width key saved, the width is 200.
    windowBounds[0] = optionPrefs.getInt("compass" + "-width",optionPrefs.getInt("default-width", 200));
    // With no saved height at density 2.0, this gives 200 + 70 = 270.
    windowBounds[1] = optionPrefs.getInt("compass" + "-height",optionPrefs.getInt("default-height", 200)) + headerHeight; // total height of the window is window height+header height
    windowBounds[2] = optionPrefs.getInt("compass" + "-x",optionPrefs.getInt("default-x", StandOutLayoutParams.AUTO));
    windowBounds[3] = optionPrefs.getInt("compass" + "-y",optionPrefs.getInt("default-y", StandOutLayoutParams.AUTO));
    // Display options come from the default preference store, which is separate from the "option"
    // file that holds the bounds.
    prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
    animationEnabled = prefs.getBoolean("animation", true);
    pinchEnabled = prefs.getBoolean("pinch",false);
    autoSide = prefs.getBoolean("autside", false);
    return super.onStartCommand(intent,flags,startId);
    }

  @Override //intent to restore the window
  public Intent getHiddenNotificationIntent(int id) {
    return StandOutWindow.getShowIntent(this, getClass(), id);
  }
    
//the first touch applies new window params once
  public void onResize(int id, Window window, View view, MotionEvent event) {
    // doubleTapState is set only here and never cleared, so this runs once per service instance.
    // It keeps the window's current size and position and passes 190 where getParams(int, Window) passes
    // 160.
    if(doubleTapState == 0 ){
      updateViewLayout(id, new StandOutLayoutParams(this, id, window.getWindowParams().width, window.getWindowParams().height, window.getWindowParams().x, window.getWindowParams().y, 190,
          190), 2);
      doubleTapState = 1;
    }
    super.onResize(id, window, view, event);
  }

//double tap handling follows the "doubletap" preference
  public boolean isFullScreenOnDoubleTap(int id) {
    // prefs is assigned in onStartCommand, so this needs a start command to have run first.
    return prefs.getBoolean("doubletap", false);
    }
  
  public String getHiddenNotificationTitle(int id) {
    return getAppName()+" Hidden";
  }
  
  public String getHiddenNotificationMessage(int id) {
    return "Click to restore: " + getAppName();
  }

//drop down entries that save the current location and size of the window
  public List<DropDownListItem> getDropDownItems(int id) {
    final List<DropDownListItem> l = new ArrayList<DropDownListItem>();
    // The window is looked up once, when the menu is built. Both actions read its params only when
    // tapped, so they save where the window is at that moment.
    final Window e = getWindow(id);
    l.add(new DropDownListItem(this, R.drawable.relocate,locationLabel,
        new Runnable() {
            public void run() {
              prefsEditor.putInt("compass" + "-x", e.getWindowParams().x);
              prefsEditor.putInt("compass" + "-y", e.getWindowParams().y);
              // commit() writes synchronously, and onStartCommand reads these keys back on the
              // next start.
              prefsEditor.commit();
            }
        }));
    l.add(new DropDownListItem(this, R.drawable.resize,sizeLabel,
        new Runnable() {
      public void run() {
        // onStartCommand adds headerHeight to whatever height is stored here when it next reads
        // it.
        prefsEditor.putInt("compass" + "-width", e.getWidth());
        prefsEditor.putInt("compass" + "-height", e.getHeight());
        prefsEditor.commit();
      }
    }));
    
    return l;
  } 
}
