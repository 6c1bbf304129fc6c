/*
 * Shows one tab of a live-class screen, chosen by the "name1" argument. init reads client ids from
 * "Mydata" and finds its views. The "Live" tab builds cards in getlive, while "Schedule" and
 * "Others" hide the batch area and show placeholder text. getlive adds each of four fixed cards
 * only when its preference flag reads "true" ignoring case, then hands the list to
 * Adapter_live_cardview with a vertical layout.
 */
package com.gardanex.ingenium.tca333.Fragment.Teacher;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.tca333.Adapter.Adapter_live_cardview;
import com.gardanex.ingenium.tca333.Fragment.BaseFragment;
import com.gardanex.ingenium.tca333.Model.live_data_model;
import com.gardanex.ingenium.tca333.R;

import java.util.ArrayList;

public class fragment_live extends BaseFragment {
    RecyclerView rv_users;
    String subject_id;
    String class_id;
    String client_id;
    String client_user_id;
    SharedPreferences sharedPreferences;
    LinearLayout ll_batches;
    LinearLayout ll_batch_class;
    LinearLayout ll_subject;
    String name;
    ArrayList<live_data_model> live_model;
    ProgressBar progress_bar_fields;
    TextView tv_no_users;
    /**
     * All four cards are rebuilt on every getlive call, whether or not they are shown.
     */
    live_data_model alpha_card,beta_card,zoom_card,meet_card;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view =inflater.inflate(R.layout.fragment_live,container,false);
        init(view);
        return view;
    }
    public void init(View view)
    {
        SharedPreferences sharedPreferences=getActivity().getSharedPreferences("Mydata",Context.MODE_PRIVATE);
        client_id = sharedPreferences.getString("client_client_id","client_client_id");
        client_user_id = sharedPreferences.getString("client_user_id","client_user_id");
        rv_users = view.findViewById(R.id.rv_users_liveC);
        ll_batches = view.findViewById(R.id.ll_batches_liveC);
        ll_batch_class = view.findViewById(R.id.ll_batch_class_liveC);
        ll_subject = view.findViewById(R.id.ll_subject_liveC);
        progress_bar_fields = view.findViewById(R.id.progress_bar_fields_liveC);
        tv_no_users = view.findViewById(R.id.tv_no_user_liveC);

       // Arguments are read without a null check, so the fragment has to be created with a Bundle
       // holding "name1".
       name = getArguments().getString("name1");

        // The match is case-sensitive, so a value such as "live" takes no branch and the layout
        // stays as inflated.
        if(name.equals("Live"))
        {

            progress_bar_fields.setVisibility(View.GONE);
            getlive();
        }
        else if (name.equals("Schedule"))
        {
            progress_bar_fields.setVisibility(View.GONE);
            ll_batches.setVisibility(View.GONE);
            tv_no_users.setText("Coming soon...2");
            tv_no_users.setVisibility(View.VISIBLE);
        }
        else if (name.equals("Others"))
        {
            progress_bar_fields.setVisibility(View.GONE);
            ll_batches.setVisibility(View.GONE);
            tv_no_users.setText("Coming soon...3");
            tv_no_users.setVisibility(View.VISIBLE);
        }

    }

    private void getlive()
    {

        SharedPreferences sharedPreferences=getContext().getSharedPreferences("Mydata",Context.MODE_PRIVATE);
        progress_bar_fields.setVisibility(View.VISIBLE);
        live_model = new ArrayList<>();

        // Alpha, beta and zoom default to "true" and meet to "false", so with no saved flags three
        // cards appear.
        String live_alpha = sharedPreferences.getString("alpha","true");
        String live_beta = sharedPreferences.getString("beta","true");
        String live_zoom = sharedPreferences.getString("zoom","true");
        String live_meet = sharedPreferences.getString("meet","false");
        alpha_card = new live_data_model("Alpha Live","Free unlimited live classes with recording, screen sharing & OBS compatibility.", R.drawable.alpha,getContext().getResources().getColor(R.color.alpha));
        beta_card = new live_data_model("Beta Live","Free unlimited live classes with recording, screen sharing & OBS compatibility.", R.drawable.beta,getContext().getResources().getColor(R.color.beta));
        zoom_card = new live_data_model("Zoom Live","Start ZOOM classes right from your own app. No need to share link, users can join directly.", R.drawable.zoom,getContext().getResources().getColor(R.color.zoom));
        meet_card = new live_data_model("Google Meet","Here you can find all the stuffs pre-loaded for you from Ingenium.", R.drawable.meet,getContext().getResources().getColor(R.color.meet));

        // The cards are built synchronously in this call, so the bar shown above is hidden again
        // before the next frame is drawn.
        progress_bar_fields.setVisibility(View.GONE);
        // The order of these checks sets the display order; with alpha set to "false" and the rest
        // at their defaults, the list is beta then zoom.
        if(live_alpha.equalsIgnoreCase("true"))
        {
            live_model.add(alpha_card);
        }
        if (live_beta.equalsIgnoreCase("true"))
        {
            live_model.add(beta_card);
        }
        if (live_zoom.equalsIgnoreCase("true"))
        {
            live_model.add(zoom_card);
        }
        if (live_meet.equalsIgnoreCase("true"))
        {
            live_model.add(meet_card);
        }

        // With an empty list, tv_no_users and rv_users keep their inflated visibility; only a
        // non-empty list hides the message and shows the list.
        if (live_model.size() == 0)
        {
            Log.i("message", "zero");
        } else {
            tv_no_users.setVisibility(View.GONE);
            rv_users.setVisibility(View.VISIBLE);
        }
        if (!live_model.isEmpty()) {
            Log.i("list", String.valueOf(live_model.get(0)));
        }

        // The adapter is attached even when the list is empty, so the RecyclerView always has an
        // adapter after this call.
        Adapter_live_cardview adapter = new Adapter_live_cardview(live_model);
        rv_users.setAdapter(adapter);
        rv_users.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

    }
}
