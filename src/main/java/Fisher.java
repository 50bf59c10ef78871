/*
 * A MIDlet that, on its first start, asks TrialOnLaunches whether launching is allowed and then
 * shows a FishingCanvas, or exits when refused; later starts show the canvas directly.
 */
import com.sincetimes.billing.midp.TrialOnLaunches;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class Fisher extends MIDlet{
	
	/**
	 * Static, so the check runs once per loaded class, and startApp calls after a pause skip it.
	 */
	private static boolean isMasTrialStarted = false;
	
	public FishingCanvas gameCanvas = new FishingCanvas();
	
	protected void startApp() throws MIDletStateChangeException {
		if(!isMasTrialStarted) {
			boolean isOk = TrialOnLaunches.checkOnLaunchesBilling(this);
			if(isOk){
				isMasTrialStarted = true;
				this.showCanvas();
			} else{
				this.notifyDestroyed();
			}
		} else {
			this.showCanvas();
		}
	}
	
	/**
	 * Relies on the constructor having set instance; a second call finds it null, and the
	 * NullPointerException is caught and printed.
	 */
	public static void quitApp() {
		try {
			instance.destroyApp(true);
			instance.notifyDestroyed();
			instance = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static Fisher instance;
	
	public void destroyApp(boolean unconditional)throws MIDletStateChangeException {
		
	}
	
	public void pauseApp() {
		
	}
	
	public void showCanvas() throws MIDletStateChangeException {
		Display.getDisplay(this).setCurrent(gameCanvas);
	}
		
	public Fisher() {
		instance = this;
	}

	
}
