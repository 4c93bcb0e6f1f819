/*
 * Drives one duck of a group: a sprite tied by a physics connector to a round dynamic Box2D body,
 * plus a water-ripple sprite kept centred under it on each physics step. createWaterEffect must
 * run before createMySprite, which reads the ripple's scale, and both must run before gen. gen
 * places and wakes the body, updateCrossRiver or updateInHouse then sets its velocity every frame,
 * and unGen hides it and puts the body to sleep so it can be reused.
 */
package net.rennovel.riverjump;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;

public class Duck {
	private GameScreen myGameScreen;
	
	//SIZE
	private float ratioSize;
	/**
	 * Shared divisor in the scale formulas; together with ratioSize it turns the sprite scale back
	 * into the size factor that getScale reports.
	 */
	public static final float RATIO_SIZE = 0.5f;
	
	//SPRITE
	private AnimatedSprite mySprite;
	private AnimatedSprite waterEffect;
	
	//BODY
	private Body myBody;
	
	//TEST SIZE
	private int testSize = 0;
	
	/**
	 * ratioSize starts at 2 for the big duck; createMySprite lowers it to 1 for a small one.
	 */
	public Duck(GameScreen pGameScreen) {
		myGameScreen = pGameScreen;
		ratioSize = 2;
	}

	public void createWaterEffect() {
		waterEffect = new AnimatedSprite(-100, -100, myGameScreen.duckWaterEffectRegion, myGameScreen.getEngine().getVertexBufferObjectManager());
		myGameScreen.getScene().attachChild(waterEffect); waterEffect.setVisible(false);
	}
	
	/**
	 * Big ducks get the mother texture, a 72-pixel circle body and scale 2; small ones get a
	 * 27-pixel body and scale 0.375. The ripple scale is sprite scale over 1.5*ratioSize*0.5,
	 * which gives 2/1.5 ≈ 1.33 for the big duck and 0.375/0.75 = 0.5 for a small one.
	 */
	public void createMySprite(boolean isBig) {
		
		if (isBig) {
			mySprite = new AnimatedSprite(-100, -100, myGameScreen.duckMotherRegion, myGameScreen.getEngine().getVertexBufferObjectManager());
				myGameScreen.getScene().attachChild(mySprite);
				myBody = PhysicsFactory.createCircleBody(myGameScreen.mPhysicsWorld, -100, -100, 72f, BodyDef.BodyType.DynamicBody, GameScreen.FIXTURE_DEF_DUCK);
				mySprite.setScale(ratioSize);
			
		} else {
			mySprite = new AnimatedSprite(-100, -100, myGameScreen.duckRegion, myGameScreen.getEngine().getVertexBufferObjectManager());
			myGameScreen.getScene().attachChild(mySprite);
			myBody = PhysicsFactory.createCircleBody(myGameScreen.mPhysicsWorld, -100, -100, 27f, BodyDef.BodyType.DynamicBody, GameScreen.FIXTURE_DEF_DUCK);
			mySprite.setScale(0.375f);
			
			ratioSize = 1;
		}
		mySprite.setVisible(false);
		waterEffect.setScale(mySprite.getScaleX() / (1.5f * ratioSize * RATIO_SIZE));
		
		// High angular damping soon stops any spin, and bullet mode makes Box2D use continuous
		// collision for this body.
		myBody.setAngularDamping(10f);
		myBody.setBullet(true);
		myGameScreen.mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(mySprite, myBody, true, true){

			@Override
			public void onUpdate(float pSecondsElapsed) {
				super.onUpdate(pSecondsElapsed);
				// keep the water effect centred under the duck
				waterEffect.setPosition(mySprite.getX() + mySprite.getWidth() / 2 - waterEffect.getWidth() / 2, mySprite.getY() + mySprite.getHeight() / 2 - waterEffect.getHeight() / 2);
				
			}
			
		});
		
	}

	/**
	 * Both branches switch the body off before moving it with setTransform and switch it back on
	 * afterwards. With random set, the heading is a whole number of degrees from 0 to 359.
	 * Otherwise it faces along vLinear: (1, 0) gives π/2 and (-1, 0) gives -π/2. vLinear must be
	 * non-zero there because its length divides.
	 */
	public void gen(float pX, float pY, Vector2 vLinear, boolean random) {
		myBody.setActive(false);
		myBody.setAwake(false);
		
		if (random) {
			myBody.setTransform(pX / PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT, pY / PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT, 
					(float) (Leaf.rd.nextInt(360)*Math.PI / 180));
			myBody.setAwake(true); myBody.setActive(true); myBody.setFixedRotation(false);
			
		} else {
			if (vLinear.x > 0)
				myBody.setTransform(pX / PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT, pY / PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT, 
						(float) (Math.PI/2 - Math.asin(-vLinear.y / vLinear.len())));
			else					  	
				myBody.setTransform(pX / PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT, pY / PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT, 
						(float) ((float) Math.asin(-vLinear.y / vLinear.len()) - Math.PI/2));
			myBody.setAwake(true); myBody.setActive(true); myBody.setLinearVelocity(0, 0);
			myBody.setFixedRotation(false);
		}
		
		mySprite.setVisible(true);
		waterEffect.setVisible(true); waterEffect.animate(150);
		mySprite.animate(120);
	}

	/**
	 * Within half a camera height of the camera centre the duck swims at vLinear plus half the
	 * getVyStar drift; farther out it only drifts. Each jitter term (1 - nextInt(2)) * nextInt(5)
	 * * k is either 0 or k times 0 to 4, so it is never negative and tops out at 1.2 on the main
	 * axis.
	 */
	public void updateCrossRiver(Vector2 vLinear, float pY) {
		
		if (Math.abs(pY - myGameScreen.getCamera().getCenterY()) < MainGame.CAMERA_HEIGHT / 2f) {
			myBody.setLinearVelocity(vLinear.x + (1 - Leaf.rd.nextInt(2))*Leaf.rd.nextInt(5)*0.3f, 
					vLinear.y + myGameScreen.getVyStar()*0.5f + (1 - Leaf.rd.nextInt(2))*Leaf.rd.nextInt(5)*0.03f);
		} else 
			myBody.setLinearVelocity(0 + (1 - Leaf.rd.nextInt(2))*Leaf.rd.nextInt(5)*0.03f, 
					myGameScreen.getVyStar()*0.5f + (1 - Leaf.rd.nextInt(2))*Leaf.rd.nextInt(5)*0.3f);
		
	}
	
	/**
	 * Random walk: each call adds 0 to 0.9 to the angular velocity, which is capped at 1 only from
	 * above. Speed is measured against the half-getVyStar drift, nudged by 0 to 0.9 and clamped to
	 * 1..5. It is then applied along the sprite heading, with vX and the drift added back.
	 */
	public void updateInHouse(float vX) {
		
		//UPDATE THE ANGLE
		myBody.setAngularVelocity(myBody.getAngularVelocity() + (1 - Leaf.rd.nextInt(2))*Leaf.rd.nextInt(10)*0.1f);
		if (myBody.getAngularVelocity() > 1f) 
			myBody.setAngularVelocity(1f);
		
		//UPDATE LINEAR VELOCITY
		float tempAngle = (float) ((mySprite.getRotation() - 90)*Math.PI / 180);
		float speed = (float) Math.sqrt(myBody.getLinearVelocity().x * myBody.getLinearVelocity().x + 
				(myBody.getLinearVelocity().y - myGameScreen.getVyStar()*0.5f) * (myBody.getLinearVelocity().y - myGameScreen.getVyStar()*0.5f));
		float leng = speed + (1 - Leaf.rd.nextInt(2))*Leaf.rd.nextInt(10)*0.1f;
		if (leng > 5f) leng = 5f;
		if (leng < 1f) leng = 1f;
			myBody.setLinearVelocity((float)(leng * Math.cos(tempAngle)) + vX, 
			(float)(leng * Math.sin(tempAngle)) + myGameScreen.getVyStar()*0.5f);
	}

	/**
	 * Gives 2/(0.5*2) = 2 for the big duck and 0.375/(0.5*1) = 0.75 for a small one.
	 */
	public float getScale() {
		return mySprite.getScaleX() / (RATIO_SIZE * ratioSize);
	}

	/**
	 * Converts the body's y from meters back to pixels.
	 */
	public float getY() {
		return (myBody.getPosition().y * PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT);
	}

	/**
	 * The duck sprite is hidden but its animation is not stopped; gen restarts it.
	 */
	public void unGen() {
		myBody.setActive(false);
		myBody.setAwake(false);
		mySprite.setVisible(false);
		waterEffect.setVisible(false); waterEffect.stopAnimation();;
	
	}
	
	
}
