/*
 * Sign-up step that collects a birth date and a country into static fields of AppConfig.
 * onCreateView resets those fields, sends taps on the birth-date text to a date picker, and keeps
 * the country text disabled until a list arrives. onResume registers CountryListReceiver with the
 * local broadcast helper and then calls AccountApi.init. On a status-1004 broadcast, the receiver
 * fills the parallel countryNames and countryCodes arrays from JSON, enables the country text, and
 * builds the choice dialog that records selectedCountryIndex. onPause unregisters and clears the
 * receiver so the next onResume registers it again.
 */
package com.teltario.linktomyasus.zenanywhere.ui;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import java.util.Calendar;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.teltario.linktomyasus.zenanywhere.utils.Logger;
import com.teltario.syncv2.R;

import unnamed.AccountApi;
import unnamed.AppConfig;
import unnamed.LocalBroadcastHelper;
import unnamed.StringDecoder;

public class BirthdateCountryFragment extends Fragment {

    public String TAG = StringDecoder.decode(1039890381830835462L);
    public TextView birthdateText;
    public TextView countryText;
    /**
     * Null until a country list has been parsed. The country text stays disabled until then,
     * because its click handler calls create() on this builder.
     */
    public AlertDialog.Builder countryDialogBuilder;
    public BirthdateClickListener birthdateClickListener = new BirthdateClickListener();
    /**
     * Non-null only while registered, from onResume until onPause.
     */
    public CountryListReceiver countryReceiver;


    public class BirthdateClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View view)
        {
            final Calendar c = Calendar.getInstance();
            Context context = Objects.requireNonNull(getActivity());
            DatePickerDialog.OnDateSetListener callback = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month,int day) {
                // DatePicker months are zero-based, hence month+1. Parts are not zero-padded: 5
                // March 1990 arrives as (1990, 2, 5) and is stored as 1990, 3 and 5 joined by the
                // two separators.
                AppConfig.birthdate = year+StringDecoder.decode(1039891489932397830L)+(month+1)+StringDecoder.decode(1039891481342463238L)+day;
                birthdateText.setText(AppConfig.birthdate);
                }
            };
            //default Date, can be today or any other day
            int years    = c.get(Calendar.YEAR);
            // Today's date is the dialog's starting selection.
            int months   = c.get(Calendar.MONTH);
            int days     = c.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog datePickerDialog = new DatePickerDialog(context, R.style.DateDialogTheme,
                    callback,
                    years,
                    months,
                    days);
            DatePicker datePicker = datePickerDialog.getDatePicker();
            //show year/month/day picker
            View yearView = datePicker.getTouchables().get(0);
            yearView.performClick();

            datePickerDialog.show();
        }
    }

    public final class CountryListReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent data) {
            if (Objects.equals(data.getAction(), AccountApi.ACTION_COUNTRY_LIST)) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    Logger.logWarning(TAG, StringDecoder.decode(1039891215054490886L));
                    return;
                }

                // Missing keys fall back to defaults: status and statusCode become -1, which
                // matches no case, so such broadcasts are only logged.
                String cmd = bundle.getString(StringDecoder.decode(1039891043255799046L), StringDecoder.decode(1039890983126256902L));
                int status = bundle.getInt(StringDecoder.decode(1039890978831289606L), -1);
                int statusCode = bundle.getInt(StringDecoder.decode(1039890961651420422L), -1);

                Logger.logInfo(TAG, StringDecoder.decode(1039890914406780166L) + status + StringDecoder.decode(1039890785557761286L) + statusCode + StringDecoder.decode(1039890721133251846L) + cmd);
                // Only status 1004 is acted on. Every other status is logged and dropped.
                switch (status) {
                    case 1004 :
                        try {
                            JSONArray arr = new JSONArray(cmd);
                            // An empty list returns early, leaving the previous arrays, the
                            // builder and the disabled state unchanged.
                            if (arr.length() == 0) return;
                            // Both arrays are replaced at the same length, so index i in each
                            // refers to the same JSON entry. selectedCountryIndex is meant to
                            // index both.
                            AppConfig.countryNames = new String[arr.length()];
                            AppConfig.countryCodes  = new String[arr.length()];
                            for (int i=0; i<arr.length(); i++) {
                                // An entry missing either key throws JSONException, which is
                                // caught below. By then the arrays are already replaced and partly
                                // filled with nulls, while the country text stays disabled because
                                // setEnabled comes after the loop.
                                JSONObject obj = arr.getJSONObject(i);
                                AppConfig.countryNames[i] = obj.getString(StringDecoder.decode(1039890643823840518L));
                                AppConfig.countryCodes[i] = obj.getString(StringDecoder.decode(1039890609464102150L));
                            }

                            countryText.setEnabled(true);
                            countryDialogBuilder = new AlertDialog.Builder(getActivity());
                            countryDialogBuilder.setItems(AppConfig.countryNames, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Only the index is stored here. The matching code is found at
                                    // the same position in countryCodes.
                                    AppConfig.selectedCountryIndex = which;
                                    countryText.setText(AppConfig.countryNames[which]);
                                }
                            });
                        } catch (JSONException je) {
                            Logger.logException(TAG, StringDecoder.decode(1039890557924494598L), je);
                        }
                        break;
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.anywhere_birthdate_country_layout, container, false);

        // Resets the shared static state each time the view is created, so values from an earlier
        // visit are not carried over.
        AppConfig.selectedCountryIndex = -1;
        AppConfig.countryNames = null;
        AppConfig.countryCodes = null;

        AppConfig.birthdate = "";
        birthdateText = view.findViewById(R.id.birthdate_txv);
        birthdateText.setOnClickListener(birthdateClickListener);
        countryText = view.findViewById(R.id.country_txv);
        countryText.setEnabled(false);
        countryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dialog dialog = countryDialogBuilder.create();
                dialog.show();
                // After show(), the dialog window is sized to fixed width and height dimension
                // resources.
                dialog.getWindow().setLayout(
                        (int) getContext().getResources().getDimension(R.dimen.xxhdpi_360dp),
                        (int) getContext().getResources().getDimension(R.dimen.xxhdpi_500dp));
            }
        });
        return view;
    }

    @Override
    public void onPause() {
        Logger.logInfo(TAG, StringDecoder.decode(1039890012463648006L));

        // Unregistration failures are only logged. The finally block nulls the field anyway, so
        // the next onResume registers a fresh receiver.
        if (countryReceiver != null) {
            try {
                LocalBroadcastHelper.getInstance(getContext().getApplicationContext()).unregisterReceiver(countryReceiver);
            } catch (Exception e) {
                Logger.logException(TAG, StringDecoder.decode(1039889969513975046L), e);
            } finally {
                countryReceiver = null;
            }
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // The null check prevents registering twice. Register and unregister both go through the
        // application context, so they reach the same helper instance.
        if (countryReceiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(AccountApi.ACTION_COUNTRY_LIST);

            countryReceiver = new CountryListReceiver();
            LocalBroadcastHelper.getInstance(getContext().getApplicationContext()).registerReceiver(countryReceiver, intentFilter);
            AccountApi.init(Objects.requireNonNull(getContext()).getApplicationContext());
        }

        super.onResume();
    }
}
