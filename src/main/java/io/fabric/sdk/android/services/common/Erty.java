package io.fabric.sdk.android.services.common;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fast_cache_junk_cleaner.booster_master.R;
import com.image.loader.ImageLoader;
import io.fabric.sdk.android.services.ui.core.o;
import io.fabric.sdk.android.services.events.s;
import io.fabric.sdk.android.services.c.a_2;
import io.fabric.sdk.android.services.c.f;
import io.fabric.sdk.android.services.c.h;
import io.fabric.sdk.android.services.network.m;
import io.fabric.sdk.android.services.persistence.j;

public class Erty extends io.fabric.sdk.android.services.network.j implements View.OnClickListener {

    private RelativeLayout sadds;
    private TextView firstTimeView;
    private TextView secondTimeView;
    private TextView thirdTimeView;
    private View vi_10;

    private void initViews() {
        sadds = (RelativeLayout) findViewById(R.id.vxzcz);
        firstTimeView = (TextView) findViewById(R.id.xczx);
        secondTimeView = (TextView) findViewById(R.id.bsfag);
        thirdTimeView = (TextView) findViewById(R.id.gsdvd);


        findViewById(R.id.xzcaf).setOnClickListener(this);

        ((TextView) findViewById(R.id.uvhjah)).setText(o.a().a("awith"));
        ((TextView) findViewById(R.id.iohhj)).setText(o.a().a("swith"));
        ((TextView) findViewById(R.id.tv_m_br_wi)).setText(o.a().a("dwith"));
        ((TextView) findViewById(R.id.tv_m_br_vi)).setText(o.a().a("fwith"));
        ((TextView) findViewById(R.id.ffff)).setText(o.a().a("qwith"));

        ImageLoader.with(this).load(o.a().a("datch")).into(((ImageView) findViewById(R.id.iv_bbbb_1)));
        ImageLoader.with(this).load(o.a().a("gatch")).into(((ImageView) findViewById(R.id.iv_bbbb_2)));
        ImageLoader.with(this).load(o.a().a("fatch")).into(((ImageView) findViewById(R.id.iv_bbbb_3)));

        findViewById(R.id.rrr_bac).setBackground(getResources().getDrawable(R.drawable.dra8));

        findViewById(R.id.rrr_1).setBackground(getResources().getDrawable(R.drawable.cishes));

        findViewById(R.id.rrr_xxx).setBackground(getResources().getDrawable(R.drawable.dishes));
        findViewById(R.id.gsdcfxcc).setBackground(getResources().getDrawable(R.drawable.dra1));

        int delay = a_2.b().b(f.BSR).e;
        int probability = a_2.b().b(f.BSR).f;
        // For a random share of openings the close button stays hidden until the delay has passed
        double rnd = Math.random() * 100;
        if (rnd < probability) {
            findViewById(R.id.xzcaf).setVisibility(View.GONE);
            y.b(delay, new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.xzcaf).setVisibility(View.VISIBLE);
                }
            });
        }
    }

    private void bindListeners() {
        sadds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findViewById(R.id.gsdcfxcc).setVisibility(View.VISIBLE);
            }
        });

        findViewById(R.id.gsdcfxcc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (j.b(Erty.this, m.d, true)) {
                    j.a(Erty.this, m.d, false);
                    ((TextView) findViewById(R.id.ffff)).setText(o.a().a("wwith"));
                    a_2.b().a(c_3, false);
                    j.a(Erty.this, m.m, System.currentTimeMillis());
                } else {
                    a_2.b().a(c_3, true);
                    ((TextView) findViewById(R.id.ffff)).setText(o.a().a("qwith"));
                    j.a(Erty.this, m.d, true);
                }
                findViewById(R.id.gsdcfxcc).setVisibility(View.GONE);
            }
        });

        findViewById(R.id.sadds).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (findViewById(R.id.gsdcfxcc).getVisibility() == View.VISIBLE) {
                    findViewById(R.id.gsdcfxcc).setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.xzcaf) {
            if (!isFinishing()) a(this, h.M_CLOSE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        c_3 = f.BSR;
        if (!a_2.b().a()) {
            a(this, h.MZBAHD);
            return;
        }
        setContentView(R.layout.rb);


        int launches = j.b(Erty.this, m.H, 0);

        j.a(Erty.this, m.H, launches + 1);
        initViews();
        vi_10 = findViewById(R.id.sadds);
        Animation infiniteScale = AnimationUtils.loadAnimation(this, R.anim.an5);
        vi_10.startAnimation(infiniteScale);

        y.b(new Runnable() {
            @Override
            @SuppressLint("SetTextI18n")
            public void run() {
                s signalMonitor = new s();
                t time1 = signalMonitor.b();
                t time2 = signalMonitor.d();
                t time3 = signalMonitor.c();

                if (time1 != null) {
                    firstTimeView.setText(time1.b + "h " + time1.c + "m");
                } else {
                    firstTimeView.setText(" - ");
                }

                if (time3 != null) {
                    secondTimeView.setText(time3.b + "h " + time3.c + "m");
                } else {
                    secondTimeView.setText(" - ");
                }

                if (time2 != null) {
                    thirdTimeView.setText(time2.b + "h " + time2.c + "m");
                } else {
                    thirdTimeView.setText(" - ");
                }

                bindListeners();
            }
        });


    }
}
