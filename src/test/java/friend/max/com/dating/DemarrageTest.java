/*
 * Drives MainActivity, the launcher screen. The first test answers no to the age question, which
 * hides all three buttons, then performs a first start and finds Anonyme registered. The other
 * tests restart after a first start and check which screen MainActivity opens: the home screen
 * with a newer last connection, Banni once the profile is reported, or Noreseau when there is no
 * network, whose retry goes back through MainActivity.
 */
package friend.max.com.dating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The first start, from the launcher screen; then a later start, with the local profile. */
public class DemarrageTest extends Appli {

    @Test
    public void nonRefuseOuiInscritEtOuvreLAccueil() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(app.getString(R.string.agedemande), texte(main, R.id.textage));
        assertEquals(View.VISIBLE, main.findViewById(R.id.oui).getVisibility());
        clic(main, R.id.non);
        assertEquals(app.getString(R.string.agedemande2), texte(main, R.id.textage));
        assertEquals(View.GONE, main.findViewById(R.id.oui).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.non).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.button2).getVisibility());

        Information accueil = premierDemarrage();
        assertEquals("Anonyme", texte(accueil, R.id.lenom));
        assertEquals("Anonyme", liste("friendvoir.php", "idfacebook", MOI, "idfacebook2", "x").getJSONObject(0).getString("nom"));
    }

    @Test
    public void relanceMetAJourLaDerniereConnexionEtOuvreLAccueil() throws Exception {
        premierDemarrage();
        long avant = moi().getLong("derniereconnexion");
        // derniereconnexion is kept in whole seconds, so the test waits for the clock to pass it;
        // a restart within the same second could not raise it.
        attendre(() -> System.currentTimeMillis() / 1000 > avant);
        Information accueil = relance(Information.class);
        assertTrue(moi().getLong("derniereconnexion") > avant);
        assertEquals("Anonyme", texte(accueil, R.id.lenom));
    }

    @Test
    public void profilSignaleDemarreSurBanni() {
        premierDemarrage();
        // A single report of MOI, made by autre1, is enough to send the next start to Banni.
        poste("friendsignaler.php", "idfacebook", "autre1", "idfacebook2", MOI);
        relance(Banni.class);
    }

    @Test
    public void sansReseauNoreseauPuisReessayerRevientAuDemarrage() {
        premierDemarrage();
        reseau(false);
        Noreseau noreseau = relance(Noreseau.class);
        reseau(true);
        clic(noreseau, R.id.reessayer);
        // Retry finishes Noreseau and restarts MainActivity, which opens the home screen once its
        // checks pass.
        assertTrue(noreseau.isFinishing());
        suivant(MainActivity.class);
        attendre(() -> shadowOf(app).peekNextStartedActivity() != null);
        suivant(Information.class);
    }

    /** A later start: MainActivity checks the network and the backend, then opens the next screen. */
    private <T extends android.app.Activity> T relance(Class<T> attendu) {
        // Clears earlier recorded starts so that the poll below waits for the one this launch
        // makes.
        shadowOf(app).clearNextStartedActivities();
        Robolectric.buildActivity(MainActivity.class).setup();
        attendre(() -> shadowOf(app).peekNextStartedActivity() != null);
        return suivant(attendu);
    }

    private static JSONObject moi() throws Exception {
        return liste("friendvoir.php", "idfacebook", MOI, "idfacebook2", "x").getJSONObject(0);
    }
}
