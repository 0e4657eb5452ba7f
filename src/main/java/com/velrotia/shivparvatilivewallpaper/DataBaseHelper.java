package com.velrotia.shivparvatilivewallpaper;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Ships a prebuilt SQLite file from assets and copies it into the app's databases directory. All
 * settings live in row id = 1 of table god.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

	// The Android's default system path of your application database.
	private static String DB_PATH;

	private static String DB_NAME = "godwallpaper.db";

	private static int DB_VERSION = 10;

	private SQLiteDatabase myDataBase;

	private final Context myContext;

	/**
	 * Constructor Takes and keeps a reference of the passed context in order to
	 * access to the application assets and resources.
	 * 
	 * @param mycontext
	 *            : the application context
	 */
	public DataBaseHelper(Context mycontext) {
		// DB_VERSION is passed to SQLiteOpenHelper. Raising it makes createDataBase copy the asset
		// over the stored file, replacing any saved settings.
		super(mycontext, DB_NAME, null, DB_VERSION);
		this.myContext = mycontext;

		// DB_PATH is static but only set here, so checkDataBase, copyDataBase and openDataBase
		// need a helper to be constructed first.
		DB_PATH = mycontext.getApplicationInfo().dataDir + "/databases/";
		Log.e("Path 1", DB_PATH);

	}

	/**
	 * Creates a empty database on the system and rewrites it with your own
	 * database.
	 */
	public void createDataBase() throws IOException {

		// Order matters: probe first, then let getReadableDatabase create the directory and an
		// empty file, then overwrite that file with the asset.
		boolean dbExist = checkDataBase();

		if (dbExist) {
			// do nothing - database already exist

		} else {

			// By calling this method and empty database will be created into
			// the default system path
			// of your application so we are gonna be able to overwrite that
			// database with our database. Its connection is closed before the copy, so that the
			// next one opens the copied file.
			this.getReadableDatabase().close();

			try {

				// A copy failure is rethrown as an unchecked Error, not as the declared
				// IOException.
				copyDataBase();

			} catch (IOException e) {

				throw new Error("Error copying database");

			}
		}

	}

	/**
	 * Check if the database already exist to avoid re-copying the file each
	 * time you open the application.
	 * 
	 * @return true if it exists, false if it doesn't
	 */
	private boolean checkDataBase() {

		SQLiteDatabase checkDB = null;

		try {
			String myPath = DB_PATH + DB_NAME;
			// Any SQLiteException, whether the file is missing or unreadable, counts as "not
			// there" and leads to a fresh copy.
			checkDB = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READWRITE);

		} catch (SQLiteException e) {

			// database does't exist yet.

		}

		// A file older than DB_VERSION counts as not there, so the asset is copied over it after
		// the helper's upgrade connection is closed.
		boolean current = checkDB != null && !checkDB.needUpgrade(DB_VERSION);

		if (checkDB != null) {
			// The probe handle is closed so it is not left open while the file is replaced.
			checkDB.close();
		}

		return current;
	}

	/**
	 * Copies your database from your local assets-folder to the just created
	 * empty database in the system folder, from where it can be accessed and
	 * handled. This is done by transferring bytestream.
	 */
	private void copyDataBase() throws IOException {

		// Open your local db as the input stream
		InputStream myInput = myContext.getAssets().open(DB_NAME);

		// Path to the just created empty db
		String outFileName = DB_PATH + DB_NAME;

		// Open the empty db as the output stream
		OutputStream myOutput = new FileOutputStream(outFileName);

		// transfer bytes from the inputfile to the outputfile
		byte[] buffer = new byte[1024];
		int length;

		// read returns -1 at end of stream. The loop also stops on a zero-length read.
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}

		// Close the streams
		myOutput.flush();
		myOutput.close();
		myInput.close();

	}

	public void openDataBase() throws SQLException {

		// Open the database
		String myPath = DB_PATH + DB_NAME;
		// This read-only handle is separate from the one getWritableDatabase gives the update
		// methods. close() releases both.
		myDataBase = SQLiteDatabase.openDatabase(myPath, null,
				SQLiteDatabase.OPEN_READONLY);

	}

	@Override
	public synchronized void close() {

		if (myDataBase != null)
			myDataBase.close();

		super.close();

	}

	/**
	 * Empty because the schema and data arrive with the copied asset.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldversion, int newversion) {
		// Runs inside this connection's open transaction, so the file is not replaced here:
		// createDataBase copies the asset over it once the connection is closed.
	}

	/**
	 * Returns every row of god. The caller owns the cursor and must close it.
	 */
	public Cursor getDetails() {
		SQLiteDatabase myDatabase = this.getWritableDatabase();
		Cursor res = myDatabase.rawQuery("select * from god", null);
		return res;
	}

	/**
	 * Each update writes one column of row id = 1, bound as a string. They always return true, and
	 * failures surface only as exceptions from execSQL.
	 */
	public boolean updateSpeed(String speed) {
		SQLiteDatabase myDatabase = this.getWritableDatabase();
		String strSQL = "update god set speed= ? where id = 1";
		myDatabase.execSQL(strSQL, new Object[] { speed });
		return true;
	}

	public boolean updateFlower(String flower) {
		SQLiteDatabase myDatabase = this.getWritableDatabase();
		String strSQL = "update god set flower= ? where id = 1";
		myDatabase.execSQL(strSQL, new Object[] { flower });
		return true;
	}

	public boolean updateFalling(String falling) {
		SQLiteDatabase myDatabase = this.getWritableDatabase();
		String strSQL = "update god set falling= ? where id = 1";
		myDatabase.execSQL(strSQL, new Object[] { falling });
		return true;
	}

	public boolean updateSelFlower(String sel_flower) {
		SQLiteDatabase myDatabase = this.getWritableDatabase();
		String strSQL = "update god set sel_flower= ?"
				+ " where id = 1";
		myDatabase.execSQL(strSQL, new Object[] { sel_flower });
		return true;
	}

	public boolean updateChangeOnTouch(String change_on_touch) {
		SQLiteDatabase myDatabase = this.getWritableDatabase();
		String strSQL = "update god set change_on_touch= ?"
				+ " where id = 1";
		myDatabase.execSQL(strSQL, new Object[] { change_on_touch });
		return true;
	}

	public boolean updateFlowerOnTouch(String flower_on_touch) {
		SQLiteDatabase myDatabase = this.getWritableDatabase();
		String strSQL = "update god set flower_on_touch= ?"
				+ " where id = 1";
		myDatabase.execSQL(strSQL, new Object[] { flower_on_touch });
		return true;
	}

	public boolean updateAutoChange(String auto_change) {
		SQLiteDatabase myDatabase = this.getWritableDatabase();
		String strSQL = "update god set auto_change= ?"
				+ " where id = 1";
		myDatabase.execSQL(strSQL, new Object[] { auto_change });
		return true;
	}

	public boolean updateAutoChangeTime(String auto_change_time) {
		SQLiteDatabase myDatabase = this.getWritableDatabase();
		String strSQL = "update god set auto_change_time= ?"
				+ " where id = 1";
		myDatabase.execSQL(strSQL, new Object[] { auto_change_time });
		return true;
	}

	public boolean updateBack(String back) {
		SQLiteDatabase myDatabase = this.getWritableDatabase();
		String strSQL = "update god set back= ? where id = 1";
		myDatabase.execSQL(strSQL, new Object[] { back });
		return true;
	}

	public boolean updateSound(String sound) {
		SQLiteDatabase myDatabase = this.getWritableDatabase();
		String strSQL = "update god set sound= ? where id = 1";
		myDatabase.execSQL(strSQL, new Object[] { sound });
		return true;
	}
}
