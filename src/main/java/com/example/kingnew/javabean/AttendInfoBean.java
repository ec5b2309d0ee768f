package com.example.kingnew.javabean;

/**
 * The store's attendance (sign-in reward) information.
 */
public class AttendInfoBean {
}
