/*
 * Result holder for an article request. ArticleTask fills the parsed Article and, through
 * setThumb, the list of image names, next to BaseResp's status and raw result. It can also hold a
 * View.
 */
package com.obsalio.ring.resp;

import android.view.View;

import cn.wolf.http.BaseResp;

import com.obsalio.ring.sqlite.model.Article;

import java.util.ArrayList;

/**
 * 文章信息包含images
 * 
 */
public class ArticleResp extends BaseResp {

    private Article article;
    
	private View convertView;
	
	/**
	 * Set through setThumb; stays null when the reply had no non-empty imagelist.
	 */
	private ArrayList<String> images;
	
	public void setThumb(ArrayList<String> image){
		this.images=image;
	}
	
	public ArrayList<String> getThumb(){
		return images;
	}
    
    public Article getArticle() {
		return article;
	}

	public void setArticle(Article article) {
		this.article = article;
	}

	public View getConvertView() {
        return convertView;
    }

    public void setConvertView(View convertView) {
        this.convertView = convertView;
    }

}
