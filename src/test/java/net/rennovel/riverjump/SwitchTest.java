/*
 * Opens the options screen, taps the sound switch off and back on, then taps the music switch off.
 * After each tap it checks the MainGame flag, the engine manager's master volume and the switch's
 * tile frame.
 */
package net.rennovel.riverjump;

import static org.junit.Assert.assertEquals;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.AnimatedSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwitchTest {
	@Test
	public void theSwitchesFlipSoundAndMusic() {
		final GameDriver driver = new GameDriver();
		driver.openOption();
		final Object soundManager = driver.game.getEngine().getSoundManager();
		final Object musicManager = driver.game.getEngine().getMusicManager();
		final AnimatedSprite soundTile = (AnimatedSprite) GameDriver.field(MainGame.myOption, "soundOnOffSprite");
		final AnimatedSprite musicTile = (AnimatedSprite) GameDriver.field(MainGame.myOption, "musicOnOffSprite");

		driver.tap((RectangularShape) GameDriver.field(MainGame.myOption, "soundButton"));
		// The flag is polled for up to two seconds, since the tap may take effect only after tap
		// returns.
		driver.await("sound off", () -> MainGame.sound == 0, 2000);
		assertEquals(0f, GameDriver.field(soundManager, "mMasterVolume"));
		// Tile 1 shows off and tile 0 shows on, as the paired checks after each tap show.
		assertEquals(1, soundTile.getCurrentTileIndex());
		driver.tap((RectangularShape) GameDriver.field(MainGame.myOption, "soundButton"));
		driver.await("sound on", () -> MainGame.sound == 1, 2000);
		assertEquals(1f, GameDriver.field(soundManager, "mMasterVolume"));
		assertEquals(0, soundTile.getCurrentTileIndex());

		driver.tap((RectangularShape) GameDriver.field(MainGame.myOption, "musicButton"));
		driver.await("music off", () -> MainGame.music == 0, 2000);
		assertEquals(0f, GameDriver.field(musicManager, "mMasterVolume"));
		assertEquals(1, musicTile.getCurrentTileIndex());
		// Switching music must not touch sound, which the second sound tap left at 1.
		assertEquals(1, MainGame.sound);
	}
}
