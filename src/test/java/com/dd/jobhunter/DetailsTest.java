/*
 * Tests the job and talent detail screens, each opened by finding its row by name in the main
 * screen's list. A shared check covers the picture grid and gallery and the map marker. It also
 * covers leaving a message, first with the server unreachable and then with it answering, followed
 * by reading the message back through the server and dialing the poster.
 */
package com.dd.jobhunter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.dd.jobhunter.activity.Job_information;
import com.dd.jobhunter.activity.MainActivity;
import com.dd.jobhunter.activity.Talents_information;
import com.dd.jobhunter.view.galleryview.GalleryActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** A job's and a talent's details, opened from their rows. */
public class DetailsTest extends AppTest {

	static <T extends Activity> T openRow(MainActivity main, int list, String name, Class<T> details) {
		ListView rows = (ListView) main.findViewById(list);
		// Scans rows from the top until a listing's name matches; a name that is not there runs
		// past the end and fails the test.
		int i = 0;
		while (!name.equals(((com.dd.jobhunter.bean.DidiJob) rows.getItemAtPosition(i)).getName())) {
			i++;
		}
		ListsTest.clickItem(rows, i);
		// The row click only queued an intent; replaying it builds the real details activity.
		return open(details, shadowOf(main).getNextStartedActivity());
	}

	/** The pictures' grid opens the gallery; the map marks the address; the button leaves a message, once it reaches the server; the phone dials. */
	static void checkDetails(Activity details, int grid, int map, LatLng place, String message) throws Exception {
		GridView pictures = (GridView) details.findViewById(grid);
		// Two pictures are expected; clicking the second opens the gallery, which must still hold
		// both.
		assertEquals(2, pictures.getCount());
		ListsTest.clickItem(pictures, 1);
		GalleryActivity gallery = open(GalleryActivity.class, shadowOf(details).getNextStartedActivity());
		ViewPager pages = (ViewPager) gallery.findViewById(R.id.pic_content);
		assertEquals(2, pages.getAdapter().getCount());
		// Only the first page is checked for a loaded drawable, as it is one of the pages the
		// pager has created.
		assertNotNull(((ImageView) pages.getChildAt(0)).getDrawable());

		LatLng marked = ((MapView) details.findViewById(map)).getMap().getMarkers().get(0).getPosition();
		// A delta of 0 requires the marker to sit exactly on the expected coordinates.
		assertEquals(place.latitude, marked.latitude, 0);
		assertEquals(place.longitude, marked.longitude, 0);

		// With the proxy on port 1 nothing is expected to answer, so the tap must fail, show the
		// failure toast and leave the button enabled for a retry.
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1");
		details.findViewById(R.id.button1).performClick();
		assertEquals("提交失败", toast());
		assertTrue(details.findViewById(R.id.button1).isEnabled());
		// Restoring the saved port lets the second tap reach the server.
		System.setProperty("http.proxyPort", port);
		details.findViewById(R.id.button1).performClick();
		assertEquals("提交成功", toast());
		// The newest entry in user 3's message list must carry this text and come from signed-in
		// user 1.
		JSONObject newest = api("equipment", "message", "uid", "3").getJSONArray("data").getJSONObject(0);
		assertEquals(message, newest.getString("content"));
		assertEquals("1", newest.getJSONObject("uinfo").getString("uid"));

		details.findViewById(R.id.imageView1).performClick();
		// The phone icon must start a dial intent for the poster's number.
		assertEquals("tel:13800000003", shadowOf(details).getNextStartedActivity().getDataString());
	}

	@Test
	public void aJobShowsItsDetailsPicturesAndMapAndTakesAnApplication() throws Exception {
		Job_information job = openRow(MainActivityTest.start(), R.id.work_view, "招聘服务员", Job_information.class);
		assertEquals("招聘服务员", text(job, R.id.job_infor1));
		assertEquals("地区:王府井大街8号", text(job, R.id.job_infor2));
		assertEquals("王强", text(job, R.id.job_infor4));
		checkDetails(job, R.id.r_sctp1, R.id.mbView, new LatLng(39.9148, 116.4113), "我想应聘");
	}

	@Test
	public void aTalentShowsItsDetailsThumbnailAndMapAndTakesAnInvitation() throws Exception {
		Talents_information talent = openRow(MainActivityTest.start(), R.id.content_view, "平面设计师",
				Talents_information.class);
		assertEquals("王强", text(talent, R.id.talents_infor1));
		assertEquals("地区:西单北大街120号", text(talent, R.id.talents_infor2));
		// The talent field opens a dialog, which is checked only for being shown.
		talent.findViewById(R.id.talents_infor4).performClick();
		AlertDialog full = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(full.isShowing());
		checkDetails(talent, R.id.r_sctp, R.id.mapView, new LatLng(39.9136, 116.3744), "邀请您面试");
	}
}
