/*
 * Runs a river alligator as one scaled AnimatedSprite driven by seven Box2D bodies, one per diving
 * frame, and the shown transitions keep one body's connector registered at a time so the sprite
 * follows that body. update() advances a state machine at most once per DELAY milliseconds. ACTIVE
 * randomly starts DOWN, which steps frames 4 to 11 while swapping bodies, then shrinks and fades
 * the sprite into SLEEP. SLEEP randomly surfaces it through calPosition, and UP reverses the
 * sequence back to ACTIVE. While the frog is dead, checkCaseOfFrog may switch it to DOWN or MOVE
 * using the hexagonal reach test in isFrogInReach.
 */
package net.rennovel.riverjump;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;

public class Alligator {
	/**
	 * States of the machine in update(); STT_ACTIVE is the resting surfaced state and STT_SLEEP
	 * the hidden underwater one.
	 */
	private static final int STT_MOVE = 0;
	private static final int STT_DOWN = 1;
	private static final int STT_UP = 2;
	private static final int STT_SLEEP = 3;
	private static final int STT_ACTIVE = 4;
	/**
	 * Full-size scale, set at construction and used as the target that STT_UP grows back to before
	 * rewinding frames.
	 */
	private static final float RATIO_ZOOM = 1.6f;
	private static final  int DELAY_CHANGE = 2;// thoi gian cho de xem anh the nao
	private static final long DELAY = 60;// thoi gian moi lan de update anh
	private static final float RATIO_ADD = 1.07232f;
	/**
	 * Body i belongs to tile 4+i, so body 0 is the fully surfaced shape and body 6 the last one
	 * before tile 11, which has no body; connector i ties the same sprite to body i.
	 */
	private Body[] myBody = new Body[7];
	private PhysicsConnector[] myPhysicsConnector = new PhysicsConnector[7];
	private BodyDef myBodyDef = new BodyDef();
	private PolygonShape myPolygonShape = new PolygonShape();
	/**
	 * Shared by every fixture of every body; createBody puts a new shape into it before building
	 * each body.
	 */
	private FixtureDef myFixtureDef = PhysicsFactory.createFixtureDef(10000, 0.5f, 0.5f, false, (short)4, (short)21, (short) 0);
	/**
	 * Frame durations for looping tiles 0 to 3 in STT_MOVE.
	 */
	private  final static long[] ANIMATED_MOVE = {150, 150, 150, 150};
	private GameScreen myGameScreen;
	/**
	 * Reach hexagon in unscaled sprite pixels, reaching 128 px ahead of the centre and 96 behind
	 * with a half-width of 36; postVertice holds it after rotation, scaling and translation.
	 */
	private Vector2[] vectorVertice = new Vector2[6];
	private Vector2[] postVertice = new Vector2[6];
	private float pWidth;
	private int myStt;
	private AnimatedSprite mySprite;
	private int countDelay;

	private double deltaAngle, targetAngle;

	/**
	 * One outline profile per body, as rows in a 120-px frame; a profile with n rows gives n-1
	 * fixtures, e.g. x0 has 8 rows and so 7 trapezia, x6 has 2 rows and so one.
	 */
	private float[] x0 = {54,  44,  24,  24,  48,  40,  48,  56},
					y0 = {0,   44,  60,  76,  96,  132, 160, 192},
					x1 = {56,  44,  32,  32,  52,  54,  44,  44,  54},
					y1 = {8,   48,  60,  76,  84,  96,  112, 144, 164},
					x2 = {56,  48,  32,  32,  52,  56,  52,  52,  56},
					y2 = {20,  48,  60,  72,  80,  100, 120, 144, 160},
					x3 = {56,  52,  32,  32,  52,  56,  52,  52,  56},
					y3 = {28,  48,  60,  72,  76,  108, 116, 144, 156},
					x4 = {56,  32,  32,  48,  56,  56,  52,  52,  56},
					y4 = {40,  56,  72,  76,  96,  112, 120, 140, 152},
					x5 = {56,  52,  52,  56},
					y5 = {116, 120, 140, 148},
					x6 = {56,  56},
					y6 = {124, 140};

	private Vector2 target= new Vector2(), delta = new Vector2();

	/**
	 * Scratch corners reused for every trapezium and refilled before each set() call.
	 */
	Vector2[] tempTrapezium  = new Vector2[4];

	/**
	 * Time of the last update step in milliseconds, used to throttle update().
	 */
	private long testTimeUpdate;


	/**
	 * The sprite must exist before createAllBody because every connector is built around it. All
	 * bodies start inactive; only body 0 is then placed at the sprite centre at -30 degrees and
	 * registered, so its connector turns the sprite to that angle and tile 4 matches body 0.
	 */
	public Alligator(GameScreen myGameScreen, float pCenX, float pCenY, float pWidth){
		this.myGameScreen = myGameScreen;
		this.pWidth = pWidth;
		createVertices();
		myStt = STT_MOVE;
		mySprite = new AnimatedSprite(pCenX-60f, pCenY, myGameScreen.alligatorRegion,getEngine().getVertexBufferObjectManager());
		getScene().attachChild(mySprite);
		mySprite.setScale(RATIO_ZOOM);
		myBodyDef.type = BodyDef.BodyType.DynamicBody;
		createAllBody();
		myBody[0].setTransform(getCenX()/PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT, getCenY()/PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT, (float) (-30*Math.PI/180));
		myBody[0].setAwake(true);
		myBody[0].setActive(true);
		getPhysicsWorld().registerPhysicsConnector(myPhysicsConnector[0]);
		myStt = STT_ACTIVE;
		mySprite.setCurrentTileIndex(4);
	}

	/**
	 * Allocates the reusable output vectors and sets the hexagon read by isFrogInReach.
	 */
	private void createVertices() {
		for (int i = 0; i < 6; i++) {
			postVertice[i] = new Vector2();
		}
		vectorVertice[0] = new Vector2(128,0);
		vectorVertice[1] = new Vector2(72,-36);
		vectorVertice[2] = new Vector2(-24,-32);
		vectorVertice[3] = new Vector2(-96,0);
		vectorVertice[4] = new Vector2(-24,32);
		vectorVertice[5] = new Vector2(72,36);
	}

	private void createAllBody() {
		createBody(0, x0, y0);
		createBody(1, x1, y1);
		createBody(2, x2, y2);
		createBody(3, x3, y3);
		createBody(4, x4, y4);
		createBody(5, x5, y5);
		createBody(6, x6, y6);
	}

	/**
	 * Builds one fixture per pair of neighbouring profile rows, scaled by pWidth/120 and converted
	 * to metres, then leaves the body inactive and asleep until activeBody is called. The shape is
	 * disposed only after every fixture has been created from it.
	 */
	private void createBody(int indexBody,float[] pX, float[] pY){
		myPolygonShape = new PolygonShape();
		myFixtureDef.shape = myPolygonShape;
		myBody[indexBody] = getPhysicsWorld().createBody(myBodyDef);
		for( int i = 0; i < 4; i++) tempTrapezium[i] = new Vector2();
		// For example, pWidth 120 keeps the profile sizes and pWidth 60 halves them.
		float ratio = pWidth/120f;
		// Each profile gives half-widths pX in a 120-px-wide frame and heights pY. Each pair of
		// neighbouring rows becomes a trapezium mirrored about x=60 and shifted up by 128. For
		// example, rows (54,0) and (44,44) give (-6,-128),(6,-128),(16,-84),(-16,-84).
		for( int i = 0; i < pX.length-1; i++){
			tempTrapezium[0].set((pX[i]-60f), pY[i]-128f);
			tempTrapezium[1].set(60f-pX[i], pY[i]-128f);
			tempTrapezium[2].set(60f-pX[i+1], pY[i+1]-128f);
			tempTrapezium[3].set((pX[i+1]-60f), pY[i+1]-128f);
			for( int j = 0; j< 4; j++){
				tempTrapezium[j].set(tempTrapezium[j].x*ratio/PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT, tempTrapezium[j].y*ratio/PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT);
			}
			myPolygonShape.set(tempTrapezium);
			myBody[indexBody].createFixture(myFixtureDef);
		}
		myPolygonShape.dispose();

		// Each connector updates the sprite's position and rotation from its body. On each update
		// it also keeps every active body's horizontal velocity and sets its vertical velocity to
		// half of getVyStar().
		myPhysicsConnector[indexBody] = new PhysicsConnector(mySprite, myBody[indexBody],true, true) {
			@Override
			public void onUpdate(float pSecondsElapsed) {
				super.onUpdate(pSecondsElapsed);
				for (int i = 0; i < 7; i++) {
					if (myBody[i].isActive()) {
						myBody[i].setLinearVelocity(myBody[i]
								.getLinearVelocity().x,
								myGameScreen.getVyStar() * 0.5f);
					}
				}
			}
		};
		myBody[indexBody].setActive(false);
		myBody[indexBody].setAwake(false);
		mySprite.setCurrentTileIndex(4);
		testTimeUpdate = System.currentTimeMillis();
		myBody[indexBody].setAngularDamping(100f);
	}

	/**
	 * Places the body at the sprite's centre and current rotation, converted from degrees to
	 * radians, before waking it, so a frame swap continues from where the previous body left the
	 * sprite; an already active body is left untouched.
	 */
	private void activeBody(int index){
		if(!myBody[index].isActive()){
			myBody[index].setTransform(getCenX()/PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT, getCenY()/PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT, (float) (mySprite.getRotation()*Math.PI/180));
			myBody[index].setAwake(true);
			myBody[index].setActive(true);
		}
	}
	private void deactiveBody(int index){
		if(myBody[index].isActive()) {
			myBody[index].setActive(false);
			myBody[index].setAwake(false);
		}
	}
	/**
	 * Runs only while the frog is dead and the state is ACTIVE or SLEEP. A sleeping alligator is
	 * moved to the camera centre. A surfaced one dives when far off screen, or else loops tiles 0
	 * to 3 in STT_MOVE when the frog is out of reach.
	 */
	private void checkCaseOfFrog() {
		if(myStt == STT_SLEEP){
			mySprite.setPosition(getCamera().getCenterX()-mySprite.getWidth()/2, getCamera().getCenterY()-mySprite.getHeight()/2);
		}
		else {
			if (Math.abs(getCenY() - getCamera().getCenterY()) >= MainGame.CAMERA_HEIGHT / 2f){// neu khong nhin thay ca ca sau khi nhai
				myStt = STT_DOWN;
			}
			else if (!isFrogInReach()) {// kiem tra xem con ca co an duoc the
				myStt = STT_MOVE;
				mySprite.animate(ANIMATED_MOVE, 0, 3, true);
			}
		}
	}

	private void processMove(){

		Vector2 direct = new Vector2(getFrogX()-getCenX(), getCenY()-getFrogY());
		float length = direct.len();
		direct.set(direct.x * 96 * mySprite.getScaleX() / length,direct.y * 96 *mySprite.getScaleX() / length);
	}

	/**
	 * Rotates the hexagon by 90 minus the sprite rotation in a y-up frame, negating screen y for
	 * both the hexagon and the frog, scales it and centres it on the alligator; at rotation 0 the
	 * tip lands 128*1.6 = 204.8 px straight above the centre at full scale.
	 */
	private boolean isFrogInReach(){
		// Adding 720 before the loop brings, e.g., rotation 30 to 780, which reduces to 60.
		float tempAngle = 90 - mySprite.getRotation() + 720;
		while(tempAngle>=360) tempAngle-=360;
		System.out.println("GÓC XOAY = "+tempAngle);
		float tempSinDelta = (float) Math.sin(tempAngle*Math.PI/180);
		float tempCosDelta = (float)Math.cos(tempAngle*Math.PI/180);
		for( int i = 0; i< 6; i++){
				postVertice[i].x = ((vectorVertice[i].x*tempCosDelta - vectorVertice[i].y*tempSinDelta)*mySprite.getScaleX())+getCenX();
				postVertice[i].y = ((vectorVertice[i].x*tempSinDelta + vectorVertice[i].y*tempCosDelta)*mySprite.getScaleX())-getCenY();
		}
		float startX, startY , endX, endY;
		boolean sign;
		// For each edge, the sign of the cross product shows on which side the vertex two steps
		// ahead lies, which is the inner side of this convex hexagon.
		for( int i = 0; i< 6; i++){
			startX = postVertice[i].x;
			startY = postVertice[i].y;
			endX = postVertice[(i+1)%6].x;
			endY = postVertice[(i+1)%6].y;
			sign = (((postVertice[(i+2)%6].x - startX)*(endY-startY)) - ((postVertice[(i+2)%6].y-startY)*(endX-startX)) > 0)? true :false;
			if(sign){
				// The frog is rejected only when it is on or beyond the edge line and more than 32
				// px from it, so a frog up to 32 px outside every edge still counts as in reach.
				if((((getFrogX()- startX)*(endY-startY)) - ((-getFrogY() - startY)*(endX-startX)) <= 0) && (Math.abs(((getFrogX()- startX)*(endY-startY)) - ((-getFrogY() - startY)*(endX-startX)))/ Math.sqrt((endY-startY)*(endY-startY)+(endX-startX)*(endX-startX)) > 32))
				return false;
			}else{
				if((((getFrogX()- startX)*(endY-startY)) - ((-getFrogY() - startY)*(endX-startX)) >= 0) && (Math.abs(((getFrogX()- startX)*(endY-startY)) - ((-getFrogY() - startY)*(endX-startX)))/ Math.sqrt((endY-startY)*(endY-startY)+(endX-startX)*(endX-startX)) > 32))
				return false;
			}
		}
		return true;
	}


	/**
	 * Calls sooner than DELAY (60 ms) after the last step return with no effect.
	 */
	public void update() {
		if(System.currentTimeMillis() - testTimeUpdate < DELAY) return;
		testTimeUpdate = System.currentTimeMillis();

		// The dead-frog check runs only in these two states, so DOWN, UP and MOVE are not
		// interrupted by it.
		if((myStt == STT_ACTIVE|| myStt == STT_SLEEP)&&!myGameScreen.frog.isAlive())
		checkCaseOfFrog();// kiem tra xem con ca co an dc the

		switch(myStt){
		case STT_MOVE:
			processMove();
			break;
		case STT_DOWN:// lan xuong nuoc
			// The sprite shrinks by 1.005 on every step, but the frame advances only on every
			// third step, since countDelay must first count 0 and 1.
			if(mySprite.getCurrentTileIndex() < 11){
				mySprite.setScale(mySprite.getScaleX()/1.005f);
				if(countDelay < DELAY_CHANGE){
					countDelay++;
					break;
				}
				countDelay = 0;
				// index is the body of the frame being left: tile 4 to 5 swaps body 0 for body 1,
				// while tile 10 to 11 removes body 6 and activates none.
				int index = mySprite.getCurrentTileIndex()-4;
				mySprite.setCurrentTileIndex(mySprite.getCurrentTileIndex()+1);
				if(index < 7){
					getPhysicsWorld().unregisterPhysicsConnector(myPhysicsConnector[index]);
					deactiveBody(index);
				}
				if(index < 6 ){
					activeBody(index+1);
					getPhysicsWorld().registerPhysicsConnector(myPhysicsConnector[index+1]);
				}
			}
			else {
				// From alpha 1 it takes 18 divisions by 1.07 to reach 0.3 or below, since
				// 1/1.07^18 is about 0.296.
				if(mySprite.getScaleX() > 1.12f || mySprite.getAlpha() > 0.3f){
					if(mySprite.getScaleX() > 1.12f)// lenthna 1 chut roi bien mat
					mySprite.setScale(mySprite.getScaleX()/1.02f);
					if(mySprite.getAlpha() > .3)
					mySprite.setAlpha(Math.min(mySprite.getAlpha()/1.07f, 1));
				}else{
					mySprite.setVisible(false);
					myStt = STT_SLEEP;
				}
			}

			break;
		case STT_UP://mang ra khoi mat nuoc

			// Surfacing first grows scale by 1.02 and alpha by 1.07 per step, with alpha capped at
			// 1, until both are at full size.
			if(mySprite.getScaleX() < RATIO_ZOOM || mySprite.getAlpha() < 1){
				if(mySprite.getScaleX() < RATIO_ZOOM)
				mySprite.setScale(mySprite.getScaleX()*1.02f);
				if(mySprite.getAlpha() < 1)
				mySprite.setAlpha(Math.min(mySprite.getAlpha()*1.07f, 1));
			}
			else {
				mySprite.setScale(mySprite.getScaleX()*1.005f);
				if(countDelay < DELAY_CHANGE){
					countDelay++;
					break;
				}
				countDelay = 0;
				// Frames run back down every third step; at tile 11 the index is 7, which has no
				// body, so only the frame changes, and reaching tile 4 ends in STT_ACTIVE.
				if(mySprite.getCurrentTileIndex() > 4){
					int index  = mySprite.getCurrentTileIndex()-4;
					mySprite.setCurrentTileIndex(mySprite.getCurrentTileIndex()-1);
					if(index <7){
						getPhysicsWorld().unregisterPhysicsConnector(myPhysicsConnector[index]);
						deactiveBody(index);
						activeBody(index-1);
						getPhysicsWorld().registerPhysicsConnector(myPhysicsConnector[index-1]);
					}
				}else myStt = STT_ACTIVE;
			}
			break;
		case STT_SLEEP:
			// Each step has one chance in 40 to surface, and only while Obstacle.testForAlli()
			// allows it.
			if(test() && Leaf.rd.nextInt(40) == 1){
				myStt = STT_UP;
				calPosition();
				mySprite.setVisible(true);
				countDelay = 0;
			}
			break;
		case STT_ACTIVE:
			// Each step has one chance in 80 to start diving; countDelay restarts so frame timing
			// begins fresh.
			if(Leaf.rd.nextInt(80) == 1 ){
				myStt = STT_DOWN;
				countDelay = 0;
			}
			break;
		}
	}

	private boolean test() {// xem neu no o vi tri bat dc ko
		return Obstacle.testForAlli();
	}


	/**
	 * Scratch vectors for calPosition: midpoint M, vector from M to leaf A, perpendicular offset,
	 * and the two candidate positions.
	 */
	private Vector2
		vMA = new Vector2(),
		vMP = new Vector2(),
		postP1 = new Vector2(), postP2 = new Vector2(), postM = new Vector2();

	private int indexA, indexB;
	/**
	 * Places the alligator beside the gap between the frog's last leaf A and the leaf B whose
	 * centre y is nearest below A's; if no leaf qualifies, indexB stays indexA and position and
	 * rotation are kept.
	 */
	private void calPosition(){
		// tim kiem 2 la sen gan nhau nhat
		indexA = myGameScreen.frog.lastIndex_leafOn;
		indexB = indexA;
		float delta = myGameScreen.mapHeight;
		for(int i = 0; i< myGameScreen.nLeaf;i++){
			if(myGameScreen.leaf[i].getCenY() < myGameScreen.leaf[indexA].getCenY()){
				if(myGameScreen.leaf[i].getCenY() > myGameScreen.leaf[indexA].getCenY() - delta){
					indexB = i;
					delta = myGameScreen.leaf[indexA].getCenY() - myGameScreen.leaf[i].getCenY();
			}
			}
		}
		if(indexB != indexA){
			postM.set((myGameScreen.leaf[indexA].getCenX()+myGameScreen.leaf[indexB].getCenX())/2, (myGameScreen.leaf[indexA].getCenY()+myGameScreen.leaf[indexB].getCenY())/2);
			vMA.set(myGameScreen.leaf[indexA].getCenX() - postM.x, myGameScreen.leaf[indexA].getCenY() - postM.y);
			// vMP becomes vMA turned by a right angle at a fixed length, L*(-vMA.y, vMA.x)/|vMA|;
			// e.g. vMA=(3,4) gives vMP.y = 0.6L = 98.83 and vMP.x = -0.8L = -131.77. The vertical
			// case avoids dividing by vMA.x.
			if(Math.abs(vMA.x) == 0.0f){
				vMP.y = 0.0f;
				vMP.x = 164.70836f;
			}
			else{
				vMP.y = 164.70836f*vMA.x/vMA.len();
				vMP.x = - vMP.y*vMA.y/vMA.x;
			}
			postP1.set(postM.x + vMP.x, postM.y + vMP.y);
			vMP.set(-vMP.x, -vMP.y);
			postP2.set(postM.x + vMP.x, postM.y + vMP.y);
			// xem xem vi tri nao nằm gan canh giua hon
			if( Math.abs(postP1.x - MainGame.CAMERA_WIDTH/2) > Math.abs(postP2.x - MainGame.CAMERA_WIDTH/2)){
				postP1.set(postP2.x, postP2.y);
				vMP.set(-vMP.x, -vMP.y);
			}
			mySprite.setPosition(postP1.x - mySprite.getWidth()/2, postP1.y-mySprite.getHeight()/2);
			// Both branches turn the sprite so its local up axis points along vMP, toward the
			// midpoint between the leaves; the sign of vMP.x picks the half of the circle that
			// asin alone cannot tell.
			if(vMP.x > 0) mySprite.setRotation((float) (90-Math.asin(-vMP.y/vMP.len())*180/Math.PI));
			else mySprite.setRotation((float) (Math.asin(-vMP.y/vMP.len())*180/Math.PI-90));
		}

	}

	private float getFrogX(){
		return myGameScreen.frog.getCenX();
	}
	private float getFrogY(){
		return myGameScreen.frog.getCenY();
	}

	private float getHeadX(){// nó là head đầu con ca dưới 90* góc quay là phía mõm
		return (float) (getCenX() + 120f*pWidth*Math.cos(90-mySprite.getRotation())/120.0);
	}
	private float getHeadY(){
		return (float) (getCenY()+120f*pWidth*Math.sin(90-mySprite.getRotation())/120.0);
	}
	private float getCenX() {
		return mySprite.getX() + mySprite.getWidth()/2;
	}
	private float getCenY() {
		return mySprite.getY() + mySprite.getHeight()/2;
	}

	private Scene getScene() {
		return myGameScreen.getScene();
	}

	private PhysicsWorld getPhysicsWorld() {
		return myGameScreen.mPhysicsWorld;
	}

	private Engine getEngine() {
		return myGameScreen.getEngine();
	}
	private BoundCamera getCamera() {
		return myGameScreen.getCamera();
	}

	public void unload() {
	}

	/**
	 * True only in UP, MOVE or ACTIVE while the centre is within half a camera height of the
	 * camera centre, so DOWN and SLEEP always give false.
	 */
	public boolean isAppear(){
		return   (myStt == STT_UP || myStt == STT_MOVE || myStt == STT_ACTIVE)&& Math.abs(getCenY() - myGameScreen.getCamera().getCenterY()) < (MainGame.CAMERA_HEIGHT/2f);
	}
}
