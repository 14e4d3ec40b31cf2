/*
 * Runs MotionTrigger once as the composer would, configured through system properties, and prints
 * the prompt, the result code and every extra so a result can be inspected by hand instead of
 * asserted.
 */
package com.motorola.contextual.Motion;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The start: stands in for the rules composer app. Starts MotionTrigger with -Duri (an EditUri)
 * or a plain intent, prints the prompt, presses the button (or Up with -Dpress=up) and prints the
 * result that the composer receives.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesComposerHost {

    @Test
    public void run() throws Exception {
        // Without -Duri the activity starts as for a new rule; with it, the EditUri is parsed back
        // into an intent, as when editing.
        String lUri = System.getProperty("uri");
        Intent lIntent = lUri == null ? new Intent() : Intent.parseUri(lUri, 0);
        MotionTrigger lActivity = Robolectric.buildActivity(MotionTrigger.class, lIntent).setup().get();
        TextView lPrompt = lActivity.findViewById(R.id.prompt);
        System.out.println("prompt: " + lPrompt.getText());
        ShadowActivity lShadow = shadowOf(lActivity);
        if ("up".equals(System.getProperty("press"))) {
            lShadow.clickMenuItem(android.R.id.home);
        } else {
            ((ViewGroup) lPrompt.getParent()).getChildAt(1).performClick();
        }
        System.out.println("result code: " + lShadow.getResultCode());
        Intent lResult = lShadow.getResultIntent();
        // Up leaves no result intent, so in that case nothing is printed.
        if (lResult != null) {
            for (String lKey : lResult.getExtras().keySet()) {
                System.out.println(lKey + " = " + lResult.getStringExtra(lKey));
            }
        }
    }
}
