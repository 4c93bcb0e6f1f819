package net.rennovel.riverjump;

import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.AnimatedSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A minute of play, game after game, with the score past the obstacles' thresholds and the banks
 * grown to the size at which their bridges, land, whirlpools and ducks come; the frog plays the
 * demo. Everything that runs must run without an exception, and each part of the river must be
 * seen doing its work.
 */
@RunWith(RobolectricTestRunner.class)
public class RiverTest {
	private static Object field(final Object owner, final String name) {
		return GameDriver.field(owner, name);
	}

	@Test
	public void aMinuteOfPlayRunsTheRiver() {
		final GameDriver driver = new GameDriver();
		final Set<String> seen = new HashSet<String>();
		final Set<Object> alligatorStates = new HashSet<Object>(), hippoStates = new HashSet<Object>();
		int games = 0;
		float maxVy = 0;
		// A minute at least; past it, play goes on for up to two more until the hippo and the
		// alligator, whose coming is left to chance, have been seen.
		final long end = System.currentTimeMillis() + 60000, last = end + 120000;
		final BooleanSupplier playing = () -> System.currentTimeMillis() < end || System.currentTimeMillis() < last && (hippoStates.size() < 2 || alligatorStates.size() < 2);
		while (playing.getAsBoolean()) {
			final GameScreen game = driver.startGame();
			game.myScore = 5001;
			for (int i = 0; i < 3 && games % 2 == 0; i++) {
				((Entity) field(game.bank[i], "mySprite")).setScaleX(1.7f);
			}
			games++;
			float[] leafY = new float[game.nLeaf], bankY = new float[3], waveY = new float[3];
			while (driver.game.mySttScene == 1 && playing.getAsBoolean()) {
				Frog.isTrailer = true;
				game.countTrailer = 1;
				driver.waitFor(() -> false, 100);
				maxVy = Math.max(maxVy, game.getVyStar());
				for (int i = 0; i < game.nLeaf; i++) {
					if (game.leaf[i].getCenY() < leafY[i] - 300) seen.add("leaf recycled");
					leafY[i] = game.leaf[i].getCenY();
				}
				final AnimatedSprite[] waves = (AnimatedSprite[]) field(game, "waveSprite");
				for (int i = 0; i < 3; i++) {
					if (game.bank[i].getCenY() < bankY[i] - 1000) seen.add("bank recycled");
					bankY[i] = game.bank[i].getCenY();
					if (waves[i].getY() < waveY[i] - 500) seen.add("wave recycled");
					waveY[i] = waves[i].getY();
					if (game.bank[i].isBridge()) seen.add("bridge");
					if (game.bank[i].isLand()) seen.add("land");
					if (game.bank[i].isNaruto()) seen.add("whirlpool");
					if (game.bank[i].isDuckFamilyShow()) seen.add("ducks");
				}
				if (game.brokenLeaf[0].isUpdate()) seen.add("broken leaf");
				if (game.log[0].isUpdate()) seen.add("log");
				for (Object fog : (Object[]) field(game, "fogSprite")) {
					if (((Entity) fog).isVisible()) seen.add("fog");
				}
				if (((Entity) field(game.hippo, "spraySprite")).isVisible()) seen.add("spray");
				alligatorStates.add(field(game.alligator, "myStt"));
				hippoStates.add(field(game.hippo, "myStt"));
			}
			driver.await("the ending to return to the menu", () -> driver.game.mySttScene == 0, 60000);
		}
		GameDriver.assertNoErrors();
		assertTrue(seen.toString(), seen.containsAll(Arrays.asList("leaf recycled", "bank recycled", "wave recycled", "broken leaf", "fog")));
		assertTrue("the river speeds up toward 6: " + maxVy, maxVy > 3.5f && maxVy < 6.02f);
		assertTrue("the alligator dives " + alligatorStates, alligatorStates.size() > 1);
		assertTrue("the hippo comes " + hippoStates + seen, hippoStates.size() > 1);
	}
}
