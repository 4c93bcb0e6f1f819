/*
 * Stand-in for AndEngine GLES2's Box2D extension PhysicsConnectorManager: updates its connectors
 * from the last registered to the first, so a connector may unregister itself or register another
 * while they run.
 */
package org.andengine.extension.physics.box2d;

import java.util.ArrayList;

public class PhysicsConnectorManager extends ArrayList<PhysicsConnector> {
	void onUpdate(final float pSecondsElapsed) {
		for (int i = this.size() - 1; i >= 0; i--) {
			if (i < this.size()) {
				this.get(i).onUpdate(pSecondsElapsed);
			}
		}
	}
}
