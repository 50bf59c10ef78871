/*
 * Describes one rectangle inside a shared GameAssets image and draws only that rectangle by
 * clipping to it and shifting the whole image so the rectangle falls under the clip.
 */
import javax.microedition.lcdui.Graphics;

public class SpriteFrame {

	public int imageIndex;
	public int offsetX, offsetY;
	public int width, height;
	
	public SpriteFrame(int imageIndex,int offsetX,int offsetY,int width,int height){
		this.imageIndex=imageIndex;
		this.offsetX=offsetX;
		this.offsetY=offsetY;
		this.width=width;
		this.height=height;
	}
	
	public void draw(Graphics g,int x,int y,int anchor) {
		// Only the exact HCENTER|BOTTOM value is handled; any other anchor is drawn as top-left,
		// and the clip set here stays on g afterwards.
		if(anchor==(Graphics.HCENTER | Graphics.BOTTOM)) {
			g.setClip(x-width/2, y-height, width, height);
			g.drawImage(GameAssets.images[imageIndex], offsetX+x-width/2, offsetY+y-height, 0);
		} else {
			g.setClip(x, y, width, height);
			g.drawImage(GameAssets.images[imageIndex], offsetX+x, offsetY+y, 0);
		}
	}
	
}
