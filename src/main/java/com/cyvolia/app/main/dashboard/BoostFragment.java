/*
 * Shows device memory usage on a dashboard card and opens the phone boost screen from its bottom
 * button. Views are looked up once after the view is created. The used share is then recomputed
 * from total and available memory on every resume and each time the fragment becomes visible,
 * feeding both the circular progress bar and the text line.
 */
package com.cyvolia.app.main.dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fast_cache_junk_cleaner.booster_master.R;
import com.cyvolia.app.MyApplication;
import com.cyvolia.app.base.BaseFragment;
import com.cyvolia.app.utils.MemoryUtils;
import com.cyvolia.app.utils.SizeFormatter;
import com.cyvolia.app.view.CircleProgressBar;
import com.cyvolia.phoneboost.PhoneBoostActivity;

import java.util.Objects;

/**
 * 首页ram fragment
 */
public class BoostFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Line showing used and total memory as formatted sizes.
     */
    private TextView contentText;
    /**
     * Circular bar showing used memory as a percent from 0 to 100.
     */
    private CircleProgressBar progressBar;

    /**
     * 初始化UI
     */
    private void initViews() {
        Objects.<View>requireNonNull(findView(R.id.bt_bottom)).setOnClickListener(this);
        contentText = findView(R.id.tv_content);
        progressBar = findView(R.id.circle_progressbar);
    }

    /**
     * 填充数据
     */
    private void updateRamInfo() {
        long totalMemory = MemoryUtils.getTotalMemory(MyApplication.getInstance().getApplicationContext());
        long availableMemory = MemoryUtils.getAvailableMemory(MyApplication.getInstance().getApplicationContext());
        // Used memory is whatever is not reported as available.
        long usedMemory = totalMemory - availableMemory;
        // Used share as a whole percent, e.g. 3 GB used of 8 GB gives 37.5, which rounds to 38.
        int percent = (int) Math.round(((usedMemory * 1.0f) / totalMemory * 1.0) * 100);
        progressBar.setProgress(percent);
        contentText.setText(getString(R.string.tv_main_ram, SizeFormatter.formatSize(usedMemory), SizeFormatter.formatSize(totalMemory)));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_boost;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // Refreshes only on becoming visible; hiding the fragment leaves the last figures in
        // place.
        if (visible) {
            updateRamInfo();
        }
    }

    @Override
    public void onClick(View v) {
        // Launches only while the hosting activity is alive, so a click arriving during teardown
        // starts nothing.
        if (v.getId() == R.id.bt_bottom && isActivityAlive()) {
            Intent intent = new Intent(getActivity(), PhoneBoostActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateRamInfo();
    }
}
