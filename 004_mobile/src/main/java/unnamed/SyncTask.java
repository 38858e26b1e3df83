package unnamed;

import javax.microedition.lcdui.Form;

import lime49.lockcrypt.mobile.LockCrypt;

/**
 * The sync task: it starts itself on its own thread, reports on its form and reloads the database.
 */
public class SyncTask implements Runnable {
    private LockCrypt midlet;
    private Form form;

    public SyncTask(LockCrypt midlet, Form form) {
        this.midlet = midlet;
        this.form = form;
        // The fields are set before the thread starts, since run may begin before the constructor
        // returns.
        new Thread(this).start();
    }

    public void run() {
        form.append("Reloading the database...");
        midlet.loadDatabase();
    }
}
