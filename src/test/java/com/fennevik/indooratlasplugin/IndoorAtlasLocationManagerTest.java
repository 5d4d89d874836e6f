/*
 * Checks that the location plug-in follows GPS positions from Robolectric's shadow
 * LocationManager, ignores them while updates are stopped, and ignores start and stop before
 * Initialize. Each test creates the manager on a fresh Activity and feeds positions through fix,
 * which runs the main looper so the position has been delivered before it is read.
 */
package com.fennevik.indooratlasplugin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IndoorAtlasLocationManagerTest {
    private Activity activity;
    private IndoorAtlasLocationManager manager;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager = IndoorAtlasLocationManager.Create(activity);
    }

    private void fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertPosition(double latitude, double longitude) {
        // A delta of 0.0 demands exact equality, so the doubles are expected back unchanged.
        assertEquals(latitude, manager.GetCurrentLatitude(), 0.0);
        assertEquals(longitude, manager.GetCurrentLongitude(), 0.0);
    }

    @Test
    public void followsTheLastGpsFix() {
        manager.Initialize(false);
        assertPosition(0.0, 0.0);

        fix(35.685, -121.168);
        fix(35.686, -121.167);
        assertPosition(35.686, -121.167);
        // With only GPS positions given, the floor is expected to stay at -100000.
        assertEquals(-100000, manager.GetCurrentFloor());
    }

    @Test
    public void takesNoFixWhileStoppedAndAgainOnceStarted() {
        manager.Initialize(false);
        fix(35.685, -121.168);

        manager.StopLocationUpdates();
        fix(35.686, -121.167);
        assertPosition(35.685, -121.168);

        manager.StartLocationUpdates();
        fix(35.687, -121.166);
        assertPosition(35.687, -121.166);
    }

    @Test
    public void startAndStopDoNothingBeforeInitialize() {
        // Without Initialize these calls are expected to change nothing, so the position stays at
        // 0.0, 0.0.
        manager.StartLocationUpdates();
        manager.StopLocationUpdates();
        fix(35.685, -121.168);
        assertPosition(0.0, 0.0);
    }
}
