/*
 * Turns server JSON text into Result objects: org.json reads the control fields and Gson binds the
 * payload to a class the caller passes in. parseBean handles an object carrying Flag and Message,
 * parseBaseList handles an array of objects, and ParseBaseBean handles a single object. Every
 * parse failure inside their try blocks is rethrown through AppException.e.
 */
package com.solnoro.culture.entity;

import com.google.gson.Gson;
import com.solnoro.culture.app.AppException;
import com.solnoro.culture.net.Result;
import com.solnoro.culture.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class BaseBean implements Serializable{

	
	private static final long serialVersionUID = 8210283106026952335L;

	public static String getString(final JSONObject js, final String key)
			throws JSONException {
		// Both an absent key and a value that reads as the text "null" give null.
		return js.has(key) && !js.getString(key).equals("null") ? js
				.getString(key) : null;
	}

	public static Integer getInt(final JSONObject js, final String key)
			throws JSONException {
		// A missing key gives -1 here and in getLong and getDouble, so a stored -1 looks the same
		// as an absent key.
		return js.has(key) ? js.getInt(key) : -1;
	}

	public static Long getLong(final JSONObject js, final String key)
			throws JSONException {
		return js.has(key) ? js.getLong(key) : -1L;
	}

	public static Double getDouble(final JSONObject js, final String key)
			throws JSONException {
		return js.has(key) ? js.getDouble(key) : -1.0;
	}
	
	
	/**
	 * 解析读取网络数据
	 * 
	 * @param JSONString
	 * @param classOfT
	 * @return
	 */
	public static <T> Result<T> parseBean(String JSONString,
			Class<T> classOfT) throws AppException {
		Result<T> result = new Result<T>();
		JSONTokener jsonParser = new JSONTokener(JSONString);
		Gson gson = new Gson();
		try {
			// 获取 flag & message
			JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
			if (jsonObject.has("Flag")) {
				// Flag is read as text and converted with -1 as the fallback. Gson binds the whole
				// response, not a sub-node, so the entity's fields sit beside Flag. Without Flag,
				// no entity is set.
				int Flag = StringUtils.toInt(getString(jsonObject, "Flag"), -1);
				result.setType(Flag);
				T entity = gson.fromJson(JSONString, classOfT);
				result.setT(entity);
			}
			if (jsonObject.has("Message")) {
				result.setMsg(getString(jsonObject, "Message"));
			}
			return result;
		} catch (Exception e) {
			throw AppException.e(e);
		}
	}
	
	/**
	 * 只解析基本列表<T>格式 数据
	 * 
	 * @param JSONString
	 * @param classOfT
	 * @return
	 * @throws AppException
	 */
	public static <T> Result<T> parseBaseList(String JSONString, Class<T> classOfT)
			throws AppException {
		Result<T> result = new Result<T>();

		// An empty body, or 0 led by a byte-order mark, gives msg "0" and no list. JSONString must
		// be non-null, because equals runs outside the try.
		if (JSONString.equals("\ufeff0") || JSONString.equals("")) {
			result.setMsg("0");
		} else {
			result.list = new ArrayList<T>();
			Gson gson = new Gson();
			try {
				JSONArray ja = new JSONArray(JSONString);
				for (int i = 0; i < ja.length(); i++) {
					JSONObject object = ja.getJSONObject(i);
					T entity = gson.fromJson(object.toString(), classOfT);
					result.list.add(entity);
				}
				// Reached only if every element was an object; for example, [{...},{...}] yields
				// two entities and msg "1".
				result.setMsg("1");
				return result;

			} catch (Exception e) {
				throw AppException.e(e);
			}
		}

		return result;
	}
	
	/**
	 * 解析基本Bean，非列表
	 * 
	 * @param JSONString
	 * @param classOfT
	 * @return
	 * @throws AppException
	 */
	public static <T> Result<T> ParseBaseBean(String JSONString, Class<T> classOfT)
			throws AppException {
		Result<T> result = new Result<T>();
		if (JSONString.equals("\ufeff0")) {
			result.setMsg("0");
		} else {
			Gson gson = new Gson();
			try {
				T entity = gson.fromJson(JSONString, classOfT);
				result.setT(entity);
				result.setMsg("1");
			} catch (Exception e) {
				throw AppException.e(e);
			}
		}

		return result;
	}
	
}
