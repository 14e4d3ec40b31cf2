/*
 * Builds the virtual sensor definition XML as one string by plain concatenation, wrapping each
 * possible value and each rule in its own element.
 */
package com.motorola.contextual.Motion;

public class Util {
	private static final String TAG = Util.class.getSimpleName();

    public static final String generateDvsXmlString(
        String aDispName,
        String aPersistentInfo,
        String aEventDesc,
        String[] aFilters,
        String aInitialValue,
        String[] aOutputValues,
        String aPersistencyValue) {

        StringBuilder lOutputValuesBuilder = new StringBuilder();


        // Each value becomes one value element, e.g. {"true","false"} gives
        // <value>true</value><value>false</value>; an empty array leaves possibleValues0 empty.
        for (int i = 0; i < aOutputValues.length; i++) {
            lOutputValuesBuilder.append("<value>")
		        .append(aOutputValues[i])
		        .append("</value>");
        }

        StringBuilder lFilterBuilder = new StringBuilder();

        // Rules keep their input order inside ruleset; an empty array yields an empty ruleset.
        for (int i = 0; i < aFilters.length; i++) {
            lFilterBuilder.append("<rule>")
		        .append(aFilters[i])
		        .append("</rule>");
		}

        StringBuilder lXmlBuilder = new StringBuilder();

        // The sensor name is aPersistentInfo followed directly by aDispName, e.g.
        // com.motorola.contextual.Motion plus Moving gives com.motorola.contextual.MotionMoving.
        lXmlBuilder.append("<VSENSOR>")
		    .append("<VirtualSensor name =\"")
		    .append(aPersistentInfo)
		    .append(aDispName)
		    .append("\" ")
		    .append("persistenceSensor =\"persist_forever\" ")
            .append(aPersistencyValue);



		// aPersistencyValue is inserted raw just before vendor, so it must be complete attribute
		// text ending in a space, as in persistenceValue ="persist_reboot" followed by a space.
		lXmlBuilder.append("vendor =\"Motorola\" ")
            .append("version =\"1\" ")
            .append("description =\"")
            .append(aEventDesc)
            .append("\"  >")

           .append("<initialValue value=\"")
            .append(aInitialValue)
            .append("\"/>")

           .append("<permissions clean=\"")
           .append("true")
           .append("\">")
           .append("<perm name=\"")
           .append("com.motorola.contextual.permission.ACCESS_DESTROY_SMARTRULES_SENSORS")
           .append("\"/>")
           .append("</permissions>")

           .append("<possibleValues0> ")
		    .append(lOutputValuesBuilder.toString())
		    .append("</possibleValues0>")

           .append("<mechanism value=\"rules\"/>")
		    .append("<ruleset>")
		    .append(lFilterBuilder.toString())
		    .append("</ruleset>")
		    .append("</VirtualSensor>")
		    .append("</VSENSOR>");

        return lXmlBuilder.toString();
	}
}
