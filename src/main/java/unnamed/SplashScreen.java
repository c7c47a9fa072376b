/*
 * Draws a fixed credits screen, and from construction runs a background thread that waits four
 * seconds and then calls midlet.quit(). The thread and paint share no state besides the midlet
 * field. Each of the seven text lines is drawn twice, first in grey one pixel down and right, then
 * in white on top, which gives a shadow effect.
 */
package unnamed;

import it.evdano.GuitarChords;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class SplashScreen extends Canvas implements Runnable {

    public GuitarChords midlet;
    
    public SplashScreen(GuitarChords midlet) {
        setFullScreenMode(false);
        this.midlet = midlet;
        // The thread starts in the constructor, so the four seconds count from creation, not from
        // when the screen is shown.
        new Thread(this).start();
    }

    public void run() {
        // wait needs this object's monitor; it returns after the timeout, or earlier on a notify
        // of this object, and an interrupt is swallowed, so quit follows in each case.
        synchronized (this) {
            try {
                wait(4000); // 4 seconds
            } catch (InterruptedException e) { }
            midlet.quit();
        }
    }
    public void paint(Graphics g) {
        int clientWidth = getWidth();
        int clientHeight = getHeight();
        
        g.setColor(0x000000);
        g.fillRect(0, 0, clientWidth, clientHeight);
        
        Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        g.setFont(font);
        int spacing = font.getHeight() + 6;
        // Baselines advance by seven spacings in total, one blank row included, so starting at
        // (height - 7 * spacing) / 2 centres them: with height 320 and spacing 20 the first sits
        // at 90 and the last at 230.
        int y = (clientHeight - 7 * spacing) / 2;
        g.setColor(0xaaaaaa);
        g.drawString("Chords", clientWidth / 2 + 1, y + 1, Graphics.BASELINE | Graphics.HCENTER);
        g.setColor(0xffffff);
        g.drawString("Chords", clientWidth / 2, y, Graphics.BASELINE | Graphics.HCENTER);
        y += spacing;
        g.setColor(0xaaaaaa);
        g.drawString("Ver. 5.0", clientWidth / 2 + 1, y + 1, Graphics.BASELINE | Graphics.HCENTER);
        g.setColor(0xffffff);
        g.drawString("Ver. 5.0", clientWidth / 2, y, Graphics.BASELINE | Graphics.HCENTER);
        y += spacing;
        g.setColor(0xaaaaaa);
        g.drawString("by", clientWidth / 2 + 1, y + 1, Graphics.BASELINE | Graphics.HCENTER);
        g.setColor(0xffffff);
        g.drawString("by", clientWidth / 2, y, Graphics.BASELINE | Graphics.HCENTER);
        y += spacing;
        g.setColor(0xaaaaaa);
        g.drawString("Acme Studio", clientWidth / 2 + 1, y + 1, Graphics.BASELINE | Graphics.HCENTER);
        g.setColor(0xffffff);
        g.drawString("Acme Studio", clientWidth / 2, y, Graphics.BASELINE | Graphics.HCENTER);
        y += spacing + spacing;
        g.setColor(0xaaaaaa);
        g.drawString("For more FREE applications", clientWidth / 2 + 1, y + 1, Graphics.BASELINE | Graphics.HCENTER);
        g.setColor(0xffffff);
        g.drawString("For more FREE applications", clientWidth / 2, y, Graphics.BASELINE | Graphics.HCENTER);
        y += spacing;
        g.setColor(0xaaaaaa);
        g.drawString("visit", clientWidth / 2 + 1, y + 1, Graphics.BASELINE | Graphics.HCENTER);
        g.setColor(0xffffff);
        g.drawString("visit", clientWidth / 2, y, Graphics.BASELINE | Graphics.HCENTER);
        y += spacing;
        // Only the last line is bold.
        font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
        g.setFont(font);
        g.setColor(0xaaaaaa);
        g.drawString("www.mobileapps.example", clientWidth / 2 + 1, y + 1, Graphics.BASELINE | Graphics.HCENTER);
        g.setColor(0xffffff);
        g.drawString("www.mobileapps.example", clientWidth / 2, y, Graphics.BASELINE | Graphics.HCENTER);
        
    }
    
}
