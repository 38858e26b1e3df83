import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

/**
 * This class defines a simple MIDP tuner.
 */
public class GuitarTuner extends MIDlet implements CommandListener
{
    // declare commands for the MIDlet to process
    public Command exitCommand;
    /**
     * formBackCommand is added to the playing form by ToneThread; any command there leads to the
     * stop branch of commandAction().
     */
    public Command backCommand;
    public Command formBackCommand;

    // declare GUI-rendering objects...
    private List menuList;
    private List toneList;

    // declare object to play tones
    public ToneThread toneThread = null;
    
    // declare arrays to store note names and their MIDI note numbers
    public String[] noteNames = new String[6];
    /**
     * MIDI note numbers; index i pairs with noteNames[i].
     */
    public int[] noteNumbers = new int[6];

    //**** MIDlet callbacks

    /**
     * MIDlet-entry code
     */
    public void startApp()
    {
        // define the Main Menu List component
        menuList = new List( "Main Menu", List.IMPLICIT,
            new String[] { "Standard EADGBE", "Down Half", "Down One", "Done One+half", "Down Two" },
            null );

        // define the commands
        exitCommand = new Command( "Exit", Command.EXIT, 1 );
        backCommand = new Command( "Back", Command.BACK, 1 );
        formBackCommand = new Command( "Back", Command.BACK, 1 );

        // add the Exit command
        menuList.addCommand( exitCommand );

        // register this object as the CommandListener for the listbox
        menuList.setCommandListener( this );

        // set the Main Menu as the current screen
        Display.getDisplay( this ).setCurrent( menuList );
    }
    /**
     * MIDlet pause code (nothing to do)
     */
    public void pauseApp()
    {
    }
    /**
     * MIDlet termination code
     */
    public void destroyApp( boolean unconditional )
    {
        // Passing null asks the device to move the MIDlet to the background.
        Display.getDisplay( this ).setCurrent( null );
    }

    /**
     * The CommandListener interface specifies a single
     * callback method, <code>commandAction()</code>.
     * However, unlike other events that dispatch to
     * multiple handling methods (as in
     * <code>ItemStateListener</code>), the arrival of
     * this event implies that all the pertinent
     * command-related state in a MIDlet has been
     * updated. Thus, except for the synchronization
     * mechanisms in multithreaded commandAction()
     * implementations, no additional arguments are
     * necessary because an implementation of
     * commandAction() is free to implement its own
     * dispatch mechanism based on an identity test
     * of the command object.
     *
     * @param command the command just
     * invoked.
     * @param displayable the screen on which the command
     *						        was invoked.
     */
    public void commandAction( Command command, Displayable displayable )
    {
        // Dispatch keys on the screen now shown, not on the displayable argument, so the form
        // shown by ToneThread falls into the final else branch.
        if( Display.getDisplay(this).getCurrent() == menuList )
        {
            if( command == exitCommand )
            {
                // Clears the current screen first; notifyDestroyed() does not call destroyApp()
                // itself.
                destroyApp( true );
                notifyDestroyed();
            }
            else
            {
                // get the selected menu item's index
                int selectedIndex = menuList.getSelectedIndex();

                // load the note name and number arrays
                if( selectedIndex == 0 ) standardTuning( );
                // Indexes follow the order of the menu strings in startApp(); a new menu entry
                // needs a matching branch here or the arrays keep the previous tuning.
                if( selectedIndex == 1 ) downHalf( );
                if( selectedIndex == 2 ) downOne( );
                if( selectedIndex == 3 ) downOneAndHalf( );
                if( selectedIndex == 4 ) downTwo( );
                
                // define the tone list
                toneList = new List( menuList.getString( selectedIndex ), List.IMPLICIT, noteNames, null );

                // add the back command
                toneList.addCommand( backCommand );                 

                // set the CommandListener
                toneList.setCommandListener( this );
                
                // noteNames is copied into the List at construction, so a later tuning change does
                // not alter this list until it is rebuilt.
                Display.getDisplay( this ).setCurrent( toneList );
            }
        }
        else if( Display.getDisplay(this).getCurrent() == toneList )
        {
            // if displaying toneList and backCommand was selected
            if( command == backCommand )
            {
                // return to the main menu
                Display.getDisplay( this ).setCurrent( menuList );
            }
            else
            {
                // get the selected item's index
                int selectedIndex = toneList.getSelectedIndex();
                
                // create and start the tone thread; it shows its own form
                toneThread = new ToneThread( this, noteNumbers[selectedIndex], noteNames[selectedIndex] );
                // Each start creates a new thread; a thread already playing keeps its own
                // note until stopTone() is called on it.
                toneThread.start();
            }
        }
        else
        {
            // Only the thread stored last is stopped; an earlier one whose reference was
            // overwritten keeps playing.
            if( toneThread != null )
            {
                // stop the tone thread
                toneThread.stopTone();
                
                // delete the object so it's available for gc
                toneThread = null;
                
                // collect any garbage
                System.gc();
            }

            // return to the tone list
            Display.getDisplay( this ).setCurrent( toneList );
        }
    }

    /**
     * Values are MIDI note numbers as Manager.playTone() expects, where 60 is middle C and each
     * step is one semitone; High E 76 is two octaves above Low E 52.
     */
    public final void standardTuning( )
    {
        noteNames[0] = "High E";
        noteNames[1] = "B";
        noteNames[2] = "G";
        noteNames[3] = "D";
        noteNames[4] = "A";
        noteNames[5] = "Low E";

        // Index 0 is the highest string; the gaps 5,4,5,5,5 match the intervals of standard
        // tuning.
        noteNumbers[0] = 76;
        noteNumbers[1] = 71;
        noteNumbers[2] = 67;
        noteNumbers[3] = 62;
        noteNumbers[4] = 57;
        noteNumbers[5] = 52;
    }

    /**
     * Each value is one semitone below standardTuning(), for example 76 - 1 = 75.
     */
    public final void downHalf( )
    {
        noteNames[0] = "High Eb";
        noteNames[1] = "Bb";
        noteNames[2] = "Gb";
        noteNames[3] = "Db";
        noteNames[4] = "Ab";
        noteNames[5] = "Low Eb";

        noteNumbers[0] = 75;
        noteNumbers[1] = 70;
        noteNumbers[2] = 66;
        noteNumbers[3] = 61;
        noteNumbers[4] = 56;
        noteNumbers[5] = 51;
    }

    /**
     * Two semitones below standard, for example Low E 52 - 2 = 50.
     */
    public final void downOne( )
    {
        noteNames[0] = "High D";
        noteNames[1] = "A";
        noteNames[2] = "F";
        noteNames[3] = "C";
        noteNames[4] = "G";
        noteNames[5] = "Low D";

        noteNumbers[0] = 74;
        noteNumbers[1] = 69;
        noteNumbers[2] = 65;
        noteNumbers[3] = 60;
        noteNumbers[4] = 55;
        noteNumbers[5] = 50;
    }

    /**
     * Three semitones below standard, for example 52 - 3 = 49.
     */
    public final void downOneAndHalf( )
    {
        noteNames[0] = "High Db";
        noteNames[1] = "Ab";
        noteNames[2] = "E";
        noteNames[3] = "B";
        noteNames[4] = "Gb";
        noteNames[5] = "Low Db";

        noteNumbers[0] = 73;
        noteNumbers[1] = 68;
        noteNumbers[2] = 64;
        noteNumbers[3] = 59;
        noteNumbers[4] = 54;
        noteNumbers[5] = 49;
    }

    /**
     * Four semitones below standard, for example 52 - 4 = 48; the names must stay in step with the
     * numbers.
     */
    public final void downTwo( )
    {
        noteNames[0] = "High C";
        noteNames[1] = "G";
        noteNames[2] = "Eb";
        noteNames[3] = "Bb";
        noteNames[4] = "F";
        noteNames[5] = "Low C";

        noteNumbers[0] = 72;
        noteNumbers[1] = 67;
        noteNumbers[2] = 63;
        noteNumbers[3] = 58;
        noteNumbers[4] = 53;
        noteNumbers[5] = 48;
    }
}
