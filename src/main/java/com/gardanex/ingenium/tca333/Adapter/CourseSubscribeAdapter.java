/*
 * Every row inflates item_course, and the bind chooses by position which part shows: the course
 * card, the View all label, or neither. The public constructor fixes the spacer flag to true and
 * the type to "assigned". The protected one lets subclasses drop the leading spacer, pass another
 * type, and supply a list of any AssignedCourse subtype. Clicks go to the listener from
 * setClickListener, if one is set.
 */
package com.gardanex.ingenium.tca333.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.tca333.Model.response.recentcourse.AssignedCourse;
import com.gardanex.ingenium.tca333.R;
import com.gardanex.ingenium.tca333.interfaces.ItemClickViewPositionListener;
import com.squareup.picasso.provider.PicassoProvider;

import java.util.ArrayList;

/**
 * Assigned courses. The list comes with an empty entry at each end: the first is a blank spacer,
 * the last is the "View all" card. A click reports the list's type with the position.
 */
public class CourseSubscribeAdapter extends RecyclerView.Adapter<CourseSubscribeAdapter.ViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    private ItemClickViewPositionListener mClickListener;
    /**
     * The wildcard lets subclasses hand in lists of AssignedCourse subtypes; the list is only read
     * here and held by reference.
     */
    private ArrayList<? extends AssignedCourse> courseList;
    private boolean spacerFirst;
    /**
     * Passed unchanged with every click, so one listener can tell this list from others.
     */
    private String type;

    public CourseSubscribeAdapter(Context context, ArrayList<AssignedCourse> courseList) {
        this(context, courseList, true, "assigned");
    }

    protected CourseSubscribeAdapter(Context context, ArrayList<? extends AssignedCourse> courseList, boolean spacerFirst, String type) {
        this.mContext = context;
        this.courseList = courseList;
        this.spacerFirst = spacerFirst;
        this.type = type;
        mInflater = LayoutInflater.from(context);
    }

    public void setClickListener(ItemClickViewPositionListener itemClickListener) {
        mClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = mInflater.inflate(R.layout.item_course, parent, false);
        return new ViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Order matters: with the spacer on, a one-entry list shows only the blank spacer, because
        // this branch is tested before the last position; without the spacer, that same entry
        // becomes View all.
        if (spacerFirst && position == 0) {
            holder.cvCourse.setVisibility(View.GONE);
            holder.tvViewAll.setVisibility(View.GONE);
        } else if (position == courseList.size() - 1) {
            holder.cvCourse.setVisibility(View.GONE);
            holder.tvViewAll.setVisibility(View.VISIBLE);
        } else {
            // Example: five entries with the spacer on give the blank at 0, courses at 1 to 3 and
            // View all at 4.
            holder.cvCourse.setVisibility(View.VISIBLE);
            holder.tvViewAll.setVisibility(View.GONE);
            holder.tvCourseName.setText(courseList.get(position).getCourseName());
            PicassoProvider.get().load(courseList.get(position).getCourseImage())
                    .placeholder(R.drawable.image_place_holder)
                    .error(R.drawable.image_place_holder)
                    .into(holder.ivCourse);
        }
    }

    @Override
    public int getItemCount() {
        return courseList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        CardView cvCourse;
        AppCompatImageView ivCourse;
        AppCompatTextView tvCourseName, tvViewAll;

        ViewHolder(View view) {
            super(view);

            cvCourse = view.findViewById(R.id.cvCourse);
            ivCourse = view.findViewById(R.id.ivCourse);
            tvCourseName = view.findViewById(R.id.tvCourseName);
            tvViewAll = view.findViewById(R.id.tvViewAll);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every row reports a click, spacer and View all included, so the listener
                    // must tell them apart by position; getAdapterPosition may return
                    // RecyclerView.NO_POSITION while a layout is pending.
                    if (mClickListener != null)
                        mClickListener.onItemClick(getAdapterPosition(), type);
                }
            });
        }
    }
}
