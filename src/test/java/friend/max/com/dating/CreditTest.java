/*
 * Checks the Credit screen. Each rewarded video adds 10 credits. The message to all women is
 * refused at 20 credits; at 30 it spends them all and writes to each registered woman but not to
 * the man. A failed send gives the credits back. Both tests compare the screen's counter with the
 * stored credits.
 */
package friend.max.com.dating;

import static org.junit.Assert.assertEquals;

import android.widget.Button;


import frienddating.Serveur;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Credits, from the home screen's drawer. */
public class CreditTest extends Appli {

    @Test
    public void videosPuisMessageAToutesLesFemmes() throws Exception {
        inscrit("b1", "Bea", "female");
        inscrit("c1", "Chloe", "female");
        inscrit("d1", "Dan", "male");
        Information accueil = premierDemarrage();
        tiroir(accueil, R.id.credit);
        Credit credit = suivant(Credit.class);
        assertEquals("0", texte(credit, R.id.credit));

        video(credit, "10");
        video(credit, "20");
        clic(credit, R.id.femme);
        // At 20 credits the send is refused with the credith4j toast, and nothing is spent.
        assertEquals(app.getString(R.string.credith4j), ShadowToast.getTextOfLatestToast());
        assertEquals("20", texte(credit, R.id.credit));

        video(credit, "30");
        assertEquals(30, credits());
        clic(credit, R.id.femme);
        assertEquals("0", texte(credit, R.id.credit));
        assertEquals(0, credits());
        for (String femme : new String[]{"b1", "c1"}) {
            attendre(() -> liste("messagerie2.php", "idfacebook", femme).length() == 1);
            JSONObject boite = liste("messagerie2.php", "idfacebook", femme).getJSONObject(0);
            assertEquals(MOI, boite.getString("idfacebook"));
            // The stored message comes back Java-escaped, so it is unescaped before being compared
            // with the creditmessage string.
            assertEquals(app.getString(R.string.creditmessage), StringEscapeUtils.unescapeJava(boite.getString("message")));
            assertEquals(1, liste("newtchat200.php", "idfacebook", femme, "idfacebook2", MOI).length());
        }
        assertEquals(0, liste("messagerie2.php", "idfacebook", "d1").length());
    }

    @Test
    public void unEnvoiEnPanneRendLesCredits() {
        Information accueil = premierDemarrage();
        FriendBDD bdd = new FriendBDD(app);
        bdd.open();
        bdd.updatecredit(40);
        bdd.close();
        tiroir(accueil, R.id.credit);
        Credit credit = suivant(Credit.class);
        Serveur.panne("femmemess.php");
        clic(credit, R.id.femme);
        // Starting from 40, the send takes 30 at once, leaving 10; the failure of femmemess.php
        // later restores the full 40.
        assertEquals(10, credits());
        attendre(() -> credits() == 40);
        assertEquals("40", texte(credit, R.id.credit));
        assertEquals(app.getString(R.string.res2), ShadowToast.getTextOfLatestToast());
    }

    /** Watches the rewarded video once it has loaded (the button turns clickable). */
    static void video(Credit credit, String total) {
        Button bouton = credit.findViewById(R.id.button3);
        attendre(bouton::isClickable);
        clic(credit, R.id.button3);
        // Polls the shown counter because the reward arrives asynchronously; total is the expected
        // running sum, in steps of 10.
        attendre(() -> texte(credit, R.id.credit).equals(total));
    }
}
