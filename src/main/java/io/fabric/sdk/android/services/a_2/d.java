package io.fabric.sdk.android.services.a_2;

import com.fast_cache_junk_cleaner.booster_master.R;

/** The module's view ids, among the app's resources. */
public class d {
    public static final int bbbb = R.id.bbbb;
    public static final int bsfag = R.id.bsfag;
    public static final int cccc = R.id.cccc;
    public static final int dddd = R.id.dddd;
    public static final int eeee = R.id.eeee;
    public static final int ffff = R.id.ffff;
    public static final int gsdcfxcc = R.id.gsdcfxcc;
    public static final int gsdvd = R.id.gsdvd;
    public static final int iiii = R.id.iiii;
    public static final int iohhj = R.id.iohhj;
    public static final int iv_bbbb_1 = R.id.iv_bbbb_1;
    public static final int iv_bbbb_2 = R.id.iv_bbbb_2;
    public static final int iv_bbbb_3 = R.id.iv_bbbb_3;
    public static final int mmm_1 = R.id.mmm_1;
    public static final int oooo = R.id.oooo;
    public static final int pppp = R.id.pppp;
    public static final int qqqq = R.id.qqqq;
    public static final int rrr_1 = R.id.rrr_1;
    public static final int rrr_bac = R.id.rrr_bac;
    public static final int rrr_xxx = R.id.rrr_xxx;
    public static final int rrrr = R.id.rrrr;
    public static final int sadds = R.id.sadds;
    public static final int ssss = R.id.ssss;
    public static final int tttt = R.id.tttt;
    public static final int tv_m_br_vi = R.id.tv_m_br_vi;
    public static final int tv_m_br_wi = R.id.tv_m_br_wi;
    public static final int uuuu = R.id.uuuu;
    public static final int uvhjah = R.id.uvhjah;
    public static final int vxzcz = R.id.vxzcz;
    public static final int wwww = R.id.wwww;
    public static final int xczx = R.id.xczx;
    public static final int xzcaf = R.id.xzcaf;
    public static final int yyyy = R.id.yyyy;
}
