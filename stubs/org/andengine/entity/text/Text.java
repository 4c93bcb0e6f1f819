/*
 * Stand-in for AndEngine GLES2's Text: a string measured with its font (the size follows
 * setText), wrapped at word boundaries to a width when asked, and aligned.
 */
package org.andengine.entity.text;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.HorizontalAlign;

public class Text extends RectangularShape {
	private final Font mFont;
	private CharSequence mText;
	private List<String> mLines = new ArrayList<String>();
	private TextOptions.AutoWrap mAutoWrap = TextOptions.AutoWrap.NONE;
	private float mAutoWrapWidth;
	private HorizontalAlign mHorizontalAlign = HorizontalAlign.LEFT;

	public Text(final float pX, final float pY, final Font pFont, final CharSequence pText, final VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pX, pY, pFont, pText, pText.length(), pVertexBufferObjectManager);
	}

	/**
	 * pCharactersMaximum is ignored here, while AndEngine sizes the text's buffer with it and
	 * throws when setText goes beyond it.
	 */
	public Text(final float pX, final float pY, final Font pFont, final CharSequence pText, final int pCharactersMaximum, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, 0, 0, pVertexBufferObjectManager);
		this.mFont = pFont;
		this.setText(pText);
		this.setRotationCenter(this.mWidth * 0.5f, this.mHeight * 0.5f);
		this.setScaleCenter(this.mWidth * 0.5f, this.mHeight * 0.5f);
	}

	public void setText(final CharSequence pText) {
		this.mText = pText;
		this.mLines = new ArrayList<String>();
		for (final String line : pText.toString().split("\n", -1)) {
			if (this.mAutoWrap == TextOptions.AutoWrap.WORDS) {
				this.wrapWords(line);
			} else {
				this.mLines.add(line);
			}
		}
		float maximumLineWidth = 0;
		for (final String line : this.mLines) {
			maximumLineWidth = Math.max(maximumLineWidth, this.mFont.measureText(line));
		}
		this.mWidth = (this.mAutoWrap == TextOptions.AutoWrap.NONE) ? maximumLineWidth : this.mAutoWrapWidth;
		this.mHeight = this.mLines.size() * this.mFont.getLineHeight();
	}

	private void wrapWords(final String pLine) {
		String current = "";
		for (final String word : pLine.split(" ")) {
			final String candidate = current.isEmpty() ? word : current + " " + word;
			if (!current.isEmpty() && this.mFont.measureText(candidate) > this.mAutoWrapWidth) {
				this.mLines.add(current);
				current = word;
			} else {
				current = candidate;
			}
		}
		this.mLines.add(current);
	}

	public void setAutoWrap(final TextOptions.AutoWrap pAutoWrap) {
		this.mAutoWrap = pAutoWrap;
		this.setText(this.mText);
	}

	public void setAutoWrapWidth(final float pAutoWrapWidth) {
		this.mAutoWrapWidth = pAutoWrapWidth;
		this.setText(this.mText);
	}

	public void setHorizontalAlign(final HorizontalAlign pHorizontalAlign) {
		// Only stored here; AndEngine's Text shifts each line by it, for centre or right
		// alignment, within the widest line.
		this.mHorizontalAlign = pHorizontalAlign;
	}

	public static class TextOptions {
		public enum AutoWrap {
			NONE, WORDS
		}
	}
}
