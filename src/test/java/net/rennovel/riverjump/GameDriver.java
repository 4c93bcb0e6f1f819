package net.rennovel.riverjump;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.shape.RectangularShape;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Launches MainGame as Android does and plays it as a player would: touches on the render view,
 * the back key on the activity, taps on dialog buttons. The game runs on the engine's update
 * thread in real time, so every wait idles the main looper until a condition holds.
 */
final class GameDriver {
	static final List<Throwable> ERRORS = new CopyOnWriteArrayList<Throwable>();

	final ActivityController<MainGame> controller;
	final MainGame game;

	GameDriver() {
		Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
			ERRORS.add(error);
			error.printStackTrace();
		});
		controller = Robolectric.buildActivity(MainGame.class).setup();
		game = controller.get();
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(MainGame.SAVE_NAME, Context.MODE_PRIVATE);
	}

	static Object field(final Object owner, final String name) {
		for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
			try {
				final Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(owner);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no field " + name + " in " + owner.getClass());
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	boolean waitFor(final BooleanSupplier condition, final long millis) {
		final long deadline = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < deadline) {
			idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			pause(20);
		}
		return false;
	}

	void await(final String what, final BooleanSupplier condition, final long millis) {
		assertTrue("timed out waiting for " + what + "; errors " + ERRORS, waitFor(condition, millis));
	}

	static void assertNoErrors() {
		assertTrue(ERRORS.toString(), ERRORS.isEmpty());
	}

	static void pause(final long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	Scene engineScene() {
		return (Scene) field(game.getEngine(), "mScene");
	}

	int menuState() {
		return (Integer) field(MainGame.myMenuGame, "sttMenu");
	}

	void awaitMenuIdle() {
		await("the idling menu", () -> MainGame.myMenuGame.getScene() != null && engineScene() == MainGame.myMenuGame.getScene() && menuState() == 1, 30000);
	}

	/** Taps the centre of a shape on the HUD, or on a screen whose camera sits at the origin. */
	void tap(final RectangularShape shape) {
		tap(shape.getX() + shape.getWidth() / 2, shape.getY() + shape.getHeight() / 2);
	}

	void openOption() {
		awaitMenuIdle();
		tap((RectangularShape) field(MainGame.myMenuGame, "optionSprite"));
		await("the option page", () -> MainGame.myOption.getScene() != null && engineScene() == MainGame.myOption.getScene(), 30000);
	}

	/** Taps Play on the idling menu and waits until the frog sits on its first leaf. */
	GameScreen startGame() {
		awaitMenuIdle();
		tap((RectangularShape) field(MainGame.myMenuGame, "playSprite"));
		final GameScreen gameScreen = MainGame.myGameScreen;
		await("the frog on a leaf", () -> gameScreen.getScene() != null && engineScene() == gameScreen.getScene() && gameScreen.frog.isOnleaf(), 30000);
		return gameScreen;
	}

	/** Index of the nearest leaf above the frog that is on screen, or -1. */
	static int nearestLeafAbove(final GameScreen gameScreen) {
		int nearest = -1;
		for (int i = 0; i < gameScreen.nLeaf; i++) {
			final float dy = gameScreen.frog.getCenY() - gameScreen.leaf[i].getCenY();
			if (dy > 60 && gameScreen.leaf[i].getCenY() > gameScreen.getCamera().getYMin() + 50 && (nearest < 0 || dy < gameScreen.frog.getCenY() - gameScreen.leaf[nearest].getCenY())) {
				nearest = i;
			}
		}
		return nearest;
	}

	/** Drags from (fromX, fromY) to (toX, toY), both in scene coordinates, as a finger would. */
	void drag(final float fromX, final float fromY, final float toX, final float toY) {
		final Camera camera = game.getCamera();
		final float x = fromX - camera.getXMin(), y = fromY - camera.getYMin();
		final float dx = toX - fromX, dy = toY - fromY;
		final int steps = 1 + (int) (Math.hypot(dx, dy) / 150);
		touch(MotionEvent.ACTION_DOWN, x, y);
		for (int i = 1; i <= steps; i++) {
			touch(MotionEvent.ACTION_MOVE, x + dx * i / steps, y + dy * i / steps);
		}
		touch(MotionEvent.ACTION_UP, x + dx, y + dy);
	}

	/** Drags from the frog to a point ahead of the river's flow during the jump's countdown. */
	void jumpTo(final GameScreen gameScreen, final float toX, final float toY) {
		drag(gameScreen.frog.getCenX(), gameScreen.frog.getCenY(), toX, toY + gameScreen.getVyStar() * 32 * 0.2f);
	}

	/** Jumps from the frog's leaf towards leaf target and waits until the frog has come down. */
	void jumpOnto(final GameScreen gameScreen, final int target) {
		jumpTo(gameScreen, gameScreen.leaf[target].getCenX(), gameScreen.leaf[target].getCenY());
		await("the jump", () -> !gameScreen.frog.canJump(), 3000);
		await("the landing", gameScreen.frog::canJump, 5000);
	}

	/** Touches the render view at a point in camera coordinates. */
	void touch(final int action, final float cameraX, final float cameraY) {
		final View view = (View) field(game, "mRenderSurfaceView");
		final Camera camera = game.getCamera();
		final MotionEvent event = MotionEvent.obtain(0, 0, action, cameraX / camera.getWidth() * view.getWidth(), cameraY / camera.getHeight() * view.getHeight(), 0);
		view.dispatchTouchEvent(event);
		event.recycle();
		pause(60);
	}

	void tap(final float cameraX, final float cameraY) {
		touch(MotionEvent.ACTION_DOWN, cameraX, cameraY);
		touch(MotionEvent.ACTION_UP, cameraX, cameraY);
	}

	void back() {
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
	}

	void clickDialog(final int button) {
		final AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		idle();
	}
}
