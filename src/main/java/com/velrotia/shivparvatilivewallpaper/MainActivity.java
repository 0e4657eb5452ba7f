package com.velrotia.shivparvatilivewallpaper;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import java.io.IOException;

/**
 * Launcher screen. Its statics hold the stored settings that Settings, Prayer, the adapters and
 * the wallpaper read; they are loaded again each time this screen comes back to the front.
 */
public class MainActivity extends Activity
{
	public static Typeface custom_font;
	public static String speed,flower,falling,sel_flower,change_on_touch,flower_on_touch,auto_change,back,sound;
	/** Milliseconds between automatic background changes, from the stored auto_change_time. */
	public static int time;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		custom_font=Typeface.createFromAsset(getAssets(), "DejaVuSans.ttf");

		Button set_wallpaper=(Button)findViewById(R.id.set_wallpaper);
		Button settings=(Button)findViewById(R.id.settings);
		Button prayer=(Button)findViewById(R.id.prayer);

		set_wallpaper.setTypeface(custom_font);
		settings.setTypeface(custom_font);
		prayer.setTypeface(custom_font);

		set_wallpaper.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent=new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
				intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
						new ComponentName(MainActivity.this, GodLiveWallpaperService.class));
				startActivity(intent);
			}
		});

		settings.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startActivity(new Intent(MainActivity.this, Settings.class));
			}
		});

		prayer.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startActivity(new Intent(MainActivity.this, Prayer.class));
			}
		});
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Also on coming back from Settings, so that its choices reach Prayer and the wallpaper.
		loadSettings(this);
	}

	/**
	 * Copies the bundled database on the first start, then reads row id = 1 into the statics.
	 */
	static void loadSettings(Context context)
	{
		DataBaseHelper mydb=new DataBaseHelper(context);
		try
		{
			mydb.createDataBase();
		}
		catch (IOException ioe)
		{
			throw new Error("Unable to connect");
		}
		Cursor c=mydb.getDetails();
		if (c.moveToFirst())
		{
			speed=c.getString(c.getColumnIndexOrThrow("speed"));
			flower=c.getString(c.getColumnIndexOrThrow("flower"));
			falling=c.getString(c.getColumnIndexOrThrow("falling"));
			sel_flower=c.getString(c.getColumnIndexOrThrow("sel_flower"));
			change_on_touch=c.getString(c.getColumnIndexOrThrow("change_on_touch"));
			flower_on_touch=c.getString(c.getColumnIndexOrThrow("flower_on_touch"));
			auto_change=c.getString(c.getColumnIndexOrThrow("auto_change"));
			back=c.getString(c.getColumnIndexOrThrow("back"));
			sound=c.getString(c.getColumnIndexOrThrow("sound"));
			String auto_change_time=c.getString(c.getColumnIndexOrThrow("auto_change_time"));
			if(auto_change_time.equals("10 Seconds")){ time=10000; }
			if(auto_change_time.equals("15 Seconds")){ time=15000; }
			if(auto_change_time.equals("30 Seconds")){ time=30000; }
			if(auto_change_time.equals("1 Minute")){ time=60000; }
			if(auto_change_time.equals("5 Minutes")){ time=300000; }
		}
		c.close();
		mydb.close();
	}
}
