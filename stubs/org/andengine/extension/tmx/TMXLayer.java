/*
 * Stand-in for AndEngine GLES2's TMX extension TMXLayer: a tile layer attached to the scene, with
 * its properties and its size in pixels. Its tiles are not drawn.
 */
package org.andengine.extension.tmx;

import org.andengine.entity.Entity;
import org.w3c.dom.Element;

public class TMXLayer extends Entity {
	private final TMXProperties mTMXLayerProperties;
	private final int mWidth;
	private final int mHeight;

	TMXLayer(final Element pElement, final int pTileWidth, final int pTileHeight) {
		this.mTMXLayerProperties = new TMXProperties(pElement);
		this.mWidth = TMXTiledMap.intAttribute(pElement, "width") * pTileWidth;
		this.mHeight = TMXTiledMap.intAttribute(pElement, "height") * pTileHeight;
	}

	public TMXProperties getTMXLayerProperties() {
		return this.mTMXLayerProperties;
	}

	public int getWidth() {
		return this.mWidth;
	}

	public int getHeight() {
		return this.mHeight;
	}
}
