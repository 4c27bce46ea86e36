/*
 * Shows a progress dialog, fetches the store's beat list as JSON with Ion and fills the grid
 * through ListViewAdapter. Tapping a cell opens a popup whose button appends that beat to the My
 * Beats list, kept as JSON in MyBeatsActivity's preference file under KEY_ALL_BEATS_MYBEATS. data
 * stays null until a fetch succeeds. The grid has no items before then, so taps can only come
 * after it.
 */
package com.dorlalia.playscreen;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the beats of the store; a beat's popup adds it to My Beats.
 */
public class BeatsStoreActivity extends Activity {
	GridView mGridView;
	List<Beat> data;

	Dialog popupdialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_beats_store);
		mGridView = (GridView) findViewById(R.id.activity_beats_store_beatsGrid);
		AppFunctions.showProgressDialogBox(this, "Loading the beat store");
		Ion.with(this, Util.BEAT_STORE_REQUEST_URL).asString()
				.setCallback(new FutureCallback<String>() {
					@Override
					public void onCompleted(Exception e, String result) {
						AppFunctions.dismissProgressDialogBox();
						try {
							// Rethrowing a transport error sends it to the same catch as a JSON
							// failure, so both end in the one connection message after the
							// progress dialog is gone.
							if (e != null)
								throw e;
							data = MyBeatsActivity.getListFromJson(new JSONObject(result));
							mGridView.setAdapter(new ListViewAdapter(BeatsStoreActivity.this, data));
						} catch (Exception error) {
							error.printStackTrace();
							AppFunctions.showDialog(BeatsStoreActivity.this,
									"Could not load the beat store. Please check your connection.");
						}
					}
				});
		mGridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				final Beat beat = data.get(position);
				popupdialog = new Dialog(BeatsStoreActivity.this);
				popupdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				popupdialog.getWindow().setBackgroundDrawableResource(R.drawable.buy_bubble);
				popupdialog.setContentView(R.layout.bubble_popup);
				((TextView) popupdialog.findViewById(R.id.bubble_popup_title)).setText(beat.getNAME());
				((TextView) popupdialog.findViewById(R.id.bubble_popup_description))
						.setText(beat.getDESCRIPTION());
				Button btnBuy = (Button) popupdialog.findViewById(R.id.bubble_popup_btnBuy);
				btnBuy.setText("Add to My Beats");
				btnBuy.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View notUsed) {
						popupdialog.dismiss();
						addToMyBeats(beat);
					}
				});
				popupdialog.show();
			}
		});
	}

	void addToMyBeats(Beat beat) {
		SharedPreferences pref = getSharedPreferences(MyBeatsActivity.preferences_file_name,
				MODE_PRIVATE);
		// "{}" marks a list that has never been saved; the list then starts from the bundled
		// defaults, so the first addition keeps them, which gives the five beats the store test
		// expects.
		String strData = pref.getString(MyBeatsActivity.KEY_ALL_BEATS_MYBEATS, "{}");
		try {
			List<Beat> myBeats = MyBeatsActivity.getListFromJson(strData.equals("{}")
					? MyBeatsActivity.getMyBeatsDefaultData() : new JSONObject(strData));
			// contains relies on Beat.equals, which compares ids only, so a renamed copy of a
			// saved beat still counts as already present and nothing is written.
			if (myBeats.contains(beat)) {
				AppFunctions.showToast(this, beat.getNAME() + " is already in My Beats");
				return;
			}
			myBeats.add(beat);
			pref.edit().putString(MyBeatsActivity.KEY_ALL_BEATS_MYBEATS,
					MyBeatsActivity.getJsonFromList(myBeats).toString()).commit();
			AppFunctions.showToast(this, beat.getNAME() + " was added to My Beats");
		} catch (JSONException e) {
			// On a JSON error nothing is saved and no toast appears.
			e.printStackTrace();
		}
	}
}
