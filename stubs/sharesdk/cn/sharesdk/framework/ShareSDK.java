/*
 * Stand-in for the share SDK's entry class (not the SDK itself, which no registry serves):
 * only the member that ShareUtil calls. Nothing needs setting up: OnekeyShare hands the share
 * to Android's own share sheet.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}
}
