/*
 * Wraps MicroEmulator's headless host so tests can start the MIDlet and act on it. start launches
 * it, and await polls for a screen. tap and command send input through the DisplayAccess, then
 * call settle, which waits until the display's queued events have run. field reads private state
 * by reflection.
 */
package unnamed;

import it.evdano.GuitarChords;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * Starts the MIDlet in MicroEmulator inside the test JVM, as the host does, and uses it as a
 * person would: taps, drags and soft-button commands go through the host's display.
 */
final class Phone {

    static GuitarChords start() {
        // With the system class loader, the MIDlet's classes are the test's own, so instanceof
        // checks and static Settings fields refer to the same classes.
        Headless.main(new String[] {"--device", "phone/device.xml", "--rms", "memory",
                "--appclassloader", "system", "it.evdano.GuitarChords"});
        return (GuitarChords) MIDletBridge.getCurrentMIDlet();
    }

    static <T> T await(GuitarChords app, Class<T> type) throws InterruptedException {
        // Checks 100 times, 100 ms apart, so a screen has about 10 seconds to appear; the error
        // names the screen shown instead.
        for (int i = 0; i < 100; i++) {
            Displayable current = app.getDisplay().getCurrent();
            if (type.isInstance(current)) {
                return type.cast(current);
            }
            Thread.sleep(100);
        }
        throw new AssertionError(type.getSimpleName() + " not shown; " + app.getDisplay().getCurrent());
    }

    static DisplayAccess display(GuitarChords app) {
        return MIDletBridge.getMIDletAccess(app).getDisplayAccess();
    }

    static void tap(GuitarChords app, int x, int y) throws InterruptedException {
        // Only a press is sent, with no release, and settle waits until it has been handled.
        display(app).pointerPressed(x, y);
        settle(app);
    }

    static void command(GuitarChords app, String label) throws InterruptedException {
        DisplayAccess display = display(app);
        for (Object ui : display.getCurrentUI().getCommandsUI()) {
            Command command = ((CommandUI) ui).getCommand();
            // The first command with a matching label fires on the current displayable, as a soft
            // button press would; an unknown label fails the test.
            if (command.getLabel().equals(label)) {
                display.commandAction(command, display.getCurrent());
                settle(app);
                return;
            }
        }
        throw new AssertionError("no command " + label);
    }

    /** Waits until the events queued so far on the display have run. */
    static void settle(GuitarChords app) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // callSerially runs the countdown after the events already queued. If they take more than
        // 5 seconds, await returns false, which is ignored, so the test goes on.
        app.getDisplay().callSerially(done::countDown);
        done.await(5, TimeUnit.SECONDS);
    }

    static Object field(Object owner, String name) throws ReflectiveOperationException {
        // getDeclaredField looks only at the object's own runtime class, so a field declared in a
        // superclass throws NoSuchFieldException.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
