/*
 * Moves a sprite cell by cell around a wrapping tile board and draws it on a screen image. Each
 * Tick slides the sprite OFFSET pixels. When ticks comes back to 0, it advances the cell, wraps
 * it, and reads the tile there: it stops on META and dies on WATER. An arrow cell sets the
 * direction, and the sprite then turns counterclockwise away from tiles HARDFROM through HARDTO.
 * drawSheep draws only while isActive holds, and restart restores the starting state.
 */
package gallatix.gamelib;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class bSheep {
	
	private int posx;
	private int posy;
	private int x;
	private int y;	
	private int oldx;
	private int oldy;	
	private int olddirection;
	
	private Image[] shipImages;
	private int direction = 0;
	private int ticksmax;
	private int ticks = 0;
	
	private Arrows arrows;
	private Board board;
	
	/**
	 * Skips the cell step on the very first boundary tick, so the starting cell's tile, arrow and
	 * neighbours are checked before the sprite leaves it.
	 */
	private boolean first = false;
	
	public boolean isActive = true;
	public boolean isDead = false;

	private static final int OFFSET = 3;
	
	private static final int HARDFROM  = 20;	
	private static final int HARDTO    = 27;	
	private static final int WATER   = 28;	
	private static final int META    = 29;	
	
	public bSheep(int posx, int posy, int direction, Image[] ship, Arrows arrows, Board board){
		this.posx = posx*ship[direction].getWidth();
		this.posy = posy*ship[direction].getHeight();
		x = posx;
		y = posy;	
		oldx = posx;
		oldy = posy;	
		olddirection = direction;
		this.board = board;
		this.arrows = arrows;

		shipImages = ship;
		this.direction = direction;
		// Each cell takes image height / OFFSET ticks; a 24-pixel image gives 8 ticks of 3 pixels.
		ticksmax = ship[0].getHeight() / OFFSET;
	}
	

	public void restart(){
		x = oldx;
		y = oldy;		
		posx = x*shipImages[direction].getWidth();
		posy = y*shipImages[direction].getHeight();
		direction = olddirection;
		ticks = 0;
		first = false;
		isActive = true; 
		isDead = false;
	}

	private void go(int x, int y){
		posx -= x;
		posy -= y;
	}
	
	
	 
	public void Tick(){	
		if(isActive){
			//actions on cell
			
			if(ticks == 0){
				if (first){
					//next cell
					switch (direction) {
					case 0: y--; break; //up        [y-1]
					case 1: x++; break; //right [x+1]
					case 2: y++; break; //down    [y+1]
					case 3: x--; break; //left     [x-1]
					}
				}
				first = true;
				//wrap around board edges
				if(x < 0) x = board.getMap()[0].length + x;
				if(y < 0) y = board.getMap().length + y;
				x %= board.getMap()[0].length; 
				y %= board.getMap().length; 
				
				//meta
				if(board.getMap()[y][x] == META) {
					isActive = false;
					return;
				}
				// ifCan treats water as walkable, so stepping onto it is how the sprite ends up
				// inactive and with isDead set.
				if(board.getMap()[y][x] == WATER) {
					isActive = false;
					isDead = true;
					return;
				}
				
				
				//arrows
				if(arrows.getCursorsMap()[y][x] >0) direction = arrows.getCursorsMap()[y][x] - 1 ;		
				
				
				
				//turn if can
				boolean result = false;
				// Runs after the arrow check, where cursor values 1 to 4 map to directions 0 to 3
				// and 0 means no arrow. It tries up to three directions, turning counterclockwise
				// on each blocked cell, so a blocked heading of up (0) becomes left (3).
				for(int i = 0; i < 3; i++){ 
					switch (direction) {
					case 0: result = ifCan(x , y-1);break; //up        [y-1]
					case 1: result = ifCan(x+1, y);break; //right [x+1]
					case 2: result = ifCan(x, y+1);break; //down    [y+1]
					case 3: result = ifCan(x-1, y);break; //left     [x-1]
					}
					if(result) break; //found free cell
					direction--; 
					if(direction < 0 ) direction = 3;
				}
				

			}
			
			
			
			switch (direction) {
			case 0: go(0,  OFFSET); break; //up        [y-1]
			case 1: go(-OFFSET, 0); break; //right [x+1]
			case 2: go(0, -OFFSET); break; //down    [y+1]
			case 3: go(OFFSET, 0);  break; //left     [x-1]
		}		
		
			
			
			
			ticks++;
			ticks %= ticksmax;	
		}
	}
	
	private boolean ifCan(int x, int y){

		if(x < 0) x = board.getMap()[0].length + x;
		if(y < 0) y = board.getMap().length + y;
		x %= board.getMap()[0].length; 
		y %= board.getMap().length;
		// Only tiles from HARDFROM to HARDTO block this sprite; WATER and META cells count as
		// free, so Tick can step onto them.
		if(
				board.getMap()[y][x] >= HARDFROM &&
				board.getMap()[y][x] <= HARDTO			
		
		) return false;
		return true;
	}
	
	
	
	

	public Image drawSheep(Image newscreen){
		if(isActive){

			// When the sprite straddles the right edge, it is also drawn at posx minus the screen
			// width; once posx reaches the width, it resets to 0. The left, top and bottom edges
			// work the same way.
			Graphics g = newscreen.getGraphics();
			
			//left border draw
			if((posx < 0) && (posx  > - shipImages[0].getWidth()))
				g.drawImage(shipImages[direction], newscreen.getWidth() + posx      , posy, 0);
			//left border trigger
			if(posx <= -shipImages[0].getWidth()) posx = newscreen.getWidth() + posx;
			
			
			//right border draw
			if((posx > newscreen.getWidth() - shipImages[0].getWidth()) && (posx < newscreen.getWidth()))
				g.drawImage(shipImages[direction], -(newscreen.getWidth() - posx), posy, 0);
			//right border trigger
			if(posx >= newscreen.getWidth())posx = 0;
			
			
		
			//top border draw
			if((posy < 0) && (posy  > - shipImages[0].getHeight()))
				g.drawImage(shipImages[direction], posx, newscreen.getHeight() + posy      , 0);	
			//top border trigger
			if(posy <= -shipImages[0].getHeight()) posy = newscreen.getHeight() + posy;
			
			
			//bottom border draw
			if((posy > newscreen.getHeight() - shipImages[0].getHeight()) && (posy < newscreen.getHeight()))
				g.drawImage(shipImages[direction], posx, -(newscreen.getHeight() - posy), 0);
			//bottom border trigger
			if(posy >= newscreen.getHeight()) posy = 0;
		
			
			
			g.drawImage(shipImages[direction], posx, posy, 0);
		
		}
		return newscreen;
	}
}
