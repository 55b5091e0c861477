package com.ib.nia.control;

import com.ib.jolt.util.JoltLog;
import com.ib.nia.control.message.TimeMessage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

/**
 * This class holds the time of Nia Application,
 * all contracts add their calendar to this NiaBaseTimer,
 * so all the calendars got updated when NiaBaseTimer's 
 * time is updated.
 * 
 * We use the EST5EDT timezone.
 */
public class NiaBaseTime implements Controller {
	
	 /**
	  * EST5EDT follows US Eastern time, including daylight saving.
	  */
	 public static final TimeZone estTimeZone = TimeZone.getTimeZone("EST5EDT");

    private GregorianCalendar baseCalendar;
    private GregorianCalendar dateCalendar;
    private long timeOffset = 0;
    private Timer timer;
    private TimerTask syncTask = null;
    /**
     * Created when the class loads. Its constructor starts the non-daemon "Nia-BaseTime" timer
     * thread, which keeps the JVM alive until stopTimer cancels it.
     */
    private static NiaBaseTime instance = new NiaBaseTime();
    private List listeners = Collections.synchronizedList(new ArrayList());

    private NiaBaseTime() {
        timer = new Timer("Nia-BaseTime");
        baseCalendar = new GregorianCalendar(estTimeZone);
        dateCalendar = new GregorianCalendar(estTimeZone);
        
        GregorianCalendar gg = new GregorianCalendar();
        // Used only for the log line. Both sides add their full DST savings whether or not DST is
        // in effect. Example: on a UTC host, -5 h + 1 h - 0 = -14,400,000 ms.
        int diff = (estTimeZone.getRawOffset() + estTimeZone.getDSTSavings())- (gg.getTimeZone().getRawOffset() + gg.getTimeZone().getDSTSavings()); 
        JoltLog.info(this, new Object[] {"Sys TimeZone", gg.getTimeZone().getID(), 
        		"TomeZoneOffset", new Integer(diff), baseCalendar.getTimeZone().getID()});
        
        updateDate();
    }

    public static NiaBaseTime getInstance(){
        return instance;
    }

    /**
     * Start update base time
     */
    public synchronized void start() {
        if (timer == null) {
            // stopped with its engine: a new engine gets a new timer
            timer = new Timer("Nia-BaseTime");
            syncTask = null;
        }
        if (syncTask == null) {
        	// Posts the current time at once; the heartbeat then repeats every 60 s after a first
        	// 60 s delay. A second call while a task is scheduled does nothing.
        	QueueInstance.getInstance().enqueue(new TimeMessage(new GregorianCalendar(estTimeZone).getTimeInMillis(), this));
            syncTask = new HeartbeatTask(this);
            timer.schedule(syncTask, (long)60*1000, (long)60*1000);  //every 1 minute
        }
    }

    /**
     * Stop update base time
     */
    public synchronized void stop() {
        if (syncTask != null) {
            syncTask.cancel();
            syncTask = null;
        }
    }
    
    /**
     * Returns baseCalendar
     * @return baseCalendar
     */
    public GregorianCalendar getBaseCalendar() {
        return baseCalendar;
    }

    /**
     * Returns the current queue time.
     * @return queue time
     * @see #getCurrentTime()
     */
    public long getQueueTime() {
        return QueueInstance.getInstance().getCurrentTime();
    }

    /**
     * Returns the current message time.
     * Note: this is the current system time adjusted with the time offset
     * set by {@link #setTime(long)}.
     * @return message time
     * @see #getQueueTime()
     * @see System#currentTimeMillis()
     */
    public long getCurrentTime() {
        // Example: after setTime with a value 5,000 ms ahead of the system clock, this returns
        // system time + 5,000 and keeps advancing.
        return System.currentTimeMillis() + timeOffset;
    }
    
    /**
     * Returns the dateCalendar.
     * @return The dateCalendar.
     */
    public GregorianCalendar getDateCalendar() {
        return dateCalendar;
    }

    /**
     * Sets the time for the base timer.
     * @param time time in millis
     */
    public void setTime(long time) {

        baseCalendar.setTimeInMillis(time);
        // The offset is taken against the system clock at this moment.
        timeOffset = time - System.currentTimeMillis();
        
        updateDate();

        List tmpList = new ArrayList(listeners);        

        if (tmpList.isEmpty()) {
            return;
        }

        
        // Only hour and minute are copied into registered calendars; their date, seconds and
        // milliseconds are left unchanged.
        for (Iterator iter = tmpList.iterator(); iter.hasNext(); ) {
        	updateTime((GregorianCalendar)iter.next());
        }
    }

    public String getName() {
        return "NiaBaseTimer";
    }

    /**
     * Stops the internal timer.
     * Should be called just before shutdown.
     */
    public synchronized void stopTimer() {
        if (timer == null)
            return;
        if (!MessageQueue.enabled) {
            JoltLog.info(this, new Object[] {"nia base timer is shut down"});
        }
        timer.cancel();
        timer = null;
    }
    
    /**
     * The calendar is aligned to the base hour and minute at once, and again on every setTime.
     */
    public void addCalendar(GregorianCalendar cal){
        listeners.add(cal);
        
        updateTime(cal);
    }
    
    public void removeCalendar(GregorianCalendar cal){
        listeners.remove(cal);
    }
    
    
    public void setDateTime(int y, int mo, int d, int h, int mi){
        baseCalendar.clear();
        
        // mo is 1-based and converted to Calendar's 0-based month. Seconds and milliseconds are
        // zero because of clear(). The time offset and listener calendars are not touched.
        baseCalendar.set(y, mo-1, d, h, mi);
        
        updateDate();
    }
    
    /**
     * dateCalendar keeps only the base date, at midnight Eastern, because clear() zeroes all time
     * fields first.
     */
    private void updateDate() {
        dateCalendar.clear();
        
        int year = baseCalendar.get(Calendar.YEAR);
        int month = baseCalendar.get(Calendar.MONTH);
        int date = baseCalendar.get(Calendar.DATE);
        
        dateCalendar.set(year, month, date);
    }
    
    private void updateTime(GregorianCalendar cal){        
        int hour = baseCalendar.get(Calendar.HOUR_OF_DAY);
        int min= baseCalendar.get(Calendar.MINUTE);
        
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, min);
    }
    
}
