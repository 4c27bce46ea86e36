package com.ads;

import android.view.animation.Animation;

final class WindowCloseTask implements Runnable {

	final AdController controller;

	WindowCloseTask(AdController adController) {
		controller = adController;
	}

	@Override
	public final void run() {
		// If reading the effect name or loading the animation throws, closeAnimation stays null
		// and the ad view is removed at once, as it is when there is no ad layout to animate.
		Animation closeAnimation = null;
		try {
			String adCloseEffect = controller.adConfig.getString("windowcloseeffect");
			closeAnimation = AdController.loadAnimation(controller, adCloseEffect, true);
		} catch (Exception e) {
		}
		if (closeAnimation != null && controller.adLayout != null) {
			// Removal is left to the listener, so the layout stays on screen until the animation
			// ends.
			closeAnimation.setAnimationListener(new CloseAnimationListener(this));
			controller.adLayout.startAnimation(closeAnimation);
		} else if (controller.adLayout != null) {
			AdController.removeAdView(controller, controller.adLayout);
		} else {
			AdController.removeAdView(controller, controller.adView);
		}
	}
}
