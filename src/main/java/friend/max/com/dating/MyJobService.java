/*
 * Each job run copies the user id and four counters from FriendBDD into a Releve, then starts its
 * task2 only when the id is set and at least one counter is zero. While that task runs the job
 * stays open, and returning true tells the system so. A store error, or nothing to check, returns
 * false and ends the job at once.
 */
package friend.max.com.dating;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;

/**
 * API 26+ : a chaque passage, fait le releve de Serviceeee (friendnotif.php) et poste ses notifications.
 */
public class MyJobService extends JobService {

    // Serviceeee attache au contexte du job, pour reutiliser sa tache task2.
    static class Releve extends Serviceeee {
        /**
         * A Serviceeee built by hand is never started by the system, so it gets the job's Context
         * here before task2 uses it.
         */
        Releve(Context base) {
            attachBaseContext(base);
            ctx = base;
        }
    }

    @Override
    public boolean onStartJob(final JobParameters params) {
        Releve releve = new Releve(this);
        try {
            FriendBDD bdd = new FriendBDD(this);
            bdd.open();
            releve.userfacebook = bdd.getidfacebook();
            releve.visite = bdd.getvisitee(releve.userfacebook);
            releve.flash = bdd.getflash(releve.userfacebook);
            releve.message = bdd.getmessage(releve.userfacebook);
            releve.amis = bdd.getamis(releve.userfacebook);
            bdd.close();
        } catch (Exception e) {
            return false;
        }
        if ((releve.userfacebook != null) && ((releve.visite == 0) || (releve.flash == 0) || (releve.message == 0) || (releve.amis == 0))) {
            releve.new task2() {
                @Override
                protected void onPostExecute(Void v) {
                    super.onPostExecute(v);
                    // Ends the job once the task is done, asking for no reschedule.
                    jobFinished(params, false);
                }
            }.execute();
            return true;
        }
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
