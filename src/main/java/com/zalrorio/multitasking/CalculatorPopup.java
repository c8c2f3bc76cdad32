/*
 * Runs a floating calculator window on the StandOut library. The service builds the window from
 * saved bounds and preference flags, and the button handlers update one shared set of registers.
 * Digits build the typed string currentInput. Each operator handler first settles any other
 * pending operator through onClickListenerEqual. It then folds the display value into accumulator,
 * runningProduct or runningQuotient and copies the result into the other two, so the next operator
 * starts from it. Evaluation runs strictly left to right with no precedence. onStartCommand must
 * run before the window getters, because it loads the bounds and flags they read; the drop-down
 * entries save the position and size it reads next time.
 */
package com.zalrorio.multitasking;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import wei.mark.standout.StandOutLayoutParams;
import wei.mark.standout.StandOutWindow;
import wei.mark.standout.constants.StandOutFlags;
import wei.mark.standout.DropDownListItem;
import wei.mark.standout.ui.Window;

/**
 * The calculator registers are instance fields, so every window id this service shows works on the
 * same state.
 */
public class CalculatorPopup extends StandOutWindow {
	
	/**
	 * Variables
	 */
	private SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;

	/**
	 * Set from the "autside" preference in onStartCommand; when true, getFlags adds the edge-limit
	 * flag.
	 */
	boolean outsideTouchable = true;
	/**
	 * With pinchEnabled below, this picks one of four flag sets in getFlags.
	 */
	boolean bringToFront = false;
	boolean pinchEnabled = false;

	/**
	 * The three texts come from string resources in createAndAttachView. The first two label the
	 * drop-down items, and the third is handed to the toast window when squaring is refused.
	 */
	String resizeLabel;
	String relocateLabel;
	String bigNumberMessage;

	// field for result print
	EditText display;

	// digit input Button
	Button digit1Button;
	Button digit2Button;
	Button digit3Button;
	Button digit4Button;
	Button digit5Button;
	Button digit6Button;
	Button digit7Button;
	Button digit8Button;
	Button digit9Button;
	Button digit0Button;

	// operation Button
	Button plusButton;
	Button minusButton;
	Button multiplyButton;
	Button divideButton;
	Button equalButton;
	Button pointButton;
	Button clearButton;
	Button squareButton;
	Button rootButton;
	Button deleteButton;
	Button piButton;

	// number currently being typed
	String currentInput = "";

	// string to cache the text value
	String digit1Text;
	String digit2Text;
	String digit3Text;
	String digit4Text;
	String digit5Text;
	String digit6Text;
	String digit7Text;
	String digit8Text;
	String digit9Text;
	String digit0Text;
	String cachedText1 = "";
	String cachedText2 = "";
	String cachedText3 = "";
	String cachedText4 = "";
	String cachedText5 = "";
	String cachedText6 = "";
	String cachedText7 = "";
	String cachedText8 = "";
	String cachedText9 = "";
	String cachedText10 = "";
	String cachedText11 = "";
	String inputText;
	/**
	 * A four-decimal approximation that onClickListener_pi puts in place of whatever was typed.
	 */
	String piValue = "3.1416";

	// variables
	Integer stepCount = 0;
	Float inputValue;
	/**
	 * Holds sums and differences and is what reset shows. Every operator copies its result into
	 * all three float registers, so 2 + 3 * leaves accumulator, runningProduct and runningQuotient
	 * all at 5.
	 */
	Float accumulator = 0f;
	/**
	 * Starts at 1 so the first multiply stores the first operand: 3 * gives 1 * 3 = 3. The minus
	 * handler also tests it against 1 to tell whether a first operand has been entered.
	 */
	Float runningProduct = 1f;
	/**
	 * A value of 1 means no quotient is held, and the divide handler then stores the first operand
	 * instead of dividing by it.
	 */
	Float runningQuotient = 1f;
	Double inputDouble;
	Double squaredResult;
	Double rootResult;
	int spareCounter1 = 1;
	int spareCounter2 = 0;
	/**
	 * Becomes 1 once the first operand of a division is stored, and goes back to 0 on reset.
	 */
	int divisionCount;

	// char that stores operation
	char operator;

	// window location and dimension stored here
	int[] windowBounds = new int[4];
	
	/**
	 * Null until onStartCommand assigns it, so isFullScreenOnDoubleTap relies on that call having
	 * run.
	 */
	SharedPreferences defaultPreferences;

	/**
	 * When false, every animation getter returns null.
	 */
	boolean animationEnabled = true;
	
	/*
	 * Animation
	 */
	@Override
	public Animation getCloseAnimation(int id) {
		return animationEnabled ? AnimationUtils.loadAnimation(this,
				R.drawable.animation2) : null;
	}

	/**
	 * Return the name of the window.
	 */
	@Override
	public String getAppName() {
		// This method returns the window name.
		return "Calculator";
	}

	/**
	 * Configure, view and listen for events on your window.
	 */
	@Override
	public void createAndAttachView(int id, FrameLayout frame) {
		// Because attachToRoot is true, inflate returns the frame itself, and lookups through it
		// find the children just added.
		View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.activity_calculator, frame, true); 
		
		// The drop-down actions and the squaring toast write through this editor into the same
		// "option" file that onStartCommand reads.
		sharedPreferences = getSharedPreferences("option",
				Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		
		resizeLabel = getResources().getString(R.string.savesize);
		relocateLabel = getResources().getString(R.string.savelocation);
		bigNumberMessage = getResources().getString(R.string.numberbig);

		// Button for result cache and print
		display = (EditText) view.findViewById(R.id.editText1);
		// clearButton is never looked up. The handlers still pass it to onClickListenerReset,
		// which ignores its argument.
		digit0Button = (Button) view.findViewById(R.id.button0);
		digit1Button = (Button) view.findViewById(R.id.button1);
		digit2Button = (Button) view.findViewById(R.id.button2);
		digit3Button = (Button) view.findViewById(R.id.button3);
		digit4Button = (Button) view.findViewById(R.id.button4);
		digit5Button = (Button) view.findViewById(R.id.button5);
		digit6Button = (Button) view.findViewById(R.id.button6);
		digit7Button = (Button) view.findViewById(R.id.button7);
		digit8Button = (Button) view.findViewById(R.id.button8);
		digit9Button = (Button) view.findViewById(R.id.button9);

		// pi button
		piButton = (Button) view.findViewById(R.id.buttonpy);

		// operation Button
		plusButton = (Button) view.findViewById(R.id.buttonplus);
		minusButton = (Button) view.findViewById(R.id.buttonminus);
		multiplyButton = (Button) view.findViewById(R.id.buttonper);
		divideButton = (Button) view.findViewById(R.id.buttondiviso);
		pointButton = (Button) view.findViewById(R.id.buttonpunto);
		equalButton = (Button) view.findViewById(R.id.buttonegal);
		rootButton = (Button) view.findViewById(R.id.buttonradice);
		squareButton = (Button) view.findViewById(R.id.buttonseconda);
		deleteButton = (Button) view.findViewById(R.id.buttondelete);
		// screen show the acumulator value
		display.setText(accumulator.toString());

	}

	/**
	 * Called when the user clicks the close window button.
	 * */
	@Override
	public boolean onClose(int id, Window window) {
		
		// Stops this service from inside its own close callback, then lets the library close the
		// window.
		stopService(new Intent(getBaseContext(), CalculatorPopup.class));
		return super.onClose(id, window);
	}

	/**
	 * Return the drawing that should be set for the window's animation.
	 */
	@Override
	public Animation getShowAnimation(int id) {
		// With animation enabled, isExistingId(id) selects between the two entry animations. With animation
		// disabled, it returns null.
		return animationEnabled ? isExistingId(id) ? AnimationUtils
				.loadAnimation(this, android.R.anim.slide_in_left)
				: AnimationUtils
						.loadAnimation(this, R.drawable.animation1) : null;
	}

	/**
	 * Reads the "doubletap" preference on every call, defaulting to false.
	 */
	@Override
	public boolean isFullScreenOnDoubleTap(int id) {
		// return a boolean
		return defaultPreferences.getBoolean("doubletap", false);
	}

	/**
	 * Return the animation that should be used when the window is closed.
	 */
	@Override
	public Animation getHideAnimation(int id) {
		return animationEnabled ? AnimationUtils.loadAnimation(this,
				android.R.anim.slide_out_right) : null;
	}

	/**
	 * Return the icon resource that should be drawable for this window. This
	 * will be shown in the upper left-hand corner of the window chrome
	 * depending on the application theme. Note that you should return a
	 * resource identifier, not the resource itself.
	 */
	@Override
	public int getAppIcon() {
		
		return R.drawable.ciap1;
	}

	@Override
	public int getFlags(int id) {
		// Every branch includes system decoration, body moving and hiding. The two preferences add
		// pinch resizing and bring-to-front: for example, pinch on with bring-to-front off gives
		// the first set.
		int flags;
		if (pinchEnabled && bringToFront == false) {
			flags = StandOutFlags.FLAG_DECORATION_SYSTEM
					| StandOutFlags.FLAG_BODY_MOVE_ENABLE
					| StandOutFlags.FLAG_WINDOW_HIDE_ENABLE
					| StandOutFlags.FLAG_WINDOW_PINCH_RESIZE_ENABLE;
		} else if (bringToFront && pinchEnabled == false) {
			flags = StandOutFlags.FLAG_DECORATION_SYSTEM
					| StandOutFlags.FLAG_BODY_MOVE_ENABLE
					| StandOutFlags.FLAG_WINDOW_HIDE_ENABLE
					| StandOutFlags.FLAG_WINDOW_BRING_TO_FRONT_ON_TOUCH;
		} else if (bringToFront && pinchEnabled) {
			flags = StandOutFlags.FLAG_DECORATION_SYSTEM
					| StandOutFlags.FLAG_BODY_MOVE_ENABLE
					| StandOutFlags.FLAG_WINDOW_HIDE_ENABLE
					| StandOutFlags.FLAG_WINDOW_BRING_TO_FRONT_ON_TOUCH | StandOutFlags.FLAG_WINDOW_PINCH_RESIZE_ENABLE;
		} else {
			flags = StandOutFlags.FLAG_DECORATION_SYSTEM
					| StandOutFlags.FLAG_BODY_MOVE_ENABLE
					| StandOutFlags.FLAG_WINDOW_HIDE_ENABLE
					;
		}

		// Adds edge limits on top of whichever set was chosen above.
		if (outsideTouchable) {
			flags |= StandOutFlags.FLAG_WINDOW_EDGE_LIMITS_ENABLE;
		}
		

		return flags;
	}

	/**
	 * Return the default window location on the screen.
	 */
	@Override
	public wei.mark.standout.StandOutLayoutParams getParams(int id, Window window) {
		// windowBounds holds width, height, x and y in that order, as filled by onStartCommand.
		return new wei.mark.standout.StandOutLayoutParams(this, id, windowBounds[0],
				windowBounds[1], windowBounds[2], windowBounds[3], 160, 160);
	}

	/**
	 * Return the notification icon resource for the hidden window.
	 */
	@Override
	public int getTitleBarIcon() {
		
		return R.drawable.calcicon;
	}

	/**
	 * Return the name of the hidden window for display in the notification bar.
	 */
	@Override
	public String getTitle(int id) {
		return getAppName();
	}

	
	/**
	 * Return the notification icon for the persistent notification.
	 */
	@Override
	public int getHiddenIcon() {
		return R.drawable.calculatornotif;
	}

	/**
	 * Return the title of the persistent notification.
	 */
	@Override
	public String getHiddenNotificationTitle(int id) {
		return getAppName() + " Hidden";
	}

	/**
	 * Return the messages of the persistent notification.
	 */
	@Override
	public String getHiddenNotificationMessage(int id) {
		
		return "Click to restore: " + getAppName();
	}

	/**
	 * Called when a hidden window is clicked. By default, show the window.
	 */
	@Override
	public Intent getHiddenNotificationIntent(int id) {
		// Clicking the hidden notification sends a show intent for this same class and id, which
		// restores the window.
		return getShowIntent(this, getClass(), id);
	}

	/**
	 * Return a list of options to display in the dropdown menu, mapping drawable
	 * id to text.
	 */
	@Override
	public List<DropDownListItem> getDropDownItems(int id) {
		List<DropDownListItem> items = new ArrayList<DropDownListItem>();
		// Both runnables capture this window and read its current geometry only when the item is
		// picked.
		final Window window = getWindow(id);
		items.add(new DropDownListItem(this, R.drawable.relocate, relocateLabel,
				new Runnable() {

					@Override
					public void run() {
						
						// The saved position takes precedence over "default-x" and "default-y" at
						// the next onStartCommand.
						editor.putInt("calculator-x", window.getWindowParams().x);
						
						editor.putInt("calculator-y", window.getWindowParams().y);
						editor.commit();
						

					}

				}));
		items.add(new DropDownListItem(this, R.drawable.resize, resizeLabel,
				new Runnable() {

					@Override
					public void run() {

						// The saved size takes precedence over "default-width" and
						// "default-height" at the next onStartCommand.
						editor.putInt("calculator-width", window.getWidth());
						editor.putInt("calculator-height", window.getHeight());
						editor.commit();
						
					}

				}));
		return items;
	}

	/**
	 * The display or typed entry as a number's text: an empty one, a lone "." or "-" counts as 0.
	 */
	private static String number(String text) {
		// Matches only "", ".", "-" and "-.". For example, a display showing "-" after a leading
		// minus parses as 0 instead of throwing NumberFormatException.
		return text.matches("-?\\.?") ? "0" : text;
	}

	/**
	 * Listen for button presses
	 */
	public void onClickListener0(View view) {
		
		// After a result, the next digit starts a fresh calculation: reset clears every register,
		// so 2 + 3 = followed by 7 shows 7 with accumulator back at 0.
		if (operator == '=')
			this.onClickListenerReset(clearButton);

		// IF CURRENT INPUT NOT EMPTY THEN STRING CONTCATENATE
		if (currentInput != "") {
			digit0Text = (String) digit0Button.getText();
			currentInput += digit0Text;
			// print
			display.setText(currentInput);
		} else {
			currentInput = "0";
			// print
			display.setText("0");
		}

	}

	
	public void onClickListener1(View view) {
		
		
		if (operator == '=')
			this.onClickListenerReset(clearButton);
			
		digit1Text = (String) digit1Button.getText();
		
		currentInput += digit1Text;
		
		display.setText(currentInput);

	}

	
	public void onClickListener2(View view) {
		if (operator == '=')
			this.onClickListenerReset(clearButton);

		if (operator == '=')
			this.onClickListenerEqual(equalButton);

		digit2Text = (String) digit2Button.getText();
		currentInput += digit2Text;
		display.setText(currentInput);

	}

	
	public void onClickListener3(View view) {
		
		
		if (operator == '=')
			this.onClickListenerReset(clearButton);

		digit3Text = (String) digit3Button.getText();
		
		currentInput += digit3Text;
		display.setText(currentInput);

	}

	
	public void onClickListener4(View view) {
		
		
		if (operator == '=')
			this.onClickListenerReset(clearButton);

		digit4Text = (String) digit4Button.getText();
		
		currentInput += digit4Text;
		display.setText(currentInput);

	}


	public void onClickListener5(View view) {
		
		
		if (operator == '=')
			this.onClickListenerReset(clearButton);

		digit5Text = (String) digit5Button.getText();
		
		currentInput += digit5Text;
		display.setText(currentInput);

	}

	
	public void onClickListener6(View view) {
		
		
		if (operator == '=')
			this.onClickListenerReset(clearButton);

		digit6Text = (String) digit6Button.getText();
		
		currentInput += digit6Text;
		display.setText(currentInput);

	}

	
	public void onClickListener7(View view) {
		
		
		if (operator == '=')
			this.onClickListenerReset(clearButton);

		digit7Text = (String) digit7Button.getText();
		
		currentInput += digit7Text;
		display.setText(currentInput);

	}

	
	public void onClickListener8(View view) {
		
		
		if (operator == '=')
			this.onClickListenerReset(clearButton);

		digit8Text = (String) digit8Button.getText();
		
		currentInput += digit8Text;
		display.setText(currentInput);

	}

	
	public void onClickListener9(View view) {
		
		
		if (operator == '=')
			this.onClickListenerReset(clearButton);

		digit9Text = (String) digit9Button.getText();
		
		currentInput += digit9Text;
		display.setText(currentInput);

	}

	/**
	 * Listen for operator presses
	 */
	public void onClickListenerDivide(View view) {


		// A pending +, - or * is settled first, so 6 - 2 / computes 6 - 2 = 4 before the division,
		// and 2 = then gives 4 / 2 = 2.
		if (operator == '+')
			this.onClickListenerEqual(plusButton);
		if (operator == '-')
			this.onClickListenerEqual(minusButton);
		if (operator == '*')
			this.onClickListenerEqual(multiplyButton);

		operator = '/';

		inputText = display.getText().toString();
		// Always parses the display, which right after an operator shows the last result, such as
		// "4.0".
		inputValue = Float.parseFloat(number(inputText));

		// A runningQuotient of 1 means no quotient is held yet. For example, 8 / stores 8 / 1 = 8
		// and sets divisionCount; then 2 = takes the branch further down and gives 8 / 2 = 4.
		if (currentInput != "" && runningQuotient == 1f) {

			if (divisionCount == 0 && accumulator == 0f) {
				runningQuotient = inputValue / runningQuotient;
				Log.d("if if result_div=", runningQuotient.toString());
				divisionCount++;
			} else {
				// Reached when runningQuotient is 1 but accumulator is non-zero or a division has
				// already begun, so it computes 1 / input; an input of 4 gives 0.25.
				runningQuotient = runningQuotient / inputValue;
				Log.d("if else result_div=", runningQuotient.toString());
			}

			// Copies the quotient into accumulator and runningProduct so a following + or *
			// continues from it.
			accumulator = runningQuotient;
			runningProduct = runningQuotient;

			display.setText(runningQuotient.toString());
			currentInput = "";

		} else if (currentInput != "" && runningQuotient != 1f) {

			// Divides the held quotient by the new entry. Float rules give Infinity or NaN for a
			// zero divisor instead of an exception.
			runningQuotient = runningQuotient / inputValue;
			Log.d("else if result_div=", runningQuotient.toString());
			accumulator = runningQuotient;
			runningProduct = runningQuotient;

			display.setText(runningQuotient.toString());
			currentInput = "";

		} else {

			// With nothing typed, only the operator changes; pressing / right after + keeps the
			// display as it was.
			display.setText(inputText);
			currentInput = "";

		}
		

	}

	
	public void onClickListenerEqual(View view) {

		// Calls the pending operator's handler. Inside it, the checks for the other operators are
		// false, so it applies once without recursing. operator then becomes '=', so the next
		// digit resets.
		if (operator == '+')
			this.onClickListenerPlus(plusButton);
		else if (operator == '-')
			this.onClickListenerMinus(minusButton);
		else if (operator == '*')
			this.onClickListenerMultiply(multiplyButton);
		else if (operator == '/')
			this.onClickListenerDivide(divideButton);

		operator = '=';
		

	}

	
	public void onClickListenerMinus(View view) {

		
		if (operator == '+')
			this.onClickListenerEqual(plusButton);
		if (operator == '*')
			this.onClickListenerEqual(multiplyButton);
		if (operator == '/')
			this.onClickListenerEqual(divideButton);

		operator = '-';

		inputText = display.getText().toString();
		inputValue = Float.parseFloat(number(inputText));

		// A minus with nothing typed and accumulator at 0 starts a negative number. currentInput
		// becomes "-" and the following digits are appended to it, while the display stays
		// unchanged until then.
		if (currentInput == "" && accumulator == 0f) {

			currentInput += '-';

		} else if (currentInput != "") {

			// Accumulator 0 with runningProduct 1 means there is no first operand yet, so the
			// entry itself becomes the operand: 5 - stores 5. A typed negative such as -3 also
			// lands here and stores -3.
			if (accumulator == 0f && (runningProduct == 1f || currentInput.startsWith("-"))) {
				accumulator = Float.parseFloat(number(currentInput)) - accumulator;
				display.setText(accumulator.toString());
				runningProduct = accumulator;
				runningQuotient = accumulator;
				currentInput = "";
			} else {

				// Otherwise the entry is subtracted: with accumulator at 5, typing 2 then = gives
				// 5 - 2 = 3.
				accumulator = accumulator - Float.parseFloat(number(currentInput));
				display.setText(accumulator.toString());
				runningProduct = accumulator;
				runningQuotient = accumulator;
				currentInput = "";

			}

		}
		
	}

	
	public void onClickListenerMultiply(View view) {
		
		
		if (operator == '/')
			this.onClickListenerEqual(divideButton);
		if (operator == '+')
			this.onClickListenerEqual(plusButton);
		if (operator == '-')
			this.onClickListenerEqual(minusButton);

		operator = '*';

		inputText = display.getText().toString();
		inputValue = Float.parseFloat(number(inputText));

		// Multiplies only when something was typed: 3 * stores 1 * 3 = 3, and 4 = then gives 12.
		if (currentInput != "") {

			runningProduct = runningProduct * inputValue;
			accumulator = runningProduct;
			runningQuotient = runningProduct;
			display.setText(runningProduct.toString());
			currentInput = "";

		} else {

			display.setText(inputText);
			currentInput = "";

		}
		
	}

	
	public void onClickListenerPlus(View view) {

		
		if (operator == '-')
			this.onClickListenerEqual(minusButton);
		if (operator == '*')
			this.onClickListenerEqual(multiplyButton);
		if (operator == '/')
			this.onClickListenerEqual(divideButton);

		operator = '+';

		if (currentInput != "") {

			// Adds the displayed entry: 2 + stores 0 + 2 = 2, and 3 = then gives 5.
			accumulator = accumulator + Float.parseFloat(number(display.getText().toString()));
			display.setText(accumulator.toString());
			runningProduct = accumulator;
			runningQuotient = accumulator;
			currentInput = "";

		} else {

			// With nothing typed, shows the accumulator and sets the other two registers to it.
			display.setText(accumulator.toString());
			runningProduct = accumulator;
			runningQuotient = accumulator;
			currentInput = "";

		}
		
	}

	
	public void onClickListenerPoint(View view) {
		

		// check if a point present
		boolean presence = false;

		// Scans for an existing '.', so a second point press leaves the entry unchanged.
		if (currentInput != null) {
			int length = currentInput.length();
			int i = 0;
			while (i < length) {
				if (currentInput.charAt(i) == '.') {
					presence = true;
					break;
				}
				i++;
			}

		}

		// An empty entry gets a bare ".", which number() reads as 0 until digits follow.
		if (presence == false) {
			if (currentInput == null) {
				currentInput += "0.";
			} else {
				currentInput += ".";
			}
		}

		display.setText(currentInput);

		
	}

	
	public void onClickListenerReset(View view) {
		
		// Restores every register to its starting value. The operator becomes ' ', which none of
		// the handler cases matches.
		currentInput = "";
		stepCount = 0;
		accumulator = 0f;
		runningProduct = 1f;
		runningQuotient = 1f;
		operator = ' ';
		divisionCount = 0;

		display.setText(accumulator.toString());

		
	}

	
	public void onClickListener_del(View view) {
		
		// IF CURRENT INPUT NOT EMPTY CANCEL LAST DIGIT
		if (!"".equals(currentInput)) {
			StringBuilder sb = new StringBuilder(80);
			sb.append(currentInput);
			currentInput = sb.deleteCharAt(sb.length() - 1).toString();
			// print
			display.setText(currentInput);
		}
		
	}

	
	public void onClickListener_pi(View view) {
		

		// RESET IF RESULT ON SCREEN
		if (operator == '=')
			this.onClickListenerReset(clearButton);

		// Number insert direct
		currentInput = piValue;
		// The entry is replaced rather than extended, so 2 then pi gives 3.1416.
		display.setText(piValue);

		
	}

	
	public void onClickListener_root(View view) {
		
		// store current cache to temp
		inputText = display.getText().toString();
		// convert into double and do operation
		inputDouble = Double.parseDouble(number(inputText));
		// A negative display gives NaN, which is shown as "NaN" and parsed back into the registers
		// as Float NaN.
		rootResult = Math.sqrt(inputDouble);
		// print
		display.setText(rootResult.toString());
		// cache to acumulator
		inputText = display.getText().toString();
		// Parses the shown text back so all three registers hold the same float. Clearing
		// currentInput keeps a following operator from applying this result again as a new entry.
		accumulator = Float.parseFloat(inputText);
		runningProduct = Float.parseFloat(inputText);
		runningQuotient = Float.parseFloat(inputText);
		currentInput = "";
		

	}

	
	public void onClickListener_squared_2(View view) {

		// store current cache to temp
		inputText = display.getText().toString();

		// Double.toString and Float.toString use E notation for magnitudes of 10^7 and above or
		// below 10^-3, so any such display skips squaring.
		if (!display.getText().toString().contains("E")) {
			// convert into double and do operation
			inputDouble = Double.parseDouble(number(inputText));
			squaredResult = Math.pow(inputDouble, 2);
			display.setText(squaredResult.toString());
			// cache to acumulator
			inputText = display.getText().toString();
			accumulator = Float.parseFloat(inputText);
			runningProduct = Float.parseFloat(inputText);
			runningQuotient = Float.parseFloat(inputText);
			currentInput = "";

		} else {
			
			// number too big: show the message in a toast popup
			editor.putString("Toast", bigNumberMessage).commit();
			// The message is first stored under the "Toast" key through the shared editor, and
			// then the toast window is shown with a random id.
			StandOutWindow.show(getApplicationContext(),
					ToastPopup.class, new java.util.Random().nextInt());
		}

	}

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
          
         	// State is loaded before calling super, because getParams, getFlags and the animation
         	// getters read these fields.
         	sharedPreferences = getSharedPreferences("option",
     				Context.MODE_PRIVATE);
     		editor = sharedPreferences.edit();
     		
              // Each bound falls back first to a "default-" key and then to 200 or AUTO. With
              // nothing saved, the window is 200 by 200 at an automatic position.
              windowBounds[0] = sharedPreferences.getInt("calculator-width", sharedPreferences.getInt("default-width", 200));
              windowBounds[1] = sharedPreferences.getInt("calculator-height", sharedPreferences.getInt("default-height", 200));
              windowBounds[2] = sharedPreferences.getInt("calculator-x", sharedPreferences.getInt("default-x", StandOutLayoutParams.AUTO));
              windowBounds[3] = sharedPreferences.getInt("calculator-y", sharedPreferences.getInt("default-y", StandOutLayoutParams.AUTO));
              
       		// Kept in a field so isFullScreenOnDoubleTap can read the "doubletap" preference
       		// later.
       		defaultPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
      		animationEnabled = defaultPreferences.getBoolean("animation", true);
      		pinchEnabled = defaultPreferences.getBoolean("pinch", false);
      		bringToFront = defaultPreferences.getBoolean("bringtofront", false);
      		outsideTouchable = defaultPreferences.getBoolean("autside", false);
              
          return super.onStartCommand(intent, flags, startId);
      }


}
