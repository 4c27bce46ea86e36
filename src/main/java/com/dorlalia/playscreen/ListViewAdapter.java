/*
 * Adapts a list of beats to list_item_beat grid cells in list order, each showing the beat's name
 * and a picture that Ion fetches asynchronously.
 */
package com.dorlalia.playscreen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;

import java.util.List;

/**
 * Grid cells of beats: the picture, loaded from Util.IMAGE_URL, and the name.
 */
public class ListViewAdapter extends BaseAdapter {
	private Context context;
	private List<Beat> beats;

	public ListViewAdapter(Context context, List<Beat> beats) {
		this.context = context;
		this.beats = beats;
	}

	@Override
	public int getCount() {
		return beats.size();
	}

	@Override
	public Object getItem(int position) {
		return beats.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A cell is inflated only when none is recycled; name and picture are set again on every
		// call, so a reused cell shows the new beat.
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_beat, parent, false);
		Beat beat = beats.get(position);
		((TextView) convertView.findViewById(R.id.list_item_beat_name)).setText(beat.getNAME());
		// The beat's picture path is appended to Util.IMAGE_URL, so "/focus_alpha.png" loads
		// IMAGE_URL followed by that path.
		Ion.with((ImageView) convertView.findViewById(R.id.list_item_beat_picture))
				.load(Util.IMAGE_URL + beat.getPICTURE());
		return convertView;
	}
}
