/*
 * Browses the device file system as a series of lists and passes a chosen file to
 * FileHide.hideFile. path holds the current directory, with "/" meaning the list of file system
 * roots; navigate changes path and showList rebuilds the list for it. Choosing an entry fires
 * hideCommand, and its handler runs on a new thread: directories and ".." navigate, and any other
 * entry is hidden before the main menu is shown. The constructor starts the first listing on its
 * own thread.
 */
import java.io.IOException;
import java.util.Enumeration;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

public class FileViewer implements CommandListener, Runnable {
    private Command hideCommand = new Command("Hide", Command.ITEM, 1);
    /**
     * Holds either "/" for the roots or a directory ending in '/' with no leading slash, such as
     * "E:/photos/"; entry names are appended to it directly.
     */
    private String path = "/";
    public Image dirImage;
    public Image fileImage;
    public FileHide owner;
    
    public FileViewer(FileHide owner) {
        this.owner = owner;
        
        // If an icon fails to load, its field is null and the entries show as text only.
        try{
            dirImage = Image.createImage("/dir.png");
        }catch (IOException e){
            dirImage = null;
        }
        try{
            fileImage = Image.createImage("/file.png");
        }catch (IOException e){
            fileImage = null;
        }
        Thread viewerThread = new Thread(this);
        viewerThread.start();
    }
    public void run(){
        showList();
    }
    public final void showList() {
        FileConnection fc = null;
        Enumeration e;
        try {
            // At the root the entries come from listRoots and no connection is opened, so fc stays
            // null and the close below is skipped.
            if ("/".equals(path)) {
                e = FileSystemRegistry.listRoots();
                List l = new List(path, List.IMPLICIT);
                l.addCommand(owner.backCommand);
                while (e.hasMoreElements()) {
                    String fileName = (String) e.nextElement();
                    if (fileName.charAt(fileName.length()-1) == '/') {
                        l.append(fileName, dirImage);
                    }else{
                        l.append(fileName, fileImage);
                    }
                }
                l.setSelectCommand(hideCommand);
                l.setCommandListener(this);
                if (fc != null) {
                    fc.close();
                }
                FileHide.display.setCurrent(l);
            } else {
                // Inside a directory, ".." is added as the first row. The connection is closed
                // before the list is shown. An IOException prints its trace and leaves the
                // previous screen in place.
                fc = (FileConnection) Connector.open("file://localhost/" + path);
                e = fc.list();
                List l = new List(path, List.IMPLICIT);
                l.append("..", dirImage);
                l.addCommand(owner.backCommand);
                while (e.hasMoreElements()) {
                    String fileName = (String) e.nextElement();
                    if (fileName.charAt(fileName.length()-1) == '/') {
                        l.append(fileName, dirImage);
                    }else{
                        l.append(fileName, fileImage);
                    }
                }
                l.setSelectCommand(hideCommand);
                l.setCommandListener(this);
                if (fc != null) {
                    fc.close();
                }
                FileHide.display.setCurrent(l);
            }
        }catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }
    public final void navigate(String file) {
        if (path.equals("/")) {
            if (file.equals("..")) {
                return;
            }
            path = file;
        } else {
            if (file.equals("..")) {
                // The search starts before the trailing slash. From "E:/photos/" it finds index 2
                // and gives "E:/". From "E:/" it finds nothing, so the path returns to "/".
                int lastSlashIndex = path.lastIndexOf('/',path.length()-2);
                if (lastSlashIndex != -1) {
                    path = path.substring(0,lastSlashIndex+1);
                }else{
                    path = "/";
                }
            } else {
                path = path + file;
            }
        }
        showList();
    }
    public void commandAction(Command c, Displayable d) {
        if (c == owner.backCommand){
            owner.MainMenu();
        }
        if (c == hideCommand) {
            // The selected text is read during the listener call. The rest runs on a new thread
            // because navigate opens file connections.
            final String selected = ((List) d).getString(((List) d).getSelectedIndex());
            new Thread(new Runnable() {
                private final String name = selected;
                public void run() {
                    if (name.endsWith("/") || name.equals("..")) {
                        navigate(name);
                    }else{
                        // hideFile starts its own thread, so the main menu can appear before the
                        // file is actually hidden.
                        owner.hideFile(path + name);
                        owner.MainMenu();
                    }
                }
            }).start();
        }
    }
}
