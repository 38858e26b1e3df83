/*
 * Runs the MIDlet that hides and unhides files on the device's file system behind a login
 * password. startApp shows a splash screen and then either the activation form or the password
 * step. logOn chooses between setting a first password and entering the saved one, and a correct
 * entry leads to MainMenu. commandAction is the one listener for these screens: it matches
 * commands from helper classes by label and its own commands by object identity, and it routes
 * menu selections to FileViewer, HiddenFilesView, the password change form, instructions, credits
 * or exit. hideFile does the hiding on a background thread and records the path through Store.
 */
import BraraTec.Activation;
import BraraTec.Instructions;
import BraraTec.Sound;
import BraraTec.SplashScreen;
import BraraTec.credits;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class FileHide extends MIDlet implements CommandListener{
    /**
     * Static so FileViewer and the other screens can switch screens through FileHide.display
     * without holding a reference to the MIDlet; the constructor assigns it.
     */
    public static Display display;
    public Form activationScreen;
    public Activation activation;
    /**
     * Takes the result of needActivating in startApp and is set true after an accepted code; while
     * it is false, Back returns to the activation screen instead of the menu.
     */
    public boolean activated = false;
    
    public Command backCommand;
    public Command exitCommand;
    public List menuList;
    public Image logoImage;
    public Image openLockImage;
    public Image creditsImage;
    public Image offImage;
    public Sound sound;
    public String appName = "Q-FileHide";
    /**
     * Starts false, so by default an activated start goes through logOn rather than straight to
     * the menu.
     */
    public boolean showMenu = false;
    
    public Command setPasswordCommand;
    public TextField passwordField;
    public TextField confirmField;
    public TextField loginField;
    public Command loginCommand;
    public StringItem messageItem;
    
    public Store store;
    /**
     * Character limit shared by the set, change and login password fields built below.
     */
    public static int maxLength = 20;
    

    public FileHide() {
        display = Display.getDisplay(this);
        
        backCommand = new Command("Back", Command.ITEM, 2);
        new Command("Back", Command.ITEM, 2);
        exitCommand = new Command("Exit", Command.ITEM, 2);

        // A failed load stops the remaining loads, so that image and the ones after it stay null;
        // List.append accepts a null image and then shows the entry as text only.
        try{
            creditsImage = Image.createImage("/credits.png");
            offImage = Image.createImage("/off.png");
            logoImage = Image.createImage("/Q-FileHide.png");
            openLockImage = Image.createImage("/openLock.png");
        }catch(Exception e){
            System.out.println(e);
        }
        
    }
    
    public void commandAction(Command com, Displayable dis){
        // Commands built by helper classes are matched by their label, and the commands built in
        // this class are matched by identity.
        String c = com.getLabel();
        
        if (c.equals("Exit")){
            destroyApp(true);
        }
        if (c.equals("Back")){
            // Back leads to the activation screen until a code has been accepted, and to the main
            // menu after that.
            if (!activated){
                display.setCurrent(activationScreen);
            }else{
                MainMenu();
            }
        }
        if (c.equals("Submit Code")){
            // Check that the activation code is valid.
            if (activation.submitCode()){
                // A valid code continues to the password step, the same path an already activated
                // start takes.
                logOn();
                activated = true;
            }
        }
        if (c.equals("Get Code")){
            // Display Get Code Form
            if (activation.getCodeStatus == false){
                Form codeForm;
                codeForm = activation.getCodeForm();
                codeForm.setCommandListener(this);
                display.setCurrent(codeForm);
                activation.getCodeStatus = true;
            }else{
                // Send the code
                activation.sendCode();
                activation.getCodeStatus = false;
                display.setCurrent(activationScreen);
            }
        }
        
        // The selected index of the sound choice is passed to setSound before the menu is shown
        // again.
        if (com == sound.Save){
            int selected = sound.soundChoice.getSelectedIndex();
            sound.setSound(selected);
            MainMenu();
        }
        if (com == setPasswordCommand){
            String one = passwordField.getString();
            String two = confirmField.getString();
            // Both entries must be equal and non-empty before the password is stored: "abc" and
            // "abd" show the match message, and two empty fields pass the equality test but get
            // the valid-password message.
            if (one.equals(two)){
                if (!one.equals("") && !two.equals("")){
                    store.storePassword(one);
                    MainMenu();
                }else{
                    messageItem.setText("Please enter a valid password");
                }
            }else{
                messageItem.setText("Please ensure the passwords match.");
            }
        }
        if (com == loginCommand){
                // String.equals is exact and case-sensitive, so any difference from the saved
                // password keeps the login form up and shows the error.
                String passCheck = store.getPassword();
                String loginCheck = loginField.getString();
                if (passCheck.equals(loginCheck)){
                    MainMenu();
                }else{
                    messageItem.setText("You have entered a incorrect password.");
                }
        }
        // Uses the same checks as the set-password branch, but this command object is created only
        // in changeLogonPassword, and it saves through changePassword.
        if (com == changePasswordCommand){
            String one = passwordField.getString();
            String two = confirmField.getString();
            if (one.equals(two)){
                if (!one.equals("") && !two.equals("")){
                    store.changePassword(one);
                    MainMenu();
                }else{
                    messageItem.setText("Please enter a valid password");
                }
            }else{
                messageItem.setText("Please ensure the passwords match.");
            }
        }
        
        // MainMenu replaces menuList on every call, so this test matches only the list built last;
        // the indexes below follow the append order in MainMenu.
        if (dis.equals(menuList)){
            if (com == List.SELECT_COMMAND){
                if (dis.equals(menuList)){
                    int selected = menuList.getSelectedIndex();
                    if (selected == 0){
                        // FileViewer starts its own thread and puts its list on the display
                        // itself, so no reference to it is kept.
                        new FileViewer(this);
                    }
                    else if(selected == 1){
                        HiddenFilesView hiddenFiles = new HiddenFilesView("Hidden Files", List.IMPLICIT, this);
                        display.setCurrent(hiddenFiles);
                    }
                    else if(selected == 2){
                        changeLogonPassword();
                    }
                    else if(selected == 3){
                        Instructions instructions;
                        Form instructionsForm;
                        StringBuffer buffer = new StringBuffer();
                        buffer.append("Instructions:\n\n");
                        buffer.append("Select the \"Hide a File\" menu option");
                        buffer.append(" to hide a file.\n\n");
                        buffer.append("To Unhide a file go to the ");
                        buffer.append("\"Unhide a File\" menu option.");
                        buffer.append("  Select the file you wish to Unhide");
                        buffer.append(" then press the \"Unhide\" button.\n\n");
                        buffer.append("Notes:\n\n");
                        buffer.append("* Some Warnings may appear,");
                        buffer.append(" these are normal.\n");
                        buffer.append("* With some mobiles the phone has");
                        buffer.append("  to be turned on and off for unhidden");
                        buffer.append(" files to reappear and hidden files to");
                        buffer.append(" disappear.");

                        instructions = new Instructions();
                        instructionsForm = instructions.InstructionsView(buffer.toString());
                        // The shared backCommand is handled by the Back branch above, which leads
                        // back to the main menu once activation is done.
                        instructionsForm.addCommand(backCommand);
                        instructionsForm.setCommandListener(this);
                        display.setCurrent(instructionsForm);

                    }
                    else if(selected == 4){
                        credits creditsPage;
                        Form creditForm;
                        creditsPage = new credits();
                        creditForm = creditsPage.creditsView(appName,"1.0","2008");
                        creditForm.setCommandListener(this);
                        display.setCurrent(creditForm);
                    }
                    else if(selected == 5){
                        destroyApp(true);
                    }
                }
            }
        }
    }
    public void MainMenu(){
        // Builds a new list on each call. The append order fixes indexes 0 to 5, which
        // commandAction maps to actions, so reordering the entries here needs the same change
        // there.
        menuList = new List(appName, List.IMPLICIT);
        menuList.append("Hide a File", logoImage);
        menuList.append("Unhide a File", openLockImage);
        menuList.append("Change Login Password", logoImage);
        menuList.append("Instructions", creditsImage);
        menuList.append("Credits", creditsImage);
        menuList.append("Exit", offImage);
        menuList.setCommandListener(this);
        display.setCurrent(menuList);
    }
    public void startApp(){
        SplashScreen ss = new SplashScreen();
        try{
            display.setCurrent(ss);
            // startApp blocks in sleep for 1.5 seconds while the splash screen shows, and nothing
            // else is set up until it returns.
            Thread.sleep(1500);
        }catch(Exception e){
            System.out.println(e);
        }
        activation = new Activation(appName);
        activation.initRecordStore();

        sound = new Sound(appName);
        // Registering this listener lets the sound form's Save command reach commandAction.
        sound.soundForm.setCommandListener(this);
        activated = activation.needActivating();
        store = new Store();

        if (!activated){
            activationScreen = activation.activationForm();
            activationScreen.setCommandListener(this);
            display.setCurrent(activationScreen);
            try{
                // If the property is null, startsWith throws and the catch only prints the error.
                // When the platform name starts with the tested prefix, focus stays where the form
                // places it; otherwise focus moves to the code field.
                String platform = System.getProperty("microedition.platform");
                if (platform.startsWith("Nokia")){
                }else{
                    display.setCurrentItem(activation.codeField);
                }
            }catch(Exception e){
                    System.out.println(e);
            }
        }else if(showMenu){
            MainMenu();
        }else{
            logOn();
        }

    }
    public void logOn(){

        RecordStore rs;
        try{
            // Record store Q-FileHide1 is created if it is missing. No records means no password
            // is set yet, so the set-password form is shown; any record leads to the login form.
            rs = RecordStore.openRecordStore("Q-FileHide1", true);
            
            if(rs.getNumRecords()<1){
                setLogonPassword();
            }else{
                enterPassword();
            }
        }catch (Exception e){
            System.out.println(e);
        }
    }
    /**
     * Replaces passwordField, confirmField and messageItem, which the setPasswordCommand branch of
     * commandAction then reads.
     */
    public void setLogonPassword(){
        Form fm = new Form("Set Password");
        passwordField = new TextField("Password:", "",maxLength,TextField.PASSWORD);
        confirmField = new TextField("Comfirm Password:", "",maxLength,TextField.PASSWORD);
        setPasswordCommand = new Command("Set Password", Command.ITEM, 1);
        messageItem = new StringItem("", "");
        fm.append(passwordField);
        fm.append(confirmField);
        fm.append(messageItem);
        fm.addCommand(setPasswordCommand);
        fm.setCommandListener(this);
        FileHide.display.setCurrent(fm);
    }
    public Command changePasswordCommand;
    /**
     * Also replaces the shared fields. The command has the same label as setPasswordCommand, but
     * commandAction tells the two apart by identity.
     */
    public void changeLogonPassword(){
        Form fm = new Form("Change Password");
        passwordField = new TextField("Password:", "",maxLength,TextField.PASSWORD);
        confirmField = new TextField("Comfirm Password:", "",maxLength,TextField.PASSWORD);
        changePasswordCommand = new Command("Set Password", Command.ITEM, 1);
        messageItem = new StringItem("", "");
        fm.append(passwordField);
        fm.append(confirmField);
        fm.append(messageItem);
        fm.addCommand(changePasswordCommand);
        fm.setCommandListener(this);
        FileHide.display.setCurrent(fm);
    }
    public void enterPassword(){
        try{
            // The image is loaded inside the same try, so if loading fails the form is not shown
            // and the exception is only printed.
            Image lockImage = Image.createImage("/lock.png");
            Form fm = new Form("Enter Password");
            StringItem promptItem = new StringItem("Password:", "");
            loginField = new TextField("", "",maxLength,TextField.PASSWORD);
            loginCommand = new Command("Log In", Command.ITEM, 1);
            messageItem = new StringItem("", "");
            fm.append(promptItem);
            fm.append(loginField);
            fm.append(messageItem);
            fm.append(lockImage);
            // Exit reaches destroyApp through the label check in commandAction.
            fm.addCommand(exitCommand);
            fm.addCommand(loginCommand);
            fm.setCommandListener(this);
            FileHide.display.setCurrent(fm);
        }catch(Exception e){
            System.out.println(e);
        }
    }
    public void hideFile(final String filePath){
        Runnable hiding = new Runnable(){

            private final String path = filePath;
            public void run() {
                try{
                    FileConnection bfc;

                    bfc = (FileConnection)Connector.open("file:///"+path);
                    bfc.setHidden(true);
                    Store.addHiddenFile(path);
                    bfc.close();
                }catch (Exception e){
                    System.out.println(e);
                }
            }
        };
        Thread hide =  new Thread(hiding);
        hide.start();
        
    }
    public void pauseApp(){
    }
    public void destroyApp(boolean unconditional){
        // Ignores the unconditional flag and always ends the MIDlet.
        notifyDestroyed();
    }
}
