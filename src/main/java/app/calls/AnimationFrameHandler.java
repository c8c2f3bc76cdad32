package app.calls;

import android.os.Handler;
import android.os.Message;
import android.view.animation.AnimationUtils;

import java.util.ArrayList;

/**
 * Starts pending animations and advances the running ones on each frame
 * message.
 */
final class AnimationFrameHandler extends Handler {
	/**
	 * Construction goes through the package-private overload. The byte argument only selects it
	 * and is otherwise ignored.
	 */
	private AnimationFrameHandler() {}

	AnimationFrameHandler(byte unused) {
		this();
	}
	
    /**
     * This is the main animation processing mechanism.
     */
    @Override
    @SuppressWarnings({ "unchecked" })
	public void handleMessage(Message message) {
    	int i, numPending;
    	// Whether another frame message gets scheduled at the end
    	boolean callAgain = true;
    	final ArrayList<FrameAnimator> animations =
			FrameAnimator.activeAnimations.get();
    	final ArrayList<FrameAnimator> delayedAnims =
			FrameAnimator.delayedAnimations.get();

        switch (message.what) {
        // Case 0 deliberately falls through into the frame step, so new animations are advanced in
        // the same message.
        case 0: // start pending animations
            final ArrayList<FrameAnimator> pendingAnimations =
					FrameAnimator.pendingAnimations.get();
            // Only a start from an idle state (no active and no delayed animations) schedules
            // follow-up frames; otherwise a frame loop is assumed to be running already.
            callAgain = (animations.size() <= 0 &&
								delayedAnims.size() <= 0);
            
            // Start pending animations from a copy of the list; repeat
            // while starting them queues further pending animations
            while (pendingAnimations.size() > 0) {
            	// Works on a copy and clears the source first. Starting an animation can queue new
            	// pending ones, and the while loop picks those up.
            	final ArrayList<FrameAnimator> pendingCopy =
					(ArrayList<FrameAnimator>) pendingAnimations.clone();
                pendingAnimations.clear();
                
                for (i = 0, numPending = pendingCopy.size();
					 i < numPending; ++i) {
                	final FrameAnimator anim = pendingCopy.get(i);
                
                    // If the animation has a startDelay, place it on the
					// delayed list
                    if (anim.startDelay != 0) {
                        delayedAnims.add(anim);
                        
                    } else {
                        FrameAnimator.start(anim);
                    }
                }
            }
            // FALL THROUGH
            
        case 1: // animation frame
            long currentTime = AnimationUtils.currentAnimationTimeMillis();

            // Find all animations that should start at the current time
            final ArrayList<FrameAnimator> toStart =
				FrameAnimator.readyAnimations.get();
            final ArrayList<FrameAnimator> toEnd =
				FrameAnimator.endingAnimations.get();
            
            // A delayed animation moves to toStart once advance reports that its delay has elapsed
            // at currentTime.
            for (i = 0, numPending = delayedAnims.size(); i < numPending; ++i) {
            	final FrameAnimator anim = delayedAnims.get(i);
            	if (FrameAnimator.advance(anim, currentTime)) {
            		toStart.add(anim);
            	}
            }

            // Remove just added anims, and then start them
            for (i = 0, numPending = toStart.size(); i < numPending; ++i) {
            	final FrameAnimator anim = toStart.get(i);
            	FrameAnimator.start(anim);
    			FrameAnimator.finish(anim);
            	// It is removed only after iterating delayedAnims, so that list is never mutated
            	// while it is being scanned.
            	delayedAnims.remove(anim);
            }

            toStart.clear();

            //
            // Update all active animations
            for (i = 0, numPending = animations.size(); i < numPending; ++i) {
            	final FrameAnimator anim = animations.get(i);
            	if (anim.isDone(currentTime)) {
                    toEnd.add(anim);
                }
                
                // If removing an item from the list, re-point to
				// what becomes the next item
				    if (animations.size() == numPending) {
					    continue;                	
				    }
                    
                --i;
				--numPending;
                toEnd.remove(anim);
            }

            //
            // Clean up the finished animations
            if (toEnd.size() > 0) {
                for (i = 0; i < toEnd.size(); ++i) {
                	FrameAnimator.end(toEnd.get(i));
                }
                
                toEnd.clear();
            }
            
            if (callAgain &&
				(!animations.isEmpty() || !delayedAnims.isEmpty())) {
                // The delay subtracts the time this frame took. For example, with frameDelayMillis
                // 10 and 3 ms spent, the next frame comes in 7 ms; if 12 ms were spent, the delay
                // is clamped to 0.
                sendEmptyMessageDelayed(1,
						Math.max(0L, FrameAnimator.frameDelayMillis - (
								AnimationUtils.currentAnimationTimeMillis() -
								currentTime)));
			}

            break;
            
        }
        
    }
}
