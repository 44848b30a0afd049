/*
 * Fetches the client configuration with a GET and posts feedback as JSON, both against the WWW
 * host. Each reply is mapped with Gson onto its result type.
 */
package com.altafen.app2.webservice;

import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.altafen.app2.entity.CommonResultInfo;
import com.altafen.app2.entity.common.ClientConfiguration;
import com.altafen.app2.entity.myaccount.FeedBackCriteria;

import java.io.IOException;

/**
 * Client for the common endpoints: the app's configuration (version, payment settings) and the
 * user's feedback.
 */
public class CommonService extends BaseService {

	public ClientConfiguration getConfiguration() throws IOException, JsonParseException, ServiceException {
		// Gson returns null for an empty reply, so a caller can receive null rather than a
		// configuration.
		String url = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon().path("Common/Configuration").build().toString();
		return new Gson().fromJson(read(url), ClientConfiguration.class);
	}

	/**
	 * @return Status 1 when the feedback was taken
	 */
	public CommonResultInfo sendFeedback(FeedBackCriteria criteria) throws IOException, JsonParseException,
			ServiceException {
		String url = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon().path("Common/Feedback").build().toString();
		Gson gson = new Gson();
		// One Gson instance both writes the criteria and reads the result.
		return gson.fromJson(create(url, gson.toJson(criteria)), CommonResultInfo.class);
	}
}
