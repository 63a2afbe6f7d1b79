/*
 * SQLite store for subtitle records, with one table fileTb holding a path, a file hash, a file
 * name and a delay per row; it is created on first open at schema version 1.
 */
package com.belravex.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class SubtitleDbHelper extends SQLiteOpenHelper {
	private SQLiteDatabase database = null;

	public SubtitleDbHelper(Context context) {
		super(context, "subtitles.db" , null, 1);
	}
	
	/**
	 * Returns every row and column; the caller must close the cursor.
	 */
	public Cursor queryFiles(){
		SQLiteDatabase db = getWritableDatabase();
		return db.query("fileTb", null, null, null, null, null, null);
	}
	
	@Override
	public void close(){
		// Opens the database if needed, then closes it.
		getWritableDatabase().close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		database = db;
		db.execSQL(" create table  fileTb(_id integer primary key autoincrement, bcsPath text, bcsFileHash text, fileName text, delay int) ");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
