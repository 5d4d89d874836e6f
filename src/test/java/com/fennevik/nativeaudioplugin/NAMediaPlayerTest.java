/*
 * Checks the streaming player through Robolectric's ShadowMediaPlayer: preparation, playback to
 * the end, pause and seek, volume copying, destroy, a failure to open and the debug line sent to
 * Unity. setUp registers 3000 ms of audio that takes 100 ms to prepare and streams it, so every
 * test starts with a player still preparing; idle advances the simulated clock that drives it.
 */
package com.fennevik.nativeaudioplugin;

import static com.unity3d.player.UnityMessages.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.FileNotFoundException;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NAMediaPlayerTest {
    /**
     * Only has to match the DataSource registered with ShadowMediaPlayer; no file at this path is
     * read.
     */
    private static final String FILE = "/sdcard/tour/stop1.wav";
    private Activity activity;
    private NAMediaPlayer player;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // 3 s of audio that takes 100 ms to prepare.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(FILE), new ShadowMediaPlayer.MediaInfo(3000, 100));
        player = NativeAudioPlugin.StreamAudio(activity, FILE);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void streamsAndPlaysToTheEnd() {
        assertFalse(player.IsReadyToPlay());
        idle(100);
        // Exactly the 100 ms preparation delay is enough for the player to become ready.
        assertTrue(player.IsReadyToPlay());

        player.Start();
        idle(1000);
        assertTrue(player.Started());
        assertTrue(player.IsPlaying());
        assertEquals(3000, player.GetDuration());
        assertFalse(player.HasCompleted());

        // 1000 ms plus 2000 ms reaches the 3000 ms duration, so completion fires.
        idle(2000);
        assertTrue(player.HasCompleted());
        assertFalse(player.IsPlaying());
    }

    @Test
    public void appliesATimeSetWhilePausedOnUnPause() {
        idle(100);
        player.Start();
        idle(500);
        player.Pause();
        assertTrue(player.IsPaused());
        assertFalse(player.IsPlaying());

        // The 500 ms played so far stays the reported time until UnPause applies 2000.
        player.SetPlaybackTime(2000);
        idle(0);
        assertEquals(500, player.GetPlaybackTime());

        player.UnPause();
        idle(0);
        assertFalse(player.IsPaused());
        assertTrue(player.IsPlaying());
        assertEquals(2000, player.GetPlaybackTime());
    }

    @Test
    public void seeksAtOnceWhilePlaying() {
        idle(100);
        player.Start();
        // Seeks right after Start, before any idle; the new time shows once pending work has run.
        player.SetPlaybackTime(2000);
        idle(0);
        assertEquals(2000, player.GetPlaybackTime());
    }

    @Test
    public void copiesTheMusicVolumeOntoTheVoiceCallStream() {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
        audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 1, 0);

        // Any GetPlaybackTime call is expected to copy the music volume, 4, onto the voice-call
        // stream, replacing its 1.
        player.GetPlaybackTime();
        assertEquals(4, audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
    }

    @Test
    public void streamsNothingAfterDestroy() {
        idle(100);
        player.Start();
        player.Stop();
        player.Destroy();

        player.StreamAudio(activity, "/sdcard/tour/unknown.wav");
        idle(3000);
        // No completion after 3000 ms, so the StreamAudio call after Destroy is expected to start
        // nothing.
        assertFalse(player.HasCompleted());
    }

    @Test
    public void failsWithTheCauseWhenTheFileCannotBeOpened() {
        String missing = "/sdcard/tour/missing.wav";
        ShadowMediaPlayer.addException(DataSource.toDataSource(missing), new FileNotFoundException(missing));
        // ShadowMediaPlayer throws the registered FileNotFoundException on opening; StreamAudio is
        // expected to pass it on as the cause of a RuntimeException.
        RuntimeException e = assertThrows(RuntimeException.class, () -> NativeAudioPlugin.StreamAudio(activity, missing));
        assertTrue(e.getCause() instanceof FileNotFoundException);
    }

    @Test
    public void sendsADebugLineToUnity() {
        NAMediaPlayer.Log("Tour", "stop 1");
        // Log is expected to send Managers.DebugLog with tag and text joined by a hyphen.
        assertEquals(List.of("Managers.DebugLog(Tour-stop 1)"), sent());
    }
}
