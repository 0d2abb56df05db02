/*
 * Account settings screen for the user whose id arrives in the "userid" extra. It loads the voir
 * filter and the four notification switches from FriendBDD and writes each change straight back.
 * It also fills the drawer header with the profile name and main photo. The drawer entries and the
 * back key each start another screen in a fresh task and finish this one.
 */
package friend.max.com.dating;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import java.io.File;

public class Moncompte extends AppCompatActivity {

    /**
     * Only facebookID is filled, taken from the launching intent.
     */
    User user;
    Intent intent;
    Toolbar myToolbar;
    RadioGroup radiovoir;
    Switch notifamis;
    Switch notifmessage;
    Switch notifvisite;
    Switch notifflash;
    /**
     * Assigned at the end of onCreate and used by the moncompte drawer entry.
     */
    private DrawerLayout drawerLayout;

    @Override //le bouton retour ramene a l'accueil
    public void onBackPressed() {
        Intent intent = new Intent(Moncompte.this, Information.class);
        // Back goes to Information with the same extras as the home drawer entry and clears the
        // back stack.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moncompte);

        myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        // Makes the toolbar the action bar, so setTitle shows on it.
        setSupportActionBar(myToolbar);
        setTitle(R.string.menu_moncompte);

        radiovoir = (RadioGroup) findViewById(R.id.radiovoir);
        notifamis = (Switch) findViewById(R.id.notifamis);
        notifmessage = (Switch) findViewById(R.id.notifmessage);
        notifvisite = (Switch) findViewById(R.id.notifvisite);
        notifflash = (Switch) findViewById(R.id.notifflash);

        user = new User(); //nouvel user
        intent = getIntent(); // intent qui a lancé cette activité
        if (intent != null) {
            // The "userid" extra is required: getStringExtra returns null when it is absent, and
            // toString then throws.
            user.facebookID = intent.getStringExtra("userid").toString();
        }

        FriendBDD bdd = new FriendBDD(this); //BDD
        bdd.open();
        // The database is opened and closed around these reads; later blocks reopen the same
        // FriendBDD object.
        int voir = bdd.getvoir(user.facebookID); // 0 = tous, 1 = hommes, 2 = femmes
        // These states are set before any listener is attached, so loading them writes nothing
        // back.
        notifamis.setChecked(bdd.getamis(user.facebookID) == 0); // 0 = notification active
        notifmessage.setChecked(bdd.getmessage(user.facebookID) == 0);
        notifvisite.setChecked(bdd.getvisitee(user.facebookID) == 0);
        notifflash.setChecked(bdd.getflash(user.facebookID) == 0);
        bdd.close();

        // Any stored value other than 1 or 2 selects all, including a missing row, which reads as
        // 0.
        if (voir == 1) {
            radiovoir.check(R.id.voirhommes);
        } else if (voir == 2) {
            radiovoir.check(R.id.voirfemmes);
        } else {
            radiovoir.check(R.id.voirtous);
        }

        radiovoir.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other checked id, such as voirtous, stores 0.
                int voir = 0;
                if (checkedId == R.id.voirhommes) {
                    voir = 1;
                } else if (checkedId == R.id.voirfemmes) {
                    voir = 2;
                }
                // Each change opens its own FriendBDD, writes, and closes it straight away.
                FriendBDD bdd = new FriendBDD(Moncompte.this);
                bdd.open();
                bdd.updatevoir(voir, user.facebookID);
                bdd.close();
            }
        });

        // One listener serves all four switches and always writes all four values, so the row
        // matches the switches as they currently stand.
        CompoundButton.OnCheckedChangeListener notif = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                FriendBDD bdd = new FriendBDD(Moncompte.this);
                bdd.open();
                // Checked is stored as 0 and unchecked as 1. Example: turning off only the message
                // switch writes visite 0, flash 0, message 1, amis 0.
                bdd.updatenotif(user.facebookID, notifvisite.isChecked() ? 0 : 1, notifflash.isChecked() ? 0 : 1,
                        notifmessage.isChecked() ? 0 : 1, notifamis.isChecked() ? 0 : 1);
                bdd.close();
            }
        };
        notifamis.setOnCheckedChangeListener(notif);
        notifmessage.setOnCheckedChangeListener(notif);
        notifvisite.setOnCheckedChangeListener(notif);
        notifflash.setOnCheckedChangeListener(notif);

        NavigationView navigationView = (NavigationView) findViewById(R.id.navigation_view);

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {

            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                // Each entry passes userid, starts its screen with a cleared task and finishes
                // this activity.
                switch (menuItem.getItemId()) {
                    case R.id.amis:
                        Intent intent = new Intent(Moncompte.this, Checkamis.class);
                        intent.putExtra("userid", user.facebookID);
                        // CLEAR_TASK works only together with NEW_TASK. Together they leave the
                        // new screen alone in its task, so the back key cannot return here.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                        break;

                    case R.id.credit:
                        Intent intent1 = new Intent(Moncompte.this, Credit.class);
                        intent1.putExtra("userid", user.facebookID);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent1);
                        finish();
                        break;

                    case R.id.autour:
                        Intent intent2 = new Intent(Moncompte.this, Autour.class);
                        intent2.putExtra("userid", user.facebookID);
                        intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent2);
                        finish();
                        break;

                    case R.id.flash:
                        Intent intent3 = new Intent(Moncompte.this, Lesflash.class);
                        intent3.putExtra("userid", user.facebookID);
                        // The flash and mesamis entries also send choix = "1".
                        intent3.putExtra("choix","1");
                        intent3.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent3);
                        finish();
                        break;

                    case R.id.message:
                        Intent intent4 = new Intent(Moncompte.this, Message.class);
                        intent4.putExtra("userid", user.facebookID);
                        intent4.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent4);
                        finish();
                        break;

                    case R.id.visite:
                        // Visits open Vosvisiteur itself, the same base screen that Autour,
                        // Lesflash and Mesamis extend with their own page and title.
                        Intent intent5 = new Intent(Moncompte.this, Vosvisiteur.class);
                        intent5.putExtra("userid", user.facebookID);
                        intent5.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent5);
                        finish();
                        break;

                    case R.id.mesamis:
                        Intent intent6 = new Intent(Moncompte.this, Mesamis.class);
                        intent6.putExtra("userid", user.facebookID);
                        intent6.putExtra("choix","1");
                        intent6.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent6);
                        finish();
                        break;

                    case R.id.home:
                        Intent intent7 = new Intent(Moncompte.this, Information.class);
                        intent7.putExtra("userid", user.facebookID);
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
                        // This screen is already shown, so only the drawer closes. drawerLayout is
                        // set later in onCreate, before any tap can reach this case.
                        drawerLayout.closeDrawers();
                        break;
                }
                // Returning true marks the tapped item as selected.
                return true;
            }
        });
        // Highlights this screen's entry when the drawer opens.
        navigationView.setCheckedItem(R.id.moncompte);

        View headerView = navigationView.getHeaderView(0);
        ImageView imageGrand2 = (ImageView) headerView.findViewById(R.id.imagegrand2);
        TextView pseudo = (TextView) headerView.findViewById(R.id.pseudo);

        // Reopens the database that was closed after the settings reads.
        bdd.open(); //ouvre
        UserF userfriend = bdd.getuser(user.facebookID); // recupe un user
        bdd.close(); // ferme
        pseudo.setText(""+userfriend.getname()); //change le nom

        // All four files are built, but only the one matching photoprincipal is decoded below.
        File f1 = Fonction.recupf1(Moncompte.this, user.facebookID); //	image de son profil si il en a un
        File f2 = Fonction.recupf2(Moncompte.this, user.facebookID);
        File f3 = Fonction.recupf3(Moncompte.this, user.facebookID);
        File f4 = Fonction.recupf4(Moncompte.this, user.facebookID);

        int principal=0;
        // Any exception during the read leaves principal at 0, the same result as a missing profil
        // row.
        try {
            bdd.open(); //ouvrir BDD
            Log.e("CHECKPHOTO PRINCIPAL", ""+user.facebookID);
            principal=bdd.getphotoprincipal(user.facebookID);
            bdd.close(); //ferme BDD
        }catch (Exception nul)
        {
            principal=0;
        }

        // Values 1 to 4 pick the slot; 0 or any other value keeps the header image from the
        // layout. Example: principal 3 decodes f3 at about 100x100. If the chosen file cannot be
        // decoded, decodeFile returns null and setImageBitmap clears the image.
        if (principal==1) //photo principale numero 1
        {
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
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this,drawerLayout,myToolbar,R.string.drawer_open,R.string.drawer_close);

        //Setting the actionbarToggle to drawer layout
        drawerLayout.addDrawerListener(drawerToggle);

        //calling sync state is necessay or else your hamburger icon wont show up
        drawerToggle.syncState();
    }
}
