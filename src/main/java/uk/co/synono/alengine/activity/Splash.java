package uk.co.synono.alengine.activity;

import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import uk.co.synono.alengine.R;
import uk.co.synono.alengine.ui.basic.ImageView;
import uk.co.synono.alengine.ui.layout.GridLayout;
import uk.co.synono.alengine.ui.layout.android.BoundedFrameLayout;

/**
 * Splash Activity - Activity Representing Splash screen, by default, automatically fades into the next activity - can be extended 
 * Override setNextActivity to override the class that is started after this activity - Override onScreenRelease to override action with screen
 * is released - NOTE: The screen is automatically bound to fade after 2 seconds of being displayed.
 */
public abstract class Splash extends ALBaseActivity{
	// Next Activity Class
	protected Class<?> nextActivity;
	// States if activity has started so do not start again
	private boolean activityStarted = false;
	
	// Called to create the splash screen
	@Override
	protected void onCreate(BoundedFrameLayout layout, RectF screenBounds) {
		// Set Next Activity for this class		
		setNextActivity();
		// Set background color for the layout
		layout.setBackgroundColor(getResources().getColor(R.color.splash_background));
		// Create LayoutManager for layout
		GridLayout layoutManager = new GridLayout(layout, 10, 10);
		// Create Splash Image
		ImageView layoutImage = new ImageView(this, R.drawable.splash_image);
		// Add splash image to layout manager
		layoutManager.add(layoutImage, 1, 1, 8, 8);
		// Set on touch listener for the layout
		layout.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// On screen release
				onScreenRelease();
				// Start next activity (if next activity set
				startNextActivity();
				// Return false as we have only looked at a 'single' event
				return false;
			}});
		// Advances automatically after 2000ms if no touch has started the transition earlier.
		Thread timerThread = new Thread(){
			@Override
			public void run(){
				// Sleep thread for 2 seconds
				try {
					// An interrupt cuts the 2 second display short rather than cancelling the
					// transition.
					sleep(2000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}  
				// Return to UI thread to start next activity (if no touch occured within this time)
				runOnUiThread(new Runnable(){
					// startNextActivity leads to fadeTo, which adds views and starts an animation,
					// so it is posted back to the UI thread.
					@Override
					public void run() {
						// Start next activity (if next activity has been set)
						startNextActivity();
					}});
			}
		};
		// This thread is not kept or interrupted, so its callback can still arrive after a touch
		// has already started the next activity. The activityStarted check, set in onPause, stops
		// a second fade.
		timerThread.start();
	}

	/**
	 * Called to start the next activity after this splash screen
	 */
	private void startNextActivity(){
		// If next activity
		if(nextActivity != null){
			// If we have not already transitioned
			if(!activityStarted){
				// Fade to the next activity through a white overlay
				fadeTo(nextActivity, 0xFFFFFFFF);
			}
		}
	}
	
	/**
	 * Called to set the next activity after this splash screen
	 */
	protected abstract void setNextActivity();
	
	/**
	 * Called when the screen is released in the splash screen
	 */
	protected abstract void onScreenRelease();
	
	/**
	 * Any pause, not just the transition, sets the flag and finishes the splash. The splash is
	 * therefore never returned to, and the pending timer callback does nothing.
	 */
	@Override
	public void onPause(){
		// Call super
		super.onPause();
		// Record activity has started
		activityStarted = true;
		// Finish this activity
		finish();
	}
	
}
