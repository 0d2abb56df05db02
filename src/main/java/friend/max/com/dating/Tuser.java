/*
 * Keeps five of the eleven constructor arguments of a message row: sender id, text, date, photo
 * slot and name. The others are dropped.
 */
package friend.max.com.dating;

public class Tuser {
    private String idfacebook;
    private String message;
    private String date;
    private int photoprincipal;
    private String nom;

    /**
     * String arguments are positional: date is the sixth argument, after vu, and nom is the last.
     */
    public Tuser(int id, String idfacebook, String message, String idfacebookdestinataire, String vu, String date, String voiremeteur, String voirdestinataire, int photoprincipal, int bloque, String nom) {
        this.idfacebook = idfacebook;
        this.message = message;
        this.date = date;
        this.photoprincipal = photoprincipal;
        this.nom = nom;
    }

    public String getIdfacebook() { return idfacebook; }
    public String getMessage() { return message; }
    public String getLadate() { return date; }
    public int getphotoprincipal() { return photoprincipal; }
    public String getNom() { return nom; }
}
