/*
 * Maps a workflow task from JSON into typed fields plus a nested ProcessData holder, and renders
 * it back as JSON-like text. The JSON constructor reads ten top-level keys with strict getters. It
 * then copies whichever optional string entries of processData are present, turning the
 * attentionFlag and federal texts into Y or N. toString joins all fields through printValue, which
 * quotes strings, while the nested holder supplies its own bracketed text. The no-argument
 * constructor leaves every field null, processData included.
 */
package cio.bpm.client.dealreg.dto;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskDTO {

	private Integer taskId;
	private String status;
	private String dueDate;
	private String assignedRole;
	private String priority;
	/**
	 * After the JSON constructor this is never null, even when the task JSON has no processData.
	 * After the no-argument constructor it is null.
	 */
	private ProcessData processData;
	private String assignedUser;
	private Integer processId;
	private String processName;
	private String name;
	private String subject;

	public TaskDTO() {

	}

	/**
	 * Each strict getter throws JSONException when its key is missing, so the first absent key
	 * among the ten aborts construction. getInt also throws on a value that cannot be read as a
	 * number, such as the text abc.
	 */
	public TaskDTO(final JSONObject jsonObj) throws JSONException {

		this.taskId = jsonObj.getInt("taskId");

		this.status = jsonObj.getString("status");

		this.dueDate = jsonObj.getString("dueDate");

		this.assignedRole = jsonObj.getString("assignedRole");

		this.priority = jsonObj.getString("priority");

		this.assignedUser = jsonObj.getString("assignedUser");

		this.processId = jsonObj.getInt("processId");

		this.processName = jsonObj.getString("processName");

		this.name = jsonObj.getString("name");

		this.subject = jsonObj.getString("subject");

		// The holder is created before the presence check, so callers can read its fields without
		// a null test. Any entry that is not copied stays null.
		this.processData = new ProcessData();

		// The processData object itself is optional: a missing or JSON null value skips all the
		// copying below.
		if (jsonObj.has("processData") && !jsonObj.isNull("processData")) {

			final JSONObject processDataJS = jsonObj.getJSONObject("processData");

			// Each optional entry is copied only when present and not JSON null. Otherwise the
			// holder's field keeps null.
			if (processDataJS.has("businessPartner") && !processDataJS.isNull("businessPartner")) {
				this.processData.setBusinessPartner(processDataJS.getString("businessPartner"));
			}

			if (processDataJS.has("program") && !processDataJS.isNull("program")) {
				this.processData.setProgram(processDataJS.getString("program"));
			}

			if (processDataJS.has("requestId") && !processDataJS.isNull("requestId")) {
				this.processData.setRequestId(processDataJS.getString("requestId"));
			}

			if (processDataJS.has("submissionTs") && !processDataJS.isNull("submissionTs")) {
				this.processData.setSubmissionTs(processDataJS.getString("submissionTs"));
			}

			if (processDataJS.has("location") && !processDataJS.isNull("location")) {
				this.processData.setLocation(processDataJS.getString("location"));
			}

			if (processDataJS.has("endUserName") && !processDataJS.isNull("endUserName")) {
				this.processData.setEndUserName(processDataJS.getString("endUserName"));
			}

			if (processDataJS.has("opportunity") && !processDataJS.isNull("opportunity")) {
				this.processData.setOpportunity(processDataJS.getString("opportunity"));
			}

			if (processDataJS.has("requestType") && !processDataJS.isNull("requestType")) {
				this.processData.setRequestType(processDataJS.getString("requestType"));
			}
			// Normalises the flag to Y or N. The text true in any case, such as TRUE, gives Y; any
			// other text, such as yes or false, gives N.
			if (processDataJS.has("attentionFlag") && !processDataJS.isNull("attentionFlag")) {
				this.processData
						.setAttentionFlag(processDataJS.getString("attentionFlag").equalsIgnoreCase("true") ? "Y" : "N");
			}
			
			// Uses the same Y/N mapping as attentionFlag, applied to the federal entry.
			if (processDataJS.has("federal") && !processDataJS.isNull("federal")) {
				this.processData
						.setFederal(processDataJS.getString("federal").equalsIgnoreCase("true") ? "Y" : "N");
			}
			
			if (processDataJS.has("endUserClassification") && !processDataJS.isNull("endUserClassification")) {
				this.processData
						.setEndUserClassification(processDataJS.getString("endUserClassification"));
			}
			
		}
	}

	@Override
	public String toString() {
		// Builds the text by hand from all eleven fields in declaration order, except that
		// processData comes after priority. For example, taskId 7 and status Open give { "taskId":
		// 7, "status": "Open", ... }, with processData inserted as its ProcessData [...] text.
		return "{ " +
				"\"taskId\": " + printValue(taskId) + ", " +
				"\"status\": " + printValue(status) + ", " +
				"\"dueDate\": " + printValue(dueDate) + ", " +
				"\"assignedRole\": " + printValue(assignedRole) + ", " +
				"\"priority\": " + printValue(priority) + ", " +
				"\"processData\": " + printValue(processData) + ", " +
				"\"assignedUser\": " + printValue(assignedUser) + ", " +
				"\"processId\": " + printValue(processId) + ", " +
				"\"processName\": " + printValue(processName) + ", " +
				"\"name\": " + printValue(name) + ", " +
				"\"subject\": " + printValue(subject) +
				"}";
	}

	/**
	 * Formats one field for toString. Null becomes the bare word null, and a String is wrapped in
	 * double quotes as it stands. Anything else uses its own toString, so Integer 7 prints 7 and
	 * processData prints its bracketed summary.
	 */
	private String printValue(final Object value) {

		if (value == null) {
			return "null";
		} else if (value.getClass().equals(String.class)) {
			return "\"" + value + "\"";
		}

		return value.toString();
	}

	public void setTaskId(final Integer taskId) {
		this.taskId = taskId;
	}

	public Integer getTaskId() {
		return taskId;
	}

	public void setStatus(final String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}

	public void setDueDate(final String dueDate) {
		this.dueDate = dueDate;
	}

	public String getDueDate() {
		return dueDate;
	}

	public void setAssignedRole(final String assignedRole) {
		this.assignedRole = assignedRole;
	}

	public String getAssignedRole() {
		return assignedRole;
	}

	public void setPriority(final String priority) {
		this.priority = priority;
	}

	public String getPriority() {
		return priority;
	}

	public void setProcessData(final ProcessData processData) {
		this.processData = processData;
	}

	public ProcessData getProcessData() {
		return processData;
	}

	public void setAssignedUser(final String assignedUser) {
		this.assignedUser = assignedUser;
	}

	public String getAssignedUser() {
		return assignedUser;
	}

	public void setProcessId(final Integer processId) {
		this.processId = processId;
	}

	public Integer getProcessId() {
		return processId;
	}

	public void setProcessName(final String processName) {
		this.processName = processName;
	}

	public String getProcessName() {
		return processName;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setSubject(final String subject) {
		this.subject = subject;
	}

	public String getSubject() {
		return subject;
	}

	/**
	 * A non-static inner holder for the optional processData strings. It needs an enclosing
	 * TaskDTO to be created, as in task.new ProcessData().
	 */
	public class ProcessData {
		private String program;
		private String requestId;
		private String submissionTs;
		private String businessPartner;
		private String location;
		private String endUserName;
		private String opportunity;
		private String requestType;
		/**
		 * The TaskDTO JSON constructor fills this with Y or N only, but the setter accepts any
		 * string.
		 */
		private String attentionFlag;
		/**
		 * Like attentionFlag, this is Y or N when parsed from JSON and any string when set
		 * directly.
		 */
		private String federal;
		private String endUserClassification;
		
		

		public String getEndUserClassification() {
			return endUserClassification;
		}

		public void setEndUserClassification(String endUserClassification) {
			this.endUserClassification = endUserClassification;
		}

		public String getFederal() {
			return federal;
		}

		public void setFederal(String federal) {
			this.federal = federal;
		}

		@Override
		public String toString() {
			// Lists the fields in a different order from the declarations, with federal last under
			// the label Federal Flag. TaskDTO.toString embeds this text unquoted.
			return "ProcessData [program=" + program + ", requestId=" + requestId + ", submissionTs=" + submissionTs
					+ ", businessPartner=" + businessPartner + ", location=" + location + ", endUserName=" + endUserName
					+ ", opportunity=" + opportunity + ", requestType=" + requestType + ", attentionFlag="
					+ attentionFlag + ",endUserClassification=" + endUserClassification + ", Federal Flag " + federal + "]";
		}

		public String getAttentionFlag() {
			return attentionFlag;
		}

		public void setAttentionFlag(final String attentionFlag) {
			this.attentionFlag = attentionFlag;
		}

		public String getLocation() {
			return location;
		}

		public void setLocation(final String location) {
			this.location = location;
		}

		public String getEndUserName() {
			return endUserName;
		}

		public void setEndUserName(final String endUserName) {
			this.endUserName = endUserName;
		}

		public String getOpportunity() {
			return opportunity;
		}

		public void setOpportunity(final String opportunity) {
			this.opportunity = opportunity;
		}

		public String getRequestType() {
			return requestType;
		}

		public void setRequestType(final String requestType) {
			this.requestType = requestType;
		}

		public String getProgram() {
			return program;
		}

		public void setProgram(final String program) {
			this.program = program;
		}

		public String getRequestId() {
			return requestId;
		}

		public void setRequestId(final String requestId) {
			this.requestId = requestId;
		}

		public String getSubmissionTs() {
			return submissionTs;
		}

		public void setSubmissionTs(final String submissionTs) {
			this.submissionTs = submissionTs;
		}

		public String getBusinessPartner() {
			return businessPartner;
		}

		public void setBusinessPartner(final String businessPartner) {
			this.businessPartner = businessPartner;
		}
	}

}
