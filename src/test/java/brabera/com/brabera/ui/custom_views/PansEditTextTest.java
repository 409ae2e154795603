/*
 * Builds a PansEditText from an attribute set, as XML inflation would, and checks how each
 * attribute lands: the label, the hint, the input type, the text size and a max length that cuts
 * longer text.
 */
package brabera.com.brabera.ui.custom_views;

import static org.junit.Assert.assertEquals;

import android.text.InputType;
import android.util.AttributeSet;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import brabera.com.brabera.CoreTestActivity;
import brabera.com.brabera.R;

@RunWith(RobolectricTestRunner.class)
public class PansEditTextTest {

    @Test
    public void readsItsAttributesFromXml() {
        CoreTestActivity activity = Robolectric.buildActivity(CoreTestActivity.class).setup().get();
        // Values are given as the strings XML would hold, and the view resolves them itself.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.hint, "hint")
                .addAttribute(android.R.attr.inputType, "textEmailAddress")
                .addAttribute(R.attr.fieldName, "E-mail")
                .addAttribute(R.attr.maxLength, "5")
                .addAttribute(R.attr.textSize, "20")
                .build();
        PansEditText field = new PansEditText(activity, attrs);

        assertEquals("E-mail", ((TextView) field.findViewById(R.id.pansEditTextFieldName)).getText().toString());
        assertEquals("hint", field.getEditText().getHint().toString());
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, field.getEditText().getInputType());
        // getTextSize is in pixels; dividing by scaledDensity turns it back into sp, so 20 sp
        // reads as 20 within 0.01.
        assertEquals(20f, field.getEditText().getTextSize() / activity.getResources().getDisplayMetrics().scaledDensity, 0.01f);
        field.getEditText().setText("abcdefgh");
        // maxLength 5 cuts the 8 characters of "abcdefgh" to "abcde".
        assertEquals("abcde", field.getEditText().getText().toString());
    }
}
