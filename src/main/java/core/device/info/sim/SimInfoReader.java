/*
 * read queries slots 0 and 1 once each through readSlot and keeps the results in final fields. The
 * has flags are derived from whether each list is empty, so they always agree with the lists.
 * readSlot finds the active subscription for its slot and narrows the TelephonyManager to that
 * subscription where the platform allows. It then appends the details in a fixed order that
 * callers read by position.
 */
package core.device.info.sim;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import java.util.ArrayList;

/**
 * Reads the SIMs in slots 0 and 1. Each present SIM gives six details, in the order the SIM
 * screen shows them: operator name, SIM state, SPN, MCC, MCC+MNC and number. An empty slot gives
 * an empty list. Needs READ_PHONE_STATE.
 */
public class SimInfoReader {
    public final ArrayList<SimDetail> firstSimDetails;
    public final ArrayList<SimDetail> secondSimDetails;
    public final boolean hasFirstSim;
    public final boolean hasSecondSim;

    private SimInfoReader(ArrayList<SimDetail> firstSimDetails, ArrayList<SimDetail> secondSimDetails) {
        this.firstSimDetails = firstSimDetails;
        this.secondSimDetails = secondSimDetails;
        hasFirstSim = !firstSimDetails.isEmpty();
        hasSecondSim = !secondSimDetails.isEmpty();
    }

    public static SimInfoReader read(Context context) {
        return new SimInfoReader(readSlot(context, 0), readSlot(context, 1));
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    private static ArrayList<SimDetail> readSlot(Context context, int slot) {
        ArrayList<SimDetail> details = new ArrayList<>();
        SubscriptionInfo info = SubscriptionManager.from(context).getActiveSubscriptionInfoForSimSlotIndex(slot);
        // A slot with no active subscription yields an empty list, which sets the matching has
        // flag to false.
        if (info == null) {
            return details;
        }
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Below API 24 createForSubscriptionId does not exist, so the default TelephonyManager is
        // used, and both slots may report the default subscription's values.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            telephony = telephony.createForSubscriptionId(info.getSubscriptionId());
        }
        String mccMnc = telephony.getSimOperator();
        details.add(new SimDetail(telephony.getNetworkOperatorName()));
        details.add(new SimDetail(simState(telephony.getSimState())));
        details.add(new SimDetail(telephony.getSimOperatorName()));
        // The MCC is the first three characters of the operator code: "12345" gives "123". A null
        // or shorter code gives an empty string.
        details.add(new SimDetail(mccMnc != null && mccMnc.length() >= 3 ? mccMnc.substring(0, 3) : ""));
        details.add(new SimDetail(mccMnc));
        details.add(new SimDetail(info.getNumber()));
        return details;
    }

    /**
     * Maps the TelephonyManager SIM_STATE constants to labels. Any other state, such as not ready,
     * reads Unknown.
     */
    private static String simState(int state) {
        switch (state) {
            case TelephonyManager.SIM_STATE_READY:
                return "Ready";
            case TelephonyManager.SIM_STATE_ABSENT:
                return "Absent";
            case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                return "PIN required";
            case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                return "PUK required";
            case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                return "Network locked";
            default:
                return "Unknown";
        }
    }
}
