/*
 * Shows a list of images as a thumbnail gallery above one large image view. initComponents reads
 * the name list from the "ImagesList" intent extra, and initData turns each name into a URL, loads
 * the first into the large view and fills the gallery. Tapping a gallery item loads that item and
 * installs a touch listener that steps through the list with horizontal swipes. The index field is
 * shared by the click handler and the swipe listener.
 */
package com.obsalio.ring;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;

import com.obsalio.ring.adapter.ImageAdapter;
import com.obsalio.ring.util.ImageLoader;

import java.util.ArrayList;
import java.util.Random;

public class ImagesActivity extends RingBaseActivity {
	
	private Gallery gallery;
	private ImageView currentImage;
	private ArrayList<String> images;
	private int index;
	/**
	 * Prefix for every image URL; initData appends each name exactly as received, with no
	 * encoding.
	 */
	private String thumbURL="http://thumb.example/thumb/editor/";
	

	@Override
	protected String getEventID() {
		return null;
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.imageview_layout;
	}

	@Override
	protected Class<?> getResourceClass() {
		return R.class;
	}

	@Override
	protected void initComponents() {
		gallery=findViewById(R.id.Imagegallery);
		currentImage=findViewById(R.id.currentImage);
		// The touch listener returns false, so the view's own touch handling must consume
		// ACTION_DOWN for the later ACTION_UP to arrive; making the view clickable makes it do so.
		currentImage.setClickable(true);
		//得到图片信息
		images = mContext.getIntent().getStringArrayListExtra("ImagesList");
	}

	@Override
	protected void initData() {
		//准备缩略图
		final ArrayList<String> dataList=new ArrayList<String>();
		String imgName;
		if(images!=null){
			for (int i = 0; i < images.size(); i++) {
				imgName=images.get(i);
				// For example, the name "a.jpg" becomes thumbURL + "a.jpg?size=600".
				dataList.add(thumbURL+imgName+"?size=600");
			}
			// A random string from 0 to 99999 is passed as the last argument of every loadBitmap
			// call in this file.
			Integer r = (new Random()).nextInt(100000);
			ImageLoader.getInstance().loadBitmap(mContext, currentImage, dataList.get(0),r.toString());
			gallery.setAdapter(new ImageAdapter(mContext,dataList));
			gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent,
						View view, int position, long id) {
					// Sets the starting point for the swipe listener below, which moves index from
					// here.
					index=position;
					Integer r = (new Random()).nextInt(100000);
					currentImage.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().loadBitmap(mContext, currentImage, dataList.get(position),r.toString());
					// Each tap installs a fresh listener in place of the previous one, so beginX
					// and endX start over but index carries on.
					currentImage.setOnTouchListener(new View.OnTouchListener() {
						private int beginX;
						private int endX;
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							Integer r = (new Random()).nextInt(100000);
							if(event.getAction() == MotionEvent.ACTION_DOWN){
				                beginX=(int) event.getX();
				            }else if (event.getAction() == MotionEvent.ACTION_UP){
				                endX= (int) event.getX();
				                // For example, a press at x=100 and a release at x=250 give 150,
				                // so the next image loads unless index is already the last; equal
				                // positions change nothing.
				                if(endX-beginX>0){
				                	if(index!=dataList.size()-1){
					                	index++;
					                	ImageLoader.getInstance().loadBitmap(mContext, currentImage, dataList.get(index),r.toString());
									}                	
				                }
				                else if (endX-beginX<0) {
									if(index!=0){
										index--;
										ImageLoader.getInstance().loadBitmap(mContext, currentImage, dataList.get(index),r.toString());
									}
				
								}
				            }
				            // Returning false leaves the event to the view's default handling.
				            return false;
						}
					});
				}
			});
		
		}

	}

}
