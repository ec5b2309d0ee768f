package com.example.kingnew.enums;

/**
 * The VIP states of a store.
 */
public class VipHelper {

    public static final int NOTVIP = 0;
    public static final int OPEN = 1;
}
