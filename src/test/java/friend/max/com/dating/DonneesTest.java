/*
 * Exercises FriendBDD and Fonction without any screen, under AppTestRunner rather than Appli. One
 * test creates a local profile, checks its defaults, updates most fields, rereads them through a
 * second FriendBDD and deletes the profile. The others check Fonction.getAge around a birthday and
 * the label lookups for known and unknown codes.
 */
package friend.max.com.dating;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The local store and the helpers that the screens rest on. */
@RunWith(AppTestRunner.class)
public class DonneesTest {
    final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void nouveauProfilValeursParDefautEtRelectures() {
        User user = new User();
        user.facebookID = "abc";
        user.name = "Anonyme";
        user.email = "test@test.com";
        user.gender = "male";
        user.birthday = "01/01/1990";
        FriendBDD bdd = new FriendBDD(app);
        bdd.open();
        bdd.insertlocal(user.facebookID);
        bdd.inserprofile(user);
        bdd.insernotif(user.facebookID);
        bdd.insernotifdata(user.facebookID);
        bdd.open();

        UserF profil = bdd.getuser("abc");
        assertEquals("abc", bdd.getidfacebook());
        // Defaults for a new profile: empty description, and 0 for icipour, situation, latitude,
        // longitude and the main photo.
        assertEquals("Anonyme|male|01/01/1990||0|0|0|0|0", profil.getname() + "|" + profil.getgender() + "|" + profil.getbirthday()
                + "|" + profil.getdescription() + "|" + profil.geticipour() + "|" + profil.getsituation() + "|" + profil.getlatitude()
                + "|" + profil.getlongitude() + "|" + bdd.getphotoprincipal("abc"));
        // All eleven counters start at 0; getmessage is called with null and still yields 0.
        assertEquals("0 0 0 0 / 0 0 0 0 / 0 0 0", bdd.getvisitee("abc") + " " + bdd.getflash("abc") + " " + bdd.getmessage(null) + " "
                + bdd.getamis("abc") + " / " + bdd.getdatavisite("abc") + " " + bdd.getdataflash("abc") + " " + bdd.getdatamessage("abc")
                + " " + bdd.getdataamis("abc") + " / " + bdd.getcredit() + " " + bdd.getcondition() + " " + bdd.getvoir("abc"));

        bdd.updatenom("Léa", "abc");
        bdd.updaterelation("3", "abc");
        bdd.updateicipour("2", "abc");
        bdd.updatelieu("48.85", "2.35", "abc");
        bdd.updatephoto("abc", 2);
        bdd.updatecredit(30);
        // Credits are set as an absolute value, so spending is read, subtract, write: 30 - 10
        // leaves the 20 checked below.
        bdd.updatecredit(bdd.getcredit() - 10);
        bdd.updatecondiction();
        bdd.updateamisdata("abc", 5);
        bdd.close();
        bdd.close();

        // A fresh FriendBDD shows the updates were written to the store, not only held by the
        // first instance.
        FriendBDD autre = new FriendBDD(app);
        autre.open();
        profil = autre.getuser("abc");
        assertEquals("Léa|3|2|48.85|2.35|2|20|1|5", profil.getname() + "|" + profil.getsituation() + "|" + profil.geticipour() + "|"
                + profil.getlatitude() + "|" + profil.getlongitude() + "|" + autre.getphotoprincipal("abc") + "|" + autre.getcredit()
                + "|" + autre.getcondition() + "|" + autre.getdataamis("abc"));

        // deletefin removes the profile row but keeps the local row, so countlocal stays at 1.
        autre.deletefin("abc");
        assertEquals(0, autre.countprofile());
        assertEquals(1, autre.countlocal());
        autre.close();
    }

    @Test
    public void ageALaVeilleEtAuJourDeLAnniversaire() {
        Calendar jour = Calendar.getInstance();
        int annee = jour.get(Calendar.YEAR) - 30;
        String[] aujourdhui = new SimpleDateFormat("MM/dd", Locale.US).format(jour.getTime()).split("/");
        jour.add(Calendar.DAY_OF_MONTH, 1);
        // Tomorrow's year is taken from the formatted date, so on 31 December the birth year moves
        // with it: born 1 January thirty years before next year gives 29.
        String[] demain = new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(jour.getTime()).split("/");
        int anneeDemain = Integer.parseInt(demain[2]) - 30;

        // getAge takes year, day, then month, so aujourdhui[1] is the day and aujourdhui[0] the
        // month from the MM/dd format.
        assertEquals(30, Fonction.getAge(annee, Integer.parseInt(aujourdhui[1]), Integer.parseInt(aujourdhui[0])));
        assertEquals(29, Fonction.getAge(anneeDemain, Integer.parseInt(demain[1]), Integer.parseInt(demain[0])));
    }

    @Test
    public void libellesDesCodesEtCodeInconnu() {
        assertEquals(app.getString(R.string.femme), Fonction.genderget(app, "female"));
        assertEquals(app.getString(R.string.nonrenseigne), Fonction.genderget(app, "null"));
        // Code 5 has no icipour label but is a valid situation (demande2); unknown codes such as
        // that one, or the string null, fall back to nonrenseigne.
        assertEquals(app.getString(R.string.demande1), Fonction.icipourget(app, "4"));
        assertEquals(app.getString(R.string.nonrenseigne), Fonction.icipourget(app, "5"));
        assertEquals(app.getString(R.string.demande2), Fonction.situationget(app, "5"));
        assertEquals(app.getString(R.string.nonrenseigne), Fonction.situationget(app, "null"));
    }
}
