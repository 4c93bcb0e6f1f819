/*
 * Opens the option page, taps into the credit and tutorial pages, and steps back out with the back
 * key. Page visibility is read from the option screen's sprites by field name. The tutorial hides
 * the banner ad, and back shows it again. On the top page, back asks "Back to Menu?": no keeps the
 * page, yes returns to the menu, which passes through state 0 before it idles.
 */
package net.rennovel.riverjump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;

import org.andengine.entity.Entity;
import org.andengine.entity.shape.RectangularShape;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class OptionPagesTest {
	/**
	 * Takes the option screen's entity by field name, so a renamed field fails as a missing field.
	 */
	private static boolean visible(final String name) {
		return ((Entity) GameDriver.field(MainGame.myOption, name)).isVisible();
	}

	@Test
	public void creditAndTutorialOpenAndBackStepsOut() {
		final GameDriver driver = new GameDriver();
		driver.openOption();

		driver.tap((RectangularShape) GameDriver.field(MainGame.myOption, "creditSprite"));
		driver.await("the credit page", () -> visible("nameSprite"), 2000);
		assertFalse(visible("highScoreSprite"));
		driver.back();
		// This check runs with no wait, so the page must change within the main-looper idle that
		// back performs.
		assertTrue(visible("highScoreSprite") && !visible("nameSprite"));

		driver.tap((RectangularShape) GameDriver.field(MainGame.myOption, "tutorialSprite"));
		driver.await("the tutorial without the banner", () -> visible("lineSprite") && driver.game.adView.getVisibility() == View.INVISIBLE, 2000);
		driver.back();
		assertTrue(visible("highScoreSprite") && !visible("lineSprite"));
		assertEquals(View.VISIBLE, driver.game.adView.getVisibility());

		driver.back();
		assertEquals("Back to Menu?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		driver.clickDialog(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(driver.engineScene() == MainGame.myOption.getScene() && visible("highScoreSprite"));
		driver.back();
		driver.clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, driver.game.mySttScene);
		// After yes, the menu must be seen in state 0 before it idles.
		driver.await("the frog jumping in again", () -> driver.engineScene() == MainGame.myMenuGame.getScene() && driver.menuState() == 0, 30000);
		driver.awaitMenuIdle();
		GameDriver.assertNoErrors();
	}
}
