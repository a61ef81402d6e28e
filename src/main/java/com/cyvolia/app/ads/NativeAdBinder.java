package com.cyvolia.app.ads;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.fast_cache_junk_cleaner.booster_master.R;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.cyvolia.app.MyApplication;
import com.cyvolia.app.settings.RemoteConfig;
import com.cyvolia.app.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class NativeAdBinder {

    private void fillFacebookView(NativeAd fbNativeAd, FrameLayout container, ViewGroup adView, int logoGravity, int clickType) {
        fbNativeAd.unregisterView();
        AdIconView iconView = adView.findViewById(R.id.nativeAdIcon);
        TextView titleText = adView.findViewById(R.id.nativeAdTitle);
        TextView textContent = adView.findViewById(R.id.nativeAdBody);
        MediaView mediaView = adView.findViewById(R.id.nativeAdMedia);
        Button btnOpen = adView.findViewById(R.id.nativeAdCallToAction);
        FrameLayout adChoicesContainer = adView.findViewById(R.id.ad_choice_root);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
    //fb button
            final String buttonStr = fbNativeAd.getAdCallToAction();
            btnOpen.setText(buttonStr);
            btnOpen.setVisibility(fbNativeAd.hasCallToAction()?View.VISIBLE:View.INVISIBLE);
            //bind view
            titleText.setText(fbNativeAd.getAdvertiserName());
            textContent.setText(fbNativeAd.getAdBodyText());
            //fb ad label
            if(sponsoredLabel!=null){
                sponsoredLabel.setText(fbNativeAd.getSponsoredTranslation());
            }
            AdOptionsView adOptionsView = new AdOptionsView(MyApplication.getAppContext().getApplicationContext(), fbNativeAd, (NativeAdLayout) container);
            FrameLayout.LayoutParams featuresParams = new FrameLayout.LayoutParams(DisplayUtils.dpToPxRounded(24.0F), DisplayUtils.dpToPxRounded(24.0F));
            featuresParams.gravity = logoGravity;
            adChoicesContainer.addView(adOptionsView, featuresParams);
            List<View> clickableViews = null;
            if (clickType == 0) {
                clickableViews = new ArrayList<>();
                clickableViews.add(btnOpen);
            } else if (clickType == 1) {
                clickableViews = new ArrayList<>();
                clickableViews.add(titleText);
                clickableViews.add(btnOpen);
                clickableViews.add(textContent);
                if (iconView != null) {
                    clickableViews.add(iconView);
                }
                if (mediaView != null) {
                    clickableViews.add(mediaView);
                }
            } else if (clickType == 2) {
                fbNativeAd.registerViewForInteraction(adView, mediaView);
                return;
            }
            if (clickableViews != null) {
                fbNativeAd.registerViewForInteraction(adView, mediaView, iconView, clickableViews);
            }
        }

    public void bindFacebookAd(com.facebook.ads.NativeAd fbNativeAd, FrameLayout container, ViewGroup adView, String placement) {
        fillFacebookView(fbNativeAd,container, adView, Gravity.TOP | Gravity.END,RemoteConfig.getInstance().getFbNativeClickType(placement));
    }

    public void bindAdmobAd(UnifiedNativeAd adMobAd, UnifiedNativeAdView adView){
        //mediaView and listener
        final com.google.android.gms.ads.formats.MediaView mediaView = adView.findViewById(R.id.ad_media);
        TextView headlineView = adView.findViewById(R.id.ad_headline);
        TextView bodyTxt = adView.findViewById(R.id.ad_body);
        ImageView iconImage = adView.findViewById(R.id.ad_icon);
        TextView callToActionTxt = adView.findViewById(R.id.ad_btn);
        try {
            adView.setMediaView(mediaView);
            mediaView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {

                @Override
                public void onChildViewRemoved(View parent, View child) {
                }

                @Override
                public void onChildViewAdded(View parent, View child) {
                    if (child instanceof android.widget.ImageView) {
                        ImageView imageView = (ImageView) child;
                        imageView.setAdjustViewBounds(true);
                    }
                }
            });
        } catch (Exception e) { }

        //headlineView
        headlineView.setText(adMobAd.getHeadline());
        adView.setHeadlineView(headlineView);

        //body
        try{if (adMobAd.getBody()== null) {
            bodyTxt.setVisibility(View.INVISIBLE);
        } else {
            bodyTxt.setText(adMobAd.getBody());
            adView.setBodyView(bodyTxt);
            bodyTxt.setVisibility(View.VISIBLE);
        }}catch (Exception e){}
        //icon
        try {
            if (adMobAd.getIcon() == null) {
                iconImage.setVisibility(View.GONE);
            } else {
                iconImage.setImageDrawable(adMobAd.getIcon().getDrawable());
                iconImage.setVisibility(View.VISIBLE);
            }
            adView.setIconView(iconImage);
        }catch (Exception e){}

        //btn text
        try{
        callToActionTxt.setText(adMobAd.getCallToAction());
        adView.setCallToActionView(callToActionTxt);}catch (Exception e){}

        adView.setNativeAd(adMobAd);
        VideoController vc = adMobAd.getVideoController();
        if (vc.hasVideoContent()) {
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {

                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
        }
    }

}
