/*
 * Exercises MotionTrigger under Robolectric the way the composer would use it. start builds and
 * resumes the activity from an intent, confirm presses the button beside the prompt and returns
 * the result intent, and the tests check that intent's extras. The key round trip is that the
 * EditUri returned on confirm must reopen the activity with the same selection and produce
 * identical extras. Two tests skip the UI and drive mRuleConstructor and Util.generateDvsXmlString
 * directly to check the generated VSENSOR XML.
 */
package com.motorola.contextual.Motion;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MotionTriggerTest {

    /**
     * setup() takes the activity through create, start and resume, so its views and action bar
     * exist by the time the instance is returned.
     */
    private static MotionTrigger start(Intent aIntent) {
        return Robolectric.buildActivity(MotionTrigger.class, aIntent).setup().get();
    }

    /**
     * The button is found as the child at index 1 of the prompt's parent, so moving it in the
     * layout breaks every test that uses this helper; a click must finish the activity with
     * RESULT_OK before the result intent is returned.
     */
    private static Intent confirm(MotionTrigger aActivity) {
        ((ViewGroup) aActivity.findViewById(R.id.prompt).getParent()).getChildAt(1).performClick();
        assertTrue(aActivity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(aActivity).getResultCode());
        return shadowOf(aActivity).getResultIntent();
    }

    @Test
    public void newRuleShowsTheExplanationAndUp() {
        MotionTrigger lActivity = start(new Intent());
        String lPrompt = ((TextView) lActivity.findViewById(R.id.prompt)).getText().toString();
        assertTrue(lPrompt, lPrompt.startsWith("This rule is true while the phone is moving."));
        // A literal tag in the text would mean markup was shown as raw text instead of being
        // rendered.
        assertFalse(lPrompt.contains("<b>"));
        assertTrue((lActivity.getActionBar().getDisplayOptions()
            & android.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);
    }

    @Test
    public void confirmReturnsTheMovingRule() {
        // With no CURRENT_MODE extra, the result describes the Moving state.
        Intent lResult = confirm(start(new Intent()));
        assertEquals("Moving", lResult.getStringExtra("com.motorola.rulescomposer.EventName"));
        assertEquals("The phone is moving",
            lResult.getStringExtra("com.motorola.rulescomposer.EventDescription"));
        // The EditUri carries CURRENT_MODE=Moving, which is what lets editReopensByTheEditUri
        // restore the selection.
        assertEquals("#Intent;action=android.intent.action.EDIT"
            + ";component=com.motorola.contextual.Motion/.MotionTrigger;S.CURRENT_MODE=Moving;end",
            lResult.getStringExtra("com.motorola.rulescomposer.EditUri"));
        assertEquals("Moving", lResult.getStringExtra("com.motorola.rulescomposer.EventTargetState"));
        assertEquals("(#sensor;name=com.motorola.contextual.MotionMoving;p0=true;end)",
            lResult.getStringExtra(Intent.EXTRA_TEXT));
        String lXml = lResult.getStringExtra("VSENSOR");
        assertTrue(lXml, lXml.startsWith("<VSENSOR><VirtualSensor name =\"com.motorola.contextual.MotionMoving\" "
            + "persistenceSensor =\"persist_forever\" persistenceValue =\"persist_reboot\" vendor =\"Motorola\" "));
        assertTrue(lXml, lXml.contains("<initialValue value=\"{false}\"/>"));
        assertTrue(lXml, lXml.contains("<possibleValues0> <value>true</value><value>false</value></possibleValues0>"));
        // The STILL action sets p0=true and the MOTION action sets p0=false;
        // otherModeFlipsTheRulesAndInitialValue checks the reverse mapping for the other mode.
        assertTrue(lXml, lXml.contains("<ruleset><rule>#Intent;action=com.motorola.intent.action.STILL;.*end TRIGGERS "
            + "#vsensor;name=com.motorola.contextual.MotionMoving;p0=true;end</rule>"
            + "<rule>#Intent;action=com.motorola.intent.action.MOTION;.*end TRIGGERS "
            + "#vsensor;name=com.motorola.contextual.MotionMoving;p0=false;end</rule></ruleset>"));
    }

    @Test
    public void upCancels() {
        MotionTrigger lActivity = start(new Intent());
        // Up must cancel and leave no result intent, unlike confirm.
        assertTrue(shadowOf(lActivity).clickMenuItem(android.R.id.home));
        assertTrue(lActivity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(lActivity).getResultCode());
        assertNull(shadowOf(lActivity).getResultIntent());
    }

    @Test
    public void editReopensByTheEditUri() throws Exception {
        Intent lFirst = confirm(start(new Intent()));
        String lUri = lFirst.getStringExtra("com.motorola.rulescomposer.EditUri");
        MotionTrigger lActivity = start(Intent.parseUri(lUri, 0));
        // Reopening with CURRENT_MODE=Moving selects item 1.
        assertEquals(1, lActivity.mCheckedItem);
        Intent lSecond = confirm(lActivity);
        // Only string extras are really compared, because getStringExtra returns null on both
        // sides for any other type.
        for (String lKey : lFirst.getExtras().keySet()) {
            assertEquals(lKey, lFirst.getStringExtra(lKey), lSecond.getStringExtra(lKey));
        }
    }

    @Test
    public void currentModeSelectsTheItem() {
        // -1 means nothing is selected; "Still" picks 0, and any other string, even an unknown
        // one, picks 1.
        assertEquals(-1, start(new Intent()).mCheckedItem);
        assertEquals(0, start(new Intent().putExtra("CURRENT_MODE", "Still")).mCheckedItem);
        assertEquals(1, start(new Intent().putExtra("CURRENT_MODE", "anything")).mCheckedItem);
    }

    @Test
    public void otherModeFlipsTheRulesAndInitialValue() {
        MotionTrigger lActivity = start(new Intent());
        // Setting the mode on the constructor and calling constructResults bypasses the UI, so
        // this test checks only the XML generation.
        lActivity.mRuleConstructor.setCurrentMode("Still");
        String lXml = lActivity.mRuleConstructor.constructResults().getStringExtra("VSENSOR");
        assertTrue(lXml, lXml.contains("<initialValue value=\"{true}\"/>"));
        assertTrue(lXml, lXml.contains("STILL;.*end TRIGGERS #vsensor;name=com.motorola.contextual.MotionStill;p0=false;end"));
        assertTrue(lXml, lXml.contains("MOTION;.*end TRIGGERS #vsensor;name=com.motorola.contextual.MotionStill;p0=true;end"));
    }

    @Test
    public void xmlKeepsOrderAndEmptyArrays() {
        String lXml = Util.generateDvsXmlString("B", "A", "d", new String[] {"r2", "r1"}, "{x}",
            new String[] {"v2", "v1"}, "");
        // The name is the second argument followed by the first, and vendor directly after
        // persistenceSensor shows that this call writes no persistenceValue attribute.
        assertTrue(lXml, lXml.contains("name =\"AB\" persistenceSensor =\"persist_forever\" vendor"));
        assertTrue(lXml, lXml.contains("<value>v2</value><value>v1</value>"));
        assertTrue(lXml, lXml.contains("<rule>r2</rule><rule>r1</rule>"));
        // Empty arrays must still produce their enclosing elements rather than omitting them.
        lXml = Util.generateDvsXmlString("B", "A", "d", new String[0], "{x}", new String[0], "");
        assertTrue(lXml, lXml.contains("<possibleValues0> </possibleValues0>"));
        assertTrue(lXml, lXml.contains("<ruleset></ruleset>"));
    }
}
