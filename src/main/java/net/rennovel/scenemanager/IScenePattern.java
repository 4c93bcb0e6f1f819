/*
 * Declares the steps a scene provides against a game activity: load its resources, build its Scene
 * and unload its resources.
 */
package net.rennovel.scenemanager;

import org.andengine.entity.scene.Scene;
import org.andengine.ui.activity.BaseGameActivity;

public interface IScenePattern {

	public void onLoadResources(BaseGameActivity mBaseGameActivity);

	public void onUnloadResources(BaseGameActivity mBaseGameActivity);

	public Scene onLoadScene(BaseGameActivity mBaseGameActivity);

}
