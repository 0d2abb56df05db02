/*
 * A started service that, below Android O, reads a stored user id and four per-category values
 * from the local FriendBDD store, then posts the id and four stored counts to a remote endpoint on
 * a background AsyncTask. For each of four categories, the JSON reply decides whether a new stored
 * value is written and a notification is raised that opens the matching activity. State passes
 * through instance fields: onStartCommand sets ctx, userfacebook and the four flags before
 * starting task2, doInBackground fills result on a worker thread, and onPostExecute reads it on
 * the main thread. After each run, if the network is still up, it starts Serviceeee.
 */
package friend.max.com.dating;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Serviceee extends Service {

    Boolean testeur;
    /**
     * Values read from the store in onStartCommand. A category notifies only when its value here
     * is 0. All four are forced to 0 when reading the store throws.
     */
    int amis,message,visite,flash;
    /**
     * Filled by onPostExecute from the first object of the reply. Each count decides whether its
     * category is handled at all and is shown in the notification text.
     */
    int amisCount,messageCount,visiteCount,flashCount;
    /**
     * Each text is parsed with Integer.parseInt, written to the store and compared with the stored
     * value, so it must hold a plain integer.
     */
    String amisText,messageText,visiteText,flashText;
    /**
     * Stays null when the store has no row or reading it throws, and a null id stops
     * onStartCommand from starting a request.
     */
    String userfacebook;

    public AsyncTask<String, String, Void> notifTask;
    JSONObject json_data;
    /**
     * These three are written by doInBackground on the worker thread and read by onPostExecute
     * afterwards. result is set only after the whole body has been read, so any failure leaves it
     * null.
     */
    InputStream responseStream = null;
    StringBuilder responseBuilder = null;
    String result = null;
    /**
     * Set in onStartCommand and used by task2 and the network helpers, so those need
     * onStartCommand to have run first.
     */
    Context ctx;
    int idmess2;
    boolean TESTFINAL;

    /**
     * Used on every notification and, on Android O and later, as the id of the channel created
     * just before each notify.
     */
    String CHANNEL_ID = "my_channel_01";// The id of the channel

    @Override
    public IBinder onBind(Intent arg0)
    {
        // Returning null means clients cannot bind, so the service only runs through startService.
        return null;
    }

    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TESTFINAL=false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        int sdkVersion = android.os.Build.VERSION.SDK_INT;
        // All work happens only below Android O. On O and later the method does nothing but return
        // START_STICKY.
        if (sdkVersion < Build.VERSION_CODES.O) {
            ctx = this.getBaseContext();

            userfacebook = null;
            try {
                FriendBDD friendbdd = new FriendBDD(ctx);
                friendbdd.open();
                // A count above 0 means a stored row exists. Otherwise userfacebook stays null and
                // the four flags keep their earlier values.
                if (friendbdd.countID() > 0) {
                    userfacebook = friendbdd.getidfacebook();
                    visite = friendbdd.getvisitee(userfacebook);
                    flash = friendbdd.getflash(userfacebook);
                    message = friendbdd.getmessage(userfacebook);
                    amis = friendbdd.getamis(userfacebook);
                }
                friendbdd.close();
            } catch (Exception e) {
                userfacebook = null;
                visite = 0;
                flash = 0;
                message = 0;
                amis = 0;
            }
            notifTask = new task2();

            // notifTask was just replaced by an unstarted task, so its status here is PENDING, never
            // RUNNING.
            if ((notifTask.getStatus() != AsyncTask.Status.RUNNING) && (haveNetworkConnection()) && (moireseau(ctx)) && (userfacebook != null)) {
                try {
                    // execute is called without arguments because doInBackground ignores its
                    // varargs. A failure to start is swallowed, and onStartCommand still returns
                    // normally.
                    notifTask = new task2().execute();
                } catch (Exception e) {
                }
            }//fin notifTask
        }
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onStartCommand again.
        return START_STICKY;
    }

    public class task2 extends AsyncTask< String, String, Void >
    {
        /**
         * Each task2 instance is executed once, so this list holds exactly the six pairs added by
         * its own doInBackground.
         */
        ArrayList < NameValuePair > nameValuePairs = new ArrayList <NameValuePair>();
        boolean res;
        protected void onCancelled()
        {
            super.onCancelled();
            notifTask.cancel(true);
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            testeur = false;
            // Clearing result keeps a reply from an earlier run from being reused when this run's
            // request fails.
            res = false;
            result = null;
        }
        @Override

        protected Void doInBackground(String...strings)
        {
            int getdatavisite = 0;
            int getdataflash = 0;
            int getdatamessage = 0;
            int getdataamis = 0;

            // The four stored counts read here are posted along with the id. The store is closed
            // before the network call starts.
            FriendBDD friendBdd = new FriendBDD(ctx);
            friendBdd.open();
            getdatavisite = friendBdd.getdatavisite(userfacebook);
            getdataflash = friendBdd.getdataflash(userfacebook);
            getdatamessage = friendBdd.getdatamessage(userfacebook);
            getdataamis = friendBdd.getdataamis(userfacebook);
            friendBdd.close();
            try {

                nameValuePairs.add(new BasicNameValuePair("idfacebook", userfacebook));
                nameValuePairs.add(new BasicNameValuePair("visite", "" + getdatavisite));
                nameValuePairs.add(new BasicNameValuePair("flash", "" + getdataflash));
                nameValuePairs.add(new BasicNameValuePair("message", "" + getdatamessage));
                nameValuePairs.add(new BasicNameValuePair("amis", "" + getdataamis));
                nameValuePairs.add(new BasicNameValuePair("masterkey", "YOUR_MASTER_KEY"));

                // The form-encoded pairs are posted and the reply body is read line by line. Each
                // line is joined with a trailing newline into result. Any exception, from the
                // network, the encoding or the stream, leaves result null.
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost("https://api.example/frienddating/friendnotif.php");
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity entity = response.getEntity();
                responseStream = entity.getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        responseStream, "UTF-8"));
                responseBuilder = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    responseBuilder.append(line + "\n");
                }
                responseStream.close();
                result = responseBuilder.toString();
            } catch (Exception e)
            {
            }
            return null;
        }//fin doinbackground

        @Override
        protected void onPostExecute(final Void param)
        {
            // Runs on the main thread after doInBackground. A null result skips storing and
            // notifying, but the restart check at the end still runs.
            if (result != null)
            {
                try {
                    // The reply must be a JSON array whose first object has the count and text
                    // keys. If parsing fails, nothing is stored or notified.
                    JSONArray jArray = new JSONArray(result);
                    json_data = null;
                    json_data = jArray.getJSONObject(0);
                    amisCount = json_data.getInt("amiscount");
                    messageCount = json_data.getInt("messagecount");
                    visiteCount = json_data.getInt("visitecount");
                    flashCount = json_data.getInt("flashcount");
                    amisText  = json_data.getString("amis");
                    messageText  = json_data.getString("message");
                    visiteText  = json_data.getString("visite");
                    flashText  = json_data.getString("flash");
                } catch (JSONException e) {
                    return;
                }

                try {
                    FriendBDD friendBdd = new FriendBDD(ctx);
                    friendBdd.open();
                    // The stored values are read again before any update, so each comparison below
                    // sees the old value. Example: stored friends value 3, reply text "5",
                    // amiscount 2 and amis 0. The store becomes 5 and, because 3 < 5, a
                    // notification with count 2 is posted under id 0.
                    int getdatavisite = friendBdd.getdatavisite(userfacebook);
                    int getdataflash = friendBdd.getdataflash(userfacebook);
                    int getdatamessage = friendBdd.getdatamessage(userfacebook);
                    int getdataamis = friendBdd.getdataamis(userfacebook);
                    friendBdd.close();

                    // A count of 0 or less skips the category completely, so its stored value is
                    // left unchanged.
                    if (amisCount > 0) {
                        friendBdd.open();
                        // A non-numeric text makes parseInt throw. The outer catch then swallows
                        // it and every later category is skipped.
                        friendBdd.updateamisdata(userfacebook, Integer.parseInt(amisText));
                        friendBdd.close();
                        // Both conditions are needed: the reply text must exceed the value stored
                        // before this run, and the flag read at start must be 0.
                        if (getdataamis < Integer.parseInt(amisText) && amis == 0) {
                            Intent notificationIntent = new Intent(ctx, Mesamis.class);
                            notificationIntent.putExtra("userid", userfacebook);
                            notificationIntent.putExtra("choix", "1");
                            PendingIntent pendingIntent = PendingIntent.getActivity(ctx, 0, notificationIntent, 0);
                            Notification noti = new NotificationCompat.Builder(Serviceee.this)
                                    .setContentTitle(getApplicationContext().getString(R.string.amis2))
                                    .setTicker(getApplicationContext().getString(R.string.app_name))
                                    .setContentText(getApplicationContext().getString(R.string.tuas) + " " + amisCount + " " + getApplicationContext().getString(R.string.amis3))
                                    .setContentIntent(pendingIntent)
                                    .setWhen(System.currentTimeMillis())
                                    .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                                    .setAutoCancel(true)
                                    .setSmallIcon(R.mipmap.ic_launcher)
                                    .setChannelId(CHANNEL_ID)
                                    .build();
                            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
                            // On Android O and later a notification is shown only if its channel
                            // exists, so the channel is created before notify.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "Dating", NotificationManager.IMPORTANCE_HIGH);
                                notificationManager.createNotificationChannel(notificationChannel);
                            }
                            noti.flags |= Notification.FLAG_AUTO_CANCEL;
                            // Each category uses its own notification id, 0 to 3, so a new
                            // notification replaces only the previous one of the same category.
                            notificationManager.notify(0, noti);
                        }
                    }
                    if (messageCount > 0) {
                        friendBdd.open();
                        friendBdd.updatemessagedata(userfacebook, Integer.parseInt(messageText));
                        friendBdd.close();
                        // The same rule as for friends: the reply's message text must exceed the
                        // old stored value and message must be 0.
                        if (getdatamessage < Integer.parseInt(messageText) && message == 0) {
                            Intent notificationIntent = new Intent(ctx, Message.class);
                            notificationIntent.putExtra("userid", userfacebook);
                            PendingIntent pendingIntent = PendingIntent.getActivity(ctx, 0, notificationIntent, 0);
                            Notification noti = new NotificationCompat.Builder(Serviceee.this)
                                    .setContentTitle(getApplicationContext().getString(R.string.message2))
                                    .setTicker(getApplicationContext().getString(R.string.app_name))
                                    .setContentText(getApplicationContext().getString(R.string.tuas) + " " + messageCount + " " + getApplicationContext().getString(R.string.message3))
                                    .setWhen(System.currentTimeMillis())
                                    .setContentIntent(pendingIntent)
                                    .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                                    .setAutoCancel(true)
                                    .setSmallIcon(R.mipmap.ic_launcher)
                                    .setChannelId(CHANNEL_ID)// channel Id
                                    .build();
                            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "Dating", NotificationManager.IMPORTANCE_HIGH);
                                notificationManager.createNotificationChannel(notificationChannel);
                            }
                            noti.flags |= Notification.FLAG_AUTO_CANCEL;
                            // Id 1 belongs to the message category.
                            notificationManager.notify(1, noti);
                        }
                    }
                    if (visiteCount > 0) {
                        friendBdd.open();
                        friendBdd.updatevisitedata(userfacebook, Integer.parseInt(visiteText));
                        friendBdd.close();
                        // The notification is raised only if the new visit text exceeds the old
                        // stored value and visite is 0.
                        if (getdatavisite < Integer.parseInt(visiteText) && visite == 0) {
                            Intent notificationIntent = new Intent(ctx, Vosvisiteur.class);
                            notificationIntent.putExtra("userid", userfacebook);
                            PendingIntent pendingIntent = PendingIntent.getActivity(ctx, 0, notificationIntent, 0);
                            Notification noti = new NotificationCompat.Builder(Serviceee.this)
                                    .setContentTitle(getApplicationContext().getString(R.string.visite2))
                                    .setTicker(getApplicationContext().getString(R.string.app_name))
                                    .setContentText(getApplicationContext().getString(R.string.tuas) + " " + visiteCount + " " + getApplicationContext().getString(R.string.visite3))
                                    .setWhen(System.currentTimeMillis())
                                    .setContentIntent(pendingIntent)
                                    .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                                    .setAutoCancel(true)
                                    .setSmallIcon(R.mipmap.ic_launcher)
                                    .setChannelId(CHANNEL_ID)// channel Id
                                    .build();
                            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "Dating", NotificationManager.IMPORTANCE_HIGH);
                                notificationManager.createNotificationChannel(notificationChannel);
                            }
                            noti.flags |= Notification.FLAG_AUTO_CANCEL;
                            // Id 2 belongs to the visit category.
                            notificationManager.notify(2, noti);
                        }
                    }
                    if (flashCount > 0) {
                        friendBdd.open();
                        friendBdd.updateflashdata(userfacebook, Integer.parseInt(flashText));
                        friendBdd.close();
                        // The notification is raised only if the new flash text exceeds the old
                        // stored value and flash is 0.
                        if (getdataflash < Integer.parseInt(flashText) && flash == 0) {
                            Intent notificationIntent = new Intent(ctx, Lesflash.class);
                            notificationIntent.putExtra("userid", userfacebook);
                            notificationIntent.putExtra("choix", "1");
                            PendingIntent pendingIntent = PendingIntent.getActivity(ctx, 0, notificationIntent, 0);
                            Notification noti = new NotificationCompat.Builder(Serviceee.this)
                                    .setContentTitle(getApplicationContext().getString(R.string.flash2))
                                    .setTicker(getApplicationContext().getString(R.string.app_name))
                                    .setContentText(getApplicationContext().getString(R.string.tuas) + " " + flashCount + " " + getApplicationContext().getString(R.string.flash3))
                                    .setContentIntent(pendingIntent)
                                    .setWhen(System.currentTimeMillis())
                                    .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                                    .setAutoCancel(true)
                                    .setSmallIcon(R.mipmap.ic_launcher)
                                    .setChannelId(CHANNEL_ID)// channel Id
                                    .build();
                            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "Dating", NotificationManager.IMPORTANCE_HIGH);
                                notificationManager.createNotificationChannel(notificationChannel);
                            }
                            noti.flags |= Notification.FLAG_AUTO_CANCEL;
                            // Id 3 belongs to the flash category.
                            notificationManager.notify(3, noti);
                        }
                    }

                }
                catch (Exception e)
                {}
            }//fin possible notification

            try{
                // This is reached after a failed request too, but not after a JSON parse failure,
                // because that path returns early. All three network checks must pass before
                // Serviceeee is started.
                if((isNetworkAvailable()) && ( haveNetworkConnection() ) && (( moireseau(ctx) )) ) {
                    Intent intent = new Intent(ctx ,Serviceeee.class);
                    ctx.startService(intent);
                }
            }
            catch (Exception e)
            {
            }//fin possible lancement du service
        }//fin onPost
    } // fin task2

    /**
     * Static and given an explicit context, so it can be called before ctx is set. Returns true
     * when an active network is connected or still connecting, and false when there is none.
     */
    public static boolean moireseau(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();   }

    /**
     * Scans every network the manager reports and returns true if any WIFI or MOBILE entry is
     * connected. Other network types are ignored.
     */
    private boolean haveNetworkConnection() {//debut fonction
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        boolean wifiok = false;
        boolean mobileok = false;
        for (NetworkInfo ni : netInfo) {
            if (ni.getTypeName().equalsIgnoreCase("WIFI"))
                if (ni.isConnected())
                    wifiok = true;
            if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                if (ni.isConnected())
                    mobileok = true;
        }
        if (wifiok || mobileok)
            return true;   else
            return false;
    }//fin fonction

    /**
     * Stricter than moireseau: the active network must be fully connected, not merely connecting.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private boolean isMyServiceRunning() {
        ActivityManager manager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if ("friend.max.com.dating.Serviceee".equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

}
