package com.velrotia.shivparvatilivewallpaper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.service.wallpaper.WallpaperService;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Live wallpaper that draws falling flowers over a background from the assets; the settings are
 * read from MainActivity statics once, when each engine is created.
 */
public class GodLiveWallpaperService extends WallpaperService {

	private WallpaperEngine myEngine;

	@Override
	public void onCreate() {

		super.onCreate();

		// Android may start the wallpaper without the launcher screen having run in this process.
		MainActivity.loadSettings(this);

	}

	public Engine onCreateEngine() {

		System.out.println("Service: onCreateEngine");

		myEngine = new WallpaperEngine();

		return myEngine;

	}

	@Override

	public void onDestroy() {

		myEngine = null;

		super.onDestroy();

	}

	private class WallpaperEngine extends Engine implements
			GestureDetector.OnGestureListener {

		private int interval;

		private MediaPlayer mediaPlayer;

		private int amount;

		private int widthOfCanvas;

		private int heightOfCanvas;

		private boolean fallingDown;

		private Paint paint;

		private ArrayList<Flow> leafList;

		private String backgroundFlag;

		private String iconFlag;

		private float touchX;

		private float touchY;

		private Bitmap leaf1;
		private Bitmap leaf2;
		private Bitmap leaf3;
		private Bitmap leaf4;

		private GestureDetector detector;

		private int count;

		String backs[];
		Drawable d;
		InputStream is;
		int backgroundIndex = 0;
		Bitmap temp = null;
		private float direction = 1f;

		boolean move = false;
		private int scrollX = 0;
		private int scrollY = 0;
		private int counter = 0;

		private Paint alphaPaint = new Paint();
		private float bgX = 0f;

		private Handler mHandler = new FrameHandler();
		private Handler autoupdate = new Handler();
		private Bitmap currentBackgroundBitmap;

		private WallpaperEngine() {

		}

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {

			super.onCreate(surfaceHolder);

			System.out.println("Engine: onCreate");

			setTouchEventsEnabled(true);

			leafList = new ArrayList<Flow>();

			leaf1 = BitmapFactory.decodeResource(getResources(),
					R.drawable.img1);

			leaf2 = BitmapFactory.decodeResource(getResources(),
					R.drawable.img2);

			leaf3 = BitmapFactory.decodeResource(getResources(),
					R.drawable.img3);

			leaf4 = BitmapFactory.decodeResource(getResources(),
					R.drawable.img4);

			paint = new Paint();

			paint.setAntiAlias(true);

			count = -1;

			detector = new GestureDetector(this);

			touchX = -1f;

			touchY = -1f;

			// Create the sound of MediaPlayer
			mediaPlayer = MediaPlayer.create(getApplicationContext(),
					R.raw.bell);

			// Create the predetermined speed
			if (MainActivity.speed.equals("Slow")) {
				interval = 15;
			}

			if (MainActivity.speed.equals("Normal")) {
				interval = 7;
			}

			if (MainActivity.speed.equals("Fast")) {
				interval = 0;
			}

			// Create the default number of flower

			if (MainActivity.flower.equals("Less")) {
				amount = 10;
			}
			if (MainActivity.flower.equals("Medium")) {
				amount = 25;
			}
			if (MainActivity.flower.equals("More")) {
				amount = 50;
			}

			// Create the default background

			backgroundFlag = MainActivity.back;

			// The index starts at the saved background, so touch and auto changes step on from it.
			backgroundIndex = Integer.parseInt(backgroundFlag);

			iconFlag = MainActivity.sel_flower;

			// Create the default falling direction

			if (MainActivity.falling.equals("Down")) {
				fallingDown = true;
			} else {
				fallingDown = false;
			}

			// Start the periodic background change

			autochange();
		}

		@Override
		public void onDestroy() {

			System.out.println("Engine: onDestroy");

			mHandler.removeMessages(0);
			autoupdate.removeCallbacksAndMessages(null);
			mediaPlayer.release();

			super.onDestroy();

		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format,
				int width, int height) {

			super.onSurfaceChanged(holder, format, width, height);

			// A rotation or resize rescales the background; flows made from now on use the new
			// size. The size onSurfaceCreated already learnt needs no second load.
			if (width != widthOfCanvas || height != heightOfCanvas) {
				widthOfCanvas = width;
				heightOfCanvas = height;
				updateBackgroundForIndex(backgroundIndex);
			}

		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {

			super.onSurfaceCreated(holder);

			System.out.println("Engine: onSurfaceCreate");

			try {

				// The canvas is locked here only to learn the surface size. The background is
				// scaled to that size, so this must come before the first frame.
				Canvas c = holder.lockCanvas();

				heightOfCanvas = c.getHeight();
				widthOfCanvas = c.getWidth();

				updateBackgroundForIndex(Integer.parseInt(backgroundFlag));

				holder.unlockCanvasAndPost(c);

			} catch (Exception e) {

			}

			// Frames start even when the canvas could not be locked here; onSurfaceChanged then
			// gives the size.
			mHandler.sendEmptyMessage(0);
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {

			System.out.println("Engine: onSurfaceDestroyed");

			// Queued frames are removed before the bitmap is recycled, so no pending frame draws a
			// recycled bitmap.
			mHandler.removeMessages(0);

			if (currentBackgroundBitmap != null) {
				currentBackgroundBitmap.recycle();
				currentBackgroundBitmap = null;
			}

			super.onSurfaceDestroyed(holder);

		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset,
				float xOffsetStep, float yOffsetStep, int xPixelOffset,
				int yPixelOffset) {

			super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep,
					xPixelOffset, yPixelOffset);

			System.out.println("xPixelOffset: " + xPixelOffset
					+ ", yPixelOffset: " + yPixelOffset);

			bgX = xPixelOffset;

		}

		class FrameHandler extends Handler {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Message 0 is the only frame tick; drawPaper queues the next one itself.
				switch (msg.what) {
				case 0:
					drawPaper();
					break;

				default:
					break;
				}
			}
		}

		private void drawPaper() {

			// Increase the count value whenever the method is called

			count++;

			// Make sure that the count doesn't grow too large

			if (count >= 300) {
				count = 0;
			}

			// A flow spawns on every tenth frame while fewer than 101 exist. Count wraps at 300, a
			// multiple of 10, so the spawn rhythm never skips.
			if (count % 10 == 0 && leafList.size() < 101) {

				Bitmap leafCurrent = leaf1;

				// With "0" one tick adds up to four flows here, one per bitmap, plus the leaf1
				// flow added below, so the list can reach 105.
				if (iconFlag.equals("0")) {

					if (count % 10 == 0 && leafList.size() < 101) {
						leafList.add(new Flow(leaf1, heightOfCanvas,
								widthOfCanvas));

					}
					if (count % 10 == 0 && leafList.size() < 101) {
						leafList.add(new Flow(leaf2, heightOfCanvas,
								widthOfCanvas));

					}
					if (count % 10 == 0 && leafList.size() < 101) {
						leafList.add(new Flow(leaf3, heightOfCanvas,
								widthOfCanvas));

					}
					if (count % 10 == 0 && leafList.size() < 101) {
						leafList.add(new Flow(leaf4, heightOfCanvas,
								widthOfCanvas));

					}
				} else if (iconFlag.equals("1")) {
					leafCurrent = BitmapFactory.decodeResource(getResources(),
							R.drawable.img1);

				} else if (iconFlag.equals("2")) {
					leafCurrent = BitmapFactory.decodeResource(getResources(),
							R.drawable.img2);

				} else if (iconFlag.equals("3")) {
					leafCurrent = BitmapFactory.decodeResource(getResources(),
							R.drawable.img3);

				} else if (iconFlag.equals("4")) {
					leafCurrent = BitmapFactory.decodeResource(getResources(),
							R.drawable.img4);

				}
				leafList.add(new Flow(leafCurrent, heightOfCanvas,
						widthOfCanvas));
			}

			Canvas c = null;

			try {

				// Get the SurfaceHolder of the current Wallpaper

				SurfaceHolder holder = getSurfaceHolder();

				// Lock the SurfaceHolder and hold its current Canvas

				c = holder.lockCanvas();

				// Draw Background

				drawBackground(c);

				// Actually draw the leaves

				int activeCount = Math.min(amount, leafList.size());

				// Only the first amount flows move and draw; the rest stay in the list untouched.
				// If speed or flower matches no known value, interval or amount stays 0.
				for (int z = 0; z < activeCount; z++) {
					Flow flow = leafList.get(z);
					if (flow.isTouched()) {
						flow.handleTouched(touchX, touchY);
					} else {
						flow.handleFalling(fallingDown);
					}
					flow.drawLeaf(c, paint);
				}

			} catch (Exception e) {

			} finally {

				// Unlock the Canvas, also after a failed frame, so that the next frame can lock it

				if (c != null) {
					getSurfaceHolder().unlockCanvasAndPost(c);
				}
			}

			// The next frame is queued whether or not this one drew, so a null canvas or a failed
			// frame does not stop the loop. The delay in ms follows speed: 15 for Slow, 7 for
			// Normal, 0 for Fast.
			mHandler.sendEmptyMessageDelayed(0, interval);
			System.out.println("interval = " + interval + ", amount = "
					+ amount);
		}

		private void drawBackground(Canvas c) {
			if (currentBackgroundBitmap != null) {
				// save and restore keep the translation from shifting the flowers drawn after the
				// background.
				c.save();

				c.translate(0f, 0);
				c.drawBitmap(currentBackgroundBitmap, 0f, 0f, null);

				c.restore();
			}
		}

		@Override
		public void onTouchEvent(MotionEvent event) {

			super.onTouchEvent(event);

			detector.onTouchEvent(event);

			int eventaction = event.getAction();

			switch (eventaction) {

			case MotionEvent.ACTION_DOWN:

				// Only the first ACTION_DOWN sets move and resets counter; later presses leave
				// them as they are.
				if (move == false) {
					move = true;
					counter = 0;
				}
				break;

			}

		}

		@Override
		public boolean onDown(MotionEvent e) {

			// Mark the flowers near the touch point as touched

			if (MainActivity.flower_on_touch.equals("on")) {
				touchX = e.getX();
				touchY = e.getY();

				int activeCount = Math.min(amount, leafList.size());
				for (int z = 0; z < activeCount; z++) {
					Flow leaf = leafList.get(z);

					float leafCenterX = leaf.getX()
							+ leaf.getBitmap().getWidth() / 2f;

					float leafCenterY = leaf.getY()
							+ leaf.getBitmap().getHeight() / 2f;

					// A flower is hit when its centre lies within 80 px of the touch on both axes,
					// which makes a square rather than a circle.
					if (!leaf.isTouched()
							&& Math.abs(leafCenterX - touchX) <= 80
							&& Math.abs(leafCenterY - touchY) <= 80) {

						if (leafCenterX != touchX) {
							leaf.setTouched(true);
						}

					}
				}
			}

			if (MainActivity.change_on_touch.equals("on")) {

				// backgroundIndex runs from 0 to 23: 22 steps to 23 and 23 wraps to 0, so the
				// assets folder "back" needs at least 24 entries.
				if (backgroundIndex <= 22) {
					backgroundIndex++;
					updateBackgroundForIndex(backgroundIndex);
				} else {
					backgroundIndex = 0;
					updateBackgroundForIndex(backgroundIndex);
				}
			}

			if (MainActivity.sound.equals("on")) {
				mediaPlayer.start();
			}

			// Returning true lets GestureDetector keep reporting the rest of the gesture.
			return true;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			return false;
		}

		private void updateBackgroundForIndex(int index) {
			try {

				backs = getResources().getAssets().list("back");

				is = getAssets().open("back/" + backs[index]);

				d = Drawable.createFromStream(is, null);

				is.close();

			} catch (Exception e) {
				e.printStackTrace();
			}

			// On a failed load d keeps the previous drawable, and the last image is scaled again.
			BitmapDrawable bitmapDrawable = (BitmapDrawable) d;

			temp = bitmapDrawable.getBitmap();

			currentBackgroundBitmap = Bitmap.createScaledBitmap(temp,
					widthOfCanvas, heightOfCanvas, true);

		}

		void autochange() {
			autoupdate.postDelayed(new Runnable() {
				@Override
				public void run() {

					if (MainActivity.auto_change.equals("on")) {

						// Wrap around like the touch change does
						if (backgroundIndex <= 22) {
							backgroundIndex++;
						} else {
							backgroundIndex = 0;
						}
						updateBackgroundForIndex(backgroundIndex);
					}
					// Re-arms every MainActivity.time ms whatever the setting, so switching
					// auto_change on takes effect at the next tick, until the engine is destroyed.
					autochange();
				}
			}, MainActivity.time);
		}

	}
}
