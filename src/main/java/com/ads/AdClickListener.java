/*
 * Forwards each click on its view to AdController.handleClick with the controller it was built
 * with.
 */
package com.ads;

import android.view.View;

final class AdClickListener implements View.OnClickListener {

	private AdController controller;

	AdClickListener(AdController adController) {
		controller = adController;
	}

	@Override
	public final void onClick(View view) {
		AdController.handleClick(controller);
	}
}
