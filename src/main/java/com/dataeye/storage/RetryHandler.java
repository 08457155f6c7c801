package com.dataeye.storage;

import java.io.IOException;

import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.HttpContext;

class RetryHandler implements HttpRequestRetryHandler {

	public boolean retryRequest(IOException exception, int executionCount,
			HttpContext context) {
		// executionCount counts the attempts made so far. With a limit of 3, the first and second
		// failures are retried and the third is not.
		if (executionCount >= Config.getMaxRetries()) {
			// Do not retry if over max retry count
			return false;
		}
		// Retry on any I/O failure below the limit
		return true;
	}

}
