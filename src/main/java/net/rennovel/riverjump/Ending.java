/*
 * Plays the end-of-round scene: a 20-frame finish animation runs once, then the score's digits
 * drop as physics bodies, bounce on an invisible floor with a sound on each rebound, and the game
 * returns to the menu once all of them have nearly stopped. The score must be stored through
 * setHighScore before onLoadScene, because onLoadScene builds one sprite and one body per digit
 * from it. All timing is driven from a single physics connector callback, which runs on each
 * physics step. The callback moves through three phases in order: it starts the animation, drops
 * the digits, then waits for them to settle.
 */
package net.rennovel.riverjump;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import java.io.IOException;
import java.util.Arrays;

import net.rennovel.scenemanager.IScenePattern;
import net.rennovel.scenemanager.SceneSwitcher;

import org.andengine.audio.music.Music;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.extension.physics.box2d.FixedStepPhysicsWorld;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.BaseGameActivity;

public class Ending implements IScenePattern {
 private MainGame mainGame;
 public FixedStepPhysicsWorld mPhysicsWorld;

 private Scene myScene;

 private AnimatedSprite mySprite;
 private TiledTextureRegion myRegion;
 private BitmapTextureAtlas myAtlas;

 private static final int[] pX = new int[]{
   458, 298, 118, 24, 470, 304
 };

 private static final int[] pY = new int[]{
   536, 534, 688, 552, 972, 1040
 };
 private static final int[] pW = new int[]{
   214, 172, 97, 123, 190, 190
 };

 private static final int[] pH = new int[]{
   152, 122, 68, 86, 136, 136
 };

 private static final int[] pT = new int[]{
   0, 1, 0, 0, 0, 0
 };

 private static final float[] pA = new float[]{
   0.5f, 0.5f, 0.2f, 0.2f, 0.3f, 0.3f
 };
 private AnimatedSprite[] leafSprite = new AnimatedSprite[25];
 private Sprite bgSprite;
 private Rectangle alligatorRect;
 private Body alligatorBody;
 private Text scoreText;
 private int score;
 private AnimatedSprite[] scoreSprite;
 private Body[] scoreBody;
 private int nNum;

 private BitmapTextureAtlas leafAtlas, leaf2Atlas, bgAtlas;

 private float pWidth;

 private boolean[] lastVy;
 private Body bridgeBody;
 private Body wallBody;

 public Sound numberSound;
 public Music loseMusic;

 private boolean isNewHighScore = false;

 /**
  * Clears the static switch-done flag, so the finish animation cannot start until the scene switch
  * sets it back to true.
  */
 public Ending(MainGame mainGame, int score) {
  this.mainGame = mainGame;
  MainGame.isSwitchDone = false;
 }

 /**
  * Keeps the score for display; only a strictly greater score replaces the stored high score,
  * marks it as new and saves it.
  */
 public void setHighScore(int score) {
  this.score = score;
  if (score > MainGame.highScore) {
   MainGame.highScore = score;
   isNewHighScore = true;
   mainGame.saveData();
  }
 }

 @Override
 public void onLoadResources(BaseGameActivity mBaseGameActivity) {
  BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("enemy/");
  myAtlas = new BitmapTextureAtlas(mainGame.getTextureManager(), 1000, 875, TextureOptions.BILINEAR);
  // The 4 by 5 grid gives 20 tiles, indexed 0 to 19, which is the range the finish animation
  // plays.
  myRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(myAtlas, mainGame.getAssets(), "finish.png", 0, 0, 4, 5);
  myAtlas.load();
  try {
   Thread.sleep(300);
  } catch (InterruptedException e) {
   e.printStackTrace();
  }

  SoundFactory.setAssetBasePath("sound/");
  try {
   numberSound = SoundFactory.createSoundFromAsset(mainGame.getSoundManager(), mainGame, "number.ogg");

  } catch (IOException e) {
   e.printStackTrace();
  }

 }

 @Override
 public Scene onLoadScene(BaseGameActivity mBaseGameActivity) {
  mainGame.adsHandler.post(mainGame.showAdsRunnable);
  myScene = new Scene();
  myScene.setBackground(new Background(0, 0, 0, 1));

  // Gravity is positive y, so a falling body has positive vertical velocity and a rising one has
  // negative velocity.
  mPhysicsWorld = new FixedStepPhysicsWorld(30, new Vector2(0, 20), true);
  myScene.registerUpdateHandler(mPhysicsWorld);

  // An invisible dynamic box whose connector callback below serves as the per-step hook for the
  // whole scene.
  alligatorRect = new Rectangle(MainGame.CAMERA_WIDTH - 100, MainGame.CAMERA_HEIGHT / 2.0f - 40, 200, 80, mainGame.getVertexBufferObjectManager());
  myScene.attachChild(alligatorRect);
  alligatorBody = PhysicsFactory.createBoxBody(mPhysicsWorld, alligatorRect, BodyType.DynamicBody, GameScreen.FIXTURE_DEF_STAR);
  alligatorRect.setColor(0, 1, 0.5f, 0.5f);
  alligatorRect.setVisible(false);

  // Drives the ending animation and the bouncing score digits each physics step
  mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(alligatorRect, alligatorBody, true, true) {
   @Override
   public void onUpdate(float pSecondsElapsed) {
    super.onUpdate(pSecondsElapsed);
    // Tile 19 is the last animation frame, so digit handling begins only after the animation has
    // finished.
    if (mySprite.getCurrentTileIndex() == 19) {
     // The first digit's visibility shows whether startScore has already run, so the digits are
     // dropped only once.
     if (scoreSprite[0].isVisible()) {
      for (int i = 0; i < nNum; i++) {
       // A flag set to true means the digit was last seen falling; a switch to upward velocity is
       // a rebound, so the sound plays once and waits for the next fall. Every flag starts as
       // true, so the first landing also plays the sound.
       if (scoreBody[i].getLinearVelocity().y < 0 && lastVy[i] == true) {
        lastVy[i] = false;
        numberSound.play();
       } else if (scoreBody[i].getLinearVelocity().y > 0) {
        lastVy[i] = true;
       }
      }
      boolean test = true;
      // A digit counts as settled once its vertical speed is at most 1.2. startScore gives each
      // digit a speed of 1.3, and gravity adds to it, so this check cannot pass on the step right
      // after the drop.
      for (int i = 0; i < nNum; i++) {
       if (Math.abs(scoreBody[i].getLinearVelocity().y) > 1.2f) {
        test = false;
        System.out.println("Vận tốc của số thứ " + i + " là " + scoreBody[i].getLinearVelocity().y);
       }
      }
      if (test == true) {
       try {
        Thread.sleep(800);
       } catch (InterruptedException e) {
        e.printStackTrace();
       }
       // Builds a Loading scene and switches to the menu through it, with the flags marking a
       // return to the menu.
       MainGame.isLoading = true;
       mainGame.isBackMenu = true;
       MainGame.myLoading = new Loading(mainGame);
       MainGame.myLoading.onLoadResources(mainGame);
       Scene loadScene = MainGame.myLoading.onLoadScene(mainGame);
       SceneSwitcher.switchScene(mainGame, MainGame.myMenuGame, loadScene, MainGame.myLoading, true);
       mainGame.mySttScene = MainGame.SCENE_MENU;
      }
     } else {

      startScore();
     }
    } else if (mySprite.getCurrentTileIndex() == 0 && !mySprite.isAnimationRunning() && MainGame.isLoading == false && mainGame.isDialog == false && MainGame.isSwitchDone == true) {

     // The first frame holds for 500 ms and frames 1 to 19 for 150 ms each; the final false plays
     // the animation once, without looping.
     long[] pDuration = new long[20];
     Arrays.fill(pDuration, 150);
     pDuration[0] = 500;
     mySprite.animate(pDuration, 0, 19, false);
    }
   }
  });

  alligatorBody.setLinearVelocity(-10, 0);

  bgSprite = new Sprite(0, 0, MainGame.myMenuGame.backGroundRegion, mainGame.getVertexBufferObjectManager());
  myScene.attachChild(bgSprite);
  // Doubles the shared menu background and aligns it to the bottom of the camera.
  bgSprite.setSize(2 * bgSprite.getBaseWidth(), 2 * bgSprite.getBaseHeight());
  bgSprite.setPosition(0, MainGame.CAMERA_HEIGHT - bgSprite.getHeight());

  mySprite = new AnimatedSprite(0, 0, myRegion, mainGame.getVertexBufferObjectManager());

  myScene.attachChild(mySprite);
  mySprite.setCurrentTileIndex(0);
  // Sets the width to 560 and scales the height by the same factor, keeping the aspect ratio.
  mySprite.setSize(560, mySprite.getBaseHeight() * 560 / mySprite.getBaseWidth());
  mySprite.setPosition(0, MainGame.CAMERA_HEIGHT - mySprite.getHeight());

  scoreText = new Text(MainGame.CAMERA_WIDTH / 2, MainGame.CAMERA_HEIGHT / 2.0f, MainGame.myGameScreen.font68, "" + score, 20, mainGame.getVertexBufferObjectManager());
  myScene.attachChild(scoreText);
  scoreText.setPosition(MainGame.CAMERA_WIDTH / 2 - scoreText.getWidth() / 2, MainGame.CAMERA_HEIGHT / 2.0f - scoreText.getHeight() / 2);
  scoreText.setVisible(false);

  // Count the digits of the score
  int temp = score;
  // Zero has no digits for the loop to count, so it is set to 1 directly; 305 loops three times,
  // giving 3.
  nNum = 0;
  if (temp != 0) {
   while (temp > 0) {
    temp /= 10;
    nNum++;
   }
  } else nNum = 1;

  scoreSprite = new AnimatedSprite[nNum];
  scoreBody = new Body[nNum];

  lastVy = new boolean[nNum];
  Arrays.fill(lastVy, true);

  temp = score;
  // Fills from the last index down, so the array reads left to right. For 305, index 2 gets tile
  // 5, index 1 gets 0 and index 0 gets 3.
  for (int i = nNum - 1; i >= 0; i--) {
   scoreSprite[i] = new AnimatedSprite(-100, -100, MainGame.myGameScreen.frog.numbJumpRegion, mainGame.getVertexBufferObjectManager());
   myScene.attachChild(scoreSprite[i]);
   scoreSprite[i].setCurrentTileIndex(temp % 10);

   temp /= 10;
  }

  // Divides 450 pixels among the digits, capped at 85 each; for 3 digits, 150 is capped to 85.
  pWidth = 450 * 1.0f / (nNum * 1.0f);
  if (pWidth > 85) pWidth = 85;
  // Restitution 1 makes the digits bounce. Category 4 is inside mask 5, and the floor uses the
  // same definition, so digits collide with the floor and with each other.
  FixtureDef test = PhysicsFactory.createFixtureDef(1000, 0.5f, 1f, false, (short) 4, (short) 5, (short) 0);
  for (int i = 0; i < nNum; i++) {
   scoreSprite[i].setSize(pWidth, scoreSprite[i].getBaseHeight() * pWidth / scoreSprite[i].getBaseWidth());
   // Each body is kept inactive, asleep and off-screen until startScore places it, so the digits
   // do not fall during the animation.
   scoreBody[i] = PhysicsFactory.createBoxBody(mPhysicsWorld, scoreSprite[i], BodyType.DynamicBody, test);
   scoreBody[i].setActive(false);
   scoreBody[i].setAwake(false);
   scoreBody[i].setTransform(-100, -100, 0);
   scoreBody[i].setAwake(true);
   scoreBody[i].setActive(true);
   mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(scoreSprite[i], scoreBody[i], true, false));
   scoreBody[i].setFixedRotation(true);
   scoreSprite[i].setVisible(false);
   scoreBody[i].setActive(false);
   scoreBody[i].setAwake(false);

  }
  // Invisible floor the score digits bounce on
  Rectangle bridge = new Rectangle(0, 500 + MainGame.CAMERA_HEIGHT - 1080 - scoreSprite[0].getHeight() / 2 + scoreSprite[0].getBaseHeight() / 2, MainGame.CAMERA_WIDTH, 2, mainGame.getVertexBufferObjectManager());
  myScene.attachChild(bridge);

  bridgeBody = PhysicsFactory.createBoxBody(mPhysicsWorld, bridge, BodyType.StaticBody, test);

  bridge.setVisible(false);

  return myScene;
 }

 private void startScore() {
  // Centres the row on x = 300 pixels, with a step of pWidth + 5. For 3 digits at width 85, nNum/2
  // is 1, giving 210, 300 and 390. For 2 digits, the extra 0.5 gives 255 and 345. Each later digit
  // starts 3 meters higher, so the digits land one after another.
  if (nNum % 2 == 1) {
   for (int i = 0; i < nNum; i++) {
    scoreBody[i].setActive(false);
    scoreBody[i].setAwake(false);
    scoreBody[i].setTransform((300 + (i - nNum / 2) * (pWidth + 5)) / PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT, 0 - i * 3, 0);
    scoreBody[i].setAwake(true);
    scoreBody[i].setActive(true);
    scoreBody[i].setLinearVelocity(0, 1.3f);
   }
  } else {
   for (int i = 0; i < nNum; i++) {
    scoreBody[i].setActive(false);
    scoreBody[i].setAwake(false);
    scoreBody[i].setTransform((300 + (i - nNum / 2 + 0.5f) * (pWidth + 5)) / PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT, 0 - i * 3, 0);
    scoreBody[i].setAwake(true);
    scoreBody[i].setActive(true);
    scoreBody[i].setLinearVelocity(0, 1.3f);
   }
  }
  // The digits are shown only here, and the first one's visibility is what the per-step callback
  // checks to see that the drop has started.
  for (int i = 0; i < nNum; i++) {
   scoreSprite[i].setVisible(true);

  }

 }

 @Override
 public void onUnloadResources(BaseGameActivity mBaseGameActivity) {
  // Frees the animation atlas and the rebound sound loaded in onLoadResources.
  if (bgAtlas != null) bgAtlas.unload();
  if (myAtlas != null) myAtlas.unload();
  if (numberSound != null) numberSound.release();
 }

 public Scene getScene() {
  return myScene;
 }

}
