/*
 * Lists server endpoint paths as string constants, each in the form module/action with no host or
 * leading slash, so callers must join them to a base address themselves. Related endpoints share a
 * module prefix such as handle, handleorg, idcardscan, recycle or loan. The same action name can
 * appear under two modules, as addHandle does under handle and handleorg, so the prefix is what
 * tells such paths apart. The class holds no logic or state.
 */
package com.example.kingnew.model;

/**
 * 新接口
 */
public class ServiceInterfaceNew {
    //查询配置品名配置树
    public static final String QUERY_CROP_TREE = "constant/queryCropTree";
    /**
     * The bonus pair share one module and differ only in the action segment after the slash.
     */
    public static final String BONUS_GET_BONUS = "bonus/getBonus";
    public static final String BONUS_OPEN_BONUS = "bonus/openBonus";

    /*** 查询是否开通“流水语音提醒” 1：开通 0：未开通*/
    public static final String GET_RECEIVE_STREAM_VOICE_FLAG = "fundsaccount/getReceiveStreamVoiceFlag";
    /*** 开通“流水语音提醒”*/
    public static final String SET_RECEIVE_STREAM_VOICE_FLAG = "fundsaccount/setReceiveStreamVoiceFlag";


    /*** 查询分类类型*/
    public static final String GET_ALL_PROPERTY = "packproperty/getAllProperty";
    /**
     * Shares the packproperty module with GET_ALL_PROPERTY above; only the action segment differs.
     */
    public static final String GET_CHILD_PROPERTY = "packproperty/getChildProperty";
    /*** 查询客户品名*/
    public static final String GET_ALL_CUSTOMER_CROP = "user/getAllCustomerCrop";
    public static final String GET_ALL_CROP_BY_KEYWORD = "user/getAllCropByKeyword";

    /**
     * Belongs to the fundsaccount module shared with the voice-reminder flag endpoints above.
     */
    public static final String GET_FUNDS_ACCOUNT_BASE_INFO = "fundsaccount/getFundsAccountBaseInfo";

    //查询店铺可经营的处置类别
    public static final String CAN_HANDLE_TYPES = "handle/canHandleTypes";
    //新增处置
    public static final String ADD_HANDLE_ORDER = "handle/addHandle";
    //新增处理方
    public static final String ADD_HANDLE_ORG = "handleorg/addHandle";
    //修改处置
    public static final String UPDATE_HANDLE_ORDER = "handle/updateHandleOrder";
    //获取处置列表信息
    public static final String HANDLE_ORDER_LIST = "handle/handleOrderList";
    //获取处置详情信息
    public static final String HANDLE_ORDER_DETAIL = "handle/handleOrderDetail";
    //撤销处置
    public static final String REVOKE_HANDLE_ORDER = "handle/revokeHandleOrder";
    //查公司列表
    public static final String SEARCHCOMPANY = "corporate/aqcSearchByName";
    //根据公司pid找具体公司列表
    public static final String SEARCHCOMPANYBYPID = "corporate/aqcSearchByPid";


    //查询门店处理方列表
    public static final String SELECT_STORE_HANDLES = "handleorg/selectStoreHandles";


    //身份证核验
    public static final String IDENTIFYORDER = "idcardscan/getIdCardScanOrderParams";
    /**
     * IDENTIFYBYWALLET and IDENTIFYBYWX both name order-creating actions in idcardscan; their
     * action names differ by the ByWallet suffix.
     */
    public static final String IDENTIFYBYWALLET = "idcardscan/addIdCardScanOrderByWallet";
    public static final String IDENTIFYNUM = "idcardscan/unusedTimes";
    public static final String IDENTIFYBYWX = "idcardscan/addIdCardScanOrder";
    /**
     * bdIdCardScan and bdIdCardScanHistory share the bd prefix within idcardscan, while the jdwx
     * endpoints below form a separate pair.
     */
    public static final String IDENTIFYPHOTO = "idcardscan/bdIdCardScan";
    public static final String IDENTIFYHISTORY = "idcardscan/bdIdCardScanHistory";
    public static final String IDENTIFYCHARGEHISTORY = "idcardscan/addHistory";
    public static final String JDWX_IDCARD_SCAN = "idcardscan/jdwxIdCardScan";//核验并立即保存客户
    /**
     * Sibling of JDWX_IDCARD_SCAN in the idcardscan module, with the same action name plus a
     * QuickSaveCustomer suffix.
     */
    public static final String JDWX_IDCARD_SCAN_QUICK_SAVE = "idcardscan/jdwxIdCardScanQuickSaveCustomer";

    //订单回收接口
    public static final String ADD_RECYCLE = "recycle/addRecycle";
    /**
     * Every recycle path shares the recycle module; RECYCLE_LIST and RECYCLE_DETAIL mirror the
     * handle module's list and detail pair.
     */
    public static final String REVOKE_RECYCLE = "recycle/revokeRecycle";
    public static final String LAST_GOODS_PARAMS = "recycle/lastGoodsParams";
    public static final String RECYCLE_LIST = "recycle/recycleList";
    public static final String RECYCLE_DETAIL = "recycle/recycleDetail";
    //金融贷款
    public static final String LOAN_ENTRY_POINT = "loan/entryPoint";
    public static final String LOAN_ISOPEN = "loan/isOpen";
    public static final String LOAN_HISTORY_LIST = "loan/loanList";
    /**
     * Sits in the loan block but points at the user module, like GET_FRIEND_QR_CODE below.
     */
    public static final String QUERY_FRIEND_STATE = "user/queryFriendState";
    //好友生成推广二维码
    public static final String GET_FRIEND_QR_CODE = "user/getFriendQrcode";
}
