/*
 * Full-screen canvas that paints a black background with one image from the JAR resources, offset
 * from the screen centre.
 */
package BraraTec;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashScreen extends Canvas{
    public int width,height;
    public Image image;

    public SplashScreen(){
        // The size is captured once here, and paint uses these stored values rather than the
        // current size.
        width = getWidth();
        height = getHeight();
        getWidth();
        getHeight();
        try{
            image = Image.createImage("/qstuff.png");
        }catch (Exception e){
            System.out.println(e);
        }
    }

   public void paint(Graphics g){
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, width, height);
        g.drawImage(image,(width/2-64),(height/2-25),Graphics.LEFT | Graphics.TOP);
    }
}
