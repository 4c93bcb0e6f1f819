/*
 * Holds one leaf's data: a position, a color code, an insect type code, a leaf index and the game
 * screen it belongs to.
 */
package net.rennovel.riverjump;

import com.badlogic.gdx.math.Vector2;

public class PostCreateLeaf {
	
	private static final int COLOR_RED = 0;
	private static final int COLOR_GREEN = 1;
	/**
	 * Public codes for myInsects: no insects, bonus insects or poison insects.
	 */
	public static final int TYPE_INSECTS_NONE = 0;
	public static final int TYPE_INSECTS_BONUS = 1;
	public static final int TYPE_INSECTS_POISON = 2;

	private Vector2 post;// position
	private int myColor;// color
	private int myInsects;// type of insects
	private int myLeafIndex;
	private GameScreen myGameScreen;

	public void check() {
		
	}
}
