/*
 * An activity with three tabs over a ViewPager, each page a fragment_live told by its "name1"
 * argument whether it is Live, Schedule or Others. onCreate links the tab strip to the pager and
 * registers a tab listener. It then builds the pages in setupViewPager and gives each tab an
 * inflated TextView as its view. On each tab change the listener resets the search row through
 * closeSearchBar, opens or folds the app bar, sets the search hint and shows or hides the search
 * icon. It then turns the pager to the chosen page.
 */
package com.gardanex.ingenium.tca333.Fragment.Teacher;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.gardanex.ingenium.tca333.Adapter.AdapterLiveStream;
import com.gardanex.ingenium.tca333.Adapter.ViewPagerAdapter;
import com.gardanex.ingenium.tca333.Helper.Utility;
import com.gardanex.ingenium.tca333.R;

public class FragmentLiveStream2 extends AppCompatActivity {
    TabLayout tabLayout1;
    ViewPager viewPager1;
    LinearLayout ll_tool_bar, ll_search_bar;
    /**
     * Three pages built in setupViewPager from the same fragment class, told apart only by the
     * name1 argument.
     */
    fragment_live fragmentLive, fragmentSchedule, fragmentOther;
    EditText et_search;
    /**
     * Index of the tab picked last, written first thing in onTabSelected; starts at 0, the first
     * tab.
     */
    int currentTabPosition = 0;
    AdapterLiveStream liveStream;
    ImageView iv_search;

    /**
     * The app bar of this instance, folded and unfolded by collapseToolBar and expandToolBar.
     */
    AppBarLayout appBarLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_live_stream2);

        et_search = findViewById(R.id.et_search_liveC);
        ll_tool_bar = findViewById(R.id.ll_tool_bar_liveC);
        ll_search_bar = findViewById(R.id.ll_search_bar_liveC);


        tabLayout1 = findViewById(R.id.htab_tabs_liveC);
        viewPager1 = findViewById(R.id.htab_viewpager_liveC);
        appBarLayout = findViewById(R.id.htab_appbar_liveC);


        // With three pages and a limit of three on each side, every page stays alive, so switching
        // tabs doesn't recreate a fragment.
        viewPager1.setOffscreenPageLimit(3);
        // Linked before any adapter is set; the tabs are filled from the adapter's page titles
        // once setupViewPager sets it.
        tabLayout1.setupWithViewPager(viewPager1);

        et_search = findViewById(R.id.et_search_liveC);
        ll_tool_bar = findViewById(R.id.ll_tool_bar_liveC);
        ll_search_bar = findViewById(R.id.ll_search_bar_liveC);
        iv_search = findViewById(R.id.iv_search_liveC);

        tabLayout1.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                currentTabPosition = tab.getPosition();
                // Tab 0 (Live) keeps the app bar open, tab 1 (Schedule) folds it away, and both
                // keep search available with their own hint.
                if (tab.getPosition() == 0) {
                    closeSearchBar();
                    expandToolBar();
                    et_search.setHint("Search for notifications");
                    iv_search.setVisibility(View.VISIBLE);
                } else if (tab.getPosition() == 1) {

                    closeSearchBar();
                    collapseToolBar();
                    et_search.setHint("Search for batches");
                    iv_search.setVisibility(View.VISIBLE);
                } else if (tab.getPosition() == 2) {

                    expandToolBar();
                    closeSearchBar();
                    // closeSearchBar already set these two rows; this tab also hides the search
                    // icon, the only tab that does.
                    ll_tool_bar.setVisibility(View.VISIBLE);
                    ll_search_bar.setVisibility(View.INVISIBLE);
                    iv_search.setVisibility(View.INVISIBLE);
                }
                // The order of the addFragment calls in setupViewPager decides which page each
                // index shows.
                viewPager1.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        setupViewPager();
        // Must come after setupViewPager, because the tabs only exist once the adapter is set;
        // before that getTabCount is 0 and nothing is replaced.
        for (int i = 0; i < tabLayout1.getTabCount(); i++) {
            TextView view = (TextView) LayoutInflater.from(this).inflate(R.layout.tv_custom_tab, null);
            tabLayout1.getTabAt(i).setCustomView(view);
        }


    }


    /**
     * Empties and unfocuses the field, hides the keyboard, and swaps back to the toolbar.
     * INVISIBLE keeps the search row's space in the layout, so the bar's height doesn't jump.
     */
    public void closeSearchBar() {
        et_search.setText("");
        et_search.clearFocus();
        Utility.hideKeyboard(this);
        ll_tool_bar.setVisibility(View.VISIBLE);
        ll_search_bar.setVisibility(View.INVISIBLE);
    }

    public void collapseToolBar() {
        appBarLayout.setExpanded(false);
    }

    public void expandToolBar() {
        appBarLayout.setExpanded(true);
    }

    private void setupViewPager() {
        // Pages appear in the order they are added: Live at 0, Schedule at 1 and Others at 2,
        // matching the checks in onTabSelected.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        fragmentLive = new fragment_live();
        Bundle bundle = new Bundle();
        bundle.putString("name1", "Live");
        fragmentLive.setArguments(bundle);
        adapter.addFragment(fragmentLive, "Live");

        fragmentSchedule = new fragment_live();
        Bundle bundle1 = new Bundle();
        bundle1.putString("name1", "Schedule");
        fragmentSchedule.setArguments(bundle1);
        adapter.addFragment(fragmentSchedule, "Schedule");
        fragmentOther = new fragment_live();
        Bundle bundle2 = new Bundle();
        bundle2.putString("name1", "Others");
        fragmentOther.setArguments(bundle2);

        adapter.addFragment(fragmentOther, "Others");
        viewPager1.setAdapter(adapter);
    }
}
