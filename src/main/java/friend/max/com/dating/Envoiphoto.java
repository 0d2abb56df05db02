/*
 * Uploads a photo record to the server off the UI thread. The constructor prepares a progress
 * dialog, onPreExecute shows it, doInBackground posts a form with the user id, the folder and two
 * image strings, and onPostExecute dismisses the dialog. Failures are only logged, so the caller
 * gets no result in either case.
 */
package friend.max.com.dating;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class Envoiphoto extends AsyncTask<Object, Integer, Void> {

    public Activity myCtx;
    ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
    ProgressDialog progressDialog;

    public Envoiphoto(Activity ctx) {

        myCtx = ctx;

        /* Dialogue de progression */

        progressDialog = new ProgressDialog(myCtx);
        progressDialog.setMessage(myCtx.getResources().getString(R.string.recup));
        // With cancelable set to false, the back key cannot hide the dialog while the request
        // runs.
        progressDialog.setCancelable(false);
    }

    @Override
    protected void onPreExecute() {

        super.onPreExecute();
        // Any exception from show is ignored, so the upload still runs even without a visible
        // dialog.
        try {
            progressDialog.show();
        } catch (Exception s) {

        }
    }

    @Override
    protected Void doInBackground(Object... arg0) {

        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost("https://android.dating-app.example/frienddating/friendphoto.php");

            nameValuePairs.add(new BasicNameValuePair("masterkey", "MASTER_KEY_PLACEHOLDER"));
            // execute must get four Strings in this order: idfacebook, dossier, image, imagethumb.
            // A missing or non-String argument throws inside the try and is only logged.
            nameValuePairs.add(new BasicNameValuePair("idfacebook", (String) arg0[0]));
            nameValuePairs.add(new BasicNameValuePair("dossier", (String) arg0[1]));
            nameValuePairs.add(new BasicNameValuePair("image", (String) arg0[2]));
            nameValuePairs.add(new BasicNameValuePair("imagethumb", (String) arg0[3]));

            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse response = httpClient.execute(httppost);
            // Only the status line is logged; the response body is never read.
            Log.v("ENVOIPHOTO ", "" + response.getStatusLine());

        } catch (Exception f) {
            Log.e("ENVOIPHOTO ", "ERROR");
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {

        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (Exception a) {

            }
        }
    }
}
