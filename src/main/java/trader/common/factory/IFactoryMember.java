package trader.common.factory;

/** A member of the factory registry: something the client can show, through its handle. */
public interface IFactoryMember {
    public IFactoryHandle getHandle();
}
