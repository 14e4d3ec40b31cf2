/*
 * Configures the motion trigger screen and, when the rule is confirmed, turns the chosen mode into
 * a result intent that describes a rule-driven virtual sensor. onCreate fills the label and mode
 * arrays that the base class indexes on button click. It also reads any CURRENT_MODE extra passed
 * back through the edit URI. The inner constructor then builds the two intent rules, the sensor
 * XML via Util, and the extras returned to the caller.
 */
package com.motorola.contextual.Motion;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public final class MotionTrigger extends MovementDetectionActivity {

    private static final String TAG = MotionTrigger.class.getSimpleName();



    @Override
    public void onCreate(Bundle aSavedInstanceState) {
        super.onCreate(aSavedInstanceState);
        // Must be assigned here, after super.onCreate, because the base click handler calls this
        // constructor without a null check.
        mRuleConstructor = new MotionRuleConstructor();

        mItems = new String[] { getString(R.string.on), getString(R.string.off) };
        mModeDescription = new String[] {"Still", "Moving"} ;
        mDescription = new String[] {getString(R.string.motion_desc), getString(R.string.motion_desc)};

        Intent inputIntent = getIntent();

        if (inputIntent != null) {
            String inputMode = inputIntent.getStringExtra("CURRENT_MODE");

            Log.i(TAG, " Current mode " + inputMode);

            if (inputMode != null) {
                // Only an exact match with the first label gives 0; any other non-null value, such
                // as the second label, gives 1.
                mCheckedItem = (inputMode.equals(mItems[0])) ? 0 : 1;
            }


        } else {
            Log.i(TAG, " No Configured Current Mode ");
        }
    }

    private final class MotionRuleConstructor extends RuleConstructor {

        @Override
        protected final Intent constructResults() {

            // The still and motion intents drive the virtual sensor to opposite values
            String filter1 =
                "#Intent;action=com.motorola.intent.action.STILL" +
                ";.*end " +
                "TRIGGERS" +
                " " +
                "#vsensor;" +
                "name=" + "com.motorola.contextual.Motion" + mCurrentMode +
                (mCurrentMode.equals("Moving") ? ";p0=true;" :  ";p0=false;") +
                "end";

            // For mode Moving the sensor is named com.motorola.contextual.MotionMoving, STILL sets
            // p0 to true and MOTION sets it to false; mode Still swaps the two values.
            String filter2 =
                "#Intent;action=com.motorola.intent.action.MOTION" +
                ";.*end " +
                "TRIGGERS" +
                " " +
                "#vsensor;" +
                "name=" + "com.motorola.contextual.Motion" + mCurrentMode +
                    (mCurrentMode.equals("Moving") ? ";p0=false;" :  ";p0=true;")
                +
                "end";



            String[] rules = {filter1,filter2};
            String[] possibleValues = {"true", "false"};

            // The starting value equals what the MOTION rule writes: {false} for Moving, {true}
            // otherwise.
            String initialValue = mCurrentMode.equals("Moving") ? "{false}" : "{true}" ;


            // Util joins the package prefix and the mode into the sensor name, so it matches the
            // name used in both rules.
            String result = Util.generateDvsXmlString(
                mCurrentMode,
                "com.motorola.contextual.Motion",
                "Motion Mode",
                rules,
                initialValue,
                possibleValues,
                "persistenceValue =\"persist_reboot\" ");

            Intent lIntent = new Intent();
            lIntent.putExtra("com.motorola.rulescomposer.EventName", mName);
            // mDescription here resolves to the constructor's own String field set by
            // setDescription, not the activity's array of the same name.
            lIntent.putExtra("com.motorola.rulescomposer.EventDescription", mDescription);

            // Reopens this activity with CURRENT_MODE set to the UI label, which onCreate maps
            // back to a checked index.
            String editUri =  "#Intent;action=android.intent.action.EDIT" +
                ";component=com.motorola.contextual.Motion/.MotionTrigger" +
                ";" + "S.CURRENT_MODE=" + mCurrentModeUI +
                ";end";
            lIntent.putExtra("com.motorola.rulescomposer.EditUri", editUri);

            lIntent.putExtra("com.motorola.rulescomposer.EventTargetState", mCurrentMode);
            Log.i(TAG, " Final XML String : " + result);
            lIntent.putExtra("VSENSOR", result);
            // Points at the same sensor name with p0=true, e.g.
            // (#sensor;name=com.motorola.contextual.MotionMoving;p0=true;end).
            String extraText = "(#sensor;name=" + "com.motorola.contextual.Motion" + mCurrentMode + ";p0=true;end" + ")" ;

            lIntent.putExtra(Intent.EXTRA_TEXT, extraText);
            Log.i(TAG, " Extra text : " + extraText);
            Log.i(TAG, " Rules : " + filter1 + " : " + filter2);
            Log.i(TAG, " Edit uri " + editUri);
            return lIntent;
        }
    }

}
