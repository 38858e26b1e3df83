import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Same paged layout as the about screen, showing the controls text.
 */
class HelpCanvas extends Canvas {
	private int width = 0;
	private int height = 0;
	private int line;
	
	private int startIndex = 0;
	private int nextIndex = 0; // first character that the last paint did not draw
	private int x; // x position of image
	private int y; // y position of image
	private int wordIndex = 0;

	private Font font;
	
	private StringBuffer informationDisplay;
	
	private String information = "Collection of dictionary meanings for frequently used 5400 english words.\n" +
							  "Controls:\n" +
							  "RIGHT: next word\n" + 
							  "LEFT: previous word\n" +
							  "UP: to top\n" +
							  "DOWN: scrolldown\n" +
							  "Press '1' for Backspace\n" +
							  "Press '#' for Main Menu.";

	
	private Image image;
	private Image pagedown;
	
	private DictionaryMIDlet dictionaryMIDlet;
	
	public HelpCanvas(DictionaryMIDlet dictionaryMIDlet) {
		this.dictionaryMIDlet = dictionaryMIDlet;
		
		setFullScreenMode(true);
		try {
			image = Image.createImage("/portrait.jpg");
			pagedown = Image.createImage("/pagedownorange.jpg");
		} catch (IOException ioe) {}
		
		width = getWidth();
		height = getHeight();
		// Centres the image, e.g. a 176-px screen and a 100-px image give x = 38.
		x = width/2 - image.getWidth()/2;
		y = height/2 - image.getHeight()/2;
		informationDisplay = new StringBuffer("");
		font = Font.getDefaultFont();
	}
	
	public void start() {
	}
	
	public void paint(Graphics g) {		
		g.setColor(255,125,0);
		g.fillRect(0,0,width,height);
		g.drawImage(image,x,y,0);
		
		
		g.setColor(0,0,0);
		g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_MEDIUM));
		g.drawString("Dictionary v1.5",7,0,0);
		
		g.setFont(font);
		
		line=0;
		informationDisplay.setLength(0);
		int pageIndex = startIndex;
		wordIndex = startIndex;
				
		// Painting moves startIndex on to the first character not yet drawn, which is kept in
		// nextIndex for down or right; up or left resets it to 0.
		for(int i = startIndex;i<information.length();i++) {
			
			informationDisplay.append(information.charAt(i));
			
			// wordIndex marks the spot just after the last space, tab or newline, where a wrapped
			// line may end.
			if(information.charAt(i) == ' ' || information.charAt(i) == '\t' || 
				information.charAt(i) == '\n' || i == information.length()-1)
				wordIndex = i+1;
			
			// Two rows are kept for the title and MENU plus 15 px for the icon, e.g. a 16-px font
			// on 208 px allows lines 0 to 10.
			if(font.getHeight()*(2+line) + 15 > height) { // 2 lines offset + 15 offset(for pagedown icon)
				g.drawImage(pagedown, width - pagedown.getWidth(), height/2, 0);
				g.drawImage(pagedown, 0, height/2, 0);
				break;
			}
			else 
			if(font.stringWidth(information.substring(startIndex,i+1)) > width-16 || 
				information.charAt(i) == '\n' || i == information.length()-1) {
					
					if(startIndex == wordIndex) { // if a single word longer than screen
						startIndex = i + 1;
						wordIndex = i + 1;
						g.drawString(informationDisplay.toString(),7,
										font.getHeight()*(1 + line++),0);
									//line = 1 as left empty for title
					} 
					else {
						g.drawString(information.substring(startIndex,wordIndex),7,
							font.getHeight()*(1 + line++),0);
						startIndex = wordIndex;
						// The loop's i++ makes the next line restart scanning at startIndex.
						i = startIndex - 1;
					}
					informationDisplay.setLength(0);
			}
		}
		
		// A repaint draws this page again.
		nextIndex = startIndex;
		startIndex = pageIndex;
		
		// right softkey
		g.drawString("MENU", width - font.stringWidth("MENU"), height - font.getHeight(),0);
		
	}
	
	protected void keyPressed(int keyCode) {
		if(keyCode == -7 || keyCode == '1') { // right softkey or '1': back to menu
			dictionaryMIDlet.start();
			return;
		}
		
		int key = getGameAction(keyCode);
		if(key == DOWN || key == RIGHT) {
			if(nextIndex < information.length()) {
				startIndex = nextIndex;
				repaint();				
			}
			
		}else if(key == UP || key == LEFT) {
			startIndex = 0;
			wordIndex = 0;
			repaint();
		} 
	}

}
