/*
 * Drives the screens reached from the side menu and checks both what they show and what the server
 * then holds. These are my information, the wallet with its shop, recharge and withdrawal, the
 * messages with paying a sender, and the publish record. Screens are opened from MainActivity with
 * AppTest's click or directly with open. submit types an amount into the field the pay, recharge
 * and withdrawal screens share and returns the toast, and amount reads a user's balance from the
 * server. The balances start at 100.00 for user 1 and 50.00 for user 2, as the refusal test
 * confirms.
 */
package com.dd.jobhunter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dd.jobhunter.activity.Change_tip;
import com.dd.jobhunter.activity.Customer_info;
import com.dd.jobhunter.activity.Customer_info_paymoney;
import com.dd.jobhunter.activity.MainActivity;
import com.dd.jobhunter.activity.Person_information;
import com.dd.jobhunter.activity.Person_messages;
import com.dd.jobhunter.activity.Person_pubrecorde;
import com.dd.jobhunter.activity.Person_wallet;
import com.dd.jobhunter.activity.User_wallet_chongzhi;
import com.dd.jobhunter.activity.User_wallet_tixian;

import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The side menu's screens: my information, the wallet, the messages, the publish record. */
public class PersonTest extends AppTest {

	static String amount(String uid) throws Exception {
		// The balance comes back as the server writes it, with two decimals, e.g. "100.00".
		return api("user", "amount", "uid", uid).getJSONObject("data").getString("amount");
	}

	/** Types the amount and presses the screen's button; answers the toast. */
	static String submit(Activity screen, int button, String amount) {
		((TextView) screen.findViewById(R.id.pay_amouto)).setText(amount);
		screen.findViewById(button).performClick();
		return toast();
	}

	@Test
	public void aSavedDescriptionShowsInMyInformation() throws Exception {
		MainActivity main = MainActivityTest.start();
		main.findViewById(R.id.rl_touxiang).performClick();
		// Built with a controller rather than open, so the test can later pause and resume this
		// very screen.
		ActivityController<Person_information> info = Robolectric
				.buildActivity(Person_information.class, shadowOf(main).getNextStartedActivity()).setup();
		assertEquals("张伟", text(info.get(), R.id.xingming));
		assertEquals("男", text(info.get(), R.id.sex));
		assertEquals("28", text(info.get(), R.id.age));
		Change_tip tip = click(info.get(), info.get().findViewById(R.id.change_tip), Change_tip.class);
		tip.findViewById(R.id.head_save).performClick();
		// An empty description is refused, and the server keeps the old one.
		assertEquals("请输入修改的昵称", toast());
		assertEquals("踏实肯干，有驾照，会写程序", api("user", "info", "uid", "1").getJSONObject("data").getString("desc"));
		((TextView) tip.findViewById(R.id.changtip)).setText("会开车也会做饭");
		tip.findViewById(R.id.head_save).performClick();
		assertEquals("更改成功", toast());
		assertTrue(tip.isFinishing());
		// The screen reloads its fields on resume, so the saved description shows without
		// reopening it.
		info.pause().resume();
		assertEquals("会开车也会做饭", text(info.get(), R.id.change_tip));
	}

	@Test
	public void theWalletShowsBalanceAndPointsOpensTheShopAndWithdraws() throws Exception {
		MainActivity main = MainActivityTest.start();
		Person_wallet wallet = click(main, main.findViewById(R.id.rl_wallet), Person_wallet.class);
		// A balance of ￥100.00 and 120 points are user 1's starting values.
		assertEquals("￥100.00", text(wallet, R.id.textView2));
		assertEquals("120", text(wallet, R.id.wallet_jifen));
		assertEquals("我的钱包", text(wallet, R.id.head_center));

		Shopping shop = click(wallet, wallet.findViewById(R.id.wallet_bt), Shopping.class);
		String page = shadowOf((WebView) shop.findViewById(R.id.webView)).getLastLoadedUrl();
		// The shop page is the base URL with user 1's id, and fetching it must mention the 120
		// points.
		assertEquals(URL + "&c=shop&a=index&uid=1", page);
		assertTrue(read(new URL(page).openStream()).contains("120"));

		User_wallet_chongzhi recharge = click(wallet, wallet.findViewById(R.id.rl_chongzhi), User_wallet_chongzhi.class);
		// Recharging is refused, and the balance stays 100.00.
		assertEquals("充值失败", submit(recharge, R.id.customer_pay2, "50"));
		assertEquals("100.00", amount("1"));

		User_wallet_tixian withdraw = click(wallet, wallet.findViewById(R.id.rl_tixian), User_wallet_tixian.class);
		// Withdrawing 30 succeeds and closes its screen.
		assertEquals("提现成功", submit(withdraw, R.id.user_wallet_tixian, "30"));
		assertTrue(withdraw.isFinishing());
		// A wallet opened anew shows 100.00 − 30 = ￥70.00, while the first wallet still closes on
		// its back button.
		assertEquals("￥70.00", text(click(main, main.findViewById(R.id.rl_wallet), Person_wallet.class), R.id.textView2));
		wallet.findViewById(R.id.head_back).performClick();
		assertTrue(wallet.isFinishing());
	}

	@Test
	public void aMessageOpensItsSenderWhoCanBePaid() throws Exception {
		MainActivity main = MainActivityTest.start();
		Person_messages messages = click(main, main.findViewById(R.id.rl_message), Person_messages.class);
		ListView list = (ListView) messages.findViewById(R.id.listView1);
		assertEquals(1, list.getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("我想应聘请留意。", text(row, R.id.textView2));
		// Only the prefix is checked, so the exact day and time are free.
		assertTrue(text(row, R.id.textView1).startsWith("时间:2024-06-0"));

		ListsTest.clickItem(list, 0);
		// The click starts Customer_info for the message's sender, user 2, and the test opens it
		// from that intent.
		Customer_info sender = open(Customer_info.class, shadowOf(messages).getNextStartedActivity());
		assertEquals("李娜", text(sender, R.id.job_infor4));
		assertEquals("女", text(sender, R.id.job_infor5));
		sender.findViewById(R.id.imageView1).performClick();
		assertEquals("tel:13800000002", shadowOf(sender).getNextStartedActivity().getDataString());

		Customer_info_paymoney pay = click(sender, sender.findViewById(R.id.customer_pay), Customer_info_paymoney.class);
		String port = System.getProperty("http.proxyPort");
		// With http.proxyPort set to "1" the payment must fail, leaving the button enabled for a
		// retry. The old port is restored before that retry.
		System.setProperty("http.proxyPort", "1");
		assertEquals("付款失败", submit(pay, R.id.customer_pay2, "10.50"));
		assertTrue(pay.findViewById(R.id.customer_pay2).isEnabled());
		System.setProperty("http.proxyPort", port);
		assertEquals("付款成功", submit(pay, R.id.customer_pay2, "10.50"));
		// A paid screen disables its button. 10.50 moves from user 1 (100.00 − 10.50 = 89.50) to
		// user 2 (50.00 + 10.50 = 60.50).
		assertFalse(pay.findViewById(R.id.customer_pay2).isEnabled());
		assertEquals("89.50", amount("1"));
		assertEquals("60.50", amount("2"));
	}

	@Test
	public void paymentsAndWithdrawalsPastTheBalanceOrOfNoAmountAreRefused() throws Exception {
		// fid names the payee, user 2.
		Intent toUser2 = new Intent().putExtra("fid", "2");
		// 100.01 is one cent past user 1's 100.00, "" is no amount, and "0" is nothing to move.
		for (String amount : new String[] { "100.01", "", "0" }) {
			// Only paying tells an empty amount apart, with 请输入金额. Withdrawal answers 提现失败 to all
			// three.
			assertEquals(amount.isEmpty() ? "请输入金额" : "付款失败",
					submit(open(Customer_info_paymoney.class, toUser2), R.id.customer_pay2, amount));
			assertEquals("提现失败", submit(open(User_wallet_tixian.class, new Intent()), R.id.user_wallet_tixian, amount));
		}
		// No refused attempt changes either balance.
		assertEquals("100.00", amount("1"));
		assertEquals("50.00", amount("2"));
	}

	@Test
	public void aSwipedRecordIsDeleted() throws Exception {
		MainActivity main = MainActivityTest.start();
		Person_pubrecorde record = click(main, main.findViewById(R.id.rl_recorde), Person_pubrecorde.class);
		ListView list = (ListView) record.findViewById(R.id.pubrecord);
		// User 1 has two records at the start.
		assertEquals(2, list.getCount());
		// The laid-out child is used, not an adapter view, because the swipe must land on the row
		// on screen. Its child 1 is the hidden menu.
		ViewGroup row = (ViewGroup) list.getChildAt(0);
		View menu = row.getChildAt(1);
		assertEquals(View.GONE, menu.getVisibility());
		long t = SystemClock.uptimeMillis();
		float y = row.getTop() + row.getHeight() / 2f;
		// A leftward swipe at the row's middle height reveals the menu. It runs from 20 px inside
		// the right edge to x = 20, as a down and then an up 100 ms later, with no move.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, list.getWidth() - 20, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 20, y, 0));
		assertEquals(View.VISIBLE, menu.getVisibility());

		((ViewGroup) menu).getChildAt(0).performClick();
		// idle lets the deletion finish before the row count drops from 2 to 1.
		idle();
		assertEquals(1, list.getCount());
		String mine = api("product", "my_pub", "uid", "1").toString();
		assertFalse(mine.contains("程序员求职"));
		assertTrue(mine.contains("招聘司机"));
		// The deleted talent listing is also gone from category 3's public filter, so deleting
		// removes it from the server's listings, not only from the record.
		assertEquals("[]", api("product", "filter", "cat", "3", "keyword", "程序员").getJSONArray("data").toString());
	}
}
