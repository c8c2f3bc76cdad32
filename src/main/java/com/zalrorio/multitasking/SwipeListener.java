/*
 * Turns fling gestures into calls on the Handler. A mostly horizontal fling calls showRightSidebar
 * when moving right and showLeftSidebar when moving left. A mostly vertical fling calls
 * onSwipeStart when moving down and onSwipeEnd when moving up. onDown returns true so the detector
 * keeps tracking the gesture through to onFling.
 */
package com.zalrorio.multitasking;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class SwipeListener extends GestureDetector.SimpleOnGestureListener {
	
	final Handler handler;

	SwipeListener(Handler handler) {
		this.handler= handler;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		try {
			float diffY= e2.getY() - e1.getY();
			float diffX= e2.getX() - e1.getX();
			// When the horizontal and vertical distances are equal, the vertical branch is taken.
			if (Math.abs(diffX) > Math.abs(diffY)) {
				// The thresholds are small, more than 1 pixel and 10 pixels per second, so almost
				// any fling passes.
				if (Math.abs(diffX) > 1 && Math.abs(velocityX) > 10)
					if (diffX > 0) {
						handler.showRightSidebar();                         
					} else {
						handler.showLeftSidebar(); 
					}
			} else if (Math.abs(diffY) > 1 && Math.abs(velocityY) > 10) 
				if (diffY > 0)
					handler.onSwipeStart(); 
				else handler.onSwipeEnd();	
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returning false reports the fling as not consumed, even after a Handler call.
		return false;
	} 
}
