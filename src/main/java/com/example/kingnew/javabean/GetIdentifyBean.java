/*
 * Holds the result of an ID-card check as an outer code and message plus a nested DataBean with
 * the card's fields. The outer object has getters only, while DataBean also has setters, so code
 * can change the card fields after the reply is read. Both classes implement Serializable, and the
 * nested one must, or serializing the outer object with non-null data would fail with
 * NotSerializableException.
 */
package com.example.kingnew.javabean;

import java.io.Serializable;

/**
 * The answer of an ID-card check: the code (200 for success), the message and the card's data.
 */
public class GetIdentifyBean implements Serializable {

    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String name;
        private String idCardNo;
        private String location;
        /**
         * The portrait as Base64 text, stored as given and not decoded here.
         */
        private String headImgBase64;
        /**
         * Birth, gender and nation are kept as text exactly as received, and nothing here parses
         * or checks them.
         */
        private String birth;
        private String gender;
        private String nation;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIdCardNo() {
            return idCardNo;
        }

        public void setIdCardNo(String idCardNo) {
            this.idCardNo = idCardNo;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getHeadImgBase64() {
            return headImgBase64;
        }

        public void setHeadImgBase64(String headImgBase64) {
            this.headImgBase64 = headImgBase64;
        }

        public String getBirth() {
            return birth;
        }

        public void setBirth(String birth) {
            this.birth = birth;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getNation() {
            return nation;
        }

        public void setNation(String nation) {
            this.nation = nation;
        }
    }
}
