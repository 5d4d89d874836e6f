/*
 * Drives the plug-ins in one Robolectric run as the host app would, stage by stage: headset
 * detection, a permission request with a simulated system dialog, GPS positions, proximity
 * readings with speaker routing, then streaming a sound file. Each stage sets up the simulated
 * device through Robolectric shadows, calls the plug-in, advances the main looper with idle so
 * that posted work runs, and prints what the plug-in reports. All stages share the one Activity
 * built in run. Each print also echoes the Unity messages logged since the previous print, so
 * every message appears under the call that caused it. Order matters: proximity creates the
 * speaker that reading uses.
 */
package com.fennevik.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Looper;

import com.fennevik.androidaudioplugin.AndroidAudioPlugin;
import com.fennevik.indooratlasplugin.IndoorAtlasLocationManager;
import com.fennevik.nativeaudioplugin.NAMediaPlayer;
import com.fennevik.nativeaudioplugin.NativeAudioPlugin;
import com.fennevik.nativepermissionsplugin.NativePermissions_Plugin;
import com.telrirel.paproximity.PAProximity;
import com.unity3d.player.UnityMessages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

/**
 * Plays the Unity app's part: an Activity built by Robolectric stands for Unity's player activity,
 * and the plug-ins are called as the app's scripts call them. Each call is printed with its result,
 * and so is every UnitySendMessage. Inputs come from system properties (see README). It asserts
 * nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    /**
     * How many entries of UnityMessages.sent() print has already echoed; it only grows, so each
     * message is printed once, e.g. with 3 sent and 1 shown, the next print echoes entries 1 and 2
     * and leaves this at 3.
     */
    private int messagesShown;
    /**
     * Built once in run and passed to every plug-in, so they all share its application, system
     * services and shadows.
     */
    private Activity activity;
    /**
     * Set in proximity before the first reading; reading calls it, so reading must not run
     * earlier.
     */
    private AndroidAudioPlugin speaker;

    @Test
    public void run() throws Exception {
        // setup() takes the Activity through create, start and resume, so it can start the
        // activity for a result that the permission request needs.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Property formats: headset is none, wired or bluetooth; fixes is whitespace-separated
        // lat,long pairs; proximity is comma-separated readings in cm; request, granted and
        // allowed are comma-separated permission numbers.
        headset(System.getProperty("headset", "none"));
        permissions(ints("request"), ints("granted"), ints("allowed"));
        position(System.getProperty("fixes", ""));
        proximity(System.getProperty("proximity", ""));
        audio(System.getProperty("audio"));
    }

    /**
     * Any kind other than wired or bluetooth leaves both off, as none does.
     */
    private void headset(String kind) {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        audioManager.setWiredHeadsetOn(kind.equals("wired"));
        // An enabled adapter alone is not enough: the plug-in's tests count a Bluetooth headset
        // only when a device is connected under the HEADSET profile, which the next step adds.
        shadowOf(adapter).setEnabled(kind.equals("bluetooth"));
        if (kind.equals("bluetooth")) {
            shadowOf(adapter).setProfileConnectionState(BluetoothProfile.HEADSET, BluetoothProfile.STATE_CONNECTED);
        }
        print("headset: " + kind);
        print("_DetectHeadset(activity) = " + NativeAudioPlugin._DetectHeadset(activity));
        print("AnyBluetoothHeadsetsAlreadyConnected() = " + NativeAudioPlugin.AnyBluetoothHeadsetsAlreadyConnected());
        print("GetMessage() = " + NativeAudioPlugin.GetMessage());
    }

    /**
     * request, granted and allowed hold permission numbers, which GetPermissionsFromEnums turns
     * into permission names, e.g. 2 into RECORD_AUDIO.
     */
    private void permissions(int[] request, int[] granted, int[] allowed) {
        NativePermissions_Plugin.Initialize(activity);
        // Granted before the request, so the plug-in's tests expect these names to be left out of
        // the dialog.
        for (String p : NativePermissions_Plugin.GetPermissionsFromEnums(granted)) {
            shadowOf(activity.getApplication()).grantPermissions(p);
        }
        print("GetPermissionsFromEnums(" + Arrays.toString(request) + ") = "
                + String.join(",", NativePermissions_Plugin.GetPermissionsFromEnums(request)));
        showPermissions(request);
        NativePermissions_Plugin.RequestPermission(request, "Permissions", "OnPermission", "Granted", "Refused");
        print("RequestPermission(" + Arrays.toString(request) + ", Permissions, OnPermission, Granted, Refused)");
        // Runs pending main-looper work so that the request has started its dialog before
        // getNextStartedActivityForResult looks for it.
        idle(0);
        ShadowActivity.IntentForResult dialog = shadowOf(activity).getNextStartedActivityForResult();
        // null means nothing was started, which the plug-in's tests expect when every requested
        // permission is already granted.
        if (dialog != null) {
            // The system's dialog: the visitor allows the permissions listed in "allowed" only.
            String[] asked = dialog.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
            List<String> allowedNames = Arrays.asList(NativePermissions_Plugin.GetPermissionsFromEnums(allowed));
            // One result per asked name, in the same order, because the answer pairs the two
            // arrays by index.
            int[] results = new int[asked.length];
            for (int i = 0; i < asked.length; i++) {
                boolean allow = allowedNames.contains(asked[i]);
                results[i] = allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
                if (allow) {
                    shadowOf(activity.getApplication()).grantPermissions(asked[i]);
                } else {
                    // The plug-in's test reads this rationale flag as IsPermissionRefused
                    // returning true.
                    shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(asked[i], true);
                }
                print("dialog: " + asked[i] + (allow ? " allowed" : " denied"));
            }
            Intent answer = new Intent()
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
            // Delivers the answer for the dialog's intent; the plug-in's tests expect one
            // OnPermission message, carrying Granted only when every result is granted.
            shadowOf(activity).receiveResult(dialog.intent, Activity.RESULT_OK, answer);
        }
        print("dialog shown: " + (dialog != null));
        showPermissions(request);
    }

    /**
     * result turns an exception into text, so one failing number does not end the run.
     */
    private void showPermissions(int[] request) {
        for (int n : request) {
            print("GetPermissionFromEnum(" + n + ") = " + NativePermissions_Plugin.GetPermissionFromEnum(n)
                    + ", CheckPermission = " + result(() -> NativePermissions_Plugin.CheckPermission(n))
                    + ", IsPermissionRefused = " + result(() -> NativePermissions_Plugin.IsPermissionRefused(n)));
        }
    }

    /**
     * Initializes the location plug-in, then feeds each pair from fixes and prints the position
     * the plug-in reports after each.
     */
    private void position(String fixes) {
        IndoorAtlasLocationManager location = IndoorAtlasLocationManager.Create(activity);
        location.Initialize(false);
        print("Create(activity), Initialize(false)");
        showPosition(location);
        // List.of is immutable, hence the copy for removeIf; an empty fixes gives split's single
        // empty string, which removeIf drops, leaving no pairs.
        List<String> pairs = new ArrayList<>(List.of(fixes.trim().split("\\s+")));
        pairs.removeIf(String::isEmpty);
        // The second-to-last fix arrives while updates are stopped, the last after they start again.
        for (int i = 0; i < pairs.size(); i++) {
            // With three pairs, index 0 arrives while running, 1 after Stop and 2 after Start;
            // with one pair, i is size - 1 at index 0, so only Start is called.
            if (i == pairs.size() - 2) {
                location.StopLocationUpdates();
                print("StopLocationUpdates()");
            } else if (i == pairs.size() - 1) {
                location.StartLocationUpdates();
                print("StartLocationUpdates()");
            }
            fix(pairs.get(i));
            showPosition(location);
        }
    }

    /**
     * pair must be lat,long with a dot as decimal mark; a pair without a comma throws
     * ArrayIndexOutOfBoundsException and a bad number NumberFormatException, ending the run.
     */
    private void fix(String pair) {
        String[] latLong = pair.split(",");
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(Double.parseDouble(latLong[0]));
        location.setLongitude(Double.parseDouble(latLong[1]));
        // idle(0) runs work already due on the main looper, so the plug-in has seen this position
        // before it is printed.
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        idle(0);
        print("GPS fix: " + pair);
    }

    private void showPosition(IndoorAtlasLocationManager location) {
        print("GetCurrentLatitude() = " + location.GetCurrentLatitude()
                + ", GetCurrentLongitude() = " + location.GetCurrentLongitude()
                + ", GetCurrentFloor() = " + location.GetCurrentFloor());
    }

    /**
     * The sensor is added only when readings were given, so an empty property runs the no-sensor
     * case, where the proximity test expects no listener and getProximity false.
     */
    private void proximity(String readings) {
        SensorManager sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        if (!readings.isEmpty()) {
            shadowOf(sensorManager).addSensor(sensor);
        }
        // setContext is called before init, as in the proximity test, so init works with this
        // activity.
        PAProximity proximity = PAProximity.instance();
        proximity.setContext(activity);
        proximity.init();
        print("PAProximity init(), proximity sensor: " + !readings.isEmpty());
        speaker = new AndroidAudioPlugin(activity);
        // Without a sensor, one reading of 0 shows that nothing arrives.
        String[] values = readings.isEmpty() ? new String[] {"0"} : readings.split(",");
        for (String value : values) {
            reading(proximity, sensorManager, sensor, value);
        }
        // The last reading once more while unregistered, and again after registering.
        proximity.unregisterListener();
        print("unregisterListener()");
        // With readings 0,5 this sends 5 while unregistered; the proximity test expects no
        // OnSensorChanged message from such a reading.
        reading(proximity, sensorManager, sensor, values[values.length - 1]);
        proximity.registerListener();
        print("registerListener()");
        reading(proximity, sensorManager, sensor, values[values.length - 1]);
    }

    /**
     * Per the audio plug-in test, near gives MODE_IN_COMMUNICATION (printed as 3) with
     * speakerphone off, and far gives MODE_NORMAL (printed as 0) with speakerphone on.
     */
    private void reading(PAProximity proximity, SensorManager sensorManager, Sensor sensor, String cm) {
        // cm must parse as a float; the proximity test expects 0 to read as near and 0.5 already
        // as far.
        SensorEvent event = SensorEventBuilder.newBuilder(sensor, new float[] {Float.parseFloat(cm)}).build();
        shadowOf(sensorManager).sendSensorEventToListeners(event);
        print("proximity reading: " + cm + " cm");
        // With no sensor registered the proximity test expects this to stay false, so every
        // reading routes to the loudspeaker.
        boolean near = proximity.getProximity();
        print("getProximity() = " + near);
        // As the app does: near routes sound to the earpiece, far to the loudspeaker.
        if (near) {
            speaker.useInternalSpeaker();
        } else {
            speaker.useLoudSpeaker();
        }
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        print((near ? "useInternalSpeaker()" : "useLoudSpeaker()") + ": mode = " + audioManager.getMode()
                + ", speakerphone = " + audioManager.isSpeakerphoneOn());
    }

    /**
     * Walks the player through preparation, start, a quarter of play, pause, a seek to half,
     * unpause, the end, stop and destroy, printing its state after each step.
     */
    private void audio(String filename) throws Exception {
        // Stands in for the device's decoder: the file's length becomes the player's duration.
        try (AudioInputStream in = AudioSystem.getAudioInputStream(new File(filename))) {
            // Frames times 1000 over frames per second gives milliseconds, e.g. 132300 frames at
            // 44100 Hz is 3000 ms; the cast drops any fraction.
            int duration = (int) (in.getFrameLength() * 1000 / in.getFormat().getFrameRate());
            // The 100 is the preparation delay in ms, which is why IsReadyToPlay is false right
            // after StreamAudio.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(filename), new ShadowMediaPlayer.MediaInfo(duration, 100));
        }
        NAMediaPlayer.Log("Example", "streaming " + filename);
        print("NAMediaPlayer.Log(Example, streaming " + filename + ")");
        NAMediaPlayer player = NativeAudioPlugin.StreamAudio(activity, filename);
        print("StreamAudio(activity, " + filename + "), IsReadyToPlay() = " + player.IsReadyToPlay());
        // Advances 50 ms at a time until preparation ends, two steps for the 100 ms delay.
        while (!player.IsReadyToPlay()) {
            idle(50);
        }
        print("IsReadyToPlay() = " + player.IsReadyToPlay());
        player.Start();
        print("Start()");
        int duration = player.GetDuration();
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // The volume property defaults to 5; the player test expects GetPlaybackTime to copy the
        // music volume onto the voice-call stream, which the print below shows.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Integer.getInteger("volume", 5), 0);
        // For a 3000 ms file this plays 750 ms before the state is printed.
        idle(duration / 4);
        print("GetPlaybackTime() = " + player.GetPlaybackTime() + ", GetDuration() = " + duration
                + ", IsPlaying() = " + player.IsPlaying() + ", Started() = " + player.Started());
        print("volume: music = " + audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                + ", voice call = " + audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
        player.Pause();
        print("Pause(), IsPaused() = " + player.IsPaused() + ", IsPlaying() = " + player.IsPlaying());
        // A seek while paused: the player test expects GetPlaybackTime to keep the paused position
        // until UnPause applies the new one, e.g. 1500 for 3000 ms.
        player.SetPlaybackTime(duration / 2);
        print("SetPlaybackTime(" + duration / 2 + "), GetPlaybackTime() = " + player.GetPlaybackTime());
        player.UnPause();
        idle(0);
        print("UnPause(), GetPlaybackTime() = " + player.GetPlaybackTime() + ", IsPaused() = " + player.IsPaused());
        // From half-way, a whole duration is more than enough to reach the end, so HasCompleted is
        // expected true and IsPlaying false.
        idle(duration);
        print("played to the end, HasCompleted() = " + player.HasCompleted() + ", IsPlaying() = " + player.IsPlaying());
        player.Stop();
        print("Stop()");
        player.Destroy();
        // The player test expects this call after Destroy to start no new stream.
        player.StreamAudio(activity, filename);
        print("Destroy(), then StreamAudio(activity, " + filename + ") does nothing");
    }

    /**
     * Moves the main looper's clock forward by millis and runs everything due by then; idle(0)
     * runs only what is already due.
     */
    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void print(String line) {
        System.out.println(line);
        List<String> sent = UnityMessages.sent();
        for (; messagesShown < sent.size(); messagesShown++) {
            System.out.println("  UnitySendMessage " + sent.get(messagesShown));
        }
    }

    /**
     * Gives the call's value as text, or "throws" and the exception, so a failing call is shown
     * instead of ending the run.
     */
    private static String result(Callable<Object> call) {
        try {
            return String.valueOf(call.call());
        } catch (Exception e) {
            return "throws " + e;
        }
    }

    /**
     * Turns e.g. "0, 2" into {0, 2}; an unset or blank property gives an empty array, and a
     * non-number throws NumberFormatException.
     */
    private static int[] ints(String property) {
        String value = System.getProperty(property, "").trim();
        return value.isEmpty() ? new int[0]
                : Arrays.stream(value.split(",")).mapToInt(s -> Integer.parseInt(s.trim())).toArray();
    }
}
