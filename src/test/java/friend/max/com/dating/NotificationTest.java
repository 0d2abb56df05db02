/*
 * Checks the background poll. Server events are posted for a new friend, messages, visits and a
 * flash, then releve runs the single job the home screen scheduled through MyJobService. The
 * notifications the shadow NotificationManager recorded are then read one by one. Each category
 * has its own id (0 friends, 1 messages, 2 visits, 3 flashes), a count in its text and a tap
 * Intent to its screen. A second run must post nothing, and a category switched off in the account
 * screen must be skipped.
 */
package friend.max.com.dating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.widget.Switch;


import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The poll the home screen schedules (MyJobService) notifies new friends, messages, visits and flashes. */
public class NotificationTest extends Appli {

    @Test
    public void leJobProgrammeParLAccueilNotifieChaqueNouveauteUneFois() {
        premierDemarrage();
        inscrit("julie1", "Julie", "female");
        poste("friendvotecarouselle.php", "idfacebook", "julie1", "idfacebook2", MOI);
        ecrit("julie1", 2);
        for (int i = 0; i < 3; i++) poste("friendvisite.php", "idfacebook", "julie1", "idfacebook2", MOI);
        poste("friendflash.php", "idfacebook", "julie1", "idfacebook2", MOI);

        releve();
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // Four notifications, one per category: the three visits are counted into a single visits
        // notification rather than three.
        assertEquals(4, shadowOf(nm).size());
        notifie(0, "Nouveaux amis", "Vous avez 1 nouveaux amis", Mesamis.class);
        notifie(1, "Nouveaux messages", "Vous avez 2 nouveaux messages", Message.class);
        notifie(2, "Nouvelles visites", "Vous avez 3 nouvelles visites", Vosvisiteur.class);
        notifie(3, "Nouveaux flashs", "Vous avez 1 nouveaux flashs", Lesflash.class);

        nm.cancelAll();
        // The second run finds nothing new even though the notifications were cancelled, so each
        // event is notified once only.
        releve();
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void uneCategorieCoupeeDansMonCompteNEstPlusNotifiee() {
        Information accueil = premierDemarrage();
        inscrit("julie1", "Julie", "female");
        tiroir(accueil, R.id.moncompte);
        Moncompte compte = suivant(Moncompte.class);
        Switch messages = compte.findViewById(R.id.notifmessage);
        // The click turns message notifications off while flashes stay on, so of the two kinds
        // posted below only the flash (id 3) may appear.
        messages.performClick();
        assertFalse(messages.isChecked());

        ecrit("julie1", 1);
        poste("friendflash.php", "idfacebook", "julie1", "idfacebook2", MOI);
        releve();
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        assertEquals(1, shadowOf(nm).size());
        notifie(3, "Nouveaux flashs", "Vous avez 1 nouveaux flashs", Lesflash.class);
    }

    private static void ecrit(String de, int n) {
        // Posts n messages from de to me, each with its own text "Salut 0", "Salut 1" and so on.
        for (int i = 0; i < n; i++) poste("friendmessage.php", "idfacebook", de, "idfacebook2", MOI, "message", "Salut " + i, "date", "01/01/2026");
    }

    /** One run of the job the home screen scheduled, through the real JobService, until it says it is done. */
    private void releve() {
        List<JobInfo> jobs = app.getSystemService(JobScheduler.class).getAllPendingJobs();
        // Exactly one pending job, with id 1 and MyJobService as its service, must exist before it
        // is run by hand.
        assertEquals(1, jobs.size());
        JobInfo job = jobs.get(0);
        assertEquals(1, job.getId());
        assertEquals(MyJobService.class.getName(), job.getService().getClassName());
        MyJobService service = Robolectric.buildService(MyJobService.class).create().get();
        // The parameters carry the scheduled job's own id, extras, transient extras and clip data,
        // so onStartJob sees what the scheduler holds.
        JobParameters params = new JobParameters(null, null, job.getId(), job.getExtras(), job.getTransientExtras(),
                job.getClipData(), job.getClipGrantFlags(), false, false, false, null, null, null);
        // A true result means the work goes on after the call returns, so the test then waits
        // until the shadow reports the job finished.
        assertTrue(service.onStartJob(params));
        attendre(() -> shadowOf(service).getIsJobFinished());
    }

    private void notifie(int id, String titre, String texte, Class<?> ecran) {
        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(id);
        assertEquals(titre, n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(texte, n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent i = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(ecran.getName(), i.getComponent().getClassName());
        assertEquals(MOI, i.getStringExtra("userid"));
        // The friends and flashes screens must also receive choix "1"; the other screens are
        // checked only for the user id.
        if (ecran == Mesamis.class || ecran == Lesflash.class) assertEquals("1", i.getStringExtra("choix"));
    }
}
