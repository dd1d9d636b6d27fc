/*
 * Stand-in for the share SDK's callback (not the SDK itself): lets the app change the share
 * parameters for the platform that was picked.
 */
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {

	void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
