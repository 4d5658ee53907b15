/*
 * Checks how the deal-registration service turns DTO answers into saved process variables and
 * resume keys, using the inherited `service` and `server` fields. Each test seeds process
 * instances and tasks, calls one service method with a task id, then reads back the stored
 * registration request, the sent variables or the last resume key the server recorded. `answer`
 * and `reviewer` build the small inputs the tests need. `failure` runs a call that must fail and
 * hands back its DealRegBPMClientException. The last test shows that server errors, JSON errors,
 * date parse errors and missing credentials all reach the caller wrapped in that one exception
 * type.
 */
package cio.bpm.client.dealreg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import bpm.rest.client.BPMClientException;

import cio.bpm.client.dealreg.dto.CompleteTask;
import cio.bpm.client.dealreg.dto.ExternalActivityDTO;
import cio.bpm.client.dealreg.dto.RegistrationRequestDTO;
import cio.bpm.client.dealreg.dto.TaskDTO;
import cio.bpm.client.utils.BPMClientProperties;

import com.gallaren.client.dealreg.exception.DealRegBPMClientException;

import java.text.ParseException;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** The rules, branches and error paths that the jobs rest on. */
public class RulesTest extends BPMTestSupport {

	/**
	 * Builds a request whose only value is the initial reviewer's response, the input several
	 * review methods below branch on; answer(null) leaves that response null.
	 */
	private static RegistrationRequestDTO answer(String response) {
		RegistrationRequestDTO dto = new RegistrationRequestDTO();
		dto.setInitialReviewerRespose(response);
		return dto;
	}

	/**
	 * A reviewer entry in the stored form, userid plus classification; the tests add response or
	 * proxyUserid to it where they need them.
	 */
	private static JSONObject reviewer(String userid, String classification) {
		return new JSONObject().put("userid", userid).put("classification", classification);
	}

	/**
	 * Like Runnable but allowed to throw checked exceptions, so the lambdas in the error test can
	 * call service methods that declare them.
	 */
	private interface Call {
		void run() throws Exception;
	}

	/**
	 * Any other exception propagates and fails the test, and a call that returns normally reaches
	 * fail. The return after fail only satisfies the compiler, since fail throws.
	 */
	private static DealRegBPMClientException failure(Call call) throws Exception {
		try {
			call.run();
		} catch (DealRegBPMClientException e) {
			return e;
		}
		fail("no DealRegBPMClientException");
		return null;
	}

	@Test
	public void reviewFormTerminatesOnRejectedOrIncompleteAndSavesOnlyTrueBidFlags() throws Exception {
		start(process(request("REQ-1"), task("Initial Review")), process(request("REQ-2"), task("Initial Review")));
		// "Incomplete" ends the review with the terminate key, and the response is still saved
		// under initialReviewer.
		service.setReviewForm(1, answer("Incomplete"));
		assertEquals("Incomplete", reg(1).getJSONObject("initialReviewer").getString("response"));
		assertEquals(BPMClientProperties.getTermiateButtonKey(), server.getResumeKey(1));
		// This request has no response, only bid flags. blanketBid true is written, hostingBid
		// false is left out entirely rather than saved as false, and the bid key is pressed.
		RegistrationRequestDTO bid = new RegistrationRequestDTO();
		bid.setBlanketBid(true);
		bid.setHostingBid(false);
		service.setReviewForm(2, bid);
		assertTrue(reg(2).getBoolean("blanketBid"));
		assertFalse(reg(2).has("hostingBid"));
		assertEquals(BPMClientProperties.getBidButtonKey(), server.getResumeKey(2));
	}

	@Test
	public void sectorReviewersKeepEarlierResponsesAndProxyAndFillMissingRoles() throws Exception {
		// The stored list holds a brand reviewer who approved through proxy px and a client
		// reviewer who rejected.
		start(process(request("REQ-1").put("sectorReviewers", new JSONArray()
				.put(reviewer("old", "brand").put("response", "approved").put("proxyUserid", "px"))
				.put(reviewer("oldc", "client").put("response", "rejected"))), task("Sector Reviewers")));
		service.setSectorReviewersCoach(1, new String[] { "b1#Brand", "", "i1#imt" }, null, null);
		JSONObject saved = reg(1);
		JSONArray reviewers = saved.getJSONObject("sectorReviewers").getJSONArray("items");
		// Two items, not three: the imt entry goes to imtReviewer instead of the list. The brand
		// slot now holds b1 but keeps the earlier response approved and proxy px. The empty entry
		// becomes a client reviewer with an empty userid.
		assertEquals(2, reviewers.length());
		assertEquals("b1", reviewers.getJSONObject(0).getString("userid"));
		assertEquals("approved", reviewers.getJSONObject(0).getString("response"));
		assertEquals("px", reviewers.getJSONObject(0).getString("proxyUserid"));
		assertEquals("", reviewers.getJSONObject(1).getString("userid"));
		assertEquals("client", reviewers.getJSONObject(1).getString("classification"));
		assertEquals("i1", saved.getJSONObject("imtReviewer").getString("userid"));
		// Values not passed (the two nulls) are saved as empty strings for channelRep and
		// sectorBallotCc, while sectorDurationExtension is not written at all.
		assertEquals("", saved.getString("channelRep"));
		assertEquals("", saved.getString("sectorBallotCc"));
		assertFalse(saved.has("sectorDurationExtension"));
	}

	@Test
	public void duplicateChecksGoBackOrResetAStoredTrue() throws Exception {
		start(process(request("REQ-1").put("possibleDuplicatesFound", true), task("Duplicate Checks")),
				process(request("REQ-2").put("possibleDuplicatesFound", true), task("Duplicate Checks")));
		// A back answer presses the back key and leaves the stored possibleDuplicatesFound true as
		// it was.
		service.setDuplicateChecks(1, answer("back"));
		assertEquals(BPMClientProperties.getBackButtonKey(), server.getResumeKey(1));
		assertTrue(reg(1).getBoolean("possibleDuplicatesFound"));
		// With no response the method continues and writes possibleDuplicatesFound false over the
		// seeded true.
		service.setDuplicateChecks(2, answer(null));
		assertFalse(reg(2).getBoolean("possibleDuplicatesFound"));
		assertEquals(BPMClientProperties.getContinueButtonKey(), server.getResumeKey(2));
	}

	@Test
	public void finalAssessmentWithoutResponseDoesNothingAndBpoSendsToBpo() throws Exception {
		startOne("Final Assessment", "Final Assessment");
		// Without a response nothing is resumed: the method returns null, and the task's resume
		// key stays null, which the server keeps until a resume call sets one.
		assertNull(service.setFinalAssessment(1, answer(null)));
		assertNull(server.getResumeKey(1));
		service.setFinalAssessment(2, answer("BPO"));
		assertEquals(BPMClientProperties.getSendToBpoButtonKey(), server.getResumeKey(2));
		// The BPO answer is not copied into initialReviewer.response.
		assertFalse(reg(2).getJSONObject("initialReviewer").has("response"));
	}

	@Test
	public void viewSummaryBackPressesBack() throws Exception {
		startOne("View Summary");
		// The capitalised "Back" maps to the back key, just as the lower-case "back" does in the
		// duplicate checks.
		service.setViewSummary(1, answer("Back"));
		assertEquals(BPMClientProperties.getBackButtonKey(), server.getResumeKey(1));
	}

	@Test
	public void autoRejectionOtherResponseRemovesTheStoredOne() throws Exception {
		start(process(request("REQ-1").put("initialReviewer", new JSONObject().put("response", "rejected")), task("Auto")));
		// The seeded "rejected" must go. Another answer removes the response key rather than
		// overwriting it with "approved".
		service.setAutoRejection(1, answer("approved"));
		assertFalse(reg(1).getJSONObject("initialReviewer").has("response"));
	}

	@Test
	public void resumeKeysFollowTheResponsePrefixes() throws Exception {
		// Five task names give tasks 1 to 5, one for each call below.
		startOne("A", "B", "C", "D", "E");
		service.resumeServiceNoData(1, "Continue");
		service.resumeServiceNoData(2, "Incomplete");
		service.resumeServiceNoData(3, "withdrawn");
		service.completeHumanService(4, "continue");
		service.completeHumanService(5, "approved");
		assertEquals(BPMClientProperties.getContinueButtonKey(), server.getResumeKey(1));
		assertEquals(BPMClientProperties.getIncompleteButtonKey(), server.getResumeKey(2));
		// "withdrawn" matches none of the mapped responses, so the resume goes out with an empty
		// key, which the server records as "".
		assertEquals("", server.getResumeKey(3));
		// completeHumanService maps "continue" to the incomplete key, unlike resumeServiceNoData
		// above, which maps "Continue" to the continue key.
		assertEquals(BPMClientProperties.getIncompleteButtonKey(), server.getResumeKey(4));
		assertEquals(BPMClientProperties.getApproveButtonKey(), server.getResumeKey(5));
	}

	@Test
	public void resumeClearsTheFlagOfATaskNotInMyList() throws Exception {
		// The task is assigned to another user, so it would not be among the calling user's
		// claimable tasks; resuming it must still clear the process's attentionFlag.
		start(process(request("REQ-1").put("attentionFlag", true), task("A").put("assignedTo", "someone")));
		service.resumeService(1, "KeyOne");
		assertFalse(reg(1).getBoolean("attentionFlag"));
	}

	@Test
	public void requiresFederalReplacesFederalAndTheOtherWayRound() throws Exception {
		start(process(request("REQ-1").put("federal", true), task("Categorize")),
				process(request("REQ-2").put("requiresFederal", true), task("Categorize")));
		RegistrationRequestDTO requires = new RegistrationRequestDTO();
		requires.setRequiresFederal(true);
		requires.setSectorReviwers(Arrays.asList());
		service.setCategorizeCustomer(1, requires, null, null);
		// requiresFederal true is saved and removes the seeded federal key. In the second request,
		// federal false is saved as false, not dropped, and it removes the seeded requiresFederal.
		assertTrue(reg(1).getBoolean("requiresFederal"));
		assertFalse(reg(1).has("federal"));
		RegistrationRequestDTO federal = new RegistrationRequestDTO();
		federal.setFederal(false);
		federal.setSectorReviwers(Arrays.asList());
		service.setCategorizeCustomer(2, federal, null, null);
		assertFalse(reg(2).getBoolean("federal"));
		assertFalse(reg(2).has("requiresFederal"));
	}

	@Test
	public void requireSectorFlagWithoutReviewersIsNotSaved() throws Exception {
		startOne("Require Sector");
		// requiresSector false with an empty reviewer array saves nothing under requiresSector,
		// yet the task still continues with the continue key.
		service.setRequireSectorFlag(1, false, new String[0], true);
		assertFalse(reg(1).has("requiresSector"));
		assertEquals(BPMClientProperties.getContinueButtonKey(), server.getResumeKey(1));
	}

	@Test
	public void completeTaskSendsCommentsOnlyWhenGiven() throws Exception {
		startOne("Review");
		CompleteTask complete = new CompleteTask();
		complete.setResponse("approved");
		service.completeTask(1, complete);
		// A CompleteTask carrying only a response sends variables with no comments key at all,
		// rather than an empty or null one.
		assertFalse(vars(1).has("comments"));
	}

	@Test
	public void taskFlagsMapOnlyTrueToY() {
		// A list item as the task list services give it, with string processData values. Worked
		// values: "TRUE" maps to Y and "yes" to N. After federal is removed, the field is null,
		// not N.
		JSONObject item = new JSONObject().put("taskId", 1).put("processId", 2).put("status", "Received").put("dueDate", "d")
				.put("assignedRole", "r").put("priority", "p").put("assignedUser", "").put("processName", "n")
				.put("name", "n").put("subject", "s").put("processData", new JSONObject().put("attentionFlag", "TRUE").put("federal", "yes"));
		TaskDTO task = new TaskDTO(item);
		assertEquals("Y", task.getProcessData().getAttentionFlag());
		assertEquals("N", task.getProcessData().getFederal());
		item.getJSONObject("processData").remove("federal");
		assertNull(new TaskDTO(item).getProcessData().getFederal());
	}

	@Test
	public void requestStateFallsBackToCountryAndReviewersReadAsUseridHashClassification() {
		// Worked values: the end user's address has only country DE, and getState falls back to
		// it. includesV5kV7k "y" reads as Yes and "N" as No. Reviewers u1/brand and u2 without a
		// classification read as "u1#brand" and "u2#". The DTO constructor expects the request
		// wrapped under registrationRequest.
		JSONObject json = request("REQ-1").put("includesV5kV7k", "y")
				.put("endUser", new JSONObject().put("fullName", "E").put("location", "L").put("address", new JSONObject().put("country", "DE")))
				.put("sectorReviewers", new JSONObject().put("items", new JSONArray().put(reviewer("u1", "brand")).put(new JSONObject().put("userid", "u2"))));
		RegistrationRequestDTO dto = new RegistrationRequestDTO(new JSONObject().put("registrationRequest", json));
		assertEquals("DE", dto.getEndUser().getAddress().getState());
		assertEquals("Yes", dto.getIncludesV5kV7k());
		assertEquals(Arrays.asList("u1#brand", "u2#"), dto.getSectorReviwers());
		json.put("includesV5kV7k", "N");
		assertEquals("No", new RegistrationRequestDTO(new JSONObject().put("registrationRequest", json)).getIncludesV5kV7k());
	}

	@Test
	public void externalActivityOfAnotherTaskIsReadFromItsVariables() throws Exception {
		JSONObject bpo = process(request("REQ-1"), task("BPO Review"));
		// The reviewer variable sits beside the registration request in the process variables, not
		// inside it.
		bpo.getJSONObject("variables").put("reviewer", "bpo1");
		start(bpo);
		ExternalActivityDTO activity = service.getExternalActivityTask(1);
		// Reading the activity leaves coach null and takes processId and reviewer from the process
		// instance. It does not claim the task, whose status stays Received.
		assertNull(activity.getCoach());
		assertEquals(Integer.valueOf(1), activity.getProcessId());
		assertEquals("bpo1", activity.getReviewer());
		assertEquals("Received", taskData(1).getString("status"));
	}

	@Test
	public void errorsEndInDealRegBPMClientException() throws Exception {
		start(new JSONObject().put("tasks", new JSONArray().put(task("Blanket Bid Review"))));
		DealRegBPMClientException unknown = failure(() -> service.getTaskById(99));
		assertTrue(unknown.getCause() instanceof BPMClientException);
		// The server's 404 message for the unknown task id survives as the message of the
		// BPMClientException cause.
		assertEquals("No task with id 99", unknown.getCause().getMessage());
		// A JSON error while reading this task's data ends in a DealRegBPMClientException with the
		// fixed message "JSON Exception".
		assertEquals("JSON Exception", failure(() -> service.getTaskReviewBlanketBid(1)).getMessage());
		assertTrue(failure(() -> service.generateExpirationDate("Standard", "2099-01-01")).getCause() instanceof ParseException);
		// The user id is a shared static property, so the finally must put it back or every later
		// test would run without credentials. With it blank, the server's 401 message becomes the
		// cause.
		String user = BPMClientProperties.getBPMUserId();
		BPMClientProperties.getInstance().setProperty("bpm.userId", "");
		try {
			assertEquals("No credentials were sent", failure(() -> service.getMyTasks()).getCause().getMessage());
		} finally {
			BPMClientProperties.getInstance().setProperty("bpm.userId", user);
		}
	}
}
