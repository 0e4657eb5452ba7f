/*
 * Shows the wallpaper's settings screen, reading every value from one database row and writing
 * each change back as soon as the user makes it. onCreate creates and opens the database, calls
 * getDetail to fill the static preference strings, and then binds the views and click listeners.
 * Each toggle and each dialog calls getDetail again before acting, so its decision comes from the
 * stored row and not from an older copy. The dialogs write the chosen value to the database,
 * update the matching label or image on this screen, and then dismiss themselves.
 */
package com.velrotia.shivparvatilivewallpaper;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

public class Settings extends Activity 
{
	/**
	 * View references, all bound once by findViewById in onCreate; the listeners and dialogs below
	 * update them directly.
	 */
	ImageView self,back,ac,fot,cot,selback,soundimg;
	TextView title,fs,f,fall,act,acttxt,fstxt,ftxt,selftxt,selbacktxt,fottxt,cottxt,actxt,falltxt,soundtxt;
	LinearLayout speedlay,flowerlay,fallinglay,selflowerlay,backlay,actlay;
	/**
	 * Shared stream for reading background assets; each use opens it, decodes one image and closes
	 * it again.
	 */
	InputStream is;
	/**
	 * Indexes parsed from the stored backimg and sel_flower strings; they pick the entries shown
	 * in selback and self.
	 */
	int back_pos,flower_pos;
	Drawable backDrawable;
	/**
	 * backs holds the file names listed under the "back" asset folder, and both onCreate and
	 * sel_bg_dialog index into it; titles is rebuilt each time a picker dialog opens.
	 */
	String[] backs,titles;
	/**
	 * Reused by getDetail, which reassigns it on each call and closes it before returning.
	 */
	Cursor c=null;
	DataBaseHelper mydb;
	/**
	 * Copies of the settings row's columns. getDetail is their only writer shown here, so they
	 * stay null until it has run once; they are public static and can be reached without an
	 * instance.
	 */
	public static String speed,flower,falling,change_on_touch,flower_on_touch,auto_change,auto_change_time,backimg,sel_flower,sound;
	
	/**
	 * Flower images by stored index 0 to 4; sel_flower_dialog labels index 0 "All Flower" and the
	 * others "Flower n".
	 */
	int flowers[]=new int[]{
			R.drawable.img0,R.drawable.img1,R.drawable.img2,R.drawable.img3,R.drawable.img4 };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.settings);	
		mydb = new DataBaseHelper(this);
	     
	     try 
	     {
	     	// The database must exist before openDataBase runs. An IOException here becomes an
	     	// Error, so the screen stops instead of running without settings.
	     	mydb.createDataBase();
		} 
	     catch (IOException ioe)
	     {
		throw new Error("Unable to connect");
	     }
	 	
	    try 
	    {
	    	mydb.openDataBase();
	    }
	    catch(SQLException sqle)
	    {
	    	throw sqle;
	    }
	    
	    // Must run before the views are filled below, because their text and toggle images come
	    // from the static fields. The table needs a row here, since the checks below call equals
	    // on these values.
	    getDetail();
		
		title=(TextView)findViewById(R.id.title);
		fstxt=(TextView)findViewById(R.id.fstxt);
		fs=(TextView)findViewById(R.id.fs);
		ftxt=(TextView)findViewById(R.id.ftxt);
		f=(TextView)findViewById(R.id.f);
		falltxt=(TextView)findViewById(R.id.falltxt);
		fall=(TextView)findViewById(R.id.fall);
		selftxt=(TextView)findViewById(R.id.selftxt);
		cottxt=(TextView)findViewById(R.id.cottxt);
		fottxt=(TextView)findViewById(R.id.fottxt);
		actxt=(TextView)findViewById(R.id.actxt);
		acttxt=(TextView)findViewById(R.id.acttxt);
		act=(TextView)findViewById(R.id.act);
		selbacktxt=(TextView)findViewById(R.id.selbacktxt);
		soundtxt=(TextView)findViewById(R.id.soundtxt);
		self=(ImageView)findViewById(R.id.self);
		back=(ImageView)findViewById(R.id.back);
		ac=(ImageView)findViewById(R.id.ac);
		fot=(ImageView)findViewById(R.id.fot);
		cot=(ImageView)findViewById(R.id.cot);
		selback=(ImageView)findViewById(R.id.selback);
		soundimg=(ImageView)findViewById(R.id.soundimg);
		actlay=(LinearLayout)findViewById(R.id.actlay);
		selflowerlay=(LinearLayout)findViewById(R.id.selflowerlay);
		backlay=(LinearLayout)findViewById(R.id.backlay);
		fallinglay=(LinearLayout)findViewById(R.id.fallinglay);
		flowerlay=(LinearLayout)findViewById(R.id.flowerlay);
		speedlay=(LinearLayout)findViewById(R.id.speedlay);
		
		// Every label uses the typeface held by MainActivity, so this screen matches the rest of
		// the app.
		title.setTypeface(MainActivity.custom_font);
		fstxt.setTypeface(MainActivity.custom_font);
		fs.setTypeface(MainActivity.custom_font);
		ftxt.setTypeface(MainActivity.custom_font);
		f.setTypeface(MainActivity.custom_font);
		falltxt.setTypeface(MainActivity.custom_font);
		fall.setTypeface(MainActivity.custom_font);
		selftxt.setTypeface(MainActivity.custom_font);
		cottxt.setTypeface(MainActivity.custom_font);
		fottxt.setTypeface(MainActivity.custom_font);
		actxt.setTypeface(MainActivity.custom_font);
		acttxt.setTypeface(MainActivity.custom_font);
		act.setTypeface(MainActivity.custom_font);
		selbacktxt.setTypeface(MainActivity.custom_font);
		soundtxt.setTypeface(MainActivity.custom_font);
		
		// Labels show the stored text as it is, for example "Normal" or "30 Seconds"; the dialogs
		// store the same strings.
		fs.setText(speed);
		f.setText(flower);
		fall.setText(falling);
		act.setText(auto_change_time);
		
		// A toggle counts as on only for the exact string "on"; any other stored value shows the
		// off image.
		if(auto_change.equals("on")){
			ac.setImageResource(R.drawable.toggle_on);
		} else{ ac.setImageResource(R.drawable.toggle_off);}
		
		if(change_on_touch.equals("on")){
			cot.setImageResource(R.drawable.toggle_on);
		} else{ cot.setImageResource(R.drawable.toggle_off);}
		
		if(flower_on_touch.equals("on"))
		{
			fot.setImageResource(R.drawable.toggle_on);
		} else{ fot.setImageResource(R.drawable.toggle_off);}
		
		if(sound.equals("on"))
		{
			soundimg.setImageResource(R.drawable.toggle_on);
		} else{ soundimg.setImageResource(R.drawable.toggle_off);}
		
		// Both values are stored as decimal strings. For example, backimg "3" gives back_pos 3,
		// which selects backs[3] below.
		back_pos=Integer.parseInt(backimg);
		flower_pos=Integer.parseInt(sel_flower);
		try
		{
			// The listing is kept in backs for sel_bg_dialog. Any failure here (missing folder,
			// index out of range, unreadable image) only prints the stack trace and leaves selback
			// as the layout set it.
			backs = getResources().getAssets().list("back");
			is = getAssets().open("back/"+backs[back_pos]);
			backDrawable = Drawable.createFromStream(is,null);
			is.close();
			selback.setImageDrawable(backDrawable);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		// flower_pos must lie between 0 and 4. Unlike the background lookup, this one is not
		// inside the try block.
		self.setImageResource(flowers[flower_pos]);
		
		back.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				// The on-screen back arrow does the same as the system back key.
				Settings.this.onBackPressed();
			}
		});
		
		speedlay.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				speed_dialog();
			}
		});
		
		flowerlay.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				flower_dialog();
			}
		});
		
		fallinglay.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				falling_dialog();
			}
		});
		
		selflowerlay.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				sel_flower_dialog();
			}
		});	
		
		cot.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				// Refreshes from the database first, because the auto-change toggle may have
				// switched this value off since the screen was drawn.
				getDetail();
				// Change-on-touch and auto change are kept mutually exclusive: turning this one on
				// also stores and shows auto change as off. Turning it off leaves auto change
				// alone.
				if (change_on_touch.equals("on")) 
				{
					mydb.updateChangeOnTouch("off");
					cot.setImageResource(R.drawable.toggle_off);
				} 
				else 
				{
					mydb.updateChangeOnTouch("on");
					cot.setImageResource(R.drawable.toggle_on);
					mydb.updateAutoChange("off");
					ac.setImageResource(R.drawable.toggle_off);
				}
			}
		});
		
		fot.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				// Flower-on-touch is independent of the other toggles, so only its own column and
				// image change.
				getDetail();
				if (flower_on_touch.equals("on")) 
				{
					mydb.updateFlowerOnTouch("off");
					fot.setImageResource(R.drawable.toggle_off);
				} 
				else 
				{
					mydb.updateFlowerOnTouch("on");
					fot.setImageResource(R.drawable.toggle_on);
				}
			}
		});
		
		ac.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				// Mirror of the change-on-touch toggle: turning auto change on also forces
				// change-on-touch off, in the database and on screen.
				getDetail();
				if (auto_change.equals("on")) 
				{
					mydb.updateAutoChange("off");
					ac.setImageResource(R.drawable.toggle_off);
				} 
				else 
				{
					mydb.updateAutoChange("on");
					ac.setImageResource(R.drawable.toggle_on);
					mydb.updateChangeOnTouch("off");
					cot.setImageResource(R.drawable.toggle_off);
				}
			}
		});
		
		actlay.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				auto_change_time_dialog();
			}
		});
		
		backlay.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				sel_bg_dialog();
			}
		});
		
		soundimg.setOnClickListener(new OnClickListener()
	    {
			@Override
			public void onClick(View v)
			{
				// Reads the stored state again before flipping it, so the new value is always the
				// opposite of what the database holds.
				getDetail();
				if(sound.equals("on"))
				{
					mydb.updateSound("off");
					soundimg.setImageResource(R.drawable.toggle_off);
				} 
				else 
				{
					mydb.updateSound("on");
					soundimg.setImageResource(R.drawable.toggle_on);
				}
			}
	    });
	}
	
	void speed_dialog()
	   {
		   // Refreshes speed so the radio matching the stored value is marked. Radios that don't
		   // match keep the image from the layout.
		   getDetail();
		   final Dialog dialog = new Dialog(Settings.this);
		   // A transparent window, so only the layout's own background shows.
		   dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		   // On Android, window features must be requested before setContentView adds content, so
		   // this order must stay.
		   dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		   dialog.setContentView(R.layout.speed_dialog);
		   
		   final TextView title=(TextView)dialog.findViewById(R.id.title);
		   final TextView slow=(TextView)dialog.findViewById(R.id.slow);
		   final TextView normal=(TextView)dialog.findViewById(R.id.normal);
		   final TextView fast=(TextView)dialog.findViewById(R.id.fast);
		   
		   title.setTypeface(MainActivity.custom_font);
		   slow.setTypeface(MainActivity.custom_font);
		   normal.setTypeface(MainActivity.custom_font);
		   fast.setTypeface(MainActivity.custom_font);
		   
		   final ImageView slowradio=(ImageView)dialog.findViewById(R.id.slowradio);
		   final ImageView normalradio=(ImageView)dialog.findViewById(R.id.normalradio);
		   final ImageView fastradio=(ImageView)dialog.findViewById(R.id.fastradio);
		   
		   // Matching is exact and case-sensitive; a stored value other than these three marks no
		   // radio.
		   if(speed.equals("Slow")){ slowradio.setImageResource(R.drawable.ratio_on); }
		   if(speed.equals("Normal")){ normalradio.setImageResource(R.drawable.ratio_on); }
		   if(speed.equals("Fast")){ fastradio.setImageResource(R.drawable.ratio_on); }
		   
		   slow.setOnClickListener(new OnClickListener() 
		   {
			public void onClick(View v)
			{
				slowradio.setImageResource(R.drawable.ratio_on);
				fs.setText("Slow");
				// The value written is read back from fs, so the database holds exactly the text
				// shown on screen.
				mydb.updateSpeed(fs.getText().toString());
				dialog.dismiss();
			}
		   });
		   
		   normal.setOnClickListener(new OnClickListener() 
		   {
			public void onClick(View v)
			{
				fs.setText("Normal");
				mydb.updateSpeed(fs.getText().toString());
				dialog.dismiss();
			}
		  });
		   
		  fast.setOnClickListener(new OnClickListener() 
		  {
			public void onClick(View v)
			{
				fs.setText("Fast");
				mydb.updateSpeed(fs.getText().toString());
				dialog.dismiss();
			}
		  });
		  
		  // Each radio image forwards to its label's click, so tapping either one runs the same
		  // store-and-dismiss path.
		  slowradio.setOnClickListener(new OnClickListener()
		  {
				public void onClick(View v)
				{
					slow.performClick();
				}
		  });
		  
		  normalradio.setOnClickListener(new OnClickListener()
		  {
				public void onClick(View v)
				{
					normal.performClick();
				}
		  });
		  
		  fastradio.setOnClickListener(new OnClickListener()
		  {
				public void onClick(View v)
				{
					fast.performClick();
				}
		  });
		  
		  dialog.show();
	 }
	
    void sel_bg_dialog()
	{
    	// Refreshes backimg, which is passed to the adapter as the stored background index.
    	getDetail();
		final Dialog dialog = new Dialog(Settings.this);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.sel_dialog);
		
		final TextView title=(TextView)dialog.findViewById(R.id.title);
		final ListView backlist=(ListView)dialog.findViewById(R.id.backlist);
		
		title.setTypeface(MainActivity.custom_font);
		
        // Always builds exactly 15 titles, whatever the length of backs: index 0 becomes
        // "Shiv-Parvati 1" and index 14 becomes "Shiv-Parvati 15".
        titles=new String[15];
        for(int i=0;i<15;i++)
        {
        	titles[i]="Shiv-Parvati "+(i+1);
        }
		
		BackAdapter adapter=new BackAdapter(this,titles,backs,backimg,"back");
		backlist.setAdapter(adapter);
		
		backlist.setOnItemClickListener(new OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view,int position, long id)
			{
				// The list position is stored as a string, in the same form onCreate parses into
				// back_pos. For example, tapping the third row stores "2".
				mydb.updateBack(""+position);
				
				try 
		         {
		       	  // Decodes the chosen asset for the preview right away, so the screen doesn't
		       	  // need to be rebuilt; failures are caught here and the preview is still set from
		       	  // backDrawable.
		       	  is=getAssets().open("back/"+backs[position]);
		       	  backDrawable=Drawable.createFromStream(is, null);
		       	  is.close();
		         }
		         catch(Exception ex)
		         {
		       	  ex.toString();
		         }
				selback.setImageDrawable(backDrawable);
				dialog.dismiss();
			}
		});
		dialog.show();
	 }
	
	void flower_dialog()
	   {
		   // Same pattern as speed_dialog: refresh, mark the stored choice, and write the label
		   // text back on selection.
		   getDetail();
		   final Dialog dialog = new Dialog(Settings.this);
		   dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		   dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		   dialog.setContentView(R.layout.flower_dialog);
		   
		   final TextView title=(TextView)dialog.findViewById(R.id.title);
		   final TextView less=(TextView)dialog.findViewById(R.id.less);
		   final TextView medium=(TextView)dialog.findViewById(R.id.medium);
		   final TextView more=(TextView)dialog.findViewById(R.id.more);
		   
		   title.setTypeface(MainActivity.custom_font);
		   less.setTypeface(MainActivity.custom_font);
		   medium.setTypeface(MainActivity.custom_font);
		   more.setTypeface(MainActivity.custom_font);
		   
		   final ImageView lessradio=(ImageView)dialog.findViewById(R.id.lessradio);
		   final ImageView mediumradio=(ImageView)dialog.findViewById(R.id.mediumradio);
		   final ImageView moreradio=(ImageView)dialog.findViewById(R.id.moreradio);
		   
		   // The stored flower amount is one of "Less", "Medium" or "More"; the exact text is
		   // compared.
		   if(flower.equals("Less")){ lessradio.setImageResource(R.drawable.ratio_on); }
		   if(flower.equals("Medium")){ mediumradio.setImageResource(R.drawable.ratio_on); }
		   if(flower.equals("More")){ moreradio.setImageResource(R.drawable.ratio_on); }
		   
		   less.setOnClickListener(new OnClickListener() 
		   {
			public void onClick(View v)
			{
				lessradio.setImageResource(R.drawable.ratio_on);
				f.setText("Less");
				// The written value comes from f's text, so the stored string and the displayed
				// label stay identical.
				mydb.updateFlower(f.getText().toString());
				dialog.dismiss();
			}
		   });
		   
		   medium.setOnClickListener(new OnClickListener() 
		  {
			public void onClick(View v)
			{
				mediumradio.setImageResource(R.drawable.ratio_on);
				f.setText("Medium");
				mydb.updateFlower(f.getText().toString());
				dialog.dismiss();
			}
		  });
		   
		  more.setOnClickListener(new OnClickListener() 
		  {
			public void onClick(View v)
			{
				moreradio.setImageResource(R.drawable.ratio_on);
				f.setText("More");
				mydb.updateFlower(f.getText().toString());
				dialog.dismiss();
			}
		  });
		  
		  lessradio.setOnClickListener(new OnClickListener()
		  {
				public void onClick(View v)
				{
					less.performClick();
				}
		  });
		  
		  mediumradio.setOnClickListener(new OnClickListener()
		  {
				public void onClick(View v)
				{
					medium.performClick();
				}
		  });
		  
		  moreradio.setOnClickListener(new OnClickListener()
		  {
				public void onClick(View v)
				{
					more.performClick();
				}
		  });
		  
		  dialog.show();
	 }
	
	void falling_dialog()
	{
		// Two-option form of the same dialog pattern; the direction is stored as the text "Up" or
		// "Down".
		getDetail();
		final Dialog dialog = new Dialog(Settings.this);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.falling_dialog);
		
		final TextView title=(TextView)dialog.findViewById(R.id.title);
		final TextView up=(TextView)dialog.findViewById(R.id.up);
		final TextView down=(TextView)dialog.findViewById(R.id.down);
		
		title.setTypeface(MainActivity.custom_font);
		up.setTypeface(MainActivity.custom_font);
		down.setTypeface(MainActivity.custom_font);
		
		final ImageView upradio=(ImageView)dialog.findViewById(R.id.upradio);
		final ImageView downradio=(ImageView)dialog.findViewById(R.id.downradio);
		
		if(falling.equals("Up")){ upradio.setImageResource(R.drawable.ratio_on); }
		if(falling.equals("Down")){ downradio.setImageResource(R.drawable.ratio_on); }
		
		up.setOnClickListener(new OnClickListener() 
		{
		public void onClick(View v)
		{
			upradio.setImageResource(R.drawable.ratio_on);
			fall.setText("Up");
			mydb.updateFalling(fall.getText().toString());
			dialog.dismiss();
		}
		});
		
		down.setOnClickListener(new OnClickListener() 
		{
		public void onClick(View v)
		{
			downradio.setImageResource(R.drawable.ratio_on);
			fall.setText("Down");
			mydb.updateFalling(fall.getText().toString());
			dialog.dismiss();
		}
		});
		
		upradio.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{ up.performClick(); }
		});
		
		downradio.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{ down.performClick(); }
		});
		
		dialog.show();
	}
	
	void sel_flower_dialog()
	{
		// Refreshes sel_flower, which the adapter receives as the stored flower index.
		getDetail();
		final Dialog dialog = new Dialog(Settings.this);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.sel_dialog);
		
		final TextView title=(TextView)dialog.findViewById(R.id.title);
		final ListView backlist=(ListView)dialog.findViewById(R.id.backlist);
		
		title.setTypeface(MainActivity.custom_font);
		
        // Titles follow the length of flowers. With five images this gives "All Flower", "Flower
        // 1" up to "Flower 4".
        titles=new String[flowers.length];
        for(int i=0;i<flowers.length;i++)
        {
        	if(i==0)
        		titles[i]="All Flower";
        	else
        		titles[i]="Flower "+i;
        }
		
        FlowerAdapter adapter=new FlowerAdapter(this,titles,flowers,sel_flower,"flower");
		backlist.setAdapter(adapter);
		
		backlist.setOnItemClickListener(new OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view,int position, long id)
			{
				// The row position serves as the index into flowers and as the stored value later
				// parsed into flower_pos; for example, row 2 stores "2" and shows img2.
				mydb.updateSelFlower(""+position);
				self.setImageResource(flowers[position]);
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	void auto_change_time_dialog()
	{
		// Refreshes auto_change_time so the radio matching the stored interval is marked.
		getDetail();
		final Dialog dialog = new Dialog(Settings.this);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.auto_change_time_dialog);
		
		final TextView title=(TextView)dialog.findViewById(R.id.title);
		final TextView s10=(TextView)dialog.findViewById(R.id.s10);
		final TextView s15=(TextView)dialog.findViewById(R.id.s15);
		final TextView s30=(TextView)dialog.findViewById(R.id.s30);
		final TextView m1=(TextView)dialog.findViewById(R.id.m1);
		final TextView m5=(TextView)dialog.findViewById(R.id.m5);
		   
		title.setTypeface(MainActivity.custom_font);
		s10.setTypeface(MainActivity.custom_font);
		s15.setTypeface(MainActivity.custom_font);
		s30.setTypeface(MainActivity.custom_font);
		m1.setTypeface(MainActivity.custom_font);
		m5.setTypeface(MainActivity.custom_font);
		   
		final ImageView s10radio=(ImageView)dialog.findViewById(R.id.s10radio);
		final ImageView s15radio=(ImageView)dialog.findViewById(R.id.s15radio);
		final ImageView s30radio=(ImageView)dialog.findViewById(R.id.s30radio);
		final ImageView m1radio=(ImageView)dialog.findViewById(R.id.m1radio);
		final ImageView m5radio=(ImageView)dialog.findViewById(R.id.m5radio);
		   
		// Intervals are stored as readable text, not as a number of seconds, so each check must
		// match the full string such as "1 Minute".
		if(auto_change_time.equals("10 Seconds")){ s10radio.setImageResource(R.drawable.ratio_on); }
		if(auto_change_time.equals("15 Seconds")){ s15radio.setImageResource(R.drawable.ratio_on); }
		if(auto_change_time.equals("30 Seconds")){ s30radio.setImageResource(R.drawable.ratio_on); }
		if(auto_change_time.equals("1 Minute")){ m1radio.setImageResource(R.drawable.ratio_on); }
		if(auto_change_time.equals("5 Minutes")){ m5radio.setImageResource(R.drawable.ratio_on); }
		   
		s10.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v)
			{
				// Only the label and the stored value change; this dialog leaves the auto-change
				// toggle as it is.
				act.setText("10 Seconds");
				mydb.updateAutoChangeTime(act.getText().toString());
				dialog.dismiss();
			}
		});
		
		s15.setOnClickListener(new OnClickListener() 
		   {
			public void onClick(View v)
			{
				act.setText("15 Seconds");
				mydb.updateAutoChangeTime(act.getText().toString());
				dialog.dismiss();
			}
		   });
		   
		  s30.setOnClickListener(new OnClickListener() 
		  {
			public void onClick(View v)
			{
				act.setText("30 Seconds");
				mydb.updateAutoChangeTime(act.getText().toString());
				dialog.dismiss();
			}
		  });
		  
		  m1.setOnClickListener(new OnClickListener() 
		  {
			public void onClick(View v)
			{
				act.setText("1 Minute");
				mydb.updateAutoChangeTime(act.getText().toString());
				dialog.dismiss();
			}
		  });
		  
		  m5.setOnClickListener(new OnClickListener() 
		  {
			public void onClick(View v)
			{
				act.setText("5 Minutes");
				mydb.updateAutoChangeTime(act.getText().toString());
				dialog.dismiss();
			}
		  });
		  
		  // The radio images delegate to the labels, so each interval has a single place where it
		  // is stored.
		  s10radio.setOnClickListener(new OnClickListener()
		  {
				public void onClick(View v)
				{
					s10.performClick();
				}
		  });
		  
		  s15radio.setOnClickListener(new OnClickListener()
		  {
				public void onClick(View v)
				{
					s15.performClick();
				}
		  });
		  
		  s30radio.setOnClickListener(new OnClickListener()
		  {
				public void onClick(View v)
				{
					s30.performClick();
				}
		  });
		  
		  m1radio.setOnClickListener(new OnClickListener()
		  {
				public void onClick(View v)
				{
					m1.performClick();
				}
		  });
		  
		  m5radio.setOnClickListener(new OnClickListener()
		  {
				public void onClick(View v)
				{
					m5.performClick();
				}
		  });
		  
		  dialog.show();
	}
	
	/**
	 * Reads the settings through mydb.getDetails and copies columns 1 to 10 into the static
	 * fields, in the column order the query returns; column 0 is not read. If several rows come
	 * back, the loop overwrites the fields each time, so the last row wins. With no rows, the
	 * fields keep their earlier values.
	 */
	void getDetail() 
	{
		c = mydb.getDetails();
		if (c.getCount() > 0) 
		{
			if (c.moveToFirst()) 
			{
				do {
					speed = c.getString(1);
					flower = c.getString(2);
					falling = c.getString(3);
					sel_flower = c.getString(4);
					change_on_touch = c.getString(5);
					flower_on_touch = c.getString(6);
					auto_change = c.getString(7);
					auto_change_time = c.getString(8);
					backimg = c.getString(9);
					sound = c.getString(10);
				} while (c.moveToNext()); 
			}
		}
		// Closed on every path, including when the cursor is empty, so repeated calls from the
		// listeners don't leave cursors open.
		c.close();
	}
}
