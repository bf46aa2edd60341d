/*
 * Runs the playing screen: keys move a cursor on the game's arrow layer, and the start key
 * switches between placing arrows and a running simulation on a background thread. While the
 * thread runs, run() ticks every entry of getSheeps(), getbSheeps() and getWolf(), then forces a
 * repaint that blocks until drawn. paint() builds one image from the level layers and scrolls it
 * to follow the cursor. stop() ends the loop by clearing animationThread and is called from key
 * handling and from paint when a level ends.
 */
package gallatix;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import gallatix.gamelib.Game;
import gallatix.gamelib.Utils;

public class DisplayableSheep extends FullCanvas implements Runnable {

    /**
     * True while arrows are being placed and the cursor is shown; false while the simulation
     * thread runs. Only stop() sets it back to true.
     */
    private boolean isActive = true;
    public Game game;
    private Utils utils = new Utils();
    /**
     * Volatile so the loop sees the null that stop() writes from another thread; run() compares
     * its own thread with this field before every frame.
     */
    private volatile Thread animationThread = null;
    private MIDletSheep midlet;

    public DisplayableSheep(MIDletSheep midlet) {
        super();

        this.midlet = midlet;
        game = new Game();


        // Level 1 is loaded up front; the menu's level select calls LoadLevel again with the
        // chosen number.
        game.LoadLevel(1);
    }


    public void keyPressed(int keyCode) {

        // Each digit key shares a case with a negative hardware code for the same action; keys 1,
        // 3, 7 and 9 call two moves in turn to step diagonally.
        switch (keyCode) {
            case -6:
            case -5:
            case FullCanvas.KEY_NUM5:
                game.getArrows().setDirection();
                break;

            case FullCanvas.KEY_NUM6:
            case -4:
                game.getArrows().goRight();
                break;

            case FullCanvas.KEY_NUM4:
            case -3:
                game.getArrows().goLeft();
                break;

            case FullCanvas.KEY_NUM2:
            case -1:
                game.getArrows().goUp();
                break;
            case FullCanvas.KEY_NUM8:
            case -2:
                game.getArrows().goDown();
                break;

            // First press hides the cursor and starts the loop; a second press stops it, which
            // puts the cursor back, and calls restartLevel.
            case -10:
            case FullCanvas.KEY_NUM0:
                if (isActive) {
                    isActive = false;
                    game.getArrows().activeCursor(false);
                    start();
                } else {
                    stop();
                    game.restartLevel();
                }
                break;

            case FullCanvas.KEY_NUM3:
                game.getArrows().goUp();
                game.getArrows().goRight();
                break;

            case FullCanvas.KEY_NUM7:
                game.getArrows().goDown();
                game.getArrows().goLeft();
                break;
            case FullCanvas.KEY_NUM9:
                game.getArrows().goDown();
                game.getArrows().goRight();
                break;
            case FullCanvas.KEY_NUM1:
                game.getArrows().goUp();
                game.getArrows().goLeft();
                break;

            // Leaves for the menu already stopped and restarted, so choosing the first main-menu
            // entry later returns in placing mode.
            case -7:
                stop();
                game.restartLevel();
                Display.getDisplay(midlet).setCurrent(midlet.menu);

                break;
        }
        repaint();
    }

    public synchronized void start() {
        animationThread = new Thread(this);
        animationThread.start();

    }

    public synchronized void stop() {
        // Clearing the field makes run() exit at its next loop test instead of interrupting it, so
        // the frame in progress completes.
        animationThread = null;
        isActive = true;
        game.getArrows().activeCursor(true);
    }

    public void run() {
        long timeTaken;
        long timeStarted;

        Thread currentThread = Thread.currentThread();

/////////game loop///////////////////////
        try {
            while (currentThread == animationThread) {

                timeStarted = System.currentTimeMillis();
                
                for(int i=0; i<game.sheepLength();i++)
                game.getSheeps()[i].Tick();

                for(int i=0; i<game.bsheepLength();i++)
                game.getbSheeps()[i].Tick();

                for(int i=0; i<game.wolfLength();i++)
                game.getWolf()[i].Tick();

                repaint(0, 0, getWidth(), getHeight());

                // Blocks until paint has run, so a level end handled inside paint (stop plus
                // NextLevel) happens before the next round of ticks.
                serviceRepaints();

                // Wait for the rest of the frame time, if any is left.
                timeTaken = System.currentTimeMillis() - timeStarted;
                // game.speed is the target frame length in milliseconds: at 100 with 30 ms of work
                // the thread waits 70 ms; at 100 ms or more of work it only yields. Nothing here
                // calls notify, so the wait ends by timeout; an interrupt exits the loop quietly.
                if (timeTaken < game.speed) {
                    synchronized (this) {
                        wait(game.speed - timeTaken);
                    }
                } else {
                    Thread.yield();
                }
            }
        } catch (InterruptedException ie) {
        }
    }

    protected void paint(Graphics g) {

        // Checked on every frame the loop forces; stop() here ends the loop once this frame
        // returns, and NextLevel loads the following level.
        if (game.isEndLevel()) {
            stop();
            game.NextLevel();
        }

        g.setColor(255, 255, 255);
        g.fillRect(0, 0, getWidth(), getHeight());
        // Each draw call takes the image built so far and returns the one to draw on next, so the
        // order sets the layers: arrows, then sheep, then wolves, with the cursor on top.
        Image result = game.getStale();
        result = game.getArrows().drawArrows(result);
        for(int i=0; i<game.sheepLength();i++)
        result = game.getSheeps()[i].drawSheep(result);

        for(int i=0; i<game.bsheepLength();i++)
        result = game.getbSheeps()[i].drawSheep(result);
                
        for(int i=0; i<game.wolfLength();i++)
        result = game.getWolf()[i].drawSheep(result);        

        result = game.getArrows().drawCursor(result);


        // Centres the view on the cursor, then clamps. On a 128-wide screen with a 300-wide image,
        // cursor x 20 gives 44, clamped to 0; cursor x 280 gives -216, whose right edge at 84 is
        // inside the screen, so it becomes -172. An image narrower than the screen ends
        // right-aligned, because the second test overrides the first.
        int sX = -game.getArrows().getXpos() + getWidth() / 2;
        int sY = -game.getArrows().getYpos() + getHeight() / 2;
        if (sX > 0) {
            sX = 0;
        }
        if (sY > 0) {
            sY = 0;
        }
        if (sX + result.getWidth() < getWidth()) {
            sX = getWidth() - result.getWidth();
        }
        if (sY + result.getHeight() < getHeight()) {
            sY = getHeight() - result.getHeight();
        }

        g.drawImage(result, sX, sY, 0);
        // Sheep count at the top left; at x 115 the arrows still available, maxArrows minus those
        // placed.
        outlineString(g, String.valueOf(game.howManySheeps()), 0+5, 0+5);
        outlineString(g, String.valueOf(game.getArrows().maxArrows - game.getArrows().nrArrows()), 110+5, 0+5);


    }
    

    /**
     * Four black copies shifted one pixel each way, then white on top, give a one-pixel outline
     * readable on any background; the font is whatever the Graphics currently holds.
     */
    private void outlineString(Graphics g, String text, int x, int y) {
        g.setColor(0, 0, 0);
        g.drawString(text, x + 1, y, 0);
        g.drawString(text, x - 1, y, 0);
        g.drawString(text, x, y + 1, 0);
        g.drawString(text, x, y - 1, 0);
        g.setColor(255, 255, 255);
        g.drawString(text, x, y, 0);
    }
}
