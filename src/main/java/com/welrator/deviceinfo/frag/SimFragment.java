/*
 * Shows the details of one SIM at a time, read through SimInfoReader, and picks a dual-SIM,
 * single-SIM or no-SIM layout from which slots report a SIM. Below API 23 it reads the data at
 * once. From API 23 on, it reads only when READ_PHONE_STATE and ACCESS_COARSE_LOCATION are both
 * granted; otherwise it requests them with code 103, first showing a dialog if a rationale is due.
 * onRequestPermissionsResult reads the data again after both are granted. The SIM labels set
 * selectedSim, and updateSimInfo copies six fields from the list that selectedSim picks into the
 * text views.
 */
package com.welrator.deviceinfo.frag;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.welrator.deviceinfo.R;

import core.device.info.sim.SimDetail;
import core.device.info.sim.SimInfoReader;

import java.util.ArrayList;

public class SimFragment extends Fragment implements View.OnClickListener {

    public TextView sim1Text;
    public TextView sim2Text;
    public TextView singleSimText;
    public TextView moNameText;
    public TextView simStateText;
    public TextView spnText;
    public TextView mccText;
    public TextView mccMncText;
    public TextView mobileNoText;
    public CardView cardView;
    public LinearLayout noSimLayout;
    public LinearLayout dualSimLayout;
    public FrameLayout frameButton;
    /**
     * 0 picks the first SIM's list and 1 picks the second. It starts at 0, so the first SIM is
     * shown until a label is clicked.
     */
    public int selectedSim = 0;



    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.sim_fragment, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        noSimLayout = view.findViewById(R.id.ll_no_sim);
        dualSimLayout = view.findViewById(R.id.layout_dual_sim);
        cardView = view.findViewById(R.id.card_vew);
        frameButton = view.findViewById(R.id.frame_button);

        moNameText = view.findViewById(R.id.tv_mo_nane);
        simStateText = view.findViewById(R.id.tv_sim_state);
        spnText = view.findViewById(R.id.tv_SPN);
        mccText = view.findViewById(R.id.tv_MCC);
        mccMncText = view.findViewById(R.id.tv_mcc_mnc);
        mobileNoText = view.findViewById(R.id.tv_mobile_no);

        sim1Text = view.findViewById(R.id.tv_sim1);
        sim2Text = view.findViewById(R.id.tv_sim2);
        singleSimText = view.findViewById(R.id.tv_single_sim);

        sim1Text.setOnClickListener(this);
        sim2Text.setOnClickListener(this);
        singleSimText.setOnClickListener(this);


        // Below API 23, permissions are granted at install time, so no runtime check is made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            try {
                SimInfoReader simUtils = SimInfoReader.read(getActivity());
                updateSimInfo(simUtils.firstSimDetails, simUtils.secondSimDetails);
                // Both slots present shows the two SIM labels. Neither present hides the card and
                // button and shows the no-SIM layout. Exactly one present shows the single-SIM
                // label.
                if ( simUtils.hasFirstSim &&  simUtils.hasSecondSim) {
                    noSimLayout.setVisibility(View.GONE);
                    dualSimLayout.setVisibility(View.VISIBLE);
                    singleSimText.setVisibility(View.GONE);
                } else if (!simUtils.hasFirstSim && !simUtils.hasSecondSim) {
                    cardView.setVisibility(View.GONE);
                    frameButton.setVisibility(View.GONE);
                    noSimLayout.setVisibility(View.VISIBLE);
                } else {
                    dualSimLayout.setVisibility(View.GONE);
                    singleSimText.setVisibility(View.VISIBLE);
                    noSimLayout.setVisibility(View.GONE);
                }
            }
            catch (Exception e){
                e.printStackTrace();
                return;
            }
        }
        else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getActivity() != null && (ContextCompat.checkSelfPermission(getActivity(), "android.permission.READ_PHONE_STATE") + ContextCompat.checkSelfPermission(getActivity(), "android.permission.ACCESS_COARSE_LOCATION")) == 0) {
            SimInfoReader simUtils = SimInfoReader.read(getActivity());

            updateSimInfo(simUtils.firstSimDetails, simUtils.secondSimDetails);
            if (simUtils.hasFirstSim && simUtils.hasSecondSim) {
                noSimLayout.setVisibility(View.GONE);
                dualSimLayout.setVisibility(View.VISIBLE);
                singleSimText.setVisibility(View.GONE);
            } else if (!simUtils.hasFirstSim && !simUtils.hasSecondSim) {
                cardView.setVisibility(View.GONE);
                frameButton.setVisibility(View.GONE);
                noSimLayout.setVisibility(View.VISIBLE);
            } else {
                dualSimLayout.setVisibility(View.GONE);
                singleSimText.setVisibility(View.VISIBLE);
                noSimLayout.setVisibility(View.GONE);
            }
        } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getActivity() != null) {
            // explain first if the user already declined once, otherwise ask directly
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), "android.permission.READ_PHONE_STATE") || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), "android.permission.ACCESS_COARSE_LOCATION")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(getActivity().getResources().getString(R.string.str_permission));
                builder.setMessage(getActivity().getResources().getString(R.string.str_please_grant_permission));
                // The click can arrive after the fragment has detached, so the activity is checked
                // again before requesting.
                DialogInterface.OnClickListener onClickListener = (dialogInterface, which) -> {
                    if (getActivity() != null) {
                        // The fragment's own requestPermissions is used, so the answer arrives in
                        // this fragment's onRequestPermissionsResult.
                        requestPermissions(new String[]{"android.permission.READ_PHONE_STATE", "android.permission.ACCESS_COARSE_LOCATION"}, 103);
                    }
                };
                builder.setPositiveButton("OK", onClickListener);
                // Cancel only dismisses the dialog. No request is made and no SIM data is read.
                builder.setNegativeButton("Cancel", null);
                builder.create().show();
                return;
            }
            // Reached when no rationale is due, such as on the first request.
            requestPermissions(new String[]{"android.permission.READ_PHONE_STATE", "android.permission.ACCESS_COARSE_LOCATION"}, 103);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        String str;
        if (requestCode == 103) {
            // An empty array means the request was interrupted. Otherwise both results must be 0
            // for the sum to be 0. For example, grantResults {0, -1} sums to -1 and shows the
            // denial toast.
            if (grantResults.length <= 0 || grantResults[0] + grantResults[1] != 0) {
                str = "Permissions denied.";
                Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
            } else {
                SimInfoReader simUtils = SimInfoReader.read(getActivity());
                // Only the text fields are filled here. The layout visibility is not recomputed
                // after the grant.
                updateSimInfo(simUtils.firstSimDetails, simUtils.secondSimDetails);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    @Override
    public void onClick(View view) {
        int selectedID = 0;
        FragmentActivity context = getActivity();
        // SIM data is read again on every click, not cached.
        SimInfoReader simUtils = SimInfoReader.read(context);
        int id = view.getId();
        if (id == R.id.tv_sim1) {
            sim1Text.setTextColor(getResources().getColor(R.color.md_orange_A200));
            sim2Text.setTextColor(getResources().getColor(R.color.color_white));
            selectedID = 0;
        } else if (id == R.id.tv_single_sim) {
            // The single-SIM label shows whichever slot holds the SIM: the first if present,
            // otherwise the second.
            selectedID = simUtils.hasFirstSim ? 0 : 1;
        } else {
            sim1Text.setTextColor(getResources().getColor(R.color.color_white));
            sim2Text.setTextColor(getResources().getColor(R.color.md_orange_A200));
            selectedID = 1;
        }
        selectedSim = selectedID;
        updateSimInfo(simUtils.firstSimDetails, simUtils.secondSimDetails);
    }

    /**
     * Copies entries 0 to 5 of the selected list into the operator name, state, SPN, MCC, MCC-MNC
     * and number fields, in that order. A list with fewer than six entries throws at the first
     * missing index, and so does a null list. The exception is caught, so any fields already set
     * keep their new text and the rest keep their old text.
     */
    public final void updateSimInfo(ArrayList <SimDetail> infoList1, ArrayList <SimDetail> infoList2) {
        try {
            if (selectedSim == 0) {
                moNameText.setText(infoList1.get(0).value);
                simStateText.setText(infoList1.get(1).value);
                spnText.setText(infoList1.get(2).value);
                mccText.setText(infoList1.get(3).value);
                mccMncText.setText(infoList1.get(4).value);
                mobileNoText.setText(infoList1.get(5).value);
            } else {
                moNameText.setText(infoList2.get(0).value);
                simStateText.setText(infoList2.get(1).value);
                spnText.setText(infoList2.get(2).value);
                mccText.setText(infoList2.get(3).value);
                mccMncText.setText(infoList2.get(4).value);
                mobileNoText.setText(infoList2.get(5).value);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }
}
