/*
 * Shows four consent checkboxes and two policy texts with tappable links, and mirrors each box's
 * checked state into a static acceptance flag on AppConfig. onCreateView clears the flags and
 * gives each box a click listener that copies its state into its flag. Because a box can be
 * checked again by restored state without any click, onViewStateRestored copies all four states
 * again once restoration has run.
 */
package com.teltario.linktomyasus.zenanywhere.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.teltario.syncv2.R;

import unnamed.AppConfig;
import unnamed.StringDecoder;

public class PolicyEdmsFragment extends Fragment {

    /**
     * Kept as fields because onViewStateRestored reads all four boxes after onCreateView has
     * assigned them.
     */
    public CheckBox privacyPolicyCheckBox;
    public CheckBox cloudPrivacyCheckBox;
    public CheckBox edmsCheckBox;
    public CheckBox cloudEdmsCheckBox;
    public TextView privacyPolicyText;
    public TextView cloudPrivacyPolicyText;

    public PolicyEdmsFragment() {
        StringDecoder.decode(1038564164649307398L);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.anywhere_policy_edms_layout, container, false);

        // Every flag is reset to false each time the view is created, and is then set again from
        // the checkbox state once the view state has been restored.
        AppConfig.privacyPolicyAccepted = false;
        // These flags are static, so their values live beyond this fragment instance and are
        // overwritten on every onCreateView.
        AppConfig.cloudPrivacyAccepted  = false;
        AppConfig.edmsAccepted          = false;
        AppConfig.cloudEdmsAccepted     = false;

        privacyPolicyCheckBox = view.findViewById(R.id.asus_privacy_policy_cbx);
        // Only the two privacy boxes are explicitly unchecked here; the two edms boxes keep
        // whatever state the layout gives them.
        privacyPolicyCheckBox.setChecked(false);
        privacyPolicyCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is updated on click; restored checkbox state is mirrored in
                // onViewStateRestored.
                AppConfig.privacyPolicyAccepted = privacyPolicyCheckBox.isChecked();
            }
        });

        cloudPrivacyCheckBox = view.findViewById(R.id.asus_cloud_privacy_policy_cbx);
        cloudPrivacyCheckBox.setChecked(false);
        cloudPrivacyCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppConfig.cloudPrivacyAccepted = cloudPrivacyCheckBox.isChecked();
            }
        });

        edmsCheckBox = view.findViewById(R.id.asus_edms_cbx);
        edmsCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppConfig.edmsAccepted = edmsCheckBox.isChecked();
            }
        });

        cloudEdmsCheckBox = view.findViewById(R.id.asus_cloud_edms_cbx);
        cloudEdmsCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppConfig.cloudEdmsAccepted = cloudEdmsCheckBox.isChecked();
            }
        });

        privacyPolicyText = view.findViewById(R.id.asus_privacy_policy_text);
        // Html.fromHtml turns the markup in the string resource into spans. LinkMovementMethod
        // makes link spans respond to taps, and the transparent highlight stops a tapped link from
        // showing a coloured background.
        Spanned spannedText = Html.fromHtml(getString(R.string.anywhere_15_17_12));
        privacyPolicyText.setText(spannedText);
        privacyPolicyText.setHighlightColor(Color.TRANSPARENT);
        privacyPolicyText.setMovementMethod(LinkMovementMethod.getInstance());

        cloudPrivacyPolicyText = view.findViewById(R.id.asus_cloud_privacy_policy_text);
        // Same setup as the first policy text, using the second string resource.
        Spanned cspannedText = Html.fromHtml(getString(R.string.anywhere_15_17_13));
        cloudPrivacyPolicyText.setText(cspannedText);
        cloudPrivacyPolicyText.setHighlightColor(Color.TRANSPARENT);
        cloudPrivacyPolicyText.setMovementMethod(LinkMovementMethod.getInstance());

        return view;
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Android calls this after onCreateView, once the boxes hold any saved checked state. With
        // no saved state, the boxes are read in their initial setup state instead.
        AppConfig.privacyPolicyAccepted = privacyPolicyCheckBox.isChecked();
        AppConfig.cloudPrivacyAccepted  = cloudPrivacyCheckBox.isChecked();
        AppConfig.edmsAccepted          = edmsCheckBox.isChecked();
        AppConfig.cloudEdmsAccepted     = cloudEdmsCheckBox.isChecked();
    }

}
