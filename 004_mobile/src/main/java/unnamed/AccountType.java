package unnamed;

import java.util.Hashtable;

/**
 * An account's type with its field values.
 */
public class AccountType {

    /**
     * Field name to value.
     */
    public Hashtable fields;

    public AccountType(String type, Hashtable fields) {
        // The table is kept as given, so the caller's later changes show here.
        this.fields = fields;
    }
}
