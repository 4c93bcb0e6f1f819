/*
 * Stores sound off, music on and a best of 42, launches the game and waits for the idle menu. It
 * then checks the animated menu frog, the playing music, the visible ad view, both master volumes
 * and the loaded best score.
 */
package net.rennovel.riverjump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.andengine.entity.sprite.AnimatedSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void launchEndsOnTheIdlingMenuWithTheStoredVolumes() {
		GameDriver.prefs().edit().putInt("sound", 0).putInt("music", 1).putInt("highScore", 42).commit();
		final GameDriver driver = new GameDriver();
		driver.awaitMenuIdle();

		final Menu menu = MainGame.myMenuGame;
		final AnimatedSprite frog = (AnimatedSprite) GameDriver.field(menu, "frogNormalSprite");
		assertTrue(frog.isVisible() && frog.isAnimationRunning());
		assertTrue(menu.backGroundMusic.isPlaying());
		assertEquals(View.VISIBLE, driver.game.adView.getVisibility());
		// The managers expose no volume getter, so the private field is read by name.
		assertEquals(0f, GameDriver.field(driver.game.getEngine().getSoundManager(), "mMasterVolume"));
		assertEquals(1f, GameDriver.field(driver.game.getEngine().getMusicManager(), "mMasterVolume"));
		assertEquals(42, MainGame.highScore);
		assertEquals(0, driver.game.mySttScene);
		GameDriver.assertNoErrors();
	}
}
