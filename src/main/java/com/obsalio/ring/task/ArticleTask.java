/*
 * Background task that fetches one article by URL and builds an ArticleResp from it. The "content"
 * object of the JSON reply gives Base64-encoded content, title, date and an optional imagelist.
 * Links that have a target attribute are rewritten with a "newtab:" prefix. When a key is given,
 * the article is saved on a separate thread. The decoded image names become the response's thumb
 * list, and any exception sets status "-1".
 */
package com.obsalio.ring.task;

import android.content.Context;

import cn.wolf.base.BaseTask;
import cn.wolf.http.BaseResp;
import cn.wolf.http.HttpCallBack;
import cn.wolf.http.HttpRequest;
import cn.wolf.tools.Base64Util;
import cn.wolf.tools.Log;
import cn.wolf.tools.StringUtil;

import com.obsalio.ring.resp.ArticleResp;
import com.obsalio.ring.sqlite.model.Article;
import com.obsalio.ring.sqlite.service.ArticleService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 文章详细类
 * 
 */
public class ArticleTask extends BaseTask<Void, Void, ArticleResp> {

	private String url;
	/**
	 * Stored as the article's file and, when non-empty, triggers the database save.
	 */
	private String key;

	public ArticleTask(HttpCallBack<ArticleResp> iCall, Context context,
		String url, String key) {
		super(iCall, context);
		this.url = url;
		this.key = key;
	}

	@Override
	protected BaseResp doInBackground(Void... params) {
		// 执行请求
		HttpRequest request = new HttpRequest(ArticleResp.class);
		// Replaced by the result of execute; if execute throws, this empty instance is returned
		// with status "-1".
		ArticleResp resp = new ArticleResp();
		try {
			resp = (ArticleResp) request.execute(url);

			if (resp.isSuccess()) {
				String result = resp.getHttpResult();
				if (!StringUtil.isEmpty(result)) {

					JSONObject json = new JSONObject(result);
					// getJSONObject and getString throw when a key is missing, which ends in the
					// catch with status "-1".
					JSONObject child = json.getJSONObject("content");

					Article article = new Article();

					String content = Base64Util.decode2String(child.getString("content"));
					String title = Base64Util.decode2String(child.getString("title"));
					String date = Base64Util.decode2String(child.getString("date"));
					// Optional field; left empty, it skips the thumb list.
					String imagelist = "";
					if (child.has("imagelist")) {
						imagelist = Base64Util.decode2String(child.getString("imagelist"));
					}

					article.setTitle(title);
					article.setDate(date);
					article.setContent(parseLinkHref(content));
					article.setFile(key);
					// The online flag is stored as the string "true".
					article.setIsOnline("true");
					if (!StringUtil.isEmpty(key)) {
						// The save is queued before imagelist is parsed, so a malformed imagelist
						// still leaves the article saved while the response gets status "-1".
						save2DB(article);
					}

					if (!StringUtil.isEmpty(imagelist)) {
						// The decoded text is a JSON array; for example, ["a.jpg","b.jpg"] gives a
						// list of two names.
						JSONArray ja = new JSONArray(imagelist);
						ArrayList<String> rList = new ArrayList<String>();
						for (int i = 0; i < ja.length(); i++) {
							rList.add(ja.getString(i));
						}
						resp.setThumb(rList);
					}
					resp.setArticle(article);

				}
			}

		} catch (Exception e) {

			Log.e("请求详细页面异常！" + e);
			// The article may never have been set here, so callers checking the status get "-1"
			// with no article.
			resp.setStatus("-1");

		}
		return resp;
	}

	/*
	 * 处理target时候把他加上自己的模式变成新的link，并且在本地缓存的时候一块缓存
	 */
	private static String parseLinkHref(String content) {
		if (!StringUtil.isEmpty(content)) {
			Document doc = Jsoup.parse(content);
			Elements elements = doc.select("a");
			for (Element element : elements) {

				// For example, <a href="x.html" target="_blank"> becomes href="newtab:x.html";
				// links without a target stay unchanged.
				String target = element.attr("target");
				if (!StringUtil.isEmpty(target)) {
					String hrefStr = element.attr("href");
					element.attr("href", "newtab:" + hrefStr);
				}
			}
			// Jsoup returns the whole document, with the html, head and body wrappers it adds
			// around a fragment.
			return doc.toString();
		}
		// Null or empty content is stored as an empty string.
		return "";
	}

	private void save2DB(final Article article) {
		// Runs on its own thread, so doInBackground returns without waiting for the write.
		new Thread() {
			@Override
			public void run() {
				ArticleService articleService = ArticleService.newInstance(mContext);
				articleService.saveOrUpdate(article);
			}
		}.start();
	}
}
