package com.example.kingnew.basis.goodsitem;

import android.content.Context;

import com.example.kingnew.db.CustomerDao;
import com.example.kingnew.util.text.StringUtil;

import java.util.List;

import me.kingnew.dian.GoodsItemBean;

/**
 * Goods lookups on this device and the packing text of a goods item.
 */
public class GoodsItemUtil {

    public static List<GoodsItemBean> queryByQrCode(Context context, String qrCode) {
        return CustomerDao.getInstance(context).queryByQrCode(qrCode);
    }

    /** The packing of one unit: "500ml/瓶" for 500, ml and 瓶; the unit alone without a packing. */
    public static String getPackItemUnit(String packingQuantity, String accessoryUnit, String primaryUnit) {
        if (StringUtil.isEmpty(packingQuantity)) {
            return StringUtil.nullToEmpty(primaryUnit);
        }
        return packingQuantity + StringUtil.nullToEmpty(accessoryUnit) + "/" + StringUtil.nullToEmpty(primaryUnit);
    }
}
