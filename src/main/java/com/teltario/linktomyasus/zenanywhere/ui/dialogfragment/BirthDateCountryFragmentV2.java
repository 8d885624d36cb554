/*
 * Shows a birth-date field and a country field for a registration step, and writes the choices
 * into static fields of RegistrationInfo. When the view is created, it asks AccountApi for the
 * country list, clears earlier selections and leaves the country field disabled. The list comes
 * back as a local broadcast, handled by a receiver that is registered in onResume and unregistered
 * in onPause. For a reply with wid 1004, the receiver fills parallel name and value arrays,
 * enables the field and prepares a dialog builder whose item picks set countryIndex. Tapping the
 * birth-date field opens a date picker that stores the chosen date as text.
 */
package com.teltario.linktomyasus.zenanywhere.ui.dialogfragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.teltario.syncv2.R;

import java.util.Calendar;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AccountApi;
import unnamed.EncodedStrings;
import unnamed.LocalBroadcastHelper;
import unnamed.Logger;
import unnamed.RegistrationInfo;

public class BirthDateCountryFragmentV2 extends Fragment {
    /**
     * Log tag built from the class's simple name.
     */
    public final String tag = BirthDateCountryFragmentV2.class.getSimpleName();
    public TextView birthDateView;
    public TextView countryView;
    /**
     * Stays null until a non-empty country list has been parsed; the country field is enabled only
     * after this is set, so its click handler never sees null.
     */
    public AlertDialog.Builder countryDialogBuilder;
    /**
     * Non-null only between onResume and onPause.
     */
    public BirthDateCountryFragmentV2.CountryListReceiver countryReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.anywhere_birthdate_country_layout_v2, container, false);
        // The reply is not returned here; it arrives as a local broadcast handled by
        // CountryListReceiver.
        AccountApi.getInstance(getContext().getApplicationContext()).requestCountryList();

        // Reset birth date and country selection
        RegistrationInfo.countryIndex = -1;
        // Clearing the arrays and setting countryIndex to -1 means no country counts as chosen
        // until the user picks one from a freshly loaded list.
        RegistrationInfo.countryNames = null;
        RegistrationInfo.countryValues = null;
        RegistrationInfo.birthDate = EncodedStrings.decode(-830971593956326L);

        birthDateView = rootView.findViewById(R.id.birthdate_txv);
        birthDateView.setOnClickListener(birthDateClickListener);

        countryView = rootView.findViewById(R.id.country_txv);
        // Disabled views get no click events, so the dialog cannot open before the list arrives.
        countryView.setEnabled(false);
        countryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is created on each tap from the shared builder, so the item list
                // reflects the last broadcast received.
                Dialog countryDialog = countryDialogBuilder.create();
                countryDialog.show();
                // The window exists only after show, so the size is set afterward; getDimension
                // returns pixels as a float, truncated by the cast.
                Objects.requireNonNull(countryDialog.getWindow()).setLayout((int) requireActivity().getResources().getDimension(R.dimen.xxhdpi_360dp), (int) requireActivity().getResources().getDimension(R.dimen.xxhdpi_500dp));
            }
        });
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info(tag, EncodedStrings.decode(-831375320882150L));
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.info(tag, EncodedStrings.decode(-831233586961382L));
        // The receiver is unregistered here and always nulled, even if unregistering throws, so a
        // later onResume registers a fresh one.
        if (countryReceiver != null) {
            try {
                // Uses the same application context as the registration in onResume.
                LocalBroadcastHelper.getInstance(requireActivity().getApplicationContext()).unregisterReceiver(countryReceiver);
            } catch (Exception e) {
                Logger.debug(tag, EncodedStrings.decode(-831276536634342L), e);
            } finally {
                countryReceiver = null;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The null check keeps repeated onResume calls from registering a second receiver.
        if (countryReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(EncodedStrings.decode(-830975888923622L));
            countryReceiver = new BirthDateCountryFragmentV2.CountryListReceiver();
            LocalBroadcastHelper.getInstance(requireActivity().getApplicationContext()).registerReceiver(countryReceiver, filter);
        }
    }

    public final View.OnClickListener birthDateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The picker opens on today's date.
            final Calendar calendar = Calendar.getInstance();
            DatePickerDialog datePickerDialog = new DatePickerDialog(Objects.requireNonNull(getContext()), R.style.DateDialogTheme, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    // The picker's month is zero-based, so +1 is needed: choosing 5 March 2001
                    // gives "2001", "3" and "5" joined by the decoded separators, with no zero
                    // padding.
                    RegistrationInfo.birthDate = year + EncodedStrings.decode(-829893557165030L) + (month + 1) + EncodedStrings.decode(-829902147099622L) + dayOfMonth;
                    birthDateView.setText(RegistrationInfo.birthDate);
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));

            // Click the picker's first touchable view before showing the dialog
            ((View)datePickerDialog.getDatePicker().getTouchables().get(0)).performClick();
            datePickerDialog.show();
        }
    };

    public class CountryListReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any intent whose action differs from the expected one is ignored.
            if (Objects.equals(intent.getAction(), EncodedStrings.decode(-829910737034214L))) {

                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    Logger.warn(tag, EncodedStrings.decode(-830168435071974L));
                    return;
                }

                // A missing result falls back to a decoded default, and wid and errcode fall back
                // to -1, which matches no handled case.
                String result = bundle.getString(EncodedStrings.decode(-830340233763814L), EncodedStrings.decode(-830400363305958L));
                int wid = bundle.getInt(EncodedStrings.decode(-830404658273254L), -1);
                int errcode = bundle.getInt(EncodedStrings.decode(-830421838142438L), -1);
                Logger.debug(tag, EncodedStrings.decode(-830469082782694L) + wid + EncodedStrings.decode(-830597931801574L) + errcode + EncodedStrings.decode(-830662356311014L) + result);
                // Check CountryList list
                if (wid == 1004) {
                    try {
                        // Only a reply with wid 1004 gets here; a result that is not a JSON array
                        // throws and is logged at the catch below.
                        JSONArray list = new JSONArray(result);
                        // An empty list leaves the arrays null and the country field disabled.
                        if (list.length() == 0)
                            return;

                        // The two arrays are parallel: index x pairs a display name with its
                        // value, and countryIndex later indexes both.
                        RegistrationInfo.countryNames = new String[list.length()];
                        RegistrationInfo.countryValues = new String[list.length()];

                        for (int x = 0; x < list.length(); x++) {
                            JSONObject country = list.getJSONObject(x);
                            // A missing key throws here, leaving the arrays partly filled; the
                            // jump to the catch skips enabling the field.
                            RegistrationInfo.countryNames[x] = country.getString(EncodedStrings.decode(-830739665722342L));
                            RegistrationInfo.countryValues[x] = country.getString(EncodedStrings.decode(-830774025460710L));
                        }

                        countryView.setEnabled(true);

                        countryDialogBuilder = new AlertDialog.Builder(getContext());
                        countryDialogBuilder.setItems(RegistrationInfo.countryNames, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which is the position in countryNames, so the same index selects
                                // the matching entry in countryValues.
                                RegistrationInfo.countryIndex = which;
                                countryView.setText(RegistrationInfo.countryNames[which]);
                            }
                        });
                    } catch (Exception e) {
                        Logger.debug(tag, EncodedStrings.decode(-830825565068262L), e);
                    }
                }
            }
        }
    }
}
