/*
 * Checks the proximity singleton: with a proximity sensor it reports each reading to Unity as
 * OnSensorChanged and through getProximity, is silent while unregistered and resumes once
 * registered; without a sensor it registers nothing and stays far. Readings go through
 * Robolectric's shadow SensorManager to whatever listeners are registered at that moment.
 */
package com.telrirel.paproximity;

import static com.unity3d.player.UnityMessages.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PAProximityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    /**
     * Added to the SensorManager only in the test that wants a sensor, so the other test sees
     * none.
     */
    private final Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
    private PAProximity proximity;

    @Before
    public void setUp() {
        // The singleton outlives a test; a new one replaces it, as the constructor says.
        new PAProximity();
        proximity = PAProximity.instance();
        // Set before any test calls init.
        proximity.setContext(context);
    }

    private void read(float centimetres) {
        shadowOf(sensorManager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(sensor, new float[] {centimetres}).build());
    }

    @Test
    public void sendsEachReadingUntilUnregisteredAndAgainOnceRegistered() {
        shadowOf(sensorManager).addSensor(sensor);
        proximity.init();

        // 0 cm is expected to read as near and 0.5 cm already as far.
        read(0f);
        assertTrue(proximity.getProximity());
        read(0.5f);
        assertFalse(proximity.getProximity());

        proximity.unregisterListener();
        // Sent while unregistered, so it adds no message: three of the four readings reach Unity.
        read(0f);
        proximity.registerListener();
        read(5f);
        assertEquals(List.of("PAProximity.OnSensorChanged(true)", "PAProximity.OnSensorChanged(false)",
                "PAProximity.OnSensorChanged(false)"), sent());
    }

    @Test
    public void withoutASensorNothingIsRegisteredAndItStaysFar() {
        proximity.init();
        read(0f);
        proximity.registerListener();
        read(0f);

        // Even after registerListener, no listener is expected without a sensor.
        assertTrue(shadowOf(sensorManager).getListeners().isEmpty());
        assertFalse(proximity.getProximity());
        assertTrue(sent().isEmpty());
    }
}
