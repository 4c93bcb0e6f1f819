/*
 * Stand-in for AndEngine GLES2's SimpleBaseGameActivity: the game is created by loading the
 * resources and then building the first scene.
 */
package org.andengine.ui.activity;

import org.andengine.entity.scene.Scene;

public abstract class SimpleBaseGameActivity extends BaseGameActivity {
	protected abstract void onCreateResources();

	protected abstract Scene onCreateScene();

	@Override
	protected Scene onCreateGame() {
		this.onCreateResources();
		return this.onCreateScene();
	}
}
