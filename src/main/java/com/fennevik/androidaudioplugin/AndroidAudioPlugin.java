/*
 * Switches audio between the earpiece and the speakerphone through the system AudioManager, which
 * the constructor fetches from the Context into a static field, so an instance must exist before
 * either switch runs.
 */
package com.fennevik.androidaudioplugin;

import android.content.Context;
import android.media.AudioManager;

public class AndroidAudioPlugin {
    Context context;

    static AudioManager myAudioManager;
    public AndroidAudioPlugin(Context context) {
        this.context = context;
        myAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void useInternalSpeaker(){
        myAudioManager.setSpeakerphoneOn(false);
        myAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
    }

    public void useLoudSpeaker(){
        myAudioManager.setSpeakerphoneOn(true);
        myAudioManager.setMode(AudioManager.MODE_NORMAL);
    }
}
