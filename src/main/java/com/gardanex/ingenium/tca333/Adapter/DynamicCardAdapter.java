/*
 * Inflates item_dynamic_card for each Card and copies its title and description into two text
 * views; there are no images, clicks or special positions.
 */
package com.gardanex.ingenium.tca333.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.tca333.Model.response.dynamiccards.Card;
import com.gardanex.ingenium.tca333.R;

import java.util.List;

/**
 * The server's home cards, a title and a description each.
 */
public class DynamicCardAdapter extends RecyclerView.Adapter<DynamicCardAdapter.ViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Held by reference, not copied. It must be non-null because getItemCount calls size on it,
     * and the caller must notify the adapter after changing it.
     */
    private List<Card> cardList;

    public DynamicCardAdapter(Context context, List<Card> cardList) {
        this.mContext = context;
        this.cardList = cardList;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = mInflater.inflate(R.layout.item_dynamic_card, parent, false);
        return new ViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A null title or description shows as empty text, because TextView treats null as empty.
        holder.tvTitle.setText(cardList.get(position).getTitle());
        holder.tvDescription.setText(cardList.get(position).getDescription());
    }

    @Override
    public int getItemCount() {
        return cardList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView tvTitle, tvDescription;

        ViewHolder(View view) {
            super(view);

            // Looked up once per holder; each bind only sets text on these views.
            tvTitle = view.findViewById(R.id.tvTitle);
            tvDescription = view.findViewById(R.id.tvDescription);
        }
    }
}
