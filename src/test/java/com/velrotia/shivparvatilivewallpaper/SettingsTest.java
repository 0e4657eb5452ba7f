/*
 * Opens the settings screen through the launcher's button and checks that it shows the stored row
 * and stores what is chosen. Choices go through dialogs, list dialogs and toggles; getDetail then
 * rereads the stored row into Settings' statics, so the asserts check what was stored as well as
 * what the row labels and sample pixels show.
 */
package com.velrotia.shivparvatilivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SettingsTest extends AppTestBase {

	private Settings settings;

	@Before
	public void openSettings() {
		settings = open(R.id.settings, Settings.class).get();
	}

	/**
	 * The dialog is expected to close itself once an option is clicked.
	 */
	private void choose(int row, int option) {
		settings.findViewById(row).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(option).performClick();
		assertFalse(dialog.isShowing());
	}

	/**
	 * The flower and background dialogs both hold their list under the id backlist.
	 */
	private ListView list(int row) {
		settings.findViewById(row).performClick();
		return (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.backlist);
	}

	@Test
	public void opensWithStoredValues() throws Exception {
		assertEquals("Normal Medium Down 10 Seconds", settings.fs.getText() + " " + settings.f.getText() + " "
				+ settings.fall.getText() + " " + settings.act.getText());
		// Defaults: auto change off, the other toggles on, flower img0 for sel_flower 0, and
		// background 0.
		assertEquals(drawable(R.drawable.toggle_off), pixel(settings.ac));
		assertEquals(drawable(R.drawable.toggle_on), pixel(settings.cot));
		assertEquals(drawable(R.drawable.toggle_on), pixel(settings.fot));
		assertEquals(drawable(R.drawable.toggle_on), pixel(settings.soundimg));
		assertEquals(drawable(R.drawable.img0), pixel(settings.self));
		assertEquals(background(0), pixel(settings.selback));
	}

	@Test
	public void dialogsShowAndStoreTheChoice() {
		settings.speedlay.performClick();
		// The speed dialog marks the stored Normal before Slow is picked.
		assertEquals(drawable(R.drawable.ratio_on),
				pixel((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.normalradio)));
		ShadowDialog.getLatestDialog().findViewById(R.id.slowradio).performClick();
		choose(R.id.flowerlay, R.id.more);
		choose(R.id.fallinglay, R.id.up);
		choose(R.id.actlay, R.id.m5radio);
		settings.getDetail();
		assertEquals("Slow More Up 5 Minutes", String.join(" ", Settings.speed, Settings.flower, Settings.falling,
				Settings.auto_change_time));
		assertEquals("Slow More Up 5 Minutes", settings.fs.getText() + " " + settings.f.getText() + " "
				+ settings.fall.getText() + " " + settings.act.getText());
	}

	@Test
	public void listRowsAreStoredAndPreviewed() throws Exception {
		ListView flowers = list(R.id.selflowerlay);
		// Five flower rows and fifteen backgrounds; position 14 picks the last background.
		assertEquals(5, flowers.getAdapter().getCount());
		flowers.performItemClick(null, 2, 2);
		ListView backs = list(R.id.backlay);
		assertEquals(15, backs.getAdapter().getCount());
		backs.performItemClick(null, 14, 14);
		settings.getDetail();
		assertEquals("2 14", Settings.sel_flower + " " + Settings.backimg);
		assertEquals(drawable(R.drawable.img2), pixel(settings.self));
		assertEquals(background(14), pixel(settings.selback));
		// Reopening the background list must mark row 14, the stored choice.
		ImageView marked = (ImageView) list(R.id.backlay).getAdapter()
				.getView(14, null, null).findViewById(R.id.bgradio);
		assertEquals(drawable(R.drawable.ratio_on), pixel(marked));
	}

	@Test
	public void togglesFlipAndChangeModesExcludeEachOther() {
		// Turning auto change on turns change on touch off; turning change on touch back on then
		// turns auto change off, so at most one of the two is on.
		settings.ac.performClick();
		settings.getDetail();
		assertEquals("on off", Settings.auto_change + " " + Settings.change_on_touch);
		assertEquals(drawable(R.drawable.toggle_off), pixel(settings.cot));
		settings.cot.performClick();
		settings.fot.performClick();
		settings.soundimg.performClick();
		settings.getDetail();
		assertEquals("off on off off", String.join(" ", Settings.auto_change, Settings.change_on_touch,
				Settings.flower_on_touch, Settings.sound));
		assertEquals(drawable(R.drawable.toggle_off), pixel(settings.ac));
		assertEquals(drawable(R.drawable.toggle_off), pixel(settings.soundimg));
	}

	@Test
	public void backLeavesTheScreen() {
		// The back button is expected to finish the screen.
		settings.back.performClick();
		assertTrue(settings.isFinishing());
	}
}
