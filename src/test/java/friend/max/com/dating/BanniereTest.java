/*
 * Checks the featured strip on the home screen after Julie has been inserted into it and the local
 * profile has earned credits on the Credit screen. The strip must show a single Julie tile through
 * Moncustomadapterautour. The first purchase spends all 10 credits and adds MOI to the
 * friendban2.php list. A second purchase, with no credits left, shows the baninfii toast and
 * leaves the count at zero.
 */
package friend.max.com.dating;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;


import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The featured strip, on the home screen as the app reopens it (here from the Credit screen). */
public class BanniereTest extends Appli {
    static final String JULIE = "b0c0d0e0f0a0b0c0";

    @Test
    public void bandeauMontreCeuxQuiOntPayeEtAchatCoute10Credits() throws Exception {
        inscrit(JULIE, "Julie", "female");
        poste("baninsert.php", "idfacebook", JULIE);
        Information premier = premierDemarrage();
        tiroir(premier, R.id.credit);
        Credit credit = suivant(Credit.class);
        attendre();
        // Watches one rewarded video, which gives the 10 credits that the purchase below spends.
        clic(credit, R.id.button3);
        attendre();
        tiroir(credit, R.id.home);

        Information accueil = suivant(Information.class);
        attendre(() -> accueil.findViewById(R.id.bann).getVisibility() == View.VISIBLE);
        GridView bandeau = accueil.findViewById(R.id.list);
        assertEquals(1, bandeau.getAdapter().getCount());
        assertEquals(Moncustomadapterautour.class, bandeau.getAdapter().getClass());
        View vignette = bandeau.getAdapter().getView(0, null, bandeau);
        assertEquals("Julie", ((TextView) vignette.findViewById(R.id.titre)).getText().toString());

        clic(accueil, R.id.achat);
        assertEquals(app.getString(R.string.baninfi), ShadowToast.getTextOfLatestToast());
        assertEquals(0, credits());
        attendre(() -> liste("friendban2.php", "idfacebook", MOI).length() == 2);
        assertEquals(MOI, liste("friendban2.php", "idfacebook", MOI).getJSONObject(0).getString("idfacebook"));

        clic(accueil, R.id.achat);
        assertEquals(app.getString(R.string.baninfii), ShadowToast.getTextOfLatestToast());
        assertEquals(0, credits());
    }
}
