/*
 * Declares the calls a client makes against a BPM server for deal registration. They list tasks
 * and processes, and claim, reassign, unclaim and complete tasks. They read task data back as raw
 * JSON or as typed review DTOs, and write variables built from DTOs onto a task. Most methods take
 * an Integer task id and return a JSONObject or a DTO. All but setRequireSectorFlag declare
 * DealRegBPMClientException, and getClient exposes the BPMClient itself.
 */
package cio.bpm.client.dealreg;

import bpm.rest.client.BPMClient;

import cio.bpm.client.dealreg.dto.CompleteTask;
import cio.bpm.client.dealreg.dto.ExternalActivityDTO;
import cio.bpm.client.dealreg.dto.ProcessDTO;
import cio.bpm.client.dealreg.dto.RegistrationRequestDTO;
import cio.bpm.client.dealreg.dto.ReviewBPOAssessmentDTO;
import cio.bpm.client.dealreg.dto.ReviewBPOHouseAccountAssessmentDTO;
import cio.bpm.client.dealreg.dto.ReviewBlanketBidAssessmentDTO;
import cio.bpm.client.dealreg.dto.ReviewBlanketBidDTO;
import cio.bpm.client.dealreg.dto.ReviewDuplicatesDTO;
import cio.bpm.client.dealreg.dto.ReviewFederalAssessmentDTO;
import cio.bpm.client.dealreg.dto.ReviewFederalRequestDTO;
import cio.bpm.client.dealreg.dto.ReviewHostingBidAssessmentDTO;
import cio.bpm.client.dealreg.dto.ReviewHostingBidDTO;
import cio.bpm.client.dealreg.dto.ReviewHouseAccountAssessmentDTO;
import cio.bpm.client.dealreg.dto.ReviewHouseAccountDTO;
import cio.bpm.client.dealreg.dto.ReviewIGSAssessmentDTO;
import cio.bpm.client.dealreg.dto.ReviewIGSRequestDTO;
import cio.bpm.client.dealreg.dto.ReviewSectorAssessmentDTO;
import cio.bpm.client.dealreg.dto.ReviewSectorRequestDTO;
import cio.bpm.client.dealreg.dto.SendEmailDTO;
import cio.bpm.client.dealreg.dto.TaskDTO;
import cio.bpm.client.utils.HumanServiceDetails;

import com.gallaren.client.dealreg.exception.DealRegBPMClientException;

import java.util.List;

import org.json.JSONObject;

public interface DealregBPMService {

    /**
     * Interface methods are implicitly public, so leaving out the modifier here changes nothing
     * compared with the methods below.
     */
    BPMClient getClient() throws DealRegBPMClientException;

    /**
     * Task lists come back as TaskDTO elements, and getTasksAdminView and getFlaggedTasksAdminView
     * return the same element type.
     */
    public List<TaskDTO> getMyTasks() throws DealRegBPMClientException;

    public List<TaskDTO> getTasksAdminView() throws DealRegBPMClientException;
    
    public List<ProcessDTO> getProcesses() throws DealRegBPMClientException;

    /**
     * Returns the whole task as JSON, while getTaskNameStatus returns a single String for the same
     * Integer id.
     */
    public JSONObject getTaskById(Integer taskId) throws DealRegBPMClientException;

    public String getTaskNameStatus(Integer taskId) throws DealRegBPMClientException;

    /**
     * Takes a resumeKey next to the task id, and resumeServiceNoData takes a response String in
     * its place.
     */
    public JSONObject resumeService(Integer taskId, String resumeKey) throws DealRegBPMClientException;
    
    public JSONObject claimTask(Integer taskId) throws DealRegBPMClientException;
    
    /**
     * Both reassignTask overloads take the target userId. This one takes an array of task ids and
     * returns one JSONObject for the whole call, and the next one takes a single Integer id.
     */
    public JSONObject reassignTask(Integer[] taskIds, String userId) throws DealRegBPMClientException;
    
    public JSONObject reassignTask(Integer taskId, String userId) throws DealRegBPMClientException;
    
    /**
     * The completion data comes as a CompleteTask object here, while completeHumanService and the
     * completeExternalActivity methods take a response String.
     */
    public JSONObject completeTask(Integer taskId, CompleteTask task) throws DealRegBPMClientException;
    
    public JSONObject unClaimTask(Integer taskId) throws DealRegBPMClientException;
    
    /**
     * The service to run is named by a String, unlike the Integer ids used for tasks.
     */
    public JSONObject startProcess(String reqType, JSONObject envelope) throws DealRegBPMClientException;
    
    /**
     * Returns a HumanServiceDetails object rather than the JSONObject most task calls return.
     */
    public HumanServiceDetails startTask(Integer taskId) throws DealRegBPMClientException;
    
    /**
     * Saves the given variables on the task as they are; the set methods below build them from a
     * DTO.
     */
    public JSONObject setTaskData(Integer taskId, JSONObject data) throws DealRegBPMClientException;
    
    /**
     * Most set methods follow the pattern of a task id plus a RegistrationRequestDTO, returning
     * JSONObject. setCategorizeCustomer and setEditEmail depart from it.
     */
    public JSONObject setReviewForm(Integer taskId, RegistrationRequestDTO reviewFormDTO) throws DealRegBPMClientException;

    /**
     * The two duration extensions go alongside the DTO as separate Integer arguments, not inside
     * it.
     */
    public JSONObject setCategorizeCustomer(Integer taskId, RegistrationRequestDTO catgorizeDTO, Integer sectorDurationExtension, Integer imtDurationExtension) throws DealRegBPMClientException;

    public JSONObject setAutoRejection(Integer taskId, RegistrationRequestDTO autoRejectionDTO) throws DealRegBPMClientException;
    
    public JSONObject setDuplicateChecks(Integer taskId, RegistrationRequestDTO dupeCheckDTO) throws DealRegBPMClientException;

    public JSONObject setFinalAssessment(Integer taskId, RegistrationRequestDTO finalAssessmentDTO) throws DealRegBPMClientException;
    
    /**
     * Returns a RegistrationRequestDTO, the same type the set methods above accept.
     */
    public RegistrationRequestDTO getTaskReviewRegistrationRequest(Integer taskId) throws DealRegBPMClientException;
    
    public JSONObject setEditEmail(Integer taskId, SendEmailDTO emailDTO) throws DealRegBPMClientException;
    
    public JSONObject setViewSummary(Integer taskId, RegistrationRequestDTO viewSummayDTO) throws DealRegBPMClientException;

    /**
     * ExternalActivityDTO extends RegistrationRequestDTO, so the result also carries every field
     * of the registration request.
     */
    public ExternalActivityDTO getExternalActivityTask(Integer taskId) throws DealRegBPMClientException;
    
    /**
     * Each getTaskReview method below returns its own DTO type keyed by the task id. Most review
     * kinds come as a pair of a request or bid DTO and an assessment DTO.
     */
    public ReviewBlanketBidAssessmentDTO getTaskReviewBlanketBidAssessment(Integer taskId) throws DealRegBPMClientException;
    
    public ReviewBlanketBidDTO getTaskReviewBlanketBid(Integer taskId) throws DealRegBPMClientException;
    
    public ReviewBPOAssessmentDTO getTaskReviewBPOAssessment(Integer taskId) throws DealRegBPMClientException;
    
    public ReviewBPOHouseAccountAssessmentDTO getTaskReviewBPOHouseAccountAssessmentDTO(Integer taskId) throws DealRegBPMClientException;
    
    public ReviewDuplicatesDTO getTaskReviewDuplicates(Integer taskId) throws DealRegBPMClientException;
    
    public ReviewFederalAssessmentDTO getTaskReviewFederalAssessment(Integer taskId) throws DealRegBPMClientException;
    
    public ReviewFederalRequestDTO getTaskReviewFederalRequest(Integer taskId) throws DealRegBPMClientException;

    public ReviewHostingBidAssessmentDTO getTaskReviewHostingBidAssessment(Integer taskId) throws DealRegBPMClientException;
    
    public ReviewHostingBidDTO getTaskReviewHostingBid(Integer taskId) throws DealRegBPMClientException;
    
    public ReviewHouseAccountAssessmentDTO getTaskReviewHouseAccountAssessment(Integer taskId) throws DealRegBPMClientException;
    
    public ReviewHouseAccountDTO getTaskReviewHouseAccount(Integer taskId) throws DealRegBPMClientException;

    public ReviewIGSAssessmentDTO getTaskReviewIGSAssessment(Integer taskId) throws DealRegBPMClientException;
    
    public ReviewIGSRequestDTO getTaskReviewIGSRequest(Integer taskId) throws DealRegBPMClientException;
    
    public ReviewSectorAssessmentDTO getTaskReviewSectorAssessment(Integer taskId) throws DealRegBPMClientException;
    
    public ReviewSectorRequestDTO getTaskReviewSectorRequest(Integer taskId) throws DealRegBPMClientException;

    /**
     * This overload and the one taking a RegistrationRequestDTO share the name
     * completeExternalActivity. completeExternalActitity, spelled differently, takes a
     * SendEmailDTO, so callers must use the exact name.
     */
    public JSONObject completeExternalActivity(Integer taskId, String response) throws DealRegBPMClientException;

    public JSONObject completeExternalActitity(Integer taskId, String response, SendEmailDTO email) throws DealRegBPMClientException;

    /**
     * Here the sector approvers come as a String array, not a SendEmailDTO as in
     * completeExternalActitity.
     */
    public JSONObject completeExternalActivityFederalResponse(Integer taskId, String response, String[] sectorApprovers) throws DealRegBPMClientException;

    /**
     * duplicates is a Boolean object, so null can be passed as well as true and false. The same
     * holds for dupeFound in the next method.
     */
    public JSONObject completeExternalActivityWithDupes(Integer taskId, String response, Boolean duplicates) throws DealRegBPMClientException;

    public JSONObject completeFederalIGSResponseDupeCheck(Integer taskId, Boolean dupeFound) throws DealRegBPMClientException;

    public JSONObject resumeServiceNoData(Integer taskId, String response) throws DealRegBPMClientException;

    /**
     * Takes the same two duration extensions as setCategorizeCustomer, with the reviewers given as
     * a String array.
     */
    public JSONObject setSectorReviewersCoach(Integer taskId, String[] reviewers, Integer sectorDurationExtension, Integer imtDurationExtension) throws DealRegBPMClientException;
    
    /**
     * The request type and both dates go in and come out as Strings. This interface does not fix
     * their format.
     */
    public String generateExpirationDate(String requestType, String currentExpDate) throws DealRegBPMClientException;
    
    /**
     * Needs only the task id, unlike generateExpirationDate, which receives the request type and
     * current date directly.
     */
    public String generateExpirationDateFromRequest(Integer taskId) throws DealRegBPMClientException;

    /**
     * Keyed by a process id, not a task id, and flagged is a primitive boolean, so null cannot be
     * passed.
     */
    public JSONObject setAttentionFlag(Integer processId, boolean flagged) throws DealRegBPMClientException;

    /**
     * Declares plain Exception rather than DealRegBPMClientException, so a caller must catch or
     * rethrow Exception itself.
     */
    public JSONObject setRequireSectorFlag(Integer taskId, Boolean duplicateFound,String[] sectorReviewer,Boolean requireSector) throws Exception;
    
    public RegistrationRequestDTO getRequestInfo(Integer taskId) throws DealRegBPMClientException;

    /**
     * requestId is a String here, while getRequestInfo takes the Integer id of a task. isBpo picks
     * the BPO review over the initial review.
     */
    public JSONObject reprocessRequest(String requestId, Boolean isBpo) throws DealRegBPMClientException;
    
    public JSONObject completeHumanService(Integer taskId, String response) throws DealRegBPMClientException;

    public List<TaskDTO> getFlaggedTasksAdminView() throws DealRegBPMClientException;
    
    public JSONObject getTaskDetailsWrapper(Integer taskId) throws DealRegBPMClientException;
    
    /**
     * Unlike the other methods, the name starts with a capital letter. requestId is a String
     * here, while getTaskDetailsWrapper takes an Integer task id.
     */
    public JSONObject ClosedTaskService(String requestId) throws DealRegBPMClientException;

    public JSONObject completeExternalActivity(Integer taskId, String response, RegistrationRequestDTO regRequest) throws DealRegBPMClientException;
    
   /**
    * Both sendBallotEmailReassign overloads take only Strings, so the argument count alone selects
    * them. This one takes the new reviewer's e-mail; the four-argument form also takes the channel
    * and others e-mails.
    */
   public JSONObject sendBallotEmailReassign(String taskId, String email) throws DealRegBPMClientException;

    /**
     * The task id here is a String, unlike the Integer ids most other methods take.
     */
    public JSONObject sendBallotEmailResend(String taskId) throws DealRegBPMClientException;
    
    public JSONObject sendBallotEmailReassign(String taskId, String email, String ccEmail, String otherEmail) throws DealRegBPMClientException;
    
}
