/*
 * Builds endpoint strings by concatenation. _HOST, Method.Content, Context.Index and each Action
 * string each extend the one before, so GetData ends in "index.php?m=content&c=index&a=pushdata".
 */
package com.solnoro.culture.net;

/**
 * 网络常量接口
 * 
 */
public class URLs {

	// -Dculture.host=http://127.0.0.1:PORT points both servers at a stand-in on this machine
	public static final String MAIN_HOST = System.getProperty("culture.host", "http://content.example");
	public final static String _HOST = MAIN_HOST + "/index.php?m=";
	public static final String BeanPackage = "com.solnoro.culture.entity";

	public static class Method {
		public static final String Content = _HOST + "content";
	}

	public static class Context {
		public static final String Index = Method.Content + "&c=index";
	}

	public static class Action {
		public static final String GetData = Context.Index + "&a=pushdata";
		public static final String GetAdvData = Context.Index + "&a=pusha";
		public static final String GetContentData = Context.Index
				+ "&a=datapush";
	}

	/**
	 * Reads the same culture.host property as MAIN_HOST, so setting that property moves both the
	 * content and the update requests.
	 */
	public static final String UPDATE_VERSION = System.getProperty("culture.host", "http://update.example") + "/statics/apk/update.txt";

}
