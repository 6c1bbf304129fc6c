/*
 * Lists the tests sent to the signed-in user and lets the user pick some of them to add to the
 * section passed in at construction. onViewCreated reads the ids and token from the "Mydata"
 * preferences, wires the cancel and save buttons, starts the fetch and hooks up the search field.
 * The adapter reports each tap through onTestItemClick, which keeps selectedTestList in tap order
 * and counts the shared Boolean[] flags. callAddSectionContent turns that list into numbered
 * TestModel entries, posts them as JSON and, on success, resets the selection. The toolbar, save
 * and cancel buttons, app bar and search field belong to the host screen; this fragment only
 * switches their visibility and listeners.
 */
package com.gardanex.ingenium.tca333.Fragment.Teacher;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gardanex.ingenium.tca333.Activity.Backend.ApiService;
import com.gardanex.ingenium.tca333.Activity.Backend.RetroClient;
import com.gardanex.ingenium.tca333.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.tca333.Adapter.SavedTestAdapter;
import com.gardanex.ingenium.tca333.Fragment.BaseFragment;
import com.gardanex.ingenium.tca333.Helper.Utility;
import com.gardanex.ingenium.tca333.Model.SuccessResponse;
import com.gardanex.ingenium.tca333.Model.TestModel;
import com.gardanex.ingenium.tca333.R;
import com.gardanex.ingenium.tca333.interfaces.SelectedTestListener;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentSentTest extends BaseFragment implements SelectedTestListener {

    /**
     * Rebuilt from selectedTestList on every save and serialised as the JSON body; it holds
     * nothing between calls.
     */
    private final ArrayList<TestModel> test_array = new ArrayList<>();
    /**
     * Holds test ids in the order they were tapped; an id's index plus one becomes the order
     * number sent to the server.
     */
    private final ArrayList<String> selectedTestList = new ArrayList<>();
    @BindView(R.id.rvSentTestList)
    RecyclerView rvSentTestList;
    @BindView(R.id.pbLoad)
    ProgressBar pbLoad;

    private Context mContext;
    private String client_user_id;
    private String client_id, isAdmin, token;
    /**
     * The server's result list; the same list object is handed to the adapter.
     */
    private ArrayList<Map> sent_homework_array;
    private SavedTestAdapter adapter;
    private AppCompatEditText etSearch;

    private LinearLayout llSelectionToolbar;
    private ImageButton ivSave, ivSelectionCancel;
    private TextView tvTotalSelectedCount;
    private RelativeLayout rlAppBar;

    private String section_id;
    /**
     * Holds one flag per fetched item and is the same array the adapter holds and passes back in
     * onTestItemClick. It exists only after getSentTests has succeeded.
     */
    private Boolean[] selectedList;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    private String mParam1;
    private String mParam2;


    public FragmentSentTest() {
        // Required empty public constructor
    }

    /**
     * section_id is where callAddSectionContent adds the chosen tests, and the views passed here
     * are toggled by the selection flow without being inflated by this fragment.
     */
    public FragmentSentTest(AppCompatEditText etSearch, String section_id, LinearLayout llSelectionToolbar, ImageButton ivSave,
                            ImageButton ivSelectionCancel, TextView tvTotalSelectedCount, RelativeLayout rlAppBar){
        this.etSearch=etSearch;
        this.section_id=section_id;
        this.llSelectionToolbar=llSelectionToolbar;
        this.ivSave=ivSave;
        this.ivSelectionCancel=ivSelectionCancel;
        this.tvTotalSelectedCount=tvTotalSelectedCount;
        this.rlAppBar=rlAppBar;
    }


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment FragmentSentTest.
     */
    public static FragmentSentTest newInstance(String param1, String param2) {
        // The no-arg constructor leaves etSearch, section_id and the toolbar views null; only the
        // two argument strings are set.
        FragmentSentTest fragment = new FragmentSentTest();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_sent_test, container, false);
        // Fills rvSentTestList and pbLoad through FragmentSentTest_ViewBinding, so this call must
        // run before anything touches those fields.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mContext = getActivity();
        // Each default is the key's own name, so a missing entry reaches the server as that
        // literal text rather than null.
        SharedPreferences prefs = mContext.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        client_user_id = prefs.getString("client_user_id", "client_user_id");
        client_id = prefs.getString("client_client_id", "client_client_id");
        isAdmin = prefs.getString("isAdmin", "isAdmin");
        token = prefs.getString("token", "token");

        // Cancel leaves selection mode and clears every flag in place, so the adapter keeps the
        // same array object and redraws every row as unselected.
        ivSelectionCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llSelectionToolbar.setVisibility(View.GONE);
                rlAppBar.setVisibility(View.VISIBLE);
                for (int i = 0; i < selectedList.length; i++) {
                    selectedList[i] = false;
                }
                if (selectedTestList.size() > 0) {
                    selectedTestList.clear();
                }
                adapter.notifyDataSetChanged();
            }
        });

        // The save button gets a listener here and again on each item tap; both call
        // callAddSectionContent.
        ivSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callAddSectionContent();
            }
        });

        // getSentTests returns before the response arrives, so the adapter may not exist yet when
        // the search watcher fires, which is why the watcher checks for null.
        getSentTests();
        setSearchBar();

    }


    private void getSentTests() {
        // When offline, no request is made and only a toast is shown, so the list stays empty.
        if (Utility.isNetworkConnectedSimple(mContext)) {
            pbLoad.setVisibility(View.VISIBLE);

            ApiService apiService = new RetroClient().getApiService(mContext);

            // The list arrives as Maps, and the null arguments send no value for those filters.
            apiService.getSentAssignmentsUsingFilter(client_user_id, null, null, isAdmin, client_id, null, token).enqueue(new Callback<ClassSubjectResponse>() {
                @Override
                public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                    pbLoad.setVisibility(View.GONE);
                    if (response.isSuccessful() && response.body() != null) {
                        // A successful body whose session status is false logs the user out
                        // instead of showing the list; an unsuccessful response or an empty body
                        // only shows "No data found".
                        if(response.body().getSession_status()) {
                            sent_homework_array = response.body().getResult();
                            setCourseList(sent_homework_array);
                        }else{
                            Utility.logout(mContext,true);
                        }
                    } else {
                        Utility.showToast(mContext, "No data found");
                    }
                }

                @Override
                public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                    t.printStackTrace();
                    pbLoad.setVisibility(View.GONE);
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });

        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }


    private void setCourseList(ArrayList<Map> sent_homework_array) {
        // A new Boolean[] holds nulls, and unboxing a null in the count loop of onTestItemClick
        // would throw, so every slot is set to false first; for example, 5 results give 5 false
        // flags.
        selectedList = new Boolean[sent_homework_array.size()];
        for (int i = 0; i < selectedList.length; i++) {
            selectedList[i] = false;
        }
        rvSentTestList.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter gets the same flag array and the save button, and this fragment is then
        // registered to receive its tap callbacks.
        adapter = new SavedTestAdapter(mContext, sent_homework_array,"sent","homework",selectedList,ivSave);
        rvSentTestList.setAdapter(adapter);
        adapter.setClickListener(FragmentSentTest.this);
    }

    public void setSearchBar() {
        if (etSearch != null) {
            etSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (adapter != null) {
                        // The query is lowercased with the default locale and trimmed, so " Maths
                        // " filters on "maths".
                        String text = s.toString().toLowerCase(Locale.getDefault()).trim();
                        adapter.getFilter().filter(text);
                    }
                }
            });
        }
    }

    @Override
    public void onTestItemClick(int position, String testId, Boolean[] list, ImageButton ivSave) {
        // A tap on a picked item drops it, any other tap appends it, so selectedTestList's order
        // sets the order numbers sent in callAddSectionContent.
        if (!selectedTestList.remove(testId)) {
            selectedTestList.add(testId);
        }
        rlAppBar.setVisibility(View.GONE);
        llSelectionToolbar.setVisibility(View.VISIBLE);
        // The array passed back by the adapter replaces the field, and the count below reads that
        // array.
        selectedList = list;
        adapter.notifyDataSetChanged();
        // The count comes from the flags, not from selectedTestList; flags [true, false, true]
        // show "2 Selected".
        int selectedCount = 0;
        for (int i = 0; i < selectedList.length; i++) {
            if (selectedList[i]) {
                selectedCount++;
            }
        }
        tvTotalSelectedCount.setText(selectedCount + " Selected");
        // The listener is replaced on every tap, and each one runs the same save path.
        ivSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callAddSectionContent();
            }
        });
    }

    private void callAddSectionContent() {
        // The list is cleared before rebuilding so a repeat save does not append; taps t7 then t3
        // give {order 1, t7} and {order 2, t3}.
        if (test_array.size() > 0) {
            test_array.clear();
        }
        for (int i = 0; i < selectedTestList.size(); i++) {
            TestModel testItem = new TestModel();
            testItem.setOrder(i + 1);
            testItem.setTestId(selectedTestList.get(i));
            test_array.add(testItem);
        }
        if (Utility.isNetworkConnectedSimple(mContext)) {
            pbLoad.setVisibility(View.VISIBLE);
            ApiService apiService = new RetroClient().getApiService(mContext);
            // Because of erasure, Gson needs the TypeToken to know the list's element type when it
            // serialises the generic list.
            String addSectionJson = new Gson().toJson(test_array, new TypeToken<ArrayList<TestModel>>() {
            }.getType());
            // The JSON string goes to section_id from the constructor, and the remaining arguments
            // are passed as fixed values.
            apiService.addSectionContent(section_id, addSectionJson, null, "false", client_user_id, null).enqueue(new Callback<SuccessResponse>() {
                @Override
                public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                    pbLoad.setVisibility(View.GONE);
                    // On success, the ids, the JSON list and the flags are all reset and the app
                    // bar comes back. On an error response the selection is kept, so the user can
                    // save again.
                    if (response.isSuccessful() && response.body() != null) {
                        Utility.showToast(mContext, "Content added successfully");
                        rlAppBar.setVisibility(View.VISIBLE);
                        llSelectionToolbar.setVisibility(View.GONE);
                        if (test_array.size() > 0) {
                            test_array.clear();
                        }
                        if (selectedTestList.size() > 0) {
                            selectedTestList.clear();
                        }
                        for (int i = 0; i < selectedList.length; i++) {
                            selectedList[i] = false;
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        Utility.showToast(mContext, "Content not added");
                    }
                }

                // A network failure also keeps the current selection.
                @Override
                public void onFailure(Call<SuccessResponse> call, Throwable t) {
                    t.printStackTrace();
                    pbLoad.setVisibility(View.GONE);
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

}
