/*
 * Shows one conversation picked in ActivityChatList, whose id and name arrive as intent extras, as
 * a two-tab pager. The tabs hold FragmentAllChats, which is given the search field, conversation
 * id, contact label and client id, and FragmentDiscussions. The header swaps to a search bar on
 * ivSearch and back on ivCloseSearch. Activity results are passed on to every attached fragment.
 * On back, unless this is the task root, it emits "leave" for the conversation on
 * ActivityChatList's static socket.
 */
package com.gardanex.ingenium.tca333.Chat.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.gardanex.ingenium.tca333.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.tca333.Adapter.ViewPagerAdapter;
import com.gardanex.ingenium.tca333.Chat.fragment.FragmentAllChats;
import com.gardanex.ingenium.tca333.Chat.fragment.FragmentDiscussions;
import com.gardanex.ingenium.tca333.Helper.Utility;
import com.gardanex.ingenium.tca333.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityGroupChat extends BaseActivity {

    @BindView(R.id.ivBack)
    ImageButton ivBack;
    @BindView(R.id.civProfile)
    CircleImageView civProfile;
    @BindView(R.id.tvUserName)
    AppCompatTextView tvUserName;
    @BindView(R.id.tv_contact)
    AppCompatTextView tvContact;
    @BindView(R.id.ivMenu)
    AppCompatImageView ivMenu;
    @BindView(R.id.ivSearch)
    AppCompatImageView ivSearch;
    @BindView(R.id.rlAppBar)
    RelativeLayout rlAppBar;
    @BindView(R.id.search)
    AppCompatImageView search;
    @BindView(R.id.etSearch)
    AppCompatEditText etSearch;
    @BindView(R.id.ivCloseSearch)
    AppCompatImageView ivCloseSearch;
    @BindView(R.id.llSearchBar)
    LinearLayout llSearchBar;
    @BindView(R.id.tablayout)
    com.google.android.material.tabs.TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewPager;

    /**
     * Updated by the tab listener to the index of the selected tab.
     */
    private int currentTabPosition = 0;
    private Context mContext;
    private String name, conversation_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_chat);
        ButterKnife.bind(this);
        mContext = this;
        // A limit of 2 keeps two pages alive on each side, so with two tabs neither fragment is
        // destroyed when switching.
        viewPager.setOffscreenPageLimit(2);
        // Linked before the adapter exists; the TabLayout takes up the pages once setupViewPager
        // sets the adapter.
        tabLayout.setupWithViewPager(viewPager);

        // Null if the activity was started without extras; the name then shows empty and the
        // fragment gets a null conversation id.
        conversation_id = getIntent().getStringExtra("conversation_id");
        name = getIntent().getStringExtra("name");
        tvUserName.setText(name);

        setupViewPager(viewPager);
        // Runs after setupViewPager so the tabs exist. Each tab gets its own TextView inflated
        // from tv_custom_tab with a null parent.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TextView tv = (TextView) LayoutInflater.from(ActivityGroupChat.this).inflate(R.layout.tv_custom_tab, null);
            Objects.requireNonNull(tabLayout.getTabAt(i)).setCustomView(tv);
        }

        tabLayout.addOnTabSelectedListener(new com.google.android.material.tabs.TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(com.google.android.material.tabs.TabLayout.Tab tab) {
                // Records the index and moves the pager to match.
                currentTabPosition = tab.getPosition();
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(com.google.android.material.tabs.TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    /**
     * Keeps both pages reachable from the activity after the pager is built.
     */
    FragmentAllChats fragmentAllChats;
    FragmentDiscussions fragmentDiscussions;

    //setting fragments to tab layout
    private void setupViewPager(ViewPager viewPager) {
        // Exceptions are printed; if one happens before setAdapter, the pager is left with no
        // pages.
        try {
            ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

            // The fragment receives the etSearch and tvContact views themselves, so it shares them
            // with this activity's header.
            fragmentAllChats = new FragmentAllChats(etSearch, conversation_id, tvContact, getClientId());
            if (!fragmentAllChats.isAdded())
                adapter.addFragment(fragmentAllChats, "All chats");
            fragmentDiscussions = new FragmentDiscussions();
            if (!fragmentDiscussions.isAdded())
                adapter.addFragment(fragmentDiscussions, "Discussions");

            viewPager.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.ivBack, R.id.ivSearch, R.id.ivCloseSearch, R.id.ivMenu})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.ivSearch:
                // Opens search: focuses etSearch, forces the soft keyboard up, and swaps the app
                // bar for the search bar.
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                etSearch.requestFocus();
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                rlAppBar.setVisibility(View.GONE);
                llSearchBar.setVisibility(View.VISIBLE);

                // Makes atTop end up true: when it is false, dropDownEvent flips it; when it is
                // already true, nothing changes.
                if (!atTop) {
                    dropDownEvent();
                }

                break;
            case R.id.ivCloseSearch:
                closeSearchBar();
                break;
        }
    }

    /**
     * Flips the static atTop flag between true and false.
     */
    public void dropDownEvent() {
        if (atTop) {
            atTop = false;
        } else {
            atTop = true;
        }
    }

    /**
     * Static, so the value outlives any one ActivityGroupChat instance in the process; it starts
     * true.
     */
    static boolean atTop = true;

    /**
     * Reverses the ivSearch branch: clears text and focus, hides the keyboard and shows the app
     * bar again.
     */
    public void closeSearchBar() {
        etSearch.setText("");
        etSearch.clearFocus();
        Utility.hideKeyboard(ActivityGroupChat.this);

        rlAppBar.setVisibility(View.VISIBLE);
        llSearchBar.setVisibility(View.GONE);
    }

    /**
     * Returns false when etSearch is null, for example after the bindings are cleared.
     */
    public boolean checkSearchFocus() {
        if (etSearch != null) {
            return etSearch.isFocused();
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards each result, whatever its request code, to every fragment the support fragment
        // manager holds.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // As task root, the activity just finishes and no "leave" is emitted.
        if (isTaskRoot()) {
            finish();
        } else {
            // The superclass runs first, and the "leave" event is still sent afterwards.
            super.onBackPressed();

            //leave socket
            SharedPreferences sharedpreferences = mContext.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
            // Uses the same id source and ".0" stripping as ActivityChatList, so the "leave"
            // payload matches the "join" payload.
            String client_user_id = sharedpreferences.getString("client_user_id", "client_user_id");
            JSONObject sendData = new JSONObject();
            try {
                sendData.put("client_user_id", client_user_id.replace(".0", ""));
                sendData.put("conversation_id", conversation_id);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Requires ActivityChatList.socket to have been set by ActivityChatList earlier in the
            // process.
            ActivityChatList.socket.emit("leave", sendData);
        }
    }

}
