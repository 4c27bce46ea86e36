/*
 * Finishes a window close when the close animation ends by removing the controller's ad layout, or
 * its ad view when no layout is set; repeat and start events do nothing.
 */
package com.ads;

import android.view.animation.Animation;

final class CloseAnimationListener implements Animation.AnimationListener {

	private WindowCloseTask task;

	CloseAnimationListener(WindowCloseTask windowCloseTask) {
		task = windowCloseTask;
	}

	public final void onAnimationEnd(Animation animation) {
		if (task.controller.adLayout != null)
			AdController.removeAdView(task.controller, task.controller.adLayout);
		else
			AdController.removeAdView(task.controller, task.controller.adView);
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
	}
}
