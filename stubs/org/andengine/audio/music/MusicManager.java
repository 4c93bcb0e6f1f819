/*
 * Stand-in for AndEngine GLES2's MusicManager: keeps the master volume of the music; nothing
 * reaches a sound device.
 */
package org.andengine.audio.music;

public class MusicManager {
	private float mMasterVolume = 1;

	public void setMasterVolume(final float pMasterVolume) {
		this.mMasterVolume = pMasterVolume;
	}
}
