/*
 * A fragment that adds nothing to BaseFragment beyond a public no-argument constructor.
 */
package com.gardanex.ingenium.tca333.Chat.fragment;

import com.gardanex.ingenium.tca333.Fragment.BaseFragment;

public class FragmentDiscussions extends BaseFragment {

    public FragmentDiscussions() {
    }
}
