/*
 * Runs one bug on the river: it sits on a leaf as hideSprite, then takes off as showSprite, with
 * scoreSprite carried along by a Box2D body. After construction, createShowSprite must run before
 * test, setAlive or any update, because it builds the other two sprites, the body and the physics
 * connectors whose onUpdate drives updateNormal or updateSpecial on every physics step. A bee or
 * fly waits until test() either scares it into a spiralling, speeding flight or lets the frog eat
 * it for a score. The special type hops by itself between visible leaves on a simulated ballistic
 * arc until the frog reaches it, then it turns into a flying bee.
 */
package net.rennovel.riverjump;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;

public class Bug {
 public static final int TYPE_BEE = 0;
 public static final int TYPE_FLY = 1;
 public static final int TYPE_SPECIAL = 2;
 /**
  * Per-tick turn of the flight heading in degrees: a random sign times (18..32)/3, so 6 to about
  * 10.67. cosDelta and sinDelta cache its cosine and sine, and they must be recomputed whenever
  * this changes.
  */
 private float deltaRotationMove = (1 - 2 * Leaf.rd.nextInt(2))
   * (Leaf.rd.nextInt(15) + 18) / 3.0f;

 /**
  * Speed multiplier for each 30 ms tick, so the speed compounds: after 20 ticks it is 1.05^20,
  * about 2.65 times the start.
  */
 private static final float RATIO_V = 1.05f;

 /**
  * Velocity read at the end of the previous tick; the next rotation and speed-up start from this,
  * not from the body's live velocity.
  */
 private Vector2 tempV = new Vector2();

 /**
  * Bug states; a flying bug first plays its before-troll animation (4),
  * then trolls (5).
  */
 private static final int STT_ON_LEAF = 0;
 private static final int STT_FLY = 1;
 private static final int STT_DIE = 2;
 private static final int STT_JUMP = 3;
 private static final int STT_BEFORE_TROLL = 4;
 private static final int STT_TROLL = 5;

 /**
  * Half of each size centres the new hideSprite on pCenX/pCenY in the constructor.
  */
 private static final float P_WIDTH_BEE = 204;
 private static final float P_HEIGHT_BEE = 204;

 private float cosDelta = (float) Math.cos(deltaRotationMove * Math.PI/ 180f);
 private float sinDelta = (float) Math.sin(deltaRotationMove * Math.PI/ 180f);
 private float tempDv;

 /**
  * Flight ends when the sprite scale passes this; since scale is speed/18, that happens once the
  * speed passes 45.
  */
 private float LIMIT_OF_RATIO = 2.5f;
 private static final float SCALE_MIN = 0.4f;
 private static final long TIME_TO_ROTATE = 30;
 private float RATIO_OF_TROLL = 3.0f;
 private static final float RATIO_OF_VS_VH = 1.43f;
 /**
  * Used both as the jump time multiplier in updateJump and as the troll speed factor (3 * 5 = 15).
  */
 private static final int SPEED_JUMP = 3;

 public float tempDeltaX, tempDeltaY;
 /**
  * -1 means the bug holds no leaf slot, so updateSpecial has no leaf count to release.
  */
 private int index_Leaf = -1;
 private int myStt;

 private long testTime;

 private AnimatedSprite showSprite, hideSprite, scoreSprite;
 private int myType;
 public float deltaX, deltaY;
 private PhysicsConnector myConnector;

 public float deltaRotation;
 private Body myBody;
 private boolean isUse = false;

 /**
  * Jump state set by updateSpecial and read by updateJump: start time and point, target point,
  * distance in meters and the two launch speeds.
  */
 private double info_t0;
 private double info_x0, info_y0;
 private double info_targetS;
 private double info_targetX, info_targetY;
 private double info_t;
 private double info_vH, info_vS;
 private float starYJump;

 private double info_pH;
 private double info_pS;

 /**
  * Each duration array must have as many entries as its index array, because animate pairs them
  * one to one.
  */
 private static final long[] ANIMATED_FLY = { 100, 100 };
 private static final long[] ANIMATED_BEE_BEFORE_TROLL1 = { 150, 150, 150,
   150, 150, 150 };
 private static final long[] ANIMATED_BEE_BEFORE_TROLL2 = { 150, 150, 150,
   150 };
 private static final long[] ANIMATED_FLY_BEFORE_TROLL = { 150, 150, 150, 150 };

 private static final long[] ANIMATED_BEE_TROLL1 = { 150, 150, 150, 150 };
 private static final long[] ANIMATED_BEE_TROLL2 = { 150, 150, 150, 150 };
 private static final long[] ANIMATED_FLY_TROLL = { 150, 150, 150, 150 };

 /**
  * A bee run through TROLL1 ends on tile 7 and one through TROLL2 on tile 12; the troll step reads
  * this last tile to pick the matching troll loop.
  */
 private static final int[] INDEX_BEE_BEFORE_TROLL1 = { 2, 3, 4, 5, 6, 7 };
 private static final int[] INDEX_BEE_BEFORE_TROLL2 = { 2, 3, 11, 12 };
 private static final int[] INDEX_FLY_BEFORE_TROLL = { 18, 19, 20, 21 };

 private static final int[] INDEX_BEE_TROLL1 = { 8, 9, 10, 9 };
 private static final int[] INDEX_BEE_TROLL2 = { 13, 14, 15, 14 };
 private static final int[] INDEX_FLY_TROLL = { 22, 23, 24, 23 };

 private GameScreen myGameScreen;
 private boolean isAlive = true;

 /**
  * Places hideSprite centred on the given point at minimum scale and random rotation, and stores
  * its offset from (pNeoX, pNeoY) in deltaX/deltaY.
  */
 public Bug(GameScreen pGameScreen, float pCenX, float pCenY, int pType,
   float pNeoX, float pNeoY) {
  myGameScreen = pGameScreen;
  myStt = STT_ON_LEAF;
  myType = pType;
  switch (pType) {
  case TYPE_BEE:
   hideSprite = new AnimatedSprite(pCenX - P_WIDTH_BEE / 2,
     pCenY - P_HEIGHT_BEE / 2, myGameScreen.bugRegion,
     myGameScreen.getEngine().getVertexBufferObjectManager());
   break;
  case TYPE_FLY:
   hideSprite = new AnimatedSprite(pCenX - P_WIDTH_BEE / 2,
     pCenY - P_HEIGHT_BEE / 2, myGameScreen.bugRegion,
     myGameScreen.getEngine().getVertexBufferObjectManager());
   // The fly's resting tile is 16; a bee keeps tile 0.
   hideSprite.setCurrentTileIndex(16);
   break;
  case TYPE_SPECIAL:
   hideSprite = new AnimatedSprite(pCenX - P_WIDTH_BEE / 2, pCenY
     - P_HEIGHT_BEE / 2, myGameScreen.grasshopperRegion,
     myGameScreen.getEngine().getVertexBufferObjectManager());
   break;
  }
  myGameScreen.getScene().attachChild(hideSprite);
  hideSprite.setScale(SCALE_MIN);
  // Offset of the bug's centre from the given point, e.g. centre (300, 200) and point (280, 210)
  // give deltaX 20, deltaY -10.
  deltaX = pCenX - pNeoX;
  deltaY = pCenY - pNeoY;
  hideSprite.setRotation(Leaf.rd.nextInt(360));
  deltaRotation = hideSprite.getRotation();
 }

 /**
  * Needs createShowSprite to have run first. pType is ignored: a revived bug is a bee or a fly
  * at random, never special.
  */
 public void setAlive(boolean pIsAlive, float pCenX, float pCenY, int pType,
   float pNeoX, float pNeoY) {
  isAlive = pIsAlive;
  if (!isAlive) {
   hideSprite.setVisible(false);
  } else {
   myStt = STT_ON_LEAF;
   hideSprite.setVisible(true);
   hideSprite.stopAnimation();
   showSprite.setScale(1);
   // Tile 0 is the resting bee and tile 16 the resting fly, the same tiles the constructor and
   // test() use.
   if (Leaf.rd.nextInt(2) == 1) {
    myType = Bug.TYPE_BEE;
    hideSprite.setCurrentTileIndex(0);
   } else {
    myType = Bug.TYPE_FLY;
    hideSprite.setCurrentTileIndex(16);
   }
   // Uses the sprite's real size here, unlike the constructor's fixed 204 x 204.
   hideSprite.setPosition(pCenX - hideSprite.getWidth() / 2, pCenY
     - hideSprite.getHeight() / 2);
   deltaX = pCenX - pNeoX;
   deltaY = pCenY - pNeoY;
   hideSprite.setRotation(Leaf.rd.nextInt(360));
   deltaRotation = hideSprite.getRotation();
   showSprite.setVisible(false);
   showSprite.setAlpha(1);
   showSprite.setScale(SCALE_MIN);
   scoreSprite.setVisible(false);
   scoreSprite.setScale(SCALE_MIN);
  }
 }

 /**
  * The showSprite and the body are built for the bug's current type, so a special bug gets the
  * grasshopper region and a circle body sized from that sprite.
  */
 public void createShowSprite() {
  switch (myType) {
  case TYPE_BEE:
   showSprite = new AnimatedSprite(hideSprite.getX(), hideSprite.getY(),
     myGameScreen.bugRegion, myGameScreen.getEngine()
       .getVertexBufferObjectManager());
   break;
  case TYPE_FLY:
   showSprite = new AnimatedSprite(hideSprite.getX(), hideSprite.getY(),
     myGameScreen.bugRegion, myGameScreen.getEngine()
       .getVertexBufferObjectManager());
   break;
  case TYPE_SPECIAL:
   showSprite = new AnimatedSprite(hideSprite.getX(), hideSprite.getY(),
     myGameScreen.grasshopperRegion, myGameScreen.getEngine()
       .getVertexBufferObjectManager());
   break;
  }
  myGameScreen.getScene().attachChild(showSprite);
  showSprite.setVisible(false);
  showSprite.setScale(SCALE_MIN);

  scoreSprite = new AnimatedSprite(0, 0, myGameScreen.scoreBugRegion,
    myGameScreen.getEngine().getVertexBufferObjectManager());
  myGameScreen.getScene().attachChild(scoreSprite);
  scoreSprite.setVisible(false);

  // The body's circle comes from showSprite, and its position drives both connectors registered
  // below.
  myBody = PhysicsFactory.createCircleBody(myGameScreen.mPhysicsWorld,
    showSprite, BodyDef.BodyType.DynamicBody, GameScreen.FIXTURE_DEF_BUG);
  // The score sprite's connector also drives the bug's per-frame update.
  myGameScreen.mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(
    scoreSprite, myBody, true, false) {
   @Override
   public void onUpdate(float pSecondsElapsed) {
    super.onUpdate(pSecondsElapsed);
    if (myType != TYPE_SPECIAL) {
     updateNormal();
    } else {
     updateSpecial();
    }
   }
  });
  // Kept in a field so updateSpecial can unregister it during a jump and register it again on
  // landing.
  myConnector = new PhysicsConnector(showSprite, myBody, true, false);
  myGameScreen.mPhysicsWorld.registerPhysicsConnector(myConnector);
  // A bee or fly keeps its body asleep until test() launches it; a special bug's body starts
  // active at the hideSprite centre with showSprite shown.
  if (myType != TYPE_SPECIAL) {
   myBody.setActive(false);
   myBody.setAwake(false);
  } else {
   myBody.setActive(false);
   myBody.setAwake(false);
   myBody.setTransform((hideSprite.getX() + hideSprite.getWidth() / 2) / PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT,
     (hideSprite.getY() + hideSprite.getHeight() / 2) / PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT, 0);
   myBody.setAwake(true);
   myBody.setActive(true);
   hideSprite.setVisible(false);
   showSprite.setVisible(true);
  }
 }

 /**
  * Runs on every physics step, but does its work only once the bug has been launched by test() or
  * caught in updateSpecial.
  */
 private void updateNormal() {
  if (showSprite.isVisible() || scoreSprite.isVisible()) {
   // Throttles the flight to one step per 30 ms of wall time, so the speed-up and turning follow
   // elapsed time, not frame rate.
   if (System.currentTimeMillis() > testTime + TIME_TO_ROTATE) {
    testTime = System.currentTimeMillis();
    if (myStt < STT_BEFORE_TROLL) {
     // Rotate the velocity a little and speed it up each tick.
     myBody.setLinearVelocity((tempV.x * cosDelta + tempV.y * sinDelta)
       * RATIO_V, (tempV.y * cosDelta - tempV.x * sinDelta)
       * RATIO_V);
     // Scale follows the previous tick's speed: a start velocity (3, 3) has length about 4.24,
     // giving scale about 0.24; at 1.05 per tick it needs about 49 ticks to pass the 45 that ends
     // the flight.
     showSprite.setScale(tempV.len() / 18);
     scoreSprite.setScale(tempV.len() / 18);
     tempV.set(myBody.getLinearVelocity().x,
       myBody.getLinearVelocity().y);
     // Turns the sprite to face its motion: for velocity (3, 3), asin(-3/4.24) is -45 degrees, so
     // the rotation is 90 + 45 = 135; the else branch mirrors this for leftward motion.
     if (tempV.x > 0) {
      showSprite.setRotation((float) (90.0 - Math.asin(-tempV.y
        / tempV.len())
        * 180
        / Math.PI));
      scoreSprite.setRotation((float) (90.0 - Math.asin(-tempV.y
        / tempV.len())
        * 180
        / Math.PI));
     } else {
      showSprite.setRotation((float) (Math.asin(-tempV.y
        / tempV.len())
        * 180
        / Math.PI - 90.0));
      scoreSprite.setRotation((float) (Math.asin(-tempV.y
        / tempV.len())
        * 180
        / Math.PI - 90.0));
     }
     if (showSprite.getScaleX() > LIMIT_OF_RATIO) {
      showSprite.stopAnimation();
      // The troll starts only if the bug's centre is more than 100 px inside every camera edge;
      // otherwise the bug is hidden, its body put to sleep, and it is marked not alive.
      if (Math.abs(showSprite.getX() + showSprite.getWidth() / 2
        - myGameScreen.getCamera().getCenterX()) < (MainGame.CAMERA_WIDTH / 2 - 100)
        && Math.abs(showSprite.getY() + showSprite.getHeight()
          / 2
          - myGameScreen.getCamera().getCenterY()) < (MainGame.CAMERA_HEIGHT / 2f
          - 100)) {
       myStt = STT_BEFORE_TROLL;
       myBody.setAngularVelocity(0);
       myBody.setLinearVelocity(0, 0);
       // The troll is shown at the fixed scale 3, and the zero velocity holds it in place while
       // the before-troll animation plays.
       showSprite.setScale(RATIO_OF_TROLL);
       if (showSprite.isVisible()) {
        switch (myType) {
        case TYPE_BEE:
         showSprite.setCurrentTileIndex(2);
         if (Leaf.rd.nextInt(2) == 1) {
          showSprite.animate(ANIMATED_BEE_BEFORE_TROLL1,
            INDEX_BEE_BEFORE_TROLL1, 0);
         } else {
          showSprite.animate(ANIMATED_BEE_BEFORE_TROLL2,
            INDEX_BEE_BEFORE_TROLL2, 0);
         }
         break;
        case TYPE_FLY:
         showSprite.setCurrentTileIndex(18);
         showSprite.animate(ANIMATED_FLY_BEFORE_TROLL,
           INDEX_FLY_BEFORE_TROLL, 0);
         break;
        }
       }
      } else {
       showSprite.setVisible(false);
       scoreSprite.setVisible(false);
       myBody.setActive(false);
       myBody.setAwake(false);
       isAlive = false;
      }
     }
     // About once in 40 ticks the turn direction flips, so the path curves both ways instead of
     // only circling.
     if (Leaf.rd.nextInt(40) == 1) {
      deltaRotationMove = -deltaRotationMove;
      cosDelta = (float) Math.cos(deltaRotationMove * Math.PI / 180f);
      sinDelta = (float) Math.sin(deltaRotationMove * Math.PI / 180f);
     }
    } else if (myStt == STT_BEFORE_TROLL) {
     // The before-troll animation was started with loop count 0, so it plays once; the bug only
     // moves on after it finishes.
     if (!showSprite.isAnimationRunning()) {
      // Sends the bug straight left or right at 15, chosen at random.
      myBody.setLinearVelocity((1 - 2 * Leaf.rd.nextInt(2))
        * SPEED_JUMP * 5, 0);
      myStt = STT_TROLL;
      // The sound plays only when no score is showing, so an eaten bug stays silent.
      if (!scoreSprite.isVisible()) {
       myGameScreen.playBeeSound();
      }
      if (showSprite.isVisible()) {
       switch (myType) {
       case TYPE_BEE:
        if (showSprite.getCurrentTileIndex() == 7) {
         showSprite.animate(ANIMATED_BEE_TROLL1, INDEX_BEE_TROLL1,
           1000);
        } else {
         showSprite.animate(ANIMATED_BEE_TROLL2, INDEX_BEE_TROLL2,
           1000);
        }
        break;
       case TYPE_FLY:
        showSprite.animate(ANIMATED_FLY_TROLL, INDEX_FLY_TROLL,
          1000);
        break;
       }
      }
     }
    } else {
     // A trolling bug is put away once its centre leaves the camera horizontally; its alpha is
     // reset to 1 for reuse.
     if (showSprite.getX() + showSprite.getWidth() / 2 < myGameScreen
       .getCamera().getXMin()
       || showSprite.getX() + showSprite.getWidth() / 2 > myGameScreen
         .getCamera().getXMax()) {
      showSprite.setVisible(false);
      scoreSprite.setVisible(false);
      scoreSprite.setAlpha(1);
      myBody.setActive(false);
      myBody.setAwake(false);
     } else {
      // While on screen the score sprite fades by 15% each tick, so after 10 ticks its alpha is
      // about 0.2.
      scoreSprite.setAlpha(scoreSprite.getAlpha() * 0.85f);
     }
    }
   }
  }
 }

 public void setRotation(float pRotation) {
  hideSprite.setRotation(pRotation);
 }

 /**
  * Takes the centre point and turns it into the sprite's top-left corner.
  */
 public void setCenPosition(float pX, float pY) {
  hideSprite
    .setPosition(pX - hideSprite.getWidth() / 2, pY
      - hideSprite.getHeight() / 2);
 }

 /**
  * Launches the bug from its leaf: if the frog's centre is more than 30 px away on either axis,
  * the bug flies off; otherwise the frog has eaten it.
  */
 public void test() {
  if (Math.abs(hideSprite.getX() + hideSprite.getWidth() / 2
    - myGameScreen.frog.getCenX()) > 30
    || Math.abs(hideSprite.getY() + hideSprite.getHeight() / 2
      - myGameScreen.frog.getCenY()) > 30) {
   myBody.setTransform(
     (hideSprite.getX() + hideSprite.getWidth() / 2) / PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT,
     (hideSprite.getY() + hideSprite.getHeight() / 2) / PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT,
     0);
   showSprite.setPosition(hideSprite);
   showSprite.setVisible(true);

   switch (myType) {
   case TYPE_BEE:
    showSprite.animate(ANIMATED_FLY, 0, 1, true);
    break;
   case TYPE_FLY:
    showSprite.animate(ANIMATED_FLY, 16, 17, true);
    break;
   }
   myBody.setAwake(true);
   myBody.setActive(true);
   // Both velocity parts are 3 to 6, so every launch starts moving toward positive x and positive
   // y.
   myBody.setLinearVelocity(Leaf.rd.nextInt(4) + 3, Leaf.rd
     .nextInt(4) + 3);
   tempV.set(myBody.getLinearVelocity().x,
     myBody.getLinearVelocity().y);
   // Seeding tempV and testTime makes the first flight tick wait 30 ms and start from this exact
   // velocity.
   testTime = System.currentTimeMillis();

  } else {
   // The frog is on the bug: award a score and fly the score sprite away.
   scoreSprite.setCurrentTileIndex(Leaf.rd.nextInt(9));
   scoreSprite.setVisible(true);
   myGameScreen.addScore((scoreSprite.getCurrentTileIndex() + 1) * 100);
   // TYPE_BEE makes the switch below use bee frames. Alpha 0 leaves only the score sprite seen.
   myType = TYPE_BEE;
   myBody.setActive(false);
   myBody.setAwake(false);
   myBody.setTransform(
     (hideSprite.getX() + hideSprite.getWidth() / 2) / PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT,
     (hideSprite.getY() + hideSprite.getHeight() / 2) / PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT,
     0);
   showSprite.setPosition(hideSprite);
   showSprite.setVisible(true);
   showSprite.setAlpha(0);
   switch (myType) {
   case TYPE_BEE:
    showSprite.animate(ANIMATED_FLY, 0, 1, true);
    break;
   case TYPE_FLY:
    showSprite.animate(ANIMATED_FLY, 16, 17, true);
    break;
   }
   myBody.setAwake(true);
   myBody.setActive(true);
   myBody.setLinearVelocity(Leaf.rd.nextInt(4) + 3, Leaf.rd
     .nextInt(4) + 3);
   tempV.set(myBody.getLinearVelocity().x,
     myBody.getLinearVelocity().y);
   testTime = System.currentTimeMillis();

  }
  // Hiding hideSprite makes getCenX/getCenY read showSprite from now on.
  hideSprite.setVisible(false);
 }

 public boolean isInleaf(int pIndex) {
  return index_Leaf == pIndex;
 }

 public boolean isUsed() {
  return isUse;
 }

 /**
  * Keeps the body moving vertically at getVyStar(), which also moves scoreSprite through its
  * connector; it then tries a jump or checks for the frog while the bug is on a leaf.
  */
 public void updateSpecial() {
  myBody.setLinearVelocity(0, myGameScreen.getVyStar());
  switch (myStt) {
  case STT_ON_LEAF:
   // Each update has a 1 in 10 chance to look for a new leaf, and the search itself may find none.
   if (Leaf.rd.nextInt(10) == 0) {
    int tempIndex = getIndexLeafNearest();
    if (tempIndex >= 0) {
     // Gives the current leaf's count back with addSubSet(-1) before claiming the new one.
     if (index_Leaf >= 0) {
      myGameScreen.leaf[index_Leaf].addSubSet(-1);
      index_Leaf = -1;
     }
     index_Leaf = tempIndex;
     myStt = STT_JUMP;
     // Without the connector the jump moves showSprite by hand, while scoreSprite stays on the
     // body and keeps recording the vertical drift.
     myGameScreen.mPhysicsWorld.unregisterPhysicsConnector(myConnector);
     starYJump = scoreSprite.getY();
     info_x0 = getCenX();
     info_y0 = getCenY();
     // The landing point is the leaf centre shifted on each axis by a random amount below 0.75 of
     // the leaf radius.
     info_targetX = myGameScreen.leaf[index_Leaf].getCenX()
       + (1 - 2 * Leaf.rd.nextInt(2))
       * Leaf.rd.nextInt((int) myGameScreen.leaf[index_Leaf]
         .getRadius())
       * 0.75f;
     info_targetY = myGameScreen.leaf[index_Leaf].getCenY()
       + (1 - 2 * Leaf.rd.nextInt(2))
       * Leaf.rd.nextInt((int) myGameScreen.leaf[index_Leaf]
         .getRadius())
       * 0.75f;
     // Jump distance in meters (32 pixels per meter).
     info_targetS = Math.sqrt((info_targetX - info_x0)
       * (info_targetX - info_x0) + (info_targetY - info_y0)
       * (info_targetY - info_y0))
       / PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT;
     // With vS = 1.43 * vH, the arc lands exactly at the target: flight time 2 * vH / 9.8 times vS
     // gives targetS. For 4 m, vH is about 3.70, flight time about 0.755 and vS about 5.29.
     info_vH = Math.sqrt(info_targetS * 9.8 / (2 * RATIO_OF_VS_VH));
     info_vS = info_vH * RATIO_OF_VS_VH;
     hideSprite.setVisible(false);
     showSprite.setVisible(true);
     showSprite.setPosition(hideSprite);
     info_t0 = System.currentTimeMillis();
     // Angle of the jump direction from the x axis with y flipped, mirrored for leftward targets;
     // +720 then % 360 keeps the degrees between 0 and 359 before turning the sprite to face the
     // jump.
     float tempAngle = (float) Math.asin((info_y0 - info_targetY)
       / (info_targetS * PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT));
     if (info_targetX < info_x0) {
      tempAngle = (float) (Math.PI - tempAngle);
     }
     int myAngle = (int) (tempAngle * 180 / Math.PI);
     myAngle = (myAngle + 720) % 360;
     showSprite.stopAnimation();
     showSprite.setRotation(90 - myAngle);
    }
   }
   // The frog catches the hopper when both centre distances are under 24 px; the hopper then
   // becomes a bee, scores, and flies off through updateNormal.
   if (myStt != STT_JUMP
     && Math.abs(getCenX() - myGameScreen.frog.getCenX()) < 24
     && Math.abs(getCenY() - myGameScreen.frog.getCenY()) < 24) {
    myGameScreen.mPhysicsWorld.unregisterPhysicsConnector(myConnector);
    myType = TYPE_BEE;
    myBody.setActive(false);
    myBody.setAwake(false);
    // hideSprite is still visible here, so the body is placed at the hopper's resting centre.
    myBody.setTransform(getCenX() / PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT, getCenY() / PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT, 0);
    myBody.setAwake(true);
    myBody.setActive(true);
    // Hands showSprite back to the body, so the checks of the normal update follow the flight.
    myGameScreen.mPhysicsWorld.registerPhysicsConnector(myConnector);
    hideSprite.setVisible(false);
    showSprite.setPosition(hideSprite);
    scoreSprite.setVisible(true);
    // Tiles 2..8, scoring 300..900.
    scoreSprite.setCurrentTileIndex(Leaf.rd.nextInt(7) + 2);
    myGameScreen
      .addScore((scoreSprite.getCurrentTileIndex() + 1) * 100);
    myBody.setLinearVelocity(Leaf.rd.nextInt(4) + 3, Leaf.rd
      .nextInt(4) + 3);
    tempV.set(myBody.getLinearVelocity().x,
      myBody.getLinearVelocity().y);
    testTime = System.currentTimeMillis();
   }
   break;
  case STT_JUMP:
   updateJump();
   break;
  }
 }

 /**
  * Centre of whichever sprite is visible, hideSprite first; -1 when neither is.
  */
 private float getCenX() {
  return hideSprite.isVisible() ? hideSprite.getX()
    + hideSprite.getWidth() / 2
    : showSprite.isVisible() ? showSprite.getX()
      + showSprite.getWidth() / 2 : -1;
 }

 private float getCenY() {
  return hideSprite.isVisible() ? hideSprite.getY()
    + hideSprite.getHeight() / 2
    : showSprite.isVisible() ? showSprite.getY()
      + showSprite.getHeight() / 2 : -1;
 }

 /**
  * Searches leaves whose centre lies vertically inside the camera, skipping the bug's own leaf. A
  * closer leaf replaces the current pick only with a 1 in 10 chance, so the result is a random,
  * roughly near leaf, or -1.
  */
 private int getIndexLeafNearest() {
  int answer = -1;
  float dS = -1;
  for (int i = 0; i < myGameScreen.nLeaf; i++) {
   if (i != index_Leaf && i != answer) {
    if (myGameScreen.leaf[i].getCenY() > myGameScreen.getCamera()
      .getYMin()
      && myGameScreen.leaf[i].getCenY() < myGameScreen
        .getCamera().getYMax()) {
     float dStemp = (getCenX() - myGameScreen.leaf[i].getCenX())
       * (getCenX() - myGameScreen.leaf[i].getCenX())
       + (getCenY() - myGameScreen.leaf[i].getCenY())
       * (getCenY() - myGameScreen.leaf[i].getCenY());
     if (dStemp < dS || dS < 0) {
      if (Leaf.rd.nextInt(10) == 1) {
       answer = i;
       dS = dStemp;
      }
     }
    }
   }
  }
  return answer;
 }

 private void updateJump() {
  // Jump time runs three times faster than wall time: a flight time of 0.755 lasts about 0.25 s.
  info_t = (System.currentTimeMillis() - info_t0)
    * (SPEED_JUMP / 1000f);
  info_pH = info_vH * info_t - 4.9f * (info_t) * (info_t);
  // The height goes below zero on landing: the bug rests on the target leaf, adds to that leaf's
  // count, rebinds the body, and stores its offset and rotation relative to the leaf.
  if (info_pH < 0) {
   // Landed: put the bug back on the target leaf.
   showSprite.setVisible(false);
   showSprite.setScale(SCALE_MIN);
   myBody.setActive(false);
   myBody.setAwake(false);
   hideSprite
     .setPosition(
       showSprite.getX() + showSprite.getWidth() / 2
         - hideSprite.getWidth() / 2,
       showSprite.getY() + showSprite.getHeight() / 2
         - hideSprite.getHeight() / 2);
   hideSprite.setVisible(true);
   hideSprite.setRotation(showSprite.getRotation());
   myStt = STT_ON_LEAF;
   myGameScreen.leaf[index_Leaf].addSubSet(1);
   myGameScreen.mPhysicsWorld.registerPhysicsConnector(myConnector);
   myBody.setTransform(0, 0, 0);
   myBody.setActive(true);
   myBody.setAwake(true);
   deltaX = getCenX() - myGameScreen.leaf[index_Leaf].getCenX();
   deltaY = getCenY() - myGameScreen.leaf[index_Leaf].getCenY();
   deltaRotation = showSprite.getRotation()
     - myGameScreen.leaf[index_Leaf].getRotation();
  } else {
   // Scale grows with height: at the top of a 4 m jump, height is about 0.70 and scale about
   // 0.435.
   showSprite
     .setScale((float) (1 + info_pH * 0.125) * SCALE_MIN);
   // Skipping the step when targetS is zero avoids dividing by zero for a jump onto its own spot.
   if (info_targetS > 0) {
    info_pS = info_vS * info_t;
    float pX = (float) (info_x0 + info_pS * (info_targetX - info_x0)
      / info_targetS);
    float pY = (float) (info_y0 + info_pS * (info_targetY - info_y0)
      / info_targetS);
    // Adding scoreSprite's vertical move since take-off carries the arc along with the world's
    // vertical scrolling.
    showSprite.setPosition(pX - showSprite.getWidth() / 2, pY
      - showSprite.getHeight() / 2 + scoreSprite.getY()
      - starYJump);
   }
  }
 }

 public void recreate() {
 }

 /**
  * Leaves the body asleep and inactive at the given pixel point, given in meters, and moves
  * showSprite's top-left corner there.
  */
 public void setBodyTransform(float pX, float pY) {
  myBody.setActive(false);
  myBody.setAwake(false);
  myBody.setTransform(pX/PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT, pY/PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT, 0);
  myBody.setAwake(false);
  myBody.setActive(false);
  showSprite.setPosition(pX, pY);
 }
}
