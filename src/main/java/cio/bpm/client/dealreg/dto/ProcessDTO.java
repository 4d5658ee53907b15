/*
 * Read-only view of one entry of the exposed-processes list, filled once from JSON and offering no
 * setters. BPMClientHelper.getProcesses selects such entries by their processAppAcronym.
 */
package cio.bpm.client.dealreg.dto;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One exposed process of the process app. A key that is absent or JSON null leaves its field null.
 */
public class ProcessDTO {

	private String itemID;
	private String display;
	private String processAppAcronym;

	public ProcessDTO(final JSONObject jsonObj) throws JSONException {
		// getString is reached only for keys that are present and not null, so a missing itemID or
		// display makes its getter return null.
		if (jsonObj.has("itemID") && !jsonObj.isNull("itemID")) {
			this.itemID = jsonObj.getString("itemID");
		}
		if (jsonObj.has("display") && !jsonObj.isNull("display")) {
			this.display = jsonObj.getString("display");
		}
		if (jsonObj.has("processAppAcronym") && !jsonObj.isNull("processAppAcronym")) {
			this.processAppAcronym = jsonObj.getString("processAppAcronym");
		}
	}

	public String getItemID() {
		return itemID;
	}

	public String getDisplay() {
		return display;
	}

	public String getProcessAppAcronym() {
		return processAppAcronym;
	}
}
