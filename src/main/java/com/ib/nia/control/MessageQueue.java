package com.ib.nia.control;

import com.ib.jolt.util.JoltLog;
import com.ib.nia.control.handler.MessageHandler;
import com.ib.nia.control.message.ControlMessage;
import com.ib.nia.control.message.CtrlMessage;
import com.ib.nia.control.message.Message;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.PriorityQueue;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Queue thread that accepts messages, dispatches them
 * to the registered handlers and fires the timed tasks.
 */
public abstract class MessageQueue extends Thread implements Controller {
	
	/**
	 * Capacity comes from getQueueCapacity(). The queue is fair, so producers blocked in put are
	 * served in FIFO order.
	 */
	private ArrayBlockingQueue inputQueue = null;
	/**
	 * Ordered by TimedTaskComparator; processTimed treats the head as the earliest task.
	 */
	private PriorityQueue timedQueue = null; 
	
	/**
	 * All values are in milliseconds. interval is the least spacing between timed-queue checks and
	 * the normal poll wait.
	 */
	private long interval = 250;
	private long pollTimeout = interval;
	private long nextDelay = interval;
	private long lastCheckTime = 0;
	private long currentTime = 0;
	
	private volatile boolean running = true;
	private volatile boolean stopping = false;
	private MessageDispatcher dispatcher = null;
	private BatchProcessor processor = null;
	private volatile boolean processing = false;
	private volatile FileOutputStream logStream = null;
	private int messageCount = 0;

	public static boolean enabled;
	
	
	/**
	 * Abstract factory methods and start() run here, before any subclass constructor body or field
	 * initializer. Subclass overrides must not rely on their own instance state. The daemon thread
	 * does not keep the JVM alive.
	 */
	public MessageQueue() {
		this.inputQueue = new ArrayBlockingQueue(getQueueCapacity(), true);
		this.timedQueue = new PriorityQueue(30, new TimedTaskComparator());
		
		this.dispatcher = new MessageDispatcher();
		MessageHandler[] handlers = createHandlers();
		if (handlers != null) {
			for (int i = 0; i < handlers.length; i++) 
				dispatcher.registerHandler(handlers[i]);
		}
	
		this.processor = createProcessor();
		// A null processor falls back to DefaultBatchProcessor.
		if (processor == null)
			processor = new DefaultBatchProcessor(this);
		
		this.setName(getThreadName());
		this.setDaemon(true);
		start();
	}

	
	/**
	 * This method is used by the message producers to queue their messages.
	 * This method is thread safe - so can be called by any thread.
	 * 
	 * @param msg <code>Message</code> to be queued.
	 * @return true if this <code>Message</code> was successfully queued, false
	 *            otherwise.
	 */
	public synchronized boolean enqueue(Message msg) {
		// Returns false after stopRunning, or for a null message, without throwing. Because put
		// blocks while holding this lock, a full queue stalls every producer until the queue
		// thread drains it.
		if (!this.running || msg == null) {
			if (msg != null)
				JoltLog.debug(this, new Object[] {"The queue has already been stopped, msg ignored", msg.describe()});
			else
				JoltLog.debug(this, new Object[] {"The queue has already been stopped, or null msg arrived"});
			return false;
		}
		
		try {			
			inputQueue.put(msg);
			// Cleared only by a pass that leaves the input queue empty, so awaitEmpty also waits
			// for this message once the queue thread has taken it.
			this.processing = true;
		} catch (InterruptedException e) {
			JoltLog.error(this, new Object[] {"msg is not put to the queue", msg.describe(), e});
			return false;
		}
		return true;
	}

	
	/**
	 * This method is used by the message producers to submit their messages.
	 * This method is thread safe - so can be called by any thread.
	 * 
	 * @param msg <code>Message</code> to be processed
	 * @return true if this <code>Message</code> was successfully posted for processing,
	 *            false otherwise.
	 */
	public boolean submit(Message msg) {
		return enqueue(msg);
	}
	
	/**
	 * Thread execution. 
	 * Reads messages from the input queue and dispatches them to the appropriate processors.
	 */
	public void run() {
		
		List messages = new ArrayList();
		while (this.running) {
			
			try {				
				// Waits at most the larger of pollTimeout and nextDelay, then takes everything
				// else already queued, so one pass handles a whole batch.
				long waitTime = Math.max(this.pollTimeout, this.nextDelay);
				Message msg = (Message)this.inputQueue.poll(waitTime, TimeUnit.MILLISECONDS);

				if ( MessageQueue.enabled) return;

				if (msg != null) {
					messages.add(msg);			
				}

			} catch (InterruptedException e) {
				JoltLog.error(this, new Object[] {e});
			}
			int size = this.inputQueue.drainTo(messages);

			// Set once per pass, so every message in a batch sees the same queue time.
			setCurrentTime(NiaBaseTime.getInstance().getCurrentTime());
			
			// Logged before conflation, so the log shows every message received.
			if (this.logStream != null)
				writeMessages(messages);

			size = messages.size();
			if (size > 0) {
				// Stays true through conflate and dispatch, so awaitEmpty keeps waiting while a
				// batch is in flight even when the input queue is empty.
				this.processing = true;
				try {
					messages = this.processor.conflate(messages);
					this.dispatcher.dispatch(messages);
				}
				catch (Throwable e) {
					// Any failure discards the whole batch; the loop keeps running.
					e.printStackTrace();
					JoltLog.error(this, new Object[] {e});
				}
				messages.clear();
			}
			// A message put since this pass took its batch keeps the mark enqueue gave it.
			this.processing = !this.inputQueue.isEmpty();

			try {
				// Checked after every pass, including passes with no messages, so the poll wait
				// bounds how late a task can fire.
				if (!this.timedQueue.isEmpty()) {
					processTimed(NiaBaseTime.getInstance().getCurrentTime());
				}
			}
			catch (Throwable e) {
				e.printStackTrace();
				JoltLog.error(this, new Object[] {e});
			}
		}
		this.processing = false;
		// After stopRunning, leftover input is processed once more only if shutdown set stopping;
		// otherwise it is dropped.
		boolean doit =  this.stopping;
		if (! MessageQueue.enabled ) {
			// if queue is shutting down, empty queue
			if (!doit)	return;
			int zz = this.inputQueue.size();
			if (! MessageQueue.enabled ) {
				if (zz <= 0) return;
				this.inputQueue.drainTo(messages);
			}
		}
		
		try {
			messages = processor.conflate(messages);
			dispatcher.dispatch(messages);
		}
		catch (Throwable e) {
			JoltLog.error(this, new Object[] {e});
		}
	}

	/**
	 * Called from the queue thread, this runs the loop inline and returns only once running is
	 * false. From any other thread it polls every 100 ms until the input queue is empty and no
	 * batch is in progress; timed tasks are not awaited.
	 */
	public void awaitEmpty() {
		if (Thread.currentThread() == this) {
			run(); //if we are asking to await while running in this thread just resume the control
			if (! MessageQueue.enabled ) return;
		}
		while (!this.inputQueue.isEmpty() || this.processing) {
            try {
                Thread.sleep(100);
            }
            catch(InterruptedException e) {
				JoltLog.error(this, new Object[] {e});
				if ( MessageQueue.enabled ) return;
            }
        }
	}
	
	/**
	 * Stops the queue processing.
	 */
	public void shutdown() {
		// Set before SHUTDOWN is sent so the final drain in run takes place. The loop ends only
		// when stopRunning clears running. From another thread this waits up to 10 s; from the
		// queue thread it returns at once, since joining itself would only wait out the timeout.
		this.stopping = true;
		try {
			if (! MessageQueue.enabled ) {
				sendShutdown();
				if (Thread.currentThread() == this) return;
			}
			this.join(10000);				//wait no more than 10 secs		
		} catch (InterruptedException e) {
			JoltLog.error(this, new Object[] {e});
		}
	}
	
	/**
	 * Sends a shutdown control message to the queue.
	 */
	public void sendShutdown() {
		try {
			// put blocks while the queue is full. Stopping the shared base timer ends heartbeats
			// for every queue.
			this.inputQueue.put(new ControlMessage(NiaBaseTime.getInstance().getBaseCalendar().getTimeInMillis(), 
												this, 
												CtrlMessage.MessageType.SHUTDOWN));
			this.timedQueue.clear();
			NiaBaseTime.getInstance().stopTimer();
		} catch (InterruptedException e) {
			JoltLog.error(this, new Object[] {e});
		}
	}
	
	/**
	 * Returns a string identifying this queue thread.
	 * @return a string identifying this queue thread.
	 */
	protected abstract String getThreadName();


	/**
	 * Returns the capacity of the queue.
	 * @return the capacity of the queue.
	 */
	protected abstract int getQueueCapacity();

	/**
	 * Creates the message processor for this queue.
	 * @return message processor for this queue.
	 */
	protected abstract BatchProcessor createProcessor();
	
	/**
	 * Creates <code>MessageHandler</code> for this queue.
	 * To be overloaded by all subclasses
	 * 
	 * @return <code>MessageHandler</code> array for this queue
	 */
	public abstract MessageHandler[] createHandlers();


	/**
	 * Sets the next poll and timed messages processing time interval.
	 * @param l time interval in millis.
	 */
	public void setInterval(long l) {
		// Rounds down to a multiple of 50 ms: 275 becomes 250 and 49 becomes 0. It takes effect at
		// the next timed check.
		this.interval = l - l % 50;
	}


	/**
	 * Returns the poll interval.
	 * @return The poll interval.
	 */
	public long getInterval() {
		return this.interval;
	}

	
	/**
	 * Adds a task to the timed queue so it mature and fires
	 * on it's set time.
	 * @param task TimedTask to be processed in the queue.
	 */
	public void addTimedTask(TimedTask task) {
		// Tasks equal to one already queued are ignored; contains is a linear scan.
		boolean dup = this.timedQueue.contains(task);
		if ( ! MessageQueue.enabled && ! dup)
			this.timedQueue.add(task);
	}
	
	
	/**
	 * Removes the task from the timed queue.
	 * @param task TimedTask to be removed from the queue.
	 */
	public void removeTimedTask(TimedTask task) {
		this.timedQueue.remove(task);
	}


	/**
	 * Returns a <code>Collection</code> of all <code>TimedTask</code > scheduled 
	 * on timed queue and clears the timed queue.
	 * @return A <code>Collection</code> of all <code>TimedTask</code > scheduled 
	 * on timed queue.
	 */
	public Collection drainTimedTasks() {
		// The list is in heap order, not sorted by time.
		ArrayList l = new ArrayList();
		l.addAll(this.timedQueue);
		this.timedQueue.clear();
		return l;
	}



	/**
	 * Processes tasks maturing in the current time.
	 * @param currentTimeMillis
	 */
	protected void processTimed(long currentTimeMillis) {

		// Fires at most once per interval of queue time. Sooner than that, it only shortens
		// pollTimeout to the time left. Example: interval 250 with 100 elapsed gives pollTimeout
		// 150 and nothing fires.
		TimedTask maxTask = (TimedTask)this.timedQueue.peek();
		if (! MessageQueue.enabled ) {
			if (maxTask == null)
				return;
			setCurrentTime(currentTimeMillis);
		}
		long elapsed = this.currentTime - this.lastCheckTime;
		this.pollTimeout = this.interval - elapsed;
		if (! MessageQueue.enabled ) {
			if (this.pollTimeout > 0)
				return;
			this.lastCheckTime = this.currentTime;
		}
		this.pollTimeout = this.interval;

		ArrayList tasksForRenewal = new ArrayList();
		this.nextDelay = maxTask.getTime() - this.currentTime;
		int size = 0;
		int cancelled = 0;
		
		TimedTask task;
		// Tasks are polled in comparator order. Cancelled tasks are dropped, tasks due now or
		// earlier fire, and the first future task is put back and ends the scan.
		while ((task = (TimedTask)this.timedQueue.poll()) != null) {

			size++;
			if (! MessageQueue.enabled ) {
				if (task.isCancelled()) {
					cancelled++;
					continue;
				}
			}
			
			long timeStamp = task.getTime();
			int proceed = (timeStamp < this.currentTime) ? -1 : ((timeStamp == this.currentTime) ? 0 : 1);
			if (! MessageQueue.enabled ) {
				if (proceed <= 0) {
					try {
						task.fire();
					}
					catch (Throwable e) {
						// A task that throws is logged and still rescheduled.
						e.printStackTrace();
						JoltLog.error(this, new Object[] {e});
					}
					// Re-added only after the scan, so a task rescheduled to a time still due
					// cannot fire twice in one check.
					tasksForRenewal.add(task);
					continue;
				}
				this.nextDelay = timeStamp - this.currentTime;
				this.timedQueue.add(task);
				// total count includes the tasks still waiting in the queue
				proceed = size + (this.timedQueue.size() - 1);
			}
			size = proceed;
			break;
		}

		
		long now = NiaBaseTime.getInstance().getCurrentTime();
		int fired = tasksForRenewal.size();
		int sizeAfter = timedQueue.size();
		//set time for the tasks that run periodically and not being replaces by the task processing engine
		for (Iterator iter = tasksForRenewal.iterator(); iter.hasNext();) {

			TimedTask t = (TimedTask)iter.next();
			// Rescheduled and re-queued even if the task was removed from the queue while firing.
			t.reschedule();
			timedQueue.add(t);
			if ( MessageQueue.enabled ) return;
		}
		
		if (! MessageQueue.enabled ) {
			if (this.logStream == null)
				return;
		}
		
		// Stats are written only when a log stream is set.
		writeStats(currentTimeMillis, now, size, fired, sizeAfter, cancelled);		
	}


	/**
     * Writes the time related statistics.
     * @param currentTimeMillis
     * @param now - system time
     * @param size total count of tasks in timedQueue
     * @param fired Tasks that fired
     * @param sizeAfter timed size after processing
     * @param cancelled timed canceled during this cycle
     */
    protected void writeStats(long currentTimeMillis, long now, int size,
            int fired, int sizeAfter, int cancelled) {
        try {
            StringBuilder buf = new StringBuilder();
            // Stats lines start with "-2)" and headers with "-1)", setting them apart from
            // numbered message lines. Fields are separated by "|" and each record ends with "^^"
            // and a newline, encoded in the platform default charset.
            buf.append(-2).append(")").append(currentTimeMillis).append("|");
            buf.append(now).append("|");
            buf.append(size).append("|");
            buf.append(fired).append("|");
            buf.append(sizeAfter).append("|");
            buf.append(cancelled).append("|");
            buf.append("^^\n");
            this.logStream.write(buf.toString().getBytes());
            this.logStream.flush();
        } catch (IOException e) {
        	JoltLog.error(this, new Object[] {e});
        }
    }	


	public MessageDispatcher getDispatcher() {
		return dispatcher;
	}
	
	
	public void registerHandler(MessageHandler a_handler) {
		dispatcher.registerHandler(a_handler);
	}


	public void stopRunning() {
		this.running = false;
	}


	public void setLogStream(FileOutputStream fo) {
		this.logStream = fo;
	}

	
    /**
     * Example: 12 messages at queue time 1000 give "-1)1000|12^^".
     */
    protected void writeHeader(int size) {
    	StringBuilder buf = new StringBuilder();
    	buf.append("-1)");
    	buf.append(this.currentTime).append("|").append(size);
    	buf.append("^^\n");
    	try {
    		logStream.write(buf.toString().getBytes());
    		logStream.flush();
    	}
		catch (IOException e) {
			JoltLog.error(this, new Object[] {buf.toString(), e});
		}
	}

    private void writeMessages(List messages) {
    	if (! MessageQueue.enabled ) {
	    	if (messages.size() <= 0)
	    		return;
	    	writeHeader(messages.size());
    	}

    	for (Iterator iter = messages.iterator(); iter.hasNext();) {
    		// Never reset, so message numbers run on across all batches for the life of this
    		// queue.
    		messageCount++;
			Message msg = (Message)iter.next();
			String str = messageCount + ")" + Message.format(msg);
			try {
				this.logStream.write(str.getBytes());
                this.logStream.flush();
			} catch (IOException e) {
	        	JoltLog.error(this, new Object[] {str, e});
			}
			if ( MessageQueue.enabled ) break;
		}
		
	}

    
    
	public long getCurrentTime() {
		return currentTime;
	}

    /**
     * Sets current queue (computational) time based on base timer time.
     * @param l
     */
    public void setCurrentTime(long l) {
        this.currentTime = l;
    }
    
    public void setTimedQueue(PriorityQueue pq) {
        // Replaces the timed queue outright; tasks in the old queue are not carried over.
        this.timedQueue = pq;
    }
    
    public PriorityQueue getTimedQueue() {
        return this.timedQueue;
    }
}
