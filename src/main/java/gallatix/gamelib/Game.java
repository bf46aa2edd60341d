/*
 * Reads a numbered level resource into a Board, an Arrows overlay and arrays of Sheep, bSheep and
 * Wolf, all built on the same board and arrows objects. It also keeps the settings levelMax,
 * language and speed in a record store, and reads the text for the chosen language. LoadLevel must
 * run before restartLevel, isEndLevel, howManySheeps or the getters, because those read the arrays
 * it fills. NextLevel raises levelMax, saves the three settings through SaveData and then loads
 * the next level; LoadData reads them back.
 */
package gallatix.gamelib;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class Game {

    private Utils utils=new Utils();
    
    private int [][]map;
    /**
     * Highest level unlocked so far; NextLevel raises it and LoadData replaces it with the stored
     * value.
     */
    public int levelMax=1;
    public int language=0;	//number of language on start game.
    public int speed=100;

    /**
     * Opened and closed again inside each SaveData and LoadData call, so no store stays open
     * between calls.
     */
    private RecordStore rStore=null;

    //Ship objects
    private Image sheepSprites[];
    private Image bsheepSprites[];
    private Image wolfSprites[];
    
    //Level object
    private Board board;	//Board object
    private Arrows arrows;
    private Sheep [] sheep;
    private bSheep [] bsheep;
    private Wolf [] wolf;
    
    /**
     * Board image of the current level, used as the background that arrows and creatures are drawn
     * over.
     */
    private Image stale;
    
    /**
     * Counts read from the level file; after a full load they equal the lengths of the matching
     * arrays.
     */
    private int nrReadSheeps;
    private int nrReadbSheeps;
    private int nrReadWolf;
    
    private int levelNow=0;

    /**
     * LoadLevel only loads level numbers up to and including this one.
     */
    public static final int MAXLEVEL=21;

    public String LanguageStrings[];	//Table of words
    
    public Game(){
        
        // Each kind gets four frames, for example "/sheep0.PNG" to "/sheep3.PNG", loaded once and
        // shared by every creature of that kind in every level.
        sheepSprites=utils.LoadSprites("sheep",4);
        bsheepSprites=utils.LoadSprites("bsheep",4);
        wolfSprites=utils.LoadSprites("wolf",4);
    }
    
    public int sheepLength(){
        return nrReadSheeps;
    }
    
    public int bsheepLength(){
        return nrReadbSheeps;
    }

    public int wolfLength(){
        return nrReadWolf;
    }
    
    public Board getBoard(){
        return board;
    }
    
    public Arrows getArrows(){
        return arrows;
    }
    
    public Sheep [] getSheeps(){
        return sheep;
    }

    public Wolf [] getWolf(){
        return wolf;
    }
    public bSheep [] getbSheeps(){
        return bsheep;
    }
    
    public Image getStale(){
        return stale;
    }
    
    /**
     * Puts every creature back on its start tile and heading; the arrows already placed stay on
     * the board.
     */
    public void restartLevel(){
        for(int i=0;i<sheepLength();i++){
            sheep[i].restart();
        }
        for(int i=0;i<bsheepLength();i++){
            bsheep[i].restart();
        }
        for(int i=0;i<wolfLength();i++){
            wolf[i].restart();
        }
    }
    
    //Returns true when every ship has reached the goal.
    public boolean isEndLevel(){
        // Counts down from the total and subtracts each creature that stopped without dying, that
        // is, one that reached the goal tile. For example, 3 sheep and 1 bsheep that all arrive
        // give 4-4=0, so the method returns true. A creature that drowned keeps the count above
        // zero.
        int shiplen=sheep.length+bsheep.length;
        
        for(int i=0;i<sheepLength();i++){
            if((sheep[i].isActive==false)&&(sheep[i].isDead==false)) shiplen--;
        }
        for(int i=0;i<bsheepLength();i++){
            if((bsheep[i].isActive==false)&&(bsheep[i].isDead==false)) shiplen--;
        }
        if(shiplen==0) return true;
            else return false;
    }

    public void NextLevel(){
        System.out.println("levelMax: "+levelMax);
        // Progress is saved only while levelNow is at most MAXLEVEL; LoadLevel then rejects any
        // number above MAXLEVEL and leaves the old level in place.
        if(levelNow<=MAXLEVEL){
            if(levelNow+1>levelMax) levelMax=levelNow+1;
            SaveData();
            }
        LoadLevel(levelNow+1);
    }
    
    public void SaveData(){
        ByteArrayOutputStream strmBytes = new ByteArrayOutputStream();
        DataOutputStream strmDataType = new DataOutputStream( strmBytes );
        
        try{
            
            // The store is deleted and created again so that it only ever holds the one record
            // written below.
            if(RecordStore.listRecordStores() != null)
                RecordStore.deleteRecordStore("date");

            rStore=RecordStore.openRecordStore("date", true );
            
            System.out.println(rStore.getNumRecords());
            
            //Write additional information about marks
            strmDataType.writeInt(levelMax);
            strmDataType.writeInt(language);
            strmDataType.writeInt(speed);
      
            strmDataType.flush();
            // Three ints make a 12-byte record.
            byte[] rec = strmBytes.toByteArray();
      
            rStore.addRecord( rec, 0, rec.length );

            // Release Resources
            strmBytes.reset();
            strmBytes.close();
            strmDataType.close();
            rStore.closeRecordStore();
        }
        catch( Exception e ){
            e.printStackTrace();
        }
        
    }
    
    public void LoadData(){
        // The 50-byte buffer is larger than the 12-byte record that SaveData writes.
        byte[] rec = new byte[50];
        ByteArrayInputStream strmByte = 
                new ByteArrayInputStream( rec );
        DataInputStream strmDataType = 
                new DataInputStream( strmByte );
        
        try
        {
            rStore=RecordStore.openRecordStore("date", true );
        
            if(rStore.getNumRecords() > 0){
		        // A store that has just been created gives its first record ID 1, and SaveData
		        // always writes into a fresh store, so the settings are in record 1.
		        rStore.getRecord( 1, rec, 0 );
                levelMax=strmDataType.readInt();
                language=strmDataType.readInt();
                speed=strmDataType.readInt();
                //Clear resources
                strmByte.reset();
                strmByte.close();
                strmDataType.close();
            }
            rStore.closeRecordStore();
        }
        catch( Exception e ){
            e.printStackTrace();
        }
        System.out.println(levelMax+" "+language+" "+speed);
    }
    
    //This function load matrix form file.
    public void LoadLevel(int nrLevel){
        if(nrLevel<=MAXLEVEL){
            System.out.println("Lev:"+nrLevel);
        
            levelNow=nrLevel;

            // Everything from the previous level is cleared first, so none of its objects are kept
            // if the read stops partway through.
            board=null;
            arrows=null;
            sheep=null;
            bsheep=null;
            wolf=null;
            stale=null;
            map=null;

            int ch=0;	//index

            String fileName="/level"+nrLevel+".PNG";

            InputStream is= getClass().getResourceAsStream(fileName);

            try{
                //Read board width, height cursor numbers
                // The two digits are added, not combined as tens and units, e.g. "12" yields 3.
                int tilesnr= is.read()-48+is.read()-48;	//Number of tiles set
                is.read();	is.read();//skip two chars
                // Two ASCII digits make a tens and units value, for example "12" gives 10*1+2=12;
                // a single separator byte follows.
                int x=10*(is.read()-48)+is.read()-48;	//Width of board
                is.read();
                int y=10*(is.read()-48)+is.read()-48;		//Heigth of board
                is.read();is.read();//skip two chars
                
                // The grid is stored in rows: y rows of x cells, indexed map[row][column].
                map=new int[y][x];
                // Each cell is one character. Spaces, CR and LF are skipped; digits give 0-9, and
                // lowercase letters count on from 10, so 'a' gives 10, 'k' gives 20 and 't' gives
                // 29.
                for(int i=0;i<y;i++)
                    for(int j=0;j<x;j++){
                        do{
                            ch=is.read();
                            }
                        while((ch==32)||(ch==13)||(ch==10));
                        if(ch==-1) System.out.println("Nieoczekiwany koniec pliku");

                        //conwert letter to number
                        if(ch>=97) map[i][j]=ch-87;
                        else map[i][j]=ch-48;

                    }
                    is.read(); is.read();
             
                // Tiles are 15 pixels square and come from "/tiles<n>.PNG", where n is the tile
                // set number read above.
                board=new Board(map,"/tiles"+tilesnr+".PNG",15);
                // Arrows gets the same array that the board holds. The arrow limit is a single
                // digit. With 5 cursor images, a placed arrow takes the value 1 to 4, and Sheep
                // turns that value into a heading from 0 to 3.
                arrows=new Arrows(board.getMap(),"cursor",5,is.read()-48);
                is.read();is.read();
                nrReadSheeps=(is.read()-48)*10+is.read()-48;		//number of ships
                sheep=new Sheep[nrReadSheeps];
                is.read();is.read();

                for(int i=0;i<nrReadSheeps;i++){
                    // Each creature entry has a two-digit column, a separator, a two-digit row, a
                    // separator, a one-digit heading, and then two more bytes.
                    int px=10*(is.read()-48)+is.read()-48; is.read();
                    int py=10*(is.read()-48)+is.read()-48; is.read();
                    int pdir=(is.read()-48);
                    sheep[i]=new Sheep(px,py,pdir,sheepSprites,arrows,board);
                    is.read(); is.read();
                    }
                nrReadbSheeps=(is.read()-48)*10+is.read()-48;	//number of bship
                bsheep=new bSheep[nrReadbSheeps];
                is.read();is.read();
                for(int i=0;i<nrReadbSheeps;i++){
                    int px=10*(is.read()-48)+is.read()-48; is.read();
                    int py=10*(is.read()-48)+is.read()-48; is.read();
                    int pdir=(is.read()-48);
                    bsheep[i]=new bSheep(px,py,pdir,bsheepSprites,arrows,board);
                    is.read(); is.read();
                    System.out.println(px+" "+py+" "+pdir);
                    }
                nrReadWolf=(is.read()-48)*10+is.read()-48;	//number of wolves
                
                System.out.println("NR of Wolfs: "+nrReadWolf);

                wolf=new Wolf[nrReadWolf];
                is.read();is.read();
                for(int i=0;i<nrReadWolf;i++){
                    int px=10*(is.read()-48)+is.read()-48; is.read();
                    int py=10*(is.read()-48)+is.read()-48; is.read();
                    int pdir=(is.read()-48);
                    System.out.println("Wolf: "+px+" "+py+" "+pdir);
                    wolf[i]=new Wolf(px,py,pdir,wolfSprites,arrows,board);
                    is.read(); is.read();
                    }
                is.close();
                }
            catch (Exception ex){System.out.println("Read file error: "+ex.toString());}

            // If the read failed after the board was built, stale still comes from that board.
            stale=board.getMapImage();
            }
        else System.out.println("It's end of game");
    }   

    //Calculate number of ships which have not reached the goal
    public int howManySheeps(){
        // Counts the creatures that reached the goal; the result is the total minus that count, so
        // creatures still moving and dead ones are both included.
        int counter=0;

        for(int i=0;i<sheepLength();i++){
            if((sheep[i].isActive==false)&&(sheep[i].isDead==false)) counter++;
        }
        for(int i=0;i<bsheepLength();i++){
            if((bsheep[i].isActive==false)&&(bsheep[i].isDead==false)) counter++;
        }
        return sheepLength()+bsheepLength()-counter;
    }

    //This function load language file. It's allows create language
    //applications.
    public void LoadLanguageStrings(String language){

        // Capacity of the text buffer for a single string.
        int MAX=50;	//string length

        int ch=0;	//index
        int counter=0;
        int number=0;

        char text[]=new char[MAX];
        int textcount=0;

        String fileName="/"+language+".PNG";

        InputStream is= getClass().getResourceAsStream(fileName);

        try{
            // The first two digits give the number of strings; two bytes after them are skipped.
            number=10*(is.read()-48)+is.read()-48;	//Number of strings
            LanguageStrings=new String[number];
            
            is.read(); is.read();//skip two chars
             
            while((ch=is.read())!=-1) {

                // A CR ends the current string and stores it; an LF is skipped. A final line that
                // has no CR after it is not stored.
                if((ch!=13)&&(ch!=10)){
                    //map Polish letters of the 8-bit code page to Unicode
                    if(ch==159) ch=378;
                    if(ch==234) ch=281;
                    if(ch==156) ch=347;
                    if(ch==230) ch=263;
                    if(ch==241) ch=324;
                    if(ch==179) ch=322;
                    text[textcount]=(char) ch;
                    textcount++;
                }
                else{
                    if(ch==10) continue;
                    LanguageStrings[counter]=String.valueOf(text,0,textcount);
                    counter++;
                    textcount=0;
                    }
            }
            is.close();
        }
        catch (Exception ex){System.out.println("Read file error: "+ex.toString());}
    }
    
}
