import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test harness shared by all parts: runs one MIDlet in MicroEmulator's headless host, as the phone
 * runs it, and drives its screens the way a user's keys and commands reach them.
 */
public final class Emulator {
    /**
     * Every wait fails after 10 seconds, polling every 10 ms.
     */
    private static final long TIMEOUT = 10000;
    private static MIDlet midlet;
    private static File home;

    private Emulator() {
    }

    /** Starts the MIDlet class with a fresh user.home; extra arguments go to the host, e.g. "--impl", "X". */
    public static MIDlet start(String midletClass, String... hostArgs) throws Exception {
        // A new temporary user.home on each start gives a file system with nothing in it yet.
        home = Files.createTempDirectory("emulator").toFile();
        System.setProperty("user.home", home.getPath());
        // c/ and e/ become the file system's roots, which the tests' location lists expect.
        new File(home, ".microemulator/filesystem/c").mkdirs();
        new File(home, ".microemulator/filesystem/e").mkdirs();
        // Five fixed arguments, the host arguments, then the MIDlet class last; with no host
        // arguments, 6 entries.
        final String[] args = new String[hostArgs.length + 6];
        String[] fixed = {"--usesystemclassloader", "--rms", "memory", "--impl", "org.microemu.cldc.file.FileSystem"};
        System.arraycopy(fixed, 0, args, 0, fixed.length);
        System.arraycopy(hostArgs, 0, args, fixed.length, hostArgs.length);
        args[args.length - 1] = midletClass;
        // On a daemon thread, so the test goes on and the host does not keep the JVM alive.
        Thread host = new Thread(new Runnable() {
            public void run() {
                Headless.main(args);
            }
        });
        host.setDaemon(true);
        host.start();
        await("no MIDlet started", new Condition() {
            public boolean holds() {
                MIDlet m = MIDletBridge.getCurrentMIDlet();
                // Waits for the Display as well, since current() would otherwise make one.
                return m != null && hasDisplay(m);
            }
        });
        // Kept for current() and awaitEnd.
        return midlet = MIDletBridge.getCurrentMIDlet();
    }

    /** Whether the MIDlet made its Display: asking for it sooner would make a second one. */
    private static boolean hasDisplay(MIDlet m) {
        try {
            return MIDletBridge.getMIDletAccess(m).getDisplayAccess() != null;
        } catch (RuntimeException notYetRegistered) {
            return false;
        }
    }

    /** Waits until the MIDlet has ended and the host has gone back to its launcher. */
    public static void awaitEnd() throws Exception {
        await("the MIDlet never ended", new Condition() {
            public boolean holds() {
                // Holds once the current MIDlet is any other, or none.
                return MIDletBridge.getCurrentMIDlet() != midlet;
            }
        });
    }

    /** The root of the emulator's file system: c/ and e/ are below it. */
    public static File fileRoot() {
        return new File(home, ".microemulator/filesystem");
    }

    public static Displayable current() {
        return Display.getDisplay(midlet).getCurrent();
    }

    /** Waits until the screen with this title is current. */
    public static Displayable await(String title) throws Exception {
        return await(Displayable.class, title);
    }

    /** Waits until the current screen is of this class. */
    public static <T extends Displayable> T await(Class<T> type) throws Exception {
        return await(type, null);
    }

    private static <T extends Displayable> T await(final Class<T> type, final String title) throws Exception {
        // An array, so the condition can hand back the screen it matched.
        final Displayable[] shown = new Displayable[1];
        await("never shown: " + (title == null ? type.getName() : "'" + title + "'"), new Condition() {
            public boolean holds() {
                shown[0] = current();
                // A null title matches any title; the class alone decides.
                return type.isInstance(shown[0]) && (title == null || title.equals(shown[0].getTitle()));
            }
        });
        return type.cast(shown[0]);
    }

    /** Waits until the condition holds. */
    public static void await(String what, Condition condition) throws Exception {
        long end = System.currentTimeMillis() + TIMEOUT;
        // Checked before the deadline, so a condition that already holds never times out.
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                // midlet is null until start has finished.
                Displayable d = midlet == null ? null : current();
                throw new AssertionError("timed out: " + what + (d == null ? "" : ", current: '" + d.getTitle() + "' " + d));
            }
            Thread.sleep(10);
        }
    }

    public interface Condition {
        boolean holds() throws Exception;
    }

    /** Invokes the command with this label on the current screen, as its soft key does. */
    public static void command(String label) throws Exception {
        Displayable d = current();
        // Displayable's non-public getCommands; the first command whose label matches exactly is
        // invoked.
        Vector commands = (Vector) call(d, "getCommands");
        for (int i = 0; i < commands.size(); i++) {
            Command c = (Command) commands.elementAt(i);
            if (c.getLabel().equals(label)) {
                // Called on the test's thread, not on the display's event thread.
                listener(d).commandAction(c, d);
                return;
            }
        }
        throw new AssertionError("no command '" + label + "' on '" + d.getTitle() + "'");
    }

    /** Chooses the entry with this text on the current list, as the select key does. */
    public static void select(String entry) throws Exception {
        List list = (List) current();
        for (int i = 0; i < list.size(); i++) {
            if (list.getString(i).equals(entry)) {
                // The selection is set first, since the listener reads the selected index.
                list.setSelectedIndex(i, true);
                java.lang.reflect.Field f = List.class.getDeclaredField("selCommand");
                f.setAccessible(true);
                Command select = (Command) f.get(list);
                // A select command set on the list replaces SELECT_COMMAND, as on the phone.
                listener(list).commandAction(select == null ? List.SELECT_COMMAND : select, list);
                return;
            }
        }
        throw new AssertionError("no entry '" + entry + "' on '" + list.getTitle() + "'");
    }

    /** Holds the display's event thread, as a busy phone does, until the condition holds. */
    public static void holdDisplayUntil(final Condition condition) {
        // Returns at once; while the condition fails, the event thread is blocked, so later
        // callSerially calls and screen changes queue up, and a timeout throws on that thread, not
        // in the test.
        Display.getDisplay(midlet).callSerially(new Runnable() {
            public void run() {
                try {
                    await("the display was held too long", condition);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    /**
     * Waits until the display has handled the events queued so far and those that these queue in
     * turn; returns true, for use in a condition.
     */
    public static boolean settled() throws Exception {
        // Two rounds: the first runs after the events queued so far, then queues itself again to
        // run after those they queued. Never call this from the event thread: it would wait on
        // itself.
        final java.util.concurrent.CountDownLatch rounds = new java.util.concurrent.CountDownLatch(2);
        final Display display = Display.getDisplay(midlet);
        display.callSerially(new Runnable() {
            public void run() {
                rounds.countDown();
                if (rounds.getCount() > 0) {
                    display.callSerially(this);
                }
            }
        });
        rounds.await();
        return true;
    }

    /** Whether the item holds the focus, so that the keys reach it. */
    public static boolean focused(Item item) throws Exception {
        // Item's non-public hasFocus.
        Method hasFocus = Item.class.getDeclaredMethod("hasFocus");
        hasFocus.setAccessible(true);
        return (Boolean) hasFocus.invoke(item);
    }

    /** The entries of a list. */
    public static String[] entries(List list) {
        String[] entries = new String[list.size()];
        for (int i = 0; i < entries.length; i++) {
            entries[i] = list.getString(i);
        }
        return entries;
    }

    /** A field of a MIDlet's object, as the MIDlet holds it. */
    public static Object field(Object owner, String name) throws Exception {
        // Only fields declared by the object's own class are found, not inherited ones.
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private static CommandListener listener(Displayable d) throws Exception {
        return (CommandListener) call(d, "getCommandListener");
    }

    private static Object call(Displayable d, String name) throws Exception {
        // Looked up on Displayable, so it serves any kind of screen.
        Method m = Displayable.class.getDeclaredMethod(name);
        m.setAccessible(true);
        return m.invoke(d);
    }
}
