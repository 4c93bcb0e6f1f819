/*
 * Builds an options screen with three pages drawn in one AndEngine scene: the option page (high
 * score, music and sound toggles, credit and tutorial buttons), a credit page and a static
 * tutorial diagram. onLoadResources must run before onLoadScene. onLoadScene also reads regions
 * and fonts from MainGame.myMenuGame and MainGame.myGameScreen, so those must already be loaded.
 * Pages are switched only by toggling visibility and moving touch targets, and myStt records the
 * current page. Touching credit or tutorial leaves the option page, and isBackToMenu either
 * reports that the option page is showing or returns to it.
 */
package net.rennovel.riverjump;

import net.rennovel.scenemanager.IScenePattern;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.HorizontalAlign;

public class Option implements IScenePattern{
	private MainGame mainGame;	
	private Scene myScene;
	/**
	 * Page codes held in myStt; back() and isBackToMenu compare against them.
	 */
	private final static int STT_OPTION=0;
	private final static int STT_CREDIT=1;
	private final static int STT_TUTORIAL=2;
	private int myStt;
	private Sprite bgSprite;
	private AnimatedSprite highScoreSprite,musicSprite,soundSprite,creditSprite,tutorialSprite;
	private AnimatedSprite soundOnOffSprite,musicOnOffSprite;
	private Text highScoreText;
	public Option(MainGame mgr) {
		mainGame=mgr;
		
	}
	/**
	 * Each atlas is loaded in onLoadResources, and onUnloadResources leaves them all loaded.
	 */
	private BitmapTextureAtlas buttonAtlas,textAtlas,onOffAtlas,creditAtlas,virtualButtonAtlas;
	private TiledTextureRegion buttonRegion,textRegion,onOffRegion;
	/**
	 * Gives the two toggle ButtonSprites their texture; they are resized to the on/off indicators
	 * afterwards.
	 */
	public TiledTextureRegion virtualButtonRegion;
	private ITextureRegion rennoVelRegion, creditRegion;
	private BitmapTextureAtlas rennoVelAtlas;
	@Override
	public void onLoadResources(BaseGameActivity mBaseGameActivity) {
		// The asset base path is static state of the factory, so it stays "option/" for any later
		// createFromAsset call made elsewhere until something resets it.
		BitmapTextureAtlasTextureRegionFactory
		.setAssetBasePath("option/");
		buttonAtlas=new BitmapTextureAtlas(mainGame.getTextureManager(),347,252,TextureOptions.BILINEAR);
		// Tiled 1 column by 3 rows: the credit button shows tile 0 and the tutorial button shows
		// tile 1.
		buttonRegion=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(buttonAtlas, mainGame.getAssets(), "buttonOption.png",0,0,1,3);
		buttonAtlas.load();
		textAtlas=new BitmapTextureAtlas(mainGame.getTextureManager(),280,180,TextureOptions.BILINEAR);
		// Also 1 by 3: onLoadScene gives tile 0 to the high score label, tile 1 to the music label
		// and tile 2 to the sound label.
		textRegion=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(textAtlas, mainGame.getAssets(), "textOption.png",0,0,1,3);
		textAtlas.load();
		virtualButtonAtlas=new BitmapTextureAtlas(mainGame.getTextureManager(),20,10,TextureOptions.BILINEAR);
		virtualButtonRegion=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(virtualButtonAtlas, mainGame.getAssets(), "virtualButton.png",0,0,2,1);
		virtualButtonAtlas.load();
		try {
			// Pauses the loading thread for 300 ms between atlas loads; an interrupt is only
			// printed and loading carries on.
			Thread.sleep(300);
		} catch (InterruptedException e) {

			e.printStackTrace();
		}
		onOffAtlas=new BitmapTextureAtlas(mainGame.getTextureManager(),138,69,TextureOptions.BILINEAR);
		// Two tiles side by side; the tile shown is 1 minus the current setting, so a setting of 1
		// shows tile 0 and a setting of 0 shows tile 1.
		onOffRegion=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(onOffAtlas, mainGame.getAssets(), "onOffButton.png",0,0,2,1);
		onOffAtlas.load();
		
		rennoVelAtlas=new BitmapTextureAtlas(mainGame.getTextureManager(),190,190,TextureOptions.BILINEAR);
		rennoVelRegion=BitmapTextureAtlasTextureRegionFactory.createFromAsset(rennoVelAtlas, mainGame.getAssets(), "rennovel.png",0,0);
		rennoVelAtlas.load();
		
		creditAtlas=new BitmapTextureAtlas(mainGame.getTextureManager(),329,469,TextureOptions.BILINEAR);
		creditRegion=BitmapTextureAtlasTextureRegionFactory.createFromAsset(creditAtlas, mainGame.getAssets(), "credit.png",0,0);
		creditAtlas.load();
		
	}
	
	
	@Override
	public Scene onLoadScene(BaseGameActivity mBaseGameActivity) {
		// Posts the show-ads runnable; showTutorial(false) at the end of this method posts it
		// again.
		mainGame.adsHandler.post(mainGame.showAdsRunnable);
		// Each call builds a fresh scene and resets to the option page, so sprites from an earlier
		// call are not reused.
		myScene=new Scene();
		myStt=STT_OPTION;
		bgSprite=new Sprite(0, 0, MainGame.myMenuGame.backGroundRegion, mainGame.getVertexBufferObjectManager());
		myScene.attachChild(bgSprite);
		bgSprite.setScale(4.0f);
		// The background is centred at x 137 and y (CAMERA_HEIGHT+1080)/2, so each later y written
		// as k + bgSprite.getY() + getHeight()/2 - 1080 reduces to k + (CAMERA_HEIGHT-1080)/2. For
		// a camera 960 tall, the high score label (k = 229) lands at y 169. Positions subtract the
		// unscaled half size, and the 4x scale works about the centre, so the image stays centred.
		bgSprite.setPosition(137f-bgSprite.getWidth()/2f,(MainGame.CAMERA_HEIGHT+1080)/2f- bgSprite.getHeight()/2f);
		
		highScoreSprite=new AnimatedSprite(0, 0, textRegion, mainGame.getVertexBufferObjectManager());
		myScene.attachChild(highScoreSprite);
		musicSprite=new AnimatedSprite(0, 0, textRegion, mainGame.getVertexBufferObjectManager());
		myScene.attachChild(musicSprite);
		soundSprite=new AnimatedSprite(0, 0, textRegion, mainGame.getVertexBufferObjectManager());
		myScene.attachChild(soundSprite);
		
		highScoreSprite.setPosition(109, 229+bgSprite.getY()+bgSprite.getHeight()/2f-1080);
		musicSprite.setPosition(108, 394+bgSprite.getY()+bgSprite.getHeight()/2f-1080);
		musicSprite.setCurrentTileIndex(1);
		soundSprite.setPosition(100, 479+bgSprite.getY()+bgSprite.getHeight()/2f-1080);
		soundSprite.setCurrentTileIndex(2);
		
		creditSprite=new AnimatedSprite(0, 0, buttonRegion, mainGame.getVertexBufferObjectManager())
					{
						public boolean onAreaTouched(
								TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
								float pTouchAreaLocalY) {
							myStt=STT_CREDIT;
					showOption(false);
					showCredit(true);
					return true;
					}
				};
		myScene.attachChild(creditSprite);
		myScene.registerTouchArea(creditSprite);
		tutorialSprite=new AnimatedSprite(0, 0, buttonRegion, mainGame.getVertexBufferObjectManager())
		{
					// Same pattern, but nothing re-shows bgSprite after showOption(false), so the
					// river background of the tutorial replaces it.
					public boolean onAreaTouched(
							TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
							float pTouchAreaLocalY) {
						myStt=STT_TUTORIAL;
						showOption(false);
						showTutorial(true);
						return true;
					}
		};
		myScene.attachChild(tutorialSprite);
		myScene.registerTouchArea(tutorialSprite);
		
		
		// These two y values are repeated in showOption(true) and must change together with them.
		creditSprite.setPosition(148,563+bgSprite.getY()+bgSprite.getHeight()/2f-1080);
		tutorialSprite.setPosition(148,658+bgSprite.getY()+bgSprite.getHeight()/2f-1080);
		tutorialSprite.setCurrentTileIndex(1);
		// The score text is set once from MainGame.highScore when the scene is built; nothing in
		// this class refreshes it.
		highScoreText=new Text(0, 0, MainGame.myGameScreen.font68,""+MainGame.highScore, mainGame.getVertexBufferObjectManager());
		myScene.attachChild(highScoreText);
		// Placed 120 right of the label's left edge, directly under it.
		highScoreText.setPosition(highScoreSprite.getX()+120, highScoreSprite.getY()+highScoreSprite.getHeight());
		highScoreText.setColor(0, 0, 1, 1);
		highScoreText.setScale(1.5f);
		
		soundOnOffSprite=new AnimatedSprite(0, 0, onOffRegion, mainGame.getVertexBufferObjectManager());
		myScene.attachChild(soundOnOffSprite);
		musicOnOffSprite=new AnimatedSprite(0, 0, onOffRegion, mainGame.getVertexBufferObjectManager());
		myScene.attachChild(musicOnOffSprite);
		// The sound indicator sits two thirds along its label and 5 above it; the music indicator
		// reuses its x so both line up in one column.
		soundOnOffSprite.setPosition(soundSprite.getX()+soundSprite.getWidth()*2/3f,soundSprite.getY()-5);
		musicOnOffSprite.setPosition(soundOnOffSprite.getX(),musicSprite.getY()-5);
		soundOnOffSprite.setCurrentTileIndex(1-MainGame.sound);
		musicOnOffSprite.setCurrentTileIndex(1-MainGame.music);
		// Invisible buttons laid over the on/off indicators to catch the taps
		soundButton=new ButtonSprite(0, 0, virtualButtonRegion, mainGame.getVertexBufferObjectManager(), new org.andengine.entity.sprite.ButtonSprite.OnClickListener() {
			
			@Override
			public void onClick(ButtonSprite pButtonSprite, float pTouchAreaX, float pTouchAreaY) {
				mainGame.changeSound();
				soundOnOffSprite.setCurrentTileIndex(1-MainGame.sound);
			}
		});
		myScene.attachChild(soundButton);
		myScene.registerTouchArea(soundButton);
		// The button takes the indicator's size, then its position, so its touch area covers
		// exactly the indicator; showOption repeats the setPosition when the page returns.
		soundButton.setSize(soundOnOffSprite.getWidth(),soundOnOffSprite.getHeight());
		soundButton.setPosition(soundOnOffSprite);
		musicButton=new ButtonSprite(0, 0, virtualButtonRegion, mainGame.getVertexBufferObjectManager(), new org.andengine.entity.sprite.ButtonSprite.OnClickListener() {
			
			@Override
			public void onClick(ButtonSprite pButtonSprite, float pTouchAreaX, float pTouchAreaY) {
				// As with sound, the toggle runs before the tile is refreshed.
				mainGame.changeMusic();
				musicOnOffSprite.setCurrentTileIndex(1-MainGame.music);
			}
		});
		myScene.attachChild(musicButton);
		myScene.registerTouchArea(musicButton);
		musicButton.setSize(musicOnOffSprite.getWidth(),musicOnOffSprite.getHeight());
		musicButton.setPosition(musicOnOffSprite);
		
		rennoVelSprite=new Sprite(0, 0, rennoVelRegion, mainGame.getVertexBufferObjectManager());
		myScene.attachChild(rennoVelSprite);
		rennoVelSprite.setPosition(219, 124+bgSprite.getY()+bgSprite.getHeight()/2f-1080);
		// Credit-page sprites start hidden; showCredit toggles them together with bgSprite.
		rennoVelSprite.setVisible(false);
		nameSprite=new Sprite(0, 0, creditRegion, mainGame.getVertexBufferObjectManager());
		myScene.attachChild(nameSprite);
		nameSprite.setPosition(157, 340+bgSprite.getY()+bgSprite.getHeight()/2f-1080);
		nameSprite.setVisible(false);
		// The tutorial is attached after the option sprites and so draws on top of them;
		// showTutorial(false) hides it at once.
		createTutorial();
		showTutorial(false);
		
		return myScene;
	}
	private Rectangle  topRect,bottomRect,leftRect,rightRect;
	private Rectangle boundRect,bridgeRect;
	private Sprite bridgeSprite,lineSprite;
	
	private AnimatedSprite leafStartSprite,leafTargetSprite,leafBonusSprite;
	private Text targetText,bonusText,dangerText,dangerNote;
	private Sprite hand1Sprite,hand2Sprite;
	private AnimatedSprite frogSprite,bugSprite;
	private Sprite bgRiverSprite;
	private Sprite rennoVelSprite,nameSprite;
	private ButtonSprite soundButton,musicButton;
	/**
	 * Builds the tutorial diagram at positions derived from the camera size. Each element attached
	 * here must also be listed in showTutorial, or it stays visible over the option page.
	 */
	private void createTutorial(){
		bgRiverSprite=new Sprite(0, 0, MainGame.myGameScreen.centerBGRegion, mainGame.getVertexBufferObjectManager());
		myScene.attachChild(bgRiverSprite);
		bgRiverSprite.setScale(4.0f);
		bgRiverSprite.setPosition(MainGame.CAMERA_WIDTH/2-bgRiverSprite.getWidth()/2f,MainGame.CAMERA_HEIGHT/2f- bgRiverSprite.getHeight()/2f);
		// Centers of the start leaf, the target leaf and the bonus leaf
		float x1=100,y1=MainGame.CAMERA_HEIGHT/2f-100;
		float x2=MainGame.CAMERA_WIDTH*2/3,y2=120;
		// The bonus leaf sits 100 in from the right edge, halfway in height between the start and
		// target leaves.
		float x3=MainGame.CAMERA_WIDTH-100,y3=(y1+y2)/2f;
		leafStartSprite=new AnimatedSprite(0, 0, MainGame.myGameScreen.leafRegion, mainGame.getVertexBufferObjectManager());
		myScene.attachChild(leafStartSprite);
		leafStartSprite.setScale(1.3f);
		// Subtracting the unscaled half size centres each leaf on its point, because the 1.3 scale
		// works about the sprite's centre.
		leafStartSprite.setPosition(x1-leafStartSprite.getWidth()/2f,y1-leafStartSprite.getHeight()/2f);
		leafTargetSprite=new AnimatedSprite(0, 0, MainGame.myGameScreen.leafRegion, mainGame.getVertexBufferObjectManager());
		myScene.attachChild(leafTargetSprite);
		leafTargetSprite.setScale(1.3f);
		leafTargetSprite.setPosition(x2-leafTargetSprite.getWidth()/2f,y2-leafTargetSprite.getHeight()/2f);
		leafBonusSprite=new AnimatedSprite(0, 0, MainGame.myGameScreen.leafRegion, mainGame.getVertexBufferObjectManager());
		myScene.attachChild(leafBonusSprite);
		leafBonusSprite.setScale(1.3f);
		leafBonusSprite.setPosition(x3-leafBonusSprite.getWidth()/2f,y3-leafBonusSprite.getHeight()/2f);
		bridgeRect=new Rectangle(0, 0, 640, 260, mainGame.getVertexBufferObjectManager());
		myScene.attachChild(bridgeRect);
		// The translucent band is 260 tall and centred at three quarters of the screen height, the
		// same centre as the bridge sprite and the DANGER text.
		bridgeRect.setPosition(0, MainGame.CAMERA_HEIGHT*3f/4-130);
		bridgeRect.setColor(1, 0.25f, 0, 0.75f);
		bridgeSprite=new Sprite(0, 0, MainGame.myGameScreen.bridgeRegion, mainGame.getVertexBufferObjectManager());
		myScene.attachChild(bridgeSprite);
		bridgeSprite.setScale(1.3f);
		bridgeSprite.setPosition(MainGame.CAMERA_WIDTH/2-bridgeSprite.getWidth()/2f,MainGame.CAMERA_HEIGHT*3f/4-bridgeSprite.getHeight()/2f);
		frogSprite=new AnimatedSprite(0, 0, MainGame.myGameScreen.frog.frogRegion, mainGame.getVertexBufferObjectManager());
		myScene.attachChild(frogSprite);
		frogSprite.setPosition(x1-frogSprite.getWidth()/2f,y1-frogSprite.getHeight()/2f);
		
		bugSprite=new AnimatedSprite(0, 0,MainGame.myGameScreen.bugRegion, mainGame.getVertexBufferObjectManager());
		myScene.attachChild(bugSprite);
		bugSprite.setScale(0.4f);
		// Offsetting by a third of the height instead of half puts the bug's centre a sixth of its
		// height below the bonus leaf's centre.
		bugSprite.setPosition(x3-bugSprite.getWidth()/2f,y3-bugSprite.getHeight()/3f);
		
		// Stretch and rotate the line so it joins the start and target leaves
		lineSprite=new Sprite(0, 0, MainGame.myGameScreen.frog.lineRegion, mainGame.getVertexBufferObjectManager());
		myScene.attachChild(lineSprite);
		// Scale is the leaf-to-leaf distance over 0.84 of the line's width, and rotation is the
		// slope's arctangent in degrees. With a 640 by 960 camera, start (100, 380) and target
		// (about 427, 120) give a distance near 417 and an angle near -38.5 degrees. Centring the
		// unscaled sprite on the midpoint lets scale and rotation about its centre span the two
		// leaves.
		lineSprite.setScale((float)(Math.sqrt((x1-x2)*(x1-x2)+(y1-y2)*(y1-y2))/(lineSprite.getWidth()*0.84)));
		lineSprite.setRotation((float)(Math.atan((y2-y1)/(x2-x1))*180/Math.PI));
	lineSprite.setPosition((x1+x2)/2f-lineSprite.getWidth()/2f,(y1+y2)/2f-lineSprite.getHeight()/2f);
		hand1Sprite=new Sprite(0, 0, MainGame.myGameScreen.frog.handRegion, mainGame.getVertexBufferObjectManager());
		myScene.attachChild(hand1Sprite);
		// The hand sprites mark the start and end of the drawn line.
		hand1Sprite.setPosition(x1-hand1Sprite.getWidth()/2f,y1-hand1Sprite.getHeight()/2f);
		hand2Sprite=new Sprite(0, 0, MainGame.myGameScreen.frog.handRegion, mainGame.getVertexBufferObjectManager());
		myScene.attachChild(hand2Sprite);
		hand2Sprite.setPosition(x2-hand2Sprite.getWidth()/2f,y2-hand2Sprite.getHeight()/2f);
		
		boundRect=new Rectangle(0, 0, 640, 10, mainGame.getVertexBufferObjectManager());
		myScene.attachChild(boundRect);
		// A 10-tall bar centred on the screen's mid height.
		boundRect.setPosition(0, MainGame.CAMERA_HEIGHT/2f-5);
		boundRect.setColor(1, 0.25f, 0, 1);
		targetText=new Text(0, 0, MainGame.myGameScreen.font68, "draw line to jump to target", mainGame.getVertexBufferObjectManager());
		myScene.attachChild(targetText);
		targetText.setAutoWrap(Text.TextOptions.AutoWrap.WORDS);
		targetText.setAutoWrapWidth(320);
		targetText.setColor(0, 0, 1, 1);
		targetText.setHorizontalAlign(HorizontalAlign.CENTER);
		targetText.setScale(0.8f);
		bonusText=new Text(0, 0, MainGame.myGameScreen.font68, "jump to bug for bonus score", mainGame.getVertexBufferObjectManager());
		myScene.attachChild(bonusText);
		bonusText.setAutoWrap(Text.TextOptions.AutoWrap.WORDS);
		bonusText.setAutoWrapWidth(360);
		bonusText.setColor(1, 0, 0.5f, 1);
		// x is 320, and y puts the text's top 30 above the scaled bottom edge of the bonus leaf.
		bonusText.setPosition(320,leafBonusSprite.getHeight()*leafBonusSprite.getScaleY()/2f+y3-30);
		bonusText.setHorizontalAlign(HorizontalAlign.CENTER);
		bonusText.setScale(0.8f);
		dangerText=new Text(0, 0, MainGame.myGameScreen.font68, "DANGER", mainGame.getVertexBufferObjectManager());
		myScene.attachChild(dangerText);
		dangerText.setColor(1, 1, 0, 1);
		dangerText.setScale(1.8f);
		dangerText.setPosition(MainGame.CAMERA_WIDTH/2-dangerText.getWidth()/2f,MainGame.CAMERA_HEIGHT*3f/4-dangerText.getHeight()/2f-10);
		dangerNote=new Text(0, 0, MainGame.myGameScreen.font68, "do not collide with the bridge", mainGame.getVertexBufferObjectManager());
		myScene.attachChild(dangerNote);
		dangerNote.setColor(1, 0.5f, 0, 1);
		dangerNote.setScale(0.8f);
		// The note starts 130 below three quarters of the height, the bottom edge of the
		// translucent band.
		dangerNote.setPosition(MainGame.CAMERA_WIDTH/2-dangerNote.getWidth()/2f,MainGame.CAMERA_HEIGHT*3f/4+130);
		
		// Frame around the screen edges
		topRect=new Rectangle(0, 0, MainGame.CAMERA_WIDTH, 10, mainGame.getVertexBufferObjectManager());
		myScene.attachChild(topRect);
		topRect.setColor(1, 0.25f, 0, 1);
		bottomRect=new Rectangle(0, MainGame.CAMERA_HEIGHT-10, MainGame.CAMERA_WIDTH, 10, mainGame.getVertexBufferObjectManager());
		myScene.attachChild(bottomRect);
		bottomRect.setColor(1, 0.25f, 0, 1);
		leftRect=new Rectangle(0, 0, 10, MainGame.CAMERA_HEIGHT, mainGame.getVertexBufferObjectManager());
		myScene.attachChild(leftRect);
		leftRect.setColor(1, 0.25f, 0, 1);
		rightRect=new Rectangle(MainGame.CAMERA_WIDTH-10, 0, 10, MainGame.CAMERA_HEIGHT, mainGame.getVertexBufferObjectManager());
		myScene.attachChild(rightRect);
		rightRect.setColor(1, 0.25f, 0, 1);
		
	}

	/**
	 * Also sets bgSprite, which showOption shares, so callers order the calls so that the last one
	 * leaves the background as wanted.
	 */
	private void showCredit(boolean b) {
		bgSprite.setVisible(b);
		rennoVelSprite.setVisible(b);
		nameSprite.setVisible(b);
	}
	private void showTutorial(boolean b) {
		// Entering the tutorial hides ads and leaving it shows them, both posted through the
		// activity's handler.
		if(b)mainGame.adsHandler.post(mainGame.unshowAdsRunnable);
		else {
			mainGame.adsHandler.post(mainGame.showAdsRunnable);
		}
		topRect.setVisible(b);
		bottomRect.setVisible(b);
		leftRect.setVisible(b);
		rightRect.setVisible(b);
		frogSprite.setVisible(b);
		hand1Sprite.setVisible(b);
		hand2Sprite.setVisible(b);
		lineSprite.setVisible(b);
		bridgeSprite.setVisible(b);
		bgRiverSprite.setVisible(b);
		leafStartSprite.setVisible(b);
		leafTargetSprite.setVisible(b);
		leafBonusSprite.setVisible(b);
		bugSprite.setVisible(b);
		boundRect.setVisible(b);
		bridgeRect.setVisible(b);
		targetText.setVisible(b);
		bonusText.setVisible(b);
		dangerText.setVisible(b);
		dangerNote.setVisible(b);
		
	}
	private void showOption(boolean b) {
		
		bgSprite.setVisible(b);
		highScoreSprite.setVisible(b);
		highScoreText.setVisible(b);
		musicSprite.setVisible(b);
		musicOnOffSprite.setVisible(b);
		soundSprite.setVisible(b);
		soundOnOffSprite.setVisible(b);
		
		// On return, the touch targets go back to the spots onLoadScene gave them, with the
		// toggles following their indicators.
		if(b){
			musicButton.setPosition(musicOnOffSprite);
			soundButton.setPosition(soundOnOffSprite);
			creditSprite.setPosition(148,563+bgSprite.getY()+bgSprite.getHeight()/2f-1080);
			tutorialSprite.setPosition(148,658+bgSprite.getY()+bgSprite.getHeight()/2f-1080);
		}else {
			// Move the touch targets off-screen while the option page is hidden
			musicButton.setPosition(1000,0);
			soundButton.setPosition(1000,0);
			creditSprite.setPosition(1000,0);
			tutorialSprite.setPosition(1000,0);
		}
	
	}
	@Override
	public void onUnloadResources(BaseGameActivity mBaseGameActivity) {

	}
	/**
	 * Null until onLoadScene has run.
	 */
	public Scene getScene() {

		return myScene;
	}
	/**
	 * The hide runs before showOption(true) so bgSprite ends visible; on the option page this does
	 * nothing.
	 */
	private void back(){
		if(myStt==STT_CREDIT){
			showCredit(false);
			showOption(true);
			myStt=STT_OPTION;
		}else if (myStt==STT_TUTORIAL) {
			showTutorial(false);
			showOption(true);
			myStt=STT_OPTION;
			
		}
		
	}
	/**
	 * True only on the option page, meaning the caller may leave the screen. Otherwise it goes
	 * back one page and returns false, so the next call returns true.
	 */
	public boolean isBackToMenu() {
		if(myStt==STT_OPTION)return true;
		back();
		
		return false;
	}
}
