/*
 * Stand-in for AndEngine GLES2's IModifier: a change applied to an item over time.
 */
package org.andengine.util.modifier;

public interface IModifier<T> {
	public float getDuration();

	/**
	 * Returns the seconds of pSecondsElapsed that this modifier used.
	 */
	public float onUpdate(float pSecondsElapsed, T pItem);

	public boolean isFinished();

	public void reset();
}
