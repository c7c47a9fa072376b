/*
 * Shows a splash image and starts a background thread in the constructor. After waiting about
 * three seconds, that thread calls app.splashScreenDone, which hands control to the first-run
 * check. The image is drawn only on the first paint.
 */
package unnamed;

import it.evdano.GuitarChords;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashCanvas extends Canvas implements Runnable {
	private Image splashImage;

	public GuitarChords app;

	public SplashCanvas(GuitarChords app) {
		super();
		this.app = app;
		setFullScreenMode(false);
		try {
			splashImage = Image.createImage("/splash.png");
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
		new Thread(this).start();
	}

	public final void run() {
		synchronized (this) {
			try {
				// Wait 3 seconds, then notify the application.
				this.wait(3000);
			} catch (InterruptedException err) {
			}
			// This runs on the splash thread, not the UI thread, so the screen switch made in
			// checkFirstRun happens from here.
			app.splashScreenDone();
		}
	}

	public final void paint(Graphics g) {
		int sW = getWidth();
		int sH = getHeight();
		if (splashImage != null) {
			g.drawImage(splashImage, sW / 2, sH / 2, Graphics.HCENTER
					| Graphics.VCENTER);
			splashImage = null;
		}
		app.splashScreenPainted();
	}
}
