/*
 * With sound off and music on in saved preferences, pausing the activity mutes both engine
 * managers. Resuming restores each to its stored value: sound stays 0 and music returns to 1.
 */
package net.rennovel.riverjump;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PauseResumeTest {
	@Test
	public void pauseMutesAndResumeRestoresTheStoredVolumes() {
		// The two values differ, so a resume that set both managers alike would fail one of the
		// checks.
		GameDriver.prefs().edit().putInt("sound", 0).putInt("music", 1).commit();
		final GameDriver driver = new GameDriver();
		driver.awaitMenuIdle();
		final Object sound = driver.game.getEngine().getSoundManager(), music = driver.game.getEngine().getMusicManager();

		driver.controller.pause();
		assertEquals(0f, GameDriver.field(sound, "mMasterVolume"));
		assertEquals(0f, GameDriver.field(music, "mMasterVolume"));
		driver.controller.resume();
		assertEquals(0f, GameDriver.field(sound, "mMasterVolume"));
		assertEquals(1f, GameDriver.field(music, "mMasterVolume"));
		GameDriver.assertNoErrors();
	}
}
