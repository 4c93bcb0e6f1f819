/*
 * Runs one drifting obstacle on the river: a physics circle body steered every frame and drawn
 * either as an animated broken leaf or as the beo sprite, with a wave sprite under it. The
 * constructor builds only the wave sprite, so createLeaf must run before create, because create
 * and update use mySprite and beoSprite. create picks a leaf well above the camera and places the
 * body between it and the nearest leaf above it. It then registers a connector whose per-frame
 * callback steers the body and removes it once it falls below the view.
 */
package net.rennovel.riverjump;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;

public class BrokenLeaf {

	/**
	 * True from a successful create until update removes the body; only then does the connector
	 * drive it.
	 */
	private boolean isUpdate = false;

	private GameScreen myGameScreen;

	private AnimatedSprite mySprite;
	private Body myBody;
	private PhysicsConnector myConnector;
	/**
	 * Radius in pixels, as passed to createCircleBody; getRadius reports it.
	 */
	private float tempRadius;
	/**
	 * Frame durations for the four-frame ranges 0-3 and 4-7 chosen by colour in create.
	 */
	private static final long[] ANIMATED_LEAF = {150,150,150,150};

	private AnimatedSprite waveSprite;

	private static final long[] ANIMATED_WAVE = {80,80,80,80,80,80,80,80};

	private AnimatedSprite beoSprite;

	public BrokenLeaf(GameScreen myGameScreen) {
		super();
		this.myGameScreen = myGameScreen;
		waveSprite = new AnimatedSprite(-100, -100, myGameScreen.waveLeafRegion, myGameScreen.getEngine().getVertexBufferObjectManager());
		myGameScreen.getScene().attachChild(waveSprite);
		waveSprite.setAlpha(0.8f);
	}

	public void createLeaf() {
		mySprite = new AnimatedSprite(-100, -100, myGameScreen.brokenLeafRegion, myGameScreen.getEngine().getVertexBufferObjectManager());
		myGameScreen.getScene().attachChild(mySprite);
		mySprite.setAlpha(0.8f);

		beoSprite = new AnimatedSprite(-100, -100, myGameScreen.beoRegion, myGameScreen.getEngine().getVertexBufferObjectManager());
		myGameScreen.getScene().attachChild(beoSprite);
		beoSprite.setVisible(false);
	}

	public void create() {
		float pX,pY,tempD;
		int k = -1;
		// dMin starts at the map height so any closer positive gap is accepted; k stays -1 while
		// no leaf has been found above leaf i.
		float dMin = myGameScreen.mapHeight;
		for (int i = 0; i < myGameScreen.nLeaf; i++) {
			if (myGameScreen.leaf[i].getCenY() < myGameScreen.getCamera().getYMin() - MainGame.CAMERA_HEIGHT / 3.0f) {
				// Each leaf above the camera is used only on a 50% chance.
				if(Leaf.rd.nextInt(2) == 1) {
					for (int j = 0; j < i; j++) {
						tempD = myGameScreen.leaf[i].getCenY() - myGameScreen.leaf[j].getCenY();
						if (tempD > 0 && tempD < dMin) {
							dMin = tempD;
							k = j;
						}
					}
					for (int j = i + 1; j < myGameScreen.nLeaf; j++) {
						tempD = myGameScreen.leaf[i].getCenY() - myGameScreen.leaf[j].getCenY();
						if (tempD > 0 && tempD < dMin) {
							dMin = tempD;
							k = j;
						}
					}
					if (k >= 0) {
						float pCenX_ik = (myGameScreen.leaf[i].getCenX() + myGameScreen.leaf[k].getCenX())/2;
						pY = (myGameScreen.leaf[i].getCenY() + myGameScreen.leaf[k].getCenY())/2;
						// The body goes to the opposite side of the pair. With a width of 700,
						// integer maths gives 400 + 0..199 when the pair is left of centre, else
						// 400 - 0..199.
						if (pCenX_ik < MainGame.CAMERA_WIDTH/2) pX = MainGame.CAMERA_WIDTH*4/7 + Leaf.rd.nextInt(MainGame.CAMERA_WIDTH*2/7);
						else pX = MainGame.CAMERA_WIDTH*4/7 - Leaf.rd.nextInt(MainGame.CAMERA_WIDTH*2/7);
						// nextInt(7) yields 0..6, so the factor runs from 2.5 to 4.0 in steps of
						// 0.25 before scaling by the pixel-to-meter ratio.
						tempRadius = (2.5f + 0.25f*Leaf.rd.nextInt(7)) * PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT;
						int tempColor = Leaf.rd.nextInt(2);
						myBody = PhysicsFactory.createCircleBody(myGameScreen.mPhysicsWorld, 0, 0, tempRadius, BodyDef.BodyType.DynamicBody, GameScreen.FIXTURE_DEF_LEAF);
						// A coin flip picks which look is shown; the hidden leaf sprite still
						// carries the body's position.
						if(Leaf.rd.nextInt(2) == 1) {
							mySprite.setScale(tempRadius*2/mySprite.getBaseWidth());
							mySprite.setVisible(true);
							beoSprite.setVisible(false);
							beoSprite.stopAnimation();
							if(tempColor == 1) mySprite.animate(ANIMATED_LEAF, 0,3, true);
							else mySprite.animate(ANIMATED_LEAF, 4,7, true);
						}
						else {
							// The beo sprite is drawn 25% wider than the body's diameter.
							beoSprite.setScale((tempRadius*2*1.25f)/beoSprite.getBaseWidth());
							beoSprite.setVisible(true);
							beoSprite.animate(180);
							mySprite.setVisible(false);
						}
						waveSprite.setScale((tempRadius*2.2f)/waveSprite.getBaseWidth());
						waveSprite.animate(ANIMATED_WAVE, 0,7, true);
						waveSprite.setVisible(true);

						// The connector moves mySprite even when it is hidden, and update copies
						// its centre and rotation to the other sprites.
						myConnector = new PhysicsConnector(mySprite, myBody, true, true) {
							@Override
							public void onUpdate(float pSecondsElapsed) {		// Moi lan update -> setSprite
								super.onUpdate(pSecondsElapsed);
								update();

								beoSprite.setPosition(mySprite.getX() + mySprite.getWidth()/2 - beoSprite.getWidth()/2, mySprite.getY() + mySprite.getHeight()/2 - beoSprite.getHeight()/2);
								beoSprite.setRotation(mySprite.getRotation());

							}
						};

						myGameScreen.mPhysicsWorld.registerPhysicsConnector(myConnector);

						myBody.setActive(false);
						myBody.setAwake(false);

						// setTransform takes meters, so the pixel position is divided by the
						// ratio.
						myBody.setTransform(pX/PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT, pY/PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT, 0);

						myBody.setAwake(true);
						myBody.setActive(true);

						mySprite.setPosition(pX - mySprite.getWidth()/2, pY - mySprite.getHeight()/2);
						waveSprite.setPosition(pX - waveSprite.getWidth()/2, pY - waveSprite.getHeight()/2);


						myBody.setAngularVelocity(0.5f);
						myBody.setAngularDamping(0.8f);
						myBody.setLinearDamping(0.8f);
						isUpdate = true;
						// Pushes i forward; the loop stops here once nBrokenLeaf + 10 is at least
						// nLeaf.
						i = myGameScreen.nBrokenLeaf + 10;
					}
				}
			}
		}
	}

	/**
	 * (1 - nextInt(3)) yields -1, 0 or 1. For a visible beo inside the view, vx changes by 0.05 in
	 * either direction or not at all, and vy becomes (vyStar + vy + jitter of ±0.3 or 0) * 0.4.
	 * Above the view, vx is zeroed so the body only sinks.
	 */
	private void update() {
		waveSprite.setPosition(mySprite.getX() + mySprite.getWidth()/2 - waveSprite.getWidth()/2, mySprite.getY() + mySprite.getHeight()/2 - waveSprite.getHeight()/2);
		waveSprite.setRotation(mySprite.getRotation());

		if(beoSprite.isVisible()) {
			if (myBody.getPosition().y*PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT < myGameScreen.getCamera().getYMin() - MainGame.CAMERA_HEIGHT/2.0f) {
				myBody.setLinearVelocity(0,(myGameScreen.getVyStar() + myBody.getLinearVelocity().y + (1-Leaf.rd.nextInt(3))*0.3f) * 0.5f);
			} else {
				myBody.setLinearVelocity(myBody.getLinearVelocity().x + 0.05f*(1-Leaf.rd.nextInt(3)), (myGameScreen.getVyStar() + myBody.getLinearVelocity().y + (1-Leaf.rd.nextInt(3))*0.3f) * 0.4f);
			}
			myBody.setAngularVelocity(myBody.getAngularVelocity() + 0.04f*(1-Leaf.rd.nextInt(3)));
		} else {
			if (myBody.getPosition().y*PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT < myGameScreen.getCamera().getYMin() - MainGame.CAMERA_HEIGHT/2.0f) {
				myBody.setLinearVelocity(0,(myGameScreen.getVyStar() + myBody.getLinearVelocity().y + (1-Leaf.rd.nextInt(3))*0.3f) * 0.5f);
			} else {
				myBody.setLinearVelocity(myBody.getLinearVelocity().x + 0.03f*(1-Leaf.rd.nextInt(3)), (myGameScreen.getVyStar() + myBody.getLinearVelocity().y + (1-Leaf.rd.nextInt(3))*0.3f) * 0.5f);
			}
			myBody.setAngularVelocity(myBody.getAngularVelocity() + 0.1f*(1-Leaf.rd.nextInt(3)));
		}

		// Removes the body once it passes a third of the screen height below the camera.
		if (mySprite.getY() + mySprite.getHeight()/2 - waveSprite.getHeight()/2 > myGameScreen.getCamera().getYMax() + MainGame.CAMERA_HEIGHT/3.0f) {


			mySprite.stopAnimation();
			mySprite.setVisible(false);

			beoSprite.stopAnimation();
			beoSprite.setVisible(false);

			waveSprite.stopAnimation();
			waveSprite.setVisible(false);

			myGameScreen.mPhysicsWorld.unregisterPhysicsConnector(myConnector);
			// Fixtures are removed from last to first so each removal leaves the lower indices
			// still to visit unchanged.
			for (int i = (myBody.getFixtureList().size-1); i >= 0; i--) {
				myBody.destroyFixture(myBody.getFixtureList().get(i));
			}
			myGameScreen.mPhysicsWorld.destroyBody(myBody);

			// A new body now needs another call to create.
			isUpdate = false;
			return;
		}
	}

	public boolean isUpdate() {
		return isUpdate;
	}

	/**
	 * Uses sprite coordinates, which the connector keeps in step with the body.
	 */
	public float getCenX() {
		return mySprite.getX() + mySprite.getWidth()/2;
	}

	public float getCenY() {
		return mySprite.getY() + mySprite.getHeight()/2;
	}

	public float getRadius() {
		return tempRadius;
	}

	/**
	 * Exceptions are swallowed, for example a NullPointerException when create has not yet built a
	 * body.
	 */
	public void setLinearVelocity(float vX, float vY) {
		try {
			myBody.setLinearVelocity(vX, vY);
		} catch(Exception e) {
		}
	}


}
