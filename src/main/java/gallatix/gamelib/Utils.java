/*
 * Loads images from application resources. It can slice one horizontal strip into square tiles, or
 * load numbered sprite files one by one.
 */
package gallatix.gamelib;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Utils {
        
    //Load image from resource, null when it can't be read
    public Image LoadImage(String fileName){
        Image file;
        try{
            file=Image.createImage(fileName);
        }
        catch(IOException e){
            System.out.println("Null pointer to image");
            // Callers get null when the image cannot be read.
            file=null;
            }
        return file;
    }
    //This function create list of tiles.
    //It's used to build structure of things
    public Image [] LoadTiles(String fileName,int tileSize){
        Image mutableTiles=LoadImage(fileName);
        // Pixels left over after the last whole tile are dropped; a 450-pixel strip with 15-pixel
        // tiles gives 30 tiles.
        int count=mutableTiles.getWidth()/tileSize;
        Image [] tilesList=new Image[count];

        for(int i=0;i<count;i++){
            tilesList[i]= Image.createImage(tileSize,tileSize);
            Graphics g=tilesList[i].getGraphics();
            // The negative offset shifts the strip so that only tile i falls inside the tileSize
            // square.
            g.drawImage(mutableTiles,-tileSize*i,0,0);
            }
        return tilesList;
    }

    public Image [] LoadSprites(String FileName,int nrSprites){
        Image spritesList[]=new Image[nrSprites];

        for(int i=0;i<nrSprites;i++){
            // Files are named "/<FileName><i>.PNG" for i from 0 to nrSprites-1; an entry is null
            // if its file cannot be read.
            spritesList[i]=LoadImage("/"+FileName+i+".PNG");
            }
        return spritesList;        
    }
    
}
