/*
 * Puts a depth tab container into a collapsible panel whose rows are DepthTabRow objects bound to
 * that owner. Toggling first lets the owner prepare, then sets the owner's depth panel visibility
 * to the new state and asks for depth again. The health-check run either starts a dialog over the
 * depth panel that calls m_onDone when it completes, or calls m_onDone at once.
 */
package trader.common;

import feature.ui.DebugFlags;

final class DepthPanelTab extends feature.ui.CollapsiblePanel
{
   public DepthPanelTab( DepthTabContainer owner)
   {
      super( owner);
      m_owner = owner;
   }

   @Override
   protected feature.ui.PanelRow createRow( DebugFlags debugFlags)
   {
      return new DepthTabRow( m_owner, debugFlags);
   } // createRow()

   @Override
   public boolean toggleExpanded()
   {
      DepthTabContainer.prepareToggle(m_owner);
      // The state returned by the base toggle sets the depth panel visibility and is also passed
      // back to the caller.
      boolean b = super.toggleExpanded();
      DepthTabContainer.getDepthPanel(m_owner).setVisible( b);

      // request the updated market depth
      DepthTabContainer.requestDepth( m_owner);
      return b;
   } // toggleExpanded()

   @Override
   public void runWithHealthCheck()
   {
      if( jutils.health.HealthCheck.isEnabled()) {
        HealthCheckDialog healthCheck =
            new HealthCheckDialog( m_owner, DepthTabContainer.getDepthPanel( m_owner), true);

        healthCheck.setOnComplete( m_onDone);

        healthCheck.start();
      }
      else m_onDone.run();
   }

   // lets the deferred runnable reach the base implementation
   static void runBase( DepthPanelTab tab)
   {
      tab.superRunWithHealthCheck();
   }

   private void superRunWithHealthCheck()
   {
      super.runWithHealthCheck();
   }

   /**
    * Built once per tab and used as the completion callback in both branches of
    * runWithHealthCheck.
    */
   private final Runnable m_onDone = new DeferredRun(this);

   final DepthTabContainer m_owner;
}
