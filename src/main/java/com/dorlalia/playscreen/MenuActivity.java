/*
 * Main menu screen. On creation it stores the app's private preferences in a static field and
 * calls AppRater.app_launched. It then wires three buttons: two open the beats list and the store,
 * and the third shows an "About" popup. That popup reuses the shared bubble layout and turns its
 * buy button into a close button.
 */
package com.dorlalia.playscreen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class MenuActivity extends Activity {
	public static final String PREFS_APPLICATION = "DorlaLia";
	/**
	 * Static and set again in every onCreate, so other classes can read it only after this screen
	 * has been created once; before that it is null.
	 */
	public static SharedPreferences settings;
	Context context = this;

	Dialog popupdialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		// MODE_PRIVATE keeps the "DorlaLia" preferences file readable by this app only.
		settings = getSharedPreferences(PREFS_APPLICATION, MODE_PRIVATE);

		// Called on every creation of this activity, including re-creation after a configuration
		// change such as rotation.
		AppRater.app_launched(this);
		Button btnShowMyBeats = (Button) findViewById(R.id.activity_main_btnMyBeats);
		btnShowMyBeats.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MenuActivity.this, MyBeatsActivity.class);
				startActivity(intent);
			}
		});
		Button btnShowBeatsStore = (Button) findViewById(R.id.activity_main_btnBeatStore);
		btnShowBeatsStore.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MenuActivity.this, BeatsStoreActivity.class);
				startActivity(intent);
			}
		});
		Button btnAbout = (Button) findViewById(R.id.activity_main_btnAboutBeats);
		btnAbout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A fresh dialog is built on each tap. The close listener below dismisses whatever
				// the field holds, so the field must point at this dialog before show() is called.
				popupdialog = new Dialog(MenuActivity.this);
				popupdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				popupdialog.getWindow().setBackgroundDrawableResource(
						R.drawable.buy_bubble);
				popupdialog.setContentView(R.layout.bubble_popup);
				TextView txtTitle = (TextView) popupdialog
						.findViewById(R.id.bubble_popup_title);
				TextView txtDescription = (TextView) popupdialog
						.findViewById(R.id.bubble_popup_description);
				txtTitle.setText("About Binaural Beats");
				Log.e("TAG", getResources().getString(R.string.about));
				txtDescription
						.setText(getResources().getString(R.string.about));
				Button btnBuy = (Button) popupdialog
						.findViewById(R.id.bubble_popup_btnBuy);
				// The same layout serves purchase popups elsewhere, so here only the background is
				// swapped to make the button look like a close button.
				btnBuy.setBackgroundResource(R.drawable.bg_select_btn_close);
				btnBuy.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View notUsed) {
						popupdialog.dismiss();
					}
				});
				popupdialog.show();
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
