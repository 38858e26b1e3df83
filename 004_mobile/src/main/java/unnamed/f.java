package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import lime49.lockcrypt.mobile.LockCrypt;

/**
 * The password form. It shows itself on the MIDlet's display; OK puts the text entered in a_3.
 */
public class f extends Form implements CommandListener {

    /**
     * The password entered, or null while none is.
     */
    public volatile String a_3;
    private TextField a_1;
    private LockCrypt a_2;

    public f(LockCrypt midlet) {
        super("Password");
        a_2 = midlet;
        a_1 = new TextField("Password:", "", 64, TextField.PASSWORD);
        append(a_1);
        addCommand(new Command("OK", Command.OK, 1));
        setCommandListener(this);
        a_2.getDisplay().setCurrent(this);
    }

    public void commandAction(Command command, Displayable displayable) {
        a_3 = a_1.getString();
    }

    /**
     * Asks again: clears the password and shows the form. The form is shown after the display has
     * handled the screen shown while the password was checked, so that the field keeps the focus.
     */
    public void a() {
        a_3 = null;
        a_1.setString("");
        a_2.getDisplay().callSerially(new Runnable() {
            public void run() {
                a_2.getDisplay().setCurrent(f.this);
            }
        });
    }
}
