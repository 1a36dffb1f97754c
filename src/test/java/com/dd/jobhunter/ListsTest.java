/*
 * Drives the main screen's jobs and talents tabs under Robolectric and checks what their ListViews
 * hold. Rows are compared as one string of names, each followed by ';', built by names. clickItem
 * and drag fake taps and swipes. recreate first detaches and reattaches a tab's fragment. checkTab
 * then runs the same category, keyword, pull-down and open-details checks on either tab, given
 * that tab's view ids and expected names. The last test seeds listings through api at known
 * distances from LAT and LON before the screen starts.
 */
package com.dd.jobhunter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.dd.jobhunter.activity.Job_information;
import com.dd.jobhunter.activity.MainActivity;
import com.dd.jobhunter.activity.Talents_information;
import com.dd.jobhunter.bean.DidiJob;
import com.sun.net.httpserver.HttpServer;

import java.util.Locale;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The jobs tab and the talents tab of the main screen. */
public class ListsTest extends AppTest {

	/**
	 * Every item is cast to DidiJob and each name gets a trailing ';', so an empty list gives ""
	 * and two items give "a;b;".
	 */
	static String names(ListView list) {
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++) {
			names.append(((DidiJob) list.getItemAtPosition(i)).getName()).append(';');
		}
		return names.toString();
	}

	/** The row that the list's adapter draws for the listing of that name. */
	static View row(ListView list, String name) {
		for (int i = 0; i < list.getCount(); i++) {
			if (name.equals(((DidiJob) list.getItemAtPosition(i)).getName())) {
				// The adapter makes a new view with no view to reuse, so the row can be checked
				// even where the list has not laid it out. The first item with that name wins.
				return list.getAdapter().getView(i, null, list);
			}
		}
		throw new AssertionError(name + " not in " + names(list));
	}

	static void clickItem(AdapterView<?> view, int position) {
		// The adapter's fresh view stands for the tapped row. The position also serves as the row
		// id, so a listener that reads the id gets the position.
		view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
	}

	static void drag(View view, float fromY, float toY) {
		// Sends a down at fromY, one move to toY 50 ms later and an up there at 100 ms, all at x =
		// 100. A pull-down is thus from 20 to 250, and a push-up the reverse.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, toY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, toY, 0));
	}

	/** Takes the tab's view down and makes it anew, as the back stack does; it then listens once for a load-more. */
	static void recreate(MainActivity main, int page, String loadMore) {
		FragmentManager fragments = main.getSupportFragmentManager();
		// FragmentPagerAdapter tags each page's fragment "android:switcher:" plus the pager's id
		// and the page position, so this finds tab 0 or 1 only once that page has been made.
		Fragment tab = fragments.findFragmentByTag("android:switcher:" + R.id.vp_all + ":" + page);
		fragments.beginTransaction().detach(tab).commit();
		// Each transaction runs at once, so the old view is destroyed before attach makes a new
		// one.
		fragments.executePendingTransactions();
		fragments.beginTransaction().attach(tab).commit();
		fragments.executePendingTransactions();
		idle();
		// Exactly one receiver for loadMore must remain. A count of 2 means the view made anew
		// registered again while the old registration stayed.
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(loadMore)).size());
	}

	/** Checks a tab: its categories, its search, its pull-down, and a row opening its details. */
	static void checkTab(MainActivity main, int grid, int search, int button, int list,
			String category, String categoryRows, String keyword, String keywordRows, Class<?> details) {
		ListView rows = (ListView) main.findViewById(list);
		AdapterView<?> categories = (AdapterView<?>) main.findViewById(grid);
		assertEquals(4, categories.getCount());
		int c = 0;
		// The loop stops only on a match, so a category missing from the grid runs past its last
		// item rather than failing with a message.
		while (!category.equals(((DidiJob) categories.getItemAtPosition(c)).getName())) {
			c++;
		}
		clickItem(categories, c);
		assertEquals(categoryRows, names(rows));
		((EditText) main.findViewById(search)).setText(keyword);
		main.findViewById(button).performClick();
		assertEquals(keywordRows, names(rows));

		// The list's parent is taken to be the pull-down layout, with its state view as child 1.
		ViewGroup pull = (ViewGroup) rows.getParent();
		View state = pull.getChildAt(1);
		idle();
		// Pulling down shows the state view, and it goes again once idle lets the refresh finish.
		// Pushing up must never show it.
		drag(pull, 20, 250);
		assertEquals(View.VISIBLE, state.getVisibility());
		idle();
		assertEquals(View.GONE, state.getVisibility());
		drag(pull, 250, 20);
		assertEquals(View.GONE, state.getVisibility());

		clickItem(rows, 0);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(details.getName(), open.getComponent().getClassName());
		// The details screen gets the first row's listing under the extra "date", compared by
		// code.
		assertEquals(((DidiJob) rows.getItemAtPosition(0)).getCode(), ((DidiJob) open.getSerializableExtra("date")).getCode());
	}

	@Test
	public void theJobsTabFiltersRefreshesAndOpensAJob() {
		MainActivity main = MainActivityTest.start();
		// Page 0 is the jobs tab, and its view listens for "load_finish".
		recreate(main, 0, "load_finish");
		assertEquals("写字楼夜班保安;招聘司机;招聘厨师;招聘服务员;", names((ListView) main.findViewById(R.id.work_view)));
		// The keyword search gives 招聘服务员 right after the 厨师 filter, so searching is not narrowed
		// to the chosen category.
		checkTab(main, R.id.gridView1, R.id.neirong, R.id.r_search, R.id.work_view,
				"厨师", "招聘厨师;", "王府井", "招聘服务员;", Job_information.class);
	}

	@Test
	public void theTalentsTabFiltersRefreshesAndOpensATalent() throws Exception {
		MainActivity main = MainActivityTest.start();
		main.findViewById(R.id.tv_rrrr).performClick();
		recreate(main, 1, "data_should_update");
		ListView rows = (ListView) main.findViewById(R.id.content_view);
		assertEquals("兼职记账;平面设计师;程序员求职;家政阿姨;", names(rows));
		checkTab(main, R.id.r_gridView1, R.id.r_content, R.id.r_soso, R.id.content_view,
				"设计师", "平面设计师;", "望京", "家政阿姨;", Talents_information.class);
		// With this server up, a search fails with a toast. The rows from the 望京 search, whose
		// keyword is still in the field, stay as they were. The server is stopped in finally so it
		// never outlives the test.
		HttpServer refusing = refusing("{\"rcode\":1}");
		try {
			main.findViewById(R.id.r_soso).performClick();
			assertEquals("服务器错误", toast());
			assertEquals("家政阿姨;", names(rows));
		} finally {
			refusing.stop(0);
		}
	}

	@Test
	public void distancesShowInMetresWithTheirDecimalOrInWholeKilometresWhateverTheLocale() throws Exception {
		// A German default locale writes decimals with a comma, so "850.3米" shows the distance
		// text keeps a point whatever the locale.
		Locale.setDefault(Locale.GERMANY);
		// Degrees of latitude per metre on a sphere of radius 6378137 m. LAT + 850.3 *
		// degreesPerMetre therefore lies 850.3 m north of the screen's location, and LAT − 1500 *
		// degreesPerMetre lies 1500 m south.
		double degreesPerMetre = 180 / Math.PI / 6378137.0;
		// Category 2 listings show in the jobs list and category 3 in the talents list, each with
		// one near and one far entry.
		for (String cat : new String[] { "2", "3" }) {
			api("product", "pub", "uid", "2", "cat", cat, "name", "近" + cat, "addr", "天安门", "desc", "",
					"lat", String.valueOf(LAT + 850.3 * degreesPerMetre), "lon", String.valueOf(LON));
			api("product", "pub", "uid", "2", "cat", cat, "name", "远" + cat, "addr", "天安门", "desc", "",
					"lat", String.valueOf(LAT - 1500 * degreesPerMetre), "lon", String.valueOf(LON));
		}
		MainActivity main = MainActivityTest.start();
		ListView jobs = (ListView) main.findViewById(R.id.work_view);
		ListView talents = (ListView) main.findViewById(R.id.content_view);
		assertEquals("850.3米", text(row(jobs, "近2"), R.id.r_distance));
		// 1500 m shows as 1公里: distances of a kilometre or more drop their fraction rather than
		// rounding to 2.
		assertEquals("1公里", text(row(jobs, "远2"), R.id.r_distance));
		assertEquals("850.3米", text(row(talents, "近3"), R.id.r_distance1));
		assertEquals("1公里", text(row(talents, "远3"), R.id.r_distance1));
	}
}
