package unnamed;

import java.util.Hashtable;

/**
 * An account of the database.
 */
public class h {

    /**
     * The account's name.
     */
    public String a;
    /**
     * Its type, which names its icon.
     */
    public String b;
    /**
     * The group it belongs to.
     */
    public String c;
    private w d;

    public h(String name, String type, String group, w fields, String lastmod) {
        a = name;
        b = type;
        c = group;
        d = fields;
    }

    /**
     * Field name to value.
     */
    public Hashtable a() {
        return d.b;
    }
}
