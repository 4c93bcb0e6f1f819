package net.rennovel.riverjump;

import org.andengine.entity.scene.Scene;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Not one of the tests: starts the game under Robolectric, lets it run for run.seconds (20 by
 * default) and prints each scene the engine shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class RunGame {
	@Test
	public void run() {
		final long end = System.currentTimeMillis() + 1000 * Long.getLong("run.seconds", 20);
		final GameDriver driver = new GameDriver();
		String shown = null;
		while (System.currentTimeMillis() < end) {
			final String scene = name(driver.engineScene());
			if (!scene.equals(shown)) {
				System.out.println("scene: " + scene);
				shown = scene;
			}
			driver.waitFor(() -> false, 50);
		}
	}

	private static String name(final Scene scene) {
		if (MainGame.myMenuGame != null && scene == MainGame.myMenuGame.getScene()) {
			return "menu";
		} else if (MainGame.myGameScreen != null && scene == MainGame.myGameScreen.getScene()) {
			return "game";
		} else if (MainGame.myOption != null && scene == MainGame.myOption.getScene()) {
			return "option";
		} else if (MainGame.myEnding != null && scene == MainGame.myEnding.getScene()) {
			return "ending";
		}
		return MainGame.myLoading == null ? "splash" : "loading";
	}
}
