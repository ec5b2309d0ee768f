package com.example.kingnew.server;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.Collator;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Goods and stock of each store (by the store's groupId): the stock list with its search and
 * pages, the copy of a goods item into another store, the stock adjustment, and the transfer that
 * moves stock from one of the user's stores to another.
 */
public class StockEndpoints {

    /** The stock data of all stores. */
    public static class Data {
        public final List<Item> items = new ArrayList<>();
        public final List<JsonObject> transfers = new ArrayList<>();
    }

    /** A goods item of a store; repertoryQuantity is its stock in the primary unit. */
    public static class Item {
        public String itemId;
        public String groupId;
        public String categoryId;
        public String categoryName;
        public String name;
        public String description;
        public String manufacturer;
        public String packingQuantity;
        public String primaryUnit;
        public String accessoryUnit;
        public String bulkUnit;
        public String bulkQuantity;
        public String bulkPrice;
        public String salesGuidancePrice;
        public String status = "1";
        public String barCode;
        public String inputCode;
        public String qrCode;
        public String registerCode;
        public String licence;
        public String stockWarning;
        public String repertoryQuantity = "0";

        boolean sameSpec(Item other) {
            return same(primaryUnit, other.primaryUnit) && same(packingQuantity, other.packingQuantity)
                    && same(accessoryUnit, other.accessoryUnit) && same(bulkUnit, other.bulkUnit)
                    && same(bulkQuantity, other.bulkQuantity);
        }

        /** The spec fields as the backend serves them: text, never null, no bulk quantity "0". */
        void specAsText() {
            primaryUnit = text(primaryUnit);
            packingQuantity = text(packingQuantity);
            accessoryUnit = text(accessoryUnit);
            bulkUnit = text(bulkUnit);
            bulkQuantity = text(bulkQuantity).isEmpty() ? "0" : bulkQuantity;
        }

        private static String text(String value) {
            return value == null ? "" : value;
        }

        private static boolean same(String a, String b) {
            return text(a).equals(text(b));
        }
    }

    static void register(StubServer server) {
        Data data = server.db.stock;
        server.module("goodsstocktake", "search-repertory-new-v360", call -> {
            String groupId = group(call, call.str("groupId"));
            String keywords = call.str("keywords").trim();
            String status = call.str("status");
            List<Item> found = new ArrayList<>();
            for (Item item : data.items) {
                if (item.groupId.equals(groupId) && (status.isEmpty() || status.equals(item.status))
                        && (keywords.isEmpty() || item.name.contains(keywords) || keywords.equals(item.barCode) || keywords.equals(item.inputCode))) {
                    found.add(item);
                }
            }
            Collator collator = Collator.getInstance(Locale.CHINA);
            found.sort((a, b) -> collator.compare(a.name, b.name) * ("desc".equals(call.str("sort")) ? -1 : 1));
            JsonObject answer = new JsonObject();
            answer.add("itemList", StubServer.GSON.toJsonTree(Paths.slice(found, call, "start")));
            return answer;
        });
        server.module("goodsitem", "add-item-with-app-v380", call -> {
            Item item = StubServer.GSON.fromJson(call.body, Item.class);
            item.groupId = group(call, item.groupId);
            if (item.name == null || item.name.trim().isEmpty() || item.primaryUnit == null || item.primaryUnit.isEmpty()) {
                throw new StubServer.ApiError(1, "请输入商品名称和单位");
            }
            for (Item other : data.items) {
                if (other.groupId.equals(item.groupId) && other.name.equals(item.name) && Item.same(other.packingQuantity, item.packingQuantity)) {
                    throw new StubServer.ApiError(13, "商品名称和包装规格重复");
                }
            }
            item.itemId = server.db.newId();
            item.repertoryQuantity = "0";
            item.specAsText();
            data.items.add(item);
            return item;
        });
        server.module("goodsstocktake", "adjust-repertory", call -> {
            Item item = item(data, group(call, call.str("groupId")), call.str("itemId"));
            BigDecimal stock = Paths.decimal(call.str("repertoryQuantity"));
            if (stock.signum() < 0) {
                throw new StubServer.ApiError(1, "库存不能为负数");
            }
            item.repertoryQuantity = stock.stripTrailingZeros().toPlainString();
            return item;
        });
        server.module("stocktransfer", "add-stock-transfer", call -> {
            String fromGroup = group(call, call.str("fromGroupId"));
            String toGroup = group(call, call.str("toGroupId"));
            if (fromGroup.equals(toGroup)) {
                throw new StubServer.ApiError(1, "调出和调入店铺不能相同");
            }
            Item from = item(data, fromGroup, call.str("fromItemId"));
            Item to = item(data, toGroup, call.str("toItemId"));
            if (!from.sameSpec(to)) {
                throw new StubServer.ApiError(1, "调出和调入商品规格不一致，无法调拨");
            }
            BigDecimal quantity = Paths.decimal(call.str("quantity"));
            if (call.integer("isBagSale", 0) == 1) {
                quantity = quantity.multiply(Paths.decimal(from.bulkQuantity));
            }
            BigDecimal fromStock = Paths.decimal(from.repertoryQuantity);
            if (quantity.signum() <= 0) {
                throw new StubServer.ApiError(1, "请输入调拨数量");
            }
            if (quantity.compareTo(fromStock) > 0) {
                throw new StubServer.ApiError(1, "调出店铺库存不足");
            }
            from.repertoryQuantity = fromStock.subtract(quantity).stripTrailingZeros().toPlainString();
            to.repertoryQuantity = Paths.decimal(to.repertoryQuantity).add(quantity).stripTrailingZeros().toPlainString();
            JsonObject transfer = call.body.deepCopy();
            transfer.addProperty("transferId", server.db.newId());
            transfer.addProperty("primaryQuantity", quantity);
            transfer.addProperty("createDate", System.currentTimeMillis());
            data.transfers.add(transfer);
            return transfer;
        });
    }

    /** The group of one of the signed-in user's stores. */
    private static String group(StubServer.Call call, String groupId) {
        Db.User user = call.user();
        for (String storeId : user.storeIds) {
            if (call.server.db.stores.get(storeId).groupId.equals(groupId)) {
                return groupId;
            }
        }
        throw new StubServer.ApiError(403, "无权操作该店铺");
    }

    static Item item(Data data, String groupId, String itemId) {
        for (Item item : data.items) {
            if (item.groupId.equals(groupId) && item.itemId.equals(itemId)) {
                return item;
            }
        }
        throw new StubServer.ApiError(1, "商品不存在");
    }
}
