/*
 * Checks the launcher screen and the shared settings in MainActivity's statics. The first start
 * copies the bundled database into the app's databases folder and fills the statics; a stored copy
 * with an older version is expected to be swapped for the bundled one; coming back from Settings
 * reloads them. The three buttons are checked by the intents they start, and starting the
 * wallpaper service on its own must load the settings too.
 */
package com.velrotia.shivparvatilivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends AppTestBase {

	@Test
	public void firstStartCopiesDatabaseAndFillsSettings() {
		Robolectric.setupActivity(MainActivity.class);
		assertTrue(new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir,
				"databases/godwallpaper.db").isFile());
		assertNotNull(MainActivity.custom_font);
		// Bundled row values in the order speed, flower, falling, sel_flower, change_on_touch,
		// flower_on_touch, auto_change, back, sound.
		assertEquals("Normal Medium Down 0 on on off 0 on", String.join(" ", MainActivity.speed, MainActivity.flower,
				MainActivity.falling, MainActivity.sel_flower, MainActivity.change_on_touch,
				MainActivity.flower_on_touch, MainActivity.auto_change, MainActivity.back, MainActivity.sound));
		// The bundled auto_change_time is "10 Seconds", which loadSettings turns into 10000.
		assertEquals(10000, MainActivity.time);
	}

	@Test
	public void newVersionReplacesOlderStoredSettingsWithTheBundledOnes() throws Exception {
		// The stored speed is changed to Slow and the file marked as version 9, below the version
		// 10 expected afterwards, so the next start must replace the file and speed reads Normal
		// again.
		store("speed", "Slow");
		String path = RuntimeEnvironment.getApplication().getDatabasePath("godwallpaper.db").getPath();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		db.setVersion(9);
		db.close();
		Robolectric.setupActivity(MainActivity.class);
		assertEquals("Normal", MainActivity.speed);
		db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
		assertEquals(10, db.getVersion());
		// integrity_check answers "ok" only when the replaced file has no corruption.
		assertEquals("ok", db.compileStatement("pragma integrity_check").simpleQueryForString());
		db.close();
	}

	@Test
	public void comingBackAfterSettingsRefreshesSettings() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		main.get().findViewById(R.id.settings).performClick();
		Settings settings = Robolectric.buildActivity(Settings.class,
				shadowOf(main.get()).getNextStartedActivity()).setup().get();
		// Toggling ac turns auto change on and change on touch off; m1 in the interval dialog is
		// expected to store "1 Minute", which loadSettings turns into 60000.
		settings.ac.performClick();
		settings.actlay.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.m1).performClick();
		// Walking the lifecycle back to resume runs onResume, which is what reloads the statics.
		main.pause().stop().restart().start().resume();
		assertEquals("on", MainActivity.auto_change);
		assertEquals("off", MainActivity.change_on_touch);
		assertEquals(60000, MainActivity.time);
	}

	@Test
	public void buttonsOpenSettingsPrayerAndWallpaperChooser() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.settings).performClick();
		assertEquals(Settings.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.prayer).performClick();
		assertEquals(Prayer.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.set_wallpaper).performClick();
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
		assertEquals(new ComponentName(main, GodLiveWallpaperService.class),
				chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
	}

	@Test
	public void wallpaperStartedAloneLoadsSettings() {
		// Cleared first, so the asserted values can only come from the service's own load and not
		// from an earlier test.
		MainActivity.speed = MainActivity.back = MainActivity.auto_change = null;
		MainActivity.time = 0;
		Robolectric.setupService(GodLiveWallpaperService.class);
		assertEquals("Normal", MainActivity.speed);
		assertEquals("0", MainActivity.back);
		assertEquals("off", MainActivity.auto_change);
		assertEquals(10000, MainActivity.time);
	}
}
