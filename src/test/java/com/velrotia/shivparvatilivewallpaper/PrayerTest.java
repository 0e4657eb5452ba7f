/*
 * Opens the prayer screen through the launcher's button with background 5 stored, then checks its
 * timed reveal, flower shower, bell, lamp and incense waves, music and leaving. Time moves only
 * through idle, one millisecond at a time, so delayed steps fire at known moments. Pictures are
 * checked by comparing one sample pixel of an ImageView with the same pixel of the expected
 * drawable.
 */
package com.velrotia.shivparvatilivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

public class PrayerTest extends AppTestBase {

	private ActivityController<Prayer> controller;

	private Prayer prayer;

	@Before
	public void openPrayer() throws Exception {
		// Stored before opening so that MainActivity's onResume loads it before Prayer reads it.
		store("back", "5");
		controller = open(R.id.prayer, Prayer.class);
		prayer = controller.get();
	}

	/** Flower pixels in a few frames of the shower. */
	private int flowerPixels() {
		// The 30 draws all land on one bitmap without clearing it; each draw moves every flower a
		// step, so their trails build up and at least one reaches the view's visible area.
		Bitmap frame = Bitmap.createBitmap(prayer.dropAnimationView.getWidth(), prayer.dropAnimationView.getHeight(),
				Bitmap.Config.ARGB_8888);
		for (int i = 0; i < 30; i++) {
			prayer.dropAnimationView.draw(new Canvas(frame));
		}
		// Counts pixels matching img1's sample colour over the whole frame; zero means no flower
		// was drawn.
		return count(frame, drawable(R.drawable.img1), 0, frame.getHeight());
	}

	@Test
	public void opensWithSavedBackgroundThenPanelThenControls() throws Exception {
		// Stored back "5" is expected to show background(5), file back06.png.
		assertEquals(background(5), pixel(prayer.back));
		assertEquals(View.GONE, prayer.lay.getVisibility());
		// The panel shows after about one second while the bell is still hidden; after about
		// another second every control is shown.
		idle(1100);
		assertEquals(View.VISIBLE, prayer.lay.getVisibility());
		assertEquals(View.GONE, prayer.bell.getVisibility());
		idle(1100);
		for (View control : new View[] { prayer.flower, prayer.bell, prayer.agarbatti, prayer.playmusic, prayer.lamp,
				prayer.lamp_on, prayer.stick_on, prayer.back_btn }) {
			assertEquals(View.VISIBLE, control.getVisibility());
		}
		idle(20);
		// After a further 20 ms of layout, the lamp and incense must sit wholly above the panel.
		assertTrue(prayer.lamp.getBottom() <= prayer.lay.getTop() && prayer.agarbatti.getBottom() <= prayer.lay.getTop());
	}

	@Test
	public void flowerTapsStartAndStopTheShower() {
		idle(2200);
		// No shower before any tap, since no flowers exist yet.
		assertEquals(0, flowerPixels());
		prayer.flower.performClick();
		assertTrue(flowerPixels() > 0);
		assertEquals(drawable(R.drawable.flower_presed), pixel(prayer.flower));
		prayer.flower.performClick();
		assertEquals(0, flowerPixels());
		assertEquals(drawable(R.drawable.flower_unpresed), pixel(prayer.flower));
	}

	@Test
	public void bellShakesAndRings() {
		idle(2200);
		prayer.bell.performClick();
		assertTrue(prayer.bell.getAnimation() instanceof RotateAnimation);
		assertTrue(prayer.mMediaPlayer.isPlaying());
	}

	private void runSequence(ImageView button, View item, View moving, int pressed, int unpressed) {
		idle(2200);
		button.performClick();
		assertEquals(drawable(pressed), pixel(button));
		// During a wave both the lamp and incense buttons are disabled, so a second wave cannot
		// start over the first.
		assertFalse(prayer.lamp_on.isEnabled() || prayer.stick_on.isEnabled());
		// After 600 ms the moving copy is shown with the still item hidden by alpha 0; 9000 ms
		// later the copy is gone, the item is back and the buttons work again.
		idle(600);
		assertEquals(View.VISIBLE, moving.getVisibility());
		assertEquals(0f, item.getAlpha(), 0f);
		assertTrue(moving.getAnimation() instanceof MyAnimation);
		idle(9000);
		assertEquals(View.GONE, moving.getVisibility());
		assertEquals(1f, item.getAlpha(), 0f);
		assertTrue(prayer.lamp_on.isEnabled() && prayer.stick_on.isEnabled());
		assertEquals(drawable(unpressed), pixel(button));
	}

	@Test
	public void lampTapWavesTheLampRoundACircle() {
		runSequence(prayer.lamp_on, prayer.lamp, prayer.movelamp, R.drawable.deepak_presed, R.drawable.deepak_unpresed);
		Transformation t = new Transformation();
		float[] move = new float[9];
		// A diameter of 280 gives a radius of 140; with a 3000 ms run and a linear interpolator,
		// the first call at time 0 sets the start time.
		MyAnimation wave = new MyAnimation(prayer.movelamp, 280);
		wave.setDuration(3000);
		wave.setInterpolator(input -> input);
		wave.getTransformation(0, t);
		// At 1500 ms the fraction is 0.5 and the angle pi: x is 140 times sin pi, which is 0, and
		// y is 140 times (cos pi minus 1), which is -280, the top of the circle. Matrix values 2
		// and 5 hold the x and y shifts.
		wave.getTransformation(1500, t);
		t.getMatrix().getValues(move);
		assertEquals(0f, move[2], 0.01f);
		assertEquals(-280f, move[5], 0.01f);
		// At 2250 ms the fraction is 0.75 and the angle 3pi/2: x is -140 and y is 140 times (0
		// minus 1), which is -140.
		wave.getTransformation(2250, t);
		t.getMatrix().getValues(move);
		assertEquals(-140f, move[2], 0.01f);
		assertEquals(-140f, move[5], 0.01f);
	}

	@Test
	public void incenseTapWavesTheIncense() {
		runSequence(prayer.stick_on, prayer.agarbatti, prayer.moveagarbatti, R.drawable.stick_presed,
				R.drawable.stick_unpresed);
	}

	@Test
	public void musicPlaysAndPausesWithItsIcon() {
		idle(2200);
		prayer.playmusic.performClick();
		// 100 ms of clock lets the shadow player reach the state the click asks for before it is
		// checked.
		idle(100);
		assertTrue(prayer.artiPlayer.isPlaying());
		assertEquals(drawable(R.drawable.pause), pixel(prayer.playmusic));
		prayer.playmusic.performClick();
		idle(100);
		assertFalse(prayer.artiPlayer.isPlaying());
		assertEquals(drawable(R.drawable.play), pixel(prayer.playmusic));
	}

	@Test
	public void backStopsTheSoundsAndLeaves() {
		idle(2200);
		prayer.playmusic.performClick();
		prayer.bell.performClick();
		// Leaving must stop both players and finish the screen; after destroy no task may stay
		// queued, and both players must be released, which the shadow reports as END.
		prayer.back_btn.performClick();
		assertFalse(prayer.artiPlayer.isPlaying() || prayer.mMediaPlayer.isPlaying());
		assertTrue(prayer.isFinishing());
		controller.pause().stop().destroy();
		idle(1);
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(prayer.artiPlayer).getState());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(prayer.mMediaPlayer).getState());
	}
}
