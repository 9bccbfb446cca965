package g.channel.t;

/**
 * A succession id with its code.
 */
public class xy {
    public String succession_id;
    public String succession_code;

    public xy(String succession_id, String succession_code) {
        this.succession_id = succession_id;
        this.succession_code = succession_code;
    }
}
