package com.ib.nia.model.task;

import com.ib.jolt.ref.contract.ConId;
import com.ib.jolt.ref.contract.Contract;
import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.ref.price.PriceHolder;
import com.ib.jolt.util.JoltLog;
import com.ib.nia.model.ModelRegistry;
import com.ib.nia.refstore.RefDataStore;
import com.ib.nia.service.AggregatePriceService;
import com.ib.nia.service.BasketPriceService;
import com.ib.nia.service.CalcParmService;
import com.ib.nia.service.CalculatorService;
import com.ib.nia.service.ContractSet;
import com.ib.nia.service.ImpliedVolService;
import com.ib.nia.service.MaModelPriceService;
import com.ib.nia.service.ModelPriceService;
import com.ib.nia.service.Service;
import com.ib.nia.service.ServicePacingControlIf.PacingType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Model service-to-subscription mapping and tasks store. This is a singleton class.
 */
public class SubscriptionManager {
 
  public static final long SHORT_INTERVAL_MS = 2000;
  public static final long LONG_INTERVAL_MS = 4000;
  
  private TaskStore store = new TaskStore();
    
  /** contracts to request - each service has multiple contract subscriptions */
  private final HashMap contractToRequests = new HashMap();
  
  /** requests to contracts - each service has multiple contract subscriptions */
  private final HashMap requestToContracts = new HashMap();
      
  /** requests to tasks - each service has one or more job task */
  private final HashMap requestToTasks = new HashMap();
  
  /** actively requested services  */
  private final Set activeRequests = Collections.synchronizedSet (new HashSet());
  
  /** conId to calculator tasks */
  private final HashMap contractToGroups = new HashMap();
  
  /** conId to calc parameter tasks */
  private final HashMap intervalTasks = new HashMap();
  
  /** conId to basket price tasks */
  private final HashMap contractToTasks = new HashMap();
  
  /** conId to price agg tasks */
  private final HashMap contractToPriceTasks = new HashMap();
  
  /** pacing type to interval in ms */
  private final HashMap pacingIntervals = new HashMap();
  
  private ModelNavTask taskModel;
  
  private static final SubscriptionManager instance = new SubscriptionManager();
  
  /**
   * Get the global instance of the subscription manager.
   * 
   * @return SubscriptionManager 
   */
  public static SubscriptionManager getInstance() { return instance; }
  
  public TaskStore getStore() { return store; }
  
  /**
   * Runs once for the static instance, so pacing defaults exist before any call.
   */
  private SubscriptionManager() { initPacing(); }
  
  /**
   * Task kinds differ. MDLNAV returns one shared ModelNavTask. VOLCURVES links the TaskStore
   * itself. AGGPRICE may add several tasks. The calculator, calc-parameter, basket and
   * price-aggregation tasks are shared by every service on the same contract. Other service types
   * get an empty set, nothing is linked, and getTasks then returns null.
   */
  public Set createTasks(Service service) {
    Set tasks = new HashSet();
    ServiceTask task = null;
    
    switch(service.getType()) {
      case IMPLIED_VOL :
        task = createIntervalTask((ImpliedVolService)service);
        break;
        
      case MDLPRCING :
        task = createWindowTask((ModelPriceService)service);
        break;
        
      case MDLNAV: 
        task = getOrCreateModel();
        break;
        
      case CONTRACTS :
        task = createGroupTask((ContractSet)service);
        break;

      case CALCULATOR:
        task = createContractGroup((CalculatorService)service);
        break;
        
      case CALCPARM : 
        task = createIntervalRequest((CalcParmService)service);
        break;
        
      case BASKETPRICE:
        task = createPriceRequest((BasketPriceService)service);
        break;

      case MAMDLPRCING:
        task = createBatchTask((MaModelPriceService)service);
        break;
        
      case AGGPRICE:
        // Repeated contracts in the subscriptions map to the same task, and this set keeps it only
        // once.
        tasks.addAll( createPriceTasks((AggregatePriceService)service));
        break;
        
      case VOLCURVES:
        tasks.add(store);
        break;
    }
    
    // done creating the a task, add it
    if (task != null)
      tasks.add(task);
    
    // map the service to its tasks
    if (!tasks.isEmpty())
      linkTasks(service, tasks);
    
    return tasks;
  }
  
  /**
   * Get the tasks created for a service. 
   * 
   * @param service
   * @return Collection
   */
  public Collection getTasks(Service service) {
    // Returns the live internal set, or null for a service without tasks.
    return (Collection)requestToTasks.get(service);
  }

  private void subscribeAll(Collection contracts, Service service) {
    for (Iterator items = contracts.iterator(); items.hasNext(); ) {
      ConId conId = (ConId)items.next();
      subscribe(conId, service);
    }
  }

  private void subscribe(ConId conId, Service service) {
    
    Set requests = (Set)contractToRequests.get(conId);
    if (requests == null) {
      requests = new HashSet();
      contractToRequests.put(conId, requests);
    }
    requests.add(service);
    
    Set contracts = (Set)requestToContracts.get(service);
    if (contracts == null) {
      contracts = new HashSet();
      requestToContracts.put(service, contracts);
    }
    contracts.add(conId);
  }
  
  private void unsubscribeAll(Collection contracts, Service service) {
    for (Iterator items = contracts.iterator(); items.hasNext(); ) {
      ConId conId = (ConId)items.next();
      unsubscribe(conId, service);
    }
  }
  
  private void unsubscribe(ConId conId, Service service) {
    
    Set requests = (Set)contractToRequests.get(conId);
    
    ModelRegistry reg = ModelRegistry.getInstance();
    
    if (requests != null) {

      requests.remove(service);
      
      // if no more services are using this contract remove it from model
      if (requests.isEmpty()) {
        
        contractToRequests.remove(conId);
        
        Contract con = reg.getContractStore().getContract(conId);
        if (con == null) {
          JoltLog.error(this, new Object[] {"con is already removed", con});
        }
        else {
          reg.getAdapter().removeContract(con);
        }
      }
    }
    
    Set contracts = (Set)requestToContracts.get(service);
    
    if (contracts != null) {
      contracts.remove(conId);
      
      // no more contracts associated with this service
      if (contracts.isEmpty())
        requestToContracts.remove(service);
    }
    
    // all services that directly use this contract should be shutdown
    reg.getRefStore().unsubscribe(conId, service);
  }
  
  public boolean isSubscribed(ConId conId) {
    // Calculator tasks stay in contractToGroups until removeContractGroup is called, because
    // releaseTasks never removes them. A contract therefore still counts as subscribed after its
    // last calculator service is released.
    return contractToRequests.containsKey(conId) || contractToGroups.containsKey(conId);
  }
  
  /**
   * Remove the calculator task kept for a contract.
   */
  public void removeContractGroup(ConId conId) {
    contractToGroups.remove(conId);
  }

  /**
   * Return a set of contracts that are used by a service.
   * 
   * @param service
   * @return a set of contracts
   */
  public Set getContracts(Service service) {
    // Returns the live internal set, or null once the service has no contracts left.
    return (Set) requestToContracts.get(service);
  }
  
  /**
   * Release all tasks of a service and drop its contract subscriptions.
   */
  public void releaseTasks(Service service) {
    
    // get list of tasks associated with the given service
    Set tasks = (Set)requestToTasks.get(service);
    
    // list may be null for a recently added service
    if (tasks != null) {

      // ask all tasks to release and unsubscribe any contracts
      for (Iterator items = tasks.iterator(); items.hasNext(); ) {
        
        ServiceTask task = (ServiceTask)items.next();
        // Release runs before getServices is read below, so the emptiness checks see the task
        // after this service's release. Shared per-contract tasks are dropped from their maps only
        // when no service remains.
        task.release(service);
        
        if (task instanceof ContractSubscription)
          unsubscribeAll(((ContractSubscription)task).getContracts(), service);
        
        else if (task instanceof CalcParamTask) {
          CalcParamTask itask = ((CalcParamTask)task);
          unsubscribe(itask.getContract(), service);
          
          Collection dependencies = task.getServices();
          if (dependencies.isEmpty())
            intervalTasks.remove(itask.getContract());
          
        }
        
        else if (task instanceof CalculatorTask) {
          unsubscribe(((CalculatorTask)task).getContract(), service);
        }
        
        else if (task instanceof BasketPriceTask) {
          BasketPriceTask pTask = ((BasketPriceTask)task);
          unsubscribe(pTask.getContract(), service);
          
          Collection dependencies = task.getServices();
          if (dependencies.isEmpty()) {
            contractToTasks.remove(pTask.getContract());
          }
          
        }
        
        else if (task instanceof PriceAggTask) {
          for (Iterator entries = contractToPriceTasks.entrySet().iterator(); entries.hasNext(); ) {
            Map.Entry entry = (Map.Entry)entries.next();
            if (entry.getValue() == task) {
              unsubscribe((ConId)entry.getKey(), service);
              if (task.getServices().isEmpty())
                entries.remove();
              break;
            }
          }
        }
        
        // model tasks are left as they are
      }
      
      // remove the taasks too
      requestToTasks.remove(service);
    }
    
    // The service is removed from activeRequests even when it never had tasks.
    activeRequests.remove(service);
  }
  
  /**
   * Set or remove an active request.
   * 
   * @param service
   * @param isActive
   */
  public void setActive(Service service, boolean isActive) {
    if (isActive)
      activeRequests.add(service);
    else
      activeRequests.remove(service);
  }
  
  public boolean isActive(Service service) {
    return activeRequests.contains(service);
  }

  /** A service whose tasks were released, or that never had any. */
  public boolean isStopped(Service service) {
    return getTasks(service) == null;
  }
  
  /**
   * Notify all subscriber tasks that a contract is being added. 
   * Depending on a task, it may add this contract to its run list.
   * 
   * @param conId
   */
  public void notifyAdded(ConId conId, Service service) {
    
    Set tasks = (Set)requestToTasks.get(service);
    
    if (tasks != null)
      for (Iterator items = tasks.iterator(); items.hasNext(); ) {
        ServiceTask task = (ServiceTask)items.next();
        // Tasks learn of the contract before the subscription maps record it.
        if (task instanceof ContractSubscription)
          ((ContractSubscription)task).subscribe(conId);
      }
    
    subscribe(conId, service);
  }
  
  /**
   * Notify all subscriber tasks that a contract is being removed. Depending on a task, it may remove
   * this contract from its run list.
   * 
   * @param conId
   */
  public void notifyRemoved(ConId conId, Service service) {
    
    Set tasks = (Set)requestToTasks.get(service);
    
    if (tasks != null)
      for (Iterator items = tasks.iterator(); items.hasNext(); ) {
        ServiceTask task = (ServiceTask)items.next();
        // Tasks drop the contract before unsubscribe, which may remove it from the model and shut
        // down dependent services.
        if (task instanceof ContractSubscription)
          ((ContractSubscription)task).unsubscribe(conId);
      }
    
    unsubscribe(conId, service);
  }
  
  private void linkTasks(Service service, Set tasks) {
    for (Iterator taskItems = tasks.iterator(); taskItems.hasNext(); ) {
      ServiceTask task = (ServiceTask)taskItems.next();
      
      // This adds to any set already linked, so repeated createTasks calls for one service
      // accumulate tasks.
      Set set = (Set)requestToTasks.get(service);
      if (set == null) {
        set = new HashSet();
        requestToTasks.put(service, set);
      }
      
      set.add(task);
    }
  }
  
  /**
   * Event handler for a changed currency - rebuilds the parameters of all calc parameter
   * tasks whose contract uses this currency.
   * 
   * @param curr
   */
  public void onInterestChanged(Currency curr) {
    
    RefDataStore refStore = ModelRegistry.getInstance().getRefStore();
    
    for (Iterator items = intervalTasks.values().iterator(); items.hasNext(); ) {
      CalcParamTask task = (CalcParamTask)items.next();
      ConId parameterId = task.getContract();
      
      Contract con = refStore.findContract(parameterId); 
      // Parameter tasks whose contract is no longer in the reference store are skipped.
      if (con == null)
        continue;
      
      // Only tasks whose contract is in the changed currency rebuild their parameters, once for
      // each service they serve.
      if (con.getCurrency().equals(curr)) {
        for (Iterator works = task.getServices().iterator(); works.hasNext(); ) {
          Service service = (Service)works.next();
          task.serve(service);
        }
      }
    }
  }
  
  public void onContractChanged(ConId conId) {

    RefDataStore refStore = ModelRegistry.getInstance().getRefStore();
    
    for (Iterator items = intervalTasks.values().iterator(); items.hasNext(); ) {
      CalcParamTask task = (CalcParamTask)items.next();
      ConId parameterId = task.getContract();
      
      Contract con = refStore.findContract(parameterId); 
      if (con == null)
        continue;
      
      // get root contract for greek parameter storage
      con = con.getRootContract();
      
      // The root contract is compared, so a change to a root rebuilds the parameters of every task
      // for contracts under that root.
      if (con.getConId().equals(conId)) {
        for (Iterator works = task.getServices().iterator(); works.hasNext(); ) {
          Service service = (Service)works.next();
          task.serve(service);
        }
      }
    }
  }
  
  private void initPacing() {
    // LONG_INTERVAL_MS is already a multiple of SHORT_INTERVAL_MS, as setPacing requires.
    pacingIntervals.put(PacingType.IV, new Long(SHORT_INTERVAL_MS));
    pacingIntervals.put(PacingType.VOLCURVE, new Long(LONG_INTERVAL_MS));
  }
  
  /**
   * Rounds the pace down to a multiple of 50, e.g. 2030 becomes 2000 and 49 becomes 0. An IV pace
   * below 50 leaves IV at 0, and the modulo below then throws ArithmeticException, so IV paces
   * must be at least 50.
   */
  public void setPacing(PacingType type, long pace) {
    // convert the pace to a nice multiple of 50
    pace -= (pace % 50);
    pacingIntervals.put(type, new Long(pace));
    
    // make sure the VOLCURVE interval is a multiple of the IV interval, if not round it up
    
    long first = ((Long)pacingIntervals.get(PacingType.IV)).longValue();
    long second = ((Long)pacingIntervals.get(PacingType.VOLCURVE)).longValue();
    // VOLCURVE is kept a whole multiple of IV by rounding it up, e.g. IV 1500 and VOLCURVE 4000
    // give remainder 1000 and a new VOLCURVE of 4500. This also runs when VOLCURVE itself was just
    // set. Both keys are always present because initPacing runs in the constructor and in reset.
    long remainder = second % first;
    
    if (remainder == 0)
      return;
    
    pacingIntervals.put(PacingType.VOLCURVE, new Long(second + (first - remainder)));
    
  }
  
  public long getPacing(PacingType type) {
    Long pace = (Long)pacingIntervals.get(type);
    
    // Pacing types other than IV and VOLCURVE fall back to 3000 ms unless setPacing stored a value
    // for them.
    if (pace == null)
      return 3000;
    else
      return pace.longValue();
  }
  
  public void resetContract(ConId conId) {
    BasketPriceTask task = (BasketPriceTask)contractToTasks.get(conId);
    // Does nothing when no basket price task exists for the contract.
    if (task == null)
      return;
    task.reset();
  }
  
  public void reset() {
    taskModel = null;

    contractToRequests.clear();
    requestToContracts.clear();
    requestToTasks.clear();
    activeRequests.clear();
    
    contractToGroups.clear();
    
    intervalTasks.clear();
    // Any paces given to setPacing are discarded here, and initPacing restores the defaults.
    pacingIntervals.clear();
    contractToTasks.clear();
    contractToPriceTasks.clear();
  
    initPacing();
  }
  
  // create tasks --------------------------------------------------------------------------
  
  /**
   * @return the model task, created and registered on first use
   */
  private ModelNavTask getOrCreateModel() {
    if (taskModel == null) {
      taskModel = new ModelNavTask(); 
      // Registered with the adapter once. Later MODEL services reuse this task until reset clears
      // it.
      ModelRegistry.getInstance().getAdapter().setTask(taskModel);
    }
    
    return taskModel;
  }

  /**
   * @param service
   * @return an interval based implied vol task
   */
  private ImpliedVolTask createIntervalTask(ImpliedVolService service) {
    Collection contracts = service.getSubscriptions();
    subscribeAll(contracts, service);
    
    return new ImpliedVolTask(contracts);
  }
  
  /**
   * @param service
   * @return an option pricing task for a service based on the model provider
   */
  private PricingTask createWindowTask(ModelPriceService service) {
    Collection contracts = service.getContracts();
    subscribeAll(contracts, service);
    
    return new PricingTask(contracts);
  }
  
  /**
   * @param service
   * @return an option pricing task for a service based on the model provider
   */
  private MAMdlPricingTask createBatchTask(MaModelPriceService service) {
    Collection contracts = service.getContracts();
    subscribeAll(contracts, service);
    
    return new MAMdlPricingTask(contracts);
  }
  
  /**
   * @param set
   * @return a vol curve checking task subscribed to its contracts
   */
  private VolCurveCheckingTask createGroupTask(ContractSet set) {
    VolCurveCheckingTask task = new VolCurveCheckingTask(set);
    // Subscribes the contracts the task derives from the set, not a list read from the service.
    subscribeAll(task.getContracts(), set);
    return task;
  }
  
  /**
   * @param service
   * @return the calculator task for the service's contract
   */
  private CalculatorTask createContractGroup(CalculatorService service) {
    
    ConId crpId = service.getContract();
    // One calculator task per contract, shared by all calculator services on that contract.
    CalculatorTask task = (CalculatorTask)contractToGroups.get(crpId);
    if (task == null) {
      
      task = new CalculatorTask(crpId);
      contractToGroups.put(crpId, task);
    }
    
    // Subscribes even when the task already existed, so each service is tracked for the contract.
    subscribe(crpId, service);
    
    return task;
  }
  
  private CalcParamTask createIntervalRequest(CalcParmService service) {

    ConId id = service.getContract();

    // One calc parameter task per contract. onInterestChanged and onContractChanged walk these.
    CalcParamTask task = (CalcParamTask)intervalTasks.get(id);
    if (task == null) {
      
      // contract may be of any type
      task = new CalcParamTask(id);
      intervalTasks.put(id, task);
    }
    
    subscribe(id, service);
    
    return task;
  }
  
  /**
   * @param service
   * @return the basket price task for the service's contract
   */
  private BasketPriceTask createPriceRequest(BasketPriceService service) {

    ConId tradeId = service.getContract();

    // One basket price task per contract. resetContract looks it up here.
    BasketPriceTask task = (BasketPriceTask)contractToTasks.get(tradeId);
    if (task == null) {
      task = new BasketPriceTask(tradeId);
      contractToTasks.put(tradeId, task);
    }
    
    subscribe(tradeId, service);

    return task;
  }
  
  /**
   * @param service
   * @return one price aggregation task for each subscribed contract
   */
  private List createPriceTasks(AggregatePriceService service) {
    
    PriceHolder[] pholders = service.getSubscriptions();
    
    List tasks = new ArrayList(pholders.length);
    
    for (int i = 0; i < pholders.length; i++) {

      ConId tradeId = pholders[i].contract();
      // One aggregation task per contract across all aggregate services. resetPriceContract looks
      // it up here.
      PriceAggTask task = (PriceAggTask)contractToPriceTasks.get(tradeId);
      
      if (task == null) {
        task = new PriceAggTask(tradeId);
        contractToPriceTasks.put(tradeId, task);
      }
      
      tasks.add(task);

      // start following the contract
      subscribe(tradeId, service);
    }

    return tasks;
  }

  public void resetPriceContract(ConId conId) {
    PriceAggTask task = (PriceAggTask)contractToPriceTasks.get(conId);
    // Does nothing when no aggregation task exists for the contract.
    if (task == null)
      return;
    
    task.reset();
  }
}
