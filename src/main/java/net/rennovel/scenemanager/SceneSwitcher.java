package net.rennovel.scenemanager;

import net.rennovel.riverjump.MainGame;

import org.andengine.entity.scene.Scene;
import org.andengine.ui.activity.BaseGameActivity;

/**
 * Shows the loading scene at once, then loads the next screen off the UI thread and sets its scene
 * on the engine when the work is done.
 */
public class SceneSwitcher {

	/**
	 * On the first switch the screens the splash created are loaded too, because the menu, the
	 * option page, the ending and the game borrow each other's resources.
	 */
	public static void switchScene(final BaseGameActivity mBaseGameActivity,
			final IScenePattern nextScene, final Scene loadScene,
			final IScenePattern loadingScene, final boolean isLoadResources) {
		mBaseGameActivity.getEngine().setScene(loadScene);
		final IAsyncCallback callback = new IAsyncCallback() {
			private Scene scene;

			@Override
			public void workToDo() {
				if (MainGame.isStarting) {
					MainGame.myGameScreen.onLoadResources(mBaseGameActivity);
					MainGame.myOption.onLoadResources(mBaseGameActivity);
					MainGame.myEnding.onLoadResources(mBaseGameActivity);
				}
				if (isLoadResources) {
					nextScene.onLoadResources(mBaseGameActivity);
				}
				scene = nextScene.onLoadScene(mBaseGameActivity);
			}

			@Override
			public void onComplete() {
				mBaseGameActivity.getEngine().setScene(scene);
				loadingScene.onUnloadResources(mBaseGameActivity);
				MainGame.isLoading = false;
				MainGame.isStarting = false;
				MainGame.isSwitchDone = true;
			}
		};
		new Thread(new Runnable() {
			public void run() {
				callback.workToDo();
				mBaseGameActivity.runOnUiThread(new Runnable() {
					public void run() {
						callback.onComplete();
					}
				});
			}
		}).start();
	}
}
