/*
 * Moves one creature tile by tile over the shared board, changing its heading when it reaches an
 * arrow that Arrows placed, and turning clockwise when the tile ahead is a hard tile. Tick moves
 * the creature OFFSET pixels on each call and decides the next tile only when ticks comes back to
 * 0. It stops at the goal or in water. drawSheep paints the creature, wraps it around the screen
 * edges and resets the pixel position once it has passed fully off one edge.
 */
package gallatix.gamelib;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sheep {
    //Position of ship
    private int posx;
    private int posy;
    /**
     * Tile coordinates, as opposed to posx and posy, which are pixels.
     */
    private int x;
    private int y;
    /**
     * Start tile and start heading, kept for restart.
     */
    private int oldx;
    private int oldy;
    private int olddirection;

    private Image shipImages[];
    private int direction=0;
    private int ticksmax;
    private int ticks=0;
    
    private Arrows arrows;      //arrows
    private Board board;       //board
    
    /**
     * False until the first Tick; this stops the tile from advancing before the start tile itself
     * has been checked.
     */
    private boolean first;
    public boolean isActive =true;
    public boolean isDead=false;

    private static final int OFFSET=3;
    
    //Colliding codes
    private static final int HARDFROM=20;
    private static final int HARDTO=27;
    private static final int WATER=28;
    private static final int META=29;

    public Sheep(int posx,int posy,int direction
            ,Image [] ship,Arrows arrows,Board board){
	first=false;

        this.posx=posx*ship[direction].getWidth();
        this.posy=posy*ship[direction].getHeight();
        this.x=posx;
        this.y=posy;
        this.oldx=posx;
        this.oldy=posy;
        olddirection=direction;
    
        this.board=board;
        this.arrows=arrows;

        this.shipImages=ship;
        this.direction=direction;
        
        // Number of ticks needed to cross one tile. For example, a 15-pixel sprite gives 15/3=5
        // ticks of 3 pixels each.
        ticksmax=ship[0].getHeight()/OFFSET;
    }
    
    public void restart(){
        x=oldx;
        y=oldy;
        posx=x*shipImages[direction].getWidth();
        posy=y*shipImages[direction].getHeight();
        direction=olddirection;
        ticks=0;
        first=false;
        isActive=true;
        isDead=false;
    }
    
    /**
     * Subtracts the given offsets, so a positive y moves the creature up and a negative x moves it
     * right.
     */
    private void go(int x,int y){
        posx-=x;
        posy-=y;
    }

    public void Tick(){
        if(isActive){
            // Headings: 0 is up, 1 is right, 2 is down and 3 is left.
            if(ticks==0){
                if(first){
                    switch(direction){
                        case 0: y--;	break;
                        case 1: x++;	break;
                        case 2: y++;	break;
                        case 3: x--;	break;
                        }
                    }

                first=true;
                // Wraps the tile coordinates around the map. On a 12-wide map, -1 becomes 11 and
                // 12 becomes 0.
                if(x<0) x=board.getMap()[0].length+x;
                if(y<0) y=board.getMap().length+y;

                x%=board.getMap()[0].length;
                y%=board.getMap().length;

                if(board.getMap()[y][x]==META) {
                    isActive=false;
                    return;
                }
                if(board.getMap()[y][x]==WATER) {
                    isActive=false;
                    isDead=true;
                    return;
                }
                // An arrow with value v sets the heading to v-1.
                if(arrows.getCursorsMap()[y][x]>0 )
                    direction=arrows.getCursorsMap()[y][x]-1;
                
                //it's used to trying unsolved block to true.
                for(int i=0;i<3;i++){
                    boolean result=false;
                    //Check gradscape for possible fly place
                    switch(direction){
                        case 0: { result=ifCan(x,y-1); break;}
                        case 1: { result=ifCan(x+1,y); break;}
                        case 2: { result=ifCan(x,y+1); break;}
                        case 3: { result=ifCan(x-1,y); break;}
                    }
                    if(result == true) break;
                    // Turns clockwise. After three blocked checks the heading ends on the fourth
                    // direction, which is taken without being checked.
                    direction++;
                    direction%=4;
                }
            }
            
            //Animacja
            switch(direction){
                case 0: { go(0,OFFSET); break;}
                case 1: { go(-OFFSET,0); break;}
                case 2: { go(0,-OFFSET); break;}
                case 3: { go(OFFSET,0); break;}
            }

            ticks++;
            ticks%=ticksmax;
        }
    }

    //Check gradscape for possible fly place
    private boolean ifCan(int x,int y){
        // Wraps the coordinates the same way Tick does, so the tile checked across an edge is the
        // one on the opposite side.
        if(x<0) x=board.getMap()[0].length+x;
        if(y<0) y=board.getMap().length+y;

        x%=board.getMap()[0].length;
        y%=board.getMap().length;	    

        //check if it's hardScape
        if(((board.getMap()[y][x]>=HARDFROM)&&(board.getMap()[y][x]<=HARDTO))) 
                return false;	    
        
	   return true;
    }

    public Image drawSheep(Image newscreen){
        if(isActive){
            Graphics g=newscreen.getGraphics();

            //Wrap around horizontally
            if(posx<0){
                // A creature that has partly left the left edge is also drawn at the right edge.
                // For example, on a 180-pixel screen with a 15-pixel sprite, posx -6 also draws at
                // 174, and posx -15 moves the creature to 165.
                if(posx>-shipImages[0].getWidth()){
                    g.drawImage(shipImages[direction],
                                        newscreen.getWidth()+posx,posy,0);}
                }
            if(posx<=-shipImages[0].getWidth()) posx=newscreen.getWidth()+posx;
            // A creature that has partly left the right edge, for example at posx 170, is also
            // drawn at -(180-170)=-10.
            if(posx>newscreen.getWidth()-shipImages[0].getWidth()){
                    if(posx<newscreen.getWidth()){
                        g.drawImage(shipImages[direction],-(newscreen.getWidth()
                                     -posx),posy,0);
                        }
                }
            if(posx>=newscreen.getWidth()) posx=0;
            //Wrap around vertically
            if(posy<0){
                if(posy>-shipImages[0].getHeight()){
                    g.drawImage(shipImages[direction],
                                        posx,newscreen.getHeight()+posy,0);}
                }

            if(posy<=-shipImages[0].getHeight()) posy=newscreen.getHeight()+posy;

            if(posy>newscreen.getHeight()-shipImages[0].getHeight()){
                    if(posy<newscreen.getHeight()){
                        g.drawImage(shipImages[direction],posx
                        ,-(newscreen.getHeight()-posy),0);
                        }
                }
            if(posy>=newscreen.getHeight()) posy=0;
            
            g.drawImage(shipImages[direction],posx,posy,0);
            }
        return newscreen;
    }

}
