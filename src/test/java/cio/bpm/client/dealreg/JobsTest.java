/*
 * Exercises each call of DealregBPMService against a seeded server and checks the effect as the
 * server then holds it. The calls cover task lists, reading a task into DTOs, claiming and
 * reassigning, saving variables, resuming with button keys, and completing tasks and external
 * activities. They also cover starting, reprocessing and closing requests, and ballot mail. Each
 * test seeds its own processes, so task ids are predictable. Most checks read saved state back
 * through getTaskById rather than relying on a call's return value. Button keys are compared with
 * values from BPMClientProperties, so the expected keys follow the properties file.
 */
package cio.bpm.client.dealreg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import bpm.rest.client.BPMClient;

import cio.bpm.client.dealreg.dto.CompleteTask;
import cio.bpm.client.dealreg.dto.CustomerDTO;
import cio.bpm.client.dealreg.dto.ExternalActivityDTO;
import cio.bpm.client.dealreg.dto.ProcessDTO;
import cio.bpm.client.dealreg.dto.RegistrationRequestDTO;
import cio.bpm.client.dealreg.dto.ReviewBlanketBidAssessmentDTO;
import cio.bpm.client.dealreg.dto.ReviewBlanketBidDTO;
import cio.bpm.client.dealreg.dto.ReviewHostingBidAssessmentDTO;
import cio.bpm.client.dealreg.dto.ReviewHostingBidDTO;
import cio.bpm.client.dealreg.dto.SendEmailDTO;
import cio.bpm.client.dealreg.dto.TaskDTO;
import cio.bpm.client.utils.BPMClientProperties;
import cio.bpm.client.utils.HumanServiceDetails;

import java.io.StringReader;
import java.lang.reflect.Proxy;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Test;

/** One test for each job of the library, against the BPM server stand-in. */
public class JobsTest extends BPMTestSupport {

	/**
	 * The configured user id: tasks assigned to it count as mine, and claiming assigns tasks to
	 * it.
	 */
	private static final String USER = BPMClientProperties.getBPMUserId();

	private static List<Integer> ids(List<TaskDTO> tasks) {
		// Tasks are compared by id only, in the order the service returned them, so ordering is
		// part of each check.
		return tasks.stream().map(TaskDTO::getTaskId).collect(Collectors.toList());
	}

	/** Flagged REQ-1: 1 open, 2 someone's, 3 closed, 4 mine; REQ-2: 5 open. */
	private void startMixed() throws Exception {
		// Each filter test picks a different subset of these five tasks. Mine gives 1, 4 and 5,
		// the admin view drops only the closed task 3, and the flagged view keeps REQ-1's open
		// tasks 1, 2 and 4.
		start(process(request("REQ-1").put("attentionFlag", true).put("federal", false), task("Initial Review"),
				task("Federal Response").put("assignedTo", "someone"), task("Done").put("status", "Closed"),
				task("Mine").put("assignedTo", USER)), process(request("REQ-2"), task("Initial Review")));
	}

	@Test
	public void connectGivesAProxiedClientSendingTheConfiguredUser() throws Exception {
		startOne("Initial Review");
		BPMClient client = service.getClient();
		// A dynamic proxy class, so every client call passes through an invocation handler before
		// reaching the server.
		assertTrue(Proxy.isProxyClass(client.getClass()));
		client.assignTask(1);
		assertEquals(USER, taskData(1).getString("assignedTo"));
		// The client's SSL flag is read under the bpm prefix, as the settings file writes it.
		BPMClientProperties.getInstance().load(new StringReader("bpm.use.ssl=true"));
		// The flag is reset in finally because the properties instance is shared, and a leftover
		// true would be seen by later tests.
		try {
			assertTrue(BPMClientProperties.getBPMuseSSL());
		} finally {
			BPMClientProperties.getInstance().setProperty("bpm.use.ssl", "false");
		}
	}

	@Test
	public void myTasksAreTheOpenOnesUnassignedOrMineWithFlagsMappedToYN() throws Exception {
		startMixed();
		List<TaskDTO> tasks = service.getMyTasks();
		assertEquals(Arrays.asList(1, 4, 5), ids(tasks));
		// Request booleans come back as Y or N strings: attentionFlag true gives Y and federal
		// false gives N.
		assertEquals("Y", tasks.get(0).getProcessData().getAttentionFlag());
		assertEquals("N", tasks.get(0).getProcessData().getFederal());
		assertEquals("REQ-1", tasks.get(0).getProcessData().getRequestId());
	}

	@Test
	public void adminViewListsEveryOpenTask() throws Exception {
		startMixed();
		// Assignment does not filter the admin view; only the closed task 3 is dropped.
		assertEquals(Arrays.asList(1, 2, 4, 5), ids(service.getTasksAdminView()));
	}

	@Test
	public void flaggedTasksAreTheOpenOnesWithTheAttentionFlag() throws Exception {
		startMixed();
		// REQ-2 has no attentionFlag, so its task 5 is left out even though it is open.
		assertEquals(Arrays.asList(1, 2, 4), ids(service.getFlaggedTasksAdminView()));
	}

	@Test
	public void processesOfTheProcessApp() throws Exception {
		startOne("Initial Review");
		List<ProcessDTO> processes = service.getProcesses();
		assertEquals(1, processes.size());
		// The server exposes a single process under the configured registration request name, so
		// the acronym filter keeps exactly one.
		assertEquals(BPMClientProperties.getRegistrationRequest(), processes.get(0).getDisplay());
		assertEquals("DRA", processes.get(0).getProcessAppAcronym());
	}

	@Test
	public void readATaskRawAsNameStatusAndThroughTheDetailService() throws Exception {
		startOne("Initial Review");
		assertEquals("REQ-1", reg(1).getString("requestId"));
		// getTaskNameStatus joins name and status with a comma, and a newly seeded task has status
		// Received.
		assertEquals("Initial Review,Received", service.getTaskNameStatus(1));
		JSONObject detail = service.getTaskDetailsWrapper(1).getJSONObject("data").getJSONObject("data");
		assertEquals("Initial Review", detail.getString("name"));
		assertEquals("REQ-1", detail.getJSONObject("variables").getJSONObject("registrationRequest").getString("requestId"));
	}

	@Test
	public void reviewRequestStartsAnOpenInitialReviewOnly() throws Exception {
		start(process(request("REQ-1"), task("Initial Review").put("coach", "Review Form"),
				task("Initial Review").put("status", "Closed")));
		// Reading an open Initial Review starts it, so the coach and the request fields are
		// filled.
		RegistrationRequestDTO open = service.getTaskReviewRegistrationRequest(1);
		assertEquals("Review Form", open.getCoach());
		assertEquals(Integer.valueOf(1), open.getProcessId());
		assertEquals("REQ-1", open.getRequestId());
		// A closed task is not started: the DTO gets coach HS Completed and no request data.
		RegistrationRequestDTO closed = service.getTaskReviewRegistrationRequest(2);
		assertEquals("HS Completed", closed.getCoach());
		assertNull(closed.getRequestId());
	}

	@Test
	public void externalActivityFederalResponseIsStartedAndRead() throws Exception {
		start(process(request("REQ-1").put("bpoReviewer", new JSONObject().put("response", "ok")),
				task("Federal Response").put("coach", "Federal Form")));
		// The response under the request's bpoReviewer object comes back through getBpoResponse.
		ExternalActivityDTO activity = service.getExternalActivityTask(1);
		assertEquals("Federal Form", activity.getCoach());
		assertEquals("Federal Response", activity.getTaskName());
		assertEquals(Integer.valueOf(1), activity.getProcessId());
		assertEquals("REQ-1", activity.getRequestId());
		assertEquals("ok", activity.getBpoResponse());
	}

	@Test
	public void bidReviewsCarryTheRequestAndTheReviewers() throws Exception {
		JSONObject bid = process(request("REQ-1"), task("Blanket Bid Review"));
		// The keys keep the spelling Reviwer used by the DTO getters. The blanket and hosting
		// reviews read lastDealRegReviwer, while both assessments read hostingBidReviwer.
		bid.getJSONObject("variables").put("lastDealRegReviwer", new JSONObject().put("response", "approved").put("userid", "r1"))
				.put("hostingBidReviwer", new JSONObject().put("response", "rejected").put("userid", "r2"));
		start(bid);
		ReviewBlanketBidDTO blanket = service.getTaskReviewBlanketBid(1);
		assertEquals("REQ-1", blanket.getRequestId());
		assertEquals("approved", blanket.getLastDealRegReviwer().getResponse());
		assertEquals("r1", blanket.getLastDealRegReviwer().getUserid());
		ReviewHostingBidDTO hosting = service.getTaskReviewHostingBid(1);
		assertEquals("REQ-1", hosting.getRequestId());
		assertEquals("r1", hosting.getLastDealRegReviwer().getUserid());
		ReviewBlanketBidAssessmentDTO blanketAssessment = service.getTaskReviewBlanketBidAssessment(1);
		assertEquals("REQ-1", blanketAssessment.getRequestId());
		assertEquals("rejected", blanketAssessment.getHostingBidReviwer().getResponse());
		assertEquals("r2", blanketAssessment.getHostingBidReviwer().getUserid());
		ReviewHostingBidAssessmentDTO hostingAssessment = service.getTaskReviewHostingBidAssessment(1);
		assertEquals("REQ-1", hostingAssessment.getRequestId());
		assertEquals("rejected", hostingAssessment.getHostingBidReviwer().getResponse());
		assertEquals("r2", hostingAssessment.getHostingBidReviwer().getUserid());
	}

	@Test
	public void requestInfoAndTheStoredExpirationDate() throws Exception {
		start(process(request("REQ-1").put("expirationDate", "2027-03-01T00:00:00Z"), task("A")),
				process(request("REQ-2"), task("B")));
		assertEquals("REQ-1", service.getRequestInfo(1).getRequestId());
		// The stored expirationDate comes back unchanged, and null when the request has none, as
		// task 2 shows.
		assertEquals("2027-03-01T00:00:00Z", service.generateExpirationDateFromRequest(1));
		assertNull(service.generateExpirationDateFromRequest(2));
	}

	@Test
	public void claimAndReturnATask() throws Exception {
		startOne("Initial Review");
		service.claimTask(1);
		// Claiming assigns the task to the configured user and sets status Claimed. unClaimTask
		// undoes both and leaves assignedTo empty rather than absent.
		assertEquals(USER, taskData(1).getString("assignedTo"));
		assertEquals("Claimed", taskData(1).getString("status"));
		service.unClaimTask(1);
		assertEquals("", taskData(1).getString("assignedTo"));
		assertEquals("Received", taskData(1).getString("status"));
	}

	@Test
	public void reassignOneOrSeveralTasks() throws Exception {
		startOne("A", "B", "C");
		service.reassignTask(1, "alice");
		// The array overload reassigns every listed task to the same user.
		service.reassignTask(new Integer[] { 2, 3 }, "bob");
		assertEquals("alice", taskData(1).getString("assignedTo"));
		assertEquals("bob", taskData(2).getString("assignedTo"));
		assertEquals("bob", taskData(3).getString("assignedTo"));
	}

	@Test
	public void startTaskGivesTheCoachAndVariables() throws Exception {
		start(process(request("REQ-1"), task("Initial Review").put("coach", "Review Form")));
		// startTask returns the coach together with the task's variables, registrationRequest
		// included.
		HumanServiceDetails details = service.startTask(1);
		assertEquals("Review Form", details.getCoach());
		assertEquals("REQ-1", details.getVariables().getJSONObject("registrationRequest").getString("requestId"));
	}

	@Test
	public void setTaskDataSavesTheVariables() throws Exception {
		startOne("A");
		// The given variable is added without dropping the stored registrationRequest, as the
		// second check shows.
		service.setTaskData(1, new JSONObject().put("note", "checked"));
		assertEquals("checked", vars(1).getString("note"));
		assertEquals("REQ-1", reg(1).getString("requestId"));
	}

	@Test
	public void resumeWithAKeyOrAResponse() throws Exception {
		start(process(request("REQ-1").put("attentionFlag", true), task("A"), task("B"), task("C")));
		// resumeService passes its key through as given. resumeServiceNoData and
		// completeHumanService instead map the response word to the approve or reject button key.
		// Resuming keeps the request, so attentionFlag is still true afterwards.
		service.resumeService(1, "KeyOne");
		assertEquals("KeyOne", server.getResumeKey(1));
		assertTrue(reg(1).getBoolean("attentionFlag"));
		service.resumeServiceNoData(2, "Approved");
		assertEquals(BPMClientProperties.getApproveButtonKey(), server.getResumeKey(2));
		service.completeHumanService(3, "rejected");
		assertEquals(BPMClientProperties.getRejectButtonKey(), server.getResumeKey(3));
	}

	@Test
	public void reviewFormSavesTheCustomerAndCategorizes() throws Exception {
		startOne("Initial Review");
		RegistrationRequestDTO form = service.getTaskReviewRegistrationRequest(1);
		CustomerDTO customer = new CustomerDTO();
		customer.setCustomerName("Acme");
		customer.setCustomerId(42);
		form.setCustomerDTO(customer);
		// The customer is written as customer.name and customer.id, and the task is then resumed
		// with the categorize-customer button key.
		service.setReviewForm(1, form);
		assertEquals("Acme", reg(1).getJSONObject("customer").getString("name"));
		assertEquals(42, reg(1).getJSONObject("customer").getInt("id"));
		assertEquals(BPMClientProperties.getCategorizeCustomerButtonKey(), server.getResumeKey(1));
	}

	@Test
	public void categorizeCustomerSavesFlagsReviewersAndExtensions() throws Exception {
		startOne("Categorize");
		RegistrationRequestDTO dto = new RegistrationRequestDTO();
		dto.setRequiresIGS(true);
		dto.setRequiresSector(true);
		dto.setSkipSector(false);
		dto.setFederal(true);
		// Each entry is user#Classification. Brand and Client go to sectorReviewers with a
		// lower-cased classification, IMT goes to imtReviewer, Channel to channelRep and others to
		// sectorBallotCc.
		dto.setSectorReviwers(Arrays.asList("b1#Brand", "c1#Client", "i1#IMT", "ch1#Channel", "o1#others"));
		// The two numbers are saved as sectorDurationExtension and imtDurationExtension, in that
		// order.
		service.setCategorizeCustomer(1, dto, 10, 20);
		JSONObject saved = reg(1);
		assertTrue(saved.getBoolean("requiresIGS"));
		assertTrue(saved.getBoolean("requiresSector"));
		assertFalse(saved.getBoolean("skipSector"));
		assertTrue(saved.getBoolean("federal"));
		assertEquals("b1", saved.getJSONObject("sectorReviewers").getJSONArray("items").getJSONObject(0).getString("userid"));
		assertEquals("client", saved.getJSONObject("sectorReviewers").getJSONArray("items").getJSONObject(1).getString("classification"));
		assertEquals("i1", saved.getJSONObject("imtReviewer").getString("userid"));
		assertEquals("ch1", saved.getString("channelRep"));
		assertEquals("o1", saved.getString("sectorBallotCc"));
		assertEquals(10, saved.getInt("sectorDurationExtension"));
		assertEquals(20, saved.getInt("imtDurationExtension"));
		assertEquals(BPMClientProperties.getContinueButtonKey(), server.getResumeKey(1));
	}

	@Test
	public void sectorReviewersCoachSavesReviewersAndExtensions() throws Exception {
		startOne("Sector Reviewers");
		// Uses the same reviewer splitting and extension order as setCategorizeCustomer, without
		// the category flags.
		service.setSectorReviewersCoach(1, new String[] { "b1#Brand" }, 5, 6);
		JSONObject saved = reg(1);
		assertEquals("b1", saved.getJSONObject("sectorReviewers").getJSONArray("items").getJSONObject(0).getString("userid"));
		assertEquals(5, saved.getInt("sectorDurationExtension"));
		assertEquals(6, saved.getInt("imtDurationExtension"));
		assertEquals(BPMClientProperties.getContinueButtonKey(), server.getResumeKey(1));
	}

	@Test
	public void autoRejectionStoresRejected() throws Exception {
		startOne("Auto Rejection");
		RegistrationRequestDTO dto = new RegistrationRequestDTO();
		dto.setInitialReviewerRespose("Rejected");
		// The response is saved lower-cased: Rejected is stored as rejected.
		service.setAutoRejection(1, dto);
		assertEquals("rejected", reg(1).getJSONObject("initialReviewer").getString("response"));
		assertEquals(BPMClientProperties.getContinueButtonKey(), server.getResumeKey(1));
	}

	@Test
	public void duplicateChecksSavePossibleDuplicates() throws Exception {
		startOne("Duplicate Checks");
		RegistrationRequestDTO dto = new RegistrationRequestDTO();
		// Only possibleDuplicates matters here; it is saved as possibleDuplicatesFound even though
		// the response is null.
		dto.setInitialReviewerRespose(null);
		dto.setPossibleDuplicates(true);
		service.setDuplicateChecks(1, dto);
		assertTrue(reg(1).getBoolean("possibleDuplicatesFound"));
		assertEquals(BPMClientProperties.getContinueButtonKey(), server.getResumeKey(1));
	}

	@Test
	public void finalAssessmentSavesTheResponse() throws Exception {
		startOne("Final Assessment");
		RegistrationRequestDTO dto = new RegistrationRequestDTO();
		dto.setInitialReviewerRespose("approved");
		// An already lower-case response is saved as given.
		service.setFinalAssessment(1, dto);
		assertEquals("approved", reg(1).getJSONObject("initialReviewer").getString("response"));
		assertEquals(BPMClientProperties.getContinueButtonKey(), server.getResumeKey(1));
	}

	@Test
	public void editEmailSubmits() throws Exception {
		startOne("Edit Email");
		SendEmailDTO email = new SendEmailDTO();
		email.setSubject("Registration");
		email.setBody("Please review");
		// Edit Email resumes with the submit key and keeps the body under the email variable.
		service.setEditEmail(1, email);
		assertEquals(BPMClientProperties.getSubmitButtonKey(), server.getResumeKey(1));
		assertEquals("Please review", vars(1).getJSONObject("email").getString("body"));
	}

	@Test
	public void viewSummarySavesTheAttentionFlagAndSubmits() throws Exception {
		start(process(request("REQ-1").put("attentionFlag", true), task("View Summary")));
		RegistrationRequestDTO dto = new RegistrationRequestDTO();
		dto.setInitialReviewerRespose(null);
		// A null response leaves the stored attentionFlag unchanged.
		service.setViewSummary(1, dto);
		assertTrue(reg(1).getBoolean("attentionFlag"));
		assertEquals(BPMClientProperties.getSubmitButtonKey(), server.getResumeKey(1));
	}

	@Test
	public void requireSectorFlagIsSavedWhenReviewersAreGiven() throws Exception {
		startOne("Require Sector");
		// With reviewers given, the saved requiresSector ends up true and the task continues.
		service.setRequireSectorFlag(1, false, new String[] { "b1#Brand" }, true);
		assertTrue(reg(1).getBoolean("requiresSector"));
		assertEquals(BPMClientProperties.getContinueButtonKey(), server.getResumeKey(1));
	}

	@Test
	public void duplicateDecisionPressesFoundOrNotFound() throws Exception {
		startOne("IGS Response", "IGS Response");
		// true presses the duplicates-found key and false the duplicates-not-found key.
		service.completeFederalIGSResponseDupeCheck(1, true);
		service.completeFederalIGSResponseDupeCheck(2, false);
		assertEquals(BPMClientProperties.getDuplicatesFoundButtonKey(), server.getResumeKey(1));
		assertEquals(BPMClientProperties.getDuplicatesNotFoundKey(), server.getResumeKey(2));
	}

	@Test
	public void completeTaskFinishesWithResponseAndComments() throws Exception {
		startOne("Review");
		CompleteTask complete = new CompleteTask();
		complete.setResponse("approved");
		complete.setComments("fine");
		// completeTask closes the task and saves response and comments as top-level variables.
		service.completeTask(1, complete);
		assertEquals("Closed", taskData(1).getString("status"));
		assertEquals("approved", vars(1).getString("response"));
		assertEquals("fine", vars(1).getString("comments"));
	}

	@Test
	public void completeExternalActivitiesMapAndSendTheResponse() throws Exception {
		startOne("A", "B", "C", "D");
		// Response words are normalized: Approve becomes approved and reject becomes rejected.
		service.completeExternalActivity(1, "Approve");
		assertEquals("approved", vars(1).getString("response"));
		assertEquals("Closed", taskData(1).getString("status"));
		service.completeExternalActitity(2, "reject", new SendEmailDTO());
		assertEquals("rejected", vars(2).getString("response"));
		// The federal response saves the sector ids as a plain string array under
		// sectorReviewers.items, not as userid objects.
		service.completeExternalActivityFederalResponse(3, "approved", new String[] { "s1", "s2" });
		assertEquals("s2", vars(3).getJSONObject("sectorReviewers").getJSONArray("items").getString(1));
		service.completeExternalActivityWithDupes(4, "approved", true);
		// The duplicates flag is saved as the string true, not a boolean, which is why it is
		// compared with a String.
		assertEquals("true", vars(4).get("possibleDuplicatesFound"));
		assertEquals("Closed", taskData(4).getString("status"));
	}

	@Test
	public void completeExternalActivityWithARequestRebuildsTheSectorFields() throws Exception {
		startOne("Sector Response");
		RegistrationRequestDTO dto = new RegistrationRequestDTO();
		dto.setSectorReviwers(Arrays.asList("b1#Brand"));
		dto.setRequiresSector(true);
		dto.setSectorDurationExtension(3);
		// Passing a DTO rebuilds requiresSector, the extension and the reviewer list, while fields
		// the DTO leaves unset, such as requestId, keep their stored values.
		service.completeExternalActivity(1, "approve", dto);
		assertEquals("approved", vars(1).getString("response"));
		assertTrue(reg(1).getBoolean("requiresSector"));
		assertEquals(3, reg(1).getInt("sectorDurationExtension"));
		assertEquals("b1", reg(1).getJSONObject("sectorReviewers").getJSONArray("items").getJSONObject(0).getString("userid"));
		assertEquals("REQ-1", reg(1).getString("requestId"));
	}

	@Test
	public void startProcessStartsARegistration() throws Exception {
		// Nothing is seeded: startProcess creates the first task, an Initial Review, whose id is
		// read from data.data.taskId.
		start();
		JSONObject started = service.startProcess(BPMClientProperties.getBPMProcessAcronym() + "@"
				+ BPMClientProperties.getRegistrationRequest(), new JSONObject().put("registrationRequest", request("REQ-9")));
		int taskId = started.getJSONObject("data").getJSONObject("data").getInt("taskId");
		assertEquals("Initial Review,Received", service.getTaskNameStatus(taskId));
		assertEquals("REQ-9", service.getRequestInfo(taskId).getRequestId());
	}

	@Test
	public void expirationDateComesFromTheService() throws Exception {
		start();
		// For a given start date the Standard type yields a date three months later. With null,
		// the count is 90 days from today, so the expected value is computed at run time.
		assertEquals("2099-04-01T00:00:00Z", service.generateExpirationDate("Standard", "2099-01-01T00:00:00Z"));
		assertEquals(LocalDate.now().plusDays(90) + "T00:00:00Z", service.generateExpirationDate("Standard", null));
	}

	@Test
	public void attentionFlagIsSetOnTheProcessInstance() throws Exception {
		startOne("A");
		// Setting the flag on an unflagged request makes its task appear in the flagged admin
		// view.
		service.setAttentionFlag(1, true);
		assertTrue(reg(1).getBoolean("attentionFlag"));
		assertEquals(Arrays.asList(1), ids(service.getFlaggedTasksAdminView()));
	}

	@Test
	public void reprocessOpensABPOOrInitialReview() throws Exception {
		startOne("Done");
		// true opens a new BPO Review task and false a new Initial Review, each starting as
		// Received.
		int bpo = service.reprocessRequest("REQ-1", true).getJSONObject("data").getJSONObject("data").getInt("taskId");
		int initial = service.reprocessRequest("REQ-1", false).getJSONObject("data").getJSONObject("data").getInt("taskId");
		assertEquals("BPO Review,Received", service.getTaskNameStatus(bpo));
		assertEquals("Initial Review,Received", service.getTaskNameStatus(initial));
	}

	@Test
	public void closeEndsEveryTaskOfTheRequest() throws Exception {
		start(process(request("REQ-1"), task("A"), task("B")), process(request("REQ-2"), task("C")));
		// Closing by requestId ends only that request's tasks, so the admin view keeps REQ-2's
		// task 3.
		service.ClosedTaskService("REQ-1");
		assertEquals("Closed", taskData(1).getString("status"));
		assertEquals("Closed", taskData(2).getString("status"));
		assertEquals(Arrays.asList(3), ids(service.getTasksAdminView()));
	}

	@Test
	public void ballotsAreSentToTheNewReviewerAndResent() throws Exception {
		startOne("Sector Review");
		service.sendBallotEmailReassign("1", "first@example.com");
		// The first overload mails only the new reviewer; the second also copies the two cc
		// addresses.
		service.sendBallotEmailReassign("1", "new@example.com", "channel@example.com", "others@example.com");
		service.sendBallotEmailResend("1");
		List<JSONObject> outbox = server.getOutbox();
		assertEquals(3, outbox.size());
		assertEquals("first@example.com", outbox.get(0).getString("to"));
		assertEquals("new@example.com", outbox.get(1).getString("to"));
		assertEquals(Arrays.asList("channel@example.com", "others@example.com"), outbox.get(1).getJSONArray("cc").toList());
		// A resend repeats the last ballot exactly, including its cc list.
		assertEquals(outbox.get(1).toString(), outbox.get(2).toString());
	}
}
