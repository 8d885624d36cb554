/*
 * Shows four consent checkboxes for a registration step and mirrors each box's state into a static
 * flag in RegistrationInfo. All four flags are reset to false whenever the view is created. Each
 * flag is then updated from its box on every click. Two text views render HTML string resources
 * with tappable links.
 */
package com.teltario.linktomyasus.zenanywhere.ui.dialogfragment;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.teltario.syncv2.R;

import unnamed.RegistrationInfo;

public class PolicyEdmsFragmentV2 extends Fragment {
    public CheckBox privacyPolicyCheck;
    public CheckBox cloudPrivacyPolicyCheck;
    public CheckBox edmsCheck;
    public CheckBox cloudEdmsCheck;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.anywhere_policy_edms_layout_v2, container, false);

        // Resetting on each view creation makes a recreated view start with no consent recorded,
        // whatever was chosen before.
        RegistrationInfo.privacyPolicyChecked = false;
        RegistrationInfo.cloudPrivacyPolicyChecked = false;
        RegistrationInfo.edmsChecked = false;
        RegistrationInfo.cloudEdmsChecked = false;

        privacyPolicyCheck = rootView.findViewById(R.id.asus_privacy_policy_cbx);
        privacyPolicyCheck.setChecked(false);
        privacyPolicyCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A CheckBox toggles before its click listener runs, so isChecked here already
                // returns the new state.
                RegistrationInfo.privacyPolicyChecked = privacyPolicyCheck.isChecked();
            }
        });

        cloudPrivacyPolicyCheck = rootView.findViewById(R.id.asus_cloud_privacy_policy_cbx);
        cloudPrivacyPolicyCheck.setChecked(false);
        cloudPrivacyPolicyCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegistrationInfo.cloudPrivacyPolicyChecked = cloudPrivacyPolicyCheck.isChecked();
            }
        });

        edmsCheck = rootView.findViewById(R.id.asus_edms_cbx);
        edmsCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegistrationInfo.edmsChecked = edmsCheck.isChecked();
            }
        });

        cloudEdmsCheck = rootView.findViewById(R.id.asus_cloud_edms_cbx);
        cloudEdmsCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegistrationInfo.cloudEdmsChecked = cloudEdmsCheck.isChecked();
            }
        });

        // Link in policy text
        TextView privacyPolicyText = rootView.findViewById(R.id.asus_privacy_policy_text);
        // Html.fromHtml turns anchor tags into link spans, and the movement method set two lines
        // below makes them respond to taps.
        privacyPolicyText.setText(Html.fromHtml(getString(R.string.anywhere_15_17_12)));
        // A highlight colour of 0 is fully transparent, so a tapped link shows no coloured
        // background.
        privacyPolicyText.setHighlightColor(0);
        privacyPolicyText.setMovementMethod(LinkMovementMethod.getInstance());

        TextView cloudPrivacyPolicyText = rootView.findViewById(R.id.asus_cloud_privacy_policy_text);
        // Same link handling as the privacy policy text above, applied to the cloud privacy policy
        // string.
        cloudPrivacyPolicyText.setText(Html.fromHtml(getString(R.string.anywhere_15_17_13)));
        cloudPrivacyPolicyText.setHighlightColor(0);
        cloudPrivacyPolicyText.setMovementMethod(LinkMovementMethod.getInstance());
        return rootView;
    }
}
