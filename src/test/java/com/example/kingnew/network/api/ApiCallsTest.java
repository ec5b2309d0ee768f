/*
 * Makes one call per network API group through ApiClient against the stub server, then checks the
 * answer or the state left in server.db. Every test signs in first and seeds server.db when it
 * needs data. It then passes a CommonOkhttpReqListener built by answer, which waits for a callback
 * on the main thread and returns the body as a JSONObject. Errors are folded into that object
 * under onError, so tests read refusals and successes the same way. The photo upload uses its own
 * callback type and runs on a separate thread.
 */
package com.example.kingnew.network.api;

import com.example.kingnew.AppTestBase;
import com.example.kingnew.exception.ResponseException;
import com.example.kingnew.javabean.GetIdentifyBean;
import com.example.kingnew.network.ApiClient;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.idcard.IdCardCallback;
import com.example.kingnew.util.GlobalData;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * One call of each network/api class, made through network.ApiClient as the screens make it,
 * against stubs/server.
 */
public class ApiCallsTest extends AppTestBase {

    /**
     * An 18-digit number with check character X. Its seventeenth digit, 2, is even, which the
     * national ID standard reads as female.
     */
    private static final String VALID_ID = "11010519491231002X";

    /**
     * Every call uses the signed-in store, group and user from GlobalData, so signing in comes
     * before each test.
     */
    @Before
    public void signInFirst() {
        signIn();
    }

    /** The answer of one call, once it reached the main thread. */
    private JSONObject answer(Consumer<CommonOkhttpReqListener> call) throws Exception {
        // The reference stays null until a callback runs. waitFor polls it, so the answer has
        // arrived when this method returns.
        AtomicReference<String> body = new AtomicReference<>();
        call.accept(new CommonOkhttpReqListener() {
            @Override
            public void onSuccess(String answer) {
                body.set(answer);
            }

            @Override
            public void onError(String msg) {
                // Wrapping the error message as an object lets one JSONObject parse serve both
                // callbacks.
                body.set("{\"onError\":\"" + msg + "\"}");
            }
        });
        waitFor(() -> body.get() != null);
        return new JSONObject(body.get());
    }

    private JsonObject record(String json) {
        // Gson's lenient parsing accepts the unquoted keys and single quotes used by the seed
        // records.
        return JsonParser.parseString(json).getAsJsonObject();
    }

    @Test
    public void cropSearchFindsTheCatalogueAndTheStoresCustomerCrops() throws Exception {
        // The store has its own customer crop, so the keyword matches it as well as the catalogue.
        // The assertion fixes the order of the first two results.
        server.db.customerCrops.put(GlobalData.storeId, new HashSet<>(Collections.singletonList("西瓜")));
        JSONArray crops = answer(l -> ApiClient.cropApi.searchCropByKeyword("瓜", l)).getJSONArray("data");

        assertEquals(Arrays.asList("西瓜", "黄瓜"), Arrays.asList(crops.getString(0), crops.getString(1)));
    }

    @Test
    public void openingARedPacketPutsItsAmountInTheWalletOnce() throws Exception {
        // An unopened packet (status 0) of 2.5 for the group; the wallet starts with no entry, so
        // it should hold exactly 2.5 afterwards.
        server.db.bonuses.add(record("{bonusStreamId:7,groupId:'" + GlobalData.groupId + "',amount:2.5,status:0}"));

        assertEquals(200, answer(l -> ApiClient.bonusApi.openBonus(7, l)).getInt("code"));
        assertEquals(2.5, server.db.wallets.get(GlobalData.groupId), 0.001);
        // Opening the same packet again is refused with an already-received message.
        assertEquals("红包已领取", answer(l -> ApiClient.bonusApi.openBonus(7, l)).getString("message"));
    }

    @Test
    public void friendStateTellsWhetherTheUserAddedTheServiceWeChat() throws Exception {
        assertEquals(false, answer(ApiClient.friendApi::queryFriendState).getBoolean("data"));
        // Adding the user to the contacted set is what turns the state to true.
        server.db.wxkfContacted.add(GlobalData.userId);
        assertEquals(true, answer(ApiClient.friendApi::queryFriendState).getBoolean("data"));
    }

    @Test
    public void packagingCatalogueFollowsTheRecycleScreensOrder() throws Exception {
        JSONArray categories = answer(ApiClient.packPropertyApi::getAllProperty).getJSONArray("data");

        assertEquals("农药", categories.getJSONObject(0).getString("propertyName"));
        assertEquals("其他", categories.getJSONObject(3).getString("propertyName"));
        assertEquals("材质", categories.getJSONObject(0).getJSONArray("childProp").getJSONObject(0).getString("typeName"));
    }

    @Test
    public void recycledPackagingGivesItsLastPriceAndBecomesDisposable() throws Exception {
        // One recycled item: 10 at 0.2 each for an amount of 2, with its category path in
        // propertyIdStr.
        JSONArray goods = new JSONArray("[{packItemName:'农药包装',propertyIdStr:'1+11+111',"
                + "propertyName:'农药+塑料瓶+500ml以下',price:0.2,priceUnit:'个',quantity:10,amount:2}]");
        assertEquals(200, answer(l -> ApiClient.recycleApi.addRecycle("c1", "张三", goods, System.currentTimeMillis(),
                GlobalData.storeId, 2, "", l)).getInt("code"));

        // The last price for that item name is the one just recorded.
        JSONObject last = answer(l -> ApiClient.recycleApi.getLastGoodsParams("农药包装", null, GlobalData.storeId, l))
                .getJSONObject("data");
        assertEquals(0.2, last.getDouble("price"), 0.001);
        JSONArray types = answer(l -> ApiClient.handleApi.getCanHandleTypes(GlobalData.storeId, l)).getJSONArray("data");
        // The recycled category path now appears among the types that can be disposed of.
        assertEquals("1+11+111", types.getJSONObject(0).getString("propertyIdStr"));
    }

    @Test
    public void disposalUnitIsAddedOnceAndFoundByKeyword() throws Exception {
        assertEquals(200, answer(l -> addOrg("绿源回收站", l)).getInt("code"));
        // The same name a second time is refused as already existing.
        assertEquals("该处置单位已存在", answer(l -> addOrg("绿源回收站", l)).getString("message"));

        // A partial keyword finds the unit, and total counts the matches.
        JSONObject page = answer(l -> ApiClient.handleOrgApi.getStoreHandles(GlobalData.storeId, "绿源", 1, 20, 1, l))
                .getJSONObject("data");
        assertEquals(1, page.getInt("total"));
        assertEquals("绿源回收站", page.getJSONArray("content").getJSONObject(0).getString("handleOrgName"));
    }

    private void addOrg(String name, CommonOkhttpReqListener l) {
        ApiClient.handleOrgApi.addHandleOrg(name, "李四", "13900000000", GlobalData.storeId, "", "广州市", 440100, "",
                "天河区", 440106, "", "广东省", 440000, "", null, "无", 0, l);
    }

    @Test
    public void disposalListTotalsWhatIsNotRevokedInTheDateRange() throws Exception {
        answer(l -> addOrg("绿源回收站", l));
        // The unit's id is taken from server.db so the disposal orders can name it.
        Object orgId = server.db.handleOrgs.get(0).get("handleOrgId").getAsLong();
        long now = System.currentTimeMillis();
        JSONArray types = new JSONArray("[{propertyIdStr:'2+21',propertyName:'农膜+地膜',amount:30}]");
        // Two orders, of 30 and 12; the first is revoked below.
        for (int amount : new int[]{30, 12}) {
            answer(l -> ApiClient.handleApi.addHandle(orgId, "绿源回收站", now, GlobalData.storeId, amount, "", types, l));
        }
        Object firstId = server.db.handleOrders.get(0).get("handleOrderId").getAsLong();
        answer(l -> ApiClient.handleApi.revokeHandleOrder(firstId, GlobalData.storeId, l));

        JSONObject page = answer(l -> ApiClient.handleApi.getHandleOrderList(GlobalData.storeId,
                now + 1000, now - 1000, "", 1, 10, 1, l)).getJSONObject("data");
        // The revoked 30 is left out of the amount, leaving 12, while both orders still count in
        // total.
        assertEquals(12, page.getDouble("totalHandleAmount"), 0.001);
        assertEquals(2, page.getInt("total"));
        long day = 24 * 3600 * 1000L;
        // A window from three to two days back holds neither order.
        JSONObject outOfRange = answer(l -> ApiClient.handleApi.getHandleOrderList(GlobalData.storeId,
                now - 2 * day, now - 3 * day, "", 1, 10, 1, l)).getJSONObject("data");
        assertEquals(0, outOfRange.getInt("total"));
    }

    @Test
    public void idChecksAreBoughtWithWalletMoneyAndCountedDown() throws Exception {
        // Buying 20 checks for 2.0 with no wallet money is refused.
        JSONObject refused = answer(l -> ApiClient.idCardScanApi.addOrderByWallet(GlobalData.groupId, GlobalData.storeId, 2.0, 20, l));
        try {
            // ResponseException.check turns the refusal body into an exception that carries the
            // server's message.
            ResponseException.check(refused.toString(), null);
            fail("no wallet money must be refused");
        } catch (ResponseException e) {
            assertEquals("零钱余额不足", e.getMessage());
        }

        server.db.wallets.put(GlobalData.groupId, 10.0);
        answer(l -> ApiClient.idCardScanApi.addOrderByWallet(GlobalData.groupId, GlobalData.storeId, 2.0, 20, l));
        // 10.0 less the 2.0 price leaves 8.0.
        assertEquals(8.0, server.db.wallets.get(GlobalData.groupId), 0.001);
        assertEquals("女", answer(l -> ApiClient.idCardScanApi.verifyIdCard(VALID_ID, "王五", GlobalData.storeId, l))
                .getJSONObject("data").getString("gender"));
        // The same number with a wrong check character is rejected with code 400.
        assertEquals(400, answer(l -> ApiClient.idCardScanApi.verifyIdCard("110105194912310021", "王五", GlobalData.storeId, l))
                .getInt("code"));
        // 20 bought, less the one accepted verification, leaves 19; the rejected one used none.
        assertEquals(19, answer(l -> ApiClient.idCardScanApi.getUnusedTimes(GlobalData.storeId, l)).getInt("data"));
    }

    @Test
    public void idCardPhotoIsUploadedAsTheSignedInStore() throws Exception {
        File photo = File.createTempFile("idcard", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        AtomicReference<GetIdentifyBean> result = new AtomicReference<>();
        // The recognizer reports through IdCardCallback. It runs on a separate thread, which is
        // joined for up to ten seconds before the test waits for the result on the main thread.
        Thread upload = new Thread(() -> ApiClient.idCardScanApi.recognizeIdCard(GlobalData.storeId, photo, new IdCardCallback() {
            @Override
            public void onSuccess(GetIdentifyBean bean) {
                result.set(bean);
            }

            @Override
            public void onFailure(String message) {
                fail(message);
            }
        }));
        upload.start();
        upload.join(10000);
        waitFor(() -> result.get() != null);

        // No checks were bought for this store, so recognition is refused with the buy-first
        // message.
        assertEquals("识别次数不足，请先购买", result.get().getMessage());
    }

    @Test
    public void loanNeedsTheStoresFundsAccount() throws Exception {
        // Without a funds account for the group, the loan check is refused.
        assertEquals("资金账户不存在", answer(l -> ApiClient.loanApi.isLoanOpen("13800138000", "m1", l)).getString("message"));
        server.db.fundsAccounts.put(GlobalData.groupId, record("{fundsAccountId:5,merchantSn:'m1',bankAccountPhoneNo:'13800138000'}"));
        assertEquals(0, answer(l -> ApiClient.loanApi.isLoanOpen("13800138000", "m1", l)).getJSONObject("data").getInt("status"));
    }

    @Test
    public void voiceReminderFlagIsKeptForTheGroup() throws Exception {
        // Setting the flag answers with the value set, and a later read returns the stored value.
        assertEquals(1, answer(l -> ApiClient.fundsAccountApi.setReceiveStreamVoiceFlag(1, l)).getInt("data"));
        assertEquals(1, answer(ApiClient.fundsAccountApi::getReceiveStreamVoiceFlag).getInt("data"));
    }

    @Test
    public void debtSmsSettingIsKeptWithItsSignature() throws Exception {
        // The monthly debt SMS flag and its signature are stored together and read back as one
        // object.
        answer(l -> ApiClient.organizationApi.updateDebtSmsPerMonth(1, "丰收农资", l));
        JSONObject data = answer(ApiClient.organizationApi::getDebtSmsPerMonth).getJSONObject("data");

        assertEquals(1, data.getInt("debtSmsPerMonth"));
        assertEquals("丰收农资", data.getString("debtSmsNote"));
    }
}
