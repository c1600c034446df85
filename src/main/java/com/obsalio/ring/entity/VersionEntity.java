/*
 * Parses a version reply shaped as {content:{update, url}} into two strings; getJSONObject and
 * getString throw JSONException when the content object or either field is missing, and the
 * exception reaches the caller.
 */
package com.obsalio.ring.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionEntity {

	private Content content;

	public VersionEntity(JSONObject json) throws JSONException {
		content = new Content(json.getJSONObject("content"));
	}

	public Content getContent() {
		return content;
	}

	public static class Content {

		private String update;
		private String url;

		Content(JSONObject json) throws JSONException {
			update = json.getString("update");
			url = json.getString("url");
		}

		public String getUpdate() {
			return update;
		}

		public String getUrl() {
			return url;
		}
	}
}
