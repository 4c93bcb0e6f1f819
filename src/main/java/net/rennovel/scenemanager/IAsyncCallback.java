/*
 * Declares a two-step callback: workToDo for the work itself and onComplete for the follow-up
 * step.
 */
package net.rennovel.scenemanager;

public interface IAsyncCallback {
	// ===========================================================
	// Methods
	// ===========================================================

	public void workToDo();

	public void onComplete();
}
