/*
 * Sends form POST and plain GET requests to the content server and turns the response text into
 * entity objects. Both request methods first check that the network is connected, then try up to
 * RETRY_TIME times, sleeping one second between failed attempts. POST reuses and afterwards stores
 * the application's CookieStore, so a session carries over between POST calls. The Common* methods
 * build a query URL or send a form map, then load the entity class by reflection from
 * URLs.BeanPackage and hand the body to a BaseBean parser.
 */
package com.solnoro.culture.net;

import android.util.Log;

import com.solnoro.culture.app.AppException;
import com.solnoro.culture.app.BaseApplication;
import com.solnoro.culture.entity.BaseBean;
import com.solnoro.culture.entity.Update;
import com.solnoro.culture.util.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 网络访问控制
 * 
 */
public class ApiClient {

	final int TIMEOUT_CONNECTION = 20000;
	final int TIMEOUT_SOCKET = 20000;
	public final String GB2312 = "GB2312";
	/**
	 * The maximum number of attempts per request: failures one and two sleep and retry, and the
	 * third failure (time reaches 3) throws.
	 */
	static final int RETRY_TIME = 3;
	public static final String Unicode = "Unicode";
	public static final String UTF_8 = "UTF-8";

	/**
	 * Appends "&key=value" for each entry in map order, with keys and values as they are; for
	 * example {a=1, b=2} gives "&a=1&b=2".
	 */
	public static String ForMap(Map<String, String> map) {
		StringBuilder strB = new StringBuilder();
		Set set = map.entrySet();
		Iterator iterator = set.iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			strB.append("&" + entry.getKey() + "=" + entry.getValue());
		}
		return strB.toString();
	}

	/**
	 * Uses UTF-8 both to encode the form and to decode the response.
	 */
	public String Post(String Url, Map<String, String> MyMap)
			throws AppException {
		return _post(Url, MyMap, UTF_8);
	}

	public static String _post(String url, Map<String, String> params,
			String encode) throws AppException {
	       Log.i("POST", url + "?" + params.toString());  
           // The replace only matters when url ends with "?": for example "x?" + "&a=1" becomes
           // "x?a=1".
           Log.v("Url", (url + ForMap(params)).replace("?&", "?"));  
		// Fails at once, before any attempt, when there is no connection.
		if (!BaseApplication.mApplication.isNetworkConnected()) {
			throw AppException.e( new ConnectException());
		}
		HttpPost httpPost = null;
		String responseBody = "";
		int time = 0;
		do {
			try {
				httpPost = new HttpPost(url);
				List<NameValuePair> param = new ArrayList<NameValuePair>();
				if (params != null && params.size() > 0) {
					for (Map.Entry<String, String> entry : params.entrySet()) {
						param.add(new BasicNameValuePair(entry.getKey(), entry
								.getValue()));
					}
				}
				// An empty map yields an empty form body.
				HttpEntity entity = new UrlEncodedFormEntity(param, encode);
				httpPost.setEntity(entity);
				HttpParams params1 = new BasicHttpParams();
				// 设置请求参数
				HttpConnectionParams.setConnectionTimeout(params1, 30 * 1000); // 连接超时
				HttpConnectionParams.setSoTimeout(params1, 30 * 1000); // 请求超时
				// A new client is made on each attempt, so cookies survive only through the
				// CookieStore kept in the application.
				HttpClient client = new DefaultHttpClient(params1);
				// When a store was saved earlier, it is attached here so its cookies go with this
				// request.
				if (BaseApplication.mApplication.getCookie() != null) {
					((AbstractHttpClient) client).setCookieStore(BaseApplication.mApplication.getCookie());
				}
				HttpResponse httpResponse = client.execute(httpPost); // 发起请求
				int statusCode = httpResponse.getStatusLine().getStatusCode();
				// Any status other than 200 aborts this attempt with an HTTP AppException.
				if (statusCode != HttpStatus.SC_OK) {
					throw AppException.http(statusCode);
				}
				InputStream inputStream = httpResponse.getEntity().getContent();
				StringBuilder builder = new StringBuilder();
				// Lines are joined with no separators, so a body "a\nb" becomes "ab".
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(inputStream, encode));
				String b = reader.readLine();
				while (b != null) {
					builder.append(b);
					b = reader.readLine();
				}
				responseBody = builder.toString();
				// The store is saved only after the body was read in full, so the next POST
				// continues this session.
				CookieStore cookie = ((AbstractHttpClient) client).getCookieStore();
				BaseApplication.mApplication.setCookie(cookie);

			} catch (ConnectTimeoutException e) {
				time++;
				if (time >= RETRY_TIME) {
					e.printStackTrace();
					throw AppException.e(e);
				}
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
				}
				continue;
			} catch (IOException e) {
				time++;
				if (time >= RETRY_TIME) {
					e.printStackTrace();
					throw AppException.e(e);
				}
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
				}
				continue;
			} finally {
				// The request is aborted on every path, including success, which happens only
				// after the body has been read.
				httpPost.abort();
			}
			// Reached only after a successful read; the catch blocks skip it with continue.
			break;
		} while (time < RETRY_TIME);
		Log.d("responseBody", responseBody);
		return responseBody;
	}

	public String _get(String url) throws AppException {
		return _get(url, UTF_8);
	}

	/**
	 * An empty url returns "" with no network check. No timeouts or cookies are set on this
	 * client.
	 */
	public String _get(String url, String encode) throws AppException {
		if (StringUtils.isEmpty(url)) {
			return "";
		}
        Log.i("GET", url);  
		if (!BaseApplication.mApplication.isNetworkConnected()) {
			throw AppException.e(new ConnectException());
		}
        Log.i("GET", url);  
		HttpGet httpGet = null;
		String responseBody = "";
		int time = 0;
		do {
			try {
				httpGet = new HttpGet(url);
				HttpClient client = new DefaultHttpClient();
				HttpResponse httpResponse = client.execute(httpGet);
				int statusCode = httpResponse.getStatusLine().getStatusCode();
				if (statusCode != HttpStatus.SC_OK) {
					throw AppException.http(statusCode);
				}
				InputStream responseStream = httpResponse.getEntity()
						.getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(responseStream, encode));
				// Cleared on each attempt so text from an earlier attempt is not kept.
				responseBody = "";
				String line = null;
				while ((line = reader.readLine()) != null) {
					responseBody += line;
				}
				responseStream.close();

			} catch (AppException e) {
				throw e;
			} catch (Exception e) {
				time++;
				if (time >= RETRY_TIME) {
					e.printStackTrace();
					throw AppException.e(e);
				}
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
				}
				continue;
			} finally {
				httpGet.abort();
			}
			break;
		} while (time < RETRY_TIME);
		// Removes every "<pre></pre>" from the body, for example "<pre></pre>[1]" becomes "[1]".
		responseBody = responseBody.replace("<pre></pre>", "");
		Log.d("responseBody", responseBody);

		return responseBody;
	}

	/**
	 * BeanName is a simple class name inside URLs.BeanPackage, for example "Update" resolves to
	 * com.solnoro.culture.entity.Update. If the class is missing, null is returned after the
	 * request has already been sent.
	 */
	public Object CommonPostBean(String Url, Map<String, String> myMap1,
			String BeanName) throws AppException {
		String result = Post(Url, myMap1);
		Class cls;
		try {
			cls = Class.forName(URLs.BeanPackage + "." + BeanName);
			return BaseBean.parseBean(result, cls);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Same as CommonPostBean, but the body is parsed as a list through parseBaseList.
	 */
	public Object CommonPostList(String Url, Map<String, String> myMap1,
			String BeanName) throws AppException {
		String result = Post(Url, myMap1);
		Class cls;
		try {
			cls = Class.forName(URLs.BeanPackage + "." + BeanName);
			return BaseBean.parseBaseList(result, cls);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * str needs at least two elements: str[0] is sent as catid and str[1] as p, and both are
	 * appended unencoded.
	 */
	public Object CommonGetList(String[] str, String BeanName)
			throws AppException {
		String url = URLs.Action.GetData + "&catid=" + str[0] + "&p=" + str[1];
		String result = _get(url);
		Class cls;
		try {
			cls = Class.forName(URLs.BeanPackage + "." + BeanName);
			return BaseBean.parseBaseList(result, cls);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	public Object CommonGetList01(String[] str, String BeanName)
			throws AppException {
		// Only str[0] is used, as the pos value.
		String url = URLs.Action.GetAdvData + "&pos=" + str[0];
		String result = _get(url);
		Class cls;
		try {
			cls = Class.forName(URLs.BeanPackage + "." + BeanName);
			return BaseBean.parseBaseList(result, cls);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	public Object CommonGetContent(String[] str, String BeanName)
			throws AppException {
		// str[0] becomes the id, and the body is parsed as one object, not a list.
		String url = URLs.Action.GetContentData + "&id=" + str[0];
		String result = _get(url);
		Class cls;
		try {
			cls = Class.forName(URLs.BeanPackage + "." + BeanName);
			return BaseBean.ParseBaseBean(result, cls);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	
	/**
	 * 检测当前版本是否为最新版本
	 */
	public Update checkVersion() throws AppException {
		// An AppException from the request passes through unchanged; any other exception, such as
		// one from Update.parse, is wrapped.
		try {
			String data = _get(URLs.UPDATE_VERSION);
			return Update.parse(data);
		} catch (Exception e) {
			if (e instanceof AppException) {
				throw (AppException) e;
			}
			throw AppException.e(e);
		}
	}
}
