package net.rennovel.riverjump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;

import org.andengine.entity.Entity;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.AnimatedSprite;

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
		// A jump of under 181 px scores under 32, and its digits still turn along the jump.
		set(frog, "lastIndex_leafOn", -1);
		set(frog, "info_targetS", 5.0);
		set(frog, "info_x0", leaf.getCenX() - 100.0);
		set(frog, "info_targetX", (double) leaf.getCenX());
		set(frog, "info_y0", leaf.getCenY() + 100.0);
		set(frog, "info_targetY", (double) leaf.getCenY());
		call(frog, "changeToOnLeaf");
		assertEquals(45, (Float) GameDriver.field(frog, "angleNumber"), 0.01);

		// A bug within 30 px of the landing on each axis is caught for (its score tile + 1) x 100;
		// one farther off flies away. A resting grasshopper within 24 px is caught for (its tile
		// + 1) x 100 too.
		final Bug[] bugs = (Bug[]) GameDriver.field(leaf, "bug");
		final RectangularShape caught = (RectangularShape) GameDriver.field(bugs[0], "hideSprite");
		frog.setCenPosition(caught.getX() + caught.getWidth() / 2 + 25, caught.getY() + caught.getHeight() / 2 - 25);
		int score = game.myScore;
		bugs[0].test();
		final AnimatedSprite scoreTile = (AnimatedSprite) GameDriver.field(bugs[0], "scoreSprite");
		assertTrue(scoreTile.isVisible());
		assertEquals(score + (scoreTile.getCurrentTileIndex() + 1) * 100, game.myScore);
		final RectangularShape flown = (RectangularShape) GameDriver.field(bugs[1], "hideSprite");
		frog.setCenPosition(flown.getX() + flown.getWidth() / 2 + 35, flown.getY() + flown.getHeight() / 2);
		score = game.myScore;
		bugs[1].test();
		assertEquals(score, game.myScore);
		assertTrue(((Entity) GameDriver.field(bugs[1], "showSprite")).isVisible());
		for (final Bug grasshopper : game.specialBug) {
			score = game.myScore;
			frog.setCenPosition((Float) call(grasshopper, "getCenX") + 20, (Float) call(grasshopper, "getCenY") - 20);
			grasshopper.updateSpecial();
			if (game.myScore > score) {
				final int tile = ((AnimatedSprite) GameDriver.field(grasshopper, "scoreSprite")).getCurrentTileIndex();
				assertEquals(score + (tile + 1) * 100, game.myScore);
				break;
			}
			assertEquals("a grasshopper that stays is caught", 3, GameDriver.field(grasshopper, "myStt"));
		}

		// A landing inside a log's rectangle (210 x 50 px times its scale) is on the log.
		final Log log = game.log[0];
		final double along = 100 * log.getRatio(), cos = Math.cos(log.getAngle()), sin = Math.sin(log.getAngle());
		for (final float across : new float[] { 20, 30 }) {
			frog.setCenPosition((float) (log.getCenX() + along * cos - across * log.getRatio() * sin), (float) (log.getCenY() + along * sin + across * log.getRatio() * cos));
			assertEquals(across < 25, call(frog, "checkLog"));
		}

		// The bank's fixtures reach the bottom of both outlines.
		final Body bankBody = (Body) GameDriver.field(game.bank[0], "myBody");
		for (final Vector2 local : new Vector2[] { new Vector2(-9.375f, 10.125f), new Vector2(9.375f, 8.5625f) }) {
			final Vector2 point = bankBody.getWorldPoint(local).cpy();
			boolean inside = false;
			for (final Fixture fixture : bankBody.getFixtureList()) {
				inside |= fixture.testPoint(point);
			}
			assertTrue(local.toString(), inside);
		}

		// Grown banks bring bridges, land, whirlpools and duck families when they come back. A
		// whirlpool lies around the bank and apart from its plain land, and only shown land keeps
		// its body and wave.
		final java.util.Set<String> obstacles = new java.util.HashSet<String>();
		set(game.alligator, "myStt", 3);
		for (int i = 0; i < 3; i++) {
			((Entity) GameDriver.field(game.bank[i], "mySprite")).setScaleX(1.7f);
		}
		for (int i = 0; i < 60; i++) {
			final Bank bank = game.bank[i % 3];
			final float y = game.getCamera().getYMin() - 2000 - 692 * (i % 3);
			bank.setTransform(320, y);
			obstacles.add(bank.isBridge() ? "bridge" : bank.isDuckFamilyShow() ? "ducks" : "");
			obstacles.add(bank.isNaruto() ? "whirlpool" : "");
			obstacles.add(bank.isLand() ? "land" : "");
			final Body land = (Body) GameDriver.field(bank, "landBody");
			final boolean plainLand = ((Entity) GameDriver.field(bank, "landSprite")).isVisible();
			if (bank.isNaruto()) {
				assertTrue(bank.narutoX() + ", " + bank.narutoY(), Math.abs(bank.narutoX() - 320) <= 256 && Math.abs(bank.narutoY() - y) < 200);
				assertTrue(!plainLand || Math.abs(land.getPosition().x * 32 - bank.narutoX()) >= 292 || Math.abs(land.getPosition().y * 32 - bank.narutoY()) >= 292);
			}
			assertEquals(bank.isLand(), land.isActive());
			assertEquals(plainLand, ((Entity) GameDriver.field(bank, "waveSprite")).isVisible());
		}
		assertTrue(obstacles.toString(), obstacles.containsAll(Arrays.asList("bridge", "ducks", "whirlpool", "land")));

		// A bank that scrolls below the camera comes back 692 px above the bank above it.
		for (int i = 0; i < 3; i++) {
			game.bank[i].setTransform(320, game.getCamera().getYMax() - 100 - 692 * i);
		}
		driver.game.getEngine().start();
		GameDriver.pause(300);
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
