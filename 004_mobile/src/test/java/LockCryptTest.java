/*
 * Drives LockCrypt Mobile through one run in MicroEmulator: first-start setup with a missing file,
 * the password prompt, browsing groups and accounts, then About, Options and Exit. The tests share
 * one vault started once in startVault and run in name order, each starting from the screen and
 * stored state the previous one left. The database file is written by LockCryptWriter between the
 * first and second tests, so the first sees no file and the second a readable one.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import unnamed.PasswordForm;

/**
 * The a, b, c, d prefixes fix the order: later tests depend on the location record, the database
 * file and the open main list left by earlier ones.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LockCryptTest {
    /**
     * The main list once the database opens: the groups Work and Empty, listed under LockCrypt,
     * then the account Bank, whose group is LockCrypt.
     */
    private static final String[] MAIN = {"Work", "Empty", "Bank"};
    private static MIDlet vault;

    @BeforeClass
    public static void startVault() throws Exception {
        vault = Emulator.start("lime49.lockcrypt.mobile.LockCrypt");
    }

    /** The first start explains the setup, asks for the location among the roots and stores it; a missing file shows its error rows. */
    @Test
    public void aLocationIsStoredAndMissingFileShown() throws Exception {
        Emulator.await("LockCrypt Setup");
        Emulator.command("OK");
        List roots = (List) Emulator.await("File Location");
        // c/ and e/ are the two directories Emulator.start creates under the file system root.
        assertArrayEquals(new String[] {"c/", "e/"}, Emulator.entries(roots));
        Emulator.select("c/");
        // Choosing c/ stores the root plus the file name as record 1 of the dbFile store.
        assertEquals("c/LockCrypt.lce", new String(RecordStore.openRecordStore("dbFile", false).getRecord(1)));
        final List loading = (List) Emulator.field(vault, "loadList");
        Emulator.await("no error rows", new Emulator.Condition() {
            public boolean holds() {
                // Three rows mean the error rows are in: row 1 names the path tried and row 2 the
                // exception.
                return loading.size() == 3;
            }
        });
        assertEquals("Tried to load file:\nc/LockCrypt.lce", loading.getString(1));
        assertTrue(loading.getString(2).startsWith("Ex1:"));
    }

    /** The password is asked again while wrong; the right one shows the groups and accounts. */
    @Test(timeout = 60000)
    public void bPasswordOpensTheDatabase() throws Exception {
        // Written to the stored location under the password "secret", so the restarted vault finds
        // a file it can open.
        LockCryptWriter.write("grpWork~LockCrypt\ngrpEmpty~LockCrypt\n"
            + "accweb~Mail~Work~2008-01-01~User:alex~Password:pw1~Site:http://a.example~Note\naccbank~Bank~LockCrypt~2008-01-01~Number:1234\n",
            "secret", new File(Emulator.fileRoot(), "c/LockCrypt.lce"));
        // Starting the vault again makes it load the file that now exists and ask for the
        // password.
        MIDletBridge.getMIDletAccess(vault).startApp();
        final PasswordForm password = Emulator.await(PasswordForm.class);
        final TextField field = (TextField) password.get(0);
        field.setString("wrong");
        // The display is busy while the password is checked, so the screens shown meanwhile queue up.
        Emulator.holdDisplayUntil(new Emulator.Condition() {
            // The field is cleared only when the wrong password has been rejected, so the display
            // is held until then.
            public boolean holds() {
                return field.getString().length() == 0;
            }
        });
        Emulator.command("OK");
        Emulator.await("not asked again", new Emulator.Condition() {
            public boolean holds() throws Exception {
                // A null password, a settled display and the form current again mean askAgain's
                // deferred setCurrent has run.
                return password.password == null && Emulator.settled() && Emulator.current() == password;
            }
        });
        assertEquals("", field.getString());
        // The form must keep the focus after being shown again, or typed keys would not reach the
        // field.
        assertTrue("keys no longer reach the field", Emulator.focused(field));
        enter(password, "secret");
        awaitMain();
    }

    /** Groups open to their members, accounts to their fields; Back returns to the main list. */
    @Test
    public void cGroupsAndAccountsOpen() throws Exception {
        Emulator.select("Work");
        assertArrayEquals(new String[] {"Mail"}, Emulator.entries((List) Emulator.await("Work")));
        Emulator.select("Mail");
        Form mail = (Form) Emulator.await("Mail");
        Set<String> fields = new HashSet<String>();
        for (int i = 0; i < mail.size(); i++) {
            // Label and text are joined, so it does not matter how the field's name and value are
            // split between them; a set is used because field order is not checked.
            fields.add(((StringItem) mail.get(i)).getLabel() + ((StringItem) mail.get(i)).getText());
        }
        assertEquals(new HashSet<String>(java.util.Arrays.asList("User: alex", "Password: pw1", "Site: http://a.example", "Note: ")), fields);
        Emulator.command("Back");
        awaitMain();
        Emulator.select("Empty");
        // A group with no members shows this one placeholder row.
        assertArrayEquals(new String[] {"This group is empty"}, Emulator.entries((List) Emulator.await("Empty")));
        Emulator.command("Back");
        awaitMain();
    }

    /** About, Options with a new File Location kept in the one stored record, and Exit. */
    @Test
    public void dAboutOptionsExit() throws Exception {
        Emulator.command("About");
        assertEquals("Version 1.05", ((StringItem) ((Form) Emulator.await("About LockCrypt")).get(1)).getLabel());
        Emulator.command("Back");
        awaitMain();
        Emulator.command("Options");
        Emulator.await("Options");
        Emulator.select("File Location");
        assertArrayEquals(new String[] {"c/", "e/"}, Emulator.entries((List) Emulator.await("File Location")));
        Emulator.select("e/");
        Emulator.await("Location Set");
        RecordStore store = RecordStore.openRecordStore("dbFile", false);
        // One record only: a new location replaces the stored one instead of adding a record.
        assertEquals(1, store.getNumRecords());
        assertEquals("e/LockCrypt.lce", new String(store.getRecord(1)));
        Emulator.command("OK");
        Emulator.await("Options");
        Emulator.command("Back");
        awaitMain();
        Emulator.command("Exit");
        Emulator.awaitEnd();
    }

    private static void enter(PasswordForm password, String text) throws Exception {
        ((TextField) password.get(0)).setString(text);
        Emulator.command("OK");
    }

    /**
     * Polls until the main list is current with exactly the MAIN entries, since it may appear
     * after the command has returned.
     */
    private static void awaitMain() throws Exception {
        Emulator.await("no main list", new Emulator.Condition() {
            public boolean holds() {
                Displayable d = Emulator.current();
                return "LockCrypt".equals(d.getTitle()) && d instanceof List
                    && java.util.Arrays.equals(MAIN, Emulator.entries((List) d));
            }
        });
    }
}
