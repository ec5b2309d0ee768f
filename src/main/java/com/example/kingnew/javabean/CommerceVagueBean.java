package com.example.kingnew.javabean;

/**
 * Names that match a typed part of a company name.
 */
public class CommerceVagueBean {

    public static class ResultBean {
        private String name;

        public String getName() {
            return name;
        }
    }
}
