package com.gardanex.ingenium.tca333.Helper;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of the paged chat lists. onBind first clears what the recycled row showed before.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    protected abstract void clear();

    public void onBind(int position) {
        clear();
    }
}
