/*
 * Adapts a BPM REST client to the deal-registration workflow: it lists tasks and processes, reads
 * task variables into DTOs, claims, returns, reassigns and finishes tasks, and runs named BPM
 * services. Most human-service updates follow one order: startTask returns HumanServiceDetails,
 * its variables are edited in place and stored with setData, and the service is then resumed with
 * a button key from BPMClientProperties. Every remote call first builds a new client through
 * getClient, which also replaces the shared handler field. Client, authentication and JSON
 * failures are logged and rethrown as DealRegBPMClientException.
 */
package cio.bpm.client.dealreg;

import bpm.rest.client.BPMClient;
import bpm.rest.client.BPMClientException;
import bpm.rest.client.BPMClientImpl;
import bpm.rest.client.BPMClientProxy;
import bpm.rest.client.authentication.AuthenticationTokenHandlerException;
import bpm.rest.client.authentication.was.WASAuthenticationTokenHandler;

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
import cio.bpm.client.utils.BPMClientHelper;
import cio.bpm.client.utils.BPMClientProperties;
import cio.bpm.client.utils.HumanServiceDetails;

import com.gallaren.client.dealreg.exception.DealRegBPMClientException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * BPM client service implementation for dealreg.
 */
public class DealregBPMServiceImpl implements DealregBPMService {

	/** The Constant LOGGER. */
	private static final Logger LOGGER = Logger.getLogger(DealregBPMServiceImpl.class);
	
	/** The instance. */
	private static DealregBPMServiceImpl instance = new DealregBPMServiceImpl();
	
	/** The handler. */
	private WASAuthenticationTokenHandler handler;


	/**
	 * Gets the single instance of DealregBPMServiceImpl.
	 *
	 * @return single instance of DealregBPMServiceImpl
	 */
	public static DealregBPMServiceImpl getInstance() {
		// The field is filled when the class loads, so this branch creates a new object only if
		// the field has since been set to null.
		if (instance == null) {
			instance = new DealregBPMServiceImpl();
		}
		return instance;
	}
	
	
	/* (non-Javadoc)
	 * @see cio.bpm.client.dealreg.DealregBPMService#getMyTasks()
	 */
	@Override
	public List<TaskDTO> getMyTasks() throws DealRegBPMClientException {
		
		// Fetches the claimable task list for the configured process acronym through
		// BPMClientHelper and maps each array element to a TaskDTO in server order. An empty array
		// gives an empty list, not null. resumeService and setViewSummary scan this list to find a
		// task's attention flag.
		try {
			BPMClientHelper clientHelper = new BPMClientHelper(getClient());
			JSONArray jsonArray = clientHelper.getTasks(BPMClientProperties.getBPMProcessAcronym(), 
					BPMClientProperties.getBPMClaimableTask());		

			List<TaskDTO> tasks = new ArrayList<TaskDTO>();
			for (int i = 0; i < jsonArray.length(); i++) {
				tasks.add(new TaskDTO(jsonArray.getJSONObject(i)));
			}
			return tasks;
		}   catch (AuthenticationTokenHandlerException ate) {
			// Authentication failures are logged and rethrown with a fixed message and no cause,
			// so the original exception survives only in the log. The other two catches keep it as
			// the cause. The same three-way mapping repeats in most public methods below.
			LOGGER.error(ate);
			throw new DealRegBPMClientException("BPM Authentication Exception ");
		}  catch (BPMClientException bpme) {
			LOGGER.error(bpme);
			throw new DealRegBPMClientException("BPM Client Exception",bpme);
		}  catch (JSONException je) {
			LOGGER.error(je);
			throw new DealRegBPMClientException("JSON Exception",je);
		}
	}
		
	/* (non-Javadoc)
	 * @see cio.bpm.client.dealreg.DealregBPMService#getProcesses()
	 */	
	@Override
	public List<ProcessDTO> getProcesses() throws DealRegBPMClientException {

		// Same shape as getMyTasks, but asks the helper for process instances of the configured
		// acronym and logs the raw array at debug level before mapping each element to a
		// ProcessDTO.
		try {
			BPMClientHelper clientHelper = new BPMClientHelper(getClient());
			JSONArray jsonArray = clientHelper.getProcesses(BPMClientProperties.getBPMProcessAcronym());
			LOGGER.debug("JSONArray " + jsonArray);
			List<ProcessDTO> processes = new ArrayList<ProcessDTO>();
			for (int i = 0; i < jsonArray.length(); i++) {
				processes.add(new ProcessDTO(jsonArray.getJSONObject(i)));
			}
			return processes;
		} catch (AuthenticationTokenHandlerException ate) {
			LOGGER.error(ate);
			throw new DealRegBPMClientException("BPM Authentication Exception ");
		} catch (BPMClientException bpme) {
			LOGGER.error(bpme);
			throw new DealRegBPMClientException("BPM Client Exception", bpme);
		} catch (JSONException je) {
			LOGGER.error(je);
			throw new DealRegBPMClientException("JSON Exception", je);
		}
	}


	/* (non-Javadoc)
	 * @see cio.bpm.client.dealreg.DealregBPMService#getTaskById(java.lang.Integer)
	 */
	@Override
	public JSONObject getTaskById(Integer taskId) throws DealRegBPMClientException {

		// Returns the raw task-details JSON unchanged. Callers in this class read data.name,
		// data.status and data.piid from it, and the task variables under data.data.variables.
		try {
			return getClient().getTaskDetails(taskId);
		}  catch (AuthenticationTokenHandlerException ate) {
			LOGGER.error(ate);
			throw new DealRegBPMClientException("BPM Authentication Exception ");
		}  catch (BPMClientException bpme) {
			LOGGER.error(bpme);
			throw new DealRegBPMClientException("BPM Client Exception",bpme);
		}

	}
	
	/* (non-Javadoc)
	 * @see cio.bpm.client.dealreg.DealregBPMService#getTaskNameStatus(java.lang.Integer)
	 */
	@Override
	public String getTaskNameStatus(Integer taskId) throws DealRegBPMClientException {

		// Each getTaskDetails call below goes through a fresh client from getClient, so three
		// separate requests are made. The result joins name and status with a comma: name "Initial
		// Review" with status "Closed" gives "Initial Review,Closed". A name that itself contains
		// a comma makes the joined value ambiguous to split.
		try {
			LOGGER.debug("DATA = " + getClient().getTaskDetails(taskId.intValue()).getJSONObject("data"));
			String name = getClient().getTaskDetails(taskId).getJSONObject("data").getString("name");
			String status = getClient().getTaskDetails(taskId).getJSONObject("data").getString("status");
			return name + "," + status;
		}  catch (AuthenticationTokenHandlerException ate) {
			LOGGER.error(ate);
			throw new DealRegBPMClientException("BPM Authentication Exception ");
		}  catch (BPMClientException bpme) {
			LOGGER.error(bpme);
			throw new DealRegBPMClientException("BPM Client Exception",bpme);
		} catch (JSONException je) { 
			LOGGER.error(je);
			throw new DealRegBPMClientException("JSON Exception",je);
		}
	}	


	/**
	 * Gets the client.
	 *
	 * @return the client
	 * @throws DealRegBPMClientException 
	 */
	@Override
	public BPMClient getClient() throws DealRegBPMClientException {

		// A new client is built on every call, and the connection settings are read from
		// BPMClientProperties each time, so property changes take effect on the next call. The
		// handler field is replaced each time as well, so it only holds the handler of the most
		// recent client.
		String hostname = BPMClientProperties.getBPMHostName();
		Integer port = BPMClientProperties.getBPMPort();
		
		try {
			// The user id property must be non-null, since isEmpty is called on it. An empty user
			// id selects the handler's no-argument constructor; otherwise the configured user id
			// and password are passed in.
			if (BPMClientProperties.getBPMUserId().isEmpty()) {
				handler = new WASAuthenticationTokenHandler();
			} else {
				LOGGER.debug(BPMClientProperties.getBPMUserId());
				handler = new WASAuthenticationTokenHandler(BPMClientProperties.getBPMUserId(),
						BPMClientProperties.getBPMPassword());
			}

			LOGGER.debug("SSL is " + BPMClientProperties.getBPMuseSSL());		
			BPMClient clientObj = new BPMClientImpl(hostname, port, handler, 
					BPMClientProperties.getBPMuseSSL(), BPMClientProperties.getBPMURI());

			// The concrete client is wrapped by BPMClientProxy.newInstance, and callers get the
			// proxy, not clientObj.
			return BPMClientProxy.newInstance(clientObj);
		} catch (AuthenticationTokenHandlerException ate) {
			// Unlike the catches in the other methods, both catches here put the original message
			// into the new exception's text and keep the original as the cause.
			LOGGER.error(ate.getMessage(), ate);
			throw new DealRegBPMClientException("BPM Authentication Exception : " + ate.getMessage() ,ate);
		} catch (BPMClientException bpme) {
			LOGGER.error(bpme.getMessage(), bpme);
			throw new DealRegBPMClientException("BPM ClientException Exception : " + bpme.getMessage(),bpme);
		}
	}

	/**
	 * Resume service allows a human service that is suspended to resume.
	 *
	 * @param taskId the task id
	 * @param resumeKey the resume key
	 * @return the JSON object
	 * @throws DealRegBPMClientException 
	 */
	@Override
	public JSONObject resumeService(Integer taskId, String resumeKey) throws DealRegBPMClientException {

		// Looks up this task's attention flag in the claimable task list. If the task is not in
		// that list, or its flag is null, the flag stays false. Only "Y" in any case gives true:
		// "y" gives true and "N" gives false. equals compares Integer values, so matching does not
		// depend on object identity.
		try {
			Boolean attentionFlag = false;
			for (TaskDTO task : this.getMyTasks()){
				LOGGER.debug(task.getTaskId());
				LOGGER.debug(taskId);
				if (task.getTaskId().equals(taskId)){
					if (task.getProcessData().getAttentionFlag() != null){
						attentionFlag = task.getProcessData().getAttentionFlag().equalsIgnoreCase("Y");
					}
					break;
				}
			}
			LOGGER.debug("Attention flag:  " + attentionFlag);
			// The task is started again to get its current variables. The flag is written into
			// registrationRequest and stored before resuming, so every caller that resumes through
			// this method also refreshes attentionFlag. The variables must contain a
			// registrationRequest object, or getJSONObject throws JSONException.
			HumanServiceDetails details = startTask(taskId);
			JSONObject vars = getTaskDetails(details);
			vars.getJSONObject("registrationRequest").put("attentionFlag", attentionFlag);
			getClient().setData(taskId, vars);
			
			LOGGER.debug("resume key = " + resumeKey);
			// The resume key chooses the button or path the human service takes next. Callers pass
			// keys read from BPMClientProperties.
			return getClient().resumeService(taskId, resumeKey);
		} catch (JSONException e) {
			throw new DealRegBPMClientException("BPM Client Exception",e);
		} catch (AuthenticationTokenHandlerException ate) {
			LOGGER.error(ate);
			throw new DealRegBPMClientException("BPM Authentication Exception ");
		}  catch (BPMClientException bpme) {
			LOGGER.error(bpme);
			throw new DealRegBPMClientException("BPM Client Exception",bpme);
		}
	}

	/* (non-Javadoc)
	 * @see cio.bpm.client.dealreg.DealregBPMService#claimTask(java.lang.Integer)
	 */
	@Override
	public JSONObject claimTask(Integer taskId) throws DealRegBPMClientException {


		try {
			// Claiming maps to the client's assignTask, called with only the task id.
			return getClient().assignTask(taskId);
		} catch (AuthenticationTokenHandlerException ate) {
			LOGGER.error(ate);
			throw new DealRegBPMClientException("BPM Authentication Exception ");
		} catch (BPMClientException bpme) {
			LOGGER.error(bpme);
			throw new DealRegBPMClientException("BPM Client Exception",bpme);
		}

	}


	/* (non-Javadoc)
	 * @see cio.bpm.client.dealreg.DealregBPMService#reassignTask(java.lang.Integer[])
	 */
	@Override
	public JSONObject reassignTask(Integer[] taskIds, String userId) throws DealRegBPMClientException {

		try {
			// Sends the target user and all the ids in one call to the reassign-tasks service,
			// named as acronym + "@" + property: acronym "DRA" and property "X" give "DRA@X". Ids
			// enter the JSON array in the given order, and a null array throws
			// NullPointerException before anything is sent.
			JSONObject argsJs = new JSONObject();
			argsJs.put("userid", userId);

			JSONArray taskIdJa = new JSONArray();
			for (int i=0; i < taskIds.length; i++) {
				taskIdJa.put(taskIds[i]);
			}

			argsJs.put("taskIds", taskIdJa);

			return
					getClient().runService(BPMClientProperties.getBPMProcessAcronym() + "@" + 
							BPMClientProperties.getBPMReassignTasks(),argsJs);
		} catch (AuthenticationTokenHandlerException ate) {
			LOGGER.error(ate);
			throw new DealRegBPMClientException("BPM Authentication Exception ");
		} catch (BPMClientException bpme) {
			LOGGER.error(bpme);
			throw new DealRegBPMClientException("BPM Client Exception",bpme);
		} catch (JSONException je) {
			LOGGER.error(je);
			throw new DealRegBPMClientException("JSON Exception",je);
		}
	}

	/* (non-Javadoc)
	 * @see cio.bpm.client.dealreg.DealregBPMService#completeTask(java.lang.Integer)
	 */
	@Override
	public JSONObject completeTask(Integer taskId, CompleteTask completeTask) throws DealRegBPMClientException {

		try {
			// Finishes the task with a body of response and comments. Comments is left out when
			// null, so the task receives no comments key at all rather than a null value.
			JSONObject reviewResponse = new JSONObject();
			reviewResponse.put("response", completeTask.getResponse());

			if (completeTask.getComments() != null) {
				reviewResponse.put("comments", completeTask.getComments());		
			}
			return getClient().finishTask(taskId, reviewResponse);

		} catch (AuthenticationTokenHandlerException ate) {
			LOGGER.error(ate);
			throw new DealRegBPMClientException("BPM Authentication Exception ");
		} catch (BPMClientException bpme) {
			LOGGER.error(bpme);
			throw new DealRegBPMClientException("BPM Client Exception",bpme);
		} catch (JSONException je) {
			LOGGER.error(je);
			throw new DealRegBPMClientException("JSON Exception",je);
		}	
	}


	/* (non-Javadoc)
	 * @see cio.bpm.client.dealreg.DealregBPMService#unClaimTask(java.lang.Integer)
	 */
	@Override
	public JSONObject unClaimTask(Integer taskId) throws DealRegBPMClientException {

		try {
			// Un-claiming maps to the client's returnTask call.
			return getClient().returnTask(taskId);
		} catch (AuthenticationTokenHandlerException ate) {
			LOGGER.error(ate);
			throw new DealRegBPMClientException("BPM Authentication Exception ");
		} catch (BPMClientException bpme) {
			LOGGER.error(bpme);
			throw new DealRegBPMClientException("BPM Client Exception",bpme);
		}	
	}	

	/* (non-Javadoc)
	 * @see cio.bpm.client.dealreg.DealregBPMService#setTaskData(java.lang.Integer, org.json.JSONObject)
	 */
	@Override
	public JSONObject setTaskData(Integer taskId, JSONObject data) throws DealRegBPMClientException {
		try {	
			// Sends the given variables object as is. Callers build it from startTask's variables
			// and change it in place before this call.
			return getClient().setData(taskId, data);

		} catch (AuthenticationTokenHandlerException ate) {
			LOGGER.error(ate);
			throw new DealRegBPMClientException("BPM Authentication Exception ");
		} catch (BPMClientException bpme) {
			LOGGER.error(bpme);
			throw new DealRegBPMClientException("BPM Client Exception",bpme);
		}	
	}	

	/* (non-Javadoc)
	 * @see cio.bpm.client.dealreg.DealregBPMService#setReviewForm(java.lang.Integer, cio.bpm.client.dealreg.dto.RegistrationRequestDTO)
	 */
	@Override
	public JSONObject setReviewForm(Integer taskId, RegistrationRequestDTO reviewForm) throws DealRegBPMClientException {

		// The variables are fetched by starting the task before the try block, so a failure there
		// reaches the caller as startTask's own DealRegBPMClientException rather than as a JSON
		// Exception.
		JSONObject vars = new JSONObject();
		LOGGER.debug("Review Form Start " + reviewForm);
		HumanServiceDetails details = startTask(taskId);
		vars = getTaskDetails(details);

		try {
			String resumeKey;
			// Branch order decides the path. A rejected or incomplete initial-review response, in
			// any case, wins over the bid flags, and the bid flags win over customer
			// categorisation. For example, response "Incomplete" with blanketBid true still takes
			// the terminate key and writes no bid flag.
			if (reviewForm.getInitialReviewer() != null && reviewForm.getInitialReviewer().getResponse() != null &&
					(reviewForm.getInitialReviewer().getResponse().equalsIgnoreCase("rejected") || 
							reviewForm.getInitialReviewer().getResponse().equalsIgnoreCase("incomplete"))) 
			{
				vars.getJSONObject("registrationRequest").getJSONObject("initialReviewer").put("response", reviewForm.getInitialReviewer().getResponse());
				resumeKey = BPMClientProperties.getTermiateButtonKey();
			}
			else if (reviewForm.getBlanketBid() != null || reviewForm.getHostingBid() != null) {
				// Reached when either bid flag is non-null. Only a flag that is true is written,
				// so blanketBid false with hostingBid null still takes the bid key but changes no
				// variable.
				LOGGER.debug("Removal of customer object");
				if (reviewForm.getBlanketBid() != null && reviewForm.getBlanketBid() == true) 
				{
					vars.getJSONObject("registrationRequest").put("blanketBid", true);
				} 
				if (reviewForm.getHostingBid() != null && reviewForm.getHostingBid() == true) 
				{
					vars.getJSONObject("registrationRequest").put("hostingBid", true);
				}
				resumeKey = BPMClientProperties.getBidButtonKey();			
			} else {
				// Fallback path. getCustomerDTO must be non-null here, and registrationRequest
				// must already hold a customer object, since its name and id are overwritten in
				// place.
				vars.getJSONObject("registrationRequest").getJSONObject("customer").put("name", reviewForm.getCustomerDTO().getCustomerName());
				vars.getJSONObject("registrationRequest").getJSONObject("customer").put("id", reviewForm.getCustomerDTO().getCustomerId());
				resumeKey = BPMClientProperties.getCategorizeCustomerButtonKey();

			}

			// The variables are stored first and the service is resumed afterwards. resumeService
			// starts the task again and stores the variables once more with the attention flag.
			// Its result replaces the setData result as the return value.
			JSONObject results = setTaskData(taskId, vars);	
			results = resumeService(taskId, resumeKey);
			LOGGER.debug( results);
			return results;
		} catch (JSONException je) {
			LOGGER.error(je);
			throw new DealRegBPMClientException("JSON Exception",je);
		}
	}	

	/* (non-Javadoc)
	 * @see cio.bpm.client.dealreg.DealregBPMService#setSectorReviewersCoach(java.lang.Integer, java.lang.String[], java.lang.Integer, java.lang.Integer)
	 */
	@Override
	public JSONObject setSectorReviewersCoach(Integer taskId, String[] reviewers, Integer sectorDurationExtension, Integer imtDurationExtension) 
	throws DealRegBPMClientException {

		try {
			JSONObject vars = new JSONObject();
			// reviewers must be non-null, because Arrays.asList wraps it directly. Each entry is a
			// "userid#role" string handled by processSectorReviewers.
			HumanServiceDetails details = startTask(taskId);
			vars = getTaskDetails(details);

			processSectorReviewers(vars.getJSONObject("registrationRequest"),Arrays.asList(reviewers));
			
			// Both extensions are written as given. In org.json, put with a null value removes the
			// key instead of storing null.
			vars.getJSONObject("registrationRequest").put("sectorDurationExtension", sectorDurationExtension);
			vars.getJSONObject("registrationRequest").put("imtDurationExtension", imtDurationExtension);
			JSONObject results = setTaskData(taskId, vars);    	    	
			// This method always resumes with the continue key, whatever the reviewers are.
			results = resumeService(taskId, BPMClientProperties.getContinueButtonKey());
			return results;
		} catch (JSONException je){
			LOGGER.error(je);
			throw new DealRegBPMClientException("JSON Exception",je);
		} 
	}	

	/* (non-Javadoc)
	 * @see cio.bpm.client.dealreg.DealregBPMService#setCategorizeCustomer(java.lang.Integer, cio.bpm.client.dealreg.dto.RegistrationRequestDTO)
	 */
	@Override
	public JSONObject setCategorizeCustomer(Integer taskId, RegistrationRequestDTO categorizeCustomer,
			Integer sectorDurationExtension, Integer imtDurationExtension) throws DealRegBPMClientException {

		JSONObject vars = new JSONObject();
		HumanServiceDetails details = startTask(taskId);
		vars = getTaskDetails(details);

		try {
			// Only non-null requiresIGS, requiresSector and skipSector values overwrite the stored
			// ones. A null leaves the existing variable untouched.
			if (categorizeCustomer.getRequiresIGS() !=null) {
				vars.getJSONObject("registrationRequest").put("requiresIGS", categorizeCustomer.getRequiresIGS());
			}
			
			if (categorizeCustomer.getRequiresSector() !=null) {
				vars.getJSONObject("registrationRequest").put("requiresSector", categorizeCustomer.getRequiresSector());
			}
			System.out.println("Skip sector value in bpm service impl >>>> " + categorizeCustomer.getSkipSector());
			if (categorizeCustomer.getSkipSector() !=null) {
				vars.getJSONObject("registrationRequest").put("skipSector", categorizeCustomer.getSkipSector());
			}

			// requiresFederal and federal are kept mutually exclusive. A true value stores
			// requiresFederal and drops federal, while null or false stores federal from the DTO
			// and drops requiresFederal. With requiresFederal false, for example, the stored
			// requiresFederal key disappears rather than being set to false.
			if (categorizeCustomer.getRequiresFederal() !=null && categorizeCustomer.getRequiresFederal()) {
				vars.getJSONObject("registrationRequest").put("requiresFederal", categorizeCustomer.getRequiresFederal());
				vars.getJSONObject("registrationRequest").remove("federal");
			}

			if (categorizeCustomer.getRequiresFederal() == null || !categorizeCustomer.getRequiresFederal()) {
				vars.getJSONObject("registrationRequest").put("federal", categorizeCustomer.getFederal());
				vars.getJSONObject("registrationRequest").remove("requiresFederal");
			}
			
			// getSectorReviwers must return a non-null list, since processSectorReviewers iterates
			// it. An empty list still gets an empty entry for each of the five roles.
			processSectorReviewers(vars.getJSONObject("registrationRequest"),categorizeCustomer.getSectorReviwers());
			
			vars.getJSONObject("registrationRequest").put("sectorDurationExtension", sectorDurationExtension);
			vars.getJSONObject("registrationRequest").put("imtDurationExtension", imtDurationExtension);
			String resumeKey = BPMClientProperties.getContinueButtonKey();

			LOGGER.info("Vars = " + vars);
			JSONObject results = setTaskData(taskId, vars);	
			results = resumeService(taskId, resumeKey);
			return results;
		} catch (JSONException je) {
			LOGGER.error(je);
			throw new DealRegBPMClientException("JSON Exception",je);
		}
	}
	
	/**
	 * Fills the reviewer entries of the registration request from "userid#role" values,
	 * keeping earlier brand/client responses and the proxy user, and adds empty entries
	 * for roles that were not given.
	 */
	private void processSectorReviewers(JSONObject revVars, List<String> secReviewers) throws JSONException{
		
		// The reviewer array is built from scratch and replaces sectorReviewers at the end, so
		// brand and client items not named in secReviewers are dropped. The five flags record
		// which roles were set, so the fill loop can add the rest.
		JSONArray sectorReviewersJarray = new JSONArray();
		JSONObject reviewerJs = null;
		boolean brand=false;
		boolean client=false;
		boolean imt=false;
		boolean channel=false;
		boolean others=false;
		String clientRes=null;
		String brandRes=null;
		String classiFication=null;
		String proxyUserid=null;
		
		// Earlier brand and client responses and the proxy user are collected first so they carry
		// over to the rebuilt entries. The existing value is read as an object holding an items
		// array, while the value written at the end is a plain array.
		if (revVars.has("sectorReviewers"))
		{
		JSONArray sectorReviewersjA = revVars.getJSONObject("sectorReviewers").getJSONArray("items");
		
		for (int i =0; i < sectorReviewersjA.length(); i++){
			// Only items with both classification and response count. If several items share a
			// classification, the last one's response is kept.
			if(sectorReviewersjA.getJSONObject(i).has("classification") && sectorReviewersjA.getJSONObject(i).has("response"))
			{
			classiFication= sectorReviewersjA.getJSONObject(i).getString("classification");
			 if (classiFication.equalsIgnoreCase("client"))
			 {
				 clientRes= sectorReviewersjA.getJSONObject(i).getString("response");
			 }
			 if (classiFication.equalsIgnoreCase("brand"))
			 {
				 brandRes= sectorReviewersjA.getJSONObject(i).getString("response");
			 }
			}
			
			// proxyUserid is taken from the last item that has one, whatever its classification,
			// and is then copied to both the brand entry and the client entry.
			if(sectorReviewersjA.getJSONObject(i).has("proxyUserid"))
			{
				proxyUserid= sectorReviewersjA.getJSONObject(i).getString("proxyUserid");
			}
			
		}
		}
		
		for (String userId : secReviewers) {
			
			reviewerJs = new JSONObject();
			// These checks skip null and empty values.
			if(userId != null && userId != "" && userId.length()>0)
			{
				LOGGER.info("userId is :: " +userId);				
				// Each remaining value must contain '#': element 0 is the user id and element 1
				// the role, matched ignoring case. A value without '#' has no element 1 and throws
				// ArrayIndexOutOfBoundsException, which is not a JSONException and leaves this
				// method unwrapped. Roles other than the five below, such as "u1#Other", are
				// ignored.
				String userRoleRetVal[]=userId.split("#");
				// IMT and Channel go to single fields, so a second value with the same role
				// overwrites the first. Brand and Client append to the array, so a repeated role
				// adds an extra entry.
				if(userRoleRetVal[1].equalsIgnoreCase("IMT") )
				{	
					reviewerJs.put("userid", userRoleRetVal[0]);
					reviewerJs.put("classification", "imt");
					revVars.put("imtReviewer", reviewerJs);
					imt=true;
				}
				else if(userRoleRetVal[1].equalsIgnoreCase("Channel") )
				{	
					revVars.put("channelRep", userRoleRetVal[0]);
					channel=true;
				}
				else if(userRoleRetVal[1].equalsIgnoreCase("Brand"))
				{
					// If no earlier brand response was found, brandRes is null and org.json's put
					// drops the response key instead of storing null. proxyUserid behaves the same
					// way.
					reviewerJs.put("response", brandRes);
					reviewerJs.put("proxyUserid", proxyUserid);
					reviewerJs.put("userid", userRoleRetVal[0]);
					reviewerJs.put("classification", "brand");
					sectorReviewersJarray.put(reviewerJs);
					brand=true;
				}
				else if(userRoleRetVal[1].equalsIgnoreCase("Client"))
				{
					reviewerJs.put("response", clientRes);
					reviewerJs.put("proxyUserid", proxyUserid);
					reviewerJs.put("userid", userRoleRetVal[0]);
					reviewerJs.put("classification", "client");
					sectorReviewersJarray.put(reviewerJs);
					client=true;
				}
				else if(userRoleRetVal[1].equalsIgnoreCase("others"))
				{	
					revVars.put("sectorBallotCc", userRoleRetVal[0]);
					others=true;
				}
			}		

		}
		// Five passes, one per role. Each pass fills only the first role still unset, in the order
		// imt, channel, brand, client, others, so five passes cover every missing role and later
		// passes do nothing. Trace: input ["u1#Brand"] leaves imt, channel, client and others
		// unset. Passes one to four add an empty imt reviewer, an empty channelRep, an empty
		// client entry and an empty sectorBallotCc, giving an array of the u1 brand entry followed
		// by the empty client entry.
		for(int i=0; i<5;i++){
			reviewerJs = new JSONObject();
		if (imt==false)
		{
		    	
			reviewerJs.put("userid", "");
			reviewerJs.put("classification", "imt");
			revVars.put("imtReviewer", reviewerJs);
			imt=true;
		}
		else if (channel==false)
		{
        	revVars.put("channelRep", "");
        	channel=true;
        }
		else if (brand==false)
		{
		    	// Filled-in entries carry only an empty userid and the classification, without the
		    	// earlier response or the proxy user.
		    	reviewerJs.put("userid", "");
			reviewerJs.put("classification", "brand");
			sectorReviewersJarray.put(reviewerJs);
			brand=true;
		}
		else if (client==false)
		{
		    	reviewerJs.put("userid", "");
			reviewerJs.put("classification", "client");
			sectorReviewersJarray.put(reviewerJs);
			client=true;
		}
		else if (others==false)
		{
				revVars.put("sectorBallotCc", "");
				others=true;
			}
		}
		// Brand and client entries appear in the order their values were given, followed by any
		// filled-in empty ones.
		revVars.put("sectorReviewers", sectorReviewersJarray);
		
	}
	
	/* (non-Javadoc)
	 * @see cio.bpm.client.dealreg.DealregBPMService#setAutoRejection(java.lang.Integer, cio.bpm.client.dealreg.dto.RegistrationRequestDTO)
	 */
	@Override
	public JSONObject setAutoRejection(Integer taskId, RegistrationRequestDTO autoReject) throws DealRegBPMClientException {

		JSONObject vars = new JSONObject();
		JSONObject results = new JSONObject();
		HumanServiceDetails details = startTask(taskId);
		vars = getTaskDetails(details);
		// The resume key is the continue key on every path; only the stored initial-review
		// response differs.
		String resumeKey = BPMClientProperties.getContinueButtonKey();

		try {
			// getInitialReviewer must be non-null. "rejected" in any case stores the lower-case
			// "rejected". Any other non-null response removes the stored response, and a null
			// response leaves the variables as they were when the task started.
			if (autoReject.getInitialReviewer().getResponse() != null) {
				if (autoReject.getInitialReviewer().getResponse().equalsIgnoreCase("rejected")){
					resumeKey = BPMClientProperties.getContinueButtonKey();
					vars.getJSONObject("registrationRequest").getJSONObject("initialReviewer").put("response", "rejected");
				} else  {
					vars.getJSONObject("registrationRequest").getJSONObject("initialReviewer").remove("response");
				}
			} 

			// The variables are stored even when unchanged, and then the service is resumed.
			results = setTaskData(taskId, vars);
			results = resumeService(taskId, resumeKey);

			return results;
		} catch (JSONException je) {
			LOGGER.error(je);
			throw new DealRegBPMClientException("JSON Exception",je);
		}
	}		


	/* (non-Javadoc)
	 * @see cio.bpm.client.dealreg.DealregBPMService#setDuplicateChecks(java.lang.Integer, cio.bpm.client.dealreg.dto.RegistrationRequestDTO)
	 */
	@Override
	public JSONObject setDuplicateChecks(Integer taskId, RegistrationRequestDTO duplicateCheck) throws DealRegBPMClientException {

		JSONObject vars = new JSONObject();
		JSONObject results = new JSONObject();
		HumanServiceDetails details = startTask(taskId);
		vars = getTaskDetails(details);
		String resumeKey = BPMClientProperties.getContinueButtonKey();

		try
		{
			// getInitialReviewer must be non-null. The "back" check, in any case, runs first and
			// skips any variable write.
			if (duplicateCheck.getInitialReviewer().getResponse()!= null && duplicateCheck.getInitialReviewer().getResponse().equalsIgnoreCase("back")) {	
				resumeKey = BPMClientProperties.getBackButtonKey();
			} 
			else if (duplicateCheck.getPossibleDuplicates() != null && duplicateCheck.getPossibleDuplicates()) 
			{	
				// A true DTO flag stores possibleDuplicatesFound as true. A null or false DTO flag
				// writes only when the stored flag is currently true, resetting it to false. For
				// example, stored true with DTO false stores false, while stored false or null
				// with DTO false writes nothing.
				vars.getJSONObject("registrationRequest").put("possibleDuplicatesFound", true);
				results = setTaskData(taskId, vars);
			} 
			else if (vars.getJSONObject("registrationRequest").has("possibleDuplicatesFound") && 
					!vars.getJSONObject("registrationRequest").isNull("possibleDuplicatesFound") && 
					vars.getJSONObject("registrationRequest").getBoolean("possibleDuplicatesFound"))
			{
				// The has and isNull tests in the condition come before getBoolean, because
				// getBoolean throws JSONException on a missing key or a JSON null.
				vars.getJSONObject("registrationRequest").put("possibleDuplicatesFound", false);
				results = setTaskData(taskId, vars);
			}	

			// Every path except back resumes with the continue key. The value of resumeService is
			// returned, replacing any setData result.
			return results = resumeService(taskId, resumeKey);
		} catch (JSONException je) {
			LOGGER.error(je);
			throw new DealRegBPMClientException("JSON Exception",je);
		}		
	}


	/* (non-Javadoc)
	 * @see cio.bpm.client.dealreg.DealregBPMService#setFinalAssessment(java.lang.Integer, cio.bpm.client.dealreg.dto.RegistrationRequestDTO)
	 */
	@Override
	public JSONObject setFinalAssessment(Integer taskId, RegistrationRequestDTO finalAssessment) throws DealRegBPMClientException {

		JSONObject vars = new JSONObject();
		JSONObject results = new JSONObject();
		// The task is started before the response is checked, so the task is already started even
		// on the null-response path.
		HumanServiceDetails details = startTask(taskId);
		vars = getTaskDetails(details);
		String resumeKey = BPMClientProperties.getBackButtonKey();

		try {
			// A null response returns null without storing or resuming. "bpo" in any case resumes
			// with the send-to-BPO key and stores nothing. Any other response is stored in
			// initialReviewer.response and resumed with the continue key.
			if (finalAssessment.getInitialReviewer().getResponse() == null) 
			{
				return null;
			}
			else if (finalAssessment.getInitialReviewer().getResponse().equalsIgnoreCase("bpo") ) {
				resumeKey = BPMClientProperties.getSendToBpoButtonKey();
			} else {
				vars.getJSONObject("registrationRequest").getJSONObject("initialReviewer").put("response", finalAssessment.getInitialReviewer().getResponse());
				results = setTaskData(taskId, vars);	
				resumeKey = BPMClientProperties.getContinueButtonKey();
			} 
			return results = resumeService(taskId, resumeKey);
		} catch (JSONException je) {
			LOGGER.error(je);
			throw new DealRegBPMClientException("JSON Exception",je);
		}
	}


	/* (non-Javadoc)
	 * @see cio.bpm.client.dealreg.DealregBPMService#getTaskReviewBlanketBidAssessment(java.lang.Integer)
	 */
	@Override
	public ReviewBlanketBidAssessmentDTO getTaskReviewBlanketBidAssessment(Integer taskId) throws DealRegBPMClientException {

		try {
			JSONObject blanketBidAssesmentJs = getTaskById(taskId);
			// The DTO is built from data.data.variables of the task details, which hold registrationRequest.
			blanketBidAssesmentJs = blanketBidAssesmentJs.getJSONObject("data").getJSONObject("data")
					.getJSONObject("variables");

			ReviewBlanketBidAssessmentDTO reviewBlanketBidAssessment = new ReviewBlanketBidAssessmentDTO(blanketBidAssesmentJs);
			return reviewBlanketBidAssessment;
		} catch (JSONException je) {
			LOGGER.error(je);
			throw new DealRegBPMClientException("JSON Exception",je);
		}
	}

	/* (non-Javadoc)
	 * @see cio.bpm.client.dealreg.DealregBPMService#getTaskReviewBlanketBid(java.lang.Integer)
	 */
	@Override
	public ReviewBlanketBidDTO getTaskReviewBlanketBid(Integer taskId) throws DealRegBPMClientException {

		try {
			JSONObject blanketBidJs = getTaskById(taskId);
			// Logs the full task JSON at info level, then builds the DTO from data.data.variables,
			// as the blanket bid assessment method does.
			LOGGER.info(blanketBidJs);
			blanketBidJs = blanketBidJs.getJSONObject("data").getJSONObject("data")
					.getJSONObject("variables");

			ReviewBlanketBidDTO reviewBlanketBid = new ReviewBlanketBidDTO(blanketBidJs);
			return reviewBlanketBid;
		} catch (JSONException je) {
			LOGGER.error(je);
			throw new DealRegBPMClientException("JSON Exception",je);
		}
	}


	/* (non-Javadoc)
	 * @see cio.bpm.client.dealreg.DealregBPMService#getTaskReviewBPOAssessment(java.lang.Integer)
	 */
	@Override
	public ReviewBPOAssessmentDTO getTaskReviewBPOAssessment(Integer taskId) throws DealRegBPMClientException {

		return null;

	}


	/* (non-Javadoc)
	 * @see cio.bpm.client.dealreg.DealregBPMService#getTaskReviewBPOHouseAccountAssessmentDTO(java.lang.Integer)
	 */
	@Override
	public ReviewBPOHouseAccountAssessmentDTO getTaskReviewBPOHouseAccountAssessmentDTO(Integer taskId) throws DealRegBPMClientException {

		return null;
	}


	/* (non-Javadoc)
	 * @see cio.bpm.client.dealreg.DealregBPMService#getTaskReviewDuplicates(java.lang.Integer)
	 */
	@Override
	public ReviewDuplicatesDTO getTaskReviewDuplicates(Integer taskId) throws DealRegBPMClientException {

		return null;
	}


	/* (non-Javadoc)
	 * @see cio.bpm.client.dealreg.DealregBPMService#getTaskReviewFederalAssessment(java.lang.Integer)
	 */
	@Override
	public ReviewFederalAssessmentDTO getTaskReviewFederalAssessment(Integer taskId) throws DealRegBPMClientException {

		return null;
	}


	/* (non-Javadoc)
	 * @see cio.bpm.client.dealreg.DealregBPMService#getTaskReviewFederalRequest(java.lang.Integer)
	 */
	@Override
	public ReviewFederalRequestDTO getTaskReviewFederalRequest(Integer taskId) throws DealRegBPMClientException {

		return null;
	}


	/* (non-Javadoc)
	 * @see cio.bpm.client.dealreg.DealregBPMService#getTaskReviewHostingBidAssessment(java.lang.Integer)
	 */
	@Override
	public ReviewHostingBidAssessmentDTO getTaskReviewHostingBidAssessment(Integer taskId) throws DealRegBPMClientException {

		try {
			// The DTO is built from data.data.variables of the task details, following the same
			// path as the blanket bid methods.
			JSONObject hostingBidAssesmentJs = getTaskById(taskId);
			hostingBidAssesmentJs = hostingBidAssesmentJs.getJSONObject("data").getJSONObject("data")
					.getJSONObject("variables");

			ReviewHostingBidAssessmentDTO reviewHostingAssessmentBid = new ReviewHostingBidAssessmentDTO(hostingBidAssesmentJs);
			return reviewHostingAssessmentBid;
		} catch (JSONException je) {
			LOGGER.error(je);
			throw new DealRegBPMClientException("JSON Exception",je);
		}
	}


	/* (non-Javadoc)
	 * @see cio.bpm.client.dealreg.DealregBPMService#getTaskReviewHostingBid(java.lang.Integer)
	 */
	@Override
	public ReviewHostingBidDTO getTaskReviewHostingBid(Integer taskId) throws DealRegBPMClientException {

		try {
			// Same path as getTaskReviewBlanketBid: the task JSON is logged at info level and the
			// DTO is built from data.data.variables.
			JSONObject hostingBidJs = getTaskById(taskId);
			LOGGER.info(hostingBidJs);
			hostingBidJs = hostingBidJs.getJSONObject("data").getJSONObject("data")
					.getJSONObject("variables");

			ReviewHostingBidDTO reviewHostingBid = new ReviewHostingBidDTO(hostingBidJs);
			return reviewHostingBid;
		} catch (JSONException je) {
			LOGGER.error(je);
			throw new DealRegBPMClientException("JSON Exception",je);
		}
	}


	/* (non-Javadoc)
	 * @see cio.bpm.client.dealreg.DealregBPMService#getTaskReviewHouseAccountAssessment(java.lang.Integer)
	 */
	@Override
	public ReviewHouseAccountAssessmentDTO getTaskReviewHouseAccountAssessment(Integer taskId) throws DealRegBPMClientException {

		return null;
	}


	/* (non-Javadoc)
	 * @see cio.bpm.client.dealreg.DealregBPMService#getTaskReviewHouseAccount(java.lang.Integer)
	 */
	@Override
	public ReviewHouseAccountDTO getTaskReviewHouseAccount(Integer taskId) throws DealRegBPMClientException {

		return null;
	}


	/* (non-Javadoc)
	 * @see cio.bpm.client.dealreg.DealregBPMService#getTaskReviewIGSAssessment(java.lang.Integer)
	 */
	@Override
	public ReviewIGSAssessmentDTO getTaskReviewIGSAssessment(Integer taskId) throws DealRegBPMClientException {

		return null;
	}


	/* (non-Javadoc)
	 * @see cio.bpm.client.dealreg.DealregBPMService#getTaskReviewIGSRequest(java.lang.Integer)
	 */
	@Override
	public ReviewIGSRequestDTO getTaskReviewIGSRequest(Integer taskId) throws DealRegBPMClientException {

		return null;
	}


	/* (non-Javadoc)
	 * @see cio.bpm.client.dealreg.DealregBPMService#getTaskReviewSectorAssessment(java.lang.Integer)
	 */
	@Override
	public ReviewSectorAssessmentDTO getTaskReviewSectorAssessment(Integer taskId) throws DealRegBPMClientException {

		return null;
	}


	/* (non-Javadoc)
	 * @see cio.bpm.client.dealreg.DealregBPMService#getTaskReviewSectorRequest(java.lang.Integer)
	 */
	@Override
	public ReviewSectorRequestDTO getTaskReviewSectorRequest(Integer taskId) throws DealRegBPMClientException {

		return null;
	}

	/* (non-Javadoc)
	 * @see cio.bpm.client.dealreg.DealregBPMService#startTask(java.lang.Integer)
	 */
	@Override
	public HumanServiceDetails startTask(Integer taskId) throws DealRegBPMClientException {

		try {

			// Two clients are built here, one for the helper and one for the start call.
			// parseStartDetails turns the start response into HumanServiceDetails. The update
			// methods edit its variables, and the read methods copy its coach into their DTOs.
			BPMClientHelper clientHelper = new BPMClientHelper(getClient());
			JSONObject results = getClient().startTask(taskId);
			HumanServiceDetails details = clientHelper.parseStartDetails(results);
			return details;

		} catch (AuthenticationTokenHandlerException ate) {
			LOGGER.error(ate);
			throw new DealRegBPMClientException("BPM Authentication Exception ");
		} catch (BPMClientException bpme) {
			LOGGER.error(bpme);
			throw new DealRegBPMClientException("BPM Client Exception",bpme);
		}   catch (JSONException je) {
			LOGGER.error(je);
			throw new DealRegBPMClientException("JSON Exception",je);
		}

	}


	/* (non-Javadoc)
	 * @see cio.bpm.client.dealreg.DealregBPMService#getTaskReviewRegistrationRequest(java.lang.Integer)
	 */
	@Override
	public RegistrationRequestDTO getTaskReviewRegistrationRequest(Integer taskId) throws DealRegBPMClientException {

		try {
			JSONObject taskJs = getTaskById(taskId);
			JSONObject dataJs = taskJs.getJSONObject("data").getJSONObject("data");

			LOGGER.debug("DATA = " + dataJs);
			String taskName = taskJs.getJSONObject("data").getString("name");
			String status = taskJs.getJSONObject("data").getString("status");
			// piid is read before the branch, so a task without it fails with JSON Exception even
			// on the closed path.
			Integer processId = taskJs.getJSONObject("data").getInt("piid");
			RegistrationRequestDTO reviewRegistrationRequest = null;
			LOGGER.debug("taskName === " + taskName);

			// Only an open "Initial Review" task is started and read, and both values are compared
			// ignoring case. For example, name "initial review" with status "Closed" falls to the
			// else branch, which returns an empty DTO whose coach is the marker "HS Completed",
			// without setting a process id.
			if (taskName.equalsIgnoreCase("Initial Review") && !status.equalsIgnoreCase("Closed")) {

				HumanServiceDetails details = startTask(taskId);
				JSONObject varJs = details.getVariables();
				LOGGER.debug("registrationRequest =" + varJs.getJSONObject("registrationRequest"));
				LOGGER.debug("details = " + details);
				reviewRegistrationRequest = new RegistrationRequestDTO(varJs);
				reviewRegistrationRequest.setCoach(details.getCoach());
				reviewRegistrationRequest.setProcessId(processId);

			} else {

				reviewRegistrationRequest = new RegistrationRequestDTO();
				reviewRegistrationRequest.setCoach("HS Completed");

			}

			return reviewRegistrationRequest;
		} catch (JSONException je) {
			LOGGER.error(je);
			throw new DealRegBPMClientException("JSON Exception",je);
		} 
	}


	/* (non-Javadoc)
	 * @see cio.bpm.client.dealreg.DealregBPMService#startProcess(java.lang.String, org.json.JSONObject)
	 */
	@Override
	public JSONObject startProcess(String reqType, JSONObject envelope) throws DealRegBPMClientException {

		try {
			// reqType is passed straight through as the service name, so callers supply the full
			// name, unlike the methods that prefix the configured acronym.
			return getClient().runService(reqType, envelope);

		} catch (AuthenticationTokenHandlerException ate) {
			LOGGER.error(ate);
			throw new DealRegBPMClientException("BPM Authentication Exception ");
		} catch (BPMClientException bpme) {
			LOGGER.error(bpme);
			throw new DealRegBPMClientException("BPM Client Exception",bpme);
		}	

	}

	/**
	 * Gets the task details.
	 *
	 * @param details the details
	 * @return the task details
	 */
	private JSONObject getTaskDetails(HumanServiceDetails details) {
		// Callers edit the object returned by details.getVariables() in place and send that same
		// object with setData.
		return details.getVariables();
	}

	/* (non-Javadoc)
	 * @see cio.bpm.client.dealreg.DealregBPMService#setEditEmail(java.lang.Integer, cio.bpm.client.dealreg.dto.SendEmailDTO)
	 */
	@Override
	public JSONObject setEditEmail (Integer taskId, SendEmailDTO email) 
	throws DealRegBPMClientException {

		JSONObject emailJs = new JSONObject();
		JSONObject results = new JSONObject();
		JSONObject vars = new JSONObject();
		HumanServiceDetails details = startTask(taskId);
		vars = getTaskDetails(details);
		// The email is stored at the top level of the variables, not under registrationRequest,
		// and the service is resumed with the submit key.
		String resumeKey = BPMClientProperties.getSubmitButtonKey();

		try {
			emailJs.put("subject", email.getSubject());
			emailJs.put("body", email.getBody());
			vars.put("email", emailJs);

			results = setTaskData(taskId, vars);
			results = resumeService(taskId, resumeKey);
			return results;
		} catch (JSONException je){
			LOGGER.error(je);
			throw new DealRegBPMClientException("JSON Exception",je);
		} 
	}	

	/* (non-Javadoc)
	 * @see cio.bpm.client.dealreg.DealregBPMService#completeExternalActivity(java.lang.Integer, java.lang.String)
	 */
	@Override
	public JSONObject completeExternalActivity(Integer taskId, String response) throws DealRegBPMClientException {

		JSONObject responseJs = new JSONObject();
		try
		{
			// Only the exact words "reject" and "approve", in any case, are rewritten, to
			// "rejected" and "approved". Anything else, such as "approved" or "Incomplete", is
			// sent unchanged. A null response throws NullPointerException before any request.
			if (response.equalsIgnoreCase("reject")) {
				response = "rejected";
			} else if (response.equalsIgnoreCase("approve")) {
				response = "approved";
			}
			responseJs.put("response", response);
			return getClient().finishTask(taskId, responseJs);

		} catch (AuthenticationTokenHandlerException ate) {
			LOGGER.error(ate);
			throw new DealRegBPMClientException("BPM Authentication Exception ");
		} catch (BPMClientException bpme) {
			LOGGER.error(bpme);
			throw new DealRegBPMClientException("BPM Client Exception",bpme);
		} catch (JSONException je) {
			LOGGER.error(je);
			throw new DealRegBPMClientException("JSON Exception",je);
		}

	}

	/* (non-Javadoc)
	 * @see cio.bpm.client.dealreg.DealregBPMService#completeExternalActivity(java.lang.Integer, java.lang.String, cio.bpm.client.dealreg.dto.RegistrationRequestDTO)
	 */
	@Override
	public JSONObject completeExternalActivity(Integer taskId, String response, RegistrationRequestDTO registrationRequest) throws DealRegBPMClientException {

		JSONObject responseJs = new JSONObject();
		// The task is read before the try block, so its failures come straight from getTaskById.
		// registrationRequest must exist under data.data.variables.
		JSONObject taskJS = getTaskById(taskId);
		try
		{
			JSONObject vars = taskJS.getJSONObject("data").getJSONObject("data")
					.getJSONObject("variables").getJSONObject("registrationRequest");

			if (response.equalsIgnoreCase("reject")) {
				response = "rejected";
			} else if (response.equalsIgnoreCase("approve")) {
				response = "approved";
			}
			responseJs.put("response", response);

			// Sector data is rewritten only when the DTO lists at least one reviewer. Otherwise
			// the stored registrationRequest is sent back unchanged along with the response.
			if (registrationRequest!= null	&& registrationRequest.getSectorReviwers()!= null && registrationRequest.getSectorReviwers().size() > 0)
			{
				vars.put("requiresSector", registrationRequest.getRequiresSector());
				vars.put("sectorDurationExtension", registrationRequest.getSectorDurationExtension());
				vars.put("imtDurationExtension",registrationRequest.getImtDurationExtension());
			
				processSectorReviewers(vars, registrationRequest.getSectorReviwers());
			}

			// The finish body carries both the normalised response and the whole
			// registrationRequest object.
			responseJs.put("registrationRequest", vars);
			System.out.println("FINAL RESPOSNE JS ::::::::: "+ responseJs);
			return getClient().finishTask(taskId, responseJs);

		} catch (AuthenticationTokenHandlerException ate) {
			LOGGER.error(ate);
			throw new DealRegBPMClientException("BPM Authentication Exception ");
		} catch (BPMClientException bpme) {
			LOGGER.error(bpme);
			throw new DealRegBPMClientException("BPM Client Exception",bpme);
		} catch (JSONException je) {
			LOGGER.error(je);
			throw new DealRegBPMClientException("JSON Exception",je);
		}

	}

	/* (non-Javadoc)
	 * @see cio.bpm.client.dealreg.DealregBPMService#completeExternalActivityWithDupes(java.lang.Integer, java.lang.String, java.lang.Boolean)
	 */
	@Override
	public JSONObject completeExternalActivityWithDupes(Integer taskId, String response, Boolean duplicatesFound) throws DealRegBPMClientException {

		JSONObject responseJs = new JSONObject();
		try
		{
			responseJs.put("response", response);
			// duplicatesFound goes in as its string form, "true" or "false", not as a JSON
			// boolean, and a null value throws NullPointerException. The response is sent without
			// the reject/approve rewriting that completeExternalActivity applies.
			responseJs.put("possibleDuplicatesFound", duplicatesFound.toString());
			return getClient().finishTask(taskId, responseJs);

		} catch (AuthenticationTokenHandlerException ate) {
			LOGGER.error(ate);
			throw new DealRegBPMClientException("BPM Authentication Exception ");
		} catch (BPMClientException bpme) {
			LOGGER.error(bpme);
			throw new DealRegBPMClientException("BPM Client Exception",bpme);
		} catch (JSONException je) {
			LOGGER.error(je);
			throw new DealRegBPMClientException("JSON Exception",je);
		}

	}
	/* (non-Javadoc)
	 * @see cio.bpm.client.dealreg.DealregBPMService#completeFederalIGSResponseDupeCheck(java.lang.Integer, java.lang.Boolean)
	 */
	@Override
	public JSONObject completeFederalIGSResponseDupeCheck(Integer taskId, Boolean duplicateFound) throws DealRegBPMClientException {

		try {
			String resumeKey;
			// A null duplicateFound throws NullPointerException when unboxed. The client's
			// resumeService is called directly, so unlike this class's resumeService it stores no
			// variables and sets no attention flag.
			if (duplicateFound) {
				resumeKey = BPMClientProperties.getDuplicatesFoundButtonKey();
			} else {
				resumeKey = BPMClientProperties.getDuplicatesNotFoundKey();
			}

			LOGGER.debug("resume key = " + resumeKey);
			return getClient().resumeService(taskId, resumeKey);
		}   catch (AuthenticationTokenHandlerException ate) {
			LOGGER.error(ate);
			throw new DealRegBPMClientException("BPM Authentication Exception ");
		}  catch (BPMClientException bpme) {
			LOGGER.error(bpme);
			throw new DealRegBPMClientException("BPM Client Exception",bpme);
		}
	}	

	/* (non-Javadoc)
	 * @see cio.bpm.client.dealreg.DealregBPMService#resumeServiceNoData(java.lang.Integer, java.lang.String)
	 */
	@Override
	public JSONObject resumeServiceNoData(Integer taskId, String response) throws DealRegBPMClientException	{

		// Matching uses lower-cased prefixes: "reject", "appr", "contin" and "incom". A response
		// matching none passes an empty resume key.
		String resumeKey = "";
		if (response.toLowerCase().startsWith("reject")) { 
			resumeKey = BPMClientProperties.getRejectButtonKey();
		} else if (response.toLowerCase().startsWith("appr")) {
			resumeKey = BPMClientProperties.getApproveButtonKey();
		} else if (response.toLowerCase().startsWith("contin")) {
			resumeKey = BPMClientProperties.getContinueButtonKey();
		}
		else if (response.toLowerCase().startsWith("incom")) {
			resumeKey = BPMClientProperties.getIncompleteButtonKey();
		}
		// Goes through this class's resumeService, so the task is started and its attention flag
		// stored before resuming, even with an empty key. Example: "Approved" lower-cases to
		// "approved", matches "appr" and takes the approve key.
		return resumeService(taskId, resumeKey);
	}

	/* (non-Javadoc)
	 * @see cio.bpm.client.dealreg.DealregBPMService#completeExternalActitity(java.lang.Integer, java.lang.String, cio.bpm.client.dealreg.dto.SendEmailDTO)
	 */
	@Override
	public JSONObject completeExternalActitity(Integer taskId, String response, SendEmailDTO email) 
	throws DealRegBPMClientException {

		try
		{			
			// Any exception from completeExternalActivity, including its own
			// DealRegBPMClientException, is logged and wrapped once more, so callers see the
			// earlier exception as the cause.
			return completeExternalActivity(taskId, response);

		} catch (Exception je)
		{
			LOGGER.error(je);
			throw new DealRegBPMClientException(je);
		}

	}

	/* (non-Javadoc)
	 * @see cio.bpm.client.dealreg.DealregBPMService#getTasksAdminView()
	 */
	@Override
	public List<TaskDTO> getTasksAdminView() throws DealRegBPMClientException {

		try {

			// Same mapping as getMyTasks, but with the admin-view task kind from the properties.
			BPMClientHelper clientHelper = new BPMClientHelper(getClient());
			JSONArray jsonArray = clientHelper.getTasks(BPMClientProperties.getBPMProcessAcronym(), 
					BPMClientProperties.getBPMAdminViewTask());		

			List<TaskDTO> tasks = new ArrayList<TaskDTO>();

			for (int i = 0; i < jsonArray.length(); i++) {
				tasks.add(new TaskDTO(jsonArray.getJSONObject(i)));
			}

			return tasks;
		} catch (AuthenticationTokenHandlerException ate) {
			LOGGER.error(ate);
			throw new DealRegBPMClientException("BPM Authentication Exception ");
		}  catch (BPMClientException bpme) {
			LOGGER.error(bpme);
			throw new DealRegBPMClientException("BPM Client Exception",bpme);
		}  catch (JSONException je) {
			LOGGER.error(je);
			throw new DealRegBPMClientException("JSON Exception",je);
		}
	}

	/* (non-Javadoc)
	 * @see cio.bpm.client.dealreg.DealregBPMService#reassignTask(java.lang.Integer, java.lang.String)
	 */
	@Override
	public JSONObject reassignTask(Integer taskId, String userId) throws DealRegBPMClientException {

		try {
			LOGGER.debug("TaskID " + taskId);
			// Unlike the array overload, this sends a single taskId to the separately configured
			// reassign-task service.
			JSONObject args = new JSONObject();
			args.put("userid", userId);

			args.put("taskId", taskId);

			return
					getClient().runService(BPMClientProperties.getBPMProcessAcronym() + "@" + 
							BPMClientProperties.getBPMReassignTask(),args);

		}  catch (JSONException je) {
			LOGGER.error(je);
			throw new DealRegBPMClientException("JSON Exception",je);
		} catch (AuthenticationTokenHandlerException ate) {
			LOGGER.error(ate);
			throw new DealRegBPMClientException("BPM Authentication Exception ");
		}  catch (BPMClientException bpme) {
			LOGGER.error(bpme);
			throw new DealRegBPMClientException("BPM Client Exception",bpme);
		}

	}

	/* (non-Javadoc)
	 * @see cio.bpm.client.dealreg.DealregBPMService#setViewSummary(java.lang.Integer, cio.bpm.client.dealreg.dto.RegistrationRequestDTO)
	 */
	@Override
	public JSONObject setViewSummary(Integer taskId, RegistrationRequestDTO viewSummary) 
	throws DealRegBPMClientException {

		// The task is started once here, and resumeService starts it again before resuming.
		HumanServiceDetails details = startTask(taskId);
		String resumeKey;
		// getInitialReviewer must be non-null. Any response other than "back" in any case,
		// including null, submits, and the attention flag is computed as in resumeService and
		// stored first. "back" takes the back key and stores nothing here.
		if (viewSummary.getInitialReviewer().getResponse() == null || 
				!viewSummary.getInitialReviewer().getResponse().equalsIgnoreCase("back")) { 

			resumeKey = BPMClientProperties.getSubmitButtonKey();

			Boolean attentionFlag = false;
			for (TaskDTO task : this.getMyTasks()){
				if (task.getTaskId().equals(taskId)){
					if (task.getProcessData().getAttentionFlag() != null){
						// TaskDTO maps the flag to "Y" or "N"; "Y" in any case gives true, as in resumeService.
						attentionFlag = task.getProcessData().getAttentionFlag().equalsIgnoreCase("Y");
					}
					break;
				}
			}
			JSONObject vars = getTaskDetails(details);
			try {
				LOGGER.debug("Attention flag:  " + attentionFlag);
				vars.getJSONObject("registrationRequest").put("attentionFlag", attentionFlag);

				// Errors from storing the flag are only printed to standard error, and the method
				// still goes on to resume.
				getClient().setData(taskId, vars);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (BPMClientException e) {
				e.printStackTrace();
			} catch (AuthenticationTokenHandlerException e) {
				e.printStackTrace();
			}

		} else {
			resumeKey = BPMClientProperties.getBackButtonKey();
		}
		JSONObject results = resumeService(taskId, resumeKey);

		return results;
	}	

	/* (non-Javadoc)
	 * @see cio.bpm.client.dealreg.DealregBPMService#getExternalActivityTask(java.lang.Integer)
	 */
	@Override
	public ExternalActivityDTO getExternalActivityTask(Integer taskId) throws DealRegBPMClientException {

		try {
			JSONObject externalActivityJs = getTaskById(taskId);
			JSONObject dataJs = externalActivityJs.getJSONObject("data").getJSONObject("data");

			String taskName = externalActivityJs.getJSONObject("data").getString("name");		
			Integer processId = null;
			LOGGER.info(externalActivityJs);

			ExternalActivityDTO externalActivity;
			// This is a substring test on the literal text, not a list lookup. "Federal Response"
			// and "IGS Response" match, and so does any shorter piece of the text, such as
			// "Response". Matching tasks are started, so the DTO gets live variables, the coach,
			// and the process id from piid.
			if ("Federal Response, IGS Response".contains(taskName)) {
				processId = externalActivityJs.getJSONObject("data").getInt("piid");
				HumanServiceDetails details = startTask(taskId);
				JSONObject varJs = details.getVariables();
				LOGGER.debug("registrationRequest =" + varJs.getJSONObject("registrationRequest"));
				LOGGER.debug("details = " + details);
				externalActivity = new ExternalActivityDTO(varJs);
				externalActivity.setCoach(details.getCoach());

			} else {
				// Otherwise the process id is read from data.bpdToken.bpdInstanceID.data only when
				// every level is present and non-null, and it stays null when any level is
				// missing. The DTO is built from the stored variables without starting the task.
				if (dataJs.has("bpdToken") && !dataJs.isNull("bpdToken") && dataJs.getJSONObject("bpdToken").has("bpdInstanceID") &&
						!dataJs.getJSONObject("bpdToken").isNull("bpdInstanceID") &&  dataJs.getJSONObject("bpdToken").getJSONObject("bpdInstanceID").has("data") &&
						!dataJs.getJSONObject("bpdToken").getJSONObject("bpdInstanceID").isNull("data")) {
					processId = dataJs.getJSONObject("bpdToken").getJSONObject("bpdInstanceID").getInt("data");
				}

				externalActivity = new ExternalActivityDTO(dataJs.getJSONObject("variables"));
			}

			externalActivity.setTaskName(taskName);
			externalActivity.setProcessId(processId);

			return externalActivity;

		} catch (JSONException je) {
			LOGGER.error(je);
			throw new DealRegBPMClientException("JSON Exception",je);
		}
	}


	/* (non-Javadoc)
	 * @see cio.bpm.client.dealreg.DealregBPMService#completeExternalActivityFederalResponse(java.lang.Integer, java.lang.String, java.lang.String[])
	 */
	@Override
	public JSONObject completeExternalActivityFederalResponse(Integer taskId, String response, String sectorApprovers[]) throws DealRegBPMClientException {

		JSONObject federalAssessmentReviewResponse = new JSONObject();
		JSONArray sectorReviewers = new JSONArray();

		try
		{
			// The response is sent as given, without the reject/approve rewriting. It goes with
			// the approvers as a JSON array in the given order, and a null array throws
			// NullPointerException.
			federalAssessmentReviewResponse.put("response", response);

			for (String sectorApprover: sectorApprovers) {
				sectorReviewers.put(sectorApprover);
			}

			federalAssessmentReviewResponse.put("sectorReviewers", sectorReviewers);
			return getClient().finishTask(taskId, federalAssessmentReviewResponse);
		} catch (AuthenticationTokenHandlerException ate) {
			LOGGER.error(ate);
			throw new DealRegBPMClientException("BPM Authentication Exception ");
		}  catch (BPMClientException bpme) {
			LOGGER.error(bpme);
			throw new DealRegBPMClientException("BPM Client Exception",bpme);
		}  catch (JSONException je) {
			LOGGER.error(je);
			throw new DealRegBPMClientException("JSON Exception",je);
		}

	}

	/* (non-Javadoc)
	 * @see cio.bpm.client.dealreg.DealregBPMService#generateExpirationDate(java.lang.String, java.lang.String)
	 */
	@Override
	public String generateExpirationDate(String requestType, String currentExpDate) throws DealRegBPMClientException {

		try {
			JSONObject envelope = new JSONObject();
			envelope.put("requestType", requestType);
			// Both patterns quote the time and the Z, so they emit and accept fixed text rather
			// than a real UTC time. approvalDate is today's local calendar day with T12:00:00Z
			// appended.
			SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd'T'12:00:00'Z'");
			Date d =new Date();
			envelope.put("approvalDate", sdf.format(d));
			if (currentExpDate != null) {
				// currentExpDate must end in exactly T00:00:00Z, or parse throws ParseException.
				// The parsed day is re-emitted in the noon form, so YYYY-MM-DDT00:00:00Z becomes
				// YYYY-MM-DDT12:00:00Z for the same day.
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'00:00:00'Z'");  
				Date expDate = formatter.parse(currentExpDate); 
				envelope.put("currentExpirationDate", sdf.format(expDate).toString());
			}
			JSONObject results = getClient().runService(BPMClientProperties.getBPMProcessAcronym() + "@" +
					BPMClientProperties.getExpiryDateService(), envelope);				
			// The service result must hold data.data.expiryDate as a string.
			return results.getJSONObject("data").getJSONObject("data").getString("expiryDate");
		} catch (AuthenticationTokenHandlerException ate) {
			LOGGER.error(ate);
			throw new DealRegBPMClientException("BPM Authentication Exception ");
		} catch (BPMClientException bpme) {
			LOGGER.error(bpme);
			throw new DealRegBPMClientException("BPM Client Exception",bpme);
		} catch (JSONException je) {
			LOGGER.error(je);
			throw new DealRegBPMClientException("JSON Exception",je);
		} catch (ParseException pe) {
			LOGGER.error(pe);
			pe.printStackTrace();
			throw new DealRegBPMClientException("Parse Exception",pe);
		}
	}

	/* (non-Javadoc)
	 * @see cio.bpm.client.dealreg.DealregBPMService#setAttentionFlag(java.lang.Integer, boolean)
	 */
	@Override
	public JSONObject setAttentionFlag(Integer processId, boolean flagged) throws DealRegBPMClientException{


		JSONObject args = new JSONObject();
		try {
			args.put("processId", processId);
			args.put("attentionFlag", flagged);

			// The service name is written out in full here rather than built from the configured
			// acronym.
			return getClient().runService("DRA@Inbound Attention Flag Update Handler Wrapper", args);

		} catch (AuthenticationTokenHandlerException ate) {
			LOGGER.error(ate);
			throw new DealRegBPMClientException("BPM Authentication Exception ");
		} catch (BPMClientException bpme) {
			LOGGER.error(bpme);
			throw new DealRegBPMClientException("BPM Client Exception",bpme);
		}  catch (JSONException je) {
			LOGGER.error(je);
			throw new DealRegBPMClientException("JSON Exception",je);
		}
	}

	/* (non-Javadoc)
	 * @see cio.bpm.client.dealreg.DealregBPMService#getRequestInfo(java.lang.Integer)
	 */
	@Override
	public RegistrationRequestDTO getRequestInfo(Integer taskId) throws DealRegBPMClientException {
		JSONObject taskJs = getTaskById(taskId);
		RegistrationRequestDTO requestDTO = null;
		try {
			// Builds the DTO straight from the stored variables under data.data.variables without
			// starting the task, unlike getTaskReviewRegistrationRequest.
			requestDTO = new RegistrationRequestDTO(taskJs.getJSONObject("data").getJSONObject("data")
					.getJSONObject("variables"));
		} catch (JSONException je){
			LOGGER.error(je);
			throw new DealRegBPMClientException("JSON Exception", je);
		}

		return requestDTO;
	}	

	/* (non-Javadoc)
	 * @see cio.bpm.client.dealreg.DealregBPMService#generateExpirationDateFromRequest(java.lang.Integer)
	 */
	@Override
	public String generateExpirationDateFromRequest(Integer taskId) throws DealRegBPMClientException {

		JSONObject taskJs = getTaskById(taskId);
		String expirationDate = null;
		try {
			// No service is called. This reads the stored registrationRequest.expirationDate and
			// returns null when the key is absent.
			if(taskJs.getJSONObject("data").getJSONObject("data").getJSONObject("variables")
					.getJSONObject("registrationRequest").has("expirationDate")) {

				expirationDate = taskJs.getJSONObject("data").getJSONObject("data")
						.getJSONObject("variables").getJSONObject("registrationRequest").getString("expirationDate");
			}

			return expirationDate;
		} catch (JSONException je){
			LOGGER.error(je);
			throw new DealRegBPMClientException("JSON Exception", je);
		}

	}


	/* (non-Javadoc)
	 * @see cio.bpm.client.dealreg.DealregBPMService#reprocessRequest(java.lang.String, java.lang.Boolean)
	 */
	@Override
	public JSONObject reprocessRequest (String requestId, Boolean isBpo) throws DealRegBPMClientException {

		JSONObject envelope = new JSONObject();
		try {
			envelope.put("requestId", requestId);
			JSONObject results ;

			// isBpo must be non-null, since it is unboxed. True selects the BPO review reprocess
			// handler and false the initial review one, both prefixed with the configured acronym.
			if(isBpo) {
				results = getClient().runService(BPMClientProperties.getBPMProcessAcronym() + 
						"@Inbound Reprocess (BPO Review) Handler Wrapper",envelope);
			} else {
				results = getClient().runService(BPMClientProperties.getBPMProcessAcronym() + 
						"@Inbound Reprocess (Initial Review) Handler Wrapper",envelope);
			}

			return results;
		} catch (AuthenticationTokenHandlerException ate) {
			LOGGER.error(ate);
			throw new DealRegBPMClientException("BPM Authentication Exception ");
		}  catch (BPMClientException bpme) {
			LOGGER.error(bpme);
			throw new DealRegBPMClientException("BPM Client Exception",bpme);
		}  catch (JSONException je){
			LOGGER.error(je);
			throw new DealRegBPMClientException("JSON Exception",je);
		}
	}


	/* (non-Javadoc)
	 * @see cio.bpm.client.dealreg.DealregBPMService#completeHumanService(java.lang.Integer, java.lang.String)
	 */
	@Override
	public JSONObject completeHumanService (Integer taskId, String response) throws DealRegBPMClientException {

		JSONObject responseJs = new JSONObject();
		try
		{				
			String resumeKey;
			// Prefix mapping: "reject..." takes the reject key, "approve..." the approve key, and
			// everything else, including "continue", the incomplete key. The prefixes differ from
			// resumeServiceNoData: "Approval" lower-cases to "approval", which does not start with
			// "approve", so it takes the incomplete key here but the approve key there.
			if (response.toLowerCase().startsWith("reject")) { 
				resumeKey = BPMClientProperties.getRejectButtonKey();
			} else if (response.toLowerCase().startsWith("approve")) {
				resumeKey = BPMClientProperties.getApproveButtonKey();
			}
			else 
			{
				resumeKey = BPMClientProperties.getIncompleteButtonKey();
			}

			responseJs.put("response", response);
			// The client's resumeService is called directly, so no variables are stored and no
			// attention flag is set.
			return getClient().resumeService(taskId, resumeKey);

		} catch (AuthenticationTokenHandlerException ate) {
			LOGGER.error(ate);
			throw new DealRegBPMClientException("BPM Authentication Exception ");
		} catch (BPMClientException bpme) {
			LOGGER.error(bpme);
			throw new DealRegBPMClientException("BPM Client Exception",bpme);
		} catch (JSONException je) {
			LOGGER.error(je);
			throw new DealRegBPMClientException("JSON Exception",je);
		}
	}

	/* (non-Javadoc)
	 * @see cio.bpm.client.dealreg.DealregBPMService#getFlaggedTasksAdminView()
	 */
	@Override
	public List<TaskDTO> getFlaggedTasksAdminView() throws DealRegBPMClientException {

		try {
			// Same mapping as getMyTasks, but with the admin flagged-task kind from the
			// properties.
			BPMClientHelper clientHelper = new BPMClientHelper(getClient());
			JSONArray jsonArray = clientHelper.getTasks(BPMClientProperties.getBPMProcessAcronym(), 
					BPMClientProperties.getBPMAdminFlaggedTask());

			List<TaskDTO> tasks = new ArrayList<TaskDTO>();

			for (int i = 0; i < jsonArray.length(); i++) {
				tasks.add(new TaskDTO(jsonArray.getJSONObject(i)));				
			}

			return tasks;
		} catch (AuthenticationTokenHandlerException ate) {
			LOGGER.error(ate);
			throw new DealRegBPMClientException("BPM Authentication Exception ");
		}  catch (BPMClientException bpme) {		
			LOGGER.error(bpme);
			throw new DealRegBPMClientException("BPM Client Exception",bpme);
		} catch (JSONException je) {			
			LOGGER.error(je);
			throw new DealRegBPMClientException("JSON Exception",je);
		}
	}

	/* (non-Javadoc)
	 * @see cio.bpm.client.dealreg.DealregBPMService#getTaskDetailsWrapper(java.lang.Integer)
	 */
	@Override
	public JSONObject getTaskDetailsWrapper(Integer taskId) throws DealRegBPMClientException {

		JSONObject args = new JSONObject();
		try {
			// Unlike getTaskById, this asks a configured BPM service for the task details instead
			// of using the client's task-details call.
			args.put("taskId", taskId);
			JSONObject results = getClient().runService(BPMClientProperties.getBPMProcessAcronym() + "@" + BPMClientProperties.getGetTaskDetailService(),args);	
			return results;
		} catch (AuthenticationTokenHandlerException ate) {
			LOGGER.error(ate);
			throw new DealRegBPMClientException("BPM Authentication Exception ");
		}  catch (BPMClientException bpme) {
			LOGGER.error(bpme);
			throw new DealRegBPMClientException("BPM Client Exception",bpme);
		}  catch (JSONException je){
			LOGGER.error(je);
			throw new DealRegBPMClientException("JSON Exception",je);
		}	
	}


	/* (non-Javadoc)
	 * @see cio.bpm.client.dealreg.DealregBPMService#ClosedTaskService(java.lang.String)
	 */
	@Override
	public JSONObject ClosedTaskService(String requestId) throws DealRegBPMClientException {
		JSONObject args = new JSONObject();
		try {
			// Closes by request id through a fixed service name, not one built from the configured
			// acronym.
			args.put("requestId", requestId);		
			return getClient().runService("DRA@Inbound Close Process Handler",args);		
		} catch (AuthenticationTokenHandlerException ate) {
			LOGGER.error(ate);
			throw new DealRegBPMClientException("BPM Authentication Exception ");
		}  catch (BPMClientException bpme) {
			LOGGER.error(bpme);
			throw new DealRegBPMClientException("BPM Client Exception",bpme);
		}  catch (JSONException je){
			LOGGER.error(je);
			throw new DealRegBPMClientException("JSON Exception",je);
		}	
	}

	/* (non-Javadoc)
	 * @see cio.bpm.client.dealreg.DealregBPMService#sendBallotEmailReassign(java.lang.String, java.lang.String)
	 */
	@Override
	public JSONObject sendBallotEmailReassign(String taskId, String email) throws DealRegBPMClientException {
		JSONObject args = new JSONObject();
		try {
			// taskId is sent as a string here, unlike the Integer ids used elsewhere, and the
			// fixed ballot reassign service gets only the new reviewer.
			args.put("taskId", taskId);		
			args.put("newReviewer", email);
			return getClient().runService("DRA@Reassign Ballot Wrapper",args);		
		} catch (AuthenticationTokenHandlerException ate) {
			LOGGER.error(ate);
			throw new DealRegBPMClientException("BPM Authentication Exception ");
		}  catch (BPMClientException bpme) {
			LOGGER.error(bpme);
			throw new DealRegBPMClientException("BPM Client Exception",bpme);
		}  catch (JSONException je){
			LOGGER.error(je);
			throw new DealRegBPMClientException("JSON Exception",je);
		}			
	}

	
	/* (non-Javadoc)
	 * @see cio.bpm.client.dealreg.DealregBPMService#sendBallotEmailReassign(java.lang.String, java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public JSONObject sendBallotEmailReassign(String taskId, String email, String ccEmail, String otherEmail) throws DealRegBPMClientException {
		JSONObject args = new JSONObject();
		try {
			args.put("taskId", taskId);		
			args.put("newReviewer", email);
			// The extra addresses go in as channel and others. org.json's put drops a key whose
			// value is null, so a null address sends no such key.
			args.put("channel", ccEmail);
			args.put("others", otherEmail);
			return getClient().runService("DRA@Reassign Ballot Wrapper",args);		
		} catch (AuthenticationTokenHandlerException ate) {
			LOGGER.error(ate);
			throw new DealRegBPMClientException("BPM Authentication Exception ");
		}  catch (BPMClientException bpme) {
			LOGGER.error(bpme);
			throw new DealRegBPMClientException("BPM Client Exception",bpme);
		}  catch (JSONException je){
			LOGGER.error(je);
			throw new DealRegBPMClientException("JSON Exception",je);
		}			
	}
	
	/* (non-Javadoc)
	 * @see cio.bpm.client.dealreg.DealregBPMService#sendBallotEmailResend(java.lang.String)
	 */
	@Override
	public JSONObject sendBallotEmailResend(String taskId) throws DealRegBPMClientException {
		JSONObject args = new JSONObject();
		try {
			// Resending uses a fixed service name and only the task id, sent as a string.
			args.put("taskId", taskId);		
			return getClient().runService("DRA@Resend Ballot Wrapper",args);		
		} catch (AuthenticationTokenHandlerException ate) {
			LOGGER.error(ate);
			throw new DealRegBPMClientException("BPM Authentication Exception ");
		}  catch (BPMClientException bpme) {
			LOGGER.error(bpme);
			throw new DealRegBPMClientException("BPM Client Exception",bpme);
		}  catch (JSONException je){
			LOGGER.error(je);
			throw new DealRegBPMClientException("JSON Exception",je);
		}			
	}

	@Override
	public JSONObject setRequireSectorFlag(Integer taskId, Boolean duplicateFound, String[] sectorReviewer, Boolean requireSector) throws Exception {

			// Only authentication and JSON failures are wrapped. A BPMClientException from
			// resumeService, and the DealRegBPMClientException from startTask or setTaskData,
			// leave the method as they are, which the throws Exception clause allows.
			try{
				System.out.println("TaskId ==> " + taskId + " duplicateFound ==> " + duplicateFound + " sectorReviewer ==> " + (sectorReviewer != null ? sectorReviewer.length : null) + " requireSector ==> " + requireSector );
				JSONObject vars = new JSONObject();
				HumanServiceDetails details = startTask(taskId);
				vars = getTaskDetails(details);
				
				// requiresSector is stored only when at least one sector reviewer is given, and
				// the reviewers themselves are not written into the variables.
				if (sectorReviewer!= null&& sectorReviewer.length > 0){
					System.out.println("================In if Condition ===========sectorReviewer!=null && sectorReviewer.length>0 after addding");
					vars.getJSONObject("registrationRequest").put("requiresSector", requireSector);
				}
				JSONObject results = setTaskData(taskId, vars);	
				// Resumes through the client directly with the continue key, so no attention flag
				// is stored.
				results = getClient().resumeService(taskId, BPMClientProperties.getContinueButtonKey());
				
				return results;
			} catch (AuthenticationTokenHandlerException ate) {
				LOGGER.error(ate);
				throw new DealRegBPMClientException("BPM Authentication Exception ");
			}    catch (JSONException je) {
				LOGGER.error(je);
				throw new DealRegBPMClientException("JSON Exception",je);
			} 
	}


}
