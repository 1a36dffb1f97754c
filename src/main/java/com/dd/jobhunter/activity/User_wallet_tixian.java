/*
 * Withdraw screen that reuses the recharge flow, supplying its own layout, button, label and
 * server action.
 */
package com.dd.jobhunter.activity;

import com.dd.jobhunter.R;

/**
 * 钱包提现
 */
public class User_wallet_tixian extends User_wallet_chongzhi {

	public User_wallet_tixian() {
		super(R.layout.user_wallet_tixian, R.id.user_wallet_tixian, "提现", "withdraw");
	}
}
