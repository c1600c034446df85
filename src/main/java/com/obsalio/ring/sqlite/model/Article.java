/*
 * Collects an article's fields in a ContentValues keyed by the article table's column names, which
 * ArticleService passes straight to replace; a column never set is left out of the row written.
 */
package com.obsalio.ring.sqlite.model;

import android.content.ContentValues;

// 文章: its columns in the cache.
public class Article {

	public final ContentValues values = new ContentValues();

	public void setTitle(String title) {
		values.put("title", title);
	}

	public void setDate(String date) {
		values.put("date", date);
	}

	public void setContent(String content) {
		values.put("content", content);
	}

	public void setFile(String file) {
		values.put("file", file);
	}

	public void setIsOnline(String isOnline) {
		values.put("isOnline", isOnline);
	}
}
