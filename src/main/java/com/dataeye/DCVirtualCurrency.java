/*
 * Records real-money charges for the logged-in account. onCharge stores a payment row keyed by
 * orderId in StatsStore and sends a PayStart event. onChargeSuccess then updates that order with a
 * first-charge flag, stamps the last charge time, sends PayDone and triggers a session report.
 * onChargeOnlySuccess records a completed payment in one step, without an order id. Each outcome
 * is traced through DebugReporter as noLogin, paramError or succ. The shorter overloads pass ""
 * for iapId and 0 for the virtual amount.
 */
package com.dataeye;

import android.text.TextUtils;

import com.dataeye.storage.Account;
import com.dataeye.storage.DebugReporter;
import com.dataeye.storage.EventType;
import com.dataeye.storage.Logger;
import com.dataeye.storage.SessionTrigger;
import com.dataeye.storage.StatsStore;
import com.dataeye.storage.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 虚拟货币相关数据统计类
 * 
 */
public class DCVirtualCurrency {

	private DCVirtualCurrency() {
	}

	/**
	 * 充值行为
	 * 
	 * @param orderId
	 *            充值定单 ID
	 * @param iapId
	 *            充值项 ID
	 * @param currencyAmount
	 *            充值金额 (当总金额大于 0 时)
	 * @param currencyType
	 *            货币类型
	 * @param virtualCurrencyAmount
	 *            游戏币数量
	 * @param paymentType
	 *            支付渠道
	 */
	public static void onCharge(String orderId,
			String iapId, double currencyAmount,
			String currencyType, double virtualCurrencyAmount,
			String paymentType) {
		if (!Account.isLoggedIn()) {
			DebugReporter.reportDebug("DCVirtualCurrency", "onCharge",
					"noLogin", orderId, iapId, currencyAmount,
					currencyType, virtualCurrencyAmount, paymentType);
			Logger.notifyNotLoggedIn("DCVirtualCurrency.onCharge");
			return;
		}

		// Proceeds only when orderId is non-empty and currencyAmount is above 0. For example, an
		// amount of 0 or -5 only reports paramError and stores nothing.
		if (!(TextUtils.isEmpty(orderId) || currencyAmount <= 0)) {
			// The account id is held under the name channel and is the first argument to
			// StatsStore.
			String channel = Account.getAccountId();
			int level = Account.getCurrentAccount().getLevel();

			StatsStore stats = StatsStore.getInstance();
			stats.insertPayment(channel, orderId, level, paymentType, iapId,
					currencyAmount, currencyType, virtualCurrencyAmount);

			// The event carries iapId, amount, currency type and payment type, but not orderId or
			// the virtual amount. It is sent only after the row is inserted.
			Map<String, String> event = new HashMap<String, String>();
			event.put("iapId", iapId);
			event.put("currencyAmount", currencyAmount + "");
			event.put("currencyType", currencyType);
			event.put("paymentType", paymentType);
			DebugReporter.reportDebug("DCVirtualCurrency", "onCharge", "succ",
					orderId, iapId, currencyAmount, currencyType,
					virtualCurrencyAmount, paymentType);
			DCAgent.onEvent("_DESelf_PayStart", event);
		} else {
			DebugReporter.reportDebug("DCVirtualCurrency", "onCharge",
					"paramError", orderId, iapId, currencyAmount,
					currencyType, virtualCurrencyAmount, paymentType);
		}
	}

	/**
	 * 充值行为
	 * 
	 * @param orderId
	 *            充值定单 ID
	 * @param iapId
	 *            充值项 ID
	 * @param currencyAmount
	 *            充值金额 (当总金额大于 0 时)
	 * @param currencyType
	 *            货币类型
	 * @param paymentType
	 *            支付渠道
	 */
	public static void onCharge(String orderId,
			String iapId, double currencyAmount,
			String currencyType, String paymentType) {
		onCharge(orderId, iapId, currencyAmount, currencyType, 0, paymentType);
	}

	/**
	 * 支付成功回调接口
	 * 
	 * @param orderId
	 *            订单号
	 */
	public static void onChargeSuccess(String orderId) {
		if (!Account.isLoggedIn()) {
			DebugReporter.reportDebug("DCVirtualCurrency", "onChargeSuccess",
					"noLogin", orderId);
			Logger.notifyNotLoggedIn("DCVirtualCurrency.onChargeSuccess");
			return;
		}

		// Without an orderId there is no row to update, so the call only reports paramError.
		if (TextUtils.isEmpty(orderId)) {
			DebugReporter.reportDebug("DCVirtualCurrency", "onChargeSuccess",
					"paramError", orderId);
			return;
		}

		String channel = Account.getAccountId();

		StatsStore stats = StatsStore.getInstance();
		// The flag is 1 when Account.hasCharged is false and 0 otherwise. It is read before
		// setLastChargeTime runs on the next line, the same order as in onChargeOnlySuccess.
		stats.updatePaymentFirst(channel, orderId, Account.hasCharged() ? 0 : 1);
		Account.setLastChargeTime(Utils.currentTimeSeconds());

		DCAgent.onEvent("_DESelf_PayDone");
		DebugReporter.reportDebug("DCVirtualCurrency", "onChargeSuccess",
				"succ", orderId);
		// Runs last, after the payment is stored, the time is stamped and the event is sent.
		SessionTrigger.report(EventType.VirtualCurrency);
	}

	/**
	 * 仅仅记录成功充值行为
	 * 
	 * @param iapId
	 *            充值项 ID
	 * @param currencyAmount
	 *            充值金额 (当总金额大于 0 时)
	 * @param currencyType
	 *            货币类型
	 * @param virtualCurrencyAmount
	 *            游戏币数量
	 * @param paymentType
	 *            支付渠道
	 */
	public static void onChargeOnlySuccess(String iapId,
			double currencyAmount, String currencyType,
			double virtualCurrencyAmount, String paymentType) {
		// Logged before the login check with the raw arguments, so every call produces this entry
		// plus one outcome entry.
		DebugReporter.reportDebug("DCVirtualCurrency", "onChargeOnlySuccess",
				iapId, currencyAmount, currencyType, virtualCurrencyAmount,
				paymentType);
		if (!Account.isLoggedIn()) {
			DebugReporter.reportDebug("DCVirtualCurrency", "onChargeOnlySuccess",
					"noLogin", iapId, currencyAmount, currencyType, virtualCurrencyAmount,
					paymentType);
			Logger.notifyNotLoggedIn("DCVirtualCurrency.onChargeOnlySuccess");
			return;
		}
		// Only the amount is validated; an empty iapId is accepted, as the short overload passes
		// "".
		if (currencyAmount <= 0) {
			DebugReporter.reportDebug("DCVirtualCurrency", "onChargeOnlySuccess",
					"paramError", iapId, currencyAmount, currencyType, virtualCurrencyAmount,
					paymentType);
			return;
		}
		String channel = Account.getAccountId();
		int level = Account.getCurrentAccount().getLevel();
		// The first-charge flag is computed before the last charge time is updated below.
		int firstCharge = Account.hasCharged() ? 0 : 1;
		Account.setLastChargeTime(Utils.currentTimeSeconds());

		// A null or empty currency or payment type is stored as "". The succ report below also
		// sees the normalized values.
		currencyType = TextUtils.isEmpty(currencyType) ? "" : currencyType;
		paymentType = TextUtils.isEmpty(paymentType) ? "" : paymentType;
		StatsStore.getInstance().insertCompletePayment(channel, level,
				paymentType, iapId, currencyAmount, currencyType,
				virtualCurrencyAmount, firstCharge);
		DebugReporter.reportDebug("DCVirtualCurrency", "onChargeOnlySuccess",
				"succ", iapId, currencyAmount, currencyType, virtualCurrencyAmount,
				paymentType);
		// Unlike the other charge methods, this path sends no DCAgent event; it only stores the
		// row and triggers the session report.
		SessionTrigger.report(EventType.VirtualCurrency);
	}

	/**
	 * 游戏币购买商品(虚拟币购买商品)行为，空实现
	 * 
	 * @param item
	 *            物品
	 * @param amount
	 *            虚拟币消耗数量
	 * @param reason
	 *            原因
	 */
	public static void onReward(String item, double amount,
			String reason) {
	}

	/**
	 * 充值行为
	 * 
	 * @param orderId
	 *            充值定单 ID
	 * @param currencyAmount
	 *            充值金额 (当总金额大于 0 时)
	 * @param currencyType
	 *            货币类型
	 * @param paymentType
	 *            支付渠道
	 */
	public static void onCharge(String orderId,
			double currencyAmount, String currencyType, String paymentType) {
		onCharge(orderId, "", currencyAmount, currencyType, 0, paymentType);
	}

	/**
	 * 仅仅记录成功充值行为
	 * 
	 * @param currencyAmount
	 *            充值金额 (当总金额大于 0 时)
	 * @param currencyType
	 *            货币类型
	 * @param paymentType
	 *            支付渠道
	 */
	public static void onChargeOnlySuccess(double currencyAmount,
			String currencyType, String paymentType) {
		onChargeOnlySuccess("", currencyAmount, currencyType, 0, paymentType);
	}

}
