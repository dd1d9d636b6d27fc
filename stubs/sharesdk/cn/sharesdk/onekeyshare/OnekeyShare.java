/*
 * Stand-in for the share SDK's OnekeyShare (not the SDK itself): show() lists a few platforms by
 * name; the one picked gets ShareParams filled from what was set, the customize callback runs,
 * and the resulting text and title go to Android's own share (an ACTION_SEND chooser).
 * Only the members that ShareUtil calls; what no platform here uses (image, comment, site,
 * authorization and dialog mode) is taken and left.
 */
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import cn.sharesdk.framework.Platform;

public class OnekeyShare {

	public static final String[] PLATFORMS = { "SinaWeibo", "Wechat", "QQ", "ShortMessage" };

	private String title;
	private String text;
	private ShareContentCustomizeCallback callback;

	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImageUrl(String imageUrl) {
	}

	public void setUrl(String url) {
	}

	public void setComment(String comment) {
	}

	public void setSite(String site) {
	}

	public void setSiteUrl(String siteUrl) {
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		this.callback = callback;
	}

	public void setDialogMode() {
	}

	public void show(final Context context) {
		new AlertDialog.Builder(context).setTitle("分享到")
				.setItems(PLATFORMS, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Platform.ShareParams params = new Platform.ShareParams();
						params.setText(text);
						if (callback != null) {
							callback.onShare(new Platform(PLATFORMS[which]), params);
						}
						Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
								.putExtra(Intent.EXTRA_SUBJECT, title)
								.putExtra(Intent.EXTRA_TEXT, params.getText());
						context.startActivity(Intent.createChooser(send, PLATFORMS[which]));
					}
				}).show();
	}
}
