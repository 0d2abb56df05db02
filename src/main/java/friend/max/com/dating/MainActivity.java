/*
 * Decides, at launch, whether this device already has a local account and where to send it next.
 * It counts rows with FriendBDD, and the branch depends on that count. With an existing record, it
 * stores a fresh timestamp and posts it to the server when a network is available. The server's
 * "ban" value then routes to Banni or Information, and Noreseau is opened when there is no
 * network. With no record, it shows an age question and asks for storage permission; confirming
 * creates an anonymous user keyed by the device's ANDROID_ID, stores it, posts it to the server
 * and opens Information. The background tasks write the shared response fields, which are read
 * afterwards on the UI thread.
 */
package friend.max.com.dating;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.google.android.material.snackbar.Snackbar;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
    Context context ;
    User user;
    /**
     * Shared by the background tasks: each one stores the response stream here and then reads and
     * closes it.
     */
    InputStream inputStream = null;
    /**
     * Set by updatecon to the full response text, which its onPostExecute parses; it stays null
     * when the request or the read fails.
     */
    StringBuilder responseBuilder = null;
    String result,imageenvoi,fburl;
    Button oui,non,conlocal;
    TextView textage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // One instance serves both branches and the conlocal listener, so every use is wrapped in
        // its own open/close pair.
        FriendBDD friendBDD = new FriendBDD(MainActivity.this);
    //     ---------------------verifier si une invité ---------------------------------------------

        friendBDD.open();
        // A count above zero means a local record was inserted earlier by the conlocal listener,
        // so this device is treated as already set up.
        int isauth = friendBDD.countlocal();
        friendBDD.close();

        if(isauth > 0){

            // Seconds since the epoch as a decimal string, e.g. 1700000000123 ms becomes
            // "1700000000"; the same value is stored locally and sent to the server.
            String timeinvité = Long.valueOf(System.currentTimeMillis() / 1000).toString();
            friendBDD.open();
            friendBDD.updateder(timeinvité, Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID) );
            friendBDD.close();



            // Both checks must pass before the timestamp is posted; otherwise the no-network
            // screen is opened straight away.
            if (Fonction.haveNetworkConnection(MainActivity.this) && Fonction.moireseau(MainActivity.this)) {

                try {
                    // Runs asynchronously; its onPostExecute starts the next screen and finishes
                    // this activity, so nothing here waits for it.
                    new updatecon().execute(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID) ,  timeinvité);
                }catch (Exception e){}

            }else {

                // Only userid carries the device id; the four profile extras all get the same
                // fixed string.
                Intent next = new Intent(MainActivity.this, Noreseau.class);
                next.putExtra("userid", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID) );
                next.putExtra("username", "666");
                next.putExtra("usermail", "666");
                next.putExtra("usergender", "666");
                next.putExtra("userbirthday", "666");
                startActivity(next);
                finish();


            }

            try {
                // Set after the task is launched, but the task reports back only after onCreate
                // returns, so this waiting layout is what shows during the request.
                setContentView(R.layout.patientez);
            }catch (Exception e){}


        }else{

            friendBDD.open();
            int  isDataEmpty = friendBDD.countprofile();
            friendBDD.close();

            try {
                // Called before storage permission is known; any exception is ignored here, and
                // the call is repeated once permission is granted.
                Fonction.creationdossier(MainActivity.this);
            }catch(Exception e){}





            setContentView(R.layout.activity_main);
            parentLayout = findViewById(R.id.activity_main);

            oui = (Button) findViewById(R.id.oui);
            non = (Button) findViewById(R.id.non);
            conlocal = (Button) findViewById(R.id.button2);
            textage = (TextView) findViewById(R.id.textage);

            // The confirm button stays hidden until the user answers yes to the age question.
            conlocal.setVisibility(View.INVISIBLE);
            conlocal.setVisibility(View.GONE);


            // Yes swaps both answer buttons for the confirm button and replaces the question with
            // agedemande3 on an opaque ARGB background.
            oui.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    oui.setVisibility(View.INVISIBLE);
                    oui.setVisibility(View.GONE);
                    non.setVisibility(View.INVISIBLE);
                    non.setVisibility(View.GONE);

                    conlocal.setVisibility(View.VISIBLE);
                    textage.setText(R.string.agedemande3);
                    textage.setBackgroundColor(0xff99cc00);

                }
            });

            // No hides both answer buttons without revealing conlocal, so the screen is left with
            // only the agedemande2 message.
            non.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    oui.setVisibility(View.INVISIBLE);
                    oui.setVisibility(View.GONE);

                    textage.setText(R.string.agedemande2);
                    textage.setBackgroundColor(0xffcc3300);


                    non.setVisibility(View.INVISIBLE);
                    non.setVisibility(View.GONE);

                }
            });

            conlocal.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String tslocal = Long.valueOf(System.currentTimeMillis() / 1000).toString();

                    try {
                        Fonction.creationdossier(MainActivity.this);
                    }catch(Exception e){}
                    // The anonymous profile uses fixed name, email, gender and birthday values;
                    // only the id varies, taken from ANDROID_ID.
                    user = new User();
                    user.facebookID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                    user.name = "Anonyme";
                    user.email = "test@test.com";
                    user.gender = "male";
                    user.birthday = "01/01/1990";

                    friendBDD.open();
                    // Checked again at tap time, so the rows are inserted only when no local
                    // record exists; a repeated tap skips the inserts but still opens Information.
                    int isauth = friendBDD.countlocal();
                    friendBDD.close();
                    if (isauth== 0) {
                        friendBDD.open();
                        // These four inserts create the local, profile and notification rows for
                        // this id, and the local row makes later launches take the first branch.
                        friendBDD.insertlocal(user.facebookID);
                        friendBDD.inserprofile(user);
                        friendBDD.insernotif(user.facebookID);
                        friendBDD.insernotifdata(user.facebookID);
                        friendBDD.close();

                        try {
                            // Both requests are started without waiting; Information is opened
                            // below whether or not they have finished or succeeded.
                            new visitecarouselle().execute(user.facebookID,"0");
                            new Envoi(MainActivity.this).execute(user.facebookID, user.name, user.email, user.gender, user.birthday, "",tslocal);



                        }catch (Exception e){}

                    }

                    Intent intent = new Intent(MainActivity.this, Information.class);
                    intent.putExtra("userid",  user.facebookID);
                    intent.putExtra("username", user.name);
                    intent.putExtra("usermail", user.email);
                    intent.putExtra("usergender", user.gender);
                    intent.putExtra("userbirthday", user.birthday);
                    startActivity(intent);
                    finish();


                }
            });



            context = getBaseContext();
            // Uses request code 2, which onRequestPermissionsResult matches to create the folders
            // or show a snackbar.
            askForPermission2();




            //-----------------------------------------------------------------------------------------------------------------------------------
            //          hash of the app signatures (result not used)
            //-----------------------------------------------------------------------------------------------------------------------------------
            fburl = null;

            try {

                try {
                    PackageInfo info = getPackageManager().getPackageInfo(
                            getPackageName(),
                            PackageManager.GET_SIGNATURES);
                    for (Signature signature : info.signatures) {
                        // Each signature is digested and Base64-encoded; flag 0 is Base64.DEFAULT,
                        // which ends the text with a line break.
                        MessageDigest md = MessageDigest.getInstance("SHA");
                        md.update(signature.toByteArray());
                        String str = new String(Base64.encode(md.digest(), 0));
                    }
                } catch (PackageManager.NameNotFoundException e) {
                } catch (NoSuchAlgorithmException e) {
                }
            }catch (Exception e){}




        }






    }



    @Override
    public void onRequestPermissionsResult(int requestCode,String permissions[], int[]grantResults){
        // An empty result array, as when the request is interrupted, is ignored, and so is any
        // other request code.
        if(requestCode==2 && grantResults.length > 0) {
            if(grantResults[0]==PackageManager.PERMISSION_GRANTED) {
                Fonction.creationdossier(MainActivity.this);
            }
            else{
                // A false rationale after a denial means the system will not prompt again, so the
                // user is sent toward the settings screen; true means a retry can still prompt.
                boolean nextAllowed = ActivityCompat.shouldShowRequestPermissionRationale(
                        this,permissions[0]);

                if(!nextAllowed){
                    displayOptions();
                }else{
                    explain();
                }
            }
        }
    }




    /**
     * Posts the device id and a second id to the server; the response stream is opened and closed
     * without being read.
     */
    public class visitecarouselle extends AsyncTask<String, String, Void> {

        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();

        }
        @Override
        protected Void doInBackground(String... params) {
            try {
                // Create a new HttpClient and Post Header
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost("https://app.example/frienddating/friendcarouselle.php");
                nameValuePairs.add(new BasicNameValuePair("masterkey","YOUR_MASTER_KEY"));
                nameValuePairs.add(new BasicNameValuePair("idfacebook",params[0]));
                nameValuePairs.add(new BasicNameValuePair("id",params[1]));


                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                // Execute HTTP Post Request

                HttpResponse response = httpclient.execute(httppost);
                HttpEntity entity = response.getEntity();
                inputStream = entity.getContent();
                inputStream.close();
            }catch (Exception e){
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
        }

    }


    /**
     * Posts the device id and timestamp, reads the JSON reply into result, and on the UI thread
     * chooses Banni or Information from its "ban" field.
     */
    public class updatecon extends AsyncTask<String, String, Void> {

        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        int banValue;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            this.cancel(true);
        }
        @Override
        protected Void doInBackground(String... params) {
            try {
                // Create a new HttpClient and Post Header
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost("https://app.example/frienddating/0friendts.php");

                nameValuePairs.add(new BasicNameValuePair("masterkey","YOUR_MASTER_KEY"));
                nameValuePairs.add(new BasicNameValuePair("idfacebook",params[0]));
                nameValuePairs.add(new BasicNameValuePair("timets",params[1]));

                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                // Execute HTTP Post Request

                HttpResponse response = httpclient.execute(httppost);
                HttpEntity entity = response.getEntity();
                // When the request throws, inputStream keeps its earlier value, initially null, so
                // the read below fails, is caught, and result stays null.
                inputStream = entity.getContent();
            }catch (Exception e){
            }

            try {
                // Read response to string
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                responseBuilder = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    // Each line is given back a newline; JSON parsing ignores that whitespace.
                    responseBuilder.append(line + "\n");
                }
                inputStream.close();
                result = responseBuilder.toString();
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Defaults to 0, so a null result, malformed JSON or a missing "ban" key all route to
            // Information; e.g. {"ban":1} gives 1 and opens Banni, while {"ban":0} opens
            // Information.
            banValue = 0;
            if(result != null){
                try {
                    JSONObject object = new JSONObject(result);
                    banValue = object.getInt("ban");

                }
                catch (JSONException | ParseException e) {
                    banValue  = 0;
                }
            }

            if(banValue >=1){
                // Both destinations get the same extras; only the target class differs.
                Intent next = new Intent(MainActivity.this, Banni.class);
                next.putExtra("userid", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID) );
                next.putExtra("username", "666");
                next.putExtra("usermail", "666");
                next.putExtra("usergender", "666");
                next.putExtra("userbirthday", "666");
                startActivity(next);
                finish();
            }else{
                Intent next = new Intent(MainActivity.this, Information.class);
                next.putExtra("userid", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID) );
                next.putExtra("username", "666");
                next.putExtra("usermail", "666");
                next.putExtra("usergender", "666");
                next.putExtra("userbirthday", "666");
                startActivity(next);
                finish();
            }

        }

    }



    /**
     * Assigned only in the first-run branch of onCreate, which is also the only branch that
     * requests permission, so the snackbars have a view to anchor to.
     */
    View parentLayout;

    private void askForPermission2(){
        ActivityCompat.requestPermissions(MainActivity.this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},2);
    }
    /**
     * Shown when the rationale flag is true; its action asks for the permission again, which leads
     * back to onRequestPermissionsResult.
     */
    private void explain(){
        Snackbar.make(parentLayout,
                getResources().getString(R.string.d5), Snackbar.LENGTH_LONG).
                setAction(getResources().getString(R.string.d4), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        askForPermission2();
                    }
                }).show();
    }
    /**
     * Shown when the system will no longer prompt; its action opens this app's details page in
     * system settings so the permission can be granted there.
     */
    private void displayOptions(){
        Snackbar.make(parentLayout,
                getResources().getString(R.string.d1), Snackbar.LENGTH_LONG).
                setAction(getResources().getString(R.string.d2), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(intent);
                    }
                }).show();
    }




    /**
     * Downloads an image from the URL given to execute and saves it as JPEG, quality 90, under the
     * images/imageprincipal folder, named after user.facebookID. It then sets the photo flag for
     * that id. The user field must be set before execution.
     */
    private class DownloadI extends AsyncTask<String, Void, Bitmap> {

        Boolean succeeded;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(String... strings) {
            succeeded = false;
            String url=strings[0];
            Bitmap bitmap = null;
            try {

                URL aURL = new URL(url);
                // decodeStream returns null for data it cannot decode; compress then throws, and
                // the catch sets succeeded to false.
                bitmap = BitmapFactory.decodeStream(aURL.openStream());

                File root = new File(Environment.getExternalStorageDirectory().getPath()+"/Android/data/friend.max.com.dating/images/imageprincipal/");

                // When the folder does not exist, nothing is written, yet succeeded still becomes
                // true and the photo flag is set.
                if (root.exists()) {
                    String fileName = user.facebookID+".jpg";
                    File dest = new File(root, fileName);
                    // Any existing file for this id is removed first, so the new image replaces
                    // it.
                    if (dest.exists())
                        dest.delete();
                    FileOutputStream out = new FileOutputStream(dest);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.flush();
                    out.close();
                }

                succeeded = true;

            } catch (Exception e) {
                e.printStackTrace();
                succeeded = false;

            }


            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // Runs on the UI thread after the download; the flag is set to 1 only when
            // doInBackground reached its end without an exception.
            if (succeeded){
                FriendBDD friendBDD = new FriendBDD(MainActivity.this);
                friendBDD.open();
                friendBDD.updatephoto(user.facebookID,1);
                friendBDD.close();
            }
        }
    }




}
