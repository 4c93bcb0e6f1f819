/*
 * Stand-in for AndEngine GLES2's TMX extension TMXObject: a named rectangle in pixels.
 */
package org.andengine.extension.tmx;

import org.w3c.dom.Element;

public class TMXObject {
	private final String mName;
	private final int mX;
	private final int mY;
	private final int mWidth;
	private final int mHeight;

	TMXObject(final Element pElement) {
		// A missing name reads as an empty string here; AndEngine's TMXObject gets null.
		this.mName = pElement.getAttribute("name");
		this.mX = TMXTiledMap.intAttribute(pElement, "x");
		this.mY = TMXTiledMap.intAttribute(pElement, "y");
		this.mWidth = TMXTiledMap.intAttribute(pElement, "width");
		this.mHeight = TMXTiledMap.intAttribute(pElement, "height");
	}

	public String getName() {
		return this.mName;
	}

	public int getX() {
		return this.mX;
	}

	public int getY() {
		return this.mY;
	}

	public int getWidth() {
		return this.mWidth;
	}

	public int getHeight() {
		return this.mHeight;
	}
}
