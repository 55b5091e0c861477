package jfix;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import jclient.Contract;

/**
 * A request for the security definitions of one or more symbols.
 */
public class SecurityDefinitionRequest extends FixRequest {

    /**
     * Selects the tag that carries the symbol in encode: 0 uses 55, 1 uses 6058, 2 uses 6035, and
     * 3 uses a one-entry 454/455/456 group.
     */
    public static final int SYMBOL_TYPE_0 = 0;

    /** The contract picker's selector when its caller names none. */
    public static final String DEFAULT_SELECTOR = "STK";

    public static final int SYMBOL_TYPE_1 = 1;

    public static final int SYMBOL_TYPE_2 = 2;

    public static final int SYMBOL_TYPE_3 = 3;

    public static final char CHAR_AT = '@';

    public static final char CHAR_HASH = '#';

    public static final char CHAR_PIPE = '|';

    public static final char[] SLASH_CHARS = {'/'};

    /** The Symbol objects to request.*/
    private List symbols = new ArrayList();

    /**
     * Sets up a new request.
     * @param reqId The str used to identify messages relevant to this request.
     * @param symbols the symbols to request
     */
    private SecurityDefinitionRequest(String reqId, List symbols) {
        super(reqId);
        this.symbols = symbols;
        // Must run after the list is assigned, because it scans the symbols.
        applySnapshotFlag();
    }

    /**
     *  Logs the Request being sent.
     */
    @Override
    public void logRequest() {
        if (symbols != null && symbols.size() > 0) {
            Symbol symbol
                    = (Symbol)symbols.get(0);
            // Only the first symbol is logged, even when the request holds several.
            jutils.Logger2.info(
                              "SECDEF  Sending  reqId=" + reqId
                              + "  symbol=" + symbol.getSymbol() 
                              + " " + symbol.getSymbolType() 
                              + " " + symbol.getExchange()
                              );
        } else {
            jutils.Logger2.info("SECDEF  Sending empty  reqId=" + reqId);
        }
    }
    
    /**
     * Returns a str with the fields included in this request.
     * @return str representation of the SecurityDefinitionRequest
     */
    @Override
    public String toString() {
        StringBuffer buff = new StringBuffer();
        buff.append("SecurityDefinitionRequest: " + reqId + "\r\n");
        int n = symbols.size();
        if (n <= 0) {
            buff.append("is empty.");
            return buff.toString();
        }
        for (int i = 0; i < n; i++) {
            buff.append(((Symbol) symbols.get(i)).toString());
            buff.append("\r\n");
        }
        return buff.toString();
    }

    /**
     * Checks if there was a Symbol requesting snapshot data
     * and sets the SnapshotFlag
     * of the super class accordingly
     */
    private void applySnapshotFlag() {
        boolean haveSnapshot = false;
        for (int i = 0; i < symbols.size(); i++) {
            Symbol symbol = (Symbol) symbols.get(i);
            if ( symbol.isSnapshot()) {
                haveSnapshot = true;
                break;
            }
        }
        // True if any symbol asks for a snapshot. An empty list gives false.
        super.setSnapshot(haveSnapshot);
    }
    
    /**
     * Encodes or serializes the fields in this request in acceptable FIX format into
     * the supplied StringBuffer.
     * @param buff the StringBuffer into which the request is encoded
     */
    @Override
    public void encode(StringBuffer buff) {
        int numSym = symbols.size();
        // With no symbols nothing is written, not even the header, and the buffer is left
        // unchanged.
        if (numSym == 0) {
            jutils.Logger2.error("Error: Can't encode sec def req with no symbols");
            return;
        }
        
        super.encodeHeader(buff);

        // The 263/146 count fields are only written for more than one symbol. A single symbol goes
        // without them.
        if (numSym > 1) {
            addField(buff, 263, 1); 
            addField(buff, 146, Integer.toString(numSym)); 
        }

        for (int i = 0; i < numSym; i++) {
            Symbol sym = (Symbol)symbols.get(i);

            /* a security id replaces all other fields of the symbol */
            if (sym.getSecurityId() > 0) {
                // A positive security id writes only 167 and 6577, so no exchange, currency or
                // contract fields follow for this symbol.
                addField(buff, 167, DescriptionFormatter.SECURITY_ID.getFixName()); 
                addField(buff, 6577, sym.getSecurityId()); 
                continue;
            }
                
            boolean stringHandled = false;
            // A query type with an empty query string falls through to the symbol-type tags below.
            if (sym.getSecType() == DescriptionFormatter.QUERY) {
                if (jutils.Logger2.isNotEmpty(sym.getQueryString())) {
                    addField(buff, 6472, sym.getQueryString()); 
                    stringHandled = true;
                }
            }
            
            if (!stringHandled) {
                if (sym.getSymbolType() == SYMBOL_TYPE_0) {
                    addField(buff, 55, sym.getSymbol());
                } else if (sym.getSymbolType() == SYMBOL_TYPE_1) {
                    addField(buff, 6058, sym.getSymbol());
                } else if (sym.getSymbolType() == SYMBOL_TYPE_2) {
                    addField(buff, 6035, sym.getSymbol());
                } else if (sym.getSymbolType() == SYMBOL_TYPE_3) {
                    addField(buff, 454, 1);
                    addField(buff, 455, sym.getSymbol());
                    addField(buff, 456, 1);
                } else {
                    // For an unknown type no symbol tag is written, but the remaining fields of
                    // this symbol are still encoded.
                    jutils.Logger2.error("symbol type is wrong");
                }
            }

            boolean symNameHandled = false;
            if (sym instanceof Contract) {
                Contract contract = (Contract)sym;
                
                if (contract.getContractId() > 0) {
                    addField(buff, 6457, contract.getContractId()); 
                }
            }
            addField(buff, 167, sym.getSecType().getFixName()); 
            // Futures encode only the expiry. Right, strike and multiplier are written for option
            // types alone.
            if (sym.getSecType().equals(DescriptionFormatter.FUTURE)) {
                encodeSymbolName(buff, sym.getExpiry());
                symNameHandled = true;
            }

            if (!symNameHandled) {
                if (sym.getSecType().isOption()) {
                    encodeSymbolName(buff, sym.getExpiry());

                    // A put/call value of 50 is not encoded.
                    if (sym.getPutOrCall() != 50 ) {
                        addField(buff, 201, sym.getPutOrCall()); 
                    }
                    // A strike of 0 is left out.
                    if (sym.getStrike() != 0) {
                        addField(buff, 202, Float.toString(sym.getStrike())); 
                    }
                    if (sym.getMultiplier() != null) {
                        addField(buff, 231, sym.getMultiplier()); 
                    }
                }
            }
            addField(buff, 100, ExchangeMapper.toServer(sym.getExchange())); 
            addField(buff, 207, ExchangeMapper.toServer(sym.getPrimaryExchange())); 
            addField(buff, 15, sym.getCurrency());   
            if (sym.isExtendedRequest()) {
                addField(buff, 9817, 1);  
            }
            if (jutils.Logger2.isNotEmpty(sym.getExtraData())) {
                addField(buff, 6454, sym.getExtraData());
            }
        }

        // The list is emptied after encoding, so a second encode takes the empty branch and
        // toString reports "is empty."
        symbols.clear();
    }
    
    /**
     * Encodes a date value: six characters go to tag 200, longer values to tag 541,
     * shorter or missing values are skipped.
     * @param buff the buffer to encode into
     * @param symName the value to encode
     */
    private void encodeSymbolName(StringBuffer buff, String symName) {
        if (symName == null) { 
            return;
        }
        
        // A 6-character value goes to tag 200 and an 8-character one to 541. A 5-character value
        // writes nothing.
        if (symName.length() < 6) {
            return;
        }
        
        if (symName.length() == 6) {
            addField(buff, 200, symName); 
        } else {
            addField(buff, 541, symName);
        }
    }
    
    /**
     * Sends a SecurityDefinitionRequest object through the given Outbound.
     * @param outbound the Outbound through which to communicate
     * @param reqId the request id used in subsequent callbacks to refer to this request
     * @param symbol the symbol for which the request is made
     * @return whether the request was successfully sent
     */
    public static boolean send(jconnection.Outbound outbound, String reqId, Symbol symbol) {
        // Prepared before wrapping, because the constructor reads the symbol's snapshot flag at
        // once.
        symbol.prepare();

        Vector symbols = new Vector();
        symbols.add(symbol);

        // Returns whatever the Outbound reports for the send.
        return outbound.send(new SecurityDefinitionRequest(reqId, symbols));
    }
}
