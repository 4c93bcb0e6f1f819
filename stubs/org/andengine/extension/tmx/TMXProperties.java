/*
 * Stand-in for AndEngine GLES2's TMX extension TMXProperties: the name and value pairs of a map
 * element's <properties>.
 */
package org.andengine.extension.tmx;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class TMXProperties {
	private final List<String[]> mProperties = new ArrayList<String[]>();

	TMXProperties(final Element pElement) {
		for (final Element properties : children(pElement, "properties")) {
			for (final Element property : children(properties, "property")) {
				this.mProperties.add(new String[] { property.getAttribute("name"), property.getAttribute("value") });
			}
		}
	}

	public boolean containsTMXProperty(final String pName, final String pValue) {
		for (final String[] property : this.mProperties) {
			if (property[0].equals(pName) && property[1].equals(pValue)) {
				return true;
			}
		}
		return false;
	}

	static List<Element> children(final Element pElement, final String pTagName) {
		final List<Element> children = new ArrayList<Element>();
		for (Node node = pElement.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element && node.getNodeName().equals(pTagName)) {
				children.add((Element) node);
			}
		}
		return children;
	}
}
