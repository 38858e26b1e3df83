package unnamed;

/**
 * A group of the database.
 */
public class Group {

    /**
     * The group's name.
     */
    public String name;
    /**
     * The name of the group it is listed under.
     */
    public String parent;

    /**
     * The parent is held by its name only; no Group object is linked.
     */
    public Group(String name, String parent) {
        this.name = name;
        this.parent = parent;
    }
}
