/*
 * Checks that the audio plug-in moves sound between earpiece and loudspeaker by setting the
 * AudioManager's mode and speakerphone flag.
 */
package com.fennevik.androidaudioplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AndroidAudioPluginTest {

    @Test
    public void routesSoundToEarpieceThenLoudspeaker() {
        Context context = RuntimeEnvironment.getApplication();
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        AndroidAudioPlugin plugin = new AndroidAudioPlugin(context);

        // Earpiece first, then loudspeaker, so the second half also shows that the first state is
        // undone.
        plugin.useInternalSpeaker();
        assertFalse(audioManager.isSpeakerphoneOn());
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audioManager.getMode());

        plugin.useLoudSpeaker();
        assertTrue(audioManager.isSpeakerphoneOn());
        assertEquals(AudioManager.MODE_NORMAL, audioManager.getMode());
    }
}
