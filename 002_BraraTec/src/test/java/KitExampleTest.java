/*
 * Runs KitExample with a local HighscoreServer set as its HTTP proxy, so every highscore request
 * stays on this machine. It checks four things: only a higher score replaces the one kept, and the
 * player name is asked for once; Submit and Top five fill Highscore.rankings from the server; a
 * reply body that arrives late is still read whole; and the Sound choice is saved. One game is
 * shared by all tests. Each test starts and ends on the score form, and rankings are polled
 * because they fill in after the command returns.
 */
import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.BeforeClass;
import org.junit.Test;

import BraraTec.Sound;

/** The kit's Highscore and Sound in the example game, with the highscore server stand-in as proxy. */
public class KitExampleTest {
    private static KitExample game;

    @BeforeClass
    public static void startGame() throws Exception {
        HighscoreServer server = new HighscoreServer(0);
        Thread serving = new Thread(server);
        // A daemon thread does not keep the JVM alive once the tests finish.
        serving.setDaemon(true);
        serving.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        game = (KitExample) Emulator.start("KitExample");
    }

    /** The best score is kept, a name asked once, and scores go to and come from the server. */
    @Test
    public void highscoreKeepsBestScoreAndRanksPlayers() throws Exception {
        Emulator.await("Kit Example");
        final Highscore highscore = game.highscore;
        highscore.setScore(1234);
        assertEquals(1234, highscore.getCurrentHighScore());
        // 99 is lower than the stored 1234, so the Highscore command below has to leave 1234 in
        // place.
        game.scoreField.setString("99");
        Emulator.command("Highscore");
        assertEquals(1234, highscore.getCurrentHighScore());
        // No player name is stored yet, so the name form comes before the highscore screen.
        Emulator.await("Player Name:");
        highscore.nameField.setString("ALEX");
        Emulator.command("Next");
        assertEquals(highscore, Emulator.await(Highscore.class));
        assertEquals("ALEX", highscore.playerName);
        assertEquals("1234", highscore.highScore);

        Emulator.command("Submit");
        // Right after Submit, the only score on the server is ALEX's.
        awaitRankings("ALEX 1234\n");
        highscore.playerName = "BEA";
        highscore.highScore = "2000";
        // Submitting straight from the fields; the reply lists the higher score, 2000, first.
        highscore.submitScore();
        awaitRankings("BEA 2000\nALEX 1234\n");
        // Emptied so that Top five must refill it from the server, instead of the old text passing
        // the check.
        highscore.rankings = new StringBuffer();
        Emulator.command("Top five");
        awaitRankings("BEA 2000\nALEX 1234\n");
        Emulator.command("Back");
        Emulator.await("Kit Example");
    }

    /** A ranking whose body comes a while after the headers is read whole. */
    @Test
    public void slowRankingsAreReadWhole() throws Exception {
        Emulator.await("Kit Example");
        // Loopback only, backlog of one, on any free port.
        final ServerSocket slow = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread(new Runnable() {
            public void run() {
                try (Socket client = slow.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream()));
                    // Reads the request headers up to the blank line that ends them.
                    while (!in.readLine().isEmpty()) {
                    }
                    OutputStream out = client.getOutputStream();
                    // A Content-Length of 7 matches the seven bytes of "SLOW 1\n" sent below.
                    out.write("HTTP/1.1 200 OK\r\nContent-Length: 7\r\nConnection: close\r\n\r\n".getBytes());
                    out.flush();
                    // The body comes half a second after the headers, so a reader that stops at
                    // the first bytes available would miss it.
                    Thread.sleep(500);
                    out.write("SLOW 1\n".getBytes());
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }).start();
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", String.valueOf(slow.getLocalPort()));
        try {
            game.highscore.getTopFive();
            awaitRankings("SLOW 1\n");
        } finally {
            System.setProperty("http.proxyPort", port);
            slow.close();
        }
    }

    /** The Sound form shows the stored choice, and Save stores the one chosen. */
    @Test
    public void soundFormSavesTheChoice() throws Exception {
        // i % 2 selects 0, 1, 0, expected to be Off, On, Off; the last pass shows that Save
        // overwrites an earlier On.
        String[] choices = {"Off", "On", "Off"};
        for (int i = 0; i < choices.length; i++) {
            Emulator.await("Kit Example");
            Emulator.command("Sound");
            Emulator.await(KitExample.GAME);
            game.sound.soundChoice.setSelectedIndex(i % 2, true);
            Emulator.command("Save");
            Emulator.await("Kit Example");
            // A fresh Sound reads the record store, so it shows what Save stored rather than the
            // state of the form.
            Sound stored = new Sound(KitExample.GAME);
            assertEquals(choices[i], stored.soundChoice.getString(stored.soundChoice.getSelectedIndex()));
        }
    }

    /**
     * Exact equality: extra or partial lines keep the wait going until it times out with this
     * message.
     */
    private static void awaitRankings(final String rankings) throws Exception {
        Emulator.await("rankings never came: " + rankings, new Emulator.Condition() {
            public boolean holds() {
                return game.highscore.rankings.toString().equals(rankings);
            }
        });
    }
}
