/*
 * Drives the Checkamis browsing screen against profiles registered on the backend. The first test
 * walks twelve female profiles in order. It reports one, opens the profile and chat screens from
 * the menu, and likes one. It then passes the rest, expecting a pause dialog after ten profiles
 * and an end toast when the list runs out. The second test switches the Moncompte preference
 * between women and men and checks which profile Checkamis then shows.
 */
package friend.max.com.dating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;


import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Base64;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Browsing the other profiles, from the home screen's drawer. */
public class CheckamisTest extends Appli {

    /** A main photo of 40 x 30, uploaded from the other's device. */
    static void photo(String id) throws Exception {
        ByteArrayOutputStream jpg = new ByteArrayOutputStream();
        // Builds an all-black 40 x 30 JPEG; its width of 40 is what largeurPhoto is later compared
        // against, to know the upload reached the screen.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", jpg);
        String b64 = Base64.getEncoder().encodeToString(jpg.toByteArray());
        // The same Base64 image is sent as both the full picture and the thumbnail, into the
        // imageprincipal folder.
        poste("friendphoto.php", "idfacebook", id, "dossier", "imageprincipal", "image", b64, "imagethumb", b64);
    }

    static int largeurPhoto(Activity a) {
        Object d = ((ImageView) a.findViewById(R.id.activity_main2)).getDrawable();
        // Returns 0 while the ImageView holds no bitmap, so callers can poll on the width without
        // a cast failure.
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getWidth() : 0;
    }

    static void oui() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        attendre();
    }

    private Checkamis parcourir(Information accueil) {
        tiroir(accueil, R.id.amis);
        return suivant(Checkamis.class);
    }

    @Test
    public void lesProfilsDefilentAimerPasserSignalerVoirEcrire() throws Exception {
        Information accueil = premierDemarrage();
        // Registers autre10 to autre21, twelve profiles named Nom10 to Nom21, which the screen is
        // expected to show in that order.
        for (int i = 10; i < 22; i++) {
            inscrit("autre" + i, "Nom" + i, "female");
        }
        photo("autre10");
        poste("friendd4.php", "idfacebook", "autre10", "situation", "3");
        Checkamis c = parcourir(accueil);
        // Both the name and the photo width are polled, because the photo can arrive after the
        // text.
        attendre(() -> texte(c, R.id.lenom).equals("Nom10") && largeurPhoto(c) == 40);
        assertEquals(app.getString(R.string.femme), texte(c, R.id.gender));
        assertEquals(app.getString(R.string.marie), texte(c, R.id.relation));

        clic(c, R.id.signaler);
        oui();
        assertEquals(app.getString(R.string.bbbb2), ShadowToast.getTextOfLatestToast());
        // Polls until 0friendts.php answers {"ban":1} for autre10, which is how the report shows
        // up on the backend.
        attendre(() -> poste("0friendts.php", "idfacebook", "autre10", "timets", "1").equals("{\"ban\":1}"));

        shadowOf(c).clickMenuItem(R.id.profil);
        Voiramis v = suivant(Voiramis.class);
        attendre(() -> texte(v, R.id.lenom).equals("Nom10"));
        shadowOf(c).clickMenuItem(R.id.message);
        assertEquals("autre10", suivant(Ecrire.class).getIntent().getStringExtra("userid2"));

        // Liking moves to Nom11 at once, but the friend request reaches autre10's list
        // asynchronously, hence the poll that follows.
        clic(c, R.id.valid);
        assertEquals(app.getString(R.string.requete), ShadowToast.getTextOfLatestToast());
        assertEquals("Nom11", texte(c, R.id.lenom));
        attendre(() -> liste("friendmesamis.php", "idfacebook", "autre10").length() == 1);
        assertEquals(MOI, liste("friendmesamis.php", "idfacebook", "autre10").getJSONObject(0).getString("idfacebook"));
        clic(c, R.id.pass);
        assertEquals("Nom12", texte(c, R.id.lenom));
        // After these eight passes, ten profiles (Nom10 to Nom19, the liked one included) have
        // been left behind, and that is when the pause dialog appears with 10.
        for (int i = 13; i < 21; i++) {
            clic(c, R.id.pass);
        }
        // la pause au dixième profil passé
        Dialog pause = ShadowDialog.getLatestDialog();
        assertNotNull(pause.findViewById(R.id.chrono));
        assertEquals("10", ((TextView) pause.findViewById(R.id.textView3)).getText().toString());
        assertEquals("Nom20", texte(c, R.id.lenom));
        clic(c, R.id.pass);
        assertEquals("Nom21", texte(c, R.id.lenom));
        clic(c, R.id.pass);
        assertEquals(app.getString(R.string.fin), ShadowToast.getTextOfLatestToast());
        attendre(() -> liste("friend3.php", "idfacebook", MOI, "choix", "0").length() == 0);
        // Only a liked profile gains MOI as a friend; the passed autre11 has none.
        assertEquals(0, liste("friendmesamis.php", "idfacebook", "autre11").length());
    }

    @Test
    public void laPreferenceDeMoncompteFiltreHommesEtFemmes() throws Exception {
        Information accueil = premierDemarrage();
        inscrit("lui", "Paul", "male");
        inscrit("elle", "Julie", "female");
        tiroir(accueil, R.id.moncompte);
        Moncompte compte = suivant(Moncompte.class);
        // With women chosen, browsing shows Julie and then runs out, so Paul is filtered away.
        compte.findViewById(R.id.voirfemmes).performClick();
        tiroir(compte, R.id.amis);
        Checkamis c = suivant(Checkamis.class);
        attendre(() -> texte(c, R.id.lenom).equals("Julie"));
        clic(c, R.id.pass);
        assertEquals(app.getString(R.string.fin), ShadowToast.getTextOfLatestToast());

        tiroir(c, R.id.moncompte);
        compte = suivant(Moncompte.class);
        compte.findViewById(R.id.voirhommes).performClick();
        tiroir(compte, R.id.amis);
        Checkamis c2 = suivant(Checkamis.class);
        attendre(() -> texte(c2, R.id.lenom).equals("Paul"));
    }
}
