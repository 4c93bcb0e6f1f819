/*
 * Checks that a drag starting away from the frog is ignored. A drag from the frog onto the nearest
 * leaf above must land it on that leaf and add at least (jump length squared) mod 1000 to the
 * score. The score text must then count up to the new score.
 */
package net.rennovel.riverjump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JumpTest {
	@Test
	public void aDragFromTheFrogJumpsOntoTheLeafAndScores() {
		final GameDriver driver = new GameDriver();
		final GameScreen game = driver.startGame();
		final Frog frog = game.frog;
		final int start = (Integer) GameDriver.field(frog, "index_leafOn");
		final int before = game.myScore;

		// Starts 200 px right of the frog. The half-second idle that follows gives a wrongly
		// started jump time to show.
		driver.drag(frog.getCenX() + 200, frog.getCenY(), frog.getCenX() + 200, frog.getCenY() - 200);
		driver.waitFor(() -> false, 500);
		assertTrue("a drag from afar does nothing", frog.isOnleaf() && !(Boolean) GameDriver.field(frog, "isPrepare"));
		assertEquals(start, GameDriver.field(frog, "index_leafOn"));

		final int target = GameDriver.nearestLeafAbove(game);
		driver.jumpOnto(game, target);
		assertEquals(target, GameDriver.field(frog, "index_leafOn"));
		assertTrue(frog.isOnleaf());
		final double length = (Double) GameDriver.field(frog, "info_targetS");
		// For example, an info_targetS of 40.0 gives 1600 mod 1000 = 600 as the floor.
		assertTrue(game.myScore - before >= (int) (length * length) % 1000);
		driver.await("the score text counting up", () -> GameDriver.field(GameDriver.field(game, "textScore"), "mText").toString().equals("" + game.myScore), 5000);
		GameDriver.assertNoErrors();
	}
}
