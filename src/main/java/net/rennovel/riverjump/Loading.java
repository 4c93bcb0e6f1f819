/*
 * Builds the loading screen: a white scene with the loading image centred on a camera that stops
 * chasing any entity and recentres on the screen. It also clears the game's isBackMenu flag.
 * Loading resources only resets the asset base path, and unloading does nothing.
 */
package net.rennovel.riverjump;

import net.rennovel.scenemanager.IScenePattern;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.ui.activity.BaseGameActivity;

public class Loading implements IScenePattern {
	// logic
	private long testTime;
	private int countIndex;
	private MainGame myGame;

	private Sprite loadingSprite;

	public Loading(MainGame pGame) {
		myGame = pGame;
	}
	
	@Override
	public void onLoadResources(BaseGameActivity mBaseGameActivity) {
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("");

	}

	@Override
	public Scene onLoadScene(BaseGameActivity mBaseGameActivity) {

		Scene scene = new Scene();
		scene.setBackground(new Background(1, 1, 1));
		myGame.getCamera().setChaseEntity(null);
		
		myGame.getCamera().setCenter(MainGame.CAMERA_WIDTH / 2,
				MainGame.CAMERA_HEIGHT / 2f);


		loadingSprite = new Sprite(0, 0, MainGame.myMenuGame.loadingRegion, 
				myGame.getVertexBufferObjectManager());
		scene.attachChild(loadingSprite);

		// Centring uses the sprite's unscaled width and height, so the image sits in the middle of
		// a camera-sized view.
		loadingSprite.setPosition(MainGame.CAMERA_WIDTH / 2
				- loadingSprite.getWidth() / 2f, MainGame.CAMERA_HEIGHT / 2f
				- loadingSprite.getHeight() / 2f);

		myGame.isBackMenu = false;
		
		return scene;
	}

	@Override
	public void onUnloadResources(BaseGameActivity mBaseGameActivity) {

	}
	
	private void update() {

		// The counter cycles through 0 to 19 and then wraps back to 0.
		countIndex = (countIndex + 1) % 20;
		
	}

}
