/*
 * Reduced profile carrying a user's position: id, name, latitude and longitude as Strings, last
 * connection and photo slot.
 */
package friend.max.com.dating;

public class UserFL {
    private String idfacebook;
    private String nom;
    private String latitude;
    private String longitude;
    private String derniereconnexion;
    private int photoprincipal;

    /**
     * The int id argument is accepted but not stored, so getfacebookID is the only key these
     * entries carry.
     */
    public UserFL(int id, String idfacebook, String nom, String latitude, String longitude, String derniereconnexion, int photoprincipal) {
        this.idfacebook = idfacebook;
        this.nom = nom;
        this.latitude = latitude;
        this.longitude = longitude;
        this.derniereconnexion = derniereconnexion;
        this.photoprincipal = photoprincipal;
    }

    public String getfacebookID() { return idfacebook; }
    public String getname() { return nom; }
    public String getlatitude() { return latitude; }
    public String getlongitude() { return longitude; }
    public String getderniereconnexion() { return derniereconnexion; }
    public int getphotoprincipal() { return photoprincipal; }
}
