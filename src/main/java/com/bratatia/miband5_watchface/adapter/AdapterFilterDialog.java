/*
 * Lists filter options with checkboxes in one of two modes fixed at construction. In the language
 * mode (LangTable), checking one option clears every other selection; in the property mode
 * (PropertyTable), each box toggles on its own. The selection state lives on the row objects
 * themselves, and each change is reported through CallbackListener. Without a listener, a tap
 * changes the checkbox but not the row object, so the next bind restores the stored state.
 */
package com.bratatia.miband5_watchface.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratatia.miband5_watchface.R;
import com.bratatia.miband5_watchface.db.table.LangTable;
import com.bratatia.miband5_watchface.db.table.PropertyTable;

import java.util.List;

public class AdapterFilterDialog extends RecyclerView.Adapter<AdapterFilterDialog.ViewHolder> {
    private Context context;
    private List<Object> mItem;
    /**
     * Decides both how rows are cast and which selection rule applies; the elements passed to
     * setItems must match it, or binding throws ClassCastException.
     */
    private KEY_VIEW key_view;
    private CallbackListener listener;

    public AdapterFilterDialog(Context context, KEY_VIEW key_view) {
        this.context = context;
        this.key_view = key_view;
    }

    /**
     * Takes an Object so that either a LangTable list or a PropertyTable list can be passed. The
     * cast keeps the caller's list itself, and a non-List argument throws ClassCastException here.
     */
    public void setItems(Object items) {
        mItem = (List<Object>) items;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (mItem != null) {
            if(key_view == KEY_VIEW.VIEW_LANG){
                final LangTable langTable = (LangTable) mItem.get(position);
                holder.tvName.setText(langTable.getName());
                // Clearing the listener first stops setChecked on a recycled holder from firing
                // the previous row's listener and changing that row's data.
                holder.cbSelect.setOnCheckedChangeListener(null);
                holder.cbSelect.setChecked(langTable.isSelected());
                holder.cbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if(listener != null){
                            // Single-choice rule: every selected language is cleared and its row
                            // refreshed before the tapped one is set. For example, with A
                            // selected, checking C clears A (row 0 is refreshed), selects C and
                            // reports (C, true); unchecking C leaves no language selected.
                            for(int i =0; i < mItem.size();i++){
                                LangTable table = (LangTable) mItem.get(i);
                                if(table.isSelected()){
                                    table.setSelected(false);
                                    notifyItemChanged(i);
                                    mItem.set(i,table);
                                }
                            }
                            langTable.setSelected(isChecked);
                            mItem.set(position,langTable);
                            listener.updateStatusLang(langTable,isChecked);
                            // Rebinding the tapped row makes its checkbox match the row object
                            // again.
                            notifyItemChanged(position);
                        }
                    }
                });
            }else if(key_view == KEY_VIEW.VIEW_PROPERTY){
                final PropertyTable propertyTable = (PropertyTable) mItem.get(position);
                holder.cbSelect.setOnCheckedChangeListener(null);
                holder.cbSelect.setChecked(propertyTable.isSelected());
                holder.cbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if(listener != null){
                            // Properties are multiple-choice: only the tapped row changes, and it
                            // is refreshed before the listener is told, the reverse of the
                            // language branch.
                            propertyTable.setSelected(isChecked);
                            mItem.set(position,propertyTable);
                            notifyItemChanged(position);
                            listener.updateStatusProperty(propertyTable,isChecked);
                        }
                    }
                });
                holder.tvName.setText(propertyTable.getName());
            }

        }
    }

    @Override
    public int getItemCount() {
        if (mItem != null) {
            return mItem.size();
        }
        return 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        CheckBox cbSelect;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            cbSelect = itemView.findViewById(R.id.cbSelect);
        }
    }
    /**
     * Receives each change with the row object and its new state. Language rows cleared by the
     * single-choice rule are not reported.
     */
    public interface CallbackListener{
        void updateStatusLang(LangTable langTable, boolean status);
        void updateStatusProperty(PropertyTable propertyTable, boolean status);
    }

    public CallbackListener getListener() {
        return listener;
    }

    public void setListener(CallbackListener listener) {
        this.listener = listener;
    }

    public enum KEY_VIEW{
        VIEW_LANG,
        VIEW_PROPERTY
    }
}
