/*
 * Binds each live_data_model to an item_live_cardview card. It copies the title and description
 * into text views, the image into the icon and the colour onto the card background. The inflater
 * is taken from the parent's context on each call, so the adapter needs no context of its own.
 */
package com.gardanex.ingenium.tca333.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.tca333.Model.live_data_model;
import com.gardanex.ingenium.tca333.R;

import java.util.ArrayList;

/**
 * One card per live class platform: its picture, name and description on the platform's colour.
 */
public class Adapter_live_cardview extends RecyclerView.Adapter<Adapter_live_cardview.ViewHolder> {

    /**
     * Held by reference and read on every bind, so it must be non-null.
     */
    private ArrayList<live_data_model> live_model;

    public Adapter_live_cardview(ArrayList<live_data_model> live_model) {
        this.live_model = live_model;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_cardview, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        live_data_model model = live_model.get(position);
        holder.tvTitle.setText(model.getTitle());
        holder.tvDescription.setText(model.getDescription());
        // getImage must be a drawable resource id, because setImageResource loads it from
        // resources.
        holder.ivLive.setImageResource(model.getImage());
        // getColor must be a resolved colour value, not a colour resource id, because
        // setCardBackgroundColor takes the colour itself.
        holder.cvLive.setCardBackgroundColor(model.getColor());
    }

    @Override
    public int getItemCount() {
        return live_model.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        CardView cvLive;
        AppCompatImageView ivLive;
        AppCompatTextView tvTitle, tvDescription;

        ViewHolder(View view) {
            super(view);

            cvLive = view.findViewById(R.id.cvLive);
            ivLive = view.findViewById(R.id.ivLive);
            tvTitle = view.findViewById(R.id.tvTitle);
            tvDescription = view.findViewById(R.id.tvDescription);
        }
    }
}
