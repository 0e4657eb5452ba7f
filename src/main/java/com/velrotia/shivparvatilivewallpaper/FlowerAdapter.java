/*
 * Builds the same rows as BackAdapter from the back_adapter layout, but takes each image from a
 * drawable resource id instead of an asset file. There is one row per title, shown in the shared
 * typeface, with the on mark only at the index parsed from pos. Because getCount follows title,
 * image must hold at least title.length ids.
 */
package com.velrotia.shivparvatilivewallpaper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;

public class FlowerAdapter extends BaseAdapter {

	private Context mContext;
	InputStream inputStream;
	LayoutInflater inflater = null;
	Drawable drawable;
	private String[] title;
	private int[] image;
	private String pos;
	private String folder;

	public FlowerAdapter(Context c, String[] mytitle, int[] myimage,
			String mypos, String myfolder) {

		mContext = c;
		title = mytitle;
		image = myimage;
		pos = mypos;
		folder = myfolder;
		inflater = (LayoutInflater) c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public int getCount() {
		return title.length;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;

	}

	// builds a row with the flower image resource and a radio mark for the selected one
	public View getView(int position, View convertView, ViewGroup parent) {

		View vi = convertView;
		// Reuses a recycled row when one is given, so the mark, image and text are each set again
		// on every call.
		if (convertView == null)
			vi = inflater.inflate(R.layout.back_adapter, null);

		TextView bgtxt = (TextView) vi.findViewById(R.id.bgtxt);
		ImageView bgimg = (ImageView) vi.findViewById(R.id.bgimg);
		ImageView bgradio = (ImageView) vi.findViewById(R.id.bgradio);

		bgtxt.setTypeface(MainActivity.custom_font);

		// pos is parsed on every call. pos "0" marks only the first row, and a non-numeric string
		// throws NumberFormatException.
		int p = Integer.parseInt(pos);

		if (p == position) {
			bgradio.setImageResource(R.drawable.ratio_on);
		} else {
			bgradio.setImageResource(R.drawable.ratio_off);
		}

		bgimg.setImageResource(image[position]);
		bgtxt.setText(title[position]);

		return vi;

	}

}
