package com.ib.nia.control.message;

/**
 * The kinds of reference data a channel change (ChannelChangeMessage) moves to another channel.
 */
public interface ChannelChgMessage {

	enum RefType { INTEREST, DIVIDEND, PRICE, VOLCURVE }
}
