package com.example.kingnew.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The suppliers of each store (kept in {@link Db#suppliers}): the list, one supplier, add, edit
 * and the enabled state; delete-customer-supplier (CustomerEndpoints) removes them. The app sends
 * the supplier's name as membershipNumber and its contact as name.
 */
public class SupplierEndpoints {

    /** A store's supplier, under the field names that the app reads. */
    public static class Supplier extends CustomerEndpoints.Address {
        public String supplierId;
        public String userId;
        public String storeId;
        public String supplierName = "";
        public String storeUserName = "";
        public String screenName = "";
        public int addressId;
        public String note = "";
        public String creditCode = "";
        public int status = 1;
        public String businessLicenseNo = "";
        public int memberType;
        /** What the store paid ahead, and what it owes the supplier. */
        public double advanceAccount;
        public double payableAccount;
    }

    static void register(StubServer server) {
        Db db = server.db;
        server.module("user", "get-store-suppliers-with-app", call -> {
            call.user();
            List<Supplier> suppliers = new ArrayList<>();
            for (Supplier s : db.suppliers) {
                if (s.storeId.equals(call.str("storeId"))) {
                    suppliers.add(s);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("suppliers", StubServer.GSON.toJsonTree(suppliers));
            return answer;
        });
        server.module("user", "get-store-supplier-with-app", call -> find(db, call));
        server.module("user", "add-supplier-with-app-v450", call -> {
            call.user();
            Supplier supplier = new Supplier();
            supplier.supplierId = db.newId();
            supplier.userId = db.newId();
            supplier.storeId = call.str("storeId");
            fill(db, supplier, call);
            db.suppliers.add(supplier);
            JsonObject answer = new JsonObject();
            answer.addProperty("supplierId", supplier.supplierId);
            return answer;
        });
        server.module("user", "update-supplier-with-app-v450", call -> {
            fill(db, find(db, call), call);
            return "SUCCESS";
        });
        server.module("user", "update-supplier-status-with-app", call -> {
            find(db, call).status = call.integer("status", 1);
            return "SUCCESS";
        });
    }

    public static Supplier find(Db db, StubServer.Call call) {
        call.user();
        for (Supplier s : db.suppliers) {
            if (s.supplierId.equals(call.str("supplierId")) && s.storeId.equals(call.str("storeId"))) {
                return s;
            }
        }
        throw new StubServer.ApiError(2, "供应商不存在");
    }

    private static void fill(Db db, Supplier supplier, StubServer.Call call) {
        String name = call.str("membershipNumber").trim();
        if (name.isEmpty() || call.str("screenName").trim().isEmpty()) {
            throw new StubServer.ApiError(1, "供应商名称和手机号不能为空");
        }
        for (Supplier s : db.suppliers) {
            if (s != supplier && s.storeId.equals(supplier.storeId) && s.supplierName.equals(name)) {
                throw new StubServer.ApiError(CustomerEndpoints.DUPLICATE_NAME, "供应商名称已存在");
            }
        }
        supplier.supplierName = name;
        supplier.storeUserName = call.str("name");
        supplier.screenName = call.str("screenName");
        supplier.note = call.str("comments");
        supplier.creditCode = call.str("creditCode");
        supplier.status = call.integer("status", 1);
        supplier.businessLicenseNo = call.str("businessLicenseNo");
        supplier.memberType = call.integer("memberType", 0);
        JsonObject address = supplier.fill(call);
        supplier.addressId = address.size() == 0 ? 0 : address.has("addressId") ? address.get("addressId").getAsInt()
                : Integer.parseInt(db.newId());
    }
}
