/*
 * Wraps the app's local SQLite database. A private helper creates five tables the first time the
 * database is used; after that, callers open it, call getters and setters, and close it. The
 * profile, notification switch and notification count rows are keyed by idfacebook, reglage holds
 * one settings row seeded at creation, and local holds rows keyed by androidid. Every method
 * except the constructor, open and close needs open to have been called first.
 */
package friend.max.com.dating;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FriendBDD {

    private SQLiteDatabase bdd;
    private Base base;

    private static class Base extends SQLiteOpenHelper {

        Base(Context context) {
            // The file is friend.db at schema version 1; onCreate runs only when that file does
            // not exist yet.
            super(context, "friend.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // derniereconnexion defaults to the current Unix time in seconds, stored as text by
            // strftime.
            db.execSQL("CREATE TABLE local (androidid TEXT, derniereconnexion TEXT DEFAULT (strftime('%s','now')))");
            db.execSQL("CREATE TABLE profil (id INTEGER PRIMARY KEY AUTOINCREMENT, idfacebook TEXT, nom TEXT, email TEXT, genre TEXT, birthday TEXT, "
                    + "latitude TEXT DEFAULT '0', longitude TEXT DEFAULT '0', description TEXT DEFAULT '', icipour TEXT DEFAULT '0', "
                    + "situation TEXT DEFAULT '0', photoprincipal INTEGER DEFAULT 0, voir INTEGER DEFAULT 0)");
            // notif and notifdata share one layout, so the same column names can be read from
            // either table.
            for (String table : new String[]{"notif", "notifdata"}) {
                db.execSQL("CREATE TABLE " + table + " (idfacebook TEXT, visite INTEGER DEFAULT 0, flash INTEGER DEFAULT 0, message INTEGER DEFAULT 0, amis INTEGER DEFAULT 0)");
            }
            db.execSQL("CREATE TABLE reglage (credit INTEGER, condition INTEGER)");
            // Seeds the single settings row that the unkeyed reads and updates of credit and
            // condition depend on.
            db.execSQL("INSERT INTO reglage VALUES (0, 0)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public FriendBDD(Context context) {
        base = new Base(context);
    }

    public void open() {
        // Opens the database, creating it if needed, and keeps the handle in bdd for the other
        // methods.
        bdd = base.getWritableDatabase();
    }

    public void close() {
        // Closing the helper also closes bdd; open can be called again afterwards to get a new
        // handle.
        base.close();
    }

    // id null : la ligne du seul utilisateur
    private int lire(String table, String colonne, String id) {
        // A null id means no WHERE clause, so the first row of the table is read; this suits the
        // one-row reglage table.
        Cursor c = bdd.query(table, new String[]{colonne}, id == null ? null : "idfacebook = ?", id == null ? null : new String[]{id}, null, null, null);
        // A missing row reads as 0, so for notif an absent row means every notification is on.
        // Only the first matching row is used.
        int valeur = c.moveToFirst() ? c.getInt(0) : 0;
        c.close();
        return valeur;
    }

    private void ecrire(String table, String colonne, Object valeur, String id) {
        // Table and column are pasted straight into the SQL, so they must be fixed names from this
        // class; only the value and id are bound. If no row matches the id, nothing changes.
        bdd.execSQL("UPDATE " + table + " SET " + colonne + " = ? WHERE idfacebook = ?", new Object[]{valeur, id});
    }

    private void inserer(String table, String id) {
        ContentValues values = new ContentValues();
        values.put("idfacebook", id);
        // Only idfacebook is set, so every counter column gets its default of 0.
        bdd.insert(table, null, values);
    }

    // ---------------- invité ----------------

    public int countlocal() {
        return (int) DatabaseUtils.queryNumEntries(bdd, "local");
    }

    public void insertlocal(String androidid) {
        ContentValues values = new ContentValues();
        values.put("androidid", androidid);
        // derniereconnexion is left to its default, which is the insert time.
        bdd.insert("local", null, values);
    }

    public void updateder(String derniereconnexion, String androidid) {
        bdd.execSQL("UPDATE local SET derniereconnexion = ? WHERE androidid = ?", new Object[]{derniereconnexion, androidid});
    }

    public void deletelocal(String androidid) {
        bdd.delete("local", "androidid = ?", new String[]{androidid});
    }

    // ---------------- profil ----------------

    public void inserprofile(User user) {
        ContentValues values = new ContentValues();
        values.put("idfacebook", user.facebookID);
        values.put("nom", user.name);
        values.put("email", user.email);
        values.put("genre", user.gender);
        values.put("birthday", user.birthday);
        // Location, description, icipour, situation, photoprincipal and voir take their column
        // defaults.
        bdd.insert("profil", null, values);
    }

    public UserF getuser(String id) {
        UserF user = new UserF();
        Cursor c = bdd.rawQuery("SELECT id, idfacebook, nom, email, genre, birthday, latitude, longitude, description, icipour, photoprincipal, situation FROM profil WHERE idfacebook = ?", new String[]{id});
        if (c.moveToFirst()) {
            // Column positions follow the SELECT order, so photoprincipal is index 10 and
            // situation is 11, the reverse of their order in the table. The other constructor
            // arguments get fixed empty or zero values.
            user = new UserF(c.getInt(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5), "",
                    c.getString(6), c.getString(7), "0", "", c.getString(8), c.getString(9), c.getInt(10), c.getString(11), 0, 0);
        }
        c.close();
        // If no row matches, the empty UserF from the no-argument constructor is returned.
        return user;
    }

    public String getidfacebook() {
        Cursor c = bdd.rawQuery("SELECT idfacebook FROM profil", null);
        try {
            // Reads the first profil row, so at least one row is expected. The finally block
            // closes the cursor even if the read throws.
            c.moveToFirst();
            return c.getString(0);
        } finally {
            c.close();
        }
    }

    public int countprofile() {
        return (int) DatabaseUtils.queryNumEntries(bdd, "profil");
    }

    public int countID() {
        return countprofile();
    }

    public void updatenom(String nom, String id) {
        ecrire("profil", "nom", nom, id);
    }

    public void updatedescription(String description, String id) {
        ecrire("profil", "description", description, id);
    }

    public void updatedanni(String birthday, String id) {
        ecrire("profil", "birthday", birthday, id);
    }

    public void updategender(String genre, String id) {
        ecrire("profil", "genre", genre, id);
    }

    public void updateicipour(String icipour, String id) {
        ecrire("profil", "icipour", icipour, id);
    }

    public void updaterelation(String situation, String id) {
        ecrire("profil", "situation", situation, id);
    }

    public void updatelieu(String latitude, String longitude, String id) {
        // Both coordinates change in one statement, so they stay paired.
        bdd.execSQL("UPDATE profil SET latitude = ?, longitude = ? WHERE idfacebook = ?", new Object[]{latitude, longitude, id});
    }

    public int getphotoprincipal(String id) {
        return lire("profil", "photoprincipal", id);
    }

    public void updatephoto(String id, int photoprincipal) {
        ecrire("profil", "photoprincipal", photoprincipal, id);
    }

    // 0 = tout le monde, 1 = hommes, 2 = femmes
    public int getvoir(String id) {
        return lire("profil", "voir", id);
    }

    public void updatevoir(int voir, String id) {
        ecrire("profil", "voir", voir, id);
    }

    public void deletefin(String id) {
        // Removes this id from the three keyed tables; the local and reglage rows stay.
        for (String table : new String[]{"profil", "notif", "notifdata"}) {
            bdd.delete(table, "idfacebook = ?", new String[]{id});
        }
    }

    // ---------------- notifications (0 = activée) ----------------

    public void insernotif(String id) {
        inserer("notif", id);
    }

    public int getvisitee(String id) {
        return lire("notif", "visite", id);
    }

    public int getflash(String id) {
        return lire("notif", "flash", id);
    }

    public int getmessage(String id) {
        return lire("notif", "message", id);
    }

    public int getamis(String id) {
        return lire("notif", "amis", id);
    }

    public void updatenotif(String id, int visite, int flash, int message, int amis) {
        // The arguments fill visite, flash, message and amis in that order, matching the SQL
        // placeholders.
        bdd.execSQL("UPDATE notif SET visite = ?, flash = ?, message = ?, amis = ? WHERE idfacebook = ?", new Object[]{visite, flash, message, amis, id});
    }

    // ---------------- derniers totaux du serveur ----------------

    public void insernotifdata(String id) {
        inserer("notifdata", id);
    }

    public int getdatavisite(String id) {
        return lire("notifdata", "visite", id);
    }

    public int getdataflash(String id) {
        return lire("notifdata", "flash", id);
    }

    public int getdatamessage(String id) {
        return lire("notifdata", "message", id);
    }

    public int getdataamis(String id) {
        return lire("notifdata", "amis", id);
    }

    public void updatevisitedata(String id, int visite) {
        ecrire("notifdata", "visite", visite, id);
    }

    public void updateflashdata(String id, int flash) {
        ecrire("notifdata", "flash", flash, id);
    }

    public void updatemessagedata(String id, int message) {
        ecrire("notifdata", "message", message, id);
    }

    public void updateamisdata(String id, int amis) {
        ecrire("notifdata", "amis", amis, id);
    }

    // ---------------- crédit et conditions ----------------

    public int getcredit() {
        return lire("reglage", "credit", null);
    }

    public void updatecredit(int credit) {
        // There is no WHERE clause, so every reglage row is set; in practice that is the single
        // seeded row.
        bdd.execSQL("UPDATE reglage SET credit = ?", new Object[]{credit});
    }

    public int getcondition() {
        return lire("reglage", "condition", null);
    }

    public void updatecondiction() {
        // This only ever sets the value to 1; nothing here sets it back to 0.
        bdd.execSQL("UPDATE reglage SET condition = 1");
    }
}
