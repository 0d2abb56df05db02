/*
 * Opens Edit from the home screen's menu after a first start. The first test changes the name, the
 * description, the birth date through the date picker and three radio choices, leaves with back,
 * and checks each field both on the home screen and in friendvoir.php. The second test clears the
 * name, leaves through the drawer, and expects the empty name to be kept as it is.
 */
package friend.max.com.dating;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;


import java.util.Calendar;
import java.util.Locale;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Editing the profile, from the home screen's menu. */
public class EditTest extends Appli {

    private Edit edition() {
        shadowOf(premierDemarrage()).clickMenuItem(R.id.editprofil);
        return suivant(Edit.class);
    }

    private static JSONObject profil() throws Exception {
        return liste("friendvoir.php", "idfacebook", MOI, "idfacebook2", "x").getJSONObject(0);
    }

    @Test
    public void lesModificationsSAffichentALAccueilEtSontEnvoyees() throws Exception {
        Edit edit = edition();
        ((EditText) edit.findViewById(R.id.editText)).setText("Max");
        ((EditText) edit.findViewById(R.id.editText2)).setText("Bonjour à tous");
        clic(edit, R.id.modifage);
        // 30 ans demain : 29 ans aujourd'hui
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, -30);
        c.add(Calendar.DAY_OF_MONTH, 1);
        DatePickerDialog dpd = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog and Calendar both use zero-based months, so the value passes straight
        // through; the expected string below adds 1.
        dpd.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dpd.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        attendre();
        assertEquals("29 " + app.getString(R.string.ans), texte(edit, R.id.age));
        // radioButton1, 3 and 5 choose female, amour and celibataire, which the backend stores as
        // female, icipour 2 and situation 1.
        edit.findViewById(R.id.radioButton1).performClick();
        edit.findViewById(R.id.radioButton3).performClick();
        edit.findViewById(R.id.radioButton5).performClick();

        edit.onBackPressed();
        Information accueil = suivant(Information.class);
        assertEquals("Max", texte(accueil, R.id.lenom));
        assertEquals("Bonjour à tous", texte(accueil, R.id.description));
        assertEquals("29 ans", texte(accueil, R.id.age));
        assertEquals(app.getString(R.string.femme), texte(accueil, R.id.gender));
        assertEquals(app.getString(R.string.amour), texte(accueil, R.id.icipour));
        assertEquals(app.getString(R.string.celibataire), texte(accueil, R.id.relation));

        // The backend keeps the birthday as MM/dd/yyyy with a one-based month.
        String date = String.format(Locale.US, "%02d/%02d/%d", c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.YEAR));
        // The backend is updated asynchronously after the screen closes, so the test polls for
        // situation 1 before reading the other fields.
        attendre(() -> {
            try {
                return profil().getString("situation").equals("1");
            } catch (Exception e) {
                // A failed read becomes an AssertionError because the polling lambda cannot throw
                // a checked exception.
                throw new AssertionError(e);
            }
        });
        JSONObject p = profil();
        assertEquals("Max", p.getString("nom"));
        assertEquals("Bonjour à tous", StringEscapeUtils.unescapeJava(p.getString("description")));
        assertEquals(date, p.getString("birthday"));
        assertEquals("female", p.getString("genre"));
        assertEquals("2", p.getString("icipour"));
    }

    @Test
    public void nomVideGardeTelQuel() throws Exception {
        Edit edit = edition();
        ((EditText) edit.findViewById(R.id.editText)).setText("");
        // Leaving through the drawer instead of back still saves the edit.
        tiroir(edit, R.id.home);
        assertEquals("", texte(suivant(Information.class), R.id.lenom));
        attendre(() -> {
            try {
                return profil().getString("nom").isEmpty();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }
}
