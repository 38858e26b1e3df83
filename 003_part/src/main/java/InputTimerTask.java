import java.util.TimerTask;

import javax.microedition.lcdui.Display;

/**
 * One-shot task that runs the search once multi-tap typing pauses.
 */
class InputTimerTask extends TimerTask {
	private SearchCanvas searchCanvas;
	
	public InputTimerTask(SearchCanvas searchCanvas) {
		this.searchCanvas = searchCanvas;
	}
	public void run() {
		// The search runs on the display's event thread, in turn with the keys that read the same
		// stream and set the same word and index.
		Display.getDisplay(searchCanvas.dictionaryMIDlet).callSerially(new Runnable() {
			public void run() {
				searchCanvas.reset();
			}
		});
	}
}
