/*
 * Loads the game's images and sounds and cuts the images into SpriteFrame regions. loadAssets must
 * run before any SpriteFrame is drawn. It reads three packed image files into the shared images
 * array and builds the static frame tables over them. It then sets framesLoaded and decodes
 * sound.bin into sounds, which handleEvent plays by index.
 */
import com.nokia.mid.sound.Sound;

import java.io.InputStream;

import javax.microedition.lcdui.Image;

public class GameAssets {

	/**
	 * Filled in three slices by loadImages: file 0 fills indices 0 to 14, file 1 fills 15 to 26
	 * and file 2 fills 27 to 39, 40 in all.
	 */
	public static Image[] images=new Image[40];
	
	/**
	 * Each spriteN constant is an index into images, used as the imageIndex of the frames built in
	 * loadAssets.
	 */
	public static short spriteZero=0;
	public static short spriteOne=1;
	public static short spriteTwo=2;
	public static short spriteThree=3;
	public static short spriteFour=4;
	public static short spriteFive=5;
	public static SpriteFrame[] fishFrames=new SpriteFrame[5];
	public static short spriteSix=6;
	public static short spriteSeven=7;
	public static short spriteEight=8;
	public static short spriteNine=9;
	public static short spriteTen=10;
	public static short spriteEleven=11;
	public static short spriteTwelve=12;
	public static SpriteFrame[] pelletFrames=new SpriteFrame[5];
	public static short spriteThirteen=13;
	public static short spriteFourteen=14;
	public static short spriteFifteen=15;
	public static SpriteFrame[] hookFrames=new SpriteFrame[3];
	public static short spriteSixteen=16;
	public static SpriteFrame[] ropeFrames=new SpriteFrame[6];
	public static short spriteSeventeen=17;
	public static short spriteEighteen=18;
	public static short spriteNineteen=19;
	public static SpriteFrame[] boatFrames=new SpriteFrame[2];
	public static short spriteTwenty=20;
	public static short spriteTwentyOne=21;
	public static short spriteTwentyTwo=22;
	public static short spriteTwentyThree=23;
	public static short spriteTwentyFour=24;
	public static short spriteTwentyFive=25;
	public static SpriteFrame[] netFrames=new SpriteFrame[2];
	public static short spriteTwentySix=26;
	public static SpriteFrame[] buoyFrames=new SpriteFrame[3];
	public static short spriteTwentySeven=27;
	public static SpriteFrame[] lineFrames=new SpriteFrame[2];
	public static short spriteTwentyEight=28;
	public static SpriteFrame[] reelFrames=new SpriteFrame[2];
	public static short spriteTwentyNine=29;
	public static short spriteThirty=30;
	public static short spriteThirtyOne=31;
	/**
	 * The first index picks one of the float images 29, 30 or 31, and the second picks one of
	 * three side-by-side frames within it.
	 */
	public static SpriteFrame[][] floatFrames=new SpriteFrame[3][3];
	public static short spriteThirtyTwo=32;
	public static SpriteFrame[] rodFrames=new SpriteFrame[2];
	public static SpriteFrame[] gaugeFrames=new SpriteFrame[3];
	public static short spriteThirtyThree=33;
	public static short spriteThirtyFour=34;
	public static short spriteThirtyFive=35;
	public static short spriteThirtySix=36;
	public static short spriteThirtySeven=37;
	public static short spriteThirtyEight=38;
	/**
	 * Indexed by bubble image (34 to 38 as 0 to 4), then a column selector, then the frame; [i][1]
	 * holds the left column of an image and [i][0] the right column.
	 */
	public static SpriteFrame[][][] bubbleFrames=new SpriteFrame[5][2][2];
	/**
	 * Size of one bubble frame for each of images 34 to 38; each image holds a 2 by 2 grid of
	 * frames this size.
	 */
	public  short[] bubbleWidths={81,69,73,68,64};
	public  short[] bubbleHeights={25,20,28,22,24};
	public static short spriteThirtyNine=39;
	/**
	 * Set once every frame table is built, before the sounds are read, so it stays true even if
	 * sound loading then fails.
	 */
	public static boolean framesLoaded;
	
	/**
	 * Indices into sounds, in the order their data appears in sound.bin.
	 */
	public static byte castingSound=0;
	
	public static byte fightSound=1;
	
	public static byte clickSound=2;
	
	public static Sound[] sounds = new Sound[3];
	
	
	public void loadAssets(){
		try {
			// Each pass reads one packed file, 0.bin, 1.bin and then 2.bin.
			for(int i=0;i<3;i++) {
				loadImages(i);
			}
			// Image 5 is a vertical strip of five 13-pixel rows; frame i shifts the image up by
			// 13*i, so frame 2 draws at offsetY -26 and the clip shows rows 26 to 38.
			for(int i=0;i<5;i++) {
				//setting fish anim frames
				fishFrames[i]=new SpriteFrame(spriteFive,0,-13*i,49,13);
			}
			//setting rod frames
			rodFrames[0]=new SpriteFrame(spriteThirtyTwo,0,0,14,15);
			rodFrames[1]=new SpriteFrame(spriteThirtyTwo,-14,0,13,14);
			//setting gauge frames
			gaugeFrames[0]=new SpriteFrame(spriteThirtyTwo,-27,0,2,3);
			gaugeFrames[1]=new SpriteFrame(spriteThirtyTwo,-27,-3,2,3);
			gaugeFrames[2]=new SpriteFrame(spriteThirtyTwo,-27,-6,1,4);
			
			// The float images are horizontal strips, so here the offset steps along x by the
			// frame width.
			for(int i=0;i<3;i++) {
				//setting float frames
			 	floatFrames[0][i]=new SpriteFrame(spriteTwentyNine,-15*i,0,15,63);
			  	floatFrames[1][i]=new SpriteFrame(spriteThirty,-19*i,0,19,43);
			  	floatFrames[2][i]=new SpriteFrame(spriteThirtyOne,-17*i,0,17,116);
			}
			//setting net frames
			netFrames[0]=new SpriteFrame(spriteTwentyFive,0,0,15,24);
			netFrames[1]=new SpriteFrame(spriteTwentyFive,-15,0,15,24);

			//setting buoy frames
			for(int i=0;i<3;i++) {
				buoyFrames[i]=new SpriteFrame(spriteTwentySix,-10*i,0,10,21);
			}
			//setting boat frames
			boatFrames[0]=new SpriteFrame(spriteNineteen,0,0,176,20);
			boatFrames[1]=new SpriteFrame(spriteNineteen,0,-20,176,20);
			//setting line frames
			lineFrames[0]=new SpriteFrame(spriteTwentySeven,0,0,176,20);
			lineFrames[1]=new SpriteFrame(spriteTwentySeven,0,-20,176,20);
			//setting reel frames
			reelFrames[0]=new SpriteFrame(spriteTwentyEight,0,0,32,16);
			reelFrames[1]=new SpriteFrame(spriteTwentyEight,-32,0,32,16);
			//bubbling
			for(int i=0;i<5;i++) {
				int imgIndex=spriteThirtyFour+i;
				short iWidth=bubbleWidths[i],iHeight=bubbleHeights[i];
				bubbleFrames[i][1][0]=new SpriteFrame(imgIndex,0,0,iWidth,iHeight);
				bubbleFrames[i][1][1]=new SpriteFrame(imgIndex,0,-iHeight,iWidth,iHeight);

				
				// The right column is reached by shifting left one frame width; for image 34 that
				// is offsetX -81, and the lower row adds offsetY -25.
				bubbleFrames[i][0][0]=new SpriteFrame(imgIndex,-iWidth,0,iWidth,iHeight);
				bubbleFrames[i][0][1]=new SpriteFrame(imgIndex,-iWidth,-iHeight,iWidth,iHeight);
				
			}
			
			for(int i=0;i<5;i++) {
				//setting pellet frames
				pelletFrames[i]=new SpriteFrame(spriteTwelve,0,-16*i,44,16);

			}
			for(int i=0;i<3;i++) {
				//setting hook frames
				hookFrames[i]=new SpriteFrame(spriteFifteen,0,-20*i,176,20);
			}
			for(int i=0;i<6;i++) {
				//setting rope frames
				ropeFrames[i]=new SpriteFrame(spriteSixteen,0,-17*i,38,17);
			}
			
			framesLoaded=true;
			
			
			// Every sound length is read before any sound data, since the data follows the whole
			// header.
			InputStream soundStream=getClass().getResourceAsStream("/sound.bin");
			// header: one big-endian 16-bit length per sound, followed by the sound data
			int[] sLengths=new int[sounds.length];
			for(int i=0;i<sLengths.length;i++){
				// Two bytes, high first; bytes 1 and 44 give 1*256+44 = 300.
				sLengths[i]=soundStream.read()*256+soundStream.read();
			}
			byte[] b;
			for(int i=0;i<sLengths.length;i++){
				b=new byte[sLengths[i]];
				for(int j=0;j<b.length;j++){
					b[j]=(byte)soundStream.read();
				}
				sounds[i]=new Sound(b, Sound.FORMAT_WAV);
			}
			soundStream.close();
			b=null;soundStream=null;
			
			// Drops the file buffers and gives the collector a moment before memory use is
			// printed.
			System.gc();
			Thread.sleep(50);
		
			
			System.out.println("Used: "+(Runtime.getRuntime().totalMemory()-Runtime.getRuntime().freeMemory()));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void loadImages(int index) {
		try {
			int[] imgIndices=new int[]{0,15,27};
			// Number of images in file index: 15, 12 and 13, matching the gaps between the start
			// slots in imgIndices.
			int[] iLengths=new int[new int[]{15,12,13}[index]];
			
			int totalLen=0;
			InputStream imgStream=getClass().getResourceAsStream("/"+index+".bin");
			// header: one big-endian 16-bit length per image, followed by the image data
			for(int i=0;i<iLengths.length;i++) {
				iLengths[i]=imgStream.read()*256+imgStream.read();
				totalLen+=iLengths[i];
			}
			byte[] iBytes=new byte[totalLen];
			
			int off=0, len=0;
			// A single read may return fewer bytes than asked, so reading repeats until the buffer
			// is full or read returns -1.
			do{
				len=imgStream.read(iBytes, off, iBytes.length-off);
				off+=len;
			}while(len!=-1 && off<iBytes.length);
			
			imgStream.close();
			//set image array
			int dataOff=0;
			for(int k=0;k<iLengths.length;k++){
				// Each image is decoded from its own slice of the shared buffer into the file's
				// slot range; for file 1, k=0 lands in images[15].
				images[k+imgIndices[index]]=Image.createImage(iBytes,dataOff,iLengths[k]);
				dataOff+=iLengths[k];
			}
			
			iBytes=null;iLengths=null;
			imgStream=null;
			System.gc();
			Thread.sleep(50);
			
		} catch (Exception e) {
				e.printStackTrace();
		}
	}
	
	// Stops the sound that plays and plays sounds[event]: repeating when loop is set, once otherwise.
	public static void handleEvent(int event,boolean loop){
		for(int i=0;i<sounds.length;i++){
			if(sounds[i]!=null){
				sounds[i].stop();
			}
		}
		// An event outside 0 to 2 throws only after every sound has already been stopped.
		if(sounds[event]!=null){
			sounds[event].play(loop?0:1);
		}
	}
	
}
