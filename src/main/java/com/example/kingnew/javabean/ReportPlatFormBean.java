package com.example.kingnew.javabean;

/**
 * A platform a store files its pesticide ledger with: its name and its source (0 the national
 * ledger report, 1 Guangdong, 2 Guangxi, 3 Anhui).
 */
public class ReportPlatFormBean {

    private String name;
    private int source;

    public String getName() {
        return name;
    }

    public int getSource() {
        return source;
    }
}
