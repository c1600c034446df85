/*
 * Adapts a list of image URLs to a list view: each row is an ImageView whose picture ImageLoader
 * fetches in the background from that row's URL.
 */
package com.obsalio.ring.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.obsalio.ring.util.ImageLoader;

import java.util.ArrayList;

public class ImageAdapter extends ArrayAdapter<String> {

	public ImageAdapter(Context context, ArrayList<String> urls) {
		super(context, 0, urls);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view keeps its previous bitmap until the new download posts its own image.
		ImageView view = convertView == null ? new ImageView(getContext()) : (ImageView) convertView;
		ImageLoader.getInstance().loadBitmap(getContext(), view, getItem(position), getItem(position));
		return view;
	}
}
