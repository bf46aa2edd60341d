package gallatix;

import static org.junit.Assert.assertSame;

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
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
                "gallatix.MIDletSheep"});
        MIDletSheep midlet = (MIDletSheep) MIDletBridge.getCurrentMIDlet();
        assertShown(midlet, midlet.menu);
        return midlet;
    }

    /** The host applies Display.setCurrent on its own thread, so this waits for it. */
    static void assertShown(MIDletSheep midlet, Displayable screen) {
        Display display = Display.getDisplay(midlet);
        for (int i = 0; i < 100 && display.getCurrent() != screen; i++) {
            sleep(20);
        }
        assertSame(screen, display.getCurrent());
    }

    static void press(MenuSheep menu, int... keyCodes) {
        for (int keyCode : keyCodes) {
            menu.keyPressed(keyCode);
        }
    }

    static void press(DisplayableSheep play, int... keyCodes) {
        for (int keyCode : keyCodes) {
            play.keyPressed(keyCode);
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
        image.getRGB(rgb, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        for (int i = 0; i < rgb.length; i++) {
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
