/*
 * Stand-in for AndEngine GLES2's Sound: counts its plays; nothing reaches a sound device, so
 * release has nothing to free.
 */
package org.andengine.audio.sound;

public class Sound {
	private final SoundManager mSoundManager;
	private int mPlayCount;

	Sound(final SoundManager pSoundManager) {
		this.mSoundManager = pSoundManager;
	}

	public void play() {
		this.mPlayCount++;
	}

	public void release() {
	}
}
