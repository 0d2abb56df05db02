/*
 * Shows one user's main photo large. The "userid" extra selects the user, FriendBDD gives the
 * photo slot from 1 to 4, and the matching Fonction.recupf file is decoded at 600 by 600.
 */
package friend.max.com.dating;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

public class Photobig extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photobig);
        ImageView photobig = (ImageView) findViewById(R.id.photobig);

        String id = getIntent().getStringExtra("userid");
        FriendBDD friendBDD = new FriendBDD(Photobig.this);
        friendBDD.open();
        int photoprincipal = friendBDD.getphotoprincipal(id);
        friendBDD.close();

        File f = null;
        // Any slot outside 1 to 4, such as 0, leaves f null and the image view empty.
        if (photoprincipal == 1) f = Fonction.recupf1(Photobig.this, id);
        else if (photoprincipal == 2) f = Fonction.recupf2(Photobig.this, id);
        else if (photoprincipal == 3) f = Fonction.recupf3(Photobig.this, id);
        else if (photoprincipal == 4) f = Fonction.recupf4(Photobig.this, id);

        if (f != null) {
            photobig.setImageBitmap(Fonction.decodeFile(f, 600, 600));
        }
    }
}
