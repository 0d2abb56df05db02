/*
 * Opens the Vosvisiteur screen with its own page URL, screen id and title. page and ecran are
 * assigned before super.onCreate runs, and returning false shows no options menu.
 */
package friend.max.com.dating;

import android.os.Bundle;
import android.view.Menu;

public class Autour extends Vosvisiteur {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        page = "https://android.frienddating.example/frienddating/friendautour.php";
        ecran = R.id.autour;
        super.onCreate(savedInstanceState);
        setTitle(R.string.menu_autour);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }
}
