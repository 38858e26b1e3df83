/*
 * Wraps the given text in an untitled form and creates a Back command in the public back field,
 * without adding it to the form.
 */
package BraraTec;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

public class Instructions {

    public Command back;

    public Form InstructionsView(String text) {
        Form instructions = new Form("");
        back = new Command("Back", Command.ITEM, 1);
        StringItem instructionsItem = new StringItem("", text);
        instructions.append(instructionsItem);
        return instructions;
    }
}
