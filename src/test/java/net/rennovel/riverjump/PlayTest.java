/*
 * Taps Play twice. While the menu is in state 0, the tap is ignored. Once the menu is idle, the
 * tap sets state 2, the button shrinks, and the game screen opens with scene state 1 and score 0.
 * The button is back at full scale, the menu music has stopped and the banner is hidden.
 */
package net.rennovel.riverjump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {
	@Test
	public void playJumpsOntoTheButtonAndOpensTheGame() {
		final GameDriver driver = new GameDriver();
		// Waits only for the menu scene, not for the idle state, so the first tap lands while the
		// menu is still in state 0.
		driver.await("the menu", () -> MainGame.myMenuGame.getScene() != null && driver.engineScene() == MainGame.myMenuGame.getScene(), 30000);
		final Sprite play = (Sprite) GameDriver.field(MainGame.myMenuGame, "playSprite");
		final float x = play.getX() + play.getWidth() / 2, y = play.getY() + play.getHeight() / 2;
		driver.tap(x, y);
		assertEquals("a tap while the frog lands does nothing", 0, driver.menuState());

		driver.awaitMenuIdle();
		driver.tap(x, y);
		assertEquals(2, driver.menuState());
		driver.await("the button to shrink", () -> play.getScaleX() < 0.95f, 10000);
		driver.await("the game screen", () -> MainGame.myGameScreen.getScene() != null && driver.engineScene() == MainGame.myGameScreen.getScene(), 30000);
		assertEquals(1, driver.game.mySttScene);
		assertTrue(play.getScaleX() >= 1);
		assertEquals(0, MainGame.myGameScreen.myScore);
		assertFalse(MainGame.myMenuGame.backGroundMusic.isPlaying());
		assertEquals(View.INVISIBLE, driver.game.adView.getVisibility());
		GameDriver.assertNoErrors();
	}
}
