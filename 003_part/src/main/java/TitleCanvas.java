/*
 * Splash screen that paints a black background, a short text in the top-left corner and a centred
 * title image; it ignores all keys.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class TitleCanvas extends Canvas {
	private Image image;
	private int width = 0;
	private int height = 0;
	private int x = 0;
	private int y = 0;
	
	public TitleCanvas() {
		try {
			image = Image.createImage("/title.jpg");
			
		} catch (IOException ioe) {}
		
		setFullScreenMode(true);
		width = getWidth();
		height = getHeight();
		// Centres the image: half the image's size is subtracted from the screen's midpoint on
		// each axis.
		x = width/2 - image.getWidth()/2;
		y = height/2 - image.getHeight()/2;
	}
	
	public void start() {
	}
	
	public void paint(Graphics g) {		
		g.setColor(0,0,0);
		g.fillRect(0,0,width,height);
		
		g.setColor(180,110,255);
		g.drawString("Alex", 0, 0, 0);
		g.drawImage(image,x,y,0);
	}
	
	protected void keyPressed(int keyCode) {
	}
}
