package net.rennovel.riverjump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules under the jumps, checked on a launched game whose engine is stopped so that nothing
 * moves while a rule runs.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	private static Object call(final Object owner, final String name) throws Exception {
		final Method method = owner.getClass().getDeclaredMethod(name);
		method.setAccessible(true);
		return method.invoke(owner);
	}

	private static void set(final Object owner, final String name, final Object value) throws Exception {
		final Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		field.set(owner, value);
	}

	/** Distance from (x, y) to the nearest leaf's rim, other than leaf skip. */
	private static double clearance(final GameScreen game, final float x, final float y, final int skip) {
		double clearance = Double.MAX_VALUE;
		for (int i = 0; i < game.nLeaf; i++) {
			if (i != skip) {
				clearance = Math.min(clearance, Math.hypot(x - game.leaf[i].getCenX(), y - game.leaf[i].getCenY()) - game.leaf[i].getRadius());
			}
		}
		return clearance;
	}

	@Test
	public void landingScoringAndTheBanksReturn() throws Exception {
		final GameDriver driver = new GameDriver();
		final GameScreen game = driver.startGame();
		driver.game.getEngine().stop();
		GameDriver.pause(200);
		final Frog frog = game.frog;
		final int index = (Integer) GameDriver.field(frog, "index_leafOn");
		final Leaf leaf = game.leaf[index];

		// Landing: inside the radius less 24 px is on the leaf, within 24 px of the rim is its
		// edge, and farther out is the water.
		frog.setCenPosition(leaf.getCenX(), leaf.getCenY());
		call(frog, "testLanding");
		assertEquals(index, GameDriver.field(frog, "index_leafOn"));
		assertEquals(true, GameDriver.field(frog, "isOnCenLeaf"));
		for (int angle = 0; angle < 360; angle += 30) {
			final float x = (float) (leaf.getCenX() + (leaf.getRadius() - 10) * Math.cos(Math.toRadians(angle)));
			final float y = (float) (leaf.getCenY() + (leaf.getRadius() - 10) * Math.sin(Math.toRadians(angle)));
			if (clearance(game, x, y, index) > 30) {
				frog.setCenPosition(x, y);
				call(frog, "testLanding");
				assertEquals(-1, GameDriver.field(frog, "index_leafOn"));
				assertEquals(index, GameDriver.field(frog, "index_leafSide"));
				break;
			}
		}
		for (float y = game.getCamera().getYMin(); y < game.getCamera().getYMax(); y += 20) {
			if (clearance(game, 320, y, -1) > 30) {
				frog.setCenPosition(320, y);
				call(frog, "testLanding");
				assertEquals(-1, GameDriver.field(frog, "index_leafOn"));
				assertEquals(-1, GameDriver.field(frog, "index_leafSide"));
				break;
			}
		}

		// Scoring: (jump length in 32 px units)² mod 1000, plus the distance from the leaf's centre
		// in whole 12 px steps; landing again on the leaf last scored on adds nothing.
		set(leaf, "canTestBug", false);
		frog.setCenPosition(leaf.getCenX() + 30, leaf.getCenY());
		set(frog, "index_leafOn", index);
		set(frog, "lastIndex_leafOn", -1);
		set(frog, "info_targetS", 40.0);
		final int before = game.myScore;
		call(frog, "changeToOnLeaf");
		assertEquals(before + 600 + 2, game.myScore);
		call(frog, "changeToOnLeaf");
		assertEquals(before + 602, game.myScore);

		// A bank that scrolls below the camera comes back 692 px above the bank above it.
		game.bank[0].setTransform(320, game.getCamera().getYMax() + 1000);
		driver.game.getEngine().start();
		driver.await("bank 0 to come back on top", () -> game.bank[0].getCenY() < game.bank[2].getCenY(), 5000);
		driver.game.getEngine().stop();
		GameDriver.pause(200);
		assertEquals(game.bank[2].getCenY() - 692, game.bank[0].getCenY(), 5);
		assertTrue(game.bank[0].getCenY() < game.bank[1].getCenY());
		GameDriver.assertNoErrors();
	}
}
