/*
 * Wraps an inflated layout holding a field-name label and an EditText, and configures both from
 * XML attributes. Every constructor calls init first, so the views exist before checkAttributeSet
 * reads the hint, input type, label, letter spacing, text size, maximum length and initial text.
 * Focus changes and clicks on the inner field are forwarded to listeners set on the wrapper, with
 * the wrapper passed as the view. The input type adds extra behaviour: password fields lose the
 * text-selection menu, other fields may get upper-case filtering outside the pans mode, and
 * password and email fields get a typeface loaded from assets.
 */
package brabera.com.brabera.ui.custom_views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import brabera.com.brabera.PansApplication;
import brabera.com.brabera.R;

public class PansEditText extends LinearLayout {

    /**
     * Text size used when the textSize attribute is absent; setTextSize with one argument treats
     * it as scaled pixels.
     */
    public static final float DEFAULT_FONT_SIZE = 16f;
    /**
     * Character limit used when the maxLength attribute is absent.
     */
    private static final int DEFAULT_MAX_LENGTH = 50;
    private TextView fieldName;
    private EditText editText;

    public PansEditText(Context context) {
        super(context);
        init();
    }

    public PansEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        checkAttributeSet(attrs);
    }

    public PansEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        checkAttributeSet(attrs);
    }

    public PansEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
        checkAttributeSet(attrs);
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.pans_edittext, null);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        editText = findViewById(R.id.pansEditTextField);
        // Re-reports the inner field's focus changes to the listener set on this wrapper, passing
        // the wrapper as the view, so callers never deal with the inner EditText.
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (getOnFocusChangeListener() != null) {
                    getOnFocusChangeListener().onFocusChange(PansEditText.this, hasFocus);
                }
            }
        });
        fieldName = findViewById(R.id.pansEditTextFieldName);

        // Makes the field visible 100 ms after construction; until then it keeps whatever
        // visibility the inflated layout gives it.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                editText.setVisibility(VISIBLE);
            }
        }, 100);
    }

    public EditText getEditText() {
        return editText;
    }

    public void addTextChangedListener(TextWatcher textWatcher) {
        editText.addTextChangedListener(textWatcher);
    }

    private void checkAttributeSet(AttributeSet attrs) {
        // The index reads below follow this array's order: 0 hint, 1 inputType, 2 fieldName, 3
        // letterSpacing, 4 textSize, 5 maxLength, 6 text.
        TypedArray array = getContext().obtainStyledAttributes(attrs, new int[] {
                android.R.attr.hint,
                android.R.attr.inputType,
                R.attr.fieldName,
                R.attr.letterSpacing,
                R.attr.textSize,
                R.attr.maxLength,
                android.R.attr.text
        });
        editText.setHint(array.getString(0));
        // Applied before the input type so every field gets the length limit; the non-pans branch
        // below may replace this array.
        InputFilter[] maxLengthFilter = new InputFilter[] {new InputFilter.LengthFilter(array.getInt(5, DEFAULT_MAX_LENGTH))};
        editText.setFilters(maxLengthFilter);
        editText.setInputType(array.getInt(1, EditorInfo.TYPE_CLASS_TEXT));
        // Exact match on a plain-text password type; returning false from onCreateActionMode stops
        // the selection action mode from starting, so no cut, copy or paste menu appears on this
        // field.
        if (editText.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    return false;
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {

                }
            });
        }
        else if (!((PansApplication)getContext().getApplicationContext()).isPans()) {
            // Both slots are filled: email fields get a second copy of the length limit, and every
            // other type gets AllCaps, so typed text is upper-cased while the limit still holds.
            InputFilter[] filters = new InputFilter[2];
            filters[0] = new InputFilter.LengthFilter(array.getInt(5, DEFAULT_MAX_LENGTH));
            // Masks off the class bits so that only the variation is compared with the email
            // variation.
            if ((editText.getInputType() & InputType.TYPE_MASK_VARIATION) == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS) {
                filters[1] = new InputFilter.LengthFilter(array.getInt(5, DEFAULT_MAX_LENGTH));
            }
            else {
                filters[1] = new InputFilter.AllCaps();
            }
            editText.setFilters(filters);
        }
        fieldName.setText(array.getString(2));
        editText.setLetterSpacing(array.getFloat(3, 0));
        editText.setTextSize(array.getFloat(4, DEFAULT_FONT_SIZE));
        editText.setText(array.getString(6));
        // Recycled only after all seven values are read; the TypedArray must not be used after
        // this.
        array.recycle();

        // Skipped when isInEditMode reports a layout-editor preview.
        if (!isInEditMode()) {
            // Tests the password variation bits with a mask; the email check below uses the same
            // pattern, and both load the typeface named by the editTextTypeface string.
            if ((editText.getInputType() & InputType.TYPE_TEXT_VARIATION_PASSWORD) == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
                Typeface tf = Typeface.createFromAsset(getResources().getAssets(), getContext().getString(R.string.editTextTypeface));
                editText.setTypeface(tf);
            }
            if ((editText.getInputType() & InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS) == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS) {
                Typeface tf = Typeface.createFromAsset(getResources().getAssets(), getContext().getString(R.string.editTextTypeface));
                editText.setTypeface(tf);
            }
        }
    }

    /**
     * Replaces every filter, including the length limit taken from the XML attributes.
     */
    public void setFilters(InputFilter[] f) {
        editText.setFilters(f);
    }

    /**
     * Replaces all filters with a single length limit, which drops the AllCaps filter set in the
     * non-pans branch.
     */
    public void setMaxLength(int maxLength) {
        InputFilter[] maxLengthFilter = new InputFilter[] {new InputFilter.LengthFilter(maxLength)};
        editText.setFilters(maxLengthFilter);
    }
    @Override
    public void setOnClickListener(final OnClickListener l) {
        super.setOnClickListener(l);
        // With a listener, the inner field cannot take focus but is clickable, so a tap runs the
        // listener instead of starting text entry; passing null makes it focusable again and not
        // clickable.
        editText.setFocusable(l == null);
        editText.setFocusableInTouchMode(l == null);
        editText.setClickable(l != null);
        editText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // l is captured when the listener is set; with a null listener, a click on the
                // inner field does nothing.
                if (l != null) {
                    l.onClick(PansEditText.this);
                }
            }
        });
    }
}
