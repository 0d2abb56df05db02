/*
 * Background task that posts seven profile values to the server and keeps the reply text in
 * result. A progress dialog that cannot be cancelled is shown in onPreExecute and dismissed in
 * onPostExecute or onCancelled. Callers must pass at least seven strings in this order: id, name,
 * email, gender, birthday, image and timestamp. envoiTermine becomes true only in onPostExecute.
 */
package friend.max.com.dating;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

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

public class Envoi extends AsyncTask<Object, Integer, Void> {

    public Activity myCtx;
    boolean envoiTermine;
    InputStream is = null;
    String result;
    StringBuilder sb = null;
    ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
    ProgressDialog progressDialog;



    /**
     * Builds the dialog on the calling thread with the activity as its context; it is only shown
     * once the task is executed.
     */
    public Envoi(Activity ctx) {

        myCtx = ctx;

        /* Dialogue de progression */

        progressDialog = new ProgressDialog(myCtx);
        progressDialog.setMessage(myCtx.getResources().getString(R.string.recup));
        progressDialog.setCancelable(false);

    }

    @Override
    protected void onPreExecute() {

        super.onPreExecute();
        envoiTermine = false;
        // Errors while showing the dialog are ignored, so the request still runs.
        try {
            progressDialog.show();
        }catch (Exception s)
        {


        }
    }

    @Override
    protected void onCancelled() {

        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            }catch (Exception a)
            {

            }
        }
        super.onCancelled();




    }

    /**
     * Not an AsyncTask callback; it only shows a toast when a caller invokes it.
     */
    public void onBackPressed() {

        Toast.makeText(myCtx, "back pressed", Toast.LENGTH_LONG).show();


    }


    @Override
    protected Void doInBackground(Object... arg0) {



        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost("https://api.dating.example/frienddating/friend1.php");
            // metre votre page php

            nameValuePairs.add(new BasicNameValuePair("masterkey", "MASTER_KEY_PLACEHOLDER"));
            // Each argument is cast to String; a missing or non-String argument throws, is caught
            // below, and the request is not sent.
            nameValuePairs.add(new BasicNameValuePair("idfacebook", (String) arg0[0]));
            nameValuePairs.add(new BasicNameValuePair("nom", (String) arg0[1]));
            nameValuePairs.add(new BasicNameValuePair("email", (String) arg0[2]));
            nameValuePairs.add(new BasicNameValuePair("gender", (String) arg0[3]));
            nameValuePairs.add(new BasicNameValuePair("birthday", (String) arg0[4]));
            nameValuePairs.add(new BasicNameValuePair("image", (String) arg0[5]));
            nameValuePairs.add(new BasicNameValuePair("timest", (String) arg0[6]));




            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            Log.v("HTTP", "execute start ");
            envoiTermine=false;
            HttpResponse response = httpClient.execute(httppost);
            HttpEntity entity = response.getEntity();
            envoiTermine=false;

            is = entity.getContent();


            // If the reply cannot be read, result stays null and only an error is logged.
            try {
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(is, "UTF-8"));
                sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                is.close();
                result = sb.toString();
                Log.v("HTTP SERVICE ID : ", ""+result);

            } catch (Exception e) {
                Log.e("ENVOI ", "ERROR");
            }

        } catch (Exception f) {
            Log.e("ENVOI ", "ERROR");

        }
        return null;
    }


    @Override
    protected void onPostExecute(Void result) {


        Log.e("ENVOI ", "FINI");


        // Set here only, after the background work has ended, whether it succeeded or not.
        envoiTermine = true;
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            }catch (Exception a)
            {

            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {

        super.onProgressUpdate(values);
    }
}
