package com.dataeye.plugin;

import com.dataeye.DCAgent;
import com.dataeye.DCCoin;
import com.dataeye.storage.Account;

import java.util.HashMap;
import java.util.Map;

/**
 * 棋牌类游戏统计，主要包括房间、玩牌、游戏币的流入流出等信息
 **/
public class DCCardsGame {
	/**
	 * 进行牌局
	 * @param roomId 房间ID
	 * @param id 账户ID
	 * @param loseOrGain 输赢，正数为赢，负数为输
	 * @param tax 抽水
	 * @param left 余额（胜利与抽水之后的余额）
	 */
	public static void play(String roomId, String id, int loseOrGain, int tax, int left) {
		// Zero counts as a loss, so a draw is reported as a loss of 0.
		boolean isWin = loseOrGain>0 ? true : false;
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("roomId", roomId);
		map.put("id", id);
		// This play event is sent even when logged out; only gain() and lost() check login.
		map.put("result", (isWin?1:0)+"");
		DCAgent.onEvent("_DESelf_CG_PlayCards", map);
		
		if (isWin) {
		    gain(roomId, id, Math.abs(loseOrGain), left);
		} else {
		    lost(roomId, id, Math.abs(loseOrGain), left);
		}
		
		// Tax is reported as a separate loss under id + "_tax" (id "p1" gives "p1_tax") with the
		// same left balance.
		if (tax > 0) {
			lost(roomId, id+"_tax", tax, left);
		}
	}
	
	/**
	 * 输牌或被抽水
	 * @param roomId 房间ID
	 * @param id 账户ID
	 * @param lost 输掉或被抽水的数量
	 * @param left 余额
	 */
	public static void lost(String roomId, String id, int lost, int left) {
		// When logged out, the event is dropped without any notification.
		if (!Account.isLoggedIn()) {
			return;
		}
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("roomId", roomId);
		map.put("id", id);
		map.put("num", lost+"");
		DCAgent.onEvent("_DESelf_CG_Lost", map);
		
		DCCoin.lost(id, lost, left);
	}
	
	/**
	 * 赢牌
	 * @param roomId 房间ID
	 * @param id 账户ID
	 * @param gain 赢得的数量
	 * @param left 余额
	 */
	public static void gain(String roomId, String id, int gain, int left) {
		if (!Account.isLoggedIn()) {
			return;
		}
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("roomId", roomId);
		map.put("id", id);
		map.put("num", gain+"");
		DCAgent.onEvent("_DESelf_CG_Gain", map);
		
		DCCoin.gain(id, gain, left);
	}
}
