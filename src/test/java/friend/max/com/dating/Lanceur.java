package friend.max.com.dating;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): Robolectric is the app's Android host here. With the backend replacement started
 * (Appli) and the host's part done (a device id, a connected network), it starts the launcher screen,
 * MainActivity, prints what the screen shows and draws it to target/ecran.png. Not part of the test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Lanceur extends Appli {

    @Test
    public void demarrer() throws Exception {
        Activity ecran = Robolectric.buildActivity(MainActivity.class).setup().get();
        attendre();
        View racine = ecran.getWindow().getDecorView();
        System.out.println("\n=== " + ecran.getClass().getSimpleName());
        afficher(racine);
        racine.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        racine.layout(0, 0, 480, 800);
        Bitmap image = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        racine.draw(new Canvas(image));
        try (FileOutputStream out = new FileOutputStream("target/ecran.png")) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("=== image : target/ecran.png\n");
    }

    private static void afficher(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println((v instanceof Button ? "[bouton] " : "") + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                afficher(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
