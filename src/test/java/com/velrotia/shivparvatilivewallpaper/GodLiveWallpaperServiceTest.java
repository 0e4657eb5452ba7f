/*
 * Runs the live wallpaper engine against a 160 by 320 bitmap and checks what it draws, how it
 * reacts to touches and how it steps backgrounds. Each test stores its settings, then runWallpaper
 * creates the service and engine, whose holder draws on screen through ShadowBaseSurfaceHolder.
 * Time passes only through idle, so frames and timers fire at known moments. Frames are judged by
 * counting pixels of a flower or background colour. Flowers, the bell player and the window flags
 * are read from the engine's private fields by name, so renaming those fields breaks these tests.
 */
package com.velrotia.shivparvatilivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.WindowManager;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

public class GodLiveWallpaperServiceTest extends AppTestBase {

	/**
	 * 160 by 320 is 51200 pixels, so a background "fills the screen" in the asserts below when
	 * more than 25600 of them match its colour.
	 */
	private final Bitmap screen = Bitmap.createBitmap(160, 320, Bitmap.Config.ARGB_8888);

	private WallpaperService.Engine engine;

	@After
	public void detachScreen() {
		// The bitmap is static, so it is cleared after each test; otherwise later tests' holders
		// would still draw here instead of on the real surface.
		ShadowBaseSurfaceHolder.bitmap = null;
	}

	/** Stores the settings, then runs the wallpaper as Android does. */
	private void runWallpaper(String... settings) throws Exception {
		// Settings go in before the service is created, because creating it loads them.
		store(settings);
		ShadowBaseSurfaceHolder.bitmap = screen;
		// The bitmap is set before the surface is created, so the engine's first frame already
		// lands on screen.
		engine = Robolectric.setupService(GodLiveWallpaperService.class).onCreateEngine();
		engine.onCreate(engine.getSurfaceHolder());
		engine.onSurfaceCreated(engine.getSurfaceHolder());
	}

	private int count(int color, int top, int bottom) {
		return count(screen, color, top, bottom);
	}

	/** Touches the engine, which Android does only where its window takes touches. */
	private void touch(float x, float y) {
		// A touch passed straight to onTouchEvent would work even if the engine had made its
		// window untouchable, so the test first requires that flag to be clear.
		int flags = ReflectionHelpers.getField(engine, "mWindowFlags");
		assertEquals(0, flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		long now = SystemClock.uptimeMillis();
		engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		// Gives the engine 20 ms to react and draw before the caller checks.
		idle(20);
	}

	private List<Flow> flowers() {
		return ReflectionHelpers.getField(engine, "leafList");
	}

	private boolean touched() {
		return flowers().stream().anyMatch(Flow::isTouched);
	}

	private MediaPlayer bell() {
		return ReflectionHelpers.getField(engine, "mediaPlayer");
	}

	@Test
	public void framesShowSavedBackgroundWithFallingFlowers() throws Exception {
		runWallpaper("back", "4");
		idle(210);
		// Stored back "4" is expected to show background(4), which is file back05.png.
		assertTrue(count(background(4), 0, 320) > 160 * 320 / 2);
		int flowers = 0;
		// Each default flower must show in the top half (rows 0 to 159) and none in the bottom
		// half, since they start falling from the top.
		for (int flower : new int[] { R.drawable.img1, R.drawable.img2, R.drawable.img3, R.drawable.img4 }) {
			assertTrue(count(drawable(flower), 0, 160) > 0);
			flowers += count(drawable(flower), 160, 320);
		}
		assertEquals(0, flowers);
	}

	@Test
	public void risingChosenFlowerAsManyAsSavedAtSavedSpeed() throws Exception {
		// Rising flowers, only flower 3, the "Less" amount, slow speed.
		runWallpaper("falling", "Up", "sel_flower", "3", "flower", "Less", "speed", "Slow");
		idle(585);
		assertEquals(4, flowers().size());
		assertTrue(count(drawable(R.drawable.img3), 160, 320) > 0);
		// Rising means the chosen flower is only in the lower half yet, and img1 being absent
		// shows only the chosen flower is used.
		assertEquals(0, count(drawable(R.drawable.img3), 0, 160));
		assertEquals(0, count(drawable(R.drawable.img1), 0, 320));
		idle(1500);
		List<Flow> flowers = flowers();
		assertTrue(flowers.size() > 10);
		// After about 2 seconds more, the first ten flowers have left their start y of minus their
		// own height while every later one still sits there.
		assertTrue(flowers.subList(0, 10).stream().noneMatch(f -> f.getY() == -f.getBitmap().getHeight()));
		assertTrue(flowers.subList(10, flowers.size()).stream().allMatch(f -> f.getY() == -f.getBitmap().getHeight()));
	}

	@Test
	public void touchPushesFlowersStepsBackgroundAndRings() throws Exception {
		runWallpaper();
		idle(210);
		// The default row stores back "0", so a touch is expected to mark a flower as touched,
		// start the bell and move to background 1.
		touch(80, 40);
		assertTrue(touched());
		assertTrue(bell().isPlaying());
		assertTrue(count(background(1), 0, 320) > 160 * 320 / 2);
	}

	@Test
	public void touchWrapsAfterLastBackgroundAndHonoursOffSettings() throws Exception {
		// From stored index 23 a touch is expected to show index 0, and with flower and sound
		// touch effects off nothing is touched or rung.
		runWallpaper("back", "23", "flower_on_touch", "off", "sound", "off");
		idle(210);
		touch(80, 40);
		assertFalse(touched());
		assertFalse(bell().isPlaying());
		assertTrue(count(background(0), 0, 320) > 160 * 320 / 2);
		// Set directly rather than stored: the engine is expected to read this static at each
		// touch, and with it off the background stays at 0.
		MainActivity.change_on_touch = "off";
		touch(80, 40);
		assertTrue(count(background(0), 0, 320) > 160 * 320 / 2);
	}

	@Test
	public void autoChangeStepsBackgroundEveryInterval() throws Exception {
		// "15 Seconds" becomes 15000 ms in loadSettings; change on touch is off so only the timer
		// moves the background.
		runWallpaper("auto_change", "on", "change_on_touch", "off", "auto_change_time", "15 Seconds", "speed", "Slow");
		// At 14900 ms, just before the interval, index 0 still shows; by 15100 index 1 does, and
		// by 30100 index 2.
		idle(14900);
		assertTrue(count(background(0), 0, 320) > 160 * 320 / 2);
		idle(200);
		assertTrue(count(background(1), 0, 320) > 160 * 320 / 2);
		idle(15000);
		assertTrue(count(background(2), 0, 320) > 160 * 320 / 2);
		engine.onDestroy();
		// Duration.ZERO means nothing is left queued on the main looper, so destroying the engine
		// must cancel its timer and frame posts.
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}
}
