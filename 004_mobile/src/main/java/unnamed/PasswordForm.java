package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import lime49.lockcrypt.mobile.LockCrypt;

/**
 * The password form. It shows itself on the MIDlet's display; OK puts the text entered in password.
 */
public class PasswordForm extends Form implements CommandListener {

    /**
     * The password entered, or null while none is.
     */
    public volatile String password;
    private TextField passwordField;
    private LockCrypt midlet;

    public PasswordForm(LockCrypt midlet) {
        super("Password");
        this.midlet = midlet;
        // At most 64 characters, masked as they are typed.
        passwordField = new TextField("Password:", "", 64, TextField.PASSWORD);
        append(passwordField);
        addCommand(new Command("OK", Command.OK, 1));
        setCommandListener(this);
        // Building the form makes it the current screen at once.
        midlet.getDisplay().setCurrent(this);
    }

    public void commandAction(Command command, Displayable displayable) {
        // Runs on the display's event thread; password is volatile so that another thread polling
        // it sees this write.
        password = passwordField.getString();
    }

    /**
     * Asks again: clears the password and shows the form. The form is shown after the display has
     * handled the screen shown while the password was checked, so that the field keeps the focus.
     */
    public void askAgain() {
        // Cleared first, so a reader never takes the old wrong password for a new entry.
        password = null;
        passwordField.setString("");
        midlet.getDisplay().callSerially(new Runnable() {
            public void run() {
                midlet.getDisplay().setCurrent(PasswordForm.this);
            }
        });
    }
}
