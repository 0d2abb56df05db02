/*
 * Holds one chat entry: sender id, name, photo slot and last connection, with the message text,
 * its date, its seen flag and its recipient id. Only the seen flag can change after construction.
 */
package friend.max.com.dating;

public class Tchat {
    private String idfacebook;
    private String nom;
    private int photoprincipal;
    private String derniereconnexion;
    private String message;
    private String date;
    private String vu;
    private String idfacebookdestinataire;

    /**
     * Arguments are positional and several are Strings, so order matters: the int id sits between
     * derniereconnexion and message and is not kept.
     */
    public Tchat(String idfacebook, String nom, int photoprincipal, String derniereconnexion, int id, String message, String date, String vu, String idfacebookdestinataire) {
        this.idfacebook = idfacebook;
        this.nom = nom;
        this.photoprincipal = photoprincipal;
        this.derniereconnexion = derniereconnexion;
        this.message = message;
        this.date = date;
        this.vu = vu;
        this.idfacebookdestinataire = idfacebookdestinataire;
    }

    public String getIdfacebook() { return idfacebook; }
    public String getnom() { return nom; }
    public int getphotoprincipal() { return photoprincipal; }
    public String getDerniereconnexion() { return derniereconnexion; }
    public String getMessage() { return message; }
    public String getLadate() { return date; }
    public String getvu() { return vu; }
    public void setvu(String vu) { this.vu = vu; }
    public String getidfacebookdestinataire() { return idfacebookdestinataire; }
}
