/*
 * Feeds a list with one row per title, inflated from the back_adapter layout. Each row shows the
 * title in MainActivity's shared typeface, an image read from the assets folder, and an on mark
 * only on the row whose index equals the parsed pos string. getCount follows the title array, so
 * image must hold at least as many entries. getItem and getItemId both return the position itself.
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

public class BackAdapter extends BaseAdapter {

	private Context mContext;
	InputStream inputStream;
	LayoutInflater inflater = null;
	Drawable drawable;
	private String[] title;
	private String[] image;
	private String pos;
	private String folder;

	public BackAdapter(Context c, String[] mytitle, String[] myimage,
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

	// builds a row with the background preview loaded from assets and a radio mark for the selected one
	public View getView(int position, View convertView, ViewGroup parent) {

		View vi = convertView;
		// A recycled row keeps its old content, so every view in it is set again below.
		if (convertView == null)
			vi = inflater.inflate(R.layout.back_adapter, null);

		TextView bgtxt = (TextView) vi.findViewById(R.id.bgtxt);
		ImageView bgimg = (ImageView) vi.findViewById(R.id.bgimg);
		ImageView bgradio = (ImageView) vi.findViewById(R.id.bgradio);

		bgtxt.setTypeface(MainActivity.custom_font);

		try {

			// The asset path joins the folder and this row's entry, so folder "bg" and image
			// "a.jpg" open "bg/a.jpg". A failure to open or decode is caught and printed.
			inputStream = mContext.getAssets().open(folder + "/" + image[position]);
			drawable = Drawable.createFromStream(inputStream, null);
			inputStream.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

		// pos must be a decimal integer string, or parseInt throws NumberFormatException. With pos
		// "2", only the third row gets the on mark.
		int p = Integer.parseInt(pos);

		if (p == position) {
			bgradio.setImageResource(R.drawable.ratio_on);
		} else {
			bgradio.setImageResource(R.drawable.ratio_off);
		}

		bgimg.setImageDrawable(drawable);

		bgtxt.setText(title[position]);

		return vi;

	}

}
