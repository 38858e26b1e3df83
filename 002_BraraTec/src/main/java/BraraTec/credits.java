/*
 * Builds an about form from the given app name, version and year plus fixed developer and site
 * lines, and adds a Back command that is also kept in the public back field.
 */
package BraraTec;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

public class credits {

    public Command back;

    public Form creditsView(String appName,String version, String year) {
        Form credits = new Form("");
        back = new Command("Back", Command.ITEM, 1);
        StringItem creditsItem = new StringItem("", appName + " Version "+ version + "\n\nDeveloper: Jane Doe"
                + "\nWebsite: http://www.vendor.example\n" + "\u00A9" + year + " Vendor Apps");
        credits.append(creditsItem);
        credits.addCommand(back);
        return credits;
    }
}
