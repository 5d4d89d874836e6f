/*
 * Static entry points that create a streaming NAMediaPlayer and report whether a wired or
 * Bluetooth headset is attached. Headset detection caches the AudioManager and context on its
 * first call, guarded by bPrepared. After that, each call queries the Bluetooth adapter and the
 * wired headset state again.
 */
package com.fennevik.nativeaudioplugin;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.media.AudioManager;

public class NativeAudioPlugin  {

    static boolean BluetoothHeadsetConnected;
    protected static boolean bPrepared;
    static Context myContext;
    static AudioManager myAudioManager;
    static BluetoothProfile.ServiceListener myBTListener;

    //Create an audio stream
    public static NAMediaPlayer StreamAudio(Activity activity, String filename){

        NAMediaPlayer MP = new NAMediaPlayer();
        // This only starts asynchronous preparation, so callers poll IsReadyToPlay on the returned
        // player before calling Start.
        MP.StreamAudio(activity, filename);
        return MP;
    }

    //check if a wired or bluetooth headset is attached
    public static boolean _DetectHeadset (Context context){

        // The first call must pass a usable context; later calls ignore their argument and reuse
        // the cached AudioManager.
        if (!bPrepared){
            myAudioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
            myContext = context;
            BluetoothHeadsetConnected = AnyBluetoothHeadsetsAlreadyConnected();
            bPrepared = true;
        }
        boolean bluetoothConnected = IsBluetoothHeadsetConnected();
        boolean wiredHeadset = myAudioManager.isWiredHeadsetOn();

        return bluetoothConnected || wiredHeadset;
    }

    //Check if any bluetooth headset is connected
    public static boolean AnyBluetoothHeadsetsAlreadyConnected() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Yields false when the device has no Bluetooth adapter or it is switched off, so callers
        // need no separate null check.
        return adapter != null
                && adapter.isEnabled()
                && adapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED;
    }

    //Refresh and return whether a bluetooth headset is connected
    private static boolean IsBluetoothHeadsetConnected() {
        // Stores the fresh result in the static field as well as returning it.
        BluetoothHeadsetConnected = AnyBluetoothHeadsetsAlreadyConnected();
        return BluetoothHeadsetConnected;
    }

    //String test
    public static String GetMessage() {
        return "Hello World";
    }
}
