/*
 * Forwards each request method unchanged to an ApiClient that is created once in the constructor.
 * Results and AppExceptions come straight from that client.
 */
package com.solnoro.culture.net;

import com.solnoro.culture.app.AppException;
import com.solnoro.culture.app.BaseApplication;

import java.util.Map;

public class Task {

	ApiClient api;
	BaseApplication mApplication;

	public Task() {
		api = new ApiClient();
	}

	/**
	 * Keeps the given application in mApplication; the forwarding methods themselves do not touch
	 * it.
	 */
	public Task(BaseApplication application) {
		mApplication = application;
		api = new ApiClient();
	}

	public Object CommonPostBean(String Url, Map<String, String> myMap1,
			String BeanName) throws AppException {
		return api.CommonPostBean(Url, myMap1, BeanName);
	}

	public Object CommonPostList(String Url, Map<String, String> myMap1,
			String BeanName) throws AppException {
		return api.CommonPostList(Url, myMap1, BeanName);
	}

	public Object CommonGetList(String[] str, String BeanName) throws AppException {
		return api.CommonGetList(str, BeanName);
	}

	public Object CommonGetList01(String[] str, String BeanName) throws AppException {
		return api.CommonGetList01(str, BeanName);
	}

	public Object CommonGetContent(String[] str, String BeanName) throws AppException {
		return api.CommonGetContent(str, BeanName);
	}

}
