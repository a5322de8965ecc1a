// Replacement for xUtils 2's RequestParams (the library is not served by any reachable registry):
// the body parameters of a POST, sent as a UTF-8 form.
package com.lidroid.xutils.http;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

	private final List<String[]> bodyParams = new ArrayList<String[]>();

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new String[] { name, value });
	}

	/** application/x-www-form-urlencoded text of the parameters. */
	public String toFormBody() {
		StringBuilder body = new StringBuilder();
		for (String[] param : bodyParams) {
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(URLEncoder.encode(param[0], StandardCharsets.UTF_8)).append('=')
					.append(URLEncoder.encode(param[1] == null ? "" : param[1], StandardCharsets.UTF_8));
		}
		return body.toString();
	}
}
