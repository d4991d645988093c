/*
 * Reads and writes rows of the downloads table through a helper kept in a static field, so a
 * DBDownloads must be constructed before the static delete methods run. Insert maps one DItems
 * object to one row, and rows can be deleted by id or all at once. The methods that work by url or
 * original url select every row and compare each value in Java instead of in a WHERE clause, then
 * act on each match by its id. The list method maps every row into a MyItemDownloads object,
 * latest time first.
 */
package com.galnofen.socialdownloader.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the downloads table. Every method opens its own handle from the shared helper
 * and closes it before returning, except on the exception paths.
 */
public class DBDownloads {

	/**
	 * Static and replaced on each constructor call, so all instances and the static methods use
	 * the helper created last.
	 */
	private static DBHelper dbHelper;

	public DBDownloads(Context context) {
		dbHelper = new DBHelper(context);
	}

	/**
	 * Copies every field of items except _id into one new row; the id comes from the table's
	 * autoincrement key.
	 */
	public int insert(DItems items) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		ContentValues values = new ContentValues();

		values.put(DItems.KEY_NAME, items.item_name); // Items Name
		values.put(DItems.KEY_TYPE, items.item_type); // Items type
		values.put(DItems.KEY_DECR, items.item_decr); // Items Decr
		values.put(DItems.KEY_IMAGE, items.item_image); // Items image
		values.put(DItems.KEY_FILE, items.item_file); // Items file
		values.put(DItems.KEY_URL, items.item_url); // Items url
		values.put(DItems.KEY_URL_ORG, items.item_url_org); // Items original url
		values.put(DItems.KEY_TIME, items.item_time); // Items time
		values.put(DItems.KEY_LOCACTION, items.location); // Items location
		// Inserting Row
		long id = db.insert(DItems.TABLE, null, values);
		db.close(); // Closing database connection
		// SQLiteDatabase.insert returns -1 when the row cannot be inserted, so callers see -1
		// then; a row id above Integer.MAX_VALUE would wrap in this cast.
		return (int) id;
	}

	public void delete(int itemsID) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// The id is an int joined into the clause, so no selection arguments are needed; an id
		// with no row deletes nothing.
		db.delete(DItems.TABLE, DItems.KEY_ID + "=" + itemsID, null);
		db.close(); // Closing database connection
	}

	public void deleteAll() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// A null where clause removes every row of the table.
		db.delete(DItems.TABLE, null, null);
		db.close();
	}

	/**
	 * Deletes each row whose original url equals endPoint by scanning the whole table; it needs a
	 * constructor to have set dbHelper first.
	 */
	public static void deleteOrgUrl(String endPoint) {
		SQLiteDatabase database = dbHelper.getReadableDatabase();
		// Select All query
		String selectQuery = "SELECT  " + DItems.KEY_ID + "," + DItems.KEY_NAME
				+ "," + DItems.KEY_URL + "," + DItems.KEY_DECR + ","
				+ DItems.KEY_IMAGE + "," + DItems.KEY_URL_ORG + ","
				+ DItems.KEY_TYPE + "," + DItems.KEY_LOCACTION + ","
				+ DItems.KEY_TIME + " FROM " + DItems.TABLE;

		Cursor cursor = database.rawQuery(selectQuery, null);

		// looping through all rows and deleting the matching ones
		if (cursor.moveToNext()) {
			do {

				// The match is an exact, case-sensitive equals on the stored value; a row whose
				// original url is null throws NullPointerException out of this method.
				if (cursor.getString(
						cursor.getColumnIndex(DItems.KEY_URL_ORG)).equals(
						endPoint)) {

					// Each row is removed by the id read from the cursor, so several rows with the
					// same original url are all deleted as the loop reaches them.
					database.delete(
							DItems.TABLE,
							DItems.KEY_ID
									+ "="
									+ cursor.getString(cursor
											.getColumnIndex(DItems.KEY_ID)),
							null);
				}

			} while (cursor.moveToNext());
		}

		cursor.close();
		database.close(); // Closing database connection

	}

	/**
	 * Same scan as deleteOrgUrl but on the download url column, and failures are logged instead of
	 * thrown to the caller.
	 */
	public static void deleteUrl(String endPoint) {
		try {
			SQLiteDatabase database = dbHelper.getReadableDatabase();
			// Select All query
			String selectQuery = "SELECT  " + DItems.KEY_ID + ","
					+ DItems.KEY_NAME + "," + DItems.KEY_URL + ","
					+ DItems.KEY_DECR + "," + DItems.KEY_IMAGE + ","
					+ DItems.KEY_URL_ORG + "," + DItems.KEY_TYPE + ","
					+ DItems.KEY_LOCACTION + "," + DItems.KEY_TIME + " FROM "
					+ DItems.TABLE;

			Cursor cursor = database.rawQuery(selectQuery, null);

			// looping through all rows and deleting the matching ones
			if (cursor.moveToNext()) {
				do {

					// A row with a null url raises NullPointerException here, which the catch
					// below logs, ending the scan at that row.
					if (cursor.getString(
							cursor.getColumnIndex(DItems.KEY_URL)).equals(
							endPoint)) {

						database.delete(
								DItems.TABLE,
								DItems.KEY_ID
										+ "="
										+ cursor.getString(cursor
												.getColumnIndex(DItems.KEY_ID)),
								null);
					}

				} while (cursor.moveToNext());
			}

			cursor.close();
			database.close(); // Closing database connection

		} catch (IllegalArgumentException e) {
			// Concatenating "" turns a null message into the text "null", so the log call always
			// gets a non-null string.
			Log.e("error uRl:", e.getMessage() + "");
		} catch (NullPointerException e) {
			Log.e("error NullException:", e.getMessage() + "");
		} catch (Exception e) {
			Log.e("error Exception:", e.getMessage() + "");
		}

	}

	/**
	 * Finds rows whose url equals endPoint and rewrites name, file, type, original url, location
	 * and time; description and image keep their stored values.
	 */
	public void updateUrl(String endPoint, String url, String name,
			String file, String type, String time, String loc) {
		SQLiteDatabase database = dbHelper.getReadableDatabase();
		// Select All query
		String selectQuery = "SELECT  " + DItems.KEY_ID + "," + DItems.KEY_NAME
				+ "," + DItems.KEY_URL + "," + DItems.KEY_URL_ORG + ","
				+ DItems.KEY_TYPE + "," + DItems.KEY_LOCACTION + ","
				+ DItems.KEY_TIME + " FROM " + DItems.TABLE;

		Cursor cursor = database.rawQuery(selectQuery, null);

		// looping through all rows and updating the matching ones
		if (cursor.moveToNext()) {
			do {

				if (cursor.getString(cursor.getColumnIndex(DItems.KEY_URL))
						.equals(endPoint)) {

					ContentValues values = new ContentValues();

					// The url column is written back as endPoint, unchanged, while the url
					// parameter goes into the original url column, so the row can still be found
					// by the same endPoint.
					values.put(DItems.KEY_URL, endPoint); // Items url
					values.put(DItems.KEY_NAME, name); // Items name
					values.put(DItems.KEY_FILE, file); // Items file
					values.put(DItems.KEY_TYPE, type); // Items type
					values.put(DItems.KEY_URL_ORG, url); // Items original url
					values.put(DItems.KEY_LOCACTION, loc); // Items location
					values.put(DItems.KEY_TIME, time); // Items time

					// Each matching row is updated by its own id, so rows sharing one url all
					// receive the same values.
					database.update(
							DItems.TABLE,
							values,
							DItems.KEY_ID
									+ "="
									+ cursor.getString(cursor
											.getColumnIndex(DItems.KEY_ID)),
							null);
				}

			} while (cursor.moveToNext());
		}

		cursor.close();
		database.close(); // Closing database connection

	}

	/**
	 * Builds one MyItemDownloads per row; returns an empty list for an empty table and null if any
	 * step throws.
	 */
	public List<MyItemDownloads> getListRecycleView() {
		try {

			List<MyItemDownloads> listArray = new ArrayList<MyItemDownloads>();
			SQLiteDatabase database = dbHelper.getReadableDatabase();
			// Select All query
			String selectQuery = "SELECT  " + DItems.KEY_ID + ","
					+ DItems.KEY_NAME + "," + DItems.KEY_FILE + ","
					+ DItems.KEY_TYPE + "," + DItems.KEY_DECR + ","
					+ DItems.KEY_IMAGE + "," + DItems.KEY_URL + ","
					+ DItems.KEY_URL_ORG + "," + DItems.KEY_LOCACTION + ","
					+ DItems.KEY_TIME + " FROM " + DItems.TABLE
					+ " ORDER BY " + DItems.KEY_TIME + " DESC";

			Cursor cursor = database.rawQuery(selectQuery, null);

			// looping through all rows and adding to list
			if (cursor.moveToFirst()) {
				do {

					MyItemDownloads indexItems = new MyItemDownloads();

					indexItems.setID(cursor.getString(cursor
							.getColumnIndex(DItems.KEY_ID)));
					indexItems.setUrl(cursor.getString(cursor
							.getColumnIndex(DItems.KEY_URL)));
					indexItems.setName(cursor.getString(cursor
							.getColumnIndex(DItems.KEY_NAME)));

					indexItems.setFile(cursor.getString(cursor
							.getColumnIndex(DItems.KEY_FILE)));

					indexItems.setImage(cursor.getString(cursor
							.getColumnIndex(DItems.KEY_IMAGE)));
					indexItems.setDecr(cursor.getString(cursor
							.getColumnIndex(DItems.KEY_DECR)));
					indexItems.setType(cursor.getString(cursor
							.getColumnIndex(DItems.KEY_TYPE)));
					indexItems.setUrlOrg(cursor.getString(cursor
							.getColumnIndex(DItems.KEY_URL_ORG)));
					indexItems.setTime(cursor.getString(cursor
							.getColumnIndex(DItems.KEY_TIME)));
					indexItems.setLocation(cursor.getString(cursor
							.getColumnIndex(DItems.KEY_LOCACTION)));

					listArray.add(indexItems);

				} while (cursor.moveToNext());
			}

			cursor.close();
			database.close(); // Closing database connection

			return listArray;
		} catch (Exception e) {
			Log.d("SQL error:", e.getMessage() + "");
		}
		// Reached only after an exception has been logged, so callers must treat null apart from
		// an empty list.
		return null;
	}

	/**
	 * Tells whether a row has this url. The database is left open.
	 */
	public boolean checkUser(String uRl) throws SQLiteException {
		// The url goes in as a selection argument rather than spliced into the SQL; String.valueOf
		// turns a null uRl into the text "null".
		String checkQuery = "SELECT * FROM " + DItems.TABLE + " WHERE "
				+ DItems.KEY_URL + "=?";
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor c1 = db.rawQuery(checkQuery, new String[] { String.valueOf(uRl) });
		// moveToFirst is true only when the query returned at least one row.
		boolean found = c1.moveToFirst();
		c1.close();
		return found;
	}

	/**
	 * True if any row has url equal to endPoint; it returns at the first match.
	 */
	public boolean getDownloadsList(String endPoint) {
		// Select All Query
		SQLiteDatabase database = dbHelper.getReadableDatabase();
		// Selects all rows and compares in Java; a null url in a row checked before any match
		// throws NullPointerException.
		String selectQuery = "SELECT  " + DItems.KEY_ID + "," + DItems.KEY_NAME
				+ "," + DItems.KEY_FILE + "," + DItems.KEY_DECR + ","
				+ DItems.KEY_IMAGE + "," + DItems.KEY_URL_ORG + ","
				+ DItems.KEY_TYPE + "," + DItems.KEY_URL + ","
				+ DItems.KEY_TIME + " FROM " + DItems.TABLE;

		Cursor cursor = database.rawQuery(selectQuery, null);
		if (cursor.moveToNext()) {
			do {

				if (cursor.getString(cursor.getColumnIndex(DItems.KEY_URL))
						.equals(endPoint)) {
					// Cursor and database are closed before the early return, so the match path
					// releases them as the fall-through path does.
					cursor.close();
					database.close();
					return true;
				}
			} while (cursor.moveToNext());
		}
		cursor.close();
		database.close(); // Closing database connection
		return false;
	}

	/**
	 * True if any row's original url equals orgUrl; it closes both handles and returns at the
	 * first match, or returns false after scanning every row.
	 */
	public boolean getDownloadsListOrg(String orgUrl) {
		SQLiteDatabase database = dbHelper.getReadableDatabase();
		// Select All query
		String selectQuery = "SELECT  " + DItems.KEY_ID + "," + DItems.KEY_NAME
				+ "," + DItems.KEY_FILE + "," + DItems.KEY_DECR + ","
				+ DItems.KEY_IMAGE + "," + DItems.KEY_URL_ORG + ","
				+ DItems.KEY_TYPE + "," + DItems.KEY_URL + ","
				+ DItems.KEY_LOCACTION + "," + DItems.KEY_TIME + " FROM "
				+ DItems.TABLE;

		Cursor cursor = database.rawQuery(selectQuery, null);
		if (cursor.moveToNext()) {
			do {

				if (cursor.getString(
						cursor.getColumnIndex(DItems.KEY_URL_ORG)).equals(
						orgUrl)) {
					cursor.close();
					database.close();
					return true;

				}

			} while (cursor.moveToNext());
		}

		cursor.close();
		database.close(); // Closing database connection

		return false;
	}


}
