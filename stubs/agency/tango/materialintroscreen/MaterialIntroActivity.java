/*
 * Imitates the intro-screen activity with a frame that holds one slide at a time and a single Next
 * button; Next past the last slide calls onFinish.
 */
package agency.tango.materialintroscreen;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import agency.tango.materialintroscreen.animations.IViewTranslation;
import agency.tango.materialintroscreen.animations.ViewTranslationWrapper;

/**
 * Stand-in (intro-screen library): shows the added slides one at a time above a Next button.
 * a(true) turns on the translation given through c(), applied to each page as it comes in; Next on
 * the last slide calls onFinish().
 */
public class MaterialIntroActivity extends AppCompatActivity {

    private final List<SlideFragment> slides = new ArrayList<>();
    private final ViewTranslationWrapper translationWrapper = new ViewTranslationWrapper();
    private boolean translationsEnabled;
    private int current = -1;
    private FrameLayout pages;
    private Button nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        pages = new FrameLayout(this);
        pages.setId(View.generateViewId());
        root.addView(pages, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        nextButton = new Button(this);
        nextButton.setText("Next");
        // Slides change only through this button, whereas the library's activity also moves
        // between slides by swiping.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (current < slides.size() - 1) {
                    showSlide(current + 1);
                } else {
                    onFinish();
                }
            }
        });
        root.addView(nextButton);
        setContentView(root);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (current < 0 && !slides.isEmpty()) {
            showSlide(0);
        }
    }

    public void addSlide(SlideFragment slide) {
        slides.add(slide);
    }

    public void a(boolean enableTranslations) {
        translationsEnabled = enableTranslations;
    }

    public ViewTranslationWrapper c() {
        return translationWrapper;
    }

    /** Called when the user finishes the last slide. */
    public void onFinish() {
    }

    private void showSlide(int index) {
        current = index;
        SlideFragment slide = slides.get(index);
        getSupportFragmentManager().beginTransaction().replace(pages.getId(), slide).commitNow();
        if (slide.backgroundColor() != 0) {
            pages.setBackgroundColor(ContextCompat.getColor(this, slide.backgroundColor()));
        }
        if (slide.buttonsColor() != 0) {
            nextButton.setBackgroundColor(ContextCompat.getColor(this, slide.buttonsColor()));
        }
        final IViewTranslation translation = translationWrapper.getEnterTranslation();
        final View page = slide.getView();
        if (translationsEnabled && translation != null && page != null) {
            ValueAnimator enter = ValueAnimator.ofFloat(0f, 1f);
            enter.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    translation.translate(page, (float) animation.getAnimatedValue());
                }
            });
            enter.start();
        }
    }
}
