package brabera.com.brabera.ui.fragment;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

import brabera.com.brabera.R;

/**
 * Date picker dialog with optional min and max bounds; after recreation the listener is the
 * activity, when it is one.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener{

    public static final String TAG = DatePickerFragment.class.getName();

    protected static final String KEY_YEAR = "key_year";
    protected static final String KEY_MONTH = "key_month";
    protected static final String KEY_DAY = "key_day";
    protected static final String KEY_MIN_MILLIS = "key_min_millis";
    protected static final String KEY_MAX_MILLIS = "key_max_millis";

    /**
     * Marks an unset value; -1 is never a valid year, month, day or real bound here.
     */
    public static final int NO_VALUE = -1;

    int mDefaultYear = NO_VALUE;
    int mDefaultMonth = NO_VALUE;
    int mDefaultDay = NO_VALUE;
    long mMinMillis = NO_VALUE;
    long mMaxMillis = NO_VALUE;

    public interface DatePickerListener{
        void onDatePicked(Calendar date);
        void onDatePickerDismissed();
    }
    DatePickerListener datePickerListener;

    /**
     * Creates a date picker preset to the given date and limited to the given range.
     *
     * @param defaultDate date shown initially
     * @param minMillis minimum selectable date, or NO_VALUE
     * @param maxMillis maximum selectable date, or NO_VALUE to use the current time
     * @param datePickerListener receives the picked date and the dismissal
     * @return DatePickerFragment
     */
    public static DatePickerFragment newInstance(Calendar defaultDate, long minMillis, long maxMillis, DatePickerListener datePickerListener) {
        // Capacity is only a hint; five values are stored.
        Bundle args = new Bundle(3);

        args.putInt(KEY_YEAR, defaultDate.get(Calendar.YEAR));
        args.putInt(KEY_MONTH, defaultDate.get(Calendar.MONTH));
        args.putInt(KEY_DAY, defaultDate.get(Calendar.DAY_OF_MONTH));
        args.putLong(KEY_MIN_MILLIS, minMillis);
        args.putLong(KEY_MAX_MILLIS, maxMillis);

        DatePickerFragment f = new DatePickerFragment();
        f.setArguments(args);
        // Not saved in the arguments; after recreation onCreate takes the activity instead.
        f.datePickerListener = datePickerListener;

        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (datePickerListener == null && getActivity() instanceof DatePickerListener)
            datePickerListener = (DatePickerListener) getActivity();

        Bundle args = getArguments();
        if(args != null){
            mDefaultYear = args.getInt(KEY_YEAR, NO_VALUE);
            mDefaultMonth = args.getInt(KEY_MONTH, NO_VALUE);
            mDefaultDay = args.getInt(KEY_DAY, NO_VALUE);
            mMinMillis = args.getLong(KEY_MIN_MILLIS, NO_VALUE);
            mMaxMillis = args.getLong(KEY_MAX_MILLIS, NO_VALUE);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current time as the default values for the picker
        final Calendar c = Calendar.getInstance();
        // Each part falls back separately to today when absent.
        if(NO_VALUE == mDefaultYear)
            mDefaultYear = c.get(Calendar.YEAR);
        if(NO_VALUE == mDefaultMonth)
            mDefaultMonth = c.get(Calendar.MONTH);
        if(NO_VALUE == mDefaultDay)
            mDefaultDay = c.get(Calendar.DAY_OF_MONTH);

        // Create a new instance of DatePickerDialog and return it
        @SuppressLint("ResourceType")
        DatePickerDialog picker = new DatePickerDialog(getActivity(), R.style.DatePicker, this, mDefaultYear, mDefaultMonth, mDefaultDay);

        // Set max min date
        DatePicker datePicker = picker.getDatePicker();
        if(NO_VALUE != mMinMillis)
            datePicker.setMinDate(mMinMillis);
        // With no max given, future dates cannot be picked; the limit is the time the dialog is
        // built.
        if(NO_VALUE != mMaxMillis)
            datePicker.setMaxDate(mMaxMillis);
        else
            datePicker.setMaxDate(System.currentTimeMillis());

        // Clears the default title that shows the chosen date.
        picker.setTitle(null);
        return picker;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        // Other fields such as the time stay at the current moment; only the date is replaced.
        c.set(Calendar.DAY_OF_MONTH, view.getDayOfMonth());
        c.set(Calendar.MONTH, view.getMonth());
        c.set(Calendar.YEAR, view.getYear());
        datePickerListener.onDatePicked(c);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Also fires after a date is picked, since picking closes the dialog.
        datePickerListener.onDatePickerDismissed();
    }

}
