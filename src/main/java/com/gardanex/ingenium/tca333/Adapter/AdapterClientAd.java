/*
 * Shows each poster map in an inflated item_client_ad row, loading the poster URL into the row's
 * image with Picasso. The placeholder drawable appears while the image loads, when loading fails,
 * and when the URL is null or empty.
 */
package com.gardanex.ingenium.tca333.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.tca333.R;
import com.squareup.picasso.provider.PicassoProvider;

import java.util.ArrayList;
import java.util.Map;

/**
 * The client's posters, one full-width picture each (key "poster_image").
 */
public class AdapterClientAd extends RecyclerView.Adapter<AdapterClientAd.ViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The list is kept by reference, not copied. getItemCount and each bind read it live, so the
     * caller must notify the adapter after changing it.
     */
    private ArrayList<Map> posterList;

    public AdapterClientAd(Context context, ArrayList<Map> posterList) {
        this.mContext = context;
        this.posterList = posterList;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = mInflater.inflate(R.layout.item_client_ad, parent, false);
        return new ViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A value that is not a String makes this cast throw ClassCastException; a missing key
        // gives null, and the row shows the placeholder.
        String image = (String) posterList.get(position).get("poster_image");
        if (image != null && !image.equalsIgnoreCase("")) {
            PicassoProvider.get().load(image)
                    .placeholder(R.drawable.image_place_holder)
                    .error(R.drawable.image_place_holder)
                    .into(holder.ivPoster);
        } else {
            // Set explicitly because a recycled holder may still show an earlier row's poster.
            holder.ivPoster.setImageResource(R.drawable.image_place_holder);
        }
    }

    @Override
    public int getItemCount() {
        return posterList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        AppCompatImageView ivPoster;

        ViewHolder(View view) {
            super(view);

            // Looked up once per holder and reused on every bind.
            ivPoster = view.findViewById(R.id.ivPoster);
        }
    }
}
