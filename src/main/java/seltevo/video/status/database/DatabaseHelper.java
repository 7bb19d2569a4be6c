/*
 * Creates and versions the local SQLite database that holds one table of video records. Each
 * record has an auto-assigned integer key, text id, title and language columns, and integer
 * favorite and type columns. SQLiteOpenHelper calls onCreate the first time the database is
 * opened. It calls onUpgrade when DATABASE_VERSION is higher than the stored version, and that
 * path discards every row and rebuilds the table through onCreate.
 */
package seltevo.video.status.database;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

@SuppressLint("SdCardPath")
public class DatabaseHelper extends SQLiteOpenHelper
{
	private static final int DATABASE_VERSION = 1;
	public static final String DB_NAME = "vrs";
	/*
	 * TABLE CUSTOMER
	 */
	public static final String TABLE_CUSTOMERS = "customers_table";
	/**
	 * Declared INTEGER PRIMARY KEY, so SQLite assigns it automatically when an insert leaves it
	 * out, as each insert in DatabaseManager does.
	 */
	public static final String TABLE_CUSTOMERS_C_ID = "customers_c_id";
	public static final String TABLE_CUSTOMERS_ID = "customers_id";
	public static final String TABLE_CUSTOMERS_TITLE = "customers_title";
	public static final String TABLE_CUSTOMERS_LANG = "customers_lang";
	/**
	 * Defaults to 0, so rows inserted without a favorite value start unmarked.
	 */
	public static final String TABLE_CUSTOMERS_FAVORITE = "customers_favorite";
	public static final String TABLE_CUSTOMERS_TYPE = "customers_type";

	private Context mContext;
	/*
	 *  Table Customers creation statement
	 */
	public static String CREATE_TABLE_CUSTOMERS =
			"CREATE TABLE "
					+ TABLE_CUSTOMERS
					+ "("
					+ TABLE_CUSTOMERS_C_ID
					+ " INTEGER PRIMARY KEY,"
					+ TABLE_CUSTOMERS_ID  + " TEXT,"					
					+ TABLE_CUSTOMERS_TITLE + " TEXT,"
					+ TABLE_CUSTOMERS_LANG + " TEXT,"
					+ TABLE_CUSTOMERS_FAVORITE + " INTEGER DEFAULT 0,"
					+ TABLE_CUSTOMERS_TYPE + " INTEGER" + ")";

	public DatabaseHelper(Context context)
	{
		super(context, DB_NAME, null, DATABASE_VERSION); 
		this.mContext = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{ 
		try
		{
			db.execSQL(CREATE_TABLE_CUSTOMERS); 
		}
		catch (Exception e)
		{
			Log.e("Create Table",""+e);
		} 
	}

	 
	// Upgrading database
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		try {
			// Drop older table if existed
			db.execSQL("drop table if exists " + TABLE_CUSTOMERS);
			 // Dropping first keeps onCreate's CREATE TABLE from failing on an existing table;
			 // favorites and all other rows are lost.
			 onCreate(db);
		}
		catch (Exception e) 
		{
			Log.e("onUpgrade :",""+e);
		}
	}

}
