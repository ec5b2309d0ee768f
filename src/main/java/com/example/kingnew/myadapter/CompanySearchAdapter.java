/*
 * Lists CusCompanyInfoBean search results and colors the first match of the search key in each
 * company name with the theme color. The caller sets the data, the key (each has two equal
 * setters) and a ChooseTypeListener. Binding builds one SpannableString per name, and a tap on a
 * row hands that row's bean to the listener. setSearchKey does not redraw anything, so a key set
 * after the data shows only on rows bound later or after the next setData.
 */
package com.example.kingnew.myadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.kingnew.R;
import com.example.kingnew.javabean.CusCompanyInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The companies that a name search found, the typed key marked in each name; a tap picks one.
 */
public class CompanySearchAdapter extends RecyclerView.Adapter<CompanySearchAdapter.CompanyHolder> {

    private final Context context;
    private List<CusCompanyInfoBean> data = new ArrayList<>();
    /**
     * This is never null, because the setter turns null into an empty string, and binding reads an
     * empty key as "no highlight".
     */
    private String searchKey = "";
    private ChooseTypeListener listener;

    public CompanySearchAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<CusCompanyInfoBean> data) {
        this.data = data == null ? new ArrayList<CusCompanyInfoBean>() : data;
        notifyDataSetChanged();
    }

    /**
     * An alias of setData, and setKeyword and setListener below are aliases in the same way.
     * Either name reaches the same single method.
     */
    public void setItems(List<CusCompanyInfoBean> data) {
        setData(data);
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey == null ? "" : searchKey;
    }

    public void setKeyword(String keyword) {
        setSearchKey(keyword);
    }

    public void setChooseTypeListener(ChooseTypeListener listener) {
        this.listener = listener;
    }

    public void setListener(ChooseTypeListener listener) {
        setChooseTypeListener(listener);
    }

    @Override
    public CompanyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CompanyHolder(LayoutInflater.from(context).inflate(R.layout.adapter_company_search, parent, false));
    }

    @Override
    public void onBindViewHolder(CompanyHolder holder, int position) {
        final CusCompanyInfoBean bean = data.get(position);
        // A null company name is shown as an empty string, which also means indexOf finds no match
        // in it.
        String name = bean.getCorporateName() == null ? "" : bean.getCorporateName();
        SpannableString text = new SpannableString(name);
        // An empty key is skipped on purpose, because indexOf("") would return 0 and mark a
        // zero-length span. Only the first match is colored and the search is case-sensitive: the
        // key "ab" in "xabyab" gives start 1, so only characters 1 and 2 are colored.
        int start = searchKey.isEmpty() ? -1 : name.indexOf(searchKey);
        if (start >= 0) {
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the color from spreading to text inserted at either
            // edge of the match.
            text.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.the_theme_color)),
                    start, start + searchKey.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.nameTv.setText(text);
        // The listener is read when the tap happens, so a listener set after binding still
        // receives taps. The bean passed is the one captured at bind time.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCompanySelected(bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class CompanyHolder extends RecyclerView.ViewHolder {
        final TextView nameTv;

        CompanyHolder(View itemView) {
            super(itemView);
            nameTv = (TextView) itemView.findViewById(R.id.company_name_tv);
        }
    }

    public interface ChooseTypeListener {
        void onCompanySelected(CusCompanyInfoBean bean);
    }
}
