/*
 * Runs MIDletSheep inside MicroEmulator's headless host and gives the tests three kinds of access.
 * start launches the MIDlet and waits until its menu is current. press feeds key codes to the menu
 * or the play canvas on the host's event thread and blocks until they are handled. screen, pixels
 * and pixel paint a canvas into an offscreen image and read it back as RGB values without alpha.
 */
package gallatix;

import static org.junit.Assert.assertSame;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts MIDletSheep as MicroEmulator's headless host does, sends keys and reads what is drawn.
 */
final class Host {

    static MIDletSheep start() {
        // Asks for a memory record store and the system class loader, so the host starts the
        // MIDletSheep class from the test classpath.
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
                "gallatix.MIDletSheep"});
        MIDletSheep midlet = (MIDletSheep) MIDletBridge.getCurrentMIDlet();
        assertShown(midlet, midlet.menu);
        return midlet;
    }

    /** The host applies Display.setCurrent on its own thread, so this waits for it. */
    static void assertShown(MIDletSheep midlet, Displayable screen) {
        Display display = Display.getDisplay(midlet);
        // Polls at most 100 times with 20 ms pauses, about two seconds, and then lets the
        // assertion report which screen is current.
        for (int i = 0; i < 100 && display.getCurrent() != screen; i++) {
            sleep(20);
        }
        assertSame(screen, display.getCurrent());
    }

    static void press(MenuSheep menu, int... keyCodes) {
        onEventThread(() -> {
            for (int keyCode : keyCodes) {
                menu.keyPressed(keyCode);
            }
        });
    }

    static void press(DisplayableSheep play, int... keyCodes) {
        onEventThread(() -> {
            for (int keyCode : keyCodes) {
                play.keyPressed(keyCode);
            }
        });
    }

    /** Keys run on the host's event thread, as on the phone, so no paint runs between them. */
    private static void onEventThread(Runnable keys) {
        // The null result lets get block until every key has been handled and hand back whatever
        // the keys threw.
        FutureTask<Void> task = new FutureTask<>(keys, null);
        Display.getDisplay(MIDletBridge.getCurrentMIDlet()).callSerially(task);
        try {
            task.get(5, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            // A failed assertion inside a key handler is an Error, so it is rethrown unchanged and
            // JUnit reports it as a failure rather than as a wrapped exception.
            if (e.getCause() instanceof Error) {
                throw (Error) e.getCause();
            }
            throw new IllegalStateException(e.getCause());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    static Image screen(MenuSheep menu) {
        Image image = Image.createImage(menu.getWidth(), menu.getHeight());
        menu.paint(image.getGraphics());
        return image;
    }

    static Image screen(DisplayableSheep play) {
        Image image = Image.createImage(play.getWidth(), play.getHeight());
        play.paint(image.getGraphics());
        return image;
    }

    static int[] pixels(Image image) {
        int[] rgb = new int[image.getWidth() * image.getHeight()];
        // The scan length equals the width, so the pixel at x, y lands at index y * width + x.
        image.getRGB(rgb, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        for (int i = 0; i < rgb.length; i++) {
            // Drops the alpha byte, so an opaque 0xFF336699 compares equal to 0x336699.
            rgb[i] &= 0xFFFFFF;
        }
        return rgb;
    }

    static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }
}
