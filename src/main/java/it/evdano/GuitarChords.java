/*
 * Drives the screens of a guitar chord MIDlet. startApp shows SplashCanvas and builds
 * FretboardCanvas behind it. When the splash wait ends, splashScreenDone runs checkFirstRun, which
 * opens LicenseScreen when no settings store exists yet and otherwise opens the fretboard. The
 * other screens call back into the show methods to move between the fretboard, settings, license
 * and error alerts, and mainScreen is the one canvas reused each time.
 */
package it.evdano;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import unnamed.ChordStore;
import unnamed.FretboardCanvas;
import unnamed.LicenseScreen;
import unnamed.SettingsForm;
import unnamed.SplashCanvas;
import unnamed.SplashScreen;

public class GuitarChords extends MIDlet {

    private SplashCanvas splashScreen;

    private FretboardCanvas mainScreen;

    public void startApp() {
        // The null check makes later startApp calls, such as a resume after pauseApp, keep the
        // existing screens instead of building new ones.
        if (splashScreen == null) {
            splashScreen = new SplashCanvas(this);
            getDisplay().setCurrent(splashScreen);
            mainScreen = new FretboardCanvas(this);
        }
    }

    private void checkFirstRun() {
        try {
            // When the store exists, isFirstRun also loads the stored settings, so Settings is
            // filled before the fretboard paints.
            if (ChordStore.isFirstRun()) {
                getDisplay().setCurrent(new LicenseScreen(this));
            } else {
                showMainScreen();
            }
        } catch (Exception e) {
            showError(e.getMessage(), null);
        }
    }

    public void destroyApp(boolean unconditional) {
        mainScreen.stopPlayer();
    }

    public void pauseApp() {

    }

    public void quit() {
        // notifyDestroyed does not call destroyApp, so it is called here first to stop any playing
        // chord.
        destroyApp(true);
        notifyDestroyed();
    }

    public void bye() {
        getDisplay().setCurrent(new SplashScreen(this));

    }

    public void splashScreenPainted() {
    }

    public void splashScreenDone() {
        checkFirstRun();
    }

    public void showMainScreen() {
        getDisplay().setCurrent(mainScreen);
    }

    public Displayable getMainScreen() {
        return mainScreen;
    }

    public void showSettings() {
        getDisplay().setCurrent(new SettingsForm(this));
    }

    public void showLicense() {
        getDisplay().setCurrent(new LicenseScreen(this));
    }

    public void showError(String error, Displayable prevDisplayable) {
        Alert alert = new Alert("Error!", error, null, AlertType.ERROR);
        // FOREVER keeps the alert up until the user dismisses it. When prevDisplayable is set, the
        // display then moves to that screen.
        alert.setTimeout(Alert.FOREVER);
        if (prevDisplayable != null) {
            getDisplay().setCurrent(alert, prevDisplayable);
        } else {
            getDisplay().setCurrent(alert);
        }
    }

    public MIDlet getApplicationMidlet() {
        return this;
    }

    public Display getDisplay() {
        return Display.getDisplay(this);
    }

}
