/*
 * An immutable pair of a channel's catid and display name, fixed at construction.
 */
package com.solnoro.culture.entity;

/**
 * 频道标题: 栏目编号与名称
 */
public class TitleBean {

	private String catid;
	private String name;

	public TitleBean(String catid, String name) {
		this.catid = catid;
		this.name = name;
	}

	public String getCatid() {
		return catid;
	}

	public String getName() {
		return name;
	}
}
