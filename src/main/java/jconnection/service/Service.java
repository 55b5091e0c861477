/*
 * Holds a farm's name and type, fixed at construction. toString gives the name alone, which is
 * also the key ServiceCircuit files it under.
 */
package jconnection.service;

/** A data farm of the server. */
public class Service {
    private final String name;
    private final ServiceType type;

    public Service(String name, ServiceType type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public ServiceType getType() {
        return type;
    }

    public String toString() {
        return name;
    }
}
