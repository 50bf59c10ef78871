/*
 * Runs a whole fishing game on one full-screen canvas. A background thread requests a repaint
 * about every frameDelay milliseconds, and paint dispatches on screenState to a draw method that
 * both renders that screen and advances its timers, random bites and fight physics. Key callbacks
 * dispatch on the same screenState to handlers that change the shared fields, so each screen's
 * behaviour is split between its draw method and its handler. A session is ten casts through
 * location select (2), casting (7), waiting for a bite (8), fighting (9) and popups (10), after
 * which the total score is ranked into a five-row table. Scores, the best session's per-fish stats
 * and a phone number are kept as one dot-separated record and can be sent as an HTTP query.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.util.Random;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class FishingCanvas extends FullCanvas implements Runnable {

	/**
	 * offsetX and offsetY only shift the logo on the loading screen, and nothing in this class
	 * assigns them.
	 */
	public int offsetX,offsetY;
	
	public GameAssets resources;
	
	/**
	 * screenState picks both the draw method and the key handler: -1 logo, 0 intro, 1 main menu, 2
	 * location select, 3 gear, 4 help, 5 scores, 6 last catch, 7 casting, 8 waiting, 9 fight, 10
	 * popup message, 12 upload. menuIndex is the main-menu row 0..3, and subState is only ever set
	 * to 0.
	 */
	public byte screenState,subState,menuIndex;

	/**
	 * One level 0..2 per gear slot, changed on the gear screen. Slot 0 picks the float art and
	 * positions, slots 1, 2 and 4 weight the fish size, slot 2 also picks the strain limit, and
	 * slot 3 picks the bite table.
	 */
	public byte[] gearLevels = new byte[5];
	
	/**
	 * selectedIndex is the gear slot 0..4 under the cursor. showDetails switches the gear screen
	 * from the five-slot grid to the level picker for that slot.
	 */
	public byte selectedIndex;
	
	public boolean showDetails;
	
	/**
	 * locationIndex 0..2 chooses the spot background, the blocked areas, the zone rules and the
	 * cursor position on the location screen.
	 */
	public byte locationIndex;
	
	public short playerX,playerY;
	
	/**
	 * returnScreen is where the gear, scores and result screens go back to. castPhase runs 0
	 * aiming, 1 throw, 2..4 buoy landing. moveDirection indexes moveOffsets, or is -1 while no
	 * arrow is held.
	 */
	public byte returnScreen,castPhase,animFrame,moveDirection;

	/**
	 * zoneIndex 0..3 is the first index into biteChances. It is set from the cursor position when
	 * a cast starts.
	 */
	public byte zoneIndex;
	
	/**
	 * fishType is -1 while no bite has been rolled, -2 once the cast has ended with a message, and
	 * otherwise the fish index 0..4. fishSize is 0..7, where a lower value means a longer,
	 * higher-scoring fish.
	 */
	public short fishType, fishSize;
	
	/**
	 * hookX runs 88..296 along the fight scene's scrolling river, while fishX and fishY are the
	 * screen coordinates of the fish sprite.
	 */
	public short hookX,fishX,fishY;
	
	/**
	 * lineSide 0 moves the hook rightward and 1 moves it leftward through lineSpeeds; it also
	 * picks the mirrored fish frame.
	 */
	public byte lineSide;
	
	/**
	 * lastHookX records where the fish last turned, so a run longer than 72 pixels forces another
	 * turn.
	 */
	public short lastHookX;
	
	/**
	 * lineBroken lets the fish swim off screen before the break message appears. bitten marks a
	 * successful strike.
	 */
	public boolean lineBroken,bitten;

	/**
	 * nextState is the screen that the popup or the waiting-screen message hands over to when it
	 * ends.
	 */
	public byte nextState;

	public String message,resultMessage;

	/**
	 * reeling is true while 5 or select is held on the fight screen; keyReleased clears it.
	 */
	public boolean reeling;
	
	/**
	 * tensionLevel 0..10 rises while reeling and falls otherwise. lineLength counts the remaining
	 * line units down to 0, reelTicks counts reel frames within one unit, and slackTicks counts
	 * consecutive frames without reeling.
	 */
	public short tensionLevel,lineLength,reelTicks,slackTicks;

	/**
	 * castCount counts casts in the current session; the end of the tenth cast closes the session.
	 */
	public byte castCount;
	/**
	 * Indexed by fishType, matching the five rows of lineLengths, fishScores and lineOffsets.
	 */
	public String[] fishNames = { "虹尊", "苦花", "石斑", "一枝花", "溪哥(红猫)" };

	/**
	 * Session stats: [0] last fish type or -1, [1] its length in cm, [2] its score, [3] session
	 * total, [4] fish caught, [5] longest length.
	 */
	public int[] currentStats = new int[6];
	
	/**
	 * Top five sessions, highest first. Each row holds the total score, the longest fish and the
	 * catch count, and a row whose score is 0 marks the end of the table.
	 */
	public int[][] highScores = new int[5][3];	
	
	/**
	 * phoneNumber holds up to 10 digits typed on the upload screen and is persisted with the
	 * scores.
	 */
	public static String phoneNumber = "";
	
	/**
	 * bestStats receives a copy of recordStats whenever a session takes first place, and these
	 * twelve values are what saveRecords stores and the upload sends. recordStats uses the same
	 * layout: [2t] is the count and [2t+1] the longest length for fish t, [10] is the total score
	 * and [11] the longest fish overall.
	 */
	public static int[] bestStats = new int[12];
	
	//临时记录存储
	public int[] recordStats = new int[12];
	
	public String uploadUrl = "http://www.fishing-scores.example/mainpage/point/add_fisher_gsm.php?";
	
	/**
	 * uploadStatus is written by the upload thread and read by paint. scoreUploaded switches the
	 * upload screen to its result view.
	 */
	public String uploadStatus;
	
	public boolean scoreUploaded;
	
	/**
	 * editingPhone routes digit keys into phoneNumber and stops key 0 from opening help.
	 */
	public boolean editingPhone;
	
	/**
	 * menuScroll is the first visible help line and only moves in steps of 8, so it stays a
	 * multiple of 8.
	 */
	public int menuScroll;
	
	//帮助说明文本行
	public String[] helpLines = { 
			"游戏中按\"0\"键可",
			"随时调出帮助，但是",
			"在排行榜中按\"0\"键",
			"也可以调出帮助.",
			"",
			"玩家一开始会进入",
			"钓场画面, 在钓场",
			"画面中玩家需选择",
			"一个钓点来垂钓,",
			"钓场分为急流区, ",
			"瀑布缓流区, 深潭",
			"区三种, 玩家可以",
			"按方向键来移动人",
			"形指示标, 或按数",
			"字键 1 2 3 选择,按",
			"数字键 5 即为确认",
			"钓场, 在钓场画面",
			"中同时可以去重组",
			"钓具及查看成绩.",
			"",
			"在钓场画面中按右",
			"软键 *钓具* 即可",
			"进入钓具选单, 一",
			"共有五种钓具可以",
			"重组, 按方向键来",
			"移动选框.",
			"",
			"在钓场画面选定之",
			"后即可进入钓点抛",
			"投画面点选细部的",
			"抛投点, 玩家可以",
			"利用方向键来移动",
			"抛投指示标来选择",
			"抛投目标, 抛投出",
			"去后会切入浮标观",
			"测画面.",
			"",
			"在钓点抛投画面中",
			"按左软键 *钓场*",
			"可以回到钓场画面",
			", 按数字键 1 可以",
			"进入钓具选单, 按",
			"数字键 3 可以进入",
			"成绩画面,按数字",
			"键 7 可以进入排行",
			"榜画面.",
			"",
			"在浮标观测画面中",
			"玩家要抓准时机扬",
			"竿勾鱼, 若勾中鱼",
			"会切入搏鱼画面, ",
			"若失手则会回到钓",
			"点抛投画面.",
			"",
			"在搏鱼画面中玩家",
			"将要和鱼开始搏斗",
			", 一个不小心可能",
			"就会让鱼逃跑掉,",
			"有技巧性的按 5 键",
			"可以增强搏鱼力道",
			",一直到鱼被拉到",
			"水面为止, 当断线",
			"警示光棒到达顶点",
			"时, 即判定断线,",
			"若钓到鱼时即会直",
			"接切到在成绩画面",
			"显示玩家的钓果.",
			"",
			"在浮标观测画面以",
			"及搏鱼画面中, 可",
			"按 * 键暂停游戏.",
			"",
			"示例软件",
			"开发团队",
			"（总部）",
			"客服电话:",
			"000－00000000",
			"客服信箱:",
			"support@publisher.example",
			"公司网址：",
			"www.publisher.example",
			"内容提供:",
			"示例工作室"
			};

	/**
	 * popupVisible shows a timed popup on the scores or upload screen, with frameCounter counting
	 * its paints down.
	 */
	public boolean popupVisible;
	public Image lightImage;
	public Image popupImage;
	public Image backImage;
	/**
	 * frameCounter is the single frame timer shared by every screen, so most transitions reset it
	 * to 0 and the next screen starts timing from zero.
	 */
	public short frameCounter;
	
	public Random random = new Random();
	/**
	 * Target milliseconds per frame for run().
	 */
	public short frameDelay = 80;
	/**
	 * bobOffset lifts the caster image by one pixel on a four-paint cycle in the casting screen.
	 */
	public short bobOffset;
	/**
	 * Vertical or horizontal pixel offsets cycled per 8-pixel strip, so neighbouring strips shift
	 * out of step and the water ripples.
	 */
	public short[] waterOffsets = { -1,-2,-1,0 };
	public short waveIndex;
	/**
	 * floatX and floatY hold the float's drawn position while it bobs before a bite.
	 */
	public short floatX,floatY;
	/**
	 * blinkState alternates the two-frame animations. paused freezes the waiting and fight
	 * screens.
	 */
	public boolean blinkState,paused;

	/**
	 * Line units for a hooked fish by [fishType][fishSize]. Each unit needs 14 reel ticks, so type
	 * 0 size 0 needs 10 × 14 = 140 paints of reeling at tension 2 or more.
	 */
	public short[][] lineLengths = {
		{10,9,8,7,6,5,4,3},
		{9,8,7,6,5,4,3,2},
		{9,8,7,6,5,4,3,2},
		{8,7,6,5,4,3,2,1},
		{8,7,6,5,4,3,2,1}
	};
	/**
	 * Score for a landed fish by [fishType][fishSize].
	 */
	public short[][] fishScores = {
		{1000,900,800,700,600,500,400,300},
		{800,700,600,500,400,300,200,100},
		{750,650,550,450,350,250,150,80},
		{700,600,500,400,300,200,100,50},
		{650,550,450,350,250,150,50,20}
	};
	/**
	 * Largest allowed tensionLevel + lineLength before the line breaks, chosen by gearLevels[2].
	 * For example, with level 0 and a 10-unit fish, the first tension step already gives 11 > 10.
	 */
	public short[] strainLimits = { 10,12,14 };
	/**
	 * Blinking cursor position for each locationIndex on the location screen.
	 */
	public short[][] menuCursorPositions = { {37,134},{78,91},{137,57} };
	/**
	 * Top-left corner of each of the five gear slots. The cursor moves between a top row of slots
	 * 0..2 and a bottom row of slots 3..4.
	 */
	public short[][] slotPositions = { {20,44},{70,44},{120,44},{44,124},{96,124} };
	/**
	 * Step for each moveDirection: 0 up, 1 right, 2 down, 3 left, matching the keys in
	 * handleSpotKeys.
	 */
	public short[][] moveOffsets = { {0,-4},{4,0},{0,4},{-4,0} };
	/**
	 * Float position by [gearLevels[0]][animFrame], used once a fish has bitten.
	 */
	public short[][][] floatPositions = { 
		{ {82,62},{82,68},{82,88} }, 
		{ {80,78},{80,82},{80,104} }, 
		{ {81,0},{81,0},{81,0} } 
	};
	/**
	 * Per-paint hookX step by lineSide; fishX moves at twice this speed.
	 */
	public short[] lineSpeeds = { 4,-4 };
	/**
	 * Cumulative percent thresholds by [zoneIndex][gearLevels[3]][fish]. A roll of 0..99 picks the
	 * first fish whose threshold exceeds it, so the last entry is the total bite chance per roll,
	 * for example 23 in zone 0 at level 0.
	 */
	public short[][][] biteChances = { 
		{ {0,3,10,15,23},{0,2,5,17,29},{5,10,20,28,43} },
		{ {0,2,6,14,23},{0,1,2,20,35},{1,3,8,22,42} },
		{ {0,18,29,30,31},{0,8,14,15,16},{23,35,51,52,53} },
		{ {0,15,23,25,26},{0,8,13,18,20},{16,26,38,41,43} }
	};
	/**
	 * Size weights by [gear slot 1, 2 or 4][that slot's level][fishSize]. drawWaiting adds the
	 * three chosen rows and accumulates them into a cumulative table.
	 */
	public short[][][] sizeWeights = { 
		{ {0,1,2,2,3,4,7,10},{1,2,2,2,4,6,7,6},{1,2,3,5,6,7,4,2} },
		{ {1,2,3,4,5,7,8,10},{1,1,3,4,5,6,8,10},{0,1,2,3,4,5,8,10} },
		{ {0,1,2,2,3,4,7,10},{1,2,2,3,5,6,5,6},{1,2,3,5,6,7,4,2} }
	};
	/**
	 * Point where the line meets each fish sprite, relative to fishX and fishY. The x part is
	 * negated when lineSide is 1.
	 */
	public short[][] lineOffsets = { {40,-11},{34,-9},{36,-9},{34,-10},{32,-11} };

	/**
	 * savedScreen is the screen that help returns to.
	 */
	public byte savedScreen;
	public Image logoImage;

	/**
	 * Loads the assets and the three shared images, starts the repaint loop, reads the saved
	 * records and ends on the logo screen (-1).
	 */
	public FishingCanvas() {
		try {
			resources = new GameAssets();
			
			long lTs, lTe;
	        lTs = System.currentTimeMillis();
	        
			resources.loadAssets();
			
			// The load time only goes to standard output.
			lTe = System.currentTimeMillis();
            System.out.println("Load time: " + (lTe - lTs));
            
			new Thread(this).start();
			lightImage = Image.createImage("/light.png");
			popupImage = Image.createImage("/msg.png");
			backImage = Image.createImage("/back.png");
			castCount = 0;
			subState = 0;
			screenState = 0;
			
			// Fills highScores, bestStats and phoneNumber from storage, or writes a first record
			// if the store is empty.
			loadRecords();
			
			logoImage = Image.createImage("/monternet.png");
			screenState = -1;
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * repaint only queues a paint and returns, so the loop mostly sleeps the full frameDelay. With
	 * the default 80 ms the game advances about 12 times a second.
	 */
	public void run() {
		while (true) {
			long startTime = System.currentTimeMillis();

			repaint();

			long duration = System.currentTimeMillis() - startTime;
			try {
				if (duration < frameDelay) {
					Thread.sleep(frameDelay - duration);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void paint(Graphics g) {
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		

		//loading
		if (screenState == -1) {
			g.setColor(0xFFFFFF);
			g.fillRect(0, 0, getWidth(), getHeight());
			g.drawImage(logoImage,30+offsetX,60+offsetY,Graphics.TOP|Graphics.LEFT);
			
			// The logo stays for 21 paints (frameCounter 0..20), about 1.7 s at 80 ms, and then
			// the image is released.
			if (frameCounter < 20) {
				frameCounter++;
			} else {
				frameCounter = 0;
				screenState = 0;
				logoImage = null;
				System.gc();
				try {
					Thread.sleep(50);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			return;
		}
		if (screenState == 0) {
			drawIntro(g);
		} else if (screenState == 1) {
			drawMainMenu(g);
		} else if (screenState == 2) {
			drawLocationSelect(g);
		} else if (screenState == 3) {
			drawEquipment(g);
		} else if (screenState == 4) {
			drawHelp(g);
		} else if (screenState == 5) {
			drawScores(g);
		} else if (screenState == 6) {
			drawResult(g);
		} else if (screenState == 7) {
			drawCasting(g);
		} else if (screenState == 8) {
			drawWaiting(g);
		} else if (screenState == 9) {
			drawFight(g);
		} else if (screenState == 10) {
			drawMessage(g);
		} else if (screenState == 12) {
			//上传积分
			drawUploadScreen(g);
		}
	}

	/**
	 * Shows the intro image for 31 paints and then moves to the main menu, releasing the image.
	 */
	private void drawIntro(Graphics g) {
		g.setClip(0, 0, getWidth(), getHeight());
		g.setColor(16777215);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.drawImage(lightImage, 30, 60, Graphics.TOP | Graphics.LEFT);

		if (frameCounter < 30) {
			frameCounter = (short) (frameCounter + 1);
		} else {
			frameCounter = 0;
			this.screenState = 1;
			this.lightImage = null;
			System.gc();
			try {
				Thread.sleep(50L);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void drawMainMenu(Graphics g) {
		g.drawImage(this.resources.images[this.resources.spriteZero], 0, 0, Graphics.TOP | Graphics.LEFT);
		// The cursor sits at y = 106 + 14 × menuIndex, so row 2 is drawn at y 134.
		g.drawImage(this.resources.images[this.resources.spriteOne], 23, 106 + this.menuIndex * 14, Graphics.TOP | Graphics.LEFT);
	}

	private void drawLocationSelect(Graphics g) {
		g.drawImage(this.resources.images[this.resources.spriteTwo], 0, 0, Graphics.TOP | Graphics.LEFT);
		if (this.blinkState) {
			g.drawImage(this.resources.images[this.resources.spriteThree], this.menuCursorPositions[this.locationIndex][0], this.menuCursorPositions[this.locationIndex][1], Graphics.TOP | Graphics.LEFT);
		}

		// The location cursor toggles visibility every third paint.
		if (this.frameCounter < 2) {
			this.frameCounter = (short) (this.frameCounter + 1);
		} else {
			this.blinkState = (!this.blinkState);
			this.frameCounter = 0;
		}
	}

	/**
	 * Each gear image is a strip of three 40-pixel levels. The grid view clips a 36×46 window per
	 * slot and shifts the strip left by 40 × level, so level 2 shows strip x 80..115.
	 */
	private void drawEquipment(Graphics g) {
		int i;
		if (this.showDetails) {
			g.drawImage(this.resources.images[this.resources.spriteFour], 19, 42, Graphics.TOP | Graphics.LEFT);
			g.drawImage(this.resources.images[this.resources.spriteSeven + this.selectedIndex], 30, 63, Graphics.TOP | Graphics.LEFT);
			// The level marker is placed at x = 26 + 40 × level, over the strip drawn beside it.
			g.drawImage(this.resources.images[this.resources.spriteSix], this.gearLevels[this.selectedIndex] * 40 + 26, 56, Graphics.TOP | Graphics.LEFT);
			this.resources.fishFrames[this.selectedIndex].draw(g, 76, 137, 0);
		} else {
			// Seven rows of six 32-pixel tiles cover 192×224 pixels, enough to fill a 176×208
			// screen.
			for (i = 0; i < 7; i++)
			{
				for (int j = 0; j < 6; j++)
				{			
					g.drawImage(backImage,32 * j, 32 * i, Graphics.TOP | Graphics.LEFT);
				}
			}	
			g.drawImage(this.resources.images[this.resources.spriteFourteen], 0, getHeight()-20, Graphics.TOP | Graphics.LEFT);
			for (i = 0; i < 5; i++) {
				g.setClip(0, 0, 176, 208);
				g.drawImage(this.resources.images[this.resources.spriteThirteen], this.slotPositions[i][0] - 4, this.slotPositions[i][1] - 4, Graphics.TOP | Graphics.LEFT);
				this.resources.pelletFrames[i].draw(g, this.slotPositions[i][0] - 4, this.slotPositions[i][1] - 20, 0);
			}
			for (i = 0; i < 5; i++) {
				// Clipping to the slot keeps the neighbouring levels of the strip hidden.
				g.setClip(this.slotPositions[i][0], this.slotPositions[i][1], 36, 46);
				g.drawImage(this.resources.images[this.resources.spriteSeven + i], this.slotPositions[i][0] - 40 * this.gearLevels[i], this.slotPositions[i][1], Graphics.TOP | Graphics.LEFT);
			}
			g.setClip(0, 0, 176, 208);
			g.drawImage(this.resources.images[this.resources.spriteSix], this.slotPositions[this.selectedIndex][0] - 4, this.slotPositions[this.selectedIndex][1] - 7, Graphics.TOP | Graphics.LEFT);
		}
	}

	
	
	/**
	 * Shows eight help lines per page starting at menuScroll, 20 pixels apart, with arrows at the
	 * top and bottom when more pages lie in that direction.
	 */
	private void drawHelp(Graphics g) {
		//背景
		for (int i = 0; i < 7; i++){
			for (int j = 0; j < 6; j++){			
				g.drawImage(backImage,32 * j, 32 * i, Graphics.TOP | Graphics.LEFT);
			}
		}
		
		//帮助文字, 每页 8 行
		g.setColor(0);
		
		for (int i = menuScroll, j = 0; (i < 8+menuScroll) && (i < helpLines.length); i++, j++){
			g.drawString(helpLines[i], 10, 10 + j*20, 0 );
		}
		
		//上卷下卷提示
		g.setColor(0xFFFFFF);
		if ( menuScroll > 0 ){
			g.drawLine( 88, 2, 88, 5 );
			g.drawLine( 88, 2, 86, 4 );
			g.drawLine( 88, 2, 90, 4 );
		}
		// menuScroll < length − 8 is the same test handleHelpKeys uses before scrolling down
		// (menuScroll + 8 < length), so the arrow appears exactly when a further page exists.
		if ( menuScroll < helpLines.length-8 ) {
			g.drawLine( 88, 186, 88, 183 );
			g.drawLine( 88, 186, 86, 184 );
			g.drawLine( 88, 186, 90, 184 );
		}
		
		resources.hookFrames[0].draw(g,0,getHeight()-20,0);
		
	}

	private void drawScores(Graphics g) {
		// handleBackKeys sets frameCounter to 30 and shows the popup; it counts down once per
		// paint, and key input is ignored until it closes.
		if (this.popupVisible){
			g.setClip(38, 82, 100, 43);
			g.drawImage(popupImage,38, 82, Graphics.TOP|Graphics.LEFT);
			g.setColor(0xFFFFFF);
			g.drawString("不可以上传", 88, 119, Graphics.HCENTER|Graphics.TOP);
			frameCounter--;
			if (frameCounter <= 0){
				popupVisible = false;
			}
			return;
		}
		
		
		//背景
		for (int i = 0; i < 7; i++)
		{
			for (int j = 0; j < 6; j++)
			{			
				g.drawImage(backImage,32 * j, 32 * i, Graphics.TOP | Graphics.LEFT);
			}
		}
		
		//标题
		g.drawImage(this.resources.images[this.resources.spriteSeventeen], 44, 28, Graphics.TOP | Graphics.LEFT);
		g.drawImage(this.resources.images[this.resources.spriteEighteen], 27, 48, Graphics.TOP | Graphics.LEFT);
		
		
		//成绩底框
		g.setColor( 0x6600 );
		for ( int i = 0; i < 5; i++ )
			for ( int j = 0; j < 3; j++ )
				g.fillRect( 40+j*35, 45+i*19, 32, 16 );
		
		
		//成绩
		g.setColor( 0xFFFFFF );
		// The rows are kept sorted by updateHighScores, so the first zero score ends the list.
		for ( int i = 0; i < 5; i++ ){
			if ( highScores[i][0] != 0 ){
				g.drawString( highScores[i][0] + "", 56, 60+i*19, Graphics.HCENTER|Graphics.TOP );	
				g.drawString( highScores[i][1] + "", 91, 60+i*19, Graphics.HCENTER|Graphics.TOP );
				g.drawString( highScores[i][2] + "", 126, 60+i*19, Graphics.HCENTER|Graphics.TOP );
			}
			else {
				break;
			}
		}
		
		resources.hookFrames[1].draw(g,0,getHeight()-20,0);

	}

	/**
	 * Shows the session stats from currentStats. The fish art appears only when currentStats[0] is
	 * at least 0, that is, after a catch, and it alternates frames every other paint.
	 */
	private void drawResult(Graphics g) {
		//背景
		for (int i = 0; i < 7; i++)
		{
			for (int j = 0; j < 6; j++)
			{			
				g.drawImage(backImage,32 * j, 32 * i, Graphics.TOP | Graphics.LEFT);
			}
		}
		
		g.setColor(0);
		g.drawString(currentStats[1] + " cm", 72, 79, 0);
		g.drawString(currentStats[2] + "", 72, 100, 0);
		g.drawString(currentStats[3] + "", 72, 121, 0);
		g.drawString(currentStats[4] + "", 72, 142, 0);
		g.drawString(currentStats[5] + " cm", 72, 163, 0);
		
		if (currentStats[0] >= 0) {
			g.drawString(fishNames[currentStats[0]], 72, 58, 0);
			if (this.blinkState)
				this.resources.bubbleFrames[currentStats[0]][1][0].draw(g, 30, 18, 0);
			else
				this.resources.bubbleFrames[currentStats[0]][1][1].draw(g, 30, 18, 0);
		}
		for (int i = 0; i < 6; i++){
			this.resources.ropeFrames[i].draw(g, 28, 56 + i * 21, 0);
		}
		
		this.resources.hookFrames[2].draw(g, 0, getHeight() - 20, 0);

		if (this.frameCounter < 1) {
			frameCounter = (short) (frameCounter + 1);
		} else {
			blinkState = (!this.blinkState);
			frameCounter = 0;
		}
	}

	/**
	 * Draws the chosen spot and runs the cast: the cursor moves while castPhase is 0, the throw
	 * pose shows for one paint at phase 1, and the buoy lands through phases 2..4 before the
	 * waiting screen starts.
	 */
	private void drawCasting(Graphics g) {
		g.drawImage(resources.images[resources.spriteTwenty+locationIndex], 0, 20, Graphics.TOP|Graphics.LEFT);
		
		if ((this.castPhase < 2)) {
			
			if ( castPhase == 0 )
				g.drawImage( resources.images[resources.spriteTwentyThree], playerX-45,65+bobOffset+(getHeight()-208),Graphics.TOP|Graphics.LEFT);
			else {
				g.drawImage( resources.images[resources.spriteTwentyFour], playerX+6,80+bobOffset+(getHeight()-208),Graphics.TOP|Graphics.LEFT);
				castPhase = 2;
			}
			
			if (this.blinkState)
				this.resources.netFrames[0].draw(g, this.playerX, this.playerY, 0);
			else {
				this.resources.netFrames[1].draw(g, this.playerX, this.playerY, 0);
			}

			// A step is applied only when the next point stays inside x 2..160, y 20..140 and
			// outside this location's blocked rectangles; a blocked step leaves the cursor where
			// it is.
			if (this.moveDirection != -1) {
				int nextX = this.playerX + this.moveOffsets[this.moveDirection][0];
				int nextY = this.playerY + this.moveOffsets[this.moveDirection][1];

				if ((nextX >= 2) && (nextX <= 160) && (nextY >= 20) && (nextY <= 140)) {
					
					// 钓点中不可进入的区域
					if (!(((this.locationIndex == 0) && (nextX >= 102) && (nextY >= 42) && (nextX <= 146) && (nextY <= 56)) || 
						((this.locationIndex == 0) && (nextX >= 64) && (nextY >= 124) && (nextX <= 106) && (nextY <= 154)) || 
						((this.locationIndex == 1) && (nextX >= 132) && (nextY >= 10) && (nextX <= 160) && (nextY <= 40)) || 
						((this.locationIndex == 1) && (nextX >= 0) && (nextY >= 88) && (nextX <= 14) && (nextY <= 114)) || 
						((this.locationIndex == 1) && (nextX >= 16) && (nextY >= 80) && (nextX <= 72) && (nextY <= 114)) || 
						((this.locationIndex == 1) && (nextX >= 102) && (nextY >= 128) && (nextX <= 140) && (nextY <= 146)) || 
						((this.locationIndex == 1) && (nextX >= 144) && (nextY >= 134) && (nextX <= 152) && (nextY <= 154)) || 
						((this.locationIndex == 1) && (nextX >= 152) && (nextY >= 142) && (nextX <= 160) && (nextY <= 160)))) {
					
						this.playerX = (short) (this.playerX + this.moveOffsets[this.moveDirection][0]);
						this.playerY = (short) (this.playerY + this.moveOffsets[this.moveDirection][1]);
					}
				}
			}
			
			// Per four-paint cycle the drawn bobOffset is 1, 1, 0, 0, and blinkState toggles once.
			if (this.frameCounter < 3) {
				if (this.frameCounter == 1) {
					this.bobOffset = 0;
				}
				this.frameCounter = (short) (this.frameCounter + 1);
			} else {
				this.bobOffset = 1;
				this.blinkState = (!this.blinkState);
				this.frameCounter = 0;
			}
		} else {
			// Phases 2 and 3 each show their buoy frame for two paints. Phase 4 shows
			// buoyFrames[2] for one paint and then ends the cast.
			g.drawImage( resources.images[resources.spriteTwentyFour], playerX + 6,80,Graphics.TOP|Graphics.LEFT);
			this.resources.buoyFrames[(this.castPhase - 2)].draw(g, playerX+3, playerY+1, 0);
			if (this.castPhase < 4) {
				if (this.frameCounter < 1)
					frameCounter = (short) (frameCounter + 1);
				else {
					this.castPhase = (byte) (this.castPhase + 1);
					this.frameCounter = 0;
				}
			}
			else {
				// Resets the waiting state. fishType -1 means no bite yet, the float starts at its
				// first floatPositions point, and castCount counts this cast.
				this.bitten = false;
				this.fishType = -1;
				this.animFrame = 0;
				this.floatX = this.floatPositions[this.gearLevels[0]][0][0];
				this.floatY = this.floatPositions[this.gearLevels[0]][0][1];
				this.waveIndex = 0;
				this.frameCounter = 0;
				this.castCount = (byte) (this.castCount + 1);
				this.castPhase = 0;
				this.screenState = 8;
			}
		}
		this.resources.lineFrames[0].draw(g, 0, 0, 0);
		this.resources.lineFrames[1].draw(g, 0, getHeight() - 20, 0); 	
	}

	private void drawWaiting(Graphics g) 
	{	
                // While paused, none of the bite, float or timeout logic below runs, so
                // frameCounter stays frozen.
                if(paused)
		{
			int i,j;
			
			for (i = 0; i < 7; i++)
			{
				for (j = 0; j < 6; j++)
				{			
					g.drawImage(resources.images[this.resources.spriteThirtyNine],j * 32, i * 32,  Graphics.TOP | Graphics.LEFT);
				}
			}

			g.setClip(38,82,100,43);
			g.drawImage(popupImage,38, 82, Graphics.TOP|Graphics.LEFT);
			
			g.setColor(0xFFFFFF);
			g.drawString("暂停", 88, 119, Graphics.HCENTER|Graphics.TOP);
			return;
		}

		// Twenty-five 8-pixel strips cover 200 rows. Each strip is drawn twice, 88 pixels apart,
		// shifted by its waterOffsets entry.
		for (int i = 0; i < 25; i++) {
			short waveOffs = this.waterOffsets[((this.waveIndex + i) % 4)];
			g.setClip(0, i * 8, 176, 8);
			
			g.drawImage(this.resources.images[this.resources.spriteEleven], waveOffs, 0, Graphics.TOP | Graphics.LEFT);
			g.drawImage(this.resources.images[this.resources.spriteEleven], 88+waveOffs, 0, Graphics.TOP | Graphics.LEFT);
		}
		this.waveIndex = (short) (this.waveIndex + 1);
		if (this.waveIndex > 3) {
			this.waveIndex = 0;
		}
		// Before a bite the float uses its own bobbing position. After a bite, animFrame picks
		// both the frame and the floatPositions point.
		if (this.fishType < 0) {
			this.resources.floatFrames[this.gearLevels[0]][this.animFrame].draw(g, this.floatX, this.floatY, 0);
		} else {
			this.resources.floatFrames[this.gearLevels[0]][this.animFrame].draw(g, this.floatPositions[this.gearLevels[0]][this.animFrame][0], this.floatPositions[this.gearLevels[0]][this.animFrame][1], 0);
		}
		
		this.resources.rodFrames[0].draw(g, 0, getHeight() - 20, 0);
		// The end-of-cast message shows for 21 paints and then hands over to nextState, playing
		// the click sound for scores or restarting the casting sound for another cast.
		if ((this.fishType == -2) || (this.bitten)) {
			g.setColor(16777215);
			g.setClip(34, 192+(getHeight() - 208), 142, 16);
			g.drawString(this.message, 88 + 16, 207+(getHeight() - 208), Graphics.HCENTER | Graphics.TOP);
			if (this.frameCounter < 20) {
				this.frameCounter += 1;
			} else {
				this.frameCounter = 0;
				this.screenState = this.nextState;
				if (this.screenState == 5) {
					this.resources.handleEvent(this.resources.clickSound,false);
				} else if (this.screenState == 7) {
					this.resources.handleEvent(this.resources.castingSound, true);
				}
			}
		}
		
		
		else if (this.fishType == -1) {
			// With no bite for 200 paints (about 16 s) the bait is lost. Within each ten-paint
			// cycle, phases 0 and 5 bob the float and phase 2 rolls once for a bite, which gives
			// 20 rolls per cast.
			if (this.frameCounter < 200) {
				int phase = this.frameCounter % 10;
				this.frameCounter = (short) (this.frameCounter + 1);
				if (phase == 0) {
					this.floatX = (short) (floatX - 1);
					this.floatY = (short) (floatY + 1);
				} else if (phase == 5) {
					this.floatX = (short) (floatX+1);
					this.floatY = (short) (floatY - 1);
				} else if (phase == 2) {
					
					// 按钓区和钓具决定鱼种, 再按累计权重决定鱼的大小
					int randValue = Math.abs(random.nextInt() % 100);
					// Example: zone 0, gear slot 3 at level 0, thresholds 0,3,10,15,23. A roll of
					// 5 fails fish 0 and 1 and matches fish 2, while any roll of 23 or more gives
					// no bite this cycle.
					for (short fi = 0; fi < 5; fi++){
						if ( randValue < biteChances[zoneIndex][gearLevels[3]][fi] ){
							fishType = fi;
							// nextInt() % 50 lies in −49..49, so the size roll is 0..98.
							randValue = random.nextInt() % 50 + 49;
						
							int[] sizeTotals = new int[8];
							fishSize = 7;
							// With gear slots 1, 2 and 4 at level 0, the per-size totals are
							// 1,4,7,8,11,15,22,30, which accumulate to 1,5,12,20,31,46,68,98. A
							// roll of 50 gives size 6, and a roll of 98 matches nothing and keeps
							// size 7.
							for (int i = 0; i < 8; i++) {
								sizeTotals[i] = sizeWeights[0][this.gearLevels[1]][i] + sizeWeights[1][this.gearLevels[2]][i] + sizeWeights[2][this.gearLevels[4]][i];
								if (i > 0) {
									sizeTotals[i] += sizeTotals[(i - 1)];
								}
								if (randValue < sizeTotals[i]) {
									fishSize = (short) i;
									break;
								}
							}
							
							// frameCounter restarts so the branches below and handleStrikeKeys time
							// the strike window from the bite.
							this.frameCounter = 0;
							return;
						}
					}
					
				}
			} else{
				this.message = "饵掉了!";
				this.fishType = -2;
				// Before the tenth cast the message leads back to casting. On the tenth cast the
				// session ends: castCount resets, the total is ranked, the scores screen is set to
				// return to the main menu, and the records are saved.
				if (this.castCount < 10) {
					this.nextState = 7;
				} else {
					this.nextState = 5;
					this.castCount = 0;

					updateHighScores();
					returnScreen = 1;
					saveRecords();
				}
				
				this.frameCounter = 0;
			}
		} else if (this.fishSize < 7) {
			// Sizes 5 and 6 move the float to animFrame 2 three times over 40 paints, with the
			// last strike chance ending at paint 15 in handleStrikeKeys. The bait is lost after 40
			// paints.
			if(fishSize >= 5) {
				if (this.frameCounter < 40) {
					if (this.frameCounter == 0) {
						this.animFrame = 2;
					} else if (this.frameCounter == 10) {
						this.animFrame = 0;
					} else if (this.frameCounter == 15) {
						this.animFrame = 2;
					} else if (this.frameCounter == 20) {
						this.animFrame = 0;
					} else if (this.frameCounter == 25) {
						this.animFrame = 2;
					} else if (this.frameCounter == 30) {
						this.animFrame = 1;
					} else if (this.frameCounter == 35) {
						this.animFrame = 0;
					}
					this.frameCounter = (short) (this.frameCounter + 1);
				} else{
					this.message = "饵掉了!";
					this.fishType = -2;
					if (this.castCount < 10) {
						this.nextState = 7;
					} else {
						this.nextState = 5;
						this.castCount = 0;
						updateHighScores();
						returnScreen = 1;
						saveRecords();
					}
					this.frameCounter = 0;
				}
			}
			else {
				// Sizes below 5 show animFrame 2 once, change to 1 at paint 15 and to 0 at paint
				// 20, and lose the bait after 40 paints.
				if (this.frameCounter < 40) {
					if (this.frameCounter == 0) {
						this.animFrame = 2;
					} else if (this.frameCounter == 15) {
						this.animFrame = 1;
					} else if (this.frameCounter == 20) {
						this.animFrame = 0;
					}
					this.frameCounter = (short) (this.frameCounter + 1);
				} else{
					this.message = "饵掉了!";
					this.fishType = -2;
					if (this.castCount < 10) {
						this.nextState = 7;
					} else {
						this.nextState = 5;
						this.castCount = 0;
						updateHighScores();
						returnScreen = 1;
						saveRecords();
					}
					this.frameCounter = 0;
				}
			}

		} else if (this.frameCounter < 60) {
			int phase = this.frameCounter % 6;
			if (phase == 0) {
				this.animFrame = 1;
			} else if (phase == 3) {
				this.animFrame = 0;
			}
			this.frameCounter = (short) (this.frameCounter + 1);
		} else {
			this.message = "饵掉了!";
			this.fishType = -2;
			if (this.castCount < 10) {
				this.nextState = 7;
			} else {
				this.nextState = 5;
				this.castCount = 0;
				updateHighScores();
				returnScreen = 1;
				saveRecords();
			}
			this.frameCounter = 0;
		} 
	}

	/**
	 * Runs the fight. The hook drifts along the river, the fish turns at the edges or at random,
	 * reeling shortens the line, and the fish is lost to a broken line or to 41 paints of slack.
	 * When the line reaches 0 the fish rises and is recorded as caught.
	 */
	private void drawFight(Graphics g) {		

		if(paused)
		{
			int i,j;
			for (i = 0; i < 7; i++)
			{
				for (j = 0; j < 6; j++)
				{			
					g.drawImage(resources.images[this.resources.spriteThirtyNine],j * 32, i * 32,  Graphics.TOP | Graphics.LEFT);
				}
			}
			
			g.setClip(38,82,100,43);
			g.drawImage(popupImage,38, 82, Graphics.TOP|Graphics.LEFT);
			
			g.setColor(0xFFFFFF);
			g.drawString("暂停", 88, 119, Graphics.HCENTER|Graphics.TOP);
			return;
		}

		// viewOffset scrolls the river so the hook stays at screen x 88. It is clamped at the left
		// end (hookX < 88) and at the right end (hookX > 296), where fishX is set from hookX
		// directly.
		int viewOffset = 88-hookX;
		if (hookX < 88) {
			fishX = hookX;
			viewOffset = 0;
		} else if (hookX > 296) {
			fishX = (short) (hookX - getHeight());
			viewOffset = -getHeight();
		}
		// The river is six 64-pixel tiles, each drawn as eight clipped 8-pixel columns offset
		// vertically by waterOffsets; columns whose tile lies far off screen are skipped.
		for (int i = 0; i < 6; i++) {
			int y = viewOffset + 64 * i;
			for (int j = 0; j < 8; j++) {
				if ((y >= -64) && (y + 8 * j <= 176)) {
					short waveOffs = this.waterOffsets[((i * 8 + j + this.waveIndex) % 4)];
					g.setClip(j * 8 + y, 0, 8, getHeight() - 20);
					g.drawImage(this.resources.images[this.resources.spriteThirtyThree], y, waveOffs, Graphics.TOP | Graphics.LEFT);
				}
			}
		}
		this.waveIndex = (short) (this.waveIndex + 1);
		if (this.waveIndex > 3) {
			this.waveIndex = 0;
		}
		
		if (!this.lineBroken) {
			g.setColor(15658734);
			g.setClip(0, 0, 176, getHeight());
			// The line runs from the top centre to the fish's attach point, mirrored in x when the
			// fish faces the other way.
			if (this.lineSide == 0)
				g.drawLine(88, 0, this.fishX + this.lineOffsets[this.fishType][0], this.fishY + this.lineOffsets[this.fishType][1]);
			else {
				g.drawLine(88, 0, this.fishX - this.lineOffsets[this.fishType][0], this.fishY + this.lineOffsets[this.fishType][1]);
			}
		}
		
		
		
		if (this.blinkState)
			this.resources.bubbleFrames[this.fishType][this.lineSide][0].draw(g, this.fishX, this.fishY, Graphics.TOP | Graphics.HCENTER);
		else {
			this.resources.bubbleFrames[this.fishType][this.lineSide][1].draw(g, this.fishX, this.fishY, Graphics.TOP | Graphics.HCENTER);
		}
		this.resources.rodFrames[1].draw(g, 0, getHeight() - 20, 0); 
		if (this.blinkState)
			this.resources.reelFrames[0].draw(g, 176 - 32, 192+(getHeight() - 208), 0);
		else {
			this.resources.reelFrames[1].draw(g, 176 - 32, 192+(getHeight() - 208), 0);
		}

		// Tension and line each show as 0..23 two-pixel segments. Strain is (tension + line) × 30
		// / limit, capped at 30, so 5 + 6 with a limit of 12 gives 27.
		int tensionBarLength = this.tensionLevel * 23 / 10;
		int lineBarLength = this.lineLength * 23 / 10;

		int strainBarLength = (this.tensionLevel + this.lineLength) * 30 / this.strainLimits[this.gearLevels[2]];
		if (strainBarLength > 30){
			strainBarLength = 30;
		}
		for (int i = 0; i < tensionBarLength; i++)
			this.resources.gaugeFrames[0].draw(g, 80 + 2 * i, 194+(getHeight() - 208), 0);
		for (int i = 0; i < lineBarLength; i++) {
			this.resources.gaugeFrames[1].draw(g, 80 + 2 * i, 202+(getHeight() - 208), 0);
		}
		for (int i = 0; i < strainBarLength; i++)
		{
			this.resources.gaugeFrames[2].draw(g, 28 + i, 198+(getHeight() - 208), 0); 
		}
		// While line remains, the fish swims and the player reels. With no line left, the else
		// branch lifts the fish out.
		if (this.lineLength > 0) {
			hookX = (short) (hookX + this.lineSpeeds[this.lineSide]);
			fishX = (short) (fishX + this.lineSpeeds[this.lineSide] * 2);
			int direction = -1;
			if (this.lineBroken) { 
				// After a break the fish keeps swimming; the popup only appears once fishX passes
				// 230 or −40.
				if ((this.fishX > 230) || (this.fishX < -40)) {
					this.resultMessage = "啊! 线断掉了!";
					this.screenState = 10;
					if (this.castCount < 10) {
						this.nextState = 7;
					} else {
						this.nextState = 5;
						this.castCount = 0;
						
						updateHighScores();
						returnScreen = 1;
						saveRecords();
					}
					this.frameCounter = 0;
					this.resources.handleEvent(this.resources.clickSound, false);
				}
			} else {
				// The fish turns right near the left edge and left near the right edge. Otherwise
				// it turns on roughly one paint in seven, or once it has run more than 72 pixels
				// since its last turn.
				if (hookX < 44 || fishX < 44)
					direction = 0;
				else if (hookX > 340 || fishX > 132)
					direction = 1;
				else if ((random.nextInt() % 7 == 0) || (Math.abs(hookX - lastHookX) > 72))
				{ 
					if (this.lineSide == 0)
						direction = 1;
					else {
						direction = 0;
					}
				}
				// Exceeding the strain limit breaks the line, and the fish then flees toward the
				// nearer end of the river, split at hookX 192.
				if (this.tensionLevel + this.lineLength > this.strainLimits[this.gearLevels[2]]) {
					this.lineBroken = true;
					if (this.hookX <= 192)
						direction = 0;
					else {
						direction = 1;
					}
				}
			}
			if (direction >= 0) {
				this.lineSide = (byte) direction;
				this.lastHookX = hookX;
			}
			
		
			
			// Reeling raises tension by one per paint up to 10. From tension 2 onward each paint
			// adds a reel tick and raises the fish by one pixel from its starting depth of 40 + 13
			// × lineLength.
			if ((this.reeling) && (!this.lineBroken)) {
				this.tensionLevel = (short) (this.tensionLevel + 1);
				if (this.tensionLevel > 10) {
					this.tensionLevel = 10;
				}
				if (this.tensionLevel >= 2) {
					this.reelTicks = (short) (this.reelTicks + 1);
					this.fishY = (short) (40 + this.lineLength * 13 - this.reelTicks);
				}
				// After 14 ticks one line unit is taken in, so each unit moves the fish up by 13
				// pixels plus the one pixel where the tick count resets.
				if (this.reelTicks > 13) {
					this.reelTicks = 0;
					this.lineLength = (short) (this.lineLength - 1);
					if (this.lineLength < 1) {
						this.lineLength = 0;
					}
				}
				this.slackTicks = 0;
			} else {
				// Without reeling, tension decays to 0, and 41 paints in a row of slack let the
				// fish escape.
				this.tensionLevel = (short) (this.tensionLevel - 1);
				if (this.tensionLevel < 0) {
					this.tensionLevel = 0;
				}
				this.slackTicks = (short) (this.slackTicks + 1);
				if ((this.slackTicks > 40)) {
					this.slackTicks = 0;
					this.resultMessage = "鸣... 鱼逃走了!";
					this.screenState = 10;
					if (this.castCount < 10) {
						this.nextState = 7;
					} else {
						this.nextState = 5;
						this.castCount = 0;
						
						updateHighScores();
						returnScreen = 1;
						saveRecords();
					}
					this.frameCounter = 0;
					this.resources.handleEvent(this.resources.clickSound, false);
				}
			}
		} else {
			// The landed fish rises 4 pixels per paint; once fishY drops below 0 the catch is
			// recorded and the popup leads to the result screen.
			fishY -= 4 ;
			if (fishY < 0) {
				this.resultMessage = "耶! 钓到鱼了!";
				this.screenState = 10;
				this.nextState = 6;
				this.returnScreen = 7;
				this.frameCounter = 0;
				this.currentStats[0] = this.fishType;
				// nextInt() % 3 lies in −2..2, so the length is (8 − fishSize) × 5 + 0..4, for
				// example 40..44 cm for size 0 and 5..9 cm for size 7.
				this.currentStats[1] = ((8 - this.fishSize) * 5 + random.nextInt() % 3 + 2);
				this.currentStats[2] = this.fishScores[this.fishType][this.fishSize];
				this.currentStats[3] += this.currentStats[2];
				this.currentStats[4] += 1;
				if (this.currentStats[5] < this.currentStats[1]){
					this.currentStats[5] = this.currentStats[1];
				}
				
				// Fish t uses recordStats[2t] for its count and recordStats[2t + 1] for its
				// longest length.
				int recordIndex = this.fishType * 2;
				recordStats[recordIndex]++;
				recordIndex++;
				if (currentStats[1] > recordStats[recordIndex]){
					recordStats[recordIndex] = currentStats[1];
				}
				recordStats[10] = currentStats[3];
				if ( currentStats[5] > recordStats[11] ){						
					recordStats[11] = currentStats[5];
				}
			}
		}
		if (this.frameCounter < 1) {
			frameCounter = (short) (frameCounter + 1);
		} else {
			blinkState = (!this.blinkState);
			frameCounter = 0;
		}
	}

	/**
	 * The popup closes itself after 31 paints by feeding KEY_NUM5 to handleMessageKeys, the same
	 * path as a key press.
	 */
	private void drawMessage(Graphics g) {

		g.setClip(38,82,100,43);
		g.drawImage(popupImage,38, 82, Graphics.TOP|Graphics.LEFT);
		g.setColor(0xFFFFFF);
		g.drawString(resultMessage, 88, 118, Graphics.HCENTER|Graphics.TOP);
		if (frameCounter < 30){
			frameCounter++;
		} else {
			handleMessageKeys(Canvas.KEY_NUM5);
			frameCounter = 0;
		}
	}

	/**
	 * Either lets the player type the phone number or shows the upload state; a short popup covers
	 * it when an upload is attempted without a 10-digit number.
	 */
	private void drawUploadScreen(Graphics g) {
		
		if (popupVisible ) {
			g.setClip(38, 82, 100, 43);
			g.drawImage(popupImage,38, 82, Graphics.TOP|Graphics.LEFT);
			g.setColor(0xFFFFFF);
			g.drawString("请填妥电话", 88, 119, Graphics.HCENTER|Graphics.TOP);
			frameCounter--;
			if (frameCounter <= 0) {
				popupVisible = false;
			}
			return;
		}
		
		//背景
		for (int i = 0; i < 6; i++){
			for (int j = 0; j < 6; j++){			
				g.drawImage(backImage,32 * j, 32 * i, Graphics.TOP | Graphics.LEFT);
			}
		}
		
		
		
		g.setColor(0x000);
		
		
		
		
		if ( editingPhone ) {
			//编辑电话
			g.drawString("电话:", 10, 15, 0 );
			g.drawString("最高分:", 10, 40, 0 );
			g.setColor( 0xFF0000 );
			g.drawString(highScores[0][0] + "", 70, 40, 0 );
			
			g.setColor(0xFFFFFF);
			g.drawString("按 * 删除字符", 10, 75, 0 );
			g.drawString("按 # 完成编辑", 10, 100, 0 );
			
			g.setColor( 0xFF00FF );
			//输入电话
			if ( phoneNumber.length() < 10 )
				g.drawString( phoneNumber + "_", 50, 15, 0 );
			else
				g.drawString( phoneNumber, 50, 15, 0 );
		} 
		
		else {
			
			//上传成绩
			g.drawString("电话:", 10, 15, 0 );
			g.drawString("最高分:", 10, 40, 0 );
			g.setColor( 0xFF0000 );
			g.drawString(highScores[0][0] + "", 70, 40, 0 );		
			
			g.setColor(0xFFFFFF);
			
			if ( scoreUploaded ) {
				g.drawString( uploadStatus , 10, 75, 0 );
				g.drawString( "观看成绩请至:", 10, 100, 0 );
				g.drawString( "http://fishing-scores.example", 10, 125, 0 );
			}else {
				g.drawString( uploadStatus, 10, 75, 0 );
				g.drawString(  "按 # 编辑电话", 10, 100, 0 );
			}
			
			g.setColor( 0xFF0000 );
			g.drawString( phoneNumber, 50, 15, 0 );
		}
		
		resources.hookFrames[1].draw(g, 0, 188, 0);
	}

	/**
	 * Routes each key to the handler for the current screen.
	 */
	public void keyPressed(int keycode) {
		
		// Key 0 opens help from any in-game screen; savedScreen brings the player back.
		// While the phone number is being edited, 0 is a digit like the others.
		if ((keycode == Canvas.KEY_NUM0) && (screenState != 4) && !editingPhone) {
			// Only screens above 1 can open help this way; on the menu the key reaches
			// handleMainMenu, which ignores it.
			if ( screenState > 1 ) {
				savedScreen = screenState;
				screenState = 4;
				resources.handleEvent(resources.clickSound, false);
				return;
			}
		}
		if (screenState == 1){
			handleMainMenu(keycode);
		}else if (screenState == 2){
			handleLocationKeys(keycode);
		}else if (screenState == 3){
			handleEquipKeys(keycode);
		}else if (screenState == 4){
			handleHelpKeys(keycode);
		}else if (screenState == 5){
			handleBackKeys(keycode);
		}else if (screenState == 6){
			handleResultKeys(keycode);
		}else if (screenState == 7){
			handleSpotKeys(keycode);
		}else if (screenState == 8){
			handleStrikeKeys(keycode);
		}else if (screenState == 9){
			handleReelKeys(keycode);
		}else if (screenState == 10){
			handleMessageKeys(keycode);
		} else if (screenState == 12) {
			//上传积分
			handleUploadKeys( keycode );
		}
	}

	private void handleMainMenu(int keycode) {
		// -1 to -4 are the arrow codes (up, down, left, right). The menu wraps within 0..3.
		if (keycode == -1 || keycode == -3 || keycode == Canvas.KEY_NUM2 || keycode == Canvas.KEY_NUM4) {
			
			
			this.menuIndex = (byte) (this.menuIndex - 1);
			if (this.menuIndex < 0) {
				this.menuIndex = 3;
			}
			this.resources.handleEvent(this.resources.clickSound, false);
		} else if (keycode == -4 || keycode == -2 || keycode == Canvas.KEY_NUM8 || keycode == Canvas.KEY_NUM6) {
			
			this.menuIndex = (byte) (this.menuIndex + 1);
			if (this.menuIndex > 3) {
				this.menuIndex = 0;
			}
			this.resources.handleEvent(this.resources.clickSound, false);
		} else if ((keycode == Canvas.KEY_NUM5) || (keycode == -6) || (keycode == -5)) {
			
			// -5 is the select key, -6 the left soft key.
			if (this.menuIndex == 0) {
				// Starts a new session: location 0, no casts, zeroed stats and zeroed per-fish
				// records. currentStats[0] = -1 makes the result screen show no fish.
				this.locationIndex = 0;
				this.castCount = 0;
				this.currentStats[0] = -1;
				for (int i = 1; i < this.currentStats.length; ++i) {
					this.currentStats[i] = 0;
				}
				
				//临时计录
				for (int i = 0; i < this.recordStats.length; ++i) {
					this.recordStats[i] = 0;
				}
				this.screenState = 2;
				this.resources.handleEvent(this.resources.clickSound, false);
			} else if (this.menuIndex == 1) {
				
				this.screenState = 4;
				savedScreen = 1;
				this.resources.handleEvent(this.resources.clickSound, false);
				
			} else if (this.menuIndex == 2) {
				// The scores screen returns to the main menu; the records are saved on the way in.
				this.returnScreen = 1;
				this.screenState = 5;
				saveRecords();
				this.resources.handleEvent(this.resources.clickSound, false);
			} else {
				// Saves before quitting so the table and phone number persist.
				saveRecords();
				Fisher.quitApp();
			}
		}
	}

	private void handleLocationKeys(int keycode) {
		
		// Down and left move toward location 0, up and right toward 2, and keys 1, 2 and 3 jump
		// straight to locations 2, 1 and 0.
		if (keycode == -2 || keycode == -3 ) {  
			if (this.locationIndex > 0) {
				this.locationIndex = (byte) (this.locationIndex - 1);
			}
			this.resources.handleEvent(this.resources.clickSound, false);
		} else if (keycode == -1 || keycode == -4 ) {
			if (this.locationIndex < 2) {
				this.locationIndex = (byte) (this.locationIndex + 1);
			}
			this.resources.handleEvent(this.resources.clickSound, false);
		} else if (keycode == Canvas.KEY_NUM1) {
			
			this.locationIndex = 2;
			this.resources.handleEvent(this.resources.clickSound, false);
		} else if (keycode == Canvas.KEY_NUM2) {
			
			this.locationIndex = 1;
			this.resources.handleEvent(this.resources.clickSound, false);
		} else if (keycode == Canvas.KEY_NUM3) {
			
			this.locationIndex = 0;
			this.resources.handleEvent(this.resources.clickSound, false);
		} else if (keycode == -7) {
			
			this.selectedIndex = 0;
			this.returnScreen = 2;
			this.screenState = 3;
			this.resources.handleEvent(this.resources.clickSound, false);
		} else if (keycode == -6) {
			// The current total is ranked before leaving to the menu.
			updateHighScores();
			this.screenState = 1;
			this.resources.handleEvent(this.resources.clickSound, false);
		} else if ((keycode == Canvas.KEY_NUM5) || (keycode == -5)) {
			
			// Every visit to a spot starts the cursor at 76,84 in the aiming phase.
			this.playerX = 76;
			this.playerY = 84;
			this.moveDirection = -1;
			this.castPhase = 0;
			this.screenState = 7;
			this.resources.handleEvent(this.resources.castingSound, true);
		}
	}

	private void handleEquipKeys(int keycode) {
		if (this.showDetails) {
			if ((keycode == Canvas.KEY_NUM5) || (keycode == -6) || (keycode == -5))
			{
				this.showDetails = false;
				this.resources.handleEvent(this.resources.clickSound, false);
			} else if ((keycode == Canvas.KEY_NUM4) || (keycode == -3) || (keycode == Canvas.KEY_NUM2) || (keycode == -1)) {
				
				// In the level picker the left and up keys lower the level and the right and down
				// keys raise it, clamped to 0..2; a key at the limit plays no sound.
				if (this.gearLevels[this.selectedIndex] > 0) {
					this.gearLevels[this.selectedIndex] = (byte) (this.gearLevels[this.selectedIndex] - 1);
					this.resources.handleEvent(this.resources.clickSound, false);
				}
			} else if ((keycode == Canvas.KEY_NUM6) || (keycode == -4) || (keycode == Canvas.KEY_NUM8) || (keycode == -2)) {
				
				if (this.gearLevels[this.selectedIndex] < 2) {
					this.gearLevels[this.selectedIndex] = (byte) (this.gearLevels[this.selectedIndex] + 1);
					this.resources.handleEvent(this.resources.clickSound, false);
				}
			}
		} else if (keycode == -6) {
			
			// Leaves the gear screen for returnScreen, restarting the casting sound when returning
			// to a spot.
			this.selectedIndex = 0;
			this.screenState = this.returnScreen;
			if (this.screenState == 2)
				this.resources.handleEvent(this.resources.clickSound, false);
			else if (this.screenState == 7) {
				this.resources.handleEvent(this.resources.castingSound, true);
			}
		} else if ((keycode == Canvas.KEY_NUM5) || (keycode == -7) || (keycode == -5)) {
			
			this.showDetails = true;
			this.resources.handleEvent(this.resources.clickSound, false);
		} else if ((keycode == Canvas.KEY_NUM2) || (keycode == -1)) {
			
			// Up from the bottom row lands on slot 0 or 2; down from slots 0 or 1 goes to 3 and
			// from 2 goes to 4.
			if (this.selectedIndex == 3) {
				this.selectedIndex = 0;
			} else if (this.selectedIndex == 4) {
				this.selectedIndex = 2;
			}
			this.resources.handleEvent(this.resources.clickSound, false);
		} else if ((keycode == Canvas.KEY_NUM8) || (keycode == -2)) {
			
			if (this.selectedIndex <= 1) {
				this.selectedIndex = 3;
			} else if (this.selectedIndex == 2) {
				this.selectedIndex = 4;
			}

			this.resources.handleEvent(this.resources.clickSound, false);
		} else if ((keycode == Canvas.KEY_NUM4) || (keycode == -3)) {
			
			if (this.selectedIndex > 0) {
				this.selectedIndex = (byte) (this.selectedIndex - 1);
			}
			
			this.resources.handleEvent(this.resources.clickSound, false);
		} else if ((keycode == Canvas.KEY_NUM6) || (keycode == -4)) {
			if (this.selectedIndex < 4) {
				this.selectedIndex = (byte) (this.selectedIndex + 1);
			}
			
			this.resources.handleEvent(this.resources.clickSound, false);
		}
	}

	 /**
	  * The right soft key returns to savedScreen and resets the page; 8 and 2 page by eight lines
	  * within the list.
	  */
	 private void handleHelpKeys(int keycode){
		
		if(keycode == -7) {
			screenState = savedScreen;
			menuScroll = 0;
			this.resources.handleEvent(this.resources.clickSound, false);
		}
		else if((keycode == Canvas.KEY_NUM8)||(keycode == -2)){
			if ( menuScroll + 8 < helpLines.length ){
				menuScroll+=8;
				this.resources.handleEvent(this.resources.clickSound, false);
			}
		}
			
		else if((keycode== Canvas.KEY_NUM2)||( keycode== -1))
			if (menuScroll-8>=0 ){
				menuScroll-=8;
				this.resources.handleEvent(this.resources.clickSound, false);
			}
	}
	
	private void handleBackKeys(int keycode) {
		// Keys are ignored while the popup is up.
		if ( popupVisible )
			return;
		
		
		if ((keycode== Canvas.KEY_NUM5)||(keycode==-7)||(keycode==-5)){
			this.screenState = this.returnScreen;
			if (this.screenState == 1)
				this.resources.handleEvent(this.resources.clickSound, false);
			else if (this.screenState == 7)
				this.resources.handleEvent(this.resources.castingSound, true);
		} else if (keycode == -6) {
			// Left soft opens the upload screen; with no score yet a popup says so.
			if (highScores[0][0] == 0) {
				frameCounter = 30;
				popupVisible = true;
				return;
			}
			uploadStatus = "";
			scoreUploaded = false;
			screenState = 12;
			this.resources.handleEvent(this.resources.clickSound, false);
		}
	}

	private void handleResultKeys(int keycode) {
		// Both soft keys leave the result screen. Right goes to returnScreen and left to the
		// location screen, but once ten casts are used either key ends the session at the scores
		// screen.
		if ((keycode== -7)||(keycode==-6)){
			if (this.castCount < 10) {
				if (keycode == -7)
					this.screenState = this.returnScreen;
				else {
					this.screenState = 2;
				}
				this.frameCounter = 0;
				if (this.screenState == 2)
					this.resources.handleEvent(this.resources.clickSound, false);
				else if (this.screenState == 7)
					this.resources.handleEvent(this.resources.castingSound, true);
			} else {
				this.castCount =0;
				
				updateHighScores();
				
				this.returnScreen = 1;
				this.screenState = 5;
				saveRecords();
			}
		}
	}

	private void handleSpotKeys(int keycode) {
		if (keycode  == Canvas.KEY_NUM1) {
			this.returnScreen = 7;
			this.selectedIndex = 0;
			this.screenState = 3;
			this.resources.handleEvent(this.resources.clickSound, false);
		} else if (keycode  == Canvas.KEY_NUM3) {
			this.returnScreen = 7;
			this.screenState = 6;
			this.resources.handleEvent(this.resources.clickSound, false);
		} else if (keycode  == Canvas.KEY_NUM7) {
			
			this.returnScreen = 7;
			this.screenState = 5;
			saveRecords();
			this.resources.handleEvent(this.resources.clickSound, false);
		} else if ((keycode == Canvas.KEY_NUM5) || (keycode== -7) || (keycode == -5)) {
			
			// The zone is fixed only when aiming, so a second press during the throw changes
			// nothing.
			if (this.castPhase == 0){
				this.castPhase = 1;
				this.frameCounter = 0;
				if (this.locationIndex == 0) {
					// Location 0 splits into a right-hand area (zone 0), the upper band (zone 2)
					// and the rest (zone 3). Location 1 uses zone 3 for its bottom band and zone 1
					// elsewhere, and location 2 is always zone 1.
					if ((this.playerX >= 124) && (this.playerY >= 30) && (this.playerX <= 176) && (this.playerY <= 124))
						this.zoneIndex = 0;
					else if ((this.playerX >= 0) && (this.playerY >= 20) && (this.playerX <= 176) && (this.playerY <= 84))
						this.zoneIndex = 2;
					else{
						this.zoneIndex = 3;
					}
				} else if (this.locationIndex == 1) {
					if ((this.playerX >= 0) && (this.playerY >= 132) && (this.playerX <= 176) && (this.playerY <= 188))
						this.zoneIndex = 3;
					else{
						this.zoneIndex = 1;
					}
				} else {
					this.zoneIndex = 1;
				}
			}
		}
		else if (keycode==-6) {	
			this.screenState = 2;
			this.resources.handleEvent(this.resources.clickSound, false);
		}
		else if ((keycode== Canvas.KEY_NUM2) || (keycode == -1)){
			this.moveDirection = 0; 
		}
		else if ((keycode== Canvas.KEY_NUM6) || (keycode == -4)){
			this.moveDirection = 1;
		}
		else if ((keycode== Canvas.KEY_NUM8) || (keycode == -2)){
			this.moveDirection = 2;
		}
		else if ((keycode== Canvas.KEY_NUM4) || (keycode == -3)){
			this.moveDirection = 3;
		}
	}

	private void handleStrikeKeys(int keycode) {
		// No strike while paused: the frozen frameCounter would hold the strike window open.
		if (((keycode == Canvas.KEY_NUM5) || (keycode == -6) || (keycode == -5)) && !this.paused) {
			// The stats for the last fish are cleared so the result screen shows nothing until a
			// catch is recorded.
			this.currentStats[0] = -1;
			this.currentStats[1] = 0;
			this.currentStats[2] = 0;
			
			if (this.fishType == -1) {
				this.message = "无鱼讯!";
				this.fishType = -2;
				if (this.castCount < 10) {
					this.nextState = 7;
				} else {
					this.nextState = 5;
					this.castCount = 0;
					
					updateHighScores();
					returnScreen = 1;
					saveRecords();
				}
				this.frameCounter = 0;
			} else if (this.fishType >= 0) {
				// nextInt() % 50 + 49 gives 0..98, so r < 80 succeeds 80 times in 99.
				int r = random.nextInt() % 50  + 49;
				System.out.println("r: " + r);
				System.out.println("Type: " + fishType + ", Size: " + fishSize);
				this.bitten = false;
				// frameCounter was reset at the bite, so these tests are windows measured from the
				// bite. Size 7 allows 20 paints, sizes 5..6 allow 15, and smaller fish allow 5
				// paints at a 60-in-99 chance and then 10 more at 30-in-99.
				if (this.fishSize >= 7){
					if ((this.frameCounter < 20)&&(r<80)){
						this.bitten = true;
					}
				} else if (this.fishSize >= 5) {
					if ((this.frameCounter < 15) && (r<70)) {

						this.bitten = true;}
					
				} else if (this.frameCounter < 5) {
					if (r<60)
						this.bitten = true;
				} else if (this.frameCounter < 15) {
					if (r<30)
						this.bitten = true;
				}

				if (this.bitten) {
					// nextInt() % 105 + 192 gives 88..296, the full hookX range that drawFight
					// scrolls over.
					this.hookX = this.lastHookX = (short) (random.nextInt() % 105 + 192);
					this.fishX = 88;
					this.lineBroken = false;
					this.lineSide = 0;
					this.message = "钓到鱼了!";
					this.waveIndex = 0;
					this.slackTicks = 0;
					this.reelTicks = 0;
					this.tensionLevel = 0;
					// The fish starts lineLength units deep, 13 pixels per unit below y 40.
					this.lineLength = this.lineLengths[this.fishType][this.fishSize];
					this.fishY = (short) (40 + this.lineLength * 13);
					this.screenState = 9;
					this.resources.handleEvent(this.resources.fightSound, true);
				} else {
					this.message = "鱼跑掉了!";
					this.fishType = -2;
					if (this.castCount < 10) {
						this.nextState = 7;
					} else {
						this.nextState = 5;
						this.castCount = 0;
						
						updateHighScores();
						returnScreen = 1;
						saveRecords();
						
					}
				}
				// Both outcomes restart frameCounter for the next screen's timing.
				this.frameCounter = 0;
			}
		}
		else if ( keycode == Canvas.KEY_STAR ) {
			paused = !paused;
		}
	}

	private void handleReelKeys(int keycode) {
		if ((keycode == Canvas.KEY_NUM5) || (keycode == -5)) {
			// Reeling only starts while line remains; keyReleased stops it.
			if (this.lineLength > 0)
				this.reeling = true;
		}
		else if ( keycode == Canvas.KEY_STAR ) {
			paused = !paused;
		}
	}

	private void handleMessageKeys(int keycode) {
		// Closes the popup and moves to nextState, restarting the casting sound when another cast
		// follows.
		if ((keycode == -6) || (keycode == -5)|| (keycode == Canvas.KEY_NUM5))
		{
			this.resultMessage = "";
			this.screenState = this.nextState;
			if (this.screenState == 7) {
				this.resources.handleEvent(this.resources.castingSound, true);
			} else {
				this.resources.handleEvent(this.resources.clickSound, false);
			}
		}
	}
	
	

	/**
	 * Handles the upload screen: the left soft key goes back, the right soft key uploads, #
	 * toggles editing, * deletes a digit and the number keys type digits.
	 */
	private void handleUploadKeys( int c ) {
		
		if ( popupVisible ) 
			return;
		
		
		
		if ( c == -6 ) {
			//返回 - 左软键
			if ( !editingPhone ) {
				frameCounter = 0;
				screenState = 5;
				saveRecords();
				resources.handleEvent(resources.clickSound, false);
			}
		}
		else if ( c == -7) {				
			//上传积分 - 右软键
			if ( phoneNumber.length() != 10 ) {
				// An upload needs exactly 10 digits, otherwise a popup shows for 30 paints.
				frameCounter = 30;
				popupVisible = true;
				return;
			}
			
			if ( !editingPhone ) {
				uploadStatus = "分数上传中...";
				
				// The request runs on its own thread so the key callback returns at once; paint
				// shows uploadStatus as the thread updates it.
				new Thread() {
					
					public void run () {
						
						String url = uploadUrl;
						// bestStats[0..11] become the query parameters a through l, followed by m
						// with the phone number.
						for ( int i = 0; i < 12; i++ ) {
							url += (char)('a' + i) + "=" + bestStats[i] + "&";
						}
						url += "m=" + phoneNumber;
						
						
						
						HttpConnection hc = null;
						DataInputStream in = null;
						try {
							hc =
								(HttpConnection)Connector.open( url );
							
							in = hc.openDataInputStream();
							
							ByteArrayOutputStream bos = new ByteArrayOutputStream();
							int ch = 0;
							byte[] bytes = new byte[512];
							
							// Reads the whole response into memory before interpreting it.
							while ((ch = in.read(bytes)) != -1) {
								bos.write(bytes, 0, ch);
							}
							
							String res = new String(bos.toByteArray());

							
							bos.close();
							in.close();
							hc.close();
							
							// The reply "fail" and the reply "-1" get their own messages; any
							// other reply is shown as the rank.
							if ( res.equals("fail") )
								uploadStatus = "上传失败";
							else if ( res.equals("-1") )
								uploadStatus = "未进入排行榜";
							else
								uploadStatus = "排名第 " + res +" 名";
							
							bos = null;
							hc = null;
							res = null;
							
							System.gc();
							Thread.sleep(50);
							
						} catch ( Exception ex ) {
							uploadStatus = "联机失败";
							ex.printStackTrace();
							// Close what the failed attempt opened.
							try {
								if ( in != null )
									in.close();
								if ( hc != null )
									hc.close();
							} catch ( Exception e ) {
							}
							return;
						} finally {
							// The finally block runs on success and on failure, so the screen
							// always switches to its result view with uploadStatus as the outcome.
							scoreUploaded = true;
						}
					}
				}.start();
			}
		} else if ( c == Canvas.KEY_POUND ) {
			//编辑电话
			editingPhone = !editingPhone;
			resources.handleEvent(resources.clickSound, false);
		} else if ( c == Canvas.KEY_STAR ) {
			if ( editingPhone && phoneNumber.length() > 0 )
				phoneNumber = phoneNumber.substring( 0, phoneNumber.length()-1 );
		}  else {
			if ( editingPhone ) {
				// Input stops at 10 digits, the length the upload requires.
				if ( phoneNumber.length() > 9 )
					return;
				
				// KEY_NUM0 equals 48, the code of '0', so c − KEY_NUM0 is the digit value.
				if ( c >= '0' && c <= '9' )
					phoneNumber = phoneNumber + (c - Canvas.KEY_NUM0); 
			}
		}
		
	}
	
	/**
	 * Releasing any key stops cursor movement on the casting screen and stops reeling on the fight
	 * screen.
	 */
	public void keyReleased(int keycode) {
		if (this.screenState == 7)
			this.moveDirection = -1;
		else if (this.screenState == 9)
			this.reeling = false;
	}

	/**
	 * Inserts currentStats[3] into the sorted table, shifting the lower rows down through buffer.
	 * For example, with scores 500, 300, 0 and a total of 400, row 1 becomes 400 and 300 moves to
	 * row 2; the old last row is dropped, and an equal score does not move above an existing one.
	 */
	private void updateHighScores() {
		boolean inserted = false;
		int[] buffer = new int[3];
		for (int i = 0; i < 5; i++) {
			if (inserted) {
				for (int j = 0; j < 3; j++) {
					int temp = buffer[j];
					buffer[j] = this.highScores[i][j];
					this.highScores[i][j] = temp;
				}
			}
			else if (this.currentStats[3] > this.highScores[i][0]) {
				inserted = true;
				
				// Only a new first place copies this session's per-fish records into bestStats,
				// the data that is saved and uploaded.
				if (i == 0) {
					for (int j = 0; j < 12; j++) {
						bestStats[j] = recordStats[j];
					}
				}

				for (int j = 0; j < 3; j++) {
					buffer[j] = this.highScores[i][j];
				}
				this.highScores[i][0] = this.currentStats[3];
				this.highScores[i][1] = this.currentStats[5];
				this.highScores[i][2] = this.currentStats[4];
			}
		}
		buffer = null;
	}

	/**
	 * Writes one record holding the 15 table values, the 12 bestStats values and the phone number,
	 * each followed by a dot, so a first row of 500, 40, 2 begins "500.40.2.".
	 */
	private void saveRecords() {
		try {
			String data = "";
			for (int i = 0; i < 5; i++){
				for (int j = 0; j < 3; j++) {
					data += highScores[i][j] + ".";	
				}	
			}
			for ( int i = 0; i < 12; i++ ) {
				data += bestStats[i] + "."; 
			}
			data += phoneNumber + ".";
						
			
			byte[] auxdata = data.getBytes();
			RecordStore rs = RecordStore.openRecordStore("Fish", true);

			// The first addRecord gets id 1, which later saves overwrite.
			if (rs.getNumRecords() == 0) {
				rs.addRecord(auxdata, 0, auxdata.length);
			} else {
				rs.setRecord(1, auxdata, 0, auxdata.length);
			}
			rs.closeRecordStore();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the fields back in exactly the order saveRecords writes them, cutting at each dot; any
	 * change to one method's layout must be matched in the other. An empty store gets a first
	 * record from the current defaults.
	 */
	private void loadRecords() {
		try {
			RecordStore rs = RecordStore.openRecordStore("Fish", true);
			if (rs.getNumRecords() > 0) {
				String data = new String(rs.getRecord(1));
				int old = 0;
				for (int i = 0; i < 5; i++) {
					for (int j = 0; j < 3; j++) {
						int v = data.indexOf(".", old);
						highScores[i][j] = Integer.parseInt(data.substring(old, v));
						old = v + 1;
					}
				}
				
				for ( int i = 0; i < 12; i++ ) {
					int v = data.indexOf(".", old);
					bestStats[i] = Integer.parseInt(data.substring(old, v));
					old = v + 1;
				}
				
				// The trailing dot written after the phone number lets an empty number read back
				// as an empty string.
				phoneNumber = data.substring( old, data.indexOf(".", old) );
				
			} else {
				saveRecords();
				
			}
			
			
			rs.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
