/*
 * Shows the user's conversation list. onCreate reads the user id from the launching intent, fills
 * the navigation drawer header from the local FriendBDD store and loads a banner ad. When both
 * network checks pass, it starts the inner task to fetch conversations. The task posts the id in
 * the background and leaves the raw response in the shared result field. onPostExecute parses that
 * as a JSON array of Tchat entries, sorts them and gives them to MoncustomMessagerie for the
 * ListView. When a network check fails, an alert is shown instead of the fetch; its button, like
 * the back key, leads to the Information screen.
 */
package friend.max.com.dating;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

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

public class Message  extends AppCompatActivity {
    private DrawerLayout drawerLayout;
    ListView list;
    TextView rien;
    ProgressBar progress;
    /**
     * Rows of the conversation list, starting empty each time the activity is created;
     * onPostExecute adds to it and sorts it in place before handing it to the adapter.
     */
    List<Tchat> listOfComplexObjects = new ArrayList<Tchat>();
    EditText description;
    User user;
    Intent intent;
    Toolbar myToolbar;
    View parentLayout ;
    Context baseContext;
    /**
     * Stays null unless onCreate built the offline dialog; onBackPressed uses that to choose
     * between just finishing and going to Information.
     */
    AlertDialog alertDialog;
    /**
     * When true, the banner request carries the npa extra; it is set from Fonction.pubnonperso and
     * may also be set by the consent callback.
     */
    public boolean mShowNonPersonalizedAdRequests = false;
    /**
     * Written by the background task and read in onPostExecute; null there means either the
     * request or the reading failed.
     */
    String result ;
    /**
     * Both stream and builder are activity fields used only by the task's doInBackground, which
     * opens and closes the stream there.
     */
    InputStream inputStream = null;
    StringBuilder responseBuilder = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.message);

        parentLayout = findViewById(R.id.activity_main);
        myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        baseContext=getBaseContext();
        alertDialog=null;

        user=new User();
        intent=getIntent();
        // The id goes into user.facebookID, which every later step uses: the drawer header lookup,
        // the navigation extras and the server request.
        if(intent!=null) {
           user.facebookID=intent.getStringExtra("userid").toString();
        }

        list=(ListView) findViewById(R.id.list);
        progress=(ProgressBar) findViewById(R.id.progress);
        rien=(TextView) findViewById(R.id.rien) ;
        // Hidden until the fetch ends with an empty array, a parse error or no response at all.
        rien.setVisibility(View.INVISIBLE);
        rien.setVisibility(View.GONE) ;

        // A failure in the consent check is swallowed so the banner still loads, using whatever
        // value the flag holds.
        try {
            checkConsentStatus();
        }catch(Exception e){

        }
        AdView mAdView = (AdView) findViewById(R.id.adView);
        // The npa extra asks AdMob for non-personalized ads; without the flag a plain request is
        // built.
        if(mShowNonPersonalizedAdRequests) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            // Make a request to load banner ads.
            mAdView.loadAd(new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build());
        } else {
            mAdView.loadAd(new AdRequest.Builder().build());
        }


        NavigationView navigationView = (NavigationView) findViewById(R.id.navigation_view);
        // click event on menu
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                // Each branch except R.id.message opens another screen with the same user id,
                // clears the task so that screen becomes the new root, and finishes this one.
                // Returning true marks the item as handled.
                switch (menuItem.getItemId()) {
                    case R.id.autour:
                        Intent intent = new Intent(Message.this, Autour.class);
                        intent.putExtra("userid", user.facebookID);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                        break;
                    case R.id.visite:
                        Intent intent1 = new Intent(Message.this, Vosvisiteur.class);
                        intent1.putExtra("userid", user.facebookID);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent1);
                        finish();
                        break;
                    case R.id.amis:
                        Intent intent2 = new Intent(Message.this, Checkamis.class);
                        intent2.putExtra("userid", user.facebookID);
                        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent2);
                        finish();
                        break;
                    case R.id.mesamis:
                        Intent intent3 = new Intent(Message.this, Mesamis.class);
                        intent3.putExtra("userid", user.facebookID);
                        intent3.putExtra("choix","1");
                        intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent3);
                        finish();
                        break;

                    case R.id.flash:
                        Intent intent4 = new Intent(Message.this, Lesflash.class);
                        intent4.putExtra("userid", user.facebookID);
                        intent4.putExtra("choix","1");
                        intent4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent4);
                        finish();
                        break;
                    case R.id.home:
                        Intent intent10 = new Intent(Message.this, Information.class);

                        intent10.putExtra("userid", user.facebookID);

                        // Information gets the fixed text 666 for all four profile extras here, as
                        // in the offline dialog and onBackPressed.
                        intent10.putExtra("username", "666");
                        intent10.putExtra("usermail", "666");
                        intent10.putExtra("usergender", "666");
                        intent10.putExtra("userbirthday", "666");

                        intent10.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent10);
                        finish();
                        break;
                    case R.id.moncompte:
                        Intent intent5 = new Intent(Message.this, Moncompte.class);
                        intent5.putExtra("userid", user.facebookID);
                        intent5.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent5);
                        finish();
                        break;
                    case R.id.credit:
                        Intent intent6 = new Intent(Message.this, Credit.class);
                        intent6.putExtra("userid", user.facebookID);
                        intent6.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent6);
                        finish();
                        break;
                    case R.id.message:
                        ((DrawerLayout) findViewById(R.id.drawer)).closeDrawers();
                        break;
                }
                return true;
            }
        });

        // Initializing Navigation Menu
        View header = navigationView.getHeaderView(0);

        ImageView img = header.findViewById(R.id.imagegrand2) ;
        TextView pseudo=header.findViewById(R.id.pseudo);
        FriendBDD bdd=new FriendBDD(Message.this);
        bdd.open();
        // The user row must already exist in the local store, because getname is called on the
        // result right away.
        UserF userfriend=bdd.getuser(user.facebookID);
        bdd.close();
        pseudo.setText(userfriend.getname()+"");
        // All four candidate photo files are resolved up front; only the one picked by choix below
        // is decoded.
        final File f1=Fonction.recupf1(Message.this,user.facebookID);
        final File f2=Fonction.recupf2(Message.this,user.facebookID);
        final File f3=Fonction.recupf3(Message.this,user.facebookID);
        final File f4=Fonction.recupf4(Message.this,user.facebookID);
        int choix=0;
        // Any failure reading the main-photo choice falls back to 0. A value of 0, or any value
        // outside 1 to 4, leaves the header image as the layout set it.
        try {
            bdd.open();
            choix = bdd.getphotoprincipal(user.facebookID);
            bdd.close();
        }catch (Exception e){
            choix = 0;
        }
        if(choix==1){
            Bitmap bitmap = Fonction.decodeFile(f1, 100,100);
            img.setImageBitmap(bitmap);
        }else if(choix==2){
            Bitmap bitmap = Fonction.decodeFile(f2, 100,100);
            img.setImageBitmap(bitmap);
        }else if(choix==3){
            Bitmap bitmap = Fonction.decodeFile(f3, 100,100);
            img.setImageBitmap(bitmap);
        }else if(choix==4){
            Bitmap bitmap = Fonction.decodeFile(f4, 100,100);
            img.setImageBitmap(bitmap);
        }

        // Both checks must pass for the fetch to run. If either fails, the dialog is shown, the
        // task never starts and the drawer toggle is not set up.
        if(!Fonction.haveNetworkConnection(baseContext) || !Fonction.moireseau(baseContext)) {
            alertDialog = new AlertDialog.Builder(Message.this).create();
            alertDialog.setTitle(getResources().getString(R.string.res1));
            alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
            alertDialog.setMessage(getResources().getString(R.string.res2));
            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                    new DialogInterface.OnClickListener() {

                        // Dismisses the dialog, then restarts at Information in a cleared task and
                        // finishes this activity.
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();

                            Intent intent = new Intent(Message.this, Information.class);

                            intent.putExtra("userid", user.facebookID);
                            intent.putExtra("username", "666");
                            intent.putExtra("usermail", "666");
                            intent.putExtra("usergender", "666");
                            intent.putExtra("userbirthday", "666");

                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            Message.this.finish();

                        }
                    });
            alertDialog.show();
        }else{

            // Runs the fetch off the UI thread, with the user id as its only argument;
            // doInBackground reads it as arg0[0].
            new task().execute(new String[]{user.facebookID});
            drawerLayout = (DrawerLayout) findViewById(R.id.drawer);
            // Ties the drawer to the toolbar's navigation button; both overrides only call super.
            // syncState below puts the icon in step with the drawer's current open or closed
            // state.
            ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, myToolbar, R.string.drawer_open, R.string.drawer_close) {
                @Override
                public void onDrawerClosed(View drawerView) {
                    super.onDrawerClosed(drawerView);
                }

                @Override
                public void onDrawerOpened(View drawerView) {

                    super.onDrawerOpened(drawerView);

                }
            };

            drawerLayout.addDrawerListener(actionBarDrawerToggle);
            actionBarDrawerToggle.syncState();
        }
    }
    @Override
    public void onBackPressed() {
        Log.d("backpressed", "onBackPressed Called");
        // A non-null dialog means onCreate took the offline branch, so back just closes the
        // screen. Otherwise it goes to Information with a cleared task, the same route as the
        // drawer's home item.
        if(alertDialog!=null) {
            finish();
        }else{
            Intent intent = new Intent(Message.this, Information.class);
            intent.putExtra("userid", user.facebookID);
            intent.putExtra("username", "666");
            intent.putExtra("usermail", "666");
            intent.putExtra("usergender", "666");
            intent.putExtra("userbirthday", "666");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            Message.this.finish();
        }
    }
    /**
     * Sets the flag from the stored consent first, then asks for an update. The listener can only
     * turn the flag on, and only for a location in the EEA or unknown whose status is
     * NON_PERSONALIZED. A failed update leaves the flag unchanged.
     */
    private void checkConsentStatus() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        mShowNonPersonalizedAdRequests = Fonction.pubnonperso(consentInformation);
        String[] publisherIds = {"pub-0000000000000000"};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.
                if (ConsentInformation.getInstance(Message.this).isRequestLocationInEeaOrUnknown()) {
                    if (consentStatus != ConsentStatus.UNKNOWN) {
                        if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
                            mShowNonPersonalizedAdRequests = true;
                        }
                    }
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // Consent status failed to update.

            }
        });
    }
    /**
     * One-shot fetch of the conversation list. onPreExecute clears result, doInBackground fills it
     * from the server, and onPostExecute builds the list on the UI thread.
     */
    public  class task extends AsyncTask<String, String, Void> {
        /**
         * Form fields for the POST, built fresh for each task instance.
         */
        ArrayList<NameValuePair> nameValuePairs=new ArrayList<NameValuePair>();

        @Override
        protected void onCancelled() {
            cancel(true);
            super.onCancelled();
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            result=null;

        }
        @Override
        protected Void doInBackground(String... arg0) {
            //creation
            try{
                // Any error in the request is swallowed and leaves inputStream unset. The reading
                // block below then throws too, so result stays null.
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost("https://api.example/frienddating/messagerie2.php");
                //ajout des elements
                nameValuePairs.add(new BasicNameValuePair("masterkey","YOUR_MASTER_KEY"));
                nameValuePairs.add(new BasicNameValuePair("idfacebook",arg0[0]));
                //http post
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity entity = response.getEntity();
                inputStream= entity.getContent();
            }catch(Exception e){
            }
            //conversion de la reponse
            try{
                // Each line is appended with a newline, so the full JSON text reaches
                // onPostExecute. The stream is closed only when reading completes without an
                // exception.
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                responseBuilder = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    responseBuilder.append(line + "\n");
                }
                inputStream.close();
                result = responseBuilder.toString();
            }catch(Exception e){
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void unused) {
            //affichage

                if(result!=null){
                    try {
                        JSONArray jArray = new JSONArray(result);
                        int compteur=0;
                        // Every element must have all eight keys with readable types. A missing
                        // key or bad type throws JSONException, which stops the loop before any
                        // adapter is set and shows the empty text. Rows added before the failure
                        // stay in listOfComplexObjects.
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject e = jArray.getJSONObject(i);
                            String userid = e.getString("idfacebook");
                            String nom = e.getString("nom");
                            int photoprincipal = e.getInt("photoprincipal");
                            String derniereconnexion = e.getString("derniereconnexion");
                            String message = e.getString("message");
                            String date = e.getString("date");
                            String vu = e.getString("vu");
                            String destinataire = e.getString("idfacebookdestinataire");
                            // The fifth constructor argument is always 0 here; the other eight
                            // come straight from the JSON keys.
                            Tchat tchat = new Tchat(userid,nom,photoprincipal,derniereconnexion,0,message,date,vu,destinataire);
                            listOfComplexObjects.add(tchat);
                            compteur++;
                        }
                        try {
                            // Collections.sort is stable, so sorting by vu and then by
                            // derniereconnexion orders by derniereconnexion and breaks ties by vu.
                            // The reverse then makes both orders descending. Both comparisons are
                            // case-insensitive text comparisons. For example, entries (b,0),
                            // (a,1), (b,1) become a1, b0, b1 after the second sort and b1, b0, a1
                            // after reversing.
                            Collections.sort(listOfComplexObjects, new Comparator() {
                                public int compare(Object o1, Object o2) {
                                    Tchat p1 = (Tchat) o1;
                                    Tchat p2 = (Tchat) o2;
                                    return p1.getvu().toString().compareToIgnoreCase(p2.getvu().toString());
                                }
                            });
                            Collections.sort(listOfComplexObjects, new Comparator() {
                                public int compare(Object o1, Object o2) {
                                    Tchat p1 = (Tchat) o1;
                                    Tchat p2 = (Tchat) o2;
                                    return p1.getDerniereconnexion().toString().compareToIgnoreCase(p2.getDerniereconnexion().toString());
                                }
                            });
                            Collections.reverse(listOfComplexObjects);

                        } catch (Exception ee) {
                        }

                        MoncustomMessagerie custom = new MoncustomMessagerie(Message.this, listOfComplexObjects);
                        list.setAdapter(custom);
                        progress.setVisibility(View.INVISIBLE);
                        // compteur counts the elements parsed, so 0 means the server sent an empty
                        // array. The adapter is still set, with no rows, and only the empty text
                        // is added.
                        if(compteur==0){
                            rien.setVisibility(View.VISIBLE);}


                    } catch (JSONException e) {
                        // A malformed response hides the spinner and shows the empty text without
                        // a toast, unlike the null branch below.
                        progress.setVisibility(View.INVISIBLE);
                        rien.setVisibility(View.VISIBLE);
                    }
                }else{
                    progress.setVisibility(View.INVISIBLE);
                    Toast.makeText(Message.this, ""+getResources().getString(R.string.res2), Toast.LENGTH_LONG).show();
                    rien.setVisibility(View.VISIBLE);}


        }
    }
}
