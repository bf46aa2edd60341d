package gallatix;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Builds the play canvas, restores the saved settings, builds the menu and shows it.
 */
public class MIDletSheep extends MIDlet {

    public DisplayableSheep displayable;
    public MenuSheep menu;

    protected void startApp() {
        if (menu == null) {
            // The play canvas comes first: MenuSheep reads displayable.game while it is built.
            displayable = new DisplayableSheep(this);
            displayable.game.LoadData();
            menu = new MenuSheep(this);
            Display.getDisplay(this).setCurrent(menu);
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    public void quitApp() {
        destroyApp(true);
        notifyDestroyed();
    }
}
