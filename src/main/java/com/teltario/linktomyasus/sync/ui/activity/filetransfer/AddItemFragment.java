/*
 * Runs the file-transfer main screen: it inflates the tab layout, nests a remote-list and an RDP
 * child fragment, and turns taps into a file picker, the shared camera screen, a receive screen,
 * or a permission request or device refresh. Replies to those requests arrive as local broadcasts,
 * which syncStatusReceiver sorts by a request key to clear the loading state in the
 * activity-scoped AddItemViewModel, start a transfer, show an error dialog or switch the screen to
 * the RDP layout. connectionReceiver is registered on the host activity itself and reacts with
 * notices or the RDP layout. Both receivers are registered in onCreateView and unregistered in
 * onDestroyView, and both depend on onAttach having stored the host in hostActivity. The static
 * helpers take the fragment as an argument and work on its fields and on views found in the host
 * activity.
 */
package com.teltario.linktomyasus.sync.ui.activity.filetransfer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.teltario.linktomyasus.MainActivity;
import com.teltario.linktomyasus.sync.communicate.Preference;
import com.teltario.linktomyasus.sync.sharedCam.SharedCamOuterTutorialCallback;
import com.teltario.linktomyasus.sync.ui.activity.camera.SharedCamActivity;
import com.teltario.linktomyasus.sync.ui.activity.SyncActivity;
import com.teltario.linktomyasus.sync.ui.activity.permissions.PermissionManagerActivity;
import com.teltario.linktomyasus.zenanywhere.ui.CommonDialog;
import com.teltario.linktomyasus.zenanywhere.utils.UserInfo;
import com.teltario.syncv2.R;

import org.json.JSONObject;

import unnamed.AddItemViewModel;
import unnamed.EventLogger;
import unnamed.CloseDialogListener;
import unnamed.DensityUtils;
import unnamed.ErrorDialog;
import unnamed.EventReportTask;
import unnamed.BiTrackingManager;
import unnamed.AppConfig;
import unnamed.FileTransferManager;
import unnamed.HostActivity;
import unnamed.Logger;
import unnamed.PermissionChecker;
import unnamed.PermissionRequester;
import unnamed.PermissionUtils;
import unnamed.PreferenceHelper;
import unnamed.RdpFragment;
import unnamed.RemoteListFragment;
import unnamed.SharedCamTutorialDialog;
import unnamed.StringDecryptor;
import unnamed.TooltipPopupWindow;
import unnamed.TutorialCallbackListener;

public class AddItemFragment extends Fragment implements View.OnClickListener{
	/** The notice that the PC's app is older, as CommonDialog reads its type. */
	public static final String TYPE_PC_APP_OUTDATED = StringDecryptor.decrypt(8961659256454796048L);

	/**
	 * Set in onCreateView; showPopupAboveTab measures it and its middle tab to place the tooltip.
	 */
	public ViewGroup tabsGroup;
	/**
	 * The host activity cast in onAttach; it receives the data returned by the file picker.
	 */
	public OnAddItemButtonListener listener;
	/**
	 * Stays null if the cast in onAttach fails, and most UI work here is skipped while it is null.
	 */
	public Activity hostActivity;
	/**
	 * Fetched again from the host activity before each use; a ViewModelProvider scoped to one
	 * activity returns the same instance each time, so every lookup shares one loading and status
	 * state.
	 */
	public AddItemViewModel addItemViewModel;
	/**
	 * Counts screen-off replies under request key 8; it starts at 1 and is reset to 1 both on
	 * success and when the retry limit is reached.
	 */
	public int retryCount = 1;
	/**
	 * Set by the first reply under request key 2 that is not new, and cleared by the next one, so
	 * only one retry follows.
	 */
	public boolean syncPending = false;
	public FileTransferManager fileTransferManager;
	/**
	 * Holds the most recent RDP error dialog; showRdpErrorDialog replaces it on every call.
	 */
	public AlertDialog dialog;
	public BiTrackingManager eventTracker;

	/**
	 * Local-broadcast handler that reads the request key, response code, response data and an
	 * isNew flag from the extras, then updates the loading state or the screen. Any exception,
	 * including bad JSON under key 30, is caught and logged, and the loading state is left
	 * unchanged.
	 */
	public BroadcastReceiver syncStatusReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A null action cannot match the filter string compared below, so it is dropped early.
			if(intent.getAction() == null) return;
			String action = intent.getAction();
			Logger.debug(StringDecryptor.decrypt(8961660721038643984L), StringDecryptor.decrypt(8961660652319167248L) + action);
			if (StringDecryptor.decrypt(8961660467635573520L).equals(action)) {
				try {
					Bundle bundle = intent.getExtras();
					// Without extras there is no request key to act on.
					if (bundle == null)
						return;
					int requestKey = bundle
							.getInt(StringDecryptor.decrypt(8961660291541914384L), -1);
					int responseCode = bundle
							.getInt(StringDecryptor.decrypt(8961660274362045200L), -1);
					// The response data falls back to a fixed default string when the extra is
					// absent.
					String responseData = bundle.getString(StringDecryptor.decrypt(8961660218527470352L), StringDecryptor.decrypt(8961660158397928208L));
					boolean isNew = bundle.getBoolean(StringDecryptor.decrypt(8961660154102960912L), false);

					// The cast assumes the fragment's activity is a HostActivity; if it is not,
					// the catch below logs the exception.
					addItemViewModel = new ViewModelProvider((HostActivity)AddItemFragment.this.getActivity()).get(AddItemViewModel.class);

					// Keys not listed below are ignored.
					switch (requestKey) {
						case 11:
							// Any response code other than 200 ends the loading state; a 200 reply
							// leaves it on.
							if (responseCode != 200) {
								EventLogger.logEvent(StringDecryptor.decrypt(8961658315856958224L), StringDecryptor.decrypt(8961658247137481488L));
								addItemViewModel.setLoading(false);
							}
							break;
						case 5:
							// Only a reply that is not new clears loading; a new reply leaves it
							// on.
							if (!isNew) {
								addItemViewModel.setLoading(false);
							}
							break;
						case 30:
							// responseData must be JSON holding the checked integer field;
							// otherwise the JSONException goes to the catch below and loading
							// stays on.
							JSONObject object = new JSONObject(responseData);
							// Loading is cleared when the reply is not new, or when the field is
							// non-zero; only a new reply whose field is 0 keeps it on.
							if (!isNew || object.getInt(StringDecryptor.decrypt(8961660076793549584L)) != 0) {
								addItemViewModel.setLoading(false);
							}
							break;
						case 2:
							// Replies are ignored while the view model is not active.
							if (addItemViewModel.isActive()) {
								if (isNew) {
									syncPending = false;
									// The connect state is read from the intent's extras, the same
									// bundle as above; -1 means it is absent.
									int connectState = intent.getIntExtra(StringDecryptor.decrypt(8961660046728778512L), -1);
									Logger.debug(StringDecryptor.decrypt(8961660012369040144L), StringDecryptor.decrypt(8961659943649563408L) + connectState);
									// State 5 cancels the transfer and returns at once, without
									// any of the version or support checks below and without
									// clearing loading.
									if(connectState == 5){
										Logger.info(StringDecryptor.decrypt(8961659827685446416L), StringDecryptor.decrypt(8961659758965969680L));
										fileTransferManager.cancelTransfer();
										EventLogger.logEvent(StringDecryptor.decrypt(8961659436843422480L), StringDecryptor.decrypt(8961659368123945744L));
										return;
									}

									// When latestVersion compares greater than installedVersion,
									// only the outdated-app dialog is shown; no transfer starts
									// and no RDP layout appears.
									if (UserInfo.latestVersion.compareTo(UserInfo.installedVersion) > 0) {
										new CommonDialog(getContext(), new CommonDialog.Params(StringDecryptor.decrypt(8961659260749763344L),
												TYPE_PC_APP_OUTDATED,
												StringDecryptor.decrypt(8961659153375580944L),
												getResources().getString(R.string.anywhere_15_20_1622),
												StringDecryptor.decrypt(8961659149080613648L),
												StringDecryptor.decrypt(8961659144785646352L),
												StringDecryptor.decrypt(8961659140490679056L), null, null, null));
										EventLogger.logEvent(StringDecryptor.decrypt(8961659136195711760L), StringDecryptor.decrypt(8961659067476235024L));
									} else if (UserInfo.pcOsSupported && UserInfo.remoteAccessSupported) {
										// Both support flags hold here; anywhereEnabled decides
										// between starting a transfer and disabling transfers
										// while the RDP layout is shown.
										if (UserInfo.anywhereEnabled) {
											fileTransferManager.startTransfer(true, StringDecryptor.decrypt(8961658689519112976L));
										} else {
											fileTransferManager.setTransferEnabled(false);
											showRdpLayout(AddItemFragment.this);
											EventLogger.logEvent(StringDecryptor.decrypt(8961658685224145680L), StringDecryptor.decrypt(8961658616504668944L));
										}
									} else {
										// An unsupported PC OS takes precedence in the message;
										// otherwise the remote-access message is used.
										// showRdpErrorDialog compares the text against these same
										// two resource strings.
										String str;
										if (!UserInfo.pcOsSupported) {
											str = getResources().getString(R.string.sync_15_34_94);
										} else
											str = getResources().getString(R.string.sync_15_34_96);
										showRdpErrorDialog(AddItemFragment.this, str);
										EventLogger.logEvent(StringDecryptor.decrypt(8961658947217150736L), StringDecryptor.decrypt(8961658878497674000L));
									}
								} else {
									// For example, two non-new replies in a row: the first sets
									// syncPending and calls startSyncOrPrompt again, and the
									// second clears syncPending and ends loading. A new reply in
									// between resets syncPending to false.
									if (!syncPending) {
										syncPending = true;
										startSyncOrPrompt();
									} else {
										syncPending = false;
										EventLogger.logEvent(StringDecryptor.decrypt(8961658534900290320L), StringDecryptor.decrypt(8961658466180813584L));
										addItemViewModel.setLoading(false);
									}
								}
							}
							break;
						case 8:
							// The flag defaults to false when the extra is absent, which counts as
							// a screen-off reply.
							boolean isScreenOn = bundle.getBoolean(StringDecryptor.decrypt(8961658066748855056L));
							if (addItemViewModel.isActive()) {
								if (isScreenOn) {
									// Success resets the counter so a later attempt starts again
									// from 1.
									retryCount = 1;
									showRdpLayout(AddItemFragment.this);
									fileTransferManager.setTransferEnabled(false);
									EventLogger.logEvent(StringDecryptor.decrypt(8961658032389116688L), StringDecryptor.decrypt(8961657963669639952L));
									eventTracker.sendEvent(112, "Explore_WOW_BTN", 3, 1302, 1);
								} else {
									// The limit is 45 when productType is 128 and 90 otherwise.
									// With 45: replies that find retryCount at 1 through 44 raise
									// it to 45, and the next screen-off reply fails the limit
									// test, ends loading, resets the counter to 1 and shows a
									// toast. This receiver only counts replies; it sends no retry
									// itself.
									int maxRetry = (UserInfo.productType == 128) ? 45 : 90;
									Logger.info(StringDecryptor.decrypt(8961657826230686480L), StringDecryptor.decrypt(8961657757511209744L) + retryCount);
									if (retryCount < maxRetry) {
										retryCount++;
										eventTracker.sendEvent(112, "Explore_Retry_CNT", 17, 1302, 1);
									} else {
										Logger.warning(StringDecryptor.decrypt(8961657499813171984L), StringDecryptor.decrypt(8961657431093695248L));
										addItemViewModel.setLoading(false);
										retryCount = 1;
										EventLogger.logEvent(StringDecryptor.decrypt(8961657190575526672L), StringDecryptor.decrypt(8961657121856049936L));
										Toast.makeText(getActivity(), getResources().getString(R.string.sync_15_27_125), Toast.LENGTH_LONG).show();
										eventTracker.sendEvent(112, "Explore_WoWF_BTN", 3, 1302, 1);
									}
								}
							}
							break;
					}
				} catch (Exception e) {
					Logger.exception(StringDecryptor.decrypt(8961656975827161872L), StringDecryptor.decrypt(8961656907107685136L), e);
				}

			}

		}
	};

	/**
	 * Registered on the host activity rather than through LocalBroadcastManager, and handles three
	 * actions: a two-part identity, the end or continuation of a cast, and a direct switch to the
	 * RDP layout.
	 */
	public BroadcastReceiver connectionReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction() == null) return;
			String action = intent.getAction();
			Logger.debug(StringDecryptor.decrypt(8961656765373764368L), StringDecryptor.decrypt(8961656696654287632L) + action);
			if (StringDecryptor.decrypt(8961656507675726608L).equals(action)) {
				try {
					String[] identity = intent.getStringArrayExtra(StringDecryptor.decrypt(8961656353056903952L));
					// Only an array of exactly two entries is used, and only its first entry is
					// passed to showNotice.
					if (identity != null && identity.length == 2) {
						showNotice(AddItemFragment.this, identity[0]);
					}
				} catch (Exception e) {
					Logger.exception(StringDecryptor.decrypt(8961656275747492624L), StringDecryptor.decrypt(8961656207028015888L), e);
				}
			} else if (StringDecryptor.decrypt(8961656060999127824L).equals(action)) {
				try {
					boolean isCastEnd = intent.getBooleanExtra(StringDecryptor.decrypt(8961655914970239760L), false);
					// All notices depend on hostActivity; the layout_add_item_block lookup shows
					// whether the main add view is in the current layout.
					if (hostActivity != null) {
						ViewGroup layout = hostActivity.findViewById(R.id.layout_add_item_block);
						if (!isCastEnd) {
							if (layout != null) {
								showNotice(AddItemFragment.this, getResources().getString(R.string.sync_to_your_pc));
							}
						} else {
							// getStatus must not return null here; a null status throws, and the
							// catch below logs it.
							addItemViewModel = new ViewModelProvider((HostActivity)hostActivity).get(AddItemViewModel.class);
							String status = addItemViewModel.getStatus();
							// Which of the two fixed notices is shown depends on whether the
							// status equals one of the three listed values.
							if (status.equals(StringDecryptor.decrypt(8961655872020566800L)) ||
									status.equals(StringDecryptor.decrypt(8961655850545730320L)) ||
									status.equals(StringDecryptor.decrypt(8961655824775926544L))) {
								if (layout != null) {
									showNotice(AddItemFragment.this, StringDecryptor.decrypt(8961655794711155472L));
								}
							} else {
								if (layout != null) {
									showNotice(AddItemFragment.this, StringDecryptor.decrypt(8961655790416188176L));
								}
							}
						}
					}
				} catch (Exception e) {
					Logger.exception(StringDecryptor.decrypt(8961655786121220880L), StringDecryptor.decrypt(8961655717401744144L), e);
				}
			} else if (StringDecryptor.decrypt(8961655571372856080L).equals(action)) {
				Logger.debug(StringDecryptor.decrypt(8961655296494949136L), StringDecryptor.decrypt(8961655227775472400L));
				// Runs outside any try block, so the conditions that showRdpLayout requires must
				// hold when this action arrives.
				showRdpLayout(AddItemFragment.this);
			}
		}
	};

	static {
		StringDecryptor.decrypt(8961646487517025040L);
	}

	/**
	 * Shows a tooltip above the tab group, anchored to the middle (shared camera) tab. The
	 * horizontal position reduces to the tab centre minus 45.5dp. For example, with left 100 px,
	 * right 300 px and 45.5dp equal to 91 px, offsetX is 191 and locationX is 200 − 191 + 100 =
	 * 109.
	 */
	public static void showPopupAboveTab(AddItemFragment itemFragment) {
		Logger.debug(StringDecryptor.decrypt(8961646947078525712L), StringDecryptor.decrypt(8961646878359048976L));
		try {
			Rect rFileTab = new Rect();
			Rect rSharedCamTab = new Rect();
			ViewGroup sharedCamTabLayout = itemFragment.tabsGroup.findViewById(R.id.layout_tab_middle);
			itemFragment.tabsGroup.getGlobalVisibleRect(rFileTab);
			sharedCamTabLayout.getGlobalVisibleRect(rSharedCamTab);

			PopupWindow popup = new TooltipPopupWindow(itemFragment.getActivity(), StringDecryptor.decrypt(8961646783869768464L));

			// The popup's measured height lifts it so that its bottom edge meets the top of the
			// tab group.
			int popupHeight = popup.getContentView().getMeasuredHeight();

			int offsetX = (int) (rSharedCamTab.left + DensityUtils.dpToPx(45.5f, itemFragment.getContext()));
			// Centre of the shared camera tab, shifted left by 45.5dp
			int locationX = (rSharedCamTab.right + rSharedCamTab.left)/2 - offsetX + rSharedCamTab.left;
			// Window coordinates are used with NO_GRAVITY, so the x and y values are absolute
			// screen positions taken from the global visible rects.
			int locationY = rFileTab.top - popupHeight;
			// A focusable popup takes touch and key focus, so outside taps and back go to it
			// first.
			popup.setFocusable(true);
			popup.showAtLocation(sharedCamTabLayout, Gravity.NO_GRAVITY, locationX, locationY);
		} catch (Exception e) {
			Logger.exception(StringDecryptor.decrypt(8961646685085520656L), StringDecryptor.decrypt(8961646616366043920L), e);
		}
	}

    /**
     * listener is cast first; if the host does not implement OnAddItemButtonListener, the cast
     * throws before hostActivity is set, and both fields stay null.
     */
    @Override
    public void onAttach(Context context){
		super.onAttach(context);
    	Logger.debug(StringDecryptor.decrypt(8961652049499673360L), StringDecryptor.decrypt(8961651980780196624L));
    	try {
    		listener = (OnAddItemButtonListener)context;
    		hostActivity = (Activity)context;
    	} catch (Exception e){
    		Logger.exception(StringDecryptor.decrypt(8961651942125490960L), StringDecryptor.decrypt(8961651873406014224L), e);
    	}
    }

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		Logger.debug(StringDecryptor.decrypt(8961654733854233360L), StringDecryptor.decrypt(8961654665134756624L));
	}

	/**
	 * Inflates the layout, wires click listeners, gets the transfer and tracking singletons, adds
	 * each child fragment only if one with its class-name tag is not already present, registers
	 * both receivers and shows the shared camera tutorial on first run.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		Logger.debug(StringDecryptor.decrypt(8961654626480050960L), StringDecryptor.decrypt(8961654557760574224L));
		// The root is not attached to the container here; the fragment system attaches it later.
		View rootView = inflater.inflate(R.layout.fragment_filetransfer_main, container, false);
		((ViewGroup)rootView.findViewById(R.id.layout_add_item_block)).setOnClickListener(this);
		tabsGroup = rootView.findViewById(R.id.layout_tab_buttons_group);
		((RelativeLayout)tabsGroup.findViewById(R.id.layout_tab_left)).setOnClickListener(this);
		((RelativeLayout)tabsGroup.findViewById(R.id.layout_tab_right)).setOnClickListener(this);
		((RelativeLayout)rootView.findViewById(R.id.layout_tab_middle)).setOnClickListener(this);
		// The application context is passed to the singletons so they do not hold on to this
		// activity.
		fileTransferManager = FileTransferManager.getInstance(((HostActivity)this.getActivity()).getApplicationContext());
		eventTracker = BiTrackingManager.getInstance(((HostActivity)this.getActivity()).getApplicationContext());
		final String _user = UserInfo.account;
		Logger.debug(StringDecryptor.decrypt(8961649558418641680L), StringDecryptor.decrypt(8961649489699164944L));
		try {
			FragmentManager fragmentManager = getChildFragmentManager();
			// The tag check prevents a second copy from being added when the view is created again
			// and the child manager already holds the fragment.
			if (fragmentManager.findFragmentByTag(RemoteListFragment.class.getName()) == null) {
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.add(R.id.anywhere_remote_list, new RemoteListFragment(), RemoteListFragment.class.getName());
			// The add goes onto the back stack only when the child manager already lists
			// fragments, so the first child added is not popped by back.
			if (fragmentManager.getFragments().size() != 0) {
				transaction.addToBackStack(RemoteListFragment.class.getName());
			}
			transaction.commit();
			}
		} catch (Exception e) {
			Logger.exception(StringDecryptor.decrypt(8961649390914917136L), StringDecryptor.decrypt(8961649322195440400L), e);
		}

		Logger.debug(StringDecryptor.decrypt(8961649184756486928L), StringDecryptor.decrypt(8961649116037010192L));
		try {
			FragmentManager fragmentManager = getChildFragmentManager();
			// Same guard and back-stack rule as for the remote list, applied to the RDP container.
			if (fragmentManager.findFragmentByTag(RdpFragment.class.getName()) == null) {
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.add(R.id.layout_rdp_container, new RdpFragment(), RdpFragment.class.getName());
			if (fragmentManager.getFragments().size() != 0) {
				transaction.addToBackStack(RdpFragment.class.getName());
			}
			transaction.commit();
			}
		} catch (Exception e) {
			Logger.exception(StringDecryptor.decrypt(8961649051612500752L), StringDecryptor.decrypt(8961648982893024016L), e);
		}

		Logger.debug(StringDecryptor.decrypt(8961648866928907024L), StringDecryptor.decrypt(8961648798209430288L));
		// Registration is skipped when hostActivity is null; onDestroyView unregisters under the
		// same check, so the two stay paired.
		if (hostActivity != null) {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(StringDecryptor.decrypt(8961648725194986256L));
			LocalBroadcastManager.getInstance(hostActivity.getApplicationContext()).registerReceiver(
					syncStatusReceiver, intentFilter);
			IntentFilter connectFilter = new IntentFilter();
			connectFilter.addAction(StringDecryptor.decrypt(8961648549101327120L));
			connectFilter.addAction(StringDecryptor.decrypt(8961648394482504464L));
			connectFilter.addAction(StringDecryptor.decrypt(8961648248453616400L));
			// Registered on the activity, so it also receives broadcasts from outside the app's
			// local broadcast manager.
			hostActivity.registerReceiver(connectionReceiver, connectFilter);
		}

		// Show the shared camera tutorial only once
		Context currContext = getContext();
		Logger.info(StringDecryptor.decrypt(8961928005443408656L), StringDecryptor.decrypt(8961927958198768400L));
		// The flag is written right after show is called, not when the dialog is closed, so the
		// tutorial is not offered again even if the app stops before the user finishes it.
		boolean hadShown = PreferenceHelper.getBoolean(currContext, Preference.PrefKey.IsSharedCamOuterTutorialHadShown);
		if (!hadShown) {
			Logger.debug(StringDecryptor.decrypt(8961647256316171024L), StringDecryptor.decrypt(8961647187596694288L));
			SharedCamTutorialDialog dialog = new SharedCamTutorialDialog();
			dialog.callback = new TutorialCallbackListener(this);
			dialog.show(getFragmentManager(), StringDecryptor.decrypt(8961647071632577296L));

			currContext = getContext();
			boolean isToShow = true;
			Logger.info(StringDecryptor.decrypt(8961928276026348304L), StringDecryptor.decrypt(8961928228781708048L) + isToShow);
			PreferenceHelper.putBoolean(currContext, Preference.PrefKey.IsSharedCamOuterTutorialHadShown, isToShow);
		}

	    return rootView;
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		Logger.debug(StringDecryptor.decrypt(8961653836206068496L), StringDecryptor.decrypt(8961653767486591760L));
	}

	/**
	 * Unregisters what onCreateView registered; it must stay paired with that registration,
	 * because unregistering a receiver that was never registered throws.
	 */
	@Override
	public void onDestroyView(){
		super.onDestroyView();
		Logger.debug(StringDecryptor.decrypt(8961653965055087376L), StringDecryptor.decrypt(8961653896335610640L));
		Logger.debug(StringDecryptor.decrypt(8961647973575709456L), StringDecryptor.decrypt(8961647904856232720L));
		if (hostActivity != null) {
			LocalBroadcastManager.getInstance(hostActivity.getApplicationContext()).unregisterReceiver(syncStatusReceiver);
			hostActivity.unregisterReceiver(connectionReceiver);
		}
	}

	@Override
	public void onPause(){
		super.onPause();
		Logger.debug(StringDecryptor.decrypt(8961654166918550288L), StringDecryptor.decrypt(8961654098199073552L));
	}

	/**
	 * Only the file picker result (request 259) with RESULT_OK reaches the listener; results of
	 * activities started through hostActivity, such as request 267, go to the activity instead.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		Logger.debug(StringDecryptor.decrypt(8961653724536918800L), StringDecryptor.decrypt(8961653655817442064L) + requestCode
				+ StringDecryptor.decrypt(8961653518378488592L) + resultCode);
		if (requestCode == 259 && resultCode == Activity.RESULT_OK){
			Logger.debug(StringDecryptor.decrypt(8961653449659011856L), StringDecryptor.decrypt(8961653380939535120L));
			listener.onFilePicked(data);
		}
	}

	/**
	 * Requests permission 1104 only when remote is enabled, the device is connected and hostId is
	 * non-empty; loading then stays on until a later reply clears it. In every other case loading
	 * is cleared at once.
	 */
	public final void startSyncOrPrompt() {
		Logger.debug(StringDecryptor.decrypt(8961647823251854096L), StringDecryptor.decrypt(8961647754532377360L));
		if (AppConfig.remoteEnabled && PermissionUtils.isConnected(this.getContext())) {
			if (UserInfo.hostId != null && !UserInfo.hostId.isEmpty()) {
				PermissionRequester requester = new PermissionRequester(getContext());
				requester.request(1104);
				return;
            }
        }
        HostActivity hActivity = (HostActivity)this.getActivity();
        addItemViewModel = new ViewModelProvider(hActivity).get(AddItemViewModel.class);
        addItemViewModel.setLoading(false);
    }

	/**
	 * Shows the toolbar receive icon and routes its clicks through onClick. A tutorial dialog
	 * found under its tag gets a new callback that anchors the tab tooltip to this fragment
	 * instance.
	 */
	@Override
	public void onStart(){
		super.onStart();
		Logger.debug(StringDecryptor.decrypt(8961654501925999376L), StringDecryptor.decrypt(8961654433206522640L));
		if (hostActivity != null) {
			final ImageView rightRocketIcon = hostActivity.findViewById(R.id.toolbar_right_imageView_receive_file);
			if (rightRocketIcon != null) {
				rightRocketIcon.setVisibility(View.VISIBLE);
				rightRocketIcon.setOnClickListener(AddItemFragment.this);
			}
		}
		FragmentManager fragmentManager = getFragmentManager();
		if (fragmentManager != null) {
			SharedCamTutorialDialog tutorialDialog = (SharedCamTutorialDialog)
					fragmentManager.findFragmentByTag(StringDecryptor.decrypt(8961654398846784272L));
			if (tutorialDialog != null) {
				tutorialDialog.callback = new SharedCamOuterTutorialCallback() {
					@Override
					public void onTutorialShown() {
						showPopupAboveTab(AddItemFragment.this);
					}
				};
			}
		}
	}
	
	/**
	 * When the view model is not ready, the screen switches to the RDP layout with the same three
	 * visibility changes as showRdpLayout, but setConnecting is left unchanged.
	 */
	@Override
	public void onResume(){
		super.onResume();
		Logger.debug(StringDecryptor.decrypt(8961654274292732688L), StringDecryptor.decrypt(8961654205573255952L));
		if (hostActivity != null) {
			addItemViewModel = new ViewModelProvider((HostActivity)this.getActivity()).get(AddItemViewModel.class);
			if (!addItemViewModel.isReady()) {
				hostActivity.findViewById(R.id.layout_add_main).setVisibility(View.INVISIBLE);
				hostActivity.findViewById(R.id.toolbar_right_imageView_receive_file).setVisibility(View.INVISIBLE);
				hostActivity.findViewById(R.id.anywhere_rdp_layout).setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onStop(){
		super.onStop();
		Logger.debug(StringDecryptor.decrypt(8961654063839335184L), StringDecryptor.decrypt(8961653995119858448L));
	}

	/**
	 * The click time lives in a static field of MainActivity, shared with other screens, and an
	 * ignored click also updates it. For example, taps at 0, 300 and 600 ms: the second is 300 ms
	 * after the first and is ignored, and the third is 300 ms after the second and is ignored as
	 * well.
	 */
	@Override
	public void onClick(View v){
		// Ignore clicks that follow the previous one within 400 ms
		if(SystemClock.elapsedRealtime() - MainActivity.lastClickTime < 400){
			Logger.debug(StringDecryptor.decrypt(8961651796096602896L), StringDecryptor.decrypt(8961651727377126160L));
			MainActivity.lastClickTime = SystemClock.elapsedRealtime();
			return;
		}
		MainActivity.lastClickTime = SystemClock.elapsedRealtime();
		switch(v.getId()){
			case R.id.layout_add_item_block:
				Logger.debug(StringDecryptor.decrypt(8961651654362682128L), StringDecryptor.decrypt(8961651585643205392L));
				try {
					if (hostActivity != null) {
						// The picker opens and the event is reported only when the permission
						// check passes.
						if (PermissionChecker.checkFilePermission(hostActivity, true)) {
							launchFilePicker();
							new EventReportTask().execute(hostActivity.getApplicationContext(), 112,
									"Add_File_BTN", 3, 1301, 1);
						}
					}
				} catch (Exception e) {
					Logger.exception(StringDecryptor.decrypt(8961651521218695952L), StringDecryptor.decrypt(8961651452499219216L), e);
				}
				break;
			case R.id.layout_tab_left:
				Logger.debug(StringDecryptor.decrypt(8961650988642751248L), StringDecryptor.decrypt(8961650919923274512L));
				break;
			case R.id.layout_tab_middle:
				Logger.debug(StringDecryptor.decrypt(8961650206958703376L), StringDecryptor.decrypt(8961650138239226640L));
				try {
					// Without camera permission, the permission screen opens instead, marked as
					// coming from the shared camera so it knows where the user started.
					if (PermissionChecker.checkCameraPermission(hostActivity)) {
						Intent goToSharedCam = new Intent(hostActivity, SharedCamActivity.class);
						goToSharedCam.putExtra(StringDecryptor.decrypt(8961650026570076944L), false);
						hostActivity.startActivity(goToSharedCam);
					} else {
						Intent permissionActivity = new Intent(hostActivity, PermissionManagerActivity.class);
						permissionActivity.putExtra(SyncActivity.EXTRA_PERMISSION_FROM, SyncActivity.FROM_SHARED_CAM);
						permissionActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						hostActivity.startActivity(permissionActivity);
					}
				} catch (Exception e) {
					Logger.exception(StringDecryptor.decrypt(8961649734512300816L), StringDecryptor.decrypt(8961649665792824080L), e);
				}
				break;
			case R.id.layout_tab_right:
				Logger.debug(StringDecryptor.decrypt(8961650816844059408L), StringDecryptor.decrypt(8961650748124582672L));
				// show loading
				addItemViewModel = new ViewModelProvider((HostActivity)this.getActivity()).get(AddItemViewModel.class);
				addItemViewModel.setLoading(true);
				if (PermissionUtils.hasPermission(getContext(), 1104)) {
					Logger.info(StringDecryptor.decrypt(8961650640750400272L), StringDecryptor.decrypt(8961650572030923536L));
					// With permission held but the RDP entry turned off, loading is cleared here.
					if(UserInfo.rdpEntryEnabled)
					{
						// After a refresh, loading stays on until syncStatusReceiver receives a
						// reply.
						fileTransferManager.refresh();
						EventLogger.logEvent(getContext(), fileTransferManager.currentDevice, StringDecryptor.decrypt(8961650374462427920L), StringDecryptor.decrypt(8961650305742951184L));
					} else {
						addItemViewModel.setLoading(false);
					}
				} else {
					// Without permission 1104, startSyncOrPrompt either requests it or clears
					// loading.
					startSyncOrPrompt();
				}
				break;
			case R.id.toolbar_right_imageView_receive_file:
				Logger.debug(StringDecryptor.decrypt(8961651349420004112L), StringDecryptor.decrypt(8961651280700527376L));
				try {
					Intent intent = new Intent(hostActivity, ReceiveActivity.class);
					// Started from the activity with request 267, so this fragment's
					// onActivityResult does not receive the result.
					hostActivity.startActivityForResult(intent, 267);
				} catch (Exception e) {
					Logger.exception(StringDecryptor.decrypt(8961651177621312272L), StringDecryptor.decrypt(8961651108901835536L), e);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Opens the system content picker for any MIME type, allowing several files, only files on the
	 * device and only items that can be opened as streams. Request 259 is the code that
	 * onActivityResult checks.
	 */
	public final void launchFilePicker(){
		Logger.debug(StringDecryptor.decrypt(8961653174781104912L), StringDecryptor.decrypt(8961653106061628176L));
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
		intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
		intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
		startActivityForResult(intent, 259);
	}

    /**
     * Must be implemented by the host activity; onAttach casts the context to this type.
     */
    public interface OnAddItemButtonListener {
        void onFilePicked(Intent data);
    }

	/**
	 * Picks the hint text by comparing str with the two resource messages that the receiver
	 * passes. The OS message gets a prefix and hides the link, while the remote-access message
	 * shows an HTML link that can be tapped. Any other text leaves both views as the layout
	 * defines them.
	 */
	public static void showRdpErrorDialog(final AddItemFragment context, final String str) {
		Logger.verbose(StringDecryptor.decrypt(8961647664338064144L), StringDecryptor.decrypt(8961647595618587408L) + str);
		try {
			LayoutInflater inflater = context.getLayoutInflater();

			final View dialogView = inflater.inflate(R.layout.layout_dialog_rdp_error, null);
			final TextView textHint = dialogView.findViewById(R.id.asus_rdp_error_hint_text);
			final TextView textSubHint = dialogView.findViewById(R.id.asus_rdp_error_hint_link);
			if (str.equals(context.getResources().getString(R.string.sync_15_34_94))) {
				textHint.setText(context.getResources().getString(R.string.sync_15_34_93) + StringDecryptor.decrypt(8961647458179633936L) + context.getResources().getString(R.string.sync_15_34_94));
				textSubHint.setVisibility(View.GONE);
			} else if (str.equals(context.getResources().getString(R.string.sync_15_34_96))) {
				textHint.setText(R.string.sync_15_34_96);
				textSubHint.setVisibility(View.VISIBLE);
				textSubHint.setText(Html.fromHtml(context.getString(R.string.sync_15_34_95)));
				// A transparent highlight hides the tap colour on the link while
				// LinkMovementMethod makes it clickable.
				textSubHint.setHighlightColor(Color.TRANSPARENT);
				textSubHint.setMovementMethod(LinkMovementMethod.getInstance());
			}

			final Button dialogOKButton = dialogView.findViewById(R.id.button_rdp_close_dialog);
			if (dialogOKButton != null) {
				dialogOKButton.setOnClickListener(new CloseDialogListener(context));
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(context.getActivity(), R.style.TransparentDialogStyle);
			builder.setView(dialogView);
			// Stored on the fragment so the dialog can be reached after this static method
			// returns.
			context.dialog = builder.create();
			// Only the OK button closes it; taps outside do nothing.
			context.dialog.setCanceledOnTouchOutside(false);
			context.dialog.show();
		} catch (Exception e) {
			Logger.exception(StringDecryptor.decrypt(8961647449589699344L), StringDecryptor.decrypt(8961647380870222608L), e);
		}
	}

	/**
	 * Expects hostActivity, addItemViewModel and all three views to be non-null; no checks are
	 * made here. Clears the connecting state, hides the add area and the receive icon, and shows
	 * the RDP layout.
	 */
	public static void showRdpLayout(final AddItemFragment context) {
		context.addItemViewModel.setConnecting(false);
		View layoutAddMain = context.hostActivity.findViewById(R.id.layout_add_main);
		layoutAddMain.setVisibility(View.INVISIBLE);
		View rightRocketIcon = context.hostActivity.findViewById(R.id.toolbar_right_imageView_receive_file);
		rightRocketIcon.setVisibility(View.INVISIBLE);
		View ftView = context.hostActivity.findViewById(R.id.anywhere_rdp_layout);
		ftView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Chooses the notice text: an empty argument falls back to the first entry of the view model's
	 * items, or to a fixed string when items is null, and a null or empty result falls back to a
	 * second fixed string. An empty items array throws on index 0, and the catch below logs it.
	 */
	public static void showNotice(final AddItemFragment context, final String string) {
		try {
			if (context.hostActivity != null) {
				String output;
				if (string.length() == 0) {
					context.addItemViewModel = new ViewModelProvider((HostActivity)context.hostActivity).get(AddItemViewModel.class);
					if (context.addItemViewModel.items == null) {
						output = StringDecryptor.decrypt(8961652436046730000L);
					} else {
						output = context.addItemViewModel.items[0];
					}
				} else {
					output = string;
				}
				if (output == null || output.length() == 0) {
					output = StringDecryptor.decrypt(8961652431751762704L);
				}
			}
		} catch (Exception e) {
			Logger.exception(StringDecryptor.decrypt(8961652427456795408L), StringDecryptor.decrypt(8961652358737318672L), e);
		}
	}

}
