/*
 * Carries a registration request's customer, either built empty and filled through setters or read
 * once from a JSON object by the second constructor.
 */
package cio.bpm.client.dealreg.dto;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The customer of a registration request, read from the "clientId", "id" and "name" keys.
 */
public class CustomerDTO {

	private String clientId;
	/**
	 * Integer rather than int so that an absent or JSON-null id stays null instead of becoming
	 * zero.
	 */
	private Integer customerId;
	private String customerName;

	public CustomerDTO() {
	}

	/**
	 * A key that is absent or JSON null leaves its field null; "id" must be an integer.
	 */
	public CustomerDTO(final JSONObject jsonObj) throws JSONException {
		// Each key is checked with both has and isNull, so a missing key and a JSON null both
		// leave the field as a Java null and never reach getString.
		if (jsonObj.has("clientId") && !jsonObj.isNull("clientId")) {
			this.clientId = jsonObj.getString("clientId");
		}
		if (jsonObj.has("id") && !jsonObj.isNull("id")) {
			// getInt throws JSONException when the value cannot be converted to an int, so one bad
			// id fails the whole constructor and no partly filled object is returned.
			this.customerId = jsonObj.getInt("id");
		}
		if (jsonObj.has("name") && !jsonObj.isNull("name")) {
			this.customerName = jsonObj.getString("name");
		}
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(final String clientId) {
		this.clientId = clientId;
	}

	public Integer getCustomerId() {
		return customerId;
	}

	public void setCustomerId(final Integer customerId) {
		this.customerId = customerId;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(final String customerName) {
		this.customerName = customerName;
	}

	@Override
	public String toString() {
		return "CustomerDTO [clientId=" + clientId + ", customerId=" + customerId + ", customerName=" + customerName + "]";
	}
}
