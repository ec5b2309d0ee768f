/*
 * Shows the recycle goods already selected, as received in the selectedGoodsItemBeanList extra,
 * and sends the possibly edited list back to the caller. Tapping a row opens a by-category or
 * by-detail editor, chosen by whether the entry has a goodsItemId. onActivityResult then swaps the
 * edited entry in for the matching ones. Back, next step, the bottom bar, a touch on the empty
 * area and a count falling to zero all leave through returnResult. It returns the list with isBack
 * set only after next step.
 */
package com.example.kingnew.packagingrecycle.recyle;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.javabean.PackRecycleGoodsBean;
import com.example.kingnew.myadapter.GoodsSelectedRecycleListAdapter;
import com.example.kingnew.util.CollectionUtil;
import com.example.kingnew.util.text.StringUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Description: 回收 已选的商品列表，可以指定将商品列表传进来显示
 */

@SuppressLint("SetTextI18n")
public class GoodsSelectedRecycleListActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.addgoodslist_rv)
    RecyclerView addgoodslistRv;
    @Bind(R.id.item_count_tv)
    TextView itemCountTv;
    @Bind(R.id.next_step_btn)
    Button nextStepBtn;
    @Bind(R.id.empty_area)
    View emptyArea;
    @Bind(R.id.select_item_bottom)
    LinearLayout selectItemBottom;

    public static final int REQUEST_EDIT_GOODS = 1;
    /**
     * The list passed to adapter.setData and sent back by returnResult. onActivityResult edits it
     * in place and then notifies the adapter.
     */
    private List<PackRecycleGoodsBean> selectedGoods;
    private GoodsSelectedRecycleListAdapter adapter;

    /**
     * Becomes true only when next step is pressed, and is returned as the isBack extra.
     */
    private boolean confirmed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_selected_recycle_list);
        ButterKnife.bind(this);

        // initViews only attaches listeners to bound views, so it can run before initData builds
        // the adapter.
        initViews();
        initData();
    }

    private void initData() {
        selectedGoods = (List<PackRecycleGoodsBean>) getIntent().getSerializableExtra("selectedGoodsItemBeanList");
        // A missing or empty extra is replaced by a new list, so later edits and returnResult
        // always have a list to use.
        if (CollectionUtil.isEmptyCollection(selectedGoods)) {
            selectedGoods = new ArrayList<>();
        }

        adapter = new GoodsSelectedRecycleListAdapter(mContext);
        adapter.setOnItemCountChangeListener(new GoodsSelectedRecycleListAdapter.OnItemCountChangeListener() {
            @Override
            public void onItemCountChanged(int itemCount, boolean isFromDecrease) {
                // The adapter reports the item count, which drives the count label and may close
                // the screen.
                updateItemCount(itemCount, isFromDecrease);
            }
        });

        adapter.setOnItemClickListener(new GoodsSelectedRecycleListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(PackRecycleGoodsBean packRecycleGoodsBean) {
                boolean isByCategory = false;
                // An entry without a goodsItemId was set by category and is identified by its pack
                // item name.
                if (PackRecycleCategoryUtil.isGoodsItemIdEmpty(packRecycleGoodsBean)) {
                    isByCategory = true;
                }

                if (isByCategory) {
                    Intent intent = new Intent(mContext, PackRecycleSetByCategoryActivity.class);
                    // Both editors receive the bean itself under packRecycleGoodsBean with isEdit
                    // true, and onActivityResult reads the edited bean back under the same key.
                    intent.putExtra("propertyName", packRecycleGoodsBean.getPackItemName());
                    intent.putExtra("isEdit", true);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("packRecycleGoodsBean", packRecycleGoodsBean);
                    intent.putExtras(bundle);

                    startActivityForResult(intent, REQUEST_EDIT_GOODS);
                } else {
                    Intent intent = new Intent(mContext, PackRecycleSetByDetailActivity.class);
                    intent.putExtra("goodsName", packRecycleGoodsBean.getPackItemName());
                    intent.putExtra("goodsItemId", packRecycleGoodsBean.getGoodsItemId());
                    intent.putExtra("packItemUnit", packRecycleGoodsBean.getPackItemUnit());
                    intent.putExtra("qrCode", packRecycleGoodsBean.getQrCode());
                    intent.putExtra("isEdit", true);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("packRecycleGoodsBean", packRecycleGoodsBean);
                    intent.putExtras(bundle);

                    startActivityForResult(intent, REQUEST_EDIT_GOODS);
                }
            }
        });

        LinearLayoutManager llm = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        addgoodslistRv.setLayoutManager(llm);
        addgoodslistRv.setAdapter(adapter);
        addgoodslistRv.setItemAnimator(new DefaultItemAnimator());

        adapter.setData(selectedGoods);
    }

    private void initViews() {
        nextStepBtn.setOnClickListener(this);
        selectItemBottom.setOnClickListener(this);
        emptyArea.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                returnResult();

                // Any touch on the empty area closes the screen with a result, and returning true
                // consumes the touch.
                return true;
            }
        });
    }

    @Override
    @SuppressLint("ObsoleteSdkInt")
    protected void refreshView() {
        applyWindowStyle();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK leave the list unchanged.
        if (resultCode != RESULT_OK) return;

        switch (requestCode) {
            case REQUEST_EDIT_GOODS:
                PackRecycleGoodsBean editRefreshBean = (PackRecycleGoodsBean) data.getSerializableExtra("packRecycleGoodsBean");
                if (editRefreshBean == null) return;

                if (!CollectionUtil.isEmptyCollection(selectedGoods)) {
                    Iterator<PackRecycleGoodsBean> iterator = selectedGoods.iterator();
                    while (iterator.hasNext()) {
                        PackRecycleGoodsBean goodsBean = iterator.next();

                        boolean isByCategory = false;
                        if (PackRecycleCategoryUtil.isGoodsItemIdEmpty(goodsBean)) {
                            isByCategory = true;
                        }

                        // A category entry matches by pack item name and a detail entry by
                        // goodsItemId. Every match is removed and the edited bean is appended, so
                        // an edited item moves to the end, e.g. editing B in [A, B, C] gives [A,
                        // C, B'].
                        if ((isByCategory && goodsBean.getPackItemName().equals(editRefreshBean.getPackItemName()))
                                || (!isByCategory && goodsBean.getGoodsItemId().equals(editRefreshBean.getGoodsItemId()))) {
                            iterator.remove();
                        }
                    }

                    // The edited bean is added only when the list was non-empty before the edit.
                    selectedGoods.add(editRefreshBean);
                }

                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_step_btn:
                // Set before returnResult so the returned isBack is true only for this button.
                confirmed = true;
                returnResult();

                break;
            case R.id.select_item_bottom:
                returnResult();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back returns the current list with RESULT_OK instead of just finishing.
        returnResult();
    }

    private void returnResult() {
        Intent intent = new Intent();
        intent.putExtra("selectedGoodsItemBeanList", (Serializable) selectedGoods);
        intent.putExtra("isBack", confirmed);
        setResult(RESULT_OK, intent);
        finish();
        // Called after finish with zero animations, so the screen closes without a transition.
        overridePendingTransition(0, 0);
    }

    private void updateItemCount(int itemCount, boolean isFromDecrease) {
        itemCountTv.setText(String.valueOf(itemCount));
        // Zero closes the screen only when it came from a decrease; a zero reported any other way
        // just updates the label.
        if (itemCount == 0 && isFromDecrease) {
            returnResult();
        }
    }

    /**
     * Multiplies each item's price by its quantity with BigDecimal, formats the product with
     * StringUtil.formatMoney and parses it back to a double to sum it. The total is formatted once
     * more, and a null or empty list formats a total of 0.
     */
    private String calcTotalPrice(List<PackRecycleGoodsBean> goodsList) {
        double total = 0;
        if (!CollectionUtil.isEmptyCollection(goodsList)) {
            for (PackRecycleGoodsBean goods : goodsList) {
                total += Double.parseDouble(StringUtil.formatMoney(new BigDecimal(goods.getPrice()).multiply(new BigDecimal(goods.getQuantity())).toString()));
            }
        }

        return StringUtil.formatMoney("" + total);
    }
}
