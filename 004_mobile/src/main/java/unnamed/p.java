package unnamed;

import javax.microedition.lcdui.Form;

import lime49.lockcrypt.mobile.LockCrypt;

/**
 * The sync task: it starts itself on its own thread, reports on its form and reloads the database.
 */
public class p implements Runnable {
    private LockCrypt a;
    private Form b;

    public p(LockCrypt midlet, Form form) {
        a = midlet;
        b = form;
        new Thread(this).start();
    }

    public void run() {
        b.append("Reloading the database...");
        a.loadDatabase();
    }
}
