// Stand-in for the unserved AndExoPlayer library: the platform VideoView with media controls, inflatable from XML.
package com.potyvideo.library;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.MediaController;
import android.widget.VideoView;

public class AndExoPlayerView extends VideoView {

    public AndExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSource(String url) {
        setMediaController(new MediaController(getContext()));
        setVideoURI(Uri.parse(url));
    }
}
