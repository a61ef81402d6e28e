/*
 * Shows a charging screen over the lock screen inside a two-page ViewPager: page 0 is blank and
 * page 1 holds the ChargeAssistantManager root view, which is the page it opens on. The screen
 * closes on a Home press, on either finish broadcast, on a swipe to the blank page, or on the
 * confirm button, and each path goes through closeAssistant, which clears AdManager.adsDisabled
 * before finishing. These paths share the wakeUpOnDestroy flag, which onDestroy reads to decide
 * whether to start WakeUpKeyActivity. The static isShowing flag is true from initView until
 * onDestroy.
 */
package com.cyvolia.app.assistant.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.fast_cache_junk_cleaner.booster_master.R;
import com.cyvolia.app.MyApplication;
import com.cyvolia.app.ads2.AdManager;
import com.cyvolia.app.assistant.ChargeAssistantManager;
import com.cyvolia.app.base.BaseActivity2;
import com.cyvolia.app.settings.ScreenReceiver;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

public class ChargeAssistantActivity extends BaseActivity2 {
    private CloseReceiver closeReceiver = new CloseReceiver();
    private ViewPager viewPager;
 private List<View> pageViews;
 private View blankView;
 private View confirmLayout;
 /**
  * Registered in onInit and unregistered in onDestroy, so it only acts while this activity exists.
  */
 class CloseReceiver extends BroadcastReceiver {
  public void onReceive(Context context, Intent intent) {
   if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
    String reason = intent.getStringExtra("reason");
    // Only the "homekey" reason closes the screen; a close-system-dialogs broadcast with any other
    // reason leaves it open.
    if ("homekey".equals(reason)) {
     if (assistant != null) {
      assistant.destroy();
     }
     try {
      // Sets the application's charge state to 0, and swallows any exception so the close still
      // goes ahead.
      MyApplication.getInstance().setChargeState(0);
     } catch (Exception ignored) {
     }
     // This path starts the unlock screen itself, so onDestroy must not start it a second time.
     wakeUpOnDestroy = false;
     closeAssistant();
     // Starts the unlock screen in a new, cleared task only when ScreenReceiver.userPresent is
     // false; launchNewTask also checks for itself that the device is locked with a secure
     // keyguard.
     if (!ScreenReceiver.userPresent) {
      WakeUpKeyActivity.launchNewTask(ChargeAssistantActivity.this);
     }

    }
   } else if (intent.getAction().equals("action_finish_charging_assistant_not_unlock")
     || intent.getAction().equals("action_finish_charging_assistant")) {
    // The not-unlock action clears wakeUpOnDestroy so onDestroy starts no unlock screen, while the
    // plain finish action leaves it true, so onDestroy calls WakeUpKeyActivity.launch.
    if (intent.getAction().equals("action_finish_charging_assistant_not_unlock")) {
     wakeUpOnDestroy = false;
    }
    closeAssistant();
   }
  }
 }
 @Override
 protected void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  // By the time this line runs, super.onCreate has already called onInit and initView through
  // BaseActivity2, so hasCreated is cleared after the pager is set up.
  ChargeAssistantActivity.hasCreated = false;
 }
 /**
  * The empty body swallows Back, so this screen can only be left by the paths that call
  * closeAssistant.
  */
 @Override
 public void onBackPressed() {
 }
 public static boolean isShowing;
 public static boolean hasCreated;

 @Override
 public void onInit(Bundle bundle) {
  // BaseActivity2 calls onInit before it inflates and sets the content, so these window flags,
  // which let the window show over the keyguard and turn the display on, are in place before any
  // view exists.
  getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
  getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
  IntentFilter intentFilter = new IntentFilter();
  intentFilter.addAction("action_finish_charging_assistant");
  intentFilter.addAction("action_finish_charging_assistant_not_unlock");
  intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
  registerReceiver(closeReceiver, intentFilter);
 }

 private boolean wakeUpOnDestroy = true;
 private ChargeAssistantManager assistant;

 public void closeAssistant() {
  AdManager.getInstance().adsDisabled = false;
  finish();
 }
 public int getLayoutId() {
  return R.layout.activity_charge_assistant;
 }
 /**
  * Adds the flags only while IMMERSIVE_STICKY is not yet set. For example, on SDK 18 and above the
  * first call sets every flag including STICKY, and later calls see STICKY and do nothing. Below
  * SDK 18 STICKY is never added, so each call applies the flags again.
  */
 public void hideSystemUiBarFromView(View view) {
  try {
   int flags = view.getSystemUiVisibility();
   if (((flags | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != flags)) {
    flags |= View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE;
    if (Build.VERSION.SDK_INT >= 14) {
     flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
    }
    if (Build.VERSION.SDK_INT >= 16) {
     flags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
    }
    if (Build.VERSION.SDK_INT >= 18) {
     flags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    }
    view.setSystemUiVisibility(flags);

   }
  } catch (Exception ignore) {
  }

 }
 @Override
 protected void onResume() {
  super.onResume();
  try {
   Window window = getWindow();
   // Runs on every resume, so the bars are hidden again each time the screen returns to the front.
   hideSystemUiBarFromView(window.getDecorView());
  } catch (Exception ignore) {
  }
 }
    @Override
    protected void onDestroy() {
        ChargeAssistantActivity.isShowing = false;
        // The receiver must be unregistered here because it was registered in onInit; if it were
        // skipped, the registration would outlive the activity.
        unregisterReceiver(closeReceiver);
  // True by default, so every close except the not-unlock broadcast, the confirm button, Home and
  // the swipe (these two start it themselves) passes through WakeUpKeyActivity.launch.
  if (wakeUpOnDestroy) {
   WakeUpKeyActivity.launch(ChargeAssistantActivity.this);
  }
  if (assistant != null) {
   assistant.destroy();
  }
        super.onDestroy();

    }


 /**
  * Builds page 0 as a blank view and page 1 as the assistant view, then selects page 1, so a swipe
  * back to page 0 is the user's close gesture.
  */
 protected void setupPager() {
  pageViews = new ArrayList<>();
  LayoutInflater inflater = LayoutInflater.from(this);
  blankView = inflater.inflate(R.layout.blank_layout, null);
  // assistant is only assigned here, which is why the other methods check it for null before
  // calling destroy.
  assistant = ChargeAssistantManager.getInstance(this, this);
  pageViews.add(blankView);
  pageViews.add(assistant.getRootView());
  PagerAdapter adapter = new PagerAdapter() {
   @Override
   public boolean isViewFromObject(View view, Object object) {
    return view == object;
   }

   @Override
   public int getCount() {
    return pageViews.size();
   }

   @Override
   public void destroyItem(ViewGroup container, int position, Object object) {
    try {
     container.removeView(pageViews.get(position));
    } catch (Exception ignored) {
    }
   }

   @Override
   public Object instantiateItem(ViewGroup container, int position) {
    try {
     // The view is removed before it is added, so instantiating a page whose view is still
     // attached does not fail with a view that already has a parent.
     if (pageViews.get(position) != null) {
      container.removeView(pageViews.get(position));
      container.addView(pageViews.get(position));
     }
    } catch (Exception ignored) {
    }

    return pageViews.get(position);
   }
  };

  viewPager.setAdapter(adapter);
  viewPager.setCurrentItem(1, true);
  viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
   @Override
   public void onPageSelected(int position) {
    // Swiping to the blank page closes the assistant
    if (position == 0) {
     if (assistant != null) {
      assistant.destroy();
     }
     try {
      MyApplication.getInstance().setChargeState(0);
     } catch (Exception ignored) {
     }
     // Follows the same steps as the Home path: this path starts the unlock screen itself, so
     // onDestroy is told not to.
     wakeUpOnDestroy = false;
     closeAssistant();
     if (!ScreenReceiver.userPresent) {
      WakeUpKeyActivity.launchNewTask(ChargeAssistantActivity.this);
     }
    } else if (position == 1) {
     // Loads an ad each time page 1 becomes the selected page.
     assistant.loadAd();
    }

   }

   @Override
   public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
   }

   @Override
   public void onPageScrollStateChanged(int state) {

   }
  });

 }

 @Override
    public void initView(View view) {
  confirmLayout = findViewById(R.id.disable_confirm_layout);
        viewPager = view.findViewById(R.id.viewpager);
  setupPager();
  ChargeAssistantActivity.isShowing = true;
    }

  /**
   * Shows the confirm overlay. Tapping No or the overlay background hides it, and tapping Yes
   * closes the screen without an unlock prompt. The listeners are set again on each call.
   */
  public void showConfirmDialog() {
   confirmLayout.setVisibility(View.VISIBLE);
   View confirmNo = findViewById(R.id.disable_confirm_no);
   confirmNo.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View view) {
     confirmLayout.setVisibility(View.GONE);
    }
   });
   View confirmYes = findViewById(R.id.disable_confirm_yes);
   confirmYes.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View view) {
     if (!isFinishing()) {

      wakeUpOnDestroy = false;
      closeAssistant();
     }
     // This value is stored even when the activity is already finishing and closeAssistant was
     // skipped.
     MMKV.defaultMMKV().encode("lastChargeCloseTime", android.support.g.e.a.UsageRecord.now());
    }
   });
   confirmLayout.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View view) {
     confirmLayout.setVisibility(View.GONE);
    }
   });
  }

}
