/*
 * Plays a game against a stored best of 99999 and checks that the best is kept in memory and in
 * preferences. Then it starts a second game and checks its score, a hop onto the nearest leaf and
 * the first bank's unchanged scale.
 */
package net.rennovel.riverjump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.andengine.entity.Entity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SecondGameTest {
	@Test
	public void aLowerScoreKeepsTheHighScoreAndASecondGamePlaysAsTheFirst() {
		GameDriver.prefs().edit().putInt("highScore", 99999).commit();
		final GameDriver driver = new GameDriver();
		driver.startGame();
		driver.await("the river to carry the frog to its end", () -> driver.game.mySttScene == 2, 60000);
		assertEquals(99999, MainGame.highScore);
		assertEquals(99999, GameDriver.prefs().getInt("highScore", 0));

		// Set to 5000 so that the check below, which needs a score under 2000, fails unless the
		// new game resets the score.
		MainGame.myGameScreen.myScore = 5000;
		final GameScreen game = driver.startGame();
		assertTrue("a second game starts from 0; its opening hop may catch a bug", game.myScore < 2000);
		final int target = GameDriver.nearestLeafAbove(game);
		driver.jumpOnto(game, target);
		assertEquals(target, GameDriver.field(game.frog, "index_leafOn"));
		assertEquals("banks wait before they grow", 1f, ((Entity) GameDriver.field(game.bank[0], "mySprite")).getScaleX(), 0);
		GameDriver.assertNoErrors();
	}
}
