/*
 * Checks that the first start turns a GPS position into a place. Location permission is granted
 * and a last known GPS fix at 45.75, 4.85 is set. The home screen must show the geocoded place,
 * and the place and coordinates must reach both the backend and the local FriendBDD profile.
 * Geocodeur replaces the platform geocoder for this class.
 */
package friend.max.com.dating;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The place, from the home screen of the first start. */
@Config(shadows = LieuTest.Geocodeur.class)
public class LieuTest extends Appli {

    @Test
    public void positionGeocodeeEnregistreeEnvoyeeEtAffichee() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = app.getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location position = new Location(LocationManager.GPS_PROVIDER);
        position.setLatitude(45.75);
        position.setLongitude(4.85);
        position.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, position);

        Information accueil = premierDemarrage();
        // The shown text is locality, postal code and country, joined by spaces.
        attendre(() -> texte(accueil, R.id.lieu).equals("Lyon 69001 France"));
        JSONObject moi = liste("friendvoir.php", "idfacebook", MOI, "idfacebook2", "x").getJSONObject(0);
        assertEquals("Lyon 69001 France", moi.getString("lieu"));
        // Coordinates are stored as strings in the same decimal form as they were set.
        assertEquals("45.75", moi.getString("latitude"));
        assertEquals("4.85", moi.getString("longitude"));
        FriendBDD bdd = new FriendBDD(app);
        bdd.open();
        UserF local = bdd.getuser(MOI);
        bdd.close();
        assertEquals("45.75", local.getlatitude());
        assertEquals("4.85", local.getlongitude());
    }

    /** The platform's geocoder, answering for Lyon. */
    @Implements(Geocoder.class)
    public static class Geocodeur {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address a = new Address(Locale.FRANCE);
            // Only these exact coordinates produce Lyon; any other position yields an Address with
            // no locality, postal code or country.
            if (latitude == 45.75 && longitude == 4.85) {
                a.setLocality("Lyon");
                a.setPostalCode("69001");
                a.setCountryName("France");
            }
            // Returns one result whatever max asks for.
            return List.of(a);
        }
    }
}
