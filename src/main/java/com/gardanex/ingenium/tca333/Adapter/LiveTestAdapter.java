/*
 * Every row inflates item_live_test. The last position shows only the View all label, and every
 * other position shows the test card with its name and type. Two listeners are kept. The one from
 * setClickListener receives taps on the last row along with this adapter's type. The one from
 * setClickListeners receives taps on test rows with the test's id, type and language. Either may
 * be left unset, and a tap then does nothing.
 */
package com.gardanex.ingenium.tca333.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.tca333.Model.response.liveclass.Result;
import com.gardanex.ingenium.tca333.R;
import com.gardanex.ingenium.tca333.interfaces.ItemClickViewPositionListener;
import com.gardanex.ingenium.tca333.interfaces.TestListener;

import java.util.List;

/**
 * Recent tests or homework ("test" / "homework"). The list ends with an empty Result, shown as the
 * "View all" card; a tap on it reports the type, a tap on a test reports the test.
 */
public class LiveTestAdapter extends RecyclerView.Adapter<LiveTestAdapter.ViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    private ItemClickViewPositionListener mClickListener;
    private TestListener mTestListener;
    /**
     * Held by reference. Its size decides both which row is View all and where clicks are routed,
     * so binding and clicking must see the same list.
     */
    private List<Result> resultList;
    /**
     * Passed to the View all listener so the receiver knows which list was tapped.
     */
    private String type;

    public LiveTestAdapter(Context context, List<Result> resultList, String type) {
        this.mContext = context;
        this.resultList = resultList;
        this.type = type;
        mInflater = LayoutInflater.from(context);
    }

    public void setClickListener(ItemClickViewPositionListener itemClickListener) {
        mClickListener = itemClickListener;
    }

    public void setClickListeners(TestListener testListener) {
        mTestListener = testListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = mInflater.inflate(R.layout.item_live_test, parent, false);
        return new ViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The empty trailing Result is never read here. For example, three entries show tests at 0
        // and 1 and View all at 2, and a single entry shows only View all.
        if (position == resultList.size() - 1) {
            holder.cvTest.setVisibility(View.GONE);
            holder.tvViewAll.setVisibility(View.VISIBLE);
        } else {
            holder.cvTest.setVisibility(View.VISIBLE);
            holder.tvViewAll.setVisibility(View.GONE);
            holder.tvTestName.setText(resultList.get(position).getTestName());
            holder.tvTestType.setText(resultList.get(position).getTestType());
        }
    }

    @Override
    public int getItemCount() {
        return resultList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        CardView cvTest;
        AppCompatTextView tvTestName, tvTestType, tvViewAll;

        ViewHolder(View view) {
            super(view);

            cvTest = view.findViewById(R.id.cvTest);
            tvTestName = view.findViewById(R.id.tvTestName);
            tvTestType = view.findViewById(R.id.tvTestType);
            tvViewAll = view.findViewById(R.id.tvViewAll);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, not captured at bind time, so a recycled
                    // holder reports its current row.
                    int position = getAdapterPosition();
                    if (position == resultList.size() - 1) {
                        if (mClickListener != null)
                            mClickListener.onItemClick(position, type);
                    } else if (mTestListener != null) {
                        // Only entries before the last are read, so the trailing empty Result's
                        // fields never reach the test listener.
                        Result result = resultList.get(position);
                        mTestListener.onItemTestClick(position, result.getTestId(), result.getTestType(), result.getLanguageType());
                    }
                }
            });
        }
    }
}
