/*
 * Shows storage usage on a dashboard card and opens the junk-clean screen from its bottom button.
 * On each resume it refreshes the storage stats, reads the total and used sizes, and caps used at
 * total. It then writes an HTML-formatted detail line and the used percent into the wave view.
 */
package com.cyvolia.app.main.dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.fast_cache_junk_cleaner.booster_master.R;
import com.cyvolia.app.base.BaseFragment;
import com.cyvolia.app.utils.SizeFormatter;
import com.cyvolia.app.utils.StorageUtils;
import com.cyvolia.app.view.WaveLoadingView;
import com.cyvolia.easyclean.EasyJunkClean;

import java.util.Objects;

/**
 * 首页清理fragment
 */
public class CleanFragment extends BaseFragment implements View.OnClickListener {

    private TextView contentText;
    private WaveLoadingView waveView;

    private void initViews() {
        Objects.<View>requireNonNull(findView(R.id.bt_bottom)).setOnClickListener(this);
        contentText = findView(R.id.tv_content);
        waveView = findView(R.id.wave_view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_clean;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_bottom && isActivityAlive()) {
            Intent intent = new Intent(getActivity(), EasyJunkClean.class);
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs before the two size reads that follow it.
        StorageUtils.refreshStorageStats();
        long totalSize = StorageUtils.getTotalSize();
        long usedSize = StorageUtils.getUsedSize();
        // Caps used at total so the percent stays at or under 100, e.g. 70 used of 64 total
        // becomes 64.
        usedSize = usedSize > totalSize ? totalSize : usedSize;
        // The wave shows the used share, e.g. 40 GB used of 64 GB gives 62.5, rounded to 63.
        int percent = (int) Math.round((usedSize / (1.0 * totalSize)) * 100);
        // Html.fromHtml renders markup in the formatted string as styled text.
        contentText.setText(Html.fromHtml(getString(R.string.tv_main_storage_detail, SizeFormatter.formatSize(usedSize), SizeFormatter.formatSize(totalSize))));
        waveView.setProgressValue(percent);
    }
}
