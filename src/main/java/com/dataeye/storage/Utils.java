/*
 * Static helpers used by the storage code: MD5 hex digests, posting a serialized event batch over
 * HTTP, permission and connectivity checks, the seconds clock the store uses for its timestamps,
 * string truncation, and Base64 and GZIP byte conversions. The only shared state is the retry
 * handler installed on each HTTP client postBinary builds.
 */
package com.dataeye.storage;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

import com.dataeye.protocol.EventBatch;

public class Utils {
	/**
	 * One handler instance is shared by every client postBinary creates; it stops retrying once
	 * the execution count reaches Config.getMaxRetries().
	 */
	static HttpRequestRetryHandler retryHandler = new RetryHandler();

	public static String md5(String s) {
		try {
			// Create MD5 Hash
			MessageDigest digest = java.security.MessageDigest
					.getInstance("MD5");
			digest.reset();
			digest.update(s.getBytes("UTF-8"));
			byte[] messageDigest = digest.digest();

			// Create Hex String
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++) {
				// Masking makes the byte unsigned. Values up to 0x0f get a leading 0 so each byte
				// gives two hex digits, e.g. 0x0a becomes 0a, and the 16-byte digest yields 32
				// lowercase characters.
				int b = messageDigest[i] & 0xFF;
				if (b <= 0x0f) {
					hexString.append("0").append(Integer.toHexString(b));
				} else {
					hexString.append(Integer.toHexString(b));

				}
			}
			return hexString.toString();

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only when hashing fails, e.g. a null input makes getBytes throw.
		return null;

	}

	public static boolean postBinary(String url, EventBatch em)
			throws ClientProtocolException, IOException {
		BasicHttpParams params = new BasicHttpParams();
		// 10 s to connect and 5 s waiting for data; I/O failures are retried as the handler
		// allows.
		HttpConnectionParams.setConnectionTimeout(params, 10000);
		HttpConnectionParams.setSoTimeout(params, 5000);
		DefaultHttpClient httpclient = new DefaultHttpClient(params);
		httpclient.setHttpRequestRetryHandler(retryHandler);
		HttpPost httppost = new HttpPost(url);
		httppost.setHeader("Content-Type", "dataeye-binary-data");

		HttpEntity entity = new ByteArrayEntity(em.toByteArray());

		httppost.setEntity(entity);
		HttpResponse response = httpclient.execute(httppost);
		String stringResponse = "";

		// Only HTTP 200 counts as success and any other status returns false; network errors
		// propagate as exceptions.
		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			stringResponse = EntityUtils.toString(response.getEntity());
			return true;
		}
		return false;
	}

	/**
	 * Returns true only if every given permission is granted to this package.
	 */
	public static boolean hasPermissions(Context context, String... permissions) {
		PackageManager pm = context.getPackageManager();
		// Stops at the first denied permission; with no permissions given it returns true.
		boolean result = true;
		for (int i = 0; i < permissions.length; i++) {
			if (pm.checkPermission(permissions[i], context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
				result = false;
				break;
			}
		}
		return result;
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null)
			return false;
		NetworkInfo[] info = cm.getAllNetworkInfo();
		if (info != null) {
			for (int i = 0; i < info.length; i++) {
				// True as soon as any network reports CONNECTED; a missing service or network list
				// gives false.
				if (info[i].getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 获取秒时间 从19700101
	 */
	public static int currentTimeSeconds() {
		long mstime = System.currentTimeMillis();
		// Integer division drops the milliseconds.
		return (int) (mstime / 1000);
	}

	public static String getExternalStorageDir(Context context) {
		return Environment.getExternalStorageDirectory().toString();
	}

	public static String truncate(String s, int length) {
		if (TextUtils.isEmpty(s)) {
			return "";
		}
		// Keeps at most length characters, e.g. ("abcdef", 3) gives "abc"; null and empty input
		// give "".
		if (s.length() < length)
			return s;
		else
			return s.substring(0, length);
	}

	public static byte[] base64Decode(String data) {
		byte[] result = Base64.decode(data, Base64.DEFAULT);
		return result;
	}

	public static String base64Encode(byte[] data) {
		// Base64.DEFAULT wraps output lines, so stored strings may contain newlines, which
		// base64Decode accepts.
		String result = Base64.encodeToString(data, Base64.DEFAULT);
		return result;
	}

	public static byte[] gzipCompress(String source) throws IOException {
		byte[] result;
		ByteArrayOutputStream bos = new ByteArrayOutputStream(source.length());
		GZIPOutputStream zos = new GZIPOutputStream(bos);

		zos.write(source.getBytes("UTF-8"));
		// Closing the gzip stream writes its trailer, so the bytes must be read only after this.
		zos.close();
		result = bos.toByteArray();
		bos.close();
		return result;
	}

	public static byte[] gzipDecompress(byte[] source) throws IOException {
		ByteArrayInputStream bin = new ByteArrayInputStream(source);
		GZIPInputStream gz = new GZIPInputStream(bin, 32);
		ByteArrayOutputStream byteout = new ByteArrayOutputStream();
		byte[] buf = new byte[32];
		int num;
		// Reads 32 bytes at a time until end of stream, collecting the uncompressed bytes.
		while ((num = gz.read(buf)) != -1)
			byteout.write(buf, 0, num);
		gz.close();
		bin.close();
		return byteout.toByteArray();
	}
}
