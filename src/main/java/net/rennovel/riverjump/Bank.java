/*
 * Builds and drives one scrolling river-bank segment: a kinematic Box2D body made of trapezoid
 * fixtures along both side edges, the sprites tied to it, and randomly placed obstacles on the
 * water between. The screen must give each bank its DuckFamily and call createBackGroundSprite,
 * createOnBackGroundSprite, createTree and createBridge before physics runs, because the per-step
 * callbacks registered here read sprites from all of them. Each step the body moves at half the
 * screen's getVyStar and carries the top sprite, bridge, wood, tree and narutoSprite with it.
 * Leaves near narutoSprite are pushed, and obstacles are rerolled once the segment has passed
 * above the camera. setTransform repositions the segment and rerolls. genObs reads bank[0..2] so
 * that a bridge or the duck family appears only when no bank shows either.
 */
package net.rennovel.riverjump;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;

public class Bank {
	BodyDef myBodyDef = new BodyDef();
	private Body myBody;
	PolygonShape myPolygonShape = new PolygonShape();
	/**
	 * One fixture definition and one polygon shape are reused for every trapezoid, with density
	 * 100, restitution 1, friction 0, category bits 8 and mask bits 1; Box2D copies the shape in
	 * createFixture, so resetting its vertices for the next piece leaves earlier fixtures intact.
	 */
	FixtureDef myFixtureDef = PhysicsFactory.createFixtureDef(100, 1, 0, false,
			(short) 8, (short) 1, (short) 0);
	private Sprite mySprite, centerSprite, bridgeSprite, woodSprite,
			treeSprite;
	private AnimatedSprite waveSprite, narutoSprite, khomCaySprite;
	private Sprite landSprite, bongCaySprite;
	/**
	 * Set when the latest roll placed ducks, land or narutoSprite; while false, the update step
	 * keeps retrying genObs after the segment leaves the top of the camera.
	 */
	public boolean genSuccess;
	private Body landBody;
	/**
	 * Left-edge outline in image pixels: x1[i] is the bank width at height y1[i]. The two arrays
	 * must have equal length, and each pair of neighbouring entries yields one trapezoid fixture.
	 */
	private float[] x1 = { 74, 104, 54, 54, 78, 77 };

	private boolean testBridge, testDuckFamily;

	private float[] y1 = { 0, 152, 357, 505, 577, 692 };
	/**
	 * Right-edge outline in the same layout, mirrored about x = 320 in onCreate; x2 and y2 must
	 * match in length.
	 */
	private float[] x2 = { 76, 84, 56, 40, 52, 78, 76, 111, 120, 64 };
	private float[] y2 = { 0, 12, 64, 145, 256, 298, 332, 382, 480, 692 };
	private float[] xLand = { 6, 30, 30, 10, -19, -37, -30 };
	private float[] yLand = { -38, -17, 22, 34, 31, 14, -33 };
	private static final long[] ANIMATED_NARUTO = { 120, 120, 120 };
	private float cenNarutoX, cenNarutoY, rNaruto;
	private float narDeltaX, narDeltaY;
	private Vector2 vAB = new Vector2();
	private Vector2 vAD = new Vector2();
	private Vector2 vDC = new Vector2();
	private Vector2 vBC = new Vector2();
	/**
	 * pNarutoX and pNarutoY are narutoSprite's top-left offset from the bank centre, which the
	 * update step re-applies so it scrolls with the bank.
	 */
	private float pNarutoX, pNarutoY, rLand;
	private GameScreen myGameScreen;
	/**
	 * centerSprite's x scale is kept at this multiple of mySprite's, matching the initial scale of
	 * 2 set in createBackGroundSprite.
	 */
	private float ratioScale = 2;
	private DuckFamily duckFamily;
	/**
	 * True while this bank holds the duck family; every bank reads it through isDuckFamilyShow to
	 * avoid a bridge or a second duck placement.
	 */
	private boolean isDuckFamilyShow;

	public Bank(GameScreen myGameScreen) {
		// The outline arrays are instance fields, so this 0.8 narrowing happens once per Bank and
		// before onCreate builds fixtures from them.
		for (int i = 0; i < x1.length; i++)
			x1[i] *= 0.8f;
		for (int i = 0; i < x2.length; i++)
			x2[i] *= 0.8f;		
		this.myGameScreen = myGameScreen;
	}

	/**
	 * Creates the DuckFamily and passes the same instance to bank[1] and bank[2] of the screen, so
	 * they share it; this must precede createBackGroundSprite, which calls into duckFamily.
	 */
	public void createDuckFamily1() {
		duckFamily = new DuckFamily(myGameScreen);
		myGameScreen.bank[1].createDuckFamily2(duckFamily);
		myGameScreen.bank[2].createDuckFamily2(duckFamily);
	}

	public void createDuckFamily2(DuckFamily duckFamily) {
		this.duckFamily = duckFamily;
	}
	
	public void createBackGroundSprite() {
		centerSprite = new Sprite(0, 0, myGameScreen.centerBGRegion,
				myGameScreen.getEngine().getVertexBufferObjectManager());
		myGameScreen.getScene().attachChild(centerSprite);
		// Scale 2 equals ratioScale times mySprite's initial scale of 1, the relation that zoomIn
		// maintains.
		centerSprite.setScale(2f);
		waveSprite = new AnimatedSprite(-100, -100,
				myGameScreen.waveLeafRegion, myGameScreen.getEngine()
						.getVertexBufferObjectManager());
		myGameScreen.getScene().attachChild(waveSprite);
		waveSprite.animate(80);
		waveSprite.setScale(1.1f);
		waveSprite.setFlippedHorizontal(true);
		waveSprite.setVisible(false);
		duckFamily.createWaterEffect();
	}

	/**
	 * Must run after createBackGroundSprite, because onCreate ties a connector to centerSprite.
	 */
	public void createOnBackGroundSprite() {
		onCreate();
		narutoSprite = new AnimatedSprite(-100, -100,
				myGameScreen.narutoRegion, myGameScreen.getEngine()
						.getVertexBufferObjectManager());
		myGameScreen.getScene().attachChild(narutoSprite);
		narutoSprite.setAlpha(0.6f);
		narutoSprite.setScale(1.3f);
		narutoSprite.setVisible(false);
		landSprite = new Sprite(-100, -100, myGameScreen.landRegion,
				myGameScreen.getEngine().getVertexBufferObjectManager());
		myGameScreen.getScene().attachChild(landSprite);
		landSprite.setVisible(false);
		// Circle of radius 40 px, parked off screen at (-100, -100) until genLandNaruto or
		// genNarutoLand moves it.
		landBody = PhysicsFactory.createCircleBody(getPhysicsWorld(), -100,
				-100, 40, BodyDef.BodyType.KinematicBody, GameScreen.FIXTURE_DEF_LEAF);
		getPhysicsWorld().registerPhysicsConnector(
				new PhysicsConnector(landSprite, landBody, true, false) {

					@Override
					public void onUpdate(float pSecondsElapsed) {
						super.onUpdate(pSecondsElapsed);
						// While landSprite or khomCaySprite is shown, the land body copies the
						// bank body's velocity, so the land scrolls with the bank.
						if (isLand()) {
							landBody.setLinearVelocity(myBody
									.getLinearVelocity());
							if (landSprite.getY() + landSprite.getHeight() / 2
									+ landSprite.getHeight()
									* landSprite.getScaleX() / 2 > myGameScreen
									.getCamera().getYMin() - 100) {
								// enable collisions once the land comes near the camera
								if (landBody.getFixtureList().get(0)
										.getFilterData().maskBits == 0) {
									Filter tempFilter = landBody.getFixtureList()
											.get(0).getFilterData();
									tempFilter.maskBits = 21;
									landBody.getFixtureList().get(0)
											.setFilterData(tempFilter);
								}
							}
						}
						// khomCaySprite and bongCaySprite have no bodies; each step places them at
						// fixed pixel offsets from landBody's position, even while hidden.
						khomCaySprite.setPosition(landBody.getPosition().x
								* PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT - 141,
								landBody.getPosition().y
										* PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT
										- 167);
						bongCaySprite.setPosition(khomCaySprite.getX() - 18,
								khomCaySprite.getY() - 7);
					}
				});
		// waveSprite follows the same land body's position but not its rotation, which is copied
		// from landSprite at placement instead.
		getPhysicsWorld().registerPhysicsConnector(
				new PhysicsConnector(waveSprite, landBody, true, false));
	}

	public void createTallerThanLeafSprite() {
		duckFamily.createMemberSprite();
	}

	/**
	 * Needs centerSprite, because getYMin reads it; wood hugs the right edge of the 640 px width
	 * and tree the left.
	 */
	public void createTree() {
		bongCaySprite = new Sprite(0, 0, myGameScreen.bongCayRegion,
				myGameScreen.getEngine().getVertexBufferObjectManager());
		myGameScreen.getScene().attachChild(bongCaySprite);
		khomCaySprite = new AnimatedSprite(0, 0, myGameScreen.khomCayRegion,
				myGameScreen.getEngine().getVertexBufferObjectManager());
		myGameScreen.getScene().attachChild(khomCaySprite);
		woodSprite = new Sprite(0, 0, myGameScreen.woodRegion, myGameScreen
				.getEngine().getVertexBufferObjectManager());
		myGameScreen.getScene().attachChild(woodSprite);
		treeSprite = new Sprite(0, 0, myGameScreen.treeRegion, myGameScreen
				.getEngine().getVertexBufferObjectManager());
		myGameScreen.getScene().attachChild(treeSprite);
		woodSprite.setPosition(640 - woodSprite.getWidth(),
				getYMin() + 233);
		treeSprite.setPosition(0, getYMin() - 52);
	}

	/**
	 * Called repeatedly: widens mySprite by 0.0005 per call until its x scale reaches 1.7, keeping
	 * centerSprite at twice that. From scale 1 this takes 1400 calls; genObs and bridge placement
	 * switch behaviour at the same 1.7 threshold.
	 */
	public void zoomIn() {
		if (mySprite.getScaleX() < 1.7) {
			mySprite.setScaleX(mySprite.getScaleX() + 0.0005f);
			centerSprite.setScaleX(mySprite.getScaleX() * ratioScale);
		}
	}

	/**
	 * Builds the bank body, attaches mySprite, and registers the connector that ties centerSprite
	 * to the body and drives the rest of this bank every step.
	 */
	private void onCreate() {

		myBodyDef.type = BodyDef.BodyType.KinematicBody;
		myBody = getPhysicsWorld().createBody(myBodyDef);
		myFixtureDef.shape = myPolygonShape;

		Vector2[] tempTrapezium = new Vector2[4];
		for (int i = 0; i < 4; i++)
			tempTrapezium[i] = new Vector2();

		// Left bank: piece i spans y1[i] to y1[i+1], from x = 0 out to the outline; for i = 0,
		// after the 0.8 scaling, the vertices are (0,0), (59.2,0), (83.2,152) and (0,152).
		for (int i = 0; i < x1.length - 1; i++) {
			tempTrapezium[0].set(0, y1[i]);
			tempTrapezium[1].set(x1[i], y1[i]);
			tempTrapezium[2].set(x1[i + 1], y1[i + 1]);
			tempTrapezium[3].set(0, y1[i + 1]);
			for (int j = 0; j < 4; j++) {
				// Shifts into body coordinates with the body origin at image pixel (320, 326), via
				// x - 320 and y + 20 - 346, then divides by the pixel-to-meter ratio; vertex (0,0)
				// becomes (-320, -326) px before division.
				tempTrapezium[j].set((tempTrapezium[j].x - 320) / PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT,
						(tempTrapezium[j].y + 20 - 346) / PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT);
			}
			myPolygonShape.set(tempTrapezium);
			myBody.createFixture(myFixtureDef);
		}

		// Right bank: vertices are stored in reversed index order because the x mirror below flips
		// orientation, so both banks end up with the same winding.
		for (int i = 0; i < x2.length - 1; i++) {
			tempTrapezium[3].set(0, y2[i]);
			tempTrapezium[2].set(x2[i], y2[i]);
			tempTrapezium[1].set(x2[i + 1], y2[i + 1]);
			tempTrapezium[0].set(0, y2[i + 1]);
			for (int j = 0; j < 4; j++) {
				// Mirror about x = 320: x2[0] = 60.8 maps to +259.2 px, i.e. 60.8 px in from the
				// right edge of a 640 px width.
				tempTrapezium[j].set((320 - tempTrapezium[j].x) / PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT,
						(tempTrapezium[j].y + 20 - 346) / PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT);
			}
			myPolygonShape.set(tempTrapezium);
			myBody.createFixture(myFixtureDef);
		}

		myBody.setType(BodyDef.BodyType.KinematicBody);
		mySprite = new Sprite(0, 0, myGameScreen.topBGRegion, myGameScreen
				.getEngine().getVertexBufferObjectManager());
		myGameScreen.getScene().attachChild(mySprite);
		myGameScreen.mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(
				centerSprite, myBody, true, false) {

			@Override
			public void onUpdate(float pSecondsElapsed) {
				super.onUpdate(pSecondsElapsed);
				// The velocity is re-imposed every step: half of getVyStar vertically and nothing
				// horizontally.
				myBody.setLinearVelocity(0, 0.5f * myGameScreen.getVyStar());
				if (woodSprite.isVisible()) {
					woodSprite.setPosition(640
							- woodSprite.getWidth(), getYMin() + 233);
				}
				if (treeSprite.isVisible()) {
					treeSprite.setPosition(0, getYMin() - 52);
				}
				// mySprite's top sits 36 px above centerSprite's scaled top edge, the value
				// getYMin returns.
				mySprite.setPosition(0, centerSprite.getY()
						+ centerSprite.getHeight() / 2
						- centerSprite.getHeight()
						* centerSprite.getScaleY() / 2 - 36);

				// Below full zoom the bridge keeps a fixed offset from mySprite's corner; at 1.7
				// and above it is centred on the camera width.
				if (bridgeSprite.isVisible()) {
					if (mySprite.getScaleX() < 1.7) {
						bridgeSprite.setPosition(mySprite.getX() + 56,
								mySprite.getY() + 98);
					} else {
						bridgeSprite.setPosition(MainGame.CAMERA_WIDTH / 2
								- bridgeSprite.getWidth() / 2,
								mySprite.getY() + 98);
					}
				}
				narutoSprite.setPosition(getCenX() + pNarutoX, getCenY()
						+ pNarutoY);
				if (narutoSprite.isVisible()
						&& narutoSprite.getY()
								+ narutoSprite.getHeight()
								/ 2
								+ narutoSprite.getHeight()
								* narutoSprite.getScaleX() / 2 > myGameScreen
								.getCamera().getYMin() - 100) {
					updateNaruto();
				}

				if (duckFamily.isUpdate()) {
					duckFamily.update(myBody.getLinearVelocity().y);
				}

				// If nothing was placed and all of centerSprite lies above the camera top, genObs
				// is retried with a 1 in 20 chance per step, at x 320 and the current centre y.
				if (!genSuccess
						&& centerSprite.getY() + centerSprite.getHeight() / 2
								+ centerSprite.getHeight()
								* centerSprite.getScaleY() / 2 < myGameScreen
								.getCamera().getYMin()
						&& Leaf.rd.nextInt(20) == 1) {// Tự động
					genObs(320, centerSprite.getY()
							+ centerSprite.getHeight() / 2);
				}
			}
		});
	}

	/**
	 * Gives each leaf and broken leaf whose centre lies within rNaruto plus its radius of
	 * narutoSprite's centre a new velocity, plus the bank body's vertical speed so it still
	 * scrolls with the bank.
	 */
	private void updateNaruto() {

		cenNarutoX = narutoSprite.getX() + narutoSprite.getWidth() / 2;
		cenNarutoY = narutoSprite.getY() + narutoSprite.getHeight() / 2;

		for (int i = 0; i < myGameScreen.nLeaf; i++) {
			narDeltaX = cenNarutoX - myGameScreen.leaf[i].getCenX();
			narDeltaY = cenNarutoY - myGameScreen.leaf[i].getCenY();
			vAB.set(-narDeltaX, -narDeltaY);

			if (vAB.len() <= rNaruto + myGameScreen.leaf[i].getRadius()) {
				vAD.set(rNaruto * vAB.x / vAB.len(), rNaruto * vAB.y
						/ vAB.len());
				vDC.set(vAD.y, -vAD.x);
				// vAD is vAB scaled to length rNaruto and vDC is vAD turned a quarter turn, so vBC
				// runs from the leaf toward a point about 0.99·rNaruto out and 45° around. With
				// rNaruto 64 and vAB (32, 0), vAD is (64, 0), vDC (0, -64) and vBC (12.8, -44.8).
				vBC.set((vAD.x + vDC.x) * 0.7f - vAB.x, (vAD.y + vDC.y) * 0.7f
						- vAB.y);
				// The pixel vector is doubled and divided by the ratio to become a body velocity.
				myGameScreen.leaf[i]
						.setLinearVelocity(vBC.x * 2
								/ PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT, vBC.y
								* 2 / PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT
								+ myBody.getLinearVelocity().y);
			}
		}
		// Broken leaves get the same push as leaves.
		for (int i = 0; i < myGameScreen.nBrokenLeaf; i++) {
			narDeltaX = cenNarutoX - myGameScreen.brokenLeaf[i].getCenX();
			narDeltaY = cenNarutoY - myGameScreen.brokenLeaf[i].getCenY();
			vAB.set(-narDeltaX, -narDeltaY);

			if (vAB.len() <= rNaruto + myGameScreen.brokenLeaf[i].getRadius()) {
				vAD.set(rNaruto * vAB.x / vAB.len(), rNaruto * vAB.y
						/ vAB.len());
				vDC.set(vAD.y, -vAD.x);
				vBC.set((vAD.x + vDC.x) * 0.7f - vAB.x, (vAD.y + vDC.y) * 0.7f
						- vAB.y);
				myGameScreen.brokenLeaf[i]
						.setLinearVelocity(vBC.x * 2
								/ PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT, vBC.y
								* 2 / PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT
								+ myBody.getLinearVelocity().y);
			}
		}

	}

	/**
	 * Moves the bank to a centre given in pixels. Every obstacle and the duck flag are cleared
	 * first, so the genObs checks at the end start from an empty bank.
	 */
	public void setTransform(float pCenX, float pCenY) {
		bridgeSprite.setVisible(false);
		narutoSprite.setVisible(false);
		landSprite.setVisible(false);
		khomCaySprite.setVisible(false);
		bongCaySprite.setVisible(false);
		waveSprite.setVisible(false);
		landBody.setActive(false);
		isDuckFamilyShow = false;
		myBody.setActive(false);
		myBody.setAwake(false);
		// myBody is taken out of the simulation while it is moved and put back afterwards.
		myBody.setTransform(pCenX / PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT,
				pCenY / PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT, 0);
		myBody.setAwake(true);
		myBody.setActive(true);
		// Cleared so the update step may retry genObs if this roll places nothing.
		genSuccess = false;
		genObs(pCenX, pCenY);
	}

	/**
	 * Below full zoom only wood and tree are rolled, 1 in 2 each and independently. At full zoom,
	 * when Obstacle.testForBank() allows and this bank has no ducks, a coin flip picks ducks or
	 * land plus narutoSprite. A bridge is rolled last.
	 */
	private void genObs(float pCenX, float pCenY) {
		if (mySprite.getScaleX() < 1.7) {
			if (Leaf.rd.nextInt(2) == 1) {
				woodSprite.setVisible(true);
				woodSprite.setPosition(640
						- woodSprite.getWidth(), getYMin() + 233);
			} else {
				woodSprite.setVisible(false);
			}
			if (Leaf.rd.nextInt(2) == 1) {
				treeSprite.setVisible(true);
				treeSprite.setPosition(0, getYMin() - 52);
			} else {
				treeSprite.setVisible(false);
			}
		} else {

			treeSprite.setVisible(false);
			woodSprite.setVisible(false);
			if (Obstacle.testForBank()) {
				if (!isDuckFamilyShow) {
					if (Leaf.rd.nextInt(2) != 1) {
						testDuckFamily = true;
						// The check covers this bank too; its own bridge may still be visible when
						// genObs comes from the update step, since it is hidden only further down.
						for (int i = 0; i < 3; i++) {
							if (myGameScreen.bank[i].isBridge()
									|| myGameScreen.bank[i]
											.isDuckFamilyShow()) {
								testDuckFamily = false;
							}
						}
						if (testDuckFamily) {
							isDuckFamilyShow = true;
							System.out.println("sinh duck");
							genDuckFamily(pCenX, pCenY);
						} else {
							isDuckFamilyShow = false;
						}
					} else {
						genLandAndNaruto(pCenX, pCenY);
						isDuckFamilyShow = false;
					}
				}
			}
		}

		// Hidden before the roll so this bank's old bridge cannot block its new one. A bank that
		// just got ducks fails the check below, so ducks and a bridge never share a bank; nor do a
		// bridge and a visible khomCaySprite.
		bridgeSprite.setVisible(false);
		if (mySprite.getScaleX() >= 1.7
				&& !khomCaySprite.isVisible()
				&& Leaf.rd.nextInt(2) == 1) {
			testBridge = true;
			for (int i = 0; i < 3; i++) {
				if (myGameScreen.bank[i].isBridge()) {
					testBridge = false;
				}
			}
			for (int i = 0; i < 3; i++) {
				if (myGameScreen.bank[i].isDuckFamilyShow()) {
					testBridge = false;
				}
			}
			if (testBridge) {
				bridgeSprite.setVisible(true);
				bridgeSprite.setScale(1.3f);
			}
		}
	}

	/**
	 * Clears the shared DuckFamily's previous placement before placing it around this bank's
	 * centre.
	 */
	private void genDuckFamily(float pCenX, float pCenY) {
		duckFamily.unGen();
		duckFamily.gen(pCenX, pCenY);
		genSuccess = true;
	}

	/**
	 * Rolls land first, then narutoSprite, each with a 7 in 10 chance, as nextInt(10) >= 3. A spot
	 * is rejected if it lies within 292 px on both axes of the other. The land check sees
	 * narutoSprite as left by the previous roll.
	 */
	private void genLandNaruto(float pCenX, float pCenY) {
		boolean answer;
		if (Leaf.rd.nextInt(10) >= 3) {
			answer = true;
			// x is pCenX plus 0.8 times a random offset between about -CAMERA_WIDTH/2 and
			// CAMERA_WIDTH/2; y is pCenY plus or minus 0 to 199 px, the sign coming from 1 -
			// 2·nextInt(2).
			float pX = pCenX + 0.8f
					* (MainGame.CAMERA_WIDTH / 2 - Leaf.rd
							.nextInt(MainGame.CAMERA_WIDTH));
			float pY = pCenY
					+ (1 - Leaf.rd.nextInt(2) * 2)
					* Leaf.rd.nextInt(200);
			if (narutoSprite.isVisible()
					&& Math.abs(pX - narutoSprite.getX()
							- narutoSprite.getWidth() / 2) < 292
					&& Math.abs(pY - narutoSprite.getY()
							- narutoSprite.getHeight() / 2) < 292) {
				answer = false;
			}

			if (answer) {
				genSuccess = true;
				// With a bridge shown on this bank, the land is always landSprite with waves;
				// otherwise a coin flip picks that or khomCaySprite with bongCaySprite.
				if (isBridge()) {
					landSprite.setVisible(true);
					waveSprite.setVisible(true);
					khomCaySprite.setVisible(false);
					bongCaySprite.setVisible(false);
					khomCaySprite.stopAnimation();
				} else {
					if (Leaf.rd.nextInt(2) == 1) {
						landSprite.setVisible(true);
						waveSprite.setVisible(true);
						khomCaySprite.setVisible(false);
						bongCaySprite.setVisible(false);
						khomCaySprite.stopAnimation();
					} else {
						khomCaySprite.setVisible(true);
						khomCaySprite.animate(120);
						bongCaySprite.setVisible(true);
						landSprite.setVisible(false);
						waveSprite.setVisible(false);
					}
				}
				// The land body is deactivated while it is moved, then reactivated at the new
				// spot.
				landBody.setActive(false);
				landBody.setAwake(false);
				landBody.setTransform(pX
						/ PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT, pY
						/ PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT, 0);
				landBody.setAwake(true);
				landBody.setActive(true);
				// Mask 0 keeps the land from colliding until the land-body connector restores 21
				// near the camera top.
				Filter filter = landBody.getFixtureList().get(0).getFilterData();
				filter.maskBits = 0; // no collision
				landBody.getFixtureList().get(0).setFilterData(filter);
				// One random whole-degree angle is shared by landSprite and waveSprite.
				landSprite.setRotation(Leaf.rd.nextInt(360));
				waveSprite.setRotation(landSprite.getRotation());
			} else {
				khomCaySprite.stopAnimation();
				khomCaySprite.setVisible(false);
				bongCaySprite.setVisible(false);
				landSprite.setVisible(false);
				waveSprite.setVisible(false);
				landBody.setActive(false);
				landBody.setAwake(false);
			}
		} else {
			khomCaySprite.stopAnimation();
			khomCaySprite.setVisible(false);
			bongCaySprite.setVisible(false);
			landSprite.setVisible(false);
			waveSprite.setVisible(false);
			landBody.setActive(false);
			landBody.setAwake(false);
		}
		if (Leaf.rd.nextInt(10) >= 3) {
			answer = true;
			float pX = pCenX + 0.8f
					* (MainGame.CAMERA_WIDTH / 2 - Leaf.rd
							.nextInt(MainGame.CAMERA_WIDTH));
			float pY = pCenY
					+ (1 - Leaf.rd.nextInt(2) * 2)
					* Leaf.rd.nextInt(200);

			// This test uses landBody's position and landSprite only, so a khomCaySprite placement
			// does not block narutoSprite.
			if (landSprite.isVisible()
					&& Math.abs(pX - (landBody.getPosition().x
							* PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT)) < 292
					&& Math.abs(pY - (landBody.getPosition().y
							* PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT)) < 292) {
				answer = false;
				System.out.println("Do đất ở quá gần!");
			}

			if (answer) {
				System.out.println("Sinh xoáy nước!");
				// Radius in pixels: (2.5 + 0.25·k) meters with k from 0 to 8, so 2.5 to 4.5 meters
				// times the ratio; the sprite is sized to the diameter.
				rNaruto = (2.5f + 0.25f * Leaf.rd.nextInt(9))
						* PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT;
				genSuccess = true;
				narutoSprite.setVisible(true);
				narutoSprite.animate(120);
				narutoSprite.setSize(rNaruto * 2, rNaruto * 2);
				narutoSprite.setPosition(pX
						- narutoSprite.getWidth() / 2, pY
						- narutoSprite.getHeight() / 2);
				// Stored relative to pCenX and pCenY; the update step adds it to getCenX and
				// getCenY.
				pNarutoX = pX - pCenX - narutoSprite.getWidth() / 2;
				pNarutoY = pY - pCenY - narutoSprite.getHeight() / 2;
			} else {
				narutoSprite.stopAnimation();
				narutoSprite.setVisible(false);
			}
		} else {
			narutoSprite.stopAnimation();
			narutoSprite.setVisible(false);
		}

	}

	/**
	 * The same two rolls as genLandNaruto in the opposite order: narutoSprite first, checked
	 * against the land from the previous roll, then land checked against the new narutoSprite.
	 */
	private void genNarutoLand(float pCenX, float pCenY) {
		boolean answer;
		if (Leaf.rd.nextInt(10) >= 3) {
			answer = true;
			float pX = pCenX + 0.8f
					* (MainGame.CAMERA_WIDTH / 2 - Leaf.rd
							.nextInt(MainGame.CAMERA_WIDTH));
			float pY = pCenY
					+ (1 - Leaf.rd.nextInt(2) * 2)
					* Leaf.rd.nextInt(200);

			if (landSprite.isVisible()
					&& Math.abs(pX - (landBody.getPosition().x
							* PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT)) < 292
					&& Math.abs(pY - (landBody.getPosition().y
							* PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT)) < 292) {
				answer = false;
				System.out.println("Do đất ở quá gần!");
			}

			if (answer) {
				System.out.println("Sinh xoáy nước!");
				rNaruto = (2.5f + 0.25f * Leaf.rd.nextInt(9))
						* PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT;
				genSuccess = true;
				narutoSprite.setVisible(true);
				narutoSprite.animate(120);
				narutoSprite.setSize(rNaruto * 2, rNaruto * 2);
				narutoSprite.setPosition(pX
						- narutoSprite.getWidth() / 2, pY
						- narutoSprite.getHeight() / 2);
				pNarutoX = pX - pCenX - narutoSprite.getWidth() / 2;
				pNarutoY = pY - pCenY - narutoSprite.getHeight() / 2;
			} else {
				narutoSprite.stopAnimation();
				narutoSprite.setVisible(false);
			}
		} else {
			narutoSprite.stopAnimation();
			narutoSprite.setVisible(false);
		}

		if (Leaf.rd.nextInt(10) >= 3) {
			answer = true;
			float pX = pCenX + 0.8f
					* (MainGame.CAMERA_WIDTH / 2 - Leaf.rd
							.nextInt(MainGame.CAMERA_WIDTH));
			float pY = pCenY
					+ (1 - Leaf.rd.nextInt(2) * 2)
					* Leaf.rd.nextInt(200);
			if (narutoSprite.isVisible()
					&& Math.abs(pX - narutoSprite.getX()
							- narutoSprite.getWidth() / 2) < 292
					&& Math.abs(pY - narutoSprite.getY()
							- narutoSprite.getHeight() / 2) < 292) {
				answer = false;
			}

			if (answer) {
				genSuccess = true;
				if (isBridge()) {
					landSprite.setVisible(true);
					waveSprite.setVisible(true);
					khomCaySprite.setVisible(false);
					bongCaySprite.setVisible(false);
					khomCaySprite.stopAnimation();
				} else {
					if (Leaf.rd.nextInt(2) == 1) {
						landSprite.setVisible(true);
						waveSprite.setVisible(true);
						khomCaySprite.setVisible(false);
						bongCaySprite.setVisible(false);
						khomCaySprite.stopAnimation();
					} else {
						khomCaySprite.setVisible(true);
						khomCaySprite.animate(120);
						bongCaySprite.setVisible(true);
						landSprite.setVisible(false);
						waveSprite.setVisible(false);
					}
				}
				landBody.setActive(false);
				landBody.setAwake(false);
				landBody.setTransform(pX
						/ PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT, pY
						/ PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT, 0);
				landBody.setAwake(true);
				landBody.setActive(true);
				Filter filter = landBody.getFixtureList().get(0).getFilterData();
				filter.maskBits = 0; // no collision
				landBody.getFixtureList().get(0).setFilterData(filter);
				landSprite.setRotation(Leaf.rd.nextInt(360));
				waveSprite.setRotation(landSprite.getRotation());
			} else {
				khomCaySprite.stopAnimation();
				khomCaySprite.setVisible(false);
				bongCaySprite.setVisible(false);
				landSprite.setVisible(false);
				waveSprite.setVisible(false);
				landBody.setActive(false);
				landBody.setAwake(false);
			}
		} else {
			khomCaySprite.stopAnimation();
			khomCaySprite.setVisible(false);
			bongCaySprite.setVisible(false);
			landSprite.setVisible(false);
			waveSprite.setVisible(false);
			landBody.setActive(false);
			landBody.setAwake(false);
		}
	}

	/**
	 * A coin flip decides which of land and narutoSprite is placed first, and so is checked only
	 * against the older state of the other.
	 */
	private void genLandAndNaruto(float pCenX, float pCenY) {
		if (Leaf.rd.nextInt(2) == 1) {
			genLandNaruto(pCenX, pCenY);
		} else {
			genNarutoLand(pCenX, pCenY);
		}
	}

	/**
	 * Fixed at 320, the horizontal centre the outlines are mirrored about.
	 */
	public float getCenX() {
		return 320;
	}

	public float getCenY() {
		return centerSprite.getY() + centerSprite.getHeight() / 2;
	}

	public float getXMin() {
		return mySprite.getX();
	}

	/**
	 * Top edge of centerSprite when scaled about its centre: y 0, height 400 and scaleY 2 give 200
	 * - 400 = -200.
	 */
	public float getYMin() {
		return centerSprite.getY() + centerSprite.getHeight() / 2
				- centerSprite.getHeight() * centerSprite.getScaleY() / 2;
	}

	/**
	 * Uses mySprite's unscaled width.
	 */
	public float getXMax() {
		return mySprite.getX() + mySprite.getWidth();
	}

	/**
	 * Bottom edge in the same form as getYMin; the example there gives 200 + 400 = 600.
	 */
	public float getYMax() {
		return centerSprite.getY() + centerSprite.getHeight() / 2
				+ centerSprite.getHeight() * centerSprite.getScaleY() / 2;
	}

	private PhysicsWorld getPhysicsWorld() {
		return myGameScreen.mPhysicsWorld;
	}

	public void showIndexSprite(int index) {

	}

	public void showBridge() {
		bridgeSprite.setVisible(true);
	}

	public void createBridge() {
		bridgeSprite = new Sprite(0, 0, myGameScreen.bridgeRegion,
				myGameScreen.getEngine().getVertexBufferObjectManager());
		myGameScreen.getScene().attachChild(bridgeSprite);
		bridgeSprite.setVisible(false);
	}

	/**
	 * Vertical centre of the bridge, raised by 11 px.
	 */
	public float getBridgeCenY() {
		return bridgeSprite.getY() + bridgeSprite.getHeight() / 2 - 11;
	}

	public boolean isBridge() {
		return bridgeSprite.isVisible();
	}

	public boolean isNaruto() {
		return narutoSprite.isVisible();
	}

	/**
	 * landSprite and khomCaySprite both ride on landBody, so either counts as land.
	 */
	public boolean isLand() {
		return landSprite.isVisible() || khomCaySprite.isVisible();
	}

	public float narutoX() {
		return narutoSprite.getX() + narutoSprite.getWidth() / 2;
	}

	public float narutoY() {
		return narutoSprite.getY() + narutoSprite.getHeight() / 2;
	}

	/**
	 * Radius in pixels from the last narutoSprite placement; it is kept after narutoSprite is
	 * hidden.
	 */
	public float narutoR() {
		return rNaruto;
	}


	public boolean isDuckFamilyShow() {
		return isDuckFamilyShow;
	}

}
