/*
 * Checks Device's static helpers against an activity that Robolectric builds: screen sizes and
 * bounds, the vibration switch, starting and stopping the accelerometer, muting sound effects, and
 * model detection. Every Device call in a test comes after setActivity has passed Device the fresh
 * activity. The assertions then read the effects from that same activity's system services and
 * shadows.
 */
package uk.co.synono.test.alengine.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.RectF;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.SoundPool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowVibrator;

import java.lang.reflect.Field;

import uk.co.synono.alengine.util.Device;
import uk.co.synono.wordlink.R;

/**
 * Job 14: the device utilities, on Robolectric's default 320x470 screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

	/**
	 * A new activity is built before each test, so no test sees the services another test used.
	 */
	private Activity activity;

	@Before
	public void setActivity() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Device gets the activity before any test calls it, and the vibrator and sensor shadows
		// read later belong to this activity.
		Device.setCurrentActivity(activity);
	}

	@Test
	public void screenAndUsableDimensionsAndBounds() {
		// The height the usable dimensions are expected to lose is 25 dp rounded up to whole
		// pixels. At density 1.0 this is 25, so the expected usable size is 320 by 445.
		int bar = (int) Math.ceil(25 * activity.getResources().getDisplayMetrics().density);

		assertArrayEquals(new int[] { 320, 470 }, Device.getScreenDimensions());
		assertArrayEquals(new int[] { 320, 470 - bar }, Device.getUsableScreenDimensions());
		// The bounds are expected as rectangles from the origin that match the dimension pairs
		// above.
		assertEquals(new RectF(0, 0, 320, 470), Device.getScreenBounds());
		assertEquals(new RectF(0, 0, 320, 470 - bar), Device.getUsableScreenBounds());
	}

	@Test
	public void vibrateHonoursTheSetting() {
		ShadowVibrator vibrator = shadowOf((android.os.Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));

		// With vibration off, the vibrate call must leave the vibrator idle. After vibration is
		// turned on, the same 300 ms request must reach it unchanged.
		Device.disableVibration();
		Device.vibrate(300);
		assertFalse(vibrator.isVibrating());

		Device.enableVibration();
		Device.vibrate(300);
		assertTrue(vibrator.isVibrating());
		assertEquals(300, vibrator.getMilliseconds());
	}

	@Test
	public void accelerometerIsOnFromItsFirstReadingUntilStopped() {
		SensorManager manager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		ShadowSensorManager sensors = shadowOf(manager);
		// The accelerometer is added to the shadow manager so that startAccelerometer has a sensor
		// to register on.
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		sensors.addSensor(accelerometer);

		Device.startAccelerometer();
		// Starting must register exactly one listener.
		assertEquals(1, sensors.getListeners().size());
		// One reading of (0, 9.8, 0) is delivered before the check, so the state before any
		// reading is not tested.
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { 0, 9.8f, 0 }).build());
		assertTrue(Device.isAccelerometerOn());

		Device.stopAccelerometer();
		assertFalse(Device.isAccelerometerOn());
	}

	@Test
	public void soundEffectsAreSilentWhileMuted() throws Exception {
		// Both resources are loaded before either one is played.
		Device.preLoadSoundEffects(R.raw.pop, R.raw.ting);

		Device.setMuted(true);
		Device.playSoundEffect(R.raw.pop);
		Device.setMuted(false);
		Device.playSoundEffect(R.raw.ting);
		// Waits 200 ms before the pool is read.
		Thread.sleep(200);

		// The pool is taken from Device's private static field soundpool by reflection, so
		// renaming that field breaks this test.
		Field field = Device.class.getDeclaredField("soundpool");
		field.setAccessible(true);
		SoundPool pool = (SoundPool) field.get(null);
		assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.pop));
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.ting));
	}

	@Test
	public void kindleIsAnAmazonKindleFireOrKfModel() {
		// The result is true only when manufacturer and model both match. KFTHWI passes, the model
		// "Fire TV" fails under the same manufacturer, and "Kindle Fire" fails under another
		// manufacturer.
		ShadowBuild.setManufacturer("Amazon");
		ShadowBuild.setModel("KFTHWI");
		assertTrue(Device.isKindle());
		ShadowBuild.setModel("Fire TV");
		assertFalse(Device.isKindle());
		ShadowBuild.setManufacturer("Google");
		ShadowBuild.setModel("Kindle Fire");
		assertFalse(Device.isKindle());
	}
}
