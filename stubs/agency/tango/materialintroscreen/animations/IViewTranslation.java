package agency.tango.materialintroscreen.animations;

import android.view.View;

/** Stand-in (intro-screen library): moves or fades a page; position runs from 0 to 1 as it comes in. */
public interface IViewTranslation {
    void translate(View page, float position);
}
