/*
 * Static helpers for activities: a network check, toasts, clearing two preference files, one
 * tracked progress dialog, a shared message dialog, orientation, fullscreen flags and an email
 * chooser. The progress dialog and the activity that showed it live in static fields, so
 * showProgressDialogBox dismisses the earlier dialog first and isProgressBarShowing reads both
 * fields. showDialog and showExitDialog share one static Dialog, so opening either one dismisses
 * whichever is still showing. Several helpers catch and print exceptions instead of throwing them.
 */
package com.dorlalia.playscreen;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class AppFunctions {

	/**
	 * The single tracked progress dialog, or null when none is tracked.
	 */
	private static ProgressDialog the_ProgressDialog;
	/**
	 * The activity that last showed the progress dialog; isProgressBarShowing reports false once
	 * this activity is finishing.
	 */
	private static Activity the_Current_Activity;
	/**
	 * Shared by both message dialogs; the button handlers read this field when clicked, so they
	 * dismiss whatever dialog it holds at that moment.
	 */
	private static Dialog lDialog;

	/**
	 * True when either Wi-Fi or mobile reports connected. getNetworkInfo returns null for a type
	 * the device lacks, which counts as not connected.
	 */
	public static boolean isNetworkAvailable(final Activity paramActivity) {
		boolean is_Network_REady = false;
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) paramActivity.getBaseContext()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if ((wifiInfo != null && wifiInfo.isConnected()) || (mobNetInfo != null && mobNetInfo.isConnected()))
				is_Network_REady = true;
		} catch (Exception e) {
			// Any failure, such as a null connectivity service, is reported as no network.
			e.printStackTrace();
			is_Network_REady = false;
		}
		return is_Network_REady;
	}

	public static void showToast(final Activity paramActivity, final String paramMessage) {
		try {
			// Posted to the UI thread so that callers on worker threads can still show a toast.
			paramActivity.runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(paramActivity, paramMessage, Toast.LENGTH_SHORT).show();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Clears every entry in two preference files, "myPrefs" and "myPref", and commits each clear
	 * synchronously.
	 */
	public static void showAllAgain(final Activity paramActivity) {
	try {
			SharedPreferences adsetting = paramActivity.getSharedPreferences("myPrefs", Activity.MODE_PRIVATE);
			SharedPreferences.Editor adEditor = adsetting.edit().clear();
			adEditor.commit();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	 // This runs in its own try block, so a failure on the first file still lets the second file
	 // be cleared.
	 try {
			SharedPreferences adsetting = paramActivity.getSharedPreferences("myPref", Activity.MODE_PRIVATE);
			SharedPreferences.Editor adEditor = adsetting.edit().clear();
			adEditor.commit();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows a spinning progress dialog with the message, replacing the one tracked before.
	 */
	public static void showProgressDialogBox(final Activity paramActivity, final String paramMessage) {
		try {
			dismissProgressDialogBox();
			the_Current_Activity = paramActivity;
			// The final true makes the dialog indeterminate, so it shows a spinner rather than a
			// progress value.
			the_ProgressDialog = ProgressDialog.show(paramActivity, "", paramMessage, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void dismissProgressDialogBox() {
		try {
			if (the_ProgressDialog != null) {
				the_ProgressDialog.dismiss();
				// Setting the field to null makes repeat calls do nothing and makes
				// isProgressBarShowing return false.
				the_ProgressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true only when a dialog is tracked, its activity is known and not finishing, and the
	 * dialog reports that it is showing; a null activity gives false.
	 */
	public static boolean isProgressBarShowing() {
		boolean result_Bool = false;
		try {
			if (the_ProgressDialog == null) {
				result_Bool = false;

			} else {
				if (the_Current_Activity != null) {
					if (!the_Current_Activity.isFinishing())
					result_Bool = the_ProgressDialog.isShowing();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			result_Bool = false;
		}
		return result_Bool;
	}

	public static boolean isEmpty(String paramString) {
		// Whitespace-only text counts as empty; for example "  " trims to length 0.
		return paramString == null || paramString.trim().length() == 0;
	}

	public static void unLockOrientation(Activity paramActivity) {
		// Hands orientation back to the device sensor, replacing any fixed orientation requested
		// earlier.
		paramActivity.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR);
	}

	/**
	 * Shows a one-button message dialog with the title hidden and the button labelled Ok, and
	 * returns the same dialog that is stored in lDialog.
	 */
	public static Dialog showDialog(Activity paramActivity, String paramString_Message) {

		// The dialog still showing is dismissed before the field is overwritten, so it does not
		// stay on screen with no reference left to it.
		if (lDialog != null && lDialog.isShowing()) {
			lDialog.dismiss();
		}
		lDialog = new Dialog(paramActivity, android.R.style.Theme_Translucent_NoTitleBar);
		// requestWindowFeature must run before setContentView, or Android throws.
		lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		lDialog.setContentView(R.layout.r_okdialogview);
		lDialog.findViewById(R.id.dialog_title).setVisibility(View.GONE);
		((TextView) lDialog.findViewById(R.id.dialog_message)).setText("" + paramString_Message);

		((Button) lDialog.findViewById(R.id.yesViewBt)).setText("Ok");
		// Only the yes button stays visible.
		lDialog.findViewById(R.id.noViewBt).setVisibility(View.GONE);
		lDialog.findViewById(R.id.yesViewBt).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				lDialog.dismiss();
			}
		});
		lDialog.show();

		return lDialog;
	}

	/**
	 * Shows a two-button dialog: yes dismisses it and finishes the activity, and no only dismisses
	 * it; both button labels come from the layout.
	 */
	public static Dialog showExitDialog(final Activity paramActivity, String paramString_Message) {

		if (lDialog != null && lDialog.isShowing()) {
			lDialog.dismiss();
		}
		lDialog = new Dialog(paramActivity, android.R.style.Theme_Translucent_NoTitleBar);
		lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		lDialog.setContentView(R.layout.r_okdialogview);
		lDialog.findViewById(R.id.dialog_title).setVisibility(View.GONE);
		((TextView) lDialog.findViewById(R.id.dialog_message)).setText("" + paramString_Message);

		lDialog.findViewById(R.id.yesViewBt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lDialog.dismiss();
				// The dialog is dismissed first, so it is not left attached to the activity as
				// that activity finishes.
				paramActivity.finish();
			}
		});

		lDialog.findViewById(R.id.noViewBt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lDialog.dismiss();
			}
		});
		lDialog.show();

		return lDialog;
	}

	/**
	 * Passing true sets fullscreen and drops the force-not-fullscreen flag; passing false sets
	 * force-not-fullscreen and clears fullscreen.
	 */
	public static void setFullScreen(Activity paramActivity, boolean paramBoolean) {
		if (paramBoolean) {
			paramActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			paramActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			paramActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			paramActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			paramActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	/**
	 * Opens a chooser of apps that handle plain-text sends, filled in with one recipient, the
	 * subject and a fixed footer as the body.
	 */
	public static void sendEmail(Activity paramActivity, String paramString_To, String paramString_Subject) {
		Intent intent_Email = new Intent(android.content.Intent.ACTION_SEND);
		intent_Email.setType("text/plain");
		intent_Email.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { paramString_To });
		intent_Email.putExtra(android.content.Intent.EXTRA_SUBJECT, paramString_Subject);
		intent_Email.putExtra(android.content.Intent.EXTRA_TEXT, "\n\n\nSend from News Reader Android App. Powered by: Example Labs.");
		intent_Email.putExtra(android.content.Intent.EXTRA_CC, "");
		intent_Email.putExtra(android.content.Intent.EXTRA_BCC, "");
		// createChooser makes the system list the matching apps rather than launching a default
		// one.
		paramActivity.startActivity(Intent.createChooser(intent_Email, "Send mail..."));
	}

}
