/*
 * Stand-in for the BPM process server (the server can't be had here): a plain HTTP server on
 * com.sun.net.httpserver that holds process instances, tasks and a ballot outbox in memory and
 * answers the REST calls and services the library makes; its handlers below list them, and the
 * README's section on the stand-ins sums them up. It checks no password (a sign-in stand-in): the
 * user of the Basic credentials is the caller. It prints one line for each request it handles.
 *
 * Start: main [seed.json], on the port of bpm.port. The seed holds process instances:
 * {"processes":[{"name":"...","variables":{...},"tasks":[{"name","status","assignedTo","coach"}]}]}
 * Process and task ids are numbered from 1 in the order they are made.
 */
package bpm.rest.server;

import cio.bpm.client.utils.BPMClientProperties;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class BPMServerStandIn {

	/** The span that the expiry date service adds to the later of its two dates. */
	private static final int EXPIRY_DAYS = 90;

	private final HttpServer server;
	private final String acronym = BPMClientProperties.getBPMProcessAcronym();
	private final Map<Integer, Process> processes = new LinkedHashMap<>();
	private final Map<Integer, Task> tasks = new LinkedHashMap<>();
	private final List<JSONObject> outbox = new ArrayList<>();
	private final Map<Integer, JSONObject> lastBallots = new HashMap<>();

	private static class Process {
		final int id;
		final String name;
		final JSONObject variables;

		Process(int id, String name, JSONObject variables) {
			this.id = id;
			this.name = name;
			this.variables = variables;
		}
	}

	private static class Task {
		final int id;
		final Process process;
		final String name;
		final String coach;
		final LocalDate created = LocalDate.now();
		String status;
		String assignedTo;
		String resumeKey;

		Task(int id, Process process, String name, String status, String assignedTo, String coach) {
			this.id = id;
			this.process = process;
			this.name = name;
			this.status = status;
			this.assignedTo = assignedTo;
			this.coach = coach;
		}

		boolean isOpen() {
			return !"Closed".equals(status);
		}
	}

	/** An error answer: its HTTP code and message. */
	private static class Refusal extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final int code;

		Refusal(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	public BPMServerStandIn(int port, JSONObject seed) throws IOException {
		JSONArray seeded = seed == null ? new JSONArray() : seed.optJSONArray("processes", new JSONArray());
		for (int i = 0; i < seeded.length(); i++) {
			JSONObject p = seeded.getJSONObject(i);
			Process process = addProcess(p.optString("name", BPMClientProperties.getRegistrationRequest()),
					p.optJSONObject("variables", new JSONObject()));
			JSONArray seededTasks = p.optJSONArray("tasks", new JSONArray());
			for (int j = 0; j < seededTasks.length(); j++) {
				JSONObject t = seededTasks.getJSONObject(j);
				String assignedTo = t.optString("assignedTo", "");
				addTask(process, t.getString("name"), t.optString("status", assignedTo.isEmpty() ? "Received" : "Claimed"),
						assignedTo, t.optString("coach", t.getString("name")));
			}
		}
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext(BPMClientProperties.getBPMURI(), this::handle);
	}

	public static void main(String[] args) throws IOException, InterruptedException {
		JSONObject seed = args.length > 0 ? new JSONObject(Files.readString(Paths.get(args[0]))) : null;
		BPMServerStandIn standIn = new BPMServerStandIn(BPMClientProperties.getBPMPort(), seed);
		standIn.start();
		System.out.println("BPM server stand-in on http://localhost:" + BPMClientProperties.getBPMPort()
				+ BPMClientProperties.getBPMURI() + " holding " + standIn.tasks.size() + " tasks");
		Thread.currentThread().join();
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** The resume key that was last pressed on a task, or null. */
	public synchronized String getResumeKey(int taskId) {
		return task(taskId).resumeKey;
	}

	/** The ballot e-mails sent so far, oldest first. */
	public synchronized List<JSONObject> getOutbox() {
		return new ArrayList<>(outbox);
	}

	private Process addProcess(String name, JSONObject variables) {
		Process process = new Process(processes.size() + 1, name, (JSONObject) in(variables));
		processes.put(process.id, process);
		return process;
	}

	private Task addTask(Process process, String name, String status, String assignedTo, String coach) {
		Task task = new Task(tasks.size() + 1, process, name, status, assignedTo, coach);
		tasks.put(task.id, task);
		return task;
	}

	private void handle(HttpExchange exchange) throws IOException {
		int code = 200;
		JSONObject answer;
		String user = caller(exchange);
		String path = exchange.getRequestURI().getPath().substring(BPMClientProperties.getBPMURI().length());
		Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
		String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String line = user + " " + exchange.getRequestMethod() + " " + path;
		try {
			if (user == null) {
				throw new Refusal(401, "No credentials were sent");
			}
			JSONObject body = text.isBlank() ? new JSONObject() : new JSONObject(text);
			synchronized (this) {
				if (path.startsWith("/task/")) {
					Task task = task(Integer.parseInt(path.substring("/task/".length())));
					line += describe(exchange.getRequestMethod(), query);
					answer = taskCall(exchange.getRequestMethod(), query, task, user, body);
				} else if (path.startsWith("/service/")) {
					answer = new JSONObject().put("data", out(service(path.substring("/service/".length()), user, body)));
				} else if (path.equals("/exposed/process")) {
					answer = exposedProcesses();
				} else {
					throw new Refusal(404, "No such resource: " + path);
				}
			}
			answer = new JSONObject().put("status", "200").put("data", answer);
		} catch (Refusal r) {
			code = r.code;
			answer = error(r.getMessage());
		} catch (RuntimeException e) {
			code = 400;
			answer = error(e.getMessage());
		}
		System.out.println("[bpm] " + line + " -> " + code);
		byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static String describe(String method, Map<String, String> query) {
		String action = query.getOrDefault("action", "");
		return "GET".equals(method) ? "" : " " + action + ("resume".equals(action) ? " key=" + query.get("resumeKey") : "");
	}

	private static JSONObject error(String message) {
		return new JSONObject().put("status", "error").put("errorMessage", String.valueOf(message));
	}

	/** The user of the HTTP Basic credentials, or null when none were sent. */
	private static String caller(HttpExchange exchange) {
		String authorization = exchange.getRequestHeaders().getFirst("Authorization");
		if (authorization == null || !authorization.startsWith("Basic ")) {
			return null;
		}
		String pair = new String(Base64.getDecoder().decode(authorization.substring(6)), StandardCharsets.UTF_8);
		return pair.contains(":") ? pair.substring(0, pair.indexOf(':')) : pair;
	}

	private static Map<String, String> query(String rawQuery) {
		Map<String, String> query = new HashMap<>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				int eq = pair.indexOf('=');
				query.put(eq < 0 ? pair : pair.substring(0, eq),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return query;
	}

	private Task task(int taskId) {
		Task task = tasks.get(taskId);
		if (task == null) {
			throw new Refusal(404, "No task with id " + taskId);
		}
		return task;
	}

	private static Task open(Task task) {
		if (!task.isOpen()) {
			throw new Refusal(409, "Task " + task.id + " is closed");
		}
		return task;
	}

	private JSONObject taskCall(String method, Map<String, String> query, Task task, String user, JSONObject body) {
		String action = query.getOrDefault("action", "");
		if ("GET".equals(method)) {
			return details(task);
		} else if ("PUT".equals(method) && "assign".equals(action) && "true".equals(query.get("toMe"))) {
			open(task).assignedTo = user;
			task.status = "Claimed";
			return details(task);
		} else if ("PUT".equals(method) && "assign".equals(action) && "true".equals(query.get("back"))) {
			open(task).assignedTo = "";
			task.status = "Received";
			return details(task);
		} else if ("PUT".equals(method) && "finish".equals(action)) {
			setVariables(open(task), body);
			task.status = "Closed";
			return details(task);
		} else if ("PUT".equals(method) && "setData".equals(action)) {
			setVariables(open(task), body);
			return (JSONObject) out(task.process.variables);
		} else if ("POST".equals(method) && ("start".equals(action) || "resume".equals(action))) {
			open(task).resumeKey = "resume".equals(action) ? query.getOrDefault("resumeKey", "") : task.resumeKey;
			return new JSONObject().put("step", task.coach).put("data", out(task.process.variables));
		}
		throw new Refusal(400, "Unknown task action: " + method + " " + action);
	}

	private static void setVariables(Task task, JSONObject body) {
		for (String key : body.keySet()) {
			task.process.variables.put(key, in(body.get(key)));
		}
	}

	private JSONObject details(Task task) {
		JSONObject data = new JSONObject().put("variables", out(task.process.variables)).put("bpdToken",
				new JSONObject().put("bpdInstanceID", new JSONObject().put("data", task.process.id)));
		return new JSONObject().put("tkiid", String.valueOf(task.id)).put("name", task.name).put("status", task.status)
				.put("piid", task.process.id).put("assignedTo", task.assignedTo).put("data", data);
	}

	private JSONObject exposedProcesses() {
		Set<String> names = new LinkedHashSet<>();
		names.add(BPMClientProperties.getRegistrationRequest());
		processes.values().forEach(p -> names.add(p.name));
		JSONArray items = new JSONArray();
		for (String name : names) {
			items.put(new JSONObject().put("itemID", String.valueOf(items.length() + 1)).put("display", name)
					.put("processAppAcronym", acronym));
		}
		return new JSONObject().put("exposedItemsList", items);
	}

	/** Runs the service "acronym@name" and gives its outputs. */
	private JSONObject service(String fullName, String user, JSONObject args) {
		String name = fullName.startsWith(acronym + "@") ? fullName.substring(acronym.length() + 1) : "";
		if (name.equals(BPMClientProperties.getRegistrationRequest())) {
			Process process = addProcess(name, args);
			Task task = addTask(process, "Initial Review", "Received", "", "Initial Review");
			return new JSONObject().put("piid", process.id).put("taskId", task.id);
		} else if (name.equals(BPMClientProperties.getBPMClaimableTask())) {
			return taskList(user, false);
		} else if (name.equals(BPMClientProperties.getBPMAdminViewTask())) {
			return taskList(null, false);
		} else if (name.equals(BPMClientProperties.getBPMAdminFlaggedTask())) {
			return taskList(null, true);
		} else if (name.equals(BPMClientProperties.getBPMReassignTask())) {
			return reassign(args.getString("userid"), new JSONArray().put(args.get("taskId")));
		} else if (name.equals(BPMClientProperties.getBPMReassignTasks())) {
			return reassign(args.getString("userid"), (JSONArray) in(args.get("taskIds")));
		} else if (name.equals(BPMClientProperties.getExpiryDateService())) {
			LocalDate date = day(args.getString("approvalDate"));
			if (args.has("currentExpirationDate") && day(args.getString("currentExpirationDate")).isAfter(date)) {
				date = day(args.getString("currentExpirationDate"));
			}
			return new JSONObject().put("expiryDate", date.plusDays(EXPIRY_DAYS) + "T00:00:00Z");
		} else if (name.equals(BPMClientProperties.getGetTaskDetailService())) {
			Task task = task(number(args.get("taskId")));
			return listItem(task).put("variables", task.process.variables);
		} else if (name.equals("Inbound Attention Flag Update Handler Wrapper")) {
			Process process = processes.get(number(args.get("processId")));
			if (process == null) {
				throw new Refusal(404, "No process instance with id " + args.get("processId"));
			}
			process.variables.put("registrationRequest", registrationRequest(process).put("attentionFlag", args.getBoolean("attentionFlag")));
			return new JSONObject().put("processId", process.id).put("attentionFlag", args.getBoolean("attentionFlag"));
		} else if (name.equals("Inbound Reprocess (BPO Review) Handler Wrapper")
				|| name.equals("Inbound Reprocess (Initial Review) Handler Wrapper")) {
			String taskName = name.contains("BPO") ? "BPO Review" : "Initial Review";
			Task task = addTask(byRequestId(args.getString("requestId")), taskName, "Received", "", taskName);
			return new JSONObject().put("taskId", task.id);
		} else if (name.equals("Inbound Close Process Handler")) {
			Process process = byRequestId(args.getString("requestId"));
			JSONArray closed = new JSONArray();
			for (Task task : tasks.values()) {
				if (task.process == process && task.isOpen()) {
					task.status = "Closed";
					closed.put(task.id);
				}
			}
			return new JSONObject().put("closedTaskIds", closed);
		} else if (name.equals("Reassign Ballot Wrapper")) {
			Task task = task(number(args.get("taskId")));
			JSONArray cc = new JSONArray();
			for (String key : new String[] { "channel", "others" }) {
				if (args.has(key)) {
					cc.put(args.getString(key));
				}
			}
			JSONObject ballot = new JSONObject().put("taskId", task.id).put("to", args.getString("newReviewer"))
					.put("cc", cc).put("subject", "Ballot: " + task.name + " of request "
							+ registrationRequest(task.process).optString("requestId"));
			lastBallots.put(task.id, ballot);
			return send(ballot);
		} else if (name.equals("Resend Ballot Wrapper")) {
			JSONObject ballot = lastBallots.get(task(number(args.get("taskId"))).id);
			if (ballot == null) {
				throw new Refusal(404, "No ballot was sent for task " + args.get("taskId"));
			}
			return send(ballot);
		}
		throw new Refusal(404, "No such service: " + fullName);
	}

	private JSONObject send(JSONObject ballot) {
		outbox.add(new JSONObject(ballot.toString()));
		System.out.println("[bpm] ballot e-mail " + ballot);
		return ballot;
	}

	private static int number(Object value) {
		return Integer.parseInt(String.valueOf(value));
	}

	/** The day of a date written yyyy-MM-dd'T'..., the form the library sends. */
	private static LocalDate day(String date) {
		return LocalDate.parse(date.substring(0, Math.min(10, date.length())));
	}

	/** The process's registration request, or an empty one when it holds none. */
	private static JSONObject registrationRequest(Process process) {
		return process.variables.optJSONObject("registrationRequest", new JSONObject());
	}

	private Process byRequestId(String requestId) {
		for (Process process : processes.values()) {
			if (requestId.equals(registrationRequest(process).optString("requestId", null))) {
				return process;
			}
		}
		throw new Refusal(404, "No process instance for request " + requestId);
	}

	private JSONObject reassign(String userid, JSONArray taskIds) {
		JSONArray items = new JSONArray();
		for (int i = 0; i < taskIds.length(); i++) {
			Task task = open(task(number(taskIds.get(i))));
			task.assignedTo = userid;
			task.status = "Claimed";
			items.put(listItem(task));
		}
		return new JSONObject().put("tasks", items);
	}

	/** Open tasks: the user's claimable ones (unassigned or theirs), every one, or the flagged ones. */
	private JSONObject taskList(String user, boolean flagged) {
		JSONArray items = new JSONArray();
		for (Task task : tasks.values()) {
			boolean claimable = user == null || task.assignedTo.isEmpty() || task.assignedTo.equals(user);
			if (task.isOpen() && claimable && (!flagged || registrationRequest(task.process).optBoolean("attentionFlag"))) {
				items.put(listItem(task));
			}
		}
		return new JSONObject().put("tasks", items);
	}

	private JSONObject listItem(Task task) {
		JSONObject request = registrationRequest(task.process);
		JSONObject processData = new JSONObject();
		copy(request.optJSONObject("businessPartner", new JSONObject()), "legalName", processData, "businessPartner");
		for (String key : new String[] { "program", "requestId", "submissionTs", "opportunity", "attentionFlag", "federal" }) {
			copy(request, key, processData, key);
		}
		copy(request.optJSONObject("endUser", new JSONObject()), "location", processData, "location");
		copy(request.optJSONObject("endUser", new JSONObject()), "fullName", processData, "endUserName");
		copy(request, "type", processData, "requestType");
		// Every task is listed with the same role and Normal priority and is due seven days after
		// this server made it, unlike a real BPM server, where a task's priority and due date come
		// from its activity in the process definition.
		return new JSONObject().put("taskId", task.id).put("processId", task.process.id).put("status", task.status)
				.put("dueDate", task.created.plusDays(7) + "T00:00:00Z").put("assignedRole", "Deal Registration Reviewers")
				.put("priority", "Normal").put("assignedUser", task.assignedTo).put("processName", task.process.name)
				.put("name", task.name).put("subject", task.name + ": " + request.optString("requestId"))
				.put("processData", processData);
	}

	/** Copies a value as a string, when it is there. */
	private static void copy(JSONObject from, String key, JSONObject to, String toKey) {
		if (from.has(key) && !from.isNull(key)) {
			to.put(toKey, String.valueOf(from.get(key)));
		}
	}

	/** As it comes in: a list in the {"items":[...]} form is kept as a plain array. */
	private static Object in(Object value) {
		if (value instanceof JSONObject) {
			JSONObject object = (JSONObject) value;
			if (object.length() == 1 && object.optJSONArray("items") != null) {
				return in(object.getJSONArray("items"));
			}
			JSONObject copy = new JSONObject();
			object.keySet().forEach(key -> copy.put(key, in(object.get(key))));
			return copy;
		} else if (value instanceof JSONArray) {
			JSONArray copy = new JSONArray();
			((JSONArray) value).forEach(item -> copy.put(in(item)));
			return copy;
		}
		return value;
	}

	/** As it goes out: every list in the {"items":[...]} form. */
	private static Object out(Object value) {
		if (value instanceof JSONObject) {
			JSONObject object = (JSONObject) value;
			JSONObject copy = new JSONObject();
			object.keySet().forEach(key -> copy.put(key, out(object.get(key))));
			return copy;
		} else if (value instanceof JSONArray) {
			JSONArray copy = new JSONArray();
			((JSONArray) value).forEach(item -> copy.put(out(item)));
			return new JSONObject().put("items", copy);
		}
		return value;
	}
}
