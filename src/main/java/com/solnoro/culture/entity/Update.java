/*
 * Parses a version-check response into an Update holding the android node's download link, change
 * log, version code and version name. parse returns null when the response's erro field is not
 * "0", and it wraps any failure, including a missing key, in AppException.
 */
package com.solnoro.culture.entity;

import com.solnoro.culture.app.AppException;
import com.solnoro.culture.util.StringUtils;

import java.io.IOException;
import java.io.Serializable;

import org.json.JSONObject;
import org.json.JSONTokener;

public class Update implements Serializable {
	private static final long serialVersionUID = 1L;

	public static final String NODE_ROOT = "oschina";

	private int versionCode;
	private String versionName;
	private String downloadUrl;
	private String updateLog;


	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getUpdateLog() {
		return updateLog;
	}

	public void setUpdateLog(String updateLog) {
		this.updateLog = updateLog;
	}

	public static final String UTF8 = "UTF-8";

	public static Update parse(String JSONString) throws IOException, AppException {
		Update update = null;
		try {
			String s = JSONString.trim();
			// 去掉开头非 '{' 的字符
			String json = s.charAt(0) == '{' ? s : s.substring(1, s.length());

			JSONTokener jsonParser = new JSONTokener(json);
			JSONObject js = (JSONObject) jsonParser.nextValue();

			if (StringUtils.isEquals(js.getString("erro"), "0")) {
				update = new Update();
				// All four fields are required under the android object; getString and getInt
				// throw if any of them is absent.
				js = (JSONObject) js.get("android");
				update.setDownloadUrl(js.getString("downloadUrl"));
				update.setUpdateLog(js.getString("updateLog"));
				update.setVersionCode(js.getInt("versionCode"));
				update.setVersionName(js.getString("versionName"));
			}
		} catch (Exception e) {
			throw AppException.e(e);
		}
		return update;
	}
}
