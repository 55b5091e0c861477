/*
 * Groups contracts by a key from a KeyExtractor. It then finds the contract whose key lies a given
 * number of places from a known key, in comparator order. buildIndex must run first; until then
 * findNear returns null.
 */
package elrelin;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import jutils.Logger2;

public class MatchIndex {

    public static final KeyExtractor floatKeys = new FloatKeyExtractor();
    public static final KeyExtractor valueKeys = new ValueKeyExtractor();

    private Map index;

    public void buildIndex(ContractList extractFrom, KeyExtractor extractor) {
        // Each build replaces the old index. Contracts with a null key are left out, and every set
        // holds at least one contract.
        index = new HashMap( extractFrom.size() );

        for(int i=0; i<extractFrom.size(); i++) {

            Contract focus = (Contract)extractFrom.get(i);
            Object key = extractor.keyOf( focus );

            if( key!=null ) {
                Set matches = (Set)index.get(key);

                if( matches==null ) {
                    index.put(key, matches = new HashSet(10) );
                }

                matches.add( focus );
            }
        }
    }

    public Contract findNear(Object key, int include, boolean change, Comparator comparator) {

        if( index==null || index.size()==0 || !index.containsKey(key) )
            return null;

        // Keys are copied and sorted on each call; binarySearch uses the same comparator, so it
        // finds the key's place in that order.
        Object[] keys = index.keySet().toArray( new Object[ index.size() ] );

        Arrays.sort( keys,comparator );
        int match = Arrays.binarySearch(keys, key,comparator);

        if( match<0 )
            return null;

        int newOffset;

        // When change is true the search moves forward by include, otherwise back. Example: with
        // sorted keys A,B,C, key B at index 1 and include 1, the result is C when change is true
        // and A when it is false.
        if( change )
            newOffset = match+include;
        else
            newOffset = match-include;

        if( newOffset<0 || newOffset>=keys.length )
            return null;

        else {
            Set matches = (Set)index.get( keys[newOffset] );

            // Only a key held by exactly one contract yields a result; a key shared by several is
            // logged and gives null.
            if( matches.size()==1 ) {
                return (Contract)matches.iterator().next();
            }
            else {
                if( matches.size()>1 ) {
                    Logger2.warn("ambiguous match - more than one entry returned [" + matches + "]");
                }

                return null;
            }
        }
    }
}
