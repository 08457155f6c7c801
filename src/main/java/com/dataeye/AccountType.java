/*
 * Defines a fixed set of sixteen account-type constants, each holding an integer value and a
 * display name, and maps an int or a name back to its constant. Each constructor call stores the
 * new instance in the static VALUES table at its index, so the table fills as the class
 * initializes. The two convert methods then scan that table in order.
 */
package com.dataeye;

import java.io.Serializable;

/**
 * 账户类型
 */
public final class AccountType implements Serializable {
    /**
     * Must stay declared above the constants, because static fields initialize in textual order
     * and each constructor writes into this array. Its size of 16 equals the number of constants.
     * A constant with index 16 would throw ArrayIndexOutOfBoundsException during class
     * initialization, and an unused slot would leave a null that convert would dereference.
     */
    private static AccountType[] VALUES = new AccountType[16];
    // 数值默认为0
    private int    intValue;
    // 名称
    private String name         = new String();
    // 匿名
    public static final int      _Anonymous  = 0;
    public static final AccountType Anonymous  = new AccountType(_Anonymous, 0,
                                                                "Anonymous");
    // 注册用户
    public static final int      _Registered = 1;
    public static final AccountType Registered = new AccountType(_Registered, 1,
                                                                "Registered");
    // 新浪微博
    public static final int      _SinaWeibo  = 2;
    public static final AccountType SinaWeibo  = new AccountType(_SinaWeibo, 2,
                                                                "SinaWeibo");
    // QQ
    public static final int      _QQ         = 3;
    public static final AccountType QQ         = new AccountType(_QQ, 3, "QQ");
    // QQ微博
    public static final int      _QQWeibo    = 4;
    public static final AccountType QQWeibo = new AccountType(_QQWeibo, 4,
                                                                "QQWeibo");
    // 91
    public static final int      _ND91       = 5;
    public static final AccountType ND91 = new AccountType(_ND91, 5, "ND91");
    // 用户定义类型
    public static final int      _Type1      = 6;
    public static final AccountType Type1 = new AccountType(_Type1, 6, "Type1");
    public static final int      _Type2      = 7;
    public static final AccountType Type2 = new AccountType(_Type2, 7, "Type2");
    public static final int      _Type3      = 8;
    public static final AccountType Type3 = new AccountType(_Type3, 8, "Type3");
    public static final int      _Type4      = 9;
    public static final AccountType Type4 = new AccountType(_Type4, 9, "Type4");
    public static final int      _Type5      = 10;
    public static final AccountType Type5 = new AccountType(_Type5, 10,"Type5");
    public static final int      _Type6      = 11;
    public static final AccountType Type6 = new AccountType(_Type6, 11, "Type6");
    public static final int      _Type7      = 12;
    public static final AccountType Type7 = new AccountType(_Type7, 12, "Type7");
    public static final int      _Type8      = 13;
    public static final AccountType Type8 = new AccountType(_Type8, 13, "Type8");
    public static final int      _Type9      = 14;
    public static final AccountType Type9 = new AccountType(_Type9, 14, "Type9");
    public static final int      _Type10     = 15;
    public static final AccountType Type10 = new AccountType(_Type10, 15, "Type10");

    /**
     * 获取帐号类型
     *
     * @param value 帐号类型值
     * @return 帐号类型
     */
    public static AccountType convert(int value) {
        int i = 0;

        // Every constant uses the same number for index and value, so convert(4) finds QQWeibo at
        // slot 4. A value with no constant falls out of the loop and returns null; the assert
        // fires only when assertions are enabled.
        for (i = 0; i < VALUES.length; ++i) {
            if (VALUES[i].value() == value)
                return VALUES[i];
        }

        assert (false);
        return null;
    }
    /**
     * 获取帐号类型
     *
     * @param value 帐号类型名称
     * @return 帐号类型
     */
    public static AccountType convert(String value) {
        int i = 0;

        // Matches the exact display name, case-sensitive, so convert("QQ") returns QQ while "qq"
        // or null returns null.
        for (i = 0; i < VALUES.length; ++i) {
            if (VALUES[i].toString().equals(value))
                return VALUES[i];
        }

        assert (false);
        return null;
    }

    /**
     * 获取帐号类型值
     *
     * @return 整型值
     */
    public int value() {
        return intValue;
    }

    @Override
    public String toString() {
        return name;
    }

    private AccountType(int index, int value, String name) {
        this.name = name;
        intValue = value;
        VALUES[index] = this;
    }
}
