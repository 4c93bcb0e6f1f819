/*
 * Hosts an AndEngine game as an Android activity. At creation it loads the high score, sound,
 * music and lan_dau_tien values from shared preferences, sizes a fixed-width camera to the
 * screen's aspect ratio, starts on a splash scene and lays an ad banner over the render surface.
 * Other game classes share the static scene references and the mySttScene index. getScene maps
 * that index to the live scene so the back-key dialogs can freeze and unfreeze it. Sound and music
 * are 0/1 values used directly as master volumes; they are muted on pause and reapplied on resume.
 */
package net.rennovel.riverjump;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import net.rennovel.scenemanager.SceneSwitcher;
import net.rennovel.scenemanager.SplashGameScene;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.activity.SimpleBaseGameActivity;

public class MainGame extends SimpleBaseGameActivity {

	/**
	 * Values for mySttScene; getScene and onBackPressed1 switch on them.
	 */
	public static final int SCENE_MENU = 0;
	public static final int SCENE_GAMESCREEN = 1;
	public static final int SCENE_ENDING = 2;
	public static final int SCENE_OPTION = 3;

	public static final String SAVE_NAME = "VanHoa";
	/**
	 * Persisted by saveData and read by loadData; sound and music hold 0 or 1 and are also passed
	 * straight to the engine as master volumes.
	 */
	public static int highScore = 0;
	public static int sound;
	public static int music;
	public static int lan_dau_tien;

	// CAMERA
	public static int CAMERA_WIDTH = 600;
	/**
	 * Defaults only; calSizeCamera sets both before the camera is built, and other classes read
	 * the results statically.
	 */
	public static float CAMERA_HEIGHT = 400;
	private BoundCamera mCamera;

	public boolean isBackMenu;
	public int mySttScene;
	public static boolean isStarting = true;
	/**
	 * While true, onBackPressed1 ignores the back key; it starts true and is set true again before
	 * each switch to the menu.
	 */
	public static boolean isLoading = true;
	public static boolean isSwitchDone;
	protected Toast toast;

	private SplashGameScene mySplashGame;

	public static Menu myMenuGame;
	public static GameScreen myGameScreen;
	public static Ending myEnding;
	public static Option myOption;
	public static Loading myLoading;

	/**
	 * Set while a confirmation dialog is open; it blocks a second dialog and makes onKeyDown
	 * report the back key as unhandled.
	 */
	protected boolean isDialog;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.loadData();
	}

	/**
	 * Missing keys fall back to highScore 0, sound and music 1, lan_dau_tien 0.
	 */
	private void loadData() {
		// Mode 0 is the private mode, and this is the same preference file that saveData writes.
		SharedPreferences myStore = getSharedPreferences(SAVE_NAME, 0);
		highScore = myStore.getInt("highScore", 0);
		sound = myStore.getInt("sound", 1);
		music = myStore.getInt("music", 1);
		lan_dau_tien = myStore.getInt("lan_dau_tien", 0);
	}

	public void saveData() {
		SharedPreferences myStore = getSharedPreferences(SAVE_NAME, 0);
		SharedPreferences.Editor editor = myStore.edit();
		editor.putInt("highScore", highScore);
		editor.putInt("sound", sound);
		editor.putInt("music", music);
		editor.putInt("lan_dau_tien", lan_dau_tien);
		// commit writes synchronously, so the values are stored before the exit path kills the
		// process.
		editor.commit();
	}

	public EngineOptions onCreateEngineOptions() {
		// Must run first, because the camera is built from the width and height it computes.
		calSizeCamera();
		mCamera = new BoundCamera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		// The true flag requests fullscreen; FillResolutionPolicy stretches the camera's area over
		// the whole surface.
		EngineOptions mEngineOptions = new EngineOptions(true,
				EngineOptions.ScreenOrientation.PORTRAIT_SENSOR, new FillResolutionPolicy(),
				mCamera);
		mEngineOptions.getAudioOptions().setNeedsMusic(true);
		mEngineOptions.getAudioOptions().setNeedsSound(true);
		mEngineOptions.getTouchOptions().setNeedsMultiTouch(true);
		return mEngineOptions;
	}

	public boolean onKeyDown(int pKeyCode, KeyEvent pEvent) {
		if (pEvent.getAction() == KeyEvent.ACTION_DOWN
				&& pKeyCode == KeyEvent.KEYCODE_BACK) {
			// With a dialog open the key is reported unhandled (false); otherwise it is consumed
			// after any confirmation is shown.
			if (!isDialog) {
				onBackPressed1();
			} else {
				return false;
			}
			return true;
		} else {
			return super.onKeyDown(pKeyCode, pEvent);
		}
	}

	public void onBackPressed1() {
		String nameDialog;
		String nameOK;
		String nameCancel;

		// The option scene gets a dialog only when myOption.isBackToMenu reports true; other
		// scenes go to the switch below. Both paths require that no dialog is open and no loading
		// is in progress.
		if (!isDialog && !isLoading && mySttScene == SCENE_OPTION) {
			if (myOption.isBackToMenu()) {
				// Freezing the current scene's updates holds the game still while the dialog is
				// up; Cancel lifts the freeze.
				getScene().setIgnoreUpdate(true);
				nameDialog = "Back to Menu?";
				nameOK = "Ok";
				nameCancel = "Cancel";

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				// Set before the dialog is shown so a repeated back press cannot stack a second
				// dialog.
				isDialog = true;
				builder.setMessage(nameDialog)
						.setCancelable(false)
						.setPositiveButton(nameOK,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.cancel();
										isDialog = false;
										// Marks loading so back presses are ignored during the
										// switch; a fresh Loading scene is built and SceneSwitcher
										// moves to myMenuGame through it.
										isLoading = true;
										if (mySttScene == SCENE_GAMESCREEN) {
											myGameScreen.delKeyHud();
										}

										isBackMenu = true;
										myLoading = new Loading(MainGame.this);
										myLoading.onLoadResources(MainGame.this);
										Scene loadScene = myLoading
												.onLoadScene(MainGame.this);
										SceneSwitcher.switchScene(
												MainGame.this, myMenuGame,
												loadScene, myLoading, true);
										// Updated after the switch call so that getScene resolves
										// the menu from then on.
										mySttScene = SCENE_MENU;
									}
								})
						.setNegativeButton(nameCancel,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.cancel();
										isDialog = false;
										getScene().setIgnoreUpdate(false);
									}
								});
				AlertDialog alert = builder.create();
				alert.show();
			}
		} else if (!isDialog && !isLoading) {
			System.out.println("DIALOG_FLAG = " + isDialog);
			System.out.println("LOADING_FLAG = " + isLoading);

			// Only menu, gameplay and ending respond; for any other index the back key is still
			// consumed, with no dialog.
			switch (this.mySttScene) {
			case SCENE_MENU:
				getScene().setIgnoreUpdate(true);
				nameDialog = "Exit Game?";
				nameOK = "Ok";
				nameCancel = "Cancel";

				AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
				isDialog = true;
				builder2.setMessage(nameDialog)
						.setCancelable(false)
						.setPositiveButton(nameOK,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.cancel();
										isDialog = false;
										// Preferences are saved first because killing the process
										// ends it without the usual lifecycle callbacks.
										saveData();
										android.os.Process
												.killProcess(android.os.Process
														.myPid());

									}
								})
						.setNegativeButton(nameCancel,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.cancel();
										isDialog = false;
										getScene().setIgnoreUpdate(false);
									}
								});
				AlertDialog alert2 = builder2.create();
				alert2.show();
				break;
			case SCENE_GAMESCREEN:
			case SCENE_ENDING:
				getScene().setIgnoreUpdate(true);
				nameDialog = "Back to Menu?";
				nameOK = "Ok";
				nameCancel = "Cancel";

				AlertDialog.Builder builder3 = new AlertDialog.Builder(this);
				isDialog = true;
				builder3.setMessage(nameDialog)
						.setCancelable(false)
						.setPositiveButton(nameOK,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.cancel();
										isDialog = false;
										isLoading = true;
										// delKeyHud is called only when leaving gameplay; from the
										// ending scene the switch to the menu proceeds without it.
										if (mySttScene == SCENE_GAMESCREEN) {
											myGameScreen.delKeyHud();
										}

										isBackMenu = true;
										myLoading = new Loading(MainGame.this);
										myLoading.onLoadResources(MainGame.this);
										Scene loadScene = myLoading
												.onLoadScene(MainGame.this);
										SceneSwitcher.switchScene(
												MainGame.this, myMenuGame,
												loadScene, myLoading, true);
										mySttScene = SCENE_MENU;
									}
								})
						.setNegativeButton(nameCancel,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.cancel();
										isDialog = false;
										getScene().setIgnoreUpdate(false);
									}
								});
				AlertDialog alert3 = builder3.create();
				alert3.show();

				break;
			default:
				break;
			}
		}
	}

	private void calSizeCamera() {
		// Orders the two display sides so cdai holds the shorter one, which maps to the camera
		// width in portrait.
		float cdai = this.getWindowManager().getDefaultDisplay().getWidth();
		float ccao = this.getWindowManager().getDefaultDisplay().getHeight();
		if (cdai > ccao) {
			float temp = cdai;
			cdai = ccao;
			ccao = temp;
		}
		CAMERA_WIDTH = 640;
		// Keeps the screen's aspect ratio at a fixed width: a 720x1280 display gives 640 * 1280 /
		// 720 ≈ 1137.8.
		CAMERA_HEIGHT = CAMERA_WIDTH * ccao / cdai;
		System.out.println("KÍCH THƯỚC CHIỀU NGANG MÀN HÌNH LÀ: "
				+ this.getWindowManager().getDefaultDisplay().getWidth());
	}

	protected void onCreateResources() {
		mySplashGame = new SplashGameScene(CAMERA_WIDTH, CAMERA_HEIGHT);
		mySplashGame.onLoadResources(this);
		mEngine.enableVibrator(getBaseContext());
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Any exception from the volume calls is swallowed, so pausing never fails because of
		// them.
		try {
			mEngine.getSoundManager().setMasterVolume(0);
			mEngine.getMusicManager().setMasterVolume(0);
		} catch (Exception e) {
		}
	}

	@Override
	public synchronized void onPauseGame() {
		super.onPauseGame();
		try {
			mEngine.getSoundManager().setMasterVolume(0);
			mEngine.getMusicManager().setMasterVolume(0);
		} catch (Exception e) {
		}
	}

	@Override
	protected synchronized void onResume() {
		super.onResume();
		try {
			// Reapplies volumes from the stored 0/1 values, undoing the mute set on pause.
			checkDataSound();
		} catch (Exception e) {
		}
	}

	@Override
	public synchronized void onResumeGame() {
		super.onResumeGame();
		try {
			checkDataSound();
		} catch (Exception e) {
		}
	}

	public void checkDataSound() {
		// The int values 0 or 1 become the float master volume: fully silent or full level.
		mEngine.getSoundManager().setMasterVolume(sound);
		mEngine.getMusicManager().setMasterVolume(music);
	}

	protected Scene onCreateScene() {
		// Applies the stored volumes before the splash scene becomes the first scene.
		checkDataSound();
		return mySplashGame.onLoadScene(this);
	}

	public BoundCamera getCamera() {
		return mCamera;
	}

	public Scene getScene() {
		// Returns null for an index outside the four scene constants; onBackPressed1 calls
		// setIgnoreUpdate on the result without checking.
		Scene scene = null;
		switch (mySttScene) {
		case SCENE_MENU:
			scene = myMenuGame.getScene();
			break;
		case SCENE_GAMESCREEN:
			scene = myGameScreen.getScene();
			break;
		case SCENE_ENDING:
			scene = myEnding.getScene();
			break;
		case SCENE_OPTION:
			scene = myOption.getScene();
			break;
		}
		return scene;
	}

	public void showToast(final String messages, final int time) {
		// Runs on the UI thread, so callers on engine threads can use it.
		runOnUiThread(new Runnable() {
			public void run() {
				// One Toast is reused so a new message replaces the one showing; gravity is set
				// only when it is first made and stays for later messages.
				if (toast != null) {
					toast.setText(messages);
					toast.setDuration(time);
					toast.show();
				} else {
					toast = Toast.makeText(MainGame.this, messages, time);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		});
	}

	public void changeSound() {
		// Flips 0 to 1 and 1 to 0; the new value takes effect at once but is only stored when
		// saveData runs.
		sound = 1 - sound;
		mEngine.getSoundManager().setMasterVolume(sound);
	}

	public void changeMusic() {
		music = 1 - music;
		mEngine.getMusicManager().setMasterVolume(music);
	}

	final Runnable unshowAdsRunnable = new Runnable() {
		public void run() {
			unshowAds();
		}
	};

	/**
	 * Created with the activity, so it posts runnables to the main thread, where the banner view
	 * may be changed.
	 */
	final Handler adsHandler = new Handler();

	final Runnable showAdsRunnable = new Runnable() {
		public void run() {
			showAds();
		}
	};

	/**
	 * Each show issues a new ad request; unshowAds only hides and disables the view.
	 */
	private void showAds() {
		adView.setVisibility(View.VISIBLE);
		adView.setEnabled(true);
		adView.loadAd(new AdRequest());
		adView.refreshDrawableState();
	}

	private void unshowAds() {
		adView.setVisibility(View.INVISIBLE);
		adView.setEnabled(false);
	}

	// for AD
	public AdView adView;

	@Override
	protected void onSetContentView() {

		// Builds the content view here instead of the base class: the render surface fills the
		// frame and the banner sits on top, centred at the top edge.
		FrameLayout frame = new FrameLayout(this);
		final FrameLayout.LayoutParams frameLayoutLayoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);

		String PUBLISHER_ID = "YOUR_PUBLISHER_ID";

		adView = new AdView(this, AdSize.BANNER, PUBLISHER_ID);

		adView.refreshDrawableState();
		// The banner starts hidden; only showAds makes it visible.
		adView.setVisibility(View.INVISIBLE);

		FrameLayout.LayoutParams adViewLayoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
				Gravity.TOP | Gravity.CENTER_HORIZONTAL);

		int AD_HEIGHT = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 50f, getResources()
						.getDisplayMetrics());

		adViewLayoutParams.bottomMargin = 0;

		System.out.println("Adview height : " + AD_HEIGHT);
		System.out.println("Adview size {x:" + adView.getWidth() + ", y: "
				+ adView.getHeight() + "}");

		AdRequest adRequest = new AdRequest();
		// This first request marks the emulator as a test device.
		adRequest.addTestDevice(AdRequest.TEST_EMULATOR);
		adView.loadAd(adRequest);
		mRenderSurfaceView = new RenderSurfaceView(this);
		// The engine is attached as the surface's renderer here, since this method replaces the
		// base class's own view setup.
		mRenderSurfaceView.setRenderer(mEngine, this);

		final FrameLayout.LayoutParams surfaceViewLayoutParams = new FrameLayout.LayoutParams(
				(android.view.ViewGroup.MarginLayoutParams) SimpleBaseGameActivity
						.createSurfaceViewLayoutParams());

		// Adding the surface first puts the ad view above the game surface in the frame.
		frame.addView(mRenderSurfaceView, surfaceViewLayoutParams);
		frame.addView(this.adView, adViewLayoutParams);
		this.setContentView(frame, frameLayoutLayoutParams);
	}
}
