/*
 * Displays, in a grid, the list of users that a server returns for the current user's id. onCreate
 * reads that id from the launching intent and loads a banner ad whose request depends on consent.
 * It builds the navigation drawer, filling its header with the name and main photo from the local
 * FriendBDD store, and starts task when both network checks pass. task posts the id on a
 * background thread and stores the reply in the shared result field, then parses it on the UI
 * thread into UserFL entries for Moncustomadapterautour. The options-menu action starts taskk with
 * the same id and relaunches this screen.
 */
package friend.max.com.dating;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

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
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Vosvisiteur extends AppCompatActivity {
    /**
     * Captured once in onCreate and passed to the Fonction network checks before any request is
     * made.
     */
    Context baseContext;
    GridView list;
    /**
     * Only its facebookID is used here; every outgoing intent and both background tasks take the
     * id from this field.
     */
    User user;
    Intent intent;
    /**
     * Empty-state text, shown when the reply parses to zero entries or cannot be parsed.
     */
    TextView rien;
    EditText nom;
    EditText description;
    /**
     * Stays null until a network-error dialog is created; onBackPressed uses this to choose
     * between simply finishing and returning to Information.
     */
    AlertDialog alertDialog;
    ProgressBar progress;
    Toolbar myToolbar;
    private DrawerLayout drawerLayout;
    /**
     * Accumulates the parsed entries from task and is handed directly to the grid adapter; nothing
     * in this class clears it.
     */
    List<UserFL> listOfComplexObjects = new ArrayList<UserFL>();
    /**
     * Written by task on its background thread and read in onPostExecute; onPreExecute resets it
     * to null so a failed request leaves it null and leads to the error dialog.
     */
    String result;
    /**
     * Shared by task and taskk; each overwrites it with the body stream of its latest response.
     */
    InputStream responseStream = null;
    StringBuilder responseBuilder = null;
    View parentLayout;
    /**
     * Decides whether the banner request carries the non-personalized flag; checkConsentStatus
     * sets it before the ad is loaded.
     */
    public boolean mShowNonPersonalizedAdRequests;
    /**
     * Endpoint that task posts to; taskk uses its own separate address.
     */
    String page = "https://android.frienddating.example/frienddating/friendvisiteur.php";
    /**
     * Navigation item for this screen: it is marked checked in the drawer, and selecting it only
     * closes the drawer.
     */
    int ecran = R.id.visite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vosvisiteur);

        // Reset before checkConsentStatus so that, if that call throws, ads are requested as
        // personalized.
        mShowNonPersonalizedAdRequests = false;
        parentLayout = findViewById(R.id.activity_main);
        myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);

        list = (GridView) findViewById(R.id.list);

        user = new User();

        intent = getIntent();
        if (intent != null) {
            // Requires the launching intent to carry a "userid" extra, since toString is called on
            // the result without a null check.
            user.facebookID = intent.getStringExtra("userid").toString();
        }

        baseContext = getBaseContext();
        alertDialog = null;
        // Any exception from the consent lookup is swallowed, so ad loading always proceeds with
        // whatever value the flag holds.
        try {
            checkConsentStatus();
        } catch (Exception e) {
        }

        AdView mAdView = (AdView) findViewById(R.id.adView);
        // The "npa" = "1" network extra is the AdMob way of asking for non-personalized ads;
        // without it a standard request is sent.
        if (mShowNonPersonalizedAdRequests) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");

            mAdView.loadAd(new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build());

        }
        else  {
            mAdView.loadAd(new AdRequest.Builder()
                    .build());

        }

        FriendBDD friendsBdd = new FriendBDD(this);
        rien = (TextView) findViewById(R.id.rien);
        // The final GONE state keeps the empty-state text from taking layout space until
        // onPostExecute makes it visible.
        rien.setVisibility(View.INVISIBLE);
        rien.setVisibility(View.GONE);

        progress = (ProgressBar) findViewById(R.id.progress);

        NavigationView navigationView = (NavigationView) findViewById(R.id.navigation_view);
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {

                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        // Reselecting the current screen closes the drawer without starting a new
                        // copy of this activity.
                        if (menuItem.getItemId() == ecran) {
                            drawerLayout.closeDrawers();
                            return true;
                        }
                        switch (menuItem.getItemId()){
                            case R.id.home:
                                Intent homeIntent = new Intent(Vosvisiteur.this, Information.class);
                                homeIntent.putExtra("userid", user.facebookID);
                                homeIntent.putExtra("username", "666");
                                homeIntent.putExtra("usermail", "666");
                                homeIntent.putExtra("usergender", "666");
                                homeIntent.putExtra("userbirthday", "666");
                                // NEW_TASK with CLEAR_TASK empties the back stack, so Back from
                                // the new screen cannot return here; finish() also ends this
                                // instance. Information is given "666" in its name, mail, gender
                                // and birthday extras as well as the id.
                                homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(homeIntent);
                                finish();
                                break;
                            case R.id.visite:
                                Intent visiteIntent = new Intent(Vosvisiteur.this, Vosvisiteur.class);
                                visiteIntent.putExtra("userid",user.facebookID);
                                visiteIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(visiteIntent);
                                finish();
                                break;
                            case R.id.mesamis:
                                Intent mesamisIntent = new Intent(Vosvisiteur.this, Mesamis.class);
                                mesamisIntent.putExtra("userid",user.facebookID);
                                // Mesamis and Lesflash are the two destinations that also receive
                                // a "choix" extra of "1".
                                mesamisIntent.putExtra("choix","1");
                                mesamisIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(mesamisIntent);
                                finish();
                                break;
                            case R.id.autour:
                                Intent autourIntent = new Intent(Vosvisiteur.this, Autour.class);
                                autourIntent.putExtra("userid",user.facebookID);
                                autourIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(autourIntent);
                                finish();
                                break;
                            case R.id.amis:
                                Intent amisIntent = new Intent(Vosvisiteur.this, Checkamis.class);
                                amisIntent.putExtra("userid",user.facebookID);
                                amisIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(amisIntent);
                                finish();
                                break;
                            case R.id.message:
                                Intent messageIntent = new Intent(Vosvisiteur.this, Message.class);
                                messageIntent.putExtra("userid",user.facebookID);
                                messageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(messageIntent);
                                finish();
                                break;
                            case R.id.flash:
                                Intent flashIntent = new Intent(Vosvisiteur.this, Lesflash.class);
                                flashIntent.putExtra("userid",user.facebookID);
                                flashIntent.putExtra("choix", "1");
                                flashIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(flashIntent);
                                finish();
                                break;
                            case R.id.credit:
                                Intent creditmax = new Intent(Vosvisiteur.this, Credit.class);
                                creditmax.putExtra("userid",user.facebookID);
                                creditmax.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(creditmax);
                                finish();
                                break;
                            case R.id.moncompte:
                                Intent moncompteIntent = new Intent(Vosvisiteur.this, Moncompte.class);
                                moncompteIntent.putExtra("userid",user.facebookID);
                                moncompteIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(moncompteIntent);
                                finish();
                                break;

                            default:
                                break;
                        }
                        return true;
                    }
                });
                navigationView.setCheckedItem(ecran);

                View header = navigationView.getHeaderView(0);
                ImageView imagegegrand = (ImageView)header.findViewById(R.id.imagegrand2);
                TextView pseudo = (TextView)header.findViewById(R.id.pseudo);

                // The store is opened only around each read and closed straight after; the header
                // name is taken from the user row stored under the current id.
                friendsBdd.open();
                UserF checkuserfriends = friendsBdd.getuser(user.facebookID);
                friendsBdd.close();

        pseudo.setText(""+checkuserfriends.getname());

        File thumbnail1 = Fonction.recupf1(Vosvisiteur.this, user.facebookID);
        File thumbnail2 = Fonction.recupf2(Vosvisiteur.this, user.facebookID);
        File thumbnail3 = Fonction.recupf3(Vosvisiteur.this, user.facebookID);
        File thumbnail4 = Fonction.recupf4(Vosvisiteur.this, user.facebookID);

        int photoprincipal;
        try {
            friendsBdd.open();
            Log.e("CHECKPHOTO PRINCIPAL",""+user.facebookID);
            // The stored value picks which of the four thumbnail files fills the drawer header; if
            // the read throws, 0 is used.
            photoprincipal = friendsBdd.getphotoprincipal(user.facebookID);
            friendsBdd.close();
        } catch (Exception e) {
            photoprincipal = 0;
        }

        // Only values 1 through 4 set an image. For example, 3 decodes thumbnail3 with
        // Fonction.decodeFile(thumbnail3, 100, 100), while 0 or any other value leaves the header
        // image as the layout defines it.
        if (photoprincipal == 1) {

            imagegegrand.setImageBitmap(Fonction.decodeFile(thumbnail1, 100, 100));

        } else if (photoprincipal == 2) {

            imagegegrand.setImageBitmap(Fonction.decodeFile(thumbnail2, 100, 100));

        } else if (photoprincipal == 3) {

            imagegegrand.setImageBitmap(Fonction.decodeFile(thumbnail3, 100, 100));

        } else if (photoprincipal == 4) {

            imagegegrand.setImageBitmap(Fonction.decodeFile(thumbnail4, 100, 100));

        }

        // Initializing Drawer Layout and ActionBarToggle
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer);
        // The toggle ties the toolbar's drawer icon to the drawer; both overrides only defer to
        // the superclass.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout,myToolbar,R.string.drawer_open, R.string.drawer_close){

            @Override
            public void onDrawerClosed(View drawerView) {
                // Code here will be triggered once the drawer closes as we dont want anything to happen so we leave this blank
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Code here will be triggered once the drawer open as we dont want anything to happen so we leave this blank
                super.onDrawerOpened(drawerView);
            }
        };

        //Setting the actionbarToggle to drawer layout
        drawerLayout.addDrawerListener(actionBarDrawerToggle);

        //calling sync state is necessay or else your hamburger icon wont show up
        actionBarDrawerToggle.syncState();

        // Both Fonction checks must return true before the list is requested; otherwise no request
        // is made and the error dialog offers only a way back to Information.
        if(Fonction.haveNetworkConnection(baseContext)&&Fonction.moireseau(baseContext)) {
            new task().execute(user.facebookID);
        }
        else{
            // Assigning alertDialog here also makes onBackPressed simply finish, rather than
            // launching Information.
            alertDialog = new AlertDialog.Builder(Vosvisiteur.this).create();
            alertDialog.setTitle(getResources().getString(R.string.res1));
            alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
            alertDialog.setMessage(getResources().getString(R.string.res2));

            alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent homeIntent = new Intent(Vosvisiteur.this, Information.class);
                            homeIntent.putExtra("userid", user.facebookID);
                            homeIntent.putExtra("username", "666");
                            homeIntent.putExtra("usermail", "666");
                            homeIntent.putExtra("usergender", "666");
                            homeIntent.putExtra("userbirthday", "666");
                            // Unlike the drawer navigation, this intent sets no task-clearing
                            // flags, so the existing back stack is kept.
                            startActivity(homeIntent);
                            finish();
                        }
                    });

            alertDialog.show();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.mainvisite, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // flash1 comes from the mainvisite menu. The relaunch does not wait for taskk, so the new
        // screen's request may be sent before or after taskk's request completes.
        if (id == R.id.flash1) {
            new taskk().execute(user.facebookID);

            Intent intent = new Intent(Vosvisiteur.this, Vosvisiteur.class);
            intent.putExtra("userid",user.facebookID);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Posts the "masterkey" and "idfacebook" form fields to its endpoint. The response body is
     * stored in responseStream but never read, and any failure is swallowed.
     */
    public class taskk extends AsyncTask<String, String, Void> {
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
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost("https://android.frienddating.example/frienddating/supprvisite.php");

                // Same two form fields, in the same order, as task sends.
                nameValuePairs.add(new BasicNameValuePair("masterkey", "YOUR_MASTER_KEY"));
                nameValuePairs.add(new BasicNameValuePair("idfacebook", params[0]));

                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity entity = response.getEntity();
                responseStream = entity.getContent();

            } catch (Exception e) {
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

        }
    }

    /**
     * Fetches the list for the id in params[0]. The network step and the read step each swallow
     * their own exceptions, so any failure shows up only as result staying null.
     */
    public class task extends AsyncTask<String, String, Void> {
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clearing result here keeps a reply from an earlier run from being shown if this
            // request fails.
            result=null;
        }

        @Override
        protected void onCancelled() {

            cancel(true);
            super.onCancelled();
        }

        @Override
        protected Void doInBackground(String... params) {


            try {
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(page);

                // Form-encoded body with two fields: the fixed "masterkey" value and the user id
                // passed to execute.
                nameValuePairs.add(new BasicNameValuePair("masterkey", "YOUR_MASTER_KEY"));
                nameValuePairs.add(new BasicNameValuePair("idfacebook", params[0]));

                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity entity = response.getEntity();
                responseStream = entity.getContent();

            } catch (Exception e) {
            }


            // If the request failed, responseStream is whatever value the field already held.
            // Reading a null stream throws, which is caught, so result stays null.
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        responseStream, "UTF-8"));

                responseBuilder = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    // Each line gets a trailing newline; JSONArray ignores that whitespace when
                    // parsing.
                    responseBuilder.append(line + "\n");
                }
                responseStream.close();

                result = responseBuilder.toString();

            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The outer class field is named explicitly because the parameter called result
            // shadows it.
            if (Vosvisiteur.this.result != null) {
                try {
                    // The reply must be a JSON array of objects. Each object must hold id and
                    // photoprincipal as ints and idfacebook, nom, latitude, longitude and
                    // derniereconnexion as strings; a missing or mistyped key throws
                    // JSONException.
                    JSONArray userArray = new JSONArray(Vosvisiteur.this.result);
                    int compteur =0;
                    for (int i = 0; i < userArray.length(); i++) {

                        JSONObject user = userArray.getJSONObject(i);

                        listOfComplexObjects.add(new UserFL(
                                        user.getInt("id"),
                                        user.getString("idfacebook"),
                                        user.getString("nom"),
                                        user.getString("latitude"),
                                        user.getString("longitude"),
                                    user.getString("derniereconnexion"),
                                        user.getInt("photoprincipal")
                                )
                        );
                        // Counts the entries parsed in this run. For example, a reply of "[]"
                        // leaves compteur at 0, the adapter is set on an empty list, and the
                        // empty-state text is shown.
                        compteur++;
                    }
                    // Any exception from the sort is caught and ignored, so the adapter then
                    // receives the entries in the order they were added.
                    try {
                        Collections.sort(listOfComplexObjects, new Comparator() {

                            @Override
                            public int compare(Object firstObject, Object secondObject) {
                                return ((Tchat) firstObject).getDerniereconnexion().compareToIgnoreCase(((Tchat) secondObject).getDerniereconnexion());
                            }
                        });

                    }catch (Exception e){}
                    // A new adapter over the shared list is set each time, so the grid shows
                    // everything accumulated in listOfComplexObjects.
                    Moncustomadapterautour moncustomadapter = new Moncustomadapterautour(Vosvisiteur.this, listOfComplexObjects);
                    list.setAdapter(moncustomadapter);
                    progress.setVisibility(View.INVISIBLE);
                    if(compteur==0) {
                        rien.setVisibility(View.VISIBLE);

                    }

                } catch (JSONException e) {
                    // On a parse failure no adapter is set; the spinner is hidden and the
                    // empty-state text is shown. Entries added before the failing element stay in
                    // the list.
                    progress.setVisibility(View.INVISIBLE);
                    rien.setVisibility(View.VISIBLE);
                } catch (ParseException e) {
                    progress.setVisibility(View.INVISIBLE);
                    rien.setVisibility(View.VISIBLE);
                }

            } else {
                try {
                    // A null result means the request or the read failed; this is the same dialog
                    // onCreate shows when the network checks fail.
                    alertDialog = new AlertDialog.Builder(Vosvisiteur.this).create();
                    alertDialog.setTitle(getResources().getString(R.string.res1));
                    alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                    alertDialog.setMessage(getResources().getString(R.string.res2));
                    alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    Intent homeIntent = new Intent(Vosvisiteur.this, Information.class);
                                    homeIntent.putExtra("userid", user.facebookID);
                                    homeIntent.putExtra("username", "666");
                                    homeIntent.putExtra("usermail", "666");
                                    homeIntent.putExtra("usergender", "666");
                                    homeIntent.putExtra("userbirthday", "666");
                                    startActivity(homeIntent);
                                    finish();
                                }
                            });

                    alertDialog.show();
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When an error dialog has been created, Back only closes this screen. Otherwise it opens
        // Information with the current id and clears the task stack.
        if(alertDialog != null) {
            finish();
        }
        else{
            Intent homeIntent= new Intent(Vosvisiteur.this, Information.class);
            homeIntent.putExtra("userid",user.facebookID);
            homeIntent.putExtra("username", "666");
            homeIntent.putExtra("usermail", "666");
            homeIntent.putExtra("usergender", "666");
            homeIntent.putExtra("userbirthday", "666");
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(homeIntent);
            finish();
        }
    }
    private void checkConsentStatus() {

        // The stored consent state gives the flag its initial value at once through
        // Fonction.pubnonperso. The ad load in onCreate reads the flag as it stands when this
        // method returns.
        final ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        mShowNonPersonalizedAdRequests = Fonction.pubnonperso(consentInformation);
        String[] publisherIds = {"pub-0000000000000000"};
        // requestConsentInfoUpdate runs asynchronously. The listener sets the flag to true only
        // for a user in the EEA, or at an unknown location, who chose non-personalized ads;
        // UNKNOWN and PERSONALIZED leave it unchanged, and a failed update changes nothing.
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.
                if (consentInformation.isRequestLocationInEeaOrUnknown()) {
                    if (consentStatus == ConsentStatus.UNKNOWN || consentStatus == ConsentStatus.PERSONALIZED) {
                    } else if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
                        mShowNonPersonalizedAdRequests = true;
                    }
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.
            }
        });
    }
}
