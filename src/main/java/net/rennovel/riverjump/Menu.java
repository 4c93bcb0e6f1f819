/*
 * Runs the main menu as a small Box2D scene: a frog body is launched leftward from the top right,
 * falls under gravity onto an invisible horizontal wall, then waits until Play or Option is
 * touched. onLoadResources must run before onLoadScene, which builds the sprites, the fixed-step
 * physics world and two kinematic walls, and registers a PhysicsConnector whose per-step callback
 * drives update(). update() advances the sttMenu state machine (appear, stand, jump to play, jump
 * to option) and swings the light sprite. A button touch moves the walls under that button and
 * relaunches the frog; once it stops, the button shrinks, stepping halts, and the world's onUpdate
 * grows the button back and switches scenes.
 */
package net.rennovel.riverjump;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import java.io.IOException;
import java.util.Arrays;

import net.rennovel.scenemanager.IScenePattern;
import net.rennovel.scenemanager.SceneSwitcher;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.util.FPSLogger;
import org.andengine.extension.physics.box2d.FixedStepPhysicsWorld;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.debug.Debug;

/**
 * Implements the scene-manager pattern so the menu can be loaded, built and unloaded through the
 * same calls as the other scenes.
 */
public class Menu implements IScenePattern {
	
	private MainGame mainGame;
	private Scene myScene;
	private Sprite backGroundSprite;
	private Sprite riverSprite;
	private Sprite playSprite;
	private Sprite optionSprite;
	private Sprite jumpSprite;
	private Sprite shadowSprite;
	private Sprite lightSprite;
	
	private Rectangle testRect;
	private boolean isStartMenu;
	private int countLight;

	private Body myBody;
	private Body wallOxBody;
	private Body wallOyBody;
	private AnimatedSprite frogJumpSprite;
	private AnimatedSprite frogNormalSprite;
	
	private FixedStepPhysicsWorld mPhysicsWorld;
	
	private  BitmapTextureAtlas backGroundAtlas;
	public  ITextureRegion backGroundRegion;
	
	private  BitmapTextureAtlas jumpAtlas;
	private  ITextureRegion jumpRegion;
	
	private  BitmapTextureAtlas playAtlas;
	private  ITextureRegion playRegion;
	
	private  BitmapTextureAtlas optionAtlas;
	private  ITextureRegion optionRegion;
	
	public TiledTextureRegion frogJumpRegion;
	private BitmapTextureAtlas frogJumpAtlas;
	
	public  ITextureRegion loadingRegion;
	private BitmapTextureAtlas loadingAtlas;
	
	public TiledTextureRegion frogNormalRegion;
	private BitmapTextureAtlas frogNormalAtlas;
	
	private  BitmapTextureAtlas shadowAtlas;
	private  ITextureRegion shadowRegion;
	
	private  BitmapTextureAtlas riverAtlas;
	private  ITextureRegion riverRegion;

	/**
	 * All menu layout Y values are offsets from neoY, so the artwork stays anchored to the
	 * vertical centre of the camera whatever its height; a camera height of 1054 would give neoY =
	 * 0.
	 */
	private int DELTA_Y = 527;
	private int neoY = (int) (MainGame.CAMERA_HEIGHT/2.0f - DELTA_Y);
	
	private int X_JUMP_TEXT = 49;
	private int Y_JUMP_TEXT = neoY + 252;
	
	private int X_PLAY = 12;
	private int Y_PLAY = neoY + 613;
	
	private int X_OPTION = 323;
	private int Y_OPTION = neoY + 774;
	
	/**
	 * X_STAND and Y_STAND are not read anywhere in this class.
	 */
	private int X_STAND = 320;
	private int Y_STAND = neoY + 372;
	
	/**
	 * The three wall pairs are landing spots in pixels: the horizontal wall is moved to the Y
	 * value and the vertical wall to the X value (the option X plus 120) before each jump.
	 */
	private int X_WALL_JUMP = 320;
	private int Y_WALL_JUMP =  neoY + 507;
	
	private int X_WALL_PLAY = 100;
	private int Y_WALL_PLAY =  neoY + 720;
	
	private int X_WALL_OPTION = 425;
	private int Y_WALL_OPTION =  neoY + 870;
	
	/**
	 * While true, the physics world steps normally; once false, stepping stops and the world's
	 * onUpdate runs the button zoom-back and the scene switch instead.
	 */
	protected boolean physicUpdate = true;
	/**
	 * Legal values are the four STT_ constants. Only the touch handlers and update() change it,
	 * and the touch handlers act only in STT_STAND, so a second tap during a jump is ignored.
	 */
	private int sttMenu = STT_APPEAR;//0:xuat hien|1:dung yen|2:Play|3:Option
	private static final int STT_APPEAR = 0;
	private static final int STT_STAND = 1;
	private static final int STT_JUMP_TO_PLAY = 2;
	private static final int STT_JUMP_TO_OPTION = 3;
	
	/**
	 * Per-frame durations in milliseconds, filled in the constructor; each array's length must
	 * equal the number of frames passed to animate(): 16 for frames 0–15, 7 for frames 0–6, 4 for
	 * frames 7–10.
	 */
	private long[] ANIMATED_NORMAL = new long[16];
	private long[] ANIMATED_JUMP1 = new long[7];
	private long[] ANIMATED_JUMP2 = new long[4];
	private long testLight;
	
	/**
	 * Scratch values for the launch speed: horizontal distance (tempS) and drop height (tempH) in
	 * metres, and the resulting speed (tempV) in metres per second.
	 */
	private float tempV;
	private float tempS;
	private float tempH;
	
	/**
	 * Scale factor applied once per update while a button shrinks or grows; going from 1.0 down to
	 * 0.9 or back takes about 11 updates, since 1.01^11 ≈ 1.116.
	 */
	private float ratioZoom = 1.01f;
	
	public Music backGroundMusic;
	public Sound buttonClickSound;
	
	/**
	 * Clears MainGame.isSwitchDone and fills the frame-duration arrays: 120 ms idle frames, 150 ms
	 * take-off frames and 75 ms landing frames.
	 */
	public Menu(MainGame mainGame)
	{
		this.mainGame = mainGame;
		MainGame.isSwitchDone = false;
		Arrays.fill(ANIMATED_NORMAL, 120);
		Arrays.fill(ANIMATED_JUMP1, 150);
		Arrays.fill(ANIMATED_JUMP2, 75);
	}

	/**
	 * Loads every menu texture into its own atlas sized to the image, then the looping menu music.
	 * The frog sheets are tiled 4×3 for the jump (12 tiles, of which 0–10 are used) and 4×4 for
	 * the idle loop.
	 */
	@Override
	public void onLoadResources(BaseGameActivity mBaseGameActivity) {

		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("menu/");
		backGroundAtlas = new BitmapTextureAtlas(mainGame.getTextureManager(), 320, 540, TextureOptions.BILINEAR);
		backGroundRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backGroundAtlas, mainGame.getAssets(), "backGround.jpg", 0, 0);
		backGroundAtlas.load();
		
		jumpAtlas = new BitmapTextureAtlas(mainGame.getTextureManager(), 520, 331, TextureOptions.BILINEAR);
		jumpRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(jumpAtlas, mainGame.getAssets(), "jump.png", 0, 0);
		jumpAtlas.load();
		
		playAtlas = new BitmapTextureAtlas(mainGame.getTextureManager(), 290, 187, TextureOptions.BILINEAR);
		playRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(playAtlas, mainGame.getAssets(), "play.png", 0, 0);
		playAtlas.load();		
		
		optionAtlas = new BitmapTextureAtlas(mainGame.getTextureManager(), 273, 176, TextureOptions.BILINEAR);		
		optionRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(optionAtlas, mainGame.getAssets(), "option.png", 0, 0);
		optionAtlas.load();
		
		// Asks the VM to collect garbage between the small images and the large frog sheets; the
		// JVM treats this only as a hint.
		Runtime.getRuntime().gc();			
	
		frogJumpAtlas = new BitmapTextureAtlas(mainGame.getTextureManager(), 724, 699, TextureOptions.BILINEAR);
		frogJumpRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(frogJumpAtlas, mainGame.getAssets(), "frogJump.png", 0, 0, 4, 3);							
		frogJumpAtlas.load();
		
		frogNormalAtlas = new BitmapTextureAtlas(mainGame.getTextureManager(), 300, 300, TextureOptions.BILINEAR);
		frogNormalRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(frogNormalAtlas, mainGame.getAssets(), "frogNormal.png", 0, 0, 4, 4);				
		frogNormalAtlas.load();		
	
		shadowAtlas = new BitmapTextureAtlas(mainGame.getTextureManager(), 137, 35, TextureOptions.BILINEAR);
		shadowRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(shadowAtlas, mainGame.getAssets(), "shadow.png", 0, 0);
		shadowAtlas.load();

		riverAtlas = new BitmapTextureAtlas(mainGame.getTextureManager(), 368, 181, TextureOptions.BILINEAR);
		riverRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(riverAtlas, mainGame.getAssets(), "river.png", 0, 0);
		riverAtlas.load();
		
		// If the music asset fails to load, the IOException is only logged and backGroundMusic
		// stays null; onLoadScene's later play attempt sits inside a catch-all.
		MusicFactory.setAssetBasePath("sound/");
		try {
			System.out.println("LOAD NHAC GAME!");
			backGroundMusic = MusicFactory.createMusicFromAsset(mainGame.getEngine().getMusicManager(), mainGame, "backGroundMenu.mp3");
			backGroundMusic.setLooping(true);
			System.out.println("LOAD NHAC XONGGGGGGGGGGGGGGGGGGGG!");
		} catch (final IOException e) {
			Debug.e(e);
		}	
	}
	
	/**
	 * Replaces the idle frog atlas with a 600×600 one and also loads the loading-screen image. The
	 * asset base path is reset first because other scenes may have changed the factory's shared
	 * path.
	 */
	public void loadNormal()
	{
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("menu/");
		if (frogNormalAtlas != null) frogNormalAtlas.unload();
		frogNormalAtlas = new BitmapTextureAtlas(mainGame.getTextureManager(), 600, 600, TextureOptions.BILINEAR);
		frogNormalRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(frogNormalAtlas, mainGame.getAssets(), "frogNormal.png", 0, 0, 4, 4);				
		frogNormalAtlas.load();
		
		loadingAtlas = new BitmapTextureAtlas(mainGame.getTextureManager(), 363, 354, TextureOptions.BILINEAR);
		loadingRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(loadingAtlas, mainGame.getAssets(), "loading.jpg", 0, 0);
		loadingAtlas.load();	
		
	}
	
	/**
	 * Builds the menu scene and starts the entry jump. The light sprite takes its region from
	 * MainGame.myGameScreen, so that screen's resources must already be loaded.
	 */
	@Override
	public Scene onLoadScene(BaseGameActivity mBaseGameActivity) {
		mainGame.adsHandler.post(mainGame.showAdsRunnable);
		//Tao scene
		myScene = new Scene();
		myScene.registerUpdateHandler(new FPSLogger());
		myScene.setBackground(new Background(0, 0, 0));
		mainGame.getCamera().setCenter(MainGame.CAMERA_WIDTH/2, MainGame.CAMERA_HEIGHT/2.0f);
		
		// Gravity is +20 on y, so down the screen is positive y. The launch formula below relies
		// on this value of 20.
		mPhysicsWorld = new FixedStepPhysicsWorld(30, new Vector2(0, 20), true)
		{
		  @Override
		  public void onUpdate(float pSecondsElapsed)
		  {
		   // In both jump states the zoom-back starts from scale ≤ 0.9, which update() reached by
		   // shrinking. Each frame multiplies the scale by ratioZoom until it reaches 1, and only
		   // then switches scenes.
		   if (physicUpdate)
		    super.onUpdate(pSecondsElapsed);
		   else if (sttMenu == STT_JUMP_TO_PLAY)
		   {
		    //Zoom of play
			   if (playSprite.getScaleX()<1)
				   playSprite.setScale(playSprite.getScaleX() * ratioZoom);
			   else
			   {
				   MainGame.isLoading = true;
				   mainGame.isBackMenu = true;
				   MainGame.myLoading = new Loading(mainGame);
				   MainGame.myLoading.onLoadResources(mainGame);
				   Scene loadScene = MainGame.myLoading.onLoadScene(mainGame);
				   // Scores are reset only on the Play path, so a new game starts from zero; the
				   // Option path leaves them untouched.
				   MainGame.myGameScreen.myScore = 0;
				   MainGame.myGameScreen.tempScore = 0;
				   // The loading scene is shown while SceneSwitcher moves to the game screen, with
				   // myLoading passed as the loading pattern.
				   SceneSwitcher.switchScene(mainGame, MainGame.myGameScreen, loadScene, MainGame.myLoading, true);
				   mainGame.mySttScene = MainGame.SCENE_GAMESCREEN;
				   backGroundMusic.pause();
			   }
		   }
		   else if (sttMenu == STT_JUMP_TO_OPTION)
		   {
		    //Zoom of option
			   if (optionSprite.getScaleX()<1)
				   optionSprite.setScale(optionSprite.getScaleX() * ratioZoom);
			   else
			   {
				   MainGame.isLoading = true;
				   mainGame.isBackMenu = true;
				   MainGame.myLoading = new Loading(mainGame);
				   MainGame.myLoading.onLoadResources(mainGame);
				   Scene loadScene = MainGame.myLoading.onLoadScene(mainGame);
				   SceneSwitcher.switchScene(mainGame, MainGame.myOption, loadScene, MainGame.myLoading, true);
				   mainGame.mySttScene = MainGame.SCENE_OPTION;
			   }
		   }			   
		  }
		 };
		// Registering the world as a scene update handler is what lets it step and, through the
		// frog's connector, drive update() every frame.
		myScene.registerUpdateHandler(mPhysicsWorld);

		sttMenu = STT_APPEAR;
		
		// The 320×540 background texture is drawn at double size, so it covers 640×1080 pixels
		// from neoY down.
		backGroundSprite = new Sprite(0, neoY, backGroundRegion, mainGame.getVertexBufferObjectManager());
		myScene.attachChild(backGroundSprite);
		backGroundSprite.setSize(backGroundSprite.getBaseWidth()*2, backGroundSprite.getBaseHeight()*2);
		
		riverSprite = new Sprite(153, 165+neoY, riverRegion, mainGame.getVertexBufferObjectManager());
		myScene.attachChild(riverSprite);
		
		//play
		playSprite = new Sprite(X_PLAY, Y_PLAY, playRegion, mainGame.getVertexBufferObjectManager())
		{
			@Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
			{	
				// Taps are accepted only after the frog has settled; the first accepted tap locks
				// the state until the scene changes.
				if(sttMenu==STT_STAND)
				{
					sttMenu = STT_JUMP_TO_PLAY;					
					// Places the floor at the Play landing height and the vertical wall at Play's
					// X, so the frog lands on the button and is stopped there.
					moveBody(wallOxBody, MainGame.CAMERA_WIDTH/2, Y_WALL_PLAY, 0);
					moveBody(wallOyBody, X_WALL_PLAY, MainGame.CAMERA_HEIGHT/2.0f, 0);
					
					//calculator V
					tempH = Y_WALL_PLAY - (frogNormalSprite.getY() + frogNormalSprite.getHeight()/2 + 60);
					// The 60-pixel offsets stand in for the distance between the frog sprite's
					// centre and its body's contact edges, so tempH and tempS measure from the
					// body's edge to the walls.
					tempS = frogNormalSprite.getX() + frogNormalSprite.getWidth()/2 - 60 - X_WALL_PLAY;
					tempH = tempH/PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT;
					tempS = tempS/PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT;
					// A horizontal launch falling h metres at g = 20 lasts t = sqrt(2h/20) =
					// sqrt(h/10), so the speed that covers s metres is s / t = s·sqrt(10/h). For
					// example, s = 4 and h = 10 give 4 m/s. A frog at or below the floor would
					// make h ≤ 0 and the result NaN.
					tempV = (float) (tempS*Math.sqrt(10/tempH));
					
					// Negative x sends the frog left. The jump sprite plays take-off frames 0–6
					// once; update() switches to landing frames when the body reaches the floor.
					myBody.setLinearVelocity(-tempV, 0);
					frogNormalSprite.setVisible(false);
					frogJumpSprite.setVisible(true);
					frogJumpSprite.setCurrentTileIndex(0);
					frogJumpSprite.animate(ANIMATED_JUMP1, 0, 6, 0);
				}
				
				return true;
			}
		};
		myScene.attachChild(playSprite);
		myScene.registerTouchArea(playSprite);
		
		//option
		optionSprite = new Sprite(X_OPTION, Y_OPTION, optionRegion, mainGame.getVertexBufferObjectManager())
		{
			 @Override
			 public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
			 {	
				 if(sttMenu==STT_STAND)
				 {
					 sttMenu = STT_JUMP_TO_OPTION;
					 
					 // Same launch as Play, aimed at the Option button; the vertical wall sits 120
					 // px right of X_WALL_OPTION, and tempS uses +60 instead of −60 for that side
					 // of the body.
					 moveBody(wallOxBody, MainGame.CAMERA_WIDTH/2, Y_WALL_OPTION, 0);
					 moveBody(wallOyBody, X_WALL_OPTION+120, MainGame.CAMERA_HEIGHT/2.0f, 0);
					 
					 
					 tempH = Y_WALL_OPTION - (frogNormalSprite.getY() + frogNormalSprite.getHeight()/2 + 60);
					 tempS = frogNormalSprite.getX() + frogNormalSprite.getWidth()/2 + 60 - (X_WALL_OPTION+120);
					 tempH = tempH/PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT;
					 tempS = tempS/PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT;
					 tempV = (float) (tempS*Math.sqrt(10/tempH));
					 
					 myBody.setLinearVelocity(-tempV, 0);
					 
					 frogNormalSprite.setVisible(false);
					 frogJumpSprite.setVisible(true);
					 frogJumpSprite.setCurrentTileIndex(0);
					 frogJumpSprite.animate(ANIMATED_JUMP1, 0, 6, 0);
				 }
				 return true;
			}
		 };
		myScene.attachChild(optionSprite);
		myScene.registerTouchArea(optionSprite);
		
		//JUMP
		jumpSprite = new Sprite(0, 0, jumpRegion, mainGame.getVertexBufferObjectManager());
		myScene.attachChild(jumpSprite);
		
		//create the wall
		FixtureDef mFixtureDef = PhysicsFactory.createFixtureDef(1000, 0.3f, 1f);	
		//wall Ox
		Rectangle mWallOx = new Rectangle(0, 0, MainGame.CAMERA_WIDTH, 2, mainGame.getVertexBufferObjectManager());
		// Both walls are invisible 2-pixel rectangles whose kinematic bodies are moved only by
		// moveBody. Gravity does not act on them and collisions do not push them.
		myScene.attachChild(mWallOx); 
		mWallOx.setVisible(false);
		// The fixture has density 1000, elasticity 0.3 and friction 1; the friction is what brings
		// the sliding frog to rest on the floor.
		wallOxBody = PhysicsFactory.createBoxBody(mPhysicsWorld, mWallOx, BodyDef.BodyType.KinematicBody, mFixtureDef);
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(mWallOx, wallOxBody, true, true));
		//wall Oy
		Rectangle mWallOy = new Rectangle(0, 0, 2,  MainGame.CAMERA_HEIGHT, mainGame.getVertexBufferObjectManager());
		myScene.attachChild(mWallOy); 
		mWallOy.setVisible(false);
		wallOyBody = PhysicsFactory.createBoxBody(mPhysicsWorld, mWallOy, BodyDef.BodyType.KinematicBody, mFixtureDef);
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(mWallOy, wallOyBody, true, true));
		
		shadowSprite = new Sprite(0, 0, shadowRegion, mainGame.getVertexBufferObjectManager());
		myScene.attachChild(shadowSprite);
		
		//FrogNormal
		frogNormalSprite = new  AnimatedSprite(0, 0, frogNormalRegion, mainGame.getVertexBufferObjectManager())
		{
			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				super.onManagedUpdate(pSecondsElapsed);
			}	
		};
		
		myScene.attachChild(frogNormalSprite);
		// The idle frog is drawn at twice its tile size, which is why later offsets use half of
		// the enlarged width and height.
		frogNormalSprite.setSize(frogNormalSprite.getWidth()*2, frogNormalSprite.getHeight()*2);
		
		// Polygon vertices in metres relative to the body's centre: a 3.75-metre square from
		// (−1.45, −3.08) to (2.30, 0.67), so the collision box sits off-centre, above and to the
		// right of the sprite centre.
		final Vector2[] khung = new Vector2[4];
		khung[0] = new Vector2(-1.453125f, -3.078125f);
		khung[1] = new Vector2((khung[0].x+3.75f), khung[0].y);
		khung[2] = new Vector2((khung[0].x+3.75f), (khung[0].y+3.75f));
		khung[3] = new Vector2(khung[0].x, (khung[0].y+3.75f));
		//FrogJump
		frogJumpSprite = new AnimatedSprite(0, 0, frogJumpRegion, mainGame.getVertexBufferObjectManager());
		myScene.attachChild(frogJumpSprite);

		
		// The light pivots and scales around its right edge at y = 64, so the swing in updateLight
		// rotates it about that point, starting 8 degrees counter-clockwise from its default.
		lightSprite = new Sprite(65, -64, MainGame.myGameScreen.lightRegion, mainGame.getVertexBufferObjectManager());
		myScene.attachChild(lightSprite);
		countLight = 30;
		lightSprite.setRotationCenter(lightSprite.getWidth(), 64);
		lightSprite.setRotation(lightSprite.getRotation() - 8);
		lightSprite.setScaleCenter(lightSprite.getWidth(), 64);
		lightSprite.setScale(1.3f);
		testLight = System.currentTimeMillis();
		
		// Create Body FrogJump, make center of polygon to center of Body
		myBody = PhysicsFactory.createPolygonBody(mPhysicsWorld, frogJumpSprite, khung, BodyDef.BodyType.DynamicBody, mFixtureDef);
		// The connector updates position but not rotation. Its onUpdate runs once per frame while
		// physicUpdate is true, and it drives the state machine, keeps the idle sprite and title
		// text on the frog, and shows the shadow.
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(frogJumpSprite, myBody, true, false)
		 {
			 @Override
			public void onUpdate(final float pSecondsElapsed) {
	             super.onUpdate(pSecondsElapsed);
	             update();
	             // Offsets of +23 and −2 line the idle sheet up with the jump sheet, so swapping
	             // visibility does not make the frog jump on screen.
	             frogNormalSprite.setPosition(frogJumpSprite.getX()+23, frogJumpSprite.getY()-2);
	             if (sttMenu == STT_APPEAR)
	            	 jumpSprite.setPosition(frogNormalSprite.getX()-271, frogNormalSprite.getY()-120);
	             
	             // The shadow shows only while the floor lies 50 to 75 px below the frog's centre,
	             // i.e. near touchdown; the wall position is converted from metres to pixels for
	             // the comparison.
	             if (frogNormalSprite.getY() + frogNormalSprite.getHeight()/2 +50 <= wallOxBody.getPosition().y*PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT 
	            		 && frogNormalSprite.getY() + frogNormalSprite.getHeight()/2 +75 >= wallOxBody.getPosition().y*PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT)
	             {
	            	 shadowSprite.setVisible(true);
	            	 shadowSprite.setPosition(frogNormalSprite.getX() + frogNormalSprite.getWidth()/2 - shadowSprite.getWidth()/2 ,
	            			 wallOxBody.getPosition().y*PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT - 12 - shadowSprite.getHeight()/2);
	             }
	             else shadowSprite.setVisible(false);
			}
		 });
		 
		// Fixed rotation keeps the frog upright on impact; bullet mode enables continuous
		// collision, so a fast body does not pass through the 2-pixel wall.
		myBody.setFixedRotation(true);
		myBody.setBullet(true);
		
		// Sets up the entry jump: the floor is at Y_WALL_JUMP and the frog starts at the top-right
		// corner (x = camera width, y = 0), so the drop height is simply Y_WALL_JUMP in metres.
		moveBody(wallOxBody, MainGame.CAMERA_WIDTH/2, Y_WALL_JUMP, 0);
		moveBody(wallOyBody, X_WALL_JUMP, MainGame.CAMERA_HEIGHT/2.0f, 0);
		
		//calculator V
		moveBody(myBody, MainGame.CAMERA_WIDTH, 0, 0);
		tempS = (MainGame.CAMERA_WIDTH - X_WALL_JUMP-60)/PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT;
		tempH = Y_WALL_JUMP / PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT;
		tempV = (float) (tempS*Math.sqrt(10/tempH));
		
		//Visible
		frogNormalSprite.setVisible(false);
		// The velocity is set after the animation starts and the state is reset last, so the first
		// physics step sees a moving body in STT_APPEAR and does not mark it as standing.
		frogJumpSprite.setCurrentTileIndex(0);
		frogJumpSprite.animate(ANIMATED_JUMP1, 0, 6, 0);
		physicUpdate = true;
		
		// add velocity
		myBody.setLinearVelocity(-tempV, 0);
		sttMenu = STT_APPEAR;		
		
		//NHA NHAC
		try {
				// isPlaying() on a null backGroundMusic would throw, and the empty catch swallows
				// it, so the menu still opens without music.
				if (!backGroundMusic.isPlaying())
					backGroundMusic.play();
		} catch (Exception e) {
		}
		mainGame.checkDataSound();
		return myScene;
	}
	
	/**
	 * Restarts the entry jump in an existing scene; update() calls it after first moving the body
	 * back to the top-right corner, and the velocity uses the same s·sqrt(10/h) formula.
	 */
	public void start()
	{
		//calculator V
		tempS = (MainGame.CAMERA_WIDTH - X_WALL_JUMP-60)/PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT;
		tempH = Y_WALL_JUMP / PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT;
		tempV = (float) (tempS*Math.sqrt(10/tempH));
		
		frogNormalSprite.setVisible(false);
		frogJumpSprite.stopAnimation();
		frogJumpSprite.setCurrentTileIndex(0);
		frogJumpSprite.animate(ANIMATED_JUMP1, 0, 6, 0);
		// Puts the title above and left of where the idle frog will be drawn at the start point,
		// using the same −271/−120 offsets as the per-step follow code.
		jumpSprite.setPosition(MainGame.CAMERA_WIDTH - frogNormalSprite.getWidth()/2 -271 ,0 - frogNormalSprite.getHeight()/2 - 120);
		       
		physicUpdate = true;
		myBody.setLinearVelocity(-tempV, 0);		
		
		sttMenu = STT_APPEAR;	
		isStartMenu = true;
	}
	
	
	/**
	 * Converts pixel coordinates to metres and teleports the body. Deactivating it around
	 * setTransform removes its contacts, so the move does not cause a collision response.
	 */
	private void moveBody(final Body pBody, final float pX, final float pY, final float pRotation) {
		pBody.setActive(false);
		pBody.setAwake(false);
		pBody.setTransform(pX / PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT, pY / PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT, pRotation);
		pBody.setAwake(true);
		pBody.setActive(true);
	}
	private void updateLight()
	{
		// Throttled by wall-clock time rather than frame count: each step needs more than 80 ms
		// since the previous one, so the swing speed does not depend on frame rate.
		if (testLight < System.currentTimeMillis() - 80) { // 80ms
			testLight = System.currentTimeMillis();
			// The angle change 0.75·sin(2π·count/60) sums to zero over 60 steps, so the light
			// rocks back and forth around its start angle; from count 30 the next step adds about
			// −0.08 degrees.
			countLight = (countLight + 1) % 60;
			lightSprite.setRotation((float) (lightSprite.getRotation() + 0.75 * Math
					.sin(countLight * 2 * Math.PI / 60)));
		}
	}
	
	private void update()
	{
		// A pending restart (set by start() or MainGame.isStarting) runs before any state logic in
		// the same step. isStartMenu is cleared after start() because start() itself sets it to
		// true.
		if (isStartMenu || MainGame.isStarting)
		{
			moveBody(myBody, MainGame.CAMERA_WIDTH, 0, 0);
			//calculator V
			start();
			isStartMenu = false;
		}
		updateLight();
		switch (sttMenu) {
		case STT_APPEAR:
			// Within 1 metre of the floor's y the landing frames 7–10 start, but only if take-off
			// frames are still showing, so the landing animation begins once per jump.
			if (Math.abs(myBody.getPosition().y-wallOxBody.getPosition().y)<1)
			{
				if (frogJumpSprite.getCurrentTileIndex()<7)
					frogJumpSprite.animate(ANIMATED_JUMP2, 7, 10, 0);
			}
			
			// Once the landing frames have played past tile 7 and stopped, the frog changes to the
			// looping idle animation.
			if (frogJumpSprite.isVisible() && frogJumpSprite.getCurrentTileIndex()>7
					&& !frogJumpSprite.isAnimationRunning())
			{					
				frogJumpSprite.setVisible(false);
				frogNormalSprite.setVisible(true);
				frogNormalSprite.animate(ANIMATED_NORMAL, 0, 15, true);
			}
			// Exact zero speed means friction has fully stopped the frog; this is the only route
			// from STT_APPEAR to STT_STAND.
			if (myBody.getLinearVelocity().len() == 0)
			{
				sttMenu = STT_STAND;
				
				if (frogJumpSprite.isVisible())
				{					
					frogJumpSprite.setVisible(false);
					frogNormalSprite.setVisible(true);
					frogNormalSprite.animate(ANIMATED_NORMAL, 0, 15, true);
				}
				
				//Dieu chinh lai chu
				if ( (Math.abs(jumpSprite.getX() - X_JUMP_TEXT) > 50 )&&
						(Math.abs(jumpSprite.getY() - Y_JUMP_TEXT) > 50 ) )
				{
					// The title snaps to its fixed place only when it is more than 50 px off on
					// both axes at once.
					jumpSprite.setPosition(X_JUMP_TEXT, Y_JUMP_TEXT);
				}
			}
			break;
		case STT_STAND:
			// A zero-speed frog gets a 2 m/s upward push, and gravity pulls it back, so the
			// standing frog keeps making small hops.
			if (myBody.getLinearVelocity().len() == 0)
				myBody.setLinearVelocity(0, -2);
			break;
		case STT_JUMP_TO_PLAY:
			// Upward speed is cancelled during a button jump so the 0.3 elasticity cannot bounce
			// the frog off the floor.
			if (myBody.getLinearVelocity().y < 0)
			{
				myBody.setLinearVelocity(myBody.getLinearVelocity().x, 0);
			}
			if (Math.abs(myBody.getPosition().y-wallOxBody.getPosition().y)<1)
			{
				if (frogJumpSprite.getCurrentTileIndex()<7)
					frogJumpSprite.animate(ANIMATED_JUMP2, 7, 10, 0);
			}
			
			if (frogJumpSprite.isVisible() && frogJumpSprite.getCurrentTileIndex()>7
					&& !frogJumpSprite.isAnimationRunning())
			{					
				frogJumpSprite.setVisible(false);
				frogNormalSprite.setVisible(true);
				frogNormalSprite.animate(ANIMATED_NORMAL, 0, 15, true);
			}
			if (myBody.getLinearVelocity().len() == 0)
			{
				if (frogJumpSprite.isVisible())
				{					
					if (frogJumpSprite.isVisible())
					{
						frogJumpSprite.setVisible(false);
						frogNormalSprite.setVisible(true);
						frogNormalSprite.animate(ANIMATED_NORMAL, 0, 15, true);
					}
				}
				// After the frog stops, the button shrinks each step; at scale 0.9 or less physics
				// is halted and the world's onUpdate takes over the zoom-back and the scene
				// switch.
				if (playSprite.getScaleX()>0.9)
					playSprite.setScale(playSprite.getScaleX() / ratioZoom);
				else
					physicUpdate = false;
			}
			break;
		// Same sequence as the Play jump, but it acts on the option button.
		case STT_JUMP_TO_OPTION:
			if (myBody.getLinearVelocity().y < 0)
			{
				myBody.setLinearVelocity(myBody.getLinearVelocity().x, 0);
			}
			if (Math.abs(myBody.getPosition().y-wallOxBody.getPosition().y)<1)
			{
				if (frogJumpSprite.getCurrentTileIndex()<7)
					frogJumpSprite.animate(ANIMATED_JUMP2, 7, 10, 0);
			}
			
			if (frogJumpSprite.isVisible() && frogJumpSprite.getCurrentTileIndex()>7
					&& !frogJumpSprite.isAnimationRunning())
			{					
				frogJumpSprite.setVisible(false);
				frogNormalSprite.setVisible(true);
				frogNormalSprite.animate(ANIMATED_NORMAL, 0, 15, true);
			}
			if (myBody.getLinearVelocity().len() == 0)
			{
				if (frogJumpSprite.isVisible())
				{					
					if (frogJumpSprite.isVisible())
					{
						frogJumpSprite.setVisible(false);
						frogNormalSprite.setVisible(true);
						frogNormalSprite.animate(ANIMATED_NORMAL, 0, 15, true);
					}
				}
				if (optionSprite.getScaleX()>0.9)
					optionSprite.setScale(optionSprite.getScaleX() / ratioZoom);
				else
					physicUpdate = false;
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Unloads the atlases created in onLoadResources and releases the music player; the music
	 * field must not be null here.
	 */
	@Override
	public void onUnloadResources(BaseGameActivity mBaseGameActivity) {
		backGroundAtlas.unload();
		jumpAtlas.unload();
		playAtlas.unload();
		optionAtlas.unload();
		frogNormalAtlas.unload();
		frogJumpAtlas.unload();
		shadowAtlas.unload();
		riverAtlas.unload();
		backGroundMusic.release();
	}
	
	/**
	 * Returns the scene built by onLoadScene, or null before it has run.
	 */
	public Scene getScene(){
		return myScene;
	}
	
}
