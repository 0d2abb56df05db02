/*
 * Mutable bag of public profile fields, filled by direct assignment.
 */
package friend.max.com.dating;

public class User {
    public String facebookID;
    public String facebookIDD;
    public String name;
    public String email;
    public String gender;
    public String birthday;

    public User() {
    }
}
