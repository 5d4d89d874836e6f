package com.fennevik.nativeaudioplugin;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.unity3d.player.UnityPlayer;

import java.io.IOException;

/**
 * Wraps one MediaPlayer for a single streamed file; Unity polls the state flags below instead of
 * receiving callbacks.
 */
public class NAMediaPlayer {

    protected MediaPlayer MP = new MediaPlayer();
    protected boolean bPrepared = false, bCompleted;
    protected boolean bPaused = false;
    protected boolean bStarted = false;
    protected int PauseTime = 0;
    protected Activity UnityActivity;
    public static void Log(String tag, String message){
        UnityPlayer.UnitySendMessage("Managers","DebugLog",tag +  "-" + message);
    }


    //Public API
    //This command should start the streaming of the selected audio file
    public void StreamAudio(final Activity activity, String filename)
    {
        UnityActivity = activity;
        if (MP != null) {
            // Must be set before prepareAsync. Playback goes to the voice call stream rather than
            // the music stream.
            MP.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);

            try {
                MP.setDataSource(filename);
            } catch (IOException ex) {
                throw new IllegalArgumentException("Cannot open " + filename, ex);
            }

            MP.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    bPrepared = true;
                }
            });
            MP.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    bCompleted = true;
                }
            });

            // Returns at once, and bPrepared turns true only when onPrepared fires, so callers
            // poll IsReadyToPlay before calling Start.
            MP.prepareAsync();
        }
    }

    //Call this method to determine whether the stream is ready to play, after calling StreamAudio
    public boolean IsReadyToPlay(){
        return bPrepared;
    }

    public boolean HasCompleted(){
        return bCompleted;
    }

    //Start the audio playback
    public void Start(){
        bStarted = true;
        MP.start();
    }

    public void Destroy(){
        MP.reset();
        MP.release();
        // After this, every method that touches MP throws NullPointerException, while StreamAudio
        // silently does nothing because of its null check.
        MP = null;
    }

    //Has the audio started
    public boolean Started () {
        return bStarted;
    }

    //Check if the media player is still playing
    public boolean IsPlaying(){
        return MP.isPlaying();
    }

    //Check if the media player is paused
    public boolean IsPaused(){
        return bPaused;
    }

    //Pause the playback and remember the current position
    public void Pause() {
        bPaused = true;
        PauseTime = MP.getCurrentPosition();
        MP.pause();
    }

    //Get the current playback position; also matches the voice call volume to the music volume
    public int GetPlaybackTime(){

        AudioManager audioManager = (AudioManager)UnityActivity.getSystemService(Context.AUDIO_SERVICE);
        // Copies the music volume onto the voice call stream on every poll; flag 0 shows no volume
        // UI.
        audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC), 0);

        return MP.getCurrentPosition();

    }

    //Set the current playback position (in milliseconds)
    public void SetPlaybackTime(int value){
        if (bPaused) {
            // While paused, the position is only stored, and UnPause applies it.
            PauseTime = value;
        }
        else {
            MP.seekTo(value);
        }
    }

    //Get the duration of the current file streamed
    public int GetDuration(){
        return MP.getDuration();
    }

    //Unpause the current playback
    public void UnPause() {
        bPaused = false;
        MP.start();
        // Restores the position saved by Pause or set while paused, in milliseconds.
        MP.seekTo(PauseTime);
    }

    //Stop audio playback
    public void Stop(){
        MP.stop();
    }


}
