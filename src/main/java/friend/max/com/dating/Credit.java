/*
 * Shows the user's credit balance, kept in the local FriendBDD database, and lets the user earn or
 * spend credits. A rewarded video ad is loaded on creation and again after each close, and
 * onRewarded adds 10 credits. The ad callbacks also recolour the watch button and enable or
 * disable it, and it only becomes clickable in onRewardedVideoAdLoaded. Each gender button takes
 * 30 credits off locally and then starts task or taskh, which post a fixed message to the server;
 * if no reply body was read, onPostExecute calls rendcredits to add the 30 back. The drawer
 * entries, the back button and the no-network dialog each pass the user id to another screen and
 * finish this one.
 */
package friend.max.com.dating;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.material.navigation.NavigationView;

import es.dmoral.toasty.Toasty;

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

public class Credit extends AppCompatActivity implements RewardedVideoAdListener {

    User user;
    GridView list;
    ProgressBar progress;
    Button bouton;
    Button homme;
    Button femme;
    Intent intent;
    EditText nom;
    /**
     * Seeded and updated by checkConsentStatus and read by loadRewardedVideoAd. The consent
     * callback arrives later, so a change it makes only affects loads started after it fires.
     */
    public boolean mShowNonPersonalizedAdRequests = false; // passe a TRUE pour des pubs non personnalisees
    TextView credit;
    TextView rien;
    View parentLayout;
    EditText description;
    String choix;
    AlertDialog alertDialog;
    Context baseContext;
    /**
     * Set to true by onRewarded and read and reset by onRewardedVideoAdClosed, to decide whether
     * the "no reward" error toast is shown for the video that just closed.
     */
    Boolean recompense;
    List<UserFL> listOfComplexObjects = new ArrayList<UserFL>();
    /**
     * is, sb and result are shared by task and taskh; a result still null after the background
     * work means the send failed and the credits are refunded.
     */
    InputStream is = null;
    StringBuilder sb = null;
    String result;
    Toolbar myToolbar;
    private RewardedVideoAd mRewardedVideoAd;
    private DrawerLayout drawerLayout;

    @Override //le bouton retour ramene a l'accueil
    public void onBackPressed() {

        // alertDialog is only non-null once onCreate has shown the no-network dialog; in that case
        // back just finishes instead of opening Information.
        if (alertDialog != null) { //si c'est notre alert qui c'est ouvert

            finish();



        } else {



            // Information is opened in a cleared new task, so Credit is not left on the back
            // stack; the other profile extras carry the fixed string "666" as the drawer's home
            // entry does.
            Intent intent = new Intent(Credit.this, Information.class);
            intent.putExtra("userid", user.facebookID);
            intent.putExtra("username", "666");
            intent.putExtra("usermail", "666");
            intent.putExtra("usergender", "666");
            intent.putExtra("userbirthday", "666");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();

        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.credit);
        parentLayout = findViewById(R.id.activity_main);

        myToolbar = (Toolbar) findViewById(R.id.my_toolbar);


        bouton = (Button) findViewById(R.id.button3);
        homme = (Button) findViewById(R.id.homme);
        femme = (Button) findViewById(R.id.femme);
        credit = (TextView) findViewById(R.id.credit);



        setSupportActionBar(myToolbar);

        // Must be null before the network check at the end of onCreate, because onBackPressed uses
        // it to tell whether the offline dialog was created.
        alertDialog=null; // alertDialog à null tant que l'alerte reseau n'est pas ouverte

        // verifier consentement
        try {
            // Any exception from the consent check is swallowed so the ad setup below still runs
            // with the default flag.
            checkConsentStatus();
        }catch (Exception nn)
        {

        }


        recompense = false;


        MobileAds.initialize(this, "ca-app-pub-0000000000000000/0000000000");

        // Use an activity context to get the rewarded video instance.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        // The listener is attached before the first load, so the loaded, reward and close
        // callbacks below reach this activity.
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();




        FriendBDD bdd = new FriendBDD(this); //BDD
        bdd.open(); //ouvrir BDD
        // The balance is read from the local database only; the server is not asked.
        int cr = bdd.getcredit(); //recupere les credits
        bdd.close(); //ferme

        credit.setText(""+cr);


        baseContext=getBaseContext(); //context de base
        user = new User(); //nouvel user


        intent = getIntent(); // intent qui a lancé cette activité
        choix = "";



        if (intent != null) { //les informations utilisateur (normalement elles exite toujours)
            // This id is used afterwards for every server request, database lookup, profile
            // picture and navigation extra.
            user.facebookID = intent.getStringExtra("userid").toString();

        }

        bouton.setOnClickListener(new View.OnClickListener() { //si on clique sur le bouton de la video

            @Override
            public void onClick(View v) {


                // A click while no ad is loaded does nothing; the button is normally unclickable
                // in that state anyway.
                if (mRewardedVideoAd.isLoaded()) {
                    mRewardedVideoAd.show();
                }





            }
        });

        int couleur = Color.parseColor("#BCBDBA");

        bouton.setBackgroundColor(couleur); // couleur du bouton
        // The button starts disabled and stays so until onRewardedVideoAdLoaded enables it.
        bouton.setClickable(false);


        int couleur2 = Color.parseColor("#F781F3");
        femme.setBackgroundColor(couleur2); // couleur du bouton

        int couleur3 = Color.parseColor("#58ACFA");
        homme.setBackgroundColor(couleur3); // couleur du bouton
        //bleu ou rose



        femme.setOnClickListener(new View.OnClickListener() { //si on clique sur le bouton femme

            @Override
            public void onClick(View v) {

                // Both network checks must pass; when offline the click is ignored without any
                // message.
                if (Fonction.haveNetworkConnection(Credit.this) && Fonction.moireseau(Credit.this)) {


                    Log.i("IDFACEBOOK", "" + user.facebookID);

                    FriendBDD bdd = new FriendBDD(Credit.this); //BASE
                    bdd.open(); //ouvre
                    int cr = bdd.getcredit(); // recupere les credits
                    bdd.close(); // ferme


                    // Example: a balance of 45 becomes 15, is saved and shown, and the request
                    // starts; a balance of 29 only shows the error toast and nothing is changed.
                    if (cr >= 30) { // si on a 30 credits

                        int nouveaucredit = cr - 30;

                        bdd.open(); //ouvre
                        // Credits are taken before the request finishes, which is why a failed
                        // send has to be undone through rendcredits.
                        bdd.updatecredit(nouveaucredit); //enleve 30 au total
                        bdd.close(); // ferme


                        credit.setText(""+nouveaucredit); // changer son score

                        // Runs asynchronously; the success toast below appears before the server
                        // has answered, and a refund may follow later.
                        new task().execute(user.facebookID); //envoi un message aux femmes

                        Toasty.success(Credit.this, getResources().getString(R.string.credith4jjf), Toast.LENGTH_LONG, true).show();

                    }else
                    {
                        Toasty.error(Credit.this, ""+getResources().getString(R.string.credith4j), Toast.LENGTH_LONG, true).show();

                    }





                }





            }
        });



        // Same flow as the female button: same 30-credit price, same refund path, but it starts
        // taskh.
        homme.setOnClickListener(new View.OnClickListener() { //si on clique sur le bouton homme

            @Override
            public void onClick(View v) {

                if (Fonction.haveNetworkConnection(Credit.this) && Fonction.moireseau(Credit.this)) {


                    Log.i("IDFACEBOOK", "" + user.facebookID);

                    FriendBDD bdd = new FriendBDD(Credit.this); //BASE
                    bdd.open(); //ouvre
                    int cr = bdd.getcredit(); // recupere les credits
                    bdd.close(); // ferme


                    if (cr >= 30) { // si on a 30 credits

                        int nouveaucredit = cr - 30;

                        bdd.open(); //ouvre
                        bdd.updatecredit(nouveaucredit); //enleve 30 au total
                        bdd.close(); // ferme

                        credit.setText(""+nouveaucredit); // changer son score

                        new taskh().execute(user.facebookID); //envoi un message aux hommes

                        Toasty.success(Credit.this, getResources().getString(R.string.credith4jjh), Toast.LENGTH_LONG, true).show();

                    }else
                    {
                        Toasty.error(Credit.this, ""+getResources().getString(R.string.credith4j), Toast.LENGTH_LONG, true).show();

                    }





                }





            }
        });



        NavigationView navigationView = (NavigationView) findViewById(R.id.navigation_view);

        // Every entry except credit starts its screen with the user id in a cleared new task and
        // then finishes this activity.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {

            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.amis:
                        Intent intent = new Intent(Credit.this, Checkamis.class);
                        intent.putExtra("userid", user.facebookID); //id de l'utilisateur (facebook ou non)
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();

                        break;
                    case R.id.credit:
                        // Already on this screen, so the drawer is only closed.
                        drawerLayout.closeDrawers();

                        break;

                    case R.id.autour:
                        Intent intent2 = new Intent(Credit.this, Autour.class);
                        intent2.putExtra("userid", user.facebookID); //id de l'utilisateur (facebook ou non)
                        intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent2);
                        finish();


                        break;

                    case R.id.flash:
                        Intent intent3 = new Intent(Credit.this, Lesflash.class);
                        intent3.putExtra("userid", user.facebookID); //id de l'utilisateur (facebook ou non)
                        intent3.putExtra("choix","1");
                        intent3.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent3);
                        finish();



                        break;

                    case R.id.message:
                        Intent intent4 = new Intent(Credit.this, Message.class);
                        intent4.putExtra("userid", user.facebookID); //id de l'utilisateur (facebook ou non)
                        intent4.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent4);
                        finish();


                        break;

                    case R.id.visite:
                        Intent intent5 = new Intent(Credit.this, Vosvisiteur.class);
                        intent5.putExtra("userid", user.facebookID); //id de l'utilisateur (facebook ou non)
                        intent5.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent5);
                        finish();


                        break;

                    case R.id.mesamis:
                        Intent intent6 = new Intent(Credit.this, Mesamis.class);
                        intent6.putExtra("userid", user.facebookID); //id de l'utilisateur (facebook ou non)
                        intent6.putExtra("choix","1");
                        intent6.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent6);
                        finish();


                        break;

                    case R.id.home:
                        Intent intent7 = new Intent(Credit.this, Information.class);
                        intent7.putExtra("userid", user.facebookID); //id de l'utilisateur (facebook ou non)
                        intent7.putExtra("username","666");
                        intent7.putExtra("usermail","666");
                        intent7.putExtra("usergender","666");
                        intent7.putExtra("userbirthday","666");
                        intent7.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent7);
                        finish();


                        break;

                    case R.id.moncompte:
                        Intent intent8 = new Intent(Credit.this, Moncompte.class);
                        intent8.putExtra("userid", user.facebookID); //id de l'utilisateur (facebook ou non)
                        intent8.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent8);
                        finish();



                        break;

                }
                return true;
            }
        });


        View headerView = navigationView.getHeaderView(0);



        ImageView imageGrand2 = (ImageView) headerView.findViewById(R.id.imagegrand2);

        TextView pseudo = (TextView) headerView.findViewById(R.id.pseudo);


        // Reuses the helper closed above by reopening it, to read the stored profile for the
        // drawer header name.
        bdd.open(); //ouvre
        UserF profil = bdd.getuser(user.facebookID); // recupe un user
        bdd.close(); // ferme
        pseudo.setText(""+profil.getname()); //change le nom



        File f1; //	image de son profil si il en a un
        File f2; //	image de son profil si il en a un
        File f3; //	image de son profil si il en a un
        File f4; //	image de son profil si il en a un

        // Four candidate profile picture files; which one is shown depends on the stored main
        // photo number below.
        f1 = Fonction.recupf1(Credit.this, user.facebookID); //	image de son profil si il en a un
        f2 =  Fonction.recupf2(Credit.this, user.facebookID); //	image de son profil si il en a un
        f3 = Fonction.recupf3(Credit.this, user.facebookID); //	image de son profil si il en a un
        f4 = Fonction.recupf4(Credit.this, user.facebookID); //	image de son profil si il en a un



        // A failure while reading the main photo number falls back to 0, and 0 or any value
        // outside 1 to 4 leaves the header image as it is.
        int principal=0;
        try {
            bdd.open(); //ouvrir BDD
            Log.e("CHECKPHOTO PRINCIPAL", ""+user.facebookID);
            principal=bdd.getphotoprincipal(user.facebookID);
            bdd.close(); //ferme BDD
        }catch (Exception nul)
        {
            principal=0;
        }


        if (principal==1) //photo principale numero 1
        {

            // The chosen file is decoded at 100 by 100 for the small header avatar.
            imageGrand2.setImageBitmap(Fonction.decodeFile(f1, 100, 100));




        }else if (principal==2)
        {

            imageGrand2.setImageBitmap(Fonction.decodeFile(f2, 100, 100));

        }else if (principal==3)
        {

            imageGrand2.setImageBitmap(Fonction.decodeFile(f3, 100, 100));

        }else if (principal==4)
        {
            imageGrand2.setImageBitmap(Fonction.decodeFile(f4, 100, 100));

        }


        drawerLayout = (DrawerLayout) findViewById(R.id.drawer);
        // The toggle ties the toolbar's menu icon to the drawer; syncState below is needed for the
        // icon to reflect the drawer state.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this,drawerLayout,myToolbar,R.string.drawer_open,R.string.drawer_close){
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
        drawerLayout.addDrawerListener(drawerToggle);

        //calling sync state is necessay or else your hamburger icon wont show up
        drawerToggle.syncState();





        // Checked last, after all setup; when offline the dialog's OK opens Information and
        // finishes, and creating the dialog also changes what back does.
        if (!Fonction.haveNetworkConnection(baseContext ) || (!Fonction.moireseau(baseContext))) {//si on a pas de reseau


            alertDialog = new AlertDialog.Builder(Credit.this).create();
            alertDialog.setTitle(""+getResources().getString(R.string.res1));
            alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
            alertDialog.setMessage(""+getResources().getString(R.string.res2));
            alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();


                    Intent intent = new Intent(Credit.this, Information.class);
                    intent.putExtra("userid", user.facebookID);
                    intent.putExtra("username", "666");
                    intent.putExtra("usermail", "666");
                    intent.putExtra("usergender", "666");
                    intent.putExtra("userbirthday", "666");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();

                }
            });

            alertDialog.show();


        }

    }

    /**
     * Posts the user id, the escaped credit message and a timestamp to the women's message
     * endpoint; taskh is identical except for the endpoint. Success is judged only by whether a
     * reply body was read.
     */
    public class task extends AsyncTask<String, String, Void> {

        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm");
        /**
         * The timestamp is taken when the task object is created, that is at the click, in
         * month/day/year hours:minutes form.
         */
        String currentDateandTime = sdf.format(new Date());

        @Override
        protected void onCancelled() {

            super.onCancelled();


        }


        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            // Cleared on the UI thread before the request, so a reply left over from an earlier
            // send cannot hide a failure in this one.
            result = null;

        }


        @Override
        protected Void doInBackground(String... params) {

            try {

                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost("https://api.dating.example/frienddating/femmemess.php"); // metre votre page php

                nameValuePairs.add(new BasicNameValuePair("masterkey", "MASTER_KEY_PLACEHOLDER"));
                nameValuePairs.add(new BasicNameValuePair("idfacebook", params[0]));

                nameValuePairs.add(new BasicNameValuePair("message", StringEscapeUtils.escapeJava(getResources().getString(R.string.creditmessage)) )); // encodé pour eviter de perdre les accents
                nameValuePairs.add(new BasicNameValuePair("date", ""+ currentDateandTime)); //date actuelle






                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                // Any failure here is swallowed; is is then not set from this request and the read
                // below is expected to fail.
                HttpResponse response = httpClient.execute(httppost);
                HttpEntity entity = response.getEntity();
                is = entity.getContent();

            } catch (Exception e) {
            }
            // Reads the reply line by line, adding a newline after each line; if the stream is
            // null or unreadable the exception is caught and result stays null.
            try {
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(is, "UTF-8"));
                sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                is.close();
                // Any readable reply counts as success, even an empty one, which gives an empty
                // string rather than null.
                result = sb.toString();

            } catch (Exception e) {
            }


            return null;


        }

        @Override
        protected void onPostExecute(Void result) {
            // The parameter named result hides the field, so the outer instance's field is named
            // explicitly; it is null only when no reply was read.
            if (Credit.this.result == null) { // message non envoye : rend les 30 credits
                rendcredits();
            }
        }
    }

    /**
     * Same as task, but posts to the men's message endpoint.
     */
    public class taskh extends AsyncTask<String, String, Void> {

        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm");
        String currentDateandTime = sdf.format(new Date());

        @Override
        protected void onCancelled() {

            super.onCancelled();


        }


        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            result = null;

        }


        @Override
        protected Void doInBackground(String... params) {

            try {

                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost("https://api.dating.example/frienddating/hommemess.php"); // metre votre page php

                nameValuePairs.add(new BasicNameValuePair("masterkey", "MASTER_KEY_PLACEHOLDER"));
                nameValuePairs.add(new BasicNameValuePair("idfacebook", params[0]));

                nameValuePairs.add(new BasicNameValuePair("message", StringEscapeUtils.escapeJava(getResources().getString(R.string.creditmessage)) )); // encodé pour eviter de perdre les accents
                nameValuePairs.add(new BasicNameValuePair("date", ""+ currentDateandTime)); //date actuelle






                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = httpClient.execute(httppost);
                HttpEntity entity = response.getEntity();
                is = entity.getContent();

            } catch (Exception e) {
            }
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

            } catch (Exception e) {
            }


            return null;


        }

        @Override
        protected void onPostExecute(Void result) {
            if (Credit.this.result == null) { // message non envoye : rend les 30 credits
                rendcredits();
            }
        }
    }

    /**
     * Re-reads the current balance instead of reusing the value seen at the click, so credits
     * earned meanwhile are kept; example: 15 stored becomes 45. The error toast reuses the
     * no-network message text.
     */
    private void rendcredits() {
        FriendBDD bdd = new FriendBDD(Credit.this);
        bdd.open();
        int cr = bdd.getcredit() + 30;
        bdd.updatecredit(cr);
        bdd.close();
        credit.setText(""+cr);
        Toasty.error(Credit.this, ""+getResources().getString(R.string.res2), Toast.LENGTH_LONG, true).show();
    }

    private void loadRewardedVideoAd() {

        // "npa" set to "1" in the AdMob network extras asks for non-personalised ads.
        if (mShowNonPersonalizedAdRequests) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            mRewardedVideoAd.loadAd("ca-app-pub-0000000000000000/0000000000",
                    new AdRequest.Builder()
                            .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                            .build());
        } else {
            mRewardedVideoAd.loadAd("ca-app-pub-0000000000000000/0000000000",
                    new AdRequest.Builder().build());
        }
    }




    /**
     * Always adds 10, whatever amount the RewardItem carries; example: 25 becomes 35. It also
     * marks the reward so the close callback skips its error toast.
     */
    @Override
    public void onRewarded(RewardItem reward) {

        int couleur = Color.parseColor("#BE3F3F");
        bouton.setBackgroundColor(couleur); // couleur du bouton
        bouton.setClickable(false);


        FriendBDD bdd = new FriendBDD(Credit.this); //BASE
        bdd.open(); //ouvre
        int c = bdd.getcredit(); // les credits du user
        c = c+10;
        bdd.updatecredit(c); //ajoute 10 au total
        bdd.close(); // ferme

        credit.setText(""+c); // changer son score

        recompense=true;

        Toasty.success(this, ""+getResources().getString(R.string.credit22223)+" "+ 10 +" "+getResources().getString(R.string.credit222), Toast.LENGTH_LONG, true).show();

    }

    @Override
    public void onRewardedVideoAdClosed() {

        int couleur = Color.parseColor("#BE3F3F");
        bouton.setBackgroundColor(couleur); // couleur du bouton
        bouton.setClickable(false);

        // Shows the error toast only if onRewarded did not run for this video; the flag is then
        // reset for the next one.
        if(!recompense)
        {
            Toasty.error(Credit.this, ""+getResources().getString(R.string.credit4), Toast.LENGTH_LONG, true).show();
        }
        recompense = false;


        // The next ad is requested right away; the button stays disabled until it has loaded.
        loadRewardedVideoAd();



    }

    /**
     * No new load is started here, so after a failed load the button stays disabled until a later
     * load succeeds.
     */
    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        int couleur = Color.parseColor("#BE3F3F");
        bouton.setBackgroundColor(couleur); // couleur du bouton
        bouton.setClickable(false);
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    /**
     * The only callback that makes the watch button clickable.
     */
    @Override
    public void onRewardedVideoAdLoaded() {

        int couleur = Color.parseColor("#6FD805");
        bouton.setBackgroundColor(couleur); // couleur du bouton
        bouton.setClickable(true);


    }

    /**
     * The opened, started and completed callbacks keep the button disabled while a video is on
     * screen.
     */
    @Override
    public void onRewardedVideoAdOpened() {

        int couleur = Color.parseColor("#BE3F3F");
        bouton.setBackgroundColor(couleur); // couleur du bouton
        bouton.setClickable(false);
    }

    @Override
    public void onRewardedVideoStarted() {

        int couleur = Color.parseColor("#BE3F3F");
        bouton.setBackgroundColor(couleur); // couleur du bouton
        bouton.setClickable(false);
    }

    @Override
    public void onRewardedVideoCompleted() {

        int couleur = Color.parseColor("#BE3F3F");
        bouton.setBackgroundColor(couleur); // couleur du bouton
        bouton.setClickable(false);
    }

    //verification consentement
    private void checkConsentStatus() {


        ConsentInformation consentInformation = ConsentInformation.getInstance(Credit.this);
        // Starts from the value Fonction works out from the stored consent; the asynchronous
        // update below can only switch it to true, never back to false.
        mShowNonPersonalizedAdRequests = Fonction.pubnonperso(consentInformation);
        String[] publisherIds = {"pub-0000000000000000"}; //code admob
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {

                // Non-personalised ads are forced only for requests located in the EEA or an
                // unknown region whose consent status is NON_PERSONALIZED.
                if (ConsentInformation.getInstance(Credit.this).isRequestLocationInEeaOrUnknown()) {
                    if (consentStatus != ConsentStatus.UNKNOWN) {
                        if (consentStatus == ConsentStatus.NON_PERSONALIZED) {


                            mShowNonPersonalizedAdRequests = true;


                        }
                    }
                }
            }

            // A failed update is ignored and the flag keeps its starting value.
            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {


            }
        });
    }


}
