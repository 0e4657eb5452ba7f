/*
 * Runs a full-screen prayer screen: a background image from the assets, a flower shower, a bell, a
 * lamp, an incense stick and a music toggle. onCreate picks the flower images and background from
 * static values on MainActivity, hides the controls and reveals them in timed stages. All timed
 * work goes through one Handler, and most of it is chained postDelayed callbacks. The lamp and
 * stick handlers each disable both buttons and rely on visible() to enable them again. check()
 * polls the music player to keep the play/pause icon current.
 */
package com.velrotia.shivparvatilivewallpaper;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.InputStream;

public class Prayer extends Activity {
	ImageView back,flower,bell,agarbatti,lamp,playmusic,movelamp,moveagarbatti,stick_on,lamp_on,back_btn;
	LinearLayout lay;
	int back_pos;
	/**
	 * Flower toggle state: false means the next tap starts the drop animation, true means it stops
	 * it.
	 */
	boolean press=false;
	String[] backs;
	InputStream is;
	Drawable d;
	/**
	 * moveAnim is shared by the lamp and stick handlers and by visible(), and each of them reloads
	 * it before use.
	 */
	Animation shakeAnim,imageAnim,zoomoutAnim,bounceAnim,moveAnim,animagarbatti,animlamp;
	MediaPlayer mMediaPlayer,artiPlayer;
	DropAnimationView dropAnimationView;
	/**
	 * Every delayed step is posted here, so the single removeCallbacksAndMessages(null) in
	 * onDestroy cancels them all.
	 */
	Handler handler=new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prayer);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		back=(ImageView)findViewById(R.id.back);
		flower=(ImageView)findViewById(R.id.flower);
		bell=(ImageView)findViewById(R.id.bell);
		agarbatti=(ImageView)findViewById(R.id.agarbatti);
		lamp=(ImageView)findViewById(R.id.lamp);
		playmusic=(ImageView)findViewById(R.id.playmusic);
		movelamp=(ImageView)findViewById(R.id.movelamp);
		moveagarbatti=(ImageView)findViewById(R.id.moveagarbatti);
		lamp_on=(ImageView)findViewById(R.id.lamp_on);
		stick_on=(ImageView)findViewById(R.id.stick_on);
		back_btn=(ImageView)findViewById(R.id.back_btn);
		lay=(LinearLayout)findViewById(R.id.lay);
		
		dropAnimationView=(DropAnimationView)findViewById(R.id.drop_animation_view);
		
		
		// These are separate ifs rather than else-ifs, but the values are distinct, so at most one
		// matches. Each passes 32 ids: "0" cycles img1 to img4 eight times, and "1" to "4" repeat
		// a single image. Any other value leaves setDrawables uncalled.
		if(MainActivity.sel_flower.equals("0"))
		{
			dropAnimationView.setDrawables(R.drawable.img1,R.drawable.img2,R.drawable.img3,R.drawable.img4,R.drawable.img1,R.drawable.img2,R.drawable.img3,R.drawable.img4,R.drawable.img1,R.drawable.img2,R.drawable.img3,R.drawable.img4,R.drawable.img1,R.drawable.img2,R.drawable.img3,R.drawable.img4,R.drawable.img1,R.drawable.img2,R.drawable.img3,R.drawable.img4,R.drawable.img1,R.drawable.img2,R.drawable.img3,R.drawable.img4,R.drawable.img1,R.drawable.img2,R.drawable.img3,R.drawable.img4,R.drawable.img1,R.drawable.img2,R.drawable.img3,R.drawable.img4);
		}
		if(MainActivity.sel_flower.equals("1"))
		{
			dropAnimationView.setDrawables(R.drawable.img1,R.drawable.img1,R.drawable.img1,R.drawable.img1,R.drawable.img1,R.drawable.img1,R.drawable.img1,R.drawable.img1,R.drawable.img1,R.drawable.img1,R.drawable.img1,R.drawable.img1,R.drawable.img1,R.drawable.img1,R.drawable.img1,R.drawable.img1,R.drawable.img1,R.drawable.img1,R.drawable.img1,R.drawable.img1,R.drawable.img1,R.drawable.img1,R.drawable.img1,R.drawable.img1,R.drawable.img1,R.drawable.img1,R.drawable.img1,R.drawable.img1,R.drawable.img1,R.drawable.img1,R.drawable.img1,R.drawable.img1);
		}
		if(MainActivity.sel_flower.equals("2"))
		{
			dropAnimationView.setDrawables(R.drawable.img2,R.drawable.img2,R.drawable.img2,R.drawable.img2,R.drawable.img2,R.drawable.img2,R.drawable.img2,R.drawable.img2,R.drawable.img2,R.drawable.img2,R.drawable.img2,R.drawable.img2,R.drawable.img2,R.drawable.img2,R.drawable.img2,R.drawable.img2,R.drawable.img2,R.drawable.img2,R.drawable.img2,R.drawable.img2,R.drawable.img2,R.drawable.img2,R.drawable.img2,R.drawable.img2,R.drawable.img2,R.drawable.img2,R.drawable.img2,R.drawable.img2,R.drawable.img2,R.drawable.img2,R.drawable.img2,R.drawable.img2);
		}
		if(MainActivity.sel_flower.equals("3"))
		{
			dropAnimationView.setDrawables(R.drawable.img3,R.drawable.img3,R.drawable.img3,R.drawable.img3,R.drawable.img3,R.drawable.img3,R.drawable.img3,R.drawable.img3,R.drawable.img3,R.drawable.img3,R.drawable.img3,R.drawable.img3,R.drawable.img3,R.drawable.img3,R.drawable.img3,R.drawable.img3,R.drawable.img3,R.drawable.img3,R.drawable.img3,R.drawable.img3,R.drawable.img3,R.drawable.img3,R.drawable.img3,R.drawable.img3,R.drawable.img3,R.drawable.img3,R.drawable.img3,R.drawable.img3,R.drawable.img3,R.drawable.img3,R.drawable.img3,R.drawable.img3);
		}
		if(MainActivity.sel_flower.equals("4"))
		{
			dropAnimationView.setDrawables(R.drawable.img4,R.drawable.img4,R.drawable.img4,R.drawable.img4,R.drawable.img4,R.drawable.img4,R.drawable.img4,R.drawable.img4,R.drawable.img4,R.drawable.img4,R.drawable.img4,R.drawable.img4,R.drawable.img4,R.drawable.img4,R.drawable.img4,R.drawable.img4,R.drawable.img4,R.drawable.img4,R.drawable.img4,R.drawable.img4,R.drawable.img4,R.drawable.img4,R.drawable.img4,R.drawable.img4,R.drawable.img4,R.drawable.img4,R.drawable.img4,R.drawable.img4,R.drawable.img4,R.drawable.img4,R.drawable.img4,R.drawable.img4);
		}
		
		// Both players are created once here and reused by every tap; onBackPressed resets them
		// and onDestroy releases them.
		mMediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.bell);
		artiPlayer = MediaPlayer.create(getApplicationContext(), R.raw.tiger_ring);
		
		shakeAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
		imageAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom);
		back.setAnimation(imageAnim);
		
		bounceAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
		zoomoutAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomout);
		
		// The controls and lay start hidden and appear in two stages: lay bounces in at 1100 ms,
		// then the buttons zoom in at 2200 ms.
		flower.setVisibility(View.GONE);
		bell.setVisibility(View.GONE);
		agarbatti.setVisibility(View.GONE);
		playmusic.setVisibility(View.GONE);
		lamp.setVisibility(View.GONE);
		lamp_on.setVisibility(View.GONE);
		stick_on.setVisibility(View.GONE);
		back_btn.setVisibility(View.GONE);
		
		lay.setVisibility(View.GONE);
		
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				lay.setVisibility(View.VISIBLE);
				lay.setAnimation(bounceAnim);
				
			}
		}, 1100);
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				
				// One zoomoutAnim instance is attached to all eight views, so they animate
				// together.
				flower.setAnimation(zoomoutAnim);
				bell.setAnimation(zoomoutAnim);
				agarbatti.setAnimation(zoomoutAnim);
				playmusic.setAnimation(zoomoutAnim);
				lamp.setAnimation(zoomoutAnim);
				lamp_on.setAnimation(zoomoutAnim);
				stick_on.setAnimation(zoomoutAnim);
				back_btn.setAnimation(zoomoutAnim);
				
				flower.setVisibility(View.VISIBLE);
				bell.setVisibility(View.VISIBLE);
				agarbatti.setVisibility(View.VISIBLE);
				playmusic.setVisibility(View.VISIBLE);
				lamp.setVisibility(View.VISIBLE);
				lamp_on.setVisibility(View.VISIBLE);
				stick_on.setVisibility(View.VISIBLE);
				back_btn.setVisibility(View.VISIBLE);
				
				
			}
		}, 2200);
		
		// animlamp and animagarbatti are built once and started here. The lamp and stick handlers
		// later restart these same objects instead of creating new ones.
		animlamp = new MyAnimation(movelamp, 280);
		animlamp.setDuration(3000);
		movelamp.startAnimation(animlamp);
		
		animagarbatti = new MyAnimation(moveagarbatti, 280);
		animagarbatti.setDuration(3000);
		moveagarbatti.startAnimation(animagarbatti);
		
		
		// back_pos indexes the file names listed under the assets folder "back". It sits outside
		// the try, so only the listing, the index and the decoding are guarded. If those fail, the
		// stack trace is printed and the background stays as the layout set it.
		back_pos=Integer.parseInt(MainActivity.back);	
		try {
			backs = getResources().getAssets().list("back");
			is=getAssets().open("back/"+backs[back_pos]);
			d= Drawable.createFromStream(is, null);
			// The stream is closed right after decoding because only the Drawable d is kept.
			is.close();
			back.setImageDrawable(d);
		} catch (Exception e) {
			e.printStackTrace();
		}
		back_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		bell.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A tap while the clip is playing calls start() again without seeking.
				bell.startAnimation(shakeAnim);
				mMediaPlayer.start();
			}
		});
		
		flower.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With press false, startAnimation is called five times and the pressed icon is
				// shown. A second tap calls stopAnimation once and restores the unpressed icon.
				if (press==false) {
					
					for (int i = 0; i < 5; i++) {
						dropAnimationView.startAnimation();
					}
					
					flower.setImageResource(R.drawable.flower_presed);
					press=true;
				}else {
					dropAnimationView.stopAnimation();
					press=false;
					flower.setImageResource(R.drawable.flower_unpresed);
				}
				
			}
		});
		
		lamp_on.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Timeline from the tap: 0 ms, the lamp moves up and both buttons are disabled so
				// the lamp and stick sequences cannot overlap. 600 ms, the lamp goes transparent
				// and movelamp starts. 3600 ms and 6600 ms, movelamp restarts. visible() then adds
				// 3000 ms, so the buttons come back at 9600 ms.
				moveAnim=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move_lamp_up);
				lamp.startAnimation(moveAnim);
				lamp_on.setImageResource(R.drawable.deepak_presed);
				lamp_on.setEnabled(false);
				stick_on.setEnabled(false);
				
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						// Alpha is used instead of visibility, so the lamp keeps its place in the
						// layout and visible() can fade it back by resetting alpha to 1.
						lamp.setAlpha(0.0f);
						
						movelamp.setVisibility(View.VISIBLE);
						movelamp.startAnimation(animlamp);
						
						handler.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								movelamp.startAnimation(animlamp);
								
							}
						}, 3000);
						
						handler.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								movelamp.startAnimation(animlamp);
								// stick_on and lamp_on are passed as the two views to re-enable;
								// moving and item identify which sequence is ending.
								visible(movelamp,lamp,stick_on,lamp_on);
								
							}
						}, 6000);
						
						
					}
				}, 600);
				
			}
		});
		stick_on.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This mirrors the lamp sequence with the stick views and the agarbatti
				// animations, using the same 600, 3000 and 6000 ms steps and a final 3000 ms
				// inside visible().
				moveAnim=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move_agarbatti_up);
				agarbatti.startAnimation(moveAnim);
				stick_on.setImageResource(R.drawable.stick_presed);
				stick_on.setEnabled(false);
				lamp_on.setEnabled(false);
				
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						agarbatti.setAlpha(0.0f);
						
						moveagarbatti.setVisibility(View.VISIBLE);
						moveagarbatti.startAnimation(animagarbatti);
						
						handler.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								moveagarbatti.startAnimation(animagarbatti);
								
							}
						}, 3000);
						
						handler.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								moveagarbatti.startAnimation(animagarbatti);
								// The argument order is swapped compared with the lamp call, but
								// visible() re-enables both buttons either way.
								visible(moveagarbatti,agarbatti,lamp_on,stick_on);
								
							}
						}, 6000);
					}
				}, 600);
				
			}
		});
		
		playmusic.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The icon is not changed here; check() switches it within about 100 ms after the
				// player state changes.
				if(artiPlayer.isPlaying())
				{
					artiPlayer.pause();
				}
				else{
					artiPlayer.start();
				}
				
				
			}
		});
		
		
		check();
	}
	// Hides the moving view and restores the item and buttons after a delay.
	void visible(final View moving,final View item,final View other1,final View other2)
	{
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				moving.setVisibility(View.GONE);
				item.setAlpha(1.0f);
				other1.setEnabled(true);
				other2.setEnabled(true);
				
				// item's id selects the closing step: the lamp gets its move-down animation and
				// the unpressed deepak icon, and the stick gets its own pair. Any other id only
				// gets the common restore above.
				if(item.getId()==R.id.lamp)
				{
					moveAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move_lamp_down);
					lamp.startAnimation(moveAnim);
					
					lamp_on.setImageResource(R.drawable.deepak_unpresed);
				}
				if(item.getId()==R.id.agarbatti)
				{
					moveAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move_agarbatti_down);
					agarbatti.startAnimation(moveAnim);
					stick_on.setImageResource(R.drawable.stick_unpresed);
					
				}
				
				
			}
		}, 3000);
	}
	// Polls the player every 100 ms to keep the play/pause icon in sync.
	void check()
	{
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				
				if(artiPlayer.isPlaying())
				{
					playmusic.setImageResource(R.drawable.pause);
				}else {
					playmusic.setImageResource(R.drawable.play);
					
				}
				
				// Each run schedules the next on the same handler, so the icon keeps updating until
				// onDestroy removes it.
				check();
			}
		}, 100);
		
	}
	@Override
	public void onBackPressed() {
		// Both players are reset before the activity finishes, which stops any clip still playing.
		// Releasing them is left to onDestroy.
		artiPlayer.reset();
		mMediaPlayer.reset();
		
		// The back button on screen also routes here through its click listener, so both exits
		// take the same path.
		super.onBackPressed();
	}
	@Override
	protected void onDestroy() {
		// Ends the polling and the pending timed steps, and frees both players.
		handler.removeCallbacksAndMessages(null);
		// This runs after the handler is cleared, so no queued callback or check() poll reaches a
		// released player.
		artiPlayer.release();
		mMediaPlayer.release();
		
		super.onDestroy();
	}

}
