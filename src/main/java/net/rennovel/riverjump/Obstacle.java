/*
 * Static checks on MainGame.myGameScreen that decide whether a new obstacle may appear. Each
 * returns false as soon as it finds something already in play and true otherwise. All four reject
 * when any log's centre lies in the band from one camera height below the camera's YMin up to its
 * YMax, or when the alligator or hippo is showing. They differ only in which of the three banks
 * they consult.
 */
package net.rennovel.riverjump;

public class Obstacle {

	/**
	 * Consults every bank wherever it is: any bank reporting duck family, naruto or land blocks.
	 */
	public static boolean testObsOtherBank() {
		for (int i = 0; i < 3; i++) {
			if (MainGame.myGameScreen.bank[i].isDuckFamilyShow()) {
				return false;
			}

			if (MainGame.myGameScreen.bank[i].isNaruto()) {
				return false;
			}

			if (MainGame.myGameScreen.bank[i].isLand()) {
				return false;
			}

		}
		// The log band spans two camera heights: with YMin 1000, YMax 1400 and CAMERA_HEIGHT 400,
		// a log centred at 700 blocks, while one at 550 does not.
		for (int i = 0; i < MainGame.myGameScreen.nLog; i++) {
			if ((MainGame.myGameScreen.log[i].getCenY() < MainGame.myGameScreen
					.getCamera().getYMax())
					&& (MainGame.myGameScreen.log[i].getCenY() > (MainGame.myGameScreen
							.getCamera().getYMin() - MainGame.CAMERA_HEIGHT))) {
				return false;
			}
		}
		if (MainGame.myGameScreen.alligator.isAppear()) {
			return false;
		}
		if (MainGame.myGameScreen.hippo.isAppear()) {
			return false;
		}
		return true;
	}

	public static boolean testForAlli() {
		for (int i = 0; i < 3; i++) {
			// Only banks whose centre is within half a camera height of the camera's centre, that
			// is vertically on screen, are consulted.
			if (Math.abs(MainGame.myGameScreen.bank[i].getCenY()
					- MainGame.myGameScreen.getCamera().getCenterY()) < MainGame.CAMERA_HEIGHT / 2) {
				if (MainGame.myGameScreen.bank[i].isDuckFamilyShow()) {
					return false;
				}

				if (MainGame.myGameScreen.bank[i].isNaruto()) {
					return false;
				}

				if (MainGame.myGameScreen.bank[i].isLand()) {
					return false;
				}
			}
		}
		for (int i = 0; i < MainGame.myGameScreen.nLog; i++) {
			if ((MainGame.myGameScreen.log[i].getCenY() < MainGame.myGameScreen
					.getCamera().getYMax())
					&& (MainGame.myGameScreen.log[i].getCenY() > (MainGame.myGameScreen
							.getCamera().getYMin() - MainGame.CAMERA_HEIGHT))) {
				return false;
			}
		}
		if (MainGame.myGameScreen.alligator.isAppear()) {
			return false;
		}
		if (MainGame.myGameScreen.hippo.isAppear()) {
			return false;
		}
		return true;
	}

	public static boolean testForHip() {
		for (int i = 0; i < 3; i++) {
			// Only banks whose centre Y is at most the camera's centre Y are consulted.
			if (MainGame.myGameScreen.bank[i].getCenY() <= MainGame.myGameScreen
					.getCamera().getCenterY()) {
				if (MainGame.myGameScreen.bank[i].isDuckFamilyShow()) {
					return false;
				}

				if (MainGame.myGameScreen.bank[i].isNaruto()) {
					return false;
				}

				if (MainGame.myGameScreen.bank[i].isLand()) {
					return false;
				}
			}
		}
		for (int i = 0; i < MainGame.myGameScreen.nLog; i++) {
			if ((MainGame.myGameScreen.log[i].getCenY() < MainGame.myGameScreen
					.getCamera().getYMax())
					&& (MainGame.myGameScreen.log[i].getCenY() > (MainGame.myGameScreen
							.getCamera().getYMin() - MainGame.CAMERA_HEIGHT))) {
				return false;
			}
		}
		if (MainGame.myGameScreen.alligator.isAppear()) {
			return false;
		}
		if (MainGame.myGameScreen.hippo.isAppear()) {
			return false;
		}
		return true;
	}

	/**
	 * Ignores banks entirely; only logs and the two animals block.
	 */
	public static boolean testForBank() {
		for (int i = 0; i < MainGame.myGameScreen.nLog; i++) {
			if ((MainGame.myGameScreen.log[i].getCenY() < MainGame.myGameScreen
					.getCamera().getYMax())
					&& (MainGame.myGameScreen.log[i].getCenY() > (MainGame.myGameScreen
							.getCamera().getYMin() - MainGame.CAMERA_HEIGHT))) {
				return false;
			}
		}
		if (MainGame.myGameScreen.alligator.isAppear()) {
			return false;
		}
		if (MainGame.myGameScreen.hippo.isAppear()) {
			return false;
		}
		return true;
	}

}
