/*
 * Stand-in for AndEngine GLES2's HUD: a scene laid over the camera, in camera coordinates.
 */
package org.andengine.engine.camera.hud;

import org.andengine.entity.scene.Scene;

public class HUD extends Scene {
	public HUD() {
		this.setBackgroundEnabled(false);
	}
}
