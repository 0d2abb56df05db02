/*
 * Full profile of one user, with coordinates kept as Strings and flash and bloque as ints. The
 * 17-argument constructor fills every field except dateinscription, which is not stored. The empty
 * constructor leaves Strings null and ints 0. Getters read the French-named fields under English
 * names.
 */
package friend.max.com.dating;

public class UserF {
    private int id;
    private String idfacebook;
    private String nom;
    private String email;
    private String genre;
    private String birthday;
    private String latitude;
    private String longitude;
    private String lieu;
    private String derniereconnexion;
    private String description;
    private String icipour;
    /**
     * Photo slot number; Photobig reads this kind of value as 1 to 4, and any other value shows no
     * photo.
     */
    private int photoprincipal;
    private String situation;
    private int flash;
    private int bloque;

    public UserF() {
    }

    /**
     * All arguments are positional. dateinscription comes seventh, between birthday and latitude,
     * so a shifted call silently moves every later String.
     */
    public UserF(int id, String idfacebook, String nom, String email, String genre, String birthday, String dateinscription, String latitude, String longitude, String lieu, String derniereconnexion, String description, String icipour, int photoprincipal, String situation, int flash, int bloque) {
        this.id = id;
        this.idfacebook = idfacebook;
        this.nom = nom;
        this.email = email;
        this.genre = genre;
        this.birthday = birthday;
        this.latitude = latitude;
        this.longitude = longitude;
        this.lieu = lieu;
        this.derniereconnexion = derniereconnexion;
        this.description = description;
        this.icipour = icipour;
        this.photoprincipal = photoprincipal;
        this.situation = situation;
        this.flash = flash;
        this.bloque = bloque;
    }

    public int getid() { return id; }
    /**
     * getfacebookID returns idfacebook, getname returns nom and getgender returns genre.
     */
    public String getfacebookID() { return idfacebook; }
    public String getname() { return nom; }
    public String getemail() { return email; }
    public String getgender() { return genre; }
    public String getbirthday() { return birthday; }
    public String getlatitude() { return latitude; }
    public String getlongitude() { return longitude; }
    public String getlieu() { return lieu; }
    public String getderniereconnexion() { return derniereconnexion; }
    public String getdescription() { return description; }
    public String geticipour() { return icipour; }
    public int getphotoprincipal() { return photoprincipal; }
    public String getsituation() { return situation; }
    public int getflash() { return flash; }
    public int getbloque() { return bloque; }
}
