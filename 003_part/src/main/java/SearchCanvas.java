/*
 * Looks up words in per-letter resource files that hold alternating word and meaning lines, and
 * shows the current word with its meaning paged to fit the screen. Digit keys build the keyword by
 * multi-tap, and each digit restarts a one-second InputTimerTask that calls reset, which runs
 * search; fire, left softkey or call key run reset at once. getMeaning reads one word and meaning
 * pair, either from the open stream or after reopening a file and skipping lines, and search and
 * the RIGHT and LEFT keys steer it through index, startCharacter and startFromFirst. While wait is
 * set, paint shows only a wait notice.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class SearchCanvas extends Canvas {
	private int width = 0;
	private int height = 0;
	
	/**
	 * A digit equal to lastKeyPressed cycles nKey through that key's letters instead of adding a
	 * new one; backspace and reset set both back to 0.
	 */
	private int lastKeyPressed = 0;
	private int nKey = 0;
	/**
	 * Position of the shown word within its letter's file, counting from 0; when a file is
	 * reopened, getMeaning skips index*2 lines to reach it.
	 */
	private int index = 0;
	
	private int x = 0; // x position of image
	private int y = 0; // y position of image
	private int line;
	private int startIndex = 0;
	private int nextIndex = 0; // first character of the meaning that the last paint did not draw
	private int wordIndex = 0;
	
	// Number of words starting with 'a','b','c'...'z'
	private int[] nWords = new int[] {428,229,524,379,317,251,159,145,370,35,18,141,
									  266,80,125,507,39,309,505,222,86,139,88,2,7,6};
	private char startCharacter;
	/**
	 * Multi-tap groups for keys 2 to 9; the row is keyCode - KEY_NUM2.
	 */
	private char[][] keyChars = new char[][] {{'a','b','c'},{'d','e','f'},{'g','h','i'},
											  {'j','k','l'},{'m','n','o'},
											  {'p','q','r','s'},{'t','u','v'},
											  {'w','x','y','z'}};
	
	private Font font;
	private StringBuffer keyword;
	private StringBuffer meaningDisplay;
	private StringBuffer url;
	
	private String word = "";
	private String meaning = "";
	
	private Timer timer;
	private InputTimerTask inputTimerTask;
	
	private Image image;
	private Image pagedown;
	
	private InputStream inputStream;
	
	/**
	 * When true, the next getMeaning reopens the file for startCharacter and skips to index; when
	 * false it reads on from the stream's current position.
	 */
	private boolean startFromFirst;
	private boolean wait = false;
	
	DictionaryMIDlet dictionaryMIDlet;
	
	public SearchCanvas(DictionaryMIDlet dictionaryMIDlet) {
		this.dictionaryMIDlet = dictionaryMIDlet;
		
		setFullScreenMode(true);
		try {
			image = Image.createImage("/background.jpg");
			pagedown = Image.createImage("/pagedown.jpg");
		} catch (IOException ioe) {}
		
		width = getWidth();
		height = getHeight();
		x = width/2 - image.getWidth()/2;
		y = height/2 - image.getHeight()/2;
		timer = new Timer();
		inputTimerTask = new InputTimerTask(this);
		
		keyword = new StringBuffer("");
		meaningDisplay = new StringBuffer("");
		font = Font.getDefaultFont();
		
		// The character at position 1 is replaced by startCharacter, so 'q' opens /q.dat.
		url = new StringBuffer("/a.dat");
		startCharacter = 'a';
		startFromFirst = true;
		getMeaning();
	}
	
	public void start() {
	}
	
	public void paint(Graphics g) {
		if(wait) {
			g.drawString("wait...",7,font.getHeight()+11,0);
			return;
		}
		
		g.setColor(180,110,255);
		g.fillRect(0,0,width,height);
		g.drawImage(image,x,y,0);
		
		// text field
		g.setColor(0,0,0);
		g.fillRect(6,6,width-9,font.getHeight()+5);
		
		g.setColor(200,180,255);
		g.fillRect(5,5,width-10,font.getHeight()+4);
		
		// If the keyword is wider than the text field's usable width of width - 14, its last
		// character is removed.
		if(font.stringWidth(keyword.toString()) > width - 14)
			backspace();
		
		g.setColor(0,0,0);
		g.setFont(font);
		g.drawString(keyword.toString(),7,7,0);
		
		g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_MEDIUM));
		g.drawString(word+":",7,font.getHeight()*2+11,0);
		
		g.setFont(font);
		
		line=0;
		meaningDisplay.setLength(0);
		int pageIndex = startIndex;
		wordIndex = startIndex;
		
		for(int i = startIndex;i<meaning.length();i++) {
			
			meaningDisplay.append(meaning.charAt(i));
			
			// A line may break after a space, after ';' or at the end of the meaning.
			if(meaning.charAt(i) == ' ' || i == meaning.length() -1 ||  meaning.charAt(i) == ';')
				wordIndex = i+1;
			
			if(font.getHeight()*(5+line) + 15 > height) {
				g.drawImage(pagedown, width - pagedown.getWidth(), height/2, 0);
				g.drawImage(pagedown, 0, height/2, 0);
				break;
			}
			else
			if(font.stringWidth(meaning.substring(startIndex,i+1)) > width-16 || 
				i == meaning.length()-1) {
					
					// A word wider than the line: the character that overflowed is replaced by a
					// hyphen and is drawn again at the start of the next line.
					if(startIndex == wordIndex) {
						if(i != meaning.length()-1)
							meaningDisplay.setCharAt(meaningDisplay.length()-1,'-');
						
						startIndex = i;
						wordIndex = i;
						g.drawString(meaningDisplay.toString(),7,
										font.getHeight()*(3+line++)+11,0);
						// The loop's i++ makes the next line rescan from character i.
						i--;
					} 
					else {
						g.drawString(meaning.substring(startIndex,wordIndex),7,
								font.getHeight()*(3+line++)+11,0);
						startIndex = wordIndex;
						i = startIndex - 1;
					}
					meaningDisplay.setLength(0);
			}
		}
		
		// A repaint draws this page again; down moves on to nextIndex.
		nextIndex = startIndex;
		startIndex = pageIndex;
		
		// left and right softkeys
		g.drawString("SEARCH", 0, height - font.getHeight(),0);
		g.drawString("BACKSPACE", width - font.stringWidth("BACKSPACE"), height - font.getHeight(),0);		
	}
	
	protected void keyPressed(int keyCode) {
		// Any key stops a pending timed search; a digit below schedules a fresh one.
		inputTimerTask.cancel();
		
		if(keyCode == '#') {  // '#' for menu
			// Cancelling the timer stops its thread, so no search runs after leaving this screen.
			timer.cancel();
			dictionaryMIDlet.start();
			return;
		}
		
		if(keyCode >= KEY_NUM2 && keyCode <= KEY_NUM9) {
			
			if(lastKeyPressed !=keyCode) {
				nKey = 0;
			}
			else { 
				// Pressing 2 three times gives 'a', then 'b', then 'c', each replacing the last
				// character; a fourth press takes nKey to 3, and 3 % 3 gives 0, so 'a' again.
				nKey = ++nKey%(keyChars[keyCode - KEY_NUM2].length);
				keyword.deleteCharAt(keyword.length()-1);
			}
			keyword.insert(keyword.length(),keyChars[keyCode - KEY_NUM2][nKey]);
			
			// The first letter picks the file, so a new keyword starts again from that file's
			// first word.
			if(keyword.length() == 1) {
				startCharacter = keyword.charAt(0);
				index = 0;
				startFromFirst = true;
			}
			
			startIndex = 0;
			wordIndex = 0;
			repaint();
			
			// A cancelled TimerTask can't be scheduled again, so each digit gets a new one.
			inputTimerTask = new InputTimerTask(this);
			// The timer starts the search one second after the last digit.
			timer.schedule(inputTimerTask, 1000);
			lastKeyPressed = keyCode;
			return;
		}
		else if(keyCode == -7 || keyCode == '1') { // right softkey or '1': backspace
			if(keyword.length() > 0)
				backspace();
			lastKeyPressed = keyCode;
			return;
		}  
		else if(keyCode == -8) { // clear
			keyword.setLength(0);
			startFromFirst = true;
			startIndex = 0;
			wordIndex = 0;
			repaint();
			lastKeyPressed = keyCode;
			return;
		}    		    	
		
		int key = getGameAction(keyCode);
		if(key == RIGHT) { // next word
			// startCharacter - 'a' maps 'a' to 'z' onto 0 to 25; nWords holds each letter's word
			// count, so index stays within 0 to count - 1.
			if(index < nWords[startCharacter - 'a']-1) {
				index++;
				// Reads the next pair straight from the open stream, unless a new first letter
				// still has its file to be opened.
			} else {					
				if(startCharacter == 'z')
					startCharacter = 'a';
				else
					startCharacter++;
				index = 0;
				startFromFirst = true;
			}		

			getMeaning();
			
			startIndex = 0;
			wordIndex = 0;
			repaint();
			lastKeyPressed = keyCode;
		}else if(key == LEFT) { // previous word
			if(index > 0)
				index--;
			else {
				if(startCharacter == 'a')
					startCharacter = 'z';
				else
					startCharacter--;
				// From index 0 of 'b' this moves to 'a' with index 427, its last word.
				index = nWords[startCharacter - 'a']-1;
			}
			// The stream only reads forward, so going back reopens the file and skips up to the
			// new index; the wait screen is painted first because this can read many lines.
			startFromFirst = true;
			
			wait = true;
			repaint();
			serviceRepaints();
			getMeaning();
			wait = false;
			
			startIndex = 0;
			wordIndex = 0;
			repaint();
			lastKeyPressed = keyCode;
		}else if(key == DOWN) { // scroll
			if(nextIndex < meaning.length()) {
				startIndex = nextIndex;
				repaint();				
			}						
			lastKeyPressed = keyCode;
		}else if(key == UP) { // back to top
			startIndex = 0;
			wordIndex = 0;
			repaint();
			lastKeyPressed = keyCode;
		} else if(keyCode == -5 || keyCode == -6 || keyCode == -10) { // fire, left softkey or call key: search
			reset();  			 											    		
		}
	}
	
	public void reset() {
		nKey = 0;
		lastKeyPressed = 0;
		
		// serviceRepaints makes the wait notice appear before the blocking search starts.
		wait = true;
		repaint();
		serviceRepaints();
		
		search(keyword.toString());
		
		wait = false;
		startIndex = 0;
		wordIndex = 0;
		repaint();		
	}
	
	public void backspace() {
		keyword.deleteCharAt(keyword.length()-1);
		
		// A shorter keyword can sort before the current word, so the next search starts again from
		// the file's first word.
		startFromFirst = true;
		nKey = 0;
		lastKeyPressed = 0;
		startIndex = 0;
		wordIndex = 0;
		repaint();					    		
	}
	
	public void search(String word) {
		int c;
		StringBuffer w = new StringBuffer();
		StringBuffer m = new StringBuffer();
		
		// An empty keyword goes back to the first word of 'a'.
		if(word.length() == 0) {
			startCharacter = 'a';
			startFromFirst = true;			
		}
		else if(startCharacter != word.charAt(0)) {
			startCharacter = word.charAt(0);
			startFromFirst = true;
		}
		
		if(startFromFirst) {
			index = 0;
			getMeaning();
		}
		
		// Reads forward only while the shown word sorts before the keyword by compareTo and is not
		// already the letter's last word.
		if(this.word.compareTo(word) < 0 && index != nWords[startCharacter - 'a']-1) {
			try {
				// searching word
				while(index < nWords[startCharacter - 'a']) {			
					index++;
					
					w.setLength(0);
					while(true) {
						c = inputStream.read();
						if(c=='\n')
							break;
						w.append((char)c);
					}
					// Each word that still sorts before the keyword has its meaning line skipped;
					// the loop stops at the first word not before it, or at the letter's last
					// word.
					if(w.toString().compareTo(word) < 0 && index != nWords[startCharacter - 'a']-1) {
						// skip meaning
						while((c = inputStream.read()) != '\n'){}
					}
					else
						break;					
				}
				
				// Every word read in this letter sorts before the keyword, so the first word of
				// the next letter is shown; at 'z' the last word read is kept.
				if(w.toString().compareTo(word) < 0)	{
					if(startCharacter != 'z') {
						index = 0;
						
						startFromFirst = true;
						startCharacter++;
						getMeaning();
						
						return;
					}
				}
				
				while(true) {
					c = inputStream.read();
					if(c=='\n')
						break;
					m.append((char)(c-7));
				}
			} catch(IOException io) {
			}
			meaning = m.toString();
			this.word = w.toString();
			startFromFirst = false;
		}
		else if(this.word.compareTo(word) < 0)	{
			if(startCharacter != 'z') {
				index = 0;
				
				startFromFirst = true;
				startCharacter++;
				getMeaning();
			} 
		}		
	}
	
	public void getMeaning() {
		int c;
		StringBuffer w = new StringBuffer();
		StringBuffer m = new StringBuffer();
		
		try {
			if(startFromFirst) {
				url.setCharAt(1,startCharacter);
				if(inputStream != null)
					inputStream.close();
				inputStream = getClass().getResourceAsStream(url.toString());
				
				// skip the word and meaning lines of the preceding words
				for(int i=0;i<index*2; i++)
					while(inputStream.read() != '\n'){}
				// The stream now stands after the word at index, so the next word is read on.
				startFromFirst = false;
			}
			
			// Reads the word line and then the meaning line, each up to '\n', leaving the stream
			// at the start of the next pair.
			while(true) {
				c = inputStream.read();
				if(c=='\n')
					break;
				w.append((char)c);
			}
			while(true) {
				c = inputStream.read();
				if(c=='\n')
					break;
				// Each meaning character is stored 7 above the value shown and is lowered back
				// here.
				m.append((char)(c-7));
			}
		} catch(IOException io) {
		}
		word = w.toString();
		meaning = m.toString();		
	}
}
