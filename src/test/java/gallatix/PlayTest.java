/*
 * Starts level 1 through the menu before each test and samples two sprite colours. Rendered images
 * are then searched for those colours to locate the cursor and the sheep. Some tests press keys on
 * the live canvas and let the game loop run, then read positions and counts. The others build a
 * Board, Arrows and Sheep, bSheep or Wolf actors on hand-made maps and call Tick directly, so no
 * loop or timing is involved.
 */
package gallatix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

import gallatix.gamelib.Arrows;
import gallatix.gamelib.Board;
import gallatix.gamelib.Game;
import gallatix.gamelib.Sheep;
import gallatix.gamelib.Utils;
import gallatix.gamelib.Wolf;
import gallatix.gamelib.bSheep;

/**
 * The play canvas on level 1 (7 by 7, one sheep at column 1, row 1 heading right, the goal and
 * the cursor in the middle, one arrow), and the rules of the board and its actors.
 */
public class PlayTest {

    private static final int LEFT = -3, RIGHT = -4, SELECT = -5, RIGHT_SOFT = -7;

    private final Utils utils = new Utils();
    private MIDletSheep midlet;
    private DisplayableSheep play;
    private Game game;
    private int cursorColour;
    private int sheepColour;

    @Before
    public void startLevelOne() {
        midlet = Host.start();
        play = midlet.displayable;
        game = play.game;
        Host.press(midlet.menu, SELECT);
        Host.assertShown(midlet, play);
        // The cursor is found by counting pixels of its image's corner colour, and the sheep by
        // the colour at (7,7), the middle of a 15-pixel tile.
        cursorColour = Host.pixel(utils.LoadImage("/cursor0.PNG"), 0, 0);
        sheepColour = Host.pixel(utils.LoadImage("/sheep0.PNG"), 7, 7);
    }

    @Test
    public void cursorMovesEightWaysAndStopsAtTheEdge() {
        Arrows arrows = game.getArrows();
        // Starting from column 3, row 3: '4' and '6' change the column by one, '2' lowers the row
        // and '8' raises it, and '1', '3', '7' and '9' move diagonally. For example, '3' takes
        // (2,2) to (3,1). Positions are tile centres, cell * 15 + 7, so (2,3) gives x 37 and y 52.
        int[] keys = {'4', '6', '2', '8', '1', '3', '7', '9'};
        int[][] cells = {{2, 3}, {3, 3}, {3, 2}, {3, 3}, {2, 2}, {3, 1}, {2, 2}, {3, 3}};
        for (int i = 0; i < keys.length; i++) {
            Host.press(play, keys[i]);
            assertEquals(cells[i][0] * 15 + 7, arrows.getXpos());
            assertEquals(cells[i][1] * 15 + 7, arrows.getYpos());
        }
        // Four '6' presses from column 3 stop at column 6, the last of the 7 columns.
        Host.press(play, '6', '6', '6', '6');
        assertEquals(6 * 15 + 7, arrows.getXpos());
    }

    @Test
    public void viewFollowsTheCursorOnABoardWiderThanTheScreen() {
        // Level 8's image is wider than the screen, yet after 14 steps either way the cursor still
        // shows, so the view follows it.
        game.LoadLevel(8);
        assertTrue(game.getStale().getWidth() > play.getWidth());
        for (int i = 0; i < 14; i++) {
            Host.press(play, LEFT);
        }
        assertTrue(count(Host.screen(play), cursorColour) > 0);
        for (int i = 0; i < 14; i++) {
            Host.press(play, RIGHT);
        }
        assertTrue(count(Host.screen(play), cursorColour) > 0);
    }

    @Test
    public void arrowsCycleAreRefusedOnTilesFrom20To29AndKeepTheLimit() {
        Arrows arrows = game.getArrows();
        // The arrow map is indexed row first. '5' on the middle cell, and on column 0 of row 3,
        // leaves no arrow.
        Host.press(play, '5');
        assertEquals(0, arrows.getCursorsMap()[3][3]);
        Host.press(play, '4', '4', '4', '5');
        assertEquals(0, arrows.getCursorsMap()[3][0]);

        // At column 2, row 2, repeated '5' presses step the arrow through 1, 2, 3, 4, 0 and back
        // to 1. One cell to the right, a second arrow is refused because no arrow is left.
        Host.press(play, '6', '6', '2');
        for (int direction : new int[] {1, 2, 3, 4, 0, 1}) {
            Host.press(play, '5');
            assertEquals(direction, arrows.getCursorsMap()[2][2]);
        }
        Host.press(play, '6', '5');
        assertEquals(0, arrows.getCursorsMap()[2][3]);
        assertEquals(0, arrows.maxArrows - arrows.nrArrows());
        assertEquals(1, game.howManySheeps());
    }

    @Test
    public void zeroLetsTheFlockGoWithTheCursorHidden() {
        Sheep sheep = game.getSheeps()[0];
        int[] start = where(sheep);
        runAWhile(sheep, start);
        assertFalse(Arrays.equals(start, where(sheep)));
        assertEquals(0, count(Host.screen(play), cursorColour));
    }

    @Test
    public void secondZeroPutsTheFlockBackAndKeepsTheArrows() {
        Sheep sheep = game.getSheeps()[0];
        int[] start = where(sheep);
        // Places an arrow at column 4, row 3 before the run. This checks that the second '0' keeps
        // the arrow while the sheep returns to its start.
        Host.press(play, '6', '5');
        runAWhile(sheep, start);
        Host.press(play, '0');
        assertArrayEquals(start, where(sheep));
        assertEquals(1, game.getArrows().getCursorsMap()[3][4]);
        assertTrue(count(Host.screen(play), cursorColour) > 0);
    }

    @Test
    public void allSheepHomeLoadsTheNextLevelAndSavesLevelMax() {
        Image levelOne = game.getStale();
        game.speed = 10;
        // The two '2' presses put the cursor at column 3, row 1, in the sheep's lane. Three '5'
        // presses set direction 3 there, and '0' starts the flock.
        Host.press(play, '2', '2', '5', '5', '5', '0');
        // Waits up to 250 × 20 ms, five seconds, for a board image other than level 1's, the sign
        // that the next level has loaded.
        for (int i = 0; i < 250 && (game.getStale() == null || game.getStale() == levelOne); i++) {
            Host.sleep(20);
        }
        assertEquals(8, game.getBoard().getMap()[0].length);
        assertEquals(2, game.levelMax);
        // A new Game that loads the saved data sees levelMax 2, so finishing the level stored it.
        Game saved = new Game();
        saved.LoadData();
        assertEquals(2, saved.levelMax);

        game.LoadLevel(Game.MAXLEVEL);
        Board last = game.getBoard();
        // On the last level, NextLevel keeps the same board object.
        game.NextLevel();
        assertSame(last, game.getBoard());
    }

    @Test
    public void rightSoftKeyStopsResetsAndReturnsToTheMenu() {
        Sheep sheep = game.getSheeps()[0];
        int[] start = where(sheep);
        runAWhile(sheep, start);
        // RIGHT_SOFT during a run shows the menu, puts the sheep back at its start and brings the
        // cursor back.
        Host.press(play, RIGHT_SOFT);
        Host.assertShown(midlet, midlet.menu);
        assertArrayEquals(start, where(sheep));
        assertTrue(count(Host.screen(play), cursorColour) > 0);
    }

    @Test
    public void sheepTurnAtArrowsAndTheTwoKindsTurnOppositeWaysAtWalls() {
        // A 3 by 5 map whose row 1 is an open lane ended by a 20. Within 30 ticks, the white sheep
        // heading 1 ends dead, while the black sheep ends neither active nor dead.
        int[][] map = {{20, 20, 20, 29, 20}, {0, 0, 0, 0, 20}, {20, 20, 20, 28, 20}};
        Board board = new Board(map, "/tiles1.PNG", 15);
        Arrows arrows = new Arrows(map, "cursor", 5, 1);
        Sheep sheep = new Sheep(0, 1, 1, utils.LoadSprites("sheep", 4), arrows, board);
        bSheep black = new bSheep(0, 1, 1, utils.LoadSprites("bsheep", 4), arrows, board);
        for (int i = 0; i < 30; i++) {
            sheep.Tick();
            black.Tick();
        }
        assertTrue(sheep.isDead);
        assertFalse(black.isActive || black.isDead);

        // Sets an arrow through the cursor. After restart, the white sheep ends neither active nor
        // dead instead of dead.
        arrows.goRight();
        arrows.setDirection();
        sheep.restart();
        for (int i = 0; i < 30; i++) {
            sheep.Tick();
        }
        assertFalse(sheep.isActive || sheep.isDead);
    }

    @Test
    public void aDrownedSheepKeepsTheLevelFromEnding() {
        // Level 6's first sheep dies within 200 ticks, yet the level does not end and the dead
        // sheep still counts.
        game.LoadLevel(6);
        Sheep sheep = game.getSheeps()[0];
        for (int i = 0; i < 200 && !sheep.isDead; i++) {
            sheep.Tick();
        }
        assertTrue(sheep.isDead);
        assertFalse(game.isEndLevel());
        assertEquals(1, game.howManySheeps());
    }

    @Test
    public void aWolfTurnsAwayFromWaterThatASheepWalksInto() {
        // The sheep heading 1 along row 0 reaches the 28 at column 2 and dies. The wolf's centre
        // colour ends at pixel (22,22), the middle of column 1, row 1.
        int[][] map = {{0, 0, 28}, {0, 0, 0}};
        Board board = new Board(map, "/tiles1.PNG", 15);
        Arrows arrows = new Arrows(map, "cursor", 5, 1);
        Sheep sheep = new Sheep(0, 0, 1, utils.LoadSprites("sheep", 4), arrows, board);
        Image[] wolfSprites = utils.LoadSprites("wolf", 4);
        Wolf wolf = new Wolf(0, 0, 1, wolfSprites, arrows, board);
        for (int i = 0; i < 15; i++) {
            sheep.Tick();
        }
        for (int i = 0; i < 10; i++) {
            wolf.Tick();
        }
        assertTrue(sheep.isDead);
        Image image = wolf.drawSheep(blank(board.getMapImage()));
        assertEquals(Host.pixel(wolfSprites[0], 7, 7), Host.pixel(image, 22, 22));
    }

    @Test
    public void everyLevelLoadsWithItsActors() {
        // For every level, the image is 15 pixels per column and has at least one sheep of either
        // kind and one arrow. No level counts as ended on load.
        for (int level = 1; level <= Game.MAXLEVEL; level++) {
            game.LoadLevel(level);
            assertEquals(game.getBoard().getMap()[0].length * 15, game.getStale().getWidth());
            assertTrue(game.sheepLength() + game.bsheepLength() > 0);
            assertTrue(game.getArrows().maxArrows > 0);
            assertFalse(game.isEndLevel());
        }
    }

    @Test
    public void aSpriteAtAnEdgeShowsAgainOnTheOppositeSide() {
        // Each kind starts on column 10 heading 1 and on row 10 heading 2. After 3 ticks, its
        // centre colour shows at pixel 2 on the opposite edge, in a lane whose middle is (1 + 3 *
        // kind) * 15 + 7, which is 112 for the wolf.
        int[][] map = new int[11][11];
        Board board = new Board(map, "/tiles1.PNG", 15);
        Arrows arrows = new Arrows(map, "cursor", 5, 1);
        Image[][] sprites = {utils.LoadSprites("sheep", 4), utils.LoadSprites("bsheep", 4),
                utils.LoadSprites("wolf", 4)};
        Sheep[] sheep = {new Sheep(10, 1, 1, sprites[0], arrows, board),
                new Sheep(1, 10, 2, sprites[0], arrows, board)};
        bSheep[] black = {new bSheep(10, 4, 1, sprites[1], arrows, board),
                new bSheep(4, 10, 2, sprites[1], arrows, board)};
        Wolf[] wolves = {new Wolf(10, 7, 1, sprites[2], arrows, board),
                new Wolf(7, 10, 2, sprites[2], arrows, board)};
        Image image = blank(board.getMapImage());
        for (int i = 0; i < 2; i++) {
            for (int tick = 0; tick < 3; tick++) {
                sheep[i].Tick();
                black[i].Tick();
                wolves[i].Tick();
            }
            sheep[i].drawSheep(image);
            black[i].drawSheep(image);
            wolves[i].drawSheep(image);
        }
        for (int kind = 0; kind < 3; kind++) {
            int colour = Host.pixel(sprites[kind][0], 7, 7);
            int middle = (1 + 3 * kind) * 15 + 7;
            assertEquals(colour, Host.pixel(image, 2, middle));
            assertEquals(colour, Host.pixel(image, middle, 2));
        }
    }

    @Test
    public void boardRedrawsWithTheGivenTilesAndMap() {
        // drawMap replaces the 1 by 2 map with a 2 by 2 one. The image becomes 30 pixels high,
        // with tile 29 at (7,7) and tile 28 at (22,22).
        Board board = new Board(new int[][] {{0, 28}}, "/tiles1.PNG", 15);
        Image[] tiles = board.LoadTilesBoard("/tiles1.PNG", 15);
        board.drawMap(tiles, new int[][] {{29, 20}, {0, 28}});
        Image image = board.getMapImage();
        assertEquals(30, image.getHeight());
        assertEquals(Host.pixel(tiles[29], 7, 7), Host.pixel(image, 7, 7));
        assertEquals(Host.pixel(tiles[28], 7, 7), Host.pixel(image, 22, 22));
    }

    /** Lets the flock go until the sheep has left its start, then slows the loop so that it waits. */
    private void runAWhile(Sheep sheep, int[] start) {
        game.speed = 10;
        Host.press(play, '0');
        for (int i = 0; i < 100 && Arrays.equals(start, where(sheep)); i++) {
            Host.sleep(20);
        }
        game.speed = 5000;
        Host.sleep(100);
    }

    private int[] where(Sheep sheep) {
        // Only the sheep is drawn, on black, so the first sheep-coloured pixel at index i gives x
        // = i % width and y = i / width. The method returns null if no such pixel is found.
        Image image = sheep.drawSheep(blank(game.getStale()));
        int[] rgb = Host.pixels(image);
        for (int i = 0; i < rgb.length; i++) {
            if (rgb[i] == sheepColour) {
                return new int[] {i % image.getWidth(), i / image.getWidth()};
            }
        }
        return null;
    }

    private static Image blank(Image board) {
        Image image = Image.createImage(board.getWidth(), board.getHeight());
        Graphics g = image.getGraphics();
        g.setColor(0);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        return image;
    }

    private static int count(Image image, int colour) {
        int n = 0;
        for (int rgb : Host.pixels(image)) {
            if (rgb == colour) {
                n++;
            }
        }
        return n;
    }
}
