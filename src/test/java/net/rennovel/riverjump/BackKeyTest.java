/*
 * Presses back through loading, the menu, a game, the ending and the menu again, checking which
 * question appears each time and what each answer does. Each dialog is read as the latest alert
 * dialog, so every check relies on a fresh back having opened one. The engine scene's
 * ignore-update flag shows the screen freezing while a dialog is open and running again after a
 * negative answer.
 */
package net.rennovel.riverjump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class BackKeyTest {
	private static String message() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/**
	 * Reads the flag on whatever scene the engine holds at the moment, so it follows each screen
	 * change.
	 */
	private static boolean ignoresUpdates(final GameDriver driver) {
		return (Boolean) GameDriver.field(driver.engineScene(), "mIgnoreUpdate");
	}

	@Test
	public void backAsksBeforeLeavingEachScreen() {
		final GameDriver driver = new GameDriver();
		// This back comes right after launch, before the menu is idle, and must open no dialog.
		driver.back();
		assertNull("ignored while loading", ShadowAlertDialog.getLatestAlertDialog());

		driver.awaitMenuIdle();
		driver.back();
		assertEquals("Exit Game?", message());
		assertTrue(ignoresUpdates(driver));
		final Dialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// A second back while the dialog is open returns false. The identity check below proves it
		// did not open a second dialog.
		assertFalse(driver.game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
		driver.clickDialog(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(ignoresUpdates(driver));

		GameScreen game = driver.startGame();
		driver.back();
		assertEquals("Back to Menu?", message());
		assertTrue(ignoresUpdates(driver));
		driver.clickDialog(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(ignoresUpdates(driver));
		driver.back();
		driver.clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertNull(driver.game.getCamera().getHUD());
		assertFalse(game.backGroundSound.isPlaying());
		assertEquals(0, driver.game.mySttScene);

		game = driver.startGame();
		// Nothing is touched after the game starts, so this wait relies on the game reaching its
		// ending without input. The isLoading check makes sure the scene switch has finished.
		driver.await("the ending", () -> MainGame.myEnding.getScene() != null && driver.engineScene() == MainGame.myEnding.getScene() && !MainGame.isLoading, 60000);
		driver.back();
		assertEquals("Back to Menu?", message());
		driver.clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, driver.game.mySttScene);

		driver.awaitMenuIdle();
		MainGame.sound = 0;
		driver.back();
		driver.clickDialog(DialogInterface.BUTTON_POSITIVE);
		// The read defaults to 1, so a 0 proves that the exit wrote the sound setting.
		assertEquals(0, GameDriver.prefs().getInt("sound", 1));
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		GameDriver.assertNoErrors();
	}
}
