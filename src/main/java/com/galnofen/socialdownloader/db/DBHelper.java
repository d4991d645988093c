/*
 * Creates and versions the SQLite file that holds the single downloads table, with its column
 * names taken from DItems.
 */
package com.galnofen.socialdownloader.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

	// Database Version
	private static final int DATABASE_VERSION = 4;

	// Database Name
	private static final String DATABASE_NAME = "downloads.db";

	/**
	 * The null factory gives default cursors; raising DATABASE_VERSION makes the next open call
	 * onUpgrade, which drops and rebuilds the table, losing all rows.
	 */
	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	// Creating Tables
	@Override
	public void onCreate(SQLiteDatabase db) {

		// id is an autoincrement integer key, and every other column, time included, is TEXT.
		String CREATE_TABLE_downloads = "CREATE TABLE " + DItems.TABLE + "("
				+ DItems.KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT ,"
				+ DItems.KEY_NAME + " TEXT, " + DItems.KEY_URL + " TEXT, "
				+ DItems.KEY_DECR + " TEXT, " + DItems.KEY_IMAGE + " TEXT, "
				+ DItems.KEY_URL_ORG + " TEXT, " + DItems.KEY_FILE + " TEXT, "
				+ DItems.KEY_TYPE + " TEXT, " + DItems.KEY_LOCACTION
				+ " TEXT, " + DItems.KEY_TIME + " TEXT )";

		// create table downloads
		db.execSQL(CREATE_TABLE_downloads);
	}

	// Upgrading database
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drop older table if existed
		db.execSQL("DROP TABLE IF EXISTS " + DItems.TABLE);

		// Create tables again
		onCreate(db);
	}

}
