/*
 * Loads each bitmap on a new thread: it opens the URL, decodes the stream and posts setImageBitmap
 * back to the view's UI thread, since views may only be changed there. A stream that doesn't
 * decode leaves the view as it was, and errors are only logged.
 */
package com.obsalio.ring.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import cn.wolf.tools.Log;

import java.io.InputStream;
import java.net.URL;

public class ImageLoader {

	private static final ImageLoader instance = new ImageLoader();

	public static ImageLoader getInstance() {
		return instance;
	}

	public void loadBitmap(Context context, ImageView view, String url, String key) {
		new Thread(() -> {
			try (InputStream in = new URL(url).openStream()) {
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				if (bitmap != null) {
					view.post(() -> view.setImageBitmap(bitmap));
				}
			} catch (Exception e) {
				Log.e(url + " " + e);
			}
		}).start();
	}
}
