/*
 * Checks that choosing women in the account screen limits Browse to female profiles, with one male
 * and one female user registered. It also checks that the radio group starts on "everyone" and
 * still shows the new choice when the account screen is opened again.
 */
package friend.max.com.dating;

import static org.junit.Assert.assertEquals;

import android.widget.RadioGroup;


import org.junit.Test;

/** My account, whom to see in Browse (the notification switches: NotificationTest). */
public class MoncompteTest extends Appli {

    @Test
    public void leChoixFemmesNeProposeQueDesFemmesDansRencontres() {
        Information accueil = premierDemarrage();
        inscrit("paul1", "Paul", "male");
        inscrit("julie1", "Julie", "female");

        tiroir(accueil, R.id.moncompte);
        Moncompte compte = suivant(Moncompte.class);
        assertEquals(R.id.voirtous, ((RadioGroup) compte.findViewById(R.id.radiovoir)).getCheckedRadioButtonId());
        compte.findViewById(R.id.voirfemmes).performClick();

        tiroir(compte, R.id.amis);
        Checkamis rencontres = suivant(Checkamis.class);
        // The profile fills in after the screen opens, so this waits until the name field is no
        // longer empty.
        attendre(() -> !texte(rencontres, R.id.lenom).isEmpty());
        assertEquals("Julie", texte(rencontres, R.id.lenom));

        tiroir(rencontres, R.id.moncompte);
        assertEquals(R.id.voirfemmes, ((RadioGroup) suivant(Moncompte.class).findViewById(R.id.radiovoir)).getCheckedRadioButtonId());
    }
}
