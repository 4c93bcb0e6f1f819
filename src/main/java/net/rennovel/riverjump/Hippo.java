/*
 * Runs a river hippo enemy: one kinematic Box2D body built from five trapezium fixtures drives a
 * move sprite and a spray sprite, and a separate dynamic bullet body with its own sprite is fired
 * from it. A per-frame call to update() steps a state machine (sleep, appear, under water, spray,
 * after spray, disappear) whose transitions mostly fire on 1-in-30 or 1-in-100 draws from Leaf.rd.
 * The constructor builds the hippo; createBullet() must run before the first update(), which reads
 * the bullet and water sprites without null checks.
 */
package net.rennovel.riverjump;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

import java.util.Arrays;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;

public class Hippo {

	public Body myBody;
	private GameScreen myGameScreen;
	public Body bulletBody;
	private AnimatedSprite moveSprite;
	private AnimatedSprite spraySprite;
	private AnimatedSprite bulletSprite;
	private AnimatedSprite waterSprite;
	private long[] ANIMATED_SPRAY = new long[20];
	private long[] ANIMATED_MOVE = new long[5];
	private long[] ANIMATED_BULLET_START = new long[3];
	private long[] ANIMATED_BULLET_FLYING = new long[2];
	private long[] ANIMATED_BULLET_ENDING = new long[3];
	private long[] ANIMATED_WATER = new long[5];
	private BodyDef myBodyDef = new BodyDef();
	private PolygonShape myPolygonShape = new PolygonShape();
	/**
	 * Density 10000, elasticity and friction 0.5, not a sensor, category bits 4, mask bits 21; the
	 * connector below rewrites the mask bits of fixture 0 at runtime.
	 */
	private FixtureDef myFixtureDef = PhysicsFactory.createFixtureDef(10000f, 0.5f, 0.5f, false, (short)4, (short)21, (short)0);
	private static final int STT_SLEEP = 0;
	private static final int STT_APPEAR = 1;
	private static final int STT_SPRAY = 2;
	private static final int STT_DISAPPEAR = 3;
	private static final int STT_UNDER_WATER = 4;
	private static final int STT_AFTER_SPRAY = 5;
	private static final float RATIO_ZOOM = 1.6f;
	private static final float V_BULLET = 20f;
	/**
	 * Paired outline points in sprite pixels; each neighbouring pair gives one trapezium mirrored
	 * about x = 71.5 and measured from y = 156, so the six points yield five fixtures.
	 */
	private float[] x = {64f, 44f, 44f, 60f, 48f, 48f};
	private float[] y = {100f, 144f, 160f, 210f, 240f, 300f};
	private Vector2 tempVBullet = new Vector2();
	private Vector2 vBullet = new Vector2(0, 0);
	private int myStt;
	private boolean isMarkBullet = false;
	/**
	 * Gives the spray sprite a scale of 2 * 1.6 = 3.2 and the water splash a scale of 2.
	 */
	private float ratioScale = 2f;
	
	public Hippo(GameScreen pGameScreen){
		myGameScreen = pGameScreen;
		myStt = STT_SLEEP;
		Arrays.fill(ANIMATED_SPRAY, 100);
		Arrays.fill(ANIMATED_MOVE, 100);
		Arrays.fill(ANIMATED_WATER, 100);
		Arrays.fill(ANIMATED_BULLET_ENDING, 65);
		Arrays.fill(ANIMATED_BULLET_FLYING, 65);
		Arrays.fill(ANIMATED_BULLET_START, 65);
		onCreate();
	}

	private void onCreate() {
		//creat animated sprite of hippo
		moveSprite = new AnimatedSprite(0, 0, myGameScreen.hippoMoveRegion, myGameScreen.getEngine().getVertexBufferObjectManager());
		myGameScreen.getScene().attachChild(moveSprite);
		moveSprite.setVisible(false);
		
		spraySprite = new AnimatedSprite(0, 0, myGameScreen.hippoSprayRegion, myGameScreen.getEngine().getVertexBufferObjectManager());
		myGameScreen.getScene().attachChild(spraySprite);
		spraySprite.setScale(ratioScale * RATIO_ZOOM);
		spraySprite.setVisible(false);
		
		//creat machine body of hippo
		myPolygonShape = new PolygonShape();
		// One shape and fixture def serve every fixture; Box2D copies the shape into each fixture,
		// so reshaping it in the loop is allowed.
		myFixtureDef.shape = myPolygonShape;
		myBodyDef.type = BodyDef.BodyType.KinematicBody;
		myBody = getPhysicsWorld().createBody(myBodyDef);
		Vector2[] tempTrapezium = new Vector2[4];
		for(int i = 0; i < x.length - 1; i++){
			// For i = 0 the first corner is (64 - 71.5) * 1.6 = -12 px and (100 - 156) * 1.6 =
			// -89.6 px, then converted to metres.
			tempTrapezium[0] = new Vector2((x[i] - 71.5f)*RATIO_ZOOM/PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT, (y[i]-156f)*RATIO_ZOOM/PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT);
			tempTrapezium[1] = new Vector2((71.5f - x[i])*RATIO_ZOOM/PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT, (y[i]-156f)*RATIO_ZOOM/PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT);
			tempTrapezium[2] = new Vector2((71.5f - x[i+1])*RATIO_ZOOM/PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT, (y[i+1]-156f)*RATIO_ZOOM/PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT);
			tempTrapezium[3] = new Vector2((x[i+1] - 71.5f)*RATIO_ZOOM/PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT, (y[i+1]-156f)*RATIO_ZOOM/PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT);
			myPolygonShape.set(tempTrapezium);
			myBody.createFixture(myFixtureDef);
		}
		// Updates the move sprite's position and rotation from the body.
		getPhysicsWorld().registerPhysicsConnector(new PhysicsConnector(moveSprite, myBody, true, true){
			@Override
    		public void onUpdate(final float pSecondsElapsed) {
				super.onUpdate(pSecondsElapsed);
				// Only fixture 0's mask changes: 21 while the spray sprite shows, 0 while only the
				// move sprite shows; the other four keep 21 from the fixture def.
				if(spraySprite.isVisible()){
					if(myBody.getFixtureList().get(0).getFilterData().maskBits != 21){
						Filter tempFilter = myBody.getFixtureList().get(0).getFilterData();
						tempFilter.maskBits = 21;
						myBody.getFixtureList().get(0).setFilterData(tempFilter);
					}
				}else{
					if(moveSprite.isVisible()){
						if(myBody.getFixtureList().get(0).getFilterData().maskBits > 0){
							Filter tempFilter = myBody.getFixtureList().get(0).getFilterData();
							tempFilter.maskBits = 0;
							myBody.getFixtureList().get(0).setFilterData(tempFilter);
						}
					}
				}
				// Keeps the x velocity but sets the vertical speed each frame to half of
				// getVyStar().
				myBody.setLinearVelocity(myBody.getLinearVelocity().x, myGameScreen.getVyStar()*0.5f);
			}
		});
		getPhysicsWorld().registerPhysicsConnector(new PhysicsConnector(spraySprite, myBody, true, true));
		
		// Stays inactive and off the physics step until updateSleep places it.
		myBody.setActive(false);
		myBody.setAwake(false);
	}
	
	public void createBullet(){
		// Sprite and body start off-screen at (-100, -100); the body is a 40 px circle.
		bulletSprite = new AnimatedSprite(-100, -100, myGameScreen.hippoBulletRegion, myGameScreen.getEngine().getVertexBufferObjectManager());
		myGameScreen.getScene().attachChild(bulletSprite);
		bulletSprite.setVisible(false);
		bulletSprite.setScale(RATIO_ZOOM);
		
		bulletBody = PhysicsFactory.createCircleBody(getPhysicsWorld(), -100, -100, 40, 
			BodyDef.BodyType.DynamicBody, GameScreen.FIXTURE_DEF_BULLET);
		// Updates position only; the bullet sprite's rotation is set by hand when fired.
		getPhysicsWorld().registerPhysicsConnector(new PhysicsConnector(bulletSprite, bulletBody, true, false){
			@Override
    		public void onUpdate(final float pSecondsElapsed) {
				super.onUpdate(pSecondsElapsed);
				if(bulletSprite.isVisible() && bulletBody.isActive()){
					// Resets the bullet's velocity each frame, so any change to its x velocity
					// between frames shows up in update().
					bulletBody.setLinearVelocity(vBullet.x, vBullet.y + myGameScreen.getVyStar()*0.5f);
				}
			}
		});
		
		waterSprite = new AnimatedSprite(0, 0, myGameScreen.hippoWaterEffectRegion, myGameScreen.getEngine().getVertexBufferObjectManager());
		myGameScreen.getScene().attachChild(waterSprite);
		waterSprite.setScale(ratioScale);
		waterSprite.setVisible(false);
		
	}
	

	
	/**
	 * Clears a finished splash, then advances the bullet, then steps the hippo state.
	 */
	public void update(){
		if(waterSprite.isVisible() && !waterSprite.isAnimationRunning()){
			waterSprite.setVisible(false);
			waterSprite.setPosition(-100, -100);
		}
		if(bulletSprite.isVisible()){
			bulletSprite.setScale(bulletSprite.getScaleX()*1.02f);
			// The connector last set x to vBullet.x, so a different x means the velocity changed
			// since then, for example through a contact; the bullet then splashes and is parked at
			// (10, 10) m with its sprite hidden.
			if(bulletBody.getLinearVelocity().x != vBullet.x){
				waterSprite.setVisible(true);
				waterSprite.setPosition(bulletSprite.getX() + bulletSprite.getWidth()/2f - waterSprite.getWidth()/2f, 
						bulletSprite.getY() + bulletSprite.getHeight()/2f - waterSprite.getHeight()/2f);
				waterSprite.setCurrentTileIndex(0);
				waterSprite.animate(ANIMATED_WATER, 0, 4, false);
				bulletBody.setActive(false);
				bulletBody.setAwake(false);
				bulletBody.setTransform(10, 10, 0);
				bulletSprite.setPosition(320, 320);
				bulletSprite.setVisible(false);
			}
			// Tiles 0-2 are the launch, 3-4 the flight looped 5 times, 5-7 the ending; once the
			// ending stops the bullet is parked.
			if(bulletSprite.getCurrentTileIndex() < 3){
				if(!bulletSprite.isAnimationRunning()){
					bulletSprite.animate(ANIMATED_BULLET_FLYING, 3, 4, 5);
				}
			}else{if(bulletSprite.getCurrentTileIndex() < 5){
				if(!bulletSprite.isAnimationRunning()){
					bulletSprite.animate(ANIMATED_BULLET_ENDING, 5, 7, false);
				}
			}else{
				if(!bulletSprite.isAnimationRunning()){
					bulletBody.setActive(false);
					bulletBody.setAwake(false);
					bulletBody.setTransform(10, 10, 0);
					bulletSprite.setPosition(320, 320);
					bulletSprite.setVisible(false);
				}
			}
			}
		}
		switch (myStt) {
		case STT_SLEEP:
			updateSleep();
			break;
			
		case STT_APPEAR:
			// Grows 0.5% per frame from 1.5; 1.5 * 1.005^13 passes 1.6, so about 13 frames.
			if(moveSprite.getScaleX() < RATIO_ZOOM){
				moveSprite.setScale(moveSprite.getScaleX()*1.005f);
			}else{
				myStt = STT_UNDER_WATER;
			}
			break;
			
		case STT_SPRAY:
			updateFountain();
			break;
			
		case STT_DISAPPEAR:
			// Once the sprite's top edge, centre minus half its scaled height, lies past the
			// camera's YMax, each frame has a 1-in-30 chance to sleep; this break leaves the
			// switch and skips the 1-in-100 return to under water.
			if(getCenY() - moveSprite.getHeight()*moveSprite.getScaleX()/2f > myGameScreen.getCamera().getYMax()){
				if(Leaf.rd.nextInt(30) == 1){
					moveSprite.setVisible(false);
					myBody.setActive(false);
					myBody.setAwake(false);
					myStt = STT_SLEEP;
					break;
				}
			}
			if(Leaf.rd.nextInt(100) == 1){
				myStt = STT_UNDER_WATER;
			}
			break;
			
		case STT_UNDER_WATER:
			// When the centre lies past the camera's YMin, a 1-in-30 chance per frame swaps to the
			// 20-frame spray animation.
			if(getCenY() > myGameScreen.getCamera().getYMin()){
				if(Leaf.rd.nextInt(30) == 1){
					moveSprite.setVisible(false);
					moveSprite.stopAnimation();
					spraySprite.setVisible(true);
					spraySprite.setCurrentTileIndex(0);
					spraySprite.animate(ANIMATED_SPRAY, 0, 19, false);
					myStt = STT_SPRAY;
				}
			}
			break;
			
		case STT_AFTER_SPRAY:
			// Waits for the second spray animation started in updateFountain.
			if(!spraySprite.isAnimationRunning()){
				spraySprite.setVisible(false);
				moveSprite.setVisible(true);
				myStt = STT_DISAPPEAR;
				moveSprite.animate(ANIMATED_MOVE, 0, 4, true);
			}
			break;

		default:
			break;
		}
	}



	/**
	 * Fires once the first spray animation has ended.
	 */
	private void updateFountain() {
		if(!spraySprite.isAnimationRunning()){
			// the bullet starts a fixed distance from the hippo's centre, along the spray direction
			float pX = (float)(getCenX() - Math.sin(spraySprite.getRotation()*Math.PI/180)*236.8f);
			float pY = (float)(getCenY() + Math.cos(spraySprite.getRotation()*Math.PI/180)*236.8f);
			// Turns the offset into a unit direction times V_BULLET; at rotation 0 the offset is
			// (0, 236.8), so vBullet is (0, 20).
			tempVBullet.set(pX - getCenX(), pY - getCenY());
			vBullet.set((tempVBullet.x*V_BULLET/tempVBullet.len()), (tempVBullet.y*V_BULLET/tempVBullet.len()));
			bulletSprite.setVisible(true);
			// The body is switched off before the move and on again after it; the transform is in
			// metres, not pixels.
			bulletBody.setActive(false);
			bulletBody.setAwake(false);
			bulletBody.setTransform(pX/PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT, pY/PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT, 0);
			bulletBody.setAwake(true);
			bulletBody.setActive(true);
			isMarkBullet = false;
			bulletSprite.setPosition(pX - bulletSprite.getWidth()/2f, pY - bulletSprite.getHeight()/2f);
			bulletBody.setLinearVelocity(vBullet.x, vBullet.y + myGameScreen.getVyStar()*0.5f);
			bulletSprite.animate(ANIMATED_BULLET_START, 0, 2, false);
			bulletSprite.setRotation(spraySprite.getRotation());
			// Starts large; update() then grows it by 2% per frame.
			bulletSprite.setScale(5f);
			myStt = STT_AFTER_SPRAY;
			// Replays the spray; STT_AFTER_SPRAY waits for this run to finish.
			spraySprite.animate(ANIMATED_SPRAY, 0, 19, false);
			myGameScreen.hippoSound.play();
		}
	}


	/**
	 * Spawns only when Obstacle.testForHip() holds and a 1-in-30 draw hits.
	 */
	private void updateSleep() {
		if(Obstacle.testForHip()){
			if(Leaf.rd.nextInt(30) == 1){
				int t = -1, k = -1;
				float dMin = myGameScreen.mapHeight, tempD;
				// Picks t, the leaf whose bottom edge (centre y plus radius) lies above the
				// camera's YMin by the smallest positive gap; gaps of mapHeight or more never
				// count.
				for(int i = 0; i < myGameScreen.nLeaf; i++){
					tempD = myGameScreen.getCamera().getYMin() - (myGameScreen.leaf[i].getCenY() + myGameScreen.leaf[i].getRadius());
					if(tempD > 0 && dMin > tempD){
						dMin = tempD;
						t = i;
					}
				}
				float pCenX_kt, pY, gocX;
				float pX = 0;
				System.out.print("t = " + t);
				if(t >= 0){
					dMin = myGameScreen.mapHeight;
					// Picks k, the leaf with the smallest positive centre-y gap above leaf t; the
					// two loops skip t itself.
					for(int i = 0; i < t; i++){
						tempD = myGameScreen.leaf[t].getCenY() - myGameScreen.leaf[i].getCenY();
						if(tempD > 0 && tempD < dMin){
							dMin = tempD;
							k = i;
						}
					}
					for(int i = t+1; i < myGameScreen.nLeaf; i++){
						tempD = myGameScreen.leaf[t].getCenY() - myGameScreen.leaf[i].getCenY();
						if(tempD > 0 && tempD < dMin){
							dMin = tempD;
							k = i;
						}
					}
					if(k >= 0){
						System.out.print("k = " + k);
						pCenX_kt = (myGameScreen.leaf[t].getCenX() + myGameScreen.leaf[k].getCenX())/2f;
						pY = (myGameScreen.leaf[t].getCenY() + myGameScreen.leaf[k].getCenY())/2f;
						// Left-half midpoint: x 80 and angle 270-359 degrees, moved to -64 when
						// the angle is 270-329 (for example 300 differs from 270 by 30). Right
						// half: x 560 and angle 0-89, moved to 704 when the angle is 31-89.
						if(pCenX_kt < MainGame.CAMERA_WIDTH/2){
							pX = 80;
							gocX = Leaf.rd.nextInt(90)+270;
							if(Math.abs(gocX - 270f) < 60f){
								pX = -64;
							}
						}else{
							pX = 560;
							gocX = Leaf.rd.nextInt(90);
							if(Math.abs(gocX - 90f) < 60f){
								pX = 224 + 480;
							}
						}
						gocX = (float)(gocX*Math.PI/180);
						moveSprite.setVisible(true);
						myBody.setActive(false);
						myBody.setAwake(false);
						// Body angle is the radian form of gocX; the y is the midpoint of leaves t
						// and k.
						myBody.setTransform(pX/PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT, pY/PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT, gocX);
						myBody.setAwake(true);
						myBody.setActive(true);
						myStt = STT_APPEAR;
						moveSprite.setScale(1.5f);
						moveSprite.animate(ANIMATED_MOVE, 0, 4, true);
					}
				}
			}
		}
	}

	/**
	 * True when either sprite is visible and the move sprite's centre y is below the camera's
	 * YMax.
	 */
	public boolean isAppear(){
		if(moveSprite.isVisible() && getCenY() < myGameScreen.getCamera().getYMax()){
			return true;
		}
		if(spraySprite.isVisible() && getCenY() < myGameScreen.getCamera().getYMax()){
			return true;
		}
		return false;
	}
	
	private PhysicsWorld getPhysicsWorld() {
		return myGameScreen.mPhysicsWorld;
	}
	
	/**
	 * Centre of the move sprite's unscaled bounds; the spray sprite follows the same body.
	 */
	public float getCenX() {
		return moveSprite.getX() + moveSprite.getWidth()/2f;
	}
	
	public float getCenY() {
		return moveSprite.getY() + moveSprite.getHeight()/2f;
	}

	/**
	 * Sets a flag that updateFountain clears each time a new bullet is fired.
	 */
	public void markBullet() {
		isMarkBullet = true;
	}
}
