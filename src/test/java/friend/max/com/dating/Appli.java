package friend.max.com.dating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import com.google.android.material.navigation.NavigationView;

import frienddating.Serveur;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * What the tests share: the backend replacement (stubs/backend), started once and emptied before each test;
 * the host's part (the device id, the network); other devices reaching the backend over HTTP as the app does;
 * and the passing of time on the main looper while the app's AsyncTasks talk to the backend.
 */
@RunWith(AppTestRunner.class)
public abstract class Appli {
    static final String MOI = "a1b2c3d4e5f60718";

    Application app;

    @BeforeClass
    public static void backend() {
        Serveur.demarrer();
    }

    @Before
    public void appareil() {
        Serveur.vider();
        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, MOI);
        reseau(true);
    }

    /** A connected Wi-Fi network, or none. */
    void reseau(boolean connecte) {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkInfo wifi = reseau(ConnectivityManager.TYPE_WIFI, "WIFI", connecte);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, reseau(ConnectivityManager.TYPE_MOBILE, "MOBILE", false));
        shadowOf(cm).setActiveNetworkInfo(connecte ? wifi : null);
    }

    private static NetworkInfo reseau(int type, String nom, boolean connecte) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(connecte ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connecte);
        ReflectionHelpers.setField(info, "mTypeName", nom);
        return info;
    }

    /** A page of the backend, called as another device would (form-encoded POST). */
    static String poste(String page, String... clesValeurs) {
        try {
            StringBuilder corps = new StringBuilder("masterkey=k");
            for (int i = 0; i < clesValeurs.length; i += 2) {
                corps.append('&').append(clesValeurs[i]).append('=')
                        .append(URLEncoder.encode(clesValeurs[i + 1], StandardCharsets.ISO_8859_1));
            }
            HttpURLConnection c = (HttpURLConnection) new URL("http://dating.example/frienddating/" + page).openConnection();
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(corps.toString().getBytes(StandardCharsets.ISO_8859_1));
            }
            return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new AssertionError(page, e);
        }
    }

    static JSONArray liste(String page, String... clesValeurs) {
        try {
            return new JSONArray(poste(page, clesValeurs));
        } catch (Exception e) {
            throw new AssertionError(page, e);
        }
    }

    /** Another user, registered from another device as the app's first start does. */
    static void inscrit(String id, String nom, String genre) {
        poste("friend1.php", "idfacebook", id, "nom", nom, "email", "test@test.com", "gender", genre,
                "birthday", "01/01/1990", "image", "", "timest", "" + System.currentTimeMillis() / 1000);
    }

    /** Lets the main looper run, and time pass, until the condition holds (the backend answers off the main thread). */
    static void attendre(BooleanSupplier condition) {
        long fin = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < fin);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static void attendre() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The next screen the app started, created from the app's own Intent. */
    <T extends Activity> T suivant(Class<T> attendu) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(attendu.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(attendu, intent).setup().get();
    }

    /** The first start, as its user runs it: "oui" then "connexion locale"; ends on the home screen. */
    Information premierDemarrage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.oui).performClick();
        main.findViewById(R.id.button2).performClick();
        attendre(() -> liste("friendvoir.php", "idfacebook", MOI, "idfacebook2", "x").length() == 1);
        return suivant(Information.class);
    }

    /** The credit balance in the local store. */
    int credits() {
        FriendBDD bdd = new FriendBDD(app);
        bdd.open();
        int c = bdd.getcredit();
        bdd.close();
        return c;
    }

    /** An item of the screen's navigation drawer. */
    static void tiroir(Activity a, int item) {
        ((NavigationView) a.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(item, 0);
    }

    static String texte(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void clic(Activity a, int id) {
        View v = a.findViewById(id);
        assertTrue(v.performClick());
    }
}
