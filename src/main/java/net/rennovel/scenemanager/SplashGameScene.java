/*
 * Shows an animated splash logo centered on a white scene, then moves on to the menu by way of a
 * loading scene. onLoadResources loads the splash atlas and also creates and loads the Menu.
 * onLoadScene plays the logo frames once, then fades and enlarges the logo. When that effect ends,
 * the splash atlas is unloaded, the Loading, GameScreen, Ending and Option objects are stored in
 * MainGame's static fields, and SceneSwitcher switches to the menu.
 */
package net.rennovel.scenemanager;

import net.rennovel.riverjump.Ending;
import net.rennovel.riverjump.GameScreen;
import net.rennovel.riverjump.Loading;
import net.rennovel.riverjump.MainGame;
import net.rennovel.riverjump.Menu;
import net.rennovel.riverjump.Option;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.modifier.IModifier;

/**
 * The texture fields are static, so every instance shares the last loaded atlas. onLoadScene and
 * onUnloadResources need onLoadResources to have run first.
 */
public class SplashGameScene implements IScenePattern {
	private static TiledTextureRegion mSplashRegion;
	private static BitmapTextureAtlas mSplashTextureAtlas;
	/**
	 * Camera size, used only to center the splash sprite.
	 */
	private float CAMERA_WIDTH;
	private float CAMERA_HEIGHT;

	public SplashGameScene(float pCameraWidth, float pCameraHeight) {
		CAMERA_WIDTH = pCameraWidth;
		CAMERA_HEIGHT = pCameraHeight;
	}

	@Override
	public void onLoadResources(BaseGameActivity mBaseGameActivity) {

		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("");
		// 1680 by 480 pixels cut into a 7 by 2 grid gives 14 tiles of 240 by 240 each.
		mSplashTextureAtlas = new BitmapTextureAtlas(mBaseGameActivity
				.getEngine().getTextureManager(), 1680, 480,
				TextureOptions.BILINEAR);
		mSplashRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(mSplashTextureAtlas,
						mBaseGameActivity.getAssets(), "splash", 0, 0, 7, 2);

		mSplashTextureAtlas.load();
		// The menu is created and loaded during the splash, so the switch at the end of the splash
		// can go straight to it.
		MainGame.myMenuGame = new Menu((MainGame) mBaseGameActivity);
		MainGame.myMenuGame.loadNormal();
	}

	@Override
	public Scene onLoadScene(final BaseGameActivity mBaseGameActivity) {
		final Scene scene = new Scene();
		scene.setBackground(new Background(1, 1, 1));
		// Centers one unscaled tile; with a 1280 wide camera and a 240 wide tile, x is (1280 -
		// 240) / 2 = 520.
		final AnimatedSprite mSplashSprite = new AnimatedSprite((CAMERA_WIDTH - mSplashRegion.getWidth()) / 2,
				((CAMERA_HEIGHT - mSplashRegion.getHeight()) / 2), mSplashRegion, mBaseGameActivity
						.getEngine().getVertexBufferObjectManager()) {

			@Override
			protected void preDraw(GLState pGLState, Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			}
		};
		mSplashSprite.setScale(1.25f);
		// Only the first 12 entries are set to 200 ms; the thirteenth stays 0 because Java fills
		// new arrays with zeros, so frames 0 to 11 take 2400 ms in all and frame 12 has no display
		// time.
		final long[] pDuration = new long[13];
		for (int i = 0; i < 12; i++) {
			pDuration[i] = 200;
		}
		// A loop count of 0 plays frames 0 to 12 once, so onAnimationFinished fires after the last
		// frame and starts the exit effect.
		mSplashSprite.animate(pDuration, 0, 12, 0, new AnimatedSprite.IAnimationListener() {
			@Override
			public void onAnimationStarted(AnimatedSprite pAnimatedSprite,
					int pInitialLoopCount) {

			}

			@Override
			public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite,
					int pRemainingLoopCount, int pInitialLoopCount) {

			}

			@Override
			public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite,
					int pOldFrameIndex, int pNewFrameIndex) {

			}

			@Override
			public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
				// The sequence waits 0.5 s, then over 1 s fades alpha from 1 to 0 while the scale
				// grows from 1.25 to 2.5; its listener runs once the whole sequence is done.
				mSplashSprite.registerEntityModifier(new SequenceEntityModifier(
						new IEntityModifier.IEntityModifierListener() {
							@Override
							public void onModifierStarted(
									IModifier<IEntity> pModifier, IEntity pItem) {
							}

							@Override
							public void onModifierFinished(
									IModifier<IEntity> pModifier, IEntity pItem) {

								// The steps below run in order: the splash atlas is freed, the
								// loading scene is built from freshly loaded resources, and the
								// other screens are created before the switch.
								MainGame.isLoading = true;
								onUnloadResources(mBaseGameActivity);
								((MainGame) mBaseGameActivity).isBackMenu = true;
								MainGame.myLoading = new Loading(
										(MainGame) mBaseGameActivity);
								System.out
										.println("DONeeeeeeeeeeeeeeeeeeeee1111111111111111");
								MainGame.myLoading
										.onLoadResources(mBaseGameActivity);
								Scene loadScene = MainGame.myLoading
										.onLoadScene(mBaseGameActivity);
								((MainGame) mBaseGameActivity).checkDataSound();
								MainGame.myGameScreen = new GameScreen(
										(MainGame) mBaseGameActivity);
								MainGame.myEnding = new Ending(
										(MainGame) mBaseGameActivity, 0);
								MainGame.myOption = new Option(
										(MainGame) mBaseGameActivity);
								// Passes the menu built in onLoadResources, together with the
								// loading scene and its Loading object.
								SceneSwitcher.switchScene(mBaseGameActivity,
										MainGame.myMenuGame, loadScene,
										MainGame.myLoading, true);
								((MainGame) mBaseGameActivity).mySttScene = MainGame.SCENE_MENU;

								// The sprite is reset, removed and disposed only after the switch,
								// as the last step of the listener.
								mSplashSprite.reset();
								mSplashSprite.detachSelf();
								mSplashSprite.dispose();
							}
						}, new DelayModifier(0.5f),
						new ParallelEntityModifier(new AlphaModifier(1, 1, 0),
								new ScaleModifier(1.25f, 2.5f, 1.25f))));
			}
		});
		scene.attachChild(mSplashSprite);

		return scene;
	}

	@Override
	public void onUnloadResources(BaseGameActivity mBaseGameActivity) {
		// In this class it is called from the exit listener, once the splash animation and its
		// fade have finished.
		mSplashTextureAtlas.unload();
	}

}
