/*
 * Drives the home screen, Information, through Robolectric after a first start has registered this
 * device. Profile fields written to FriendBDD must show on screen, and an unchanged "Anonyme" name
 * brings up a dialog that leads to Edit. The terms dialog gates the pencil button, the consent
 * dialog appears only once, the rating prompt appears on the fifth opening, and menu items open
 * Edit and Moncompte. Screens are followed through the intents the app itself starts.
 */
package friend.max.com.dating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home screen, opened as a later start opens it. */
public class AccueilTest extends Appli {

    @Test
    public void afficheSonProfilDepuisLaBaseLocale() {
        premierDemarrage();
        FriendBDD bdd = new FriendBDD(app);
        bdd.open();
        bdd.updatenom("Julie", MOI);
        bdd.updategender("female", MOI);
        bdd.updatedanni("01/01/1985", MOI);
        bdd.updateicipour("2", MOI);
        bdd.updaterelation("1", MOI);
        bdd.updatedescription("Bonjour a tous", MOI);
        bdd.close();

        Information accueil = accueil();
        assertEquals("Julie", texte(accueil, R.id.lenom));
        // Age is computed from the year alone, so the expected text follows the clock: a current
        // year 40 past 1985 gives "40 ans".
        assertEquals((Calendar.getInstance().get(Calendar.YEAR) - 1985) + " ans", texte(accueil, R.id.age));
        assertEquals(app.getString(R.string.femme), texte(accueil, R.id.gender));
        // The codes "2" for icipour and "1" for relation must map to the amour and celibataire
        // strings.
        assertEquals(app.getString(R.string.amour), texte(accueil, R.id.icipour));
        assertEquals(app.getString(R.string.celibataire), texte(accueil, R.id.relation));
        assertEquals("Bonjour a tous", texte(accueil, R.id.description));
        // A real name means the anonymous-name dialog never shows.
        assertNull(dialogue(CustomDialogClass.class));
    }

    @Test
    public void nomAnonymeProposeDeLeModifierDansEdit() {
        premierDemarrage();
        Information accueil = accueil();
        // The first start leaves the name "Anonyme", so the dialog is already up when the screen
        // opens.
        Dialog anonyme = dialogue(CustomDialogClass.class);
        assertTrue(anonyme.findViewById(R.id.modifier).performClick());
        assertFalse(anonyme.isShowing());
        assertTrue(accueil.isFinishing());
        Edit edit = suivant(Edit.class);
        assertEquals("Anonyme", ((EditText) edit.findViewById(R.id.editText)).getText().toString());
    }

    @Test
    public void conditionsAccepteesAvantQueLeCrayonOuvreEdit() {
        premierDemarrage();
        Information accueil = accueil();
        // Dropping earlier starts lets the later peek prove that refusing starts no screen.
        shadowOf(app).clearNextStartedActivities();
        clic(accueil, R.id.edit);
        Dialog conditions = dialogue(CustomDialogClass2.class);
        assertTrue(conditions.findViewById(R.id.refuser).performClick());
        assertFalse(conditions.isShowing());
        clic(accueil, R.id.edit);
        // Refusing only closes the dialog; the next pencil click shows it again.
        conditions = ShadowDialog.getLatestDialog();
        assertTrue(conditions instanceof CustomDialogClass2 && conditions.isShowing());
        assertNull(shadowOf(app).peekNextStartedActivity());

        assertTrue(conditions.findViewById(R.id.accepter).performClick());
        clic(accueil, R.id.edit);
        Edit edit = suivant(Edit.class);
        assertEquals("Anonyme", ((EditText) edit.findViewById(R.id.editText)).getText().toString());
    }

    @Test
    public void consentementDemandeAuPremierLancementPuisPlusApresReponse() {
        premierDemarrage();
        Dialog consentement = ShadowDialog.getLatestDialog();
        assertTrue(consentement.isShowing());
        // Answering no on the consent dialog closes it and thanks the user with a toast.
        assertTrue(consentement.findViewById(R.id.btn_eu_consent_no).performClick());
        assertFalse(consentement.isShowing());
        assertEquals(app.getString(R.string.thank_you), ShadowToast.getTextOfLatestToast());

        // Dialogs shown before the second opening are skipped, so only those from that opening are
        // checked for the consent buttons.
        int montres = ShadowDialog.getShownDialogs().size();
        accueil();
        for (Dialog d : ShadowDialog.getShownDialogs().subList(montres, ShadowDialog.getShownDialogs().size())) {
            assertNull(d.findViewById(R.id.btn_eu_consent_yes));
        }
    }

    @Test
    public void noteDemandeeALaCinquiemeOuverture() {
        premierDemarrage();
        // premierDemarrage already opened the home screen once; this loop makes openings two to
        // four, none of which prompts, and the next call is the fifth.
        for (int i = 2; i <= 4; i++) {
            accueil();
        }
        assertEquals(0, notes());
        accueil();
        assertEquals(1, notes());
    }

    @Test
    public void menuOuvreEditEtMonCompte() {
        premierDemarrage();
        Information accueil = accueil();
        shadowOf(accueil).clickMenuItem(R.id.editprofil);
        assertTrue(accueil.isFinishing());
        Edit edit = suivant(Edit.class);
        assertEquals("Anonyme", ((EditText) edit.findViewById(R.id.editText)).getText().toString());

        FriendBDD bdd = new FriendBDD(app);
        bdd.open();
        // Setting voir to 2 is expected to check the voirfemmes button in Moncompte.
        bdd.updatevoir(2, MOI);
        bdd.close();
        accueil = accueil();
        shadowOf(accueil).clickMenuItem(R.id.editpref);
        assertTrue(accueil.isFinishing());
        Moncompte compte = suivant(Moncompte.class);
        assertTrue(((RadioButton) compte.findViewById(R.id.voirfemmes)).isChecked());
    }

    /** The home screen as MainActivity opens it after a later start: the "666" extras, the profile read locally. */
    private Information accueil() {
        Intent intent = new Intent(app, Information.class);
        intent.putExtra("userid", MOI);
        for (String cle : new String[]{"username", "usermail", "usergender", "userbirthday"}) {
            intent.putExtra(cle, "666");
        }
        return Robolectric.buildActivity(Information.class, intent).setup().get();
    }

    /**
     * Returns the first shown dialog of that class that is still showing, or null, which lets
     * tests assert that a dialog is absent.
     */
    private static Dialog dialogue(Class<? extends Dialog> classe) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (classe.isInstance(d) && d.isShowing()) {
                return d;
            }
        }
        return null;
    }

    /** The rating prompts shown so far. */
    private static int notes() {
        int n = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Rating prompts are recognised by their title text, so a change of title makes
            // notes() count zero.
            if (d instanceof AlertDialog && "Noter cette application".equals(shadowOf((AlertDialog) d).getTitle())) {
                n++;
            }
        }
        return n;
    }
}
