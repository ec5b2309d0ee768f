package com.example.kingnew.javabean;

/**
 * A staff member's sales summary: sales, profit and credit sales (赊销额, SXE).
 */
public class UserSalesInfoBean {

    private String userName;
    private String allUsersale;
    private String allUserprofit;
    private String SXE;

    public String getUserName() {
        return userName;
    }

    public String getAllUsersale() {
        return allUsersale;
    }

    public String getAllUserprofit() {
        return allUserprofit;
    }

    public String getSXE() {
        return SXE;
    }
}
