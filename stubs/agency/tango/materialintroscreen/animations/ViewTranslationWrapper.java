package agency.tango.materialintroscreen.animations;

/** Stand-in (intro-screen library): holds the translation applied to a page as it comes in. */
public class ViewTranslationWrapper {

    IViewTranslation enterTranslation;

    public ViewTranslationWrapper setEnterTranslation(IViewTranslation translation) {
        enterTranslation = translation;
        return this;
    }

    public IViewTranslation getEnterTranslation() {
        return enterTranslation;
    }
}
