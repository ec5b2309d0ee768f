package com.example.kingnew.server;

import com.example.kingnew.model.Constants;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The server's data, in memory. A new server holds what a fresh sign-up holds: one owner account
 * with its store (no VIP, no bought counts, no wallet money), and the experience account that the
 * app's "体验账号" button signs in with.
 */
public class Db {

    public static final String OWNER_ACCOUNT = "13800138000";
    public static final String OWNER_PASSWORD = "123456";

    public final List<User> users = new ArrayList<>();
    public final Map<String, Store> stores = new LinkedHashMap<>();
    /** Pages served as they are (help pages, web forms), by path. */
    public final Map<String, String> pages = new HashMap<>();

    private long nextId = 1000;

    public Db() {
        Store store = addStore("示例农资店", "广东省", "广州市", "天河区", "石牌街道", "440106001");
        addUser(OWNER_ACCOUNT, OWNER_PASSWORD, "店主", store);
        Store demo = addStore("体验农资店", "山东省", "济南市", "历下区", "解放路街道", "370102001");
        addUser(Constants.ExperienceZH, Constants.ExperienceMM, "体验用户", demo);
    }

    public synchronized String newId() {
        return String.valueOf(++nextId);
    }

    /** A store at a town, whose region codes are the town code's leading digits. */
    public Store addStore(String name, String province, String city, String county, String town, String townCode) {
        Store store = new Store();
        store.storeId = newId();
        store.groupId = newId();
        store.storeName = name;
        store.province = province;
        store.provinceCode = townCode.substring(0, 2) + "0000";
        store.city = city;
        store.cityCode = townCode.substring(0, 4) + "00";
        store.county = county;
        store.countyCode = townCode.substring(0, 6);
        store.town = town;
        store.townCode = townCode;
        store.addressId = newId();
        stores.put(store.storeId, store);
        return store;
    }

    public User addUser(String account, String password, String name, Store store) {
        User user = new User();
        user.userId = newId();
        user.companyId = newId();
        user.account = account;
        user.password = password;
        user.userName = name;
        user.storeIds.add(store.storeId);
        users.add(user);
        return user;
    }

    public User userByAccount(String account) {
        for (User user : users) {
            if (user.account.equals(account)) {
                return user;
            }
        }
        return null;
    }

    public User userById(String userId) {
        for (User user : users) {
            if (user.userId.equals(userId)) {
                return user;
            }
        }
        return null;
    }

    public User userByToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        for (User user : users) {
            if (user.tokens.contains(token)) {
                return user;
            }
        }
        return null;
    }

    public String newToken(User user) {
        user.token = UUID.randomUUID().toString().replace("-", "");
        user.tokens.add(user.token);
        return user.token;
    }

    public static class User {
        public String userId;
        public String companyId;
        public String account;
        public String password;
        public String userName;
        public String token;
        /** Every token given out this run: a refreshed token leaves requests already sent valid. */
        public final Set<String> tokens = new HashSet<>();
        public int vipState;
        public final List<String> storeIds = new ArrayList<>();
    }

    public static class Store {
        public String storeId;
        public String storeName;
        public String groupId;
        public String province;
        public String provinceCode;
        public String city;
        public String cityCode;
        public String county;
        public String countyCode;
        public String town;
        public String townCode;
        public String addressId;
    }

    // What the path-form endpoints (model/ServiceInterfaceNew) keep. Records are JSON objects as
    // the app sends and reads them; a fresh sign-up has none of them.

    /** 零钱 (wallet money) by groupId. */
    public final Map<String, Double> wallets = new HashMap<>();
    /** Bought ID-check counts not yet used, by storeId. */
    public final Map<String, Integer> idCheckCounts = new HashMap<>();
    /** Crops named on each store's customers, by storeId. */
    public final Map<String, Set<String>> customerCrops = new HashMap<>();
    /**
     * The company registry that corporate/aqcSearchByName searches; an entry's "secretKey" is the
     * ledger-filing key that report/get-company-secret-key hands out for it.
     */
    public final List<JsonObject> companies = new ArrayList<>();
    public final List<JsonObject> handleOrgs = new ArrayList<>();
    public final List<JsonObject> handleOrders = new ArrayList<>();
    public final List<JsonObject> recycleOrders = new ArrayList<>();
    /** Red packets of each group: bonusStreamId, groupId, orderType, amount, status (0 not opened). */
    public final List<JsonObject> bonuses = new ArrayList<>();
    /** ID-check count orders (paid or not) and the checks made. */
    public final List<JsonObject> idCheckOrders = new ArrayList<>();
    public final List<JsonObject> idChecks = new ArrayList<>();
    /** Funds accounts by groupId, as FundsAccountBaseInfoBean reads them; loans by fundsAccountId. */
    public final Map<String, JsonObject> fundsAccounts = new HashMap<>();
    public final List<JsonObject> loans = new ArrayList<>();
    /** 流水语音提醒 by groupId (1 on). */
    public final Map<String, Integer> voiceFlags = new HashMap<>();
    /** The monthly debt SMS setting by storeId: debtSmsPerMonth (1 on), debtSmsNote (the signature). */
    public final Map<String, JsonObject> debtSms = new HashMap<>();
    /** Users who have added the customer-service WeChat. */
    public final Set<String> wxkfContacted = new HashSet<>();

    /** The staff of the stores. */
    public final List<Member> members = new ArrayList<>();
    /** The invite code last sent to each phone. */
    public final Map<String, String> inviteCodes = new HashMap<>();
    /**
     * What the photo reader of idcardscan/bdIdCardScan finds on a photo: the card (name, idCardNo,
     * location, nation) by the Base64 of the photo's bytes.
     */
    public final Map<String, JsonObject> idCardPhotos = new HashMap<>();

    /** A member of a store as the app lists it (javabean.StoreMemberBean). */
    public static class Member {
        public String userId;
        public String screenName;
        public String name;
        public String userRole;
        public String comments;
        public transient String storeId;
        public transient String viewOwn;
        public transient String permissions;
    }

    /** Goods and stock of each store, and the transfers between them (StockEndpoints). */
    public final StockEndpoints.Data stock = new StockEndpoints.Data();
    /** What the business report reads (ReportEndpoints). */
    public final ReportEndpoints.Data report = new ReportEndpoints.Data();

    /** The customers of all stores (CustomerEndpoints). */
    public final List<CustomerEndpoints.Customer> customers = new ArrayList<>();
    /** The suppliers of all stores (SupplierEndpoints). */
    public final List<SupplierEndpoints.Supplier> suppliers = new ArrayList<>();
    /** Uploaded images, by id. */
    public final Map<String, byte[]> images = new HashMap<>();

    /** The home screen's data (HomeEndpoints). */
    public final HomeEndpoints.Data home = new HomeEndpoints.Data();

    /** Sales orders and what they book (SalesEndpoints). */
    public final SalesEndpoints.Data sales = new SalesEndpoints.Data();

    /** Funds-account applications by groupId, as ApplyDetailsBean reads them. */
    public final Map<String, JsonObject> fundsApplies = new HashMap<>();
    /** The SMS code last sent to each phone. */
    public final Map<String, String> verifyCodes = new HashMap<>();
    /** Groups that the bank behind the loans has qualified; none on a fresh server. */
    public final Set<String> loanQualified = new HashSet<>();
}
