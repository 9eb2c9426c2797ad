package com.facebook.ads;

/** Stand-in for the Audience Network's settings: registers an id; the stand-in network keeps none. */
public final class f {

    private f() {
    }

    public static void a(String id) {
    }
}
