package com.wellavan.tools;

public class StringUtil {

	/**
	 * Joins the parts with the separator between them, e.g. {"a", "b"} and "/" give "a/b".
	 */
	public static String join(String[] parts, String separator) {
		StringBuilder sb = new StringBuilder();
		// An empty array gives "". A single part comes back with no separator.
		for (int i = 0; i < parts.length; i++) {
			if (i > 0)
				sb.append(separator);
			sb.append(parts[i]);
		}
		return sb.toString();
	}
}
