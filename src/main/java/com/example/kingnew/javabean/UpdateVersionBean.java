package com.example.kingnew.javabean;

/**
 * The newest version that the server offers.
 */
public class UpdateVersionBean {
}
