/*
 * Inflates the sent-assignment layout and binds its RecyclerView field through ButterKnife;
 * nothing else is set up here.
 */
package com.gardanex.ingenium.tca333.Fragment.Teacher;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gardanex.ingenium.tca333.Fragment.BaseFragment;
import com.gardanex.ingenium.tca333.R;

public class FragmentSentAssignment extends BaseFragment {

    @BindView(R.id.rc_tests)
    RecyclerView rvMyCourseList;

    public FragmentSentAssignment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sent_assignment, container, false);
        // Binding runs after inflation, so the list field is set before the view is returned.
        ButterKnife.bind(this, view);
        return view;
    }
}
