/*
 * Shows how many connection attempts succeeded and failed, as a pie chart and a text summary, with
 * counts read from CountConnectUtils. updateUi is the single refresh path: it redraws the chart
 * and text, then shows either the chart group or the empty-state view depending on
 * CountConnectUtils.hasData. It runs when the view is built, whenever the transmission broadcast
 * arrives, and after the user confirms clearing all data in a dialog. The receiver belongs to the
 * view's lifetime and is released in onDestroyView.
 */
package com.lanvilio.airkiss.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.Group;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvilio.airkiss.R;
import com.lanvilio.airkiss.base.YApplication;
import com.lanvilio.airkiss.utils.CountConnectUtils;
import com.lanvilio.airkiss.utils.DensityUtils;
import com.lanvilio.airkiss.widget.PieChart;
import com.lanvilio.airkiss.widget.StateView;
import com.lanvilio.airkiss.widget.YDialog;

import java.util.ArrayList;
import java.util.List;

public class CountFragment extends Fragment {

    private PieChart mViewPieChart;
    private TextView mTvDesc;
    private TextView mTvClearData;
    private StateView mEmptyState;

    private Group mGroup;

    /**
     * Rebuilds the chart and text whenever the transmission-change broadcast arrives; the same
     * receiver is registered with each view and unregistered when that view goes.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateUi();
        }
    };

    /**
     * Takes no arguments, so nothing is put in a Bundle and the fragment reads no arguments later.
     */
    public static CountFragment newInstance() {
        CountFragment fragment = new CountFragment();
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_count, container, false);
        // Views must be looked up before anything else runs, because initView ends with updateUi,
        // which writes to all of them.
        initView(view);
        intiEvent();
        registeTransferChange();
        return view;
    }

    private void registeTransferChange() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(YApplication.ACTION_TRANSMISSION);
        // The receiver is registered on the host activity, so it must be unregistered on that same
        // activity. getActivity() must be non-null both here and in onDestroyView.
        getActivity().registerReceiver(mReceiver,filter);
    }

    private void unRegisterTransferChange() {
        if(mReceiver != null){
            getActivity().unregisterReceiver(mReceiver);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Registration happens in onCreateView and release here, so each view lifetime has exactly
        // one registration; a recreated view registers the same receiver again.
        unRegisterTransferChange();
    }

    private void showConfirmDialog() {
        final YDialog dialog = new YDialog(getContext());
        dialog.create();
        dialog.setContentText(getString(R.string.count_clear_data_prompt));

        dialog.setConfrimListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming closes the dialog, wipes the stored counts and redraws at once, so
                // the empty state appears without waiting for a broadcast.
                dialog.dismiss();
                CountConnectUtils.clearAllData();
                updateUi();
            }
        });
        dialog.setCancleListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void intiEvent() {
        mTvClearData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmDialog();
            }
        });
    }


    private void initView(View view) {
        mGroup = view.findViewById(R.id.count_view_group);

        mTvClearData = view.findViewById(R.id.tv_clear_data);
        mViewPieChart = view.findViewById(R.id.view_pie_chart);
        mEmptyState = view.findViewById(R.id.view_state);
        mTvDesc = view.findViewById(R.id.tv_desc);
        updateUi();
    }

    private void setDescText() {
        // The format receives three values in order: total, successes, failures. For example, 7
        // successes and 3 failures give 10, 7, 3.
        String desc = String.format(getString(R.string.count_description)
                , CountConnectUtils.getSuccessNums() + CountConnectUtils.getFailNums()
                ,CountConnectUtils.getSuccessNums(),CountConnectUtils.getFailNums());

        mTvDesc.setText(desc);
    }

    private void setPieChartData() {
        // The 85 dp radius is converted to pixels for the current screen density each time the
        // chart is refreshed.
        mViewPieChart.setRadius(DensityUtils.dp2px(getContext(), 85.0F));

        List<PieChart.PieEntry> data = new ArrayList<>();
        // Failures come first in green and successes second in blue, so list order fixes which
        // colour belongs to which count.
        data.add(new PieChart.PieEntry(CountConnectUtils.getFailNums(), R.color.colorPrimaryGreen, false));
        data.add(new PieChart.PieEntry(CountConnectUtils.getSuccessNums(), R.color.colorPrimaryBlue, false));
        mViewPieChart.setPieEntries(data);
    }

    /**
     * The chart and text are rebuilt even when there is no data. hasData only decides whether the
     * empty-state view or the group holding them is visible.
     */
    public void updateUi() {
        setPieChartData();
        setDescText();
        if(CountConnectUtils.hasData()){
            mEmptyState.setVisibility(View.GONE);
            mGroup.setVisibility(View.VISIBLE);
        }else {
            mEmptyState.setVisibility(View.VISIBLE);
            mGroup.setVisibility(View.GONE);
        }
    }
}
