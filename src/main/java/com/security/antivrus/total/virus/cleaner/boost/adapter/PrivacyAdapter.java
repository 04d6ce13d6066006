/*
 * Lists apps with their permission score, icon and name, plus a marker for high scores. Entries
 * with score 0 stay in the list but their rows are collapsed to zero size and hidden, so adapter
 * positions still match the entity list. The inflater is created lazily from the first parent. The
 * click listener is attached only if it is set before binding.
 */
package com.security.antivrus.total.virus.cleaner.boost.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.security.antivrus.total.virus.cleaner.boost.R;
import com.security.antivrus.total.virus.cleaner.boost.bean.PrivacyEntity;

import java.util.List;

public class PrivacyAdapter extends RecyclerView.Adapter {
    List<PrivacyEntity> entities;
    private ItemClickListener listener;
    LayoutInflater inflater;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((PrivacyHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public PrivacyHolder createHolder(ViewGroup parent, int viewType) {
        // Created once, from the first parent's context, and then reused.
        if (inflater == null) inflater = LayoutInflater.from(parent.getContext());
        return new PrivacyHolder(inflater.inflate(R.layout.item_privacy, parent, false));
    }

    public void bindHolder(final PrivacyHolder holder, int position) {
        // The row's own layout params are edited in place. Both branches set width and height
        // because a reused holder may have been collapsed.
        RecyclerView.LayoutParams params= (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // A score of 0 hides the row and gives it 0x0 size so it takes no space. Its icon and
        // texts are not updated.
        if(entities.get(position).score==0){
            holder.itemView.setVisibility(View.GONE);
            params.height=0;
            params.width=0;
        }else {
            params.height=RecyclerView.LayoutParams.WRAP_CONTENT;
            params.width=RecyclerView.LayoutParams.MATCH_PARENT;
            holder.itemView.setVisibility(View.VISIBLE);
            holder.icon.setImageDrawable(entities.get(position).appIcon);
            holder.name.setText(entities.get(position).appName);
            // A score of 175 shows "Permission scores: 175".
            holder.pkg.setText("Permission scores: "+entities.get(position).score);
        }

        // Scores above 160 show the high-score marker; others hide it, as holders are reused.
        if(entities.get(position).score>160){
            holder.highIcon.setVisibility(View.VISIBLE);
        }else {
            holder.highIcon.setVisibility(View.GONE);
        }

        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at tap time rather than taken from the bind position.
                    int position = holder.getLayoutPosition();
                    listener.onItemClick(holder.itemView, position);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // Counts collapsed zero-score entries too, and requires a non-null list.
        return entities.size();
    }

    /**
     * Holds the icon, high-score marker, name and score text views of one row.
     */
    class PrivacyHolder extends RecyclerView.ViewHolder {
        public ImageView icon, highIcon;
        public TextView name, pkg;

        public PrivacyHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.app_icon);
            name = (TextView) itemView.findViewById(R.id.app_name);
            pkg = (TextView) itemView.findViewById(R.id.pkg_name);
            highIcon = (ImageView) itemView.findViewById(R.id.iv_iconhigh);
        }
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public interface ItemClickListener {
        public void onItemClick(View view, int position);
    }
}
