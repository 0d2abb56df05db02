/*
 * On any broadcast it receives, reads the stored Facebook ID into a fresh User and runs the same
 * three connectivity checks as NetworkReceiver, logging when all of them pass. Two inner
 * AsyncTasks carry account removal. supprcompte posts the ID to an account-deletion endpoint, then
 * in onPostExecute launches four deletefile tasks for the profile image slots, deletes the user's
 * rows from FriendBDD, and either logs out of Facebook or removes this device's local row. Both
 * tasks read user and context from the outer receiver and write its shared inputStream,
 * responseBuilder and result fields, so result holds whichever response was read last.
 */
package friend.max.com.dating;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.provider.Settings;
import android.util.Log;

import com.facebook.login.LoginManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class PackageAddedReceiver extends BroadcastReceiver {

    /**
     * Shared with the inner tasks, which build file paths from user.facebookID.
     */
    User user;

    Context context;

    /**
     * Written by whichever task's request last returned a response entity, then read and closed by
     * that task.
     */
    InputStream inputStream = null;

    String result;
    StringBuilder responseBuilder = null;

    public PackageAddedReceiver() {
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {

        Log.i("RECEIVE ", "START");

        // A new User on every broadcast, so the ID always comes from the store as it is at receive
        // time.
        user = new User();

        context = ctx;

        FriendBDD bdd2 = new FriendBDD(context);
        bdd2.open();
        // Unlike NetworkReceiver, there is no countID guard and no exception handling around this
        // read.
        user.facebookID = bdd2.getidfacebook();
        bdd2.close();

        // All three checks must pass before the log line; any false one ends onReceive quietly.
        if (isNetworkAvailable() && haveNetworkConnection() && moireseau(context)) {
            try {

                Log.i("RECEIVE STT HTTP ", "START HTTP");

            } catch (Exception e) {
            }
        }

    }

    /**
     * Same static check as NetworkReceiver.moireseau: connected or connecting active network.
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
     * True when any WIFI or MOBILE network reports connected; other network types are ignored.
     */
    private boolean haveNetworkConnection() {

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
     * Requires the active network to be fully connected.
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
     * params[0] is the Facebook ID sent as idfacebookc; passing no argument throws inside the
     * first try, which is caught, and no request is sent.
     */
    public class supprcompte extends AsyncTask<String, String, Void> {
        /**
         * Held per task instance, which works because an AsyncTask instance can only be executed
         * once.
         */
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.e("TASK ERASE HTTP ", "START");
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected Void doInBackground(String... params) {
            try
            {
                DefaultHttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost("https://backend.example/frienddating/friendsupprimecompte.php");
                nameValuePairs.add(new BasicNameValuePair("masterkey", "YOUR_MASTER_KEY"));
                nameValuePairs.add(new BasicNameValuePair("idfacebookc", params[0]));
                UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs);
                httppost.setEntity(entity);
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity httpentityreponse = response.getEntity();
                // Any failure above leaves inputStream as it was, null or a stream set by another
                // task, and the next block reads whatever is there.
                inputStream = httpentityreponse.getContent();
            }
            catch (Exception e) { }

            try
            {
                // A null inputStream throws here and the catch leaves result unchanged.
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                responseBuilder = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null)
                {
                    // Each line gets a trailing newline, so a two-line reply "ok" and "1" becomes
                    // "ok\n1\n".
                    responseBuilder.append(line + "\n");
                }
                inputStream.close();
                result = responseBuilder.toString();

            }
            catch (Exception e) { }

            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            // Runs on the main thread after doInBackground whatever the request outcome, since
            // every exception there is swallowed. Each task deletes a full image and its
            // t-suffixed companion, e.g. ID 42 gives 42/image2/42.jpg and 42/image2/42t.jpg.
            new deletefile().execute(user.facebookID + "/imageprincipal/" + user.facebookID + ".jpg", user.facebookID + "/imageprincipal/" + user.facebookID + "t.jpg");
            new deletefile().execute(user.facebookID + "/image2/" + user.facebookID + ".jpg", user.facebookID + "/image2/" + user.facebookID + "t.jpg");
            new deletefile().execute(user.facebookID + "/image3/" + user.facebookID + ".jpg", user.facebookID + "/image3/" + user.facebookID + "t.jpg");
            new deletefile().execute(user.facebookID + "/image4/" + user.facebookID + ".jpg", user.facebookID + "/image4/" + user.facebookID + "t.jpg");

            FriendBDD bdd = new FriendBDD(context);

            bdd.open();
            // Each step opens and closes the store, so the count below sees the rows as they are
            // after this deletion.
            bdd.deletefin(user.facebookID);
            bdd.close();

            bdd.open();
            int countlocal = bdd.countlocal();
            bdd.close();

            // With no local rows left the Facebook session is ended; otherwise only the row keyed
            // by this device's ANDROID_ID is removed.
            if (countlocal == 0) {
                if (LoginManager.getInstance() != null) {
                    LoginManager.getInstance().logOut();
                }
            } else {
                bdd.open();
                bdd.deletelocal(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
                bdd.close();
            }
        }
    }
    /**
     * Expects two file paths in params[0] and params[1]. With fewer, the index error is caught in
     * the first try and nothing is posted.
     */
    public class deletefile extends AsyncTask<String, String, Void> {
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.e("TASK HTTP ", "START");
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected Void doInBackground(String... params) {
            try
            {
                DefaultHttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost("https://backend.example/frienddating/deletefile.php");
                nameValuePairs.add(new BasicNameValuePair("masterkey", "YOUR_MASTER_KEY"));
                nameValuePairs.add(new BasicNameValuePair("file", params[0]));
                nameValuePairs.add(new BasicNameValuePair("file2", params[1]));
                UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs);
                httppost.setEntity(entity);
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity httpentityreponse = response.getEntity();
                inputStream = httpentityreponse.getContent();
            }
            catch (Exception e) { }

            try
            {
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                responseBuilder = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null)
                {
                    responseBuilder.append(line + "\n");
                }
                inputStream.close();
                result = responseBuilder.toString();

            }
            catch (Exception e) { }

            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {}
    }
}
