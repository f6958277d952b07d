/*
 * Drives view helpers of Utils and UIUtils on real widgets under Robolectric. The context is
 * themed with AppCompatTheme because TextInputLayout and other design-library widgets are built
 * from it. The tests cover how wrapLayout places content into a layout, blank-text checks, and a
 * cashback line built from a BalanceSummary parsed by Gson. They also cover how validation errors
 * show on a field and are cleared again by typing.
 */
package com.obvatia.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obvatia.android.R;
import com.obvatia.android.entities.BalanceSummary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UtilsTest {

    private static Context themed() {
        return new ContextThemeWrapper(RuntimeEnvironment.getApplication(), com.obvatia.winkal.android.R.style.AppCompatTheme);
    }

    @Test
    public void wrapLayoutEmptinessAndTheCashbackSummary() {
        Context context = themed();
        TextView content = new TextView(context);
        // wrapLayout inflates activity_update and puts the content where the update_description
        // view was. The content ends up second in the root, and no view with that id remains.
        View wrapped = Utils.wrapLayout(LayoutInflater.from(context), R.layout.activity_update, R.id.update_description, content, null, null);
        assertEquals(1, ((ViewGroup) wrapped).indexOfChild(content));
        assertNull(wrapped.findViewById(R.id.update_description));

        // Only whitespace counts as empty; text with surrounding spaces does not.
        assertTrue(Utils.isEmpty("  "));
        assertFalse(Utils.isEmpty(" a "));

        Gson gson = new Gson();
        BalanceSummary withCashback = gson.fromJson("{\"accounts\":{\"user-cashback\":{\"amount\":2.5,\"formattedAmount\":\"$2.50\"}}}", BalanceSummary.class);
        // A positive user-cashback amount gives the formatted amount after a "Cashback: " label;
        // an amount of 0 gives null instead.
        assertEquals("Cashback: $2.50", Utils.getCashBackSummary(context, withCashback));
        BalanceSummary without = gson.fromJson("{\"accounts\":{\"user-cashback\":{\"amount\":0,\"formattedAmount\":\"$0\"}}}", BalanceSummary.class);
        assertNull(Utils.getCashBackSummary(context, without));
    }

    @Test
    public void validationMarksTheFieldAndTypingClearsIt() {
        Context context = themed();
        TextInputLayout input = new TextInputLayout(context);
        input.addView(new EditText(context));
        TextView error = new TextView(context);

        assertFalse(UIUtils.validateNotEmpty(input, "Required"));
        assertEquals("Required", input.getError());
        // With the field still empty, a length range of 2 to 4 fails, and the separate error view
        // is made visible.
        assertFalse(UIUtils.validateLength(input, 2, 4, "Too long", error));
        assertEquals(View.VISIBLE, error.getVisibility());

        // The listener set here clears both the field's error and the error view on the next text
        // change.
        Utils.addTextListener(input, error, context, com.obvatia.winkal.android.R.integer.status_bar_notification_info_maxnum, null);
        input.getEditText().setText("abc");
        assertNull(input.getError());
        assertEquals(View.GONE, error.getVisibility());
        // "abc" has 3 characters, inside 2 to 4, so the check passes this time.
        assertTrue(UIUtils.validateLength(input, 2, 4, "Too long"));

        View hidden = new View(context);
        hidden.setVisibility(View.GONE);
        View shown = new View(context);
        // toggleVisible flips each view: the GONE one becomes VISIBLE and the VISIBLE one becomes
        // GONE.
        UIUtils.toggleVisible(context, hidden, shown);
        assertEquals(View.VISIBLE, hidden.getVisibility());
        assertEquals(View.GONE, shown.getVisibility());
    }
}
