/*
 * Shows and edits the signed-in user's profile: name, description, birth date, gender and two
 * coded choices stored as icipour and situation. It also provides a navigation drawer to the app's
 * other screens. onCreate reads the profile once from FriendBDD using the id in the "userid"
 * extra, fills the widgets, and registers the editing listeners only when both Fonction network
 * checks pass; otherwise it shows a dialog that leads to Information. Each edit is written to the
 * local database first and then sent by a per-field AsyncTask subclass that posts a form to the
 * server. The six task classes share the activity's responseStream, responseBuilder and result
 * fields.
 */
package friend.max.com.dating;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * The radio, text and date listeners are registered only in the online branch of onCreate and
 * reuse the FriendBDD created there, while updateLabel opens its own instance.
 */
public class Edit extends AppCompatActivity {

     Toolbar myToolbar;
     private DrawerLayout drawerLayout;
    View parentLayout;
    EditText nom,description;
    TextView age;
    RadioButton homme,femme,nonrenseigne,amitie,amour,rencontres,demande1;
    RadioButton nonrenseigne2,celibataire,encouple,marie,relationlibre,demande2;
    LinearLayout agelinear;
    Intent intent;
    Calendar myCalendar;
    DatePickerDialog.OnDateSetListener dateListener;
    /**
     * Application base context, passed only to the two Fonction network checks in onCreate.
     */
    Context baseContext;
    /**
     * Stays null unless the offline dialog was built; onBackPressed reads it to choose between
     * simply finishing and going back to Information.
     */
    AlertDialog alertDialog;
    RadioGroup groupgenre,groupicipour,groupsituation;
    /**
     * Profile row loaded once in onCreate; later edits go to the database and the server but are
     * never copied back into this object.
     */
    UserF profil;
    /**
     * Only its facebookID field is used here: it keys every local update and is the first
     * parameter passed to every task.
     */
    User user;
    /**
     * Shared by all six task classes: each doInBackground stores the response body stream here in
     * its first stage, then reads and closes it in its second.
     */
    InputStream responseStream = null;
    StringBuilder responseBuilder = null;
    /**
     * Holds the last response text assembled by whichever task finished reading most recently.
     */
    String result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit);
        parentLayout = (View) findViewById(R.id.activity_main);
        myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);

        // alertDialog starts null, so onBackPressed treats the screen as online unless the offline
        // dialog gets built further down.
        baseContext = getBaseContext();
        alertDialog = null;
        user = new User();

        intent = getIntent();
        if (intent!=null){
            // The id from the "userid" extra keys the profile lookup below, every local update and
            // every server post made from this screen.
            user.facebookID = intent.getStringExtra("userid").toString();
        }

        nom = (EditText) findViewById(R.id.editText);
        description = (EditText) findViewById(R.id.editText2);
        agelinear = (LinearLayout) findViewById(R.id.modifage);
        age = (TextView) findViewById(R.id.age);
        homme = (RadioButton) findViewById(R.id.radioButton);
        femme = (RadioButton) findViewById(R.id.radioButton1);
        groupgenre = (RadioGroup) findViewById(R.id.radiogenre);
        groupicipour = (RadioGroup) findViewById(R.id.radioicipour);
        groupsituation = (RadioGroup) findViewById(R.id.radiosituation);
        nonrenseigne = (RadioButton) findViewById(R.id.nonrenseigne);
        amitie = (RadioButton) findViewById(R.id.radioButton2);
        amour = (RadioButton) findViewById(R.id.radioButton3);
        rencontres = (RadioButton) findViewById(R.id.radioButton33);
        demande1 = (RadioButton) findViewById(R.id.radioButton4);
        nonrenseigne2 = (RadioButton) findViewById(R.id.nonrenseigne2);
        celibataire = (RadioButton) findViewById(R.id.radioButton5);
        encouple = (RadioButton) findViewById(R.id.radioButton6);
        marie = (RadioButton) findViewById(R.id.radioButton7);
        relationlibre = (RadioButton) findViewById(R.id.radioButton77);
        demande2 = (RadioButton) findViewById(R.id.radioButton8);
        //initialisation pour remplir les champ
        FriendBDD bdd = new FriendBDD(Edit.this);
        // The database is opened only around each read or write; this same bdd is captured by the
        // listeners registered later, which reopen and close it for each change.
        profil = new UserF();
        bdd.open();
        // Replaces the empty UserF just created with the stored row for this id.
        profil = bdd.getuser(user.facebookID);
        bdd.close();

        // String concatenation turns a null name or description into the literal text null instead
        // of throwing.
        nom.setText(""+profil.getname());
        description.setText(""+profil.getdescription());
        // The birthday is expected as three slash-separated parts in the MM/dd/yyyy layout that
        // updateLabel writes.
        String datey = profil.getbirthday();
        try{
            String[] calend =datey.split("/");
            Log.e("calend",""+calend);
            String an=getResources().getString(R.string.ans);
            // Passes the third, second and first parts as ints: for 03/15/1990 that is
            // getAge(1990, 15, 3), and the result is shown followed by the R.string.ans text.
            int anne = Fonction.getAge(Integer.parseInt(calend[2]),Integer.parseInt(calend[1]),Integer.parseInt(calend[0]));
            age.setText(anne+" "+an);
        }
        catch (Exception e) {
            // A null birthday, fewer than three parts or a non-numeric part all land here and
            // display an age of 0.
            String an=getResources().getString(R.string.ans);
            age.setText(0 + " "+an);
        }
        try {
            // Buttons are checked here before groupgenre gets its listener, so restoring the saved
            // value triggers no database write and no post.
            if (profil.getgender().equals("male")){
                homme.setChecked(true);
                nom.setTextColor(Color.parseColor("#0569b3"));
            }
            // Any non-null gender other than exactly male or female leaves both buttons unchecked,
            // keeps the default text colour and writes nothing.
            if (profil.getgender().equals("female")){
                femme.setChecked(true);
                nom.setTextColor(Color.parseColor("#e554ea"));
            }
        }
        catch (Exception e) {
            // Reached when the stored gender is null: the screen falls back to male and records
            // that choice locally and on the server, ignoring any failure of those writes.
            homme.setChecked(true);
            nom.setTextColor(Color.parseColor("#0569b3"));
            try{
                bdd.open();
                bdd.updategender("male", user.facebookID);
                bdd.close();
                new updategender().execute(user.facebookID, "male");
            }
            catch (Exception e1){

            }
        }
        try {
            // Stored codes 0 to 4 map to the five icipour buttons in layout order, the same
            // mapping the icipour listener uses when saving.
            if (profil.geticipour().equals("0")){
                nonrenseigne.setChecked(true);
            }
            else if (profil.geticipour().equals("1")){
                amitie.setChecked(true);
            }
            else if (profil.geticipour().equals("2")){
                amour.setChecked(true);
            }
            else if (profil.geticipour().equals("3")){
                rencontres.setChecked(true);
            }
            else if (profil.geticipour().equals("4")){
                demande1.setChecked(true);
            }
            else {
                // An unknown non-null code only displays the not-given button; unlike the null
                // case below, nothing is written back.
                nonrenseigne.setChecked(true);
            }
        }
        catch (Exception e) {
            // A null icipour is normalised to 0 both in the database and on the server.
            nonrenseigne.setChecked(true);
            try{
                bdd.open();
                bdd.updateicipour("0", user.facebookID);
                bdd.close();
                new updateicipour().execute(user.facebookID, "0");
            }
            catch (Exception e1){

            }
        }
        try {
            // Situation uses codes 0 to 5 for six buttons; locally the value is written through
            // updaterelation.
            if (profil.getsituation().equals("0")){
                nonrenseigne2.setChecked(true);
            }
            else if (profil.getsituation().equals("1")){
                celibataire.setChecked(true);
            }
            else if (profil.getsituation().equals("2")){
                encouple.setChecked(true);
            }
            else if (profil.getsituation().equals("3")){
                marie.setChecked(true);
            }
            else if (profil.getsituation().equals("4")){
                relationlibre.setChecked(true);
            }
            else if (profil.getsituation().equals("5")){
                demande2.setChecked(true);
            }
            else {
                // Other non-null codes show the not-given button without rewriting the stored
                // value.
                nonrenseigne2.setChecked(true);
            }
        }
        catch (Exception e) {
            // A null situation is rewritten as 0 locally and remotely, mirroring the icipour
            // fallback.
            nonrenseigne2.setChecked(true);
            try{
                bdd.open();
                bdd.updaterelation("0", user.facebookID);
                bdd.close();
                new updatesituation().execute(user.facebookID, "0");
            }
            catch (Exception e1){

            }
        }

        // Everything that saves or navigates is wired only when both Fonction checks return true;
        // otherwise the else branch shows a dialog and no listeners exist, so the fields are
        // displayed but changes made in them are not saved.
        if (Fonction.haveNetworkConnection(baseContext) && Fonction.moireseau(baseContext)){

                // Starts at the current date, so the first picker opens on today; after a pick it
                // holds the chosen date, so later pickers reopen on it.
                myCalendar = Calendar.getInstance();
            dateListener= new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // monthOfYear is zero-based like Calendar.MONTH, so it is stored unchanged
                    // before updateLabel formats, saves and displays the date.
                    myCalendar.set(Calendar.YEAR, year);
                    myCalendar.set(Calendar.MONTH, monthOfYear);
                    myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    updateLabel();
                }
            };
            // on declanche le datepicker au click sur linear de l'anee
            agelinear.setOnClickListener(new  View.OnClickListener(){
                @Override
                public void onClick(View v)
                {
                    // Year, month and day are read from myCalendar at click time, so each opening
                    // reflects the last selection rather than the stored birthday.
                    DatePickerDialog dpd = new DatePickerDialog(Edit.this,
                            android.R.style.Theme_Holo_Light_Dialog_MinWidth,
                            dateListener,
                            myCalendar.get(Calendar.YEAR),
                            myCalendar.get(Calendar.MONTH),
                            myCalendar.get(Calendar.DAY_OF_MONTH));
                    dpd.getWindow().setBackgroundDrawable(
                            new ColorDrawable(Color.TRANSPARENT));
                    dpd.show();
                }
            });

        //gestion du genre de e utilisateur
            groupgenre.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Si l'utilsateur choisi le bouton homme la valeur est male et fille la valeur  et femme
                    homme = (RadioButton) findViewById(R.id.radioButton);
                    // The buttons are looked up again on each change; the ids match those used in
                    // onCreate, so these are the same views.
                    femme = (RadioButton) findViewById(R.id.radioButton1);

                    // checkedId is not used; the handler reads both buttons and acts on whichever
                    // is checked, and a RadioGroup keeps at most one checked, so at most one
                    // branch runs.
                    boolean ho = homme.isChecked();
                    boolean fe = femme.isChecked();

                    if (ho){
                        // Each branch shows the button label, saves the gender string locally,
                        // posts it through a new updategender and recolours the name with the same
                        // colour used when the screen loaded.
                        Toast.makeText(Edit.this, ""+homme.getText(), Toast.LENGTH_LONG).show();
                        // modification du genre dans local
                        bdd.open();
                        bdd.updategender("male", user.facebookID);
                        bdd.close();

                        // modification du genre
                        new updategender().execute(user.facebookID, "male");
                        nom.setTextColor(Color.parseColor("#0569b3"));
                    }
                    if (fe){
                        Toast.makeText(Edit.this, ""+femme.getText(), Toast.LENGTH_LONG).show();
                        // modification du genre dans local
                        bdd.open();
                        bdd.updategender("female", user.facebookID);
                        bdd.close();

                        // modification du genre
                        new updategender().execute(user.facebookID, "female");
                        nom.setTextColor(Color.parseColor("#e554ea"));
                    }
                }
            });
            // fin genre

            //ici gestion de l'icipour
            groupicipour.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Si l'utilsateur choisi l'un des bouton la valeur sera prédéfinie de 0 a 4
                    nonrenseigne = (RadioButton) findViewById(R.id.nonrenseigne);
                    // The branch order gives the stored code: the not-given button writes 0, then
                    // amitie, amour, rencontres and demande1 write 1 to 4.
                    amitie = (RadioButton) findViewById(R.id.radioButton2);
                    amour = (RadioButton) findViewById(R.id.radioButton3);
                    rencontres = (RadioButton) findViewById(R.id.radioButton33);
                    demande1 = (RadioButton) findViewById(R.id.radioButton4);

                    // Five separate if blocks rather than else-if; because the group allows one
                    // checked button, one local write and one post happen per change.
                    boolean a0 = nonrenseigne.isChecked();
                    boolean a1 = amitie.isChecked();
                    boolean a2 = amour.isChecked();
                    boolean a3 = rencontres.isChecked();
                    boolean a4 = demande1.isChecked();
                    //ici debut valeur icipour de 0 a 4
                    if (a0){
                        // Each branch toasts the chosen label, updates the local column, then
                        // starts a fresh task, since an AsyncTask instance can be executed only
                        // once.
                        Toast.makeText(Edit.this, ""+nonrenseigne.getText(), Toast.LENGTH_LONG).show();
                        bdd.open();
                        bdd.updateicipour("0", user.facebookID);
                        bdd.close();

                        new updateicipour().execute(user.facebookID, "0");

                    }
                    if (a1){
                        Toast.makeText(Edit.this, ""+amitie.getText(), Toast.LENGTH_LONG).show();
                        bdd.open();
                        bdd.updateicipour("1", user.facebookID);
                        bdd.close();

                        new updateicipour().execute(user.facebookID, "1");
                    }
                    if (a2){
                        Toast.makeText(Edit.this, ""+amour.getText(), Toast.LENGTH_LONG).show();
                        bdd.open();
                        bdd.updateicipour("2", user.facebookID);
                        bdd.close();

                        new updateicipour().execute(user.facebookID, "2");
                    }
                    if (a3){
                        Toast.makeText(Edit.this, ""+rencontres.getText(), Toast.LENGTH_LONG).show();
                        bdd.open();
                        bdd.updateicipour("3", user.facebookID);
                        bdd.close();

                        new updateicipour().execute(user.facebookID, "3");
                    }
                    if (a4){
                        Toast.makeText(Edit.this, ""+demande1.getText(), Toast.LENGTH_LONG).show();
                        bdd.open();
                        bdd.updateicipour("4", user.facebookID);
                        bdd.close();

                        new updateicipour().execute(user.facebookID, "4");
                    }
                }

            });
            //ici gestion de la situation
            groupsituation.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {

                    // Same pattern as icipour but with six buttons and codes 0 to 5, saved through
                    // updaterelation and posted through updatesituation.
                    nonrenseigne2 = (RadioButton) findViewById(R.id.nonrenseigne2);
                    celibataire = (RadioButton) findViewById(R.id.radioButton5);
                    encouple = (RadioButton) findViewById(R.id.radioButton6);
                    marie = (RadioButton) findViewById(R.id.radioButton7);
                    relationlibre = (RadioButton) findViewById(R.id.radioButton77);
                    demande2 = (RadioButton) findViewById(R.id.radioButton8);

                    // Only the code of the checked button is saved; if none is checked, no branch
                    // runs and nothing is written.
                    boolean a0 = nonrenseigne2.isChecked();
                    boolean a1 = celibataire.isChecked();
                    boolean a2 = encouple.isChecked();
                    boolean a3 = marie.isChecked();
                    boolean a4 = relationlibre.isChecked();
                    boolean a5 = demande2.isChecked();

                    //ici debut valeur situation de 0 a 5
                    if (a0){
                        Toast.makeText(Edit.this, ""+nonrenseigne2.getText(), Toast.LENGTH_LONG).show();
                        bdd.open();
                        bdd.updaterelation("0", user.facebookID);
                        bdd.close();

                        new updatesituation().execute(user.facebookID, "0");

                    }
                    if (a1){
                        Toast.makeText(Edit.this, ""+celibataire.getText(), Toast.LENGTH_LONG).show();
                        bdd.open();
                        bdd.updaterelation("1", user.facebookID);
                        bdd.close();

                        new updatesituation().execute(user.facebookID, "1");
                    }
                    if (a2){
                        Toast.makeText(Edit.this, ""+encouple.getText(), Toast.LENGTH_LONG).show();
                        bdd.open();
                        bdd.updaterelation("2", user.facebookID);
                        bdd.close();

                        new updatesituation().execute(user.facebookID, "2");
                    }
                    if (a3){
                        Toast.makeText(Edit.this, ""+marie.getText(), Toast.LENGTH_LONG).show();
                        bdd.open();
                        bdd.updaterelation("3", user.facebookID);
                        bdd.close();

                        new updatesituation().execute(user.facebookID, "3");
                    }
                    if (a4){
                        Toast.makeText(Edit.this, ""+relationlibre.getText(), Toast.LENGTH_LONG).show();
                        bdd.open();
                        bdd.updaterelation("4", user.facebookID);
                        bdd.close();

                        new updatesituation().execute(user.facebookID, "4");
                    }
                    if (a5){
                        Toast.makeText(Edit.this, ""+demande2.getText(), Toast.LENGTH_LONG).show();
                        bdd.open();
                        bdd.updaterelation("5", user.facebookID);
                        bdd.close();

                        new updatesituation().execute(user.facebookID, "5");
                    }
                }
            });



            //LES EDITEXT DE NOM et zone description


            nom.addTextChangedListener(new TextWatcher() {
                // Fires on every keystroke with the whole current text, so typing Ana writes the
                // database three times and queues posts for A, An and Ana.
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // mettre a jour le nom en local
                    bdd.open();
                    // The local write comes before the post, so the database already holds the new
                    // name even when the request fails.
                    bdd.updatenom(nom.getText().toString(), user.facebookID);
                    bdd.close();
                    // update ddnom
                    new updatenom().execute(user.facebookID,nom.getText().toString());
                }

                // Required by TextWatcher; only onTextChanged does work.
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });


            //DESCRIPTION INFOS
            description.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // mettre a jour la description  en local
                    bdd.open();
                    bdd.updatedescription(description.getText().toString(), user.facebookID);
                    bdd.close();
                    new updatedescription().execute(user.facebookID,description.getText().toString());
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });







            // Each menu item opens another screen with the current user id, clears the task with
            // NEW_TASK and CLEAR_TASK, and finishes this activity; ids not listed fall through and
            // still return true.
            NavigationView navigationView = (NavigationView) findViewById(R.id.navigation_view);
            navigationView.setNavigationItemSelectedListener(
                    new NavigationView.OnNavigationItemSelectedListener() {
                        @Override
                        public boolean onNavigationItemSelected(MenuItem menuItem) {

                            switch (menuItem.getItemId()){
                                case R.id.mesamis:
                                    Intent intentc = new Intent(Edit.this, Mesamis.class);
                                    intentc.putExtra("userid", user.facebookID);
                                    // mesamis and flash are the two items that also pass choix set
                                    // to 1.
                                    intentc.putExtra("choix", "1");
                                    intentc.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intentc);
                                    finish();
                                    break;
                                case R.id.message:
                                    Intent intentm = new Intent(Edit.this, Message.class);
                                    intentm.putExtra("userid", user.facebookID);
                                    intentm.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intentm);
                                    finish();

                                    break;
                                case R.id.flash:
                                    Intent intentf = new Intent(Edit.this, Lesflash.class);
                                    intentf.putExtra("userid", user.facebookID);
                                    intentf.putExtra("choix", "1");
                                    intentf.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intentf);
                                    finish();
                                    break;
                                case R.id.visite:
                                    Intent intentvi = new Intent(Edit.this, Vosvisiteur.class);
                                    intentvi.putExtra("userid", user.facebookID);
                                    intentvi.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intentvi);
                                    finish();
                                    break;
                                case R.id.moncompte:
                                    Intent intente = new Intent(Edit.this, Moncompte.class);
                                    intente.putExtra("userid", user.facebookID);
                                    intente.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intente);
                                    finish();
                                    break;
                                case R.id.amis:
                                    Intent intenta = new Intent(Edit.this, Checkamis.class);
                                    intenta.putExtra("userid", user.facebookID);
                                    intenta.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intenta);
                                    finish();
                                    break;
                                case R.id.autour:
                                    Intent intentau = new Intent(Edit.this, Autour.class);
                                    intentau.putExtra("userid", user.facebookID);
                                    intentau.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intentau);
                                    finish();
                                    break;
                                case R.id.home:
                                    Intent intentho = new Intent(Edit.this, Information.class);
                                    intentho.putExtra("userid", user.facebookID);
                                    // Information receives the same fixed value for the name,
                                    // mail, gender and birthday extras besides the id, exactly as
                                    // the offline dialog and onBackPressed send.
                                    intentho.putExtra("username", "666");
                                    intentho.putExtra("usermail", "666");
                                    intentho.putExtra("usergender", "666");
                                    intentho.putExtra("userbirthday","666");
                                    intentho.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intentho);
                                    finish();
                                    break;
                                case R.id.credit:
                                    Intent intentbo = new Intent(Edit.this, Credit.class);
                                    intentbo.putExtra("userid", user.facebookID);
                                    intentbo.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intentbo);
                                    finish();

                                    break;

                            }

                            // Returning true marks the item as handled for every selection, listed
                            // or not.
                            return true;
                        }
                    });

            // The drawer header's avatar is chosen among four per-user image files.
            View hview = navigationView.getHeaderView(0);
            ImageView iview = (ImageView) hview.findViewById(R.id.imagegrand2);








            // All four files are resolved up front, although only the one matching choix is
            // decoded.
            File imgFile  = Fonction.recupf1(Edit.this,user.facebookID);
            File imgFile2  = Fonction.recupf2(Edit.this,user.facebookID);
            File imgFile3  = Fonction.recupf3(Edit.this,user.facebookID);
            File imgFile4  = Fonction.recupf4(Edit.this,user.facebookID);
            //ici recuperation avatar
            int choix = 1;
            // choix defaults to 1 and is reset to 1 if the database read throws.
            try {
                bdd.open();
                choix = bdd.getphotoprincipal(user.facebookID);
                bdd.close();
            }
            catch (Exception e){
                choix = 1;
            }

            // Values 1 to 4 pick the matching file, decoded through Fonction.decodeFile with 100
            // and 100; any other value leaves the header image as the layout defines it.
            if (choix ==1){
                iview.setImageBitmap(Fonction.decodeFile(imgFile, 100, 100));
            }
            else if (choix ==2){
                iview.setImageBitmap(Fonction.decodeFile(imgFile2, 100, 100));
            }
            else if (choix ==3){
                iview.setImageBitmap(Fonction.decodeFile(imgFile3,100,100));
            }
            else if (choix ==4){
                iview.setImageBitmap(Fonction.decodeFile(imgFile4,100,100));
            }





            drawerLayout = (DrawerLayout)findViewById(R.id.drawer);
            // The toggle links the toolbar's navigation button to the drawer; its two overrides
            // only call through to the parent.
            ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(
                    this,drawerLayout,myToolbar,R.string.drawer_open,R.string.drawer_close) {
                // Called when a drawer has settled in a completely closed state.
                @Override
                public void onDrawerClosed(View view) {
                    super.onDrawerClosed(view);
                }

                // Called when a drawer has settled in a completely open state.
                @Override
                public void onDrawerOpened(View drawerView) {
                    super.onDrawerOpened(drawerView);
                }
            };

            drawerLayout.addDrawerListener(drawerToggle);

            // Called after registering the listener so the toggle icon matches the drawer's
            // current open or closed state.
            drawerToggle.syncState();

        }

        else {
            // Offline path: a single-button dialog whose OK dismisses it, opens Information with
            // the same extras as the drawer's home item and finishes this screen.
            alertDialog = new AlertDialog.Builder(Edit.this).create();

            // Setting Dialog Title
            alertDialog.setTitle(getResources().getString(R.string.res1));

            // Setting Icon to Dialog
            alertDialog.setIcon(android.R.drawable.ic_dialog_alert);

            // Setting Message
            alertDialog.setMessage(getResources().getString(R.string.res2));

            // Setting OK Button
            alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Intent intentho = new Intent(Edit.this, Information.class);
                    intentho.putExtra("userid", user.facebookID);
                    intentho.putExtra("username", "666");
                    intentho.putExtra("usermail", "666");
                    intentho.putExtra("usergender", "666");
                    intentho.putExtra("userbirthday","666");
                    intentho.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intentho);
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
        // A non-null alertDialog means onCreate took the offline branch, so back only finishes;
        // online, back always opens Information and clears the task instead of returning to the
        // previous screen.
        if (alertDialog != null)
        {
            // fermeture d'erreur
            finish();
        }
        else {
            Intent intent = new Intent(this, Information.class);
            intent.putExtra("userid", user.facebookID); //valeur user connecter
            //pour trouver uulement les information de l'utilisateur connecter
            intent.putExtra("username", "666");
            intent.putExtra("usermail", "666");
            intent.putExtra("usergender", "666");
            intent.putExtra("userbirthday","666");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // editpref opens Moncompte with the user id and finishes this screen; any other item
            // goes to the default handling.
            case R.id.editpref:
                Intent intent = new Intent(this, Moncompte.class);
                intent.putExtra("userid", user.facebookID); //valeur user connecter
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void updateLabel() {

        // Locale.US keeps ASCII digits, so the split and parseInt below can read back exactly what
        // was just formatted.
        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        // Example: picking 15 March 1990 gives 03/15/1990, the same layout onCreate parses from
        // the stored birthday.
        String cha = sdf.format(myCalendar.getTime());
        Log.i("DATE CALENDAR",""+cha);
        //recuperer et metre a jour le user dnas bdd

        FriendBDD bdd = new FriendBDD(Edit.this);
        // A fresh FriendBDD is needed here because the one created in onCreate is local to that
        // method.
        bdd.open();
        bdd.updatedanni(""+cha, user.facebookID);
        bdd.close();
        // The formatted date string itself is posted as the age parameter by updateage.
        new updateage().execute(user.facebookID,""+cha);
        //fin updata annee
        String[] calend =cha.split("/");
        String an=getResources().getString(R.string.ans);
        // Same part order as onCreate: for 03/15/1990 the call receives 1990, 15 and 3, and the
        // label is refreshed without reloading the profile.
        int anne = Fonction.getAge(Integer.parseInt(calend[2]),Integer.parseInt(calend[1]),Integer.parseInt(calend[0]));
        age.setText(anne+" "+an);

    }

    //task de l'udate du nom
    public class updatenom extends AsyncTask<String, String, Void> {

        /**
         * Form fields for a single run; AsyncTask allows one execute per instance, so the list is
         * filled only once.
         */
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
        /**
         * params[0] is the user id and params[1] the new name. The first stage posts the form and
         * keeps the response stream, the second reads it into result; exceptions in either stage
         * are swallowed, so the task always returns null and reports no failure.
         */
        @Override
        protected Void doInBackground(String... params) {

            HttpEntity httpEntity = null;
            try {

                DefaultHttpClient httpClient = new DefaultHttpClient();

                HttpPost httpPost = new HttpPost("https://dating-api.example/frienddating/friendd1.php");
                nameValuePairs.add(new BasicNameValuePair("masterkey","YOUR_MASTER_KEY"));
                nameValuePairs.add(new BasicNameValuePair("idfacebook",params[0]));
                nameValuePairs.add(new BasicNameValuePair("nom", StringEscapeUtils.escapeJava(params[1])));

                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                HttpResponse httpResponse = httpClient.execute(httpPost);
                httpEntity = httpResponse.getEntity();
                responseStream = httpEntity.getContent();
            }  catch (Exception e) {}
            try {
                // Reads the body as UTF-8 line by line, appending a newline after each line, so a
                // one-line reply ends with exactly one newline.
                BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream,"UTF-8"));
                responseBuilder = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    responseBuilder.append(line + "\n");
                }
                responseStream.close();
                result = responseBuilder.toString();
            }
            catch (Exception e) {}
            return null;
        }
        /**
         * The response is not used on the UI thread.
         */
        @Override
        protected void onPostExecute(Void v) {

        }
    }

    //task de l'udate de la dercription
    public class updatedescription extends AsyncTask<String, String, Void> {

        /**
         * As in updatenom, filled once for the single run of this task instance.
         */
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
        /**
         * Same two-stage post and read as updatenom, with params[1] carrying the whole description
         * text.
         */
        @Override
        protected Void doInBackground(String... params) {

            HttpEntity httpEntity = null;
            try {

                DefaultHttpClient httpClient = new DefaultHttpClient();

                HttpPost httpPost = new HttpPost("https://dating-api.example/frienddating/friendd2.php");
                nameValuePairs.add(new BasicNameValuePair("masterkey","YOUR_MASTER_KEY"));
                nameValuePairs.add(new BasicNameValuePair("idfacebook",params[0]));
                // The description gets the same escapeJava treatment as the name before form
                // encoding.
                nameValuePairs.add(new BasicNameValuePair("description",StringEscapeUtils.escapeJava(params[1])));

                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                HttpResponse httpResponse = httpClient.execute(httpPost);
                httpEntity = httpResponse.getEntity();
                responseStream = httpEntity.getContent();
            }  catch (Exception e) {}
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream,"UTF-8"));
                responseBuilder = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    responseBuilder.append(line + "\n");
                }
                responseStream.close();
                // result is overwritten by whichever task reaches this point last.
                result = responseBuilder.toString();
            }
            catch (Exception e) {}
            return null;
        }
        @Override
        protected void onPostExecute(Void v) {

        }
    }

    //task de l'udate de l'age
    public class updateage extends AsyncTask<String, String, Void> {

        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // updateage, updateicipour and updatesituation are the tasks that log a start marker
            // here.
            Log.e("TASK HTTP ","START");
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
        @Override
        protected Void doInBackground(String... params) {

            HttpEntity httpEntity = null;
            try {

                DefaultHttpClient httpClient = new DefaultHttpClient();

                HttpPost httpPost = new HttpPost("https://dating-api.example/frienddating/friendd5.php");
                nameValuePairs.add(new BasicNameValuePair("masterkey","YOUR_MASTER_KEY"));
                nameValuePairs.add(new BasicNameValuePair("idfacebook",params[0]));
                nameValuePairs.add(new BasicNameValuePair("age", params[1]));
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                HttpResponse httpResponse = httpClient.execute(httpPost);
                httpEntity = httpResponse.getEntity();
                responseStream = httpEntity.getContent();
            }  catch (Exception e) {}
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream,"UTF-8"));
                responseBuilder = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    responseBuilder.append(line + "\n");
                }
                responseStream.close();
                result = responseBuilder.toString();
            }
            catch (Exception e) {}
            return null;
        }
        @Override
        protected void onPostExecute(Void v) {
        }
    }


    //task de l'udate du gender
    public class updategender extends AsyncTask<String, String, Void> {

        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
        /**
         * params[1] is male or female, from the gender listener or the null fallback in onCreate,
         * and is sent without escaping.
         */
        @Override
        protected Void doInBackground(String... params) {

            HttpEntity httpEntity = null;
            try {

                DefaultHttpClient httpClient = new DefaultHttpClient();

                HttpPost httpPost = new HttpPost("https://dating-api.example/frienddating/friendd.php");
                nameValuePairs.add(new BasicNameValuePair("masterkey","YOUR_MASTER_KEY"));
                nameValuePairs.add(new BasicNameValuePair("idfacebook",params[0]));
                nameValuePairs.add(new BasicNameValuePair("gender",params[1]));
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                HttpResponse httpResponse = httpClient.execute(httpPost);
                httpEntity = httpResponse.getEntity();
                responseStream = httpEntity.getContent();
            }  catch (Exception e) {}
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream,"UTF-8"));
                responseBuilder = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    responseBuilder.append(line + "\n");
                }
                responseStream.close();
                result = responseBuilder.toString();
            }
            catch (Exception e) {}
            return null;
        }
        @Override
        protected void onPostExecute(Void v) {

        }
    }


    //task de l'udate de l'icipour
    public class updateicipour extends AsyncTask<String, String, Void> {

        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.e("TASK HTTP ","START");
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
        /**
         * params[1] is an icipour code from 0 to 4 as a string, coming from the listener or the
         * null fallback that sends 0.
         */
        @Override
        protected Void doInBackground(String... params) {

            HttpEntity httpEntity = null;
            try {

                DefaultHttpClient httpClient = new DefaultHttpClient();

                HttpPost httpPost = new HttpPost("https://dating-api.example/frienddating/friendd3.php");
                nameValuePairs.add(new BasicNameValuePair("masterkey","YOUR_MASTER_KEY"));
                nameValuePairs.add(new BasicNameValuePair("idfacebook",params[0]));
                nameValuePairs.add(new BasicNameValuePair("icipour",params[1]));
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                HttpResponse httpResponse = httpClient.execute(httpPost);
                httpEntity = httpResponse.getEntity();
                responseStream = httpEntity.getContent();
            }  catch (Exception e) {}
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream,"UTF-8"));
                responseBuilder = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    responseBuilder.append(line + "\n");
                }
                responseStream.close();
                result = responseBuilder.toString();
            }
            catch (Exception e) {}
            return null;
        }
        @Override
        protected void onPostExecute(Void v) {
        }
    }

    //task de l'udate de la situation
    public class updatesituation extends AsyncTask<String, String, Void> {

        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.e("TASK HTTP ","START");
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
        /**
         * params[1] is a situation code from 0 to 5 as a string, coming from the listener or the
         * null fallback that sends 0.
         */
        @Override
        protected Void doInBackground(String... params) {

            HttpEntity httpEntity = null;
            try {

                DefaultHttpClient httpClient = new DefaultHttpClient();

                HttpPost httpPost = new HttpPost("https://dating-api.example/frienddating/friendd4.php");
                nameValuePairs.add(new BasicNameValuePair("masterkey","YOUR_MASTER_KEY"));
                nameValuePairs.add(new BasicNameValuePair("idfacebook",params[0]));
                nameValuePairs.add(new BasicNameValuePair("situation",params[1]));
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                HttpResponse httpResponse = httpClient.execute(httpPost);
                httpEntity = httpResponse.getEntity();
                responseStream = httpEntity.getContent();
            }  catch (Exception e) {}
            try {
                // Reading and closing the shared responseStream happens on the background thread;
                // the collected text replaces result.
                BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream,"UTF-8"));
                responseBuilder = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    responseBuilder.append(line + "\n");
                }
                responseStream.close();
                result = responseBuilder.toString();
            }
            catch (Exception e) {}
            return null;
        }
        @Override
        protected void onPostExecute(Void v) {

        }
    }


}
