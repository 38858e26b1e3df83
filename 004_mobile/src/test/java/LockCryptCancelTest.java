import org.junit.Test;

public class LockCryptCancelTest {
    /** Cancel on the first start's location list, with no location stored, ends the vault. */
    @Test
    public void cancelWithNoLocationEnds() throws Exception {
        // A fresh user.home, so no location record is stored yet.
        Emulator.start("lime49.lockcrypt.mobile.LockCrypt");
        Emulator.await("LockCrypt Setup");
        Emulator.command("OK");
        Emulator.await("File Location");
        Emulator.command("Cancel");
        // Cancel with nothing stored must end the MIDlet, not return to a screen.
        Emulator.awaitEnd();
    }
}
