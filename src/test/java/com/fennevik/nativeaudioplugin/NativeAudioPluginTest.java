/*
 * Checks headset detection in the audio plug-in: a wired headset through the AudioManager, a
 * Bluetooth one only while the adapter is enabled and a device is connected under the HEADSET
 * profile, and none when Bluetooth is unsupported. setUp clears the plug-in's prepared flag and
 * enables the default adapter, so each test starts with no headset.
 */
package com.fennevik.nativeaudioplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.media.AudioManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;

@RunWith(RobolectricTestRunner.class)
public class NativeAudioPluginTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private BluetoothAdapter adapter;

    @Before
    public void setUp() {
        // The first call caches this test's AudioManager only while the flag is clear.
        NativeAudioPlugin.bPrepared = false;
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
    }

    @Test
    public void detectsAWiredHeadset() {
        assertFalse(NativeAudioPlugin._DetectHeadset(context));

        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setWiredHeadsetOn(true);
        assertTrue(NativeAudioPlugin._DetectHeadset(context));
    }

    @Test
    public void countsABluetoothDeviceUnderTheHeadsetProfileOnly() {
        // A2DP is the audio-streaming profile; a device connected only under it is expected not to
        // count as a headset.
        shadowOf(adapter).setProfileConnectionState(BluetoothProfile.A2DP, BluetoothProfile.STATE_CONNECTED);
        assertFalse(NativeAudioPlugin.AnyBluetoothHeadsetsAlreadyConnected());

        shadowOf(adapter).setProfileConnectionState(BluetoothProfile.HEADSET, BluetoothProfile.STATE_CONNECTED);
        assertTrue(NativeAudioPlugin.AnyBluetoothHeadsetsAlreadyConnected());
        assertTrue(NativeAudioPlugin._DetectHeadset(context));

        // Disabling the adapter is expected to hide the still-connected HEADSET device from both
        // calls.
        shadowOf(adapter).setEnabled(false);
        assertFalse(NativeAudioPlugin.AnyBluetoothHeadsetsAlreadyConnected());
        assertFalse(NativeAudioPlugin._DetectHeadset(context));
    }

    @Test
    public void findsNoHeadsetWithoutAnAdapter() {
        // Makes getDefaultAdapter return null, so this checks that the plug-in reports no headset
        // when no adapter exists.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        assertFalse(NativeAudioPlugin.AnyBluetoothHeadsetsAlreadyConnected());
    }

    @Test
    public void answersHelloWorld() {
        assertEquals("Hello World", NativeAudioPlugin.GetMessage());
    }
}
