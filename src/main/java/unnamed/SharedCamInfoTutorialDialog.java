/*
 * Shows a three-page swipeable tutorial in an alert dialog that ignores touches outside it.
 * onCreateDialog inflates the content and the three pages, attaches the pages to a ViewPager and
 * wires the button. The page-change listener keeps the text, the radio indicator and the button
 * label in step with the selected page. The button advances one page, or dismisses the dialog on
 * the last page. show adds the fragment through a transaction that tolerates state loss.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.teltario.syncv2.R;

import java.util.ArrayList;
import java.util.Objects;

public class SharedCamInfoTutorialDialog extends BaseDialogFragment {
    public View contentView;
    public AlertDialog dialog;
    public ViewPager tutorialPager;
    public RadioGroup radioGroup;
    public TextView contentText;
    public Button tutorialButton;
    /**
     * Reads tutorialPager and dialog, so a click works only after onCreateDialog has set them.
     */
    public NextClickListener nextClickListener = new NextClickListener();

    static {
        StringDecoder.decode(1039313005082266886L);
    }

    public SharedCamInfoTutorialDialog() {
        super();
    }

    @NonNull
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // requireNonNull throws NullPointerException when getActivity() returns null.
        contentView = Objects.requireNonNull(getActivity()).getLayoutInflater().inflate(R.layout.shared_cam_info_tutorial_content, null);
        dialog = new AlertDialog.Builder(requireContext(), R.style.TransparentDialogStyle)
                .setView(contentView)
                .create();
        // Touches outside the dialog do not close it.
        dialog.setCanceledOnTouchOutside(false);

        if(dialog != null) {
            Logger.debug(StringDecoder.decode(1039313168291024134L),
                    StringDecoder.decode(1039313048031939846L));
            LayoutInflater layoutInflater = Objects.requireNonNull(getActivity()).getLayoutInflater();
            View tutorialPage0 = layoutInflater.inflate(R.layout.layout_shared_cam_tutorial_0, null);
            View tutorialPage1 = layoutInflater.inflate(R.layout.layout_shared_cam_tutorial_1, null);
            View tutorialPage2 = layoutInflater.inflate(R.layout.layout_shared_cam_tutorial_2, null);

            ArrayList<View> tutorialPages = new ArrayList<>();
            tutorialPages.add(tutorialPage0);
            tutorialPages.add(tutorialPage1);
            tutorialPages.add(tutorialPage2);

            tutorialPager = contentView.findViewById(R.id.tutorial_view_pager);
            // The pages are kept in this order, so indexes 0, 1 and 2 match the branches of the
            // page-change listener.
            tutorialPager.setAdapter(new TutorialPagerAdapter(tutorialPages));
            tutorialPager.addOnPageChangeListener(new TutorialPageChangeListener());
            // radioGroup, contentText and tutorialButton are looked up only further down, so any
            // page-selected callback fired here finds radioGroup null and leaves the texts alone.
            tutorialPager.setCurrentItem(0);

            radioGroup = contentView.findViewById(R.id.radioGroup);
            contentText = contentView.findViewById(R.id.tutorial_content);
            final Button closeButton = contentView.findViewById(R.id.tutorial_button);
            tutorialButton = closeButton;
            closeButton.setOnClickListener(nextClickListener);
        }

        return dialog;
    }

    @Override
    public final void show(@NonNull FragmentManager manager, @Nullable String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, "SharedCamInfoTutorialDialog");
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            Logger.errorWithTrace(StringDecoder.decode(1039313344384683270L) ,StringDecoder.decode(1039313224125598982L) , e);
        }
    }

    private final class NextClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // With three pages, on page 1 the next index is 2, which is below 3, so the pager
            // moves on. On page 2 the next index is 3, which is not below 3, so the dialog closes.
            int nextPageIndex = tutorialPager.getCurrentItem() + 1;
            if (nextPageIndex < tutorialPager.getAdapter().getCount()) {
                tutorialPager.setCurrentItem(nextPageIndex);
            } else {
                dialog.dismiss();
            }
        }
    }

    public final class TutorialPagerAdapter extends PagerAdapter {
        public ArrayList<View> views;

        public TutorialPagerAdapter(ArrayList<View> views) {
            super();
            this.views = views;
        }

        @Override
        public final int getCount() {
            return views.size();
        }

        @Override
        public final boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself, so an identity comparison is enough to
            // match a page to its key.
            return object == view;
        }

        @NonNull
        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The modulo wraps positions past the end of the list; with three pages, position 4
            // shows page 1.
            View view = views.get(position % views.size());
            container.addView(view);
            return view;
        }

        @Override
        public final void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            if (views.get(position) != null) {
                container.removeView(views.get(position));
            }
        }
    }

    public final class TutorialPageChangeListener implements ViewPager.OnPageChangeListener {

        public TutorialPageChangeListener() {
            super();
        }

        @Override
        public final void onPageScrolled(int i, float v, int positionOffsetPixels) {
        }

        @Override
        public final void onPageSelected(int i) {
            // Index 0 checks the left radio button and index 1 the middle one. Any other index
            // checks the right one and sets the button label from a different string resource.
            // Nothing changes while radioGroup is still null.
            Logger.debug(StringDecoder.decode(1039313576312917254L), StringDecoder.decode(1039313456053832966L) + i);
            if(radioGroup != null) {
                if(i == 0) {
                    contentText.setText(getString(R.string.sync_17_42_02));
                    radioGroup.check(R.id.rb_left);
                    tutorialButton.setText(getString(R.string.sync_17_42_19));
                } else if(i == 1) {
                    contentText.setText(getString(R.string.sync_17_42_01));
                    radioGroup.check(R.id.rb_middle);
                    tutorialButton.setText(getString(R.string.sync_17_42_19));
                } else {
                    contentText.setText(getString(R.string.sync_17_42_03));
                    radioGroup.check(R.id.rb_right);
                    tutorialButton.setText(getString(R.string.sync_17_42_21));
                }
            }
        }

        @Override
        public final void onPageScrollStateChanged(int i) {
        }
    }
}
