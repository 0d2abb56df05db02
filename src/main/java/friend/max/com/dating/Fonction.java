/*
 * Static helpers shared by the screens. They cover network checks passed on to NetworkReceiver,
 * the ad consent test, and the on-device layout of profile photos: four slot folders under one
 * external storage root, each holding id.jpg and id+"t".jpg files. They also downsample bitmaps,
 * apply EXIF rotation, delete folders recursively, compute an age from a birth date, and map
 * stored profile codes to display strings.
 */
package friend.max.com.dating;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.io.File;
import java.util.Calendar;

public class Fonction {

    private static String dossier() {
        // Every photo path starts from this root, so each folder name passed in below becomes a
        // subdirectory of it.
        return Environment.getExternalStorageDirectory().getPath() + "/Android/data/friend.max.com.dating/images/";
    }

    public static boolean haveNetworkConnection(Context c) {
        NetworkReceiver n = new NetworkReceiver();
        n.context = c;
        return n.haveNetworkConnection();
    }

    public static boolean moireseau(Context c) {
        return NetworkReceiver.moireseau(c);
    }

    // pubs non personnalisees dans l'EEE (ou lieu inconnu) tant que l'utilisateur n'a pas choisi les pubs personnalisees
    public static boolean pubnonperso(ConsentInformation consentInformation) {
        return consentInformation.isRequestLocationInEeaOrUnknown()
                && consentInformation.getConsentStatus() != ConsentStatus.PERSONALIZED;
    }

    public static void creationdossier(Context c) {
        // Called for its side effect of making the app's own external files directory exist; the
        // return value is not kept.
        c.getExternalFilesDir(null);
        for (String d : new String[]{"imageprincipal", "image2", "image3", "image4"}) {
            // mkdirs also creates any missing parents and just returns false when a folder already
            // exists, so repeated calls leave existing folders untouched.
            new File(dossier() + d).mkdirs();
        }
    }

    private static File photo(String dossier, String nom) {
        return new File(dossier() + dossier + "/" + nom + ".jpg");
    }

    public static File recupf1(Context c, String id) { return photo("imageprincipal", id); }
    public static File recupf2(Context c, String id) { return photo("image2", id); }
    public static File recupf3(Context c, String id) { return photo("image3", id); }
    public static File recupf4(Context c, String id) { return photo("image4", id); }
    /**
     * The p variants point to the same slot folder but add a trailing t to the name. Example:
     * photo("image2", "42t") gives root + "image2/42t.jpg".
     */
    public static File recupf1p(Context c, String id) { return photo("imageprincipal", id + "t"); }
    public static File recupf2p(Context c, String id) { return photo("image2", id + "t"); }
    public static File recupf3p(Context c, String id) { return photo("image3", id + "t"); }
    public static File recupf4p(Context c, String id) { return photo("image4", id + "t"); }

    public static File recuptemp(Context c) {
        return new File(dossier() + "temp");
    }

    public static File recuptempjpg(Context c) {
        recuptemp(c).mkdirs();
        return photo("temp", "temp");
    }

    public static String dossierget(Context c, String photoprincipal) {
        // Codes "2", "3" and "4" pick their own folder. Any other code, including "1" or "0",
        // falls back to imageprincipal. A null code throws, as any String switch does.
        switch (photoprincipal) {
            case "2": return "image2";
            case "3": return "image3";
            case "4": return "image4";
            default: return "imageprincipal";
        }
    }

    public static String dossiergett(Context c, int photoprincipal) {
        return dossierget(c, "" + photoprincipal);
    }

    public static Bitmap decodeFile(File f, int largeur, int hauteur) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(f.getPath(), o);
        int echelle = 1;
        // The sample size doubles while both halved dimensions still reach the requested size, so
        // the decoded image is at least largeur by hauteur whenever the source is. Example: a
        // 1200x900 image for 300x300 gives 600>=300 and 450>=300, so the size becomes 2. The next
        // check gives 300>=300 but 225<300, so it stops at 2 and decodes a 600x450 image.
        while (o.outWidth / echelle / 2 >= largeur && o.outHeight / echelle / 2 >= hauteur) {
            echelle *= 2;
        }
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = echelle;
        // A missing or unreadable file leaves the bounds at -1, so the loop stops at 1 and this
        // decode returns null.
        return BitmapFactory.decodeFile(f.getPath(), o2);
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int orientation) {
        Matrix matrix = new Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL: matrix.setScale(-1, 1); break;
            case ExifInterface.ORIENTATION_ROTATE_180: matrix.setRotate(180); break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL: matrix.setScale(1, -1); break;
            case ExifInterface.ORIENTATION_TRANSPOSE: matrix.setRotate(90); matrix.postScale(-1, 1); break;
            case ExifInterface.ORIENTATION_ROTATE_90: matrix.setRotate(90); break;
            case ExifInterface.ORIENTATION_TRANSVERSE: matrix.setRotate(-90); matrix.postScale(-1, 1); break;
            case ExifInterface.ORIENTATION_ROTATE_270: matrix.setRotate(-90); break;
            // A normal or unknown orientation returns the same bitmap object without copying it.
            default: return bitmap;
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static void deleteRecursive(File f) {
        if (f.isDirectory()) {
            for (File enfant : f.listFiles()) {
                // Children are deleted first, because File.delete fails on a directory that still
                // has entries.
                deleteRecursive(enfant);
            }
        }
        f.delete();
    }

    // date MM/dd/yyyy : annee, jour, mois
    public static int getAge(int annee, int jour, int mois) {
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - annee;
        // Calendar months start at 0, so 1 is added before comparing with mois.
        int m = now.get(Calendar.MONTH) + 1;
        // Subtract one when this year's birthday has not come yet. Example: for someone born on
        // month 5, day 10, on month 5, day 9 the age is the current year minus the birth year
        // minus one.
        if (m < mois || (m == mois && now.get(Calendar.DAY_OF_MONTH) < jour)) {
            age--;
        }
        return age;
    }

    public static String genderget(Context c, String code) {
        switch (code) {
            case "male": return c.getString(R.string.homme);
            case "female": return c.getString(R.string.femme);
            default: return c.getString(R.string.nonrenseigne);
        }
    }

    public static String icipourget(Context c, String code) {
        switch (code) {
            case "1": return c.getString(R.string.amitie);
            case "2": return c.getString(R.string.amour);
            case "3": return c.getString(R.string.rencontres);
            case "4": return c.getString(R.string.demande1);
            default: return c.getString(R.string.nonrenseigne);
        }
    }

    public static String situationget(Context c, String code) {
        switch (code) {
            case "0": return c.getString(R.string.nonrenseigne2);
            case "1": return c.getString(R.string.celibataire);
            case "2": return c.getString(R.string.encouple);
            case "3": return c.getString(R.string.marie);
            case "4": return c.getString(R.string.relationlibre);
            case "5": return c.getString(R.string.demande2);
            default: return c.getString(R.string.nonrenseigne);
        }
    }
}
