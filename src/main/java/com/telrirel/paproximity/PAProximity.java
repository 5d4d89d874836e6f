/*
 * Watches the device proximity sensor and forwards each reading to a Unity object named
 * "PAProximity" as "true" or "false", keeping the last value for polling. Callers must call
 * setContext before init, because init reads the context to get the sensor manager and default
 * proximity sensor and then registers the listener. One shared instance lives in a static field.
 */
package com.telrirel.paproximity;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.unity3d.player.UnityPlayer;

public class PAProximity implements SensorEventListener {
    private SensorManager mSensorManager;
    private Sensor mSensor;
    private Context context;
    private boolean nearProximity = false;
    private static PAProximity instance = null;

    public PAProximity() {
        instance = this;
    }

    /**
     * Every constructor call overwrites the shared field, so a directly created object is also the
     * one returned here.
     */
    public static PAProximity instance() {
        if(instance == null) {
            instance = new PAProximity();
        }

        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void init() {
        // Get an instance of the SensorManager
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        registerListener();
    }

    void SendProximity(boolean near){
        String val = near ? "true" : "false";
        // Unity receives the text form, not a boolean.
        UnityPlayer.UnitySendMessage("PAProximity", "OnSensorChanged", val);
    }

    public void registerListener() {
        // Does nothing if init has not run or the device has no proximity sensor.
        if(mSensorManager != null && mSensor != null)
            mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void unregisterListener() {
        if(mSensorManager != null && mSensor != null)
            mSensorManager.unregisterListener(this);
    }

    public boolean getProximity(){
        return nearProximity;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
            // Only a reading of exactly 0 counts as near; any other distance, such as 5.0, counts
            // as far.
            nearProximity = event.values[0] == 0;
            SendProximity(nearProximity);
    }
}
