/*
 * Class with no members; the code shown gives it no state or behavior.
 */
package jclient;

class EmptyHolder {
}
