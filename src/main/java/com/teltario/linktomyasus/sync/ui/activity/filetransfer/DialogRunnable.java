/*
 * Builds and shows the error dialog for the state number passed by
 * BindCodeInputFragment.showDialog. run picks title, text and button labels from string resources
 * by state. It then attaches a DialogCallbackImpl holding this runnable, so button presses can
 * read the same fragment and state.
 */
package com.teltario.linktomyasus.sync.ui.activity.filetransfer;

import com.teltario.linktomyasus.zenanywhere.ui.DialogStruct;
import com.teltario.linktomyasus.zenanywhere.utils.GeneralUtility;
import com.teltario.syncv2.R;

import unnamed.ErrorDialog;
import unnamed.EventLogger;
import unnamed.StringDecoder;
import unnamed.ThirdPartyLoginManager;

public final class DialogRunnable implements Runnable {
    public final BindCodeInputFragment fragment;

    /**
     * Selects both the dialog body here and the button handling in DialogCallbackImpl.
     */
    public final int state;

    public DialogRunnable(BindCodeInputFragment fragment, int state) {
        this.fragment = fragment;
        this.state = state;
    }

    @Override
    public void run() {
        EventLogger.log(StringDecoder.decode(1039238951256149254L), StringDecoder.decode(1039238856766868742L) + state);

        DialogStruct dialogStruct = new DialogStruct();
        switch (state) {
            // States 1, 2, 3 and 5 use the same strings as state 7 below.
            case 1, 2, 3, 5 -> {
                dialogStruct.functionName = StringDecoder.decode(1039238753687653638L);
                dialogStruct.title = fragment.getString(R.string.sync_15_20_397);
                dialogStruct.description = fragment.getString(R.string.sync_15_20_398);
                dialogStruct.positiveBtnTxt = fragment.getString(R.string.anywhere_15_20_173);
            }
            case 7 -> {
                dialogStruct.functionName = StringDecoder.decode(1039238753687653638L);
                dialogStruct.title = fragment.getString(R.string.sync_15_20_397);
                dialogStruct.description = fragment.getString(R.string.sync_15_20_398);
                dialogStruct.positiveBtnTxt = fragment.getString(R.string.anywhere_15_20_173);
            }
            // State 4 is the only state with a negative button; its positive one makes
            // DialogCallbackImpl submit again.
            case 4 -> {
                dialogStruct.functionName = StringDecoder.decode(1039238478809746694L);
                dialogStruct.title = fragment.getString(R.string.sync_15_20_399);
                dialogStruct.description = fragment.getString(R.string.sync_15_60_13);
                dialogStruct.positiveBtnTxt = fragment.getString(R.string.sync_15_20_390);
                dialogStruct.negativeBtnTxt = fragment.getString(R.string.sync_15_20_168);
            }
            case 6 -> {
                dialogStruct.functionName = StringDecoder.decode(1039238642018503942L);
                dialogStruct.title = fragment.getString(R.string.sync_15_20_399);
                String desc = fragment.getString(R.string.sync_15_60_6);
                // Replaces the placeholder in the description with one of two strings, chosen by
                // whether the account is a CN account at the moment the dialog is shown (the same
                // choice the other permission dialogs make for this pair of strings).
                desc = GeneralUtility.replaceStrings(desc, new String[]{StringDecoder.decode(1039238530349354246L)},
                        new String[]{ThirdPartyLoginManager.isCnAccount() ? fragment.getString(R.string.sync_15_57_18)
                                                 : fragment.getString(R.string.sync_15_57_17)});
                dialogStruct.description = desc;
                dialogStruct.positiveBtnTxt = fragment.getString(R.string.anywhere_15_20_173);
            }
            // Any other state leaves the text fields of dialogStruct unset but still shows the
            // dialog with the image and callback set below.
            default -> {
            }
        }
        dialogStruct.imageResourceId = R.drawable.link_img_notice;
        dialogStruct.extraObject = new DialogCallbackImpl(this);
        // requireActivity throws if the fragment was detached after showDialog checked it.
        new ErrorDialog(fragment.requireActivity(), dialogStruct).show();
    }
}
