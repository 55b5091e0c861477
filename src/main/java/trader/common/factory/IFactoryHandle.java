package trader.common.factory;

/** Shows what a factory makes; null asks for the factory's own page. */
public interface IFactoryHandle {
    public boolean canShow(Class<?> pageClass);

    public void show(Class<?> pageClass);
}
