package net.rennovel.riverjump;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;

import java.util.Random;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;

/**
 * A floating leaf with a Box2D circle body, a wave sprite and a shadow sprite. The frog, its bugs
 * and any special bug on it are carried along with the leaf's turning each physics step.
 */
public class Leaf {

	// NHỮNG BIẾN CẤU HÌNH
	// khoảng thời gian chuyển động của mỗi ảnh lá
	private static final long[] ANIMATED = { 150, 150, 150, 150, 150, 150, 150,
			150 };

	// NHỮNG BIẾN SỬ DỤNG CHUNG
	public static final Random rd = new Random();

	// hằng số
	public static final int TYPE_INSECTS_NONE = 0; // k có côn trùng
	public static final int TYPE_INSECTS_BONUS = 1; // côn trùng bổ sung
	public static final int TYPE_INSECTS_POISON = 2; // côn trùng có độc
	public static final int TYPE_COLOR_GREEN = 0;
	public static final int TYPE_COLOR_YELLOW = 1;

	private static final int COUNT_ZOOM_MAX = 5;

	// trạng thái của lá
	private static final int STT_STATIC = 1; // loại lá đứng im
	private static final int STT_DYNAMIC = 2; // loại lá chạy theo hướng nghiêng
												// tường
	private static final int STT_FROG = 3; // lá có con ếch

	// Sprite chính
	private AnimatedSprite mySprite;

	// khai báo biến vật lý
	private Body myBody;
	private PhysicsConnector myPhysicsConnector;

	// Sprite sóng chuyển động bao quanh phần dưới của lá
	private AnimatedSprite waveSprite;
	private Sprite shadowSprite;

	private GameScreen myGameScreen;
	private int myIndex; // lưu chỉ số của lá trong danh sách
	private int nBugMax = 2; // số bọ tối đa của một chiếc lá
	private Bug[] bug;
	private int nBug; // số bọ của mỗi lá
	private boolean isFrogOn = false; // Lá có chứa Frog hay k
	private int myTypeInsects; // loại côn trùng ĐÃ GÁN CHO LÁ
	private int myStt; // trạng thái của lá
	private int myColor; // Loại lá ( để chọn trong các ảnh cho lá)

	private boolean canTestBug = true;
	// số đối tượng (ếch, bọ) đang nằm trên lá cần cập nhật vị trí
	private int countSubSet;

	private boolean isUse = false;

	// biến hỗ trợ trong UPDATE
	private float cosDeltaAngular;
	private float sinDeltaAngular;
	private float tempDeltaX;
	private float tempDeltaY;

	// biến góc lưu tạm
	private float lastRotation;
	private float nowRotation;

	// BIẾN CHO KÍCH THƯỚC LÁ
	private float radius;
	private boolean isZoomIn;
	private int countZoom;
	private float ratioScale = 2f;

	// CONSTRUCTOR
	public Leaf(GameScreen gameScreen, int pTypeInsects, int pColor, float pX,
			float pY, float pR, int indexLeaf) {

		// khởi tạo Game
		myGameScreen = gameScreen;
		myIndex = indexLeaf;

		// chuẩn bị gán loại côn trùng
		myTypeInsects = pTypeInsects;

		// Mặc định mới đầu sau khi tạo lá sẽ ở trạng thái STATIC
		myStt = STT_STATIC;

		myColor = rd.nextInt(2);

		// bán kính lá
		radius = (float) (2.5f + rd.nextInt(7) * 0.25f) * PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT;

		isUse = true;

		// tạo ảnh sóng quanh lá
		waveSprite = new AnimatedSprite(0, 0,
				myGameScreen.waveLeafRegion, myGameScreen
						.getEngine().getVertexBufferObjectManager());
		myGameScreen.getScene().attachChild(waveSprite);
		waveSprite.animate(ANIMATED, 0, 7, true);

		shadowSprite = new Sprite(0, 0, myGameScreen.shadowLeafRegion,
				myGameScreen.getEngine().getVertexBufferObjectManager());
		myGameScreen.getScene().attachChild(shadowSprite);

	}

	/**
	 * This must run after the constructor. (pX, pY) is the centre, because the sprite's top-left
	 * corner is placed at (pX - pR, pY - pR).
	 */
	public void create2(float pX, float pY, float pR) {

		// tạo lá
		mySprite = new AnimatedSprite(pX - pR, pY - pR, 
				myGameScreen.leafRegion, myGameScreen.getEngine()
						.getVertexBufferObjectManager());
		myGameScreen.getScene().attachChild(mySprite);

		// chọn ảnh động theo màu lá
		if (myColor == TYPE_COLOR_GREEN) {
			mySprite.animate(ANIMATED, 0, 7, true);
		} else {
			mySprite.animate(ANIMATED, 8, 15, true);
		}

		// zoom
		mySprite.setScale(radius * 2f / mySprite.getWidth());
		waveSprite.setScale(mySprite.getScaleX() * 2f / ratioScale);
		shadowSprite.setScale(mySprite.getScaleX() / ratioScale);

		// tạo Body vật lý cho lá
		myBody = PhysicsFactory.createCircleBody(
				myGameScreen.mPhysicsWorld, pX, pY, pR * 0.8f,
				BodyDef.BodyType.DynamicBody, GameScreen.FIXTURE_DEF_LEAF);

		// kết nối vật lý với Virtual
		myGameScreen.mPhysicsWorld
				.registerPhysicsConnector(myPhysicsConnector = new PhysicsConnector(
						mySprite, myBody, true, true) {
					// The sprite is synced from the body first, so updateLeaf reads this step's
					// position and rotation.
					@Override
					public void onUpdate(float pSecondsElapsed) {

						super.onUpdate(pSecondsElapsed);

						updateLeaf();

					}
				});

		myBody.setAngularVelocity(0.5f);
		myBody.setAngularDamping(0.8f);
		myBody.setLinearDamping(0.8f);

		// TẠO CÁC CON BỌ CHO CHIẾC LÁ (TẠO SAU)
		nBugMax = 3;
		bug = new Bug[nBugMax];
		for (int i = 0; i < nBugMax; i++) {
			// rnd(3r) * 2 / 5 is integer maths in [0, 1.2r), so each bug sits within about 0.6r of
			// the centre. With r = 96 the offset runs from 57.6 down to -56.4.
			bug[i] = new Bug(myGameScreen, getCenX() + radius * 3f / 5f
					- rd.nextInt((int) radius * 3) * 2 / 5, getCenY() + radius
					* 3f / 5f - rd.nextInt((int) radius * 3) * 2 / 5,
					rd.nextInt(2), getCenX(), getCenY());
		}

	}

	// TẠO HÌNH ẢNH các con bọ
	public void createBug() {

		int i;
		for (i = 0; i < nBugMax; i++) {
			bug[i].createShowSprite();
		}

		// This gives 0..nBugMax-1, so a new leaf never shows all its bugs alive. countSubSet
		// starts from this count.
		nBug = rd.nextInt(nBugMax);

		// ẩn đi những con bọ không dùng
		for (i = nBug; i < nBugMax; i++) {
			bug[i].setAlive(false, 0, 0, 0, 0, 0);
		}

		countSubSet = nBug;

	}

	private void updateLeaf() {

		boolean answer = true;
		int i;

		// The random spin nudge of -0.1, 0 or +0.1 is skipped while the leaf's circle touches an
		// active naruto of any of the three banks.
		for (i = 0; i < 3; i++) {
			if (myGameScreen.bank[i].isNaruto()
					&& Math.sqrt((myGameScreen.bank[i].narutoX() - this
							.getCenX())
							* (myGameScreen.bank[i].narutoX() - this.getCenX())
							+ (myGameScreen.bank[i].narutoY() - this
									.getCenY())
							* (myGameScreen.bank[i].narutoY() - this.getCenY())) <= myGameScreen.bank[i]
							.narutoR()
							+ this.getRadius()) {
				answer = false;
			}
		}
		if (answer) {
			myBody.setAngularVelocity(myBody.getAngularVelocity() + 0.1f
					* (1 - rd.nextInt(3)));
		}

		// More than half a screen above the camera top, the x speed is zeroed. The y speed is
		// always half of (getVyStar + current vy + jitter of -0.3, 0 or 0.3).
		if (myBody.getPosition().y * PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT < this.myGameScreen.getCamera()
				.getYMin()
				- MainGame.CAMERA_HEIGHT / 2f) {
			this.myBody.setLinearVelocity(
					0,
					(myGameScreen.getVyStar() + myBody.getLinearVelocity().y + (1 - rd
							.nextInt(3)) * 0.3f) * 0.5f);

		} else {
			myBody.setLinearVelocity(
					myBody.getLinearVelocity().x + 0.05f
							* (1 - rd.nextInt(3)),
					(myGameScreen.getVyStar() + myBody.getLinearVelocity().y + (1 - rd
							.nextInt(3)) * 0.3f) * 0.5f);
		}

		// cập nhật vị trí cho Ếch, bọ, các bọ đặc biệt nếu đang chứa trên lá
		// này
		update();
		// update() must run before this line. It turns the carried objects by the change from the
		// previous step's lastRotation.
		lastRotation = this.getRotation();

		// phóng to hoặc thu nhỏ lá từng bước
		if (isZoomIn) {
			// Each zoom lasts 5 steps of 1.02, about 1.104 in total. The shadow is not rescaled
			// while zooming.
			if (countZoom > 0) {
				countZoom--;
				mySprite.setScale(mySprite.getScaleX() * 1.02f);
				waveSprite.setScale(mySprite.getScaleX() * 2f / ratioScale);
			}
		} else {
			if (countZoom > 0) {
				countZoom--;
				mySprite.setScale(mySprite.getScaleX() / 1.02f);
				waveSprite.setScale(mySprite.getScaleX() * 2f / ratioScale);
			}
		}

		waveSprite.setPosition(getCenX() - waveSprite.getWidth() / 2,
				getCenY() - waveSprite.getHeight() / 2);
		waveSprite.setRotation(getRotation());

		shadowSprite.setPosition(getCenX() - shadowSprite.getWidth() / 2,
				getCenY() - shadowSprite.getHeight() / 2);

		// kiểm tra điều kiện TIẾN HÀNH CHUẨN BỊ HỒI SINH LÁ
		if (mySprite.getY() > myGameScreen.getCamera().getYMax() + 80f) {

			if (isFrogOn) {

				// KẾT THÚC GAME
				myGameScreen.endGame();

			}

			// hồi sinh lá mới ở phía trên màn hình
			reCreate();

		}

	}

	/**
	 * Rotation is in degrees. Each stored offset (dx, dy) is turned by the change in rotation so
	 * riders keep their place on the leaf.
	 */
	public void update() {

		// countSubSet must track the frog, the live bugs and the special bugs added through
		// addSubSet. When it is 0, nothing is moved.
		if (countSubSet > 0) {

			// Lấy góc xoay trước và sau khi update trong Physic
			nowRotation = this.getRotation();

			sinDeltaAngular = (float) Math
					.sin((this.lastRotation - nowRotation) * Math.PI / 180);
			cosDeltaAngular = (float) Math
					.cos((this.lastRotation - nowRotation) * Math.PI / 180);

			if (isFrogOn) {

				tempDeltaX = Frog.deltaX * cosDeltaAngular + Frog.deltaY
						* sinDeltaAngular;
				tempDeltaY = Frog.deltaY * cosDeltaAngular - Frog.deltaX
						* sinDeltaAngular;
				Frog.deltaX = tempDeltaX;
				Frog.deltaY = tempDeltaY;
				myGameScreen.frog.setRotation(getRotation()
						+ Frog.deltaRotation);
				// nạp vị trí cho con ếch
				myGameScreen.frog.setCenPosition(getCenX() + Frog.deltaX, getCenY()
						+ Frog.deltaY);
			}

			int i;
			for (i = 0; i < nBug; i++) {

				tempDeltaX = bug[i].deltaX * cosDeltaAngular + bug[i].deltaY
						* sinDeltaAngular;
				tempDeltaY = bug[i].deltaY * cosDeltaAngular - bug[i].deltaX
						* sinDeltaAngular;
				bug[i].deltaX = tempDeltaX;
				bug[i].deltaY = tempDeltaY;

				// nạp vị trí cho các con bọ
				bug[i].setRotation(getRotation() + bug[i].deltaRotation);
				bug[i].setCenPosition(getCenX() + bug[i].deltaX, getCenY()
						+ bug[i].deltaY);

			}

			for (i = 0; i < myGameScreen.nSpecialBug; i++) {
				// Special bugs are matched by myIndex, so it must equal this leaf's slot in the
				// game screen's leaf list.
				if (myGameScreen.specialBug[i].isInleaf(myIndex)) {

					tempDeltaX = myGameScreen.specialBug[i].deltaX
							* cosDeltaAngular + myGameScreen.specialBug[i].deltaY
							* sinDeltaAngular;
					tempDeltaY = myGameScreen.specialBug[i].deltaY
							* cosDeltaAngular - myGameScreen.specialBug[i].deltaX
							* sinDeltaAngular;
					myGameScreen.specialBug[i].deltaX = tempDeltaX;
					myGameScreen.specialBug[i].deltaY = tempDeltaY;

					// nạp vị trí cho các con bọ
					myGameScreen.specialBug[i].setRotation(getRotation()
							+ myGameScreen.specialBug[i].deltaRotation);
					myGameScreen.specialBug[i].setCenPosition(getCenX()
							+ myGameScreen.specialBug[i].deltaX, getCenY()
							+ myGameScreen.specialBug[i].deltaY);
				}
			}

		}

	}

	// Các hàm tính toán và reset lại leaf
	public float getCenX() {
		// Body metres times 32 gives pixels.
		return myBody.getPosition().x * PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT;
	}

	public float getCenY() {
		return myBody.getPosition().y * PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT;
	}

	public float getRotation() {
		return mySprite.getRotation();
	}

	public void createPosition(float pX, float pY, float pColor, float pR,
			boolean canCreateLeaf2, boolean canUseBug2) {

	}

	public float getRadius() {
		return radius;
	}

	/**
	 * Calls must alternate between true and false, or countSubSet drifts.
	 */
	public void changeFrog(boolean pIsOn) {

		isFrogOn = pIsOn;

		if (isFrogOn) {
			countSubSet++;
		} else {
			countSubSet--;
		}

	}

	public float getScale() {
		return mySprite.getScaleX() / ratioScale;
	}

	public void zoom(boolean isIn) {

		isZoomIn = isIn;
		countZoom = COUNT_ZOOM_MAX;

	}

	/**
	 * This runs only once per life of the leaf. reCreate re-arms it, and the tested bugs leave
	 * countSubSet.
	 */
	public void testBug() {

		if (canTestBug) {
			canTestBug = false;
			for (int i = 0; i < nBug; i++) {
				bug[i].test();
			}

			countSubSet -= nBug;
			nBug = 0;

		}

	}

	public void addSubSet(int pAdd) {
		countSubSet += pAdd;
	}

	// Kích hoạt lại vận tốc
	public void setLinearVelocity(float vX, float vY) {
		try {
			myBody.setLinearVelocity(vX, vY);
		} catch (Exception e) {
		}

	}

	private void reCreate() {

		int i;

		float tempYMin = getCenY();

		// sửa kích thước LÁ (BÁN KÍNH) và sau đó đổi màu
		changeSize((2.5f + rd.nextInt(9) * 0.25f) * PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT);
		myColor = rd.nextInt(2);
		if (myColor == TYPE_COLOR_GREEN) {
			mySprite.animate(ANIMATED, 0, 7, true);
		} else {
			mySprite.animate(ANIMATED, 8, 15, true);
		}
		mySprite.setScale(radius * 2f / mySprite.getWidth());
		waveSprite.setScale(mySprite.getScaleX() * 2f / ratioScale);
		shadowSprite.setScale(mySprite.getScaleX() / ratioScale);

		// Bugs never tested leave countSubSet with the old leaf.
		if (canTestBug)
			countSubSet -= nBug;
		// This is at most 2, which fits the bug array of 3.
		nBug = rd.nextInt(3);
		for (i = 0; i < nBug; i++) {
			bug[i].setAlive(true, getCenX() + radius * 3f / 5f
					- rd.nextInt((int) radius * 3) * 2 / 5, getCenY() + radius
					* 3f / 5f - rd.nextInt((int) radius * 3) * 2 / 5,
					rd.nextInt(2), getCenX(), getCenY());
		}
		for (i = nBug; i < nBugMax; i++) {
			bug[i].setAlive(false, 0, 0, 0, 0, 0);
		}

		canTestBug = true;
		countSubSet += nBug;

		// tìm YMIN trong các lá để đặt lá mới phía trên
		for (i = 0; i < myGameScreen.nLeaf; i++) {
			if (myGameScreen.leaf[i].getCenY() < tempYMin) {
				tempYMin = myGameScreen.leaf[i].getCenY();
			}
		}

		// The body is deactivated around setTransform and switched back on after the move.
		myBody.setActive(false);
		myBody.setAwake(false);

		// x = (W/2 ± rnd(W/3)) * 0.75 px; for W = 480 that is 60.75..299.25. y = topmost - H/4 -
		// rnd(H/6). All values are divided by 32 for metres.
		myBody.setTransform(
				(((float) (MainGame.CAMERA_WIDTH / 2
						- (2 * rd.nextInt(2) - 1) * rd
								.nextInt(MainGame.CAMERA_WIDTH / 3)) * 0.75f) / PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT),
				(tempYMin
						- MainGame.CAMERA_HEIGHT
						/ 4f
						- rd.nextInt((int) ((float) MainGame.CAMERA_HEIGHT / 6f))) / PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT,
				0f);

		myBody.setAwake(true);
		myBody.setActive(true);

	}

	/**
	 * The circle cannot be resized in place, so the body is rebuilt. The connector is removed
	 * first so updateLeaf never runs on the old body.
	 */
	public void changeSize(float pRadius) {
		radius = pRadius;
		myGameScreen.mPhysicsWorld.unregisterPhysicsConnector(myPhysicsConnector);
		// Fixtures are destroyed from last to first so the remaining indices stay valid as the
		// list shrinks.
		for (int i = myBody.getFixtureList().size - 1; i >= 0; i--) {
			myBody.destroyFixture(myBody.getFixtureList().get(i));
		}
		final float tempCenX = getCenX(), tempCenY = getCenY();
		myGameScreen.mPhysicsWorld.destroyBody(myBody);
		myBody = PhysicsFactory.createCircleBody(myGameScreen.mPhysicsWorld,
				tempCenX, tempCenY, radius * 0.8f,
				BodyDef.BodyType.DynamicBody, GameScreen.FIXTURE_DEF_LEAF);

		// kết nối vật lý với Virtual
		myGameScreen.mPhysicsWorld
				.registerPhysicsConnector(myPhysicsConnector = new PhysicsConnector(
						mySprite, myBody, true, true) {
					@Override
					public void onUpdate(float pSecondsElapsed) {

						super.onUpdate(pSecondsElapsed);

						updateLeaf();

					}
				});

		// The new body starts at rest, so spin and damping are set again.
		myBody.setAngularVelocity(0.5f);
		myBody.setAngularDamping(0.8f);
		myBody.setLinearDamping(0.8f);
		mySprite.setScale(radius * 2f / mySprite.getWidth());
		waveSprite.setScale(mySprite.getScaleX() * 2f / ratioScale);
		shadowSprite.setScale(mySprite.getScaleX() / ratioScale);

		System.out.println("S\u00d4\u0301 L\u01af\u01a0\u0323NG BODY LA\u0300 "
				+ myGameScreen.mPhysicsWorld.getBodyCount());
		System.out.println("S\u00d4\u0301 L\u01af\u01a0\u0323NG K\u00ca\u0301T N\u00d4\u0301I LA\u0300 "
				+ myGameScreen.mPhysicsWorld.getPhysicsConnectorManager().size());

	}

	public boolean isUsed() {
		return isUse;
	}

}
