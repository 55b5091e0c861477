/*
 * Conditional task that is available only while the ResetController has a non-null target, and
 * whose run calls the controller's apply.
 */
package talrenex;

import trader.common.factory.ConditionalTask;

class ProxyFactory extends ConditionalTask
{

    final ResetController owner;

    ProxyFactory(final ResetController controller)
    {
        owner = controller;
    }

    @Override
    public boolean isAvailable()
    {
        return ResetController.getTarget(owner) != null;
    }

    @Override
    public void run()
    {
        owner.apply();
    }
}
