package com.cyvolia.app.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.cyvolia.app.config.AdConfig;
import com.cyvolia.app.settings.RemoteConfig;
import com.cyvolia.app.utils.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class AdLoader {
    private final String placement;
    private final HashMap<String,Long> refreshIntervals=new HashMap<>();
    private final HashMap<String,Long> lastLoadTimes=new HashMap<>();
    private final HashMap<String,String> adUnitIds=new HashMap<>();
    private AdCallback callback;

    public AdLoader(String adPlacement, AdCallback adCallback) {
        this.callback = adCallback;
        this.placement=adPlacement;
        adIds = loadAdIds(adPlacement);
        initState(adIds,adPlacement);
    }

    private AdSize resolveAdSize(AdSize defaultSize) {
        String adSize = RemoteConfig.getInstance().getAdmobBannerType(placement);
        if (adSize == null) {
            return defaultSize == null ? AdSize.BANNER : defaultSize;
        }
        switch (adSize) {
            case "LARGE_BANNER":
                return AdSize.LARGE_BANNER;
            case "BANNER":
                return AdSize.BANNER;
            case "SMART_BANNER":
                return AdSize.SMART_BANNER;
            case "MEDIUM_RECTANGLE":
                return AdSize.MEDIUM_RECTANGLE;
            default:
                return AdSize.BANNER;
        }
    }

    private List<String> loadAdIds(String placementName) {
        List<String> adIds = Collections.synchronizedList(new ArrayList<String>());
        try {
            adIds = android.support.g.e.a.AdPlacements.getInstance().getAdNames(placementName, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return filterAvailableIds(adIds);
    }

    /**
     * fallback
     */
    private List<String> filterAvailableIds(List<String> adIds) {
        if (adIds == null || adIds.size() == 0) {
            adIds = Collections.synchronizedList(new ArrayList<String>());
            if (callback != null && callback.getAdIds() != null) {
                adIds.addAll(callback.getAdIds());
            } else {
                adIds.add("admob_banner_3");
            }
        }
        //in case that no facebook app is installed
        if (!hasFacebookApp()) {
            List<String> temp = new ArrayList<>();
            for (String id : adIds) {
                if (id.startsWith("fb_inter_") || id.startsWith("fb_native_")) {
                    temp.add(id);
                }
            }
            adIds.removeAll(temp);
        }
        return adIds;
    }

    private void loadAd(final Context context, final String adName, final String adId) {
        if (adName.equals("none")) {
            if (callback != null) {
                callback.onAllFailed();
            }
        } else if (TextUtils.isEmpty(adId)) {
            scheduleRetry(context);
        } else if (adName.startsWith("admob_banner_")) {
            loadAdmobBanner(context,adName,adId);
        } else if (adName.startsWith("admob_native_")) {
            loadAdmobNative(context,adName,adId);
        } else if (adName.startsWith("admob_inter_")) {
            loadAdmobInterstitial(context,adName,adId);
        } else if (adName.startsWith("fb_native_")) {
            loadFacebookNative(context,adName,adId);
        } else if (adName.startsWith("fb_inter_")) {
            loadFacebookInterstitial(context,adName,adId);
        } else {
            scheduleRetry(context);
        }
    }

    private void initState(List<String> adIds, String placementName) {
        for (String id:adIds){
            refreshIntervals.put(id,0L);
            lastLoadTimes.put(id,0L);
            String adId = AdConfig.getAdValue(placementName, id);
            adUnitIds.put(id,adId);
        }
    }

    private static boolean hasFacebookApp(){
        boolean hasFacebookApp=true;
        try {
            if (!AppUtils.isPackageInstalled("com.facebook.katana") && !AppUtils.isPackageInstalled("com.facebook.lite") && !AppUtils.isPackageInstalled("com.instagram.android") && !AppUtils.isPackageInstalled("com.facebook.orca")  && !AppUtils.isPackageInstalled("com.facebook.mlite")) {
                hasFacebookApp = false;
            }
        }catch (Exception e){}
        return hasFacebookApp;
    }

    private void loadNextAd(Context context) {
        if (currentIndex >= adIds.size()) {
            if (callback != null) {
                callback.onAllFailed();
            }
        } else {
            String adName = adIds.get(currentIndex);
            long lastTime = lastLoadTimes.get(adName);
            long interval = refreshIntervals.get(adName);
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastTime > interval) {
                loadAd(context, adName, adUnitIds.get(adName));
                lastLoadTimes.put(adName,System.currentTimeMillis());
            }
        }
    }

    private void loadFacebookNative(Context context, final String adName, String fbPlacementCode) {
        final NativeAd fbNativeAd = new NativeAd(context,fbPlacementCode);
        fbNativeAd.setAdListener(new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                try {
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        if (activity.isFinishing()) {
                            return;
                        }
                    }
                    scheduleRetry(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                try {
                    if (callback != null) {
                        if (context instanceof Activity) {
                            Activity activity = (Activity) context;
                            if (activity.isFinishing()) {
                                return;
                            }
                            callback.onAdLoaded(adName, fbNativeAd);
                        } else {
                            callback.onAdLoaded(adName, fbNativeAd);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                if (callback != null) {
                    callback.onAdClicked(adName, placement);
                }
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                if (callback != null) {
                    callback.blockClicks(adName, placement);
                }
            }
        });
        fbNativeAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
    }

    private int currentIndex=0;
    private List<String> adIds;
    private void scheduleRetry(final Context context) {
        currentIndex++;
        long loadNextAdInterval = RemoteConfig.getInstance().getLoadNextAdInterval(placement);
        if (loadNextAdInterval > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadNextAd(context);
                }
            }, loadNextAdInterval);
        } else {
            loadNextAd(context);
        }
    }

    private com.facebook.ads.InterstitialAd interstitialAd;
    private void loadFacebookInterstitial(final Context context, final String adName, String fbPlacementCode) {
        interstitialAd = new com.facebook.ads.InterstitialAd(context, fbPlacementCode);
        interstitialAd.setAdListener(new InterstitialAdListener() {

            @Override
            public void onError(Ad ad, AdError adError) {
                try {
                    scheduleRetry(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    if (activity.isFinishing()) {
                        return;
                    } else {
                        if (callback != null) {
                            callback.onAdLoaded(adName, interstitialAd);
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onAdLoaded(adName, interstitialAd);
                    }
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                if (callback != null) {
                    callback.onAdClicked(adName, placement);
                }
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                if (callback != null) {
                    callback.blockClicks(adName, placement);
                }
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                try {
                    if (context == null || callback == null) {
                        return;
                    }
                    callback.onAdClosed(adName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        interstitialAd.loadAd();
    }

    private void loadAdmobNative(final Context context, final String adName, final String adId) {
        com.google.android.gms.ads.AdLoader.Builder builder = new com.google.android.gms.ads.AdLoader.Builder(context, adId);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                if (ad == null) {
                    scheduleRetry(context);
                } else if (callback != null) {
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        if (activity.isFinishing()) {
                            return;
                        }
                        callback.onAdLoaded(adName, ad);
                    } else {
                        callback.onAdLoaded(adName, ad);
                    }
                }
            }
        });
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int error) {
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    if (activity.isFinishing()) {
                        return;
                    }
                }
                scheduleRetry(context);
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                if (callback != null) {
                    callback.onAdClicked(adName, placement);
                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if (callback != null) {
                    callback.onAdClosed(adName);
                }
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                if (callback != null) {
                    callback.blockClicks(adName, placement);
                }
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }

    private AdView bannerView;
    private void loadAdmobBanner(final Context context, final String adName, final String adId) {
        bannerView = new AdView(context);
        bannerView.setAdSize(callback != null ? resolveAdSize(callback.getAdSize()) : AdSize.BANNER);
        bannerView.setAdUnitId(adId);
        bannerView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int error) {
                try {
                    if (bannerView != null) {
                        bannerView.destroy();
                    }
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        if (activity.isFinishing()) {
                            return;
                        }
                    }
                    scheduleRetry(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdLoaded() {
                try {
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        if (activity.isFinishing()) {
                            return;
                        } else if (callback != null) {
                            callback.onAdLoaded(adName, bannerView);
                        }
                    } else if (callback != null) {
                        callback.onAdLoaded(adName, bannerView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                if (callback != null) {
                    callback.onAdClicked(adName, placement);
                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if (callback != null) {
                    callback.onAdClosed(adName);
                }
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                if (callback != null) {
                    callback.blockClicks(adName, placement);
                }
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerView.loadAd(adRequest);
    }

    private void loadAdmobInterstitial(final Context context, final String adName, final String adId) {
        final com.google.android.gms.ads.InterstitialAd admobInterstitial = new com.google.android.gms.ads.InterstitialAd(context);
        admobInterstitial.setAdUnitId(adId);
        admobInterstitial.setAdListener(new AdListener() {
                              @Override
                              public void onAdFailedToLoad(int error) {
                                  super.onAdFailedToLoad(error);
                                  if (context instanceof Activity) {
                                      Activity activity = (Activity) context;
                                      if (activity.isFinishing()) {
                                          return;
                                      }
                                  }
                                  scheduleRetry(context);
                              }

                              @Override
                              public void onAdLoaded() {
                                  super.onAdLoaded();
                                  if (context instanceof Activity) {
                                      Activity activity = (Activity) context;
                                      if (activity.isFinishing()) {
                                          return;
                                      } else {
                                          if (callback != null) {
                                              callback.onAdLoaded(adName, admobInterstitial);
                                          }
                                      }
                                  } else {
                                      if (callback != null) {
                                          callback.onAdLoaded(adName, admobInterstitial);
                                      }
                                  }
                              }

                              @Override
                              public void onAdClicked() {
                                  super.onAdClicked();
                              }

                              @Override
                              public void onAdClosed() {
                                  super.onAdClosed();
                                  if (callback != null) {
                                      callback.onAdClosed(adName);
                                  }
                              }

                              @Override
                              public void onAdLeftApplication() {
                                  super.onAdLeftApplication();
                                  if (callback != null) {
                                      callback.onAdClicked(adName, placement);
                                  }
                              }
                          }
        );
        AdRequest adRequest = new AdRequest.Builder().build();
        admobInterstitial.loadAd(adRequest);
    }

    public void start(Context context) {
        currentIndex = 0;
        loadNextAd(context);
    }


}
