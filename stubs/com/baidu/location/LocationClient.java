/*
 * Stand-in for Baidu's location SDK (not served here): start() hands the device's newest last known
 * position from Android's LocationManager to the listeners; when it knows none, the client waits for
 * the device's next fix and hands that on, until stop().
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final LocationManager manager;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private final LocationListener nextFix = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            stop();
            deliver(location);
        }
    };

    public LocationClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        List<String> providers = manager.getProviders(true);
        Location newest = null;
        for (String provider : providers) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        if (newest != null) {
            deliver(newest);
            return;
        }
        for (String provider : providers) {
            manager.requestLocationUpdates(provider, 1000, 0, nextFix, Looper.getMainLooper());
        }
    }

    public void stop() {
        manager.removeUpdates(nextFix);
    }

    private void deliver(Location location) {
        BDLocation found = new BDLocation(location.getLatitude(), location.getLongitude());
        for (BDAbstractLocationListener listener : listeners) {
            listener.onReceiveLocation(found);
        }
    }
}
