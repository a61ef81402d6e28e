/*
 * Base activity that builds each screen in a fixed order inside onCreate: onInit with the intent
 * extras, layout inflation from getLayoutId, window setup, setContentView, orientation, then
 * initView with the inflated view. Because onInit runs before any content is set, subclasses can
 * add window flags there. On destroy it clears, by reflection, InputMethodManager references to
 * this activity's views. On resume it calls UsageRecord.markResume.
 */
package com.cyvolia.app.base;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.fast_cache_junk_cleaner.booster_master.R;
import com.cyvolia.app.utils.StatusBarUtils;

import java.lang.reflect.Field;

public abstract class BaseActivity2 extends FragmentActivity implements View.OnClickListener {
 public abstract void onInit(Bundle bundle);
 public abstract int getLayoutId();
 public abstract void initView(View view);
 protected String title = null;
 private boolean translucentStatusBar = false;
 private boolean fullScreen = false;
 private boolean portraitOnly = true;
 private View contentView = null;
 private String defaultTitle = "Clean Phone";
 protected final String className = getClass().getSimpleName();
 @Override
 public void onClick(View view) {

 }
  @Override
 protected void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  onInit(getIntent().getExtras());
  contentView = LayoutInflater.from(this).inflate(getLayoutId(), null);
  // fullScreen and translucentStatusBar are private and false, and portraitOnly is true, with no
  // setter in this class, so only the status bar colour and portrait branches run.
  if (fullScreen) {
   getWindow().setFlags(
     WindowManager.LayoutParams.FLAG_FULLSCREEN,
     WindowManager.LayoutParams.FLAG_FULLSCREEN);
   // requestWindowFeature has to come before setContentView, which is why it sits in this block.
   requestWindowFeature(Window.FEATURE_NO_TITLE);
  }
    if (translucentStatusBar) {
     applyTranslucentStatus();
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
     StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.barColor));
    }

    setContentView(contentView);

  // When portraitOnly is false the screen is forced to landscape, not left free to rotate.
  if (!portraitOnly) {
   setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
  } else {
   setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
  }


  initView(contentView);
 }

 public void applyTranslucentStatus() {
  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
   getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
   getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

  }
  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
    getWindow().setStatusBarColor(Color.TRANSPARENT);
  }
 }

   @Override
 protected void onPause() {
  super.onPause();

 }

 // Clears views of this context still held by the InputMethodManager so the activity can be collected
 public static void clearInputMethodFocus(Context context) {
  if (context == null) {
   return;
  }
  InputMethodManager im = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
  if (im == null) return;
  // A field missing on this platform throws, and the catch prints the error and moves on to the
  // next name.
  String[] fieldNames = { "mCurRootView", "mServedView", "mNextServedView" };
  for (int i = 0; i < fieldNames.length; i++) {
   String fieldName = fieldNames[i];
   try {
    Field f = im.getClass().getDeclaredField(fieldName);
    if (f == null) break;
    f.setAccessible(true);
    Object value = f.get(im);
    if (value != null && value instanceof View) {
     View view = (View)value;
     // Stops at the first field holding a view from another context, leaving the later fields
     // unchanged; null and non-View values are skipped.
     if (view.getContext() == context) {
      f.set(im, null);
     } else {
      break;
     }
    }
   } catch (Throwable th) {
    th.printStackTrace();
   }
  }
 }
    @Override
    protected void onDestroy() {
     // The references are cleared before super.onDestroy.
     clearInputMethodFocus(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
   super.onResume();
   android.support.g.e.a.UsageRecord.markResume();

    }

}
