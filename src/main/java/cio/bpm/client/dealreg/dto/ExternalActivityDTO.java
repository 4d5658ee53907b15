/*
 * Extends the registration request DTO with fields for an external activity task. Its JSON
 * constructor passes the whole object to the parent first. It then reads requiresFurtherApprovals
 * and the bpoReviewer response from the nested registrationRequest object, and reviewer from the
 * top level. Every field also has a plain getter and setter.
 */
package cio.bpm.client.dealreg.dto;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;


public class ExternalActivityDTO extends RegistrationRequestDTO {
    private static final Logger LOGGER = Logger.getLogger(ExternalActivityDTO.class);
    
    /**
     * The constructor never reads taskName or bpoEmail from JSON, so only their setters fill them.
     */
    private String taskName;
    private Boolean requiresFurtherApprovals;
    private String bpoResponse;
    private String bpoEmail;
    private String reviewer;
    
    public ExternalActivityDTO() {
    }

    /**
     * A field is set only when its key is present and not JSON null. Otherwise it keeps its
     * default null, so callers must null-check each getter.
     */
    public ExternalActivityDTO(JSONObject bpoInfo) throws JSONException {
        super(bpoInfo);
        // getJSONObject throws JSONException when registrationRequest is missing, so bpoInfo must
        // contain that key.
        if (bpoInfo.getJSONObject("registrationRequest").has("requiresFurtherApprovals") && !bpoInfo.getJSONObject("registrationRequest").isNull("requiresFurtherApprovals")) {
            requiresFurtherApprovals = bpoInfo.getJSONObject("registrationRequest").getBoolean("requiresFurtherApprovals");
        }
        
        //Response nested under the bpoReviewer of the registration request
        if (bpoInfo.getJSONObject("registrationRequest").has("bpoReviewer") && !bpoInfo.getJSONObject("registrationRequest").isNull("bpoReviewer") 
                && bpoInfo.getJSONObject("registrationRequest").getJSONObject("bpoReviewer").has("response") && !bpoInfo.getJSONObject("registrationRequest").getJSONObject("bpoReviewer").isNull("response")) {
            bpoResponse = bpoInfo.getJSONObject("registrationRequest").getJSONObject("bpoReviewer").getString("response");
        }
        
        //Reviewer taken from the top level of the bpoInfo
        if (bpoInfo.has("reviewer") && !bpoInfo.isNull("reviewer")) {
            reviewer = bpoInfo.getString("reviewer");
        }
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public Boolean getRequiresFurtherApprovals() {
        return requiresFurtherApprovals;
    }

    public void setRequiresFurtherApprovals(Boolean requiresFurtherApprovals) {
        this.requiresFurtherApprovals = requiresFurtherApprovals;
    }

    public String getBpoResponse() {
        return bpoResponse;
    }

    public void setBpoResponse(String bpoResponse) {
        this.bpoResponse = bpoResponse;
    }

    public String getBpoEmail() {
        return bpoEmail;
    }

    public void setBpoEmail(String bpoEmail) {
        this.bpoEmail = bpoEmail;
    }

    public String getReviewer() {
        return reviewer;
    }

    public void setReviewer(String reviewer) {
        this.reviewer = reviewer;
    }

}
