/*
 * Binds each result map to an item_client_result row. The name and description go straight into
 * text views. The image URL is loaded with Picasso into a circular profile view, which falls back
 * to the male profile drawable while loading, on error, or when the URL is null or empty.
 */
package com.gardanex.ingenium.tca333.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.tca333.R;
import com.squareup.picasso.provider.PicassoProvider;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Map;

/**
 * Star performers and testimonials: a picture, a name and a description (keys "image", "name", "description").
 */
public class AdapterClientResult extends RecyclerView.Adapter<AdapterClientResult.ViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Held by reference; it must be non-null, because getItemCount calls size on it.
     */
    private ArrayList<Map> resultList;

    public AdapterClientResult(Context context, ArrayList<Map> resultList) {
        this.mContext = context;
        this.resultList = resultList;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = mInflater.inflate(R.layout.item_client_result, parent, false);
        return new ViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Map result = resultList.get(position);
        // A missing name or description yields null, which TextView shows as empty text; a
        // non-String value makes the cast throw.
        holder.tvName.setText((String) result.get("name"));
        holder.tvDescription.setText((String) result.get("description"));
        String image = (String) result.get("image");
        if (image != null && !image.equalsIgnoreCase("")) {
            PicassoProvider.get().load(image)
                    .placeholder(R.drawable.profile_male)
                    .error(R.drawable.profile_male)
                    .into(holder.civProfile);
        } else {
            // Resets the drawable so a recycled row never keeps the previous person's photo.
            holder.civProfile.setImageResource(R.drawable.profile_male);
        }
    }

    @Override
    public int getItemCount() {
        return resultList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        CircleImageView civProfile;
        AppCompatTextView tvName, tvDescription;

        ViewHolder(View view) {
            super(view);

            // Views are looked up once per holder and reused across binds.
            civProfile = view.findViewById(R.id.civProfile);
            tvName = view.findViewById(R.id.tvName);
            tvDescription = view.findViewById(R.id.tvDescription);
        }
    }
}
