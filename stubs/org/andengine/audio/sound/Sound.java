/*
 * Stand-in for AndEngine GLES2's Sound: counts its plays and marks its release; nothing reaches a
 * sound device.
 */
package org.andengine.audio.sound;

public class Sound {
	private final SoundManager mSoundManager;
	private int mPlayCount;
	private boolean mReleased;

	Sound(final SoundManager pSoundManager) {
		this.mSoundManager = pSoundManager;
	}

	public void play() {
		this.mPlayCount++;
	}

	public void release() {
		this.mReleased = true;
	}
}
