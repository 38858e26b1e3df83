/*
 * Keeps a game's high score and player name in a record store named after gameId and shows them on
 * a canvas with rankings fetched over HTTP. Record 1 holds the score as one byte per decimal digit
 * and record 4 holds the name; setScore and getCurrentHighScore convert between these bytes and an
 * int. highscore loads both and then either flags that a name is needed or shows the canvas, while
 * highscoreNameChange and highscoreSubmitName collect and save a name. getTopFive and submitScore
 * run on background threads and fill rankings with the response text, which paint lists below the
 * player's own score.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

public class Highscore extends Canvas{
    public int width;
    public int height;
    public StringBuffer scoreBuffer;
    public String playerName;
    public String gameId;
    public String highScore;
    public StringBuffer rankings;
    public Form nameForm;
    public TextField nameField;
    public Display display;
    public boolean needsName = false;
    
    public Highscore(String id, Display d){
        width = getWidth();
        // The canvas size is read once here, and paint uses it to fill the background.
        height = getHeight();
        rankings = new StringBuffer();
        gameId = id;
        display = d;
        try{
            Image.createImage("/qstuff2.png");
            Image.createImage("/Highscore.png");
        }catch(Exception e){
            
        }
    }
    /**
     * Each stored byte is a digit value from 0 to 9, so appending the bytes as numbers rebuilds
     * the digit string: bytes {3,0,5} give "305" and then 305.
     */
    public int getCurrentHighScore(){
        try{
            RecordStore rs = RecordStore.openRecordStore(gameId, true);
            byte [] data = rs.getRecord(1);
            scoreBuffer = new StringBuffer();
            for (int i = 0;i < data.length ;i++ ){
                scoreBuffer.append(data[i]);
            }            
        }catch(Exception e){
            System.out.println(e);
        }
        return Integer.parseInt(scoreBuffer.toString());
    }

    public void setScore(int score){
        try{
            String sc = String.valueOf(score);
            RecordStore rs = RecordStore.openRecordStore(gameId, true);
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            // Writes each decimal digit as its numeric value, not its character code, so 305
            // becomes {3,0,5}. A negative score throws on the '-' before anything is written.
            // Record 1 must already exist for setRecord to succeed.
            for (int i=0;i<sc.length();i++) {
                char[] temp = new char[1];
                temp[0] = sc.charAt(i);
                String sc2 = new String(temp);
                int digit = Integer.parseInt(sc2);
                bo.write(digit);
            }
            byte[] data = bo.toByteArray();
            rs.setRecord(1, data, 0, data.length);
        }catch(Exception e){
            System.out.println(e);

        }
    }
    public void highscore(){

        byte [] data = null;
        try{
            RecordStore rs = RecordStore.openRecordStore(gameId, true);

            data = rs.getRecord(1);
            scoreBuffer = new StringBuffer();
            for (int i = 0;i < data.length ;i++ ){
                scoreBuffer.append(data[i]);
            }
            // Record 4 holds the player name, written by highscoreSubmitName.
            data = rs.getRecord(4);
            playerName = new String(data);
        }catch(Exception e){
            System.out.println(e);
        }
        // An empty or all-space name sets needsName and leaves the screen unchanged. Otherwise the
        // score string is kept for paint and the canvas is shown.
        if (playerName.trim().compareTo("") == 0 | playerName.trim() == ""){
            needsName = true;

        } else{
            highScore = scoreBuffer.toString();
            display.setCurrent(this);
            repaint();
        }

    }
    public void highscoreNameChange(){
        Command nextCommand;
        nameForm = new Form("Player Name:");
        nextCommand = new Command("Next", Command.ITEM,0);
        nameField = new TextField("Please Enter a Player Name to Continue:", "",100,TextField.ANY);
        // After this call the field accepts at most 4 characters.
        nameField.setMaxSize(4);
        nameForm.append(nameField);
        nameForm.addCommand(nextCommand);
        display.setCurrent(nameForm);
    }
    public void highscoreSubmitName(){
        try{
            RecordStore rs = RecordStore.openRecordStore(gameId, true);
            // Overwrites record 4. playerName is updated only if the write succeeds.
            byte ret[] = nameField.getString().getBytes();
            rs.setRecord(4,ret,0,ret.length);
            playerName = nameField.getString();
        }catch(Exception e){
            System.out.println(e);
            e.printStackTrace();
        }

    }
    public void paint(Graphics g){
        g.setColor(0x0);
        
        g.fillRect(0, 0, width, height);
                
        g.setColor(0xff0000);
        g.drawString("Player Name: "+playerName, 10, 5, 0);
        g.drawString("Your Highscore: "+highScore, 10, 20, 0);
        g.drawString("Top 5 Rankings:", 10, 45, 0);
        // Each newline-separated line of rankings is drawn 15 pixels below the previous one,
        // starting at y = 60, so five lines fill 60 to 120, just above the label at 135. A
        // trailing newline adds an empty row.
        String[] top5 = split(rankings.toString(),"\n");
        
        int y = 60;
        
        g.setColor(0xffffff);
        for (int i = 0; i < top5.length; i++){
            g.drawString(top5[i],10,y,0);
            y = y + 15;
        }
        
        g.setColor(0xff0000);
        g.drawString("Full Table at:", 10, 135, 0);
        g.drawString("http://highscores.gamehub.example", 10, 150, 0);
    }
    /**
     * Splits the same way as in HiddenFilesView: n separators give n+1 pieces.
     */
    private static String[] split(String original,String separator) {
        Vector nodes = new Vector();
        int index = original.indexOf(separator);
        while(index >= 0) {
            nodes.addElement( original.substring(0, index) );
            original = original.substring(index + separator.length());
            index = original.indexOf(separator);
        }
        nodes.addElement( original );

        String[] result = new String[ nodes.size() ];
        if( nodes.size() > 0 ) {
            for(int loop = 0; loop < nodes.size(); loop++)
            {
                result[loop] = (String)nodes.elementAt( loop );
            }
        }
        return result;
    }
    public void getTopFive(){
        Runnable threadClass = new Runnable() {

            public void run() {
                try{
                    // rankings is replaced before the request is sent, so a repaint in the
                    // meantime shows an empty table.
                    rankings = new StringBuffer();
                    HttpConnection c = null;
                    InputStream  is = null;
                    StringBuffer b = rankings;
                    c = (HttpConnection)Connector.open("http://gamehub.example/highscores/top10.php?game="+gameId);
                    c.setRequestProperty("User-Agent",
                                         "Mozilla/4.0");

                    is = c.openInputStream();
                    int ins;

                    // The body is read before the status check. On a non-OK status the exception
                    // is swallowed and repaint is skipped, even though rankings already holds the
                    // body text.
                    while ((ins = is.read()) != -1) {
                        b.append((char)ins);
                    }
                    int rc = c.getResponseCode();
                    if (rc != HttpConnection.HTTP_OK) {
                        throw new IOException("HTTP response code: " + rc);
                    }
                    repaint();
                }catch(Exception e){
                    
                }
            }
        };
        Thread th = new Thread(threadClass);
        th.start();
    }
    public void submitScore(){
        Runnable threadClass = new Runnable() {

            public void run() {
                try{
                    HttpConnection c = null;
                    InputStream  is = null;
                    // The score, game id and player name are sent as query parameters, and the
                    // response text replaces rankings.
                    c = (HttpConnection)Connector.open("http://gamehub.example/highscores/submitScore.php?score="+highScore+"&game="+gameId+"&name="+playerName);
                    c.setRequestProperty("User-Agent",
                                         "Mozilla/4.0");
                    c.setRequestProperty("Q-Stuff",
                                         ".com");
                    is = c.openInputStream();

                    int ch;
                    rankings = new StringBuffer();
                    while ((ch = is.read()) != -1) {
                        rankings.append((char)ch);
                    }
                    int rc = c.getResponseCode();
                    System.out.println(rc);
                    if (rc != HttpConnection.HTTP_OK) {
                        throw new IOException("HTTP response code: " + rc);
                    }
                }catch(Exception e){
                }
                // repaint runs after the try, so the canvas redraws even when the request failed.
                repaint();
            }
        };
        Thread th = new Thread(threadClass);
        th.start();
    }
    public void keyPressed(int keyCode){
        getGameAction(keyCode);
        getGameAction(keyCode);
    }
}
