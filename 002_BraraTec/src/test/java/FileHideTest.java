import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** Q-FileHide behind its licence check: the test lays out the activated store itself. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FileHideTest {
    private static final String MENU = "Q-FileHide";
    private static FileHide app;

    @BeforeClass
    public static void startActivated() throws Exception {
        app = (FileHide) Emulator.start("FileHide");
        // During the splash, before startApp reads the store: the records Activation.initRecordStore
        // lays out, with record 2 set to 1.
        RecordStore store = RecordStore.openRecordStore("Q-FileHide", true);
        // Record ids in a new store start at 1, so records[i] becomes record i + 1.
        byte[][] records = {{0}, {1}, {1}, {0}, {1, 2, 3, 4}, {0}, {1}, {1}};
        for (int i = 0; i < records.length; i++) {
            store.addRecord(records[i], 0, records[i].length);
        }
    }

    /** The first start sets the password, refusing empty and unmatched ones; later starts log in. */
    @Test
    public void aFirstStartSetsPasswordLaterStartsLogIn() throws Exception {
        // No password is stored yet, so the first start asks for one.
        Emulator.await("Set Password");
        setPassword("", "");
        assertEquals("Please enter a valid password", app.messageItem.getText());
        setPassword("secret", "other");
        assertEquals("Please ensure the passwords match.", app.messageItem.getText());
        setPassword("secret", "secret");
        Emulator.await(MENU);

        // logIn restarts the MIDlet, which now asks for the password set above.
        logIn("wrong");
        assertEquals("You have entered a incorrect password.", app.messageItem.getText());
        app.loginField.setString("secret");
        Emulator.command("Log In");
        Emulator.await(MENU);
    }

    /** Hide a File browses roots and folders and records the file; Unhide removes the one chosen. */
    @Test
    public void bHideAndUnhideFiles() throws Exception {
        // The folder c under the emulator's file root is listed as the root "c/". Files are
        // created there per pass, so the second pass shows both.
        File c = new File(Emulator.fileRoot(), "c");
        // This empty folder checks going down into a folder and back up with "..".
        new File(c, "docs").mkdir();
        String[] files = {"notes.txt", "plan.txt"};
        for (int i = 0; i < files.length; i++) {
            new File(c, files[i]).createNewFile();
            Emulator.select("Hide a File");
            List roots = (List) Emulator.await("/");
            assertArrayEquals(new String[] {"c/", "e/"}, Emulator.entries(roots));
            Emulator.select("c/");
            Emulator.await("c/");
            Emulator.select("docs/");
            Emulator.await("c/docs/");
            Emulator.select("..");
            Emulator.await("c/");
            Emulator.select(files[i]);
            Emulator.await(MENU);
            // Each hidden file appends one record to Q-FileHide2, so the i-th file is record i +
            // 1.
            final int hidden = i + 1;
            // The file is recorded once its hidden flag is set.
            Emulator.await("not recorded", new Emulator.Condition() {
                public boolean holds() throws Exception {
                    // Opened with create set, so the check does not throw before the first file is
                    // recorded.
                    return RecordStore.openRecordStore("Q-FileHide2", true).getNumRecords() == hidden;
                }
            });
            // The record holds the path from the root, for example "c/notes.txt".
            assertEquals("c/" + files[i], new String(RecordStore.openRecordStore("Q-FileHide2", false).getRecord(hidden)));
        }

        Emulator.select("Unhide a File");
        List hidden = (List) Emulator.await("Hidden Files");
        assertArrayEquals(files, Emulator.entries(hidden));
        // Index 1 is plan.txt. The next Unhide then removes notes.txt, the only entry left.
        hidden.setSelectedIndex(1, true);
        Emulator.command("Unhide");
        // The same List is updated in place, so the entries are read from it again.
        assertArrayEquals(new String[] {"notes.txt"}, Emulator.entries(hidden));
        Emulator.command("Unhide");
        assertEquals(0, hidden.size());
        Emulator.command("Back");
        Emulator.await(MENU);
    }

    /** Change Login Password stores the new password for the next login. */
    @Test
    public void cChangedPasswordLogsIn() throws Exception {
        Emulator.select("Change Login Password");
        Emulator.await("Change Password");
        setPassword("changed", "changed");
        Emulator.await(MENU);
        logIn("changed");
        Emulator.await(MENU);
    }

    /** Instructions and Credits, Back to the menu, then Exit. */
    @Test
    public void dInstructionsCreditsExit() throws Exception {
        String[][] pages = {{"Instructions", "Instructions:"}, {"Credits", "Q-FileHide Version 1.0"}};
        for (int i = 0; i < pages.length; i++) {
            Emulator.select(pages[i][0]);
            Form page = (Form) Emulator.await("");
            assertTrue(((StringItem) page.get(0)).getText().startsWith(pages[i][1]));
            Emulator.command("Back");
            Emulator.await(MENU);
        }
        Emulator.select("Exit");
        Emulator.awaitEnd();
    }

    private static void setPassword(String password, String confirm) throws Exception {
        app.passwordField.setString(password);
        app.confirmField.setString(confirm);
        Emulator.command("Set Password");
    }

    /** Starts the MIDlet again, as the phone does, and logs in. */
    private static void logIn(String password) throws Exception {
        // Calling startApp again, as a resume from the phone does, brings back the password
        // screen.
        MIDletBridge.getMIDletAccess(app).startApp();
        Emulator.await("Enter Password");
        app.loginField.setString(password);
        Emulator.command("Log In");
    }
}
