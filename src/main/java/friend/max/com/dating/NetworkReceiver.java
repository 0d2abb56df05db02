/*
 * Reacts to connectivity-change broadcasts. Once the device reports a fully connected network and
 * the local FriendBDD store holds at least one ID, it reads the stored Facebook ID and four
 * per-user counters. If any counter is zero, Serviceee is not already running and three separate
 * connectivity checks pass, it starts background work: a persisted periodic JobScheduler job
 * running MyJobService on Android O and later, or a direct start of Serviceee below O. The context
 * field is assigned in onReceive and read by the instance helpers, so those helpers can only run
 * after that assignment.
 */
package friend.max.com.dating;

import android.app.ActivityManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

public class NetworkReceiver extends BroadcastReceiver {
    String userfacebook;

    /**
     * Per-user counters read from the store; a zero in any one of them is what triggers
     * scheduling.
     */
    int amis;
    int message;
    int flash;
    int visite;

    /**
     * Captured from onReceive because haveNetworkConnection, isNetworkAvailable and
     * isMyServiceRunning read the context through this field rather than a parameter.
     */
    Context context;

    /**
     * Reset to false on each qualifying broadcast before the ID read, so an earlier failure does
     * not carry over.
     */
    Boolean idReadFailed;

    public NetworkReceiver() {
        super();
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {

        String action = intent.getAction();

        if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
            NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            // Only the CONNECTED detailed state proceeds; CONNECTING, a missing extra and every
            // other state leave the receiver doing nothing.
            if (networkInfo != null && networkInfo.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {

                FriendBDD bdd = new FriendBDD(ctx);
                bdd.open();
                // With no stored ID there is no user to check, so the store is just closed.
                if (bdd.countID() > 0) {

                    idReadFailed = false;

                    context = ctx;

                    try {
                        userfacebook = bdd.getidfacebook();
                    } catch (Exception e) {
                        // A failed ID read skips the counter reads and any scheduling.
                        idReadFailed = true;
                    }

                    if (!idReadFailed) {

                        visite = bdd.getvisitee(userfacebook);
                        flash = bdd.getflash(userfacebook);
                        message = bdd.getmessage(userfacebook);
                        amis = bdd.getamis(userfacebook);

                        bdd.close();

                        // Any single zero is enough: visite=3, flash=0, message=5, amis=2 proceeds
                        // because flash is 0.
                        if (visite == 0 || flash == 0 || message == 0 || amis == 0) {

                            // Skips scheduling while Serviceee already shows up among running
                            // services.
                            if (!isMyServiceRunning()) {

                                // All three checks must agree; any one false skips the work.
                                if (isNetworkAvailable() && haveNetworkConnection() && moireseau(context)) {

                                    int SDK_INT = Build.VERSION.SDK_INT;
                                    try {
                                        if (SDK_INT >= Build.VERSION_CODES.O) {
                                            JobScheduler js = (JobScheduler) ctx.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                                            ComponentName jsName = new ComponentName(ctx, MyJobService.class);
                                            // Job ID 1 is fixed, so a later schedule call with the
                                            // same ID replaces the earlier job instead of adding a
                                            // second. Interval and flex are 900000 ms, which is 15
                                            // minutes. NETWORK_TYPE_NONE places no network
                                            // requirement on the job.
                                            JobInfo ji = new JobInfo.Builder(1, jsName)
                                                    .setPeriodic(900000, 900000)    // Toutes les quinze minutes.
                                                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_NONE)
                                                    .setRequiresCharging(false)
                                                    .setPersisted(true)
                                                    .build();

                                            js.schedule(ji);
                                        } else {
                                            // Below O the service is started directly, with no
                                            // periodic repeat.
                                            ctx.startService(new Intent(ctx, Serviceee.class));
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }

                    } else {
                        // The store is closed here as well, because the close at 62 only runs when
                        // the ID read succeeded.
                        bdd.close();

                        if (networkInfo != null) {
                            if (networkInfo.getDetailedState() == NetworkInfo.DetailedState.DISCONNECTED) {
                                Log.d("Network", "No internet :(");
                            }
                        }
                    }
                } else {
                    bdd.close();
                }
            }
        }
    }

    /**
     * True for an active network that is connected or still connecting. It is static, so it needs
     * only the passed context and not the field.
     */
    public static boolean moireseau(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    /**
     * Scans every network by type name and returns true if any WIFI or MOBILE entry is connected;
     * other types such as ethernet never count.
     */
    boolean haveNetworkConnection() {

        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        boolean wifiAvailable = false;
        boolean mobileAvailable = false;

        for (android.net.NetworkInfo ni : cm.getAllNetworkInfo()) {
            if (ni.getTypeName().equalsIgnoreCase("WIFI"))
                if (ni.isConnected())
                    wifiAvailable = true;
            if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                if (ni.isConnected())
                    mobileAvailable = true;
        }

        if (wifiAvailable || mobileAvailable) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Stricter than moireseau: the active network must be connected, not merely connecting.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = manager.getActiveNetworkInfo();

        boolean isAvailable = false;

        if (networkInfo != null && networkInfo.isConnected()) {
            isAvailable = true;
        }

        return isAvailable;
    }

    /**
     * Matches by fully qualified class name; Integer.MAX_VALUE asks for as many running services
     * as the system will list.
     */
    private boolean isMyServiceRunning() {
        ActivityManager manager = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if ("friend.max.com.dating.Serviceee".equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

}
