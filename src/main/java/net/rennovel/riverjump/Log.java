/*
 * Manages one floating log obstacle that drifts down the river with the leaves. createLog must run
 * first: it makes the hidden sprite once. create then looks for a leaf above the view and the
 * nearest leaf above that one. If Obstacle.testObsOtherBank() allows it, create builds a box body
 * between those two leaves and links it to the sprite. From then on, update runs on each physics
 * step, making the log drift until it leaves the screen, and then removes its body.
 */
package net.rennovel.riverjump;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;

public class Log {

	// BIẾN LOGIC (GIỮ CHỨC NĂNG LOGIC)
	private boolean isUpdate = false;

	
	public static final float BASE_WIDTH 				= 210f;
	public static final float BASE_HEIGHT 				= 50f;


	// BIẾN ICON
	private AnimatedSprite mySprite;
	private Body myBody;

	private float tempRadius;
	
	private PhysicsConnector myConnector;
	private GameScreen myGameScreen;
	
	public Log(GameScreen pGame) {
		myGameScreen = pGame;
	}

	public void createLog() {

		mySprite = new AnimatedSprite(0, 0, 
				myGameScreen.logRegion, myGameScreen.getEngine()
						.getVertexBufferObjectManager());
		myGameScreen.getScene().attachChild(mySprite);

		mySprite.setScale(2f);

		mySprite.setVisible(false);

	}

	public void create() {

		// TÌM LEAF CÓ KHOẢNG CÁCH BÉ NHẤT
		int i, j, k = -1;

		float tempD;
		// Starting dMin at the map height means only a gap smaller than the map height can select
		// a leaf.
		float dMin = myGameScreen.mapHeight;

		for (i = 0; i < myGameScreen.nLeaf; i++) {

			// A leaf qualifies only if it lies more than a third of a screen height above the
			// camera top, and then only on a random coin flip.
			if (myGameScreen.leaf[i].getCenY() < myGameScreen.getCamera()
					.getYMin() - MainGame.CAMERA_HEIGHT / 3f) {

				if (Leaf.rd.nextInt(2) == 1) {
					// TÌM LEAF CÓ KHOẢNG CÁCH BÉ NHẤT

					for (j = 0; j < i; j++) {
						tempD = (myGameScreen.leaf[i].getCenY() - myGameScreen.leaf[j]
								.getCenY());
						// A positive tempD means leaf j is higher on screen, with a smaller Y,
						// than leaf i. k keeps the closest such leaf.
						if (tempD > 0 && tempD < dMin) {
							dMin = tempD;
							k = j;
						}
					}
					for (j = i + 1; j < myGameScreen.nLeaf; j++) {
						tempD = (this.myGameScreen.leaf[i].getCenY() - myGameScreen.leaf[j]
								.getCenY());
						if (tempD > 0 && tempD < dMin) {
							dMin = tempD;
							k = j;
						}
					}
					if (k >= 0) {

						if (Obstacle.testObsOtherBank()) {

							// chọn vị trí X của khúc gỗ dựa vào tâm hai lá

							float pX;
							float pY = (myGameScreen.leaf[i].getCenY() + myGameScreen.leaf[k]
									.getCenY()) / 2f;
							float pCenX_ik = (myGameScreen.leaf[i].getCenX() + myGameScreen.leaf[k]
									.getCenX()) / 2f;
							// The log goes on the side opposite the two leaves' mean X. For a
							// width of 480, pX is 274 plus up to 101 when the leaves lie left of
							// centre, or 274 minus up to 101 when they do not.
							if (pCenX_ik < MainGame.CAMERA_WIDTH / 2) {
								pX = MainGame.CAMERA_WIDTH * 4 / 7
										+ Leaf.rd.nextInt(MainGame.CAMERA_WIDTH * 3 / 14);
							} else {
								pX = MainGame.CAMERA_WIDTH * 4 / 7
										- Leaf.rd.nextInt(MainGame.CAMERA_WIDTH * 3 / 14);
							}
							tempRadius = (2.5f + Leaf.rd.nextInt(7) * 0.25f) * PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT;

							// TẠO BODY
							myBody = PhysicsFactory.createBoxBody(
									myGameScreen.mPhysicsWorld, 0, 0,
									Log.BASE_WIDTH * 2f, 48f,
									BodyDef.BodyType.DynamicBody, GameScreen.FIXTURE_DEF_LEAF);

							myBody.setLinearDamping(10);
							myBody.setAngularDamping(10);
							// HIỆN ICON LOG
							mySprite.setVisible(true);

							myConnector = new PhysicsConnector(mySprite, myBody,
									true, true) {
								@Override
								public void onUpdate(float pSecondsElapsed) {

									super.onUpdate(pSecondsElapsed);

									Log.this.update();
								}

							};
							myGameScreen.mPhysicsWorld
									.registerPhysicsConnector(myConnector);
							// The body is placed at pX and pY, converted from pixels to metres by
							// the ratio, while it is inactive. It is woken again only after the
							// move.
							myBody.setActive(false);
							myBody.setAwake(false);

							myBody.setTransform(pX / PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT, pY / PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT, 0f);

							myBody.setAwake(true);
							myBody.setActive(true);

							mySprite.setPosition(pX - mySprite.getWidth()
									/ 2f, pY - mySprite.getHeight() / 2f);

							// These values replace the damping of 10 set just above.
							myBody.setAngularVelocity(0.5f);
							myBody.setAngularDamping(0.8f);
							myBody.setLinearDamping(0.8f);

							isUpdate = true;

							// dừng vòng tìm sau khi đã tạo khúc gỗ
							i = myGameScreen.nBrokenLeaf + 10;
						}
					}
				}
			}
		}

	}

	private void update() {

		// On each step, the angular velocity changes by -0.01, 0 or +0.01 and the x velocity by
		// -0.06, 0 or +0.06. The new y velocity is the mean of 0.75 times vyStar and the current
		// velocity plus jitter. For example, vyStar 4, vy 2 and no jitter give 2.5.
		myBody.setAngularVelocity(myBody.getAngularVelocity() + 0.01f
				* (1 - Leaf.rd.nextInt(3)));
		this.myBody.setLinearVelocity(
				myBody.getLinearVelocity().x + 0.06f
						* (1 - Leaf.rd.nextInt(3)),
				(myGameScreen.getVyStar() * 0.75f
						+ myBody.getLinearVelocity().y + 0.6f
						* (1 - Leaf.rd.nextInt(3))) * 0.5f);
		

		// ẩn khúc gỗ và hủy body khi đã ra khỏi màn hình
		if (mySprite.getY() > this.myGameScreen.getCamera().getYMax()
				+ MainGame.CAMERA_HEIGHT / 3f) {

			mySprite.stopAnimation();
			mySprite.setVisible(false);
			// The connector is unregistered first so this update is not called again on the body
			// that is destroyed below.
			myGameScreen.mPhysicsWorld.unregisterPhysicsConnector(myConnector);

			for (int i = this.myBody.getFixtureList().size - 1; i >= 0; i--) {
				this.myBody.destroyFixture(myBody.getFixtureList().get(i));
			}

			myGameScreen.mPhysicsWorld.destroyBody(myBody);
			isUpdate = false;
		}

	}

	public boolean isUpdate() {
		return isUpdate;
	}

	/**
	 * The centre is read from the sprite, so it is already in pixels and needs no ratio.
	 */
	public float getCenX() {
		return mySprite.getX() + mySprite.getWidth() / 2f;
	}

	public float getCenY() {
		return mySprite.getY() + mySprite.getHeight() / 2f;
	}

	public float getRatio() {
		return mySprite.getScaleX();
	}

	public float getAngle() {
		// Converts the sprite rotation from degrees to radians.
		return (float) (mySprite.getRotation() * Math.PI / 180);
	}

}
