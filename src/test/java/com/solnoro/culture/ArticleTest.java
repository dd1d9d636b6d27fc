/*
 * Opens an article from the culture list or from the home page's fifth grid, then presses its
 * share button. share picks a platform in the share dialog and unwraps the chooser Intent, so the
 * tests can read the exact text that Android's send received. Weibo is expected to get the title
 * and link, another platform the bare title, and a Weibo share of a long title falls back to the
 * title alone with a warning toast.
 */
package com.solnoro.culture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.solnoro.culture.ui.ContentActivity;
import com.solnoro.culture.ui.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class ArticleTest extends AppRun {

	/**
	 * Link prefix that a Weibo share appends to the title; the test completes it with catid 6 and
	 * id 1 of the first culture row.
	 */
	static final String LINK = "http://content.example/index.php?m=content&c=index&a=show&catid=";

	/** Shares the article to the platform at that place in the list; the text Android's share got. */
	static String share(ContentActivity article, int platform) {
		article.findViewById(R.id.btn_share).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Item 0 of the dialog is SinaWeibo, so platform 0 takes the Weibo path and 1 takes
		// another platform.
		assertEquals("SinaWeibo", shadowOf(dialog).getItems()[0].toString());
		shadowOf(dialog).clickOnItem(platform);
		// The share goes through an ACTION_CHOOSER Intent; the ACTION_SEND wrapped in its
		// EXTRA_INTENT carries the text.
		Intent chooser = shadowOf(article).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		return send.getStringExtra(Intent.EXTRA_TEXT);
	}

	@Test
	public void shareGivesWeiboTheLinkAndOthersTheTitle() throws Exception {
		MainActivity a = start();
		pick(a, 1);
		View list = a.findViewById(R.id.culture_listView);
		waitFor(() -> rows(list) != null);
		tapRow(list, 0);
		ContentActivity article = next(a, ContentActivity.class);
		String title = "非遗展演周在市博物馆开幕";
		// Weibo gets the title, a space and the link; the other platform gets only the title.
		assertEquals(title + " " + LINK + "6&id=1", share(article, 0));
		assertEquals(title, share(article, 1));

		article.findViewById(R.id.btn_return).performClick();
		assertTrue(article.isFinishing());
	}

	@Test
	public void weiboWarnsOfATitleOverTwentyCharacters() throws Exception {
		MainActivity a = home();
		((AdapterView<?>) a.findViewById(R.id.gridview05)).performItemClick(null, 0, 0);
		ContentActivity article = next(a, ContentActivity.class);
		String title = "老街巷里的城市文脉：百年商号的兴衰往事与新貌";
		// A title over twenty characters is shared to Weibo without the link, and a toast gives
		// the length rule.
		assertEquals(title, share(article, 0));
		assertEquals("分享长度不能超过20个字", toast());
	}
}
