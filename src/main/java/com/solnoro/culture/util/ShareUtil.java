/*
 * Opens the ShareSDK one-key share dialog for one news item. ShareNews builds the item's web link
 * from catid and the bean's id and fills the title, text, image and link fields with them. It also
 * sets a callback that adjusts the text for the "SinaWeibo" platform just before sending.
 */
package com.solnoro.culture.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.solnoro.culture.R;
import com.solnoro.culture.entity.ResultBean;

public class ShareUtil {

	public static void ShareNews(final Context context,final String title,String catid,ResultBean bean) {
		
		// Values are concatenated as given, so a null catid or id shows up as "null" in the link.
		final String url = "http://content.example/index.php?m=content&c=index&a=show&catid="+catid+"&id="+bean.getId();

		if(!StringUtils.isEmptyOrNull(catid)){
			Log.e("CatId---",catid);
		}
		if(!StringUtils.isEmptyOrNull(bean.getId())){
			Log.e("Id---",bean.getId());
		}

		ShareSDK.initSDK(context);

		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		oks.setTitle(title);
		oks.setTitleUrl(url);
		oks.setText(title);
		// 没有缩略图时使用默认图标
		if(!StringUtils.isEmptyOrNull(bean.getThumb())){
			oks.setImageUrl(bean.getThumb());
		}else {
			oks.setImageUrl("http://static.example/statics/apk/logo.png");
		}
		oks.setUrl(url);
		oks.setComment(title);
		oks.setSite(context.getString(R.string.app_name));
		oks.setSiteUrl(url);

		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				if ("SinaWeibo".equals(platform.getName())) {

					// The text here is still the title. Over 20 characters, only a toast shows and
					// the text is kept; otherwise it becomes the title, one space and the link.
					if (paramsToShare.getText().length() > 20) {
						Toast.makeText(context, "分享长度不能超过20个字", Toast.LENGTH_SHORT)
								.show();
					} else
						paramsToShare.setText(title  + " " + url);

				}
			}
		});

		// 启动分享GUI
		oks.setDialogMode();
		oks.show(context);
	}

}
