/*
 * A predicate that decides whether one contract details entry passes.
 */
package trader.common;

public interface EntryFilter
{
   public boolean accepts( jclient.ContractDetails entry);
}
