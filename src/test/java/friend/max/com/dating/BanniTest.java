/*
 * Starts Banni directly with the extras it reads and checks three things in turn: the banni text,
 * the consent dialog and the interstitial ad. The ad is loaded at setup, is used up when back
 * finishes the screen, and loads again after waiting.
 */
package friend.max.com.dating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The banned screen, opened as MainActivity opens it for a reported profile. */
public class BanniTest extends Appli {

    @Test
    public void afficheLeTexteEtLeConsentementPuisRetourMontreLaPub() {
        Intent intent = new Intent(app, Banni.class);
        intent.putExtra("userid", MOI);
        // The four profile extras all carry one shared value; only userid differs.
        for (String cle : new String[]{"username", "usermail", "usergender", "userbirthday"}) {
            intent.putExtra(cle, "666");
        }
        Banni banni = Robolectric.buildActivity(Banni.class, intent).setup().get();
        ArrayList<View> vues = new ArrayList<>();
        // findViewsWithText matches on shown content, so exactly one view anywhere in the window
        // must display the banni string.
        banni.getWindow().getDecorView().findViewsWithText(vues, app.getString(R.string.banni), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, vues.size());
        Dialog consentement = ShadowDialog.getLatestDialog();
        assertTrue(consentement.isShowing());
        assertNotNull(consentement.findViewById(R.id.btn_eu_consent_yes));

        // The ad field is private and is read by reflection, so renaming mInterstitialAd in Banni
        // breaks this line.
        InterstitialAd pub = ReflectionHelpers.getField(banni, "mInterstitialAd");
        assertTrue(pub.isLoaded());
        banni.onBackPressed();
        assertTrue(banni.isFinishing());
        assertFalse(pub.isLoaded());
        attendre();
        assertTrue(pub.isLoaded());
    }
}
