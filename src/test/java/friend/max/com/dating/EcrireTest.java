/*
 * Tests the Ecrire chat screen, reached through the Message inbox after another user has written
 * first with ecrit. The first send opens the CustomDialogClass2 conditions dialog instead of
 * sending. After the conditions are accepted, messages appear locally in order and reach the other
 * side's conversation and inbox. Other tests cover a blocked conversation, blocking and deleting
 * for oneself, a failed send, a failed load, and bubble colours on a recycled row.
 */
package friend.max.com.dating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;


import java.util.ArrayList;
import java.util.List;

import frienddating.Serveur;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The chat, opened from a conversation row of the inbox. */
public class EcrireTest extends Appli {

    @Test
    public void conditionsPuisDeuxMessagesDansLOrdreChezLAutre() throws Exception {
        ecrit("b1", "Bea");
        Ecrire ecrire = ouvrir("Bea");
        ecrire(ecrire, "Bonjour");
        Dialog conditions = ShadowDialog.getLatestDialog();
        // The first send only opens the conditions dialog; the list still holds just Bea's Salut.
        assertTrue(conditions instanceof CustomDialogClass2 && conditions.isShowing());
        assertEquals(1, ((ListView) ecrire.findViewById(R.id.list)).getCount());
        conditions.findViewById(R.id.accepter).performClick();

        ecrire(ecrire, "Bonjour");
        ecrire(ecrire, "Ça va ?");
        attendre();
        // Three rows: Bea's Salut, then the two sends in the order they were made.
        assertEquals("[Salut, Bonjour, Ça va ?]", textes(ecrire).toString());
        // The other side's copy is written asynchronously, so the poll waits for all three rows;
        // accented text comes back Java-escaped.
        attendre(() -> liste("newtchat200.php", "idfacebook", "b1", "idfacebook2", MOI).length() == 3);
        JSONArray chezElle = liste("newtchat200.php", "idfacebook", "b1", "idfacebook2", MOI);
        assertEquals("Bonjour", chezElle.getJSONObject(1).getString("message"));
        assertEquals("Ça va ?", StringEscapeUtils.unescapeJava(chezElle.getJSONObject(2).getString("message")));
        JSONObject boiteBea = liste("messagerie2.php", "idfacebook", "b1").getJSONObject(0);
        assertEquals(MOI, boiteBea.getString("idfacebook"));
        assertEquals("Ça va ?", StringEscapeUtils.unescapeJava(boiteBea.getString("message")));
    }

    @Test
    public void conversationBloqueeRefuseLEnvoi() {
        ecrit("b1", "Bea");
        // The conversation is marked as blocked on the backend before it opens.
        poste("friendbloque.php", "idfacebook", "b1", "idfacebook2", MOI);
        Ecrire ecrire = ouvrir("Bea");
        ecrire(ecrire, "Bonjour");
        ShadowDialog.getLatestDialog().findViewById(R.id.accepter).performClick();
        ecrire(ecrire, "Bonjour");
        assertEquals(app.getString(R.string.tubloque), ShadowToast.getTextOfLatestToast());
        // A refused send keeps the text in the box and adds no row.
        assertEquals("Bonjour", ((EditText) ecrire.findViewById(R.id.messageedit)).getText().toString());
        assertEquals(1, ((ListView) ecrire.findViewById(R.id.list)).getCount());
    }

    @Test
    public void bloquerPuisSupprimerPourMoiSeul() throws Exception {
        ecrit("b1", "Bea");
        Ecrire ecrire = ouvrir("Bea");
        shadowOf(ecrire).clickMenuItem(R.id.bloquer);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Polls until the backend shows bloque as 1 for b1 with MOI.
        attendre(() -> liste("friendvoir.php", "idfacebook", "b1", "idfacebook2", MOI).optJSONObject(0).optInt("bloque") == 1);

        // Blocking lands back on the inbox, where the conversation is reopened and deleted from
        // its menu.
        shadowOf(ouvrir(suivant(Message.class), "Bea")).clickMenuItem(R.id.supprimer);
        Message boite = suivant(Message.class);
        attendre(() -> boite.findViewById(R.id.rien).getVisibility() == View.VISIBLE);
        assertEquals(0, liste("messagerie2.php", "idfacebook", MOI).length());
        // Deletion is one-sided: MOI's inbox is empty, while Bea's still holds her own Salut.
        assertEquals("Salut", liste("messagerie2.php", "idfacebook", "b1").getJSONObject(0).getString("message"));
    }

    @Test
    public void unEnvoiOuUneConversationEnPanneLeDisent() {
        ecrit("b1", "Bea");
        Ecrire ecrire = ouvrir("Bea");
        ecrire(ecrire, "Bonjour");
        ShadowDialog.getLatestDialog().findViewById(R.id.accepter).performClick();
        // Serveur.panne makes friendmessage.php fail, so the second send ends with the res2 toast.
        Serveur.panne("friendmessage.php");
        ecrire(ecrire, "Bonjour");
        attendre(() -> app.getString(R.string.res2).equals(ShadowToast.getTextOfLatestToast()));

        // Resetting the toasts ensures the res2 checked below comes from the failed conversation
        // load, not from the failed send.
        ShadowToast.reset();
        Serveur.panne("newtchat200.php");
        // Goes back through the drawer to the inbox, so the conversation is loaded again, now with
        // newtchat200.php failing.
        tiroir(ecrire, R.id.message);
        ListView boite = suivant(Message.class).findViewById(R.id.list);
        attendre(() -> boite.getChildCount() > 0);
        MessageTest.ligne(boite, "Bea").performClick();
        suivant(Ecrire.class);
        attendre(() -> app.getString(R.string.res2).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void uneLigneRecycleeReprendLaBulleDeLAutre() {
        Information accueil = premierDemarrage();
        List<Tuser> messages = new ArrayList<>();
        messages.add(new Tuser(1, MOI, "Bonjour", "b1", "", "", "", "", 1, 0, "Moi"));
        messages.add(new Tuser(2, "b1", "Salut", MOI, "", "", "", "", 1, 0, "Bea"));
        MoncustomTchat adapter = new MoncustomTchat(accueil, messages);
        ListView list = new ListView(accueil);
        View ligne = adapter.getView(0, null, list);
        // Row 0 is MOI's message in a light blue bubble; reusing that row for Bea's message must
        // reset the background to grey rather than keep MOI's colour.
        assertEquals(0xFFCFE8FC, bulle(ligne));
        assertEquals(0xFFE6E6E6, bulle(adapter.getView(1, ligne, list)));
    }

    static int bulle(View ligne) {
        // Reads the bubble colour from the message view's background, which must be a
        // GradientDrawable for the cast to succeed.
        return ((GradientDrawable) ligne.findViewById(R.id.message).getBackground()).getColor().getDefaultColor();
    }

    /** The other registers and writes first. */
    static void ecrit(String id, String nom) {
        inscrit(id, nom, "female");
        // Bea's Salut is the message every conversation starts with, which is why ouvrir can wait
        // for a non-empty list.
        poste("friendmessage.php", "idfacebook", id, "idfacebook2", MOI, "message", "Salut", "date", "01/02/2024 10:00");
    }

    /** The first start, then the conversation opened from the inbox. */
    Ecrire ouvrir(String nom) {
        Information accueil = premierDemarrage();
        tiroir(accueil, R.id.message);
        return ouvrir(suivant(Message.class), nom);
    }

    Ecrire ouvrir(Message boite, String nom) {
        ListView list = boite.findViewById(R.id.list);
        // The inbox rows load asynchronously, so the row for nom can only be found once the list
        // has children.
        attendre(() -> list.getChildCount() > 0);
        MessageTest.ligne(list, nom).performClick();
        Ecrire ecrire = suivant(Ecrire.class);
        attendre(() -> ((ListView) ecrire.findViewById(R.id.list)).getChildCount() > 0);
        return ecrire;
    }

    static void ecrire(Ecrire ecrire, String message) {
        ((EditText) ecrire.findViewById(R.id.messageedit)).setText(message);
        clic(ecrire, R.id.send);
    }

    static List<String> textes(Ecrire ecrire) {
        ListView list = ecrire.findViewById(R.id.list);
        List<String> r = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            r.add(((TextView) list.getChildAt(i).findViewById(R.id.message)).getText().toString());
        }
        return r;
    }
}
