package unnamed;

import java.util.Hashtable;

/**
 * An account of the database.
 */
public class Account {

    /**
     * The account's name.
     */
    public String name;
    /**
     * Its type, which names its icon.
     */
    public String type;
    /**
     * The group it belongs to.
     */
    public String group;
    private AccountType accountType;

    public Account(String name, String type, String group, AccountType accountType, String lastmod) {
        this.name = name;
        this.type = type;
        this.group = group;
        this.accountType = accountType;
    }

    /**
     * Field name to value.
     */
    public Hashtable getFields() {
        // Returns the AccountType's own table, not a copy, so a change made through it shows in
        // that type too.
        return accountType.fields;
    }
}
