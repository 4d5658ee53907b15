/*
 * Holds one deal registration request, built either field by field through setters or in one pass
 * from a JSON payload by the JSONObject constructor. That constructor reads the nested
 * "registrationRequest" object. It copies optional keys only when they are present and non-null,
 * and it stops with a JSONException when a required key is absent. The end user, business partner,
 * initial reviewer, IMT reviewer, customer and the three lists are always created there, so after
 * JSON parsing they are empty rather than null. The inner types are non-static, so each instance
 * needs an enclosing request. toString reports most fields, including the nested objects.
 */
package cio.bpm.client.dealreg.dto;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationRequestDTO {
	/**
	 * Used only by the JSON constructor, to print the raw imtReviewer and customer objects at
	 * debug level.
	 */
	private static final Logger LOGGER = Logger.getLogger(RegistrationRequestDTO.class);
	private String requestId;
	/**
	 * Required in the JSON: getInt throws when "submissionId" is missing or not numeric.
	 */
	private Integer submissionId;
	private String program;
	/**
	 * Filled from the JSON key "type", the same value that goes into registrationType.
	 */
	private String type;
	/**
	 * Not read by the JSON constructor; only the setter fills it.
	 */
	private String submissionTs;
	private String opportunity;
	private String locale;
	/**
	 * Read from the JSON key "sellingExclusively"; stays null when that key is absent or null.
	 */
	private Boolean sellingExclusive;
	private BusinessPartner businessPartner;
	private EndUser endUser;
	private Boolean hostingBid;
	/**
	 * Read from the JSON key "requiresHouseAcct", not "requiresHouseAccount".
	 */
	private Boolean requiresHouseAccount;
	private Boolean requiresDirectActivity;
	private Boolean requiresIGS;
	private InitialReviewer initialReviewer;
	private Boolean requiresFederal;
	private Boolean requiresBPO;
	private Boolean requiresSector;
	private Boolean skipSector;
	/**
	 * Read from the JSON key "possibleDuplicatesFound".
	 */
	private Boolean possibleDuplicates;
	/**
	 * One entry per string in "systemChecks.items", kept in the same order as accountChecks.
	 */
	private List<SystemChecks> systemChecks;
	private Boolean blanketBid;
	/**
	 * Not read by the JSON constructor; only the setter fills it.
	 */
	private Boolean requiresDuplicate;
	private CustomerDTO customerDTO;
	/**
	 * Each entry is "userid#classification", for example "u1#X", or "u1#" when the item has no
	 * classification.
	 */
	private List<String> sectorReviwers;
	private Boolean federal;
	private String coach;
	/**
	 * Holds the same JSON "type" value as the type field.
	 */
	private String registrationType;
	/**
	 * Plain strings copied from "systemChecks.items", not AccountChecks objects, so the list
	 * matches systemChecks in length and order.
	 */
	private List<String> accountChecks;
	/**
	 * Not read by the JSON constructor; only the setter fills it.
	 */
	private Integer processId;
	private String registrationNumber;
	/**
	 * "Yes" when the JSON value equals "Y" ignoring case, "No" for any other string, and null when
	 * the key is absent or null.
	 */
	private String includesV5kV7k;
	private String approvedDate;
	private String expirationDate;
	/**
	 * A list separate from the ImtReviewers object; the JSON constructor never fills it.
	 */
	private List<String> imtReviewer;
	private String sectorBallotCc;
	private String channelRep;
	/**
	 * Capitalized field, filled from the "imtReviewer" JSON object's userid and classification.
	 */
	private UserClassficationDTO ImtReviewers;
	/**
	 * Not read by the JSON constructor; only the setter fills it.
	 */
	private UserClassficationDTO otherReviewers;
	/**
	 * Null unless the JSON holds "sectorDurationExtension"; read with getInt, so a non-numeric
	 * value throws.
	 */
	private Integer sectorDurationExtension;
	private Integer imtDurationExtension;

	public Integer getSectorDurationExtension() {
		return sectorDurationExtension;
	}

	public void setSectorDurationExtension(Integer sectorDurationExtension) {
		this.sectorDurationExtension = sectorDurationExtension;
	}

	public Integer getImtDurationExtension() {
		return imtDurationExtension;
	}

	public void setImtDurationExtension(Integer imtDurationExtension) {
		this.imtDurationExtension = imtDurationExtension;
	}

	public UserClassficationDTO getImtReviewers() {
		return ImtReviewers;
	}

	/**
	 * Assigns the capitalized ImtReviewers field; the parameter differs only in case, so no this
	 * qualifier is needed.
	 */
	public void setImtReviewers(UserClassficationDTO imtReviewers) {
		ImtReviewers = imtReviewers;
	}

	public UserClassficationDTO getOtherReviewers() {
		return otherReviewers;
	}

	public void setOtherReviewers(UserClassficationDTO otherReviewers) {
		this.otherReviewers = otherReviewers;
	}

	public String getRegistrationNumber() {
		return registrationNumber;
	}
	
	public String getIncludesV5kV7k() {
		return includesV5kV7k;
	}

	public void setIncludesV5kV7k(String includesV5kV7k) {
		this.includesV5kV7k = includesV5kV7k;
	}

	public void setRegistrationNumber(String registrationNumber) {
		this.registrationNumber = registrationNumber;
	}

	public String getRegistrationType() {
		return registrationType;
	}

	public void setRegistrationType(String registrationType) {
		this.registrationType = registrationType;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSubmissionTs() {
		return submissionTs;
	}

	public void setSubmissionTs(String submissionTs) {
		this.submissionTs = submissionTs;
	}

	public String getOpportunity() {
		return opportunity;
	}

	public void setOpportunity(String opportunity) {
		this.opportunity = opportunity;
	}

	public List<String> getSectorReviwers() {
		return sectorReviwers;
	}

	public void setSectorReviwers(List<String> sectorReviwers) {
		this.sectorReviwers = sectorReviwers;
	}

	public void setSkipSector(Boolean skipSector) {
		this.skipSector = skipSector;
	}

	public Boolean getSkipSector() {
		return skipSector;
	}

	public Boolean getRequiresHouseAccount() {
		return requiresHouseAccount;
	}

	public void setRequiresHouseAccount(Boolean requiresHouseAccount) {
		this.requiresHouseAccount = requiresHouseAccount;
	}

	public Boolean getRequiresBPO() {
		return requiresBPO;
	}

	public void setRequiresBPO(Boolean requiresBPO) {
		this.requiresBPO = requiresBPO;
	}

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public List<SystemChecks> getSystemChecks() {
		return systemChecks;
	}

	public void setSystemChecks(List<SystemChecks> systemChecks) {
		this.systemChecks = systemChecks;
	}

	public Boolean getSellingExclusive() {
		return sellingExclusive;
	}

	public void setSellingExclusive(Boolean sellingExclusive) {
		this.sellingExclusive = sellingExclusive;
	}

	public String getCoach() {
		return coach;
	}

	public void setCoach(String coach) {
		this.coach = coach;
	}

	public Boolean getFederal() {
		return federal;
	}

	public void setFederal(Boolean federal) {
		this.federal = federal;
	}

	public Boolean getHostingBid() {
		return hostingBid;
	}

	public void setHostingBid(Boolean hostingBid) {
		this.hostingBid = hostingBid;
	}

	public String getProgram() {
		return program;
	}

	public void setProgram(String program) {
		this.program = program;
	}

	public Boolean getRequiresDirectActivity() {
		return requiresDirectActivity;
	}

	public void setRequiresDirectActivity(Boolean requiresDirectActivity) {
		this.requiresDirectActivity = requiresDirectActivity;
	}

	public EndUser getEndUser() {
		return endUser;
	}

	public void setEndUser(EndUser endUser) {
		this.endUser = endUser;
	}

	public Integer getSubmissionId() {
		return submissionId;
	}

	public void setSubmissionId(Integer submissionId) {
		this.submissionId = submissionId;
	}

	public Boolean getRequiresIGS() {
		return requiresIGS;
	}

	public void setRequiresIGS(Boolean requiresIGS) {
		this.requiresIGS = requiresIGS;
	}

	public BusinessPartner getBusinessPartner() {
		return businessPartner;
	}

	public void setBusinessPartner(BusinessPartner businessPartner) {
		this.businessPartner = businessPartner;
	}

	public InitialReviewer getInitialReviewer() {
		return initialReviewer;
	}

	public void setInitialReviewer(InitialReviewer initialReviewer) {
		this.initialReviewer = initialReviewer;
	}

	/**
	 * Replaces any current reviewer with a new one that holds only the response, so earlier
	 * comments, approval and user id are dropped.
	 */
	public void setInitialReviewerRespose(String response) {
		this.initialReviewer = new InitialReviewer();
		this.initialReviewer.setResponse(response);
	}

	public String getRequestId() {
		return requestId;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	public Boolean getRequiresFederal() {
		return requiresFederal;
	}

	public void setRequiresFederal(Boolean requiresFederal) {
		this.requiresFederal = requiresFederal;
	}

	public Boolean getRequiresSector() {
		return requiresSector;
	}

	public void setRequiresSector(Boolean requiresSector) {
		this.requiresSector = requiresSector;
	}

	public Boolean getPossibleDuplicates() {
		return possibleDuplicates;
	}

	public void setPossibleDuplicates(Boolean possibleDuplicates) {
		this.possibleDuplicates = possibleDuplicates;
	}

	public Boolean getBlanketBid() {
		return blanketBid;
	}

	public void setBlanketBid(Boolean blanketBid) {
		this.blanketBid = blanketBid;
	}

	public Boolean getRequiresDuplicate() {
		return requiresDuplicate;
	}

	public void setRequiresDuplicate(Boolean requiresDuplicate) {
		this.requiresDuplicate = requiresDuplicate;
	}

	public CustomerDTO getCustomerDTO() {
		return customerDTO;
	}

	public void setCustomerDTO(CustomerDTO customerDTO) {
		this.customerDTO = customerDTO;
	}

	public List<String> getAccountChecks() {
		return accountChecks;
	}

	public void setAccountChecks(List<String> accountChecks) {
		this.accountChecks = accountChecks;
	}

	public Integer getProcessId() {
		return processId;
	}

	public void setProcessId(Integer processId) {
		this.processId = processId;
	}

	/**
	 * Non-static inner class, so outside the enclosing class it is created as request.new
	 * BusinessPartner().
	 */
	public class BusinessPartner {
		private String legalName;
		/**
		 * The JSON constructor fills this from the lowercase key "email".
		 */
		private String eMail;

		public String getLegalName() {
			return legalName;
		}

		public void setLegalName(String legalName) {
			this.legalName = legalName;
		}

		public String geteMail() {
			return eMail;
		}

		public void seteMail(String eMail) {
			this.eMail = eMail;
		}

		@Override
		public String toString() {
			return "BusinessPartner [legalName=" + legalName + ", eMail=" + eMail + "]";
		}

	}

	/**
	 * Outcome of the first review. The JSON constructor always creates one, so its fields stay
	 * null when the payload has no "initialReviewer".
	 */
	public class InitialReviewer {
		private String response;
		private String comments;
		private Boolean approved;
		/**
		 * The JSON constructor fills this from the lowercase key "userid".
		 */
		private String userId;

		public String getResponse() {
			return response;
		}

		public void setResponse(String response) {
			this.response = response;
		}

		public String getComments() {
			return comments;
		}

		public void setComments(String comments) {
			this.comments = comments;
		}

		public Boolean getApproved() {
			return approved;
		}

		public void setApproved(Boolean approved) {
			this.approved = approved;
		}

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		@Override
		public String toString() {
			return "InitialReviewer [response=" + response + ", comments=" + comments + ", approved=" + approved
					+ ", userId=" + userId + "]";
		}

	}

	/**
	 * Wraps a single check id string taken from "systemChecks.items".
	 */
	public class SystemChecks {
		private String systemCheckId;

		public String getSystemCheckId() {
			return systemCheckId;
		}

		public void setSystemCheckId(String systemCheckId) {
			this.systemCheckId = systemCheckId;
		}

		@Override
		public String toString() {
			return "SystemChecks [systemCheckId=" + systemCheckId + "]";
		}

	}

	/**
	 * Built by neither constructor; the accountChecks field holds plain strings instead.
	 */
	public class AccountChecks {
		private String registrationNumber;
		private String program;
		private String name;
		private Integer id;
		private Boolean exclusiveRestriction;
		private String expirationTs;

		public String getRegistrationNumber() {
			return registrationNumber;
		}

		public void setRegistrationNumber(String registrationNumber) {
			this.registrationNumber = registrationNumber;
		}

		public String getProgram() {
			return program;
		}

		public void setProgram(String program) {
			this.program = program;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public Integer getId() {
			return id;
		}

		public void setId(Integer id) {
			this.id = id;
		}

		/**
		 * The accessor name differs from the field exclusiveRestriction it reads and writes, and
		 * toString labels it exclusiveRegisration.
		 */
		public Boolean getExclusiveRegisration() {
			return exclusiveRestriction;
		}

		public void setExclusiveRegisration(Boolean exclusiveRegisration) {
			this.exclusiveRestriction = exclusiveRegisration;
		}

		public String getExpirationTs() {
			return expirationTs;
		}

		public void setExpirationTs(String expirationTs) {
			this.expirationTs = expirationTs;
		}

		@Override
		public String toString() {
			return "AccountChecks [registrationNumber=" + registrationNumber + ", program=" + program + ", name="
					+ name + ", id=" + id + ", exclusiveRegisration=" + exclusiveRestriction + ", expirationTs="
					+ expirationTs + "]";
		}

	}

	/**
	 * Leaves every field null, including the lists and nested objects, for callers that fill the
	 * request through setters.
	 */
	public RegistrationRequestDTO() {
	}

	/**
	 * Required keys are registrationRequest, submissionId, opportunity, type, businessPartner with
	 * legalName and email, and requestId. If any is missing, getInt, getString or getJSONObject
	 * throws JSONException and no object is produced. The optional keys are each guarded with has
	 * and isNull.
	 */
	public RegistrationRequestDTO(JSONObject json) throws JSONException {
		// All later reads come from this nested object, not from the top-level json.
		JSONObject requestDeatailsJs = json.getJSONObject("registrationRequest");
		if(requestDeatailsJs.has("hostingBid") && !requestDeatailsJs.isNull("hostingBid"))
		this.hostingBid = requestDeatailsJs.getBoolean("hostingBid");
		if(requestDeatailsJs.has("program") && !requestDeatailsJs.isNull("program"))
		this.program = requestDeatailsJs.getString("program");
		if(requestDeatailsJs.has("requiresHouseAcct") && !requestDeatailsJs.isNull("requiresHouseAcct"))
		this.requiresHouseAccount =requestDeatailsJs.getBoolean("requiresHouseAcct");
		if(requestDeatailsJs.has("requiresDirectActivity") && !requestDeatailsJs.isNull("requiresDirectActivity"))
		this.requiresDirectActivity = requestDeatailsJs.getBoolean("requiresDirectActivity");
		// Created even without "endUser", so getEndUser never returns null after JSON parsing; the
		// address stays unset in that case.
		this.endUser = new EndUser();
		if(requestDeatailsJs.has("endUser") && !requestDeatailsJs.isNull("endUser")){
		JSONObject endUserJs = requestDeatailsJs.getJSONObject("endUser");
		// When "endUser" is present, fullName and location are required and throw if missing.
		this.endUser.setFullName(endUserJs.getString("fullName"));
		this.endUser.setLocation(endUserJs.getString("location"));
		// Address is an inner class of EndUser, so it is created through the endUser instance.
		EndUser.Address address = endUser.new Address();
		if(endUserJs.has("address") && !endUserJs.isNull("address")){
		JSONObject addressJs = endUserJs.getJSONObject("address");
		// State falls back to country: {"country":"DE"} gives state "DE" and country "DE", while
		// {"state":"CA","country":"US"} gives state "CA".
		if(addressJs.has("state") && !addressJs.isNull("state"))
		address.setState(addressJs.getString("state"));
		else if(addressJs.has("country") && !addressJs.isNull("country"))
			address.setState(addressJs.getString("country"));
		if(addressJs.has("street") && !addressJs.isNull("street"))
		address.setStreet(addressJs.getString("street"));
		if(addressJs.has("country") && !addressJs.isNull("country"))
		address.setCountry(addressJs.getString("country"));
		if(addressJs.has("city") && !addressJs.isNull("city"))
		address.setCity(addressJs.getString("city"));
		if(addressJs.has("zipCode") && !addressJs.isNull("zipCode"))
		address.setZipCode(addressJs.getString("zipCode"));
		}
		// Runs whenever endUser is present, even without "address", leaving an Address whose
		// fields are all null.
		endUser.setAddress(address);
		}
		if(requestDeatailsJs.has("requiresIGS") && !requestDeatailsJs.isNull("requiresIGS"))
		this.requiresIGS = requestDeatailsJs.getBoolean("requiresIGS");
		this.submissionId = requestDeatailsJs.getInt("submissionId");
		this.opportunity = requestDeatailsJs.getString("opportunity");
		// Both registrationType and type take the same required "type" string.
		this.registrationType = requestDeatailsJs.getString("type");
		this.type = requestDeatailsJs.getString("type");
		this.businessPartner = new BusinessPartner();
		// The businessPartner object must carry both legalName and email, or the constructor
		// throws.
		this.businessPartner.setLegalName(requestDeatailsJs.getJSONObject("businessPartner").getString("legalName"));
		this.businessPartner.seteMail(requestDeatailsJs.getJSONObject("businessPartner").getString("email"));
		// Always created, so getInitialReviewer is non-null after JSON parsing even without an
		// "initialReviewer" key.
		this.initialReviewer =new InitialReviewer();
		if(requestDeatailsJs.has("initialReviewer") && !requestDeatailsJs.isNull("initialReviewer")){
		JSONObject initialReviewerJs = requestDeatailsJs.getJSONObject("initialReviewer");
		if(initialReviewerJs.has("response"))
		this.initialReviewer.setResponse(initialReviewerJs.getString("response"));
		if(initialReviewerJs.has("comments") && !initialReviewerJs.isNull("comments"))
		this.initialReviewer.setComments(initialReviewerJs.getString("comments"));
		if(initialReviewerJs.has("approved") && !initialReviewerJs.isNull("approved"))
		this.initialReviewer.setApproved(initialReviewerJs.getBoolean("approved"));
		if(initialReviewerJs.has("userid") && !initialReviewerJs.isNull("userid"))
		this.initialReviewer.setUserId(initialReviewerJs.getString("userid"));
		}
		// Required; a missing requestId throws even though most keys before it are optional.
		this.requestId = requestDeatailsJs.getString("requestId");
		if(requestDeatailsJs.has("requiresFederal") && !requestDeatailsJs.isNull("requiresFederal"))
		this.requiresFederal = requestDeatailsJs.getBoolean("requiresFederal");
		if(requestDeatailsJs.has("requiresBPO") && !requestDeatailsJs.isNull("requiresBPO"))
		this.requiresBPO = requestDeatailsJs.getBoolean("requiresBPO");
		if(requestDeatailsJs.has("requiresSector") && !requestDeatailsJs.isNull("requiresSector"))
		this.requiresSector = requestDeatailsJs.getBoolean("requiresSector");
		if(requestDeatailsJs.has("skipSector") && !requestDeatailsJs.isNull("skipSector"))
			this.skipSector = requestDeatailsJs.getBoolean("skipSector");
		if(requestDeatailsJs.has("locale") && !requestDeatailsJs.isNull("locale"))
		this.locale = requestDeatailsJs.getString("locale");
		if(requestDeatailsJs.has("possibleDuplicatesFound") && !requestDeatailsJs.isNull("possibleDuplicatesFound"))
			this.possibleDuplicates = requestDeatailsJs.getBoolean("possibleDuplicatesFound");
		// Both lists are created before the check, so they are empty rather than null when
		// "systemChecks" is absent.
		accountChecks = new ArrayList<String>();
		systemChecks = new ArrayList<SystemChecks>();
		if(requestDeatailsJs.has("systemChecks") && !requestDeatailsJs.isNull("systemChecks")){
		// "systemChecks" is an object wrapping an "items" array of strings, not a bare array.
		JSONArray systemChecksjA = requestDeatailsJs.getJSONObject("systemChecks").getJSONArray("items");
		for (int i = 0; i < systemChecksjA.length(); i++) {
			SystemChecks sysCheck = new SystemChecks();
			sysCheck.setSystemCheckId(systemChecksjA.getString(i));
			systemChecks.add(sysCheck);
			// Adding the same string to both lists keeps systemChecks and accountChecks aligned
			// index by index.
			accountChecks.add(systemChecksjA.getString(i));
		}
		}
		// Created before the check, so the list is empty rather than null without
		// "sectorReviewers".
		sectorReviwers = new ArrayList<String>();
		if(requestDeatailsJs.has("sectorReviewers") && !requestDeatailsJs.isNull("sectorReviewers")){
		JSONArray sectorReviewersjA = requestDeatailsJs.getJSONObject("sectorReviewers").getJSONArray("items");
		for (int i = 0; i < sectorReviewersjA.length(); i++) {
			// Each item must be an object with "userid"; a missing userid throws, while a missing
			// classification leaves the empty string.
			String userId = sectorReviewersjA.getJSONObject(i).getString("userid");
			String classification = "";
			if(sectorReviewersjA.getJSONObject(i).has("classification"))
			classification = sectorReviewersjA.getJSONObject(i).getString("classification");
			sectorReviwers.add(userId+"#"+classification);
		}
		}
		// Always created, so without an "imtReviewer" key the object exists but its userid and
		// classification stay null.
		ImtReviewers = new UserClassficationDTO();
		if(requestDeatailsJs.has("imtReviewer") && !requestDeatailsJs.isNull("imtReviewer")){
		JSONObject imtReviewers = requestDeatailsJs.getJSONObject("imtReviewer");
		LOGGER.debug(imtReviewers);
		if(imtReviewers.has("userid"))
		ImtReviewers.setUserId(imtReviewers.getString("userid"));
		if(imtReviewers.has("classification"))
		ImtReviewers.setClassification(imtReviewers.getString("classification"));
		}
		if(requestDeatailsJs.has("sectorBallotCc") && !requestDeatailsJs.isNull("sectorBallotCc"))
		this.sectorBallotCc = requestDeatailsJs.getString("sectorBallotCc");
		if(requestDeatailsJs.has("channelRep") && !requestDeatailsJs.isNull("channelRep"))
		this.channelRep = requestDeatailsJs.getString("channelRep");
		if(requestDeatailsJs.has("sectorDurationExtension") && !requestDeatailsJs.isNull("sectorDurationExtension"))
		this.sectorDurationExtension = requestDeatailsJs.getInt("sectorDurationExtension");
		if(requestDeatailsJs.has("imtDurationExtension") && !requestDeatailsJs.isNull("imtDurationExtension"))
		this.imtDurationExtension = requestDeatailsJs.getInt("imtDurationExtension");
		if(requestDeatailsJs.has("blanketBid") && !requestDeatailsJs.isNull("blanketBid"))
		this.blanketBid = requestDeatailsJs.getBoolean("blanketBid");
		if(requestDeatailsJs.has("sellingExclusively") && !requestDeatailsJs.isNull("sellingExclusively"))
		this.sellingExclusive = requestDeatailsJs.getBoolean("sellingExclusively");
		// Examples: "y" and "Y" give "Yes", while "N" or "maybe" give "No"; the else branch resets
		// the field to null when the key is absent or null.
		if(requestDeatailsJs.has("includesV5kV7k") && !requestDeatailsJs.isNull("includesV5kV7k"))
		this.includesV5kV7k = requestDeatailsJs.getString("includesV5kV7k").equalsIgnoreCase("Y") ? "Yes" : "No";
		else
		this.includesV5kV7k = null;
		if(requestDeatailsJs.has("expirationDate") && !requestDeatailsJs.isNull("expirationDate"))
			this.expirationDate =  requestDeatailsJs.getString("expirationDate");
		if(requestDeatailsJs.has("approvedDate") && !requestDeatailsJs.isNull("approvedDate"))
			this.approvedDate =  requestDeatailsJs.getString("approvedDate");
		if(requestDeatailsJs.has("federal") && !requestDeatailsJs.isNull("federal"))
			this.federal =  requestDeatailsJs.getBoolean("federal");
		// Always created, so getCustomerDTO is non-null after JSON parsing; the customer id is
		// read with getInt, so a non-numeric "id" throws.
		customerDTO = new CustomerDTO();
		if(requestDeatailsJs.has("customer") && !requestDeatailsJs.isNull("customer")){
		JSONObject customerJs = requestDeatailsJs.getJSONObject("customer");
		LOGGER.debug(customerJs);
		if(customerJs.has("clientId"))
		customerDTO.setClientId(customerJs.getString("clientId"));
		if(customerJs.has("id"))
		customerDTO.setCustomerId(customerJs.getInt("id"));
		if(customerJs.has("name"))
		customerDTO.setCustomerName(customerJs.getString("name"));
		}
		// Optional and read last, so a payload may omit it, in which case the field stays null.
		if(requestDeatailsJs.has("registrationNumber") && !requestDeatailsJs.isNull("registrationNumber"))
			this.registrationNumber = requestDeatailsJs.getString("registrationNumber");

	}
	/**
	 * Leaves out approvedDate, expirationDate, imtReviewer and otherReviewers, and prints nested
	 * objects through their own toString.
	 */
	@Override
	public String toString() {
		return "RegistrationRequestDTO [requestId=" + requestId + ", submissionId=" + submissionId + ", program="
				+ program + ", includesV5kV7k=" + includesV5kV7k + ", type=" + type + ", submissionTs=" + submissionTs
				+ ", opportunity=" + opportunity + ", locale=" + locale + ", sellingExclusive=" + sellingExclusive
				+ ", businessPartner=" + businessPartner + ", endUser=" + endUser + ", hostingBid=" + hostingBid
				+ ", requiresHouseAccount=" + requiresHouseAccount + ", requiresDirectActivity="
				+ requiresDirectActivity + ", requiresIGS=" + requiresIGS + ", initialReviewer=" + initialReviewer
				+ ", requiresFederal=" + requiresFederal + ", requiresBPO=" + requiresBPO + ", requiresSector="
				+ requiresSector + ", skipSector=" + skipSector + ", possibleDuplicates=" + possibleDuplicates
				+ ", systemChecks=" + systemChecks + ", blanketBid=" + blanketBid + ", requiresDuplicate="
				+ requiresDuplicate + ", customerDTO=" + customerDTO + ", sectorReviwers=" + sectorReviwers
				+ ", ImtReviewers=" + ImtReviewers + ", sectorBallotCc" + sectorBallotCc + ", channelRep "
				+ channelRep + ", federal=" + federal + ", coach=" + coach + ", registrationType=" + registrationType
				+ ", accountChecks=" + accountChecks + ", processId=" + processId + ", registrationNumber="
				+ registrationNumber + ", sectorDurationExtension=" + sectorDurationExtension
				+ ", imtDurationExtension=" + imtDurationExtension + "]";
	}

	public void setApprovedDate(String approvedDate) {
		this.approvedDate = approvedDate;
	}

	public String getApprovedDate() {
		return approvedDate;
	}

	public void setExpirationDate(String expirationDate) {
		this.expirationDate = expirationDate;
	}

	public String getExpirationDate() {
		return expirationDate;
	}

	/**
	 * Returns the list field, which is separate from the ImtReviewers object returned by
	 * getImtReviewers.
	 */
	public List<String> getImtReviewer() {
		return imtReviewer;
	}

	public void setImtReviewer(List<String> imtReviewer) {
		this.imtReviewer = imtReviewer;
	}

	public String getSectorBallotCc() {
		return sectorBallotCc;
	}

	public void setSectorBallotCc(String sectorBallotCc) {
		this.sectorBallotCc = sectorBallotCc;
	}

	public String getChannelRep() {
		return channelRep;
	}

	public void setChannelRep(String channelRep) {
		this.channelRep = channelRep;
	}
}
