package gallatix.gamelib;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Holds the tile-number map and a pre-rendered image of the whole board.
 */
public class Board {
    private int map [][];	//map of board
    private Image MapImage;
    private Image tilesList[];	//list of tiles

    private int tileSize;

    private Utils utils=new Utils();

    //Private function which uses tile list and map to
    //create mutable image of the board.
    private void drawMap(){
        // Width comes from row 0, so rows are expected to be the same length. Every map value must
        // be a valid index into tilesList.
        MapImage= Image.createImage(map[0].length*tileSize
                                                ,map.length*tileSize);
        Graphics g=MapImage.getGraphics();
        for(int i=0;i<map.length;i++){
            for(int j=0;j<map[i].length;j++){
                g.drawImage(tilesList[map[i][j]],tileSize*j,tileSize*i,0);
                }
            }
    }
    
    private void LoadMap(int [][] map){
        this.map=map;
    }
   
    public Board(){}
   
    //Create board and drawing it for immediatly use.
    public Board(int [][] map,String tilesFileName,int tileSize){
        CreateMap(map,tilesFileName,tileSize);
        }

    //This function are used to real create board virtual map. It saves
    //the map, loads tiles and draws the board.
    public void CreateMap(int [][] map,String tilesFileName,int tileSize){
        LoadMap(map);
        // Must run before drawMap, because LoadTilesBoard is what sets tileSize.
        tilesList=LoadTilesBoard(tilesFileName,tileSize);
        drawMap();
        }

    //Return structure of board. Its items are numbers of tiles.
    public int[][] getMap(){
        return map;
        }
    
    //Returns mutable image of board. Here can be overwrite some pens.
    //There are drawed board.
    public Image getMapImage(){
        // The same mutable image is returned every time, so anything drawn on it changes the
        // board.
        return MapImage;
        }
    
    //Redraws the board with the given tiles and map.
    public void drawMap(Image [] tiles,int [][] map){
        // Reuses the tileSize from the last LoadTilesBoard call.
        this.tilesList=tiles;
        this.map=map;
        drawMap();
        }

    //Load tiles from file without drawing function. It's support extra tiles set.
    public Image []LoadTilesBoard(String fileName,int tileSize){
        this.tileSize=tileSize;
        return utils.LoadTiles(fileName,tileSize);
        }
    
}
