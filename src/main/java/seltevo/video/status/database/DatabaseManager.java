/*
 * Wraps reads and writes of the video table defined by DatabaseHelper, mapping rows to and from
 * VideoModel objects. The constructor opens a writable database and keeps it in a static field, so
 * all instances share the connection opened last. Insert methods add rows, setFavoriteVideo
 * changes the favorite flag by text id, and the queries filter by language, type, id, favorite
 * flag or title text. Read failures are logged and yield an empty list or a blank VideoModel
 * rather than null.
 */
package seltevo.video.status.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import java.util.ArrayList;

import seltevo.video.status.models.VideoModel;

@SuppressLint("SdCardPath")
public class DatabaseManager
{
	/**
	 * Static, so it is shared by all instances; each new DatabaseManager replaces it with the
	 * connection from its own helper.
	 */
	private static SQLiteDatabase mDatabase;
	private DatabaseHelper mHelper;
	private static String TAG = "DatabaseManager";
	public DatabaseManager(Context context)
	{
		this.mHelper = new DatabaseHelper(context);
		// On first open this runs DatabaseHelper.onCreate, so the table exists before any other
		// method here is called.
		mDatabase = mHelper.getWritableDatabase();
	}

	/**
	 * A null where clause removes every row but keeps the table and its schema.
	 */
	public void deleteTable(String tablename)
	{
		mDatabase.delete(tablename, null, null);
	}


	// insert into table
	public void insertIntoTableCustomers(VideoModel model)
	{
		// No duplicate check is made: each call adds a new row, and the favorite column takes its
		// default of 0.
		try
		{
			ContentValues values = new ContentValues();
			values.put(DatabaseHelper.TABLE_CUSTOMERS_ID, model.getId());
			values.put(DatabaseHelper.TABLE_CUSTOMERS_TITLE, model.getTitle());
			values.put(DatabaseHelper.TABLE_CUSTOMERS_LANG, model.getLang());
			values.put(DatabaseHelper.TABLE_CUSTOMERS_TYPE, model.getType());
			mDatabase.insert(DatabaseHelper.TABLE_CUSTOMERS, null, values);
		}
		catch (Exception e)
		{
			Log.e(TAG,"insertIntoTableCustomers"+e);
		}
	}
	// insert into table
	public boolean insertIntoVideo(VideoModel model)
	{
		boolean success = true;
		
		try
		{
			// The key column is left out and no named column is unique, so REPLACE never finds a
			// conflict and each call adds a new row.
			String INSERT_QUERY = "INSERT OR REPLACE INTO "+DatabaseHelper.TABLE_CUSTOMERS+"("
					+DatabaseHelper.TABLE_CUSTOMERS_ID+", "
					+DatabaseHelper.TABLE_CUSTOMERS_TITLE+", "
					+DatabaseHelper.TABLE_CUSTOMERS_LANG+", "
					+DatabaseHelper.TABLE_CUSTOMERS_FAVORITE+", "
					+DatabaseHelper.TABLE_CUSTOMERS_TYPE+") VALUES (?,?,?,?,?);";
			SQLiteStatement stmt = mDatabase.compileStatement(INSERT_QUERY);
			mDatabase.beginTransaction();
			stmt.clearBindings();
			// Values are bound as text by appending an empty string, so a null field is stored as
			// the string "null". The type text is turned back into an integer by the column's
			// INTEGER affinity.
			stmt.bindString( 1,  model.getId()+"");
			stmt.bindString( 2,  model.getTitle()+"");
			stmt.bindString( 3,  model.getLang()+"");
			stmt.bindString( 4,  "0"+"");
			stmt.bindString( 5,  model.getType()+"");
			stmt.execute();
			mDatabase.setTransactionSuccessful();
			mDatabase.endTransaction();
			stmt.close();
			
		}
		catch (Exception e)
		{
			// Any exception, including one from a null model, is logged and makes the method
			// return false.
			success = false;
			Log.e(TAG,"insertIntoVideo"+e);

		}
		
		return success;
	}
	// insert into table
	public void insertOrUpdateIntoTableCustomers(VideoModel model)
	{
		try
		{
				String checkQuery = "SELECT "+DatabaseHelper.TABLE_CUSTOMERS_ID+" FROM "+DatabaseHelper.TABLE_CUSTOMERS+" WHERE "+DatabaseHelper.TABLE_CUSTOMERS_ID+"=?";
				Cursor mCursor = mDatabase.rawQuery(checkQuery, new String[]{String.valueOf(model.getId())});
				// A row is written only when no row with this id exists; an existing row is left
				// as it is, so new title, language or type values are not applied.
				if(!mCursor.moveToFirst())
				{
					ContentValues values = new ContentValues();
					values.put(DatabaseHelper.TABLE_CUSTOMERS_ID, model.getId());
					values.put(DatabaseHelper.TABLE_CUSTOMERS_TITLE, model.getTitle());
					values.put(DatabaseHelper.TABLE_CUSTOMERS_LANG, model.getLang());
					values.put(DatabaseHelper.TABLE_CUSTOMERS_TYPE, model.getType());
					mDatabase.insert(DatabaseHelper.TABLE_CUSTOMERS, null, values);
				}	
				mCursor.close();
		}
		catch (Exception e)
		{
			Log.e(TAG,"insertIntoTableCustomers"+e);
		}
	}
	/**
	 * Returns every row whose language equals lang, or an empty list when none match or the query
	 * fails. The favorite column is not read here, and the image and video URLs are set to empty
	 * strings.
	 */
	public ArrayList<VideoModel> getAllData(String lang)
	{
		ArrayList<VideoModel> videoList = new ArrayList<VideoModel>();
		try
		{
			String selectquery = "SELECT * FROM "+DatabaseHelper.TABLE_CUSTOMERS+" WHERE "+DatabaseHelper.TABLE_CUSTOMERS_LANG+"=?";
			Cursor cur = mDatabase.rawQuery(selectquery, new String[]{String.valueOf(lang)});
			if (cur.moveToFirst())
			{
				do
				{
					VideoModel dataModel = new VideoModel();
					dataModel.setId(cur.getString(cur.getColumnIndex(DatabaseHelper.TABLE_CUSTOMERS_ID)));
					dataModel.setTitle(cur.getString(cur.getColumnIndex(DatabaseHelper.TABLE_CUSTOMERS_TITLE)));
					dataModel.setLang(cur.getString(cur.getColumnIndex(DatabaseHelper.TABLE_CUSTOMERS_LANG)));
					dataModel.setType(cur.getInt(cur.getColumnIndex(DatabaseHelper.TABLE_CUSTOMERS_TYPE)));
					dataModel.setImageUrl("");
					dataModel.setVideoUrl("");
					videoList.add(dataModel);
				} while (cur.moveToNext());
				
			}
			cur.close();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
			Log.e(TAG,"getAllData"+e);
		}
		return videoList;
	}
	public ArrayList<VideoModel> getAllDataWithFilter(String lang , int type)
	{
		ArrayList<VideoModel> videoList = new ArrayList<VideoModel>();
		try
		{
			// Language is a bound argument, while the type number is written into the SQL text;
			// for lang "en" and type 2 the clause reads customers_lang=? AND customers_type=2.
			String selectquery = "SELECT * FROM "+DatabaseHelper.TABLE_CUSTOMERS+" WHERE "+DatabaseHelper.TABLE_CUSTOMERS_LANG+"=?"+" AND "+DatabaseHelper.TABLE_CUSTOMERS_TYPE+"="+type;
			Log.e("mye","query"+selectquery);
			Cursor cur = mDatabase.rawQuery(selectquery, new String[]{String.valueOf(lang)});
			if (cur.moveToFirst())
			{
				do
				{
					VideoModel dataModel = new VideoModel();
					dataModel.setId(cur.getString(cur.getColumnIndex(DatabaseHelper.TABLE_CUSTOMERS_ID)));
					dataModel.setTitle(cur.getString(cur.getColumnIndex(DatabaseHelper.TABLE_CUSTOMERS_TITLE)));
					dataModel.setLang(cur.getString(cur.getColumnIndex(DatabaseHelper.TABLE_CUSTOMERS_LANG)));
					dataModel.setType(cur.getInt(cur.getColumnIndex(DatabaseHelper.TABLE_CUSTOMERS_TYPE)));
					dataModel.setImageUrl("");
					dataModel.setVideoUrl("");
					dataModel.setIsFavorite(cur.getInt(cur.getColumnIndex(DatabaseHelper.TABLE_CUSTOMERS_FAVORITE)));
					videoList.add(dataModel);
				} while (cur.moveToNext());
				
			}
			cur.close();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
			Log.e(TAG,"getAllDataWithFilter"+e);
		}
		return videoList;
	}
	public VideoModel getVideoById(String id)
	{
		VideoModel dataModel = new VideoModel();
		try
		{
			String selectquery = "SELECT * FROM "+DatabaseHelper.TABLE_CUSTOMERS+" WHERE "+DatabaseHelper.TABLE_CUSTOMERS_ID+"=?";
			Log.e("mye","query"+selectquery);
			Cursor cur = mDatabase.rawQuery(selectquery, new String[]{String.valueOf(id)});
			// Only the first matching row is read; when none match, the VideoModel is returned
			// with none of its fields set.
			if (cur.moveToFirst())
			{
				
					
					dataModel.setId(cur.getString(cur.getColumnIndex(DatabaseHelper.TABLE_CUSTOMERS_ID)));
					dataModel.setTitle(cur.getString(cur.getColumnIndex(DatabaseHelper.TABLE_CUSTOMERS_TITLE)));
					dataModel.setLang(cur.getString(cur.getColumnIndex(DatabaseHelper.TABLE_CUSTOMERS_LANG)));
					dataModel.setType(cur.getInt(cur.getColumnIndex(DatabaseHelper.TABLE_CUSTOMERS_TYPE)));
					dataModel.setImageUrl("");
					dataModel.setVideoUrl("");
					dataModel.setIsFavorite(cur.getInt(cur.getColumnIndex(DatabaseHelper.TABLE_CUSTOMERS_FAVORITE)));
					
				
			}
			cur.close();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
			Log.e(TAG,"getVideoById"+e);
		}
		return dataModel;
	}
	
	public ArrayList<VideoModel> getAllFavoriteVideo()
	{
		ArrayList<VideoModel> videoList = new ArrayList<VideoModel>();
		try
		{
			// Only an exact value of 1 matches, so a row given any other nonzero value through
			// setFavoriteVideo is left out of this list.
			String selectquery = "SELECT * FROM "+DatabaseHelper.TABLE_CUSTOMERS + " WHERE "+DatabaseHelper.TABLE_CUSTOMERS_FAVORITE +" =1" ;
			Log.e("mye","query"+selectquery);
			Cursor cur = mDatabase.rawQuery(selectquery, null);
			if (cur.moveToFirst())
			{
				do
				{
					VideoModel dataModel = new VideoModel();
					dataModel.setId(cur.getString(cur.getColumnIndex(DatabaseHelper.TABLE_CUSTOMERS_ID)));
					dataModel.setTitle(cur.getString(cur.getColumnIndex(DatabaseHelper.TABLE_CUSTOMERS_TITLE)));
					dataModel.setLang(cur.getString(cur.getColumnIndex(DatabaseHelper.TABLE_CUSTOMERS_LANG)));
					dataModel.setType(cur.getInt(cur.getColumnIndex(DatabaseHelper.TABLE_CUSTOMERS_TYPE)));
					dataModel.setImageUrl("");
					dataModel.setVideoUrl("");
					dataModel.setIsFavorite(cur.getInt(cur.getColumnIndex(DatabaseHelper.TABLE_CUSTOMERS_FAVORITE)));
					videoList.add(dataModel);
				} while (cur.moveToNext());
				
			}
			cur.close();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
			Log.e(TAG,"getAllFavoriteVideo"+e);
		}
		return videoList;
	}
	public void setFavoriteVideo(int fav, String id)
	{
		try
		{
			// fav is written into the SQL text and id is bound; since ids are not unique, every
			// row sharing that id is updated.
			String updateQuery = "UPDATE "+DatabaseHelper.TABLE_CUSTOMERS +" SET "+DatabaseHelper.TABLE_CUSTOMERS_FAVORITE+"="+fav+" WHERE "+DatabaseHelper.TABLE_CUSTOMERS_ID+"=?";
			mDatabase.execSQL(updateQuery, new Object[]{String.valueOf(id)});
			
		}
		catch (SQLException e)
		{
			e.printStackTrace();
			Log.e(TAG,"setFavoriteVideo"+e);
		}
		
	}
	public ArrayList<VideoModel> getSearchedVideo(String val)
	{
		ArrayList<VideoModel> videoList = new ArrayList<VideoModel>();
		try
		{
			String selectquery = "SELECT * FROM "+DatabaseHelper.TABLE_CUSTOMERS+" WHERE "+DatabaseHelper.TABLE_CUSTOMERS_TITLE+" LIKE ?";
			Log.e("mye","query"+selectquery);
			// The search text is wrapped in % on both sides, so it matches anywhere in the title.
			// A % or _ inside val acts as a wildcard, and an empty val matches every non-null
			// title.
			Cursor cur = mDatabase.rawQuery(selectquery, new String[]{"%"+val+"%"});
			if (cur.moveToFirst())
			{
				do
				{
					VideoModel dataModel = new VideoModel();
					dataModel.setId(cur.getString(cur.getColumnIndex(DatabaseHelper.TABLE_CUSTOMERS_ID)));
					dataModel.setTitle(cur.getString(cur.getColumnIndex(DatabaseHelper.TABLE_CUSTOMERS_TITLE)));
					dataModel.setLang(cur.getString(cur.getColumnIndex(DatabaseHelper.TABLE_CUSTOMERS_LANG)));
					dataModel.setType(cur.getInt(cur.getColumnIndex(DatabaseHelper.TABLE_CUSTOMERS_TYPE)));
					dataModel.setImageUrl("");
					dataModel.setVideoUrl("");
					dataModel.setIsFavorite(cur.getInt(cur.getColumnIndex(DatabaseHelper.TABLE_CUSTOMERS_FAVORITE)));
					videoList.add(dataModel);
				} while (cur.moveToNext());
				
			}
			cur.close();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
			Log.e(TAG,"getSearchedVideo"+e);
		}
		return videoList;
	}
	/**
	 * Returns the row count of the named table, or 0 when the query throws, as for a missing
	 * table, so 0 does not tell an empty table from an absent one.
	 */
	public int isTableAvailable(String TableName)
	{
		try
		{
			String testQuery = " select * from " + TableName;
			Cursor mCursor = mDatabase.rawQuery(testQuery, null);
			int count = mCursor.getCount();
			mCursor.close();
			return count;
		}
		catch (SQLException e)
		{
			e.printStackTrace();
			Log.e(TAG,"isTableAvailable"+e);
		}
		return 0;
	}
	public VideoModel getNotification()
	{
		VideoModel object = new VideoModel();
		try
		{
			// Ordering by RANDOM() with a limit of "1" picks one row at random; on an empty table
			// a blank VideoModel is returned.
			Cursor cursor = mDatabase.query(DatabaseHelper.TABLE_CUSTOMERS, null, null, null, null, null, "RANDOM()", "1");
			if(cursor.getCount() > 0)
			{
				cursor.moveToNext();
				object.setId(cursor.getString(cursor.getColumnIndex(DatabaseHelper.TABLE_CUSTOMERS_ID)));
				object.setTitle(cursor.getString(cursor.getColumnIndex(DatabaseHelper.TABLE_CUSTOMERS_TITLE)));
				object.setLang(cursor.getString(cursor.getColumnIndex(DatabaseHelper.TABLE_CUSTOMERS_LANG)));
				object.setType(cursor.getInt(cursor.getColumnIndex(DatabaseHelper.TABLE_CUSTOMERS_TYPE)));
				object.setImageUrl("");
				object.setVideoUrl("");
				object.setIsFavorite(cursor.getInt(cursor.getColumnIndex(DatabaseHelper.TABLE_CUSTOMERS_FAVORITE)));
			}
			cursor.close();
		}
		catch (SQLException e)
		{
			Log.e(TAG,"getNotification"+e);
			e.printStackTrace();
		}
		return object;
	}
	/**
	 * Recreates the table with the same statement onCreate uses, removing every row, favorites
	 * included; unlike deleteTable, this also rebuilds the schema.
	 */
	public void dropTables()
	{
		try {
			// Drop older table if existed
			mDatabase.execSQL("drop table if exists " + DatabaseHelper.TABLE_CUSTOMERS);
			 mDatabase.execSQL(DatabaseHelper.CREATE_TABLE_CUSTOMERS);
		}
		catch (Exception e) 
		{
			Log.e(TAG,"dropTables"+e);
		}
	}
}
