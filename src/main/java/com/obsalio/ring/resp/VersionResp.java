/*
 * Parses the raw reply into a new VersionEntity on each getEntity call; a body that isn't the
 * expected JSON makes it throw.
 */
package com.obsalio.ring.resp;

import cn.wolf.http.BaseResp;

import com.obsalio.ring.entity.VersionEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionResp extends BaseResp {

	public VersionEntity getEntity() throws JSONException {
		return new VersionEntity(new JSONObject(getHttpResult()));
	}
}
