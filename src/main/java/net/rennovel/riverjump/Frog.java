/*
 * Animates a frog that hops between floating leaves. The class loads its textures, builds the
 * frog, effect, star-trail and score sprites, and runs a per-frame state machine kept in the
 * static info_myStt. update() is the per-frame entry point: it moves every free sprite by the
 * river scroll, which it measures from helper physics bodies, and then calls the handler for the
 * current state. On a leaf the frog turns and slides toward the centre and waits for a touch, or
 * in trailer mode picks the next leaf itself; a jump first lays out a line of stars and then flies
 * a ballistic arc timed to land on the target. Each landing is sorted into leaf, log, leaf rim or
 * water, which decides the scoring, the fall and splash effects and the endGame calls.
 */
package net.rennovel.riverjump;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.tmx.TMXObject;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * The statics info_myStt, info_TypeFall, deltaX, deltaY, deltaRotation and isTrailer belong to the
 * class, so every Frog instance and every other class reads and writes the same values. Call
 * create and createJumpScore after construction and before the first update.
 */
public class Frog {

	/**
	 * Milliseconds each jump animation tile is shown. updateJumping divides the elapsed real time
	 * by this value to step through tiles 5 to 11.
	 */
	private static final long STEP_JUMP = 40;
	private static final int SPEED_JUMP = 3;
	
	private static final long[] ANIMATED_STAND = {150,150,};
	private static final long[] ANIMATED_MOVE2CENTER = {75,75,75,75,};
	private static final long[] ANIMATED_ROTATING = {75,75,75,75,};
	
	/**
	 * Per-tile durations in milliseconds for AnimatedSprite.animate; each array must be as long as
	 * the frame list it is paired with. The very long last entries (75000, 15000) hold the final
	 * tile on screen, so code that polls getCurrentTileIndex can see it.
	 */
	private static final long[] ANIMATED_FALL_VERTICAL = {75,75,75,75,75,75,75,75,75,75000,};
	private static final long[] ANIMATED_FALL_HORIZONTAL = {150,150,150,150,75000,};
	
	private static final long[] ANIMATED_WATER_EFFECT = {150,150,150,15000,};
		
	/**
	 * Tile sequence of frogRegion, which is 6x2 tiles (indices 0 to 11), played while the frog
	 * slides to the leaf centre. It is paired with ANIMATED_MOVE2CENTER.
	 */
	private static final int[] FRAMES_MOVE2CENTER = {0,2,0,3,};
	private static final int[] FRAMES_ROTATING = {0,4,0,5,};
	/**
	 * Tiles of fallRegion, which is 5x3 tiles (indices 0 to 14). The two sequences are mirror
	 * images of each other. updateLeaf2Water detects the end of a fall by their last tile: 14 for
	 * FRAMES_FALL_UP and 5 for FRAMES_FALL_DOWN.
	 */
	private static final int[] FRAMES_FALL_UP = {5,6,7,8,9,10,11,12,13,14,};
	private static final int[] FRAMES_FALL_DOWN = {14,13,12,11,10,9,8,7,6,5,};
	
	/**
	 * Current state, one of the STT_ constants. The constructor sets it to STT_SIT.
	 */
	public static int info_myStt;
	
	/**
	 * Frog offset in pixels from the centre of the leaf it sits on, and its rotation relative to
	 * the leaf's rotation. Set on landing and kept current while the frog turns and slides toward
	 * the centre.
	 */
	public static float deltaX, deltaY, deltaRotation;
	
	/**
	 * Last tile and rotation the frog sprite had while visible. The sprite's onManagedUpdate
	 * records them every frame, so they keep their values after the sprite is hidden.
	 */
	protected int tempIndex;
	protected float tempRotation;
	
	private GameScreen myGameScreen;
	
	private BitmapTextureAtlas frogAtlas;
	public TiledTextureRegion frogRegion;
	
	private BitmapTextureAtlas numbAtlas;
	private TiledTextureRegion numbRegion;
	/**
	 * The three digit sprites of the landing-accuracy score, drawn next to signSprite.
	 */
	private AnimatedSprite[] numbSprite = new AnimatedSprite[3];
	
	private BitmapTextureAtlas fallAtlas;
	private TiledTextureRegion fallRegion;
	
	private BitmapTextureAtlas shadowAtlas;
	
	private BitmapTextureAtlas effSideLeafAtlas;
	private TiledTextureRegion effSideLeafRegion;
	
	private AnimatedSprite frogSprite, signSprite, fallSprite, effSideLeafSprite;
		
	/**
	 * Dot and cross products of the jump direction with the turned leaf-to-frog vector.
	 * calculateU1U2Vfrog sets them to choose the fall direction.
	 */
	private float tempK1, tempK2;
	/**
	 * Helper bodies driven at river speed. Bodies 1 and 2 take turns measuring the scroll of each
	 * frame; body 3 measures the scroll since take-off. Each rectangle follows its body through a
	 * PhysicsConnector.
	 */
	private Body updateYBody1, updateYBody2, updateYBody3;
	private Rectangle updateYRect1, updateYRect2, updateYRect3;
	/**
	 * Y of updateYRect3 at take-off. Flight positions add updateYRect3.getY() minus this value.
	 */
	private float startYrect3;
	
	/**
	 * Scroll distance in pixels for the current frame. It is added to every sprite that is not
	 * carried by a leaf.
	 */
	private float updateDeltaY;
	/**
	 * Frame counter that cycles from 0 to 99. It decides which helper body is read and when the
	 * other one is reset.
	 */
	private int countUpdateY;
	/**
	 * Rectangle Y values from the previous frame. Both are stored every frame, so the idle helper
	 * is ready when its turn comes.
	 */
	private float lastY1, lastY2;
	
	private BitmapTextureAtlas eff2WaterAtlas;
	private TiledTextureRegion eff2WaterRegion;
	private AnimatedSprite eff2WaterSprite;
	
	private BitmapTextureAtlas underWaterAtlas;
	private TiledTextureRegion underWaterRegion;
	private AnimatedSprite underWaterSprite;
	
	/**
	 * Index into myGameScreen.leaf of the leaf the frog stands on, or -1 when it stands on none.
	 * testLanding and the crash paths set it to -1.
	 */
	private int index_leafOn = 0;
	/**
	 * Leaf of the previous landing. A second landing on the same leaf scores nothing.
	 */
	public int lastIndex_leafOn = -1;
	/**
	 * True when testLanding found the frog near the leaf centre. The frog then sits at once
	 * instead of turning and sliding.
	 */
	private boolean isOnCenLeaf;
	/**
	 * Leaf whose rim the frog overlaps most after missing every leaf, or -1.
	 */
	private int index_leafSide;
	
	private float nowRotation;
	
	private float cenXText, cenYText;
	private int frogAngle;
	private double tempD, minSupD;
	/**
	 * Jump parameters. info_x0/info_y0 are the start centre and info_targetX/info_targetY the
	 * target centre, in pixels; info_targetS is the distance in metres. info_vS and info_vH are
	 * the horizontal and vertical speeds and info_tFly the flight time in seconds. info_pH is the
	 * height and info_pS the distance travelled. info_t has two uses: scaled flight seconds while
	 * jumping, and a millisecond timestamp while sliding.
	 */
	private double info_t0, info_t, info_x0, info_y0, 
			info_pH, info_pS, info_targetS, info_targetX, info_targetY, info_vS, info_vH, info_tFly;
	
	/**
	 * Rotation in degrees of the drifting jump-score digits, taken along the jump direction.
	 */
	private float angleNumber;
	private float angLog;
	
	/**
	 * isPrepare is set while a star trail is being revealed before take-off. isFinish is set while
	 * the trail is being removed after a landing. Together they decide what updateOnLeaf runs.
	 */
	private boolean isPrepare = false;
	private boolean isFinish = false;
	/**
	 * Centre of the jump-score digits, and their velocity in pixels per frame as they drift away
	 * from the landing point.
	 */
	private Vector2 postJumpScore = new Vector2();
	private Vector2 vJumpScore = new Vector2();
	
	private BitmapTextureAtlas handAtlas;
	public ITextureRegion handRegion;
	private Sprite handSprite;
	
	private BitmapTextureAtlas longJumpAtlas;
	private TiledTextureRegion longJumpRegion;
	private AnimatedSprite longJumpSprite;
	
	private BitmapTextureAtlas numbJumpAtlas;
	public TiledTextureRegion numbJumpRegion;
	private AnimatedSprite[] numbJumpSprite = new AnimatedSprite[3];
	private AnimatedSprite signJumpSprite;
	
	private BitmapTextureAtlas poongEffectAtlas;
	private ITextureRegion poongEffectRegion;
	private Sprite poongEffectSprite;
	
	private BitmapTextureAtlas poongTextAtlas;
	private ITextureRegion poongTextRegion;
	private Sprite poongTextSprite;
	
	private BitmapTextureAtlas lineAtlas;
	public ITextureRegion lineRegion;
	private Sprite lineSprite;
	
	private BitmapTextureAtlas starAtlas;
	private BitmapTextureAtlas starBreakAtlas;

	private static final long[] ANIMATED_STAR = new long[]{75,75,75,75,75,75,75,75};
	private static final long[] ANIMATED_STAR_BREAK = new long[]{40,40,40,40,40,40,40,40,40,40};
	
	/**
	 * Star trail sprites. A jump uses indices 0 to 2*nStarShow, so nStarShow must stay at 19 or
	 * below to fit N_STAR_MAX (40). Each star has a break sprite at the same index, which plays
	 * when the frog passes that star.
	 */
	private AnimatedSprite[] starSprite = new AnimatedSprite[N_STAR_MAX], starBreakSprite = new AnimatedSprite[N_STAR_MAX];
	
	private Vector2 tempMN = new Vector2();
	private Vector2 tempVFrog = new Vector2();
	/**
	 * tempSumSize is a running length in pixels along the trail; starStepS is the gap between
	 * neighbouring stars.
	 */
	private float tempSumSize;
	private double starStepS;
	/**
	 * Number of stars on each half of the trail; the middle star has index nStarShow.
	 */
	public int nStarShow;
	/**
	 * Cursor for revealing or removing the trail. In trailer mode it advances three times per
	 * star.
	 */
	private int countStarShow;
	
	private TiledTextureRegion starRegion;
	private TiledTextureRegion starBreakRegion;
	
	/**
	 * Frames to skip before waitingJump reads a touch again. It drops by one each frame while it
	 * is positive.
	 */
	public int countTouch;
	
	/**
	 * Timestamp of the last trail step, used to pace startPear and endingPear.
	 */
	private long timeTestPear;
	
	/**
	 * Fall direction chosen on a crash, one of the FALL_ constants. updateLeaf2Water reads it.
	 */
	public static int info_TypeFall;
	
	/**
	 * Becomes false on a crash or water landing and stays false until the next landing on a leaf.
	 */
	private boolean isAlive = true;
	
	private static final int FALL_UP = 1;
	private static final int FALL_DOWN = 2;
	private static final int FALL_LEFT = 3;
	private static final int FALL_RIGHT = 4;
	
	private static final int SIZE_STAR = 18;
	
	/**
	 * Used by checkLog: the half-axes of the log rectangle, the frog's offset from the log centre,
	 * and the frog's coordinates along those axes.
	 */
	private Vector2 vLogAB = new Vector2();
	private Vector2 vLogAC = new Vector2();
	private Vector2 vAE = new Vector2();
	private float kAB, kAC;
	
	/**
	 * While turning, the rotation still needed to face the leaf centre; while sliding, the current
	 * distance to that centre.
	 */
	private double rotationMoveCenter;
	private double tempDeltaD;
	
	/**
	 * Frames counted since the under-water sprite appeared; the game ends at 50.
	 */
	private int countUnderWater;
	
	/**
	 * Values of info_myStt. States 1, 3 and 4 are the on-leaf states that updateOnLeaf handles.
	 */
	private static final int STT_DOWN_WATER = 5;
	private static final int STT_JUMPING = 2;
	private static final int STT_SIT = 1;
	private static final int STT_LEAF2WATER = 6;
	private static final int STT_MOVE2CENTER = 4;
	private static final int STT_ROTATING = 3;
	private static final int N_STAR_MAX = 40;
	private static final int STEP_ROTATION = 5;
	private static final long[] ANIMATED_UNDER_WATER = {150,150,};
	private static final long[] ANIMATED_DOWN_WATER = {75,75,75,75,75,75,75,75,75000,};
	private static final long[] ANIMATED_EFF_SIDE_LEAF = {150,150,150,15000,};
	private static final long[] ANIMATED_EFF_2WATER = {150,150,150,150,150,};
	private static final long[] ANIMATED_LONG_JUMP = {75,75,75,75,75,75,75,75,};
	
	/**
	 * Demo mode. The frog picks its own targets, and the trail is drawn as a growing line followed
	 * by a hand sprite.
	 */
	public static boolean isTrailer = false;
	
	/**
	 * The frog starts sitting, and every texture is loaded here.
	 */
	public Frog(GameScreen gameScreen) {
		this.myGameScreen = gameScreen;
		info_myStt = STT_SIT;
		onloadResource();
	}

	/**
	 * Loads every atlas the frog uses from assets under frog/. The factory's base path is static,
	 * so later loads through the factory also resolve under frog/ until another call changes it.
	 * Each tiled region divides its atlas evenly; frogMove.png, for example, is 720x480 in 6x2
	 * tiles, giving 120x240 tiles. The calling thread blocks for 300 ms three times, 900 ms in
	 * all, and garbage collection is requested twice.
	 */
	private void onloadResource() {
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("frog/");
		
		frogAtlas = new BitmapTextureAtlas(getEngine().getTextureManager(),
				720, 480, TextureOptions.BILINEAR);
		frogRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				frogAtlas, myGameScreen.mainGame.getAssets(), "frogMove.png", 0, 0, 6, 2);
		frogAtlas.load();
		
		fallAtlas = new BitmapTextureAtlas(getEngine().getTextureManager(),
				640, 384, TextureOptions.BILINEAR);
		fallRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				fallAtlas, myGameScreen.mainGame.getAssets(), "frogFall.png", 0, 0, 5, 3);
		fallAtlas.load();
		
		starAtlas = new BitmapTextureAtlas(getEngine().getTextureManager(),
				192, 96, TextureOptions.BILINEAR);
		starRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				starAtlas, myGameScreen.mainGame.getAssets(), "starEffect.png", 0, 0, 4, 2);
		starAtlas.load();
		
		try {
			Thread.sleep(300);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		starBreakAtlas = new BitmapTextureAtlas(getEngine().getTextureManager(),
				600, 85, TextureOptions.BILINEAR);
		starBreakRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				starBreakAtlas, myGameScreen.mainGame.getAssets(), "starBreakEffect.png", 0, 0, 10, 1);
		starBreakAtlas.load();
		
		Runtime.getRuntime().gc();
		
		lineAtlas = new BitmapTextureAtlas(getEngine().getTextureManager(),
				510, 24, TextureOptions.BILINEAR);
		lineRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				lineAtlas, myGameScreen.mainGame.getAssets(), "duongThang.png", 0, 0);
		lineAtlas.load();
		
		handAtlas = new BitmapTextureAtlas(getEngine().getTextureManager(),
				100, 200, TextureOptions.BILINEAR);
		handRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				handAtlas, myGameScreen.mainGame.getAssets(), "hand.png", 0, 0);
		handAtlas.load();
		
		numbAtlas = new BitmapTextureAtlas(getEngine().getTextureManager(),
				408, 48, TextureOptions.BILINEAR);
		numbRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				numbAtlas, myGameScreen.mainGame.getAssets(), "number.png", 0, 0, 12, 1);
		numbAtlas.load();
		
		numbJumpAtlas = new BitmapTextureAtlas(getEngine().getTextureManager(),
				1008, 110, TextureOptions.BILINEAR);
		numbJumpRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				numbJumpAtlas, myGameScreen.mainGame.getAssets(), "numbJump.png", 0, 0, 12, 1);
		numbJumpAtlas.load();
		
		try {
			Thread.sleep(300);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		Runtime.getRuntime().gc();
		
		effSideLeafAtlas = new BitmapTextureAtlas(getEngine().getTextureManager(),
				500, 500, TextureOptions.BILINEAR);
		effSideLeafRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				effSideLeafAtlas, myGameScreen.mainGame.getAssets(), "effectSideLeaf.png", 0, 0, 2, 2);
		effSideLeafAtlas.load();
		
		eff2WaterAtlas = new BitmapTextureAtlas(getEngine().getTextureManager(),
				450, 300, TextureOptions.BILINEAR);
		eff2WaterRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				eff2WaterAtlas, myGameScreen.mainGame.getAssets(), "effectToWater.png", 0, 0, 3, 2);
		eff2WaterAtlas.load();
		
		underWaterAtlas = new BitmapTextureAtlas(getEngine().getTextureManager(),
				202, 90, TextureOptions.BILINEAR);
		underWaterRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				underWaterAtlas, myGameScreen.mainGame.getAssets(), "frogUnderWater.png", 0, 0, 2, 1);
		underWaterAtlas.load();
		
		poongEffectAtlas = new BitmapTextureAtlas(getEngine().getTextureManager(),
				98, 98, TextureOptions.BILINEAR);
		poongEffectRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				poongEffectAtlas, myGameScreen.mainGame.getAssets(), "poongEffect.png", 0, 0);
		poongEffectAtlas.load();
		
		try {
			Thread.sleep(300);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		poongTextAtlas = new BitmapTextureAtlas(getEngine().getTextureManager(),
				168, 38, TextureOptions.BILINEAR);
		poongTextRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				poongTextAtlas, myGameScreen.mainGame.getAssets(), "poongText.png", 0, 0);
		poongTextAtlas.load();
		
		longJumpAtlas = new BitmapTextureAtlas(getEngine().getTextureManager(),
				480, 240, TextureOptions.BILINEAR);
		longJumpRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				longJumpAtlas, myGameScreen.mainGame.getAssets(), "longJumpEffect.png", 0, 0, 4, 2);
		longJumpAtlas.load();
	}

	/**
	 * Builds every sprite from a map object that marks the frog's start and attaches it to the
	 * scene. Children added later draw above earlier ones, so the stars lie under the frog and the
	 * hand and score digits lie above it. Of the sprites made here, only the frog starts visible.
	 */
	public void create(TMXObject object) {
		effSideLeafSprite = new AnimatedSprite(0, 0, effSideLeafRegion, getEngine().getVertexBufferObjectManager());
		getScene().attachChild(effSideLeafSprite);
		effSideLeafSprite.setScale(1.5f);
		effSideLeafSprite.setVisible(false);
		
		eff2WaterSprite = new AnimatedSprite(0, 0, eff2WaterRegion, getEngine().getVertexBufferObjectManager());
		getScene().attachChild(eff2WaterSprite);
		eff2WaterSprite.setScale(2);
		eff2WaterSprite.setVisible(false);
		
		// changeToOnLeaf replaces this start position before the sprite is ever shown.
		longJumpSprite = new AnimatedSprite(object.getX() + object.getHeight()/2 - 120,
				object.getY() + object.getY()/2 - 120,
				longJumpRegion, getEngine().getVertexBufferObjectManager());
		getScene().attachChild(longJumpSprite);
		longJumpSprite.setRotationCenter(longJumpSprite.getWidth()/2, longJumpSprite.getHeight()/2);
		longJumpSprite.setScale(2);
		longJumpSprite.setVisible(false);
		
		// All 40 star and break sprites are created here; after this they are only hidden, shown
		// and moved.
		for (int i = 0; i < N_STAR_MAX; i++) {
			starBreakSprite[i] = new AnimatedSprite(0, 0, starBreakRegion, getEngine().getVertexBufferObjectManager());
			starSprite[i] = new AnimatedSprite(0, 0, starRegion, getEngine().getVertexBufferObjectManager());
			getScene().attachChild(starSprite[i]);
			getScene().attachChild(starBreakSprite[i]);
			starSprite[i].setVisible(false);
			starBreakSprite[i].setVisible(false);
		}
		
		lineSprite = new Sprite(0, 0, lineRegion, getEngine().getVertexBufferObjectManager());
		getScene().attachChild(lineSprite);
		lineSprite.setVisible(false);
		
		// Subtracting 60 and 120, half of a 120x240 frog tile, centres the sprite on the map
		// object.
		frogSprite = new AnimatedSprite(object.getX() + object.getWidth()/2 - 60,
				object.getY() + object.getHeight()/2 - 120,
				frogRegion, getEngine().getVertexBufferObjectManager()) {
			protected void onManagedUpdate(float pSecondsElapsed) {
				super.onManagedUpdate(pSecondsElapsed);
				if (frogSprite.isVisible()) {
					tempRotation = frogSprite.getRotation();
					tempIndex = frogSprite.getCurrentTileIndex();
				}
			}
		};
		getScene().attachChild(frogSprite);
		frogSprite.setRotationCenter(frogSprite.getWidth()/2, frogSprite.getHeight()/2);
		
		// Fall tiles are 128x128 (640x384 split into 5x3), so subtracting 64 centres this sprite
		// in the same way.
		fallSprite = new AnimatedSprite(object.getX() + object.getWidth()/2 - 64,
				object.getY() + object.getHeight()/2 - 64,
				fallRegion, getEngine().getVertexBufferObjectManager()) {
			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				super.onManagedUpdate(pSecondsElapsed);
				// Keep the leaf splash centred on the falling frog
				if (fallSprite.isVisible()) {
					effSideLeafSprite.setPosition(
							fallSprite.getX() + fallSprite.getWidth()/2 - effSideLeafSprite.getWidth()/2,
							fallSprite.getY() + fallSprite.getHeight()/2 - effSideLeafSprite.getHeight()/2);
				}
			}
		};
		underWaterSprite = new AnimatedSprite(0, 0, underWaterRegion, getEngine().getVertexBufferObjectManager()) {
			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				super.onManagedUpdate(pSecondsElapsed);
				// Keep the water splash centred on the sinking frog
				if (underWaterSprite.isVisible()) {
					eff2WaterSprite.setPosition(
							underWaterSprite.getX() + underWaterSprite.getWidth()/2 - eff2WaterSprite.getWidth()/2,
							underWaterSprite.getY() + underWaterSprite.getHeight()/2 - eff2WaterSprite.getHeight()/2);
				}
			}
		};
		getScene().attachChild(underWaterSprite);
		underWaterSprite.setVisible(false);
		getScene().attachChild(fallSprite);
		fallSprite.setRotationCenter(fallSprite.getWidth()/2, fallSprite.getHeight()/2);
		fallSprite.setVisible(false);
		
		handSprite = new Sprite(0, 0, handRegion, getEngine().getVertexBufferObjectManager());
		getScene().attachChild(handSprite);
		handSprite.setVisible(false);
		
		// The sign uses tile 10 of the 12-tile number strip. The three digits get their tiles when
		// the frog lands.
		signSprite = new AnimatedSprite(0, 0, numbRegion, getEngine().getVertexBufferObjectManager());
		getScene().attachChild(signSprite);
		for (int i = 0; i < 3; i++) {
			numbSprite[i] = new AnimatedSprite(0, 0, numbRegion, getEngine().getVertexBufferObjectManager());
			getScene().attachChild(numbSprite[i]);
			numbSprite[i].setVisible(false);
		}
		signSprite.setCurrentTileIndex(10);
		signSprite.setVisible(false);
		
		// Helper bodies moving with the river speed; their motion gives the scroll offset per frame
		updateYBody1 = PhysicsFactory.createBoxBody(myGameScreen.mPhysicsWorld, 5, 5, 10, 10,
				BodyDef.BodyType.DynamicBody, GameScreen.FIXTURE_DEF_BUG);
		updateYRect1 = new Rectangle(0, 0, 10, 10, getEngine().getVertexBufferObjectManager());
		getScene().attachChild(updateYRect1);
		myGameScreen.mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(updateYRect1, updateYBody1, true, true) {
			@Override
			public void onUpdate(float pSecondsElapsed) {
				super.onUpdate(pSecondsElapsed);
				// The velocity is set again on every physics update, so the body keeps moving at
				// river speed whatever else acts on it.
				updateYBody1.setLinearVelocity(0, myGameScreen.getVyStar());
			}
		});
		
		updateYBody2 = PhysicsFactory.createBoxBody(myGameScreen.mPhysicsWorld, 5, 5, 10, 10,
				BodyDef.BodyType.DynamicBody, GameScreen.FIXTURE_DEF_BUG);
		updateYRect2 = new Rectangle(0, 0, 10, 10, getEngine().getVertexBufferObjectManager());
		getScene().attachChild(updateYRect2);
		myGameScreen.mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(updateYRect2, updateYBody2, true, true) {
			@Override
			public void onUpdate(float pSecondsElapsed) {
				super.onUpdate(pSecondsElapsed);
				updateYBody2.setLinearVelocity(0, myGameScreen.getVyStar());
			}
		});
		lastY1 = 0;
		lastY2 = 0;
		
		updateYBody3 = PhysicsFactory.createBoxBody(myGameScreen.mPhysicsWorld, 5, 5, 10, 10,
				BodyDef.BodyType.DynamicBody, GameScreen.FIXTURE_DEF_BUG);
		updateYRect3 = new Rectangle(0, 0, 10, 10, getEngine().getVertexBufferObjectManager());
		getScene().attachChild(updateYRect3);
		myGameScreen.mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(updateYRect3, updateYBody3, true, true) {
			@Override
			public void onUpdate(float pSecondsElapsed) {
				super.onUpdate(pSecondsElapsed);
				updateYBody3.setLinearVelocity(0, myGameScreen.getVyStar());
			}
		});
	}
	
	private HUD getHUD() {
		return myGameScreen.keyHUD;
	}
	
	/**
	 * Builds the drifting jump-score digits and the burst sprites. update reads numbJumpSprite[0]
	 * and poongEffectSprite without checks, so this must run before the first update.
	 */
	public void createJumpScore() {
		for (int i = 0; i < 3; i++) {
			numbJumpSprite[i] = new AnimatedSprite(0, 0, numbJumpRegion, getEngine().getVertexBufferObjectManager());
			getScene().attachChild(numbJumpSprite[i]);
			numbJumpSprite[i].setVisible(false);
		}
		signJumpSprite = new AnimatedSprite(0, 0, numbJumpRegion, getEngine().getVertexBufferObjectManager());
		getScene().attachChild(signJumpSprite);
		signJumpSprite.setCurrentTileIndex(10);
		signJumpSprite.setVisible(false);
		
		poongEffectSprite = new Sprite(0, 0, poongEffectRegion, getEngine().getVertexBufferObjectManager());
		getScene().attachChild(poongEffectSprite);
		poongEffectSprite.setVisible(false);
		
		poongTextSprite = new Sprite(0, 0, poongTextRegion, getEngine().getVertexBufferObjectManager());
		getScene().attachChild(poongTextSprite);
		poongTextSprite.setVisible(false);
	}
	
	/**
	 * Starts a hop in place. The target equals the start, so info_targetS is 0 and updateFlying
	 * leaves the position alone. A vH of 2 m/s gives info_tFly = 2*2/9.8 ≈ 0.41 s and a peak of
	 * about 4/19.6 ≈ 0.2 m, which scales the frog to about 1.03. testLanding then decides where
	 * the frog ends up.
	 */
	public void start() {
		info_myStt = STT_JUMPING;
		info_pH = 0;
		info_pS = 0;
		info_x0 = frogSprite.getX() + frogSprite.getWidth()/2;
		info_y0 = frogSprite.getY() + frogSprite.getHeight()/2;
		info_targetX = info_x0;
		info_targetY = info_y0;
		info_targetS = Math.sqrt((info_targetX - info_x0)*(info_targetX - info_x0) +
				(info_targetY - info_y0)*(info_targetY - info_y0));
		info_vS = 0;
		info_vH = 2;
		info_tFly = info_vH * 2 / 9.8;
		info_t0 = System.currentTimeMillis();
	}
	
	/**
	 * Per-frame step, in this order: hide the trailer overlays outside trailer mode; advance or
	 * hide finished effects; run the state handler; measure the scroll and apply it. Last, the
	 * game ends once the frog centre is 200 px below the camera's bottom edge.
	 */
	public void update() {
		countUpdateY = (countUpdateY + 1)%100;
		if (!isTrailer) {
			handSprite.setVisible(false);
			lineSprite.setVisible(false);
		}
		if (myGameScreen.waterEffectFrogSprite.isVisible()) {
			delayAfterJump();
		}
		// Tile 7 is the last tile of the eight-frame long-jump effect.
		if (longJumpSprite.isVisible() && longJumpSprite.getCurrentTileIndex() == 7) {
			longJumpSprite.setVisible(false);
		}
		// Each frame the burst sprites grow by 2%, turn by 2 degrees and fade by 5%. From scale 1
		// they pass 3 after 56 frames (1.02^56 ≈ 3.03), at an alpha of about 0.06, and are then
		// hidden.
		if (poongEffectSprite.isVisible()) {
			if (poongEffectSprite.getScaleX() < 3) {
				poongEffectSprite.setScale(poongEffectSprite.getScaleX() * 1.02f);
				poongEffectSprite.setRotation(poongEffectSprite.getRotation() + 2);
				poongEffectSprite.setAlpha(poongEffectSprite.getAlpha() * 0.95f);
			} else {
				poongEffectSprite.setVisible(false);
			}
		}
		if (poongTextSprite.isVisible()) {
			if (poongTextSprite.getScaleX() < 3) {
				poongTextSprite.setScale(poongTextSprite.getScaleX() * 1.02f);
				poongTextSprite.setRotation(poongTextSprite.getRotation() + 2);
				poongTextSprite.setAlpha(poongTextSprite.getAlpha() * 0.95f);
			} else {
				poongTextSprite.setVisible(false);
			}
		}
		// The jump-score digits grow by 0.3% per frame from 0.4 while drifting by vJumpScore, and
		// pass scale 1 after about 306 frames (0.4*1.003^306 ≈ 1.0003), when they are hidden. Only
		// numbJumpSprite[0] is tested, so all four sprites must be shown and scaled together.
		if (numbJumpSprite[0].isVisible()) {
			if (numbJumpSprite[0].getScaleX() > 1) {
				for (int i = 0; i < 3; i++) {
					numbJumpSprite[i].setVisible(false);
				}
			} else {
				postJumpScore.set(postJumpScore.x + vJumpScore.x, postJumpScore.y + vJumpScore.y);
				for (int i = 0; i < 3; i++) {
					numbJumpSprite[i].setScale(numbJumpSprite[i].getScaleX() * 1.003f);
				}
				signJumpSprite.setScale(numbJumpSprite[0].getScaleX());
				// Digit 1 is centred on postJumpScore. Digit 0 sits 84*scale px back along
				// angleNumber, digit 2 mirrors digit 0 across digit 1, and the sign sits one more
				// step beyond digit 0. The spacing therefore grows with the scale.
				numbJumpSprite[1].setPosition(postJumpScore.x - numbJumpSprite[1].getWidth()/2,
						postJumpScore.y - numbJumpSprite[1].getHeight()/2);
				numbJumpSprite[0].setPosition((float) (postJumpScore.x -
						numbJumpSprite[0].getScaleX()*84 * Math.cos(angleNumber*Math.PI/180) - numbJumpSprite[0].getWidth()/2),
						(float) (postJumpScore.y -
						numbJumpSprite[0].getScaleX()*84 * Math.sin(angleNumber*Math.PI/180) - numbJumpSprite[0].getHeight()/2));
				numbJumpSprite[2].setPosition(numbJumpSprite[1].getX() * 2 - numbJumpSprite[0].getX(),
						numbJumpSprite[1].getY() * 2 - numbJumpSprite[0].getY());
				signJumpSprite.setPosition(numbJumpSprite[0].getX() * 2 - numbJumpSprite[1].getX(),
						numbJumpSprite[0].getY() * 2 - numbJumpSprite[1].getY());
			}
		}
		
		switch (info_myStt) {
		case STT_SIT:
		case STT_ROTATING:
		case STT_MOVE2CENTER:
			updateOnLeaf();
			break;
		case STT_JUMPING:
			updateJumping();
			break;
		case STT_DOWN_WATER:
			updateDownWater();
			break;
		case STT_LEAF2WATER:
			updateLeaf2Water();
			break;
		default:
			break;
		}
		// checkBridge also runs while the frog sits, so a sitting frog within range of a bridge
		// crashes just as a flying one does.
		if (info_myStt == STT_SIT) {
			checkBridge();
		}
		
		// Two helper bodies take turns measuring the scroll; the idle one is reset to the origin
		if (countUpdateY < 50) {
			updateDeltaY = updateYRect1.getY() - lastY1;
			// Body 2 is reset at count 25, while body 1 is being read. The jump in updateYRect2's
			// Y that the teleport causes is absorbed into lastY2 before count 50 switches to it.
			// Body 1 is reset at count 75 in the same way.
			if (countUpdateY == 25) {
				updateYBody2.setActive(false);
				updateYBody2.setAwake(false);
				updateYBody2.setTransform(0, 0, 0);
				updateYBody2.setAwake(true);
				updateYBody2.setActive(true);
			}
		} else {
			updateDeltaY = updateYRect2.getY() - lastY2;
			if (countUpdateY == 75) {
				updateYBody1.setActive(false);
				updateYBody1.setAwake(false);
				updateYBody1.setTransform(0, 0, 0);
				updateYBody1.setAwake(true);
				updateYBody1.setActive(true);
			}
		}
		// Both previous readings are stored every frame, including the idle one, so the first
		// delta after a switch covers only one frame.
		lastY1 = updateYRect1.getY();
		lastY2 = updateYRect2.getY();
		
		// On a leaf the frog is not moved here unless a trail is being revealed; in flight and
		// while falling it scrolls with the river. && binds tighter than ||, so isPrepare alone is
		// enough.
		if (info_myStt != STT_SIT && info_myStt != STT_ROTATING && info_myStt != STT_MOVE2CENTER || isPrepare) {
			frogSprite.setPosition(frogSprite.getX(), frogSprite.getY() + updateDeltaY);
			fallSprite.setPosition(fallSprite.getX(), fallSprite.getY() + updateDeltaY);
		}
		if (longJumpSprite.isVisible()) {
			longJumpSprite.setPosition(longJumpSprite.getX(), longJumpSprite.getY() + updateDeltaY);
		}
		// Keeps the landing-score anchor moving with the river; delayAfterJump places the digits
		// from it.
		cenYText += updateDeltaY;
		if (effSideLeafSprite.isVisible()) {
			effSideLeafSprite.setPosition(effSideLeafSprite.getX(), effSideLeafSprite.getY() + updateDeltaY);
		}
		if (eff2WaterSprite.isVisible()) {
			eff2WaterSprite.setPosition(eff2WaterSprite.getX(), eff2WaterSprite.getY() + updateDeltaY);
		}
		if (myGameScreen.waterEffectFrogSprite.isVisible()) {
			myGameScreen.waterEffectFrogSprite.setPosition(
					getCenX() - myGameScreen.waterEffectFrogSprite.getWidth()/2,
					getCenY() - myGameScreen.waterEffectFrogSprite.getHeight()/2);
		}
		// Guarded by index_leafOn because the crash paths set it to -1.
		if (index_leafOn >= 0 && myGameScreen.waterEffectLeafSprite.isVisible()) {
			myGameScreen.waterEffectLeafSprite.setPosition(
					myGameScreen.leaf[index_leafOn].getCenX() - myGameScreen.waterEffectLeafSprite.getWidth()/2,
					myGameScreen.leaf[index_leafOn].getCenY() - myGameScreen.waterEffectLeafSprite.getHeight()/2);
		}
		if (underWaterSprite.isVisible()) {
			underWaterSprite.setPosition(underWaterSprite.getX(), underWaterSprite.getY() + updateDeltaY);
		}
		// Moves stars 0 to 2*nStarShow, hidden or not, so the trail stays aligned with the river.
		for (int i = 0; i <= nStarShow * 2; i++) {
			starSprite[i].setPosition(starSprite[i].getX(), starSprite[i].getY() + updateDeltaY);
			starBreakSprite[i].setPosition(starBreakSprite[i].getX(), starBreakSprite[i].getY() + updateDeltaY);
		}
		if (lineSprite.isVisible()) {
			lineSprite.setPosition(lineSprite.getX(), lineSprite.getY() + updateDeltaY);
		}
		if (handSprite.isVisible()) {
			handSprite.setPosition(handSprite.getX(), handSprite.getY() + updateDeltaY);
		}
		if (poongEffectSprite.isVisible()) {
			poongEffectSprite.setPosition(poongEffectSprite.getX(), poongEffectSprite.getY() + updateDeltaY);
			poongTextSprite.setPosition(poongTextSprite.getX(), poongTextSprite.getY() + updateDeltaY);
		}
		// Screen y grows downward, so this becomes true once the frog centre is 200 px past the
		// camera's bottom edge.
		if (getCenY() - 200 > myGameScreen.getCamera().getYMax()) {
			myGameScreen.endGame();
		}
	}
	
	/**
	 * Turns a pending touch into a jump setup. A lastTouchX of -1 means no touch, and both touch
	 * coordinates are cleared afterwards whether or not a jump starts. The launch speed makes the
	 * arc land on the target: with vS = vH = sqrt(9.8*S/2) and flight time 2*vH/9.8, the range
	 * vS*tFly equals 2*vS²/9.8 = S. For S = 5 m, vS ≈ 4.95 m/s and tFly ≈ 1.01 s.
	 */
	private void waitingJump() {
		if (countTouch > 0) {
			countTouch--;
		} else {
			if (myGameScreen.lastTouchX > 0) {
				float pX, pY;
				info_targetX = myGameScreen.lastTouchX;
				info_targetY = myGameScreen.lastTouchY;
				info_x0 = frogSprite.getX() + frogSprite.getWidth()/2;
				info_y0 = frogSprite.getY() + frogSprite.getHeight()/2;
				info_targetS = Math.sqrt((info_targetX - info_x0)*(info_targetX - info_x0) +
						(info_targetY - info_y0)*(info_targetY - info_y0))/PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT;
				// A touch exactly on the frog centre gives zero distance and is ignored.
				if (info_targetS > 0) {
					startYrect3 = updateYRect3.getY();
					if (index_leafOn >= 0) {
						// The current leaf is told the frog has left before the jump begins.
						myGameScreen.leaf[index_leafOn].changeFrog(false);
					}
					info_vS = Math.sqrt(9.8 * info_targetS * 0.5);
					info_vH = info_vS;
					// Angle of the target above the horizontal, in radians, positive upward
					// because screen y grows down. asin covers only -90 to 90 degrees, so when
					// lastTouchX is left of firstTouchX the angle is mirrored to 180 degrees minus
					// itself.
					float tempAngle = (float) Math.asin((info_y0 - info_targetY)/(info_targetS*PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT));
					if (myGameScreen.lastTouchX < myGameScreen.firstTouchX) {
						tempAngle = (float) (Math.PI - tempAngle);
					}
					frogAngle = (int) (tempAngle * 180/Math.PI);
					// Adding 720 before the modulo keeps negative angles non-negative. A rotation
					// of 90 minus the angle points the frog at the target: straight up (90) gives
					// rotation 0, and straight right (0) gives rotation 90.
					frogAngle = (frogAngle + 720)%360;
					frogSprite.stopAnimation();
					frogSprite.setRotation(90 - frogAngle);
					info_tFly = 2 * info_vH / 9.8;
					info_t0 = System.currentTimeMillis();
					
					// Dotted line of stars from the frog to the target
					nStarShow = (int) (info_targetS*PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT / 94.5);
					tempSumSize = 0;
					// Star i and its mirror 2n-i get scale 0.75*(1 + i/n), growing from both ends
					// toward 1.5 at the middle star. 27*(1 + i/n) is the width of that pair at
					// SIZE_STAR 18, so tempSumSize ends as the width of all 2n+1 stars. For n = 2
					// the scales are 0.75, 1.125, 1.5, 1.125, 0.75 and the total is 27 + 40.5 + 27
					// = 94.5 px.
					for (int i = 0; i < nStarShow; i++) {
						starSprite[i].setScale(0.75f * (1 + i * 1.0f/(nStarShow * 1.0f)));
						starSprite[nStarShow * 2 - i].setScale(0.75f * (1 + i * 1.0f/(nStarShow * 1.0f)));
						tempSumSize += 27 * (1 + i * 1.0f/(nStarShow * 1.0f));
					}
					starSprite[nStarShow].setScale(1.5f);
					tempSumSize += 27;
					
					// The length left over after the stars is split into 2n equal gaps.
					starStepS = (info_targetS*PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT - tempSumSize)/(2*nStarShow);
					tempSumSize = 0;
					// The cursor starts at 0, so star 0 is centred on the frog. It then advances
					// by half of star i, one gap and half of star i+1, so star 2n ends centred on
					// the target. Each star shrinks to 60% only after its own spacing has been
					// computed, so the layout uses the full sizes.
					for (int i = 0; i < nStarShow * 2; i++) {
						pX = (float) (info_x0 + tempSumSize * (info_targetX - info_x0)/(info_targetS*PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT));
						pY = (float) (info_y0 + tempSumSize * (info_targetY - info_y0)/(info_targetS*PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT));
						starSprite[i].setPosition(pX - starSprite[i].getWidth()/2,
								pY - starSprite[i].getHeight()/2);
						tempSumSize = (float) (tempSumSize + SIZE_STAR * starSprite[i].getScaleX() / 2 + starStepS
								+ SIZE_STAR * starSprite[i+1].getScaleX() / 2);
						
						starSprite[i].setScale(starSprite[i].getScaleX() * 0.6f);
					}
					pX = (float) (info_x0 + tempSumSize * (info_targetX - info_x0)/(info_targetS*PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT));
					pY = (float) (info_y0 + tempSumSize * (info_targetY - info_y0)/(info_targetS*PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT));
					
					starSprite[nStarShow * 2].setPosition(pX - starSprite[nStarShow * 2].getWidth()/2,
							pY - starSprite[nStarShow * 2].getHeight()/2);
					// Star 2n was not shrunk in the loop, so it takes star 0's already shrunk
					// scale (0.75*0.6 = 0.45).
					starSprite[nStarShow * 2].setScale(starSprite[0].getScaleX());
					
					countStarShow = 0;
					// From here on updateOnLeaf calls startPear instead of waiting for touches.
					isPrepare = true;
					
					timeTestPear = System.currentTimeMillis();
					
					if (isTrailer) {
						handSprite.setVisible(true);
					}
					
					// The hand is mirrored to point toward the far end of the trail.
					if (starSprite[nStarShow * 2].getY() > starSprite[0].getY()) {
						handSprite.setFlippedVertical(true);
					} else {
						handSprite.setFlippedVertical(false);
					}
					if (starSprite[nStarShow * 2].getX() > starSprite[0].getX()) {
						handSprite.setFlippedHorizontal(true);
					} else {
						handSprite.setFlippedHorizontal(false);
					}
					handSprite.setPosition(starSprite[0].getX() + starSprite[0].getWidth()/2 - handSprite.getWidth()/2,
							starSprite[0].getY() + starSprite[0].getHeight()/2 - handSprite.getHeight()/2);
				}
			}
			myGameScreen.lastTouchX = -1;
			myGameScreen.lastTouchY = -1;
		}
	}
	
	/**
	 * Runs the settling after a landing. In STT_ROTATING it turns the frog 10 degrees per frame
	 * toward the leaf centre and, once within 10 degrees, switches to STT_MOVE2CENTER. There it
	 * shrinks the stored offset deltaX/deltaY until it is 24 px or less, then plays the stand
	 * animation and sits. In any other state it does nothing.
	 */
	private void actionLanding() {
		if (info_myStt == STT_ROTATING) {
			// Adding 720 and then subtracting 360 repeatedly brings any rotation down to -720 into
			// the range 0 to 359.
			nowRotation = frogSprite.getRotation() + 720;
			while (nowRotation >= 360) {
				nowRotation -= 360;
			}
			tempDeltaD = Math.sqrt(deltaX*deltaX + deltaY*deltaY);
			// Target rotation that faces the leaf centre. A frog straight below the centre (deltaX
			// 0, deltaY > 0) gives 90, then 450 - 90 = 360, reduced to 0, facing up. A frog to the
			// right (deltaY 0, deltaX > 0) gives 0, mirrored to 180, then 450 - 180 = 270, facing
			// left.
			rotationMoveCenter = Math.asin(deltaY/tempDeltaD) * 180/Math.PI;
			if (deltaX > 0) {
				rotationMoveCenter = 180 - rotationMoveCenter;
			}
			rotationMoveCenter = 450 - rotationMoveCenter;
			while (rotationMoveCenter >= 360) {
				rotationMoveCenter -= 360;
			}
			// Turn still needed from the current rotation. A difference between -180 and 180
			// degrees stays as it is: a target of 10 and a current 350 give 10 - 350 + 360 = 20.
			rotationMoveCenter = rotationMoveCenter - nowRotation + 360;
			if (rotationMoveCenter >= 180) {
				rotationMoveCenter -= 360;
			}
			if (rotationMoveCenter > 10) {
				nowRotation += 10;
				frogSprite.setRotation(nowRotation);
				// deltaRotation follows the turn, so the rotation relative to the leaf stays
				// current.
				deltaRotation = nowRotation - myGameScreen.leaf[index_leafOn].getRotation();
				return;
			}
			if (rotationMoveCenter < -10) {
				nowRotation -= 10;
				frogSprite.setRotation(nowRotation);
				deltaRotation = nowRotation - myGameScreen.leaf[index_leafOn].getRotation();
				return;
			}
			info_myStt = STT_MOVE2CENTER;
			frogSprite.animate(ANIMATED_MOVE2CENTER, FRAMES_MOVE2CENTER, 1000);
			info_t0 = System.currentTimeMillis();
			return;
		} else if (info_myStt == STT_MOVE2CENTER) {
			info_t = System.currentTimeMillis();
			tempDeltaD = Math.sqrt(deltaX*deltaX + deltaY*deltaY);
			// The allowed shrink is 0.05 px per elapsed millisecond. A frog 100 px away with 20 ms
			// since the last frame loses 1 px, which scales both offsets by 0.99. info_t0 restarts
			// every frame, so each step uses only that frame's time.
			if (tempDeltaD > (info_t - info_t0)*0.05 && tempDeltaD > 24) {
				deltaX *= (tempDeltaD - (info_t - info_t0)*0.05)/tempDeltaD;
				deltaY *= (tempDeltaD - (info_t - info_t0)*0.05)/tempDeltaD;
				info_t0 = System.currentTimeMillis();
				return;
			} else {
				frogSprite.animate(ANIMATED_STAND, 0, 1, true);
				info_myStt = STT_SIT;
				return;
			}
		}
	}
	
	/**
	 * Animates the landing-accuracy score while the landing splash plays. Each frame the sign and
	 * digits grow 4% in size and lose 0.025 alpha, so they are transparent after 40 frames. When
	 * the splash reaches tile 3, both splashes and the score are hidden and the leaf gets
	 * zoom(true), the counterpart of the zoom(false) made at landing.
	 */
	private void delayAfterJump() {
		signSprite.setSize(signSprite.getWidth() * 1.04f, signSprite.getHeight() * 1.04f);
		signSprite.setPosition(cenXText - signSprite.getWidth() * 2, cenYText - signSprite.getHeight()/2);
		signSprite.setAlpha(Math.max(0, signSprite.getAlpha() - 0.025f));
		for (int i = 0; i < 3; i++) {
			numbSprite[i].setSize(signSprite.getWidth(), signSprite.getHeight());
			// The digits are laid out from cenXText in steps of the grown width, with the sign two
			// widths to the left.
			numbSprite[i].setPosition(cenXText + (i-1) * signSprite.getWidth(), signSprite.getY());
			numbSprite[i].setAlpha(signSprite.getAlpha());
		}
		
		if (myGameScreen.waterEffectFrogSprite.getCurrentTileIndex() >= 3) {
			// Landing effect finished
			myGameScreen.waterEffectFrogSprite.setVisible(false);
			myGameScreen.waterEffectLeafSprite.setVisible(false);
			myGameScreen.leaf[index_leafOn].zoom(true);
			signSprite.setVisible(false);
			numbSprite[0].setVisible(false);
			numbSprite[1].setVisible(false);
			numbSprite[2].setVisible(false);
		}
	}
	
	/**
	 * Reveals the trail one step per 15*|vy|/2.5 ms, where vy is getVyStar (30 ms at vy 5). In
	 * normal play each step shows the next star, and the jump starts after four steps or once
	 * every star is out. In trailer mode each star takes three steps (heso 3), the line and hand
	 * advance instead, and the jump starts only after the whole trail. Starting the jump clears
	 * isPrepare, restarts the flight clock and places each break sprite over its star at twice the
	 * star's scale.
	 */
	private void startPear() {
		if (System.currentTimeMillis() - timeTestPear > 15*Math.abs(myGameScreen.getVyStar())/2.5f) {
			timeTestPear = System.currentTimeMillis();
			int heso = 1;
			if (isTrailer) {
				heso = 3;
			}
			// countStarShow/heso maps steps to stars, so 2n*heso + 1 steps cover stars 0 to 2n.
			if (countStarShow <= nStarShow * 2 * heso) {
				if (!isTrailer) {
					starSprite[countStarShow/heso].setVisible(true);
				}
				starSprite[countStarShow/heso].animate(ANIMATED_STAR, 0, 7, true);
				countStarShow++;
				
				if (isTrailer) {
					if (!lineSprite.isVisible()) {
						lineSprite.setVisible(true);
					}
					// End of the drawn line, a fraction countStarShow/((2n+1)*heso) of the way
					// from star 0's centre toward star 2n. The line is scaled to that length
					// divided by 432, turned along the frog and centred between its ends.
					float endX = (starSprite[0].getX() + starSprite[0].getWidth()/2) +
							(countStarShow*1.0f/((nStarShow * 2.0f+1) * heso)) *
							(starSprite[nStarShow * 2].getX() - starSprite[0].getX());
					float endY = (starSprite[0].getY() + starSprite[0].getHeight()/2) +
							(countStarShow*1.0f/((nStarShow * 2.0f+1) * heso)) *
							(starSprite[nStarShow * 2].getY() - starSprite[0].getY());
					lineSprite.setScale((float) (
									Math.sqrt(
											(endX - starSprite[0].getX() - starSprite[0].getWidth()/2) *
											(endX - starSprite[0].getX() - starSprite[0].getWidth()/2) +
											(endY - (starSprite[0].getY() + starSprite[0].getHeight()/2)) *
											(endY - (starSprite[0].getY() + starSprite[0].getHeight()/2)))
									/432.0));
					lineSprite.setRotation(frogSprite.getRotation() + 90);
					lineSprite.setPosition(
							(starSprite[0].getX() + endX + starSprite[0].getWidth()/2)/2 - lineSprite.getWidth()/2,
							(starSprite[0].getY() + endY + starSprite[0].getHeight()/2)/2 - lineSprite.getHeight()/2);
					handSprite.setPosition(
							endX - handSprite.getWidth()/2,
							endY - handSprite.getHeight()/2);
				}
			} else if (isTrailer) {
				isPrepare = false;
				info_t0 = System.currentTimeMillis();
				countStarShow = 0;
				info_myStt = STT_JUMPING;
				for (int i = 0; i < nStarShow * 2; i++) {
					starBreakSprite[i].setScale(starSprite[i].getScaleX() * 2);
					starBreakSprite[i].setPosition(
							(starSprite[i].getX() + starSprite[i].getWidth()/2) - starBreakSprite[i].getWidth()/2,
							(starSprite[i].getY() + starSprite[i].getHeight()/2) - starBreakSprite[i].getHeight()/2);
				}
				if (isTrailer) {
					handSprite.setVisible(false);
				}
			}
			// In normal play four steps are enough to start the jump; updateFlying handles the
			// other stars during the flight.
			if (!isTrailer && (countStarShow == 4 || countStarShow > nStarShow * 2 * heso)) {
				isPrepare = false;
				info_t0 = System.currentTimeMillis();
				countStarShow = 0;
				info_myStt = STT_JUMPING;
				for (int i = 0; i < nStarShow * 2; i++) {
					starBreakSprite[i].setScale(starSprite[i].getScaleX() * 2);
					starBreakSprite[i].setPosition(
							(starSprite[i].getX() + starSprite[i].getWidth()/2) - starBreakSprite[i].getWidth()/2,
							(starSprite[i].getY() + starSprite[i].getHeight()/2) - starBreakSprite[i].getHeight()/2);
				}
				if (isTrailer) {
					handSprite.setVisible(false);
				}
				return;
			}
		}
	}
	
	/**
	 * Removes the trail after a landing, one step per 15 ms. Each step scans from the start for
	 * the first star that is still visible and hides it, so the trail disappears from the take-off
	 * end. When no visible star remains, all 40 stars are hidden and stopped and isFinish is
	 * cleared, which lets updateOnLeaf wait for the next jump. In trailer mode the line is
	 * shortened to run from the cursor to the last star.
	 */
	private void endingPear() {
		if (System.currentTimeMillis() - timeTestPear > 15) {
			timeTestPear = System.currentTimeMillis();
			int heso = 1;
			if (isTrailer) {
				heso = 3;
			}
			countStarShow = 0;
			while (!starSprite[countStarShow/heso].isVisible() && countStarShow < nStarShow * 2 * heso) {
				countStarShow++;
			}
			if (countStarShow >= nStarShow * 2 * heso) {
				for (int i = 0; i < N_STAR_MAX; i++) {
					starSprite[i].setVisible(false);
					starSprite[i].stopAnimation();
				}
				isFinish = false;
				
				if (isTrailer) {
					lineSprite.setVisible(false);
				}
				return;
			}
			starSprite[countStarShow/heso].setVisible(false);
			starSprite[countStarShow/heso].stopAnimation();
			countStarShow++;
			
			if (isTrailer) {
				float endX2 = (starSprite[nStarShow * 2].getX() + starSprite[nStarShow * 2].getWidth()/2);
				float endY2 = (starSprite[nStarShow * 2].getY() + starSprite[nStarShow * 2].getHeight()/2);
				
				float endX = (starSprite[0].getX() + starSprite[0].getWidth()/2) +
						(countStarShow*1.0f/((nStarShow * 2.0f+1) * heso)) *
						(starSprite[nStarShow * 2].getX() - starSprite[0].getX());
				float endY = (starSprite[0].getY() + starSprite[0].getHeight()/2) +
						(countStarShow*1.0f/((nStarShow * 2.0f+1) * heso)) *
						(starSprite[nStarShow * 2].getY() - starSprite[0].getY());
				lineSprite.setScale((float) (Math.sqrt((endX - endX2)*(endX - endX2) + (endY - endY2)*(endY - endY2))/432.0));
				lineSprite.setPosition((endX + endX2)/2 - lineSprite.getWidth()/2,
						(endY + endY2)/2 - lineSprite.getHeight()/2);
			}
			return;
		}
	}
	
	/**
	 * The order matters: trail removal and the settling step run first, then either the trail
	 * reveal or the wait for a new target. No new jump is accepted while isFinish is set, and in
	 * trailer mode only once the frog sits.
	 */
	private void updateOnLeaf() {
		if (isFinish) {
			endingPear();
		}
		actionLanding();
		if (isPrepare) {
			startPear();
		} else if (!isFinish){
			if (isTrailer) {
				if (info_myStt == STT_SIT) {
					waitingJumpTrailer();
				}
			} else {
				waitingJump();
			}
		}
	}
	
	/**
	 * Trailer version of waitingJump. The target is a leaf centre instead of a touch, countTrailer
	 * counts each jump set up, and the angle is mirrored when the target is left of the frog. The
	 * speeds, star layout and hand placement are the same as in waitingJump.
	 */
	private void waitingJumpTrailer() {
		// Pick the nearest leaf above the frog as the next target
		float maxY = getCenY() - myGameScreen.mapHeight;
		int nextIndex = 0;
		// The search starts one map height above the frog and keeps the leaf with the highest
		// centre Y that is still above the frog. The two loops skip the current leaf.
		for (int i = 0; i < index_leafOn; i++) {
			if (myGameScreen.leaf[i].getCenY() > maxY && myGameScreen.leaf[i].getCenY() < getCenY()) {
				maxY = myGameScreen.leaf[i].getCenY();
				nextIndex = i;
			}
		}
		for (int i = index_leafOn + 1; i < myGameScreen.nLeaf; i++) {
			if (myGameScreen.leaf[i].getCenY() > maxY && myGameScreen.leaf[i].getCenY() < getCenY()) {
				maxY = myGameScreen.leaf[i].getCenY();
				nextIndex = i;
			}
		}
		// A jump is set up only if the chosen centre lies below the camera's top edge. If no leaf
		// qualifies, maxY keeps its starting value.
		if (maxY > myGameScreen.getCamera().getYMin() && nextIndex >= 0) {
			float pX, pY;
			info_targetX = myGameScreen.leaf[nextIndex].getCenX();
			info_targetY = myGameScreen.leaf[nextIndex].getCenY();
			info_x0 = frogSprite.getX() + frogSprite.getWidth()/2;
			info_y0 = frogSprite.getY() + frogSprite.getHeight()/2;
			info_targetS = Math.sqrt((info_targetX - info_x0)*(info_targetX - info_x0) +
					(info_targetY - info_y0)*(info_targetY - info_y0))/PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT;
			if (info_targetS > 0) {
				myGameScreen.countTrailer++;
				startYrect3 = updateYRect3.getY();
				if (index_leafOn >= 0) {
					myGameScreen.leaf[index_leafOn].changeFrog(false);
				}
				info_vS = Math.sqrt(9.8 * info_targetS * 0.5);
				info_vH = info_vS;
				float tempAngle = (float) Math.asin((info_y0 - info_targetY)/(info_targetS*PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT));
				if (info_targetX < info_x0) {
					tempAngle = (float) (Math.PI - tempAngle);
				}
				frogAngle = (int) (tempAngle * 180/Math.PI);
				frogAngle = (frogAngle + 720)%360;
				frogSprite.stopAnimation();
				frogSprite.setRotation(90 - frogAngle);
				info_tFly = 2 * info_vH / 9.8;
				info_t0 = System.currentTimeMillis();
				
				nStarShow = (int) (info_targetS*PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT / 94.5);
				tempSumSize = 0;
				for (int i = 0; i < nStarShow; i++) {
					starSprite[i].setScale(0.75f * (1 + i * 1.0f/(nStarShow * 1.0f)));
					starSprite[nStarShow * 2 - i].setScale(0.75f * (1 + i * 1.0f/(nStarShow * 1.0f)));
					tempSumSize += 27 * (1 + i * 1.0f/(nStarShow * 1.0f));
				}
				starSprite[nStarShow].setScale(1.5f);
				tempSumSize += 27;
				
				starStepS = (info_targetS*PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT - tempSumSize)/(2*nStarShow);
				tempSumSize = 0;
				for (int i = 0; i < nStarShow * 2; i++) {
					pX = (float) (info_x0 + tempSumSize * (info_targetX - info_x0)/(info_targetS*PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT));
					pY = (float) (info_y0 + tempSumSize * (info_targetY - info_y0)/(info_targetS*PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT));
					starSprite[i].setPosition(pX - starSprite[i].getWidth()/2,
							pY - starSprite[i].getHeight()/2);
					tempSumSize = (float) (tempSumSize + SIZE_STAR * starSprite[i].getScaleX() / 2 + starStepS
							+ SIZE_STAR * starSprite[i+1].getScaleX() / 2);
					
					starSprite[i].setScale(starSprite[i].getScaleX() * 0.6f);
				}
				pX = (float) (info_x0 + tempSumSize * (info_targetX - info_x0)/(info_targetS*PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT));
				pY = (float) (info_y0 + tempSumSize * (info_targetY - info_y0)/(info_targetS*PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT));
				
				starSprite[nStarShow * 2].setPosition(pX - starSprite[nStarShow * 2].getWidth()/2,
						pY - starSprite[nStarShow * 2].getHeight()/2);
				starSprite[nStarShow * 2].setScale(starSprite[0].getScaleX());
				
				countStarShow = 0;
				isPrepare = true;
				
				timeTestPear = System.currentTimeMillis();
				
				if (isTrailer) {
					handSprite.setVisible(true);
				}
				
				if (starSprite[nStarShow * 2].getY() > starSprite[0].getY()) {
					handSprite.setFlippedVertical(true);
				} else {
					handSprite.setFlippedVertical(false);
				}
				if (starSprite[nStarShow * 2].getX() > starSprite[0].getX()) {
					handSprite.setFlippedHorizontal(true);
				} else {
					handSprite.setFlippedHorizontal(false);
				}
				handSprite.setPosition(starSprite[0].getX() + starSprite[0].getWidth()/2 - handSprite.getWidth()/2,
						starSprite[0].getY() + starSprite[0].getHeight()/2 - handSprite.getHeight()/2);
				return;
			}
		}
	}
	
	/**
	 * Advances the flight. info_t is in simulated seconds: real milliseconds times 0.003*|vy|/4.5,
	 * so at vy 4.5 each real millisecond is 3 ms of flight and the arc lasts tFly*1000/3 real ms.
	 * The first branch covers the first half of that time and shows tiles 5 up to 11 at 40 ms
	 * each. The second branch covers the rest and counts the tiles back down as the remaining time
	 * shrinks. Height follows vH*t - 4.9*t², and the frog has landed once it turns negative.
	 */
	private void updateJumping() {
    	info_t = (System.currentTimeMillis() - info_t0) *
    			(0.003f * Math.abs(myGameScreen.getVyStar())/4.5f);
    	long testT = (long) (System.currentTimeMillis() - info_t0);
    	if (testT < (info_tFly*1000)/(6 * Math.abs(myGameScreen.getVyStar())/4.5f)) {
    		if ((int)(testT/STEP_JUMP) < 7) {
    			frogSprite.setCurrentTileIndex((int)(testT/STEP_JUMP) + 5);
    		}
    	} else if (testT < (info_tFly*1000)/(3 * Math.abs(myGameScreen.getVyStar())/4.5f)) {
    		if ((int)((long)((info_tFly*1000)/(3 * Math.abs(myGameScreen.getVyStar())/4.5f)
    				- testT)/STEP_JUMP) < 7) {
    			frogSprite.setCurrentTileIndex((int)((long)((info_tFly*1000)/(3 * Math.abs(myGameScreen.getVyStar())/4.5f)
        				- testT)/STEP_JUMP) + 5);
    		}
    	}
    	info_pH = info_vH * info_t - 9.8f * 0.5f * info_t * info_t;
    	
    	// Body 3 goes back to the origin; the next take-off records its Y again in startYrect3.
    	if (info_pH < 0) {
    		updateYBody3.setActive(false);
    		updateYBody3.setAwake(false);
    		updateYBody3.setTransform(0, 0, 0);
    		updateYBody3.setAwake(true);
    		updateYBody3.setActive(true);
    		
    		// Landed: on a leaf, on a log, on the edge of a leaf or in the water
    		testLanding();
    		// The outcomes are tried in this order, so a leaf under the frog wins over a log, and
    		// a log wins over a leaf rim.
    		if (index_leafOn >= 0) {
				changeToOnLeaf();
				myGameScreen.leafSound.play();
			} else if (checkLog()) {
				changeBoong();
			} else if (index_leafSide >= 0) {
				changeToNearLeaf();
			} else {
				changeToDownWater();
			}
    		// Touches made during the flight are discarded.
    		myGameScreen.lastTouchX = - 1;
    		frogSprite.setScale(1.0f);
    		return;
    	}
    	updateFlying();
	}
	
	/**
	 * Places the flying frog and updates the trail. Scale grows with height as 1 + pH/8, for
	 * example 1.25 at 2 m. The position is the fraction pS/S of the pixel vector from start to
	 * target. At t = tFly, pS = vS*tFly = S, so the frog is on the target. The scroll since
	 * take-off, read from body 3, is added to y. With S = 0 the frog only grows and shrinks in
	 * place.
	 */
	private void updateFlying() {
		frogSprite.setScale((float) (1+ info_pH * 0.125));
		if (info_targetS > 0) {
    		float pX, pY;
    		info_pS = info_vS * info_t;
    		pX = (float) (info_x0 + info_pS * (info_targetX - info_x0)/info_targetS);
    		pY = (float) (info_y0 + info_pS * (info_targetY - info_y0)/info_targetS);
    		frogSprite.setPosition(pX - frogSprite.getWidth()/2, pY - frogSprite.getHeight()/2 +
    				updateYRect3.getY() - startYrect3);
    		// info_pS is reused as the pixel distance from the start, without the scroll offset.
    		// It can be compared with the star-to-star distances because uniform scrolling leaves
    		// those unchanged.
    		info_pS = Math.sqrt((info_x0 - pX) * (info_x0 - pX) +
    				(info_y0 - pY) * (info_y0 - pY));
    		for (int i = 0; i < nStarShow * 2; i++) {
    			float tempS = (float) Math.sqrt(
    					(starSprite[i].getX() - starSprite[0].getX()) * (starSprite[i].getX() - starSprite[0].getX()) +
    					(starSprite[i].getY() - starSprite[0].getY()) * (starSprite[i].getY() - starSprite[0].getY()));
    			// Stars more than 9 px (SIZE_STAR/2 in integer maths) behind the frog break and
    			// play their ten-frame break animation once.
    			if (tempS < info_pS - SIZE_STAR/2 && starSprite[i].isVisible()) {
    				starSprite[i].setVisible(false);
    				starBreakSprite[i].setVisible(true);
    				starBreakSprite[i].setCurrentTileIndex(0);
    				starBreakSprite[i].animate(ANIMATED_STAR_BREAK, 0, 9, 0);
    			}
    		}
    		int countToShow = 0;
    		for (int i = 0; i < nStarShow * 2; i++) {
    			float tempS = (float) Math.sqrt(
    					(starSprite[i].getX() - starSprite[0].getX()) * (starSprite[i].getX() - starSprite[0].getX()) +
    					(starSprite[i].getY() - starSprite[0].getY()) * (starSprite[i].getY() - starSprite[0].getY()));
    			// The first two stars more than 9 px ahead of the frog are made visible. In normal
    			// play only four stars were revealed before take-off.
    			if (tempS > info_pS + SIZE_STAR/2) {
    				if (++countToShow < 3) {
    					starSprite[i].setVisible(true);
    				}
    			}
    		}
    	}
		// Bridges are tested only in the low part of the arc, at 3 m or less.
		if (info_pH <= 3) {
			checkBridge();
		}
	}
	
	/**
	 * Crash on a log. The burst appears 24 px below the frog if the jump went downward on screen
	 * and 24 px above otherwise. The trail is cleared, isAlive becomes false, index_leafOn becomes
	 * -1, and a backward fall (FALL_DOWN) with the leaf-side splash starts in STT_LEAF2WATER.
	 * checkBridge runs the same sequence.
	 */
	private void changeBoong() {
		poongEffectSprite.setVisible(true);
		poongTextSprite.setVisible(true);
		if (info_targetY > info_y0) {
			poongEffectSprite.setPosition(getCenX() - poongEffectSprite.getWidth()/2,
    				getCenY() + 24 - poongEffectSprite.getHeight()/2);
			poongTextSprite.setPosition(getCenX() - poongTextSprite.getWidth()/2,
    				getCenY() + 24 - poongTextSprite.getHeight()/2);
		} else {
			poongEffectSprite.setPosition(getCenX() - poongEffectSprite.getWidth()/2,
    				getCenY() - 24 - poongEffectSprite.getHeight()/2);
			poongTextSprite.setPosition(getCenX() - poongTextSprite.getWidth()/2,
    				getCenY() - 24 - poongTextSprite.getHeight()/2);
		}
		poongEffectSprite.setScale(1);
		poongTextSprite.setScale(1);
		poongEffectSprite.setAlpha(1);
		poongTextSprite.setAlpha(1);
		isAlive = false;
		for (int i = 0; i <= nStarShow * 2; i++) {
			starSprite[i].setVisible(false);
			starSprite[i].stopAnimation();
		}
		if (isTrailer) {
			lineSprite.setVisible(false);
		}
		info_myStt = STT_LEAF2WATER;
		index_leafOn = -1;
		updateYBody3.setActive(false);
		updateYBody3.setAwake(false);
		updateYBody3.setTransform(0, 0, 0);
		updateYBody3.setAwake(true);
		updateYBody3.setActive(true);
		info_TypeFall = FALL_DOWN;
		fallSprite.setVisible(true);
		fallSprite.setPosition(getCenX() - fallSprite.getWidth()/2, getCenY() - fallSprite.getHeight()/2);
		fallSprite.setRotation(frogSprite.getRotation());
		fallSprite.setCurrentTileIndex(0);
		effSideLeafSprite.setVisible(true);
		effSideLeafSprite.setCurrentTileIndex(0);
		fallSprite.setFlippedHorizontal(false);
		fallSprite.animate(ANIMATED_FALL_VERTICAL, FRAMES_FALL_DOWN, 1000);
		effSideLeafSprite.setRotation(frogSprite.getRotation() + 90);
		frogSprite.setVisible(false);
		effSideLeafSprite.setPosition(
				getCenX() - effSideLeafSprite.getWidth()/2,
				getCenY() - effSideLeafSprite.getHeight()/2);
		effSideLeafSprite.animate(ANIMATED_EFF_SIDE_LEAF, 0, 3, true);
	}
	
	private boolean checkLog() {
		// Is the frog centre inside the rotated rectangle of any log?
		for (int i = 0; i < myGameScreen.nLog; i++) {
			// AB is half the log's length along its angle, in radians. AC is AB turned 90 degrees
			// and scaled to half the log's height. kAB and kAC solve AE = kAB*AB + kAC*AC by
			// Cramer's rule, and the frog is inside when both lie strictly between -1 and 1.
			// Example: angle 0, AB = (w/2, 0), AC = (0, h/2) and a frog at (w/4, 0) from the
			// centre give kAB 0.5 and kAC 0, so it is a hit.
			vLogAB.set((float) (myGameScreen.log[i].getRatio() * Log.BASE_WIDTH * Math.cos(myGameScreen.log[i].getAngle()))/2,
					(float) (myGameScreen.log[i].getRatio() * Log.BASE_WIDTH * Math.sin(myGameScreen.log[i].getAngle()))/2);
			vLogAC.set((-vLogAB.y * Log.BASE_HEIGHT)/Log.BASE_WIDTH,
					(vLogAB.x * Log.BASE_HEIGHT)/Log.BASE_WIDTH);
			vAE.set(getCenX() - myGameScreen.log[i].getCenX(), getCenY() - myGameScreen.log[i].getCenY());
			kAC = (vAE.x * vLogAB.y - vAE.y * vLogAB.x)/(vLogAC.x * vLogAB.y - vLogAC.y * vLogAB.x);
			kAB = (vAE.x * vLogAC.y - vAE.y * vLogAC.x)/(vLogAB.x * vLogAC.y - vLogAB.y * vLogAC.x);
			if (Math.abs(kAB) < 1 && Math.abs(kAC) < 1) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Only the vertical distance to the centre line of each of the three banks' bridges is tested.
	 * Within 63 px plus the frog's scaled R_FROG, the frog crashes exactly as in changeBoong; at
	 * scale 1.25 the limit is 63 + 1.25*R_FROG.
	 */
	private void checkBridge() {
		for (int br = 0; br < 3; br++) {
    		if (myGameScreen.bank[br].isBridge()) {
    			if (Math.abs(getCenY() - myGameScreen.bank[br].getBridgeCenY()) < 63 + frogSprite.getScaleX() * GameScreen.R_FROG) {
    				poongEffectSprite.setVisible(true);
    				poongTextSprite.setVisible(true);
    				if (info_targetY > info_y0) {
    					poongEffectSprite.setPosition(getCenX() - poongEffectSprite.getWidth()/2,
    							getCenY() + 24 - poongEffectSprite.getHeight()/2);
    					poongTextSprite.setPosition(getCenX() - poongTextSprite.getWidth()/2,
    							getCenY() + 24 - poongTextSprite.getHeight()/2);
    				} else {
    					poongEffectSprite.setPosition(getCenX() - poongEffectSprite.getWidth()/2,
    							getCenY() - 24 - poongEffectSprite.getHeight()/2);
    					poongTextSprite.setPosition(getCenX() - poongTextSprite.getWidth()/2,
    							getCenY() - 24 - poongTextSprite.getHeight()/2);
    				}
    				poongEffectSprite.setScale(1);
    				poongTextSprite.setScale(1);
    				poongEffectSprite.setAlpha(1);
    				poongTextSprite.setAlpha(1);
    				isAlive = false;
    				for (int i = 0; i <= nStarShow * 2; i++) {
    					starSprite[i].setVisible(false);
    					starSprite[i].stopAnimation();
    				}
    				if (isTrailer) {
    					lineSprite.setVisible(false);
    				}
    				info_myStt = STT_LEAF2WATER;
    				index_leafOn = -1;
    				updateYBody3.setActive(false);
    				updateYBody3.setAwake(false);
    				updateYBody3.setTransform(0, 0, 0);
    				updateYBody3.setAwake(true);
    				updateYBody3.setActive(true);
    				info_TypeFall = FALL_DOWN;
    				fallSprite.setVisible(true);
    				fallSprite.setPosition(getCenX() - fallSprite.getWidth()/2, getCenY() - fallSprite.getHeight()/2);
    				fallSprite.setRotation(frogSprite.getRotation());
    				fallSprite.setCurrentTileIndex(0);
    				effSideLeafSprite.setVisible(true);
    				effSideLeafSprite.setCurrentTileIndex(0);
    				fallSprite.setFlippedHorizontal(false);
    				fallSprite.animate(ANIMATED_FALL_VERTICAL, FRAMES_FALL_DOWN, 1000);
    				effSideLeafSprite.setRotation(frogSprite.getRotation() + 90);
    				frogSprite.setVisible(false);
    				effSideLeafSprite.setPosition(
    						getCenX() - effSideLeafSprite.getWidth()/2,
    						getCenY() - effSideLeafSprite.getHeight()/2);
    				effSideLeafSprite.animate(ANIMATED_EFF_SIDE_LEAF, 0, 3, true);
    				System.out.println("THỰC HIỆN CHO BỊ NGÃ KHI VA CHẠM VS CẦU");
    			}
    		}
    	}
	}
	
	/**
	 * Handles a landing wholly on leaf index_leafOn. A landing on a leaf other than the last one
	 * scores twice: (int)(S²) mod 1000 for the jump length in metres, shown as drifting digits,
	 * plus the distance from the leaf centre over 12, shown through numbSprite. Then the frog sits
	 * or starts turning, the leaf is told it carries the frog, and the offsets to the leaf are
	 * stored. Both landing splashes start with random rotations, and jumps longer than 1 m also
	 * show the long-jump effect.
	 */
	private void changeToOnLeaf() {
		//Score
		isAlive = true;
		isFinish = true;
		countStarShow = 0;
		myGameScreen.leaf[index_leafOn].testBug();
		
		if (lastIndex_leafOn != index_leafOn) {
			timeTestPear = System.currentTimeMillis();
			
			// Example: S = 5 m gives 25, shown as the digits 0, 2, 5.
			int score = (int) (info_targetS * info_targetS);
			score %= 1000;
			myGameScreen.addScore(score);
			numbJumpSprite[0].setCurrentTileIndex((score/100)%10);
			numbJumpSprite[1].setCurrentTileIndex((score/10)%10);
			numbJumpSprite[2].setCurrentTileIndex(score%10);
			numbJumpSprite[0].setVisible(true);
			numbJumpSprite[1].setVisible(true);
			numbJumpSprite[2].setVisible(true);
			signJumpSprite.setVisible(true);
			float pLength;
			vJumpScore.set((float)(info_targetX - info_x0), (float)(info_targetY - info_y0));
			// The drift speed is score/32 in integer division, along the unit jump direction. A
			// score of 25 gives 0, so the digits stay put; 100 gives 3 px per frame.
			score /= 32;
			pLength = vJumpScore.len();
			vJumpScore.set(vJumpScore.x * score / pLength, vJumpScore.y * score / pLength);
			postJumpScore.set(getCenX(), getCenY());
			
			// Rotation of the digit row. For a jump direction (dx, dy), asin(-dy/len) is the
			// elevation in degrees; rightward jumps use 90 minus it and leftward jumps use it
			// minus 90, so a jump straight right gives 90.
			if (info_targetX - info_x0 > 0) {
				angleNumber = (float) (90 - Math.asin(-(info_targetY - info_y0)/pLength) * 180/Math.PI);
			} else {
				angleNumber = (float) (Math.asin(-(info_targetY - info_y0)/pLength) * 180/Math.PI - 90);
			}
			signJumpSprite.setRotation(angleNumber);
			for (int i = 0; i < 3; i++) {
				numbJumpSprite[i].setRotation(angleNumber);
				numbJumpSprite[i].setScale(0.4f);
			}
			signJumpSprite.setScale(0.4f);
			numbJumpSprite[1].setPosition(postJumpScore.x - numbJumpSprite[1].getWidth()/2,
					postJumpScore.y - numbJumpSprite[1].getHeight()/2);
			numbJumpSprite[0].setPosition((float) (postJumpScore.x -
					numbJumpSprite[0].getScaleX()*84 * Math.cos(angleNumber*Math.PI/180) - numbJumpSprite[0].getWidth()/2)
					, (float) (postJumpScore.y -
	    					numbJumpSprite[0].getScaleX()*84 * Math.sin(angleNumber*Math.PI/180) - numbJumpSprite[0].getHeight()/2));
			numbJumpSprite[2].setPosition(numbJumpSprite[1].getX() * 2 - numbJumpSprite[0].getX(),
					numbJumpSprite[1].getY() * 2 - numbJumpSprite[0].getY());
			signJumpSprite.setPosition(numbJumpSprite[0].getX() * 2 - numbJumpSprite[1].getX(),
					numbJumpSprite[0].getY() * 2 - numbJumpSprite[1].getY());
			
			// Accuracy score: the pixel distance from the leaf centre divided by 12 and truncated,
			// added as it is. The digit shown is 9 minus that value, or 1 when the value is above
			// 8, followed by two zero tiles; 30 px adds 2 and shows 9.
			score = (int) (Math.sqrt(
					(getCenX() - myGameScreen.leaf[index_leafOn].getCenX()) *
					(getCenX() - myGameScreen.leaf[index_leafOn].getCenX()) +
					(getCenY() - myGameScreen.leaf[index_leafOn].getCenY()) *
					(getCenY() - myGameScreen.leaf[index_leafOn].getCenY()))/12);
			myGameScreen.addScore(score);
			signSprite.setVisible(true);
			signSprite.setAlpha(1);
			numbSprite[0].setVisible(true);
			numbSprite[0].setAlpha(1);
			numbSprite[1].setVisible(true);
			numbSprite[1].setAlpha(1);
			numbSprite[2].setVisible(true);
			numbSprite[2].setAlpha(1);
			numbSprite[1].setCurrentTileIndex(0);
			numbSprite[2].setCurrentTileIndex(0);
			if (score > 8) {
				score = 1;
			} else {
				score = 9-score;
			}
			numbSprite[0].setCurrentTileIndex(score);
			signSprite.setPosition(getCenX() - 72, getCenY() - 24);
			signSprite.setBaseSize();
			numbSprite[0].setPosition(getCenX() - 36, getCenY() - 24);
			numbSprite[0].setBaseSize();
			numbSprite[1].setPosition(getCenX(), getCenY() - 24);
			numbSprite[1].setBaseSize();
			numbSprite[2].setPosition(getCenX() + 36, getCenY() - 24);
			numbSprite[2].setBaseSize();
			cenXText = getCenX();
			cenYText = getCenY();
		}
		// Updated on every landing on a leaf, whether or not it scored.
		lastIndex_leafOn = index_leafOn;
		
		if (isOnCenLeaf) {
			info_myStt = STT_SIT;
			frogSprite.animate(ANIMATED_STAND, 0, 1, true);
		} else {
			info_myStt = STT_ROTATING;
		}
		myGameScreen.leaf[index_leafOn].changeFrog(true);
		// Offsets in pixels, frog centre minus leaf centre; actionLanding turns and slides using
		// them.
		deltaX = getCenX() - myGameScreen.leaf[index_leafOn].getCenX();
		deltaY = getCenY() - myGameScreen.leaf[index_leafOn].getCenY();
		deltaRotation = frogSprite.getRotation() - myGameScreen.leaf[index_leafOn].getRotation();
		myGameScreen.waterEffectFrogSprite.setPosition(
				getCenX() - myGameScreen.waterEffectFrogSprite.getWidth()/2,
				getCenY() - myGameScreen.waterEffectFrogSprite.getHeight()/2);
		myGameScreen.waterEffectFrogSprite.setVisible(true);
		myGameScreen.waterEffectFrogSprite.setCurrentTileIndex(0);
		myGameScreen.waterEffectFrogSprite.animate(ANIMATED_WATER_EFFECT, 0, 3, true);
		myGameScreen.waterEffectFrogSprite.setRotation(Leaf.rd.nextInt(360));
		myGameScreen.waterEffectLeafSprite.setScale(myGameScreen.leaf[index_leafOn].getScale() * 1.5f);
		myGameScreen.waterEffectLeafSprite.setPosition(
				myGameScreen.leaf[index_leafOn].getCenX() - myGameScreen.waterEffectLeafSprite.getWidth()/2,
				myGameScreen.leaf[index_leafOn].getCenY() - myGameScreen.waterEffectLeafSprite.getHeight()/2);
		myGameScreen.waterEffectLeafSprite.setVisible(true);
		myGameScreen.waterEffectLeafSprite.setCurrentTileIndex(0);
		myGameScreen.waterEffectLeafSprite.animate(ANIMATED_WATER_EFFECT, 0, 3, true);
		myGameScreen.waterEffectLeafSprite.setRotation(Leaf.rd.nextInt(360));
		
		myGameScreen.leaf[index_leafOn].zoom(false);
		
		// info_targetS is in metres, so this applies to jumps longer than one metre.
		if (info_targetS > 1) {
			longJumpSprite.setPosition(
					getCenX() - longJumpSprite.getWidth()/2,
					getCenY() - longJumpSprite.getHeight()/2);
			longJumpSprite.setVisible(true);
			longJumpSprite.setCurrentTileIndex(0);
			longJumpSprite.setRotation(Leaf.rd.nextInt(360));
			longJumpSprite.animate(ANIMATED_LONG_JUMP, 0, 7, 0);
		}
	}
	
	/**
	 * Landing on a leaf's rim. The frog is hidden and replaced by the fall sprite. The fall's
	 * animation, mirroring and splash rotation follow the direction calculateU1U2Vfrog picks from
	 * where the frog is relative to leaf index_leafSide and where it was heading. In
	 * STT_LEAF2WATER, updateLeaf2Water then moves the fall sprite and ends the game.
	 */
	private void changeToNearLeaf() {
		isAlive = false;
		for (int i = 0; i <= nStarShow * 2; i++) {
			starSprite[i].setVisible(false);
			starSprite[i].stopAnimation();
		}
		if (isTrailer) {
			lineSprite.setVisible(false);
		}
		info_myStt = STT_LEAF2WATER;
		
		// Leaf-to-frog vector with y flipped, so it points up for a frog above the leaf on screen.
		tempMN.set(
				getCenX() - myGameScreen.leaf[index_leafSide].getCenX(),
				myGameScreen.leaf[index_leafSide].getCenY() - getCenY());
		calculateU1U2Vfrog();
		fallSprite.setVisible(true);
		fallSprite.setPosition(getCenX() - fallSprite.getWidth()/2, getCenY() - fallSprite.getHeight()/2);
		fallSprite.setRotation(frogSprite.getRotation());
		fallSprite.setCurrentTileIndex(0);
		effSideLeafSprite.setVisible(true);
		effSideLeafSprite.setCurrentTileIndex(0);
		
		switch (info_TypeFall) {
		case FALL_UP:
			fallSprite.setFlippedHorizontal(false);
			fallSprite.animate(ANIMATED_FALL_VERTICAL, FRAMES_FALL_UP, 1000);
			effSideLeafSprite.setRotation(frogSprite.getRotation() - 90);
			break;
			
		case FALL_DOWN:
			fallSprite.setFlippedHorizontal(false);
			fallSprite.animate(ANIMATED_FALL_VERTICAL, FRAMES_FALL_DOWN, 1000);
			effSideLeafSprite.setRotation(frogSprite.getRotation() + 90);
			break;

		case FALL_LEFT:
			fallSprite.setFlippedHorizontal(true);
			fallSprite.animate(ANIMATED_FALL_HORIZONTAL, 0, 4, true);
			effSideLeafSprite.setRotation(frogSprite.getRotation() + 180);
			break;
			
		default:
			fallSprite.setFlippedHorizontal(false);
			fallSprite.animate(ANIMATED_FALL_HORIZONTAL, 0, 4, true);
			effSideLeafSprite.setRotation(frogSprite.getRotation() - 180);
			break;
		}
		frogSprite.setVisible(false);
		effSideLeafSprite.setPosition(
				getCenX() - effSideLeafSprite.getWidth()/2,
				getCenY() - effSideLeafSprite.getHeight()/2);
		effSideLeafSprite.animate(ANIMATED_EFF_SIDE_LEAF, 0, 3, true);
	}
	
	/**
	 * The frog missed everything. The fall sprite plays tiles 5 to 13 at 75 ms each and holds the
	 * last one, and the water splash plays. updateDownWater later moves underWaterSprite onto the
	 * fall sprite before showing it.
	 */
	private void changeToDownWater() {
		isAlive = false;
		for (int i = 0; i <= nStarShow * 2; i++) {
			starSprite[i].setVisible(false);
			starSprite[i].stopAnimation();
		}
		if (isTrailer) {
			lineSprite.setVisible(false);
		}
		info_myStt = STT_DOWN_WATER;
		
		frogSprite.setVisible(false);
		fallSprite.setVisible(true);
		fallSprite.stopAnimation();
		fallSprite.setCurrentTileIndex(5);
		fallSprite.setPosition(
				getCenX() - fallSprite.getWidth()/2,
				getCenY() - fallSprite.getHeight()/2);
		fallSprite.animate(ANIMATED_DOWN_WATER, 5, 13, true);
		fallSprite.setRotation(frogSprite.getRotation());
		eff2WaterSprite.setPosition(
				getCenX() - eff2WaterSprite.getWidth()/2, 		getCenY() - eff2WaterSprite.getHeight()/2);
		eff2WaterSprite.setVisible(true);
		eff2WaterSprite.animate(ANIMATED_EFF_2WATER, 0, 4, true);
		
		underWaterSprite.setPosition(
				getCenX() - underWaterSprite.getWidth()/2, 		getCenY() - underWaterSprite.getHeight()/2);
	}
	
	/**
	 * Sets info_TypeFall. (m, n) is the y-up leaf-to-frog vector turned 45 degrees clockwise and
	 * shortened by a factor of √2; for example, (2, 0) becomes (1, -1).
	 */
	private void calculateU1U2Vfrog() {
		float m = (tempMN.x + tempMN.y)/2;
		float n = (tempMN.y - tempMN.x)/2;
		// goc1 and goc2 are degree angles from asin, widened to the left half-plane and truncated
		// toward zero. Their combination decides whether (m, n) is turned a further 90 degrees
		// counter-clockwise.
		int goc1 = (int) (Math.asin(n/Math.sqrt(m*m + n*n)) * 180/Math.PI);
		if (m <= 0) {
			goc1 = 180 - goc1;
		}
		int goc2 = (int) (Math.asin(m/Math.sqrt(m*m + n*n)) * 180/Math.PI);
		if (-n <= 0) {
			goc2 = 180 - goc2;
		}
		goc2 = (goc2 + 90 - (goc1 - 90) + 1080)%360;
		if (goc2 < 45 || goc2 > 135) {
			// (m, n) becomes (-n, m)
			m += n;
			n = m - n;
			m = n - m;
		}
		// The jump direction, with y up, is classified by its dot (tempK1) and cross (tempK2)
		// products with (m, n). Dot ≥ 0 and cross ≤ 0 give FALL_UP, dot ≥ 0 otherwise FALL_RIGHT;
		// dot < 0 and cross ≤ 0 give FALL_LEFT, otherwise FALL_DOWN. Example: (m, n) = (1, 1) and
		// a jump straight up (0, 1) give dot 1 and cross 1, so FALL_RIGHT.
		tempVFrog.set(
				(float) (info_targetX - info_x0),
				(float) (info_y0 - info_targetY));
		tempK1 = tempVFrog.x * m + tempVFrog.y * n;
		tempK2 = tempVFrog.y * m - tempVFrog.x * n;
		if (tempK1 >= 0) {
			if (tempK2 <= 0) {
				info_TypeFall = FALL_UP;
			} else {
				info_TypeFall = FALL_RIGHT;
			}
		} else {
			if (tempK2 <= 0) {
				info_TypeFall = FALL_LEFT;
			} else {
				info_TypeFall = FALL_DOWN;
			}
		}
	}
	
	/**
	 * Classifies the landing point against every leaf. A leaf that wholly contains the frog's
	 * radius sets index_leafOn; if there are several, the last in index order wins. A centre
	 * distance below half the radius minus 24, or below 24, also sets isOnCenLeaf; with radius 100
	 * that zone is d < 26, and the plain d < 24 test only matters for radii below 96. Otherwise a
	 * leaf within radius + R_FROG is a rim candidate, and the one with the largest overlap is
	 * kept. minSupD starts at -1, so the first overlap always qualifies.
	 */
	private void testLanding() {
		index_leafOn = -1;
		index_leafSide = -1;
		minSupD = -1;
		isOnCenLeaf = false;
		for (int i = 0; i < myGameScreen.nLeaf; i++) {
			tempD = Math.sqrt((getCenX() - myGameScreen.leaf[i].getCenX()) *
					(getCenX() - myGameScreen.leaf[i].getCenX()) +
					(getCenY() - myGameScreen.leaf[i].getCenY()) *
					(getCenY() - myGameScreen.leaf[i].getCenY()));
			if (tempD < myGameScreen.leaf[i].getRadius() - GameScreen.R_FROG) {
				index_leafOn = i;
				if (tempD < myGameScreen.leaf[i].getRadius()*0.5 - 24) {
					isOnCenLeaf = true;
				} else if (tempD < 24) {
					isOnCenLeaf = true;
				}
			} else if (tempD < myGameScreen.leaf[i].getRadius() + GameScreen.R_FROG) {
				// Near the edge: remember the leaf the frog overlaps most
				if (minSupD < myGameScreen.leaf[i].getRadius() + GameScreen.R_FROG - tempD) {
					minSupD = myGameScreen.leaf[i].getRadius() + GameScreen.R_FROG - tempD;
					index_leafSide = i;
				}
			}
		}
	}
	
	/**
	 * Waits for the sinking animation to reach tile 13, its last. It then replaces the fall sprite
	 * with the looping two-tile under-water sprite, centred on the same point, and the game ends
	 * 50 frames later.
	 */
	private void updateDownWater() {
		if (fallSprite.isVisible()) {
			if (fallSprite.getCurrentTileIndex() == 13) {
				fallSprite.stopAnimation();
				fallSprite.setVisible(false);
				underWaterSprite.setVisible(true);
				underWaterSprite.setRotation(frogSprite.getRotation());
				underWaterSprite.animate(ANIMATED_UNDER_WATER, 0, 1, true);
				underWaterSprite.setPosition(
						fallSprite.getX() + fallSprite.getWidth()/2 - underWaterSprite.getWidth()/2,
						fallSprite.getY() + fallSprite.getHeight()/2 - underWaterSprite.getHeight()/2);
				countUnderWater = 0;
			}
		} else {
			if (countUnderWater >= 50) {
				myGameScreen.endGame();
			} else {
				countUnderWater++;
			}
		}
	}
	
	/**
	 * Plays out a crash or a rim fall. The leaf splash is stopped on tile 3, its held last tile.
	 * Each frame the fall sprite is placed a fraction of the way from the hidden frog's centre,
	 * which keeps scrolling, toward the point pS along the original jump line. The fraction is 5%
	 * forward for FALL_UP, 5% mirrored backward for FALL_DOWN and 2.5% forward for sideways falls.
	 * The game ends once the fall shows its last tile while the splash is on tile 3.
	 */
	private void updateLeaf2Water() {
		if (effSideLeafSprite.isVisible() && effSideLeafSprite.getCurrentTileIndex() == 3) {
			effSideLeafSprite.setVisible(false);
			effSideLeafSprite.stopAnimation();
		}
		info_t = (System.currentTimeMillis() - info_t0) *
    			(0.003f * Math.abs(myGameScreen.getVyStar())/4.5f);
		info_pS = info_vS * info_t;
		float pX, pY;
		float heso = 0.05f;
		switch (info_TypeFall) {
		case FALL_UP:
			// 14 and 5 are the last tiles of FRAMES_FALL_UP and FRAMES_FALL_DOWN; the sideways
			// falls play tiles 0 to 4 and end on tile 4.
			if (fallSprite.getCurrentTileIndex() == 14 && effSideLeafSprite.getCurrentTileIndex() == 3) {
				fallSprite.stopAnimation();
				myGameScreen.endGame();
			} else {
				pX = (float) (info_x0 + info_pS * (info_targetX - info_x0)/info_targetS);
	    		pY = (float) (info_y0 + info_pS * (info_targetY - info_y0)/info_targetS);
	    		pX = getCenX() + (pX - getCenX()) * heso;
	    		pY = getCenY() + (pY - getCenY()) * heso;
	    		fallSprite.setPosition(pX - fallSprite.getWidth()/2, pY - fallSprite.getHeight()/2);
			}
			break;

		case FALL_DOWN:
			if (fallSprite.getCurrentTileIndex() == 5 && effSideLeafSprite.getCurrentTileIndex() == 3) {
				fallSprite.stopAnimation();
				info_myStt = STT_SIT;
				myGameScreen.endGame();
			} else {
				pX = (float) (info_x0 + info_pS * (info_targetX - info_x0)/info_targetS);
	    		pY = (float) (info_y0 + info_pS * (info_targetY - info_y0)/info_targetS);
	    		pX = getCenX() - (pX - getCenX()) * heso;
	    		pY = getCenY() - (pY - getCenY()) * heso;
	    		fallSprite.setPosition(pX - fallSprite.getWidth()/2, pY - fallSprite.getHeight()/2);
			}
			break;
			
		case FALL_LEFT:
			if (fallSprite.getCurrentTileIndex() == 4 && effSideLeafSprite.getCurrentTileIndex() == 3) {
				fallSprite.stopAnimation();
				info_myStt = STT_SIT;
				myGameScreen.endGame();
			} else {
				pX = (float) (info_x0 + info_pS * (info_targetX - info_x0)/info_targetS);
	    		pY = (float) (info_y0 + info_pS * (info_targetY - info_y0)/info_targetS);
	    		pX = getCenX() + (pX - getCenX()) * heso * 0.5f;
	    		pY = getCenY() + (pY - getCenY()) * heso * 0.5f;
	    		fallSprite.setPosition(pX - fallSprite.getWidth()/2, pY - fallSprite.getHeight()/2);
			}
			break;
			
		default: //FALL_RIGHT
			if (fallSprite.getCurrentTileIndex() == 4 && effSideLeafSprite.getCurrentTileIndex() == 3) {
				fallSprite.stopAnimation();
				info_myStt = STT_SIT;
				myGameScreen.endGame();
			} else {
				pX = (float) (info_x0 + info_pS * (info_targetX - info_x0)/info_targetS);
	    		pY = (float) (info_y0 + info_pS * (info_targetY - info_y0)/info_targetS);
	    		pX = getCenX() + (pX - getCenX()) * heso * 0.5f;
	    		pY = getCenY() + (pY - getCenY()) * heso * 0.5f;
	    		fallSprite.setPosition(pX - fallSprite.getWidth()/2, pY - fallSprite.getHeight()/2);
			}
			break;
		}
	}
	
	private void updateRotating() {
	}
	
	private void updateMove2Center() {
	}
	
	private Engine getEngine() {
		return myGameScreen.getEngine();
	}
	
	private Scene getScene() {
		return myGameScreen.getScene();
	}
	
	/**
	 * True in every state except mid-flight, falls included.
	 */
	public boolean canJump() {
		return (info_myStt != STT_JUMPING);
	}
	
	/**
	 * Centre of the frog sprite in scene pixels, from its position and size. Every landing and
	 * collision test measures from this point.
	 */
	public float getCenX() {
		return frogSprite.getX() + frogSprite.getWidth()/2;
	}

	public float getCenY() {
		return frogSprite.getY() + frogSprite.getHeight()/2;
	}
	
	public void setCenPosition(float pCenX, float pCenY) {
		frogSprite.setPosition(pCenX - frogSprite.getWidth()/2, 
				pCenY - frogSprite.getHeight()/2);
	}
	
	public void setRotation(float pRotation) {
		frogSprite.setRotation(pRotation);
	}
	
	public boolean isAlive() {
		return isAlive;
	}
	
	public AnimatedSprite getSprite() {
		return frogSprite;
	}
	
	/**
	 * Releases every atlas that exists; the sprites stay attached to the scene.
	 */
	public void unload() {
		if (frogAtlas != null) {
			frogAtlas.unload();
		}
		if (fallAtlas != null) {
			fallAtlas.unload();
		}
		if (shadowAtlas != null) {
			shadowAtlas.unload();
		}
		if (lineAtlas != null) {
			lineAtlas.unload();
		}
		if (handAtlas != null) {
			handAtlas.unload();
		}
		if (starAtlas != null) {
			starAtlas.unload();
		}
		if (starBreakAtlas != null) {
			starBreakAtlas.unload();
		}
		if (numbAtlas != null) {
			numbAtlas.unload();
		}
		if (numbJumpAtlas != null) {
			numbJumpAtlas.unload();
		}
		if (effSideLeafAtlas != null) {
			effSideLeafAtlas.unload();
		}
		if (eff2WaterAtlas != null) {
			eff2WaterAtlas.unload();
		}
		if (underWaterAtlas != null) {
			underWaterAtlas.unload();
		}
		if (poongEffectAtlas != null) {
			poongEffectAtlas.unload();
		}
		if (poongTextAtlas != null) {
			poongTextAtlas.unload();
		}
		if (longJumpAtlas != null) {
			longJumpAtlas.unload();
		}
	}

	/**
	 * The same three states that updateOnLeaf handles.
	 */
	public boolean isOnleaf() {
		return info_myStt == STT_SIT || info_myStt == STT_ROTATING || info_myStt == STT_MOVE2CENTER;
	}
	
}
