package gallatix.gamelib;

import com.nokia.mid.ui.DeviceControl;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Tracks the board cursor and the arrows the player places; each cell of cursorMap holds 0 for no
 * arrow or an index into cursorList.
 */
public class Arrows {
    //Collecting information about position cursor
    private int [][] map;	//map of board
    private int [][] cursorMap; // map of dirrections
    private int x;
    private int y;

    private int nrCursors;
    private Image cursorList[];	//cursor dirrection

    private Utils utils=new Utils();

    private boolean isCursorActive=true;

    public int maxArrows;

    //Range of board tiles where no arrow can be set
    private static final int FROM=20;
    private static final int TOEND=29;
    
    //This constructor need initial value. The first need arrays of possible
    //moves in board. Cursors and number of samples for drowing variety of
    //dirrections. The cursor starts in the middle of the board.
    public Arrows(int map[][],String cursorFileName,int nrCursors,int maxArrows){
        this.map=map;
        this.maxArrows=maxArrows;
        this.nrCursors=nrCursors;
        // Same size as the board and all zeros, so a new level starts with no arrows.
        cursorMap= new int[map.length][map[0].length];
        cursorList=utils.LoadSprites(cursorFileName,nrCursors);

        // Integer halves, e.g. an 11-wide board starts at column 5.
        x=map[0].length/2;
        y=map.length/2;
	    
        Position();
    }
    private void Position(){
    }

    private void Go(int wx,int wy){
        int newx=x+wx;
        int newy=y+wy;	    
	    
        // A move off the board is refused and the cursor stays put; there is no wrap-around for
        // the cursor.
        if(newx>=0 && newy>=0 && newx<map[0].length && newy<map.length) {
            x=newx;
            y=newy;	
        }
        else System.out.println("I can't move there");
        Position();
    }
    
    //It change states of active of disactive cursor. Cursor can be
    //disactive when application not has been starting, and active when
    //cursor is moving.
    public void activeCursor(boolean cursor){
        isCursorActive=cursor;
    }

    //It return map with prepared moves. Act that this map is array
    //of integers.
    public int[][] getCursorsMap(){
        return cursorMap;
    }

    //Functions witch are hanling of keyboard.
    public void goLeft(){
        Go(-1,0);
    }
    
    public void goRight(){
        Go(1,0);
    }
    
    public void goDown(){
        Go(0,1);
    }
    
    public void goUp(){
        Go(0,-1);
    }

    //Function wich are returning positions. return cursor position in
    //absolutly and geometrical position.
    public int getXpos(){
        // Centre of the cursor's cell in pixels, e.g. width 15 at column 3 gives 45+7=52.
        return cursorList[0].getWidth()*x+cursorList[0].getWidth()/2;
    }
    
    public int getYpos(){
        return cursorList[0].getHeight()*y+cursorList[0].getHeight()/2;
    }

    //This loop is building map of dirrecions. When user try set cursor and it
    //not exist, then creating and holding in suitable tab of array. When
    //cursor moves it change the shape and setting to next shape. One cursor
    //repeat moving after a whole shape moving. Cursor can be set maximal
    //number of times in once level.
    public void setDirection(){
        if(isCursorActive==true){
            // Tiles 20..29 are the same range Sheep treats as hard ground, water and goal.
            if(map[y][x]>=FROM && map[y][x]<=TOEND){
                System.out.println("You can't set here: ("+x+","+y+")");
                DeviceControl.startVibra(100,100);
                }
            
            else if(cursorMap[y][x]==0) {
                // The limit is only checked when a new arrow is placed, not when an existing one
                // is turned.
                if(nrArrows()<maxArrows){
                    cursorMap[y][x]++;
                    cursorMap[y][x] %= nrCursors;
                    System.out.println("Set ("+x+","+y+"):"+cursorMap[y][x]);
                    }
                }
            else {
                cursorMap[y][x]++;
                cursorMap[y][x] %= nrCursors;
                System.out.println("Set ("+x+","+y+"):"+cursorMap[y][x]);
                }
            }
    }
    
    //This function are returns number of seted cursors.
    public int nrArrows(){
        int counter=0;
        for(int i=0;i<cursorMap.length;i++){
            for(int j=0;j<cursorMap[0].length;j++){
                // Only nonzero cells count, so an arrow cycled back to 0 no longer counts against
                // maxArrows.
                if(cursorMap[i][j]>0) counter++;
                }
            }
        return counter;
    }
    
    //Draws the cursor at its current position.
    public Image drawCursor(Image newscreen){
        if(isCursorActive==true){
            Graphics g=newscreen.getGraphics();
            // Index 0 is the cursor itself; arrows use indexes 1 and up. The image is drawn at the
            // cell's top-left corner, and the passed image must be mutable.
            g.drawImage(cursorList[0],cursorList[0].getWidth()*x ,
                        cursorList[0].getHeight()*y,0);

            }
        return newscreen;
    }

    //Draw dirrection from mask. All drawing buffers point can be overwrite
    //It's drawing on basis of board.
    public Image drawArrows(Image stale){
        // Works on a fresh copy, so the stale board image is never drawn on; each call allocates a
        // new full-screen image.
        Image newscreen = Image.createImage(stale.getWidth(), stale.getHeight());
        Graphics g=newscreen.getGraphics();
        g.drawImage(stale,0,0,0);

        for(int i=0;i<cursorMap.length;i++){
            for(int j=0;j<cursorMap[0].length;j++){
                if(cursorMap[i][j]!=0){
                    g.drawImage(cursorList[cursorMap[i][j]],
                                cursorList[0].getWidth()*j,
                                cursorList[0].getHeight()*i,0);
                    }
                }
            }
        return newscreen;
    }


}
