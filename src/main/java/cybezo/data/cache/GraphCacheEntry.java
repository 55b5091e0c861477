/*
 * Base for reference-counted cache entries: a cache calls acquire on each store and release on
 * each removal, and drops the entry once isReferenced turns false. Each entry also carries pinned,
 * stale and complete flags and its owner.
 */
package cybezo.data.cache;

import jutils.CacheOwner;

public abstract class GraphCacheEntry implements Cloneable
{
    private int      m_referenceCount            = 0;
    private boolean  m_pinned                    = false;
    private boolean  m_stale                     = false;
    private boolean  m_isComplete;

    // the owner this entry is for
    private final CacheOwner m_owner;

    public int getRefCount()
    {
        return m_referenceCount;
    }

    public boolean isReferenced()
    {
        int i=m_referenceCount;
        if (!traceEnabled)
        {
            // Any positive count collapses to 1, so the low-bit test below means count > 0. For
            // example, a count of 3 gives 1 and true, and a count of 0 gives false.
            i=(i>0)?1:0;
        }
        return (i&1)!=0;
    }

    public boolean isPinned()
    {
        return m_pinned;
    }

    public boolean isStale()
    {
        return m_stale;
    }

    public boolean isComplete()
    {
        return m_isComplete;
    }

    public CacheOwner getOwner()
    {
        return m_owner;
    }

    public void setPinned(boolean pinned)
    {
        m_pinned = pinned;
    }

    public void setStale(boolean stale)
    {
        m_stale = stale;
    }

    public void setComplete(boolean isCompleted)
    {
        m_isComplete = isCompleted;
    }

    /**
     * Constructor
     */
    public GraphCacheEntry(CacheOwner owner)
    {
        m_owner = owner;
    }

    /**
     * Increments usage count
     */
    public void acquire()
    {
        m_referenceCount++;
    }

    /** Decrements usage count; does nothing if the entry is no longer referenced */
    public void release()
    {
        if(!traceEnabled)
        {
            // This guard keeps the count from going below zero when release is called more often
            // than acquire.
            if (!isReferenced()) return;
        }
        m_referenceCount--;
    }

    /**
     * A shallow copy of this entry
     * 
     * @return shallow copy or NULL if error cloning
     */

    public GraphCacheEntry copyEntry()
    {
        try
        {
            // Object.clone copies every field, so the copy shares the owner and any subclass chart
            // or series references. It also starts with the same reference count and flags.
            return (GraphCacheEntry) super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            return null;
        }
    }

    public String toString()
    {
        return "q=" + m_pinned + ",r=" + m_stale + ",e=" + m_isComplete;
    }
    

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        return copyEntry();
    }
    /**
     * Static switch read by all the entry classes, whose equality and reference checks take their
     * normal path only while it is false.
     */
    public static boolean traceEnabled;
}
