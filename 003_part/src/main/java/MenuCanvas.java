/*
 * Shows a three-item main menu of images on an orange background, with an arrow beside the
 * selected item and Exit and Select labels at the bottom corners. Up and down keys move the
 * selection with wrap-around, and selecting calls DictionaryMIDlet.startApplication with index 0,
 * 1 or 2. The right softkey ends the MIDlet.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class MenuCanvas extends Canvas {
	private Image start;
	private Image help;
	private Image about;
	private Image arrow;
	private int width = 0;
	private int height = 0;
	private int x  = 0;
	private int y = 0;
	/**
	 * Being static, the selection is shared by every MenuCanvas and survives when
	 * DictionaryMIDlet.start builds a new one, so returning to the menu keeps the last choice.
	 */
	private static int selectedIndex = 0;
	private Font font;
	
	private DictionaryMIDlet dictionaryMIDlet; 
	
	public MenuCanvas(DictionaryMIDlet dictionaryMIDlet) {
		this.dictionaryMIDlet = dictionaryMIDlet;
		try {
			start = Image.createImage("/start.jpg");
			help = Image.createImage("/help.jpg");
			about = Image.createImage("/about.jpg");
			arrow = Image.createImage("/arrow.jpg");
			
		} catch (IOException ioe) {}
		
		setFullScreenMode(true);
		width = getWidth();
		height = getHeight();
		// The help image is centred, and the start and about images sit one image height above and
		// below it.
		x = width/2 - about.getWidth()/2;
		y = height/2 - about.getHeight()/2; 
		font = Font.getDefaultFont();
	}
	
	public void start() {
		
	}
	
	public void paint(Graphics g) {		
		g.setColor(255,125,0);
		g.fillRect(0,0,width,height);
		// The arrow's row is offset by selectedIndex - 1 image heights: 0 puts it by the start
		// image at y - height, 1 by help at y, and 2 by about at y + height.
		g.drawImage(arrow, x-arrow.getWidth(), y + start.getHeight()*(selectedIndex-1),0);
		g.drawImage(start,x,y - start.getHeight(),0);
		g.drawImage(help,x,y,0);
		g.drawImage(about,x,y + help.getHeight(),0);
		g.setColor(0,0,0);
		
		// soft keys
		g.drawString("Exit", width - font.stringWidth("Exit"), height - font.getHeight(),0);
		g.drawString("Select", 0, height - font.getHeight(),0);
	}
	
	protected void keyPressed(int keyCode) {
		int key = getGameAction(keyCode);
		if(key == UP) {
			if(selectedIndex != 0)
				selectedIndex--;
			else
				selectedIndex = 2;
			
			repaint();
		}
		else if(key == DOWN) {
			if(selectedIndex != 2)
				selectedIndex++;
			else
				selectedIndex = 0;
			
			repaint();  			 											    		
		}
		else if(keyCode == KEY_NUM5 || keyCode == -5 || keyCode == -6) { // '5', fire or left softkey: select
			dictionaryMIDlet.startApplication(selectedIndex);
		}
		else if(keyCode == -7) { // right softkey: exit
			dictionaryMIDlet.notifyDestroyed();
		}
				    		    	
   	}
}
