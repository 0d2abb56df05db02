/*
 * Walks the navigation drawer of every screen that has one. ITEMS and CIBLES are parallel arrays,
 * so item k must open CIBLES[k]. parcourt first picks the screen's own item, which must only close
 * the drawer, then each other item, checking the target class and extras and collecting the
 * Intents. The Intents come from the home screen, its edit-profile menu and Browse's profile and
 * message menus; each is rebuilt into its screen and walked in turn.
 */
package friend.max.com.dating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

/** From each of the 12 screens with a drawer, each of its nine items opens its screen with the extras that screen reads. */
public class TiroirTest extends Appli {
    /**
     * Order matters: parcourt checks extras by index, with 0 (home) carrying username and 4
     * (flashes) and 5 (my friends) carrying choix.
     */
    static final int[] ITEMS = {R.id.home, R.id.amis, R.id.autour, R.id.credit, R.id.flash, R.id.mesamis,
            R.id.visite, R.id.moncompte, R.id.message};
    static final Class<?>[] CIBLES = {Information.class, Checkamis.class, Autour.class, Credit.class, Lesflash.class,
            Mesamis.class, Vosvisiteur.class, Moncompte.class, Message.class};

    @Test
    public void chaqueItemDuTiroirOuvreSonEcranAvecSesExtrasDepuisChaqueEcran() throws Exception {
        inscrit("julie1", "Julie", "female");
        Information accueil = premierDemarrage();
        List<Intent> ecrans = parcourt(accueil);
        // Edit profile is reached from the options menu, not the drawer; its Intent is added so
        // that screen's drawer is walked too.
        accueil.onOptionsItemSelected(new RoboMenuItem(R.id.editprofil));
        ecrans.add(shadowOf(app).getNextStartedActivity());

        // Voiramis and Ecrire have no drawer item: Browse opens them on the profile it shows
        Checkamis rencontres = Robolectric.buildActivity(Checkamis.class, ecrans.get(0)).setup().get();
        // Browse's menu acts on the profile shown, so this waits for it to load.
        attendre(() -> !texte(rencontres, R.id.lenom).isEmpty());
        rencontres.onOptionsItemSelected(new RoboMenuItem(R.id.profil));
        ecrans.add(shadowOf(app).getNextStartedActivity());
        rencontres.onOptionsItemSelected(new RoboMenuItem(R.id.message));
        ecrans.add(shadowOf(app).getNextStartedActivity());

        for (Intent ecran : ecrans) {
            Class<? extends Activity> classe = Class.forName(ecran.getComponent().getClassName()).asSubclass(Activity.class);
            parcourt(Robolectric.buildActivity(classe, ecran).setup().get());
        }
    }

    /** Every item of the screen's drawer, its own item first; returns the Intents it started. */
    private List<Intent> parcourt(Activity ecran) {
        shadowOf(app).clearNextStartedActivities();
        DrawerLayout tiroir = ecran.findViewById(R.id.drawer);
        Menu menu = ((NavigationView) ecran.findViewById(R.id.navigation_view)).getMenu();
        String nom = ecran.getClass().getSimpleName() + " -> ";
        for (int k = 0; k < ITEMS.length; k++) {
            // A screen's class matches at most one CIBLES entry, so this loop acts at most once;
            // for the three screens outside CIBLES it does nothing.
            if (CIBLES[k] != ecran.getClass()) continue;
            tiroir.openDrawer(GravityCompat.START, false);
            attendre();
            assertTrue(nom, tiroir.isDrawerOpen(GravityCompat.START));
            assertTrue(nom, menu.performIdentifierAction(ITEMS[k], 0));
            // The screen's own item must not start any activity.
            assertNull(nom, shadowOf(app).getNextStartedActivity());
            attendre();
            tiroir.computeScroll(); // a frame drawn as the drawer slides (Robolectric draws none)
            attendre();
            assertFalse(nom, tiroir.isDrawerOpen(GravityCompat.START));
            // The screen itself must stay open after its own item is chosen.
            assertFalse(nom, ecran.isFinishing());
        }
        List<Intent> r = new ArrayList<>();
        for (int k = 0; k < ITEMS.length; k++) {
            if (CIBLES[k] == ecran.getClass()) continue;
            String ou = nom + menu.findItem(ITEMS[k]).getTitle();
            assertTrue(ou, menu.performIdentifierAction(ITEMS[k], 0));
            Intent i = shadowOf(app).getNextStartedActivity();
            assertNotNull(ou, i);
            assertEquals(ou, CIBLES[k].getName(), i.getComponent().getClassName());
            assertEquals(ou, MOI, i.getStringExtra("userid"));
            // Only the home target must also carry a username extra, with the fixed value shown.
            if (k == 0) assertEquals(ou, "666", i.getStringExtra("username"));
            if (k == 4 || k == 5) assertEquals(ou, "1", i.getStringExtra("choix"));
            r.add(i);
        }
        return r;
    }
}
