package com.example.kingnew.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Base64;
import java.util.List;

/**
 * The customers of each store (kept in {@link Db#customers}): pages with search, filters and the
 * balance and arrears totals, add/edit/delete, the enabled state, the walk-in customer, the
 * account records, repayments and points, and the portrait upload. A customer's account above 0
 * is arrears, below 0 a balance.
 */
public class CustomerEndpoints {

    public static final int DUPLICATE_NAME = 17;

    /** The address of a customer or supplier, as the add screens send it. */
    public static class Address {
        public String province = "";
        public int provinceCode;
        public String city = "";
        public int cityCode;
        public String county = "";
        public int countyCode;
        public String town = "";
        public int townCode;
        public String street1 = "";

        /** Takes the first of the call's "addresses"; returns it (empty when none was sent). */
        JsonObject fill(StubServer.Call call) {
            JsonArray addresses = Paths.list(call, "addresses");
            JsonObject address = addresses.size() > 0 ? addresses.get(0).getAsJsonObject() : new JsonObject();
            province = Paths.text(address, "province");
            provinceCode = (int) Paths.number(address, "provinceCode");
            city = Paths.text(address, "city");
            cityCode = (int) Paths.number(address, "cityCode");
            county = Paths.text(address, "county");
            countyCode = (int) Paths.number(address, "countyCode");
            town = Paths.text(address, "town");
            townCode = (int) Paths.number(address, "townCode");
            street1 = Paths.text(address, "street1");
            return address;
        }
    }

    /** A store's customer, under the field names that the app reads. */
    public static class Customer extends Address {
        public String customerId;
        public String userId;
        public String storeId;
        public String customerName = "";
        public String storeUserName = "";
        public String screenName = "";
        public String customerNameSpell = "";
        public String firstLatter = "";
        public int isCompany;
        public String creditCode = "";
        public String companyPhone = "";
        public String companyName = "";
        public String addressId = "";
        public String address = "";
        public String note = "";
        public int status = 1;
        public String idCardNo = "";
        public int identityStatus;
        public String portraitImgId = "0";
        public String portraitImgURL = "";
        public List<Crop> crops = new ArrayList<>();
        public double account;
        public long remainPoint;
        public final transient List<Record> records = new ArrayList<>();

        /** Adds to the account (arrears up, balance down) and records why. */
        public void addToAccount(String type, double amount) {
            account += amount;
            records.add(new Record(type, amount, account));
        }
    }

    public static class Crop {
        public String crop;
        public String plantingArea;
    }

    /** One change of a customer's account. */
    public static class Record {
        public final long time = System.currentTimeMillis();
        public final String type;
        public final double amount;
        public final double account;

        Record(String type, double amount, double account) {
            this.type = type;
            this.amount = amount;
            this.account = account;
        }
    }

    static void register(StubServer server) {
        Db db = server.db;
        server.module("user", "get-store-customers-by-page-with-app", call -> page(db, call));
        server.module("user", "get-store-customer-with-app", call -> find(db, call));
        server.module("user", "add-customer-with-app", call -> {
            call.user();
            Customer customer = new Customer();
            customer.customerId = db.newId();
            customer.userId = db.newId();
            customer.storeId = call.str("storeId");
            fill(db, customer, call);
            db.customers.add(customer);
            JsonObject answer = new JsonObject();
            answer.addProperty("customerId", customer.customerId);
            return answer;
        });
        server.module("user", "update-customer-with-app", call -> {
            fill(db, find(db, call), call);
            return "SUCCESS";
        });
        server.module("user", "delete-customer-supplier", call -> {
            call.user();
            String id = call.str("operandId");
            if (!db.customers.removeIf(c -> c.customerId.equals(id) && c.storeId.equals(call.str("storeId")))
                    && !db.suppliers.removeIf(s -> s.supplierId.equals(id) && s.storeId.equals(call.str("storeId")))) {
                throw new StubServer.ApiError(2, "对象不存在");
            }
            return "SUCCESS";
        });
        server.module("user", "update-customer-status-with-app", call -> {
            find(db, call).status = call.integer("status", 1);
            return "SUCCESS";
        });
        server.module("user", "add-scattered-customer-with-app", call -> {
            call.user();
            String storeId = call.str("storeId");
            for (Customer c : db.customers) {
                if (c.storeId.equals(storeId) && c.screenName.startsWith("ls")) {
                    throw new StubServer.ApiError(3, "零散客户已存在");
                }
            }
            Customer customer = add(db, storeId, "零散客户");
            customer.screenName = "ls" + customer.customerId;
            return customer;
        });
        server.module("user", "get-customer-account-records-with-app", call -> find(db, call).records);
        server.module("user", "add-customer-return-account-with-app", call -> {
            double amount = call.number("amount");
            if (amount <= 0) {
                throw new StubServer.ApiError(4, "还款金额须大于0");
            }
            Customer customer = find(db, call);
            customer.addToAccount("还款", -amount);
            return customer;
        });
        server.module("user", "update-customer-points-with-app", call -> {
            Customer customer = find(db, call);
            long points = customer.remainPoint + call.integer("points", 0);
            if (points < 0) {
                throw new StubServer.ApiError(5, "积分不足");
            }
            customer.remainPoint = points;
            return customer;
        });
        server.module("user", "import-store-customers-with-app", call -> {
            Db.User user = call.user();
            String to = call.str("storeId");
            if (!user.storeIds.contains(call.str("fromStoreId")) || !user.storeIds.contains(to)) {
                throw new StubServer.ApiError(6, "无权访问该店铺");
            }
            int count = 0;
            for (Customer c : new ArrayList<>(db.customers)) {
                if (c.storeId.equals(call.str("fromStoreId")) && !c.screenName.startsWith("ls") && !named(db, to, c)) {
                    Customer copy = StubServer.GSON.fromJson(StubServer.GSON.toJson(c), Customer.class);
                    copy.customerId = db.newId();
                    copy.storeId = to;
                    copy.account = 0;
                    copy.remainPoint = 0;
                    for (Crop crop : copy.crops) {
                        db.customerCrops.computeIfAbsent(to, k -> new LinkedHashSet<>()).add(crop.crop);
                    }
                    db.customers.add(copy);
                    count++;
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("count", count);
            return answer;
        });
        // The sign-up that an experience account is sent to from the customer list.
        server.module("user", "register-with-app", call -> {
            if (db.userByAccount(call.str("account")) != null) {
                throw new StubServer.ApiError(7, "该手机号已注册");
            }
            Db.Store store = db.addStore(call.str("storeName"), "", "", "", "", "000000000");
            store.addressId = "0";
            db.addUser(call.str("account"), call.str("password"), call.str("account"), store);
            return "SUCCESS";
        });
        server.module("goodsitem", "upload-image", call -> {
            call.user();
            String id = db.newId();
            db.images.put(id, Base64.getMimeDecoder().decode(call.str("imageBytes")));
            return id;
        });
    }

    /** A new enabled customer of the store, with no account. */
    public static Customer add(Db db, String storeId, String name) {
        Customer customer = new Customer();
        customer.customerId = db.newId();
        customer.userId = db.newId();
        customer.storeId = storeId;
        name(customer, name);
        db.customers.add(customer);
        return customer;
    }

    /** A checked ID card saved on the customer that the call names; the check's data is the answer. */
    static JsonObject identified(StubServer.Call call, JsonObject data) {
        Customer customer = find(call.server.db, call);
        customer.idCardNo = data.get("idCardNo").getAsString();
        customer.identityStatus = 1;
        return data;
    }

    /** The customer that the call names by storeId and customerId; the caller must be signed in. */
    public static Customer find(Db db, StubServer.Call call) {
        call.user();
        for (Customer c : db.customers) {
            if (c.customerId.equals(call.str("customerId")) && c.storeId.equals(call.str("storeId"))) {
                return c;
            }
        }
        throw new StubServer.ApiError(2, "客户不存在");
    }

    private static JsonObject page(Db db, StubServer.Call call) {
        call.user();
        String keyword = call.str("keyword").trim().toLowerCase();
        String address = call.str("address").trim();
        List<String> crops = new ArrayList<>();
        for (JsonElement e : Paths.list(call, "crops")) {
            crops.add(e.getAsString());
        }
        int balanceFilter = call.integer("balanceFilter", 0);
        boolean withStopped = call.integer("status", 1) == 2;
        List<Customer> found = new ArrayList<>();
        boolean scattered = false;
        double balance = 0;
        double arrears = 0;
        for (Customer c : db.customers) {
            if (!c.storeId.equals(call.str("storeId"))) {
                continue;
            }
            scattered |= c.screenName.startsWith("ls");
            if ((c.status != 1 && !withStopped) || (balanceFilter > 0 && c.account >= 0)
                    || (balanceFilter < 0 && c.account <= 0) || !c.address.contains(address)
                    || !(keyword.isEmpty() || c.customerName.toLowerCase().contains(keyword)
                    || c.customerNameSpell.contains(keyword) || c.firstLatter.contains(keyword)
                    || c.screenName.contains(keyword)) || !plants(c, crops)) {
                continue;
            }
            found.add(c);
            if (c.account > 0) {
                arrears += c.account;
            } else {
                balance += c.account;
            }
        }
        found.sort((a, b) -> a.customerNameSpell.compareTo(b.customerNameSpell));
        JsonObject answer = new JsonObject();
        answer.addProperty("scatteredHidden", scattered);
        answer.addProperty("count", found.size());
        answer.addProperty("totalBalance", balance);
        answer.addProperty("totalArrears", arrears);
        answer.add("customers", StubServer.GSON.toJsonTree(Paths.slice(found, call, "offset")));
        return answer;
    }

    private static boolean named(Db db, String storeId, Customer customer) {
        for (Customer c : db.customers) {
            if (c.storeId.equals(storeId) && c.customerName.equals(customer.customerName)
                    && c.companyName.equals(customer.companyName)) {
                return true;
            }
        }
        return false;
    }

    private static boolean plants(Customer c, List<String> crops) {
        if (crops.isEmpty()) {
            return true;
        }
        for (Crop crop : c.crops) {
            if (crops.contains(crop.crop)) {
                return true;
            }
        }
        return false;
    }

    /** Takes the fields of an add or an update; a name that another customer has is refused. */
    private static void fill(Db db, Customer customer, StubServer.Call call) {
        String name = call.str("name").trim();
        String companyName = call.str("companyName").trim();
        if (name.isEmpty()) {
            throw new StubServer.ApiError(1, "客户姓名不能为空");
        }
        for (Customer c : db.customers) {
            if (c != customer && c.storeId.equals(customer.storeId)
                    && (companyName.isEmpty() ? c.isCompany == 0 && c.customerName.equals(name)
                    : c.companyName.equals(companyName))) {
                throw new StubServer.ApiError(DUPLICATE_NAME, "客户名称已存在");
            }
        }
        name(customer, name);
        customer.screenName = call.str("screenName");
        customer.isCompany = companyName.isEmpty() ? 0 : 1;
        customer.companyName = companyName;
        customer.creditCode = call.str("creditCode");
        customer.companyPhone = call.str("companyPhone");
        customer.note = call.str("comments");
        customer.status = call.integer("status", 1);
        customer.idCardNo = call.str("idCardNo");
        customer.identityStatus = call.integer("identityStatus", 0);
        customer.portraitImgId = call.str("portraitImgId");
        customer.portraitImgURL = db.images.containsKey(customer.portraitImgId) ? StubServer.IMAGE_PATH + customer.portraitImgId : "";
        JsonArray names = Paths.list(call, "crops");
        JsonArray areas = Paths.list(call, "plantingAreas");
        customer.crops.clear();
        for (int i = 0; i < names.size(); i++) {
            Crop crop = new Crop();
            crop.crop = names.get(i).getAsString();
            crop.plantingArea = i < areas.size() ? areas.get(i).getAsString() : "";
            customer.crops.add(crop);
            db.customerCrops.computeIfAbsent(customer.storeId, k -> new LinkedHashSet<>()).add(crop.crop);
        }
        JsonObject address = customer.fill(call);
        customer.addressId = address.size() == 0 ? "" : address.has("addressId") ? address.get("addressId").getAsString() : db.newId();
        customer.address = customer.province + customer.city + customer.county + customer.town + customer.street1;
    }

    private static void name(Customer customer, String name) {
        customer.customerName = name;
        customer.storeUserName = name;
        StringBuilder spell = new StringBuilder();
        StringBuilder initials = new StringBuilder();
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        for (char ch : name.toCharArray()) {
            String syllable = String.valueOf(ch).toLowerCase();
            try {
                String[] all = PinyinHelper.toHanyuPinyinStringArray(ch, format);
                if (all != null && all.length > 0) {
                    syllable = all[0];
                }
            } catch (Exception ignored) {
            }
            spell.append(syllable);
            initials.append(syllable.charAt(0));
        }
        customer.customerNameSpell = spell.toString();
        customer.firstLatter = initials.toString();
    }
}
