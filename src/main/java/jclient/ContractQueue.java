package jclient;

import java.util.ArrayDeque;

/** Contracts waiting for alarm handling, first in first out. */
class ContractQueue extends ArrayDeque<ContractDetails> {
}
