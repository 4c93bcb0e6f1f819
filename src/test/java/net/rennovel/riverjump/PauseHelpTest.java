/*
 * In a running game, the first tap on pause stops the physics, shows tile 1 and holds the first
 * leaf still. A second tap shows tile 0 and lets the river flow again. Help then starts the demo:
 * the help button moves off screen, and the hand and line appear. After five demo jumps the demo
 * ends with scene state still 1 and the hand hidden.
 */
package net.rennovel.riverjump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.andengine.entity.Entity;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.AnimatedSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PauseHelpTest {
	@Test
	public void pauseStopsAndResumesAndHelpPlaysFiveDemoJumps() {
		final GameDriver driver = new GameDriver();
		final GameScreen game = driver.startGame();
		final Frog frog = game.frog;

		driver.tap((RectangularShape) GameDriver.field(game, "pauseButton"));
		driver.await("the pause", () -> !(Boolean) GameDriver.field(game, "physicUpdate"), 3000);
		assertEquals(1, ((AnimatedSprite) GameDriver.field(game, "pauseSprite")).getCurrentTileIndex());
		final float y = game.leaf[0].getCenY();
		// Idles for half a second with a condition that never holds. The leaf's y is then compared
		// with zero tolerance.
		driver.waitFor(() -> false, 500);
		assertEquals(y, game.leaf[0].getCenY(), 0);
		driver.tap((RectangularShape) GameDriver.field(game, "pauseButton"));
		// The leaves move toward larger y, so a growing y shows the flow has resumed.
		driver.await("the river to flow again", () -> game.leaf[0].getCenY() > y, 3000);
		assertEquals(0, ((AnimatedSprite) GameDriver.field(game, "pauseSprite")).getCurrentTileIndex());

		final RectangularShape help = (RectangularShape) GameDriver.field(game, "helpButton");
		driver.tap(help);
		driver.await("the demo", () -> Frog.isTrailer, 3000);
		assertTrue(help.getX() < 0 && !((Entity) GameDriver.field(game, "helpSprite")).isVisible());
		final Entity hand = (Entity) GameDriver.field(frog, "handSprite"), line = (Entity) GameDriver.field(frog, "lineSprite");
		driver.await("the hand and the line", () -> hand.isVisible() && line.isVisible(), 5000);
		driver.await("five demo jumps", () -> !Frog.isTrailer, 20000);
		assertEquals(5, game.countTrailer);
		assertEquals(1, driver.game.mySttScene);
		assertFalse(hand.isVisible());
		GameDriver.assertNoErrors();
	}
}
