/*
 * Stand-in for AndEngine GLES2's GLState: the GL switches a draw may change; nothing is drawn.
 */
package org.andengine.opengl.util;

public class GLState {
	private boolean mDitherEnabled;

	/**
	 * Returns whether dithering was off before.
	 */
	public boolean enableDither() {
		final boolean changed = !this.mDitherEnabled;
		this.mDitherEnabled = true;
		return changed;
	}
}
