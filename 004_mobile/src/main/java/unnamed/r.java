package unnamed;

/**
 * A group of the database.
 */
public class r {

    /**
     * The group's name.
     */
    public String a;
    /**
     * The name of the group it is listed under.
     */
    public String b;

    public r(String name, String parent) {
        a = name;
        b = parent;
    }
}
