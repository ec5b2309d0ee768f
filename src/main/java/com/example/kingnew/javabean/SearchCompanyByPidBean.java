package com.example.kingnew.javabean;

/**
 * A company found by corporate/aqcSearchByPid; the report screen only holds it.
 */
public class SearchCompanyByPidBean {
}
