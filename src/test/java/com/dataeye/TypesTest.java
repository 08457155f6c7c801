package com.dataeye;

import static org.junit.Assert.*;

import org.junit.Test;

/** The type helpers a game converts its own values with. */
public class TypesTest {

    @Test
    public void accountAndTaskTypesConvert() {
        assertSame(AccountType.QQWeibo, AccountType.convert(4));
        assertSame(AccountType.Type10, AccountType.convert("Type10"));
        assertSame(TaskType.Daily, TaskType.typeId2Type(4));
        assertSame(TaskType.Other, TaskType.typeId2Type(99));
    }
}
