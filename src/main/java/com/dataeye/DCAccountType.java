/*
 * Fixed integer codes for account types, numbered 0 through 15. Codes 6 to 15 have no named
 * meaning in this class.
 */
package com.dataeye;

/**
 * 定义账号的类型常量
 * 
 */
public final class DCAccountType {

	public final static int DC_Anonymous = 0; // 匿名账号
	public final static int DC_Registered = 1; // 注册账号
	public final static int DC_SinaWeibo = 2; // 新浪微博
	public final static int DC_QQ = 3; // 腾讯Q号
	public final static int DC_QQWeibo = 4; // 腾讯微博
	public final static int DC_ND91 = 5; // 91帐号
	/**
	 * From here to DC_Type10 the codes run on from 6, so each DC_TypeN equals N plus 5 (DC_Type3
	 * is 8).
	 */
	public final static int DC_Type1 = 6;
	public final static int DC_Type2 = 7;
	public final static int DC_Type3 = 8;
	public final static int DC_Type4 = 9;
	public final static int DC_Type5 = 10;
	public final static int DC_Type6 = 11;
	public final static int DC_Type7 = 12;
	public final static int DC_Type8 = 13;
	public final static int DC_Type9 = 14;
	public final static int DC_Type10 = 15;
}
