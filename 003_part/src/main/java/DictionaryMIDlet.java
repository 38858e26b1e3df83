import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

/**
 * Dictionary application
 * Shows texts from files in jar having meanings of
 * english words
 * 
 * @version 1.5
 */
public class DictionaryMIDlet extends MIDlet implements CommandListener{
	
    private List menu;
    private Display display;
    
    private TitleCanvas titleCanvas;
    private SearchCanvas searchCanvas;
    private MenuCanvas menuCanvas;
    private HelpCanvas helpCanvas;
    private AboutCanvas aboutCanvas;

	private Command backCommand;	
	
	/** Called by the application manager to start the application */
    public void startApp() {
    		// Menu and canvases listen on this; only this command leads back to the menu.
    		backCommand = new Command("Back", Command.ITEM, 1);
        display = Display.getDisplay(this);
        titleCanvas = new TitleCanvas();
        titleCanvas.setCommandListener(this);
        display.setCurrent(titleCanvas);
        
	    try {
	        // Keeps the title screen current for two seconds before the menu replaces it.
	        Thread.sleep(2000);
	    } catch(InterruptedException ie) {}
        start();	    
    }
    
    /** Called by the application manager to pause the application */
    public void pauseApp() {}
    
    /** Called by the application manager to shutdown the application */
    public void destroyApp(boolean unconditional) 
    {}

    public void commandAction(Command c, Displayable s) {
        if(c == backCommand) {
        		start();
        }
    }

    /**
     * A new MenuCanvas is built every time, but the highlighted entry survives because
     * MenuCanvas.selectedIndex is static.
     */
    public void start() {
        menuCanvas = new MenuCanvas(this);
        menuCanvas.setCommandListener(this);
        display.setCurrent(menuCanvas);    	
    }

    /**
     * Indices follow the menu order: 0 search, 1 help, 2 about; any other value does nothing. Each
     * call builds a fresh canvas, so search restarts at the first word of 'a'.
     */
    public void startApplication(int selectedIndex) {
    		if(selectedIndex == 0) {
    			searchCanvas = new SearchCanvas(this);
    			display.setCurrent(searchCanvas);
    		}else if(selectedIndex == 1) {
    			helpCanvas = new HelpCanvas(this);
    			display.setCurrent(helpCanvas);
    		}else if(selectedIndex == 2) {
    			aboutCanvas = new AboutCanvas(this);
    			display.setCurrent(aboutCanvas);
    		}    		
    }

}
