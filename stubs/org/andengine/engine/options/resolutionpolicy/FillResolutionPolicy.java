/*
 * Stand-in for AndEngine GLES2's FillResolutionPolicy: the camera is stretched over the whole
 * render view, which is how the engine maps touches.
 */
package org.andengine.engine.options.resolutionpolicy;

public class FillResolutionPolicy {
}
