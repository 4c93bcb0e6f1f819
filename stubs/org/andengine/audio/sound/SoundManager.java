/*
 * Stand-in for AndEngine GLES2's SoundManager: keeps the master volume of the sounds; nothing
 * reaches a sound device.
 */
package org.andengine.audio.sound;

public class SoundManager {
	private float mMasterVolume = 1;

	public void setMasterVolume(final float pMasterVolume) {
		this.mMasterVolume = pMasterVolume;
	}
}
