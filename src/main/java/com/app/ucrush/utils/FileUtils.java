package com.app.ucrush.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileUtils {

	/**
	 * The last path segment of the URL, without its query.
	 */
	public static String generateFileNameFromUrlForImage(String url) {
		String name = url;
		int query = name.indexOf('?');
		if (query >= 0) {
			name = name.substring(0, query);
		}
		return name.substring(name.lastIndexOf('/') + 1);
	}

	public static void copyFileFromURL(String url, String localPath) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(localPath);
			try {
				copyStream(in, out);
			} finally {
				out.close();
				in.close();
			}
		} finally {
			connection.disconnect();
		}
	}

	public static void copyStream(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}

	public static void createDirIfNotExists(String path) {
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}
}
