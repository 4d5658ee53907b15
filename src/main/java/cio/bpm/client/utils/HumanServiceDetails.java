/*
 * Pairs a coach name with the JSONObject of task variables, as built by
 * BPMClientHelper.parseStartDetails. getVariables returns the stored object itself, so a change
 * made through it is seen by every holder.
 */
package cio.bpm.client.utils;

import org.json.JSONObject;

/**
 * A started human service: the coach it shows and the task variables it works on.
 */
public class HumanServiceDetails {

	private String coach;
	private JSONObject variables;

	public HumanServiceDetails(final String coach, final JSONObject variables) {
		this.coach = coach;
		this.variables = variables;
	}

	public String getCoach() {
		return coach;
	}

	public JSONObject getVariables() {
		return variables;
	}

	@Override
	public String toString() {
		return "HumanServiceDetails [coach=" + coach + ", variables=" + variables + "]";
	}
}
