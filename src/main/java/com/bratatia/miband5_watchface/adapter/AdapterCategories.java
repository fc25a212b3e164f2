/*
 * Shows category cards in a RecyclerView. Each non-null Categories entry becomes a card with its
 * title, image count and a Glide-loaded thumbnail, while a null entry becomes a blank end row
 * sized to leave room for an ad. Tapping a card passes the Categories at that position to the
 * registered ListenerCallBack. setItems keeps the caller's list and redraws every row.
 */
package com.bratatia.miband5_watchface.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bratatia.miband5_watchface.R;
import com.bratatia.miband5_watchface.model.Categories;
import com.bratatia.miband5_watchface.ultils.Constants;

import java.util.List;

public class AdapterCategories extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater mInflater;
    private List<Categories> mItem;
    private ListenerCallBack listenerCallBack;
    /**
     * View-type codes chosen by getItemViewType: 1 for a category card and 2 for the end spacer.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_END = 2;
    /**
     * Ad height in pixels, used to size the spacer in the end row.
     */
    private int heightAdmob;

    public AdapterCategories(Context context, int heightAdmob) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        this.heightAdmob = heightAdmob;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Any type other than VIEW_ITEM gets the end layout, so the two codes from getItemViewType
        // map onto these two branches.
        if (viewType == VIEW_ITEM) {
            View view = mInflater.inflate(R.layout.item_categories, parent, false);
            viewHolder = new ViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_end, parent, false);
            viewHolder = new EndViewHolder(view);
        }
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder) {
            if (mItem != null) {
                final Categories current = mItem.get(position);
                ViewHolder viewHolder = (ViewHolder) holder;
                // Concatenating with an empty string makes a String, so a numeric count is shown
                // as text and not passed to setText(int) as a resource id; a null title shows as
                // the word null.
                viewHolder.tvCount.setText("" + current.getTotal_img());
                viewHolder.tvTitleCategories.setText("" + current.getTitle());
                // DiskCacheStrategy.DATA keeps the downloaded source image in Glide's disk cache,
                // so a thumbnail scrolled back into view loads from disk instead of being
                // downloaded again.
                Glide.with(context)
                        .load(current.getLink_thumb())
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .into(viewHolder.imgIcon);
                viewHolder.lay_category.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click reads mItem at click time with the position bound here, so if
                        // setItems has since swapped the list, the entry at that index in the new
                        // list is opened.
                        if (listenerCallBack != null && mItem.get(position) != null) {
                            listenerCallBack.open(mItem.get(position));
                        }
                    }
                });
            }
        } else {
            EndViewHolder endViewHolder = (EndViewHolder) holder;
            // The spacer height is the ad height plus Constants.SIZE_BORDER_ADMOB; for example, a
            // heightAdmob of 150 gives 150 + SIZE_BORDER_ADMOB pixels.
            endViewHolder.viewAdmob.getLayoutParams().height = (heightAdmob + Constants.SIZE_BORDER_ADMOB);
        }
    }

    @Override
    public int getItemCount() {
        if (mItem != null) {
            return mItem.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (mItem.get(position) != null) {
            return VIEW_ITEM;
        }
        return VIEW_END;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvCount;
        TextView tvTitleCategories;
        ImageView imgIcon;
        ConstraintLayout lay_category;
        View viewAdmob;

        private ViewHolder(View itemView) {
            super(itemView);
            imgIcon = itemView.findViewById(R.id.imgIcon);
            tvTitleCategories = itemView.findViewById(R.id.tvTitleCategories);
            lay_category = itemView.findViewById(R.id.lay_category);
            tvCount = itemView.findViewById(R.id.tvCount);
            viewAdmob = itemView.findViewById(R.id.viewAdmob);
        }
    }

    /**
     * Holds only the spacer view whose height onBindViewHolder sets.
     */
    public static class EndViewHolder extends RecyclerView.ViewHolder {

        View viewAdmob;

        EndViewHolder(View view) {
            super(view);
            viewAdmob = view.findViewById(R.id.viewAdmob);
        }
    }


    /**
     * Stores the given list itself, not a copy, so later changes the caller makes show up after
     * the next notify call; notifyDataSetChanged rebinds every visible row.
     */
    public void setItems(List<Categories> items) {
        mItem = items;
        notifyDataSetChanged();
    }

    public void setListenerCallBack(ListenerCallBack listenerCallBack) {
        this.listenerCallBack = listenerCallBack;
    }


    public interface ListenerCallBack {
        void open(Categories categories);
    }

    /**
     * Returns the adapter's own list, including any null end entries.
     */
    public List<Categories> getItem() {
        return mItem;
    }
}
