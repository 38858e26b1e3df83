import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/**
 * Name order matters: bbSearch runs after bSearch, and zRightSoftkeyExits, which ends the shared
 * MIDlet, runs last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DictionaryTest {
    private static DictionaryMIDlet dictionary;
    /**
     * Going back builds a new MenuCanvas, so each test fetches the current one.
     */
    private MenuCanvas menu;

    @BeforeClass
    public static void startDictionary() throws Exception {
        dictionary = (DictionaryMIDlet) Emulator.start("DictionaryMIDlet");
        // The title comes first.
        Emulator.await(TitleCanvas.class);
    }

    @Before
    public void atMenu() throws Exception {
        menu = Emulator.await(MenuCanvas.class);
    }

    /** Up and down wrap, '5' opens the chosen page, '#' and '1' come back. */
    @Test
    public void aMenuWrapsAndOpensEachPage() throws Exception {
        // Each page is left by its own key: '1' on about and help, '#' on search.
        press(menu, key(menu, Canvas.UP), '5');
        press(Emulator.await(AboutCanvas.class), '1');
        menu = Emulator.await(MenuCanvas.class);
        press(menu, key(menu, Canvas.DOWN), '5');
        press(Emulator.await(SearchCanvas.class), '#');
        menu = Emulator.await(MenuCanvas.class);
        press(menu, key(menu, Canvas.DOWN), '5');
        press(Emulator.await(HelpCanvas.class), '1');
        menu = Emulator.await(MenuCanvas.class);
        // Leaves the selection on the search entry, which openSearch then opens with '5' alone.
        press(menu, key(menu, Canvas.UP));
    }

    /** Multi-tap letters, the search after a pause or on fire, backspace and clear. */
    @Test
    public void bSearchFindsFirstWordAtOrAfterKeyword() throws Exception {
        final SearchCanvas search = openSearch();
        // Expected words come from the same data files the canvas reads.
        final String[][] c = entries('c');
        // Multi-tap: three presses of '2' make "c".
        press(search, '2', '2', '2');
        assertEquals("c", Emulator.field(search, "keyword").toString());
        // The search a second after the last key waits while the display handles a key.
        final long end = System.currentTimeMillis() + 1500;
        final Object[] during = new Object[2];
        // The condition runs while the display thread is held. The last values it records show the
        // canvas before the search could run.
        Emulator.holdDisplayUntil(new Emulator.Condition() {
            public boolean holds() throws Exception {
                during[0] = Emulator.field(search, "word");
                during[1] = Emulator.field(search, "wait");
                return System.currentTimeMillis() > end;
            }
        });
        Emulator.await("no search after the pause", new Emulator.Condition() {
            public boolean holds() throws Exception {
                return c[0][0].equals(Emulator.field(search, "word"));
            }
        });
        // While the display was held, the word was still the first a word and wait was false.
        assertArrayEquals(new Object[] {entries('a')[0][0], false}, during);
        assertShows(search, c[0]);

        // '2' then '8' extend "c" to "cat", and fire searches at once without the pause.
        press(search, '2', '8', key(search, Canvas.FIRE));
        int at = 0;
        while (c[at][0].compareTo("cat") < 0) {
            at++;
        }
        // at > 0 shows that the search found a word past the letter's first one.
        assertTrue(at > 0);
        assertShows(search, c[at]);

        // '1' removes one letter ("cat" becomes "ca"), and -8 clears the whole keyword.
        press(search, '1');
        assertEquals("ca", Emulator.field(search, "keyword").toString());
        press(search, -8);
        assertEquals("", Emulator.field(search, "keyword").toString());
        press(search, '#');
    }

    /** A keyword after all words of its letter finds the next letter's first word; after z's, z's last. */
    @Test
    public void bbSearchPastALettersLastWord() throws Exception {
        SearchCanvas search = openSearch();
        String[][] c = entries('c');
        String[][] z = entries('z');
        int fire = key(search, Canvas.FIRE);
        // Precondition: every c word sorts before "cz", so "cz" falls past c's last word.
        assertTrue(c[c.length - 1][0].compareTo("cz") < 0);
        press(search, '2', '2', '2', '9', '9', '9', '9', fire);
        assertShows(search, entries('d')[0]);
        // Fire also ends the current letter, so the second run of '9's adds a letter instead of
        // cycling: "z", then "zz".
        press(search, -8, '9', '9', '9', '9', fire, '9', '9', '9', '9', fire);
        assertEquals("zz", Emulator.field(search, "keyword").toString());
        // No word follows z, so the search stays on z's last word.
        assertShows(search, z[z.length - 1]);
        press(search, '#');
    }

    /** Right and left step through the words, across letters and from z round to a; down pages. */
    @Test
    public void cArrowsStepThroughWordsAndDownPages() throws Exception {
        SearchCanvas search = openSearch();
        String[][] a = entries('a');
        String[][] z = entries('z');
        assertShows(search, a[0]);
        press(search, key(search, Canvas.RIGHT));
        assertShows(search, a[1]);
        press(search, key(search, Canvas.LEFT));
        assertShows(search, a[0]);
        press(search, key(search, Canvas.LEFT));
        assertShows(search, z[z.length - 1]);
        press(search, key(search, Canvas.RIGHT));
        assertShows(search, a[0]);
        // Right before the search of a new first letter steps from that letter's first word.
        press(search, '2', '2', '2', key(search, Canvas.RIGHT));
        assertShows(search, entries('c')[1]);
        press(search, '#');

        // A canvas of its own, painted here as the phone would paint it.
        search = new SearchCanvas(dictionary);
        // The a word with the longest meaning; on ties, the first one.
        int longest = 0;
        for (int i = 0; i < a.length; i++) {
            longest = a[i][1].length() > a[longest][1].length() ? i : longest;
        }
        // A new canvas opens on a[0], so this many Right presses reach a[longest].
        for (int i = 0; i < longest; i++) {
            press(search, key(search, Canvas.RIGHT));
        }
        assertShows(search, a[longest]);
        assertPages(search, a[longest][0] + ":");
    }

    /** Help and about paint their title and text, page on small screens and go back to the menu. */
    @Test
    public void dHelpAndAboutPagesGoBackToMenu() throws Exception {
        Canvas[] pages = {new HelpCanvas(dictionary), new AboutCanvas(dictionary)};
        // The first string drawn is the page's title, and the last is the "MENU" softkey label.
        String[][] texts = {{"Dictionary v1.5", "Controls:"}, {"About me:", "Alex Sample"}};
        for (int i = 0; i < pages.length; i++) {
            List<String> drawn = paint(pages[i]);
            // Painting twice must draw the same strings, so paint may not change what it shows
            // next.
            assertEquals(drawn, paint(pages[i]));
            assertEquals(texts[i][0], drawn.get(0));
            assertTrue(drawn.contains(texts[i][1]));
            assertEquals("MENU", drawn.get(drawn.size() - 1));
        }
        assertPages(new HelpCanvas(dictionary), "Dictionary v1.5");

        // Help is left with -7 and about with '1'. Both build a new menu.
        press(pages[0], -7);
        awaitNewMenu();
        press(pages[1], '1');
        awaitNewMenu();
    }

    /** The right softkey on the menu exits. */
    @Test
    public void zRightSoftkeyExits() throws Exception {
        press(menu, -7);
        Emulator.awaitEnd();
    }

    /** On a screen of 100 pixels, a repaint shows the same page, down the next and up the first again. */
    private static void assertPages(Canvas page, String title) throws Exception {
        // The height field must be declared by the page's own class. Setting it to 100 forces the
        // text onto more than one page.
        java.lang.reflect.Field height = page.getClass().getDeclaredField("height");
        height.setAccessible(true);
        height.setInt(page, 100);
        List<String> first = paint(page);
        assertEquals(first, paint(page));
        press(page, key(page, Canvas.DOWN));
        List<String> second = paint(page);
        assertTrue(second.contains(title));
        assertNotEquals(first, second);
        press(page, key(page, Canvas.UP));
        assertEquals(first, paint(page));
    }

    /** Waits for the menu that going back builds anew. */
    private void awaitNewMenu() throws Exception {
        final MenuCanvas old = menu;
        Emulator.await("no new menu", new Emulator.Condition() {
            public boolean holds() {
                return Emulator.current() instanceof MenuCanvas && Emulator.current() != old;
            }
        });
        menu = (MenuCanvas) Emulator.current();
    }

    private SearchCanvas openSearch() throws Exception {
        press(menu, '5');
        return Emulator.await(SearchCanvas.class);
    }

    private static void assertShows(SearchCanvas search, String[] entry) throws Exception {
        assertEquals(entry[0], Emulator.field(search, "word"));
        assertEquals(entry[1], Emulator.field(search, "meaning"));
    }

    private static int key(Canvas canvas, int gameAction) {
        return canvas.getKeyCode(gameAction);
    }

    /** Delivers each key on the display's event thread, as the phone does, once the last one has been handled. */
    private static void press(final Canvas canvas, int... keys) throws Exception {
        // keyPressed must be declared by the canvas class itself, because getDeclaredMethod does
        // not find inherited methods.
        final Method keyPressed = canvas.getClass().getDeclaredMethod("keyPressed", int.class);
        keyPressed.setAccessible(true);
        for (final int k : keys) {
            final AtomicReference<Object> outcome = new AtomicReference<>();
            // callSerially runs the key on the display's event thread, so it never races painting
            // or the canvas's own timed work.
            Display.getDisplay(dictionary).callSerially(new Runnable() {
                public void run() {
                    try {
                        keyPressed.invoke(canvas, k);
                        outcome.set("handled");
                    } catch (Exception e) {
                        // Any exception is carried back to the test thread and thrown from there.
                        outcome.set(e);
                    }
                }
            });
            Emulator.await("key " + k + " not handled", new Emulator.Condition() {
                public boolean holds() {
                    return outcome.get() != null;
                }
            });
            if (outcome.get() instanceof Exception) {
                throw (Exception) outcome.get();
            }
            // The key that ends the MIDlet leaves no display to wait on.
            if (MIDletBridge.getCurrentMIDlet() == dictionary) {
                Emulator.settled();
            }
        }
    }

    /** The word and meaning entries of a letter's data file. */
    private static String[][] entries(char letter) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = DictionaryTest.class.getResourceAsStream("/" + letter + ".dat")) {
            for (int c; (c = in.read()) != -1;) {
                bytes.write(c);
            }
        }
        // ISO-8859-1 maps each byte to the char of the same value, so shifted bytes above 127
        // survive: 133 becomes 126, which is '~'. Lines alternate word, meaning, and an unpaired
        // last line is dropped.
        String[] lines = new String(bytes.toByteArray(), "ISO-8859-1").split("\n");
        String[][] entries = new String[lines.length / 2][2];
        for (int i = 0; i < entries.length; i++) {
            entries[i][0] = lines[2 * i];
            StringBuilder meaning = new StringBuilder();
            for (char c : lines[2 * i + 1].toCharArray()) {
                meaning.append((char) (c - 7));
            }
            entries[i][1] = meaning.toString();
        }
        return entries;
    }

    /** The strings one paint of the canvas draws, in order. */
    private static List<String> paint(Canvas canvas) throws Exception {
        final List<String> drawn = new ArrayList<>();
        // Only drawString records anything. It trims each string so padding does not affect
        // comparisons.
        Graphics g = new Graphics() {
            public void drawString(String s, int x, int y, int anchor) {
                drawn.add(s.trim());
            }

            public void drawImage(Image image, int x, int y, int anchor) {
            }

            public void fillRect(int x, int y, int w, int h) {
            }

            public void setColor(int rgb) {
            }

            public void setFont(Font font) {
            }
        };
        // paint is public on Canvas, so getMethod finds it even when the page overrides it.
        canvas.getClass().getMethod("paint", Graphics.class).invoke(canvas, g);
        return drawn;
    }
}
