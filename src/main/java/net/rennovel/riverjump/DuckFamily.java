/*
 * Spawns and steers a group of seven ducks, the first of them a large mother, in one of two
 * layouts that gen picks at random. In the cross-river layout the mother and five followers swim
 * in a V across the screen. In the in-house layout six small ducks wander inside an octagonal pen,
 * made of a kinematic Box2D body with eight wall fixtures and eight fence sprites that follow it.
 * createWaterEffect and then createMemberSprite must each run before gen, update and unGen. gen
 * sets isUpdate, update runs each frame while it is set, and unGen clears it, while a shared duck
 * sound starts once per gen as the group nears the camera.
 */
package net.rennovel.riverjump;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;

public class DuckFamily {
	private GameScreen myGameScreen;
	private int nMember;
	private static final int MAX_MEMBER = 7;
	private static final int TYPE_IN_HOUSE = 0, TYPE_CROSS_RIVER = 1, TYPE_ON_RIVER = 2;
	private int myType;
	/**
	 * Spacing in pixels, before the mother's scale is applied: DLinear between V rows and
	 * DUnLinear across the V.
	 */
	private float DUnLinear = 40f;
	private float DLinear = 48f;
	
	//MEMBER
	private Duck[] myMember = new Duck[MAX_MEMBER];

	//FENCE
	private static final float RATIO_OF_FENCE = 2.4f;
	private Sprite[] fenceSprite;
	/**
	 * Both fence counts are 8, one sprite per octagon side.
	 */
	private static final int fN = 8, MAX_FENCE = 8;
	private Body octaBody;
	private Sprite octaSprite;
	protected float octaAngle, octaRadius;
	protected float octaFenceX, octaFenceY;
	private BodyDef octaDef = new BodyDef();
	private FixtureDef octaFixtureDef;
	private PolygonShape octaShape = new PolygonShape();
	private boolean isUpdate = false;
	
	/**
	 * vLinear is the cross-river heading, and vULinear is that heading turned a quarter turn, used
	 * for sideways offsets.
	 */
	private Vector2 vLinear = new Vector2(), vULinear = new Vector2();
	
	public DuckFamily(GameScreen pGameScreen) {
		myGameScreen = pGameScreen;
		for (int i = 0; i < MAX_MEMBER; i++)
			myMember[i] = new Duck(myGameScreen);
		fenceSprite = new Sprite[fN];
		// Very dense, non-bouncing walls with friction 0.5, collision category 16 and mask 20.
		octaFixtureDef = PhysicsFactory.createFixtureDef(10000, 0.0f, 0.5f, false, (short) 16,
				(short) 20, (short) 0);
		
		// convert the fence outline from pixels to scaled physics units
		for (int i = 0; i < posA.length; i++) {
			// Field initializers run before this constructor body, so posA and posB are already
			// filled even though they are declared further down. Each point is divided by the
			// pixel-to-meter ratio and multiplied by the 2.4 fence scale to match the scaled
			// octagon sprite.
			posA[i].set(posA[i].x / PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT * RATIO_OF_FENCE, posA[i].y / PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT * RATIO_OF_FENCE);
			posB[i].set(posB[i].x / PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT * RATIO_OF_FENCE, posB[i].y / PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT * RATIO_OF_FENCE);
		}
		
	}

	public void createWaterEffect() {
		for (int i = 0; i < MAX_MEMBER; i++)
			myMember[i].createWaterEffect();
	}
	
	public void createMemberSprite() {
		octaSprite = new Sprite(0, 0, myGameScreen.octaRegion, myGameScreen.getEngine().getVertexBufferObjectManager());
		myGameScreen.getScene().attachChild(octaSprite); octaSprite.setScale(RATIO_OF_FENCE);
		for (int i = 0; i < MAX_FENCE; i++) {
			fenceSprite[i] = new Sprite(-100, -100, myGameScreen.fenceRegion, myGameScreen.getEngine().getVertexBufferObjectManager());
			myGameScreen.getScene().attachChild(fenceSprite[i]);fenceSprite[i].setVisible(false);
		}
		
		//SCALE FENCE
		for (int i = 0; i < fN; i++)
			fenceSprite[i].setScale(RATIO_OF_FENCE);
		
		// Kinematic, so the pen moves only by the velocity set in its connector and is not pushed
		// by the ducks.
		octaDef.type = BodyDef.BodyType.KinematicBody;
		octaBody = myGameScreen.mPhysicsWorld.createBody(octaDef);
		octaFixtureDef.shape = octaShape;
		
		// one quad fixture per octagon side
		Vector2[] tempQuad = new Vector2[4];
		// Each quad joins corners i and i+1 of the inner ring posA to the matching corners of the
		// outer ring posB, making a wall 9 pixels thick before scaling. The one octaShape is
		// reused, because createFixture copies the shape into each fixture.
		for (int i = 0; i < posA.length - 1; i++) {
			tempQuad[0] = posA[i]; tempQuad[1] = posB[i];
			tempQuad[2] = posB[i+1]; tempQuad[3] = posA[i+1];
			
			octaShape.set(tempQuad); octaBody.createFixture(octaFixtureDef);
		}
		// Closing side, from the last corner back to the first.
		tempQuad[0] = posA[posA.length - 1]; tempQuad[1] = posB[posA.length - 1];
		tempQuad[2] = posB[0]; tempQuad[3] = posA[0];
		
		octaShape.set(tempQuad); octaBody.createFixture(octaFixtureDef);
		
		//UPDATE
		myGameScreen.mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(octaSprite, octaBody, true, true){

			@Override
			public void onUpdate(float pSecondsElapsed) {
				super.onUpdate(pSecondsElapsed);
				
				// Once the pen centre is more than 232 px past mapHeight, its velocity is left
				// alone. Before that it slides right at 4 m/s until x reaches -0.5 m, and from
				// then on it only drifts down at half the getVyStar speed.
				if (octaBody.getPosition().y * PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT > myGameScreen.mapHeight + 232)
					;
				else if (octaBody.getPosition().x < -0.5) 
					octaBody.setLinearVelocity(4f, myGameScreen.getVyStar() * 0.5f);
				else octaBody.setLinearVelocity(0f, myGameScreen.getVyStar() * 0.5f);
				
				octaAngle = (float) ((octaSprite.getRotation() * Math.PI) / 180);
				// 116 * 2.4 = 278.4 px from the pen centre to each fence sprite.
				octaRadius = 116f * octaSprite.getScaleX();
				
				float cenOctaX = octaBody.getPosition().x * PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT;
				float cenOctaY = octaBody.getPosition().y * PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT;
				// Fence i sits at octaAngle + i*45 degrees and is turned by the same angle, so the
				// eight sprites ring the pen as it rotates. octaFenceX and octaFenceY are
				// overwritten on every pass.
				for (int i = 0; i < fN; i++) {
					
					octaFenceX = (float) (octaRadius * Math.cos(octaAngle + i * Math.PI / 4));
					octaFenceY = (float) (octaRadius * Math.sin(octaAngle + i * Math.PI / 4));
					
					fenceSprite[i].setPosition(octaFenceX + cenOctaX - fenceSprite[i].getWidth() / 2, 
							octaFenceY + cenOctaY - fenceSprite[i].getHeight() / 2);
					fenceSprite[i].setRotation((float)(octaAngle * 180 / Math.PI) + i * 45);
				}
				
			}
		});
		
		// The pen stays inactive until genInHouse wakes it. The octagon sprite stays hidden even
		// then; only the fences are shown.
		octaBody.setActive(false);
		octaBody.setAwake(false);
		
		octaSprite.setAlpha(0.5f); octaSprite.setVisible(false);
		
		//DUCK MEMBER
		myMember[0].createMySprite(true);
		for (int i = 1; i < MAX_MEMBER; i++) 
			myMember[i].createMySprite(false);
	}

	/**
	 * nMember is reset to six. Only the in-house branch hides ducks or the pen.
	 */
	public void unGen() {
		myGameScreen.duckSound.pause();
		
		nMember = MAX_MEMBER - 1;
		switch (myType) {
		case TYPE_CROSS_RIVER:
			unGenCrossRiver();
			break;
		case TYPE_IN_HOUSE: 
			unGenInHouse();
			break;
		case TYPE_ON_RIVER:
			unGenOnRiver();
			break;
		}
		
		isUpdate = false;
	}

	private void unGenOnRiver() {
		
	}

	/**
	 * Member 0 is left alone here, since genInHouse never spawns it.
	 */
	private void unGenInHouse() {
		octaBody.setActive(false);
		octaBody.setAwake(false);
		
		for (int i = 0; i < fN; i++)
			fenceSprite[i].setVisible(false);
		
		for (int i = 1; i < MAX_MEMBER; i++) 
			myMember[i].unGen();
	}

	private void unGenCrossRiver() {
		
	}

	/**
	 * testSound is armed so that update plays the duck sound once when the group first comes near.
	 * Only the cross-river and in-house layouts are picked here, each at odds of one in two.
	 */
	public void gen(float pCenX, float pCenY) {
		testSound = true;
		nMember = MAX_MEMBER - 1;
		if (Leaf.rd.nextInt(2) == 1)
			myType = TYPE_CROSS_RIVER;
		else myType = TYPE_IN_HOUSE;
			
		
		switch (myType) {
		case TYPE_CROSS_RIVER:
			genCrossRiver(pCenX, pCenY);
			break;
		case TYPE_IN_HOUSE: 
			genInHouse(pCenX, pCenY);
			break;
		case TYPE_ON_RIVER:
			genOnRiver(pCenX, pCenY);
			break;
		}
		
		isUpdate = true;
	}

	/**
	 * Inner (posA) and outer (posB) corners of the pen walls, in unscaled pixels around its
	 * centre, with both arrays listing the eight corners in the same order around the octagon.
	 */
	private Vector2[] posA = {new Vector2(48f, -108f), new Vector2(108f, -48f), new Vector2(108f, 48f), new Vector2(48f, 108f),
			new Vector2(-48f, 108f), new Vector2(-108f, 48f), new Vector2(-108f, -48f), new Vector2(-48f, -108f)};
	private Vector2[] posB = {new Vector2(48f, -117f), new Vector2(117f, -48f), new Vector2(117f, 48f), new Vector2(48f, 117f),
			new Vector2(-48f, 117f), new Vector2(-117f, 48f), new Vector2(-117f, -48f), new Vector2(-48f, -117f)};
	
	private void genCrossRiver(float pCenX, float pCenY) {
		// Horizontal speed is ±1, 1.25, 1.5 or 1.75. Vertical speed is ±0.6 * 0.125 * n with n
		// below 8*|tempVx|; for tempVx = 1.5, n < 12, so |vy| is at most 0.825. Because |tempVx|
		// is at least 1, the nextInt bound is at least 8 and vLinear is never zero.
		float tempVx = (1f - Leaf.rd.nextInt(2) * 2) * (1 + 0.25f * Leaf.rd.nextInt(4));
		vLinear.set(tempVx, (1f - Leaf.rd.nextInt(2) * 2) * 0.6f * Leaf.rd.nextInt((int)Math.abs(8 * tempVx)) * 0.125f);
		vULinear.set(vLinear.y, -vLinear.x);
		float tempP1X, tempP1Y; 
		
		// The mother starts at the left edge (x 0) when heading right and at x 640 otherwise. Her
		// y is chosen so her path crosses pCenY at x 320: for vLinear (1, 0.5) she starts at pCenY
		// - 160.
		if (vLinear.x > 0) {
			tempP1X = 0;
			tempP1Y = pCenY - 320 * vLinear.y / Math.abs(vLinear.x);
			myMember[0].gen(tempP1X, tempP1Y, vLinear, false);
		} else {
			tempP1X = 640;
			tempP1Y = pCenY - 320 * vLinear.y / Math.abs(vLinear.x);
			myMember[0].gen(tempP1X, tempP1Y, vLinear, false);
		}
		
		// followers placed behind the mother duck in a V formation
		myMember[1].gen(tempP1X - (vLinear.x * 2 / (vLinear.len())*DLinear + vULinear.x / vULinear.len() * DUnLinear) * myMember[0].getScale(), 
				tempP1Y - (vLinear.y * 2 / (vLinear.len()) * DLinear + vULinear.y / vULinear.len() * DUnLinear) * myMember[0].getScale(), vLinear, false);
		// Offsets are unit vectors along and across vLinear, scaled by DLinear and DUnLinear and
		// then by the mother's getScale of 2. Members 1 and 2 sit 2*48*2 = 192 px behind her and
		// 80 px to either side. Members 3 to 5 sit 288 px behind, at 0 and ±120 px to the side.
		// Member 6 is not placed here.
		myMember[2].gen(tempP1X - (vLinear.x * 2 / (vLinear.len())*DLinear - vULinear.x / vULinear.len() * DUnLinear) * myMember[0].getScale(), 
				tempP1Y - (vLinear.y * 2 / (vLinear.len()) * DLinear - vULinear.y / vULinear.len() * DUnLinear) * myMember[0].getScale(), vLinear, false);
		myMember[3].gen(tempP1X - (vLinear.x * 3 / (vLinear.len())*DLinear - vULinear.x * 0 / vULinear.len() * DUnLinear) * myMember[0].getScale(), 
				tempP1Y - (vLinear.y * 3 / (vLinear.len()) * DLinear - vULinear.y * 0 / vULinear.len() * DUnLinear) * myMember[0].getScale(), vLinear, false);
		myMember[4].gen(tempP1X - (vLinear.x * 3 / (vLinear.len())*DLinear - vULinear.x * 1.5f / vULinear.len() * DUnLinear) * myMember[0].getScale(), 
				tempP1Y - (vLinear.y * 3 / (vLinear.len()) * DLinear - vULinear.y * 1.5f / vULinear.len() * DUnLinear) * myMember[0].getScale(), vLinear, false);
		myMember[5].gen(tempP1X - (vLinear.x * 3 / (vLinear.len())*DLinear + vULinear.x * 1.5f / vULinear.len() * DUnLinear) * myMember[0].getScale(), 
				tempP1Y - (vLinear.y * 3 / (vLinear.len()) * DLinear + vULinear.y * 1.5f / vULinear.len() * DUnLinear) * myMember[0].getScale(), vLinear, false);
		
	}
	
	/**
	 * True from gen until update first starts the sound; while it stays true, update never pauses
	 * the sound.
	 */
	private boolean testSound = false;
	private void genInHouse(float pCenX, float pCenY) {
		octaBody.setActive(false);
		octaBody.setAwake(false);
		// The pen starts at x -5.4375 m, turned π/8, and its connector then slides it rightward.
		// Members 1 to 6 all start at one point with random headings; the random branch of
		// Duck.gen ignores vLinear.
		octaBody.setTransform(-5.4375f, (pCenY) / PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT, (float) (Math.PI / 8));
		octaBody.setAwake(true); octaBody.setActive(true);
		
		for (int i = 0; i < fN; i++)
			fenceSprite[i].setVisible(true);
		
		for (int i = 1; i < MAX_MEMBER; i++) 
			myMember[i].gen(-174f, pCenY, vLinear, true);
	}

	private void genOnRiver(float pCenX, float pCenY) {
		
	}
	
	public void update(float vY) {
		switch (myType) {
		case TYPE_CROSS_RIVER: 
			// The sound starts when the mother comes within 3/5 of a camera height of the camera
			// centre; after that, leaving this band pauses it.
			if (Math.abs(myMember[0].getY() - myGameScreen.getCamera().getCenterY()) < MainGame.CAMERA_HEIGHT * 3f / 5f) {
				if (testSound) {
					if (!myGameScreen.duckSound.isPlaying()) 
						myGameScreen.duckSound.play();
					else myGameScreen.duckSound.resume();
					testSound = false;
				}
			} else {
				if (!testSound) 
					myGameScreen.duckSound.pause();
			}
			updateCrossBank(vY);
			break;
		case TYPE_IN_HOUSE: 
			// Here the trigger band is half a camera height around the pen centre, and the pause
			// waits until the pen is more than 160 px past the camera's yMax.
			if (Math.abs(octaBody.getPosition().y * PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT - myGameScreen.getCamera().getCenterY()) < MainGame.CAMERA_HEIGHT / 2f) {
				if (testSound) {
					if (!myGameScreen.duckSound.isPlaying()) 
						myGameScreen.duckSound.play();
					else myGameScreen.duckSound.resume();
					System.out.println("PLAY DUCK SOUND");
					testSound = false;
				}
				
			} else {
				if (octaBody.getPosition().y * PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT > myGameScreen.getCamera().getYMax() + 160 && !testSound) {
					myGameScreen.duckSound.pause();
				}
				
			}
			
			updateInHouse(vY);
			break;
		case TYPE_ON_RIVER:
			updateOnRiver(vY);
			break;
		}
		
		
	}
	
	private void updateInHouse(float vY) {
		
		// Followers take on the pen's horizontal velocity, so they move in together with it.
		for (int i = 1; i < MAX_MEMBER; i++)
			myMember[i].updateInHouse(octaBody.getLinearVelocity().x);
	}
	
	private void updateOnRiver(float vY) {
		
	}
	
	private void updateCrossBank(float vY) {
		// Steers members 0 to 5, all with the same vLinear; the mother's y decides for every one
		// of them whether it swims or only drifts.
		for (int i = 0; i < MAX_MEMBER - 1; i++)
			myMember[i].updateCrossRiver(vLinear, myMember[0].getY());
	}

	public boolean isUpdate() {
		return isUpdate;
	}

}
