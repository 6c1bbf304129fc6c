/*
 * Shows a list of test maps as cards and narrows them by a case-insensitive match on "test_name".
 * Rows point into the full list through shownList, a list of indexes, so the filter never copies
 * or reorders the maps. Card and text colors follow the caller's Boolean array at the same index.
 * A tap flips that entry and passes the position, the row's "test_id", the array and the save
 * button to the listener.
 */
package com.gardanex.ingenium.tca333.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.tca333.R;
import com.gardanex.ingenium.tca333.interfaces.SelectedTestListener;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

/**
 * Sent tests (keys "test_id", "test_name", "subject_name"), filtered by name. selectedList is
 * shared with the caller and indexed like testList, so a selection survives filtering.
 */
public class SavedTestAdapter extends RecyclerView.Adapter<SavedTestAdapter.ViewHolder> implements Filterable {

    private Context mContext;
    private LayoutInflater mInflater;
    private SelectedTestListener mClickListener;
    /**
     * Raw maps read by key: "test_name" and "subject_name" for display, and "test_id" on a tap.
     */
    private ArrayList<Map> testList;
    // indexes into testList of the rows shown
    private ArrayList<Integer> shownList = new ArrayList<>();
    /**
     * Needs an entry for each index of testList, because a null entry throws when it is unboxed
     * during binding or a tap.
     */
    private Boolean[] selectedList;
    /**
     * Only handed on to the listener with each tap; the adapter itself never touches it.
     */
    private ImageButton ivSave;

    public SavedTestAdapter(Context context, ArrayList<Map> testList, String fromWhere, String type, Boolean[] selectedList, ImageButton ivSave) {
        this.mContext = context;
        this.testList = testList;
        this.selectedList = selectedList;
        this.ivSave = ivSave;
        // Before any filter runs, every row shows: for three tests shownList is [0, 1, 2].
        for (int i = 0; i < testList.size(); i++) {
            shownList.add(i);
        }
        mInflater = LayoutInflater.from(context);
    }

    public void setClickListener(SelectedTestListener itemClickListener) {
        mClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = mInflater.inflate(R.layout.item_saved_test, parent, false);
        return new ViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Adapter positions count shown rows, so with shownList [2, 5], position 1 binds testList
        // entry 5.
        int index = shownList.get(position);
        holder.tvTestName.setText((String) testList.get(index).get("test_name"));
        holder.tvSubjectName.setText((String) testList.get(index).get("subject_name"));
        // Both states set the colors, since a recycled card may still carry the other state's
        // colors.
        holder.cvTest.setCardBackgroundColor(ContextCompat.getColor(mContext, selectedList[index] ? R.color.colorAccent : R.color.white));
        int textColor = ContextCompat.getColor(mContext, selectedList[index] ? R.color.white : R.color.black);
        holder.tvTestName.setTextColor(textColor);
        holder.tvSubjectName.setTextColor(textColor);
    }

    @Override
    public int getItemCount() {
        return shownList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // "Alg" and " ALG " both become "alg". An empty query matches every name, because
                // contains("") is true.
                String text = constraint.toString().toLowerCase(Locale.getDefault()).trim();
                ArrayList<Integer> indexList = new ArrayList<>();
                for (int i = 0; i < testList.size(); i++) {
                    String name = (String) testList.get(i).get("test_name");
                    // Maps with no name are left out for any query, even an empty one.
                    if (name != null && name.toLowerCase(Locale.getDefault()).contains(text)) {
                        indexList.add(i);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = indexList;
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the main thread after performFiltering, and the new index list replaces
                // the old one whole.
                shownList = (ArrayList<Integer>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        CardView cvTest;
        AppCompatTextView tvTestName, tvSubjectName;

        ViewHolder(View view) {
            super(view);

            cvTest = view.findViewById(R.id.cvTest);
            tvTestName = view.findViewById(R.id.tvTestName);
            tvSubjectName = view.findViewById(R.id.tvSubjectName);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = shownList.get(getAdapterPosition());
                    // The toggle lands in the shared array at the testList index. No rebind is
                    // requested here, so the card keeps its colors until it is bound again.
                    selectedList[index] = !selectedList[index];
                    if (mClickListener != null)
                        mClickListener.onTestItemClick(getAdapterPosition(), (String) testList.get(index).get("test_id"), selectedList, ivSave);
                }
            });
        }
    }
}
