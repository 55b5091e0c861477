/*
 * Connects the bulletin manager and model of the ClientSession singleton to a set of
 * IBulletinLinkListener callbacks. Construction registers a BulletinObserver on the manager and a
 * BulletinListener on the model; both call back into notifyOnBulletin, which fans the result out
 * to the listeners. The select and ack methods only drive the model, so listeners see their effect
 * through those callbacks. Each accessor reads ClientSession.getInstance() again.
 */
package torviria;

import feature.bulletin.BulletinManager;
import feature.bulletin.BulletinModel;
import feature.bulletin.BulletinModelListener;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Observer;
import java.util.Set;

import jclient.ClientSession;

import jutils.Logger2;

public class GatewayBulletinLink
{
  /**
   * A HashSet, so a listener added twice is kept once and delivery order is unspecified.
   */
  private final Set fListeners;
  private final Observer fBulletinObserver;
  private final BulletinModelListener fBulletinModelObserver;
  private GatewayBulletinLinkTest fLinkTest;

  BulletinManager manager()
  {
    return control().bulletinManager();
  }

  BulletinModel model()
  {
    return manager().model();
  }

  public void selectNext()
  {
    model().selectNext();
  }

  public void selectPrevios()
  {
    model().selectPrevious();
  }

  public GatewayLinkedBulletin currentMessage()
  {
    return new GatewayLinkedBulletin(model().currentMessage());
  }

  public void selectFirstUnreadOrLastMessage()
  {
    model().selectFirstUnreadOrLastMessage();
  }

  public void selectLastReadMessage()
  {
    model().selectLastReadMessage(false);
  }

  public int lastReadBulletinId()
  {
    return control().settings().lastReadBulletinId();
  }

  public String lastReadBulletinDate()
  {
    return control().settings().lastReadBulletinDate();
  }

  /**
   * Observers are registered during construction, so ClientSession.getInstance() must already supply
   * a bulletin manager. Each new link adds another pair of observers.
   */
  GatewayBulletinLink()
  {
    int i = GatewayBridge.mode;
    this.fListeners = new HashSet();
    this.fBulletinObserver = new BulletinObserver(this);
    this.fBulletinModelObserver = new BulletinListener(this);
    manager().addObserver(this.fBulletinObserver);
    model().addListener(this.fBulletinModelObserver);
    // When Logger2.enabled, mode rises by one, moving notifyOnBulletin, getTestLink and the
    // observers onto their nonzero-mode branches.
    if (Logger2.enabled)
      GatewayBridge.mode = i + 1;
  }

  public void ackNewsMessage(int messageId)
  {
    model().ackMessage(messageId);
  }

  public void addLinkListener(IBulletinLinkListener listener)
  {
    this.fListeners.add(listener);
  }

  public void removeLinkListener(IBulletinLinkListener listener)
  {
    this.fListeners.remove(listener);
  }

  /**
   * With mode 0 every listener is called in turn; otherwise delivery stops after the first. A
   * listener that adds or removes listeners during the callback can make the iterator throw
   * ConcurrentModificationException.
   */
  void notifyOnBulletin(GatewayLinkedBulletin bulletin)
  {
    Iterator iterator = this.fListeners.iterator();
    while (iterator.hasNext())
    {
      IBulletinLinkListener listener = (IBulletinLinkListener)iterator.next();
      listener.onBulletinUpdate(bulletin);
      if (GatewayBridge.mode != 0)
        break;
    }
  }

  /**
   * With mode 0 the test link is created on the first call and then reused; otherwise the field is
   * returned as is, null if it was never created.
   */
  public GatewayBulletinLinkTest getTestLink()
  {
    GatewayBulletinLinkTest linkTest = this.fLinkTest;
    if (GatewayBridge.mode == 0)
    {
      if (linkTest == null)
        this.fLinkTest = new GatewayBulletinLinkTest();
      linkTest = this.fLinkTest;
    }
    return linkTest;
  }

  private ClientSession control()
  {
    return ClientSession.getInstance();
  }
}
