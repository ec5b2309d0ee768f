/*
 * Shared base for the two application forms. initViews binds the clicks and then either locks the
 * form or leaves it open for input. fillStoreName copies the loaded application into the fields,
 * and the store address is split into a town id and a street. The store's town is picked in two
 * steps: CitySelect yields a district, then pickTown lists that district's towns, and
 * onActivityResult maps the chosen index back through townIds. Submitting runs checkIdentityInfo,
 * then the bank card check in validateInput, then the subclass's submitApply.
 */
package com.example.kingnew.other.capital;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;

import com.example.kingnew.R;
import com.example.kingnew.db.CustomerDao;
import com.example.kingnew.javabean.ApplyDetailsBean;
import com.example.kingnew.myview.CustomToggleButton;
import com.example.kingnew.myview.IdCardValidator;
import com.example.kingnew.util.GlobalData;
import com.example.kingnew.util.ToastUtil;
import com.example.kingnew.util.text.StringUtil;
import com.example.kingnew.util.timearea.CitySelect;
import com.example.kingnew.util.timearea.City_ZhenSelect;
import com.example.kingnew.util.timearea.DataTimeSelect;
import com.example.kingnew.util.timearea.TimeFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * What the personal (ApplyOneFragment) and the unit (ApplyTwoFragment) forms of the funds-account
 * application share: the store's area and street, the payee's ID card, the settlement bank card
 * and its phone with the SMS code, the submit button, and the read-only state of an application
 * under review (status 0) or an open account (1). The store's area is a town of the region table.
 */
public abstract class ApplyBaseFragment extends Fragment implements View.OnClickListener {

    /**
     * Request codes for the pickers; onActivityResult routes each result by them, so they must
     * stay distinct.
     */
    private static final int REQUEST_STORE_AREA = 1;
    private static final int REQUEST_TOWN = 2;
    private static final int REQUEST_BANK_AREA = 3;
    private static final int REQUEST_START_DATE = 4;
    private static final int REQUEST_END_DATE = 5;

    protected PublicApplyActivity activity;
    /** The application that PublicApplyActivity loaded (or an empty one). */
    protected ApplyDetailsBean applyInfo;

    @Bind(R.id.content_root)
    View contentRootView;
    @Bind(R.id.scroll_view_ll)
    ScrollView ScrollViewLl;
    @Bind(R.id.image_tv)
    TextView imageTv;
    @Bind(R.id.business_license_tv)
    TextView businessLicenseTv;
    @Bind(R.id.city_select_et)
    TextView citySelectEt;
    @Bind(R.id.district_select_et)
    TextView districtSelectEt;
    @Bind(R.id.street1_et)
    EditText street1Et;
    @Bind(R.id.idcard_number_et)
    EditText IdcardNumberEt;
    @Bind(R.id.exchange_tb)
    CustomToggleButton exchangeTb;
    @Bind(R.id.start_date_tv)
    TextView startDateTv;
    @Bind(R.id.end_date_tv)
    TextView endDateTv;
    @Bind(R.id.bankcard_number_et)
    EditText bankcardNumberEt;
    @Bind(R.id.bank_name_et)
    EditText bankNameEt;
    @Bind(R.id.bank_branch_area_et)
    TextView bankBranchAreaEt;
    @Bind(R.id.bank_branch_name_et)
    EditText bankBranchNameEt;
    @Bind(R.id.cardholder_name_et)
    EditText cardholderNameEt;
    @Bind(R.id.shoujihao_et)
    EditText shoujihaoEt;
    @Bind(R.id.yanzhengma_ll)
    View yanzhengmaLl;
    @Bind(R.id.yanzhengma_et)
    EditText yanzhengmaEt;
    @Bind(R.id.yanzhengma_btn)
    Button yanzhengmaBtn;
    @Bind(R.id.image6_iv)
    ImageView image6Iv;
    @Bind(R.id.ic_seal_review)
    ImageView icSealReview;
    @Bind(R.id.apply_btn)
    Button applyBtn;

    /** Uploaded photos by id; "0" is none. */
    String businessLicenseImgId = "0";
    String idCardFrontImgId = "0";
    String idCardBackImgId = "0";
    String storeInsideImgId1 = "0";
    String storeInsideImgId2 = "0";
    String storeInsideImgId3 = "0";
    String storeNameImgId = "0";
    String storeNoImgId = "0";
    String storePermitImgId = "0";
    boolean storePermitEnabled;
    /** The region id of the bank branch's area. */
    Object bankArea = "";
    /** The store's town (region id) and its full name. */
    int storeAreaId;
    String storeAreaName;
    /**
     * Milliseconds of the ID card's start date, set from the parsed begin date or from the
     * picker's "timelong"; 0 when the date can't be parsed.
     */
    long startDateMillis;
    /** The district picked for the store, whose towns districtSelectEt offers. */
    private int districtId;
    /**
     * Filled by pickTown in the same order as the names handed to City_ZhenSelect, so the index
     * that comes back as "CurrentZhenNamenum" maps to a region id.
     */
    private final List<Integer> townIds = new ArrayList<>();

    /** Keeps the field being typed in on screen when the keyboard resizes the form. */
    protected final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = () -> {
        // contentRootView is null before binding and after the view is destroyed; findFocus is
        // null when no field has focus.
        View focus = contentRootView == null ? null : contentRootView.findFocus();
        if (focus != null) {
            // The rectangle is in the focused view's own coordinates, so the whole field is asked
            // to be visible and the enclosing scroll view scrolls to it.
            focus.requestRectangleOnScreen(new Rect(0, 0, focus.getWidth(), focus.getHeight()));
        }
    };

    /** Binds the clicks and shows the form as the application's status wants it. */
    protected void initViews() {
        // Assumes the host is PublicApplyActivity; applyInfo is read again in fillStoreName, so
        // later changes to applyDetails are picked up there.
        activity = (PublicApplyActivity) getActivity();
        applyInfo = activity.applyDetails;
        for (View view : new View[]{applyBtn, yanzhengmaBtn, citySelectEt, districtSelectEt, bankBranchAreaEt,
                startDateTv, endDateTv}) {
            view.setOnClickListener(this);
        }
        // Toggle on means a card with an end date. Off hides the end date with INVISIBLE, which
        // keeps its layout space, and checkIdentityInfo then doesn't ask for it.
        exchangeTb.setListener(isOn -> endDateTv.setVisibility(isOn ? View.VISIBLE : View.INVISIBLE));
        exchangeTb.setChecked(true);
        if (isReadOnly()) {
            initReadOnlyViews();
        } else {
            loadStoreData();
        }
    }

    /** Under review (0) or open (1): the application can't be changed. */
    private boolean isReadOnly() {
        // Any other status value, such as a refused application, leaves the form editable.
        return GlobalData.applyStatus == 0 || GlobalData.applyStatus == 1;
    }

    protected void initReadOnlyViews() {
        for (View view : new View[]{citySelectEt, districtSelectEt, street1Et, IdcardNumberEt, exchangeTb, startDateTv,
                endDateTv, bankcardNumberEt, bankNameEt, bankBranchAreaEt, bankBranchNameEt, cardholderNameEt, shoujihaoEt}) {
            view.setEnabled(false);
        }
        applyBtn.setVisibility(View.GONE);
        yanzhengmaLl.setVisibility(View.GONE);
        // The review seal shows only while under review (0) and is hidden for an open account (1).
        icSealReview.setVisibility(GlobalData.applyStatus == 0 ? View.VISIBLE : View.GONE);
    }

    /** A new (or refused) application: the fields start empty for input. */
    protected void loadStoreData() {
    }

    /** Fills the shared fields from the loaded application. */
    public void fillStoreName() {
        applyInfo = activity.applyDetails;
        loadStoreAddress();
        IdcardNumberEt.setText(applyInfo.getIdCardNo());
        startDateTv.setText(applyInfo.getIdentifyBeginDate());
        try {
            // A null or malformed begin date throws, which the catch turns into 0.
            startDateMillis = TimeFormatter.dateFormat.parse(applyInfo.getIdentifyBeginDate()).getTime();
        } catch (Exception e) {
            startDateMillis = 0;
        }
        endDateTv.setText(applyInfo.getIdentifyEndDate());
        // Identify type 2 turns the toggle off (no end date); every other value turns it on.
        exchangeTb.setChecked(applyInfo.getIdentifyType() != 2);
        // Kept as a String so the toString below works; an empty bank area becomes "".
        bankArea = StringUtil.isEmpty(applyInfo.getBankArea()) ? "" : applyInfo.getBankArea();
        bankBranchAreaEt.setText(CustomerDao.getInstance(activity).getAreaName(bankArea.toString()));
        bankcardNumberEt.setText(applyInfo.getBankAccountNo());
        bankNameEt.setText(applyInfo.getBankName());
        bankBranchNameEt.setText(applyInfo.getBankBranchName());
        cardholderNameEt.setText(applyInfo.getBankAccountName());
        shoujihaoEt.setText(applyInfo.getBankAccountPhoneNo());
        // applyStatus is read again at this call, so the lock is applied even when the status
        // changed after initViews.
        if (isReadOnly()) {
            initReadOnlyViews();
        }
    }

    /** The ID card number must be a real one, and a fixed-term card needs its end date. */
    boolean checkIdentityInfo() {
        // Spaces are removed first, so a number typed in groups still validates as one string.
        String idCardNo = IdcardNumberEt.getText().toString().replaceAll(" ", "");
        if (TextUtils.isEmpty(idCardNo)) {
            ToastUtil.show(activity, "请输入身份证号码");
            return false;
        }
        if (!IdCardValidator.isValidIdCard(idCardNo)) {
            ToastUtil.show(activity, "请输入正确的身份证号码");
            return false;
        }
        // Example: toggle on with an empty end date shows the toast and returns false; toggle off
        // skips this check.
        if (exchangeTb.isToggleOn() && TextUtils.isEmpty(endDateTv.getText())) {
            ToastUtil.show(activity, "请选择身份证有效期截止日期");
            return false;
        }
        return true;
    }

    /** Reached once the form's own checks passed: the bank card number, then the submit. */
    protected void validateInput() {
        // After removing spaces the card must be 12 to 19 digits: "6222 0000 0000 0000" gives 16
        // digits and passes, "1234 5678 901" gives 11 and fails.
        if (!bankcardNumberEt.getText().toString().replaceAll(" ", "").matches("\\d{12,19}")) {
            ToastUtil.show(activity, "请输入正确的银行卡号");
            return;
        }
        submitApply();
    }

    protected abstract void submitApply();

    /** Shows the stored store address, sent as "area id//street", in the area and street fields. */
    protected void loadStoreAddress() {
        //店铺地址格式：地区id//详细地址
        String[] storeAddressStrs;
        // An empty address gives an empty array, so the street becomes null and the area id "0".
        if (TextUtils.isEmpty(applyInfo.getStoreAddress())) {
            storeAddressStrs = new String[]{};
        } else {
            storeAddressStrs = applyInfo.getStoreAddress().split("//");
        }
        // Example: "1234//No. 5 Road" gives street "No. 5 Road" and area id 1234; a value without
        // "//" gives one element, so the street is null.
        String detailAddress = storeAddressStrs.length >= 2 ? storeAddressStrs[1] : null;
        street1Et.setText(detailAddress);
        String addressIdStr = storeAddressStrs.length >= 1 ? storeAddressStrs[0] : "0";
        // A first part that StringUtil.isNumeric rejects becomes "0", so parseInt below gets
        // digits.
        addressIdStr = StringUtil.isNumeric(addressIdStr)
            ? addressIdStr : "0";
        storeAreaId = Integer.parseInt(addressIdStr);
        storeAreaName = CustomerDao.getInstance(activity).getAreaName(addressIdStr); // 地址
        showStoreArea();
    }

    /** Shows the store's town and the area above it. */
    void showStoreArea() {
        String town = "";
        // The town's parent becomes districtId, so pickTown lists its sibling towns. With no row
        // (such as id 0), districtId keeps its old value and the town stays "".
        try (Cursor c = CustomerDao.getInstance(activity).getReadableDatabase().rawQuery(
                "select parentid, regionname from wheelcity where regionid = ?", new String[]{String.valueOf(storeAreaId)})) {
            if (c.moveToFirst()) {
                districtId = c.getInt(0);
                town = c.getString(1);
            }
        }
        String name = storeAreaName == null ? "" : storeAreaName;
        // The town is cut off the end of the full name: with name "X City Y County Z Town" and
        // town "Z Town", the city field gets "X City Y County". A name not ending in the town is
        // shown whole.
        citySelectEt.setText(name.endsWith(town) ? name.substring(0, name.length() - town.length()) : name);
        districtSelectEt.setText(town);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.apply_btn:
                activity.hideKeyboard();
                validateInput();
                break;
            case R.id.yanzhengma_btn:
                activity.sendVerifyCode();
                break;
            case R.id.city_select_et:
                startActivityForResult(new Intent(activity, CitySelect.class), REQUEST_STORE_AREA);
                break;
            case R.id.district_select_et:
                pickTown();
                break;
            case R.id.bank_branch_area_et:
                startActivityForResult(new Intent(activity, CitySelect.class), REQUEST_BANK_AREA);
                break;
            case R.id.start_date_tv:
                startActivityForResult(new Intent(activity, DataTimeSelect.class).putExtra("beforeTodayLimit", true),
                        REQUEST_START_DATE);
                break;
            case R.id.end_date_tv:
                startActivityForResult(new Intent(activity, DataTimeSelect.class).putExtra("todayLimit", true),
                        REQUEST_END_DATE);
                break;
        }
    }

    private void pickTown() {
        // Cleared and refilled on each pick so its indexes match exactly the names passed this
        // time.
        townIds.clear();
        List<String> names = new ArrayList<>();
        CustomerDao.getInstance(activity).loadChildRegions(districtId, townIds, names);
        // districtId 0 means no district is known yet; a district with no towns is refused the
        // same way.
        if (districtId == 0 || names.isEmpty()) {
            ToastUtil.show(activity, "请先选择店铺所在地区");
            return;
        }
        startActivityForResult(new Intent(activity, City_ZhenSelect.class)
                .putExtra("zhenDatas", names.toArray(new String[0]))
                .putExtra("CurrentZhenName", districtSelectEt.getText().toString()), REQUEST_TOWN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or one that returned no data, leaves every field unchanged.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_STORE_AREA:
                // A new district makes the old town invalid, so the town field is cleared and
                // storeAreaId reset to 0 until a town is picked.
                districtId = data.getIntExtra("CurrentDistrictId", 0);
                citySelectEt.setText(data.getStringExtra("result"));
                districtSelectEt.setText("");
                storeAreaId = 0;
                break;
            case REQUEST_TOWN:
                // Index into the list from the last pickTown; a missing extra gives 0, the first
                // town.
                storeAreaId = townIds.get(data.getIntExtra("CurrentZhenNamenum", 0));
                districtSelectEt.setText(data.getStringExtra("result"));
                break;
            case REQUEST_BANK_AREA:
                int district = data.getIntExtra("CurrentDistrictId", 0);
                // The district id when one was picked, else the city id: district 0 with city 3501
                // gives "3501".
                bankArea = String.valueOf(district != 0 ? district : data.getIntExtra("CurrentCityNameId", 0));
                bankBranchAreaEt.setText(data.getStringExtra("result"));
                break;
            case REQUEST_START_DATE:
                // Only the start date keeps its milliseconds; the end date is kept as text alone.
                startDateMillis = data.getLongExtra("timelong", 0L);
                startDateTv.setText(data.getStringExtra("resultymd"));
                break;
            case REQUEST_END_DATE:
                endDateTv.setText(data.getStringExtra("resultymd"));
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // contentRootView is null when binding never happened, so the listener is removed only
        // when it exists.
        if (contentRootView != null) {
            contentRootView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        }
        super.onDestroyView();
    }
}
