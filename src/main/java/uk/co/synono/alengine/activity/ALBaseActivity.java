package uk.co.synono.alengine.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import uk.co.synono.alengine.R;
import uk.co.synono.alengine.ui.layout.android.BoundedFrameLayout;
import uk.co.synono.alengine.ui.window.Overlay;
import uk.co.synono.alengine.util.Device;

/**
 * ALBaseActivity activity which extends android activity - abstract activity which provides support for 
 * bounded layouts and transition handling
 */
public abstract class ALBaseActivity extends Activity{
	// Reference to overlay used for transitions
		protected Overlay activityOverlay; 
	// Boolean initialised if activity has started
		protected boolean initialised = false; 

	// ** Context Abstraction **
	// Frame Layout associated with this Activity
		protected BoundedFrameLayout layout; 
	// Overlay associated with this Activity (always on top of drawing)
		protected Overlay overlay;	// This overlay can be used to draw over top of activity
		

    /**
     * OnCreate method for the activity - called when the activity is initially built
     * @OVERRIDE
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run first. Android throws if an Activity's onCreate does not call
        // through to it.
        super.onCreate(savedInstanceState);
        // Set current activity reference to be used in Surface Views and other application build
        Device.setCurrentActivity(this);
        
		// Create BoundedFrameLayout
        layout = new BoundedFrameLayout(this); 
		// Set the default background for the activity
        layout.setBackgroundColor(getResources().getColor(R.color.default_background)); 
		// Set height and width to fill parent
        layout.setLayoutParams(
        		new FrameLayout.LayoutParams(
        				FrameLayout.LayoutParams.FILL_PARENT, 
        				FrameLayout.LayoutParams.FILL_PARENT)); 
		// Post code required to override layout creation
        layout.post(new Runnable() {  
		
		// Posted so that it runs after setContentView and the first layout pass. Before that,
		// getWidth and getHeight are 0. With a 1080x1920 layout, bounds become (0, 0, 1080, 1920).
		@Override 
			public void run() {
			// Override the screen bounds of the activity to the layout bounds
        	layout.setBounds(
        			new RectF(
        					0, 
        					0,
        					layout.getWidth(),
        					layout.getHeight()
        					)
        			); 
        	// Create overlay object
        	overlay = new Overlay(ALBaseActivity.this); 
        	// Set overlay bounds to layout
        	overlay.setBounds(layout.getBounds()); 
        	// Add overlay to layout
        	layout.addView(overlay); 
        	// Call onCreate method for implementing activity
        	ALBaseActivity.this.onCreate(layout, layout.getBounds()); 
        	// Bring overlay to front to ensure it covers entire draw area
        	overlay.bringToFront(); 
           }
         });
        // Set activities content view to the newly created bounded frame layout (calls post code override)
        setContentView(layout); 
    }
    
    /**
     * Implementation of standard Android Activity onResume method
     * @OVERRIDE
     */
    @Override
    public void onResume(){
    	// Call super
    	super.onResume(); 
    	// If a transition overlay exists, hide it
		if(activityOverlay != null){ 
			// Set overlay to invisible
			activityOverlay.setVisibility(View.GONE); 
		}	
    }
    
    /**
     * Abstract method that must be overriden by subclasses
     * onCreate method used to create controls in layout, called when this activity is created.
     * @param layout - The layout to add views to
     * @param bounds - The bounds of the activity (Handed by ALBaseActivity)
     */
    protected abstract void onCreate(BoundedFrameLayout layout, RectF bounds);
    
    /**
     * Gets the overlay used by this Activity
     * @return Overlay
     */
    public Overlay getOverlay(){
    	// Null until the posted layout runnable has run. It is assigned before the subclass
    	// onCreate(layout, bounds), so it can be used there.
    	return overlay; // Return overlay
    }
    
    /**
     * Fades to another activity with initial delay of 250ms
     * @param activity - The activity to fade to
     * @param color - The colour to fade to
     */
    public void fadeTo(final Class<?> activity, int color){
		// Create overlay object
    	activityOverlay = new Overlay(ALBaseActivity.this); 
		// Add overlay object to layout
    	layout.addView(activityOverlay); 
		// Bring this overlay to the front
    	activityOverlay.bringToFront(); 
		// Set overlay bounds to layout bounds
    	activityOverlay.setBounds(layout.getBounds()); 
		// Set overlay to visible
    	activityOverlay.setVisibility(View.VISIBLE); 
		// Set overlay background to set color
    	activityOverlay.setBackgroundColor(color); 
		// Load animation override
		Animation fadeAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in_250); 
		// Start animation
		activityOverlay.startAnimation(fadeAnimation);
		// Create a thread to delay starting the next activity
		Thread fadethread = new Thread(){
			// The 250ms wait matches the fade_in_250 animation on the overlay, so the screen is
			// fully covered by the colour before the next activity starts.
			@Override
			public void run(){
				// This runs on the fade thread, so the sleep does not block the UI thread or the
				// overlay animation.
				try {
					// Sleep thread for 250ms
					sleep(250);
				} catch (InterruptedException e1) {
					// If interrupted, the wait is cut short and the next activity starts straight
					// away.
					e1.printStackTrace();
				}
				// This activity is not finished here, so it stays on the back stack unless a
				// subclass finishes it (Splash does so in onPause).
				Intent intent = new Intent(ALBaseActivity.this, activity);
					    startActivity(intent);
					    // A 500ms cross-fade applies to the activity switch itself, after the
					    // 250ms overlay fade-in.
					    overridePendingTransition(R.anim.fade_in_500, R.anim.fade_out_500);
			}
		};
		// Run fade thread
		fadethread.start();
    }
    
    /**
     * Fade to another activity, from the currently running one, using a 1000ms fade
     * @param activity - The activity to fade to.
     */
    public void fadeTo(Class<?> activity){
	    // No overlay is added here, so the current layout is unchanged. Only the 1000ms activity
	    // animations are applied.
	    Intent intent = new Intent(this, activity);
	    startActivity(intent);
	    overridePendingTransition(R.anim.fade_in_1000, R.anim.fade_out_1000);
    }

	/**
	 * Performs a slide transition between this activity and the chosen one
	 * @param activity - The activity to fade to
	 */
	public void slideLeftTo(final Class<?> activity){
		Intent intent = new Intent(ALBaseActivity.this, activity);
		ALBaseActivity.this.startActivity(intent);
		// overridePendingTransition only affects the transition of the startActivity call just
		// before it, so the two calls must stay together.
		ALBaseActivity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
	}
    
    /**
     * Switch to another activity, from the currently running one, without a custom transition
     * @param activity - The activity to switch to.
     */
    public void skipTo(Class<?> activity){
	    // No overridePendingTransition is called, so the platform default transition is used.
	    Intent intent = new Intent(this, activity);
	    startActivity(intent);
    }
    
}
