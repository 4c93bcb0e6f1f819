/*
 * Plays one game to its end. A jump onto the nearest leaf above earns a score, then a jump into
 * open water sinks the frog and the ending follows. The test then checks several results: the new
 * high score in the game and in saved preferences, the finish animation, one digit sprite per
 * score digit with the number sound played for each, the return to the menu, and the score shown
 * on the option page.
 */
package net.rennovel.riverjump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.andengine.entity.sprite.AnimatedSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EndingTest {
	/** A point in open water on screen near the frog, clear of every leaf's rim by 50 px. */
	private static float[] openWater(final GameScreen game) {
		// Scans in 10 px steps and returns the first point that passes. The scan runs from 100 px
		// below the camera's top to 200 px above its bottom, with x from 120 to 520.
		for (float y = game.getCamera().getYMin() + 100; y < game.getCamera().getYMax() - 200; y += 10) {
			for (float x = 120; x < 520; x += 10) {
				// A point starts as clear only within 400 px of the frog, and every leaf can then
				// clear it.
				boolean clear = Math.hypot(x - game.frog.getCenX(), y - game.frog.getCenY()) < 400;
				for (int i = 0; i < game.nLeaf; i++) {
					clear &= Math.hypot(x - game.leaf[i].getCenX(), y - game.leaf[i].getCenY()) > game.leaf[i].getRadius() + 50;
				}
				if (clear) {
					return new float[] { x, y };
				}
			}
		}
		throw new AssertionError("no open water on screen");
	}

	@Test
	public void aFallInTheWaterEndsTheGameAndKeepsTheNewHighScore() {
		final GameDriver driver = new GameDriver();
		final GameScreen game = driver.startGame();
		final int target = GameDriver.nearestLeafAbove(game);
		driver.jumpOnto(game, target);
		driver.await("a score", () -> game.myScore > 0, 2000);
		driver.await("the frog to sit", () -> Frog.info_myStt == 1, 5000);

		final float[] water = openWater(game);
		driver.jumpTo(game, water[0], water[1]);
		driver.await("the frog to sink", () -> Frog.info_myStt == 5, 5000);
		// The score is read once the frog sinks, so it includes all that the first jump earned.
		final int score = game.myScore;
		driver.await("the ending", () -> MainGame.myEnding.getScene() != null && driver.engineScene() == MainGame.myEnding.getScene(), 30000);
		assertEquals(2, driver.game.mySttScene);
		assertEquals(score, MainGame.highScore);
		// The preferences here start with no stored high score, and the read defaults to 0. A
		// positive score must therefore have been saved as the new high score.
		assertEquals(score, GameDriver.prefs().getInt("highScore", 0));

		final AnimatedSprite finish = (AnimatedSprite) GameDriver.field(MainGame.myEnding, "mySprite");
		final AnimatedSprite[] digits = (AnimatedSprite[]) GameDriver.field(MainGame.myEnding, "scoreSprite");
		driver.await("the finish animation's last tile", () -> finish.getCurrentTileIndex() == 19, 10000);
		driver.await("the digits to drop", () -> digits[0].isVisible(), 2000);
		// One sprite per decimal digit, so a score of 345 needs three.
		assertEquals(String.valueOf(score).length(), digits.length);
		driver.await("the menu to return", () -> driver.game.mySttScene == 0, 30000);
		// The number sound must have played at least once for each digit.
		assertTrue((Integer) GameDriver.field(MainGame.myEnding.numberSound, "mPlayCount") >= digits.length);

		driver.openOption();
		assertEquals("" + score, GameDriver.field(GameDriver.field(MainGame.myOption, "highScoreText"), "mText").toString());
		GameDriver.assertNoErrors();
	}
}
