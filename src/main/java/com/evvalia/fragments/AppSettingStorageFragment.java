/*
 * Shows a pie chart of external storage split into this app's download directory, other data and
 * free space, and offers a dialog for clearing downloads. On each resume calculateStorage puts the
 * three sizes, in gigabytes, into chartValues, and drawChart replaces any previous chart with a
 * new one built from them. The clear dialog's OK button goes to AppSettingClearClickListener.
 */
package com.evvalia.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.tools.MathUtils;
import com.evvalia.tools.PieChartUtils;
import com.evvalia.tools.StorageStats;
import com.evvalia.tools.fragment.TFragment;
import com.evvalia.tools.tviews.NormalDialog;
import com.evvalia.tools.util.Logger;
import com.evvalia.xiangpai.R;

import org.achartengine.GraphicalView;

public class AppSettingStorageFragment extends TFragment implements View.OnClickListener {
    private static final int CODE_CLEAR = 1;
    private Button backButton = null;
    private StorageStats memoryInfo = null;
    private LinearLayout storageContainer = null;
    private GraphicalView chartView = null;
    private String[] chartLabels = null;
    private double[] chartValues = null;
    private Button clearCacheButton = null;
    Handler handler = new AppSettingStorageHandler(this);
    private NormalDialog clearCacheDialog = null;

    final void calculateStorage() {
        double app;
        double empty;
        double other;

        // Byte counts are divided by 1.073741824E9, which is 1024 cubed, to give gigabytes before
        // going through MathUtils.roundTo2Decimals.
        empty = MathUtils.roundTo2Decimals((double)StorageStats.getAvailableExternalSize() * 1.0D / 1.073741824E9D);
        double total = MathUtils.roundTo2Decimals((double)StorageStats.getTotalExternalSize() * 1.0D / 1.073741824E9D);

        app = StorageStats.getDirectorySize(AppFileManager.getInstance().getDownloadDir());
        app = MathUtils.roundTo2Decimals(1.0 * app / 1.073741824E9);

        // Other usage is what remains after free space and the download directory. For example, a
        // total of 64.00, free 20.50 and app 1.25 give 42.25. A negative remainder is set to 0, so
        // the chart never gets a negative slice.
        other = MathUtils.roundTo2Decimals(total - empty - app);
        if (other < 0.0D) {
            other = 0.0D;
        }

        Logger.logDebug("Memory", "myApp, others, empty");
        Logger.logDebug("Memory", app + ", " + other + ", " + empty);
        // The order app, other, empty must match the label order in drawChart.
        chartValues = new double[]{app, other, empty};
    }

    final void drawChart() {
        // The container is cleared first so repeated resumes do not stack charts. chartValues must
        // already be filled by calculateStorage.
        storageContainer.removeAllViews();
        chartLabels = new String[]{getString(R.string.app_setting_storage_my_app), getString(R.string.app_setting_storage_other), getString(R.string.app_setting_storage_empty)};
        chartView = PieChartUtils.createPieChart(this.getActivity(), chartLabels, chartValues);
        storageContainer.addView(chartView);
    }

    private void showClearCacheDialog() {
        // A new dialog is built on every request rather than reused.
        clearCacheDialog = new NormalDialog(getActivity(), getString(R.string.app_setting_storage_clear_download_tip));
        clearCacheDialog.setOkListener(new AppSettingClearClickListener(this));
        clearCacheDialog.show();
    }

    @Override
    protected void initViews() {
        if (rootView != null) {
            backButton = (Button)rootView.findViewById(R.id.back);
            storageContainer = (LinearLayout)rootView.findViewById(R.id.app_setting_storage_container);
            clearCacheButton = (Button)rootView.findViewById(R.id.clear_cache);
            ((RelativeLayout)rootView.findViewById(R.id.clear_cache_layout)).setOnClickListener(this);
        }
    }

    @Override
    protected void initListeners() {
        // This relies on initViews having found both buttons, and unlike initViews it does not
        // check rootView.
        backButton.setOnClickListener(this);
        clearCacheButton.setOnClickListener(this);
    }

    @Override
    protected boolean releaseResources() {
        memoryInfo = null;
        return true;
    }

    @Override
    protected boolean initResources() {
        memoryInfo = new StorageStats();
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                getActivity().onBackPressed();
                break;
            case R.id.clear_cache_layout:
            // The whole clear-cache row and its button open the same dialog.
            case R.id.clear_cache:
                showClearCacheDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.inflateView(inflater, container, savedInstanceState, R.layout.app_setting_storage);
    }

    @Override
    public void onResume() {
        super.onResume();
        // calculateStorage must run before drawChart, which reads chartValues.
        calculateStorage();
        drawChart();
    }
}
