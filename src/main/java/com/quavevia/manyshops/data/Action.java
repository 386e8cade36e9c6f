/*
 * Three string constants for intent action names, all sharing one dotted prefix.
 */
package com.quavevia.manyshops.data;

public class Action {
    public final static String LOGIN_ACTION = "com.house.find.LOGIN_ACTION";
    public final static String HOUSE_MY_ACTION = "com.house.find.HOUSE_MY_ACTION";
    public final static String HOUSE_OTHER_ACTION = "com.house.find.HOUSE_OTHER_ACTION";
}
