// Stand-in for Nokia's UI API class, which no registry serves: a MIDP 2.0 Canvas in full-screen
// mode, so the whole screen is drawn on and the soft keys reach keyPressed.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * Unlike Nokia's FullCanvas, no KEY_SOFTKEY constants are declared.
 */
public abstract class FullCanvas extends Canvas {

	protected FullCanvas() {
		setFullScreenMode(true);
	}
}
