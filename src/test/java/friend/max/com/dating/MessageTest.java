package friend.max.com.dating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;


import org.junit.Test;

/** The inbox, from the home screen's drawer. */
public class MessageTest extends Appli {

    @Test
    public void nonLuMarqueOuvertureLeMarqueLuEtSuppressionPourMoiSeul() throws Exception {
        inscrit("b1", "Bea", "female");
        inscrit("c1", "Chloe", "female");
        poste("friendmessage.php", "idfacebook", "b1", "idfacebook2", MOI, "message", "Salut", "date", "01/02/2024 10:00");
        poste("friendmessage.php", "idfacebook", "c1", "idfacebook2", MOI, "message", "Coucou", "date", "01/02/2024 10:01");
        // my reply, sent earlier
        poste("friendmessage.php", "idfacebook", MOI, "idfacebook2", "c1", "message", "Re", "date", "01/02/2024 10:02");
        Message boite = boite(premierDemarrage());
        ListView list = boite.findViewById(R.id.list);
        // Two rows, not three: my reply to c1 must share c1's row, so there is one row per
        // correspondent.
        attendre(() -> list.getChildCount() == 2);

        View bea = ligne(list, "Bea"), chloe = ligne(list, "Chloe");
        assertEquals("Salut", ((TextView) bea.findViewById(R.id.message)).getText().toString());
        // b1's row must carry the green background and c1's row, which also holds my reply, plain
        // white.
        assertEquals(Color.parseColor("#A9F5A9"), ((ColorDrawable) bea.findViewById(R.id.linearvu).getBackground()).getColor());
        assertEquals(Color.WHITE, ((ColorDrawable) chloe.findViewById(R.id.linearvu).getBackground()).getColor());

        bea.performClick();
        // The highlight is cleared on the tapped row itself before the chat screen is checked.
        assertNull(bea.findViewById(R.id.linearvu).getBackground());
        Ecrire ecrire = suivant(Ecrire.class);
        ListView tchat = ecrire.findViewById(R.id.list);
        attendre(() -> tchat.getChildCount() == 1);
        assertEquals("Salut", ((TextView) tchat.getChildAt(0).findViewById(R.id.message)).getText().toString());
        // Marking the message seen reaches the server later than the tap, so this polls until the
        // message b1 sent me reads vu "1".
        attendre(() -> liste("newtchat200.php", "idfacebook", "b1", "idfacebook2", MOI).optJSONObject(0).optString("vu").equals("1"));

        chloe.findViewById(R.id.supprime).performClick();
        attendre();
        assertEquals(1, list.getChildCount());
        // After c1's conversation is deleted, my inbox on the server keeps only b1, while c1's
        // inbox still holds my reply "Re": the deletion is one-sided.
        attendre(() -> liste("messagerie2.php", "idfacebook", MOI).length() == 1);
        assertEquals("b1", liste("messagerie2.php", "idfacebook", MOI).getJSONObject(0).getString("idfacebook"));
        assertEquals("Re", liste("messagerie2.php", "idfacebook", "c1").getJSONObject(0).getString("message"));
    }

    @Test
    public void boiteVideAfficheRien() {
        Message boite = boite(premierDemarrage());
        attendre(() -> boite.findViewById(R.id.rien).getVisibility() == View.VISIBLE);
        assertEquals(0, ((ListView) boite.findViewById(R.id.list)).getCount());
    }

    /** The inbox, opened from a screen's drawer. */
    Message boite(Activity ecran) {
        tiroir(ecran, R.id.message);
        return suivant(Message.class);
    }

    /**
     * Searches only the rows currently laid out, comparing the name field's text; fails with the
     * name as the message when no row matches.
     */
    static View ligne(ListView list, String nom) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            if (((TextView) v.findViewById(R.id.name)).getText().toString().equals(nom)) return v;
        }
        throw new AssertionError(nom);
    }
}
