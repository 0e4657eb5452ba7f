package com.velrotia.shivparvatilivewallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Host setup and screen helpers shared by the tests. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {

	@Before
	public void hostKnowsTheSounds() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(250, 0));
		// Frames come only as the tests move the clock, so animations do not run time on.
		ShadowChoreographer.setPaused(true);
	}

	/** Stores settings in the app's database, as column, value, column, value... */
	static void store(String... settings) throws Exception {
		DataBaseHelper mydb = new DataBaseHelper(RuntimeEnvironment.getApplication());
		mydb.createDataBase();
		for (int i = 0; i < settings.length; i += 2) {
			mydb.getWritableDatabase().execSQL("update god set " + settings[i] + " = ? where id = 1",
					new Object[] { settings[i + 1] });
		}
		mydb.close();
	}

	/** Starts the launcher screen and opens what its button starts. */
	static <T extends Activity> ActivityController<T> open(int button, Class<T> type) {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(button).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** Moves the clock a millisecond at a time, so that what is posted on the way keeps its delay. */
	static void idle(long ms) {
		for (long i = 0; i < ms; i++) {
			ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
		}
	}

	/** A pixel inside the shape of the picture an ImageView shows. */
	static int pixel(ImageView view) {
		return pixel(((BitmapDrawable) view.getDrawable()).getBitmap());
	}

	static int pixel(Bitmap bitmap) {
		return bitmap.getPixel(bitmap.getWidth() / 8, bitmap.getHeight() / 2);
	}

	/** How many pixels of the given colour lie in rows top to bottom - 1. */
	static int count(Bitmap bitmap, int color, int top, int bottom) {
		int n = 0;
		for (int x = 0; x < bitmap.getWidth(); x++) {
			for (int y = top; y < bottom; y++) {
				n += bitmap.getPixel(x, y) == color ? 1 : 0;
			}
		}
		return n;
	}

	static int drawable(int id) {
		return pixel(BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), id));
	}

	/** The colour of background file number index + 1. */
	static int background(int index) throws Exception {
		return pixel(BitmapFactory.decodeStream(RuntimeEnvironment.getApplication().getAssets()
				.open(String.format("back/back%02d.png", index + 1))));
	}
}
