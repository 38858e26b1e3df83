/*
 * Reads an AES-CBC encrypted database file from a device file-system root, decrypts it with a key
 * derived from a password the user enters, and lets the user browse its groups and accounts as
 * nested lists. startApp runs loadDatabase on a background thread. loadDatabase takes the file
 * path from the "dbFile" record store, or asks for one through showLocationForm, then reads a
 * 16-byte IV and the ciphertext after it and passes both to parseDatabase. parseDatabase asks for
 * the password again until the plaintext starts with "LockCrypt", then fills the shared groups
 * vector from "grp" lines and the accounts table from "acc" lines. showItems and openSelected
 * browse those two collections, and any selected entry whose text is not an account name is
 * treated as a group.
 */
package lime49.lockcrypt.mobile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.Ticker;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.params.ParametersWithIV;
import org.bouncycastle.crypto.params.KeyParameter;

import unnamed.Account;
import unnamed.AccountType;
import unnamed.Group;
import unnamed.PasswordForm;
import unnamed.SyncTask;
import unnamed.Util;

public class LockCrypt extends MIDlet {
    /**
     * Shown on the About form, so the version line reads "Version 1.05".
     */
    public double LCVER = 1.05;
    /**
     * The listeners here dispatch on command labels, so "Exit" and "Back" are matched by text
     * rather than by object identity.
     */
    public static final Command EXIT_COMMAND = new Command ("Exit", Command.EXIT, 1);
    public static final Command BACK_COMMAND = new Command ("Back", Command.BACK, 1);

    static {
        //The sync command is created but not kept.
        new Command ("Sync", "Start Sync", Command.SCREEN, 2);
    }

    /**
     * The listeners accept either the short label "About" or the long label "About LockCrypt" for
     * this command.
     */
    public static final Command ABOUT_COMMAND = new Command("About", "About LockCrypt", Command.SCREEN, 2);
    public static final Command OPTIONS_COMMAND = new Command("Options", Command.SCREEN, 2);
    /**
     * Obtained once in the constructor, and used for every screen change here and by objects that
     * call getDisplay.
     */
    private Display display;
    /**
     * Null until a path is read from the record store or chosen in the location list; loadDatabase
     * polls this field, and Cancel in the location list exits while it is still null.
     */
    private String dbPath = null;
    /**
     * Group objects built from "grp" lines in file order; showItems scans all of them for entries
     * whose parent matches the group being shown.
     */
    private Vector groups;
    /**
     * Accounts keyed by name, so a later "acc" line with the same name replaces an earlier one;
     * openSelected uses membership in this table to tell accounts from groups.
     */
    private Hashtable accounts;
    private List loadList;
    private List groupList;
    private List optionsList;
    private List locationList;
    private Form syncForm;

    public LockCrypt() {
        this.display = Display.getDisplay(this);
    }

    /**
     * The load runs on its own thread because it sleeps while polling for a path and blocks
     * waiting for the password, which would stall the UI thread if done here.
     */
    public void startApp() {
        new Thread(new Runnable() {
            public void run() {
                loadDatabase();
            }
        }).start();
    }

    public void pauseApp() {
    }

    /**
     * Clears the screen before telling the platform the MIDlet has finished; the Exit commands and
     * the Cancel path with no database call this with true.
     */
    public void destroyApp(boolean unconditional) {
        display.setCurrent(null);
        notifyDestroyed();
    }

    /**
     * Shows the top level, the entries whose parent or group field is "LockCrypt". showItems
     * replaces groupList with a freshly built list, so the commands added below go onto the list
     * that is actually on screen, and removing Back leaves the top level with Exit, About and
     * Options only.
     */
    public void displayMain() {
        groupList = new List("Loading...", List.IMPLICIT);
        showItems("LockCrypt", groupList);
        groupList.addCommand(EXIT_COMMAND);
        groupList.addCommand(ABOUT_COMMAND);
        groupList.addCommand(OPTIONS_COMMAND);
        groupList.removeCommand(BACK_COMMAND);

    }

    /**
     * The disp argument is only type-checked and is not reused; a new list titled with the group
     * name is always built and made current. Groups are appended first, in file order, followed by
     * accounts in the order the Hashtable enumerates them.
     */
    public void showItems(String group, Displayable disp) {
        boolean got_items = false;

        if (disp instanceof List) {	//Check the Displayable is a list.

            //Set up the list.
            groupList = new List(group, List.IMPLICIT);
            // Making View the select command means a plain selection arrives in the listener
            // labelled "View", which routes to openSelected.
            Command selectCommand = new Command("View", Command.ITEM, 1);
            groupList.setSelectCommand(selectCommand);
            groupList.addCommand(BACK_COMMAND);

            //Command listener
            groupList.setCommandListener(new CommandListener() {
                // Back always goes to the top level via displayMain, not to the group one level
                // up.
                public void commandAction(Command c, Displayable d) {
                    String label = c.getLabel();
                    if (label.equals("Back")) {
                        displayMain();
                    }
                    else if (label.equals("Exit")) {
                        destroyApp(true);
                    }
                    else if (label.equals("Options")) {
                        showOptionsForm();
                    }
                    else if (label.equals("Sync")) {
                        synchronise();
                    }
                    else if (label.equals("About") || label.equals("About LockCrypt")) {
                        showAbout();
                    }
                    else if (label.equals("View") || c == List.SELECT_COMMAND) {
                        openSelected(d);
                    }
                }
            });

            //Iterate over list of groups to find those belonging to this group
            for (int i = 0; i < groups.size(); i++) {
                Group gl = (Group) groups.elementAt(i);

                // Group names are matched with exact string equality against the title passed in,
                // for example a grp line whose second field is "LockCrypt" lands at the top level.
                if (gl.parent.equals(group)) {

                    //Append the group to the list.
                    groupList.append(gl.name, null);

                    got_items = true;
                }
            }

            //Iterate over all accounts, to find any matching this group
            try {
                // One try block covers the whole account scan, so an exception adds an "E:" entry
                // and a ticker and skips any accounts not yet reached.
                Enumeration keys = accounts.keys();
                while (keys.hasMoreElements()) {
                    Account acct = (Account) accounts.get(keys.nextElement());

                    //Check whether this account is a member of this group. If so, display it.
                    if (acct.group.equals(group)) {
                        //Load icon for this account. If none is found, show it without one.
                        try {
                            // The icon is picked by account type, for example type web loads
                            // "/images/web_16.png"; a missing image throws IOException and the
                            // name is added without an icon.
                            Image icon = Image.createImage("/images/" + acct.type + "_16.png");
                            groupList.append(acct.name, icon);
                        } catch (IOException ex1) {
                            groupList.append(acct.name, null);
                        }

                        got_items = true;
                    }
                }
            } catch (Exception e) {
                groupList.append("E:" + e.getMessage(), null);
                groupList.setTicker(new Ticker(e.toString()));
            }

            // A group with neither subgroups nor accounts still gets one placeholder entry, so the
            // list is never shown empty.
            if (got_items == false) {
                groupList.append("This group is empty", null);
            }

            display.setCurrent(groupList);

        } else {
            // A non-list argument gets only a ticker, and the current screen is left unchanged.
            disp.setTicker(new Ticker("Not a list"));
        }

    }

    /**
     * Shows an empty form, then hands this MIDlet and that form to a new SyncTask; an exception
     * from the constructor is discarded, leaving the form on screen.
     */
    public void synchronise() {
        syncForm = new Form("Synchronising");
        display.setCurrent(syncForm);

        try {
            new SyncTask(this, syncForm);
        } catch (Exception e) {
        }
    }

    /**
     * Builds a read-only form with one "name: value" line per field returned by getFields, in
     * Hashtable enumeration order. Back returns to the top level rather than to the account's
     * group.
     */
    public void showAccount(Account account) {
        Form disp_form = new Form(account.name);
        Hashtable props = account.getFields();

        Enumeration e = props.keys();
        while (e.hasMoreElements()) {
            String name = (String) e.nextElement();
            String value = (String) props.get(name);

            //Display the string items.
            disp_form.append(new StringItem(name + ": ", value));
        } //end while elements

        disp_form.addCommand(new Command("Back", Command.BACK, 1));

        disp_form.setCommandListener(new CommandListener() {

            public void commandAction(Command c, Displayable d) {
                String label = c.getLabel();
                if (label.equals("Back")) {
                    displayMain();
                } else if (label.equals("Exit")) {
                    destroyApp(true);
                } else if (label.equals("Options")) {
                    showOptionsForm();
                } else if (label.equals("Sync")) {
                    synchronise();
                } else if (label.equals("About") || label.equals("About LockCrypt")) {
                    showAbout();
                } else if (label.equals("View") || c == List.SELECT_COMMAND) {
                    openSelected(d);
                }
            }
        });

        display.setCurrent(disp_form);

    }

    /**
     * Lookups use the displayed text, so an account name takes precedence over a group with the
     * same name, and any other text, the empty-group placeholder included, is opened as a group
     * name.
     */
    private void openSelected(Displayable parent) {
        if (parent instanceof List) {
            List list = (List) parent;
            String curSel = list.getString(list.getSelectedIndex());

            //Open the selected group or account.
            Object selObject = accounts.get(curSel);
            if (selObject == null) {

                //Not an account, so treat it as a group.
                showItems(curSel, parent);
            } else {

                //It must be an account.
                if (selObject instanceof Account) {
                    Account account = (Account) selObject;
                    showAccount(account);
                }
            }
        }

    }

    /**
     * The only option is "File Location" at index 0; selecting it opens the location list with
     * this options list as its parent.
     */
    public void showOptionsForm() {
        optionsList = new List("Options", List.IMPLICIT);

        //The parent list.
        optionsList.append("File Location", null);

        //Set up the commands.
        Command selectCommand = new Command("Edit", Command.ITEM, 1);
        optionsList.addCommand(selectCommand);
        optionsList.addCommand(BACK_COMMAND);

        optionsList.setSelectCommand(selectCommand);
        optionsList.setCommandListener(new CommandListener() {

            public void commandAction(Command c, Displayable d) {
                // Back and the Edit select command are told apart by command type, and ITEM then
                // switches on the highlighted entry.
                switch (c.getCommandType()) {

                    //Back command
                    case Command.BACK:
                        displayMain();
                        break;

                    //Select command
                    case Command.ITEM:
                        switch (optionsList.getSelectedIndex()) {
                            case 0: //File location
                                showLocationForm(optionsList);
                                break;
                        }

                }
            }
        });

        display.setCurrent(optionsList);
    }

    /**
     * Lists every file-system root and stores the chosen root followed by "LockCrypt.lce" as the
     * database path. The parent is where Cancel returns to when a path already exists, and where
     * the confirmation alert returns after it is dismissed.
     */
    public void showLocationForm(final Displayable parent) {
        locationList = new List("File Location", List.IMPLICIT);

        //Set up the commands and tidy up list.
        Command selectCommand = new Command("Select", Command.ITEM, 1);
        locationList.addCommand(selectCommand);
        locationList.addCommand(new Command("Cancel", Command.CANCEL, 1));
        locationList.setSelectCommand(selectCommand);

        //Listener
        locationList.setCommandListener(new CommandListener() {

            public void commandAction(Command c, Displayable d) {
                switch (c.getCommandType()) {
                    // With no stored path the app cannot load anything, so Cancel exits instead of
                    // returning.
                    case Command.CANCEL:

                        //No options selected, and no database currently loaded - Exit.
                        if (dbPath == null) {
                            destroyApp(true);
                        } else {
                            //Database already loaded - Go back.
                            display.setCurrent(parent);
                        }
                        break;

                    case Command.ITEM:
                        try {

                            //Get the selected option
                            String loc = locationList.getString(locationList.getSelectedIndex());

                            //Store the chosen database path.
                            RecordStore rs = RecordStore.openRecordStore("dbFile", true);
                            if (rs.getNumRecords() > 0) {
                                rs.setRecord(1, (loc + "LockCrypt.lce").getBytes(), 0, (loc + "LockCrypt.lce").length());
                            } else {
                                rs.addRecord((loc + "LockCrypt.lce").getBytes(), 0, (loc + "LockCrypt.lce").length());
                            }

                            //Set and show the path once stored.
                            dbPath = loc + "LockCrypt.lce";
                            showAlert(parent, "Location Set", "The database location has been set to " + dbPath + ". If you have not already done so, please copy the database to this location.");

                        } catch (Exception e) {
                            locationList.append("Ex8:" + e.getMessage(), null);
                        }
                }
            }
        });

        try {
            /* Iterating over the roots.*/
            Enumeration rEnum = FileSystemRegistry.listRoots();
            while (rEnum.hasMoreElements()) {
                locationList.append((String) rEnum.nextElement(), null);
            }
        } catch (Exception e) {
            locationList.append("Ex7:Error loading roots", null);
        }

        display.setCurrent(locationList);
    }

    /**
     * With a FOREVER timeout the alert stays up until the user dismisses it, and then the parent
     * screen is shown.
     */
    public void showAlert(Displayable parent, String title, String text) {
        Alert alert = new Alert(title, text, null, AlertType.INFO);
        alert.setTimeout(Alert.FOREVER);
        display.setCurrent(alert, parent);
    }

    /**
     * Starts both collections afresh, shows a Loading list that also collects error entries, and
     * makes sure dbPath is set before reading the file. It moves to the main screen only if
     * reading and parsing complete without an exception.
     */
    public void loadDatabase() {
        groups = new Vector();
        accounts = new Hashtable();

        loadList = new List("LockCrypt", List.IMPLICIT);
        loadList.append("Loading...", null);
        loadList.addCommand(EXIT_COMMAND);

        //Listener
        loadList.setCommandListener(new CommandListener() {

            public void commandAction(Command c, Displayable d) {
                String label = c.getLabel();
                if (label.equals("Back")) {
                    displayMain();
                } else if (label.equals("Exit")) {
                    destroyApp(true);
                } else if (label.equals("Options")) {
                    showOptionsForm();
                } else if (label.equals("Sync")) {
                    synchronise();
                } else if (label.equals("About") || label.equals("About LockCrypt")) {
                    showAbout();
                } else if (label.equals("View") || c == List.SELECT_COMMAND) {
                    openSelected(d);
                }
            }
        });

        //Display the loading msg.
        display.setCurrent(loadList);

        byte[] fileBytes = null;

        try {
            //Check if a path has already been stored.
            RecordStore rs = RecordStore.openRecordStore("dbFile", true);

            int numRecs = rs.getNumRecords();
            // An empty store means no path has been saved yet, so the location list is shown with
            // a setup alert on top that returns to that list once dismissed.
            if (numRecs == 0) {
                //No records exist - Probably new user or cleared record store.
                //Force location selection.

                showLocationForm(loadList);
                showAlert(locationList, "LockCrypt Setup", "LockCrypt Mobile requires a database from the desktop version of LockCrypt to function.\nThis file should be saved to one of the root drives of your device.\nOn the next screen, please select a location to use.");
            } else {

                //Load path as there has been one stored.
                int recSize = rs.getRecordSize(1);
                // A non-empty first record holds the path bytes, and they are turned straight into
                // dbPath.
                if (recSize > 0) {
                    byte[] recData = new byte[rs.getRecordSize(1)];
                    int len = rs.getRecord(1, recData, 0);
                    dbPath = new String(recData, 0, len);

                } else {
                    //Invalid data in store. Force location selection.
                    showLocationForm(loadList);

                    //Wait for selection.
                    while (!loadList.isShown()) {
                        try {
                            Thread.sleep(500);
                        } catch (Exception e) {
                        }
                    }
                }

            }
        } catch (Exception e) {
            loadList.append("Ex2:" + e.getMessage(), null);
        }

        //Wait for path to be set.
        while (dbPath == null) {
            try {
                Thread.sleep(1000);
            } catch (Exception e) {
            }
        }

        //Now to load the file contents.
        boolean reading = true;
        try {
            FileConnection fc = (FileConnection) Connector.open("file:///" + dbPath,
                    Connector.READ);


            InputStream fis = fc.openInputStream();

            //Read IV from beginning of file.
            byte[] iv = new byte[16];
            // The first 16 bytes, one AES block, are the IV; every byte after them is ciphertext
            // and is read one at a time into the buffer.
            fis.read(iv, 0, 16);

            ByteArrayOutputStream os = new ByteArrayOutputStream();
            int nextb = 0;
            //Build byte array from encrypted bytes
            while ((nextb = fis.read()) != -1) {
                os.write(nextb);

            }

            //Close file and connection
            fis.close();
            fc.close();

            //Place byte array in fileBytes for later processing
            fileBytes = os.toByteArray();
            os.close();

            //Pass to database parsing routine.
            parseDatabase(fileBytes, iv);

        } catch (Exception e) {
            loadList.append("Tried to load file:\n" + dbPath, null);
            loadList.append("Ex1:" + e.getMessage(), null);
            reading = false;
        }

        // On a read failure the loading list stays up, showing the path tried and the error text.
        if (reading == true) {
            displayMain();
        }

    }

    /**
     * Runs one pass per password attempt. A failed init or decryption, or a plaintext not starting
     * with "LockCrypt", calls askAgain and repeats. After a good header the remaining bytes are
     * split into lines, and "acc" and "grp" lines are turned into entries of the shared accounts
     * and groups collections.
     */
    private void parseDatabase(byte[] dbFile, byte[] iv) {
        //Create vector to hold unencrypted lines.
        Vector lines = new Vector();
        boolean decrypted = false;
        byte[] plainText = null;

        //Set up PasswordForm for password input
        PasswordForm passForm = new PasswordForm(this);

        //Enter loop to handle incorrect password entry.
        while (decrypted == false) {

            //Wait for the password to be entered
            while (passForm.password == null) {
                try {
                    wait();
                } catch (Exception e) {
                }
            }

            //Put things back to how they were.
            display.setCurrent(loadList);

            String pass = passForm.password;

            try {
                // AES in CBC mode; the key comes from the entered password and the IV from the
                // head of the file.
                BufferedBlockCipher cipher = new BufferedBlockCipher(new CBCBlockCipher(new AESEngine()));
                // The cipher is set up with a value derived from the entered password by
                // Util.passwordKey and with the IV read from the head of the file.
                cipher.init(false, new ParametersWithIV(new KeyParameter(Util.passwordKey(pass)), iv));

                //The text to put the decrypted data in
                plainText = new byte[cipher.getOutputSize(dbFile.length)];

                //Decrypt
                cipher.processBytes(dbFile, 0, dbFile.length, plainText, 0);

            } catch (Exception e) {
                loadList.append("Ex5:" + e.getMessage(), null);
                //Not decrypted. Call back the form for re-input
                passForm.askAgain();
                continue;
            }

            //Open a stream to the decrypted data.
            try {
                InputStream in = new ByteArrayInputStream(plainText);
                StringBuffer buffer = new StringBuffer();

                //Read first 9 chars to check they're "LockCrypt"
                for (int i = 0; i <= 8; i++) {
                    buffer.append((char) in.read());
                }

                // The header stays in the buffer, so the first line collected begins with
                // "LockCrypt" and is later ignored because it starts with neither "acc" nor "grp".
                if (buffer.toString().equals("LockCrypt")) {
                    decrypted = true;
                } else {
                    //Password incorrect. Call back the form for re-input
                    passForm.askAgain();
                    continue;
                }

                int nextb;
                while ((nextb = in.read()) != -1) {
                    char nextc = (char) nextb;
                    // Line breaks and any byte below decimal 20, such as trailing zero bytes in
                    // plainText, end the current line; runs of separators like "\r\n" add no empty
                    // lines because of the length check below.
                    if (nextc != '\n' && nextc != '\r' && nextb >= 20) {
                        buffer.append(nextc);
                    } else {
                        if (buffer.length() > 0) {
                            //Line built. Add to vector and reset buffer
                            lines.addElement(buffer.toString());
                            buffer.setLength(0);
                        }
                    }
                }
                //The last line may end without a line end.
                if (buffer.length() > 0) {
                    lines.addElement(buffer.toString());
                }
                in.close();
            } catch (Exception e) {
                loadList.append("Ex6:" + e.getMessage(), null);
            }

            //Parse the unencrypted lines
            try {
                if (!lines.isEmpty()) {
                    Enumeration en = lines.elements();
                    while (en.hasMoreElements()) {
                        String line = (String) en.nextElement();
                        // An account line after "acc" reads type~name~group~lastmod~field:value
                        // and so on, for example "accweb~Mail~Home~12~user:bob" gives type web,
                        // name Mail, group Home and one field, user=bob. A line with fewer than
                        // four fields throws, and the outer Ex4 handler then skips every line
                        // after it.
                        if (line.startsWith("acc")) {
                            line = line.substring(3);

                            //Split line on account tildes, then data on colon
                            String[] properties = Util.split(line, "~");

                            String type = properties[0];
                            String name = properties[1];
                            String group = properties[2];
                            String lastmod = properties[3];

                            Hashtable datas = new Hashtable();

                            for (int i = 4; i < properties.length; i++) {
                                if (i < properties.length) {
                                    // The name ends at the first colon and the value is the rest,
                                    // colons included; a field without a colon has an empty value.
                                    String[] tmp = Util.split(properties[i], ":");
                                    String k = tmp[0];
                                    // For "pass:a:b", k is "pass" and the substring from index 5
                                    // is "a:b".
                                    String v = tmp.length > 1 ? properties[i].substring(k.length() + 1) : "";
                                    datas.put(k, v);
                                }
                            }

                            try {
                                // A failure to build the AccountType or Account skips only this
                                // line and logs it as Ex7.
                                AccountType at = new AccountType(type, datas);
                                datas = null;
                                Account account = new Account(name, type, group, at, lastmod);
                                //Add the account to the table.
                                accounts.put(name, account);
                            } catch (Exception e) {
                                loadList.append("Ex7:" + e.toString(), null);
                            }
                        } else {
                            // For example "grpWork~LockCrypt" creates a group Work shown at the
                            // top level; a line with no second field throws and is logged as Ex8,
                            // with only that group lost.
                            if (line.startsWith("grp")) {
                                line = line.substring(3);
                                // The first field becomes the group's displayed name (gl.name). The
                                // second field is compared in showItems with the group being
                                // viewed, so it names the group this one appears under.
                                String[] groupline = Util.split(line, "~");
                                try {
                                    Group cat = new Group(groupline[0], groupline[1]);
                                    groups.addElement(cat);
                                } catch (Exception e) {
                                    loadList.append("Ex8:" + e.toString(), null);
                                }

                            }
                        }
                    }
                    // Empties the line buffer; decrypted is already true at this point, so the
                    // outer loop ends after this pass.
                    lines.setSize(0);

                } else {
                    // A correct header followed by no lines still ends the loop, and the file then
                    // opens with nothing to show.
                    loadList.append("File empty or corrupt!", null);
                }

            } catch (Exception e) {
                loadList.append("Ex4:" + e.getMessage(), null);
            }
        } //end while not decrypted
    }

    /**
     * Builds a fixed form with a large bold title, an optional logo, the version line and a credit
     * line; any command on it returns to the top level.
     */
    public void showAbout() {
        Form about = new Form("About LockCrypt");

        StringItem sTitle = new StringItem("", "LockCrypt Mobile");
        sTitle.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE));
        // Spanning the form's full width keeps the title on its own centered row.
        sTitle.setPreferredSize(about.getWidth(), 1);
        sTitle.setLayout(Item.LAYOUT_NEWLINE_AFTER | Item.LAYOUT_CENTER);
        about.append(sTitle);

        try {
            //Logo icon
            Image logo = Image.createImage("/images/icon_64.png");
            about.append(new ImageItem(null, logo, Item.LAYOUT_NEWLINE_AFTER | Item.LAYOUT_CENTER, "LockCrypt Logo"));
        } catch (IOException ioe) {
        }

        StringItem sVer = new StringItem("Version " + LCVER, "", Item.PLAIN);
        sVer.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        sVer.setLayout(Item.LAYOUT_NEWLINE_AFTER | Item.LAYOUT_TOP | Item.LAYOUT_CENTER);
        about.append(sVer);

        StringItem sLC = new StringItem("http://www.product-site.example/", "©2008 Alex Sample");
        sLC.setLayout(Item.LAYOUT_TOP | Item.LAYOUT_CENTER);
        about.append(sLC);

        about.addCommand(BACK_COMMAND);

        about.setCommandListener(new CommandListener() {

            public void commandAction(Command c, Displayable parent) {
                displayMain();
            }
        });

        display.setCurrent(about);
    }

    /**
     * Exposes the Display from the constructor to objects given this MIDlet, such as the
     * PasswordForm and SyncTask created here.
     */
    public Display getDisplay() {
        return display;
    }
}
