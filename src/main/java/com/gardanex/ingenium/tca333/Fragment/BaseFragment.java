package com.gardanex.ingenium.tca333.Fragment;

import androidx.fragment.app.Fragment;

import com.gardanex.ingenium.tca333.R;

/**
 * Common base of the app's fragments.
 */
public class BaseFragment extends Fragment {

    /**
     * The S3 folder the uploads go to ("production" or "development").
     */
    public String getProductionOrDevelopment() {
        return getString(R.string.s3_folder);
    }
}
