/*
 * Stand-in for AndEngine GLES2's TMX extension TMXObjectGroup: an <objectgroup>'s properties and
 * objects.
 */
package org.andengine.extension.tmx;

import java.util.ArrayList;

import org.w3c.dom.Element;

public class TMXObjectGroup {
	private final TMXProperties mTMXObjectGroupProperties;
	private final ArrayList<TMXObject> mTMXObjects = new ArrayList<TMXObject>();

	TMXObjectGroup(final Element pElement) {
		this.mTMXObjectGroupProperties = new TMXProperties(pElement);
		for (final Element object : TMXProperties.children(pElement, "object")) {
			this.mTMXObjects.add(new TMXObject(object));
		}
	}

	public TMXProperties getTMXObjectGroupProperties() {
		return this.mTMXObjectGroupProperties;
	}

	public ArrayList<TMXObject> getTMXObjects() {
		return this.mTMXObjects;
	}
}
