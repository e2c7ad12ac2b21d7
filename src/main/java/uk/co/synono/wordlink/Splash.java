/*
 * Launch screen built on the engine's Splash activity. It sends the volume keys to the music
 * stream, preloads the click sound, names MainMenu as the next screen and plays the click when the
 * screen is released.
 */
package uk.co.synono.wordlink;

import android.media.AudioManager;
import android.os.Bundle;

import uk.co.synono.alengine.util.Device;

public class Splash extends uk.co.synono.alengine.activity.Splash {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        Device.preLoadSoundEffects(R.raw.click);
    }

    @Override
    protected void setNextActivity() {
        nextActivity = MainMenu.class;
    }

    @Override
    protected void onScreenRelease() {
        Device.playSoundEffect(R.raw.click, 1.5f);
    }
}
