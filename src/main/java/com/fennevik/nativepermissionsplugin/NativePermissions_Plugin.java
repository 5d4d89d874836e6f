package com.fennevik.nativepermissionsplugin;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Headless fragment, one per request, added so it can receive onRequestPermissionsResult and
 * forward the outcome to Unity. Initialize must run before any static method, since they all use
 * UnityActivity.
 */
public class NativePermissions_Plugin extends Fragment {
    static final String TAG = NativePermissions_Plugin.class.getSimpleName();
    static Activity UnityActivity;

    static final String PERMISSIONS = "Permissions";
    static final String GAME_OBJECT = "GameObject";
    static final String FUNCTION_NAME = "FunctionName";
    static final String REQUEST_CODE = "RequestCode";
    static final String SUCCESS_NAME = "SuccessName";
    static final String FAIL_NAME = "FailName";

    /**
     * Every request takes the next code, so each fragment answers only to its own result.
     */
    static int NextRequestCode = 10000001;

    // The permission(s) to request - Can be many if requesting a group.
    ArrayList<String> requestedPermissions = new ArrayList<String>();
    // The game object to call back when authorization is done
    String gameObject;
    // The function name on the game object to call back when authorization is done
    String functionName;
    // The success function name to callback on the game object
    String successName;
    // The fail function name to callback on the game object
    String failName;
    //A unique request code
    int requestCode;
    //Did we ask for permission
    boolean askedPermission;

    public static void Initialize(Activity activity) {
        UnityActivity = activity;
    }

    /**
     * Maps 0 to 3 to permission names. Any other value leaves an empty string in that slot, and it
     * is still requested.
     */
    public static String[] GetPermissionsFromEnums(int[] permissionTypes) {
        String[] permissions = new String[permissionTypes.length];
        for (int i = 0; i < permissionTypes.length; i++) {
            int num = permissionTypes[i];
            switch(num) {
                case 0:
                    permissions[i] = "android.permission.ACCESS_COARSE_LOCATION";
                    break;
                case 1:
                    permissions[i] = "android.permission.ACCESS_FINE_LOCATION";
                    break;
                case 2:
                    permissions[i] = "android.permission.RECORD_AUDIO";
                    break;
                case 3:
                    permissions[i] = "android.permission.WRITE_EXTERNAL_STORAGE";
                    break;
                default:
                    permissions[i] = "";
                    break;
            }
        }
        return permissions;
    }

    /**
     * True only after an earlier denial without "don't ask again"; it is false both before the
     * first request and after a permanent refusal.
     */
    public static boolean IsPermissionRefused(int permission) {
        String p = GetPermissionFromEnum(permission);
        return ActivityCompat.shouldShowRequestPermissionRationale(UnityActivity, p);
    }

    /**
     * Returns whether the given permission is granted.
     */
    public static boolean CheckPermission(int permission) {
        String p = GetPermissionFromEnum(permission);
        return ContextCompat.checkSelfPermission(UnityActivity, p) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Request the given permissions through a headless fragment and send the success or fail name
     * to the function on the game object when done.
     *
     * @param permissionTypes     Permissions to request.
     * @param gameObject   GameObject to call back.
     * @param functionName function to call on the game object.
     * @param successName  value sent when all permissions are granted
     * @param failName     value sent otherwise
     */
    public static void RequestPermission(int[] permissionTypes, final String gameObject, final String functionName, final String successName, final String failName) {
        final String[] permissions = GetPermissionsFromEnums(permissionTypes);

        // Fragment transactions run on the UI thread. Reading and incrementing NextRequestCode
        // there keeps two requests from sharing a code.
        UnityActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Bundle arg = new Bundle();
                arg.putString(GAME_OBJECT, gameObject);
                arg.putString(FUNCTION_NAME, functionName);
                arg.putString(SUCCESS_NAME, successName);
                arg.putString(FAIL_NAME, failName);
                arg.putInt(REQUEST_CODE, NextRequestCode);
                arg.putStringArray(PERMISSIONS, permissions);
                NextRequestCode++;

                NativePermissions_Plugin handlerFragment = new NativePermissions_Plugin();
                handlerFragment.setArguments(arg);
                // Added with a tag and no container, so it has no visible view.
                UnityActivity.getFragmentManager().beginTransaction().add(handlerFragment, NativePermissions_Plugin.class.getCanonicalName()).commit();
            }
        });
    }

    /**
     * Send the success or fail name to the function on the game object.
     *
     * @param success    Whether the request has failed or succeed
     * @param gameObject   GameObject to call the function on.
     * @param functionName function to call on the game object.
     * @param successName  value sent on success
     * @param failName     value sent on failure
     */
    static void onComplete(boolean success, String gameObject, String functionName, String successName, String failName) {
        if (success) {
            UnityPlayer.UnitySendMessage(gameObject, functionName, successName);
        } else {
            UnityPlayer.UnitySendMessage(gameObject, functionName, failName);
        }
    }

    // Android Lifecycle hook
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The request starts here once the fragment is attached, and the view returned below is
        // not used.
        Bundle b = getArguments();
        if (b != null) {
            gameObject = b.getString(GAME_OBJECT);
            functionName = b.getString(FUNCTION_NAME);
            successName = b.getString(SUCCESS_NAME);
            failName = b.getString(FAIL_NAME);
            requestCode = b.getInt(REQUEST_CODE);

            String[] permissions = b.getStringArray(PERMISSIONS);
            if (permissions != null)
                Collections.addAll(requestedPermissions, permissions);

            checkPermissions();
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void checkPermissions() {
        // No run time permission model before Android M, or already asked
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || askedPermission) {
            onComplete(true, gameObject, functionName, successName, failName);
            getFragmentManager().beginTransaction().remove(this).commit();
            return;
        }
        ArrayList<String> permissionsNeeded = new ArrayList<String>();
        for(String p : requestedPermissions) {
            // Only permissions not yet granted are requested. If all are granted, success is sent
            // without a dialog.
            int r = getActivity().checkSelfPermission(p);
            if (r != PackageManager.PERMISSION_GRANTED)
                permissionsNeeded.add(p);
        }
        if (permissionsNeeded.size() > 0) {
            // This loop only logs, and the break after a rationale ends the logging without
            // changing what is requested.
            for (String p : permissionsNeeded) {
                Log.d("[NativePermissions]", "P::" + p);
                if (shouldShowRequestPermissionRationale(p))
                    break;
            }
            requestPermissions(permissionsNeeded.toArray(new String[permissionsNeeded.size()]), requestCode);
        } else {
            onComplete(true, gameObject, functionName, successName, failName);
            getFragmentManager().beginTransaction().remove(this).commit();
        }
        askedPermission = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Results carrying another code are not reported, though they still reach super.
        if (requestCode == this.requestCode) {
            // An interrupted request delivers no results, and counts as a failure.
            boolean success = grantResults.length > 0;
            for(int r : grantResults) {
                if (r != PackageManager.PERMISSION_GRANTED) {
                    success = false;
                    break;
                }
            }
            onComplete(success, gameObject, functionName, successName, failName);
            getFragmentManager().beginTransaction().remove(this).commit();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Same mapping as GetPermissionsFromEnums, except that unknown values give null instead of an
     * empty string.
     */
    public static String GetPermissionFromEnum(int permission) {
        switch(permission) {
            case 0:
                return "android.permission.ACCESS_COARSE_LOCATION";
            case 1:
                return "android.permission.ACCESS_FINE_LOCATION";
            case 2:
                return "android.permission.RECORD_AUDIO";
            case 3:
                return "android.permission.WRITE_EXTERNAL_STORAGE";
        }
        return null;
    }
}
