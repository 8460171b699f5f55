package com.bralerix.autolinker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralerix.autolinker.R;
import com.bralerix.autolinker.bean.VipHorInfo;

import java.util.List;

/**
 * The VIP perks, each an icon over its name.
 */
public class VipHorAdapter extends RecyclerView.Adapter<VipHorAdapter.ViewHolder> {
    private final Context context;
    private final List<VipHorInfo> vipHorInfos;

    public VipHorAdapter(Context context, List<VipHorInfo> vipHorInfos) {
        this.context = context;
        this.vipHorInfos = vipHorInfos;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_vip_hor, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        VipHorInfo info = vipHorInfos.get(position);
        holder.ivIcon.setImageResource(info.getIconRes());
        holder.tvName.setText(info.getName());
    }

    @Override
    public int getItemCount() {
        return vipHorInfos.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivIcon;
        final TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_vip_hor);
            tvName = itemView.findViewById(R.id.tv_vip_good);
        }
    }
}
