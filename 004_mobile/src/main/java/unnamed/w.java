package unnamed;

import java.util.Hashtable;

/**
 * An account's type with its field values.
 */
public class w {

    /**
     * Field name to value.
     */
    public Hashtable b;

    public w(String type, Hashtable fields) {
        b = fields;
    }
}
