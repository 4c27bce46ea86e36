/*
 * Shows the user's beats in a grid and lets each one be played, or downloaded and then played.
 * Each onResume runs initData, which loads the list from a private preferences file as JSON,
 * seeding it with the default beats on first run. It puts the list in the static data field and
 * gives it to a new adapter. Tapping a cell opens a popup whose button plays the beat or downloads
 * it into the external music folder through Ion. A download goes to a ".part" file and is renamed
 * when it completes. Static helpers convert between a List of Beat and the {"data":[...]} JSON
 * form stored in preferences.
 */
package com.dorlalia.playscreen;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyBeatsActivity extends Activity {
	public static String LOGLIST = "list_screen";
	public static final String preferences_file_name = "com.dorlalia.BEATSDATA";
	public static final String KEY_ALL_BEATS_MYBEATS = "MyBeats";
	GridView mListView;
	/**
	 * Static list shared with getMyStoreData. It is reset to an empty list in onCreate and
	 * replaced by the loaded list in initData, and grid positions index into it.
	 */
	static List<Beat> data;
	ListViewAdapter lstAdapter;

	Dialog popupdialog;

	/**
	 * Before any instance has set data, this builds a new default list on each call without
	 * storing it. After onCreate, it returns the live list, even while that list is still empty
	 * before onResume.
	 */
	public static List<Beat> getMyStoreData() {
		if (data == null)
			return getListFromJson(getMyBeatsDefaultData());
		return data;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_beats);
		mListView = (GridView) findViewById(R.id.activity_my_beats_beatsGrid);
		// Stays empty until initData runs in onResume, so taps always index the loaded list that
		// the adapter also shows.
		data = new ArrayList<Beat>();

		ImageButton btnBackButton = (ImageButton) findViewById(R.id.activity_my_beats_back);
		btnBackButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		ImageButton btnBuyButton = (ImageButton) findViewById(R.id.activity_my_beats_cart);
		btnBuyButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(MyBeatsActivity.this,
						BeatsStoreActivity.class));
			}
		});
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					final int position, long arg3) {
				// The position is valid for data because the adapter was built from this same list
				// in initData.
				final Beat beat = data.get(position);
				popupdialog = new Dialog(MyBeatsActivity.this);
				popupdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				popupdialog.getWindow().setBackgroundDrawableResource(
						R.drawable.buy_bubble);
				popupdialog.setContentView(R.layout.bubble_popup);
				TextView txtTitle = (TextView) popupdialog
						.findViewById(R.id.bubble_popup_title);
				TextView txtDescription = (TextView) popupdialog
						.findViewById(R.id.bubble_popup_description);
				txtTitle.setText(beat.getNAME());
				txtDescription.setText(beat.getDESCRIPTION());
				Button btnBuy = (Button) popupdialog
						.findViewById(R.id.bubble_popup_btnBuy);
				// Null when external storage is not mounted. Otherwise getExternalMusicDirectory
				// also creates the folder if it is missing.
				final File music_folder = Util.isSDCardPresent() ? Util.getExternalMusicDirectory() : null;
				Log.d("music folder", "" + music_folder);
				popupdialog.show();
				// The first four beats are bundled and can always be played
				if (position < 4) {
					// No file or storage check on this branch; the raw id alone is passed to the
					// player.
					btnBuy.setBackgroundResource(R.drawable.bg_select_btn_beat_play);
					btnBuy.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View notUsed) {
							popupdialog.dismiss();
							Log.d("Operation", "play");
							Intent intent = new Intent();
							intent.setClass(MyBeatsActivity.this,
									PlayActivity.class);
							intent.putExtra(PlayActivity.SOUND_ID,
									data.get(position).getRAW_ID());
							startActivity(intent);
						}
					});
				} else {
					if (music_folder != null) {
						// A downloaded beat is stored under its raw id, so the same name is used
						// for the existence check, the download target and playback.
						final File music_file = new File(music_folder,
								beat.getRAW_ID());
						// Canonical paths are compared so that a raw id such as "../x" cannot
						// point outside the music folder. Such an entry just closes the popup with
						// no action.
						if (!isInsideFolder(music_folder, music_file)) {
							popupdialog.dismiss();
						} else if (music_file.exists()) {
							// PLAY
							btnBuy.setBackgroundResource(R.drawable.bg_select_btn_beat_play);
							btnBuy.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View notUsed) {
									popupdialog.dismiss();
									Log.d("Operation", "play");
									Intent intent = new Intent();
									intent.setClass(MyBeatsActivity.this,
											PlayActivity.class);
									intent.putExtra(PlayActivity.SOUND_ID,
											data.get(position).getRAW_ID());
									startActivity(intent);
								}
							});

						} else {
							// Download
							btnBuy.setBackgroundResource(R.drawable.bg_select_btn_beat_download);
							btnBuy.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View notUsed) {
									Log.d("Operation",
											"download"
													+ " http://media.example/binaural_beats/music/"
													+ beat.getRAW_ID());
									popupdialog.dismiss();
									// Ion drives this dialog's progress bar. Outside taps are
									// ignored so the dialog stays up until the callback dismisses
									// it.
									final ProgressDialog progressDialog = new ProgressDialog(
											MyBeatsActivity.this);
									progressDialog
											.setMessage("Downloading "
													+ beat.getNAME() + " Beat");
									progressDialog
											.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
									progressDialog.setCanceledOnTouchOutside(false);
									progressDialog.show();
									Ion.with(
											MyBeatsActivity.this,
											Util.MUSIC_URL + beat.getRAW_ID())
											.progressDialog(progressDialog)
											.write(new File(music_folder, beat.getRAW_ID() + ".part"))
											.withResponse()
											.setCallback(
													new FutureCallback<Response<File>>() {
														@Override
														public void onCompleted(
																Exception e,
																Response<File> response) {
															progressDialog
																	.dismiss();
															// An error status is a failed download too
															if (e == null && response.getHeaders().getResponseCode() != 200)
																e = new IOException(response.getHeaders().getStatusLine());
															// For example, a 404 reply without an exception
															// becomes an IOException carrying the status line,
															// so it takes this error branch and shows the toast.
															if (e != null) {
																Log.e("Download",
																		"error occored: "
																				+ e.getMessage()); // download
																									// failed
																e.printStackTrace();
																Toast.makeText(
																		MyBeatsActivity.this,
																		"Error occored while downloading",
																		Toast.LENGTH_SHORT)
																		.show();
															} else {
																// Only a whole file takes the beat's name
																response.getResult().renameTo(music_file);
																Log.d("completed",
																		"file downloaded "
																				+ music_file
																				+ " URL: http://media.example/binaural_beats/music/"
																				+ "/"
																				+ beat.getRAW_ID());
																// The player is started only after the rename, so it
																// finds the file under the beat's raw id.
																Intent intent = new Intent();
																intent.setClass(
																		MyBeatsActivity.this,
																		PlayActivity.class);
																intent.putExtra(
																		PlayActivity.SOUND_ID,
																		data.get(
																				position)
																				.getRAW_ID());
																startActivity(intent);
															}
														}
													});
								}
							});
						}
					} else {
						// Reached when external storage is not mounted, so there is nowhere to
						// look for or save the beat.
						Toast.makeText(
								MyBeatsActivity.this,
								"Please check you SD card is present and mounted properly",
								Toast.LENGTH_SHORT).show();
						popupdialog.dismiss();
					}
				}
			}
		});
		ImageButton btnWhatsNew = (ImageButton) findViewById(R.id.myBeats_whatsNew);
		btnWhatsNew.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(MyBeatsActivity.this,
						BeatsStoreActivity.class));
			}
		});
	}

	/**
	 * The "{}" fallback means the key is absent, which is treated as first run. That case stores
	 * the default JSON and uses it. If stored JSON fails to parse, data keeps its previous value
	 * (the empty list from onCreate, or the last loaded list). A new adapter is created on every
	 * call.
	 */
	void initData() {
		SharedPreferences pref = getSharedPreferences(preferences_file_name,
				MODE_PRIVATE);
		String strData = pref.getString(KEY_ALL_BEATS_MYBEATS, "{}");
		if (strData.equals("{}")) { // INITIAL PHASE
			JSONObject jsonObject = MyBeatsActivity.getMyBeatsDefaultData();
			// commit() writes synchronously, so the seeded list is on disk before the grid is
			// built.
			pref.edit().putString(KEY_ALL_BEATS_MYBEATS, jsonObject.toString())
					.commit();
			data = MyBeatsActivity.getListFromJson(jsonObject);
		} else {
			try {
				JSONObject jsonObject = new JSONObject(strData);
				data = getListFromJson(jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		lstAdapter = new ListViewAdapter(MyBeatsActivity.this, data);
		mListView.setAdapter(lstAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here rebuilds the grid from what is stored each time this screen returns to
		// the foreground.
		initData();
	}

	/**
	 * The defaults go through the same JSON form as stored data, so both paths are parsed by
	 * getListFromJson.
	 */
	static JSONObject getMyBeatsDefaultData() {
		return getJsonFromList(Arrays.asList(Beat.MyBEATSDEFAULT));
	}

	/**
	 * Each beat adds its getJsonString() as one string element. For example, two beats give
	 * {"data":[s1,s2]}, and getListFromJson turns each element back into a Beat.
	 */
	static JSONObject getJsonFromList(List<Beat> data) {
		// USING LIST TO JSONOBJECT
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		for (Beat beat : data) {
			jsonArray.put(beat.getJsonString());
		}
		try {
			jsonObject.put("data", jsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.d("JSON", "MyStoreData" + jsonObject.toString());
		// USING LIST TO JSONOBJECT ENDS
		return jsonObject;
	}

	/**
	 * Example: for folder /sd/.binauralbeats, the file /sd/.binauralbeats/../x resolves to /sd/x,
	 * which lacks the prefix "/sd/.binauralbeats/", so the result is false. The added separator
	 * also rejects a sibling such as /sd/.binauralbeatsX. An IOException while resolving also
	 * gives false.
	 */
	private static boolean isInsideFolder(File folder, File file) {
		try {
			String base = folder.getCanonicalPath();
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * A missing "data" key gives an empty list. A bad element stops the loop, and the beats parsed
	 * before it are still returned.
	 */
	static List<Beat> getListFromJson(JSONObject jsonObject) {
		List<Beat> list = new ArrayList<Beat>();
		try {
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			for (int i = 0; i < jsonArray.length(); i++) {
				list.add(new Beat(jsonArray.get(i).toString()));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}
}
