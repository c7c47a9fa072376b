/*
 * Shows a license text on a scrollable canvas and passes the user's choice to the midlet: I Agree
 * calls showMainScreen, and any other command calls quit. On the first portrait paint the text is
 * word-wrapped to the canvas width and cached in lines. Each later paint draws those lines shifted
 * up by scrollOffset and clipped to a band between 20-pixel top and bottom strips, where arrow
 * images show that more text lies above or below. Pointer drags change the offset through
 * scrollBy, which clamps it using contentHeight, a value that only paint sets. In landscape only a
 * request to turn the phone is drawn.
 */
package unnamed;

import it.evdano.GuitarChords;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LicenseScreen extends Canvas implements CommandListener {

   private static final String LICENSE_TEXT =   "This software is FREE\n"
                         + "For more FREE applications\n"
                         + " visit\n"
			 + "www.mobileapps.example\n\n"
                         + "LICENSE AGREEMENT\n\n"
                         + "IMPORTANT - READ BEFORE COPYING, INSTALLING OR USING\n\n"
                         + "Do not use or load this software and any associated materials until you have carefully read"
                         + " the following terms and conditions. By installing or using this software you agree to the terms"
                         + " and conditions of the following Free License Agreement and Limited Warranty."
                         + "\n\n"
                         + "TERMS AND CONDITIONS\n\n"
                         + "1. You are granted a non-exclusive license to use this Software subject to your compliance with"
                         + " all of the terms and conditions of this Freeware License.\n\n"
                         + "2. You are granted to reproduce, display, distribute, share and transmit this Software provided "
                         + "that you keep this copyright notice and disclaimer of warranty intact. You must not charge "
                         + "money or fees for this Software product to anyone except to cover distribution costs. \n\n"
                         + "3. You are only granted a license for the machine-readable object code portion of this Software. "
                         + "You may not modify, enhance, reverse engineer or otherwise alter the Software from its current "
                         + "state.\n\n"
                         + "4. You will not have any proprietary rights in and to the Software. You acknowledge and agree "
                         + "that the Licensor retains all copyrights and other proprietary rights in and to the Software.\n\n"
                         + "5. Use within the scope of this license is free of charge and no royalty or licensing fees shall "
                         + "be payable by you. Use beyond the scope of this license shall constitute copyright infringement.\n\n"
                         + "DISCLAIMER OF WARRANTY\n\n"
                         + "6. This Software is provided free of charge.  To the extent permitted by applicable law, this "
                         + "Software is provided to you \"AS IS\" without warranty of any kind, either express or implied, "
                         + "including, without limitation, the implied warranties of merchantability, fitness for a "
                         + "particular purpose, or noninfringement. The copyright holders makes no warranty that all errors "
                         + "have been or can be eliminated from this Software. This Software is provided with all faults and "
                         + "the entire risk is with you.\n\n"
                         + "LIMITATION OF LIABILITY\n\n"
                         + "IN NO EVENT SHALL THE COPYRIGHT HOLDERS OR ANYONE DISTRIBUTING THIS SOFTWARE BE LIABLE OR "
                         + "RESPONSIBLE FOR ANY DAMAGES OR OTHER LIABILITY, WHETHER IN CONTRACT, TORT OR OTHERWISE, "
                         + "ARISING FROM, OUT OF OR IN CONNECTION WITH THE SOFTWARE OR THE USE OR OTHER DEALINGS IN THE "
                         + "SOFTWARE.\n\n"
                         + "If you do not agree with this License Agreement you must not use this Software. This License "
                         + "Agreement is subject to change without notice.";

    private GuitarChords midlet;

    /**
     * Wrapped lines, null until the first portrait paint builds them at that canvas width; later
     * paints reuse them.
     */
    private Vector lines;
    /**
     * Pixels the text is shifted up; 0 shows the first line, and scrollBy keeps it at most
     * contentHeight minus the canvas height.
     */
    private int scrollOffset = 0;
    /**
     * Total scrollable height in pixels, set by each portrait paint as (line count + 4) times the
     * row spacing; zero before the first one.
     */
    private int contentHeight;
    
    private Command agreeCommand;
    private Command  exitCommand;
    
    /**
     * Y of the previous press or drag event, so each drag scrolls only by the movement since the
     * last event.
     */
    public int lastPointerY;
    
    private Image upArrow;
    private Image downArrow;
    
    public LicenseScreen(GuitarChords midlet) {
        setFullScreenMode(false);
        try
	{
		upArrow = Image.createImage("/up.png");
		downArrow = Image.createImage("/down.png");
	}
	catch (Exception e) { }
	
        this.midlet = midlet;
        
        agreeCommand = new Command("I Agree", Command.OK, 1);
        exitCommand = new Command("Exit", Command.EXIT, 2);

        addCommand(agreeCommand);
	addCommand(exitCommand);
        setCommandListener(this);        
    }

    
    /**
     * Every command other than agreeCommand quits the midlet.
     */
    public void commandAction(Command c, Displayable d) {
        if (c == agreeCommand) {
            midlet.showMainScreen();
        } else {  // it is the exit command
            midlet.quit();
        }
    }
    
    /**
     * A press only records the start point; scrolling happens in pointerDragged.
     */
    public void pointerPressed(int x, int y) {
        lastPointerY = y;
        repaint();
    }

    public void pointerReleased(int x, int y) {
    }
    
    public void pointerDragged(int x, int y) {
        // Example: a press at y=200 and a drag to y=180 give diff -20, so scrollBy(20) moves the
        // text up 20 pixels, following the finger.
        int diff = y - lastPointerY;
	lastPointerY = y;
	scrollBy(-diff);
	repaint();
    }
    
    /**
     * The lower bound of 0 is checked first, then the upper bound of contentHeight minus canvas
     * height, which comes from the last portrait paint.
     */
    private void scrollBy(int offset) {
	scrollOffset += offset;
	if (scrollOffset < 0) scrollOffset = 0;
	else
	if (scrollOffset > contentHeight - getHeight()) scrollOffset = contentHeight - getHeight();
	repaint();
    }
    
    public void paint(Graphics g) {
        int clientWidth = getWidth();
        int clientHeight = getHeight();
        // Width greater than height counts as landscape; the license is neither wrapped nor drawn
        // then, so lines stays null until a portrait paint.
        if (clientWidth > clientHeight) {  // landscape mode
            // In 0xRRGGBB form, 0xff is pure blue.
            g.setColor(0xff);
            g.fillRect(0, 0, clientWidth, clientHeight);
            
            g.setColor(0xffffff);
            Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
            g.setFont(font);
            g.drawString("Landscape mode not supported.",
                         clientWidth / 2,
                         clientHeight / 2,
                         Graphics.BASELINE | Graphics.HCENTER);
            g.drawString("Please turn the phone.",
                         clientWidth / 2,
                         clientHeight / 2 + font.getHeight() + 6,
                         Graphics.BASELINE | Graphics.HCENTER);
        } else {  // portrait mode
            
            g.setColor(0x000000);
            g.fillRect(0, 0, clientWidth, clientHeight);
            
            g.setColor(0xffffff);
            
            Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
            g.setFont(font);
            
            // Wrapping runs only once, so a later change of width keeps the old line breaks.
            if (lines == null) {
                lines = new Vector();
                int i = 0;
                int previousSpaceOffset = 0;
                int startOffset = 0;
                StringBuffer buffer = new StringBuffer();
                // Walks the text one character at a time: buffer holds the current line for
                // measuring, startOffset marks where that line began in LICENSE_TEXT, and
                // previousSpaceOffset marks the latest space seen.
                while (i < LICENSE_TEXT.length()) {
                    char c = LICENSE_TEXT.charAt(i);
                    if (c == ' ') {
                        previousSpaceOffset = i;
                    }
                    // A newline ends the line regardless of width, and the buffer, which never
                    // holds the newline, becomes the line; consecutive newlines yield empty lines
                    // that show as blank rows.
                    if (c == '\n') {
                        String line = buffer.toString();
                        lines.addElement(line);
                        startOffset = ++i;
                        buffer = new StringBuffer();
                    } else {
                        buffer.append(c);
                        // The whole buffer is measured again after each character; 20 pixels of
                        // the width are kept as margin, split on both sides because lines are
                        // drawn centred.
                        if (g.getFont().stringWidth(buffer.toString()) > clientWidth - 20) {
                            // With no space on this line, it breaks before the overflowing character.
                            boolean noSpace = previousSpaceOffset <= startOffset;
                            // The test uses <= because after a break at a space startOffset sits
                            // on that space, and that space must not count as a break point again
                            // for the new line.
                            if (noSpace) previousSpaceOffset = i;
                            // Example: with startOffset 0 and the last space at 11, characters 0
                            // to 10 form the line and the space itself is left out.
                            String line = LICENSE_TEXT.substring(startOffset, previousSpaceOffset);
                            lines.addElement(line);
                            // Scanning resumes just after that space, or at that character, while
                            // the next line's substring starts at the break point itself.
                            startOffset = i = previousSpaceOffset;
                            if (noSpace) i--;
                            buffer = new StringBuffer();
                        }
                        i++;
                    }
                }
                // Whatever follows the last newline or break becomes the final line.
                String line = LICENSE_TEXT.substring(startOffset);
                lines.addElement(line);
                
            }
            
            int spacing = font.getHeight() + 3;
	    // The loop adds spacing before drawing, so the first line lands at 20 + spacing -
	    // scrollOffset.
	    int y = 20 - scrollOffset;
            // The up arrow is drawn before the clip is set, into the top 20-pixel strip, and only
            // while the text is scrolled down.
            if (scrollOffset > 0) {
                g.drawImage(upArrow, clientWidth / 2, 0, Graphics.TOP | Graphics.HCENTER);
            }
	    // Example: 60 lines at spacing 16 give contentHeight 64 * 16 = 1024; on a 320-pixel canvas
	    // scrollBy then allows offsets up to 704.
	    contentHeight = (lines.size() + 4) * spacing;

	    // Text is clipped to the band from y=20 to clientHeight-20.
	    g.setClip(0, 20, clientWidth, clientHeight - 40);
	    for (int l = 0; l < lines.size(); l++) {
		y += spacing;
		// Lines whose top is above the canvas or below the bottom strip are skipped, and the clip
		// trims lines that only partly fit.
		if (y > 0 && y <= clientHeight - 20) {
		    String line = (String) lines.elementAt(l);
		    g.drawString(line, clientWidth / 2, y, Graphics.TOP | Graphics.HCENTER);
		}
	    }
            
            // After the loop y holds the last line's position. Example: with canvas 320 and
            // spacing 16 the arrow shows while y >= 284; at the 704 maximum offset for 60 lines y
            // is 20 - 704 + 960 = 276, so it is hidden.
            if (y >= clientHeight - 20 - spacing) {
                // The clip is widened downward so the arrow can be drawn in the bottom strip.
                g.setClip(0, 20, clientWidth, clientHeight);
                g.drawImage(downArrow, clientWidth / 2, clientHeight, Graphics.BOTTOM | Graphics.HCENTER);
            }
        }
    }
    
}
