package agency.tango.materialintroscreen;

import android.os.Bundle;

/**
 * Stand-in (intro-screen library): builds a slide from its image, colours and texts.
 */
public class SlideFragmentBuilder {

    private final Bundle args = new Bundle();

    public SlideFragmentBuilder image(int image) {
        args.putInt(SlideFragment.IMAGE, image);
        return this;
    }

    public SlideFragmentBuilder backgroundColor(int backgroundColor) {
        args.putInt(SlideFragment.BACKGROUND, backgroundColor);
        return this;
    }

    public SlideFragmentBuilder buttonsColor(int buttonsColor) {
        args.putInt(SlideFragment.BUTTONS, buttonsColor);
        return this;
    }

    public SlideFragmentBuilder title(String title) {
        args.putString(SlideFragment.TITLE, title);
        return this;
    }

    public SlideFragmentBuilder description(String description) {
        args.putString(SlideFragment.DESCRIPTION, description);
        return this;
    }

    public SlideFragment build() {
        SlideFragment slide = new SlideFragment();
        slide.setArguments(args);
        return slide;
    }
}
