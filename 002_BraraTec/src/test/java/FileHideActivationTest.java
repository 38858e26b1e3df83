/*
 * Walks FileHide's first-run licence check: the splash, an activation screen showing a four-digit
 * key, sending that key by text or showing a web address depending on the chosen country, and
 * refusing a wrong code. The tests share one app and run in name order. Each one starts on the
 * screen the one before it left.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import BraraTec.SplashScreen;

/** Q-FileHide's first start, in front of its licence check. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FileHideActivationTest {
    private static FileHide app;

    @BeforeClass
    public static void startFileHide() throws Exception {
        // The extra arguments pick SmsStandIn, whose SENT list the tests read to see which
        // messages would have been texted.
        app = (FileHide) Emulator.start("FileHide", "--impl", "SmsStandIn");
    }

    /** The splash, then the activation screen with the 4-digit key. */
    @Test
    public void aFirstStartAsksForActivation() throws Exception {
        Emulator.await(SplashScreen.class);
        Form activation = (Form) Emulator.await("Activation Required");
        String key = ((StringItem) activation.get(1)).getText();
        // Four digits with a non-zero first digit, so anything from 1000 to 9999.
        assertTrue(key.matches("[1-9][0-9]{3}"));
        assertEquals(app.activation.keyText, key);
    }

    /** Get Code texts the key to the chosen country's number; Other Nation gets the web address. */
    @Test
    public void bGetCodeTextsTheKey() throws Exception {
        getCode(1);
        // The message is sent off the test thread, so this polls until exactly one has been
        // recorded.
        Emulator.await("the code was never sent", new Emulator.Condition() {
            public boolean holds() {
                return SmsStandIn.SENT.size() == 1;
            }
        });
        assertEquals("sms://88990 APPKEY " + app.activation.keyText, SmsStandIn.SENT.get(0));
        assertTrue(app.activation.messageItem.getText().startsWith("Code has been sent"));

        // Country 5 sends nothing and shows a web address instead; SENT staying at one proves that
        // no text went out.
        getCode(5);
        Emulator.await("no web address shown", new Emulator.Condition() {
            public boolean holds() {
                return app.activation.messageItem.getText().startsWith("Please visit http://vendor.example/");
            }
        });
        assertEquals(1, SmsStandIn.SENT.size());
    }

    /** A wrong code leaves the activation screen current. */
    @Test
    public void cWrongCodeIsRefused() throws Exception {
        app.activation.codeField.setString("0");
        Emulator.command("Submit Code");
        // A refusal leaves no state to poll for, so a short fixed wait gives the command time to
        // be handled before the checks.
        Thread.sleep(300);
        assertFalse(app.activated);
        assertEquals("Activation Required", Emulator.current().getTitle());
    }

    /**
     * The first Get Code opens the country form, whose title ends in a colon. Choosing a country
     * and pressing Get Code again sends the request and returns to the activation screen.
     */
    private static void getCode(int country) throws Exception {
        Emulator.await("Activation Required");
        Emulator.command("Get Code");
        Emulator.await("Activation Required:");
        app.activation.countryChoice.setSelectedIndex(country, true);
        Emulator.command("Get Code");
        Emulator.await("Activation Required");
    }
}
