/*
 * Stand-in for AndEngine GLES2's TMX extension TMXLoadException.
 */
package org.andengine.extension.tmx.util.exception;

public class TMXLoadException extends Exception {
	public TMXLoadException(final Throwable pThrowable) {
		super(pThrowable);
	}
}
