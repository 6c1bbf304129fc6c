// Stand-in for the unserved picasso-provider module: hands on to Picasso 2.71828's own singleton.
package com.squareup.picasso.provider;

import com.squareup.picasso.Picasso;

public final class PicassoProvider {

    private PicassoProvider() {
    }

    public static Picasso get() {
        return Picasso.get();
    }
}
