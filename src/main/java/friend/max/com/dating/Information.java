/*
 * Shows and edits a user's profile. It reads the user from the launching intent, or from the local
 * FriendBDD store when the username extra is "666", then fills the text views and up to four photo
 * slots from local files. It also sets up a navigation drawer that passes the same userid to other
 * screens. Photos are added through the system picker. Dragging a photo onto the photo area makes
 * it principal, and dragging it onto the other drop zone removes it; each change updates local
 * files and FriendBDD, then an AsyncTask posts it to the web backend. The add click must run
 * before the picker result arrives, because the chosen slot travels through lequel, imagephoto and
 * imagethumbs, and several tasks share result, inputStream and responseBuilder.
 */
package friend.max.com.dating;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Base64;
import android.util.Log;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.ads.consent.AdProvider;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.kobakei.ratethisapp.RateThisApp;

import es.dmoral.toasty.Toasty;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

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

/**
 * Activity hosting the profile screen; it implements MainFragment.MainFragmentCallback so the
 * fragment placed in fragmentLayout can report title clicks back through onTitleClicked.
 */
public class Information extends AppCompatActivity implements MainFragment.MainFragmentCallback
{

        private DrawerLayout drawerLayout;

        /**
         * Set as the support action bar in onCreate and handed to the ActionBarDrawerToggle, which
         * draws the drawer icon on it.
         */
        Toolbar myToolbar;

        LinearLayout ajout;

        LinearLayout cacher;

        /**
         * GridView that receives the adapter built by taskban once its response has parsed; until
         * then it has no adapter.
         */
        GridView list;

        /**
         * Photo area whose height is forced equal to its width after layout; it is also the drop
         * zone handled by MyDragListener2.
         */
        LinearLayout laphoto;

        LinearLayout laban;
        /**
         * Anchor view for the snackbars in explain2, explain3 and displayOptions; it is assigned
         * in onCreate before any of them can be shown.
         */
        View parentLayout;

        InterstitialAd mInterstitialAd;

        // initialise la variable
        ImageView image;
        ImageView image2;
        ImageView image3;
        ImageView image4;
        ImageView edit;


        // variable importante pour le multi glisser déplacer
        int iimage;
        /**
         * Together with iimage, these hold the view IDs of the four slot ImageViews, read once in
         * onCreate; the touch and drag listeners compare them with the dragged view's getId() to
         * know which slot, 1 to 4, is involved.
         */
        int iimage2;
        int iimage3;
        int iimage4;

        /**
         * Slot number, 1 to 4, chosen by the add-photo click for the pending picker request;
         * onActivityResult reads it to pick the ImageView and the server folder name. It starts at
         * 0, and values outside 1 to 4 match no branch of the upload step.
         */
        int lequel;

        Intent intent;
        Boolean rer;

        /**
         * Consent dialog kept in a field so its button listeners can cancel it and onDestroy can
         * close it if it is still showing.
         */
        private android.app.AlertDialog mEuDialog;
        /**
         * Set to true when the user refuses personalised ads or the stored consent is
         * NON_PERSONALIZED, and back to false when the user accepts.
         */
        public boolean mShowNonPersonalizedAdRequests = false;
        /**
         * Target files for the pending pick, the larger image and its thumbnail; they are set
         * together with lequel on the add click and written in onActivityResult.
         */
        File imagephoto;
        File imagethumbs;
        // idenfiant facebook
        User user;
        // le texte de pseudo nom et description
        TextView name;
        TextView age;
        TextView lieu;
        TextView description;
        TextView gender;
        TextView relation;
        TextView icipour;

        // pour recuperer les infos du WepApi website
        InputStream inputStream = null;
        /**
         * Response text of the last request that reads one. taskban, taskh, deletefile and
         * updatephoto all write it, taskban and taskh reset it to null in onPreExecute, and only
         * taskban's onPostExecute reads it.
         */
        String result;

        /**
         * Buffer re-created by each task while it reads its response line by line.
         */
        StringBuilder responseBuilder;

        /**
         * Profile row loaded from FriendBDD in the "666" branch of onCreate; in the other branch
         * it is never assigned and stays null.
         */
        UserF type;

        /**
         * Principal slot last read by onTitleClicked, where 0 means no principal photo; if that
         * read throws, the previous value is kept.
         */
        int photoprincipal;

        TextView achat;
        /**
         * Base context used for the network checks and for the package name in displayOptions.
         */
        Context context;

        /**
         * Rows parsed by taskban; entries are only appended, and taskban runs only from onCreate,
         * so the list is filled once per activity instance.
         */
        List<UserFL> listOfComplexObjects = new ArrayList<>();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.information);

        // A plain MainFragment goes into fragmentLayout first. Further down it is replaced by
        // MainFragment.newInstance when FriendBDD reports a principal slot from 1 to 4, so with
        // principal 0 this default fragment is the one that stays.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        MainFragment toolbarListFragment = new MainFragment();
        ft.replace(R.id.fragmentLayout, toolbarListFragment);
        ft.commit();

        // The consent check is asynchronous and its callback may open the consent dialog later; an
        // exception while starting it is ignored so the screen still opens.
        try {
            checkConsentStatus();
        }catch (Exception e){}


        // On API 26 and above a persisted periodic job is scheduled. Below that, the background
        // service is started directly, but only when it is not already running and both network
        // checks pass.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            try {
                JobScheduler scheduler = (JobScheduler) getApplicationContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);
                ComponentName jobService = new ComponentName(this, MyJobService.class);

                // Job ID 1 names this job, so scheduling again with the same ID replaces the
                // earlier entry instead of adding another. Interval and flex are both 15 * 60 *
                // 1000 = 900000 ms, which is the platform's minimum period. NETWORK_TYPE_NONE and
                // setRequiresCharging(false) add no constraint, and setPersisted(true) keeps the
                // job across reboots, which needs the RECEIVE_BOOT_COMPLETED permission.
                scheduler.schedule(new JobInfo.Builder(1, jobService).setPeriodic(15 * 60 * 1000, 15 * 60 * 1000)
                        .setRequiredNetworkType(JobInfo.NETWORK_TYPE_NONE)
                        .setRequiresCharging(false)
                        .setPersisted(true)
                        .build());
            }catch (Exception e){}

        }
        else
        {
            // isMyServiceRunning matches on the service's fully qualified class name string, so
            // renaming Serviceeee also means updating that string.
            if (!isMyServiceRunning()) {

                if (Fonction.haveNetworkConnection(this)) {
                    if (Fonction.moireseau(this)) {
                        try {
                            startService(new Intent(this, Serviceeee.class));
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }

        // liste sur les bannis
        list = (GridView) findViewById(R.id.list);


        // context !
        context = getBaseContext();

        rer = false;

        parentLayout = findViewById(R.id.activity_main);

        myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);


        // initialise la variable
        laphoto = (LinearLayout) findViewById(R.id.laphoto);

        // The banned-list panel starts hidden. GONE, set last, also removes its space from the
        // layout until taskban's onPostExecute makes it VISIBLE after a successful parse.
        laban = (LinearLayout) findViewById(R.id.bann);
        laban.setVisibility(View.INVISIBLE);
        laban.setVisibility(View.GONE);

        // Posting to laphoto defers this until after layout, when getWidth() returns the real
        // width. Setting the height equal to the width keeps the photo area square, for example
        // 1080 px wide gives 1080 px high; onResume repeats the same step.
        laphoto.post(new Runnable() {
            @Override
            public void run() {
                android.view.ViewGroup.LayoutParams params = laphoto.getLayoutParams();

                params.height = laphoto.getWidth();
                laphoto.requestLayout();
            }
        });

        // RateThisApp receives its install-day and launch-count criteria here. onCreate records
        // this launch, and showRateDialogIfNeeded shows the prompt only once the criteria are met.
        RateThisApp.Config config = new RateThisApp.Config(10,5);
        RateThisApp.init(config);
        RateThisApp.onCreate(this);
        RateThisApp.showRateDialogIfNeeded(this, R.style.Theme_AppCompat_Dialog_Alert );

        // bouton achat
        achat = (TextView) findViewById(R.id.achat);

        user = new User();
        lequel = 0;

        name = (TextView) findViewById(R.id.lenom);
        description = (TextView) findViewById(R.id.description);
        lieu = (TextView) findViewById(R.id.lieu);

        gender = (TextView) findViewById(R.id.gender);
        age = (TextView) findViewById(R.id.age);

        icipour = (TextView) findViewById(R.id.icipour);
        relation = (TextView) findViewById(R.id.relation);

        // modifier la police
        Typeface regular = Typeface.createFromAsset(getAssets(),"Roboto-Black.ttf");
        // Fonts are loaded from the app's assets by file name; createFromAsset throws when an
        // asset is missing, which would stop onCreate.
        Typeface maintermednum = Typeface.createFromAsset(getAssets(),"Raleway-SemiBold.ttf");
        Typeface maintermedgen = Typeface.createFromAsset(getAssets(),"Raleway-Black.ttf");

        name.setTypeface(regular);
        description.setTypeface(maintermednum);
        lieu.setTypeface(maintermednum);
        gender.setTypeface(maintermedgen);

        age.setTypeface(maintermednum);
        icipour.setTypeface(maintermedgen);
        relation.setTypeface(maintermedgen);


        //initialise
        // image
        image = (ImageView) findViewById(R.id.imageprincipal);
        image2 = (ImageView) findViewById(R.id.image2);
        image3 = (ImageView) findViewById(R.id.image3);
        image4 = (ImageView) findViewById(R.id.image4);


        // edit profil

        ajout = (LinearLayout) findViewById(R.id.linear2);
        cacher = (LinearLayout) findViewById(R.id.cacher);
        edit = (ImageView) findViewById(R.id.edit);
        laphoto = (LinearLayout) findViewById(R.id.laphoto);


        iimage = image.getId();
        iimage2 = image2.getId();
        iimage3 = image3.getId();
        iimage4 = image4.getId();

        // One FriendBDD instance serves the reads in onCreate, each bracketed by open() and
        // close(); the click listeners create their own instances.
        FriendBDD friendBDD = new FriendBDD(Information.this);


        // recupere info parent et peut aller sur internet chercher les infos
        intent = getIntent();
        if (intent != null) {


            // The userid extra must be present: getStringExtra returns null for a missing key, and
            // toString() on null throws.
            user.facebookID = intent.getStringExtra("userid").toString();


            // "666" : les infos viennent de la base locale
            if (intent.getStringExtra("username").toString().equals("666") && intent.getStringExtra("username").toString().equals("666")) {

                        // In this branch the profile comes from FriendBDD.getuser for the given
                        // ID, and that result replaces the fresh UserF created here.
                        type = new UserF();

                        friendBDD.open();
                        type = friendBDD.getuser(user.facebookID);
                        friendBDD.close();


                        // The banned list is fetched only in this local-data branch, and only when
                        // both network checks pass.
                        if (Fonction.haveNetworkConnection(context)) {
                            if (Fonction.moireseau(context)) {
                                try {
                                    new taskban().execute(user.facebookID);
                                } catch (Exception lj) {

                                }
                            }
                        }


                        // Copying the stored row into user keeps the drawer header and the name
                        // view, both filled later from user.name, in step with the database.
                        user.name = type.getname();
                        user.email = type.getemail();
                        user.gender = type.getgender();
                        user.birthday = type.getbirthday();

                        name.setText("" + user.name);

                        description.setText("" + type.getdescription());

                        // A stored name of "Anonyme" opens CustomDialogClass for this user ID over
                        // the profile.
                        if (type.getname().equals("Anonyme")) {

                            try {
                                CustomDialogClass cdd = new CustomDialogClass(Information.this,user.facebookID);
                                cdd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                cdd.show();
                            } catch (Exception e) {

                            }
                        }

                        // pour avoir l'age
                        String da = type.getbirthday();
                        // Birthday is expected as day/month/year separated by "/", and the parts
                        // go to getAge as year, month, day; "14/07/1990" gives getAge(1990, 7,
                        // 14). Gender, relation and icipour are set inside the same try, so a
                        // malformed or null date also leaves those three texts and the age unset.
                        try {
                            String[] called = da.split("/");
                            int agee = Fonction.getAge(Integer.parseInt(called[2]), Integer.parseInt(called[1]), Integer.parseInt(called[0]));


                            // pour avoir le type qui recherche

                            gender.setText(Fonction.genderget(Information.this, "" + type.getgender()));
                            relation.setText(Fonction.situationget(Information.this, "" + type.getsituation()));
                            icipour.setText(Fonction.icipourget(Information.this, "" + type.geticipour()));

                            age.setText(agee + " ans");
                        } catch (Exception e) {

                        }

                        // Name colour follows the stored gender, blue for "male" and pink for
                        // "female"; any other value keeps the layout's default colour.
                        if (type.getgender().equals("male")) {
                            name.setTextColor(Color.parseColor("#0569b3"));

                        } else if (type.getgender().equals("female")) {
                            name.setTextColor(Color.parseColor("#e554ea"));
                        }


            }
            else
            {


                        // onCreate already runs on the main thread, so runOnUiThread executes this
                        // Runnable at once, and the user fields are filled before name.setText
                        // below reads user.name.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                try {
                                    // Each extra falls back to a default when it is missing,
                                    // because toString() on a null extra throws: "Anonyme" for the
                                    // name, a fixed test address for email, "male" for gender and
                                    // "01/01/1990" for the birthday.
                                    user.name = intent.getStringExtra("username").toString();
                                } catch (Exception e) {
                                    user.name = "Anonyme";
                                }

                                try {
                                    user.email = intent.getStringExtra("usermail").toString();

                                } catch (Exception e) {
                                    user.email = "test@test.com";

                                }

                                try {
                                    user.gender = intent.getStringExtra("usergender").toString();
                                } catch (Exception e) {
                                    user.gender = "male";
                                }

                                try {
                                    user.birthday = intent.getStringExtra("userbirthday").toString();

                                } catch (Exception e) {
                                    user.birthday = "01/01/1990";

                                }



                            }
                        });




                    }





            // affichage le nom
            name.setText(user.name);
        }




        // debut menu drawer

        NavigationView navigationView = (NavigationView) findViewById(R.id.navigation_view);

        // Every item except home opens another screen with the same userid, clears the task with
        // NEW_TASK | CLEAR_TASK and finishes this activity, so back does not return here.
        // Returning true marks the tapped item as selected.
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {

                        switch (menuItem.getItemId())

                        {

                            // Home is this screen, so it only closes the drawer.
                            case R.id.home:
                                drawerLayout.closeDrawers();
                                break;

                            case R.id.amis:


                                Intent amisIntent = new Intent(Information.this, Checkamis.class);
                                amisIntent.putExtra("userid", user.facebookID);
                                amisIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(amisIntent);
                                finish();
                                break;

                            case R.id.autour:


                                Intent autourIntent = new Intent(Information.this, Autour.class);
                                autourIntent.putExtra("userid", user.facebookID);
                                autourIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(autourIntent);
                                finish();

                                break;

                            case R.id.credit:
                                Intent creditIntent = new Intent(Information.this, Credit.class);
                                creditIntent.putExtra("userid", user.facebookID);
                                creditIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(creditIntent);
                                finish();

                                break;

                            // The flash and mesamis items also pass choix "1" to the screens they
                            // open.
                            case R.id.flash:
                                Intent flashIntent = new Intent(Information.this, Lesflash.class);
                                flashIntent.putExtra("userid", user.facebookID);
                                flashIntent.putExtra("choix", "1");

                                flashIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(flashIntent);
                                finish();
                                break;

                            case R.id.mesamis:

                                Intent mesamisIntent = new Intent(Information.this, Mesamis.class);
                                mesamisIntent.putExtra("userid", user.facebookID);
                                mesamisIntent.putExtra("choix", "1");
                                mesamisIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(mesamisIntent);
                                finish();
                                break;

                            case R.id.visite:
                                Intent visiteIntent = new Intent(Information.this, Vosvisiteur.class);
                                visiteIntent.putExtra("userid", user.facebookID);
                                visiteIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(visiteIntent);
                                finish();

                                break;




                            case R.id.moncompte:
                                Intent moncompteIntent = new Intent(Information.this, Moncompte.class);
                                moncompteIntent.putExtra("userid", user.facebookID);
                                moncompteIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(moncompteIntent);
                                finish();
                                break;

                            case R.id.message:

                                Intent messageIntent = new Intent(Information.this, Message.class);
                                messageIntent.putExtra("userid", user.facebookID);
                                messageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(messageIntent);
                                finish();
                                break;


                        }


                        return true;
                    }

                }
        );


        // Header views of the drawer: the name is set here, and imagegrand2 receives the principal
        // photo further down when one is recorded.
        View hView = navigationView.getHeaderView(0);
        TextView pseudo = (TextView) hView.findViewById(R.id.pseudo);
        ImageView imagegrand2 = (ImageView) hView.findViewById(R.id.imagegrand2);


        pseudo.setText("" + user.name);



        // The home item calls closeDrawers on drawerLayout. The item listener only runs on taps,
        // which come after onCreate has assigned this field.
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer);

        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(Information.this, drawerLayout,myToolbar,R.string.drawer_open,R.string.drawer_close) {

            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);


            }

            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);

            }
        };

        // syncState runs after the toggle is attached so the toolbar icon matches the drawer's
        // current open or closed state.
        drawerLayout.addDrawerListener(actionBarDrawerToggle);

        actionBarDrawerToggle.syncState();



        // fin menu drawer

        final File photo1 = Fonction.recupf1(this,user.facebookID);
        // Each slot has a fixed local file from Fonction.recupf1 to recupf4. A slot shows a 100 x
        // 100 decode only when its file exists; otherwise the ImageView stays empty, which
        // MyTouchListener treats as not draggable.
        final File photo2 = Fonction.recupf2(this,user.facebookID);
        final File photo3 = Fonction.recupf3(this,user.facebookID);
        final File photo4 = Fonction.recupf4(this,user.facebookID);

        if (photo1.exists())
        {
            Bitmap b = Fonction.decodeFile(photo1, 100, 100);
            image.setImageBitmap(b);
        }

        if (photo2.exists())
        {
            Bitmap b = Fonction.decodeFile(photo2, 100, 100);
            image2.setImageBitmap(b);
        }

        if (photo3.exists())
        {
            Bitmap b = Fonction.decodeFile(photo3, 100, 100);
            image3.setImageBitmap(b);
        }

        if (photo4.exists())
        {
            Bitmap b = Fonction.decodeFile(photo4, 100, 100);
            image4.setImageBitmap(b);
        }

        // principale stays 0 when the FriendBDD read fails, which leaves the header image empty
        // and the default fragment in place.
        int principale = 0;

        try {
            friendBDD.open();

            principale = friendBDD.getphotoprincipal(user.facebookID);
            friendBDD.close();

        } catch (Exception e) {

        }



        // For slot n from 1 to 4, the header shows file n and MainFragment is rebuilt with "n";
        // for example principale 3 shows photo3 and uses newInstance(id, "3").
        if (principale == 1)
        {
            imagegrand2.setImageBitmap(Fonction.decodeFile(photo1, 100, 100));

            FragmentManager fms = getSupportFragmentManager();
            FragmentTransaction fts = fms.beginTransaction();
            MainFragment toolbarListFragments = MainFragment.newInstance(user.facebookID,"1");
            fts.replace(R.id.fragmentLayout, toolbarListFragments);
            fts.commit();

        }
        else if (principale == 2)
        {
            imagegrand2.setImageBitmap(Fonction.decodeFile(photo2, 100, 100));

            FragmentManager fms = getSupportFragmentManager();
            FragmentTransaction fts = fms.beginTransaction();
            MainFragment toolbarListFragments = MainFragment.newInstance(user.facebookID,"2");
            fts.replace(R.id.fragmentLayout, toolbarListFragments);
            fts.commit();

        }
        else if (principale == 3)
        {
            imagegrand2.setImageBitmap(Fonction.decodeFile(photo3, 100, 100));

            FragmentManager fms = getSupportFragmentManager();
            FragmentTransaction fts = fms.beginTransaction();
            MainFragment toolbarListFragments = MainFragment.newInstance(user.facebookID,"3");
            fts.replace(R.id.fragmentLayout, toolbarListFragments);
            fts.commit();

        }
        else if (principale == 4)
        {
            imagegrand2.setImageBitmap(Fonction.decodeFile(photo4, 100, 100));

            FragmentManager fms = getSupportFragmentManager();
            FragmentTransaction fts = fms.beginTransaction();
            MainFragment toolbarListFragments = MainFragment.newInstance(user.facebookID,"4");
            fts.replace(R.id.fragmentLayout, toolbarListFragments);
            fts.commit();

        }


        // The add, edit and drag listeners and the location step are attached only when both
        // network checks pass. Otherwise a dialog offers to reload this screen, and photos can't
        // be changed on this instance.
        if (Fonction.haveNetworkConnection(context) && Fonction.moireseau(context)) {
                // ajouter les photos !
                ajout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // A condition of 0 from FriendBDD blocks adding photos and shows
                        // CustomDialogClass2 instead; any other value allows the add flow.
                        FriendBDD friendBDD = new FriendBDD(Information.this);
                        friendBDD.open();
                        int condition = friendBDD.getcondition();
                        friendBDD.close();

                        if (condition == 0) {

                            try {
                                CustomDialogClass2 cdd = new CustomDialogClass2(Information.this,user.facebookID);
                                cdd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                cdd.show();
                            } catch (Exception e) {

                            }


                        }  else {

                            // test sur la permission
                            if (ActivityCompat.checkSelfPermission(Information.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    != PackageManager.PERMISSION_GRANTED) {
                                // Storage permission is checked before the photo folder is
                                // touched. When a rationale is due, the explain2 snackbar offers
                                // to ask; otherwise the request goes out at once with code 2. In
                                // both cases this click does not open the picker.
                                if (ActivityCompat.shouldShowRequestPermissionRationale(Information.this,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                                    explain2();

                                }
                                else {
                                    askForPermission2();
                                }
                            }
                            else {

                                try {

                                    // Fonction.creationdossier runs before the slot files are
                                    // probed.
                                    Fonction.creationdossier(Information.this);

                                    final File f1 = Fonction.recupf1(Information.this, user.facebookID);
                                    final File f2 = Fonction.recupf2(Information.this, user.facebookID);
                                    final File f3 = Fonction.recupf3(Information.this, user.facebookID);
                                    final File f4 = Fonction.recupf4(Information.this, user.facebookID);

                                    // The first empty slot in order gets the pick; with files 1
                                    // and 2 present and 3 missing, lequel becomes 3. lequel,
                                    // imagephoto and imagethumbs must be set before
                                    // startActivityForResult, because onActivityResult reads them,
                                    // and request code 100 is the case it switches on.
                                    if (!f1.exists()) {

                                        lequel = 1;
                                        imagephoto = Fonction.recupf1(Information.this, user.facebookID);
                                        imagethumbs = Fonction.recupf1p(Information.this, user.facebookID);

                                        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                                        photoPickerIntent.setType("image/*");
                                        startActivityForResult(photoPickerIntent, 100);

                                    } else if (!f2.exists() && f1.exists()) {

                                        lequel = 2;
                                        imagephoto = Fonction.recupf2(Information.this, user.facebookID);
                                        imagethumbs = Fonction.recupf2p(Information.this, user.facebookID);

                                        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                                        photoPickerIntent.setType("image/*");
                                        startActivityForResult(photoPickerIntent, 100);

                                    } else if (!f3.exists() && f2.exists()) {

                                        lequel = 3;
                                        imagephoto = Fonction.recupf3(Information.this, user.facebookID);
                                        imagethumbs = Fonction.recupf3p(Information.this, user.facebookID);

                                        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                                        photoPickerIntent.setType("image/*");
                                        startActivityForResult(photoPickerIntent, 100);
                                    } else if (!f4.exists() && f3.exists()) {

                                        lequel = 4;
                                        imagephoto = Fonction.recupf4(Information.this, user.facebookID);
                                        imagethumbs = Fonction.recupf4p(Information.this, user.facebookID);

                                        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                                        photoPickerIntent.setType("image/*");
                                        startActivityForResult(photoPickerIntent, 100);
                                    } else {

                                        // All four slots are full. Confirming deletes the four
                                        // local files (not their thumbnails) and restarts this
                                        // screen with the "666" extras so it reloads from
                                        // FriendBDD; no server request is made here. Any exception
                                        // in this flow is swallowed, so the click then does
                                        // nothing.
                                        AlertDialog dialogBuilder = new AlertDialog.Builder(Information.this)
                                                .setIcon(android.R.drawable.ic_dialog_alert)
                                                .setTitle(getResources().getString(R.string.bb1))
                                                .setMessage(getResources().getString(R.string.bb2))
                                                .setPositiveButton(getResources().getString(R.string.oui), new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int id) {

                                                        f1.delete();
                                                        f2.delete();
                                                        f3.delete();
                                                        f4.delete();

                                                        Intent ion = new Intent(Information.this, Information.class);
                                                        ion.putExtra("userid", user.facebookID);
                                                        ion.putExtra("username", "666");
                                                        ion.putExtra("usermail", "666");
                                                        ion.putExtra("usergender", "666");
                                                        ion.putExtra("userbirthday", "666");
                                                        ion.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                        startActivity(ion);
                                                        finish();
                                                    }
                                                })
                                                .setNegativeButton(getResources().getString(R.string.non), null)
                                                .show();
                                    }
                                } catch (Exception e) {

                                }
                            }
                        }
                    }
                });

                // edit

                edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same condition gate as the add button. When editing is allowed, Edit
                        // opens with the same "666" extras this screen uses for its local-data
                        // branch, and this activity finishes.
                        FriendBDD friendBDD = new FriendBDD(Information.this);
                        friendBDD.open();
                        int condition = friendBDD.getcondition();
                        friendBDD.close();

                        if (condition == 0) {

                            try {
                                String id = user.facebookID;
                                CustomDialogClass2 cdd = new CustomDialogClass2(Information.this,id);
                                cdd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                cdd.show();
                            } catch (Exception e) {

                            }


                        }  else {
                            Intent intent = new Intent(Information.this, Edit.class);
                            intent.putExtra("userid", user.facebookID);
                            intent.putExtra("username", "666");
                            intent.putExtra("usermail", "666");
                            intent.putExtra("usergender", "666");
                            intent.putExtra("userbirthday", "666");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();

                        }
                    }
                });

                // touch drag

                image.setOnTouchListener(new MyTouchListener());
                // Each slot gets its own MyTouchListener, which starts a drag only for a slot that
                // shows an image.
                image2.setOnTouchListener(new MyTouchListener());
                image3.setOnTouchListener(new MyTouchListener());
                image4.setOnTouchListener(new MyTouchListener());


                // boucle drag
                findViewById(R.id.linear).setOnDragListener(new MyDragListener());

                // R.id.linear is the remove zone (MyDragListener) and laphoto the make-principal
                // zone (MyDragListener2); both receive the dragged slot view as local state.
                findViewById(R.id.laphoto).setOnDragListener(new MyDragListener2());


                // Slot 1 is decoded a second time here, and a decode failure only prints a stack
                // trace.
                final File f1d2 = Fonction.recupf1(this,user.facebookID);
                if (f1d2.exists())
                {

                    try {
                        Bitmap b = Fonction.decodeFile(f1d2, 100, 100);
                        image.setImageBitmap(b);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Location is requested only on this connected path, after the listeners are
                // attached.
                reseau();

        } else {
                // Without network, OK restarts this activity with the "666" extras and clears the
                // task, so the network check runs again on the new instance.
                final android.app.AlertDialog alertDialog=new android.app.AlertDialog.Builder(this).create();
                alertDialog.setTitle(getResources().getString(R.string.res1));
                alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                alertDialog.setMessage(getResources().getString(R.string.res2));
                alertDialog.setButton(android.app.AlertDialog.BUTTON_NEUTRAL, "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();

                                Intent ion = new Intent(Information.this, Information.class);
                                ion.putExtra("userid", user.facebookID);
                                ion.putExtra("username", "666");
                                ion.putExtra("usermail", "666");
                                ion.putExtra("usergender", "666");
                                ion.putExtra("userbirthday", "666");
                                ion.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(ion);
                                finish();
                            }
                        });
                alertDialog.show();
        }


        // achat
        achat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Buying requires both network checks to pass; otherwise the click does nothing.
                if (Fonction.haveNetworkConnection(Information.this)) {
                    if (Fonction.moireseau(Information.this)) {

                       FriendBDD friendBDD = new FriendBDD(Information.this);

                                friendBDD.open();
                                int ee = friendBDD.getcredit();
                                friendBDD.close();

                                // The purchase costs 10 credits, taken from FriendBDD before the
                                // server call: 25 credits become 15 and taskh posts the user ID.
                                // With 9 or fewer credits only the error toast shows and nothing
                                // changes. taskh's onPostExecute does nothing with the response.
                                if (ee >= 10) {
                                    friendBDD.open();
                                    friendBDD.updatecredit(ee - 10);
                                    friendBDD.close();

                                    // envoie au serveur
                                    new taskh().execute(user.facebookID);

                                    Toasty.success(Information.this, getResources().getString(R.string.baninfi),
                                            Toast.LENGTH_LONG, true).show();
                                }
                                else
                                {
                                    Toasty.error(Information.this, ""+getResources().getString(R.string.baninfii),
                                            Toast.LENGTH_LONG, true).show();
                                }

                    }
                }




            }
        });

    }



    @Override
    // resultat
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        // Only request code 100, the photo picker, is handled. A cancelled pick, where resultCode
        // is not RESULT_OK, changes nothing.
        switch(requestCode) {
            case 100:
                if(resultCode == RESULT_OK){
                    // The picked content URI is resolved to a file path through the MediaStore
                    // DATA column, because ExifInterface and Fonction.decodeFile work on files.
                    Uri selectedImage = imageReturnedIntent.getData();
                    String[] filePath = { MediaStore.Images.Media.DATA };
                    Cursor c = getContentResolver().query(selectedImage,filePath, null, null, null);
                    c.moveToFirst();
                    int columnIndex = c.getColumnIndex(filePath[0]);
                    String picturePath = c.getString(columnIndex);
                    c.close();
                    if (picturePath == null) { // photo sans fichier local (cloud, document)
                        break;
                    }


                    Bitmap thumbnail = null;
                    Bitmap mBitmap = null;

                    try {


                        // If ExifInterface can't be built, exif stays null and getAttributeInt
                        // throws. Like any other failure in this block, that lands in the catch
                        // below, which decodes the same two sizes without rotation.
                        ExifInterface exif = null;
                        try {
                            exif = new ExifInterface(picturePath);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        int orientation = exif.getAttributeInt(
                                ExifInterface.TAG_ORIENTATION,
                                ExifInterface.ORIENTATION_UNDEFINED);

                        File mImage = new File(picturePath);
                        File mImage2 = new File(picturePath);
                        Bitmap mBitmap1 = null;
                        // The same file is decoded twice: 100 x 100 for the thumbnail and 300 x
                        // 300 for the stored and uploaded image. Both are then turned by
                        // rotateBitmap according to the EXIF orientation.
                        mBitmap1 = Fonction.decodeFile(mImage, 100, 100);
                        Bitmap mBitmap2 = Fonction.decodeFile(mImage2, 300, 300);

                        thumbnail = Fonction.rotateBitmap(mBitmap1,orientation);
                        mBitmap = Fonction.rotateBitmap(mBitmap2,orientation);


                    } catch (Exception e) {
                        File mImage = new File(picturePath);
                        File mImage2 = new File(picturePath);
                        Bitmap mBitmap1 = null;
                        mBitmap1 = Fonction.decodeFile(mImage, 100, 100);
                        Bitmap mBitmap2 = Fonction.decodeFile(mImage2, 300, 300);

                        mBitmap = mBitmap2;
                        thumbnail = mBitmap1;

                    }


                    try {

                        // The larger bitmap goes to imagephoto and the thumbnail to imagethumbs,
                        // both as JPEG at quality 90. The slot loaders and drop listeners later
                        // probe these files.
                        FileOutputStream out = new FileOutputStream(imagephoto);

                        mBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                        out.flush();
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    try {

                        FileOutputStream out = new FileOutputStream(imagethumbs);
                        thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, out);
                        out.flush();
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }



                    // lequel selects the slot. The thumbnail goes into that ImageView, and both
                    // images go to Envoiphoto under the slot's folder name ("imageprincipal",
                    // "image2", "image3" or "image4"), the same names deletefile uses.
                    if (lequel == 1) {

                        // envoie au serveur


                        image.setImageBitmap(thumbnail);


                        // mBitmap is compressed into memory before recycle(); a recycled bitmap
                        // can't be drawn or compressed, so this order must stay.
                        ByteArrayOutputStream bao = new ByteArrayOutputStream();
                        mBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bao);
                        mBitmap.recycle();

                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, baos);


                        byte[] ba = bao.toByteArray();
                        byte[] ba1 = baos.toByteArray();

                        try {
                            bao.close();
                            baos.close();
                            // Base64.DEFAULT breaks the output into 76-character lines. Envoiphoto
                            // receives user ID, slot name, larger image and thumbnail, in that
                            // order.
                            String ba2 = Base64.encodeToString(ba, Base64.DEFAULT);
                            String ba3 = Base64.encodeToString(ba1, Base64.DEFAULT);

                            new Envoiphoto(this).execute(user.facebookID,"imageprincipal",ba2,ba3);


                        } catch (IOException e) {
                            e.printStackTrace();
                        }


                    }

                    else if (lequel == 2) {


                        // Slots 2 to 4 repeat slot 1's steps, each with its own ImageView and
                        // folder name.
                        image2.setImageBitmap(thumbnail);

                        ByteArrayOutputStream bao = new ByteArrayOutputStream();
                        mBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bao);
                        mBitmap.recycle();

                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, baos);


                        byte[] ba = bao.toByteArray();
                        byte[] ba1 = baos.toByteArray();

                        try {
                            bao.close();
                            baos.close();
                            String ba2 = Base64.encodeToString(ba, Base64.DEFAULT);
                            String ba3 = Base64.encodeToString(ba1, Base64.DEFAULT);

                            new Envoiphoto(this).execute(user.facebookID,"image2",ba2,ba3);

                        } catch (IOException e) {
                            e.printStackTrace();
                        }



                    }

                    else if (lequel == 3) {


                        image3.setImageBitmap(thumbnail);

                        ByteArrayOutputStream bao = new ByteArrayOutputStream();
                        mBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bao);
                        mBitmap.recycle();

                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, baos);


                        byte[] ba = bao.toByteArray();
                        byte[] ba1 = baos.toByteArray();

                        try {
                            bao.close();
                            baos.close();
                            String ba2 = Base64.encodeToString(ba, Base64.DEFAULT);
                            String ba3 = Base64.encodeToString(ba1, Base64.DEFAULT);

                            new Envoiphoto(this).execute(user.facebookID,"image3",ba2,ba3);

                        } catch (IOException e) {
                            e.printStackTrace();
                        }



                    }

                    else if (lequel == 4) {


                        image4.setImageBitmap(thumbnail);

                        ByteArrayOutputStream bao = new ByteArrayOutputStream();
                        mBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bao);
                        mBitmap.recycle();

                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, baos);


                        byte[] ba = bao.toByteArray();
                        byte[] ba1 = baos.toByteArray();

                        try {
                            bao.close();
                            baos.close();
                            String ba2 = Base64.encodeToString(ba, Base64.DEFAULT);
                            String ba3 = Base64.encodeToString(ba1, Base64.DEFAULT);

                            new Envoiphoto(this).execute(user.facebookID,"image4",ba2,ba3);

                        } catch (IOException e) {
                            e.printStackTrace();
                        }



                    }


                }
        }
    }


    /**
     * Request code 2 identifies the storage request in the permission result callback.
     */
    private void askForPermission2() {
        ActivityCompat.requestPermissions(Information.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
    }

    /**
     * Shown when the system says a rationale is due; its action button sends the same request
     * again.
     */
    private void explain2() {
        Snackbar.make(parentLayout, getResources().getString(R.string.d5),
                Snackbar.LENGTH_LONG).setAction(getResources().getString(R.string.d4), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askForPermission2();
            }
        }).show();
    }

    // menu

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflates the maininformation menu, which holds the editprofil and editpref items handled
        // below.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.maininformation, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Opens Edit like the edit button, but without the FriendBDD condition check.
            case R.id.editprofil:


                // si on clique sur edit profil

                Intent editIntent = new Intent(Information.this, Edit.class);
                editIntent.putExtra("userid", user.facebookID);
                editIntent.putExtra("username", "666");
                editIntent.putExtra("usermail", "666");
                editIntent.putExtra("usergender", "666");
                editIntent.putExtra("userbirthday", "666");

                editIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(editIntent);
                finish();



                return true;
            // Same destination and extras as the drawer's moncompte item.
            case R.id.editpref:

                Intent moncompteIntent = new Intent(Information.this, Moncompte.class);

                moncompteIntent.putExtra("userid", user.facebookID);
                moncompteIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(moncompteIntent);
                finish();

                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }



    private final class MyTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {

            // drag becomes true only when the touched view is one of the four slots and currently
            // shows a drawable. A slot cleared by MyDragListener has a null drawable and can't be
            // dragged.
            Boolean drag = false;
            // image1
            if (iimage == view.getId()) {
                if (image.getDrawable() != null) {

                    drag = true;
                } else {
                    drag = false;
                }
            }

            // image2

            if (iimage2 == view.getId()) {
                if (image2.getDrawable() != null) {

                    drag = true;
                } else {
                    drag = false;
                }
            }

            // image3

            if (iimage3 == view.getId()) {
                if (image3.getDrawable() != null) {

                    drag = true;
                } else {
                    drag = false;
                }
            }

            // image4

            if (iimage4 == view.getId()) {
                if (image4.getDrawable() != null) {

                    drag = true;
                } else {
                    drag = false;
                }
            }

            // The drag starts on ACTION_DOWN, and the view itself is passed as local state so the
            // drop listeners can read its ID; the ClipData is empty because only the local state
            // is used. Returning false for other events leaves them to other handlers.
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && drag) {

                ClipData clipData = ClipData.newPlainText("", "");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);

                view.startDrag(clipData, shadowBuilder, view, 0);
                return true;
            }
            else
            {
                return false;
            }
        }
    }

    // mettre image au milieu

    class MyDragListener2 implements View.OnDragListener {


        @Override
        public boolean onDrag(View v, DragEvent event) {
            int action = event.getAction();
            // Only ACTION_DROP acts. Returning true for every action, ACTION_DRAG_STARTED
            // included, is what lets this view receive the later drop.
            if (event.getAction() == DragEvent.ACTION_DROP) {

                View view = (View) event.getLocalState();

                // Dropping slot n makes it principal only if its local file exists. The fragment
                // is rebuilt with "n", FriendBDD stores n, and updatephoto sends "n" to the
                // server; dropping image3 stores 3.
                if (iimage == view.getId()) {
                    final File f1 = Fonction.recupf1(Information.this, user.facebookID);
                    if (f1.exists()) {


                        FragmentManager fms = getSupportFragmentManager();
                        FragmentTransaction fts = fms.beginTransaction();
                        MainFragment toolbarListFragments = MainFragment.newInstance(user.facebookID,"1");
                        fts.replace(R.id.fragmentLayout, toolbarListFragments);
                        fts.commit();


                        FriendBDD friendBDD = new FriendBDD(Information.this);
                        friendBDD.open();
                        Log.e("UPDATEPHOTO",""+user.facebookID);
                        friendBDD.updatephoto(user.facebookID, 1);
                        friendBDD.close();

                        new updatephoto().execute(user.facebookID, "1");

                    }

                } else if (iimage2 == view.getId()) {
                    final File f1 = Fonction.recupf2(Information.this, user.facebookID);
                    if (f1.exists()) {


                        FragmentManager fms = getSupportFragmentManager();
                        FragmentTransaction fts = fms.beginTransaction();
                        MainFragment toolbarListFragments = MainFragment.newInstance(user.facebookID,"2");
                        fts.replace(R.id.fragmentLayout, toolbarListFragments);
                        fts.commit();

                        FriendBDD friendBDD = new FriendBDD(Information.this);
                        friendBDD.open();
                        Log.e("UPDATEPHOTO",""+user.facebookID);
                        friendBDD.updatephoto(user.facebookID, 2);
                        friendBDD.close();

                        new updatephoto().execute(user.facebookID, "2");

                    }

                }   else if (iimage3 == view.getId()) {

                    final File f1 = Fonction.recupf3(Information.this, user.facebookID);
                    if (f1.exists()) {

                        FragmentManager fms = getSupportFragmentManager();
                        FragmentTransaction fts = fms.beginTransaction();
                        MainFragment toolbarListFragments = MainFragment.newInstance(user.facebookID,"3");
                        fts.replace(R.id.fragmentLayout, toolbarListFragments);
                        fts.commit();

                        FriendBDD friendBDD = new FriendBDD(Information.this);
                        friendBDD.open();
                        friendBDD.updatephoto(user.facebookID, 3);
                        friendBDD.close();

                        new updatephoto().execute(user.facebookID, "3");

                    }


                } else if (iimage4 == view.getId()) {
                    final File f1 = Fonction.recupf4(Information.this, user.facebookID);
                    if (f1.exists()) {


                        FragmentManager fms = getSupportFragmentManager();
                        FragmentTransaction fts = fms.beginTransaction();
                        MainFragment toolbarListFragments = MainFragment.newInstance(user.facebookID,"4");
                        fts.replace(R.id.fragmentLayout, toolbarListFragments);
                        fts.commit();

                        FriendBDD friendBDD = new FriendBDD(Information.this);
                        friendBDD.open();
                        friendBDD.updatephoto(user.facebookID, 4);
                        friendBDD.close();

                        new updatephoto().execute(user.facebookID, "4");

                    }
                }

            }
            return true;

        }
    }

    // supprime la photo

    class MyDragListener implements View.OnDragListener {


        @Override
        public boolean onDrag(View v, DragEvent event) {
            int action = event.getAction();
            if (event.getAction() == DragEvent.ACTION_DROP) {

                View view = (View) event.getLocalState();
                int drag = view.getId();

                // The dragged view is looked up again by ID and cleared first, whether or not its
                // file exists.
                ImageView dropped = (ImageView) Information.this.findViewById(view.getId());
                dropped.setImageDrawable(null);

                // Removing a slot deletes the local file and asks deletefile to remove the slot's
                // full image and "t" thumbnail on the server. If this slot was principal,
                // principal becomes 0 locally, on the server and in the fragment.
                if (iimage == view.getId()) {

                    final File f1 = Fonction.recupf1(Information.this, user.facebookID);
                    if (f1.exists()) {

                        f1.delete();

                        new deletefile().execute(user.facebookID + "/imageprincipal/" + user.facebookID + ".jpg",
                                user.facebookID + "/imageprincipal/" + user.facebookID + "t.jpg");

                        // update column

                        int principale = 1;

                        // For slot 1, principale starts at 1, so a failed FriendBDD read treats
                        // the slot as principal and resets it to 0. Slots 2 to 4 read without a
                        // try block.
                        try {
                            FriendBDD friendBDD = new FriendBDD(Information.this);
                            friendBDD.open();
                            principale = friendBDD.getphotoprincipal(user.facebookID);
                            friendBDD.close();

                        } catch (Exception e) {

                        }


                        if (principale == 1) {

                            new updatephoto().execute(user.facebookID, "0");


                            FragmentManager fms = getSupportFragmentManager();
                            FragmentTransaction fts = fms.beginTransaction();
                            MainFragment toolbarListFragments = MainFragment.newInstance(user.facebookID,"0");
                            fts.replace(R.id.fragmentLayout, toolbarListFragments);
                            fts.commit();

                        }


                        try {
                            FriendBDD friendBDD = new FriendBDD(Information.this);
                            friendBDD.open();
                            if (principale == 1) friendBDD.updatephoto(user.facebookID, 0);
                            friendBDD.close();


                            friendBDD.close();
                        }catch (Exception k){

                        }

                    }

                }

                // Slot 2 follows slot 1's steps, comparing principale with 2.
                if (iimage2 == view.getId()) {

                    final File f1 = Fonction.recupf2(Information.this, user.facebookID);

                    if (f1.exists()) {

                        f1.delete();

                        new deletefile().execute(user.facebookID + "/image2/" + user.facebookID + ".jpg",
                                user.facebookID + "/image2/" + user.facebookID + "t.jpg");
                        // update column

                        FriendBDD friendBDD = new FriendBDD(Information.this);
                        friendBDD.open();
                        int principale = friendBDD.getphotoprincipal(user.facebookID);
                        friendBDD.close();


                        if (principale == 2) {

                            new updatephoto().execute(user.facebookID, "0");


                            FragmentManager fms = getSupportFragmentManager();
                            FragmentTransaction fts = fms.beginTransaction();
                            MainFragment toolbarListFragments = MainFragment.newInstance(user.facebookID,"0");
                            fts.replace(R.id.fragmentLayout, toolbarListFragments);
                            fts.commit();

                        }

                        friendBDD.open();
                        if (principale == 2) friendBDD.updatephoto(user.facebookID, 0);
                        friendBDD.close();
                    }

                }

                if (iimage3 == view.getId()) {

                    final File f1 = Fonction.recupf3(Information.this, user.facebookID);

                    if (f1.exists()) {

                        f1.delete();

                        new deletefile().execute(user.facebookID + "/image3/" + user.facebookID + ".jpg",
                                user.facebookID + "/image3/" + user.facebookID + "t.jpg");

                        // update column

                        FriendBDD friendBDD = new FriendBDD(Information.this);
                        friendBDD.open();
                        int principale = friendBDD.getphotoprincipal(user.facebookID);
                        friendBDD.close();


                        if (principale == 3) {


                            new updatephoto().execute(user.facebookID, "0");


                            FragmentManager fms = getSupportFragmentManager();
                            FragmentTransaction fts = fms.beginTransaction();
                            MainFragment toolbarListFragments = MainFragment.newInstance(user.facebookID,"0");
                            fts.replace(R.id.fragmentLayout, toolbarListFragments);
                            fts.commit();

                        }

                        friendBDD.open();
                        if (principale == 3) friendBDD.updatephoto(user.facebookID, 0);
                        friendBDD.close();
                    }

                }
                if (iimage4 == view.getId()) {

                    final File f1 = Fonction.recupf4(Information.this, user.facebookID);

                    if (f1.exists()) {

                        f1.delete();

                        new deletefile().execute(user.facebookID + "/image4/" + user.facebookID + ".jpg",
                                user.facebookID + "/image4/" + user.facebookID + "t.jpg");

                        // update column

                        FriendBDD friendBDD = new FriendBDD(Information.this);
                        friendBDD.open();
                        int principale = friendBDD.getphotoprincipal(user.facebookID);
                        friendBDD.close();



                        if (principale == 4) {
                            new updatephoto().execute(user.facebookID, "0");

                            FragmentManager fms = getSupportFragmentManager();
                            FragmentTransaction fts = fms.beginTransaction();
                            MainFragment toolbarListFragments = MainFragment.newInstance(user.facebookID,"0");
                            fts.replace(R.id.fragmentLayout, toolbarListFragments);
                            fts.commit();

                        }

                        friendBDD.open();
                        if (principale == 4) friendBDD.updatephoto(user.facebookID, 0);
                        friendBDD.close();
                    }
                }



                // After any drop on the remove zone, if none of the four local files remain, the
                // server is asked to delete all four slots and principal becomes 0 everywhere.
                // Removing the last photo, held in slot 3, sends four more deletefile requests
                // after slot 3's own.
                final File f1 = Fonction.recupf1(Information.this, user.facebookID);
                final File f2 = Fonction.recupf2(Information.this, user.facebookID);
                final File f3 = Fonction.recupf3(Information.this, user.facebookID);
                final File f4 = Fonction.recupf4(Information.this, user.facebookID);

                if (!f1.exists() && !f2.exists() && !f3.exists() && !f4.exists()) {

                    new deletefile().execute(user.facebookID + "/imageprincipal/" + user.facebookID + ".jpg",
                            user.facebookID + "/imageprincipal/" + user.facebookID + "t.jpg");

                    new deletefile().execute(user.facebookID + "/image2/" + user.facebookID + ".jpg",
                            user.facebookID + "/image2/" + user.facebookID + "t.jpg");

                    new deletefile().execute(user.facebookID + "/image3/" + user.facebookID + ".jpg",
                            user.facebookID + "/image3/" + user.facebookID + "t.jpg");

                    new deletefile().execute(user.facebookID + "/image4/" + user.facebookID + ".jpg",
                            user.facebookID + "/image4/" + user.facebookID + "t.jpg");


                    FragmentManager fms = getSupportFragmentManager();
                    FragmentTransaction fts = fms.beginTransaction();
                    MainFragment toolbarListFragments = MainFragment.newInstance(user.facebookID,"0");
                    fts.replace(R.id.fragmentLayout, toolbarListFragments);
                    fts.commit();

                    // update column
                    new updatephoto().execute(user.facebookID, "0");

                    FriendBDD friendBDD = new FriendBDD(Information.this);
                    friendBDD.open();
                    friendBDD.updatephoto(user.facebookID, 0);
                    friendBDD.close();
                }


            }

            return true;

        }
    }


    @Override
    public void onBackPressed() {

        // The temporary folder from Fonction.recuptemp is removed recursively when the user leaves
        // with back.
        final File f1 = Fonction.recuptemp(Information.this);

        if (f1.exists()) {

            Fonction.deleteRecursive(f1);
        }

        super.onBackPressed();
        finish();

    }

    @Override
    public void onDestroy() {
        // Cancels the consent dialog so its window isn't left attached to an activity that is
        // being destroyed.
        if (mEuDialog != null && mEuDialog.isShowing()) {
            mEuDialog.cancel();
        }
        super.onDestroy();
    }


    /**
     * Snackbar whose action opens this app's system details page, addressed with a "package" URI
     * built from the package name.
     */
    private void displayOptions() {

        Snackbar.make(parentLayout, getResources().getString(R.string.d1),
                Snackbar.LENGTH_LONG).setAction(getResources().getString(R.string.d2), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        }).show();
    }


    /**
     * Same pattern as explain2, for location: the snackbar's action sends the request again.
     */
    private void explain3() {
        Snackbar.make(parentLayout, getResources().getString(R.string.d3),
                Snackbar.LENGTH_LONG).setAction(getResources().getString(R.string.d4), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askForPermission3();
            }
        }).show();
    }


    /**
     * Code 3 identifies the location request, which asks for coarse and fine together.
     */
    private void askForPermission3() {
        ActivityCompat.requestPermissions(Information.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 3);
    }


    private void reseau()
    {

        // The request is made only when neither fine nor coarse location is granted. With either
        // one granted, for example coarse only, execution goes on to the GPS check.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(Information.this,
                    Manifest.permission.ACCESS_FINE_LOCATION) || ActivityCompat.shouldShowRequestPermissionRationale(Information.this,
                    Manifest.permission.ACCESS_COARSE_LOCATION)) {

                explain3();

            }

            else {
                askForPermission3();
            }
        }

        else


        {

            // Only the GPS provider's enabled state decides between the settings dialog and the
            // location request.
            LocationManager service = (LocationManager) getSystemService(LOCATION_SERVICE);
            boolean enabled = service.isProviderEnabled(LocationManager.GPS_PROVIDER);


            // GPS desactive : propose d'ouvrir les reglages de localisation
            if (!enabled) {

                AlertDialog.Builder builder = new AlertDialog.Builder(this);


                builder.setTitle("GPS");
                builder.setMessage(getString(R.string.activer)+" ? " + "\n" + getString(R.string.iii) + " " + "\n" + getString(R.string.ads));
                builder.setPositiveButton(getString(R.string.oui), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    }
                });
                builder.setNegativeButton(getString(R.string.non),null);
                AlertDialog alert = builder.create();
                alert.show();


            } else {

                // Callback from MyLocation. A null location makes getLatitude throw, which leaves
                // both values at 0; those zeros are still stored and sent, and MyTask then skips
                // geocoding and reports "NO GPS ...".
                MyLocation.LocationResult locationResult = new MyLocation.LocationResult(){
                    @Override
                    public void gotLocation(Location location){
                        //Got the location!

                        double latitude = 0;
                        double longitude = 0;
                        try {
                            latitude = location.getLatitude();
                            longitude = location.getLongitude();
                        } catch (Exception e) {

                        }

                        FriendBDD friendBDD = new FriendBDD(Information.this);
                        friendBDD.open();
                        // Coordinates are stored as strings built with "" + double, so 45.5
                        // becomes "45.5".
                        friendBDD.updatelieu(""+latitude, ""+longitude, user.facebookID);
                        friendBDD.close();

                        try {
                            // MyTask takes latitude, longitude and user ID, in that order.
                            new MyTask(Information.this).execute(new String[]{"" + latitude, "" + longitude, user.facebookID});
                        } catch (Exception erer) {

                        }

                    }
                };
                MyLocation myLocation = new MyLocation();
                myLocation.getLocation(this, locationResult);
            }

        }
    }

    /**
     * Called by MainFragment through the callback. The principal slot decides the result: 0 shows
     * a toast asking for a photo, and any other value opens Photobig for this user.
     */
    @Override
    public void onTitleClicked() {

        FriendBDD friendBDD = new FriendBDD(Information.this);
        friendBDD.open();
        try {
            photoprincipal = friendBDD.getphotoprincipal(user.facebookID);
        }catch (Exception e){}
        friendBDD.close();

        if (photoprincipal == 0)
        {
            Toasty.info(Information.this, ""+getResources().getString(R.string.ajoutphoto),
                    Toast.LENGTH_LONG, true).show();
        }
        else
        {
            Intent intent = new Intent(Information.this, Photobig.class);
            intent.putExtra("userid", user.facebookID);
            startActivity(intent);
        }
    }


    /**
     * Bounds are inclusive: -90 and 90 pass, 90.5 fails.
     */
    boolean latCoordinateIsValid(double latCoordinate) {
        return latCoordinate >= -90 && latCoordinate <= 90;
    }

    /**
     * Bounds are inclusive: -180 and 180 pass, 180.5 fails.
     */
    boolean longCoordinateIsValid(double longCoordinate) {
        return longCoordinate >= -180 && longCoordinate <= 180;
    }


    /**
     * Static nested task, so it holds no implicit reference to the activity; the WeakReference
     * serves the UI update and mContext the Geocoder.
     */
    private static class MyTask extends AsyncTask<String, String, Void> {

        ArrayList<NameValuePair> nameValuePairs;
        private WeakReference<Context> contextReference;
        List<Address> address;
        double latt = 0;
        double longg = 0;
        String idfacebook;
        String fnialAddress;
        private Context mContext;

        MyTask(Context context) {
            nameValuePairs = new ArrayList<>();
            mContext = context;
            contextReference = new WeakReference<>(context);
        }

        @Override
        protected Void doInBackground(String... params) {
            Geocoder coder;
            try {
                latt = Double.parseDouble(params[0]);
                longg = Double.parseDouble(params[1]);
                fnialAddress = "";

                // Geocoding runs only for latitudes within [-90, 90] that are not 0 or 48;
                // otherwise address is null and the place text becomes "NO GPS ...". Longitude is
                // not range-checked here.
                if (latt >= -90 && latt <= 90 && latt != 0 && latt != 0 && latt != 48) {

                    coder = new Geocoder(mContext, Locale.getDefault());
                    // At most one result is requested. getFromLocation does blocking I/O, which is
                    // why it runs in doInBackground.
                    address = coder.getFromLocation((latt), (longg), 1);
                }
                else
                {
                    address = null;
                }

            } catch (IOException e) {
                address = null;
            }


            // Each part is read in its own try, so an empty result list leaves all three as "" and
            // the text as two spaces. A getter that returns null is concatenated as the word
            // "null": locality "Lyon", no postal code and country "France" give "Lyon null
            // France".
            if (address != null) {
                String postal = "";
                String nomPays = "";
                String ville = "";
                try {
                    postal = address.get(0).getPostalCode();
                } catch (Exception ez) {
                }
                try {
                    nomPays = address.get(0).getCountryName();
                } catch (Exception ey) {
                }

                try {
                    ville = address.get(0).getLocality();
                } catch (Exception ew) {
                }

                fnialAddress = ville + " " + postal + " " + nomPays;

            } else {

                fnialAddress = "NO GPS ...";
            }

            try {

                DefaultHttpClient httpClient = new DefaultHttpClient();
                // lieu carries the geocoded text, while lat and long carry the raw strings passed
                // in; the response is not read.
                HttpPost httpPost = new HttpPost("https://android.dating-app.example/frienddating/friend5.php");

                // ajout des valeurs pour PHP
                nameValuePairs.add(new BasicNameValuePair("masterkey", "MASTER_KEY_PLACEHOLDER"));
                nameValuePairs.add(new BasicNameValuePair("idfacebook", params[2]));
                nameValuePairs.add(new BasicNameValuePair("lieu", fnialAddress));
                nameValuePairs.add(new BasicNameValuePair("lat", params[0]));
                nameValuePairs.add(new BasicNameValuePair("long", params[1]));
                // lier avec le HTTPPOST
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                // recupere la reponse


                HttpResponse response = httpClient.execute(httpPost);


            } catch (Exception e) {
            }

            return null;
        }

        @Override
        protected void onCancelled() {
            cancel(true);

            super.onCancelled();
        }

        @Override
        protected void onPostExecute(Void result) {

            try {
                // Runs on the main thread. If the activity has been collected, the reference is
                // null, and the exception that follows is swallowed, so the place text is simply
                // not updated.
                AppCompatActivity activityReference = (AppCompatActivity) contextReference.get();

                TextView lieu = (TextView) activityReference.findViewById(R.id.lieu);
                lieu.setText("" + fnialAddress);

            } catch (Exception e) {

            }


        }
    }


    // fin geoloc


    @Override
    public void onResume() {
        // Repeats the square sizing from onCreate each time the screen resumes, again posted so it
        // runs after layout.
        super.onResume();

        laphoto.post(new Runnable() {
            @Override
            public void run() {
                android.view.ViewGroup.LayoutParams params = laphoto.getLayoutParams();

                params.height = laphoto.getWidth();
                laphoto.requestLayout();
            }
        });

    }


    /**
     * Fetches a list for this user ID and fills the GridView. As a non-static inner class it
     * writes the activity's shared result, inputStream and listOfComplexObjects.
     */
    public class taskban extends AsyncTask<String, String, Void> {

        ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // result is reset so that a failed request leaves it null and onPostExecute skips
            // parsing.
            result = null;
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
                HttpPost httpPost = new HttpPost("https://android.dating-app.example/frienddating/friendban2.php");

                // ajout des valeurs pour PHP
                nameValuePairs.add(new BasicNameValuePair("masterkey", "MASTER_KEY_PLACEHOLDER"));
                nameValuePairs.add(new BasicNameValuePair("idfacebook", params[0]));

                // lier avec le HTTPPOST
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                // recupere la reponse


                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity httpEntity1 = response.getEntity();
                // recupere les stream
                inputStream = httpEntity1.getContent();

            } catch (Exception e2) {


            }


            try {
                // lecture du resultat et stock dans data

                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(inputStream, "UTF-8"));

                // Lines are joined with "\n", so result ends with a newline; JSONArray parsing
                // stops at the closing bracket and ignores it.
                responseBuilder = new StringBuilder();

                String line = null;
                while ((line = reader.readLine()) != null) {
                    responseBuilder.append(line + "\n");
                }

                inputStream.close();

                result = responseBuilder.toString();



            } catch (Exception e3) {
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void result1) {

            if (result != null) {
                try {


                    JSONArray jsonarray = new JSONArray(result);


                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject jsonobject = jsonarray.getJSONObject(i);

                        // Each element must carry id and photoprincipal as ints and the other five
                        // fields as strings. One malformed element throws JSONException, which
                        // skips the adapter and keeps the panel hidden, while the elements already
                        // added stay in the list.
                        listOfComplexObjects.add(new UserFL(jsonobject.getInt("id"),jsonobject.getString("idfacebook"),jsonobject.getString("nom"),
                                jsonobject.getString("latitude"),jsonobject.getString("longitude"),jsonobject.getString("derniereconnexion"),jsonobject.getInt("photoprincipal")));


                    }

                    // Any exception from the sort is ignored, and the list keeps the order in
                    // which it was parsed.
                    try {
                        Collections.sort(listOfComplexObjects, new Comparator() {
                            public int compare(Object o1, Object o2) {
                                Tchat p1 = (Tchat) o1;
                                Tchat p2 = (Tchat) o2;

                                // tri par derniere connexion
                                return p1.getDerniereconnexion().compareToIgnoreCase(p2.getDerniereconnexion());
                            }

                        });
                    }catch (Exception e){}

                    Moncustomadapterautour inquiryViewAdapter = new
                            Moncustomadapterautour(Information.this, listOfComplexObjects);


                    // The adapter is set and the panel shown only after parsing completes without
                    // an exception.
                    list.setAdapter(inquiryViewAdapter);
                    laban.setVisibility(View.VISIBLE);


                } catch (JSONException | ParseException e) {

                }

            }
        }
    }


    /**
     * Posts the user ID after the 10-credit deduction in the purchase click; the response is read
     * into result, but onPostExecute does nothing with it.
     */
    public class taskh extends AsyncTask<String, String, Void> {

        ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            result = null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected Void doInBackground(String... params) {

            try {

                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost("https://android.dating-app.example/frienddating/baninsert.php");


                // ajout des valeurs pour PHP
                nameValuePairs.add(new BasicNameValuePair("masterkey", "MASTER_KEY_PLACEHOLDER"));
                nameValuePairs.add(new BasicNameValuePair("idfacebook", params[0]));

                // lier avec le HTTPPOST
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                // recupere la reponse


                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity httpEntity1 = response.getEntity();
                // recupere les stream
                inputStream = httpEntity1.getContent();

            } catch (Exception e2) {

            }


            try {
                // lecture du resultat et stock dans data

                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(inputStream, "UTF-8"));

                responseBuilder = new StringBuilder();

                String line = null;
                while ((line = reader.readLine()) != null) {
                    responseBuilder.append(line + "\n");
                }

                inputStream.close();

                result = responseBuilder.toString();


            } catch (Exception e4) {

            }


            return null;
        }

        @Override
        protected void onPostExecute(Void result1) {

        }
    }




    /**
     * Takes two server paths, the full image and its thumbnail, sent as file and file2. Callers
     * build them as id + "/slot/" + id + ".jpg" and the same with "t.jpg".
     */
    public class deletefile extends AsyncTask<String, String, Void> {

        ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();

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
                HttpPost httpPost = new HttpPost("https://android.dating-app.example/frienddating/deletefile.php");


                // ajout des valeurs pour PHP
                nameValuePairs.add(new BasicNameValuePair("masterkey", "MASTER_KEY_PLACEHOLDER"));
                nameValuePairs.add(new BasicNameValuePair("file", params[0]));
                nameValuePairs.add(new BasicNameValuePair("file2", params[1]));


                // lier avec le HTTPPOST
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                // recupere la reponse


                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity httpEntity1 = response.getEntity();
                // recupere les stream
                inputStream = httpEntity1.getContent();

            } catch (Exception e2) {

            }


            try {
                // lecture du resultat et stock dans data

                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(inputStream, "UTF-8"));

                responseBuilder = new StringBuilder();

                String line = null;
                while ((line = reader.readLine()) != null) {
                    responseBuilder.append(line + "\n");
                }

                inputStream.close();

                result = responseBuilder.toString();


            } catch (Exception e4) {

            }


            return null;
        }

        @Override
        protected void onPostExecute(Void result1) {

        }
    }


    /**
     * Expects its params as user ID, place text, latitude, longitude, an order unlike MyTask's
     * latitude, longitude, user ID. The response stream is opened but not read.
     */
    public class updatelieu extends AsyncTask<String, String, Void> {

        ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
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
                HttpPost httpPost = new HttpPost("https://android.dating-app.example/frienddating/friend5.php");

                // ajout des valeurs pour PHP
                nameValuePairs.add(new BasicNameValuePair("masterkey", "MASTER_KEY_PLACEHOLDER"));
                nameValuePairs.add(new BasicNameValuePair("idfacebook", params[0]));
                nameValuePairs.add(new BasicNameValuePair("lieu", params[1]));
                nameValuePairs.add(new BasicNameValuePair("lat", params[2]));
                nameValuePairs.add(new BasicNameValuePair("long", params[3]));


                // lier avec le HTTPPOST
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                // recupere la reponse


                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity httpEntity1 = response.getEntity();
                // recupere les stream
                inputStream = httpEntity1.getContent();

            } catch (Exception ex) {

            }




            return null;
        }

    }


    /**
     * Sends the principal slot as text, "1" to "4", or "0" for none, matching what
     * FriendBDD.updatephoto stores locally.
     */
    public class updatephoto extends AsyncTask<String, String, Void> {

        ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();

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
                HttpPost httpPost = new HttpPost("https://android.dating-app.example/frienddating/friend4.php");


                // ajout des valeurs pour PHP
                nameValuePairs.add(new BasicNameValuePair("masterkey", "MASTER_KEY_PLACEHOLDER"));
                nameValuePairs.add(new BasicNameValuePair("idfacebook", params[0]));
                nameValuePairs.add(new BasicNameValuePair("photo", params[1]));


                // lier avec le HTTPPOST
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                // recupere la reponse


                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity httpEntity1 = response.getEntity();
                // recupere les stream
                inputStream = httpEntity1.getContent();

            } catch (Exception e2) {

            }


            try {
                // lecture du resultat et stock dans data

                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(inputStream, "UTF-8"));

                responseBuilder = new StringBuilder();

                String line = null;
                while ((line = reader.readLine()) != null) {
                    responseBuilder.append(line + "\n");
                }

                inputStream.close();

                result = responseBuilder.toString();

            } catch (Exception e3) {

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result1) {



        }

    }


    //************************** service en cours ? ***********************

    private boolean isMyServiceRunning() {
        // Since API 26 getRunningServices returns only the caller's own services; this check is
        // used only on the pre-26 path in onCreate.
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if ("friend.max.com.dating.Serviceeee".equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    //***************************nouvelle pub ************************************************


    private void checkConsentStatus() {
        // Consent info is requested for the publisher ID. The callback acts only when the request
        // location is in the EEA or unknown, and does nothing elsewhere.
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds = {"pub-0000000000000000"};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.
                if (ConsentInformation.getInstance(Information.this).isRequestLocationInEeaOrUnknown()) {
                    // UNKNOWN opens the dialog without a close button so a choice is required.
                    // NON_PERSONALIZED sets the flag, and PERSONALIZED leaves it false. A failed
                    // update is ignored, and the flag keeps its default false.
                    if (consentStatus == ConsentStatus.UNKNOWN) {
                        showMyConsentDialog(false); // Do not show a 'Close' button
                    } else if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
                        mShowNonPersonalizedAdRequests = true;
                    }
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {

            }
        });
    }

    public void showMyConsentDialog(boolean showCloseButton) {


        // Initialize the AlertDialog Builder
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this,R.style.Theme_AppCompat_Dialog_Alert);

        // Check if we have an LayoutInflater, this just lets us use the
        // custom 'eu_consent' layout instead of determining all it's options
        // here.
        LayoutInflater inflater = getLayoutInflater();

        // Use the inflater to get our custom content.
        View customView = inflater.inflate(R.layout.eu_consent, null);

        // Give this view to our layout builder
        builder.setView(customView).setCancelable(false);

        // Check if we should show the 'Close' button
        if (showCloseButton) {
            // With a close button the dialog can be dismissed without choosing. Without one, since
            // it is not cancelable, only yes or no closes it.
            builder.setPositiveButton(R.string.dialog_close, null);
        }

        // Create the dialog so we can access the button and use it in our callbacks.
        mEuDialog = builder.create();

        // Show the dialog window
        mEuDialog.show();

        // The buttons come from the inflated custom view, so they can be wired after show(). Each
        // cancels mEuDialog, shows a thank-you toast and stores its consent status.
        Button yesBtn = (Button) customView.findViewById(R.id.btn_eu_consent_yes);
        Button noBtn = (Button) customView.findViewById(R.id.btn_eu_consent_no);

        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEuDialog.cancel();
                Toast.makeText(Information.this, getString(R.string.thank_you), Toast.LENGTH_LONG).show();
                ConsentInformation consentInformation = ConsentInformation.getInstance(Information.this);
                consentInformation.setConsentStatus(ConsentStatus.PERSONALIZED);

                mShowNonPersonalizedAdRequests = false;
            }
        });

        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEuDialog.cancel();
                Toast.makeText(Information.this, getString(R.string.thank_you), Toast.LENGTH_LONG).show();
                ConsentInformation consentInformation = ConsentInformation.getInstance(Information.this);
                consentInformation.setConsentStatus(ConsentStatus.NON_PERSONALIZED);

                mShowNonPersonalizedAdRequests = true;
            }
        });

        // The learn-more text opens a second dialog listing the privacy links.
        TextView tvLearnMore = (TextView) customView.findViewById(R.id.tv_eu_learn_more);
        tvLearnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                euMoreInfoDialog();
            }
        });
    }

    private void euMoreInfoDialog() {
        // Builds a scrolling list of links: the app's privacy page first, then one entry per ad
        // provider returned by ConsentInformation, each linked to its privacy policy URL.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this,R.style.Theme_AppCompat_Dialog_Alert);

        ScrollView scrollView = new ScrollView(this);

        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        // Define the layout params for the TextViews so we can set the margins
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // Set the [left, top, right, bottom] margins for the TextViews
        layoutParams.setMargins(40, 20, 40, 20);

        // Create a separate link to the app's privacy policy
        TextView appLink = new TextView(this);
        String appText = "<a href=http://dating-app.example/privacy/frienddating/index.html>"
                + getResources().getString(R.string.app_name) + "</a>";
        // Html.fromHtml turns the anchor into a link span, and LinkMovementMethod makes it open
        // when tapped.
        appLink.setText(Html.fromHtml(appText));
        appLink.setMovementMethod(LinkMovementMethod.getInstance());
        linearLayout.addView(appLink, layoutParams);

        // Add a label for the list of ad partners that will follow
        TextView partnersLabel = new TextView(this);
        partnersLabel.setText(R.string.google_partners);
        // setPadding and the setMargins values above are in pixels, so their visual size depends
        // on screen density.
        partnersLabel.setPadding(40, 40, 40, 20);
        linearLayout.addView(partnersLabel);

        // Go through the list of AdProviders and add them to the dialog under
        // the 'partners' label.
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        List<AdProvider> adProviders = consentInformation.getAdProviders();
        // A provider list with no entries leaves only the app link and the partners label in the
        // dialog.
        for (AdProvider provider : adProviders) {
            String linkText = "<a href=" + provider.getPrivacyPolicyUrlString() + ">"
                    + provider.getName() + "</a>";
            TextView providerLink = new TextView(this);
            providerLink.setText(Html.fromHtml(linkText));
            providerLink.setMovementMethod(LinkMovementMethod.getInstance());
            linearLayout.addView(providerLink, layoutParams);
        }

        // Add the layout with all the TextViews and links to the
        // ScrollView and set that as the AlertDialog view.
        scrollView.addView(linearLayout);

        builder.setTitle(R.string.privacy_policy)
                .setView(scrollView)
                .setPositiveButton(R.string.dialog_close, null);
        builder.create().show();
    }

}
