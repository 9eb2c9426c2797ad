package com.facebook.ads;

/** Stand-in for the Audience Network's ad listener: a = loaded, b = clicked, c = shown. */
public interface AdListener {

    void onError(Ad ad, AdError adError);

    void a(Ad ad);

    void b(Ad ad);

    void c(Ad ad);
}
