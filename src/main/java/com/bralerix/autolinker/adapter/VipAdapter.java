package com.bralerix.autolinker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bralerix.autolinker.R;
import com.bralerix.autolinker.bean.VipInfo;

import java.util.List;

/**
 * The VIP plans, the selected one marked. At first the second plan is selected, the one that
 * OrderActivity prices by default.
 */
public class VipAdapter extends BaseAdapter {
    private final Context context;
    private final List<VipInfo> vipInfos;
    private int selected = 1;

    public VipAdapter(Context context, List<VipInfo> vipInfos) {
        this.context = context;
        this.vipInfos = vipInfos;
    }

    public void setIsSelected(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return vipInfos.size();
    }

    @Override
    public VipInfo getItem(int position) {
        return vipInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_vip, parent, false);
        }
        VipInfo info = vipInfos.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(info.getName());
        ((TextView) convertView.findViewById(R.id.tv_gold)).setText(info.getPrice());
        convertView.setBackgroundResource(position == selected ? R.drawable.bg_pay : R.drawable.bg_ll);
        return convertView;
    }
}
