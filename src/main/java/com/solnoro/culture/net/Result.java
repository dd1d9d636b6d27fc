/*
 * Holds one request's answer: list screens read the public list field directly, and the article
 * page reads the single entity through getT.
 */
package com.solnoro.culture.net;

import java.util.List;

/**
 * 服务器返回的结果: 列表 list 或单个对象, 及消息 msg ("0" 为无数据, "1" 为解析成功)
 */
public class Result<T> {

	public List<T> list;
	private String msg;
	private int type;
	private T entity;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setType(int type) {
		this.type = type;
	}

	public T getT() {
		return entity;
	}

	public void setT(T entity) {
		this.entity = entity;
	}
}
