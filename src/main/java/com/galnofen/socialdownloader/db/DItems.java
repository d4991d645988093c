/*
 * Holds the table and column names that DBHelper and DBDownloads build their SQL from, plus public
 * fields that insert copies into one row.
 */
package com.galnofen.socialdownloader.db;

public class DItems {
	public static final String TABLE = "Download";
	public static String KEY_ID = "id";
	public static String KEY_NAME = "item_name";
	public static String KEY_FILE = "item_file";
	public static String KEY_TYPE = "item_type";
	public static String KEY_DECR = "item_decr";

	public static String KEY_IMAGE = "item_image";
	public static String KEY_URL = "item_url";
	public static String KEY_URL_ORG = "item_url_org";
	public static String KEY_LOCACTION = "item_location";
	public static String KEY_TIME = "item_time";

	/**
	 * insert never reads _id; the key is assigned by the table.
	 */
	public int _id;

	public String item_url;
	public String item_name;
	public String item_file;
	public String item_image;
	public String item_decr;
	public String item_time;
	public String item_type;
	public String item_url_org;
	public String location;

}
