/*
 * Shows other users' profiles one at a time and lets the viewer accept one (valid) or skip it
 * (pass). After the view setup, `task` posts the viewer's id to the server and parses the JSON
 * array it returns into `listOfComplexObjects`; the field `moni` indexes that list. Each click
 * first posts a visit record for the current profile (accept also posts a vote with a Unix-seconds
 * timestamp), then advances `moni`. `showProfile` fills the text fields and `LoadBackground`
 * downloads the main photo. At the 10th, 20th and 40th profile a timed dialog appears and then
 * shows an interstitial ad if one has loaded. All HTTP tasks write to the shared fields
 * `inputStream`, `responseBuilder` and `result`, and only `task` reads `result` back.
 */
package friend.max.com.dating;

import android.app.Dialog;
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
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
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
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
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
 * Activity for the profile carousel. It depends on the "userid" intent extra for the viewer's id.
 * It builds the click handlers, drawer and list download only when both network checks in onCreate
 * pass.
 */
public class Checkamis extends AppCompatActivity {

    boolean bloque;
    TextView pseudo;
    /**
     * Holds two ids: facebookID is the viewer, taken from the intent; facebookIDD is the profile
     * on screen, rewritten by showProfile each time a profile is displayed.
     */
    User user;
    Toolbar myToolbar;
    TextView description;
    TextView gender;
    TextView icipour;
    TextView age;
    TextView lieu;
    TextView relation;
    Button signaler;
    Context context;
    ProgressBar mabarre;
    ImageView online;
    /**
     * Holds the list-download task started at the end of onCreate's network branch.
     */
    public AsyncTask<String, String, Void> loadTask;
    /**
     * Shared by every HTTP task: each doInBackground assigns the response stream here and then
     * reads it back in its second try block.
     */
    InputStream inputStream = null;
    /**
     * Profiles in the order the server returned them; filled only by task.onPostExecute and
     * indexed by moni.
     */
    List<UserF> listOfComplexObjects = new ArrayList<UserF>();
    Intent intent;
    AlertDialog alertDialog;
    View parentLayout;
    RelativeLayout mainLayout;
    /**
     * Text of the last HTTP response read by any task. task.onPreExecute clears it and
     * task.onPostExecute parses it as the profile list.
     */
    String result = null;
    /**
     * Index of the profile on screen. It starts at 0, and every valid or pass click adds one, even
     * past the end of the list; nothing resets it.
     */
    int moni;
    /**
     * Decoded photo of the current profile. Clicks clear it before moving on, and LoadBackground
     * sets it once the download finishes.
     */
    Bitmap bitmap;
    ImageView valid, pass;
    StringBuilder responseBuilder = null;
    LinearLayout laphoto;
    InterstitialAd mInterstitialAd;
    ImageView profilePhoto;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.checkamis);

        bloque = false;
        // The base context is only handed to the Fonction network checks further down.
        context = getBaseContext();
        laphoto = (LinearLayout) findViewById(R.id.laphoto);
        profilePhoto = (ImageView) findViewById(R.id.activity_main2);
        online = (ImageView) findViewById(R.id.online);
        signaler = (Button) findViewById(R.id.signaler);

        // Stays null unless the no-network dialog is built. onBackPressed uses this null check to
        // tell the two startup paths apart.
        alertDialog = null;


        // Runs before the first ad request so that mShowNonPersonalizedAdRequests already reflects
        // the stored consent. Any exception is swallowed so the screen still opens.
        try {
            checkConsentStatus();
        } catch (Exception e){}


        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        // Reloads as soon as an ad closes, so a fresh ad can be ready for the next milestone
        // dialog.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                requestNewInterstitial();

            }

        });

        // First load. It may still be loading when the 10th profile is reached, in which case the
        // dialog closes without an ad.
        requestNewInterstitial();



        // Make the photo container square
        laphoto.post(new Runnable() {
            @Override
            public void run() {
                int finalHeight;
                // post defers this until after layout, when getWidth returns the measured width.
                // The height is then set to that width, so a 720 px wide container becomes 720 px
                // tall.
                finalHeight = laphoto.getWidth();

                ViewGroup.LayoutParams layoutParams = laphoto.getLayoutParams();
                layoutParams.height = finalHeight;
                laphoto.requestLayout();
            }
        });




        // Same square sizing as above, applied to the photo view inside the container.
        profilePhoto.post(new Runnable() {
            @Override
            public void run() {
                int finalHeight;
                finalHeight = profilePhoto.getWidth();

                ViewGroup.LayoutParams layoutParams = profilePhoto.getLayoutParams();
                layoutParams.height = finalHeight;
                profilePhoto.requestLayout();
            }
        });
        mainLayout = (RelativeLayout) findViewById(R.id.hhh);
        // Start at the first profile; task.onPostExecute shows index 0 once the list arrives.
        moni = 0;

        parentLayout = findViewById(R.id.activity_main);
        myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);

        pseudo = (TextView) findViewById(R.id.lenom);
        lieu = (TextView) findViewById(R.id.lieu);
        description = (TextView) findViewById(R.id.description);
        gender = (TextView) findViewById(R.id.gender);
        icipour = (TextView) findViewById(R.id.icipour);
        age = (TextView) findViewById(R.id.age);
        relation = (TextView) findViewById(R.id.relation);

        // The three typefaces are loaded from the app's assets on every onCreate and shared among
        // the profile text views.
        Typeface font = Typeface.createFromAsset(getAssets(), "Roboto-Black.ttf");
        Typeface font2 = Typeface.createFromAsset(getAssets(), "Raleway-SemiBold.ttf");
        Typeface font3 = Typeface.createFromAsset(getAssets(), "Raleway-Black.ttf");
        pseudo.setTypeface(font);
        description.setTypeface(font2);
        lieu.setTypeface(font2);
        gender.setTypeface(font3);
        age.setTypeface(font2);
        icipour.setTypeface(font3);
        relation.setTypeface(font3);

        user = new User();

        intent = getIntent();
        // The caller must always include the "userid" extra: getStringExtra returns null when it
        // is absent, and the toString call would then throw.
        if (intent != null) {
            // On recoit l'id du user
            user.facebookID = intent.getStringExtra("userid").toString();
        }
        valid = (ImageView) findViewById(R.id.valid);
        pass = (ImageView) findViewById(R.id.pass);

        // The report button asks for confirmation. Only the positive button sends a report,
        // through signaler, with the viewer's id and the id of the profile on screen.
        signaler.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new AlertDialog.Builder(Checkamis.this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle(getResources().getString(R.string.bbb1))
                        .setMessage(getResources().getString(R.string.bbb2))
                        .setPositiveButton(getResources().getString(R.string.oui), new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                Toast.makeText(Checkamis.this, getResources().getString(R.string.bbbb2), Toast.LENGTH_LONG).show();



                                signaler signaler = new signaler();
                                // facebookIDD is only filled once showProfile has run, so before
                                // the list loads it is still unset when sent.
                                signaler.execute(user.facebookID, user.facebookIDD);

                            }

                        })
                        .setNegativeButton(getResources().getString(R.string.non), null)
                        .show();
            }
        });

        // Both checks must pass. Otherwise only the dialog that leads to Information is built, and
        // the click handlers, drawer, header and list download are all skipped.
        if (Fonction.haveNetworkConnection(context) && Fonction.moireseau(context)) {

            valid.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // Blocks double clicks. The button comes back after 4 s, or earlier when
                    // LoadBackground re-enables it 500 ms after a photo load.
                    valid.setClickable(false);

                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {

                            valid.setClickable(true);
                        }
                    }, 4000);

                    Long ladate;
                    // Records only while moni still points at a listed profile. Once past the end,
                    // clicks still increment moni but send nothing.
                    if (moni < listOfComplexObjects.size()) {
                        // Whole seconds since the Unix epoch, passed to the server as a string.
                        ladate = System.currentTimeMillis() / 1000;
                        visitevotecarouselle visitevotecarouselle = new visitevotecarouselle();
                        // The vote identifies the shown profile by facebookIDD, while the visit
                        // below uses the profile's numeric row id from getid.
                        visitevotecarouselle.execute(user.facebookID, user.facebookIDD, "" + ladate);

                        visitecarouselle visitecarouselle = new visitecarouselle();
                        visitecarouselle.execute(user.facebookID, "" + listOfComplexObjects.get(moni).getid());

                        Toast.makeText(Checkamis.this, getResources().getString(R.string.requete), Toast.LENGTH_SHORT).show();
                    }
                    // Advances past the profile that was just voted on, whether or not anything
                    // was sent.
                    moni++;
                    bitmap = null;

                    // Shows the next profile if one remains; otherwise only the end-of-list toast
                    // appears.
                    if (moni < listOfComplexObjects.size()) {


                        // Milestone dialogs appear at 10, 20 and 40 profiles; each shows a short
                        // countdown and then an interstitial ad.
                        if (moni == 10) {


                            final Dialog dialog = new Dialog(Checkamis.this);
                            dialog.setContentView(R.layout.commentcustom);
                            dialog.setTitle("Info");

                            final Chronometer stopWatch = (Chronometer) dialog.findViewById(R.id.chrono);
                            final TextView textdoc = (TextView) dialog.findViewById(R.id.textView3);
                            final TextView chrono = (TextView) dialog.findViewById(R.id.textView6);

                            // Not cancellable, so the back key cannot skip the countdown; only the
                            // tick listener below dismisses it.
                            dialog.setCancelable(false);

                            // Shows how many profiles have been reached so far.
                            textdoc.setText("" + moni);
                            final Long base = SystemClock.elapsedRealtime();

                            stopWatch.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
                                public void onChronometerTick(Chronometer chronometer) {
                                    // Whole seconds since the chronometer base, modulo 40. Ticks
                                    // arrive about once a second: the view shows 0 to 3, and at
                                    // about 4000 ms the string becomes "4", which stops the clock
                                    // and closes the dialog.
                                    String apptimplayed = "" + ((SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000) % (40);
                                    if (!apptimplayed.equals("4")) {
                                        chrono.setText(apptimplayed);
                                    } else {
                                        stopWatch.stop();
                                        dialog.dismiss();
                        // The ad appears only if it has finished loading; otherwise the dialog
                        // just closes.
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        }
                                    }
                                }
                            });
                            stopWatch.start();


                            dialog.show();
                        }

                        // Same countdown dialog as at 10, triggered at the 20th profile.
                        if (moni == 20) {

                            final Dialog dialog = new Dialog(Checkamis.this);
                            dialog.setContentView(R.layout.commentcustom);
                            dialog.setTitle("Info");

                            final TextView textdoc = (TextView) dialog.findViewById(R.id.textView3);
                            final TextView chrono = (TextView) dialog.findViewById(R.id.textView6);
                            final Chronometer stopWatch = (Chronometer) dialog.findViewById(R.id.chrono);

                            dialog.setCancelable(false);

                            textdoc.setText("" + moni);
                            final Long base = SystemClock.elapsedRealtime();

                            stopWatch.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
                                public void onChronometerTick(Chronometer chronometer) {
                                    String apptimplayed = "" + ((SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000) % (40);
                                    if (!apptimplayed.equals("4")) {
                                        chrono.setText(apptimplayed);
                                    } else {
                                        stopWatch.stop();
                                        dialog.dismiss();
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        }
                                    }
                                }
                            });
                            stopWatch.start();


                            dialog.show();
                        }

                        // Same countdown dialog, triggered at the 40th profile.
                        if (moni == 40) {
                            final Dialog dialog = new Dialog(Checkamis.this);
                            dialog.setContentView(R.layout.commentcustom);
                            dialog.setTitle("Info");

                            final TextView textdoc = (TextView) dialog.findViewById(R.id.textView3);
                            final TextView chrono = (TextView) dialog.findViewById(R.id.textView6);
                            final Chronometer stopWatch = (Chronometer) dialog.findViewById(R.id.chrono);

                            dialog.setCancelable(false);

                            textdoc.setText("" + moni);
                            final Long base = SystemClock.elapsedRealtime();

                            stopWatch.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
                                public void onChronometerTick(Chronometer chronometer) {
                                    String apptimplayed = "" + ((SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000) % (40);
                                    if (!apptimplayed.equals("4")) {
                                        chrono.setText(apptimplayed);
                                    } else {
                                        stopWatch.stop();
                                        dialog.dismiss();
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        }

                                    }
                                }
                            });
                            stopWatch.start();


                            dialog.show();
                        }

                        // Clears the old photo and shows the spinner until LoadBackground finishes
                        // for the new profile.
                        profilePhoto.setImageBitmap(null);
                        mabarre.setVisibility(View.VISIBLE);
                        // Also sets user.facebookIDD, which the next click, the report dialog and
                        // the menu items use.
                        showProfile(moni);
                        String chemin = "";
                        // Fonction.dossierget turns the profile's photoprincipal number into the
                        // folder segment of the photo URL.
                        chemin = Fonction.dossierget(Checkamis.this, "" + listOfComplexObjects.get(moni).getphotoprincipal());
                        try {

                            // The profile's facebookID appears twice in the path. An id "abc" with
                            // folder "f" gives .../frienddating/abc/f/abc.jpg.
                            String androidFigureUrl = "https://dating.example/frienddating/" + listOfComplexObjects.get(moni).getfacebookID() + "/" + chemin + "/" + listOfComplexObjects.get(moni).getfacebookID() + ".jpg";
                            new LoadBackground(androidFigureUrl, "androidfigure").execute();
                        } catch (Exception e) {

                        }

                    } else {
                        Toast.makeText(Checkamis.this, getResources().getString(R.string.fin), Toast.LENGTH_LONG).show();
                    }


                }
            });


            // Skip handler: same flow as valid, but it posts only the visit record and no vote.
            pass.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // Blocked for 4 s, or until LoadBackground re-enables it, as with the valid
                    // button.
                    pass.setClickable(false);

                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {

                            pass.setClickable(true);
                        }
                    }, 4000);


                    // Logs the visit only while the index still points at a listed profile.
                    if (moni < listOfComplexObjects.size()) {
                        visitecarouselle visitecarouselle = new visitecarouselle();
                        visitecarouselle.execute(user.facebookID, "" + listOfComplexObjects.get(moni).getid());
                    }
                    moni++;
                    bitmap = null;

                    if (moni < listOfComplexObjects.size()) {


                        // Countdown dialog at the 10th profile, identical to the one in the valid
                        // handler.
                        if (moni == 10) {


                            final Dialog dialog = new Dialog(Checkamis.this);
                            dialog.setContentView(R.layout.commentcustom);
                            dialog.setTitle("Info");

                            final Chronometer stopWatch = (Chronometer) dialog.findViewById(R.id.chrono);
                            final TextView textdoc = (TextView) dialog.findViewById(R.id.textView3);
                            final TextView chrono = (TextView) dialog.findViewById(R.id.textView6);


                            dialog.setCancelable(false);

                            textdoc.setText("" + moni);


                            final Long base = SystemClock.elapsedRealtime();

                            stopWatch.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
                                public void onChronometerTick(Chronometer chronometer) {
                                    // Closes after about four seconds, when the elapsed-seconds
                                    // value first equals "4".
                                    String apptimplayed = "" + ((SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000) % (40);
                                    if (!apptimplayed.equals("4")) {
                                        chrono.setText(apptimplayed);
                                    } else {
                                        stopWatch.stop();
                                        dialog.dismiss();
                                        if (mInterstitialAd.isLoaded()) {
                                            mInterstitialAd.show();
                                        }
                                    }
                                }
                            });
                            stopWatch.start();


                            dialog.show();
                        }

                        if (moni == 20) {
                            // Only this milestone, the 20th profile, swallows exceptions raised
                            // while building the dialog.
                            try {

                                final Dialog dialog = new Dialog(Checkamis.this);
                                dialog.setContentView(R.layout.commentcustom);
                                dialog.setTitle("Info");

                                final Chronometer stopWatch = (Chronometer) dialog.findViewById(R.id.chrono);
                                final TextView textdoc = (TextView) dialog.findViewById(R.id.textView3);
                                final TextView chrono = (TextView) dialog.findViewById(R.id.textView6);


                                dialog.setCancelable(false);

                                textdoc.setText("" + moni);


                                final Long base = SystemClock.elapsedRealtime();

                                stopWatch.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
                                    public void onChronometerTick(Chronometer chronometer) {
                                        String apptimplayed = "" + ((SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000) % (40);
                                        if (!apptimplayed.equals("4")) {
                                            chrono.setText(apptimplayed);
                                        } else {
                                            stopWatch.stop();
                                            dialog.dismiss();
                                            if (mInterstitialAd.isLoaded()) {
                                                mInterstitialAd.show();
                                            }
                                        }
                                    }
                                });
                                stopWatch.start();


                                dialog.show();
                            } catch (Exception e) {

                            }
                        }

                        // Countdown dialog at the 40th profile.
                        if (moni == 40) {

                            final Dialog dialog = new Dialog(Checkamis.this);
                            dialog.setContentView(R.layout.commentcustom);
                            dialog.setTitle("Info");

                            final Chronometer stopWatch = (Chronometer) dialog.findViewById(R.id.chrono);
                            final TextView textdoc = (TextView) dialog.findViewById(R.id.textView3);
                            final TextView chrono = (TextView) dialog.findViewById(R.id.textView6);


                            dialog.setCancelable(false);

                            textdoc.setText("" + moni);


                            final Long base = SystemClock.elapsedRealtime();

                            stopWatch.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
                                public void onChronometerTick(Chronometer chronometer) {
                                    String apptimplayed = "" + ((SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000) % (40);
                                    if (!apptimplayed.equals("4")) {
                                        chrono.setText(apptimplayed);
                                    } else {
                                        stopWatch.stop();
                                        dialog.dismiss();
                                        if (mInterstitialAd.isLoaded()) {
                                            mInterstitialAd.show();
                                        }

                                    }
                                }
                            });
                            stopWatch.start();


                            dialog.show();
                        }

                        // Clears the previous photo and shows the spinner before the new profile's
                        // fields and photo load.
                        profilePhoto.setImageBitmap(null);
                        mabarre.setVisibility(View.VISIBLE);
                        showProfile(moni);

                        String chemin = "";
                        chemin = Fonction.dossierget(Checkamis.this, "" + listOfComplexObjects.get(moni).getphotoprincipal());
                        try {

                            // Same URL shape as in the valid handler: facebookID, photo folder,
                            // then facebookID.jpg.
                            String androidFigureUrl = "https://dating.example/frienddating/" + listOfComplexObjects.get(moni).getfacebookID() + "/" + chemin + "/" + listOfComplexObjects.get(moni).getfacebookID() + ".jpg";
                            new LoadBackground(androidFigureUrl, "androidfigure").execute();
                        } catch (Exception e) {

                        }

                    } else {
                        Toast.makeText(Checkamis.this, getResources().getString(R.string.fin), Toast.LENGTH_LONG).show();
                    }


                }
            });


            // Every drawer item except amis opens another screen, passing the viewer's id as
            // "userid", and then finishes this one.
            final NavigationView navigationView = (NavigationView) findViewById(R.id.navigation_view);
            navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(MenuItem item) {

                    switch (item.getItemId()) {

                        case R.id.amis:
                            // The amis item just closes the drawer and stays on this screen.
                            drawerLayout.closeDrawers();
                            break;

                        case R.id.autour:
                            Intent intent3 = new Intent(Checkamis.this, Autour.class);
                            intent3.putExtra("userid", user.facebookID);
                            // NEW_TASK together with CLEAR_TASK replaces the whole task, so back
                            // from the new screen does not return here.
                            intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent3);
                            finish();
                            break;



                        case R.id.credit:
                            Intent intent4 = new Intent(Checkamis.this, Credit.class);
                            intent4.putExtra("userid", user.facebookID);
                            intent4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent4);
                            finish();
                            break;

                        case R.id.flash:
                            Intent intent12 = new Intent(Checkamis.this, Lesflash.class);
                            intent12.putExtra("userid", user.facebookID);
                            // The Lesflash and Mesamis screens both receive "choix" set to "1" as
                            // well as the user id.
                            intent12.putExtra("choix", "1");
                            intent12.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent12);
                            finish();
                            break;

                        case R.id.home:
                            Intent intent9 = new Intent(Checkamis.this, Information.class);
                            intent9.putExtra("userid", user.facebookID);
                            // Information receives the fixed string "666" for its name, mail,
                            // gender and birthday extras, here and in the other two places that
                            // open it.
                            intent9.putExtra("username", "666");
                            intent9.putExtra("usermail", "666");
                            intent9.putExtra("usergender", "666");
                            intent9.putExtra("userbirthday", "666");
                            intent9.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent9);
                            finish();
                            break;

                        case R.id.mesamis:
                            Intent intent6 = new Intent(Checkamis.this, Mesamis.class);
                            intent6.putExtra("userid", user.facebookID);
                            intent6.putExtra("choix", "1");
                            intent6.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent6);
                            finish();
                            break;

                        case R.id.message:
                            Intent intent10 = new Intent(Checkamis.this, Message.class);
                            intent10.putExtra("userid", user.facebookID);
                            intent10.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent10);
                            finish();
                            break;

                        case R.id.moncompte:
                            Intent intent10generate = new Intent(Checkamis.this, Moncompte.class);
                            intent10generate.putExtra("userid", user.facebookID);
                            intent10generate.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent10generate);
                            finish();
                            break;


                        case R.id.visite:
                            Intent intent11 = new Intent(Checkamis.this, Vosvisiteur.class);
                            intent11.putExtra("userid", user.facebookID);
                            intent11.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent11);
                            finish();
                            break;


                    }

                    return true;
                }
            });


            // The drawer header shows the viewer's own name and chosen main photo, read from the
            // local FriendBDD database.
            View header = navigationView.getHeaderView(0);
            final ImageView imageview = (ImageView) header.findViewById(R.id.imagegrand2);
            final TextView pseudo = (TextView) header.findViewById(R.id.pseudo);


            // Each query is wrapped in its own open/close pair, so the database is closed between
            // reads.
            FriendBDD friendBDD = new FriendBDD(Checkamis.this);
            friendBDD.open();
            final UserF userF = friendBDD.getuser(user.facebookID);
            friendBDD.close();
            pseudo.setText("" + userF.getname());

            // Four candidate photo files for the viewer; the stored photoprincipal number below
            // picks which one to show.
            File file1 = Fonction.recupf1(Checkamis.this, user.facebookID);
            File file2 = Fonction.recupf2(Checkamis.this, user.facebookID);
            File file3 = Fonction.recupf3(Checkamis.this, user.facebookID);
            File file4 = Fonction.recupf4(Checkamis.this, user.facebookID);


            // Any value other than 1 to 4, including the 0 used when the query throws, leaves the
            // header image unchanged.
            int photo = 0;
            try {
                friendBDD.open();

                Log.e("CHECKPHOTO PRINCIPAL", "" + user.facebookID);
                photo = friendBDD.getphotoprincipal(user.facebookID);
                friendBDD.close();
            } catch (Exception e) {
                photo = 0;
            }

            if (photo == 1) {
                // Fonction.decodeFile is called with 100, 100 for the small header image.
                imageview.setImageBitmap(Fonction.decodeFile(file1, 100, 100));
            } else if (photo == 2) {
                imageview.setImageBitmap(Fonction.decodeFile(file2, 100, 100));
            } else if (photo == 3) {
                imageview.setImageBitmap(Fonction.decodeFile(file3, 100, 100));
            } else if (photo == 4) {
                imageview.setImageBitmap(Fonction.decodeFile(file4, 100, 100));
            }


            // Assigned before the drawer toggle is built. The amis case above reads this field
            // only later, when an item is tapped.
            drawerLayout = (DrawerLayout) findViewById(R.id.drawer);

            ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, myToolbar, R.string.drawer_open, R.string.drawer_close) {

                @Override
                public void onDrawerClosed(View view) {
                    super.onDrawerClosed(view);
                }

                @Override
                public void onDrawerOpened(View drawerView) {
                    super.onDrawerOpened(drawerView);
                }

            };
            drawerLayout.addDrawerListener(mDrawerToggle);
            // syncState makes the toolbar show the drawer icon in the right state for the current
            // drawer position.
            mDrawerToggle.syncState();


            // mabarre is assigned only in this network branch. It stays visible until the first
            // photo loads or the list turns out empty.
            mabarre = (ProgressBar) findViewById(R.id.progressBar);
            mabarre.setVisibility(View.VISIBLE);

            // A stored "voir" value for the viewer, read from the local database and sent to the
            // server as "choix".
            int voir = 0;
            friendBDD.open();
            voir = friendBDD.getvoir(user.facebookID);
            friendBDD.close();

            loadTask = new task();
            // The parameters are the viewer id, the shown-profile id and choix, matching params[0]
            // to params[2] in task.doInBackground.
            loadTask.execute(user.facebookID, user.facebookIDD, "" + voir);

        } else {


            // No network: a single dialog whose OK button opens Information without the clear-task
            // flags and then finishes this screen.
            alertDialog = new AlertDialog.Builder(Checkamis.this).create();
            alertDialog.setTitle(getResources().getString(R.string.res1));
            alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
            alertDialog.setMessage(getResources().getString(R.string.res2));

            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();
                            Intent intent = new Intent(Checkamis.this, Information.class);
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

    @Override
    public void onBackPressed() {
        // If the no-network dialog was built, back just closes the screen; otherwise it opens
        // Information as a new task.
        if (alertDialog != null) {
            finish();
        } else {
            Intent intent9 = new Intent(Checkamis.this, Information.class);
            intent9.putExtra("userid", user.facebookID);
            intent9.putExtra("username", "666");
            intent9.putExtra("usermail", "666");
            intent9.putExtra("usergender", "666");
            intent9.putExtra("userbirthday", "666");
            intent9.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent9);
            finish();

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.maincheck, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        // Opens the full profile of the person shown; userid2 is the current facebookIDD.
        if (id == R.id.profil) {
            Intent intent = new Intent(Checkamis.this, Voiramis.class);
            intent.putExtra("userid", "" + user.facebookID);
            intent.putExtra("userid2", "" + user.facebookIDD);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            return true;
        }

        // Opens the message screen addressed to the profile on screen.
        if (id == R.id.message) {
            Intent intent = new Intent(Checkamis.this, Ecrire.class);
            intent.putExtra("userid", "" + user.facebookID);
            intent.putExtra("userid2", "" + user.facebookIDD);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            return true;
        }

        // Same confirmation and report flow as the report button in onCreate.
        if (id == R.id.signaler) {

            new AlertDialog.Builder(Checkamis.this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle(getResources().getString(R.string.bbb1))
                    .setMessage(getResources().getString(R.string.bbb2))
                    .setPositiveButton(getResources().getString(R.string.oui), new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            Toast.makeText(Checkamis.this, getResources().getString(R.string.bbbb2), Toast.LENGTH_LONG).show();

                            signaler signaler = new signaler();
                            signaler.execute(user.facebookID, user.facebookIDD);

                        }

                    })
                    .setNegativeButton(getResources().getString(R.string.non), null)
                    .show();


            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Assigned in onCreate's network branch; the navigation listener closes the drawer through it.
     */
    private DrawerLayout drawerLayout;

    private Thread thread;

    /**
     * Posts a report form (masterkey, idfacebook, idfacebook2) to the report endpoint. The reply
     * goes into the shared result field and is not read in onPostExecute.
     */
    public class signaler extends AsyncTask<String, String, Void> {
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

            // Two separate try blocks: if the request throws, the read in the second block also
            // fails, and both failures are swallowed.
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost("https://dating.example/frienddating/friendsignaler.php");
                nameValuePairs.add(new BasicNameValuePair("masterkey", "YOUR_MASTER_KEY"));
                String id = params[0];
                nameValuePairs.add(new BasicNameValuePair("idfacebook", id));
                String id2 = params[1];
                nameValuePairs.add(new BasicNameValuePair("idfacebook2", id2));
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response3 = httpClient.execute(httpPost);
                HttpEntity entity = response3.getEntity();
                inputStream = entity.getContent();
            } catch (Exception e) {

            }
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        inputStream, "UTF-8"));
                responseBuilder = new StringBuilder();
                String line = null;
                // readLine drops line endings, so each line is re-added with "\n"; a one-line
                // reply ends in a single newline.
                while ((line = reader.readLine()) != null) {
                    responseBuilder.append(line + "\n");
                }
                inputStream.close();
                result = responseBuilder.toString();

            } catch (Exception e) {
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {


        }
    }

    /**
     * Posts the same three fields as signaler to the block endpoint and stores the reply in the
     * shared result field.
     */
    public class bloque extends AsyncTask<String, String, Void> {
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
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost("https://dating.example/frienddating/friendbloque.php");
                nameValuePairs.add(new BasicNameValuePair("masterkey", "YOUR_MASTER_KEY"));
                String id = params[0];
                nameValuePairs.add(new BasicNameValuePair("idfacebook", id));
                String id2 = params[1];
                nameValuePairs.add(new BasicNameValuePair("idfacebook2", id2));
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response3 = httpClient.execute(httpPost);
                HttpEntity entity = response3.getEntity();
                inputStream = entity.getContent();
            } catch (Exception e) {

            }
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        inputStream, "UTF-8"));
                responseBuilder = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    responseBuilder.append(line + "\n");
                }
                inputStream.close();
                result = responseBuilder.toString();

            } catch (Exception e) {
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

        }
    }


    /**
     * Requires 0 <= i < list size; any other index throws. task.onPostExecute relies on this throw
     * to detect an empty list. Sets facebookIDD first so later actions target this profile.
     */
    public void showProfile(int i) {
        user.facebookIDD = listOfComplexObjects.get(i).getfacebookID();


        try {
            // unescapeJava turns escape sequences stored in the name into real characters; if it
            // throws, the raw text is shown instead.
            pseudo.setText("" + StringEscapeUtils.unescapeJava(listOfComplexObjects.get(i).getname()));
        } catch (Exception e) {
            pseudo.setText("" + listOfComplexObjects.get(i).getname());
        }



        // A lieu value of "0" means no place was sent for the profile, so a fixed "No GPS ..."
        // text is shown.
        if (listOfComplexObjects.get(i).getlieu().equals("0")) {

            lieu.setText("No GPS ...");

        } else {
            lieu.setText("" + listOfComplexObjects.get(i).getlieu());
        }
        try {
            description.setText("" + StringEscapeUtils.unescapeJava(listOfComplexObjects.get(i).getdescription()));
        } catch (Exception e) {
            description.setText("" + listOfComplexObjects.get(i).getdescription());
        }

        // The gender, icipour and situation codes are each turned into display text by Fonction
        // helpers.
        String gendertrans = Fonction.genderget(Checkamis.this, "" + listOfComplexObjects.get(i).getgender());
        gender.setText("" + gendertrans);

        String icipourtrans = Fonction.icipourget(Checkamis.this, "" + listOfComplexObjects.get(i).geticipour());
        icipour.setText("" + icipourtrans);

        String relationtrans = Fonction.situationget(Checkamis.this, "" + listOfComplexObjects.get(i).getsituation());
        relation.setText("" + relationtrans);


        // Name colour depends on gender; any other gender value keeps the colour left from the
        // previous profile.
        if (listOfComplexObjects.get(i).getgender().equals("male")) {
            pseudo.setTextColor(Color.parseColor("#0569b3"));

        } else if (listOfComplexObjects.get(i).getgender().equals("female")) {
            pseudo.setTextColor(Color.parseColor("#e554ea"));
        }

        try {
            String birthday = listOfComplexObjects.get(i).getbirthday();
            // The birthday is expected as day/month/year: "15/04/1990" becomes getAge(1990, 4,
            // 15). A missing part or non-number shows "inconnu".
            String[] separated = birthday.split("/");
            int years = Fonction.getAge(Integer.parseInt(separated[2]), Integer.parseInt(separated[1]), Integer.parseInt(separated[0]));

            age.setText(years + " " + getResources().getString(R.string.ans));

        } catch (Exception e){
            age.setText("inconnu");
        }


        try {
            // Both values are Unix seconds. The long division by 60 truncates, so 1799 s gives 29
            // minutes (online) and 1800 s gives 30 (away); 120 minutes and over is offline.
            Long ladate = System.currentTimeMillis() / 1000;
            Long laderniereconnexion = Long.parseLong(listOfComplexObjects.get(i).getderniereconnexion());
            Long ladifference = ladate - laderniereconnexion;
            int minutes = Math.round(ladifference / 60);

            if (minutes < 30) {
                // getIdentifier looks up the framework presence drawable by name and returns its
                // resource id.
                int resourceId = getResources().getIdentifier("@android:drawable/presence_online", null, getPackageName());
                online.setImageResource(resourceId);
            } else if (minutes < 120 && minutes >= 30) {
                int resourceId = getResources().getIdentifier("@android:drawable/presence_away", null, getPackageName());
                online.setImageResource(resourceId);
            } else if (minutes >= 120) {
                int resourceId = getResources().getIdentifier("@android:drawable/presence_offline", null, getPackageName());
                online.setImageResource(resourceId);
            }
        } catch (Exception e) {
            // A missing or unparsable last-connection value falls back to the offline icon.
            e.printStackTrace();
            int resourceId = getResources().getIdentifier("@android:drawable/presence_offline", null, getPackageName());
            online.setImageResource(resourceId);
        }

    }


    /**
     * Downloads the profile list. params are the viewer id, the shown-profile id and choix; the
     * JSON reply is parsed on the UI thread in onPostExecute.
     */
    public class task extends AsyncTask<String, String, Void> {
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clears the shared result so onPostExecute can tell whether any reply was read.
            result = null;
            bitmap = null;

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected Void doInBackground(String... params) {

            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost("https://dating.example/frienddating/friend3.php");
                nameValuePairs.add(new BasicNameValuePair("masterkey", "YOUR_MASTER_KEY"));
                String id = params[0];
                nameValuePairs.add(new BasicNameValuePair("idfacebook", id));
                String id2 = params[1];
                nameValuePairs.add(new BasicNameValuePair("idfacebook2", id2));
                // The choix value is the stored "voir" number that onCreate passes as a string.
                String choix = params[2];
                nameValuePairs.add(new BasicNameValuePair("choix", choix));

                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response3 = httpClient.execute(httpPost);
                HttpEntity entity = response3.getEntity();
                inputStream = entity.getContent();
            } catch (Exception e) {

            }
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        inputStream, "UTF-8"));
                responseBuilder = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    responseBuilder.append(line + "\n");
                }
                inputStream.close();
                // Written to the activity field, which onPostExecute reads after this method
                // returns.
                result = responseBuilder.toString();

            } catch (Exception e) {
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // Checkamis.this.result is the activity field; the parameter named result is always
            // null here.
            if (Checkamis.this.result != null) {
                try {
                    // Each array element becomes one UserF with the last two constructor arguments
                    // fixed at 0. A JSONException stops the loop, keeping the profiles already
                    // added.
                    JSONArray jArray = new JSONArray(Checkamis.this.result);
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject json_data = jArray.getJSONObject(i);
                        UserF userF = new UserF(
                                json_data.getInt("id"),
                                json_data.getString("idfacebook"),
                                json_data.getString("nom"),
                                json_data.getString("email"),
                                json_data.getString("genre"),
                                json_data.getString("birthday"),
                                json_data.getString("dateinscription"),
                                json_data.getString("latitude"),
                                json_data.getString("longitude"),
                                json_data.getString("lieu"),
                                json_data.getString("derniereconnexion"),
                                json_data.getString("description"),
                                json_data.getString("icipour"),
                                json_data.getInt("photoprincipal"),
                                json_data.getString("situation"),
                                0,
                                0);

                        listOfComplexObjects.add(userF);
                    }


                } catch (JSONException e1) {

                } catch (ParseException e1) {

                }

                try {
                    // With an empty list this call throws, and the catch below shows the no-image
                    // state and the end-of-list toast.
                    showProfile(0);

                    String chemin = "";
                    chemin = Fonction.dossierget(Checkamis.this, "" + listOfComplexObjects.get(0).getphotoprincipal());
                    try {

                        // First profile's photo URL, built the same way as in the click handlers.
                        String androidFigureUrl = "https://dating.example/frienddating/" + listOfComplexObjects.get(0).getfacebookID() + "/" + chemin + "/" + listOfComplexObjects.get(0).getfacebookID() + ".jpg";
                        new LoadBackground(androidFigureUrl, "androidfigure").execute();
                    } catch (Exception e) {

                    }
                } catch (Exception e) {
                    // Set INVISIBLE and then GONE; the spinner ends up GONE and takes no space.
                    mabarre.setVisibility(View.INVISIBLE);
                    mabarre.setVisibility(View.GONE);

                    profilePhoto.setImageDrawable(Checkamis.this.getResources().getDrawable(R.drawable.noimage));
                    bitmap = null;
                    Toast.makeText(Checkamis.this, getResources().getString(R.string.fin), Toast.LENGTH_LONG).show();


                }
            } else {
                // No reply was read at all, so the same empty state is shown as for an empty list.
                mabarre.setVisibility(View.INVISIBLE);
                mabarre.setVisibility(View.GONE);
                bitmap = null;
                profilePhoto.setImageDrawable(Checkamis.this.getResources().getDrawable(R.drawable.noimage));

                Toast.makeText(Checkamis.this, getResources().getString(R.string.fin), Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Posts a vote (masterkey, idfacebook, idfacebook2, ladate) for the accepted profile; the
     * reply only overwrites the shared result field.
     */
    public class visitevotecarouselle extends AsyncTask<String, String, Void> {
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
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost("https://dating.example/frienddating/friendvotecarouselle.php");
                nameValuePairs.add(new BasicNameValuePair("masterkey", "YOUR_MASTER_KEY"));
                String id = params[0];
                nameValuePairs.add(new BasicNameValuePair("idfacebook", id));
                String id2 = params[1];
                nameValuePairs.add(new BasicNameValuePair("idfacebook2", id2));
                String ladate = params[2];
                nameValuePairs.add(new BasicNameValuePair("ladate", ladate));
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response3 = httpClient.execute(httpPost);
                HttpEntity entity = response3.getEntity();
                inputStream = entity.getContent();
            } catch (Exception e) {

            }
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        inputStream, "UTF-8"));
                responseBuilder = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    responseBuilder.append(line + "\n");
                }
                inputStream.close();
                result = responseBuilder.toString();

            } catch (Exception e) {
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {


        }
    }

    /**
     * Posts a visit record with the viewer id and the profile's numeric id under the key "id"; the
     * reply is not used.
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
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost("https://dating.example/frienddating/friendcarouselle.php");
                nameValuePairs.add(new BasicNameValuePair("masterkey", "YOUR_MASTER_KEY"));
                String id = params[0];
                nameValuePairs.add(new BasicNameValuePair("idfacebook", id));
                String id2 = params[1];
                nameValuePairs.add(new BasicNameValuePair("id", id2));
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response3 = httpClient.execute(httpPost);
                HttpEntity entity = response3.getEntity();
                inputStream = entity.getContent();
            } catch (Exception e) {

            }
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        inputStream, "UTF-8"));
                responseBuilder = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    responseBuilder.append(line + "\n");
                }
                inputStream.close();
                result = responseBuilder.toString();

            } catch (Exception e) {
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
        }
    }



    /**
     * Downloads one image URL into a Drawable in the background. On the UI thread it shows the
     * image, writes it to the temp file and re-enables the photo and buttons.
     */
    private class LoadBackground extends AsyncTask<String, Void, Drawable> {

        private String imageUrl, imageName;

        /**
         * The second argument only serves as the source name given to Drawable.createFromStream.
         */
        public LoadBackground(String url, String file_name) {
            this.imageUrl = url;
            this.imageName = file_name;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Drawable doInBackground(String... arg0) {
            try {
                // The content returned by URL.getContent is read as an InputStream and decoded
                // straight from the stream.
                InputStream in = (InputStream) this.fetch(this.imageUrl);
                try {
                    return Drawable.createFromStream(in, this.imageName);
                } finally {
                    // The stream is closed even when decoding throws.
                    in.close();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                // Download errors give a null Drawable, which onPostExecute turns into the noimage
                // picture.
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        private Object fetch(String address) throws MalformedURLException, IOException {
            URL url = new URL(address);
            Object content = url.getContent();
            return content;
        }

        @Override
        protected void onPostExecute(Drawable result) {

            super.onPostExecute(result);

            // The spinner is hidden whatever the outcome, because the load is finished.
            mabarre.setVisibility(View.INVISIBLE);
            mabarre.setVisibility(View.GONE);
            try {
                // A null result or a non-bitmap drawable throws here, and the catch shows the
                // noimage picture instead.
                bitmap = ((BitmapDrawable) result).getBitmap();
                profilePhoto.setImageBitmap(bitmap);
            } catch (Exception e1) {
                e1.printStackTrace();
                profilePhoto.setImageDrawable(Checkamis.this.getResources().getDrawable(R.drawable.noimage));
            }

            // Any old temp file is deleted and then rewritten with the current profile's photo.
            File tempjpg = Fonction.recuptempjpg(Checkamis.this);




            if (tempjpg.exists()) {
                tempjpg.delete();

            }
            FileOutputStream out = null;

            try {
                // When the download failed, bitmap is null and the write throws into the catch
                // below; out is still closed in finally if it was opened.
                out = new FileOutputStream(tempjpg);
                // PNG is a lossless format, the quality factor is ignored
                bitmap.compress(Bitmap.CompressFormat.PNG, 70, out);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }


            // Re-enable the controls after a short delay
            new Thread(){

                @Override
                public void run() {


                    try{
                        synchronized (this){
                            // wait(500) on the thread object works as a 500 ms pause, since
                            // nothing calls notify on it.
                            wait(500);
                        }
                    }
                    catch(InterruptedException e){
                    }

                    // Clickability must change on the UI thread. Each view is checked for null
                    // before it is re-enabled.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (laphoto != null)
                                    laphoto.setClickable(true);
                                if (valid != null)
                                    valid.setClickable(true);
                                if (pass != null)
                                    pass.setClickable(true);

                            } catch (Exception e){
                            }
                        }
                    });
                }

            }.start();



        }

    }


    private void requestNewInterstitial() {
        // The "npa" extra set to "1" in the AdMobAdapter bundle asks for non-personalized ads;
        // otherwise a plain request is built.
        if (mShowNonPersonalizedAdRequests) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            AdRequest adRequest3 = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();

            mInterstitialAd.loadAd(adRequest3);
        } else {
            AdRequest adRequest3 = new AdRequest.Builder()
                    .build();

            mInterstitialAd.loadAd(adRequest3);
        }
    }

    /**
     * Starts false; checkConsentStatus sets it before the first ad request. The asynchronous
     * update can later set it true, which affects only requests made after that.
     */
    public boolean mShowNonPersonalizedAdRequests = false;


    /**
     * First takes Fonction.pubnonperso's answer from the stored consent, then asks for an update.
     * The callback can only switch to non-personalized ads, never back.
     */
    private void checkConsentStatus() {

        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        mShowNonPersonalizedAdRequests = Fonction.pubnonperso(consentInformation);
        String[] publisherIds = {"pub-XXXXXXXXXXXXXXXX"};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.

                if (ConsentInformation.getInstance(Checkamis.this).isRequestLocationInEeaOrUnknown()) {

                    // Only NON_PERSONALIZED changes the flag, and only when the request location
                    // is in the EEA or unknown. UNKNOWN and PERSONALIZED leave it as it was.
                    switch (consentStatus) {
                        case UNKNOWN:

                            break;
                        case PERSONALIZED:

                            break;
                        case NON_PERSONALIZED:

                            mShowNonPersonalizedAdRequests = true;
                            break;
                    }
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String s) {
                // User's consent status failed to update.
            }
        });
    }

}
