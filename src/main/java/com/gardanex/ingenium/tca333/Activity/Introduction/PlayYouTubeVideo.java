/*
 * Declares no members of its own, so BaseActivity supplies all behaviour.
 */
package com.gardanex.ingenium.tca333.Activity.Introduction;

public class PlayYouTubeVideo extends BaseActivity {
}
