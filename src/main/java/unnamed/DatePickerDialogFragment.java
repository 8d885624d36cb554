/*
 * Shows a date selector's view inside a fragment under a chosen theme, with its calendar
 * constraints. onCreate reads the theme, selector and constraints from saved state, or from
 * arguments on first creation. onCreateView inflates the selector's view and relays its selection
 * events to the listeners. onSaveInstanceState writes the same three values back under the same
 * keys.
 */
package unnamed;

import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.annotation.StyleRes;

import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.DateSelector;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class DatePickerDialogFragment<S> extends BaseDatePickerFragment<S> {

    @StyleRes
    public int themeResId;

    @Nullable
    public DateSelector<S> dateSelector;

    @Nullable
    public CalendarConstraints calendarConstraints;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over the arguments, so values restored after recreation replace the
        // ones the fragment was first built with.
        Bundle bundle = savedInstanceState == null ? arguments : savedInstanceState;
        this.themeResId = bundle.getInt("THEME_RES_ID_KEY");
        this.dateSelector = bundle.getParcelable("DATE_SELECTOR_KEY");
        this.calendarConstraints = bundle.getParcelable("CALENDAR_CONSTRAINTS_KEY");
    }

    @NonNull
    @Override
    public View onCreateView(
            @NonNull LayoutInflater baseLayoutInflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Cloning the inflater with a theme wrapper makes every view the selector inflates use
        // themeResId rather than the host's theme.
        LayoutInflater contextLayoutInflater =
                baseLayoutInflater.cloneInContext(new ContextThemeWrapper(getContext(), themeResId));
        // Expects onCreate to have already filled dateSelector and calendarConstraints.
        return dateSelector.z(
                contextLayoutInflater,
                container,
                calendarConstraints,
                new SelectionListener<S>() {
                    @Override
                    public void onSelectionIncomplete() {
                        for (SelectionListener<S> listener : selectionListeners) {
                            listener.onSelectionIncomplete();
                        }
                    }

                    @Override
                    public void onSelectionChanged(S selection) {
                        for (SelectionListener<S> listener : selectionListeners) {
                            listener.onSelectionChanged(selection);
                        }
                    }
                });
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // These keys must match those read in onCreate, or restoring yields defaults.
        outState.putInt("THEME_RES_ID_KEY", themeResId);
        outState.putParcelable("DATE_SELECTOR_KEY", dateSelector);
        outState.putParcelable("CALENDAR_CONSTRAINTS_KEY", calendarConstraints);
    }
}
