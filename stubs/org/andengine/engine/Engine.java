/*
 * Stand-in for AndEngine GLES2's Engine, without a renderer: an update thread that ticks at a
 * steady frame rate on the real clock while the engine runs, updating the camera (its HUDs and
 * chase entity) and the current scene. Touches on the render view are turned from view pixels into
 * camera coordinates and handled on the update thread: the HUD's touch areas first, then the
 * scene's, in scene coordinates.
 */
package org.andengine.engine;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.ConcurrentLinkedQueue;

import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Engine implements View.OnTouchListener {
	/**
	 * Caps updates at about 30 a second: each pass of the loop sleeps out what remains of a 1/30 s
	 * frame, whereas AndEngine's plain Engine sets no frame rate of its own.
	 */
	private static final long NANOSECONDS_PER_FRAME = 1000000000L / 30;

	private final Camera mCamera;
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
	private final SoundManager mSoundManager = new SoundManager();
	private final MusicManager mMusicManager = new MusicManager();
	private final ConcurrentLinkedQueue<TouchEvent> mTouchEvents = new ConcurrentLinkedQueue<TouchEvent>();
	private final Thread mUpdateThread = new Thread(new Runnable() {
		@Override
		public void run() {
			Engine.this.runUpdateThread();
		}
	}, "UpdateThread");
	private volatile Scene mScene;
	private volatile boolean mRunning;
	private boolean mVibratorEnabled;

	public Engine(final EngineOptions pEngineOptions) {
		this.mCamera = pEngineOptions.getCamera();
		this.mUpdateThread.setDaemon(true);
	}

	public void startUpdateThread() {
		this.mUpdateThread.start();
	}

	public void start() {
		this.mRunning = true;
	}

	public void stop() {
		this.mRunning = false;
	}

	public void onDestroy() {
		this.mUpdateThread.interrupt();
	}

	public void setScene(final Scene pScene) {
		this.mScene = pScene;
	}

	public Camera getCamera() {
		return this.mCamera;
	}

	public TextureManager getTextureManager() {
		return this.mTextureManager;
	}

	public FontManager getFontManager() {
		return this.mFontManager;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return this.mVertexBufferObjectManager;
	}

	public SoundManager getSoundManager() {
		return this.mSoundManager;
	}

	public MusicManager getMusicManager() {
		return this.mMusicManager;
	}

	public boolean enableVibrator(final Context pContext) {
		this.mVibratorEnabled = pContext.getSystemService(Context.VIBRATOR_SERVICE) != null;
		return this.mVibratorEnabled;
	}

	@Override
	public boolean onTouch(final View pView, final MotionEvent pMotionEvent) {
		if (this.mRunning) {
			this.mTouchEvents.add(new TouchEvent(pMotionEvent.getActionMasked(), pMotionEvent.getX() / pView.getWidth() * this.mCamera.getWidth(), pMotionEvent.getY() / pView.getHeight() * this.mCamera.getHeight()));
		}
		return true;
	}

	private void runUpdateThread() {
		long lastTick = System.nanoTime();
		try {
			while (true) {
				final long now = System.nanoTime();
				if (this.mRunning) {
					this.onUpdate((now - lastTick) / 1e9f);
				}
				lastTick = now;
				Thread.sleep(Math.max(0, (now + NANOSECONDS_PER_FRAME - System.nanoTime()) / 1000000L));
			}
		} catch (final InterruptedException e) {
			// The engine was destroyed.
		}
	}

	private void onUpdate(final float pSecondsElapsed) {
		TouchEvent cameraTouchEvent;
		while ((cameraTouchEvent = this.mTouchEvents.poll()) != null) {
			this.onTouchEvent(cameraTouchEvent);
		}
		this.mCamera.onUpdate(pSecondsElapsed);
		final Scene scene = this.mScene;
		if (scene != null) {
			scene.onUpdate(pSecondsElapsed);
		}
	}

	private void onTouchEvent(final TouchEvent pCameraTouchEvent) {
		final HUD hud = this.mCamera.getHUD();
		if (hud != null && hud.onSceneTouchEvent(pCameraTouchEvent)) {
			return;
		}
		final Scene scene = this.mScene;
		if (scene != null) {
			scene.onSceneTouchEvent(new TouchEvent(pCameraTouchEvent.getAction(), pCameraTouchEvent.getX() + this.mCamera.getXMin(), pCameraTouchEvent.getY() + this.mCamera.getYMin()));
		}
	}
}
