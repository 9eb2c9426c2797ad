package agency.tango.materialintroscreen;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in (intro-screen library): one intro page. A built slide shows its image, title and
 * description from its arguments; a subclass may give its own view.
 */
public class SlideFragment extends Fragment {

    static final String IMAGE = "image", BACKGROUND = "background", BUTTONS = "buttons",
            TITLE = "title", DESCRIPTION = "description";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        LinearLayout page = new LinearLayout(getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER);
        if (args.getInt(IMAGE) != 0) {
            ImageView image = new ImageView(getContext());
            image.setImageResource(args.getInt(IMAGE));
            page.addView(image);
        }
        for (String key : new String[]{TITLE, DESCRIPTION}) {
            TextView text = new TextView(getContext());
            text.setText(args.getString(key));
            text.setGravity(Gravity.CENTER);
            page.addView(text);
        }
        return page;
    }

    /** The colour resources the activity paints behind the page and on its button; 0 for none. */
    int backgroundColor() {
        return getArguments() == null ? 0 : getArguments().getInt(BACKGROUND);
    }

    int buttonsColor() {
        return getArguments() == null ? 0 : getArguments().getInt(BUTTONS);
    }
}
