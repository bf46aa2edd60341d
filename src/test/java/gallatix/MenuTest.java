/*
 * Starts a new host before each test and drives MenuSheep only through key presses. Each test then
 * checks the game state, the current screen, whether the MIDlet is still the bridge's current one,
 * or the menu's painted pixels. Characters such as '#' are sent as their char codes, alongside the
 * negative codes named below.
 */
package gallatix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import java.util.Arrays;

import javax.microedition.lcdui.Display;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

import gallatix.gamelib.Board;
import gallatix.gamelib.Game;

/**
 * The start and the menu's screens, driven with the key codes MenuSheep handles.
 */
public class MenuTest {

    private static final int UP = -1, DOWN = -2, SELECT = -5, RIGHT_SOFT = -7;

    private MIDletSheep midlet;
    private MenuSheep menu;
    private Game game;

    @Before
    public void start() {
        midlet = Host.start();
        menu = midlet.menu;
        game = midlet.displayable.game;
    }

    @Test
    public void startShowsTheMenuWithLevelOneAndTheSavedLanguage() {
        // Level 1 is 7 columns wide with one sheep, and the 23 strings are those of language 0.
        assertEquals(7, game.getBoard().getMap()[0].length);
        assertEquals(1, game.sheepLength());
        assertEquals(23, game.LanguageStrings.length);
        assertEquals("Nowa gra", game.LanguageStrings[1]);
    }

    @Test
    public void fiveStepsDownComeBackToPlay() {
        // Five DOWNs from the first item reach an entry whose SELECT makes the play canvas
        // current.
        Host.press(menu, DOWN, DOWN, DOWN, DOWN, DOWN, SELECT);
        Host.assertShown(midlet, midlet.displayable);
    }

    @Test
    public void upFromTheFirstItemWrapsToExit() {
        Host.press(menu, UP, SELECT);
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void rightSoftKeyQuitsBeforePlayAndResumesAfterIt() {
        Host.press(menu, SELECT);
        Host.assertShown(midlet, midlet.displayable);
        // RIGHT_SOFT on the play canvas returns to the menu. On a menu that has already shown
        // play, RIGHT_SOFT goes back to play instead of quitting.
        Host.press(midlet.displayable, RIGHT_SOFT);
        Host.assertShown(midlet, menu);
        Host.press(menu, RIGHT_SOFT);
        Host.assertShown(midlet, midlet.displayable);
        assertSame(midlet, MIDletBridge.getCurrentMIDlet());

        // A second start gives a menu that has never opened play, so here RIGHT_SOFT quits.
        midlet = Host.start();
        Host.press(midlet.menu, RIGHT_SOFT);
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void levelSelectRefusesALockedLevelAndPlaysAnUnlockedOne() {
        Board first = game.getBoard();
        // DOWN, SELECT opens level select, and DOWN, SELECT then picks the second level. That
        // level is refused at the start, so the board object and the current screen stay as they
        // were.
        Host.press(menu, DOWN, SELECT, DOWN, SELECT);
        assertSame(first, game.getBoard());
        assertSame(menu, Display.getDisplay(midlet).getCurrent());

        Host.press(menu, UP, UP, SELECT);
        Host.assertShown(midlet, midlet.displayable);
        assertNotSame(first, game.getBoard());

        Host.press(midlet.displayable, RIGHT_SOFT);
        // Raising levelMax to MAXLEVEL unlocks every level, so the 25 DOWNs reach a level whose
        // board is 16 columns wide.
        game.levelMax = Game.MAXLEVEL;
        Host.press(menu, DOWN, SELECT);
        for (int i = 0; i < 25; i++) {
            Host.press(menu, DOWN);
        }
        Host.press(menu, SELECT);
        assertEquals(16, game.getBoard().getMap()[0].length);
    }

    @Test
    public void languageCyclesTheFourFlagsAndReloadsTheStrings() {
        // DOWN, DOWN, SELECT opens options. Each SELECT on the first option steps the language,
        // from 0 to 1, and four in all wrap it back to 0.
        Host.press(menu, DOWN, DOWN, SELECT, SELECT);
        assertEquals(1, game.language);
        assertEquals("New game", game.LanguageStrings[1]);
        Host.press(menu, SELECT, SELECT, SELECT);
        assertEquals(0, game.language);
        assertEquals("Nowa gra", game.LanguageStrings[1]);
    }

    @Test
    public void speedRisesBy50AndWrapsAfter250() {
        // Speed starts at 100: three SELECTs on the second option give 150, 200 and 250, and a
        // fourth wraps it to 50.
        Host.press(menu, DOWN, DOWN, SELECT, DOWN, SELECT, SELECT, SELECT);
        assertEquals(250, game.speed);
        Host.press(menu, SELECT);
        assertEquals(50, game.speed);
    }

    @Test
    public void hashUnlocksEveryLevel() {
        Host.press(menu, DOWN, DOWN, SELECT, '#');
        assertEquals(21, game.levelMax);
    }

    @Test
    public void leavingOptionsSavesAndTheNextStartReadsItBack() {
        // Sets language 1, unlocks every level with '#', raises the speed from 100 to 150 and
        // leaves options with RIGHT_SOFT. A MIDletSheep built by hand then reads the saved values
        // back in startApp.
        Host.press(menu, DOWN, DOWN, SELECT, SELECT, '#', DOWN, SELECT, RIGHT_SOFT);
        midlet.quitApp();

        MIDletSheep next = new MIDletSheep();
        next.startApp();
        Game restored = next.displayable.game;
        assertEquals(21, restored.levelMax);
        assertEquals(1, restored.language);
        assertEquals(150, restored.speed);
        assertEquals("New game", restored.LanguageStrings[1]);
    }

    @Test
    public void helpScrollsWithinItsBoundsAndBackResetsIt() {
        Host.press(menu, UP, UP, SELECT);
        // Help is two UPs from the first item, and each of its screens is compared as a whole
        // pixel array.
        int[] top = Host.pixels(Host.screen(menu));
        Host.press(menu, DOWN);
        assertFalse(Arrays.equals(top, Host.pixels(Host.screen(menu))));
        // Seven DOWNs reach the bottom, an eighth changes nothing, and eight UPs bring back the
        // top, so scrolling stops at both ends.
        Host.press(menu, DOWN, DOWN, DOWN, DOWN, DOWN, DOWN);
        int[] bottom = Host.pixels(Host.screen(menu));
        Host.press(menu, DOWN);
        assertArrayEquals(bottom, Host.pixels(Host.screen(menu)));
        for (int i = 0; i < 8; i++) {
            Host.press(menu, UP);
        }
        assertArrayEquals(top, Host.pixels(Host.screen(menu)));

        // Help is left while scrolled down by one, yet it reopens at the top, so leaving resets
        // the scroll.
        Host.press(menu, DOWN, RIGHT_SOFT, UP, UP, SELECT);
        assertArrayEquals(top, Host.pixels(Host.screen(menu)));
    }
}
