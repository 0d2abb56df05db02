package friend.max.com.dating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 1: the first start, from the launcher screen. */
public class DemarrageTest extends Appli {

    @Test
    public void nonRefuseOuiInscritEtOuvreLAccueil() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(app.getString(R.string.agedemande), texte(main, R.id.textage));
        assertEquals(View.VISIBLE, main.findViewById(R.id.oui).getVisibility());
        clic(main, R.id.non);
        assertEquals(app.getString(R.string.agedemande2), texte(main, R.id.textage));
        assertEquals(View.GONE, main.findViewById(R.id.oui).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.non).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.button2).getVisibility());

        Information accueil = premierDemarrage();
        assertEquals("Anonyme", texte(accueil, R.id.lenom));
        assertEquals("Anonyme", liste("friendvoir.php", "idfacebook", MOI, "idfacebook2", "x").getJSONObject(0).getString("nom"));
    }
}
