/*
 * Stand-in for AndEngine GLES2's TMX extension TMXTiledMap: the layers and object groups of a
 * <map>, in file order.
 */
package org.andengine.extension.tmx;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class TMXTiledMap {
	private final ArrayList<TMXLayer> mTMXLayers = new ArrayList<TMXLayer>();
	private final ArrayList<TMXObjectGroup> mTMXObjectGroups = new ArrayList<TMXObjectGroup>();

	TMXTiledMap(final Element pMap) {
		final int tileWidth = intAttribute(pMap, "tilewidth");
		final int tileHeight = intAttribute(pMap, "tileheight");
		for (Node node = pMap.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node.getNodeName().equals("layer")) {
				this.mTMXLayers.add(new TMXLayer((Element) node, tileWidth, tileHeight));
			} else if (node.getNodeName().equals("objectgroup")) {
				this.mTMXObjectGroups.add(new TMXObjectGroup((Element) node));
			}
		}
	}

	public ArrayList<TMXLayer> getTMXLayers() {
		return this.mTMXLayers;
	}

	public ArrayList<TMXObjectGroup> getTMXObjectGroups() {
		return this.mTMXObjectGroups;
	}

	/**
	 * A missing attribute reads as 0; Tiled may write coordinates with a fraction.
	 */
	static int intAttribute(final Element pElement, final String pName) {
		final String value = pElement.getAttribute(pName);
		return value.isEmpty() ? 0 : (int) Float.parseFloat(value);
	}
}
