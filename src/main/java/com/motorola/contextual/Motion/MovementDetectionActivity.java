/*
 * Provides the shared screen and result flow for movement-trigger activities. onCreate loads the
 * motion layout, the explanation text and up navigation, after which a subclass fills the label
 * arrays and assigns a RuleConstructor. On button click the second entry of each array is copied
 * into that constructor. Its constructResults intent is then returned as RESULT_OK before the
 * activity closes.
 */
package com.motorola.contextual.Motion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

public abstract class MovementDetectionActivity extends Activity {

    protected static final String TAG = MovementDetectionActivity.class.getSimpleName();

    protected RuleConstructor mRuleConstructor = null;
    protected String[] mItems;
    protected String[] mDescription;
    protected String[] mModeDescription;
    protected int mCheckedItem = -1;

    @Override
    public void onCreate(Bundle aSavedInstanceState) {
        super.onCreate(aSavedInstanceState);

        setContentView(R.layout.motion);

        TextView lTextView = findViewById(R.id.prompt);
        lTextView.setText(Html.fromHtml(getString(R.string.motion_explanation)));


        getActionBar().setDisplayHomeAsUpEnabled(true);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem aItem) {

        boolean lRetVal = true;

        switch (aItem.getItemId()) {

            // Up navigation closes the screen without calling setResult, so the caller receives
            // the default cancelled result.
            case android.R.id.home:
                finish();
                break;

            default:
                lRetVal = super.onOptionsItemSelected(aItem);
                break;
        }
        return lRetVal;
    }



    /**
     * Requires mRuleConstructor to be set and each array to hold at least two entries, since index
     * 1 is read unconditionally.
     */
    public void onButtonClick(View aView) {
    	mRuleConstructor.setName(mItems[1]);
    	mRuleConstructor.setDescription(mDescription[1]);

    	mRuleConstructor.setCurrentMode(mModeDescription[1]);
    	mRuleConstructor.setCurrentModeUI(mItems[1]);

        Intent lIntent = mRuleConstructor.constructResults();

        setResult(RESULT_OK, lIntent);
        finish();
    }

    /**
     * Inner class holding the values that a subclass's constructResults reads; all four setters
     * must run first, because constructResults may call methods on these fields.
     */
    protected abstract class RuleConstructor {
    	protected String mName;
    	protected String mDescription;
    	protected String mCurrentMode;
    	protected String mCurrentModeUI;

    	protected final void setName(String aName) {
    		mName = aName;
    	}

    	protected final void setDescription(String aDescription) {
    		mDescription = aDescription;
    	}

    	protected final void setCurrentMode(String aCurrentMode) {
    		mCurrentMode = aCurrentMode;
    	}

    	protected final void setCurrentModeUI(String aCurrentModeUI) {
    		mCurrentModeUI = aCurrentModeUI;
    	}

    	protected abstract Intent constructResults();
    }
}
