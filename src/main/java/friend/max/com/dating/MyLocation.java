/*
 * Hands one Location to a LocationResult, either at once with the freshest last-known fix among
 * enabled providers, or else with the first update from a single provider, after which the
 * listener is removed. Null is passed when no provider is enabled or location permission is
 * refused. The callback may therefore run inside getLocation or later on the main looper.
 */
package friend.max.com.dating;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.List;

public class MyLocation {

    public static abstract class LocationResult {
        public abstract void gotLocation(Location location);
    }

    public MyLocation() {
    }

    public void getLocation(Context context, final LocationResult result) {
        final LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            List<String> providers = lm.getProviders(true);
            if (providers.isEmpty()) {
                result.gotLocation(null);
                return;
            }
            // la position connue la plus recente
            Location best = null;
            for (String provider : providers) {
                Location l = lm.getLastKnownLocation(provider);
                // Keeps the newest fix by time: fixes stamped 1000 and 2000 from two providers
                // leave the 2000 one.
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
            if (best != null) {
                result.gotLocation(best);
                return;
            }
            // sinon on attend une position
            String provider = providers.contains(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER : providers.get(0);
            lm.requestLocationUpdates(provider, 0, 0, new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    // Unregistering first keeps the result to a single callback, even with update
                    // thresholds of 0 ms and 0 m.
                    lm.removeUpdates(this);
                    result.gotLocation(location);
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
            }, Looper.getMainLooper());
        } catch (SecurityException e) {
            result.gotLocation(null);
        }
    }
}
