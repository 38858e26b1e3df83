import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;

/**
 * This class defines a thread object that plays a simple tone until the
 * stopTone() method is called.  The thread must be started externally.
 */
public final class ToneThread extends Thread
{
    // declare a reference to the thread's parent
    public GuitarTuner owner = null;
    public String toneName = null;

    public int note;
    /**
     * Set to false by stopTone() on another thread; volatile, so the loop sees the change.
     */
    public volatile boolean playing = true;

    /**
     * Class constructor
     */
    public ToneThread( GuitarTuner owningInstance, int toneNote, String description )
    {
        // keep a copy of the parent's reference
        owner = owningInstance;

        // initialize the descriptor
        toneName = description;

        // initialize the tone
        note = toneNote;
    }

    /**
     * Stop the tone
     */
    public final void stopTone( )
    {
        // indicate to the run method that the thread is stopping
        playing = false;
    }

    /**
     * Play the tone
     */
    public final void run( )
    {
        // keep playing the tone until stopped by stopTone()
        while( playing )
        {
            // The outer loop reruns form setup only if an exception escapes the inner loop while
            // playing is still true.
            try
            {
                Form playToneForm;
                
                // create a form to indicate status
                playToneForm = new Form( "Playing " + toneName );

                // add the back command to the form...
                playToneForm.addCommand( owner.formBackCommand );

                // set the CommandListener
                playToneForm.setCommandListener( owner );

                // set the form as the current screen
                Display.getDisplay( owner ).setCurrent( playToneForm );

                // keep playing the current tone while the playing flag is true
                while( playing )
                {
                    // playTone() does not block, so the sleep sets the repeat rate: a 2000 ms tone
                    // at volume 100 starts every 3000 ms.
                    try
                    {
                        // play the current tone
                        Manager.playTone( note, 2000, 100 );
                    }
                    catch( MediaException me )
                    {
                        // report that the tone was not played
                        System.out.println( "can't play tone" );
                    }
                    
                    // sleep a bit before trying again
                    try
                    {
                        // stopTone() can take up to one sleep period to end the thread, during
                        // which the last tone may still sound.
                        Thread.sleep( 3000 );
                    }
                    catch( Exception e )
                    {
                        // ignore any exception
                    }
                }
            }
            catch( Exception e )
            {
                // print any errors encountered
                e.printStackTrace( );
            }
        }
    }
}
