/*
 * Supplies an intro slide whose whole content is the custom_intro_slide layout.
 */
package com.synorio.autoearpickupcallerid;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import agency.tango.materialintroscreen.SlideFragment;

/**
 * Second intro slide, with its own layout.
 */
public class CustomIntroSlide extends SlideFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.custom_intro_slide, container, false);
    }
}
