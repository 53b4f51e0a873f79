// Stand-in for Baidu's LocationClient, written from the app's callers: the device's place, taken from Android's LocationManager, with the address from Android's Geocoder.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * From start to stop: the last known place of the enabled providers (GPS when the option opens
 * it, and the network), then each new one, every scan span at the most. The address is looked up
 * off the main thread when the option asks for it; listeners hear on the main thread.
 */
public class LocationClient {

    private final Context context;
    private final LocationManager manager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            tell(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    private List<String> providers() {
        List<String> providers = new ArrayList<String>();
        if (option.openGps && manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        if (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            providers.add(LocationManager.NETWORK_PROVIDER);
        }
        return providers;
    }

    public void start() {
        if (started || manager == null) {
            return;
        }
        started = true;
        try {
            Location last = null;
            for (String provider : providers()) {
                Location known = manager.getLastKnownLocation(provider);
                if (known != null && (last == null || known.getTime() > last.getTime())) {
                    last = known;
                }
                // scanSpan goes to Android as the least time between updates, so 0 or a small span
                // passes on every fix; the real client locates only once when the span is under
                // 1000 ms.
                manager.requestLocationUpdates(provider, option.scanSpan, 0, updates, Looper.getMainLooper());
            }
            if (last != null) {
                tell(last);
            }
        } catch (SecurityException e) {
            // no location permission: no places
        }
    }

    public void stop() {
        if (started) {
            started = false;
            manager.removeUpdates(updates);
        }
    }

    private void tell(final Location location) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                String address = null;
                if ("all".equals(option.addrType) && Geocoder.isPresent()) {
                    try {
                        List<Address> found = new Geocoder(context, Locale.getDefault())
                                .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                        if (found != null && !found.isEmpty() && found.get(0).getMaxAddressLineIndex() >= 0) {
                            address = found.get(0).getAddressLine(0);
                        }
                    } catch (Exception e) {
                        // no address
                    }
                }
                final BDLocation place = new BDLocation(location.getLatitude(), location.getLongitude(), address);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (started) {
                            for (BDLocationListener listener : listeners) {
                                listener.onReceiveLocation(place);
                            }
                        }
                    }
                });
            }
        }, "LocationClient-address");
        t.setDaemon(true);
        t.start();
    }
}
