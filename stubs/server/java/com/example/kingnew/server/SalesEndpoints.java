package com.example.kingnew.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sales orders: the packages a store sells (its goods are the stock items of StockEndpoints), the
 * order save (with the goods' stock, the customer's balance, arrears and points, and the
 * scan-payment side of the funds account), the funds-account overview and receipts, and the
 * customer SMS charged to the store's SMS balance.
 */
public class SalesEndpoints {

    /** The sales data of all stores. */
    public static class Data {
        public final List<GoodsPackage> packages = new ArrayList<>();
        public final List<Order> orders = new ArrayList<>();
        public final List<Stream> streams = new ArrayList<>();
        /** SMS messages a store has bought and not sent, by groupId. */
        public final Map<String, Integer> smsBalance = new HashMap<>();
        public final List<JsonObject> smsSent = new ArrayList<>();
    }

    public static class GoodsPackage {
        public String packageId;
        public String storeId;
        public String packageName;
        public double packagePrice;
        /** {itemId, goodsName, quantity, unit} per goods item. */
        public final List<Map<String, String>> goodsItems = new ArrayList<>();
    }

    public static class Order {
        public String orderId;
        public String groupId;
        public String storeId;
        public String customerId;
        public String operatorUserId;
        public int billType;
        public BigDecimal totalAmount;
        public BigDecimal billAmount;
        public BigDecimal offsetAmount;
        public BigDecimal creditAmount;
        public BigDecimal heMaYunAmount;
        public JsonArray goods;
        public JsonArray packages;
        public JsonObject params;
    }

    public static class Stream {
        public String streamId;
        public String groupId;
        public BigDecimal amount;
        public long createDate;
        public String orderId;
        /** 1 for a sale's payment, with its customer's name. */
        public int orderType;
        public String customerName;
    }

    static void register(StubServer server) {
        Data data = server.db.sales;
        server.module("goodspackage", "get-package-list", call -> {
            String storeId = Paths.store(call).storeId;
            List<GoodsPackage> list = new ArrayList<>();
            for (GoodsPackage pack : data.packages) {
                if (pack.storeId.equals(storeId)) {
                    list.add(pack);
                }
            }
            return list;
        });
        server.module("goodsout", "add-order", call -> addOrder(server, call));
        server.module("fundsaccount", "get-funds-account-overview", call -> {
            String groupId = Paths.group(call);
            boolean open = fundsAccountOpen(server, groupId);
            JsonObject apply = server.db.fundsApplies.get(groupId);
            if (apply != null && !open) {
                return FundsApplyEndpoints.overview(apply);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("applyId", 0);
            answer.addProperty("applyStatus", open ? 1 : 3);
            answer.addProperty("accountType", 1);
            answer.addProperty("applayType", 1);
            return answer;
        });
        server.module("fundsaccountstream", "get-funds-account-stream-list", call -> {
            String groupId = Paths.group(call);
            long start = (long) call.number("startDate");
            long end = (long) call.number("endDate");
            boolean unlinked = "true".equals(call.str("unlinked"));
            List<Stream> list = new ArrayList<>();
            for (int i = data.streams.size() - 1; i >= 0; i--) {
                Stream stream = data.streams.get(i);
                if (stream.groupId.equals(groupId) && !(unlinked && stream.orderId != null)
                        && stream.createDate >= start && (end <= 0 || stream.createDate <= end)) {
                    list.add(stream);
                }
            }
            return Paths.slice(list, call, "start");
        });
        server.module("message", "send-customer-sms", call -> {
            String groupId = Paths.group(call);
            JsonArray customers = Paths.list(call, "customerIds");
            int balance = data.smsBalance.getOrDefault(groupId, 0);
            if (balance < customers.size()) {
                throw new StubServer.ApiError(1, "短信余额不足，请先购买短信");
            }
            data.smsBalance.put(groupId, balance - customers.size());
            data.smsSent.add(call.body);
            JsonObject answer = new JsonObject();
            answer.addProperty("sent", customers.size());
            return answer;
        });
    }

    /** Saves a sales order and books it: the customer's account, and a scan payment's receipts. */
    static Object addOrder(StubServer server, StubServer.Call call) {
        Db.User user = call.user();
        Data data = server.db.sales;
        Order order = new Order();
        order.groupId = Paths.group(call);
        order.storeId = Paths.store(call).storeId;
        order.customerId = call.str("customerId");
        order.operatorUserId = user.userId;
        order.billType = call.integer("billType", 1);
        order.goods = Paths.list(call, "goods");
        order.packages = Paths.list(call, "packages");
        if (order.goods.size() + order.packages.size() == 0) {
            throw new StubServer.ApiError(1, "请选择商品");
        }
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement e : order.goods) {
            JsonObject item = e.getAsJsonObject();
            total = total.add(item.get("quantity").getAsBigDecimal().multiply(item.get("price").getAsBigDecimal()));
        }
        for (JsonElement e : order.packages) {
            JsonObject pack = e.getAsJsonObject();
            total = total.add(pack.get("packagePrice").getAsBigDecimal().multiply(pack.get("packageQuantity").getAsBigDecimal()));
        }
        order.totalAmount = total;
        order.billAmount = total.subtract(decimal(call, "discountAmount"));
        if (order.billAmount.signum() < 0 || order.billAmount.compareTo(decimal(call, "billAmount")) != 0) {
            throw new StubServer.ApiError(1, "订单金额有误，请重新开单");
        }
        order.offsetAmount = decimal(call, "offsetAmount");
        order.creditAmount = decimal(call, "creditAmount");
        order.heMaYunAmount = decimal(call, "heMaYunAmount");
        CustomerEndpoints.Customer customer = CustomerEndpoints.find(server.db, call);
        if (order.offsetAmount.doubleValue() > Math.max(0, -customer.account) + 0.001) {
            throw new StubServer.ApiError(1, "冲抵金额超过客户余额");
        }
        order.orderId = server.db.newId();
        if (order.billType == 4) {
            payByFundsAccount(data, call, order);
        }
        takeStock(server.db, order);
        BigDecimal booked = order.offsetAmount.add(order.creditAmount);
        if (booked.signum() != 0) {
            customer.addToAccount("销售开单", booked.doubleValue());
        }
        customer.remainPoint += call.integer("pointAmount", 0);
        order.params = call.body;
        data.orders.add(order);
        JsonObject answer = new JsonObject();
        answer.addProperty("orderId", Long.parseLong(order.orderId));
        return answer;
    }

    /** A scan payment: the customer's payment code makes a new receipt, chosen receipts are linked. */
    private static void payByFundsAccount(Data data, StubServer.Call call, Order order) {
        if (!fundsAccountOpen(call.server, order.groupId)) {
            throw new StubServer.ApiError(1, "扫码收款账户未开通");
        }
        if (order.heMaYunAmount.signum() <= 0) {
            throw new StubServer.ApiError(1, "收款金额有误");
        }
        List<Stream> linked = new ArrayList<>();
        if (!call.str("qrCode").isEmpty()) {
            Stream stream = new Stream();
            stream.streamId = call.server.db.newId();
            stream.groupId = order.groupId;
            stream.amount = order.heMaYunAmount;
            stream.createDate = System.currentTimeMillis();
            stream.orderType = 1;
            stream.customerName = CustomerEndpoints.find(call.server.db, call).customerName;
            data.streams.add(stream);
            HomeEndpoints.moneyReceived(call.server, order.groupId, stream.amount.doubleValue());
            linked.add(stream);
        } else {
            BigDecimal sum = BigDecimal.ZERO;
            for (JsonElement id : Paths.list(call, "streamIds")) {
                Stream stream = null;
                for (Stream s : data.streams) {
                    if (s.streamId.equals(id.getAsString()) && s.groupId.equals(order.groupId) && s.orderId == null) {
                        stream = s;
                    }
                }
                if (stream == null) {
                    throw new StubServer.ApiError(1, "收款记录不存在或已使用");
                }
                linked.add(stream);
                sum = sum.add(stream.amount);
            }
            if (linked.isEmpty() || sum.compareTo(order.heMaYunAmount) != 0) {
                throw new StubServer.ApiError(1, "收款金额有误");
            }
        }
        for (Stream stream : linked) {
            stream.orderId = order.orderId;
        }
    }

    /** A store's funds account is open once it exists (Db.fundsAccounts); until then it has not applied (3). */
    private static boolean fundsAccountOpen(StubServer server, String groupId) {
        return server.db.fundsAccounts.containsKey(groupId);
    }

    private static BigDecimal decimal(StubServer.Call call, String name) {
        String text = call.str(name).trim();
        return text.isEmpty() ? BigDecimal.ZERO : new BigDecimal(text);
    }

    /** The goods sold, alone and in packages, leave the store's stock. */
    private static void takeStock(Db db, Order order) {
        for (JsonElement e : order.goods) {
            JsonObject line = e.getAsJsonObject();
            sell(db, order.groupId, line.get("itemId").getAsString(), line.get("quantity").getAsBigDecimal());
        }
        for (JsonElement e : order.packages) {
            JsonObject pack = e.getAsJsonObject();
            for (JsonElement g : pack.getAsJsonArray("goodsItems")) {
                JsonObject line = g.getAsJsonObject();
                sell(db, order.groupId, line.get("itemId").getAsString(),
                        line.get("quantity").getAsBigDecimal().multiply(pack.get("packageQuantity").getAsBigDecimal()));
            }
        }
    }

    private static void sell(Db db, String groupId, String itemId, BigDecimal quantity) {
        StockEndpoints.Item item = StockEndpoints.item(db.stock, groupId, itemId);
        item.repertoryQuantity = new BigDecimal(item.repertoryQuantity).subtract(quantity).stripTrailingZeros().toPlainString();
    }
}
