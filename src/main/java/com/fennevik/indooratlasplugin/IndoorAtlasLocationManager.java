/*
 * Tracks the device position from the GPS provider for the activity passed to Create, and exposes
 * it through latitude, longitude and floor getters. Create must run first to store the activity;
 * Initialize then gets the LocationManager, builds one listener and registers it, and
 * StopLocationUpdates and StartLocationUpdates remove and re-register that same listener. Each GPS
 * fix goes through makeUseOfNewLocation into the backup coordinates, which the getters return
 * while IAReturnedPosition is false.
 */
package com.fennevik.indooratlasplugin;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

public class IndoorAtlasLocationManager {

    /**
     * Holds the instance made by the latest Create call; each call replaces it.
     */
    static IndoorAtlasLocationManager IALM;
    private static boolean UseIndoorAtlas = true;
    private LocationManager ALM;
    private LocationListener locationListener;
    private Activity UnityActivity;
    /**
     * Picks which coordinate pair the getters return; it starts false, so the Backup fields are
     * used.
     */
    private boolean IAReturnedPosition = false;
    private double Lat=0.0;
    private double Long=0.0;
    private int Floor=-100000;

    /**
     * Last GPS fix written by makeUseOfNewLocation; 0.0 until the first fix arrives.
     */
    private double BackupLat;
    private double BackupLong;

    public static IndoorAtlasLocationManager Create(Activity UnityActivity){
        IALM = new IndoorAtlasLocationManager();
        IALM.UnityActivity=UnityActivity;
        Log("IndoorAtlas", "IndoorAtlasLocationManager->Create()");
        return IALM;
    }
    public void Initialize(boolean useIA){
        UseIndoorAtlas=useIA;
        Initialize(UnityActivity);
    }

    /**
     * Does nothing before Initialize sets ALM; a missing location permission is caught and passed
     * to Log, which discards it.
     */
    public void StopLocationUpdates(){
        if(ALM!=null) {
            try {
                ALM.removeUpdates(locationListener);
            } catch(SecurityException e){
                Log("[LocationManager]", "Location Permission not available!");
            }
        }
    }

    public void StartLocationUpdates(){
        if(ALM!=null) {
            try {
                // Zero minimum time and distance ask for every update the GPS provider delivers.
                ALM.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
            } catch(SecurityException e){
                Log("[LocationManager]", "Location Permission not available!");
            }
        }
    }


    public double GetCurrentLongitude(){
        if(IAReturnedPosition){
            return Long;
        } else {
            return BackupLong;
        }
    }
    public double GetCurrentLatitude(){
        if(IAReturnedPosition){
            return Lat;
        } else {
            return BackupLat;
        }
    }
    public int GetCurrentFloor(){
        return Floor;
    }


    public void Initialize(Activity activity) {
        // The service comes from the activity stored by Create, not from the parameter.
        ALM = (LocationManager) UnityActivity.getSystemService(Context.LOCATION_SERVICE);
        locationListener = new LocationListener() {
            public void onLocationChanged(Location location) {
                makeUseOfNewLocation(location);
            }

            public void onStatusChanged(String provider, int status, Bundle extras) {}

            public void onProviderEnabled(String provider) {}

            public void onProviderDisabled(String provider) {}
        };

        // Register the listener with the Location Manager to receive location updates
        try {
            ALM.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
        } catch(SecurityException e){
            Log("[LocationManager]", "Location Permission not available!");
        }
    }

    private void makeUseOfNewLocation(Location location){
        Log("OnLocationChanged", "Latitude: "+location.getLatitude());
        BackupLat=location.getLatitude();
        Log("OnLocationChanged", "Longitude: "+location.getLongitude());
        BackupLong=location.getLongitude();
    }

    // Logging is disabled; messages are discarded.
    public static void Log(String tag, String msg) {
    }
}
