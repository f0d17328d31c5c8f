/*
 * Builds a default set of HTTP response headers for a served file, plus its MIME type and
 * encoding. The constructor fixes the cross-origin, caching, connection and server headers and
 * stamps Date and Expires from the current clock, so both reflect construction time. setMimeType
 * can later add Accept-Ranges.
 */
package com.wellavan.tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

class FileTypeInfo {

	private String                 MimeType;
	String                         Encoding = null;
	HashMap<String, String>        Headers;

	public FileTypeInfo() {
		Headers = new HashMap<String, String>();
		Headers.put( "Access-Control-Allow-Origin", "*" );
		Headers.put( "Cache-Control", "max-age=2592000" );
		Headers.put( "Connection", "keep-alive" );
		Headers.put( "Server", "nginx" );

		Date now = new Date();
		SimpleDateFormat httpDateFormat = new SimpleDateFormat( "E, dd MMM yyyy HH:mm:ss z", Locale.US );
		// HTTP dates are in GMT, whatever the device time zone.
		httpDateFormat.setTimeZone( TimeZone.getTimeZone( "GMT" ) );
		Headers.put( "Date", httpDateFormat.format( now ) );
		// 60 * 60 * 24 * 1000 = 86,400,000 ms, so Expires is exactly one day after Date.
		now.setTime( now.getTime() + 60 * 60 * 24 * 1000 );
		Headers.put( "Expires", httpDateFormat.format( now ) );

	}
	public void setMimeType( String mimetype ) {
		// By default byte-range requests are advertised; a later call with false does not remove a
		// header that is already present.
		this.setMimeType( mimetype, true );
	}

	public void setMimeType( String mimetype, boolean acceptByte ) {
		this.MimeType = mimetype;
		if( acceptByte )
			Headers.put( "Accept-Ranges", "bytes" );
	}

	public String getMimeType() {
		return MimeType;
	}
}
