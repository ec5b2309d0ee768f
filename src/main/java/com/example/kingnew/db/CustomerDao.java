package com.example.kingnew.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.example.kingnew.javabean.CustomerListBean;
import com.example.kingnew.util.GlobalData;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import me.kingnew.dian.GoodsItemBean;
import me.kingnew.dian.Integral;

/**
 * The app's local data in the SQLite database "kingnewTest": the signed-in login, the integral
 * rule of each user and store, goods items, customers, and the region table "wheelcity"
 * (regionid, parentid, regionname) that the address pickers and the add screens read. The
 * regions are loaded from the asset wheelcity.csv when the database is created.
 */
public class CustomerDao extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "kingnewTest";
    private static final String REGION_ASSET = "wheelcity.csv";

    private static CustomerDao instance;

    private final Context context;
    private final Gson gson = new Gson();

    private CustomerDao(Context context) {
        super(context, DATABASE_NAME, null, 1);
        this.context = context;
    }

    public static synchronized CustomerDao getInstance(Context context) {
        // One per application (a test run starts several, each with its own files).
        if (instance == null || instance.context != context.getApplicationContext()) {
            if (instance != null) {
                instance.close();
            }
            instance = new CustomerDao(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table wheelcity (regionid integer primary key, parentid integer, regionname text)");
        db.execSQL("create table logininfo (userId text primary key, account text, password text)");
        db.execSQL("create table integral (userId text, storeId text, consume integer, integral integer,"
                + " description text, integralsw integer, descriptionsw integer, primary key (userId, storeId))");
        db.execSQL("create table goodsitem (itemId text primary key, inputCode text, qrCode text, json text)");
        db.execSQL("create table customer (customerId text primary key, json text)");
        SQLiteStatement insert = db.compileStatement("insert into wheelcity values (?, ?, ?)");
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open(REGION_ASSET), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] row = line.split(",");
                insert.bindLong(1, Long.parseLong(row[0]));
                insert.bindLong(2, Long.parseLong(row[1]));
                insert.bindString(3, row[2]);
                insert.executeInsert();
            }
        } catch (IOException e) {
            throw new IllegalStateException("region table not readable", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void saveLoginInfo(String userId, String account, String password) {
        ContentValues values = new ContentValues();
        values.put("userId", userId);
        values.put("account", account);
        values.put("password", password);
        getWritableDatabase().replace("logininfo", null, values);
    }

    /** Saves the integral rule held in GlobalData for the current user and store. */
    public void saveIntegrals() {
        ContentValues values = new ContentValues();
        values.put("userId", GlobalData.userId);
        values.put("storeId", GlobalData.storeId);
        values.put("consume", GlobalData.integralConsume);
        values.put("integral", GlobalData.integralPoints);
        values.put("description", GlobalData.orderDescription);
        values.put("integralsw", GlobalData.isIntegralEnabled ? 1 : 0);
        values.put("descriptionsw", GlobalData.isDescriptionEnabled ? 1 : 0);
        getWritableDatabase().replace("integral", null, values);
    }

    /** The integral rule of the current user and store, or null when none was saved. */
    public Integral loadIntegral() {
        try (Cursor c = getReadableDatabase().rawQuery("select consume, integral, description,"
                        + " integralsw, descriptionsw from integral where userId = ? and storeId = ?",
                new String[]{GlobalData.userId, GlobalData.storeId})) {
            return c.moveToFirst() ? new Integral(c.getLong(0), c.getLong(1), c.getString(2),
                    c.getInt(3) == 1, c.getInt(4) == 1) : null;
        }
    }

    public GoodsItemBean getGoodsItem(String itemId) {
        List<GoodsItemBean> items = queryGoods("itemId", itemId);
        return items.isEmpty() ? null : items.get(0);
    }

    public GoodsItemBean getGoodsItemById(String itemId) {
        return getGoodsItem(itemId);
    }

    public List<GoodsItemBean> queryByInputCode(String inputCode) {
        return queryGoods("inputCode", inputCode);
    }

    public List<GoodsItemBean> queryByQrCode(String qrCode) {
        return queryGoods("qrCode", qrCode);
    }

    /** The goods whose name, input code or QR code holds the keyword; all of them for "". */
    public List<GoodsItemBean> searchGoods(String keyword) {
        List<GoodsItemBean> items = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery("select json from goodsitem", null)) {
            while (c.moveToNext()) {
                GoodsItemBean item = gson.fromJson(c.getString(0), GoodsItemBean.class);
                if (String.valueOf(item.getName()).contains(keyword) || String.valueOf(item.getInputCode()).contains(keyword)
                        || String.valueOf(item.getQrCode()).contains(keyword)) {
                    items.add(item);
                }
            }
        }
        return items;
    }

    /** Stores the item, replacing the stored copy with the same itemId. */
    public void updateGoodsItem(GoodsItemBean item) {
        ContentValues values = new ContentValues();
        values.put("itemId", item.getItemId());
        values.put("inputCode", item.getInputCode());
        values.put("qrCode", item.getQrCode());
        values.put("json", gson.toJson(item));
        getWritableDatabase().replace("goodsitem", null, values);
    }

    public void updateGoods(GoodsItemBean item) {
        updateGoodsItem(item);
    }

    /** Stores the items in one transaction, each replacing the stored copy with the same itemId. */
    public void saveGoodsItems(List<GoodsItemBean> items) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (GoodsItemBean item : items) {
                updateGoodsItem(item);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private List<GoodsItemBean> queryGoods(String column, String value) {
        List<GoodsItemBean> items = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery(
                "select json from goodsitem where " + column + " = ?", new String[]{value})) {
            while (c.moveToNext()) {
                items.add(gson.fromJson(c.getString(0), GoodsItemBean.class));
            }
        }
        return items;
    }

    public void deleteCustomer(String customerId) {
        getWritableDatabase().delete("customer", "customerId = ?", new String[]{customerId});
    }

    /** Keeps the customers of the current store as the server has them. */
    public void saveCustomers(List<CustomerListBean> customers) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete("customer", null, null);
            for (CustomerListBean customer : customers) {
                ContentValues values = new ContentValues();
                values.put("customerId", customer.getCustomerId());
                values.put("json", gson.toJson(customer));
                db.insert("customer", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Fills ids and names with the regions right under the parent, in regionid order. */
    public void loadChildRegions(int parentId, List<Integer> ids, List<String> names) {
        try (Cursor c = getReadableDatabase().rawQuery(
                "select regionid, regionname from wheelcity where parentid = ? order by regionid",
                new String[]{String.valueOf(parentId)})) {
            while (c.moveToNext()) {
                ids.add(c.getInt(0));
                names.add(c.getString(1));
            }
        }
    }

    /** The names of the region and of the regions above it, from the province down. */
    public String getAreaName(String areaId) {
        StringBuilder name = new StringBuilder();
        String id = areaId;
        while (true) {
            try (Cursor c = getReadableDatabase().rawQuery(
                    "select parentid, regionname from wheelcity where regionid = ?", new String[]{id})) {
                if (!c.moveToFirst()) {
                    return name.toString();
                }
                name.insert(0, c.getString(1));
                id = c.getString(0);
            }
        }
    }
}
