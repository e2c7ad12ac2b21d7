package uk.co.synono.alengine.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.RectF;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Vibrator;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.util.HashMap;

import uk.co.synono.alengine.ALEngine;

/**
 * Collects together screen dimension and other device related utility functions
 */

public class Device {

	/**
	 * If vibration is enabled
	 */
	private static boolean vibration = true;
	
	/**
	 * If the application should be muted
	 */
	private static boolean muted = false;
	
	/**
	 * The last acceleration values taken
	 */
	private static float[] accelerometerValues;
	
	/**
	 * Soundpool used to play sound effects around the system
	 */
	private static SoundPool soundpool;
	
	/**
	 * Maps a raw resource ID to the sample ID returned by SoundPool.load, so each resource is
	 * loaded only once.
	 */
	@SuppressLint("UseSparseArrays")
	private static HashMap<Integer, Integer> soundpoolMap;
	
	/**
	 * True if the accelerometer is currently listening 
	 */
	private static boolean accelerometerListening;
	
	/**
	 * The current activity for this program. It is used to gain access to
	 * the window manager and vibrator service
	 */
	private static Activity currentActivity;

	/**
	 * Listens for changes in any accelerometer events
	 */
	private static SensorEventListener accelerometerListener = new SensorEventListener() {
		
		@Override
		public void onSensorChanged(SensorEvent event) {
			// Keeps the latest reading. It stays null until the first event, and isAccelerometerOn
			// relies on that.
			accelerometerValues = event.values;
		}
		
		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {}
	};
	
	public static void setCurrentActivity(Activity activity) {
		currentActivity = activity;
		// This must run before the other methods; without an activity they log and return null or
		// do nothing.
		ALEngine.initialise(activity.getResources());
	}
	
	/**
	 * Checks if the device class can be used (if it has a current activity associated with it)
	 * @return True if the device class can be used, false if it cannot.
	 */
	public static boolean canUse() {
		boolean canUse = true;
		if (currentActivity == null) {
			Log.println(Log.DEBUG, "Null Activity Error", "The current activity needs to be set to use Device class");
			canUse = false;
		}
		return canUse;
	}
	
	/**
	 * Get the resources for this application
	 */
	public static Resources getResources() {
		return canUse() ? currentActivity.getResources() : null;
	}
	
	/**
	 * Returns the screen dimensions in pixels as expressed in an integer array, with the first
	 * element being the width and the second the height.
	 * @return The screen dimensions in pixels - element 1 = width and element 2 = height
	 */
	public static int[] getScreenDimensions() {
		if(!canUse()) {
			return null;
		}
		WindowManager wm = (WindowManager) currentActivity.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		return new int[] {display.getWidth(), display.getHeight()};
	}
	
	/**
	 * Returns the part of the screen that is usable, i.e. when taking into
	 * account the height required to run the Android system bar. An integer array is returned
	 * with the first element being the width and the second the height. Currently, the
	 * height of the system bar is set as 25dp.
	 * @return The screen dimensions in pixels - element 1 = width and element 2 = height
	 */
	public static int[] getUsableScreenDimensions() {
		if(!canUse()) {
			return null;
		}
		// Convert DP to px
		int topBarHeight = (int) Math.ceil((1 * 25) * currentActivity.getResources().getDisplayMetrics().density);
		int[] dimensions = getScreenDimensions();
		// getScreenDimensions builds a fresh array on each call, so subtracting in place affects
		// no other caller.
		dimensions[1] -= topBarHeight;
		
		return dimensions;
	}
	
	/**
	 * Get the RectF consisting of the height and width of the screen as the bounds
	 * @return Bounds of the screen
	 */
	public static RectF getScreenBounds() {
		if(!canUse()) {
			return null;
		}
		int[] dimens = getScreenDimensions();
		return new RectF(0,0,dimens[0],dimens[1]);
	}
	
	/**
	 * Get the RectF consisting of the height and width of the actual usable screen as the bounds
	 * @return Bounds of the screen
	 */
	public static RectF getUsableScreenBounds() {
		if(!canUse()) {
			return null;
		}
		int[] dimens = getUsableScreenDimensions();
		return new RectF(0,0,dimens[0],dimens[1]);
	}
	
	public static boolean isAccelerometerOn() {
		// This parses as (values != null && canUse()) ? listening : false. It stays false until a
		// first reading arrives, even after a successful start.
		return accelerometerValues != null && canUse() ? accelerometerListening : false;
	}
	
	public static void startAccelerometer() {
		if (!canUse()) return;
		SensorManager manager = (SensorManager) currentActivity.getSystemService(Activity.SENSOR_SERVICE);
		Sensor accelerometer = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// If for some reason the listener couldn't be assigned
		if (!manager.registerListener(accelerometerListener, accelerometer, SensorManager.SENSOR_DELAY_GAME)) {
			Log.println(Log.ERROR, "Sensor Error", "Could not assign listener to accelerometer");
			accelerometerListening = false;
		} else {
			accelerometerListening = true;
		}
	}
	
	public static void stopAccelerometer() {
		if (!canUse()) return;
		SensorManager manager = (SensorManager) currentActivity.getSystemService(Activity.SENSOR_SERVICE);
		manager.unregisterListener(accelerometerListener);
		// The last reading is kept, but the cleared flag makes isAccelerometerOn return false.
		accelerometerListening = false;
	}
	
	/**
	 * Enables vibration on the device
	 */
	public static void enableVibration() {
		vibration = true;
	}
	
	/**
	 * Disables vibration on the device
	 */
	public static void disableVibration() {
		vibration = false;
	}
	
	/**
	 * Vibrates the device for the number of milliseconds set
	 * @param length The length in ms to vibrate for
	 */
	public static void vibrate(int length) {
		if (!canUse()) return;
		// If vibration is off, do not vibrate
		if (!vibration) {
			return;
		}
		Vibrator v = (Vibrator) currentActivity.getSystemService(Context.VIBRATOR_SERVICE);
		v.vibrate(length);
	}
	
	/**
	 * Stops any vibration on the device
	 */
	public static void stopVibrating() {
		if (!canUse()) return;
		Vibrator v = (Vibrator) currentActivity.getSystemService(Context.VIBRATOR_SERVICE);
		v.cancel();
	}
	
	/**
	 * Closes the application
	 */
	public static void exitApp() {
		if (!canUse()) return;
		// Exits with status 1, and only when an activity is set.
		System.exit(1);
	}
	
	/**
	 * Check if the current device is a Kindle
	 */
	public static boolean isKindle() {
		// Requires both the Amazon manufacturer and a model of Kindle Fire or one starting with
		// KF.
		return Build.MANUFACTURER.equals("Amazon") && (Build.MODEL.equals("Kindle Fire") || Build.MODEL.startsWith("KF"));
	}
	
	/**
	 * Play a sound effect
	 * @param resource The resource ID of the sound to play 
	 */
	@SuppressLint("UseSparseArrays")
	public static void playSoundEffect(final int resource) {
		playSoundEffect(resource, 1f);
	}
	
	/**
	 * Play a sound effect at a given speed
	 * @param resource The resource ID of the sound to play
	 * @param speed The rate at which to play the sound effect (1.0 = regular speed)  
	 */
	@SuppressLint("UseSparseArrays")
	public static void playSoundEffect(final int resource, final float speed) {
		if (soundpool == null) {
			// Created lazily by whichever sound method runs first, with up to 5 streams at once on
			// the music stream.
			soundpool = new SoundPool(5, AudioManager.STREAM_MUSIC, 100);
			soundpoolMap = new HashMap<Integer, Integer>();
		}
		if (!soundpoolMap.containsKey(resource)) {
			// Loads without the canUse check, so an activity must be set. SoundPool loads
			// asynchronously, so a sound played straight after its first load may stay silent.
			soundpoolMap.put(resource, soundpool.load(currentActivity, resource, 1));
		}
		if (!muted) {
			// Mute is checked at call time, and each unmuted call starts its own thread to play.
			new Thread() {
				@Override
				public void run() {
					float volume = 1.0f;
					// Full volume on both channels, priority 1, loop 0 to play once, and the rate
					// from the caller.
					soundpool.play(soundpoolMap.get(resource), volume, volume, 1, 0, speed);
				}
			}.start();
		}
	}
	
	/**
	 * Pre-load a number of sound effects into memory for use later
	 * @param resources The IDs of the resources to pre-load
	 */
	@SuppressLint("UseSparseArrays")
	public static void preLoadSoundEffects(int... resources) {
		if (soundpool == null) {
			soundpool = new SoundPool(5, AudioManager.STREAM_MUSIC, 100);
			soundpoolMap = new HashMap<Integer, Integer>();
		}
		for(int i = 0; i < resources.length; i++) {
			if (!soundpoolMap.containsKey(resources[i])) {
				// IDs that are already loaded are skipped, so repeat calls do no reloading.
				soundpoolMap.put(resources[i], soundpool.load(currentActivity, resources[i], 1));
			}
		}
	}
	
	/**
	 * Find out whether Device class has been muted - this then applies to all sound in the game
	 * being stopped 
	 * @return True if the whole device is muted, else false
	 */
	public static boolean isMuted() {
		return muted;
	}
	
	/**
	 * Sets the device to be muted or not muted, depending on the boolean given
	 * @param muted True if the device is to be muted, else false
	 */
	public static void setMuted(boolean muted) {
		Device.muted = muted;
	}
}
