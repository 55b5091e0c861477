/*
 * Watches a container and adds one shared component listener to each internal frame placed in it,
 * then removes the listener when that frame is taken out. Any other kind of child component is
 * ignored.
 */
package portfolio2;

import java.awt.Component;
import java.awt.event.ComponentListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;

import javax.swing.JInternalFrame;

/**
 * A utility to hook up <CODE>ComponentListener</CODE>s to
 * <CODE>JInternalFrames</CODE> directly.
 */
class FrameListenerAttacher implements ContainerListener {

final ComponentListener listener;
final AnalysisFrame owner;

FrameListenerAttacher( AnalysisFrame owner, ComponentListener component) {
   this.owner = owner;
   this.listener = component;
}

public void componentAdded( ContainerEvent ev) {
   Component child = ev.getChild();
   if (!(child instanceof JInternalFrame)) {
      return;
   }
   ((JInternalFrame)ev.getChild()).addComponentListener( listener);
}

/**
 * Removal mirrors addition, so a frame taken out of the container stops reporting component events
 * to the shared listener.
 */
public void componentRemoved( ContainerEvent ev) {
   Component child = ev.getChild();
   if (!(child instanceof JInternalFrame)) {
      return;
   }
   ((JInternalFrame)ev.getChild()).removeComponentListener( listener);
}
}
