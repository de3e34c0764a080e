/*
 * Checks the launcher's main screen. The four broadcaster buttons take 9/50 of the display height
 * and the bookmark button 6/50, the remaining buttons are shown, and the MBC button opens a list
 * holding exactly MBC.getFeeds() in order.
 */
package com.norrinor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.norrinor.Feeds.MBC;
import com.norrinor.ProgramData.ProgramItem;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void launcherShowsMainScreenAndMbcOpensItsPrograms() throws Exception {
		Activity main = AppRunner.launch();
		assertTrue(main instanceof Radioin);
		// Integer maths with the multiply first: for a height of 1000 pixels the buttons get 9000
		// / 50 = 180 and the bookmark button 120.
		int height = main.getResources().getDisplayMetrics().heightPixels;
		for (int id : new int[] { R.id.btnMbc, R.id.btnKbs, R.id.btnSbs, R.id.btnBBC })
			assertEquals(height * 9 / 50, main.findViewById(id).getLayoutParams().height);
		assertEquals(height * 6 / 50, main.findViewById(R.id.btnBookmark).getLayoutParams().height);
		for (int id : new int[] { R.id.btnTopRated, R.id.bonus, R.id.newapp, R.id.addbyself, R.id.twitRegister })
			assertTrue(main.findViewById(id).isShown());

		main.findViewById(R.id.btnMbc).performClick();
		ProgramList list = AppRunner.next(main);
		ListView rows = list.findViewById(R.id.programList);
		ArrayList<ProgramItem> mbc = MBC.getFeeds();
		assertEquals(mbc.size(), rows.getCount());
		for (int i = 0; i < mbc.size(); i++)
			assertEquals(mbc.get(i).feedUrl, ((ProgramItem) rows.getItemAtPosition(i)).feedUrl);
	}
}
