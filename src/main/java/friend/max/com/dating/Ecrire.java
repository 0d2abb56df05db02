/*
 * Runs a one-to-one chat screen between the user whose id arrives in the "userid" extra and the
 * partner whose id arrives in "userid2". On creation it posts both ids to the chat endpoint in a
 * background task, then fills a ListView from the JSON array it gets back. It marks the chat as
 * blocked if any returned row has a positive bloque value. The send button posts each new message
 * in the background and appends it to the local list at once. The navigation drawer and the
 * options menu lead to other screens, and the menu can also post delete or block requests for the
 * pair. Interstitial ads load with a consent-based non-personalized option and show on certain
 * sends, counted in shared preferences; the four AsyncTask classes share the result, inputStream
 * and responseBuilder fields.
 */
package friend.max.com.dating;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.navigation.NavigationView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;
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

public class Ecrire extends AppCompatActivity {
    EditText description;
    /**
     * Shared by all four background tasks as the last reply body read. The task and ajoutmessage
     * classes reset it to null before they start, so null after them means the reply could not be
     * read.
     */
    String result;
    /**
     * Carries both ids: facebookID is the signed-in user and facebookIDD is the chat partner, both
     * copied from the launching intent.
     */
    User user;
    EditText messageedit;
    ImageView send;
    /**
     * The single message list behind the ListView. Rows from the initial load come first, and each
     * message sent from this screen is appended at the end.
     */
    List<Tuser> listOfComplexObjects = new ArrayList<Tuser>();
    ListView list;
    /**
     * Non-null only when the no-network dialog was built in onCreate; onBackPressed drops the
     * reference.
     */
    AlertDialog alertDialog;
    Intent intent;
    Context context;
    /**
     * Written and read by every background task: it holds the open reply stream between the post
     * step and the read step of doInBackground.
     */
    InputStream inputStream = null;
    StringBuilder responseBuilder = null;
    Toolbar myToolbar;
    private DrawerLayout drawerLayout;
    InterstitialAd mInterstitialAd;
    View parentLayout;
    /**
     * Set true in task.onPostExecute when any loaded row has bloque above zero; while it is true,
     * send only shows a toast.
     */
    boolean bloque;
    /**
     * Read by requestNewInterstitial. It is seeded from Fonction.pubnonperso and can later turn
     * true when the consent update reports NON_PERSONALIZED.
     */
    public boolean mShowNonPersonalizedAdRequests = false;

    DatePickerDialog.OnDateSetListener datee;

    Boolean pub;
    Boolean pubb;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ecrire);
        parentLayout = (View) findViewById(R.id.activity_main);
        myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        // Starts unblocked; only the reply to the initial load can set it.
        bloque=false;
        //google pub
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // Reloads after every close, so the next chance to show an ad can find one already loaded.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        // The consent check runs before the first ad load, but its network update answers
        // asynchronously. The load below therefore uses the flag as known at that moment, and
        // later loads pick up any change. Any exception thrown by the check is ignored.
        try {
            checkConsentStatus();
        }
        catch (Exception e)
        {

        }
        requestNewInterstitial();
        // Base context, used for the two network checks below.
        context=this.getBaseContext();
        alertDialog=null;
        send=(ImageView)findViewById(R.id.send);
        messageedit=(EditText)findViewById(R.id.messageedit);
        list=(ListView) findViewById(R.id.list);

        user=new User();
        intent = getIntent();

        // Both extras must be present, because calling toString() on a missing extra throws.
        if(intent!=null) {
            user.facebookID = intent.getStringExtra("userid").toString();
            user.facebookIDD = intent.getStringExtra("userid2").toString();
        }
        pub=true;
        pubb=true;
        FriendBDD bdd=new FriendBDD(this);
        UserF user1=new UserF();
        bdd.open();
        user1=bdd.getuser(user.facebookID);
        bdd.close();
        // The drawer, header, toggle and send button are set up only when both Fonction network
        // checks pass. Otherwise the else branch shows a dialog that leads back to Information.
        if (Fonction.haveNetworkConnection(context)==true && Fonction.moireseau(context)==true) {
            //1ere ouverture on récupére les messages de la table tchat
            new task().execute(user.facebookID, user.facebookIDD);
            //navigation view debut
            final NavigationView nvDrawer = (NavigationView) findViewById(R.id.navigation_view);
            // Each drawer item starts its screen with NEW_TASK and CLEAR_TASK, passing the user's
            // id, then finishes this activity. The chat is therefore not kept behind the new
            // screen.
            nvDrawer.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(MenuItem menuItem) {
                    switch (menuItem.getItemId()) {
                        case R.id.home:
                            // Information gets the id plus the fixed value "666" in its name,
                            // mail, gender and birthday extras. The no-network dialog sends the
                            // same set.
                            Intent intent=new Intent(Ecrire.this,Information.class);
                            intent.putExtra("userid", user.facebookID);
                            intent.putExtra("username", "666");
                            intent.putExtra("usermail", "666");
                            intent.putExtra("usergender", "666");
                            intent.putExtra("userbirthday", "666");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                            break;
                        case R.id.autour:
                            Intent intent2=new Intent(Ecrire.this,Autour.class);
                            intent2.putExtra("userid", user.facebookID);
                            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent2);
                            finish();
                            break;
                        case R.id.message:
                            Intent intent3=new Intent(Ecrire.this,Message.class);
                            intent3.putExtra("userid", user.facebookID);
                            intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent3);
                            finish();
                            break;
                        case R.id.credit:
                            Intent intent4=new Intent(Ecrire.this,Credit.class);
                            intent4.putExtra("userid", user.facebookID);
                            intent4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent4);
                            finish();
                            break;
                        case R.id.amis:
                            Intent intent5=new Intent(Ecrire.this,Checkamis.class);
                            intent5.putExtra("userid", user.facebookID);
                            intent5.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent5);
                            finish();
                            break;
                        case R.id.visite:
                            Intent intent6=new Intent(Ecrire.this,Vosvisiteur.class);
                            intent6.putExtra("userid", user.facebookID);
                            intent6.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent6);
                            finish();
                            break;
                        case R.id.mesamis:
                            Intent intent7=new Intent(Ecrire.this,Mesamis.class);
                            intent7.putExtra("userid", user.facebookID);
                            // Mesamis, and Lesflash below, also get choix set to "1".
                            intent7.putExtra("choix", "1");
                            intent7.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent7);
                            finish();
                            break;
                        case R.id.flash:
                            Intent intent8=new Intent(Ecrire.this,Lesflash.class);
                            intent8.putExtra("userid", user.facebookID);
                            intent8.putExtra("choix", "1");
                            intent8.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent8);
                            finish();
                            break;
                        case R.id.moncompte:
                            Intent intent9=new Intent(Ecrire.this,Moncompte.class);
                            intent9.putExtra("userid", user.facebookID);
                            intent9.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent9);
                            finish();
                            break;
                    }
                    // Returns true for every item, including ids the switch does not match.
                    return true;
                }
            });
            //navigation view fin
            // navigation heder info debut
            View header = nvDrawer.getHeaderView(0);
            ImageView img = (ImageView) header.findViewById(R.id.imagegrand2);
            TextView textn=(TextView) header.findViewById(R.id.pseudo);
            UserF user2=new UserF();
            bdd.open();
            user2=bdd.getuser(user.facebookID);
            bdd.close();
            // Prefixing an empty string turns a null name into the text "null" instead of passing
            // null to setText.
            textn.setText(""+user2.getname());
            File filee=Fonction.recupf1(Ecrire.this,user.facebookID);
            File filee2=Fonction.recupf2(Ecrire.this,user.facebookID);
            File filee3=Fonction.recupf3(Ecrire.this,user.facebookID);
            File filee4=Fonction.recupf4(Ecrire.this,user.facebookID);
            bdd.open();
            int principal=  bdd.getphotoprincipal(user.facebookID);
            bdd.close();
            // getphotoprincipal selects the main photo: values 1 to 4 pick filee to filee4, each
            // decoded through Fonction.decodeFile with 100 and 100. Any other value leaves the
            // header image as the layout set it.
            if(principal==1)
            {
                img.setImageBitmap(Fonction.decodeFile(filee, 100, 100));
            }
            else if(principal==2)
            {
                img.setImageBitmap(Fonction.decodeFile(filee2, 100, 100));
            }
            else if(principal==3)
            {
                img.setImageBitmap(Fonction.decodeFile(filee3, 100, 100));
            }
            else if(principal==4)
            {
                img.setImageBitmap(Fonction.decodeFile(filee4, 100, 100));
            }
            // navigaton bar ajout
            drawerLayout = (DrawerLayout) findViewById(R.id.drawer);
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this,drawerLayout,myToolbar,R.string.drawer_open,R.string.drawer_close){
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
            drawerLayout.addDrawerListener(toggle);
            //calling sync state is necessay or else your hamburger icon wont show up
            toggle.syncState();
            //navigation bar fin
            send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FriendBDD bdd=new FriendBDD(Ecrire.this);
                    bdd.open();
                    // getcondition reads a value from the local database. When it is 0, the
                    // CustomDialogClass2 dialog is shown instead of sending, and any exception
                    // while showing it is ignored.
                    int condi=bdd.getcondition();
                    bdd.close();
                    if(condi==0) {
                        try {
                            CustomDialogClass2 cdd = new CustomDialogClass2(Ecrire.this,user.facebookID);
                            cdd.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                            cdd.show();
                        }
                        catch (Exception e)
                        {

                        }

                    }
                    else {
                        // bloque becomes true only after the initial load's reply arrives, so
                        // sends made before that reply are not held back.
                        if (bloque) {
                            Toast.makeText(Ecrire.this, ""+getResources().getString(R.string.tubloque), Toast.LENGTH_LONG).show();
                        }
                        else {
                            // Goes on for any non-empty text, even one character; an empty field
                            // does nothing.
                            if (!messageedit.getText().toString().equals("") || messageedit.getText().toString().length() > 1) {
                                // The date goes out as text formatted month/day/year hour:minute,
                                // in the device's default time zone.
                                SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm");
                                Date date = new Date();
                                String dateMessage = "" + dateFormat.format(date);
                                FriendBDD bdd1 = new FriendBDD(Ecrire.this);
                                UserF user1 = new UserF();
                                bdd1.open();
                                user1 = bdd1.getuser(user.facebookID);
                                bdd1.close();
                                // The latitude stored for the local user chooses the branch; both
                                // branches advance the same ad counter in the same way.
                                if (!user1.getlatitude().equals("0") && !user1.getlatitude().equals("false")) {
                                    SharedPreferences settings2 = getSharedPreferences("PUBGOOGLE", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor2 = getSharedPreferences("PUBGOOGLE", Context.MODE_PRIVATE).edit();
                                    // the checks below use the count read before this increment
                                    int compteur3 = settings2.getInt("compteurpub", 0);
                                    editor2.putInt("compteurpub", compteur3 + 1);
                                    editor2.apply();
                                    // One cycle covers fourteen sends, with read values 0 to 13.
                                    // At 13 the stored 14 is overwritten with 0. At 3, 8 and 12
                                    // (the 4th, 9th and 13th sends of a cycle) an ad is shown only
                                    // if one is already loaded; otherwise that slot passes with no
                                    // ad and the counter still moves on.
                                    if (compteur3 >= 13) {
                                        editor2.putInt("compteurpub", 0);
                                        editor2.apply();
                                    } else if (compteur3 == 3) {
                                        if (mInterstitialAd.isLoaded()) {
                                            mInterstitialAd.show();
                                            // Starts loading the next ad right after showing this
                                            // one; the close listener also loads again.
                                            requestNewInterstitial();
                                        }
                                    } else if (compteur3 == 8) {

                                        if (mInterstitialAd.isLoaded()) {
                                            mInterstitialAd.show();
                                            requestNewInterstitial();
                                        }
                                    } else if (compteur3 == 12) {

                                        if (mInterstitialAd.isLoaded()) {
                                            mInterstitialAd.show();
                                            requestNewInterstitial();
                                        }
                                    }
                                } else {
                                    // Same counting as the branch above: thresholds 3, 8 and 12,
                                    // with a reset once the read value reaches 13.
                                    SharedPreferences settings2 = getSharedPreferences("PUBGOOGLE", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor2 = getSharedPreferences("PUBGOOGLE", Context.MODE_PRIVATE).edit();
                                    int compteur3 = settings2.getInt("compteurpub", 0);
                                    editor2.putInt("compteurpub", compteur3 + 1);
                                    editor2.apply();
                                    if (compteur3 >= 13) {
                                        editor2.putInt("compteurpub", 0);
                                        editor2.apply();
                                    } else if (compteur3 == 3) {
                                        if (mInterstitialAd.isLoaded()) {
                                            mInterstitialAd.show();
                                            requestNewInterstitial();
                                        }
                                    } else if (compteur3 == 8) {

                                        if (mInterstitialAd.isLoaded()) {
                                            mInterstitialAd.show();
                                            requestNewInterstitial();
                                        }
                                    } else if (compteur3 == 12) {

                                        if (mInterstitialAd.isLoaded()) {
                                            mInterstitialAd.show();
                                            requestNewInterstitial();
                                        }
                                    }
                                }
                                // The post runs in the background while the message is shown
                                // locally at once. A failed post shows a toast later, and the
                                // local row stays in the list.
                                new ajoutmessage().execute(user.facebookID, user.facebookIDD, messageedit.getText().toString(), "" + dateMessage);
                                bdd1.open();
                                int  ppri=  bdd1.getphotoprincipal(user.facebookID);
                                bdd1.close();
                                // Local row: id 0, empty strings for the four text fields the
                                // server rows fill from vu, date, voiremeteur and
                                // voirdestinataire, bloque 0, the main photo index from the local
                                // database and user.name as the name.
                                Tuser u=new Tuser(0,user.facebookID,messageedit.getText().toString(),user.facebookIDD,"","","","",ppri,0,user.name);
                                listOfComplexObjects.add(u);
                                // A new adapter is built over the same list after each change
                                // instead of notifying the old one. setSelection then scrolls to
                                // the newest row.
                                MoncustomTchat adapter=new MoncustomTchat(Ecrire.this,listOfComplexObjects);
                                list.setAdapter(adapter);
                                list.setSelection(listOfComplexObjects.size() - 1);
                                // The field is cleared only after its text was both passed to the
                                // post and copied into the local row.
                                messageedit.setText("");
                                pubb = true;
                            }
                        }
                    }

                }
            });
        }
        else
        {
            // Shown when either network check fails; the chat is not loaded and send has no
            // listener.
            alertDialog = new AlertDialog.Builder(Ecrire.this).create();
            // Setting Dialog Title
            alertDialog.setTitle(""+getResources().getString(R.string.res1));
            alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
            // Setting Dialog Message
            alertDialog.setMessage(""+getResources().getString(R.string.res2));
            // OK dismisses the dialog, opens Information with the same extras as the drawer's home
            // item and closes the chat.
            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Intent intent=new Intent(Ecrire.this,Information.class);
                    intent.putExtra("userid", user.facebookID);
                    intent.putExtra("username", "666");
                    intent.putExtra("usermail", "666");
                    intent.putExtra("usergender", "666");
                    intent.putExtra("userbirthday", "666");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
            });
            // Showing Alert Message
            alertDialog.show();
        }
    }
    @Override
    public void onBackPressed()
    {
        // Calls finish after the default back handling in both branches, and drops the dialog
        // reference when one exists.
        super.onBackPressed();
        if(alertDialog!=null)
        {
            alertDialog=null;
            finish();
        }
        else {
            finish();
        }
    }
    /**
     * Posts the master key and both ids to the delete endpoint: params[0] is the user and
     * params[1] the partner. It does not reset result first, and onPostExecute does nothing with
     * the reply.
     */
    public class supprime extends AsyncTask<String,String,Void> {
        /**
         * One list per task instance. An AsyncTask can be executed only once, so pairs from two
         * requests never mix here.
         */
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected void onCancelled() {
            super.onCancelled();;
        }
        @Override
        protected Void doInBackground(String... params) {
            try {
                // Errors in the post are swallowed, and the read step below then runs with
                // whatever inputStream holds.
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost("https://api.dating.example/frienddating/susbb.php");
                nameValuePairs.add(new BasicNameValuePair("masterkey", "YOUR_MASTER_KEY"));
                nameValuePairs.add(new BasicNameValuePair("idfacebook", params[0]));
                nameValuePairs.add(new BasicNameValuePair("idfacebook2", params[1]));
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                // execute HTTP post request
                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity resEntity = response.getEntity();
                inputStream = resEntity.getContent();
            }
            catch(Exception e)
            {

            }
            try {
                // Reads the reply as UTF-8 line by line and ends each line with a newline. result
                // is set only if the whole read succeeds, and errors here are swallowed too.
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream,"UTF-8"));
                responseBuilder = new StringBuilder();
                String line = null;
                while((line = reader.readLine()) != null)
                {
                    responseBuilder.append(line).append("\n");
                }
                inputStream.close();
                result = responseBuilder.toString();
            }
            catch (Exception e) {
            }

            return null;
        }

        protected void onPostExecute(Void v) {


        }

    }
    /**
     * Same request shape as supprime, sent to the block endpoint; it is started from the confirm
     * dialog just before this activity finishes.
     */
    public class bloque extends AsyncTask<String,String,Void> {
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected void onCancelled() {
            super.onCancelled();;
        }
        @Override
        protected Void doInBackground(String... params) {
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost("https://api.dating.example/frienddating/friendbloque.php");
                nameValuePairs.add(new BasicNameValuePair("masterkey", "YOUR_MASTER_KEY"));
                nameValuePairs.add(new BasicNameValuePair("idfacebook", params[0]));
                nameValuePairs.add(new BasicNameValuePair("idfacebook2", params[1]));
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                // execute HTTP post request
                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity resEntity = response.getEntity();
                inputStream = resEntity.getContent();
            }
            catch(Exception e)
            {

            }
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream,"UTF-8"));
                responseBuilder = new StringBuilder();
                String line = null;
                while((line = reader.readLine()) != null)
                {
                    responseBuilder.append(line).append("\n");
                }
                inputStream.close();
                result = responseBuilder.toString();
            }
            catch (Exception e) {
            }

            return null;
        }

        protected void onPostExecute(Void v) {


        }
    }
    /**
     * Loads the conversation. It posts the key and both ids, reads the reply in the background,
     * then parses it as a JSON array of message rows in onPostExecute on the UI thread.
     */
    public class task extends AsyncTask<String,String,Void>
    {
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Cleared so that a null result after doInBackground means the reply was not read,
            // which onPostExecute reports with a toast.
            result = null;
        }
        @Override
        protected Void doInBackground(String... params) {
            try {
                Log.v("Task","demarrage");
                    HttpClient httpClient = new DefaultHttpClient();
                    HttpPost httpPost = new HttpPost("https://api.dating.example/frienddating/newtchat200.php");
                    nameValuePairs.add(new BasicNameValuePair("masterkey", "YOUR_MASTER_KEY"));
                    nameValuePairs.add(new BasicNameValuePair("idfacebook", params[0]));
                    nameValuePairs.add(new BasicNameValuePair("idfacebook2", params[1]));
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    // execute HTTP post request
                    HttpResponse response = httpClient.execute(httpPost);
                    Log.v("Task Reponse","demarrage");
                    HttpEntity resEntity = response.getEntity();
                    inputStream = resEntity.getContent();
            }
            catch(Exception e)
            {

            }
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream,"UTF-8"));
                responseBuilder = new StringBuilder();
                String line = null;
                while((line = reader.readLine()) != null)
                {
                    responseBuilder.append(line).append("\n");
                }
                inputStream.close();
                result = responseBuilder.toString();
            }
            catch (Exception e) {
            }

            return null;
        }

        protected void onPostExecute(Void v)  {
           if(result!=null) {
               try {

                   // Each row needs every key read below. A missing key, or a non-numeric id,
                   // photoprincipal or bloque, throws JSONException. That stops the loop with
                   // earlier rows already added but no adapter set; the next send sets an adapter
                   // that includes them.
                   JSONArray jsonArray = new JSONArray(result);
                       for (int i = 0; i < jsonArray.length(); i++) {
                           JSONObject jsonObject = jsonArray.getJSONObject(i);

                           Tuser u=new Tuser(jsonObject.getInt("id"),
                                   jsonObject.getString("idfacebook"),
                                   jsonObject.getString("message"),
                                   jsonObject.getString("idfacebookdestinataire"),
                                   jsonObject.getString("vu"),
                                   jsonObject.getString("date"),
                                   jsonObject.getString("voiremeteur"),
                                   jsonObject.getString("voirdestinataire"),
                                   jsonObject.getInt("photoprincipal"),
                                   jsonObject.getInt("bloque"),
                                   jsonObject.getString("nom"));
                           listOfComplexObjects.add(u);
                           // One blocked row is enough to block the whole chat; nothing here sets
                           // bloque back to false.
                           if (jsonObject.getInt("bloque")>0){
                                bloque=true;
                           }
                       }
                       // Set once after all rows are added, so the list appears in one step and
                       // scrolls to the last message.
                       MoncustomTchat adapter=new MoncustomTchat(Ecrire.this,listOfComplexObjects);
                       list.setAdapter(adapter);
                       list.setSelection(listOfComplexObjects.size() - 1);
               }
               catch (JSONException e)
               {

               }
           } else {
               // A null result covers both a failed post and a failed read; the same network
               // string as the no-network dialog is shown.
               Toast.makeText(Ecrire.this, ""+getResources().getString(R.string.res2), Toast.LENGTH_LONG).show();
           }
        }
    }
    /**
     * Posts one message with four params: sender id, partner id, raw text and the formatted date.
     */
    public class ajoutmessage extends AsyncTask<String,String,Void> {
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Reset so that onPostExecute can tell whether this reply was read.
            result = null;
        }

        @Override
        protected void onCancelled() {
            this.cancel(true);
            super.onCancelled();
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost("https://api.dating.example/frienddating/friendmessage.php");
                nameValuePairs.add(new BasicNameValuePair("masterkey", "YOUR_MASTER_KEY"));
                nameValuePairs.add(new BasicNameValuePair("idfacebook", params[0]));
                nameValuePairs.add(new BasicNameValuePair("idfacebook2", params[1]));
                String str = StringEscapeUtils.escapeJava(params[2]);
                nameValuePairs.add(new BasicNameValuePair("message", str));
                nameValuePairs.add(new BasicNameValuePair("date", params[3]));
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                // execute HTTP post request
                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity resEntity = response.getEntity();
                inputStream = resEntity.getContent();
            } catch (Exception e) {

            }
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                responseBuilder = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    responseBuilder.append(line).append("\n");
                }
                inputStream.close();
                result = responseBuilder.toString();
            } catch (Exception e) {
            }

            return null;
        }

        protected void onPostExecute(Void v) {
            // Only a failed read is reported; the content of a reply that was read is not checked.
            if (result == null) {
                Toast.makeText(Ecrire.this, ""+getResources().getString(R.string.res2), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.mainecrire, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.profil) {
            // Opens the partner's profile in Voiramis with both ids and closes the chat; the toast
            // shows the fixed text profil.
            Toast.makeText(this, "profil", Toast.LENGTH_LONG).show();
            Intent intent=new Intent(Ecrire.this,Voiramis.class);
            intent.putExtra("userid",""+user.facebookID);
            intent.putExtra("userid2",""+user.facebookIDD);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
            return true;
        }
        if (id == R.id.supprimer) {
            Log.i("DEL",""+user.facebookID);
            Log.i("DEL2",""+user.facebookIDD);

            // Starts the delete request, then opens Message and finishes at once without waiting
            // for the reply.
            new supprime().execute(user.facebookID,user.facebookIDD);
            Intent intent=new Intent(Ecrire.this,Message.class);
            intent.putExtra("userid",user.facebookID);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
            return true;
        }
        if (id == R.id.bloquer) {
            // Blocking asks for confirmation first. The yes button starts the block request and
            // goes to Message; the no button only closes the dialog.
            new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle(""+getResources().getString(R.string.b1))
                    .setMessage(""+getResources().getString(R.string.b2))
                    .setPositiveButton(getResources().getString(R.string.oui), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            new bloque().execute(user.facebookID,user.facebookIDD);
                            Intent intent=new Intent(Ecrire.this,Message.class);
                            intent.putExtra("userid",user.facebookID);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                        }

                    })
                    .setNegativeButton(getResources().getString(R.string.non), null)
                    .show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    //acceder a la pub inter
    private void requestNewInterstitial() {
        // Setting npa to "1" in the AdMob extras bundle requests a non-personalized ad; otherwise
        // a plain request is built.
        if (mShowNonPersonalizedAdRequests) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            AdRequest adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
            mInterstitialAd.loadAd(adRequest);
        } else {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }

    }
    private void checkConsentStatus() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        // Seeds the flag from the stored consent through Fonction.pubnonperso before the
        // asynchronous update below can change it.
        mShowNonPersonalizedAdRequests = Fonction.pubnonperso(consentInformation);
        String[] publisherIds = {"pub-0000000000000000"};
        // The update answers later on a callback. It sets the flag true only when the request
        // location is in the EEA or unknown and the status is NON_PERSONALIZED. An UNKNOWN status
        // leaves the seeded value, a failed update changes nothing, and the flag is never set back
        // to false here.
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.
                if (ConsentInformation.getInstance(Ecrire.this).
                        isRequestLocationInEeaOrUnknown()){
                    if (consentStatus == ConsentStatus.UNKNOWN) {

                    } else {
                        if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
                            mShowNonPersonalizedAdRequests = true;
                        }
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
