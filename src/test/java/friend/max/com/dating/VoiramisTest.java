/*
 * Checks another user's profile screen. voir reaches it through the drawer, Browse and its profil
 * menu; two tests instead build it from an Intent with userid and userid2. The tests cover the
 * profile fields posted to the server, the visit recorded on opening, a flash that works only
 * once, reporting and blocking through confirmation dialogs, and the terms dialog that must be
 * accepted before "message" opens the chat. The last test sets the device's ANDROID_ID to the
 * viewer id it passes and deletes the account from the profile.
 */
package friend.max.com.dating;

import static friend.max.com.dating.CheckamisTest.largeurPhoto;
import static friend.max.com.dating.CheckamisTest.oui;
import static friend.max.com.dating.CheckamisTest.photo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Another's profile, opened from Browse (menu "profil") or with the extras the lists put. */
public class VoiramisTest extends Appli {

    private Voiramis voir(Information accueil) {
        tiroir(accueil, R.id.amis);
        Checkamis c = suivant(Checkamis.class);
        // The profile loads after the screen opens; both screens are waited on by the shown name.
        attendre(() -> texte(c, R.id.lenom).equals("Julie"));
        shadowOf(c).clickMenuItem(R.id.profil);
        Voiramis v = suivant(Voiramis.class);
        attendre(() -> texte(v, R.id.lenom).equals("Julie"));
        return v;
    }

    /** "message": the terms first, accepted; then the button acts. */
    private void conditionsPuisMessage(Voiramis v) {
        clic(v, R.id.message);
        AlertDialog conditions = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.vv1), shadowOf(conditions).getTitle());
        // While the terms dialog is showing, no chat screen may have been started.
        pasDEcrire();
        conditions.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        attendre();
        // The second tap, after acceptance, is the one that performs the action.
        clic(v, R.id.message);
    }

    /** Drains the screens started so far: none is the chat. */
    private void pasDEcrire() {
        // Empties the queue of started activities, stopping when it returns null.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertNotEquals(new ComponentName(app, Ecrire.class), i.getComponent());
        }
    }

    private static int champ(String cle) throws Exception {
        // One integer field of julie's profile as fetched by me; getInt throws when the key is
        // missing.
        return liste("friendvoir.php", "idfacebook", "julie", "idfacebook2", MOI).getJSONObject(0).getInt(cle);
    }

    @Test
    public void detailsVisiteFlashUneFoisSignalementEtEcrireApresLesConditions() throws Exception {
        Information accueil = premierDemarrage();
        inscrit("julie", "Julie", "female");
        poste("friendd2.php", "idfacebook", "julie", "description", "Salut");
        poste("friendd3.php", "idfacebook", "julie", "icipour", "2");
        poste("friendd4.php", "idfacebook", "julie", "situation", "3");
        photo("julie");
        Voiramis v = voir(accueil);
        // An ordinary viewer never sees the remove button; the last test uses it.
        assertEquals(View.GONE, v.findViewById(R.id.remove).getVisibility());
        attendre(() -> largeurPhoto(v) == 40);
        // The expected text is the current year minus 1990, a space, then the "ans" string.
        assertEquals((Calendar.getInstance().get(Calendar.YEAR) - 1990) + " " + app.getString(R.string.ans), texte(v, R.id.age));
        assertEquals(app.getString(R.string.femme), texte(v, R.id.gender));
        // The icipour 2 and situation 3 posted above must show as the amour and marie strings.
        assertEquals(app.getString(R.string.amour), texte(v, R.id.icipour));
        assertEquals(app.getString(R.string.marie), texte(v, R.id.relation));
        assertEquals("Salut", texte(v, R.id.description));
        // Opening the profile records exactly one visit, by me, in julie's visitor list.
        attendre(() -> liste("friendvisiteur.php", "idfacebook", "julie").length() == 1);
        assertEquals(MOI, liste("friendvisiteur.php", "idfacebook", "julie").getJSONObject(0).getString("idfacebook"));

        clic(v, R.id.flash);
        assertEquals(app.getString(R.string.flasher), ShadowToast.getTextOfLatestToast());
        // A second flash shows tuflash instead of flasher, and the server's flash field stays at
        // 1.
        clic(v, R.id.flash);
        assertEquals(app.getString(R.string.tuflash), ShadowToast.getTextOfLatestToast());
        clic(v, R.id.signaler);
        oui();
        assertEquals(app.getString(R.string.bbbb2), ShadowToast.getTextOfLatestToast());
        // Polls the 0friendts.php endpoint until its answer is exactly {"ban":1}, taken here as
        // the report having reached the server.
        attendre(() -> poste("0friendts.php", "idfacebook", "julie", "timets", "1").equals("{\"ban\":1}"));
        assertEquals(1, champ("flash"));

        conditionsPuisMessage(v);
        assertEquals("julie", suivant(Ecrire.class).getIntent().getStringExtra("userid2"));
    }

    @Test
    public void bloquerFermeLaConversation() throws Exception {
        Information accueil = premierDemarrage();
        inscrit("julie", "Julie", "female");
        clic(voir(accueil), R.id.bloquer);
        oui();
        assertEquals(app.getString(R.string.bloquer), ShadowToast.getTextOfLatestToast());
        attendre(() -> {
            try {
                return champ("bloque") == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        // A fresh screen from an Intent, so the block state is read again on opening.
        Intent intent = new Intent(app, Voiramis.class).putExtra("userid", MOI).putExtra("userid2", "julie");
        Voiramis v = Robolectric.buildActivity(Voiramis.class, intent).setup().get();
        attendre(() -> texte(v, R.id.lenom).equals("Julie"));
        conditionsPuisMessage(v);
        // With the block in place, "message" shows tubloque and starts no chat.
        assertEquals(app.getString(R.string.tubloque), ShadowToast.getTextOfLatestToast());
        pasDEcrire();
    }

    @Test
    public void lAppareilAdministrateurSupprimeUnCompte() {
        String admin = "0000000000000000";
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, admin);
        inscrit("julie", "Julie", "female");
        Intent intent = new Intent(app, Voiramis.class).putExtra("userid", admin).putExtra("userid2", "julie");
        Voiramis v = Robolectric.buildActivity(Voiramis.class, intent).setup().get();
        attendre(() -> texte(v, R.id.lenom).equals("Julie"));
        clic(v, R.id.remove);
        oui();
        // The account counts as removed once friendvoir returns an empty array.
        attendre(() -> liste("friendvoir.php", "idfacebook", "julie", "idfacebook2", admin).length() == 0);
    }
}
