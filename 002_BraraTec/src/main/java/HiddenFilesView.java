/*
 * Lists the files recorded as hidden and lets the user unhide one. addHiddenFiles reads each
 * record of store Q-FileHide2 as a path, skips records that hold "-1", and shows the last path
 * segment as a row. hiddenIds and hiddenPaths keep that record's id and full path at the same
 * index. Unhide clears the hidden attribute on a background thread, removes the record through
 * Store and rebuilds the list.
 */
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;

public class HiddenFilesView extends List implements CommandListener{
    public FileHide owner;
    public Command unhideCommand;
    public Command backCommand;
    /**
     * Kept parallel to the list rows: row k belongs to record id hiddenIds[k] and path
     * hiddenPaths[k].
     */
    public Vector hiddenIds;
    public Vector hiddenPaths;
    public Image redFileImage;
    
    public HiddenFilesView(String title, int choice, FileHide moduleOwner){
        super(title, choice);
        try {
            redFileImage = Image.createImage("/redFile.png");
        } catch (Exception e) {
            redFileImage = null;
        }
        owner = moduleOwner;
        unhideCommand = new Command("Unhide", Command.ITEM, 2);
        backCommand = new Command("Back", Command.ITEM, 2);
        hiddenIds = new Vector();
        hiddenPaths = new Vector();
        addCommand(unhideCommand);
        addCommand(backCommand);
        setCommandListener(this);
        addHiddenFiles();

    }
    public void addHiddenFiles(){

        // The rows and both vectors are cleared together so they stay aligned by index after each
        // rebuild.
        this.deleteAll();
        hiddenIds.removeAllElements();
        hiddenPaths.removeAllElements();
        try{
            RecordStore rs = RecordStore.openRecordStore("Q-FileHide2", true);
            int numRecs = rs.getNumRecords();
            byte[] data;
            String text;
            if (numRecs != 0){
                // Record ids are read as 1 to numRecs, and a missing id throws, which ends the
                // listing through the catch. For example, records "E:/a.txt", "-1" and
                // "E:/b/c.jpg" give rows "a.txt" and "c.jpg" with ids "1" and "3".
                for (int i = 1; i <= numRecs; i++){
                    data = rs.getRecord(i);
                    text = new String(data);
                    if (!text.equals("-1")){
                        // "E:/b/c.jpg" splits into "E:", "b" and "c.jpg", and the last piece is
                        // the name shown.
                        String temp[] = split(text, "/");
                        String fName = temp[temp.length-1];
                        append(fName, redFileImage);
                        hiddenIds.addElement(String.valueOf(i));
                        hiddenPaths.addElement(text);
                    }
                }
            }
        }catch(Exception e){
            System.out.println(e);
            e.printStackTrace();
        }
    }
    public void commandAction(Command com, Displayable dis) {
        if(com.equals(unhideCommand)){
            // An empty list has no selection, so elementAt would fail without this check.
            if (!(this.size() == 0)){
                final String filePath = (String)hiddenPaths.elementAt(getSelectedIndex());
                Runnable unhiding = new Runnable(){

                    private final String path = filePath;
                    public void run() {
                        try{
                            FileConnection bfc;
                            bfc = (FileConnection)Connector.open("file:///"+path);
                            bfc.setHidden(false);
                            bfc.close();
                        }catch (Exception e){
                            System.out.println(e);
                        }
                    }
                };
                Thread unhide =  new Thread(unhiding);
                unhide.start();
                // The record is removed right after the thread starts, without waiting for
                // setHidden. The rebuild then gives fresh indexes.
                Store.removeFromHiddenFiles(Integer.parseInt((String)hiddenIds.elementAt(getSelectedIndex())));
                addHiddenFiles();
            }
        }
        if (com.equals(backCommand)){
                        owner.MainMenu();
        }
    }
    /**
     * Returns at least one piece: a string with n separators gives n+1 pieces, and a trailing
     * separator yields an empty last piece.
     */
    private static String[] split(String original,String separator) {
        try{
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
        return result; }
        catch (Exception e){
            System.out.println(e);
            return null;
        }
    }
}
