/*
 * Checks the photo slots of the home screen. The first "add photo" tap shows a terms dialog; later
 * taps launch a gallery pick (request 100), answered by the Galerie provider, whose one row points
 * to a 640x480 JPEG written to the cache. A pick fills a thumbnail, writes the local file given by
 * Fonction.recupf1 and puts two copies on the server, a full one and a "t" one, checked by HTTP
 * status. Photos move by synthetic drag events: dropped on the main slot a photo becomes the main
 * one, and dropped on R.id.linear it is deleted locally and on the server.
 */
package friend.max.com.dating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.DragEvent;
import android.view.View;
import android.widget.ImageView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Photos, from the home screen of the first start. */
public class PhotoTest extends Appli {
    /**
     * Base path of my main image on the file server; ".jpg" and "t.jpg" are appended for its two
     * copies.
     */
    static final String PHOTO = "https://files.frienddating.example/frienddating/" + MOI + "/imageprincipal/" + MOI;

    @Test
    public void conditionsPuisChoixEnvoiPhotoPrincipaleEtSuppression() throws Exception {
        Information accueil = accueilConditionsAcceptees();
        choisir(accueil);
        ImageView vignette = accueil.findViewById(R.id.imageprincipal);
        assertNotNull(vignette.getDrawable());
        assertTrue(Fonction.recupf1(accueil, MOI).exists());
        // The upload ends after the pick returns, so this polls until both server copies answer
        // 200.
        attendre(() -> code(PHOTO + ".jpg") == 200 && code(PHOTO + "t.jpg") == 200);

        deposer(accueil, R.id.laphoto, vignette);
        attendre(() -> principale() == 1);
        ImageView grande = accueil.findViewById(R.id.photo);
        // The main view holds the full 640-pixel-wide bitmap, not the thumbnail.
        assertEquals(640, ((BitmapDrawable) grande.getDrawable()).getBitmap().getWidth());
        assertNotNull(((ImageView) agrandir(accueil).findViewById(R.id.photobig)).getDrawable());

        deposer(accueil, R.id.linear, vignette);
        // After the drop on the delete area, the thumbnail, the local file, both server copies
        // (404) and the photoprincipal flag (0) must all be gone.
        assertNull(vignette.getDrawable());
        assertFalse(Fonction.recupf1(accueil, MOI).exists());
        attendre(() -> code(PHOTO + ".jpg") == 404 && code(PHOTO + "t.jpg") == 404 && principale() == 0);
    }

    @Test
    public void supprimerUneAutrePhotoGardeLaPrincipale() throws Exception {
        Information accueil = accueilConditionsAcceptees();
        choisir(accueil);
        // Two picks fill the main slot and image2; deleting image2 must leave the main photo still
        // openable at full size.
        choisir(accueil);
        deposer(accueil, R.id.laphoto, accueil.findViewById(R.id.imageprincipal));
        deposer(accueil, R.id.linear, accueil.findViewById(R.id.image2));
        agrandir(accueil);
    }

    @Test
    public void unePhotoSansFichierLocalLaisseLAccueilOuvert() throws Exception {
        Information accueil = accueilConditionsAcceptees();
        clic(accueil, R.id.linear2);
        // Galerie answers a Uri ending in "nuage" with a null path, so no local file exists: the
        // slot must stay empty, and a normal pick afterwards must still work.
        Robolectric.setupContentProvider(Galerie.class, "media");
        shadowOf(accueil).receiveResult(choixDemande(accueil).intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/nuage")));
        assertNull(((ImageView) accueil.findViewById(R.id.imageprincipal)).getDrawable());
        choisir(accueil);
        assertNotNull(((ImageView) accueil.findViewById(R.id.imageprincipal)).getDrawable());
    }

    /** The terms dialog comes before the first pick; once accepted, the storage permission is granted. */
    Information accueilConditionsAcceptees() {
        Information accueil = premierDemarrage();
        clic(accueil, R.id.linear2);
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomDialogClass2);
        // Before the terms are accepted no gallery pick may have been launched; the storage
        // permission is granted after acceptance.
        assertNull(choixDemande(accueil));
        ShadowDialog.getLatestDialog().findViewById(R.id.accepter).performClick();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return accueil;
    }

    /** "Add photo", and the gallery's answer: a content Uri whose DATA column is a real 640x480 JPEG. */
    void choisir(Information accueil) throws Exception {
        clic(accueil, R.id.linear2);
        ShadowActivity.IntentForResult choix = choixDemande(accueil);
        assertEquals(Intent.ACTION_PICK, choix.intent.getAction());
        assertEquals("image/*", choix.intent.getType());
        assertEquals(100, choix.requestCode);
        // The JPEG is rewritten before each answer, and every pick is backed by this one file,
        // because query looks at nothing in the Uri but its last segment.
        ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", Galerie.photo(app));
        Robolectric.setupContentProvider(Galerie.class, "media");
        shadowOf(accueil).receiveResult(choix.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
    }

    /** A tap on the main photo opens it full size. */
    Photobig agrandir(Information accueil) {
        // Earlier started screens are dropped so that suivant finds the one this tap opens.
        shadowOf(app).clearNextStartedActivities();
        assertTrue(accueil.findViewById(R.id.photo).performClick());
        return suivant(Photobig.class);
    }

    /** The gallery pick the screen asked for (request 100), skipping the other screens and permission requests. */
    static ShadowActivity.IntentForResult choixDemande(Activity a) {
        ShadowActivity.IntentForResult r;
        // Skips other started activities; returns null once the queue is empty without request
        // 100, as expected before the terms are accepted.
        do {
            r = shadowOf(a).getNextStartedActivityForResult();
        } while (r != null && r.requestCode != 100);
        return r;
    }

    /** The drop that ends a drag begun on a photo slot (the drag itself is the window manager's part). */
    static void deposer(Activity a, int cible, View glissee) {
        for (int action : new int[]{DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DROP, DragEvent.ACTION_DRAG_ENDED}) {
            // DragEvent has no public constructor, so each event is built by reflection with its
            // action and the dragged view as local state; the start, drop, end sequence is the one
            // a real drag delivers.
            DragEvent e = ReflectionHelpers.callConstructor(DragEvent.class);
            ReflectionHelpers.setField(e, "mAction", action);
            ReflectionHelpers.setField(e, "mLocalState", glissee);
            a.findViewById(cible).dispatchDragEvent(e);
        }
        attendre();
    }

    static int principale() {
        // Reads the photoprincipal flag of my profile as fetched by the viewer "x"; optInt gives 0
        // when the field is absent.
        return liste("friendvoir.php", "idfacebook", MOI, "idfacebook2", "x").optJSONObject(0).optInt("photoprincipal");
    }

    static int code(String url) {
        try {
            // Only the status code is read, never the body; a connection failure fails the test
            // with the URL.
            return ((HttpURLConnection) new URL(url).openConnection()).getResponseCode();
        } catch (Exception e) {
            throw new AssertionError(url, e);
        }
    }

    public static class Galerie extends ContentProvider {
        static File photo(Context c) {
            return new File(c.getCacheDir(), "galerie.jpg");
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] colonnes, String selection, String[] args, String tri) {
            MatrixCursor c = new MatrixCursor(colonnes);
            // One row whose single column, under whatever name the caller asked for, holds the
            // JPEG's path, or null for a Uri ending in "nuage".
            c.addRow(new Object[]{uri.getLastPathSegment().equals("nuage") ? null : photo(getContext()).getPath()});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        /**
         * Read-only provider: insert, delete and update change nothing.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
