/*
 * Checks the permissions plug-in: reading granted and refused state, mapping permission numbers to
 * names, and the request flow, in which the plug-in opens the system dialog for permissions not
 * yet granted and reports to Unity with one OnPermission message. request makes the call, runs the
 * looper and returns the dialog the activity started, or null; answer replays the system's reply
 * for that dialog's intent. Messages are read back through UnityMessages.sent as
 * object.method(argument).
 */
package com.fennevik.nativepermissionsplugin;

import static com.unity3d.player.UnityMessages.sent;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NativePermissions_PluginTest {
    // The system's permission dialog reads and answers under these extras.
    private static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";
    /**
     * These match the object, method and two arguments passed in request: Granted on success,
     * Refused on failure.
     */
    private static final String SUCCESS = "Permissions.OnPermission(Granted)";
    private static final String FAIL = "Permissions.OnPermission(Refused)";

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        NativePermissions_Plugin.Initialize(activity);
    }

    /**
     * Gives null when nothing was started for a result, as when every requested permission is
     * already granted.
     */
    private ShadowActivity.IntentForResult request(int... permissions) {
        NativePermissions_Plugin.RequestPermission(permissions, "Permissions", "OnPermission", "Granted", "Refused");
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /**
     * results pair by index with the names the dialog asked for, so pass one per asked name.
     */
    private void answer(ShadowActivity.IntentForResult dialog, int... results) {
        Intent data = new Intent()
                .putExtra(NAMES, dialog.intent.getStringArrayExtra(NAMES))
                .putExtra(RESULTS, results);
        shadowOf(activity).receiveResult(dialog.intent, Activity.RESULT_OK, data);
    }

    @Test
    public void readsPermissionState() {
        // Numbers used below, as the mapping test shows: 0 coarse location, 1 fine location, 2
        // record audio.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);

        // 0 is not granted although 1 is: coarse and fine location are checked separately.
        assertFalse(NativePermissions_Plugin.CheckPermission(0));
        assertTrue(NativePermissions_Plugin.CheckPermission(1));
        assertFalse(NativePermissions_Plugin.IsPermissionRefused(1));
        // 2 counts as refused from the rationale flag set above; 1 is granted and has no flag.
        assertTrue(NativePermissions_Plugin.IsPermissionRefused(2));
    }

    @Test
    public void mapsPermissionNumbersWithUnknownOnesEmptyOrNull() {
        assertArrayEquals(new String[] {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, ""},
                NativePermissions_Plugin.GetPermissionsFromEnums(new int[] {0, 1, 2, 3, 4}));
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, NativePermissions_Plugin.GetPermissionFromEnum(3));
        assertNull(NativePermissions_Plugin.GetPermissionFromEnum(-1));
    }

    @Test
    public void asksForThoseNotGrantedAndSendsSuccessWhenAllAreAllowed() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowActivity.IntentForResult dialog = request(0, 2);
        // 0 is already granted, so only record audio is asked for, and nothing reaches Unity until
        // the answer arrives.
        assertArrayEquals(new String[] {Manifest.permission.RECORD_AUDIO}, dialog.intent.getStringArrayExtra(NAMES));
        assertTrue(sent().isEmpty());

        answer(dialog, PackageManager.PERMISSION_GRANTED);
        assertEquals(List.of(SUCCESS), sent());
    }

    @Test
    public void sendsFailWhenOneIsDeniedOrTheDialogIsCancelled() {
        ShadowActivity.IntentForResult dialog = request(1, 2);
        // One denial among the two results is enough for Refused.
        answer(dialog, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED);
        assertEquals(List.of(FAIL), sent());

        // An interrupted request comes back with no results at all.
        shadowOf(activity).receiveResult(request(1).intent, Activity.RESULT_CANCELED, null);
        assertEquals(List.of(FAIL, FAIL), sent());
    }

    @Test
    public void sendsSuccessWithoutADialogWhenAllAreGranted() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // No dialog is started; Granted is sent at once.
        assertNull(request(2));
        assertEquals(List.of(SUCCESS), sent());
    }

    @Test
    public void givesEachRequestItsOwnCodeAndIgnoresAResultUnderAnother() {
        ShadowActivity.IntentForResult first = request(1);
        ShadowActivity.IntentForResult second = request(2);
        // Each request adds its own fragment with a distinct request code, so two open dialogs
        // keep their answers apart.
        assertNotEquals(first.requestCode, second.requestCode);

        NativePermissions_Plugin fragment = (NativePermissions_Plugin) activity.getFragmentManager()
                .findFragmentByTag(NativePermissions_Plugin.class.getCanonicalName());
        // A result under a code other than the fragment's own is expected to send nothing.
        fragment.onRequestPermissionsResult(fragment.requestCode + 1, new String[] {Manifest.permission.RECORD_AUDIO},
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(sent().isEmpty());

        // The second fragment's answer reaches only the second fragment.
        answer(second, PackageManager.PERMISSION_DENIED);
        assertEquals(List.of(FAIL), sent());
        // The first dialog still gets its answer after the second, so each fragment is expected to
        // wait for its own result.
        answer(first, PackageManager.PERMISSION_GRANTED);
        assertEquals(List.of(FAIL, SUCCESS), sent());
    }
}
