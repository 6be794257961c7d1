/*
 * Binds parallel lists of names and images by position and highlights the selected row. The
 * constructor reads the saved position and applies that style at once, so it is in force as soon
 * as the adapter exists, before any row is bound. A tap applies the style, saves the position and
 * rebinds the old and the new row.
 */
package com.pelvenor.aigen.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvenor.aigen.R;
import com.pelvenor.aigen.Utils;

import java.util.ArrayList;

/**
 * The style carousel. A tap makes the item the style in force and saves its position as "style"
 * in preferences "style", which is read back on the next start.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {
    private final Context mContext;
    private final ArrayList<String> mNames;
    private final ArrayList<Integer> mImages;
    private final SharedPreferences mPrefs;
    /**
     * -1 means no style has been chosen yet; it is also the default when nothing is saved.
     */
    private int mSelected;

    public RecyclerViewAdapter(Context context, ArrayList<String> names, ArrayList<Integer> images) {
        mContext = context;
        mNames = names;
        mImages = images;
        // The same Utils.SPStyle string names both the preferences file and the key.
        mPrefs = context.getSharedPreferences(Utils.SPStyle, Context.MODE_PRIVATE);
        mSelected = mPrefs.getInt(Utils.SPStyle, -1);
        if (mSelected >= 0) {
            applyStyle(mSelected);
        }
    }

    private void applyStyle(int position) {
        // N_PROMPT is put back to its default before each style is applied, so a value left by an
        // earlier choice doesn't carry over.
        Utils.N_PROMPT = Utils.N_PROMPT_DEFAULT;
        Utils.setStyle(position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_listitem, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.image.setImageResource(mImages.get(position));
        holder.name.setText(mNames.get(position));
        // 0 is fully transparent, so unselected rows show no background, and a recycled row loses
        // an old highlight.
        holder.itemView.setBackgroundColor(position == mSelected ? mContext.getColor(R.color.yellow_500) : 0);
        holder.itemView.setOnClickListener(v -> {
            // The holder's current position is read at tap time rather than the bound one, as rows
            // can shift after binding.
            int clicked = holder.getAdapterPosition();
            applyStyle(clicked);
            // apply writes in the background; the value is read back when the next adapter is
            // built.
            mPrefs.edit().putInt(Utils.SPStyle, clicked).apply();
            int previous = mSelected;
            mSelected = clicked;
            // Rebinding both rows moves the highlight, e.g. from 2 to 5 refreshes 2 and 5; on the
            // first choice previous is -1 and only the tapped row is refreshed.
            if (previous >= 0) notifyItemChanged(previous);
            notifyItemChanged(clicked);
        });
    }

    @Override
    public int getItemCount() {
        return mNames.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image_view);
            name = itemView.findViewById(R.id.name);
        }
    }
}
