/*
 * Shows one member's profile. onCreate reads two ids from the launching intent and fills the
 * drawer header from the local database. When both network checks pass, it starts task to fetch
 * the profile as JSON and visite to record the visit. task's onPostExecute stores the records in
 * listOfComplexObjects, fills the views through showProfile(0) and starts LoadBackground for the
 * photo. Buttons, menu items and drawer entries either post fire-and-forget requests (block,
 * report, flash, account removal) or open other screens. The POST tasks share the inputStream and
 * responseBuilder fields. The bloque and flash flags, set by showProfile or by the flash controls,
 * gate messaging and a second flash.
 */
package friend.max.com.dating;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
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

/**
 * Profile screen for one member. Extra "userid" is the id whose local record fills the drawer
 * header and which every navigation target receives. Extra "userid2" is the profile being viewed.
 */
public class Voiramis extends AppCompatActivity {

    /**
     * Hosts the NavigationView; the toggle built in onCreate links it to the toolbar.
     */
    private DrawerLayout drawerLayout;
    /**
     * Holds the profile fetch. It is only assigned when the network checks in onCreate pass and
     * stays null otherwise.
     */
    public AsyncTask<String, String, Void> loadTask;
    LinearLayout add;
    Button bloquer,signaler;
    RelativeLayout relativeContainer;
    TextView pseudo,
            lieu,
            description,
            age,
            gender,
            icipour,
            relation;
    /**
     * online shows a presence icon chosen in showProfile from the last-connection time; flashh
     * starts a flash request; message leads to the compose screen.
     */
    ImageView profilePhoto,message,online,flashh;
    /**
     * Photo decoded by LoadBackground. It is kept in a field so that its onPostExecute can both
     * show it and write it to the temp file.
     */
    Bitmap bitmap;
    ProgressBar mabarre;
    /**
     * Written by each POST task between sending the request and reading the reply, so every task
     * instance shares this field and responseBuilder.
     */
    InputStream inputStream = null;
    StringBuilder responseBuilder = null;
    Toolbar myToolbar;
    Context context;
    /**
     * Non-null only after onCreate has built the no-network dialog.
     */
    AlertDialog alertDialog;
    View parentLayout;
    Intent intent;
    /**
     * Raised by showProfile when the fetched record has a bloque count above zero. While it is
     * true, both messaging paths show a toast instead of opening Ecrire.
     */
    boolean bloque;
    /**
     * True once a flash was started from this screen or the fetched record reports one. It stops
     * both flash controls from posting again.
     */
    boolean flash;
    Button remove;
    LinearLayout laphoto;
    /**
     * Full reply text of the last POST task that read its reply successfully; task keeps its own
     * separate copy.
     */
    String result;
    /**
     * facebookID comes from the "userid" extra and facebookIDD from "userid2". Every request,
     * navigation and database lookup reads the ids from here.
     */
    User user;
    /**
     * Filled by task's onPostExecute from the JSON array. showProfile and the photo URL read only
     * element 0.
     */
    List<UserF> listOfComplexObjects = new ArrayList<>();
    /**
     * Decides whether the banner request carries the npa extra. checkConsentStatus sets it before
     * onCreate builds the request.
     */
    public boolean mShowNonPersonalizedAdRequests = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: views can only be found after setContentView, the consent check must
        // run before the ad request reads its flag, and the ids must be read before any listener
        // or lookup uses them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voiramis);


        flash=false;
        bloque=false;
        // The base context is used for the content resolver and the network checks; dialogs and
        // toasts use the activity itself.
        context = getBaseContext();
        alertDialog = null;

        laphoto=(LinearLayout) findViewById(R.id.laphoto);
        profilePhoto=(ImageView) findViewById(R.id.activity_main2);
        online=(ImageView) findViewById(R.id.online);
        flashh=(ImageView) findViewById(R.id.flash);


        // Starts hidden; only the ANDROID_ID comparison below makes it visible.
        remove=(Button)findViewById(R.id.remove);
        remove.setVisibility(View.INVISIBLE);
        remove.setVisibility(View.GONE);



        signaler=(Button)findViewById(R.id.signaler);
        bloquer=(Button)findViewById(R.id.bloquer);

        // Any exception from the consent check is ignored. The flag then keeps whatever
        // pubnonperso returned, or false if that call did not complete.
        try {
            checkConsentStatus();
        } catch (Exception e) {
        }

        user= new User();

        intent=getIntent();
        if(intent !=null) {
            // Both extras are required: getStringExtra returns null for a missing key, and calling
            // toString on null throws, which aborts onCreate.
            user.facebookID = intent.getStringExtra("userid").toString();
            user.facebookIDD = intent.getStringExtra("userid2").toString();
        }

        // FriendBDD must be opened before a query and closed after it. This same instance is
        // reopened further down for the drawer header lookups.
        FriendBDD friendBDD = new FriendBDD(Voiramis.this);
        new UserF();
        friendBDD.open();
        friendBDD.getuser(user.facebookID);
        friendBDD.close();


        // The flag is read only once here, so a later change made by the consent callback does not
        // reload the banner.
        final AdView mAdView = (AdView) this.findViewById(R.id.adView);
        if (mShowNonPersonalizedAdRequests) {
            // npa=1 is the AdMob network extra that asks for non-personalized ads.
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            mAdView.loadAd(new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build());

        } else {
            mAdView.loadAd(new AdRequest.Builder().build());
        }

        // Reporting asks for confirmation first. The toast appears as soon as the request starts
        // and does not depend on its outcome.
        signaler.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                new AlertDialog.Builder(Voiramis.this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle(getResources().getString(R.string.bbb1))
                        .setMessage(getResources().getString(R.string.bbb2))
                        .setPositiveButton(getResources().getString(R.string.oui), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Toast.makeText(Voiramis.this, getResources().getString(R.string.bbbb2), Toast.LENGTH_LONG).show();
                                // Passes the local id, then the viewed id; signaler reads them as
                                // params[0] and params[1].
                                new signaler().execute(user.facebookID, user.facebookIDD);
                            }
                        })
                        .setNegativeButton(getResources().getString(R.string.non), null)
                        .show();
            }
        });


        // Same confirm-then-post pattern for blocking. The bloque flag is not changed here, so
        // messaging stays open until a reload returns a bloque count above zero.
        bloquer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                new AlertDialog.Builder(Voiramis.this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle(getResources().getString(R.string.b1))
                        .setMessage(getResources().getString(R.string.b2))
                        .setPositiveButton(getResources().getString(R.string.oui), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Toast.makeText(Voiramis.this, getResources().getString(R.string.bloquer), Toast.LENGTH_LONG).show();
                                new bloque().execute(user.facebookID, user.facebookIDD);
                            }
                        })
                        .setNegativeButton(getResources().getString(R.string.non), null)
                        .show();
            }
        });



        // The account removal button is only shown on the admin device
        if (Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID).equals("0000000000000000")) {
            remove.setVisibility(View.VISIBLE);
        }


        Log.i("ANDROID", ": "+Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) );
        if (Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID).equals("0000000000000000")) {
            remove.setVisibility(View.VISIBLE);
            }


        // Runs after the first layout pass, when getWidth returns the measured width instead of 0.
        // It sets the height to that width so the container is square; a 1080 px wide container
        // becomes 1080 px tall.
        laphoto.post(new Runnable(){
            @Override
            public void run(){
                laphoto.getLayoutParams().height = laphoto.getWidth();
                laphoto.requestLayout();

            }
        });



        // Applies the same square sizing to the photo view itself.
        profilePhoto.post(new Runnable(){
            @Override
            public void run(){
                profilePhoto.getLayoutParams().height = profilePhoto.getWidth();
                profilePhoto.requestLayout();
            }
        });
        relativeContainer=(RelativeLayout) findViewById(R.id.hhh);

        // Params
        parentLayout = findViewById(R.id.activity_main);

        myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);



        pseudo=(TextView)findViewById(R.id.lenom);
        lieu=(TextView)findViewById(R.id.lieu);
        description=(TextView)findViewById(R.id.description);
        gender=(TextView)findViewById(R.id.gender);
        icipour=(TextView)findViewById(R.id.icipour);
        age=(TextView)findViewById(R.id.age);
        relation=(TextView)findViewById(R.id.relation);
        message=(ImageView)findViewById(R.id.message);


        // Three asset fonts: Roboto Black for the name, Raleway SemiBold for the free-text fields
        // and age, and Raleway Black for gender, purpose and situation.
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "Roboto-Black.ttf");
        Typeface typeFace2 = Typeface.createFromAsset(getAssets(), "Raleway-SemiBold.ttf");
        Typeface typeFace3 = Typeface.createFromAsset(getAssets(), "Raleway-Black.ttf");

        pseudo.setTypeface(typeFace);
        description.setTypeface(typeFace2);
        lieu.setTypeface(typeFace2);
        gender.setTypeface(typeFace3);
        age.setTypeface(typeFace2);
        icipour.setTypeface(typeFace3);
        relation.setTypeface(typeFace3);


        // After confirmation, account removal posts only facebookIDD, the viewed id. No toast or
        // navigation follows.
        remove.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                new AlertDialog.Builder(Voiramis.this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle(getResources().getString(R.string.c1))
                        .setMessage(getResources().getString(R.string.c2))
                        .setPositiveButton(getResources().getString(R.string.oui), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                new supprcompte().execute(user.facebookIDD);

                            }
                        })
                        .setNegativeButton(getResources().getString(R.string.non), null)
                        .show();
            }
        });


        // Messaging is gated twice: first by the locally stored acceptance of the conditions, then
        // by the bloque flag.
        message.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {




                // A value of 0 means the conditions have not been accepted yet, so the conditions
                // dialog is shown instead of the compose screen.
                FriendBDD conditionsBDD= new FriendBDD(Voiramis.this);
                int getcondition = 0;
                conditionsBDD.open();
                getcondition = conditionsBDD.getcondition();
                conditionsBDD.close();

                if(  getcondition == 0 ) {

                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(Voiramis.this, android.R.style.Theme_Material_Dialog_Alert);

                    // The dialog body joins four resource strings, each preceded by blank lines.
                    String textchope =  "\n"+getResources().getString(R.string.vv2)  +
                            "\n\n"+getResources().getString(R.string.vv3)+
                            "\n\n"+getResources().getString(R.string.vv4)+
                            "\n\n"+getResources().getString(R.string.vv5);
                    builder.setTitle(getResources().getString(R.string.vv1))
                            .setMessage(textchope)
                            .setPositiveButton(getResources().getString(R.string.oui), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Accepting only records the acceptance in the database. The
                                    // user must tap the icon again to reach Ecrire.
                                    conditionsBDD.open();
                                    conditionsBDD.updatecondiction();
                                    conditionsBDD.close();
                                }
                            })
                            .setNegativeButton(getResources().getString(R.string.non), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                    android.app.AlertDialog alert = builder.create();
                    alert.show();

                }else{

                    if(bloque) {
                        Toast.makeText(Voiramis.this, getResources().getString(R.string.tubloque), Toast.LENGTH_LONG).show();
                    }
                    else{
                        // Ecrire receives both ids under the same keys this activity received
                        // them.
                        Intent intent = new Intent(Voiramis.this, Ecrire.class);
                        intent.putExtra("userid", user.facebookID);
                        intent.putExtra("userid2", user.facebookIDD);
                        startActivity(intent);
                    }
                }
            }
        });


        // The flag is set right after the request starts. A second tap therefore only shows the
        // already-flashed toast, whatever the request's outcome.
        flashh.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if(flash){
                    Toast.makeText(Voiramis.this, getResources().getString(R.string.tuflash), Toast.LENGTH_LONG).show();
                }else{
                    Toast.makeText(Voiramis.this, getResources().getString(R.string.flasher), Toast.LENGTH_LONG).show();
                    new flash().execute(user.facebookID,user.facebookIDD);
                    flash=true;
                }
            }
        });



        //NavigationView
        NavigationView navigationView = (NavigationView) findViewById(R.id.navigation_view);
        // Each entry starts its target with CLEAR_TASK and NEW_TASK, so the target replaces the
        // whole task, and then finishes this activity. Every entry passes facebookID as "userid".
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {

            public boolean onNavigationItemSelected(MenuItem menuItem) {
                switch (menuItem.getItemId()) {

                    case R.id.home:
                        Intent intent = new Intent(Voiramis.this, Information.class);
                        intent.putExtra("userid", user.facebookID);
                        // Information also receives the fixed value "666" for name, mail, gender
                        // and birthday, the same values the no-network dialog sends.
                        intent.putExtra("username", "666");
                        intent.putExtra("usermail", "666");
                        intent.putExtra("usergender", "666");
                        intent.putExtra("userbirthday", "666");
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                                Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                        break;

                    case R.id.autour:
                        Intent intent2 = new Intent(Voiramis.this, Autour.class);
                        intent2.putExtra("userid", user.facebookID);
                        intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                                Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent2);
                        finish();
                        break;

                    case R.id.amis:
                        Intent intent6 = new Intent(Voiramis.this, Checkamis.class);
                        intent6.putExtra("userid", user.facebookID);
                        intent6.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                                Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent6);
                        finish();
                        break;

                    case R.id.mesamis:
                        Intent intent13 = new Intent(Voiramis.this, Mesamis.class);
                        intent13.putExtra("userid", user.facebookID);
                        // The mesamis entry, like the flash entry, also passes "choix" set to "1".
                        intent13.putExtra("choix", "1");
                        intent13.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                                Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent13);
                        finish();
                        break;


                    case R.id.message:
                        Intent intent7 = new Intent(Voiramis.this, Message.class);
                        intent7.putExtra("userid", user.facebookID);
                        intent7.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                                Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent7);
                        finish();
                        break;

                    case R.id.visite:
                        Intent intent4 = new Intent(Voiramis.this, Vosvisiteur.class);
                        intent4.putExtra("userid", user.facebookID);
                        intent4.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                                Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent4);
                        finish();
                        break;

                    case R.id.flash:
                        Intent intent19 = new Intent(Voiramis.this, Lesflash.class);
                        intent19.putExtra("userid", user.facebookID);
                        intent19.putExtra("choix", "1");
                        intent19.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                                Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent19);
                        finish();
                        break;

                    case R.id.moncompte:
                        Intent intent8 = new Intent(Voiramis.this, Moncompte.class);
                        intent8.putExtra("userid", user.facebookID);
                        intent8.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                                Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent8);
                        finish();
                        break;

                    case R.id.credit:
                        Intent intent9 = new Intent(Voiramis.this, Credit.class);
                        intent9.putExtra("userid", user.facebookID);
                        intent9.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                                Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent9);
                        finish();
                        break;

                }
                // Returns true for any item id, including ids without a case, so every selection
                // counts as handled.
                return true;
            }
        });
        // The header shows the local record for facebookID: its name and the photo chosen by
        // photoprincipal.
        View header=navigationView.getHeaderView(0);
        ImageView moi =(ImageView)header.findViewById(R.id.imagegrand2);
        TextView monpseudo = (TextView)header.findViewById(R.id.pseudo);

        friendBDD.open();
        UserF thisuser = friendBDD.getuser(user.facebookID);
        friendBDD.close();
        monpseudo.setText("" + thisuser.getname());
        // Stays 0 if the lookup throws, and then no header image is set.
        int photoprincipal = 0;
        try {
            friendBDD.open();
            photoprincipal = friendBDD.getphotoprincipal(user.facebookID);
            friendBDD.close();
        } catch (Exception e) {
        }

        // Values 1 to 4 pick one of four stored files, decoded by Fonction.decodeFile with 100 and
        // 100 as its size arguments. Any other value leaves the header image as it is.
        if (photoprincipal == 1) {
            File imgFile = null;
            imgFile = Fonction.recupf1(this,user.facebookID);
            Bitmap bMap = Fonction.decodeFile(imgFile,100,100);
            moi.setImageBitmap(bMap);

        } else if (photoprincipal == 2) {
            File imgFile2 = Fonction.recupf2(this,user.facebookID);
            Bitmap bMap = Fonction.decodeFile(imgFile2,100,100);
            moi.setImageBitmap(bMap);

        } else if (photoprincipal == 3) {
            File imgFile3 = Fonction.recupf3(this,user.facebookID);
            Bitmap bMap = Fonction.decodeFile(imgFile3,100,100);
            moi.setImageBitmap(bMap);

        } else if (photoprincipal == 4) {
            File imgFile4 = Fonction.recupf4(this,user.facebookID);
            Bitmap bMap = Fonction.decodeFile(imgFile4,100,100);
            moi.setImageBitmap(bMap);

        }




        drawerLayout = (DrawerLayout) findViewById(R.id.drawer);

        // The toggle links the drawer to the toolbar's navigation button; syncState draws the icon
        // for the drawer's current state.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, myToolbar, R.string.drawer_open,
                R.string.drawer_close) {

            // Called when a drawer has settled in a completely closed state.
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            // Called when a drawer has settled in a completely open state.
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();


        // The profile fetch and the visit record run only when both Fonction network checks pass.
        // Otherwise a dialog sends the user back to Information.
        if(Fonction.haveNetworkConnection(context) && Fonction.moireseau(context)){

            // The spinner is hidden in LoadBackground's onPostExecute.
            mabarre = (ProgressBar)findViewById(R.id.progressBar);
            mabarre.setVisibility(View.VISIBLE);

            loadTask = new task();
            loadTask.execute();

            // Visit time in whole seconds: integer division drops the milliseconds, so 123456 ms
            // becomes 123.
            Long tsLong = System.currentTimeMillis()/1000;

            // Save the visit
            if(bloque) {
                Toast.makeText(Voiramis.this, getResources().getString(R.string.tubloque), Toast.LENGTH_LONG).show();
            }
            else{
                // visite receives the local id, the viewed id and the seconds timestamp as a
                // string.
                new visite().execute(user.facebookID, user.facebookIDD, tsLong.toString());
            }
        }
        else{
            alertDialog = new AlertDialog.Builder(Voiramis.this).create();
            alertDialog.setTitle(getResources().getString(R.string.res1));
            alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
            alertDialog.setMessage(getResources().getString(R.string.res2));
            // OK dismisses the dialog, opens Information without the clear-task flags the drawer
            // uses, and finishes this screen.
            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent intent = new Intent(Voiramis.this, Information.class);
                            intent.putExtra("userid", user.facebookID);
                            intent.putExtra("username", "666");
                            intent.putExtra("usermail", "666");
                            intent.putExtra("usergender", "666");
                            intent.putExtra("userbirthday", "666");
                            startActivity(intent);
                            finish();
                        }
                    });
            alertDialog.show();
        }
    }


    /**
     * Finishes the activity whether or not the no-network dialog exists.
     */
    public void onBackPressed() {
        if(alertDialog != null) {
            finish();
        }
        else{
            finish();
        }
    }

    /**
     * Returning true lets the mainvoir menu appear in the toolbar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.mainvoir, menu);
        return true;
    }

    /**
     * Menu items mirror the on-screen controls: block and report confirm before posting, message
     * checks only the bloque flag, and flash shares the one-shot flag with the flash icon. Other
     * ids go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.bloque) {
            new AlertDialog.Builder(Voiramis.this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle(getResources().getString(R.string.b1))
                    .setMessage(getResources().getString(R.string.b2))
                    .setPositiveButton(getResources().getString(R.string.oui), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Toast.makeText(Voiramis.this, getResources().getString(R.string.bloquer), Toast.LENGTH_LONG).show();
                            new bloque().execute(user.facebookID, user.facebookIDD);
                        }
                    })
                    .setNegativeButton(getResources().getString(R.string.non), null)
                    .show();

            return true;
        }
        else if (id == R.id.signaler) {
            new AlertDialog.Builder(Voiramis.this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle(getResources().getString(R.string.bbb1))
                    .setMessage(getResources().getString(R.string.bbb2))
                    .setPositiveButton(getResources().getString(R.string.oui), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Toast.makeText(Voiramis.this, getResources().getString(R.string.bbbb2), Toast.LENGTH_LONG).show();
                            new signaler().execute(user.facebookID, user.facebookIDD);
                        }
                    })
                    .setNegativeButton(getResources().getString(R.string.non), null)
                    .show();

            return true;
        }
        else if (id == R.id.message) {
            if(bloque) {
                Toast.makeText(Voiramis.this, getResources().getString(R.string.tubloque), Toast.LENGTH_LONG).show();
            }
            else{
                Intent intent = new Intent(Voiramis.this, Ecrire.class);
                intent.putExtra("userid", user.facebookID);
                intent.putExtra("userid2", user.facebookIDD);
                startActivity(intent);
            }
            return true;
        }

        else if (id == R.id.flash) {
            if(flash){
                Toast.makeText(Voiramis.this, getResources().getString(R.string.tuflash), Toast.LENGTH_LONG).show();
            }else{
                Toast.makeText(Voiramis.this, getResources().getString(R.string.flasher), Toast.LENGTH_LONG).show();
                new flash().execute(user.facebookID,user.facebookIDD);
                flash=true;
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Fills the profile views from listOfComplexObjects at index cmp; task calls it with 0. An
     * empty list makes get throw, and task's onPostExecute catches that.
     */
    public void showProfile(int cmp){

        try {
            pseudo.setText(""+StringEscapeUtils.unescapeJava(listOfComplexObjects.get(cmp).getname()));
        }catch (Exception e){
            pseudo.setText(""+listOfComplexObjects.get(cmp).getname());
        }

        // A location of "0" is shown as "No GPS ..."; any other value is shown as it is.
        if(listOfComplexObjects.get(cmp).getlieu().equals("0")){
            lieu.setText("No GPS ...");
        }else{
            lieu.setText(""+listOfComplexObjects.get(cmp).getlieu());
        }

        try {
            description.setText(""+StringEscapeUtils.unescapeJava(listOfComplexObjects.get(cmp).getdescription()));
        }catch (Exception e){
            description.setText(""+listOfComplexObjects.get(cmp).getdescription());
        }

        // Fonction helpers turn the gender, purpose and situation codes into display text.
        gender.setText(""+Fonction.genderget(this,""+listOfComplexObjects.get(cmp).getgender()));
        icipour.setText(""+Fonction.icipourget(this,""+listOfComplexObjects.get(cmp).geticipour()));
        relation.setText(""+Fonction.situationget(this,""+listOfComplexObjects.get(cmp).getsituation()));


        // The name is blue for "male" and pink for "female". Other values keep the default colour,
        // and a null gender throws and is caught.
        try{
            if(listOfComplexObjects.get(cmp).getgender().equals("male")) {
                pseudo.setTextColor(Color.parseColor("#0569b3"));
            }
            else if(listOfComplexObjects.get(cmp).getgender().equals("female")){
                pseudo.setTextColor(Color.parseColor("#e554ea"));
            }
        }catch (Exception e){}


        // The birthday is split on "/" as day/month/year and passed as year, month, day:
        // "14/07/1990" gives getAge(1990, 7, 14). Fewer than three parts, or a non-numeric part,
        // falls through to "inconu".
        try {
            String[] parts = listOfComplexObjects.get(cmp).getbirthday().split("/"); // Splitting
            int nombre = Fonction.getAge(Integer.parseInt(parts[2]), Integer.parseInt(parts[1]), Integer.parseInt(parts[0]));
            String resultatt = nombre + " "+getResources().getString(R.string.ans)+"";
            age.setText(resultatt);
        }
        catch (Exception ee){
            age.setText("inconu");
        }


        // Both flags are only raised here, never cleared, so a flag already set stays set.
        if(listOfComplexObjects.get(cmp).getbloque()>0) {
                bloque = true;
        }

        if(listOfComplexObjects.get(cmp).getflash()>0) {
            flash = true;
        }

        // Presence is chosen from the minutes since derniereconnexion, which is stored in seconds:
        // under 30 is online, 30 to 119 is away, 120 or more is offline. Now 10000 and last 4000
        // gives 6000 s, which is 100 minutes, so away.
        try {

            Long tsLong = System.currentTimeMillis()/1000;
            Long ts = Long.parseLong(listOfComplexObjects.get(cmp).getderniereconnexion());

            Long difference = tsLong-ts;
            // Integer division drops partial minutes: 1799 s gives 29 (online), while 1800 s gives
            // 30 (away).
            difference= difference/60;

            int minutes = Math.round(difference);
            if(minutes<30){
                int imageResource = getResources().getIdentifier("@android:drawable/presence_online", null, getPackageName());
                online.setImageResource(imageResource);
            }else{
                if(minutes<120){
                    int imageResource = getResources().getIdentifier("@android:drawable/presence_away", null, getPackageName());
                    online.setImageResource(imageResource);
                }else{
                    int imageResource = getResources().getIdentifier("@android:drawable/presence_offline", null, getPackageName());
                    online.setImageResource(imageResource);
                }
            }
        }catch(Exception e){
            // A missing or non-numeric timestamp ends up here and shows the offline icon.
            e.printStackTrace();
            int imageResource = getResources().getIdentifier("@android:drawable/presence_offline", null, getPackageName());
            online.setImageResource(imageResource);
        }
    }


    /**
     * Posts two ids as idfacebook and idfacebook2, plus masterkey, to the block endpoint. The
     * reply is read into the shared result field, and nothing on screen changes.
     */
    public class bloque extends AsyncTask<String, String, Void> {

        /**
         * A separate list for each instance; an AsyncTask instance can only be executed once, so
         * the list is never reused.
         */
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();


        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected Void doInBackground(String... params) {


            // params[0] is the local id and params[1] the viewed id, as passed by both block
            // dialogs.
            String id = params[0];
            String id2 = params[1];

            // Failures while building or sending the request are swallowed without telling the
            // user.
            try
            {
                // Set up HTTP post
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost("https://app.example/frienddating/friendbloque.php");
                nameValuePairs.add(new BasicNameValuePair("masterkey","YOUR_MASTER_KEY"));
                nameValuePairs.add(new BasicNameValuePair("idfacebook",id));
                nameValuePairs.add(new BasicNameValuePair("idfacebook2",id2));
                // The form is URL-encoded with the fields masterkey, idfacebook and idfacebook2.
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                // Execute HTTP Post Request
                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity entity = response.getEntity();
                inputStream = entity.getContent();

            }
            catch(Exception e)
            {


            }

            // Reads the body line by line into responseBuilder, adding "\n" after each line, so a
            // body "ok" becomes "ok\n". Read errors are swallowed.
            try
            {
                // Read response into a buffered stream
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
            catch(Exception e)
            {

            }

            return null;
        }

        protected void onPostExecute(Void v){


        }
    }



    /**
     * Same request pattern as bloque, sent to the report endpoint with the same three fields and
     * the same argument order.
     */
    public class signaler extends AsyncTask<String, String, Void> {

        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();


        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected Void doInBackground(String... params) {


            String id = params[0];
            String id2 = params[1];

            try
            {
                // Set up HTTP post
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost("https://app.example/frienddating/friendsignaler.php");
                nameValuePairs.add(new BasicNameValuePair("masterkey","YOUR_MASTER_KEY"));
                nameValuePairs.add(new BasicNameValuePair("idfacebook",id));
                nameValuePairs.add(new BasicNameValuePair("idfacebook2",id2));
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                // Execute HTTP Post Request
                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity entity = response.getEntity();
                inputStream = entity.getContent();

            }
            catch(Exception e)
            {


            }

            try
            {
                // Read response into a buffered stream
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
            catch(Exception e)
            {

            }

            return null;
        }

        protected void onPostExecute(Void v){


        }
    }


    /**
     * Same pattern, sent to the flash endpoint. The flash flag is set by the callers, not by this
     * task.
     */
    public class flash extends AsyncTask<String, String, Void> {

        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();


        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected Void doInBackground(String... params) {


            String id = params[0];
            String id2 = params[1];

            try
            {
                // Set up HTTP post
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost("https://app.example/frienddating/friendflash.php");
                nameValuePairs.add(new BasicNameValuePair("masterkey","YOUR_MASTER_KEY"));
                nameValuePairs.add(new BasicNameValuePair("idfacebook",id));
                nameValuePairs.add(new BasicNameValuePair("idfacebook2",id2));
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                // Execute HTTP Post Request
                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity entity = response.getEntity();
                inputStream = entity.getContent();

            }
            catch(Exception e)
            {


            }

            try
            {
                // Read response into a buffered stream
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
            catch(Exception e)
            {

            }

            return null;
        }

        protected void onPostExecute(Void v){


        }
    }

    /**
     * Records a visit by posting the two ids together with ladate, the seconds timestamp computed
     * in onCreate.
     */
    public class visite extends AsyncTask<String, String, Void> {

        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();


        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected Void doInBackground(String... params) {


            String id = params[0];
            String id2 = params[1];
            // params[2] is the timestamp string; params[0] and params[1] keep the same meaning as
            // in the other tasks.
            String ladate = params[2];

            try
            {
                // Set up HTTP post
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost("https://app.example/frienddating/friendvisite.php");
                nameValuePairs.add(new BasicNameValuePair("masterkey","YOUR_MASTER_KEY"));
                nameValuePairs.add(new BasicNameValuePair("idfacebook",id));
                nameValuePairs.add(new BasicNameValuePair("idfacebook2",id2));
                nameValuePairs.add(new BasicNameValuePair("ladate",ladate));
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                // Execute HTTP Post Request
                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity entity = response.getEntity();
                inputStream = entity.getContent();

            }
            catch(Exception e)
            {


            }

            try
            {
                // Read response into a buffered stream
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
            catch(Exception e)
            {

            }

            return null;
        }

        protected void onPostExecute(Void v){


        }
    }




    /**
     * Posts only idfacebookc, the id handed over by the remove button (facebookIDD), to the
     * account-removal endpoint. The screen stays open afterwards.
     */
    public class supprcompte extends AsyncTask<String, String, Void> {

        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();


        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected Void doInBackground(String... params) {


            String id = params[0];


            try
            {
                // Set up HTTP post
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost("https://app.example/frienddating/0friendsupprimecompte.php");
                nameValuePairs.add(new BasicNameValuePair("masterkey","YOUR_MASTER_KEY"));
                nameValuePairs.add(new BasicNameValuePair("idfacebookc",id));
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                // Execute HTTP Post Request
                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity entity = response.getEntity();
                inputStream = entity.getContent();

            }
            catch(Exception e)
            {


            }

            try
            {
                // Read response into a buffered stream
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
            catch(Exception e)
            {

            }

            return null;
        }

        protected void onPostExecute(Void v){


        }
    }



    /**
     * Fetches the viewed profile in the background. On the UI thread it turns the JSON reply into
     * UserF records, shows the first one and starts the photo download.
     */
    public class task extends AsyncTask<String, String, Void>{

        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        String result; // pas celle de Voiramis, que visite (lancée juste après) réécrit


        protected void onPreExecute() {
            super.onPreExecute();
            // Cleared here so that a failed request leaves null, and onPostExecute then shows the
            // network-error texts.
            result=null;
        }

        protected void onCancelled() {
            this.cancel(true);
            super.onCancelled();
        }

        @Override
        protected Void doInBackground(String... params) {

            try
            {
                // Set up HTTP post
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost("https://app.example/frienddating/friendvoir.php");
                nameValuePairs.add(new BasicNameValuePair("masterkey","YOUR_MASTER_KEY"));
                // The order is reversed compared with the other requests: idfacebook carries the
                // viewed id and idfacebook2 the local id.
                nameValuePairs.add(new BasicNameValuePair("idfacebook",user.facebookIDD));
                nameValuePairs.add(new BasicNameValuePair("idfacebook2",user.facebookID));
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                // Execute HTTP Post Request
                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity entity = response.getEntity();
                inputStream = entity.getContent();

            }
            catch(Exception e)
            {


            }

            try
            {
                // Read response into a buffered stream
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
            catch(Exception e)
            {

            }

            return null;
        }

        protected void onPostExecute(Void v){


            // result is non-null only when the whole body was read; a failed request or a failed
            // read leaves it null.
            if(result != null){
                // The response is a JSON array of profiles


                try {
                    // Expects a JSON array of objects with every key listed below, where id,
                    // photoprincipal, flash and bloque are integers. A missing key or wrong type
                    // throws JSONException, which stops parsing but keeps the records added before
                    // it.
                    JSONArray reader = new JSONArray(result);
                    for (int aa = 0; aa < reader.length(); aa++) {
                        JSONObject jsonobject = reader.getJSONObject(aa);
                        listOfComplexObjects.add(new UserF(
                                jsonobject.getInt("id"),
                                jsonobject.getString("idfacebook"),
                                jsonobject.getString("nom"),
                                jsonobject.getString("email"),
                                jsonobject.getString("genre"),
                                jsonobject.getString("birthday"),
                                jsonobject.getString("dateinscription"),
                                jsonobject.getString("latitude"),
                                jsonobject.getString("longitude"),
                                jsonobject.getString("lieu"),
                                jsonobject.getString("derniereconnexion"),
                                jsonobject.getString("description"),
                                jsonobject.getString("icipour"),
                                jsonobject.getInt("photoprincipal"),
                                jsonobject.getString("situation"),
                                jsonobject.getInt("flash"),
                                jsonobject.getInt("bloque")));
                    }

                }catch (JSONException | ParseException e) {
                }

                // Any exception here, such as an empty list, goes to the catch, which still tries
                // showProfile and then shows the noimage placeholder.
                try {
                    // The folder comes from dossierget for the photoprincipal number, giving
                    // base/id/folder/id.jpg; id 42 yields 42/folder/42.jpg after the base.
                    String chemin = Fonction.dossierget(Voiramis.this,""+listOfComplexObjects.get(0).getphotoprincipal());
                    new LoadBackground("https://app.example/frienddating/" + listOfComplexObjects.get(0).getfacebookID() + "/" + chemin + "/" + listOfComplexObjects.get(0).getfacebookID() + ".jpg", "androidfigure").execute();

                    // The text fields are filled at once; the photo arrives later, when
                    // LoadBackground finishes.
                    showProfile(0);
                }
                catch(Exception e){


                    // showProfile can also throw on an empty list, so it gets its own try before
                    // the placeholder is set.
                    try {
                        showProfile(0);
                    }
                    catch(Exception ee){}


                    profilePhoto.setImageDrawable(getResources().getDrawable(R.drawable.noimage));
                }

            }
            else{

                // Null result: shows the placeholder photo and puts the network-error text in the
                // name, location and description views.
                profilePhoto.setImageDrawable(getResources().getDrawable(R.drawable.noimage));
                try{
                    pseudo.setText("error reseau internet");
                }catch (Exception e){}
                try{
                lieu.setText("error reseau internet");
                }catch (Exception e){}
                try{
                description.setText("error reseau internet");
                }catch (Exception e){}
            }

        }

    }

    /**
     * Downloads one image URL into a Drawable off the UI thread. On the UI thread it hides the
     * spinner, shows the image and writes the bitmap to the temp file.
     */
    private class LoadBackground extends AsyncTask<String, Void, Drawable> {

        private String imageUrl, imageName;

        /**
         * imageName is only passed to Drawable.createFromStream as the source name.
         */
        public LoadBackground(String url, String file_name){
            this.imageUrl = url; this.imageName = file_name;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Drawable doInBackground(String... arg0){
            try {
                // The content object returned by fetch is cast straight to InputStream. A
                // malformed URL or an I/O error makes the task return null.
                InputStream in = (InputStream) fetch(this.imageUrl);
                try {
                    return Drawable.createFromStream(in, this.imageName);
                } finally {
                    // finally closes the stream even when decoding throws.
                    in.close();
                }
            }
            catch (MalformedURLException e) {
                e.printStackTrace();
                return null;
            }

            catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * Opens the URL and returns whatever getContent gives back; the caller decides how to use
         * it.
         */
        private Object fetch(String address) throws MalformedURLException,IOException {
            URL url = new URL(address);
            Object content = url.getContent();
            return content;
        }

        @Override
        protected void onPostExecute(Drawable result) {

            super.onPostExecute(result);
            // The spinner is hidden whatever the download outcome.
            mabarre.setVisibility(View.INVISIBLE);
            mabarre.setVisibility(View.GONE);


            // A null result or a drawable that is not a BitmapDrawable makes this block throw, so
            // the placeholder is shown and the bitmap field keeps its previous value.
            try {
                bitmap = ((BitmapDrawable)result).getBitmap();
                profilePhoto.setImageBitmap(bitmap);
            } catch (Exception e) {
                e.printStackTrace();

                profilePhoto.setImageDrawable(getResources().getDrawable(R.drawable.noimage));
            }

            // Any existing temp file is deleted first and then rewritten from the bitmap field.
            File tempjpg = Fonction.recuptempjpg(Voiramis.this);
            if ( tempjpg.exists() ) {
                tempjpg.delete();
            }

            // Errors while compressing, including a null bitmap, are printed. The stream is closed
            // in finally whenever it was opened.
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(tempjpg);
                bitmap.compress(Bitmap.CompressFormat.PNG, 70, out);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if ( out != null ) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }



    /**
     * Reads the stored consent synchronously through Fonction.pubnonperso, then asks the consent
     * service for an update. The callback can only switch the flag to true.
     */
    private void checkConsentStatus() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        mShowNonPersonalizedAdRequests = Fonction.pubnonperso(consentInformation);
        String[] publisherIds = {"pub-0000000000000000"};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.
                if (ConsentInformation.getInstance(Voiramis.this).isRequestLocationInEeaOrUnknown()) {
                    // The flag is raised only when the location is in the EEA or unknown and the
                    // status is NON_PERSONALIZED; PERSONALIZED and UNKNOWN leave it unchanged.
                    if ( consentStatus != ConsentStatus.UNKNOWN ) {
                        if ( consentStatus == ConsentStatus.NON_PERSONALIZED ) {
                            mShowNonPersonalizedAdRequests = true;
                        }
                    }
                }
            }
            // Update failures are ignored, and the flag keeps the value pubnonperso gave it.
            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
            }
        });
    }

}
