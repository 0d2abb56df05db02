/*
 * Checks the three drawer lists reached from the home screen. Autour orders other users by
 * distance from the stored position and shows that distance. Mesamis shows only those who liked
 * the profile through the carousel, and Lesflash only those who flashed it. Each of these two
 * cases adds a decoy of the other kind, then every case clicks an item and checks the Voiramis
 * intent.
 */
package friend.max.com.dating;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;


import org.junit.Test;

/** The three people lists of the drawer (Autour, Mesamis, Lesflash), each item opening that profile. */
public class AutourTest extends Appli {

    @Test
    public void autourListeLesAutresDuPlusProcheAuPlusLoinAvecLaDistance() {
        Information accueil = premierDemarrage();
        inscrit("lyon1", "Lea", "female");
        inscrit("versailles1", "Vincent", "male");
        poste("friend5.php", "idfacebook", "lyon1", "lieu", "Lyon", "lat", "45.764", "long", "4.8357");
        poste("friend5.php", "idfacebook", "versailles1", "lieu", "Versailles", "lat", "48.8049", "long", "2.1204");
        // my own place, stored and sent as the home screen does with the device location
        FriendBDD bdd = new FriendBDD(app);
        bdd.open();
        bdd.updatelieu("48.8566", "2.3522", MOI);
        bdd.close();
        poste("friend5.php", "idfacebook", MOI, "lieu", "Paris", "lat", "48.8566", "long", "2.3522");

        View[] items = laListe(accueil, R.id.autour, Autour.class, 2);
        assertEquals("Vincent", texte(items[0], R.id.titre));
        // Paris to Versailles is about 17.9 km in a straight line (5.7 km north-south, 17.0 km
        // east-west), shown rounded as 18. Paris to Lyon is about 391.7 km, shown as 392, so the
        // nearer user comes first.
        assertEquals("18", texte(items[0], R.id.info));
        assertEquals("Lea", texte(items[1], R.id.titre));
        assertEquals("392", texte(items[1], R.id.info));
        ouvreLeProfil(items[1], "lyon1");
    }

    @Test
    public void mesamisListeCeuxQuiOntAimeMonProfil() {
        Information accueil = premierDemarrage();
        inscrit("paul1", "Paul", "male");
        inscrit("julie1", "Julie", "female");
        poste("friendvotecarouselle.php", "idfacebook", "julie1", "idfacebook2", MOI);
        // Paul's flash is the decoy: Mesamis must leave it out, so only Julie remains.
        poste("friendflash.php", "idfacebook", "paul1", "idfacebook2", MOI);

        View[] items = laListe(accueil, R.id.mesamis, Mesamis.class, 1);
        assertEquals("Julie", texte(items[0], R.id.titre));
        ouvreLeProfil(items[0], "julie1");
    }

    @Test
    public void lesflashListeCeuxQuiOntFlasheMonProfil() {
        Information accueil = premierDemarrage();
        inscrit("paul1", "Paul", "male");
        inscrit("julie1", "Julie", "female");
        poste("friendflash.php", "idfacebook", "paul1", "idfacebook2", MOI);
        // Julie's carousel vote is the decoy here, the reverse of the Mesamis case.
        poste("friendvotecarouselle.php", "idfacebook", "julie1", "idfacebook2", MOI);

        View[] items = laListe(accueil, R.id.flash, Lesflash.class, 1);
        assertEquals("Paul", texte(items[0], R.id.titre));
        ouvreLeProfil(items[0], "paul1");
    }

    /** Opens the screen from the home screen's drawer and waits for its list (n items). */
    private View[] laListe(Information accueil, int item, Class<? extends Vosvisiteur> ecran, int n) {
        tiroir(accueil, item);
        GridView grille = suivant(ecran).findViewById(R.id.list);
        // Waiting until an adapter is set lets the list's backend request finish off the main
        // thread first.
        attendre(() -> grille.getAdapter() != null);
        ListAdapter adapter = grille.getAdapter();
        assertEquals(n, adapter.getCount());
        View[] items = new View[n];
        // A null convertView asks the adapter for a fresh row at each position.
        for (int i = 0; i < n; i++) items[i] = adapter.getView(i, null, grille);
        return items;
    }

    private void ouvreLeProfil(View item, String id) {
        item.performClick();
        Intent profil = shadowOf(app).getNextStartedActivity();
        assertEquals(Voiramis.class.getName(), profil.getComponent().getClassName());
        // The profile intent carries the viewer's id as userid and the viewed user's id as
        // userid2.
        assertEquals(MOI, profil.getStringExtra("userid"));
        assertEquals(id, profil.getStringExtra("userid2"));
    }

    private static String texte(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }
}
