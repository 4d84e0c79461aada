/*
 * Binds a list of categories to a RecyclerView as one text row per category showing its name, and
 * reports taps to an optional listener as adapter positions. The adapter keeps the list it was
 * given rather than a copy, so add, addAll and clearDataset change the caller's list and then
 * redraw every row.
 */
package com.teltedor.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltedor.app.R;

import java.util.Collection;
import java.util.List;

import topper865.coreiptv.model.Category;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryVH> {

    private OnItemClickListener mOnItemClickListener;
    private Context mContext;
    /**
     * Shared with the constructor's caller; it must not be null, since getItemCount() reads its
     * size.
     */
    private List<Category> mCategories;

    public CategoryAdapter(Context context, List<Category> categories) {
        mContext = context;
        mCategories = categories;
    }

    @Override
    public CategoryVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.category_item_view, parent, false);
        return new CategoryVH(view);
    }

    @Override
    public void onBindViewHolder(CategoryVH holder, int position) {
        holder.txtCategoryName.setText(mCategories.get(position).getName());
    }

    public void add(Category category) {
        mCategories.add(category);
        // notifyDataSetChanged() rebinds every row, not only the new one.
        notifyDataSetChanged();
    }

    public void addAll(Collection<? extends Category> collection) {
        mCategories.addAll(collection);
        notifyDataSetChanged();
    }

    public void clearDataset() {
        mCategories.clear();
        notifyDataSetChanged();
    }

    public List<Category> getCategories() {
        return mCategories;
    }

    @Override
    public int getItemCount() {
        return mCategories.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public class CategoryVH extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        private TextView txtCategoryName;

        public CategoryVH(View itemView) {
            super(itemView);
            txtCategoryName = itemView.findViewById(R.id.txtCategoryName);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition() can be RecyclerView.NO_POSITION if the row is tapped while its
            // item is being removed.
            if (mOnItemClickListener != null)
                mOnItemClickListener.onItemClick(getAdapterPosition());
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
