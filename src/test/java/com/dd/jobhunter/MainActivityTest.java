/*
 * Starts the main screen under Robolectric and checks its header, both tabs' lists, the update
 * prompt, the sliding menu, the customer-service dial and publishing through Fabu. start() opens
 * MainActivity with a launcher intent through AppTest's open, and the other test classes reuse it.
 * Where a result lives on the server, a test reads it back through api. A test that puts up a
 * server with refusing stops it in finally so the server does not outlive that test.
 */
package com.dd.jobhunter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dd.jobhunter.activity.Fabu;
import com.dd.jobhunter.activity.MainActivity;
import com.dd.jobhunter.activity.MyApplication;
import com.dd.jobhunter.view.SlidingMenu;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class MainActivityTest extends AppTest {

	static MainActivity start() {
		return open(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
	}

	@Test
	public void startShowsTheUserTheLocationAndBothTabs() {
		MainActivity main = start();
		assertEquals("张伟", text(main, R.id.tv_name));
		assertEquals("13800000001", text(main, R.id.tv_phones));
		assertTrue(((ImageView) main.findViewById(R.id.iv_touxiang)).getDrawable() instanceof BitmapDrawable);
		assertEquals(2, ((ViewPager) main.findViewById(R.id.vp_all)).getAdapter().getCount());
		// Both lists hold four rows as soon as the activity starts, before any tab is recreated.
		assertEquals(4, ((ListView) main.findViewById(R.id.work_view)).getCount());
		assertEquals(4, ((ListView) main.findViewById(R.id.content_view)).getCount());
		// The location the app stored must match LAT and LON to within 1e-9 degrees, and the
		// distance tests measure from it.
		assertEquals(LAT, MyApplication.lat, 1e-9);
		assertEquals(LON, MyApplication.lon, 1e-9);
	}

	@Test
	public void aNewerVersionIsOfferedAndConfirmingOpensItsUrl() {
		MainActivity main = start();
		// The update prompt is up as soon as the screen starts. Confirming it, then idling, must
		// start a view of the newer package's download URL.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否进行更新", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent view = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://203.0.113.10:3080/download/jobhunter-11.apk", view.getDataString());
	}

	@Test
	public void theCurrentVersionOrNoneIsNotOffered() throws Exception {
		// Neither a reply naming version "10" nor one with no android_version may raise a prompt.
		// Each loop starts a fresh MainActivity while its server is up.
		for (String data : new String[] { "{\"android_version\":\"10\",\"android_url\":\"x\"}", "{\"android_url\":\"x\"}" }) {
			HttpServer old = refusing("{\"rcode\":0,\"data\":" + data + "}");
			try {
				start();
				assertNull(ShadowAlertDialog.getLatestAlertDialog());
			} finally {
				old.stop(0);
			}
		}
	}

	@Test
	public void theMenuOpensAndClosesAndTheTabsSwitch() {
		MainActivity main = start();
		SlidingMenu menu = (SlidingMenu) main.findViewById(R.id.id_menu);
		// A closed menu sits scrolled, so scrollX is above 0. imageView1 opens it to 0, and a
		// second press returns it exactly to the closed offset.
		int closed = menu.getScrollX();
		assertTrue(closed > 0);
		main.findViewById(R.id.imageView1).performClick();
		assertEquals(0, menu.getScrollX());
		main.findViewById(R.id.imageView1).performClick();
		assertEquals(closed, menu.getScrollX());

		ViewPager pager = (ViewPager) main.findViewById(R.id.vp_all);
		TextView jobs = (TextView) main.findViewById(R.id.tv_zzzz);
		TextView talents = (TextView) main.findViewById(R.id.tv_rrrr);
		int orange = main.getResources().getColor(R.color.orange_word);
		talents.performClick();
		assertEquals(1, pager.getCurrentItem());
		// The selected tab's text turns white and the other takes the orange_word colour.
		assertEquals(0xFFFFFFFF, talents.getCurrentTextColor());
		assertEquals(orange, jobs.getCurrentTextColor());
		pager.beginFakeDrag();
		// Dragging 250 px to the right returns the pager to page 0 and the colours follow, so they
		// track page changes, not only tab clicks.
		pager.fakeDragBy(250);
		pager.endFakeDrag();
		idle();
		assertEquals(0, pager.getCurrentItem());
		assertEquals(0xFFFFFFFF, jobs.getCurrentTextColor());
		assertEquals(orange, talents.getCurrentTextColor());
		// Opening the menu must leave the page where it is.
		main.findViewById(R.id.imageView1).performClick();
		assertEquals(0, pager.getCurrentItem());
	}

	@Test
	public void customerServiceDials() {
		MainActivity main = start();
		main.findViewById(R.id.phone).performClick();
		Intent dial = shadowOf(main).getNextStartedActivity();
		// ACTION_DIAL only fills in the dialer and places no call.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());
	}

	@Test
	public void publishedListingsShowInTheirListsAndTheRecord() throws Exception {
		// Each kind holds the category, the title to publish and which popup child opens Fabu for
		// it. Child 0 is for category 3, the talents list, and child 1 for category 2, the jobs
		// list.
		String[][] kinds = { { "3", "会计求职", "0" }, { "2", "招聘会计", "1" } };
		for (String[] kind : kinds) {
			MainActivity main = start();
			main.findViewById(R.id.iv_rightmenu).performClick();
			ViewGroup popup = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
					.getContentView();
			Fabu fabu = click(main, popup.getChildAt(Integer.parseInt(kind[2])), Fabu.class);
			((TextView) fabu.findViewById(R.id.biaoti)).setText(kind[1]);
			((TextView) fabu.findViewById(R.id.addr)).setText("西单北大街1号");
			((TextView) fabu.findViewById(R.id.neirong)).setText("熟悉财务软件");
			fabu.findViewById(R.id.head_save).performClick();
			assertEquals("发布成功", toast());
			// A saved listing closes Fabu.
			assertTrue(fabu.isFinishing());
		}
		MainActivity main = start();
		ListView jobs = (ListView) main.findViewById(R.id.work_view);
		ListView talents = (ListView) main.findViewById(R.id.content_view);
		// The newest listing comes first in each list of a freshly started screen.
		assertEquals("招聘会计", ((com.dd.jobhunter.bean.DidiJob) jobs.getItemAtPosition(0)).getName());
		assertEquals("会计求职", ((com.dd.jobhunter.bean.DidiJob) talents.getItemAtPosition(0)).getName());
		// Both listings are also on user 1's record.
		JSONObject mine = api("product", "my_pub", "uid", "1");
		assertTrue(mine.toString().contains("招聘会计") && mine.toString().contains("会计求职"));
	}

	@Test
	public void anEmptyTitleIsNotPublished() throws Exception {
		// Fabu is opened straight with "gongzuo" set to "2" and no title typed.
		Fabu fabu = open(Fabu.class, new Intent(RuntimeEnvironment.getApplication(), Fabu.class).putExtra("gongzuo", "2"));
		((TextView) fabu.findViewById(R.id.neirong)).setText("没有标题");
		fabu.findViewById(R.id.head_save).performClick();
		assertEquals("请输入标题", toast());
		assertTrue(!fabu.isFinishing());
		// The refusal leaves Fabu open, and nothing reaches user 1's record.
		assertTrue(!api("product", "my_pub", "uid", "1").toString().contains("没有标题"));
	}
}
