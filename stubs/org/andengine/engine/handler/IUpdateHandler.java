/*
 * Stand-in for AndEngine GLES2's IUpdateHandler: something the engine's update thread calls each
 * frame with the seconds elapsed since the last one.
 */
package org.andengine.engine.handler;

public interface IUpdateHandler {
	public void onUpdate(float pSecondsElapsed);
}
