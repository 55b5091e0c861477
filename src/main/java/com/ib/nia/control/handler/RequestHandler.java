package com.ib.nia.control.handler;

import java.util.HashMap;
import java.util.Map;

import com.ib.jolt.ref.contract.ConId;
import com.ib.jolt.ref.contract.Contract;
import com.ib.nia.control.message.Message;
import com.ib.nia.control.message.RequestMessage;
import com.ib.nia.model.ModelRegistry;
import com.ib.nia.model.task.TaskStore;
import com.ib.nia.osa.OsaModel;
import com.ib.nia.osa.OsaOrganizerFactory;
import com.ib.nia.osa.OsaRefStore;
import com.ib.nia.osa.OsaRequest;
import com.ib.nia.osa.OsaService;
import com.ib.nia.osa.OsaTask;

/**
 * Runs the custom scenarios' requests: a scenario's first request makes its model (an OsaModel
 * over its OsaRefStore and OsaOrganizerFactory, under the engine's registry) and its task; later
 * ones subscribe or unsubscribe contracts (a batch request unsubscribes), or refresh (no
 * contracts). After each the scenario's volatilities are applied again, the task recomputes, and
 * its new results go to the scenario's service.
 */
public class RequestHandler implements MessageHandler {
	private final Map<String, OsaTask> tasks = new HashMap<String, OsaTask>();
	private final Map<String, OsaService> owners = new HashMap<String, OsaService>();

	public Class<?> getMessageType() {
		return RequestMessage.class;
	}

	public void handle(Message[] messages) {
		for (Message m : messages) {
			OsaRequest request = ((RequestMessage) m).getRequest();
			String id = request.getScenario().getScenarioId();
			OsaTask task = tasks.get(id);
			if (request.isLive() && task == null) {
				ModelRegistry parent = ModelRegistry.getInstance();
				OsaRefStore refStore = new OsaRefStore(parent.getRefStore(), request.getScenario());
				OsaOrganizerFactory organizer = new OsaOrganizerFactory(refStore, request.getScenario(), parent.getOrganizer());
				task = new OsaTask(new OsaModel(parent, refStore, organizer, request.getScenario()), request.getContracts(), request.getOwner(), new TaskStore());
				tasks.put(id, task);
				owners.put(id, request.getOwner());
			} else if (task == null) {
				continue;
			} else if (request.getContracts() != null && request.isBatch()) {
				task.unsubscribe(request.getContracts());
			} else if (request.getContracts() != null) {
				task.subscribe(request.getContracts());
			}
			for (Object conId : task.getContracts()) {
				Contract contract = task.getModel().getRefStore().findContract((ConId) conId);
				if (contract != null && task.getModel().getOrganizer().getOptionState(contract) != null) {
					task.getModel().applyVolatility((ConId) conId);
				}
			}
			task.onUpdate(null);
			owners.get(id).addData(task.getLatestData());
		}
	}
}
