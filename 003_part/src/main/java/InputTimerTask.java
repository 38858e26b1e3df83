import java.util.TimerTask;

/**
 * One-shot task that runs the search once multi-tap typing pauses.
 */
class InputTimerTask extends TimerTask {
	private SearchCanvas searchCanvas;
	
	public InputTimerTask(SearchCanvas searchCanvas) {
		this.searchCanvas = searchCanvas;
	}
	public void run() {
		searchCanvas.reset();
	}
}
