/*
 * Drives the GuitarTuner MIDlet in the emulator through its menus. For each tuning it checks the
 * list of string names, plays one string and checks that its tone thread stops on Back, and
 * finally exits. One tuner serves the whole class. Every test starts at the main menu and must
 * leave the display there.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Name order matters, because zExitEndsTheTuner ends the MIDlet and so has to run last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GuitarTunerTest {
    /**
     * Set once for all tests; the playback test reads its toneThread field.
     */
    private static GuitarTuner tuner;

    @BeforeClass
    public static void startTuner() throws Exception {
        tuner = (GuitarTuner) Emulator.start("GuitarTuner");
    }

    @Before
    public void atMainMenu() throws Exception {
        // The tests depend on each other for this: each one has to return to the main menu.
        Emulator.await("Main Menu");
    }

    /** Each tuning lists its own six string names. */
    @Test
    public void eachTuningListsItsSixStrings() throws Exception {
        // Each row holds the menu label first and then the six names, high string first, in the
        // order the list shows them.
        String[][] tunings = {
            {"Down Two", "High C", "G", "Eb", "Bb", "F", "Low C"},
            {"Standard EADGBE", "High E", "B", "G", "D", "A", "Low E"},
            {"Down Half", "High Eb", "Bb", "Gb", "Db", "Ab", "Low Eb"},
            {"Down One", "High D", "A", "F", "C", "G", "Low D"},
            {"Done One+half", "High Db", "Ab", "E", "B", "Gb", "Low Db"},
        };
        for (int i = 0; i < tunings.length; i++) {
            Emulator.select(tunings[i][0]);
            List strings = (List) Emulator.await(tunings[i][0]);
            String[] names = new String[6];
            // Copies elements 1 to 6 and skips the label at index 0.
            System.arraycopy(tunings[i], 1, names, 0, 6);
            assertArrayEquals(names, Emulator.entries(strings));
            // Back on the string list shows the main menu.
            Emulator.command("Back");
            Emulator.await("Main Menu");
        }
    }

    /** A string plays its MIDI note on its own form until Back stops it. */
    @Test
    public void stringPlaysItsNoteUntilBack() throws Exception {
        Emulator.select("Standard EADGBE");
        Emulator.await("Standard EADGBE");
        Emulator.select("Low E");
        Emulator.await("Playing Low E");
        // Read only after the "Playing" form is current, so the field already holds this string's
        // thread.
        ToneThread tone = tuner.toneThread;
        // 52 is the MIDI note number of the low E string in standard tuning.
        assertEquals(52, tone.note);
        assertTrue(tone.isAlive());

        Emulator.command("Back");
        Emulator.await("Standard EADGBE");
        // Waits up to five seconds; a thread still running after that fails the next assert.
        tone.join(5000);
        assertFalse(tone.isAlive());
        // Goes back from the string list to the main menu, ready for the next test.
        Emulator.command("Back");
    }

    /** Exit on the main menu ends the tuner. */
    @Test
    public void zExitEndsTheTuner() throws Exception {
        Emulator.command("Exit");
        Emulator.awaitEnd();
    }
}
