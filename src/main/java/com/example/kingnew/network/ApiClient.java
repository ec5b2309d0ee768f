/*
 * Holds one shared instance of each network API class as a public static constant, so a screen
 * calls, for example, ApiClient.cropApi rather than making its own.
 */
package com.example.kingnew.network;

import com.example.kingnew.network.api.BonusApi;
import com.example.kingnew.network.api.CropApi;
import com.example.kingnew.network.api.FriendApi;
import com.example.kingnew.network.api.FundsAccountApi;
import com.example.kingnew.network.api.GoodsOutApi;
import com.example.kingnew.network.api.HandleApi;
import com.example.kingnew.network.api.HandleOrgApi;
import com.example.kingnew.network.api.IdCardScanApi;
import com.example.kingnew.network.api.LoanApi;
import com.example.kingnew.network.api.OrganizationApi;
import com.example.kingnew.network.api.PackPropertyApi;
import com.example.kingnew.network.api.RecycleApi;

/**
 * The API objects that the screens call, one per network/api class, each named after its class.
 */
public class ApiClient {

    /**
     * All twelve are built once, when this class is first loaded, and every caller shares them; a
     * new API class needs its own field added here.
     */
    public static final CropApi cropApi = new CropApi();
    public static final BonusApi bonusApi = new BonusApi();
    public static final IdCardScanApi idCardScanApi = new IdCardScanApi();
    public static final PackPropertyApi packPropertyApi = new PackPropertyApi();
    public static final RecycleApi recycleApi = new RecycleApi();
    public static final HandleOrgApi handleOrgApi = new HandleOrgApi();
    public static final HandleApi handleApi = new HandleApi();
    public static final FriendApi friendApi = new FriendApi();
    public static final FundsAccountApi fundsAccountApi = new FundsAccountApi();
    public static final LoanApi loanApi = new LoanApi();
    public static final OrganizationApi organizationApi = new OrganizationApi();
    public static final GoodsOutApi goodsOutApi = new GoodsOutApi();
}
