// Replacement for xUtils 2's HttpRequest (the library is not served by any reachable registry).
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		GET, POST
	}
}
