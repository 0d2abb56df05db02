package friend.max.com.dating;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;


import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** My visitors, from the home screen's drawer. */
public class VosvisiteurTest extends Appli {

    @Test
    public void visiteursListesEtUnTapOuvreLeProfil() {
        GridView grille = visiteurs().findViewById(R.id.list);
        attendre(() -> grille.getChildCount() == 2);
        List<String> noms = new ArrayList<>();
        for (int i = 0; i < 2; i++) noms.add(nom(grille.getChildAt(i)));
        // Sorted before comparing because the grid's order is not asserted.
        Collections.sort(noms);
        assertEquals(List.of("Bea", "Chloe"), noms);

        // Taps whichever cell shows Chloe, so the check holds in either order; that cell must lead
        // to id c1.
        grille.getChildAt(nom(grille.getChildAt(0)).equals("Chloe") ? 0 : 1).performClick();
        Intent profil = shadowOf(app).getNextStartedActivity();
        assertEquals(Voiramis.class.getName(), profil.getComponent().getClassName());
        assertEquals(MOI, profil.getStringExtra("userid"));
        assertEquals("c1", profil.getStringExtra("userid2"));
    }

    @Test
    public void effacerVideLaListe() {
        Vosvisiteur ecran = visiteurs();
        attendre(() -> ((GridView) ecran.findViewById(R.id.list)).getChildCount() == 2);
        shadowOf(ecran).clickMenuItem(R.id.flash1);
        // The flash1 menu item starts the screen again, so the empty marker is looked for on the
        // new instance.
        Vosvisiteur rouvert = suivant(Vosvisiteur.class);
        attendre(() -> rouvert.findViewById(R.id.rien).getVisibility() == View.VISIBLE);
        assertEquals(0, liste("friendvisiteur.php", "idfacebook", MOI).length());
    }

    static String nom(View caseVisiteur) {
        // Reads the name label of one grid cell.
        return ((TextView) caseVisiteur.findViewById(R.id.titre)).getText().toString();
    }

    /** Bea then Chloe viewed my profile; I open my visitors from the drawer. */
    Vosvisiteur visiteurs() {
        inscrit("b1", "Bea", "female");
        inscrit("c1", "Chloe", "female");
        Information accueil = premierDemarrage();
        poste("friendvisite.php", "idfacebook", "b1", "idfacebook2", MOI);
        poste("friendvisite.php", "idfacebook", "c1", "idfacebook2", MOI);
        tiroir(accueil, R.id.visite);
        return suivant(Vosvisiteur.class);
    }
}
