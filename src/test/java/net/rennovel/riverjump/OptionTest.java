/*
 * Stores a high score of 1234 before launch, then opens the option page. Checks for scene state 3,
 * that high score in the text, and a visible banner.
 */
package net.rennovel.riverjump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OptionTest {
	@Test
	public void optionOpensThePageWithTheHighScore() {
		// Written before the driver launches the activity, so the game reads this value at start.
		GameDriver.prefs().edit().putInt("highScore", 1234).commit();
		final GameDriver driver = new GameDriver();
		driver.openOption();
		assertEquals(3, driver.game.mySttScene);
		assertEquals("1234", GameDriver.field(GameDriver.field(MainGame.myOption, "highScoreText"), "mText").toString());
		assertEquals(View.VISIBLE, driver.game.adView.getVisibility());
		GameDriver.assertNoErrors();
	}
}
