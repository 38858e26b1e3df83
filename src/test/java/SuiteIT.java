/*
 * Starts the headless emulator with no MIDlet, opens target/suite.jar in its launcher and checks
 * that the launcher lists the four MIDlets in order. Each is then chosen by its index and awaited
 * by class name, then destroyed so that the launcher becomes current again for the next round.
 */
import static org.junit.Assert.assertArrayEquals;

import java.io.File;
import java.nio.file.Files;

import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.launcher.Launcher;

/** The built suite JAR in the emulator's launcher, as the phone installs it. */
public class SuiteIT {
    @Test(timeout = 60000)
    public void launcherListsTheFourMidletsAndStartsEach() throws Exception {
        System.setProperty("user.home", Files.createTempDirectory("suite").toString());
        Headless.main(new String[] {"--impl", "org.microemu.cldc.file.FileSystem", "--impl", "SmsStandIn"});
        // The suite JAR must already be built in target before this test runs.
        SuiteWindow.open(new File("target/suite.jar"));
        String[] names = {"Guitar Tuner", "Dictionary", "Q-FileHide", "LockCrypt"};
        String[] classes = {"GuitarTuner", "DictionaryMIDlet", "FileHide", "lime49.lockcrypt.mobile.LockCrypt"};
        for (int i = 0; i < names.length; i++) {
            Launcher launcher = (Launcher) awaitMidlet(Launcher.class.getName());
            List list = (List) Emulator.field(launcher, "menuList");
            assertArrayEquals(names, Emulator.entries(list));
            list.setSelectedIndex(i, true);
            launcher.commandAction(List.SELECT_COMMAND, list);
            // Ending each MIDlet returns the host to the launcher, which the next round waits for.
            awaitMidlet(classes[i]).notifyDestroyed();
        }
    }

    /**
     * Polls until the current MIDlet's class has this exact name and returns that MIDlet.
     */
    private static MIDlet awaitMidlet(final String type) throws Exception {
        Emulator.await("never started: " + type, new Emulator.Condition() {
            public boolean holds() {
                MIDlet m = MIDletBridge.getCurrentMIDlet();
                return m != null && m.getClass().getName().equals(type);
            }
        });
        return MIDletBridge.getCurrentMIDlet();
    }
}
