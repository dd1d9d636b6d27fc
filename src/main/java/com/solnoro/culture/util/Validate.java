/*
 * Cleans text received as JSON before it is parsed. dealJSONString(String) repairs a trailing
 * comma before a closing bracket, strips comment markers and blanks style blocks. It also turns
 * double quotes inside ######-delimited spans into single quotes. The two-argument form runs it
 * first, then makes relative image sources absolute against the folder of the given path.
 * dealWithJson drops square brackets and revertString decodes HTML entities; both work on their
 * own.
 */
package com.solnoro.culture.util;

import android.util.Log;

import com.solnoro.culture.app.AppException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Validate {
	
	public static String dealWithJson(String JSONString){
		if(StringUtils.isEmpty(JSONString)){
			return "";
		}
		
		// Brackets are removed only when both kinds appear: "[a]" becomes "a", while "[a" is
		// returned unchanged.
		if(JSONString.contains("[") && JSONString.contains("]")){
			JSONString = JSONString.replace("[", "").replace("]", "");
		}
		return JSONString;
	}
	
	public static String dealJSONString(String JSONString,String path) throws AppException{
		
		String tempJsonString = dealJSONString(JSONString);
		
		// path must contain "/". Otherwise lastIndexOf gives -1 and substring throws, outside any
		// AppException wrapping. E.g. "a/b/c.json" gives "a/b", so "src='./x.png" becomes
		// "src='a/b/x.png".
		String finalImagePath = path.substring(0, path.lastIndexOf("/"));
		
		while(tempJsonString.contains("src='.")) {
			tempJsonString = tempJsonString.replace("src='.", "src='" + finalImagePath);
		}
		
		if(tempJsonString.endsWith("},]\t}")) {
			tempJsonString = tempJsonString.substring(0, tempJsonString.length() - 5);
			tempJsonString += "}]}";
		} 
		
		return tempJsonString;
	}
	
	
	public static String dealJSONString(String JSONString) throws AppException {
		try {
			
			if(StringUtils.isEmpty(JSONString)) {
				return "";
			}
			
			// Only the first matching ending is repaired, e.g. "[{a},]" becomes "[{a}]" and "{a},"
			// becomes "{a}".
			if(JSONString.endsWith("},]")) {
				JSONString = JSONString.substring(0, JSONString.length() - 3);
				JSONString += "}]";
			} else if(JSONString.endsWith("},]}")) {
				JSONString = JSONString.substring(0, JSONString.length() - 4);
				JSONString += "}]}";
			} else if(JSONString.endsWith("},")) {
				JSONString = JSONString.substring(0, JSONString.length() - 1);
			} else if(JSONString.endsWith("},]\t}")) {
				JSONString = JSONString.substring(0, JSONString.length() - 5);
				JSONString += "}]}";
			} else if(JSONString.endsWith("//")) {
				JSONString = JSONString.substring(0, JSONString.length() - 2);
			}
			
			JSONString = JSONString.replaceAll("[/][*]", "");
			JSONString = JSONString.replaceAll("[*][/]", "");
			
			//除去<Style>标签
			Pattern pa = Pattern.compile("<style.*?</style>", Pattern.DOTALL);
			Matcher ma = pa.matcher(JSONString);
			
			while(ma.find()) {
				JSONString = JSONString.replace(ma.group(), "<style id=_Custom_V6_Style_></style>");
			}
			
			
			// Double quotes between a pair of ###### markers become single quotes, then every
			// marker is removed, so ######say "hi"###### ends as say 'hi'.
			String temp = "######";
			pa = Pattern.compile(temp + "(.*?)" + temp);
			ma = pa.matcher(JSONString);
			
			String content = "";
			
			while(ma.find()) {
				content = ma.group();
				
				String replaced = content.replaceAll("\"", "'");
				while(replaced.matches("[\"]")) {
					replaced = replaced.replace("\"", "'");
				}
				JSONString =JSONString.replace(content, replaced);
			}

			
			JSONString = JSONString.replaceAll(temp, "");
			

			Log.i("JSONString", JSONString);
	
			return JSONString;
		} catch (Exception e) {
			// Any exception from these steps is rethrown through AppException.e.
			throw AppException.e(e);
		}
	
	}
	
	/**
	 * null returns "". The order matters: &amp; is decoded first, so "&amp;lt;" ends up as "<".
	 * Real newlines become "\r\n" before "<br>" becomes a bare "\n".
	 */
	public static String revertString(String input) {
		if(input == null) {
			return "";
		}
		return input.trim().replaceAll("&amp;", "&").trim().
			   replaceAll("&lt;", "<").trim().
			   replaceAll("&gt;", ">").trim().
			   replaceAll("    ", "\t").trim().
			   replaceAll("\n", "\r\n").trim().
			   replaceAll("<br>", "\n").trim().
			   replaceAll(" &nbsp;", "  ").trim().
			   replaceAll("&quot;", "\"").trim().
			   replaceAll("&#39;", "'").trim().
			   replaceAll("&#92;", "\\\\");
	}
	
}
