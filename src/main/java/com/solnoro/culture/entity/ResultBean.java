/*
 * One content item as the server sends it. It is Serializable so that MoreActivity can pass it to
 * ContentActivity as the bean extra.
 */
package com.solnoro.culture.entity;

import java.io.Serializable;

/**
 * 服务器返回的一条内容, 字段名与服务器 JSON 一致, 由 Gson 读入
 */
public class ResultBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String description;
	private String thumb;
	/**
	 * Unix time in seconds as text, shown through StringUtils.convertToTime.
	 */
	private String updatetime;
	private String content;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getThumb() {
		return thumb;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public String getContent() {
		return content;
	}
}
