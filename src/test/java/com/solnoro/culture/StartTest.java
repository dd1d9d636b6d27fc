package com.solnoro.culture;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solnoro.culture.ui.MainActivity;

import org.junit.Test;

public class StartTest extends AppRun {

	@Test
	public void startsOnHomeAndMenuButtonOpensMenu() throws Exception {
		MainActivity a = start();
		assertEquals("首页", ((TextView) a.findViewById(R.id.txt_title)).getText().toString());
		View menu = a.findViewById(R.id.left_layout);
		assertEquals(View.INVISIBLE, ((View) menu.getParent()).getVisibility());
		a.findViewById(R.id.top_menu).performClick();
		assertEquals(View.VISIBLE, ((View) menu.getParent()).getVisibility());
		assertEquals(7, ((ListView) a.findViewById(R.id.left_listView)).getAdapter().getCount());
	}
}
