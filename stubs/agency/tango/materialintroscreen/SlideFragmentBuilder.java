package agency.tango.materialintroscreen;

import android.os.Bundle;

/**
 * Stand-in (intro-screen library): builds a slide. a(int) image, b(int) background colour,
 * c(int) buttons colour, a(String) title, b(String) description, a() builds it.
 */
public class SlideFragmentBuilder {

    private final Bundle args = new Bundle();

    public SlideFragmentBuilder a(int image) {
        args.putInt(SlideFragment.IMAGE, image);
        return this;
    }

    public SlideFragmentBuilder b(int backgroundColor) {
        args.putInt(SlideFragment.BACKGROUND, backgroundColor);
        return this;
    }

    public SlideFragmentBuilder c(int buttonsColor) {
        args.putInt(SlideFragment.BUTTONS, buttonsColor);
        return this;
    }

    public SlideFragmentBuilder a(String title) {
        args.putString(SlideFragment.TITLE, title);
        return this;
    }

    public SlideFragmentBuilder b(String description) {
        args.putString(SlideFragment.DESCRIPTION, description);
        return this;
    }

    public SlideFragment a() {
        SlideFragment slide = new SlideFragment();
        slide.setArguments(args);
        return slide;
    }
}
