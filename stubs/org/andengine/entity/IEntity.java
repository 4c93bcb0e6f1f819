/*
 * Stand-in for AndEngine GLES2's IEntity: the part of an entity that modifiers, the camera and
 * other entities use through this type.
 */
package org.andengine.entity;

public interface IEntity {
	public float getX();

	public float getY();

	public void setAlpha(float pAlpha);

	public void setScale(float pScale);

	/**
	 * The entity's centre in scene coordinates.
	 */
	public float[] getSceneCenterCoordinates();
}
