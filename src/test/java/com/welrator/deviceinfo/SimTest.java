/*
 * Tests the SIM screen under Robolectric with shadowed telephony. sim() registers a
 * per-subscription TelephonyManager and returns matching SubscriptionInfo, insert() sets the
 * active subscriptions, and details() joins the six detail labels with "|" for a single
 * comparison. The tests cover dual, single and no-SIM layouts, tab switching, and the permission
 * flow of denial, rationale dialog and grant. Permissions and SIMs must be set before
 * Screens.open, since the screen checks them when shown.
 */
package com.welrator.deviceinfo;

import static android.os.Looper.getMainLooper;
import static com.welrator.deviceinfo.Screens.click;
import static com.welrator.deviceinfo.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.welrator.deviceinfo.frag.SimFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SimTest {
    /**
     * Both permissions are expected in the one request, which the denial test checks by count.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION};
    private final Application app = RuntimeEnvironment.getApplication();

    /** Puts a SIM of operator name, SPN, MCC+MNC and number into a slot. */
    private SubscriptionInfo sim(int slot, String operator, String spn, String mccMnc, String number) {
        // A separate TelephonyManager per subscription, with a ready SIM state that the screen
        // shows as "Ready".
        TelephonyManager telephony = Shadow.newInstanceOf(TelephonyManager.class);
        shadowOf(telephony).setNetworkOperatorName(operator);
        shadowOf(telephony).setSimOperatorName(spn);
        shadowOf(telephony).setSimOperator(mccMnc);
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        // Subscription ids are slot + 1, so slot 0 maps to id 1 and slot 1 to id 2; the same id
        // ties this manager to the SubscriptionInfo built below.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setTelephonyManagerForSubscriptionId(slot + 1, telephony);
        return SubscriptionInfoBuilder.newBuilder().setId(slot + 1).setSimSlotIndex(slot).setNumber(number).buildSubscriptionInfo();
    }

    /**
     * Replaces the active subscription list; calling it with no arguments leaves no SIMs.
     */
    private void insert(SubscriptionInfo... sims) {
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(sims);
    }

    /**
     * The order is operator name, SIM state, SPN, MCC, MCC+MNC and number. MCC is the first three
     * digits, so 26202 gives 262.
     */
    private String details(MainActivity activity) {
        return text(activity, R.id.tv_mo_nane) + "|" + text(activity, R.id.tv_sim_state) + "|" + text(activity, R.id.tv_SPN)
                + "|" + text(activity, R.id.tv_MCC) + "|" + text(activity, R.id.tv_mcc_mnc) + "|" + text(activity, R.id.tv_mobile_no);
    }

    private int visibility(MainActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void twoSimsShowTheDualTabsAndSwitchDetails() {
        // Granted first so opening the screen reads SIM data instead of asking for permissions.
        shadowOf(app).grantPermissions(PERMISSIONS);
        insert(sim(0, "Vodafone", "voda", "26202", "+49151000"), sim(1, "Orange", "orange", "20801", "+33600000"));
        MainActivity activity = Screens.open(R.id.card_sim);
        assertEquals(View.VISIBLE, visibility(activity, R.id.layout_dual_sim));
        assertEquals(View.GONE, visibility(activity, R.id.tv_single_sim));
        assertEquals(View.GONE, visibility(activity, R.id.ll_no_sim));
        assertEquals("Vodafone|Ready|voda|262|26202|+49151000", details(activity));

        // The tabs switch which subscription fills the labels, and back again.
        click(activity, R.id.tv_sim2);
        assertEquals("Orange|Ready|orange|208|20801|+33600000", details(activity));
        click(activity, R.id.tv_sim1);
        assertEquals("Vodafone|Ready|voda|262|26202|+49151000", details(activity));
    }

    @Test
    public void oneSimShowsTheSingleLabelAndNoneTheNoSimLayout() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        insert(sim(0, "Vodafone", "voda", "26202", "+49151000"));
        MainActivity activity = Screens.open(R.id.card_sim);
        assertEquals(View.GONE, visibility(activity, R.id.layout_dual_sim));
        assertEquals(View.VISIBLE, visibility(activity, R.id.tv_single_sim));
        assertEquals(View.GONE, visibility(activity, R.id.ll_no_sim));
        // Clicking the single label keeps the selection at index 0.
        click(activity, R.id.tv_single_sim);
        assertEquals(0, ((SimFragment) Screens.shown(activity)).selectedSim);
        assertEquals("Vodafone|Ready|voda|262|26202|+49151000", details(activity));

        // Clearing the list and opening the screen again gives a fresh activity for the no-SIM
        // case, which hides the details card and the tab frame.
        insert();
        activity = Screens.open(R.id.card_sim);
        assertEquals(View.GONE, visibility(activity, R.id.card_vew));
        assertEquals(View.GONE, visibility(activity, R.id.frame_button));
        assertEquals(View.VISIBLE, visibility(activity, R.id.ll_no_sim));
    }

    @Test
    public void withoutPermissionsItAsksAndADenialToasts() {
        // Nothing is granted, so opening the screen triggers a request for both permissions.
        MainActivity activity = Screens.open(R.id.card_sim);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(PERMISSIONS.length, request.requestedPermissions.length);
        // The result is delivered to the activity by hand with both denied, using the code and
        // names of the recorded request.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("Permissions denied.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void afterADeclineTheRationaleAsksAgainAndAGrantFillsTheDetails() {
        // With a rationale due for phone state, the screen shows an AlertDialog before requesting.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        insert(sim(0, "Vodafone", "voda", "26202", "+49151000"));
        MainActivity activity = Screens.open(R.id.card_sim);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs queued main-looper work so the request made from the positive button is recorded.
        shadowOf(getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();

        // Grants on the shadow app before delivering the result, so later permission checks match
        // the GRANTED results passed in.
        shadowOf(app).grantPermissions(PERMISSIONS);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // The single SIM's details fill once permission is granted, without reopening the screen.
        assertEquals("Vodafone|Ready|voda|262|26202|+49151000", details(activity));
    }
}
