/*
 * Stand-in for FullCanvas of the Nokia UI API, which no registry serves: a Canvas that takes the
 * whole screen, here through MIDP 2.0's full-screen mode. Keys reach subclasses through
 * Canvas.keyPressed.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {

    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
