import java.io.File;
import java.lang.reflect.Field;

import org.microemu.app.Common;
import org.microemu.app.Main;

/**
 * Host helper, not part of the suite: opens MicroEmulator's window (org.microemu.app.Main) on the
 * suite JAR so that its launcher starts the MIDlet chosen. The emulator keeps the JAR's URL once it
 * has opened it and reloads the JAR on every "Start", which rebuilds the launcher's list and so
 * always starts the suite's first MIDlet; forgetting the URL after the JAR is loaded makes "Start"
 * take the chosen entry.
 *
 * Usage: SuiteWindow SUITE_JAR [emulator options such as --impl CLASS]
 */
public class SuiteWindow {
    public static void main(String[] args) throws Exception {
        String[] options = new String[args.length - 1];
        System.arraycopy(args, 1, options, 0, options.length);
        Main.main(options);
        open(new File(args[0]));
    }

    /** Loads the suite JAR into the running emulator, whose launcher then lists its MIDlets. */
    public static void open(File suite) throws Exception {
        Common.openMIDletUrlSafe(suite.toURI().toString());
        Field instance = Common.class.getDeclaredField("instance");
        Field url = Common.class.getDeclaredField("midletClassOrUrl");
        instance.setAccessible(true);
        url.setAccessible(true);
        url.set(instance.get(null), null);
    }
}
