/*
 * Binds channels to a RecyclerView as list or grid rows, with ViewType choosing the layout when
 * each row is created. Each bound row shows the channel's icon, loaded with Glide, and a one-based
 * number before the channel's name. A tap reports the row's position to an optional listener. The
 * adapter works on the list passed in rather than a copy, so clearDataset, add and addAll change
 * that list and then redraw every row.
 */
package com.teltedor.app.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.teltedor.app.R;

import java.util.Collection;
import java.util.List;

import topper865.coreiptv.model.Channel;

public class ChannelsAdapter extends RecyclerView.Adapter<ChannelsAdapter.ViewHolder> {

    public enum ViewType {
        LISTVIEW, GRIDVIEW
    }

    private Context mContext;
    /**
     * Read only in onCreateViewHolder, so rows that already exist keep their layout after
     * setViewType().
     */
    private ViewType mViewType;
    private OnClickListener mOnItemClickListener;
    private List<Channel> mChannels;


    public ChannelsAdapter(Context context,
                           List<Channel> channels,
                           ViewType viewType) {
        mContext = context;
        mChannels = channels;
        mViewType = viewType;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (mViewType == ViewType.GRIDVIEW)
            view = LayoutInflater
                    .from(mContext)
                    .inflate(R.layout.channel_item_grid, parent, false);
        else
            view = LayoutInflater
                    .from(mContext)
                    .inflate(R.layout.channel_item_list, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Channel channel = mChannels.get(position);
        // The icon is loaded only when the channel has one; otherwise a recycled row's earlier
        // icon is cleared.
        if (channel.getChannelIcon() != null)
            Glide.with(mContext)
                    .load(Uri.parse(channel.getChannelIcon()))
                    .into(holder.imgIcon);
        else
            Glide.clear(holder.imgIcon);
        // A new listener is set on each bind and captures the position at bind time, so the
        // position reported is the one the row was last bound with.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(position);
                }
            }
        });
        // Numbering is one-based: position 0 with the name News shows "1. News".
        holder.txtChannelName.setText((position + 1) + ". " + channel.getChannelName());
    }

    public List<Channel> getChannels() {
        return mChannels;
    }

    public void clearDataset() {
        mChannels.clear();
        notifyDataSetChanged();
    }

    public void add(Channel channel) {
        mChannels.add(channel);
        notifyDataSetChanged();
    }

    public Channel getItem(int position) {
        return mChannels.get(position);
    }

    public void addAll(Collection<Channel> channels) {
        // A null collection is ignored and nothing is redrawn.
        if (channels != null) {
            mChannels.addAll(channels);
            notifyDataSetChanged();
        }
    }

    public void setViewType(ViewType viewType) {
        // Does not redraw; the new layout applies only to rows created afterwards.
        mViewType = viewType;
    }

    @Override
    public int getItemCount() {
        return mChannels.size();
    }

    public OnClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemClickListener(OnClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnClickListener {
        void onClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgIcon;
        private TextView txtChannelName;

        public ViewHolder(View itemView) {
            super(itemView);
            imgIcon = itemView.findViewById(R.id.imgIcon);
            txtChannelName = itemView.findViewById(R.id.txtChannelName);
        }

    }
}
