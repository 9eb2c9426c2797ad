package com.facebook.ads;

import adnetwork.AdNetwork;

/** Stand-in: sends an Audience Network request to the stand-in network and reports its answer. */
final class Network {

    private Network() {
    }

    static void request(final Ad ad, final AdListener listener) {
        AdNetwork.answer(AdNetwork.facebookFills, new Runnable() {
            @Override
            public void run() {
                listener.onAdLoaded(ad);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onError(ad, new AdError("No fill"));
            }
        });
    }
}
