/*
 * Shows a non-cancelable Bluetooth pairing dialog with a two-page image tutorial and Start, OK and
 * Cancel buttons. onCreateDialog inflates the layout, picks a localized image set from
 * UserInfo.pairingCode, wires the pager, registers stateReceiver and attaches the shared click
 * listener to all three buttons. Start works through a fixed order: permissions first, then
 * enabling Bluetooth, then asking the system to make the device discoverable. When a matching
 * broadcast arrives, stateReceiver reduces the footer to a single OK button. The view fields are
 * set only in onCreateDialog, so the listeners and receiver depend on that method having run, and
 * onDestroyView releases the receiver.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.teltario.linktomyasus.sync.ui.activity.SyncActivity;
import com.teltario.linktomyasus.sync.ui.activity.permissions.PermissionManagerActivity;
import com.teltario.linktomyasus.zenanywhere.utils.UserInfo;
import com.teltario.syncv2.R;

import java.util.ArrayList;

public class BluetoothPairingFragment extends BaseDialogFragment {
    /**
     * Root of the inflated dialog layout. Every other view field is looked up from it in
     * onCreateDialog and stays null until then.
     */
    public View pairingView;
    public TextView titleView;
    public RadioGroup pageRadioGroup;
    public TextView okButton;
    public TextView cancelButton;
    public TextView startButton;
    public TextView permissionMessageView;
    public ViewPager tutorialPager;
    /**
     * Page order for the tutorial: index 0 is the step-one image and index 1 is step two. The
     * adapter reads this same list.
     */
    public ArrayList<View> tutorialViews;
    /**
     * Registered in onCreateDialog and unregistered in onDestroyView.
     */
    public BroadcastReceiver stateReceiver;
    /**
     * One listener serves the OK, Cancel and Start buttons and tells them apart by view id.
     */
    public View.OnClickListener clickListener;

    static {
        StringDecoder.decode(1039258759645318406L);
    }

    public BluetoothPairingFragment() {
        super();
        stateReceiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                // Intents with a null action are ignored entirely, not even logged.
                if (intent.getAction() != null) {
                    String action = intent.getAction();
                    Logger.debug(StringDecoder.decode(1039262212799024390L), StringDecoder.decode(1039262079655038214L) + action);
                    if (StringDecoder.decode(1039261998050659590L).equals(action)) {
                        // Acts only when the boolean extra is present and true, since an absent
                        // extra defaults to false. It then hides Cancel and Start, shows OK and
                        // replaces the title text.
                        if (intent.getBooleanExtra(StringDecoder.decode(1039261852021771526L), false)) {
                            cancelButton.setVisibility(View.GONE);
                            startButton.setVisibility(View.GONE);
                            okButton.setVisibility(View.VISIBLE);
                            titleView.setText(getResources().getText(R.string.sync_15_34_24));
                        }
                    }
                }
            }
        };
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log(StringDecoder.decode(1039261809072098566L), StringDecoder.decode(1039261675928112390L) + v.getId());
                int id = v.getId();
                // OK and Cancel behave the same and just dismiss the dialog.
                if (id == R.id.btn_ok || id == R.id.btn_cancel) {
                    dismiss();
                } else if (id == R.id.btn_start) {
                    BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    // Permission checks come first. If they fail, PermissionManagerActivity opens
                    // in a new task, tagged with the location origin, and this tap goes no further
                    // with Bluetooth.
                    if (!PermissionUtils.hasRequiredPermissions(getContext())) {
                        Intent permissionIntent = new Intent(getContext(), PermissionManagerActivity.class);
                        permissionIntent.putExtra(SyncActivity.EXTRA_PERMISSION_FROM, DeviceListFragment.FROM_LOCATION);
                        permissionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(permissionIntent);
                    } else if (!bluetoothAdapter.isEnabled()) {
                        // Each tap makes one request. When the adapter is off, this tap only asks
                        // to enable it and does not go on to request discoverability.
                        startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 1166);
                    } else {
                        // Reads the default adapter again instead of reusing the local variable.
                        if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                            Logger.debug(StringDecoder.decode(1039259683063287046L), StringDecoder.decode(1039259549919300870L));
                            try {
                                Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
                                // Requests discoverability for 300 seconds.
                                intent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300);
                                startActivityForResult(intent, 262);
                            } catch (Exception e) {
                                // If the discoverable request cannot be launched, the error is
                                // logged and the dialog stays open.
                                Logger.error(StringDecoder.decode(1039259008753421574L), StringDecoder.decode(1039258875609435398L), e);
                            }
                        }
                    }
                }

            }
        };
    }

    @Override
    public final void onDestroyView() {
        try {
            // Unregistering can throw if registration failed earlier in onCreateDialog, so the error is logged
            // and teardown continues.
            getActivity().unregisterReceiver(this.stateReceiver);
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(1039259975121063174L), StringDecoder.decode(1039259841977076998L), e);
        }

        super.onDestroyView();
    }

    @Override
    @NonNull
    public final Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Logger.info(StringDecoder.decode(1039260980143410438L), StringDecoder.decode(1039260846999424262L));
        // Inflated with no parent because AlertDialog hosts the view through setView below.
        this.pairingView = this.getActivity().getLayoutInflater().inflate(R.layout.fragment_bluetooth_pairing, null);
        this.titleView = this.pairingView.findViewById(R.id.title_add_device);
        Logger.debug(StringDecoder.decode(1039260782574914822L), StringDecoder.decode(1039260649430928646L));
        // Each tutorial layout's root must be an ImageView, or this cast throws.
        ImageView stepView1 = (ImageView)this.getActivity().getLayoutInflater().inflate(R.layout.layout_bt_pair_tutorial_0, null);
        ImageView stepView2 = (ImageView)this.getActivity().getLayoutInflater().inflate(R.layout.layout_bt_pair_tutorial_1, null);
        // Compares pairingCode against three constants. Any other value, including null, falls
        // through to the English images, because equals on a non-null constant returns false for a
        // null argument.
        if (StringDecoder.decode(1039260606481255686L).equals(UserInfo.pairingCode)) {
            stepView1.setImageResource(R.drawable.mobile_btpair_step1_tw);
            stepView2.setImageResource(R.drawable.mobile_btpair_step2_tw);
        } else if (StringDecoder.decode(1039260593596353798L).equals(UserInfo.pairingCode)) {
            stepView1.setImageResource(R.drawable.mobile_btpair_step1_simplified);
            stepView2.setImageResource(R.drawable.mobile_btpair_step2_simplified);
        } else if (StringDecoder.decode(1039260580711451910L).equals(UserInfo.pairingCode)) {
            stepView1.setImageResource(R.drawable.mobile_btpair_step1_jp);
            stepView2.setImageResource(R.drawable.mobile_btpair_step2_jp);
        } else {
            stepView1.setImageResource(R.drawable.mobile_btpair_step1_en);
            stepView2.setImageResource(R.drawable.mobile_btpair_step2_en);
        }

        this.tutorialViews = new ArrayList<>();
        this.tutorialViews.add(stepView1);
        this.tutorialViews.add(stepView2);
        this.tutorialPager = this.pairingView.findViewById(R.id.tutorial_viewPager);
        this.tutorialPager.setAdapter(new BluetoothPairingFragment.TutorialPagerAdapter(this.tutorialViews));
        // The listener is attached before pageRadioGroup is looked up, which is why onPageSelected
        // null-checks it.
        this.tutorialPager.addOnPageChangeListener(new BluetoothPairingFragment.TutorialPageChangeListener());
        // Page 0 is already current, so the initial message is written directly further down to
        // match what onPageSelected shows for page 0.
        this.tutorialPager.setCurrentItem(0);
        Logger.debug(StringDecoder.decode(1039260567826550022L), StringDecoder.decode(1039260434682563846L));
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(StringDecoder.decode(1039260361668119814L));
            // Registration failure is logged rather than thrown so the dialog is still built; onDestroyView
            // copes with a receiver that was never registered.
            this.requireContext().registerReceiver(this.stateReceiver, intentFilter, 4);
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(1039260215639231750L), StringDecoder.decode(1039260082495245574L), e);
        }

        this.pageRadioGroup = this.pairingView.findViewById(R.id.radioGroup);
        this.okButton = this.pairingView.findViewById(R.id.btn_ok);
        this.okButton.setOnClickListener(this.clickListener);
        this.cancelButton = this.pairingView.findViewById(R.id.btn_cancel);
        this.cancelButton.setOnClickListener(this.clickListener);
        this.startButton = this.pairingView.findViewById(R.id.btn_start);
        this.startButton.setOnClickListener(this.clickListener);
        this.permissionMessageView = this.pairingView.findViewById(R.id.message_permission);
        // Uses the same two-string concatenation as onPageSelected's default for page 0.
        String message = this.getString(R.string.sync_15_34_29) + this.getString(R.string.sync_15_34_31);
        this.permissionMessageView.setText(message);
        AlertDialog.Builder builder = (new AlertDialog.Builder(this.getActivity(), R.style.TransparentDialogStyle)).setView(this.pairingView);
        Dialog dialog = builder.create();
        // Back presses and outside touches cannot close the dialog, so the buttons are the way
        // out.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Keeps the radio indicator and the message text in step with the pager. Page 0 checks the
     * left button and shows the default message. Page 1 checks the right button and shows a second
     * string followed by a format string filled with UserInfo.fileRoot.
     */
    public final class TutorialPageChangeListener implements ViewPager.OnPageChangeListener {
        public TutorialPageChangeListener() {
        }

        @Override
        public final void onPageScrolled(int i, float v, int positionOffsetPixels) {
        }

        @Override
        public final void onPageSelected(int position) {
            Logger.debug(StringDecoder.decode(1039261224956546310L), StringDecoder.decode(1039261091812560134L) + position);
            // Default text, kept for any position other than 1.
            String message = BluetoothPairingFragment.this.getString(R.string.sync_15_34_29) + BluetoothPairingFragment.this.getString(R.string.sync_15_34_31);
            // While the radio group is null, neither the indicator nor the message is updated.
            if (BluetoothPairingFragment.this.pageRadioGroup != null) {
                if (position == 0) {
                    BluetoothPairingFragment.this.pageRadioGroup.check(R.id.rb_left);
                } else if (position == 1) {
                    BluetoothPairingFragment.this.pageRadioGroup.check(R.id.rb_right);
                    // UserInfo.fileRoot is substituted into the placeholder of the formatted
                    // string resource.
                    message = BluetoothPairingFragment.this.getString(R.string.sync_15_34_30) + String.format(BluetoothPairingFragment.this.getString(R.string.sync_15_34_34), UserInfo.fileRoot);
                }

                BluetoothPairingFragment.this.permissionMessageView.setText(message);
            }
        }

        @Override
        public final void onPageScrollStateChanged(int i) {
        }
    }

    /**
     * Serves the fixed tutorial views as pages. Each page's key object is the view itself.
     */
    public final class TutorialPagerAdapter extends PagerAdapter {
        public ArrayList<View> views;

        public TutorialPagerAdapter(@NonNull ArrayList<View> views) {
            this.views = views;
        }

        @Override
        public final int getCount() {
            return this.views.size();
        }

        @Override
        public final boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Identity comparison works because instantiateItem returns the page view as its own
            // key.
            return object == view;
        }

        @Override
        @NonNull
        public final Object instantiateItem(ViewGroup container, int position) {
            // getCount equals the list size, so positions run from 0 to size minus one and the
            // modulo leaves them unchanged. With two views, 1 % 2 = 1.
            int currentPosition = position % this.views.size();
            View pageView = (View)this.views.get(currentPosition);
            container.addView(pageView);
            return pageView;
        }

        @Override
        public final void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the view stored at this position in the list from the container.
            if (this.views.get(position) != null) {
                container.removeView((View)this.views.get(position));
            }

        }
    }
}
