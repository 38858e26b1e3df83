import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import BraraTec.Activation;
import BraraTec.Sound;

/**
 * Example, not part of the suite: uses the kit's Highscore and Sound the way a game does. The
 * player types a score; the best one is kept and shown on the highscore screen with the player's
 * name and the server's top five.
 */
public class KitExample extends MIDlet implements CommandListener {
    /** The game's name: its record store and its name on the highscore server. */
    public static final String GAME = "KitExample";

    /**
     * Public because KitExampleTest reads and sets these fields directly.
     */
    public Form scoreForm;
    public TextField scoreField;
    public Highscore highscore;
    public Sound sound;
    private Command highscoreCommand = new Command("Highscore", Command.SCREEN, 1);
    private Command soundCommand = new Command("Sound", Command.SCREEN, 2);
    private Command exitCommand = new Command("Exit", Command.EXIT, 3);
    private Command submitCommand = new Command("Submit", Command.SCREEN, 1);
    private Command topFiveCommand = new Command("Top five", Command.SCREEN, 2);
    private Command backCommand = new Command("Back", Command.BACK, 3);

    public void startApp() {
        // Records 1 score, 3 sound and 4 player name, as the kit's games lay them out.
        new Activation(GAME).initRecordStore();
        highscore = new Highscore(GAME, Display.getDisplay(this));
        highscore.addCommand(submitCommand);
        highscore.addCommand(topFiveCommand);
        highscore.addCommand(backCommand);
        highscore.setCommandListener(this);

        scoreForm = new Form("Kit Example");
        // At most 9 numeric characters (at most 999999999), so Integer.parseInt below stays within
        // int range.
        scoreField = new TextField("Score:", "", 9, TextField.NUMERIC);
        scoreForm.append(scoreField);
        scoreForm.addCommand(highscoreCommand);
        scoreForm.addCommand(soundCommand);
        scoreForm.addCommand(exitCommand);
        scoreForm.setCommandListener(this);
        Display.getDisplay(this).setCurrent(scoreForm);
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }

    public void commandAction(Command c, Displayable d) {
        if (c == highscoreCommand) {
            // An empty field leaves the kept score alone and only shows the screen.
            if (scoreField.getString().length() > 0) {
                int score = Integer.parseInt(scoreField.getString());
                // Only a higher score replaces the kept one. With 1234 kept, an entry of 99
                // changes nothing.
                if (score > highscore.getCurrentHighScore()) {
                    highscore.setScore(score);
                }
            }
            showHighscore();
        } else if (c.getLabel().equals("Next")) {
            highscore.highscoreSubmitName();
            showHighscore();
        } else if (c == submitCommand) {
            highscore.submitScore();
        } else if (c == topFiveCommand) {
            highscore.getTopFive();
        } else if (c == soundCommand) {
            // A new Sound is built each time, so its form shows the choice currently stored.
            sound = new Sound(GAME);
            // The form's Save command is handled here by the last branch.
            sound.soundForm.setCommandListener(this);
            Display.getDisplay(this).setCurrent(sound.soundForm);
        } else if (c == backCommand) {
            Display.getDisplay(this).setCurrent(scoreForm);
        } else if (c == exitCommand) {
            notifyDestroyed();
        } else if (c == sound.Save) {
            sound.setSound(sound.soundChoice.getSelectedIndex());
            Display.getDisplay(this).setCurrent(scoreForm);
        }
    }

    /** Shows the highscore screen, or first the name form when no player name is stored. */
    private void showHighscore() {
        // Cleared first so that only this call to highscore() can set it. A true value means no
        // player name is stored.
        highscore.needsName = false;
        highscore.highscore();
        if (highscore.needsName) {
            highscore.highscoreNameChange();
            // The name form's Next comes back to commandAction, which stores the name and shows
            // the highscore screen again.
            highscore.nameForm.setCommandListener(this);
        }
    }
}
