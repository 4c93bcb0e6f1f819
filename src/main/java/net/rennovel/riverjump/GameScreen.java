/*
 * Builds and runs the gameplay scene. onLoadResources loads the TMX map mapFrog.tmx, then
 * textures, a font and sounds. onLoadScene turns the map's object groups into leaves, waves,
 * walls, the frog, the alligator and three recycled banks inside a zero-gravity Box2D world. The
 * camera chases an invisible body, neoBody, whose PhysicsConnector calls update() on each world
 * update, so all per-frame game logic runs only while the world is stepping. Two flags gate that
 * world: physicUpdate false pauses it, and with loop also false (set by endGame) the next world
 * update tears down the HUD and switches to the ending scene.
 */
package net.rennovel.riverjump;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import java.io.IOException;

import net.rennovel.scenemanager.IScenePattern;
import net.rennovel.scenemanager.SceneSwitcher;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.Engine;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.util.FPSLogger;
import org.andengine.extension.physics.box2d.FixedStepPhysicsWorld;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.tmx.TMXLayer;
import org.andengine.extension.tmx.TMXLoader;
import org.andengine.extension.tmx.TMXObject;
import org.andengine.extension.tmx.TMXObjectGroup;
import org.andengine.extension.tmx.TMXTiledMap;
import org.andengine.extension.tmx.util.exception.TMXLoadException;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.debug.Debug;

public class GameScreen implements IScenePattern {
	
	private static final long DELAY = 15;
	private long timeTest;
	/**
	 * World-space x of the last accepted touch on the touch rectangle; -1 is the "not tracking"
	 * sentinel that the touch handler tests. Camera bounds start at x 0, so a real world x is
	 * never negative and cannot be mistaken for the sentinel.
	 */
	public float lastTouchX = -1;
	public float lastTouchY;
	/**
	 * World-space point where the current touch gesture began; it is set only when the first touch
	 * lands within 128 px of the frog's centre on both axes.
	 */
	public float firstTouchX;
	public float firstTouchY;

	public MainGame mainGame;

	public static final float R_FROG = 24f;
	public static final float V_STAR = 3f;

	public static final float V_ALLIGATOR = 8f;
	public static final float V_BANK = 2.25f;

	// create and get entity from TMX
	private BitmapTextureAtlas leafAtlas;
	/**
	 * Atlas fields are loaded in the load* methods and unloaded in onUnloadResources; the public
	 * region fields are read by Leaf, Bug, Bank and the other entity classes.
	 */
	public TiledTextureRegion leafRegion;
	/**
	 * Number of objects in TMX groups that have leaf=true, counted by loadLeaf; createLeaf sizes
	 * the leaf array from it and walks the same groups in the same order.
	 */
	public int nLeaf;
	public Leaf[] leaf;

	// Broken Leaf Atlas
	private BitmapTextureAtlas brokenLeafAtlas;
	public TiledTextureRegion brokenLeafRegion;
	/**
	 * The array on the next line is sized from this count when the object is built, so changing
	 * the count later does not resize the array; both must be changed together.
	 */
	public int nBrokenLeaf = 1;
	public BrokenLeaf[] brokenLeaf = new BrokenLeaf[nBrokenLeaf];

	// Log Atlas
	private BitmapTextureAtlas logAtlas;
	public TiledTextureRegion logRegion;
	public int nLog = 1;
	public Log[] log = new Log[nLog];

	// SpcialBug
	public int nSpecialBug = 5;
	/**
	 * Five Bug instances built in createFrog at the frog's start object, then shown along that row
	 * at x = 200, 400, 600, 800 and 1000.
	 */
	public Bug[] specialBug = new Bug[nSpecialBug];

	/**
	 * Counted by loadLeaf from groups with song=true but not leaf=true, since the leaf test is
	 * checked first; createWave uses the same rule, so the count matches the number of waves it
	 * creates.
	 */
	private int nWave;
	private BitmapTextureAtlas waveLeafAtlas;
	public TiledTextureRegion waveLeafRegion;
	public AnimatedSprite waterEffectLeafSprite;
	public AnimatedSprite waterEffectFrogSprite;

	// ShadowLeaf
	private BitmapTextureAtlas shadowLeafAtlas;
	public ITextureRegion shadowLeafRegion;

	// Bug Atlas
	private BitmapTextureAtlas bugAtlas;
	public TiledTextureRegion bugRegion;
	private BitmapTextureAtlas scoreBugAtlas;
	public TiledTextureRegion scoreBugRegion;
	private BitmapTextureAtlas grasshopperAtlas;
	public TiledTextureRegion grasshopperRegion;

	// Beo Atlas
	private BitmapTextureAtlas beoAtlas;
	public TiledTextureRegion beoRegion;

	// alligator Atlas
	private BitmapTextureAtlas alligatorAtlas;
	public TiledTextureRegion alligatorRegion;

	// hippo Atlas
	private BitmapTextureAtlas hippoMoveAtlas;
	public TiledTextureRegion hippoMoveRegion;
	private BitmapTextureAtlas hippoSprayAtlas;
	public TiledTextureRegion hippoSprayRegion;
	private BitmapTextureAtlas hippoWaterEffectAtlas;
	public TiledTextureRegion hippoWaterEffectRegion;
	private BitmapTextureAtlas hippoBulletAtlas;
	public TiledTextureRegion hippoBulletRegion;

	// water effect
	private BitmapTextureAtlas waterEffectAtlas;
	private TiledTextureRegion waterEffectRegion;

	// wave Atlas
	private BitmapTextureAtlas waveAtlas;
	private TiledTextureRegion waveRegion;
	/**
	 * Twelve frames of 150 ms each, so one loop of the wave animation lasts 1.8 s.
	 */
	private static final long[] ANIMATE_WAVE = new long[] {
			150, 150, 150, 150, 150, 150, 150, 150, 150, 150, 150, 150 };

	// light
	private BitmapTextureAtlas lightAtlas;
	public ITextureRegion lightRegion;
	private Sprite lightSprite;
	private int countLight;
	/**
	 * Number of light steps in one full sine cycle of the light's swing; a step happens at most
	 * every 80 ms, so one cycle takes at least 4.8 s.
	 */
	private int COUNT_LIGHT_MAX = 60;
	/**
	 * Time in ms of the last light step, compared against System.currentTimeMillis() in update().
	 */
	private long testLight;

	// topBG Atlas
	private BitmapTextureAtlas topBGAtlas;
	public ITextureRegion topBGRegion;

	// Land Atlas
	private BitmapTextureAtlas landAtlas;

	public ITextureRegion landRegion;

	// khomCay Atlas
	private BitmapTextureAtlas khomCayAtlas;
	public TiledTextureRegion khomCayRegion;

	// bongcay Atlas

	private BitmapTextureAtlas bongCayAtlas;
	public ITextureRegion bongCayRegion;

	// Naruto
	private BitmapTextureAtlas narutoAtlas;
	public TiledTextureRegion narutoRegion;

	// Duck
	private BitmapTextureAtlas duckAtlas;
	public TiledTextureRegion duckRegion;

	// Duck's Mother
	private BitmapTextureAtlas duckMotherAtlas;
	public TiledTextureRegion duckMotherRegion;

	private BitmapTextureAtlas pauseAtlas;
	private TiledTextureRegion pauseRegion;
	private BitmapTextureAtlas duckWaterEffectAtlas;
	public TiledTextureRegion duckWaterEffectRegion;

	// woodAtlas
	private BitmapTextureAtlas woodAtlas;
	public ITextureRegion woodRegion;
	private BitmapTextureAtlas fenceAtlas;
	public ITextureRegion fenceRegion;
	private BitmapTextureAtlas octaAtlas;
	public ITextureRegion octaRegion;

	// centerBG;
	private BitmapTextureAtlas centerBGAtlas;
	public ITextureRegion centerBGRegion;

	// treeAtlas
	private BitmapTextureAtlas treeAtlas;
	public ITextureRegion treeRegion;

	// fogAtlas
	private BitmapTextureAtlas fogAtlas;
	public ITextureRegion fogRegion;

	// Bridge
	private BitmapTextureAtlas bridgeAtlas;
	public ITextureRegion bridgeRegion;

	// Sound
	public Sound frogSound;
	public Sound leafSound;
	public Sound hippoSound;
	public Music duckSound;
	public Sound cricketSound;
	public static final int N_BEE_SOUND = 3;
	private int countBeeSound = 0;
	/**
	 * Three Sound instances made from the same asset, so playBeeSound can rotate through them and
	 * a new play does not have to reuse the instance that is already sounding.
	 */
	public Sound[] beeSound = new Sound[N_BEE_SOUND];

	public Music backGroundSound;

	// Rectangle Neo
	private Rectangle neoRect;
	/**
	 * Invisible circle body that the camera follows; its connector is the only caller of update().
	 */
	public Body neoBody;

	// Rectangle Main
	private Rectangle mainRect;

	// Camera
	public int mapHeight;
	/**
	 * Three banks that are moved up, one at a time, as they scroll below the camera; onLoadScene
	 * places them 692 px apart and the neo connector keeps that spacing when it recycles one.
	 */
	Bank[] bank = new Bank[3];

	// myScore
	public int myScore = 0;
	/**
	 * Displayed score, which counts up toward myScore by a random step in updateShowScore, so the
	 * on-screen number rolls rather than jumps.
	 */
	public int tempScore = 0;
	private Text textScore, textHighScore;

	// HUD
	public HUD keyHUD;

	// loop
	private boolean loop = true;
	/**
	 * While true, the physics world steps. The pause logic in update() sets it false to freeze the
	 * game. endGame also sets it false, and with loop false as well, the world's next update
	 * switches to the ending scene.
	 */
	private boolean physicUpdate = true;
	/**
	 * Counts neo connector updates up to 150; after that every further update calls zoomIn on all
	 * three banks.
	 */
	private int countResize = 0;

	// fog
	private static final int N_FOG = 10;
	/**
	 * Pool of ten fog sprites and matching bodies; hidden entries are free slots that updateFog
	 * reuses.
	 */
	private Sprite fogSprite[] = new Sprite[N_FOG];
	private Body fogBody[] = new Body[N_FOG];

	// myFont
	private BitmapTextureAtlas fontGame2;
	public Font font68;

	// Rectange lapliem
	private Rectangle rectLapLiem;

	// The physics world
	public FixedStepPhysicsWorld mPhysicsWorld;

	// fixtures
	public static FixtureDef FIXTURE_DEF_STAR = PhysicsFactory.createFixtureDef(
			100, 1f, 0f, false, (short) 8, (short) 1,
			(short) 0);
	/**
	 * Collision filters work in pairs: two fixtures touch only when each one's mask contains the
	 * other's category. Leaf and bullet use category 4 with mask 21 (16+4+1), so they hit ducks
	 * (16), other leaves and bullets (4) and banks (1). The star uses category 8 with mask 1, and
	 * the bank mask 13 (8+4+1) accepts 8, so the neo body collides only with bank fixtures. The
	 * bug fixture has mask 0, so waves and fog, which also use it, collide with nothing.
	 */
	public static FixtureDef FIXTURE_DEF_LEAF = PhysicsFactory.createFixtureDef(
			10, 0.5f, 0.5f, false, (short) 4, (short) 21, (short) 0);
	public static FixtureDef FIXTURE_DEF_BULLET = PhysicsFactory
			.createFixtureDef(50, 1f, 1.5f, false, (short) 4,
					(short) 21,
					(short) 0);
	/**
	 * Duck category 16 with mask 20 (16+4) touches other ducks and leaf or bullet fixtures, and
	 * the leaf mask accepts 16 in return. Its density of 10000 makes a duck hard for a leaf to
	 * push.
	 */
	public static FixtureDef FIXTURE_DEF_DUCK = PhysicsFactory
			.createFixtureDef(10000, 0f, 1f, false, (short) 16,
					(short) 20, (short) 0);
	public static FixtureDef FIXTURE_DEF_BUG = PhysicsFactory.createFixtureDef(
			100, 0, 1f, false, (short) 2, (short) 0, (short) 0);
	/**
	 * Used for the side walls in initBoundCamera as well, so leaves and the neo body collide with
	 * those walls.
	 */
	public static FixtureDef FIXTURE_DEF_BANK = PhysicsFactory
			.createFixtureDef(100, 0.75f, 0f, false, (short) 1,
					(short) 13, (short) 0);

	private AnimatedSprite[] waveSprite;
	private Body[] waveBody;

	public Alligator alligator;
	public Hippo hippo;
	public Frog frog;
	/**
	 * Vertical speed in m/s shared through getVyStar with waves and fog. It starts at V_STAR, and
	 * the neo connector raises it by 0.2% per update while its absolute value is below 6.
	 */
	private float vYStar;

	/**
	 * Checked in update(): the trailer mode can start only while this is 0, and it switches off
	 * once this reaches 5. Other classes may change it, since it is public.
	 */
	public int countTrailer;

	public GameScreen(MainGame mainGame) {
		this.mainGame = mainGame;
		// Cleared here so MainGame can tell that a switch to this screen has started but has not
		// finished.
		MainGame.isSwitchDone = false;
	}

	private void loadSound() {
		// The factory base path is global, so it must be set before the file names below are
		// resolved.
		SoundFactory.setAssetBasePath("sound/");
		for (int i = 0; i < N_BEE_SOUND; i++)
			try {
				// A failed load prints the error and leaves that slot null; onUnloadResources
				// checks each slot for null before releasing it.
				this.beeSound[i] = SoundFactory.createSoundFromAsset(
						this.mainGame.getSoundManager(), this.mainGame,
						"beeSound.mp3");
			} catch (final IOException e1) {
				e1.printStackTrace();
			}

		try {
			this.leafSound = SoundFactory.createSoundFromAsset(
					this.mainGame.getSoundManager(), this.mainGame,
					"leafSound.mp3");
		} catch (final IOException e1) {
			e1.printStackTrace();
		}
		try {
			this.frogSound = SoundFactory.createSoundFromAsset(
					this.mainGame.getSoundManager(), this.mainGame,
					"frogSound.mp3");
		} catch (final IOException e1) {
			e1.printStackTrace();
		}

		try {
			this.hippoSound = SoundFactory.createSoundFromAsset(
					this.mainGame.getSoundManager(), this.mainGame, "hippo.wav");
		} catch (final IOException e1) {
			e1.printStackTrace();
		}

		MusicFactory.setAssetBasePath("sound/");
		try {
			System.out.println("LOAD NHAC GAME!");
			// Music goes through the engine's MusicManager rather than the SoundManager and is set
			// to loop, so playback continues until it is paused.
			this.duckSound = MusicFactory
					.createMusicFromAsset(
							this.mainGame.getEngine().getMusicManager(),
							this.mainGame, "duckSound.mp3");
			this.duckSound.setLooping(true);
			System.out.println("LOAD NHAC XONGGGGGGGGGGGGGGGGGGGG!");
		} catch (final IOException e) {
			Debug.e(e);
		}

		try {
			System.out.println("LOAD NHAC GAME!");
			this.backGroundSound = MusicFactory.createMusicFromAsset(this.mainGame
					.getEngine().getMusicManager(), this.mainGame,
					"backGroundGame.mp3");
			this.backGroundSound.setLooping(true);
			System.out.println("LOAD NHAC XONGGGGGGGGGGGGGGGGGGGG!");
		} catch (final IOException e) {
			Debug.e(e);
		}

	}

	@Override
	public void onLoadResources(BaseGameActivity mBaseGameActivity) {

		// The map must load first, because loadLeaf counts leaf and wave objects from mTMXTiledMap
		// and every create* step in onLoadScene reads it.
		TMXLoader tmxLoader = new TMXLoader(this.mainGame.getAssets(),
				this.getEngine().getTextureManager(), this.getEngine()
						.getVertexBufferObjectManager());
		try {
			this.mTMXTiledMap = tmxLoader
					.loadFromAsset("mapFrog.tmx");
		} catch (final TMXLoadException e) {
			Debug.e(e);
			e.printStackTrace();
		}

		// Frog is built before the textures load, so its constructor can only rely on this screen
		// object and the engine, not on the regions assigned below.
		this.frog = new Frog(this);
		this.loadLeaf();
		// An explicit GC request between loading batches, to free memory before the next group of
		// atlases is allocated.
		Runtime.getRuntime().gc();
		this.loadBug();
		Runtime.getRuntime().gc();
		this.loadEnemy();
		Runtime.getRuntime().gc();
		this.loadWaterEffect();
		Runtime.getRuntime().gc();

		this.loadBackGround();
		Runtime.getRuntime().gc();

		this.fontGame2 = new BitmapTextureAtlas(this.getEngine()
				.getTextureManager(), 256, 256, TextureOptions.BILINEAR);
		// Rasterises the TTF at size 68 with anti-aliasing into the 256×256 atlas above, in white;
		// the score texts are coloured later with setColor.
		this.font68 = FontFactory.createFromAsset(
				this.getEngine().getFontManager(), this.fontGame2,
				this.mainGame.getAssets(), "fontGame2.ttf", 68,
				true, android.graphics.Color.WHITE);
		this.font68.load();
		loadSound();
	}

	private void loadEnemy() {
		// Each load* method sets the global asset base path first, so the file names that follow
		// resolve under that folder; moving a load call without its path setting would look in the
		// wrong folder.
		BitmapTextureAtlasTextureRegionFactory
				.setAssetBasePath("enemy/");
		// alligator
		this.alligatorAtlas = new BitmapTextureAtlas(this.getEngine()
				.getTextureManager(), 720 * 1, 256 * 2, TextureOptions.BILINEAR);
		// createTiledFromAsset places the image at (0,0) in the atlas and cuts it into a
		// column-by-row grid, here 6×2, so the atlas must be at least as large as the image.
		this.alligatorRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(this.alligatorAtlas, this.mainGame
						.getAssets(), "alligator.png", 0, 0, 6, 2);
		this.alligatorAtlas.load();

		this.hippoMoveAtlas = new BitmapTextureAtlas(this.getEngine()
				.getTextureManager(), 399, 942, TextureOptions.BILINEAR);
		this.hippoMoveRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(this.hippoMoveAtlas, this.mainGame
						.getAssets(), "hippoMove.png", 0, 0, 3, 3);
		this.hippoMoveAtlas.load();

		this.hippoSprayAtlas = new BitmapTextureAtlas(this.getEngine()
				.getTextureManager(), 504, 471, TextureOptions.BILINEAR);
		this.hippoSprayRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(this.hippoSprayAtlas, this.mainGame
						.getAssets(), "hippoSpray.png", 0, 0, 7, 3);
		this.hippoSprayAtlas.load();

		this.hippoWaterEffectAtlas = new BitmapTextureAtlas(this.getEngine()
				.getTextureManager(), 960, 192, TextureOptions.BILINEAR);
		this.hippoWaterEffectRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(this.hippoWaterEffectAtlas,
						this.mainGame.getAssets(), "hippoWaterEffect.png", 0,
						0, 5, 1);
		this.hippoWaterEffectAtlas.load();

		this.hippoBulletAtlas = new BitmapTextureAtlas(this.getEngine()
				.getTextureManager(), 744, 144, TextureOptions.BILINEAR);
		this.hippoBulletRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(this.hippoBulletAtlas, this.mainGame
						.getAssets(), "hippoBullet.png", 0, 0, 8, 1);
		this.hippoBulletAtlas.load();
	}

	private void loadBug() {
		BitmapTextureAtlasTextureRegionFactory
				.setAssetBasePath("bug/");

		// bug
		this.bugAtlas = new BitmapTextureAtlas(this.getEngine()
				.getTextureManager(), 102 * 5, 102 * 5, TextureOptions.BILINEAR);
		this.bugRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(this.bugAtlas, this.mainGame.getAssets(),
						"bug.png", 0, 0, 5, 5);
		this.bugAtlas.load();

		// scoreBug
		this.scoreBugAtlas = new BitmapTextureAtlas(this.getEngine()
				.getTextureManager(), 102 * 3, 144, TextureOptions.BILINEAR);
		this.scoreBugRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(this.scoreBugAtlas, this.mainGame
						.getAssets(), "scoreBug.png", 0, 0, 3, 3);
		this.scoreBugAtlas.load();

		// grasshopper
		this.grasshopperAtlas = new BitmapTextureAtlas(this.getEngine()
				.getTextureManager(), 81 * 4, 144, TextureOptions.BILINEAR);
		this.grasshopperRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(this.grasshopperAtlas, this.mainGame
						.getAssets(), "grasshopper.png", 0, 0, 4, 1);
		this.grasshopperAtlas.load();
	}

	private void loadBackGround() {
		BitmapTextureAtlasTextureRegionFactory
				.setAssetBasePath("backGround/");
		// wave
		this.waveAtlas = new BitmapTextureAtlas(this.getEngine()
				.getTextureManager(), 139, 246 * 2, TextureOptions.BILINEAR);
		// One column and twelve rows, matching the twelve-entry ANIMATE_WAVE timing array used in
		// createWave.
		this.waveRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(this.waveAtlas, this.mainGame.getAssets(),
						"song.png", 0, 0, 1, 12);
		this.waveAtlas.load();

		// light
		this.lightAtlas = new BitmapTextureAtlas(this.getEngine()
				.getTextureManager(), 575, 731, TextureOptions.BILINEAR);
		this.lightRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.lightAtlas, this.mainGame.getAssets(),
						"light.png", 0, 0);
		this.lightAtlas.load();

		// topBG
		this.topBGAtlas = new BitmapTextureAtlas(this.getEngine()
				.getTextureManager(), 640, 64, TextureOptions.BILINEAR);
		this.topBGRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.topBGAtlas, this.mainGame.getAssets(),
						"topBg.png", 0, 0);
		this.topBGAtlas.load();

		// land
		this.landAtlas = new BitmapTextureAtlas(this.getEngine()
				.getTextureManager(), 128, 134, TextureOptions.BILINEAR);
		this.landRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.landAtlas, this.mainGame.getAssets(),
						"land.png", 0, 0);
		this.landAtlas.load();

		// khomCay
		this.khomCayAtlas = new BitmapTextureAtlas(this.getEngine()
				.getTextureManager(), 1024, 222, TextureOptions.BILINEAR);
		this.khomCayRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(this.khomCayAtlas, this.mainGame
						.getAssets(), "khomcay.png", 0, 0, 4, 1);
		this.khomCayAtlas.load();

		// bong cay
		this.bongCayAtlas = new BitmapTextureAtlas(this.getEngine()
				.getTextureManager(), 251 * 1, 227 * 1, TextureOptions.BILINEAR);
		this.bongCayRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.bongCayAtlas, this.mainGame.getAssets(),
						"bongcay.png", 0, 0);
		this.bongCayAtlas.load();

		// naruto
		this.narutoAtlas = new BitmapTextureAtlas(this.getEngine()
				.getTextureManager(), 489, 163, TextureOptions.BILINEAR);
		this.narutoRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(this.narutoAtlas, this.mainGame
						.getAssets(), "naruto.png", 0, 0, 3, 1);
		this.narutoAtlas.load();

		// Duck
		this.duckAtlas = new BitmapTextureAtlas(this.getEngine()
				.getTextureManager(), 800, 236, TextureOptions.BILINEAR);
		this.duckRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(this.duckAtlas, this.mainGame.getAssets(),
						"duck.png", 0, 0, 4, 1);
		this.duckAtlas.load();

		// Duck's Mothor
		this.duckMotherAtlas = new BitmapTextureAtlas(this.getEngine()
				.getTextureManager(), 315, 360, TextureOptions.BILINEAR);
		this.duckMotherRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(this.duckMotherAtlas,
						this.mainGame.getAssets(), "duckMother.png", 0, 0, 5, 3);
		this.duckMotherAtlas.load();

		// pause
		pauseAtlas = new BitmapTextureAtlas(getEngine().getTextureManager(),
				270, 90, TextureOptions.BILINEAR);
		pauseRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(pauseAtlas, mainGame.getAssets(),
						"pause.png", 0, 0, 3, 1);
		pauseAtlas.load();

		// duckWaterEffectAtlas
		duckWaterEffectAtlas = new BitmapTextureAtlas(getEngine()
				.getTextureManager(), 945, 189, TextureOptions.BILINEAR);
		duckWaterEffectRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(duckWaterEffectAtlas,
						this.mainGame.getAssets(), "duckWaterEffect.png", 0, 0,
						5, 1);
		duckWaterEffectAtlas.load();

		// fence
		this.fenceAtlas = new BitmapTextureAtlas(this.getEngine()
				.getTextureManager(), 40, 108, TextureOptions.BILINEAR);
		this.fenceRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.fenceAtlas, this.mainGame.getAssets(),
						"fence.png", 0, 0);
		this.fenceAtlas.load();

		// octa
		this.octaAtlas = new BitmapTextureAtlas(this.getEngine()
				.getTextureManager(), 58, 58, TextureOptions.BILINEAR);
		this.octaRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.octaAtlas, this.mainGame.getAssets(),
						"octa.png", 0, 0);
		this.octaAtlas.load();

		// centerBG
		this.centerBGAtlas = new BitmapTextureAtlas(this.getEngine()
				.getTextureManager(), 320, 346, TextureOptions.BILINEAR);
		this.centerBGRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.centerBGAtlas, this.mainGame.getAssets(),
						"centerBg.jpg", 0, 0);
		this.centerBGAtlas.load();

		// wood
		this.woodAtlas = new BitmapTextureAtlas(this.getEngine()
				.getTextureManager(), 216, 100, TextureOptions.BILINEAR);
		this.woodRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.woodAtlas, this.mainGame.getAssets(),
						"wood.png", 0, 0);
		this.woodAtlas.load();

		// tree
		this.treeAtlas = new BitmapTextureAtlas(this.getEngine()
				.getTextureManager(), 206, 318, TextureOptions.BILINEAR);
		this.treeRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.treeAtlas, this.mainGame.getAssets(),
						"tree.png", 0, 0);
		this.treeAtlas.load();

		// fog
		this.fogAtlas = new BitmapTextureAtlas(this.getEngine()
				.getTextureManager(), 128, 128, TextureOptions.BILINEAR);
		this.fogRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.fogAtlas, this.mainGame.getAssets(),
						"fog.png", 0, 0);
		this.fogAtlas.load();

		// Bridge
		this.bridgeAtlas = new BitmapTextureAtlas(this.getEngine()
				.getTextureManager(), 570, 184, TextureOptions.BILINEAR);
		this.bridgeRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.bridgeAtlas, this.mainGame.getAssets(),
						"cau.png", 0, 0);
		this.bridgeAtlas.load();
	}

	private void loadWaterEffect() {
		BitmapTextureAtlasTextureRegionFactory
				.setAssetBasePath("effect/");
		this.waterEffectAtlas = new BitmapTextureAtlas(this.getEngine()
				.getTextureManager(), 390, 390, TextureOptions.BILINEAR);
		this.waterEffectRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(this.waterEffectAtlas,
						this.mainGame.getAssets(), "waterEffect.png", 0, 0, 2,
						2);
		this.waterEffectAtlas.load();
	}

	private void loadLeaf() {
		BitmapTextureAtlasTextureRegionFactory
				.setAssetBasePath("leaf/");
		// leaf

		this.leafAtlas = new BitmapTextureAtlas(this.getEngine()
				.getTextureManager(), 440, 440, TextureOptions.BILINEAR);
		this.leafRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(this.leafAtlas, this.mainGame.getAssets(),
						"leaf1.png", 0, 0, 4, 4);
		this.leafAtlas.load();

		// WaveLeaf
		this.waveLeafAtlas = new BitmapTextureAtlas(this.getEngine()
				.getTextureManager(), 480, 276, TextureOptions.BILINEAR);
		this.waveLeafRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(this.waveLeafAtlas,
						this.mainGame.getAssets(), "bongNuoc.png", 0, 0, 4, 2);
		this.waveLeafAtlas.load();

		// ShadowLeaf
		this.shadowLeafAtlas = new BitmapTextureAtlas(this.getEngine()
				.getTextureManager(), 218, 218, TextureOptions.BILINEAR);
		this.shadowLeafRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.shadowLeafAtlas, this.mainGame
						.getAssets(), "shadow.png", 0, 0);
		this.shadowLeafAtlas.load();

		// BrokenLeaf
		this.brokenLeafAtlas = new BitmapTextureAtlas(this.getEngine()
				.getTextureManager(), 128 * 5, 160 * 2, TextureOptions.BILINEAR);
		this.brokenLeafRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(this.brokenLeafAtlas,
						this.mainGame.getAssets(), "brokenLeaf.png", 0, 0, 4, 2);
		this.brokenLeafAtlas.load();

		// Beo
		this.beoAtlas = new BitmapTextureAtlas(this.getEngine()
				.getTextureManager(), 200 * 4, 256, TextureOptions.BILINEAR);
		this.beoRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(this.beoAtlas, this.mainGame.getAssets(),
						"beohoatim.png", 0, 0, 4, 1);
		this.beoAtlas.load();

		// log
		this.logAtlas = new BitmapTextureAtlas(this.getEngine()
				.getTextureManager(), 234, 100, TextureOptions.BILINEAR);
		this.logRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(this.logAtlas, this.mainGame.getAssets(),
						"log.png", 0, 0, 1, 1);
		this.logAtlas.load();

		// TMX: count leaves and waves
		nLeaf = 0;
		nWave = 0;
		for (final TMXObjectGroup tmxObjectGroup : this.mTMXTiledMap
				.getTMXObjectGroups())

			if (tmxObjectGroup.getTMXObjectGroupProperties().containsTMXProperty("leaf", "true"))
				for (final TMXObject tmxObject : tmxObjectGroup.getTMXObjects()) {
					nLeaf++;
				}
			else if(tmxObjectGroup.getTMXObjectGroupProperties().containsTMXProperty("song", "true"))
				for (final TMXObject tmxObject : tmxObjectGroup.getTMXObjects()) {
					nWave++;
				}
	}

	@Override
	public Scene onLoadScene(BaseGameActivity mBaseGameActivity) {
		// Reset at every scene load, so a new game always starts with the trailer mode off.
		Frog.isTrailer = false;
		mainGame.adsHandler.post(mainGame.unshowAdsRunnable);
		
		mScene = new Scene();
		this.mScene.setBackgroundEnabled(false);
		this.mScene.registerUpdateHandler(new FPSLogger());
		// Steps 30 times per second with zero gravity and sleeping allowed. If physicUpdate is
		// false and loop is still true, the override skips the step, and the connectors it drives,
		// including the neo body's that calls update(), are not updated either, which is how pause
		// works.
		this.mPhysicsWorld = new FixedStepPhysicsWorld(30, new Vector2(
				0, 0), true) {
			@Override
			public void onUpdate(float pSecondsElapsed) {
				if (physicUpdate)
					super.onUpdate(pSecondsElapsed);
				else if (!loop) {
					// Reached only after endGame: removes the HUD and its music, builds a Loading
					// scene, passes the final score to the ending screen and switches to it.
					// Setting mPhysicsWorld to null afterwards stops this screen from stepping the
					// world again.
					MainGame.isLoading = true;
					delKeyHud();
					
					mainGame.isBackMenu = true;
					MainGame.myLoading = new Loading(mainGame);
					MainGame.myLoading.onLoadResources(mainGame);
					final Scene loadScene = MainGame.myLoading
							.onLoadScene(mainGame);
					MainGame.myEnding.setHighScore(myScore);
					SceneSwitcher.switchScene(mainGame, MainGame.myEnding,
							loadScene, MainGame.myLoading, true);

					mainGame.mySttScene = MainGame.SCENE_ENDING;
					mPhysicsWorld = null;
				}

			}
		};

		// After the loop tmxLayer holds the last layer, whether or not it is a wall layer, so the
		// camera bounds and mapHeight come from that layer's size.
		TMXLayer tmxLayer = this.mTMXTiledMap.getTMXLayers().get(0);
		for (int i = 0, j = this.mTMXTiledMap.getTMXLayers().size(); i < j; i++) {
			tmxLayer = this.mTMXTiledMap.getTMXLayers().get(i);

			// Wall layers are not drawn; their objects become invisible static bodies in
			// initUnwalkableObjects. An exception while attaching a layer is ignored and that
			// layer is skipped.
			if (!tmxLayer.getTMXLayerProperties().containsTMXProperty("wall", "true"))
				try {
					this.mScene.attachChild(tmxLayer);
				} catch (Exception e) {

				}
		}		
		initBoundCamera(tmxLayer.getWidth(), tmxLayer.getHeight());
		mapHeight = tmxLayer.getHeight();		
		initUnwalkableObjects();

		// The world is registered as an update handler only after the walls exist, so the first
		// step already sees them.
		this.mScene.registerUpdateHandler(this.mPhysicsWorld);
		HUD backGroundHUD = new HUD();
		backGroundHUD.setBackgroundEnabled(true);
		// Banks are created before the waves and leaves so that their background sprites are
		// attached first; AndEngine draws children in attach order, so they appear underneath.
		createBank();
		createWave();
		keyHUD = new HUD();

		mainGame.getCamera().setHUDBackground(backGroundHUD);

		// Parked off-screen at (-1000, -1000) and hidden until a leaf shows it. It is attached
		// before the leaves so it draws below them, while the frog's water effect is attached
		// after them and draws above.
		waterEffectLeafSprite = new AnimatedSprite(-1000, -1000,
				waterEffectRegion, getEngine().getVertexBufferObjectManager());
		mScene.attachChild(waterEffectLeafSprite);
		waterEffectLeafSprite.setVisible(false);
		waterEffectLeafSprite.setAlpha(0.5f);

		createLeaf();
		createEnemy();

		waterEffectFrogSprite = new AnimatedSprite(-1000, -1090,
				waterEffectRegion, getEngine().getVertexBufferObjectManager());
		mScene.attachChild(waterEffectFrogSprite);
		waterEffectFrogSprite.setScale(0.8f);
		waterEffectFrogSprite.setVisible(false);
		waterEffectFrogSprite.setAlpha(0.5f);

		// The bank sprites that must cover leaves, and the bridges, are attached after the leaves;
		// the trees are attached after the frog, so they draw over it.
		for (int i = 0; i < 3; i++) {
			bank[i].createTallerThanLeafSprite();
		}
		for (int i = 0; i < 3; i++) {
			bank[i].createBridge();
		}
		
		createFrog();

		for (int i = 0; i < 3; i++)
			bank[i].createTree();
		

		// The banks start stacked upward from the bottom of the map, 692 px apart: y =
		// mapHeight-100, mapHeight-792 and mapHeight-1484. Only the bottom bank shows its bridge.
		bank[0].setTransform(320, mapHeight-100);
		bank[1].setTransform(320, mapHeight-100-692);
		bank[2].setTransform(320, mapHeight-100-1384);
		bank[0].genSuccess=true;
		bank[1].genSuccess=true;
		bank[2].genSuccess=true;
		bank[0].showBridge();
		
		// Bugs are created after the leaves, the frog and the banks are in place, so they attach
		// on top of them.
		for(int i=0; i<nLeaf; i++){
			leaf[i].createBug();
		}

		createFog();

		// The light hangs from its top-right area: rotation and scale both pivot at (width, 64),
		// and it starts tilted by -8 degrees.
		lightSprite = new Sprite(65, -64, lightRegion, getEngine()
				.getVertexBufferObjectManager());

		keyHUD.attachChild(lightSprite);
		getCamera().setHUD(keyHUD);
		testLight = System.currentTimeMillis();
		// Starting the light counter at 30 (half a cycle) means the first steps use negative sine
		// values, so the light first swings further from its -8 degree start.
		countLight = COUNT_LIGHT_MAX / 2;
		lightSprite.setRotationCenter(lightSprite.getWidth(), 64);
		lightSprite.setRotation(lightSprite.getRotation() - 8);

		lightSprite.setScaleCenter(lightSprite.getWidth(), 64);
		lightSprite.setScale(1.3f);
		lightSprite.setAlpha(0.8f);

		frog.createJumpScore();

		createVirtualTouch();

		createNeoBody();

		// The score Text is created with room for 16 characters, which setText in updateShowScore
		// must not exceed. It is right-aligned 20 px from the camera's right edge.
		textScore = new Text(20, 0, font68, myScore + "", 16,
				getEngine().getVertexBufferObjectManager());
		keyHUD.attachChild(textScore);
		textScore.setColor(0, 0, 1, 1);
		textScore.setPosition(MainGame.CAMERA_WIDTH - 20 - textScore.getWidth(), 0);
		textHighScore = new Text(0, 0, font68, MainGame.highScore + "",
				getEngine().getVertexBufferObjectManager());
		keyHUD.attachChild(textHighScore);
		textHighScore.setColor(1, 0.25f, 0, 1);

		frog.start();

		// Each new game resets the shared vertical speed and both loop flags, because this screen
		// object can be loaded again after endGame.
		vYStar = V_STAR;
		physicUpdate = true;
		loop = true;
		getCamera().updateChaseEntity();		
		testStartSound = true;
		// white overlay that fades out at start
		rectLapLiem = new Rectangle(0, 0, MainGame.CAMERA_WIDTH, MainGame.CAMERA_HEIGHT,
				getEngine().getVertexBufferObjectManager());
		// A full-screen white rectangle on the HUD; update() fades it by multiplying its alpha by
		// 0.8 while the alpha is above 0.1.
		keyHUD.attachChild(rectLapLiem);
		rectLapLiem.setColor(1, 1, 1, 1);
		
		// Blocks the calling thread for 300 ms with physicUpdate false, so any world update that
		// runs on another thread during that time does not step. loop is true, so the world does
		// not take the ending branch.
		physicUpdate=false;
		try {
			Thread.sleep(300);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		};
		this.physicUpdate = true;
		countTrailer=0;
		countResize=0;
		return mScene;
	}

	private void createPauseButton() {
		// Drawn with pauseRegion tiles: tile 0 while running and tile 1 while a pause is pending
		// or active. A 90×90 ButtonSprite with MainGame.myOption's virtual button region sits over
		// it to take the clicks, so myOption must already be loaded.
		pauseSprite = new AnimatedSprite(0, 0, pauseRegion, getEngine()
				.getVertexBufferObjectManager());
		keyHUD.attachChild(pauseSprite);
		pauseSprite.setPosition(MainGame.CAMERA_WIDTH - 90,
				MainGame.CAMERA_HEIGHT - 90f);

		pauseButton = new ButtonSprite(0, 0,
				MainGame.myOption.virtualButtonRegion, getEngine()
						.getVertexBufferObjectManager(),
				new ButtonSprite.OnClickListener() {

					@Override
					public void onClick(ButtonSprite pButtonSprite,
							float pTouchAreaLocalX, float pTouchAreaLocalY) {

						// A click while the world runs only requests a pause; update() sets
						// physicUpdate false once the frog is on a leaf. A click while frozen
						// resumes at once, and clears isPauseGame so the next update does not
						// freeze the game again.
						if (physicUpdate) {
							isPauseGame = true;
							pauseSprite.setCurrentTileIndex(1);
						} else {
							physicUpdate = true;
							isPauseGame = false;
							pauseSprite.setCurrentTileIndex(0);
						}
					}
				});
		keyHUD.attachChild(pauseButton);
		keyHUD.registerTouchArea(pauseButton);
		pauseButton.setSize(90, 90);
		pauseButton.setPosition(pauseSprite);

		isPauseGame = false;

		pauseSprite.setCurrentTileIndex(0);

		// The help sprite uses the same region as the pause sprite: tile 2 while idle and tile 1
		// while the trailer mode is on. Its button only raises isHelp, which update() handles.
		helpSprite = new AnimatedSprite(0, 0, pauseRegion, getEngine()
				.getVertexBufferObjectManager());
		keyHUD.attachChild(helpSprite);
		helpSprite.setPosition(0, MainGame.CAMERA_HEIGHT - helpSprite.getHeight());

		helpButton = new ButtonSprite(0, 0,
				MainGame.myOption.virtualButtonRegion, getEngine()
						.getVertexBufferObjectManager(),
				new ButtonSprite.OnClickListener() {

					@Override
					public void onClick(ButtonSprite pButtonSprite,
							float pTouchAreaLocalX, float pTouchAreaLocalY) {
						isHelp=true;								
					}
				});
		keyHUD.attachChild(helpButton);
		keyHUD.registerTouchArea(helpButton);

		helpButton.setSize(90, 90);
		helpButton.setPosition(helpSprite);

		helpSprite.setCurrentTileIndex(2);
		
		isHelp=false;
	}

	private void createFog() {
		for (int i = 0; i < N_FOG; i++) {
			// Fog starts hidden and parked at twice the map height, far below anything on screen,
			// until updateFog spawns it.
			fogSprite[i] = new Sprite(320, mapHeight*2, fogRegion, getEngine()
					.getVertexBufferObjectManager());
			getScene().attachChild(fogSprite[i]);
			fogSprite[i].setScale(3.6f);
			fogSprite[i].setVisible(false);

			// Small circles with the bug fixture (mask 0), so fog never collides. The connector
			// copies position but not rotation, so fog does not turn.
			fogBody[i] = PhysicsFactory.createCircleBody(mPhysicsWorld, 320,
					mapHeight*2, 10, BodyDef.BodyType.DynamicBody,
					FIXTURE_DEF_BUG);
			 this.mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(
			 this.fogSprite[i], this.fogBody[i], true, false));
		}
	}

	private void createLeaf() {
		int countLeaf = 0;
		if(nLeaf>0){
			// First pass: a leaf object named "Y" is built with 1 as its third argument and any
			// other object with 0. Each leaf gets its centre, half its width and its index.
			leaf = new Leaf[nLeaf];
			for (final TMXObjectGroup tmxObjectGroup : this.mTMXTiledMap
					.getTMXObjectGroups())

				if (tmxObjectGroup.getTMXObjectGroupProperties().containsTMXProperty(
						"leaf", "true"))
					for (final TMXObject tmxObject : tmxObjectGroup.getTMXObjects()) {
						if (tmxObject.getName().equals("Y")) {
							leaf[countLeaf] = new Leaf(this, 0, 1,
									tmxObject.getX() + tmxObject.getWidth() / 2, tmxObject
											.getY() + tmxObject.getHeight() / 2,
											tmxObject.getWidth() / 2, countLeaf);
						} else {
							leaf[countLeaf] = new Leaf(this, 0, 0,
									tmxObject.getX() + tmxObject.getWidth() / 2, tmxObject
											.getY() + tmxObject.getHeight() / 2,
											tmxObject.getWidth() / 2, countLeaf);
						}
						countLeaf++;
					}
			
		}
		// Create BrokenLeaf
		for (int i = 0; i < nBrokenLeaf; i++) {
			brokenLeaf[i] = new BrokenLeaf(this);

		}
		// Create Log
		for (int i = 0; i < nLog; i++) {
			log[i] = new Log(this);

		}
		for (final TMXObjectGroup tmxObjectGroup : this.mTMXTiledMap
				.getTMXObjectGroups())

			if (tmxObjectGroup.getTMXObjectGroupProperties().containsTMXProperty(
					"alligator", "1"))
				for (final TMXObject tmxObject : tmxObjectGroup.getTMXObjects()) {

					// Each object in an alligator=1 group replaces the previous one, so only the
					// last such object takes effect. If no group matches, alligator stays null,
					// and update() and onUnloadResources call it without a check.
					alligator = new Alligator(this, tmxObject.getX()
							+ tmxObject.getWidth() / 2, tmxObject.getY()
							+ tmxObject.getHeight() / 2, tmxObject.getWidth());

				}

		// The hippo is always created, whether or not the map has any matching object.
		hippo = new Hippo(this);
		
		if(nLeaf>0){
			// Second pass over the same leaf groups in the same order, so countLeaf lines up with
			// the first pass. It runs after the broken leaves, logs, alligator and hippo are
			// constructed.
			countLeaf=0;
			for (final TMXObjectGroup tmxObjectGroup : this.mTMXTiledMap
					.getTMXObjectGroups())

				if (tmxObjectGroup.getTMXObjectGroupProperties().containsTMXProperty(
						"leaf", "true"))
					for (final TMXObject tmxObject : tmxObjectGroup.getTMXObjects()) {
						leaf[countLeaf].create2(tmxObject.getX() + tmxObject.getWidth() / 2, 
												tmxObject.getY() + tmxObject.getHeight() / 2,
												tmxObject.getWidth() / 2);
						
						countLeaf++;
					}
			
		}
		
		for (int i = 0; i < nBrokenLeaf; i++) {
			brokenLeaf[i].createLeaf();
		}

		for (int i = 0; i < nLog; i++) {
			log[i].createLog();
		}
		hippo.createBullet();
	}

	private void createEnemy() {

	}

	private void createFrog() {
		// For each object in a ball=true group, the special bugs and the frog are built around
		// that object; if several such objects exist, the last one wins.
		for (final TMXObjectGroup tmxObjectGroup : this.mTMXTiledMap
				.getTMXObjectGroups()) {

			if (tmxObjectGroup.getTMXObjectGroupProperties().containsTMXProperty(
					"ball", "true"))
				for (final TMXObject tmxObject : tmxObjectGroup.getTMXObjects()) {
					for (int i = 0; i < nSpecialBug; i++) {
						specialBug[i] = new Bug(this, tmxObject.getX()
								+ tmxObject.getWidth() / 2, tmxObject.getY()
								+ tmxObject.getHeight() / 2,
								2, 0, 0);

					}
					frog.create(tmxObject);

					for (int i = 0; i < nSpecialBug; i++) {
						specialBug[i].createShowSprite();
						// Special bugs are laid out in a row at the frog object's height, 200 px
						// apart starting at x 200.
						specialBug[i].setCenPosition((i+1)*200, tmxObject.getY()
								+ tmxObject.getHeight() / 2);
					}
				}
		}
	}

	private void initBoundCamera(int width, int height) {
		// Limits the camera to the map, so chasing the neo body cannot scroll past its edges.
		this.getCamera().setBounds(0, 0, width, height);
		this.getCamera().setBoundsEnabled(true);

		final Rectangle[] bound = new Rectangle[4];
		// BOTTOM EDGE
		bound[0] = new Rectangle(0, height - 2, width, 2,
				this.getEngine().getVertexBufferObjectManager());
		// TOP EDGE
		bound[1] = new Rectangle(0, 0, width, 2, this.getEngine()
				.getVertexBufferObjectManager());
		// LEFT SIDE BLOCK
		bound[2] = new Rectangle(-100, 0, 2, height, this.getEngine()
				.getVertexBufferObjectManager());
		// RIGHT SIDE BLOCK
		bound[3] = new Rectangle(width + 100, 0, 2, height, this.getEngine()
				.getVertexBufferObjectManager());

		// Only the two side blocks get bodies, placed 100 px outside each edge of the map, so
		// objects can drift slightly off-screen before they are stopped. The top and bottom
		// rectangles are built but get no body and are never attached.
		for (int i = 2; i < bound.length; i++) {
			PhysicsFactory.createBoxBody(this.mPhysicsWorld, bound[i],
					BodyDef.BodyType.StaticBody, FIXTURE_DEF_BANK);
			bound[i].setVisible(false);
			mScene.attachChild(bound[i]);
		}
	}

	private void initUnwalkableObjects() {

		// Density 0, elasticity 0 and friction 1, with no category or mask given. The bodies are
		// static, so density does not matter.
		FixtureDef boxFixtureDef = PhysicsFactory.createFixtureDef(0, 0, 1);
		for (final TMXObjectGroup tmxObjectGroup : this.mTMXTiledMap
				.getTMXObjectGroups())

			if (tmxObjectGroup.getTMXObjectGroupProperties().containsTMXProperty(
					"wall", "true"))
				for (final TMXObject tmxObject : tmxObjectGroup.getTMXObjects()) {
					final Rectangle rect = new Rectangle(tmxObject.getX(),
							tmxObject.getY(), tmxObject.getWidth(), tmxObject
									.getHeight(), this.getEngine()
									.getVertexBufferObjectManager());
					PhysicsFactory.createBoxBody(this.mPhysicsWorld, rect,
							BodyDef.BodyType.StaticBody, boxFixtureDef);
					rect.setVisible(false);
					mScene.attachChild(rect);

				}
	}

	private void createWave() {
		int countWave = 0;
		this.waveSprite = new AnimatedSprite[nWave];
		this.waveBody = new Body[nWave];
		for (final TMXObjectGroup tmxObjectGroup : this.mTMXTiledMap
				.getTMXObjectGroups())
			if (tmxObjectGroup.getTMXObjectGroupProperties().containsTMXProperty(
					"song", "true") && !tmxObjectGroup.getTMXObjectGroupProperties()
					.containsTMXProperty("leaf", "true"))
				for (final TMXObject tmxObject : tmxObjectGroup.getTMXObjects()) {
					// Waves are created only from groups that have song=true and not leaf=true,
					// the same rule loadLeaf uses to count nWave, so countWave stays within the
					// array.
					waveSprite[countWave] = new AnimatedSprite(tmxObject
							.getX(), tmxObject.getY(), waveRegion, getEngine()
							.getVertexBufferObjectManager());
					this.getScene().attachChild(waveSprite[countWave]);
					waveSprite[countWave].animate(ANIMATE_WAVE, 0, 11, true);
					// The scale comes from the TMX object's width: a width of 137 gives 137*2/274
					// = 1.0.
					waveSprite[countWave].setScale((tmxObject.getWidth() * 2)
							/ 274f);
					// Dynamic box bodies with the bug fixture, so they collide with nothing and
					// move only through the velocity set by the connector below.
					this.waveBody[countWave] = PhysicsFactory.createBoxBody(
							this.mPhysicsWorld, waveSprite[countWave],
							BodyDef.BodyType.DynamicBody, FIXTURE_DEF_BUG);

					this.mPhysicsWorld
							.registerPhysicsConnector(new PhysicsConnector(
									this.waveSprite[countWave],
									this.waveBody[countWave], true, false) {
								@Override
								public void onUpdate(float pSecondsElapsed) {
									super.onUpdate(pSecondsElapsed);
									// recycle a wave that left the map above the topmost one
									if (mShape.getY() > mapHeight + 20) {
										// The body is deactivated while it is moved, then
										// reactivated. tempYMin ends as the smallest sprite y,
										// which is the topmost wave, because y grows downward.
										mBody.setActive(false);
										mBody.setAwake(false);
										float tempYMin = mShape.getY();
										for(int i=0;i<nWave;i++){
											try{
												if(tempYMin>waveSprite[i].getY()){
													tempYMin=waveSprite[i].getY();
												}	
											}catch (Exception e) {
											}											
										}
										// The new x is CAMERA_WIDTH/2 plus or minus a random
										// 0..CAMERA_WIDTH/4-1, since (1 - nextInt(2)*2) is +1 or
										// -1. The new y is one third to just under two thirds of a
										// camera height above the topmost wave. Both pixel values
										// are divided by the pixel-to-meter ratio to give Box2D
										// metres.
										mBody
												.setTransform(
														((MainGame.CAMERA_WIDTH/2+(1 - Leaf.rd
																.nextInt(2) * 2)*Leaf.rd.nextInt(MainGame.CAMERA_WIDTH/4)))/ PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT,
														(tempYMin - MainGame.CAMERA_HEIGHT / 3.0f - Leaf.rd
																.nextInt((int) (MainGame.CAMERA_HEIGHT / 3.0f))) / PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT,
														0);
										mBody.setAwake(true);
										mBody.setActive(true);
										return;
									}
									// The horizontal speed takes a random step of -0.03, 0 or
									// +0.03. The vertical speed is averaged with vYStar plus a
									// random jitter of ±0.6 or 0, so it settles at vYStar: from 0
									// with vYStar 3, it becomes 1.5, then 2.25, then about 2.6,
									// apart from jitter.
									mBody
											.setLinearVelocity(
													mBody
															.getLinearVelocity().x
															+ 0.03f
															* (1 - Leaf.rd
																	.nextInt(3)),
													(getVyStar()+mBody
															.getLinearVelocity().y + 
															0.6f
															* (1 - Leaf.rd
																	.nextInt(3)))*0.5f);

								}
							});

					countWave++;
				}
	}

	private ButtonSprite pauseButton,helpButton;
	private AnimatedSprite pauseSprite,helpSprite;
	private boolean isPauseGame,isHelp;

	private void createNeoBody() {
		neoRect = new Rectangle(0, 0, 64, 64, this.getEngine()
				.getVertexBufferObjectManager());		
		// A 32 px circle with the star fixture, starting at the horizontal centre and half a
		// camera height above the bottom of the map, so the game opens on the bottom of the map.
		neoBody = PhysicsFactory.createCircleBody(this.mPhysicsWorld,
				(int) (MainGame.CAMERA_WIDTH / 2),
				mapHeight - MainGame.CAMERA_HEIGHT / 2.0f, 32,
				BodyDef.BodyType.DynamicBody, FIXTURE_DEF_STAR);
		this.mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(
				this.neoRect, neoBody, true, true) {
			@Override
			public void onUpdate(float pSecondsElapsed) {
				super.onUpdate(pSecondsElapsed);
				// The camera is moved to the neo rectangle after the connector has synced it, so
				// the view matches this step's position.
				getCamera().updateChaseEntity();
				if (countResize < 150)
					countResize++;
				else
					for (int i = 0; i < 3; i++)
						bank[i].zoomIn();
				// The speed grows by 0.2% per update: starting at 3, it passes 6 after about 347
				// updates, since ln 2 / ln 1.002 is about 347, and then stops growing.
				if (Math.abs(vYStar) < 6)
					vYStar *= 1.002f;
				// move a bank that scrolled below the camera above the others
				for (int i = 0; i < 3; i++) {
					// A bank whose top is below the bottom of the camera is moved to 692 px above
					// bank (i+2)%3. With banks 0, 1 and 2 stacked from the bottom, bank 0 goes
					// above bank 2, then bank 1 above bank 0, and so on, so the spacing never
					// changes.
					if(bank[i].getYMin()>getCamera().getYMax()){
						bank[i].setTransform(320, bank[(i+2)%3].getCenY()-692f);					
					}
				}				
				// All per-update game logic runs here, so it runs only when this connector is
				// updated, which needs the world to be stepping.
				update();
			}
		});
		;

		// The rectangle has alpha 0, so it is invisible; it exists only as the camera's chase
		// target.
		getCamera().setChaseEntity(neoRect);

		getScene().attachChild(neoRect);
		neoRect.setColor(0, 0, 0, 0);
	}

	private void createBank() {
		for (int i = 0; i < 3; i++) {
			// Construction, the duck family (bottom bank only), background sprites and
			// on-background sprites are done in separate loops, so every bank's background is
			// attached, and therefore drawn, before any bank's on-background sprites.
			bank[i] = new Bank(this);
		}
		bank[0].createDuckFamily1();
		for (int i = 0; i < 3; i++) {
			bank[i].createBackGroundSprite();
		}

		for (int i = 0; i < 3; i++) {
			bank[i].createOnBackGroundSprite();
		}
	}

	private void createVirtualTouch() {
		createPauseButton();
		// A transparent full-screen HUD rectangle that handles every touch and always returns
		// true. Its local coordinates plus the camera's minimum x and y give world coordinates.
		Rectangle tempRect = new Rectangle(0, 0, MainGame.CAMERA_WIDTH, MainGame.CAMERA_HEIGHT,
				getEngine().getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (frog.canJump()) {

					float neoX = getCamera().getXMin();
					float neoY = getCamera().getYMin();
					// A gesture starts only if the first touch is within 128 px of the frog's
					// centre on both axes; otherwise tracking is reset and countTouch is cleared.
					if (lastTouchX < 0) {
						lastTouchX = pTouchAreaLocalX + neoX;
						lastTouchY = pTouchAreaLocalY + neoY;
						if((Math.abs(lastTouchX - frog.getCenX()) <= 128) &&
								(Math.abs(lastTouchY - frog.getCenY()) <= 128)){
							firstTouchX=pTouchAreaLocalX + neoX;
							firstTouchY=pTouchAreaLocalY + neoY;
							frog.countTouch = 5;
						}else{
							lastTouchX = -1;
							frog.countTouch = 0;
						}								
					} else if ((Math.abs(pTouchAreaLocalX + neoX-lastTouchX) < 200
							&& (Math.abs(pTouchAreaLocalY + neoY - lastTouchY) < 200))) {
						// Later touches are accepted only within 200 px of the last accepted point
						// on both axes, which drops sudden jumps; each accepted touch refreshes
						// countTouch to 5.
						frog.countTouch = 5;
						lastTouchX = pTouchAreaLocalX + neoX;
						lastTouchY = pTouchAreaLocalY + neoY;
					}
				}

				return true;
			}
		};
		keyHUD.attachChild(tempRect);
		keyHUD.registerTouchArea(tempRect);
		tempRect.setColor(0, 0, 0, 0);
	}

	private boolean isMainRect() {
		return mainRect.getX() + mainRect.getWidth() / 2 >= 0;
	}

	private void updateShowScore() {
		// Adds a random 0..29 per update and clamps at myScore, so a gain of 100 points shows up
		// over several updates.
		if (tempScore < myScore) {
			tempScore += Leaf.rd.nextInt(30);
			if (tempScore > myScore) {
				tempScore = myScore;
			}
			textScore.setText(tempScore + "");
			textScore.setPosition(MainGame.CAMERA_WIDTH - 20 - textScore.getWidth(), 10);
		}
		// From 5000 points the help button is moved off-screen to (-200, -200), so it can no
		// longer be clicked, and its sprite is hidden.
		if(myScore>=5000){
			helpButton.setPosition(-200, -200);
			helpSprite.setVisible(false);
		}
	}

	private void updateObstacles(){
		// Obstacles start spawning once the score passes 5. On each update an idle broken leaf
		// respawns with a 1 in 5 chance and an idle log with a 1 in 200 chance.
		if (myScore>5) {
			for (int i=0; i<nBrokenLeaf; i++){
				if (!brokenLeaf[i].isUpdate()) {
					if (Leaf.rd.nextInt(5) == 1)
						brokenLeaf[i].create();
				}
			}
			for (int i=0; i<nLog; i++){
				if (!log[i].isUpdate()) {
					if (Leaf.rd.nextInt(200) == 1)
						log[i].create();
				}
			}
		}
	}
	private void updateFog() {
		for (int i = 0; i < N_FOG; i++)
			if (fogSprite[i].isVisible()) {
				// A fog is freed once its top edge (centre y in pixels minus half its scaled
				// height) is below the camera's bottom. Its scale and alpha are reset, ready for
				// the next spawn.
				if (fogBody[i].getPosition().y*PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT-fogSprite[i].getHeight()*fogSprite[i].getScaleX()/2 > getCamera().getYMax()) {
					fogSprite[i].setVisible(false);
					fogBody[i].setActive(false);
					fogBody[i].setAwake(false);
					fogSprite[i].setScale(3.6f);
					fogSprite[i].setAlpha(1);
				} else {
					// Same averaging as the waves, but toward half of vYStar with a jitter of
					// ±0.2, so fog settles at half the wave speed; x takes a random step of ±0.1
					// or 0.
					fogBody[i].setLinearVelocity(fogBody[i].getLinearVelocity().x
							+ 0.1f * (1 - Leaf.rd.nextInt(3)),
							(getVyStar()*0.5f+fogBody[i]
									.getLinearVelocity().y + 0.2f
									* (1 - Leaf.rd.nextInt(3)))*0.5f);
					// Past the middle of the view, the fog grows by 0.005 scale and loses 1% of
					// its alpha on every update.
					if(fogBody[i].getPosition().y*PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT>getCamera().getCenterY()){
						fogSprite[i].setScale(fogSprite[i].getScaleX()+0.005f);
						fogSprite[i].setAlpha(fogSprite[i].getAlpha()*0.99f);
						System.out.println("UPDATE mây");
					}						
				}
			}
		// Spawning happens only in the first 1000 points of each 5000-point band above 5000, for
		// example 5001 to 5999 and 10000 to 10999.
		if (myScore>5000 && (myScore%5000)<1000) {			
			// Integer division picks the band: at 5500 points, the scale is (1+15)*0.2 = 3.2 and
			// the alpha 0.04+0.7 = 0.74; at 10500 points they are 3.4 and 0.78. Alpha is clamped
			// to 0.7..1.
			float minScale = (myScore/5000+15) *0.2f;
			float minAlpha = myScore/5000*0.04f+0.7f;
			if(minAlpha<0.7f) minAlpha=0.7f;
			if(minAlpha>1) minAlpha=1;
			for (int i = 0; i < N_FOG; i++) {
				if (!fogSprite[i].isVisible()) {
					fogSprite[i].setVisible(true);
					fogSprite[i].setScale(minScale);
					fogSprite[i].setAlpha(minAlpha);
					// minY starts half a scaled 128 px fog above the camera's top and is lowered
					// to the highest visible fog. The new fog goes another 128 px above that, so
					// fogs spawned in one call stack upward.
					float minY = getCamera().getYMin()-128*minScale/2;// view Camera
					for(int j=0;j<N_FOG;j++){
						if(fogSprite[j].isVisible()){
							if(fogBody[j].getPosition().y*PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT<minY)
								minY=fogBody[j].getPosition().y*PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT;
						}
					}
					minY-=128;
					fogBody[i].setActive(false);
					fogBody[i].setAwake(false);
					// x is 320 plus or minus a random 0..319, so it lies between 1 and 639 px.
					fogBody[i]
							.setTransform(((320 + ((1 - Leaf.rd
											.nextInt(2) * 2) * Leaf.rd
											.nextInt(320))) / PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT), minY
									/ PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT, 0);
					System.out.println("KHỞI TẠO MÂY");
					fogBody[i].setAwake(true);
					fogBody[i].setActive(true);				
				}
			}
		}
		}
	
	protected void update() {		
		if (loop) {
			// A help click takes effect only when countTrailer is 0 and the frog is on a leaf. It
			// toggles Frog.isTrailer and always clears isHelp, so one click gives at most one
			// toggle.
			if(countTrailer==0 && isHelp && frog.isOnleaf()){
				Frog.isTrailer=!Frog.isTrailer;
				if(Frog.isTrailer){
					helpSprite.setCurrentTileIndex(1);
					countTrailer=0;
					helpButton.setPosition(-200, -200);
					helpSprite.setVisible(false);
				}
				else
					helpSprite.setCurrentTileIndex(2);
				isHelp=false;
			}
			// Trailer mode switches itself off once countTrailer reaches 5.
			if(Frog.isTrailer && countTrailer>=5){
				Frog.isTrailer = !Frog.isTrailer;
			}			
			// Starting at alpha 1, it fades through 0.8, 0.64 and onward; after 11 updates it is
			// about 0.086 and stops changing.
			if (rectLapLiem.getAlpha() > 0.1f)
				rectLapLiem.setAlpha(rectLapLiem.getAlpha() * 0.8f);
			// While the flag is set, the first update starts the duck music and the next update
			// that finds it playing pauses it and clears the flag.
			if (testStartSound) {
				if (!duckSound.isPlaying()) {
					System.out.println("phát nhạc");
					this.duckSound.play();
				} else {
					this.duckSound.pause();
					System.out.println("dừng nhạc");
					testStartSound = false;
				}
			}
			if(!backGroundSound.isPlaying())				
				backGroundSound.play();
			// While the frog is on a leaf, there is a 1 in 100 chance per update to play the frog
			// sound.
			if (frog.isOnleaf() && Leaf.rd.nextInt(100) == 1) {
				frogSound.play();
			}
			updateFog();
			updateShowScore();
			frog.update();
			alligator.update();
			hippo.update();
			updateObstacles();
			

			// Every 80 ms or more, the light turns by 0.75*sin(2π·count/60) degrees. The steps
			// cancel out over each 60-step cycle, so the light swings back and forth, about 14
			// degrees in each direction from its start, instead of spinning.
			if (testLight < System.currentTimeMillis() - 80) {
				testLight = System.currentTimeMillis();
				countLight = (countLight + 1) % COUNT_LIGHT_MAX;
				lightSprite
						.setRotation((float) (lightSprite.getRotation() + 0.75 * Math
								.sin((countLight * 2 * Math.PI / (COUNT_LIGHT_MAX * 1.0)))));
			}
		}
		// Outside the loop check: a pending pause freezes the world only when the frog is on a
		// leaf, so a pause never lands in the middle of a jump.
		if (isPauseGame && frog.isOnleaf())
			this.physicUpdate = false;
	}

	public Engine getEngine() {
		return mainGame.getEngine();
	}

	public BoundCamera getCamera() {
		return mainGame.getCamera();
	}

	private boolean testStartSound;

	public Scene getScene() {
		return mScene;
	}

	private Scene mScene;
	/**
	 * The TMxTiledMap
	 */
	private TMXTiledMap mTMXTiledMap;

	/**
	 * Shared vertical speed in m/s, read by the wave connectors and by updateFog.
	 */
	public float getVyStar() {
		return vYStar;
	}

	/**
	 * Every atlas and sound is checked for null, so a partial load can still be unloaded. frog,
	 * alligator and keyHUD are not checked, so onLoadScene must have run first.
	 */
	@Override
	public void onUnloadResources(BaseGameActivity mBaseGameActivity) {
		if (this.leafAtlas != null)
			this.leafAtlas.unload();
		if (this.waveLeafAtlas != null)
			this.waveLeafAtlas.unload();
		if(this.shadowLeafAtlas!=null)
			this.shadowLeafAtlas.unload();
		if(this.bugAtlas!=null)
			this.bugAtlas.unload();
		if(this.scoreBugAtlas !=null)
			this.scoreBugAtlas.unload();
		if(this.alligatorAtlas !=null)
			this.alligatorAtlas.unload();
		if(this.waterEffectAtlas !=null)
			this.waterEffectAtlas.unload();
		
		if(this.waveAtlas !=null)
			this.waveAtlas.unload();
		
		if(this.lightAtlas !=null)
			this.lightAtlas.unload();
		
		if(this.woodAtlas !=null)
			this.woodAtlas.unload();
		if(this.treeAtlas !=null)
			this.treeAtlas.unload();
		
		if(this.topBGAtlas !=null)
			this.topBGAtlas.unload();
		if(this.centerBGAtlas !=null)
			this.centerBGAtlas.unload();
		if(this.bridgeAtlas !=null)
			this.bridgeAtlas.unload();
		if(this.fontGame2 !=null)
			this.fontGame2.unload();
		
		if(this.font68 !=null)
			this.font68.unload();
		if(this.brokenLeafAtlas !=null)
			this.brokenLeafAtlas.unload();
		if(this.beoAtlas !=null)
			this.beoAtlas.unload();
		if(this.logAtlas !=null)
			this.logAtlas.unload();
		if(this.grasshopperAtlas !=null)
			this.grasshopperAtlas.unload();
		if(this.hippoMoveAtlas !=null)
			this.hippoMoveAtlas.unload();
		if(this.hippoSprayAtlas !=null)
			this.hippoSprayAtlas.unload();
		if(this.hippoWaterEffectAtlas !=null)
			this.hippoWaterEffectAtlas.unload();
		if(this.hippoBulletAtlas !=null)
			this.hippoBulletAtlas.unload();
		if(this.landAtlas !=null)
			this.landAtlas.unload();
		if(this.khomCayAtlas !=null)
			this.khomCayAtlas.unload();
		if(this.bongCayAtlas !=null)
			this.bongCayAtlas.unload();
		if(this.narutoAtlas !=null)
			this.narutoAtlas.unload();
		if(this.duckAtlas !=null)
			this.duckAtlas.unload();
		if(this.duckMotherAtlas !=null)
			this.duckMotherAtlas.unload();
		if(this.pauseAtlas !=null)
			this.pauseAtlas.unload();
		if(this.duckWaterEffectAtlas !=null)
			this.duckWaterEffectAtlas.unload();
		if(this.fenceAtlas !=null)
			this.fenceAtlas.unload();
		if(this.octaAtlas !=null)
			this.octaAtlas.unload();
		if(this.fogAtlas !=null)
			this.fogAtlas.unload();
		for (int i = 0; i < N_BEE_SOUND; i++)
			if(this.beeSound[i] !=null)
				this.beeSound[i].release();
		if(this.leafSound !=null)
			this.leafSound.release();
		if(this.frogSound !=null)
			this.frogSound.release();
		if(this.hippoSound !=null)
			this.hippoSound.release();
		if(this.duckSound !=null)
			this.duckSound.release();
		if(this.backGroundSound !=null)
			this.backGroundSound.release();
		frog.unload();
		alligator.unload();
		
		// The same HUD and camera teardown as delKeyHud, so the camera does not keep pointing at
		// this screen's HUD or chase entity.
		keyHUD.clearChildScene();
		keyHUD.clearEntityModifiers();
		keyHUD.clearTouchAreas();
		keyHUD.clearUpdateHandlers();
		keyHUD.dispose();
		getCamera().setHUD(null);
		getCamera().setHUDBackground(null);
		getCamera().setChaseEntity(null);
	}
	/**
	 * The ending switch is not done here; it happens on the world's next update, which sees both
	 * flags false.
	 */
	public void endGame() {
		loop = false;
		physicUpdate = false;
	}
	
	public void addScore(int pAdd) {
			myScore+=pAdd;
	}

	/**
	 * Called from the physics world's update on the way to the ending scene. It also pauses both
	 * music tracks, so they do not keep playing into the next scene.
	 */
	public void delKeyHud(){
		keyHUD.clearChildScene();
		keyHUD.clearEntityModifiers();
		keyHUD.clearTouchAreas();
		keyHUD.clearUpdateHandlers();
		keyHUD.dispose();
		getCamera().setHUD(null);
		getCamera().setHUDBackground(null);
		getCamera().setChaseEntity(null);
		backGroundSound.pause();
		duckSound.pause();
	}
	
	public void playBeeSound() {
		// Cycles the index 1, 2, 0, 1, and so on, so the first call plays beeSound[1].
		countBeeSound=(countBeeSound+1)%3%N_BEE_SOUND;
		beeSound[countBeeSound].play();
		
	}
}
