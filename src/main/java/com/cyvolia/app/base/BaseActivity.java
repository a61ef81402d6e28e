package com.cyvolia.app.base;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.cyvolia.app.main.MainActivity;

/**
 * Base of the app's own screens, which call setContentView themselves and pass this as the click
 * listener of their views.
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener {

    @Override
    public void onClick(View v) {
    }

    /**
     * Leaves the page. A page reached from outside the app carries "TO"="TO_MAIN" and goes on to
     * the main screen; otherwise it returns to whatever lies below it.
     */
    public void closePage() {
        if (getIntent() != null && "TO_MAIN".equals(getIntent().getStringExtra("TO"))) {
            backToMain();
        } else {
            finish();
        }
    }

    public void backToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }
}
