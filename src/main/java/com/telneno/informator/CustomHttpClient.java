/*
 * Wraps one jsoup GET: connect builds the request, execute sends it and reads the response, and
 * body returns that response as a string.
 */
package com.telneno.informator;

import java.io.IOException;

import org.jsoup.Jsoup;

/**
 * Downloads pages through jsoup's connection, which honours the HTTP proxy setting.
 */
public class CustomHttpClient {

	/**
	 * Returns the page's body as text, decoded with the charset the server names. Throws when
	 * the download fails or the server answers with an error.
	 */
	public static String executeHttpGet(String url) throws IOException {
		return Jsoup.connect(url).execute().body();
	}
}
