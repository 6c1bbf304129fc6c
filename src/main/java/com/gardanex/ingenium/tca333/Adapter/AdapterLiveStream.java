package com.gardanex.ingenium.tca333.Adapter;

/**
 * Held by FragmentLiveStream2 as a field only; nothing builds or uses it yet.
 */
public class AdapterLiveStream {
}
