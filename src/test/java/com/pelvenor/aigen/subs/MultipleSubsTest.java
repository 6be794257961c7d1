/*
 * Robolectric test for the subscriptions tab, where billing cannot reach a store and so offers no
 * plan. The user stays free, and the manage button still opens the store's subscription page.
 */
package com.pelvenor.aigen.subs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.pelvenor.aigen.AppTestBase;
import com.pelvenor.aigen.MainActivity;
import com.pelvenor.aigen.R;
import com.pelvenor.aigen.Utils;

import org.junit.Test;

/** The subscriptions tab. Billing finds no store here and answers unpaid. */
public class MultipleSubsTest extends AppTestBase {

    @Test
    public void withoutAStoreNoPlanIsOfferedAndTheUserStaysFree() {
        MainActivity main = startMain();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.tab_billing);
        MultipleSubs subs = startNext(main, MultipleSubs.class);
        TextView message = subs.findViewById(R.id.loadingText);
        // The billing answer arrives asynchronously, so the test waits for the message. No plans
        // are listed, the user stays free, and manage opens the subscriptions page in a view
        // intent.
        waitFor("billing's answer", () -> message.getText().toString().startsWith("No plan"));
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals(0, ((RecyclerView) subs.findViewById(R.id.revItems)).getAdapter().getItemCount());
        assertFalse(Utils.isPremium);

        subs.findViewById(R.id.manageSubs).performClick();
        Intent manage = shadowOf(subs).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, manage.getAction());
        assertTrue(manage.getDataString().startsWith("https://play.google.com/store/account/subscriptions"));
    }
}
