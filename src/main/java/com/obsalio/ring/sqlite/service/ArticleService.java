/*
 * Keeps the ring.db database with a single article table keyed by file. saveOrUpdate writes an
 * Article's values with SQLite REPLACE, so an existing row with the same file is deleted and the
 * new row inserted.
 */
package com.obsalio.ring.sqlite.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obsalio.ring.sqlite.model.Article;

public class ArticleService extends SQLiteOpenHelper {

	private ArticleService(Context context) {
		super(context, "ring.db", null, 1);
	}

	public static ArticleService newInstance(Context context) {
		return new ArticleService(context);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS article (file TEXT PRIMARY KEY, title TEXT, date TEXT, content TEXT, isOnline TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

	public void saveOrUpdate(Article article) {
		getWritableDatabase().replace("article", null, article.values);
		// The helper is closed after each write, so every call opens the database again.
		close();
	}
}
