/*
 * Draws and drives the title menu and its level-select, options and help screens, using the Game
 * held by the play canvas through midlet.displayable, so that canvas must exist before this
 * constructor runs. menuChoose picks the screen (0 main, 1 level select, 2 options, 3 help);
 * keyPressed and paint both branch on it, and every key ends with repaint. All text comes from
 * game.LanguageStrings by fixed index, and the main entries are cached in MenuString, so
 * LoadMenuText has to run again after the strings are reloaded. wasOpen records that play has been
 * entered, which changes both the bottom-right label and what the -7 key does on the main menu.
 */
package gallatix;

import com.nokia.mid.ui.DeviceControl;
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import gallatix.gamelib.Game;
import gallatix.gamelib.Utils;

public class MenuSheep extends FullCanvas {

    private MIDletSheep midlet;
    private Font font;
    private Utils utils = new Utils();
    /**
     * MAXMENU sizes MenuString and is the wrap-around modulus for menuPos; MAXFLAGS bounds
     * game.language and sizes flags and lNames; MAXOPTIONS is the number of option rows.
     */
    private static int MAXMENU = 5;
    private static int MAXFLAGS = 4;
    private static int MAXOPTIONS = 2;
    /**
     * Help text is LanguageStrings[HELPMIN] through LanguageStrings[HELPMAX - 1], that is indices
     * 11 to 22.
     */
    private static int HELPMIN = 11;
    private static int HELPMAX = 23;
    private String[] MenuString = new String[MAXMENU];
    /**
     * Highlighted main entry, 0 to MAXMENU - 1; Enter on entries 1 to 3 copies it into menuChoose
     * to open that screen.
     */
    private int menuPos = 0;
    private int menuChoose = 0;
    /**
     * Level number shown in level select, kept between 1 and Game.MAXLEVEL; it may pass levelMax,
     * in which case selecting it only vibrates.
     */
    private int nrlevel = 1;
    private int nrOptions = 0;
    private Image sheep;
    private Image updown;
    private Image[] flags;
    /**
     * lNames[i] is the argument to LoadLanguageStrings when game.language is i, matching flags[i]
     * drawn in options.
     */
    private String[] lNames = new String[MAXFLAGS];
    /**
     * Index of the first help line drawn; keys keep it between HELPMIN and HELPMAX - 5.
     */
    private int helppos = HELPMIN;

    public MenuSheep(MIDletSheep midlet) {
        super();
        this.midlet = midlet;

        flags = new Image[MAXFLAGS];
        flags[0] = utils.LoadImage("/pli.PNG");
        lNames[0] = "pl";
        flags[1] = utils.LoadImage("/usi.PNG");
        lNames[1] = "us";
        flags[2] = utils.LoadImage("/fri.PNG");
        lNames[2] = "pl";
        flags[3] = utils.LoadImage("/dei.PNG");
        lNames[3] = "pl";
        sheep = utils.LoadImage("/sheep.PNG");
        updown = utils.LoadImage("/updown.PNG");
        // game.language indexes lNames here, so it must already lie in 0 to MAXFLAGS - 1.
        midlet.displayable.game.LoadLanguageStrings(lNames[midlet.displayable.game.language]);
        LoadMenuText();
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.
                SIZE_SMALL);
    }

    /**
     * Menu entry i takes LanguageStrings[i + 1], so entry 0 shows index 1 until wasOpen replaces
     * it.
     */
    private void LoadMenuText() {
        for (int i = 0; i < MAXMENU; i++) {
            MenuString[i] = midlet.displayable.game.LanguageStrings[i + 1];
        }
    }

    /**
     * Afterwards entry 0 shows LanguageStrings[0] instead of index 1, and slot 7 holds the same
     * String object as slot 8; the -7 handler tests that identity with == to know that play has
     * been opened.
     */
    public void wasOpen() {
        MenuString[0] = midlet.displayable.game.LanguageStrings[0];
        midlet.displayable.game.LanguageStrings[7] = midlet.displayable.game.
                LanguageStrings[8];
    }

    public void keyPressed(int keyCode) {

        if (menuChoose == 0) {
            switch (keyCode) {
                case -6:
                case -5:
                case FullCanvas.KEY_NUM5:
                    // Entry 0 shows the play canvas without loading a level, so it resumes
                    // whatever level Game holds; entry 4 quits.
                    switch (menuPos) {
                        case 0:
                            wasOpen();
                            nrlevel = 1;
                            Display.getDisplay(midlet).setCurrent(midlet.
                                    displayable);
                            break;
                        case 1:
                            menuChoose = menuPos;
                            break;
                        case 2:
                            menuChoose = menuPos;
                            break;
                        case 3:
                            menuChoose = menuPos;
                            break;
                        case 4:
                            midlet.quitApp();
                            break;

                    }
                    break;

                case -2:
                case FullCanvas.KEY_NUM8:
                    // Wraps around: down from 4 gives 5 % 5 = 0, and up from 0 gives -1 + 5 = 4.
                    menuPos++;
                    menuPos %= MAXMENU;
                    break;


                case FullCanvas.KEY_NUM2:
                case -1:
                    menuPos--;
                    if (menuPos < 0) {
                        menuPos += MAXMENU;
                    }

                    break;

                case -7:
                    // A reference comparison, true once wasOpen has made slot 7 the same object as
                    // slot 8 and neither has been replaced since; then -7 returns to play, before
                    // that it quits.
                    if (midlet.displayable.game.LanguageStrings[7] == midlet.
                            displayable.game.LanguageStrings[8]) {
                        wasOpen();
                        nrlevel = 1;
                        Display.getDisplay(midlet).setCurrent(midlet.displayable);
                    } else {
                        midlet.quitApp();
                    }
                    break;

            }
        } else if (menuChoose == 1) { //level select

            switch (keyCode) {
                case -7:
                    menuChoose = 0;
                    menuPos = 0;
                    break;


                case FullCanvas.KEY_NUM4:
                case -3:
                case FullCanvas.KEY_NUM2:
                case -1:
                    // Only the lower bound is enforced here; the upper bound is enforced by the
                    // increasing keys.
                    nrlevel--;
                    if (nrlevel < 1) {
                        nrlevel = 1;
                    }
                    break;
                case -6:
                case -5:
                case FullCanvas.KEY_NUM5:
                    // Levels above levelMax are refused with a vibration. They can still be
                    // browsed up to MAXLEVEL and are painted red.
                    if (nrlevel <= midlet.displayable.game.levelMax) {
                        // After loading, menuChoose, menuPos and nrlevel are reset so the next
                        // visit starts on the main menu with level 1.
                        midlet.displayable.game.LoadLevel(nrlevel);
                        wasOpen();
                        menuChoose = 0;
                        menuPos = 0;
                        nrlevel = 1;
                        Display.getDisplay(midlet).setCurrent(midlet.displayable);
                    } else {
                        // Nokia's DeviceControl.startVibra takes a frequency and a duration in
                        // milliseconds, here a 100 ms buzz.
                        DeviceControl.startVibra(100, 100);
                    }
                    break;
                case FullCanvas.KEY_NUM6:
                case -4:
                case FullCanvas.KEY_NUM8:
                case -2:
                    nrlevel++;
                    // MAXLEVEL is the highest selectable level. The '#' key in options raises
                    // levelMax to the same value.
                    if (nrlevel > Game.MAXLEVEL) {
                        nrlevel = Game.MAXLEVEL;
                    }
                        break;


            }
        } else if (menuChoose == 2) {  //options
            switch (keyCode) {

                case FullCanvas.KEY_NUM5:
                case -5:
                case -6:

                    // Cycles the language 0 to 3 and back to 0, reloads the strings and refreshes
                    // the menu cache; this also puts LanguageStrings[1] back into MenuString[0].
                    if (nrOptions == 0) {
                        midlet.displayable.game.language++;
                        midlet.displayable.game.language %=
                         MAXFLAGS;
                        midlet.displayable.game.
                                LoadLanguageStrings(lNames[midlet.displayable.
                                game.language]);
                        LoadMenuText();
                    }
                    if (nrOptions == 1) {
                        // Steps through 50, 100, 150, 200, 250, then 250 + 50 = 300 exceeds 250
                        // and wraps to 50. The play loop uses this as the frame length in
                        // milliseconds, so larger values animate more slowly.
                        midlet.displayable.game.speed+=50;
                        if (midlet.displayable.game.speed> 250)
                            midlet.displayable.game.speed = 50;
                    }
                    break;


                case FullCanvas.KEY_NUM8:
                case -2:
                    nrOptions++;
                    nrOptions %=
                    MAXOPTIONS;
                    break;

                case -1:
                case FullCanvas.KEY_NUM2:
                    nrOptions--;
                    if (nrOptions < 0) {
                        nrOptions = MAXOPTIONS -1;
                        
                    }

                    break;
                case -7:
                    // Only this exit from options calls SaveData.
                    midlet.displayable.game.SaveData();
                    menuChoose = 0;
                    menuPos = 0;
                    break;

                    // The char '#' is compared as its numeric value with the key code, the
                    // standard MIDP code for the pound key. Setting levelMax to MAXLEVEL lets
                    // level select load every level.
                    case '#':
                    midlet.displayable.game.levelMax = Game.MAXLEVEL;
                    break;
            }

        } else if (menuChoose == 3) {  //help

            switch (keyCode) {
                case -5:
                case FullCanvas.KEY_NUM8:
                case -2:
                case -6:
                case FullCanvas.KEY_NUM5:
                    if (helppos < (HELPMAX - 5)) {
                        helppos++;
                    } 
                    break;

                case -1:
                case FullCanvas.KEY_NUM2:
                    if (helppos > HELPMIN) {
                        helppos--;
                    } 
                    break;

                case -7:
                    helppos = HELPMIN;
                    menuChoose = 0;
                    menuPos = 0;
                    break;

            }
        }
        

        repaint();
    }

    /**
     * Layout from fractions of the canvas: on 128 by 128, the orange panel spans x 12 to 116 and y
     * 16 to 112, and the darker strip fills its bottom from y 103 (128 - 25) to 112.
     */
    protected void paint(Graphics g) {
        g.setColor(28, 187, 180);
        g.fillRect(0, 0, getWidth(), getHeight());

        g.setColor(0, 118, 183);
        g.fillRect(0, getHeight() - getHeight() / 5, getWidth(), getHeight() /
                5);

        g.setColor(247, 148, 29);
        g.fillRect(getWidth() / 10, getHeight() / 8, getWidth() - 2 * getWidth() /
                10,
                getHeight() - 2 * getHeight() / 8);

        g.setColor(242, 101, 34);
        g.fillRect(getWidth() / 10, getHeight() - getHeight() / 5,
                getWidth() - 2 * getWidth() /
                10,
                (getHeight() - getHeight() / 8) - (getHeight() - getHeight() / 5));

        g.drawImage(sheep, getWidth() / 2 - sheep.getWidth() / 2, 1, 0);
        g.drawImage(updown, getWidth() / 2 - updown.getWidth() / 2,
                getHeight() - updown.getHeight() - 1, 0);

        if (menuChoose == 0) { //MAIN MENU
            // Soft-key labels: slot 6 at the bottom left, slot 7 right-aligned with a 3-pixel
            // margin. After wasOpen slot 7 carries slot 8's text, matching the changed -7 action.
            outlineFont(g, midlet.displayable.game.LanguageStrings[6], 1,
                    getHeight() - font.getHeight() - 1, 0, 22, 187, 180);
            outlineFont(g, midlet.displayable.game.LanguageStrings[7],
                    getWidth() - font.charsWidth(midlet.displayable.game.
                    LanguageStrings[7].toCharArray(),
                    0, midlet.displayable.game.LanguageStrings[7].length()) - 3,
                    getHeight() - font.getHeight() - 1, 0, 22, 187, 180);
            for (int i = 0; i < MAXMENU; i++) {
                int R, G, B;
                if (menuPos == i) {
                    R = 255;
                    G = 255;
                    B = 255;
                } else {
                    R = 22;
                    G = 187;
                    B = 180;
                }
                // Each entry is centred; rows start at a quarter of the height and are spaced one
                // font height plus 2 pixels apart, the selected one drawn white.
                outlineFont(g, MenuString[i], getWidth() / 2 - font.charsWidth(
                        MenuString[i].
                        toCharArray(), 0, MenuString[i].length()) / 2, getHeight() / 4 + i *
                        (font.getHeight() + 2), 0, R, G, B);
            }
        }


        if (menuChoose == 1) { //level select
            // The title is slot 2, the same text as main menu entry 1, which opens this screen.
            outlineFont(g, midlet.displayable.game.LanguageStrings[2], getWidth() / 2 - font.stringWidth(midlet.displayable.game.LanguageStrings[2]) / 2, getHeight() / 2 - font.getHeight() * 2, 0, 22, 187, 180);
            // Levels that can be loaded are drawn grey.
            if (nrlevel <= midlet.displayable.game.levelMax) {
                outlineFont(g, String.valueOf(nrlevel), getWidth() / 2 - font.stringWidth(String.valueOf(nrlevel)) / 2, getHeight() / 2 - font.getHeight() / 2, 0, 100, 100, 100);
            } else {
                outlineFont(g, String.valueOf(nrlevel), getWidth() / 2 - font.stringWidth(String.valueOf(nrlevel)) / 2, getHeight() / 2 - font.getHeight() / 2, 0, 255, 0, 0);
            }
            outlineFont(g, midlet.displayable.game.LanguageStrings[6], 1, getHeight() - font.getHeight() - 1, 0, 22, 187, 180);
            outlineFont(g, midlet.displayable.game.LanguageStrings[8], getWidth() - font.charsWidth(midlet.displayable.game.LanguageStrings[8].toCharArray(), 0, midlet.displayable.game.LanguageStrings[8].length()) - 3, getHeight() - font.getHeight() - 1, 0, 22, 187, 180);
        }

        if (menuChoose == 2) {  //options
           
            // The highlighted option row is drawn white, the other teal; nrOptions 0 is the
            // language row, 1 the speed row.
            if (nrOptions == 0) {
                 outlineFont(g, midlet.displayable.game.LanguageStrings[9], getWidth() / 2 - font.stringWidth(midlet.displayable.game.LanguageStrings[9]) / 2,
                getHeight() / 4, 0, 255, 255, 255);
            }else{
                 outlineFont(g, midlet.displayable.game.LanguageStrings[9], getWidth() / 2 - font.stringWidth(midlet.displayable.game.LanguageStrings[9]) / 2,
                getHeight() / 4, 0, 22, 187, 180);
            }
                 // The current language's flag sits under the language label, and the speed label
                 // and its value stack below the flag, so all three positions depend on the flag's
                 // height.
                 g.drawImage(flags[midlet.displayable.game.language],
                            getWidth() / 2 - flags[midlet.displayable.game.language].getWidth() / 2,
                            getHeight() / 4 + font.getHeight() + 1, 0);
           
            if (nrOptions == 1) {
                outlineFont(g, midlet.displayable.game.LanguageStrings[10], getWidth() / 2 - font.stringWidth(midlet.displayable.game.LanguageStrings[10]) / 2,
                getHeight() / 4 + font.getHeight() + 1 + flags[midlet.displayable.game.language].getHeight() + 1, 0, 255, 255, 255);
            } else {
                outlineFont(g, midlet.displayable.game.LanguageStrings[10], getWidth() / 2 - font.stringWidth(midlet.displayable.game.LanguageStrings[10]) / 2,
                getHeight() / 4 + font.getHeight() + 1 + flags[midlet.displayable.game.language].getHeight() + 1, 0, 22, 187, 180);
            }
            outlineFont(g, String.valueOf(midlet.displayable.game.speed),getWidth() / 2 - font.stringWidth(String.valueOf(midlet.displayable.game.speed)) / 2, getHeight() / 4 +2* font.getHeight() + flags[midlet.displayable.game.language].getHeight(), 0, 100, 100, 100);
           

            outlineFont(g, midlet.displayable.game.LanguageStrings[6], 1, getHeight() - font.getHeight() - 1, 0, 22, 187, 180);
            outlineFont(g, midlet.displayable.game.LanguageStrings[8], getWidth() - font.charsWidth(midlet.displayable.game.LanguageStrings[8].toCharArray(), 0, midlet.displayable.game.LanguageStrings[8].length()) - 3, getHeight() - font.getHeight() - 1, 0, 22, 187, 180);
        }

        if (menuChoose == 3) { //help
            

            // Lines from helppos to 22 stack one font height plus one pixel apart. A line is drawn
            // only while its y stays under a limit computed from the canvas width: width minus two
            // tenths of the width, minus one font height.
            for (int i = helppos; i <=HELPMAX-1; i++) {
                if(getHeight()/4 +(i-helppos)*font.getHeight() + (i-helppos) <getWidth() - 2*getWidth()/10 - font.getHeight())
                outlineFont(g, midlet.displayable.game.LanguageStrings[i], getWidth() / 2 - font.stringWidth(midlet.displayable.game.LanguageStrings[i]) / 2,
                getHeight() / 4 + (i-helppos) * font.getHeight() +(i-helppos),0, 22, 187, 180);



            }
            outlineFont(g, midlet.displayable.game.LanguageStrings[8], getWidth() - font.charsWidth(midlet.displayable.game.LanguageStrings[8].toCharArray(), 0, midlet.displayable.game.LanguageStrings[8].length()) - 3, getHeight() - font.getHeight() - 1, 0, 22, 187, 180);
        }

    }

    /**
     * Sets the font so the widths measured in paint match what is drawn, then puts a black copy
     * one pixel left and down under the coloured text as a shadow.
     */
    public void outlineFont(Graphics g, String string, int x, int y, int style, int R, int G, int B) {
        g.setFont(font);
        g.setColor(0, 0, 0);
        g.drawString(string, x - 1, y + 1, 0);
        g.setColor(R, G, B);
        g.drawString(string, x, y, 0);
    }
}
