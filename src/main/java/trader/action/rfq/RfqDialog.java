/*
 * Modal dialog that requests a quote on an option or combo contract, with one shared instance at a
 * time. OK checks the size and, when a delta-neutral panel is shown, the delta. For a bag or a
 * combo with a bag contract, the first OK asks the server to resolve the combo and returns; the
 * reply stores the resolved conid and clicks OK again. The second pass builds the RFQ contract and
 * an order creator, hands them to the BaseRfqAction handler, and places a QUOTE order through the
 * session's order manager.
 */
package trader.action.rfq;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import jclient.ClientSession;
import jclient.ContractDetails;
import jclient.ContractRequest;
import jclient.DeltaNeutralOrderCreator;
import jclient.OrderContractDetails;
import jclient.OrderCreator;
import jclient.PriceType;
import jclient.ContractDetailsHandler;

import jcomb.ComboLeg;
import jcomb.DeltaNeutralPanel;

import jfix.DescriptionFormatter;

import ji18n.Language;

import elrelin.Contract;

import jsetting.OrderDefault;

import jutils.IntegerField;
import jutils.Logger2;
import jutils.OkCancelDialog;

import trader.common.PanelUtils;
import trader.common.ValidationException;
import trader.common.tag.LabeledCheckBox;
import trader.order.OrderSource;

public class RfqDialog extends OkCancelDialog {
	private static final String noComboBagMessage = Language.get("No_combo_bag_contract_for_RFQ");
	
	/**
	 * Shared dialog: open replaces it and showExisting shows it again.
	 */
	private static RfqDialog instance;
	
	/**
	 * The previous dialog is hidden if visible, and disposed, before the new one opens, so two RFQ
	 * dialogs never stack. A disabled OK button only logs a warning and does not block the reset.
	 */
	public static synchronized void open(BaseRfqAction handler, ContractDetails order) {
	    if (instance != null) {
	        if (!instance.getOkButton().isEnabled()) {
	            Logger2.log("Warning: Previous RFQ did not finish yet. Force a reset may cause problem.");    
	        }
	        if (instance.isVisible()) {
	            instance.setVisible(false);
	        }
	        instance.dispose();
	        instance = null;
	    }	    
	    instance = new RfqDialog(handler.getFrame(), handler, order);
	    Logger2.register(instance);
	    instance.setVisible(true);
	}
	
	/**
	 * Does nothing until open has run once.
	 */
	public static void showExisting() {
	    if (instance == null) {
	        return;
	    }
	    else {
	        instance.setVisible(true);
	    }
	}
	
	private final ClientSession session;
	private final ContractDetails order;
	private final BaseRfqAction handler;
	
	private final JLabel symbolLabel = new JLabel();
	private final JLabel symbolValue = new JLabel();
	private final JLabel exchangeLabel = new JLabel();
	private final JLabel exchangeValue = new JLabel();
	private final JLabel quantityLabel = new JLabel();
	private final IntegerField quantityField = new IntegerField();
	private final JLabel descriptionLabel = new JLabel();
	private final JScrollPane scrollPane = new JScrollPane();
	private final JPanel panel = new JPanel();
	private final JTextArea descriptionArea = new JTextArea();
	private final JCheckBox crossCheckBox = new LabeledCheckBox("Create_cross_automatically");
	
	private JCheckBox ibCustomerCheckBox;
	
	private DeltaNeutralPanel deltaNeutralPanel;
	
	/**
	 * Set to 0 by populateFields. onComboResolved stores the resolved conid here, and onOk reads a
	 * non-zero value as "combo already resolved" and passes it to createRfqContract for bags.
	 */
	private int quantity;
	/**
	 * When null, the hedged path uses the order's own conid for the hedge.
	 */
	protected Contract hedgeContract;
	
	/**
	 * Receives the server's reply to submitRequest.
	 */
	private final ContractDetailsHandler responseListener = new ComboDetailsListener(this);	
	
	private RfqDialog(JFrame parent, BaseRfqAction handler, ContractDetails order) {
		super(parent, true);
		this.session = handler.getContext();
		this.handler = handler;
		this.order = order;
		descriptionArea.setEditable(false);
		descriptionArea.setLineWrap(true);
		descriptionArea.setWrapStyleWord(true);
		// The delta-neutral panel exists only for eligible orders, so later code checks it for
		// null.
		if (isEligible()) {
			deltaNeutralPanel = new DeltaNeutralPanel(getOkButton());
			deltaNeutralPanel.setContract(this.order);
		}
		initLayout(order.getFormatter());
	}
	
	private void initLayout(DescriptionFormatter format) {
		// Extra height: 40 for the IB customer box, and the delta panel's height plus 60. With
		// both and a 100-pixel panel, offset is 200: the panel sits at y 236, the cross box at y
		// 380, and the height is 266+200+40 = 506.
		int offset = 0;
		
		exchangeLabel.setText(Language.get("Exchange") + ":");
		descriptionLabel.setText(Language.get("Description") + ":");
		scrollPane.getViewport().add(descriptionArea, null);
		
		panel.setBorder(BorderFactory.createEtchedBorder());
		panel.setLayout(new XYLayout());
		panel.add(symbolLabel, new XYConstraints(8, 12, 99, 25));
		panel.add(exchangeLabel, new XYConstraints(8, 45, 65, 21));
		panel.add(descriptionLabel, new XYConstraints(8, 82, -1, -1));
		panel.add(quantityLabel, new XYConstraints(8, 161, -1, 20));
		panel.add(symbolValue, new XYConstraints(130, 11, 142, 27));
		panel.add(exchangeValue, new XYConstraints(130, 43, 141, 27));
		panel.add(scrollPane, new XYConstraints(130, 82, 226, 60));
		panel.add(quantityField, new XYConstraints(130, 161, 88, 20));

		if (session.hasIbCustomerOption()) {
			ibCustomerCheckBox = new JCheckBox(Language.get("IB_Customer"));
			offset += 40;
			ibCustomerCheckBox.setEnabled(order.isIbCustomerAllowed());
		}
		
		if (ibCustomerCheckBox != null) {
			panel.add(ibCustomerCheckBox, new XYConstraints(4, 202, -1, -1));
		}
		
		if (deltaNeutralPanel != null) {
			panel.add(deltaNeutralPanel, new XYConstraints(0, 196 + offset, -1, -1));
			offset += deltaNeutralPanel.getPreferredSize().height + 60;
		}
		
		setTitle(Language.get("Request_Quote"));
		// Runs after ibCustomerCheckBox is created, because populateFields resets its selection
		// when it exists.
		populateFields(format);
		JPanel contentPanel = PanelUtils.wrap(panel, "Center");
		
		int bottomOffset = 0;
		// The cross box starts selected and adds 40 pixels to the dialog height.
		if (ClientSession.getInstance().isCrossEnabled()) {
			panel.add(crossCheckBox, new XYConstraints(4, 180 + offset, 250, 20));			
			crossCheckBox.setSelected(true);
			bottomOffset = 40;
		}
		
		setContent((JComponent) contentPanel);
		PanelUtils.install(this, new RfqDialogHandler(this));
		
		setSize(422, 266 + offset + bottomOffset);
		completeLayout();
	}
	
	private int getQuantity() {
		return quantityField.getValue();
	}
	
	/**
	 * A direct route uses the exchange itself. Otherwise the IB customer box picks the route when
	 * present, and the order's default route is the fallback.
	 */
	private String getRoute() {
		if (session.isDirectRoute(order.getExchange(), order.getFormatter())) {
			return order.getExchange();
		}		
		else if (ibCustomerCheckBox != null) {
			return ibCustomerCheckBox.isSelected() ? "IBSX" : "MIBSX";
		}
		else {
			return order.getDefaultRoute();
		}		
	}
	
	/**
	 * True when IB-customer or market-maker RFQ is allowed on both the order and the session. onOk
	 * then demands a size and builds a dedicated RFQ contract.
	 */
	private boolean isReadyToSend() {
		return (order.isIbCustomerAllowed() && session.allowsIbCustomerRfq())
				|| (order.isMarketMakerAllowed() && session.allowsMarketMakerRfq());
	}
	
	private boolean canUseCombo() {
		return order.isOption() || (order.isCombo() && order.getCombo().isRfqSupported());
	}

	@Override
	public boolean onOk() {
		boolean toAdd = isReadyToSend();
		int size = getQuantity();
		
		// A zero size is refused when an RFQ contract will be built or the order is a bag.
		if (size == 0) {
			if (toAdd || order.isBag()) {
				Logger2.showMessage(this, Language.get("needsize"));
				return false;
			}
			else {
				// without a required size a single unit is requested
				size = 1;
			}
		}
		
		if (deltaNeutralPanel != null) {
			try {
				deltaNeutralPanel.validateInput();
			}
			catch (ValidationException ex) {
				Logger2.showMessage(this, ex.getErrorText());
				return false;
			}
			double delta = deltaNeutralPanel.getDelta();
			// For a hedged combo, only exactly one primary leg counts as a spread. With two
			// primary legs ratioSum is 2 and the delta goes unchecked.
			boolean isSpread = true;
			if (order.isHedged()) {
				jcomb.Combo combo = order.getCombo();
				if (combo != null) {
					int ratioSum = 0;
					Iterator iterator = combo.iterator();
					while (iterator.hasNext()) {
						if (((ComboLeg) iterator.next()).getContract().isPrimary()) {
							++ratioSum;	
						}											
					}
					isSpread = ratioSum == 1;
				}
			}
			// Spread deltas must lie in [-1, 1]; for example 1.5 or -1.2 is rejected.
			if (isSpread) {   		
				if (delta > 1) {
					Logger2.showMessage(this, Language.get("Invalid_delta"));
					return false;
				}
				if (delta < -1) {
					Logger2.showMessage(this, Language.get("Invalid_delta"));
					return false;
				}
			}
		}
		
		if (session.isCrossEnabled() && order.isBag()) {
			order.prepareCross();
		}
		
		// the combo contract has to be resolved before the quote can be requested
		if ((order.isBag() || (order.getCombo() != null && order.getCombo().getBagContract() != null)) && quantity == 0) {
	   		// Returns false to keep the dialog open. onComboResolved later clicks OK again with
	   		// quantity non-zero, which skips this branch.
	   		submitRequest();
	   		return false;
		}

		// Contract building, handler execution and order placement all run under Logger2's lock.
		synchronized (Logger2.getLock()) {
			OrderCreator creator = null;
			// Stays the order itself unless an RFQ contract is built. For a bag the RFQ contract
			// is keyed by the resolved conid in quantity, otherwise by the order's conid.
			ContractDetails contract = order;
			if (toAdd || order.isBag() || canUseCombo()) {
				if (toAdd || order.isBag()) {
					contract = session.getContractFactory().createRfqContract(order,
							order.isBag() ? quantity : order.getConid(), getRoute());
					if (contract == null) {
						Logger2.log("can not create rfq ec");
						return false;
					}
					// Refuses a second RFQ for the same contract and keeps the dialog open.
					if (contract.isRfqSent()) {
						Logger2.showMessage(this, Language.get("rfqAlreadySentForTheConid"));
						return false;
					}
				}
				// A delta-neutral choice on the panel wins. Otherwise a hedged combo with a bag
				// contract gets its creator from HedgeOrderBuilder, and every other case clears
				// any delta-neutral creator on the contract.
				boolean isComboHedge = deltaNeutralPanel != null ? deltaNeutralPanel.isDeltaNeutral() : false;
				if (isComboHedge) {
					DeltaNeutralOrderCreator newCreator = new DeltaNeutralOrderCreator(contract, 
						deltaNeutralPanel.getHedgeLeg(), deltaNeutralPanel.getHedgeContract());
					newCreator.setDelta(deltaNeutralPanel.getDelta());
					newCreator.setUnderlyingPrice(deltaNeutralPanel.getUnderlyingPrice());
					newCreator.buildHedge();
					contract.setDeltaNeutralCreator(newCreator);
					creator = newCreator;
				}
				else if (order.isHedged()) {
					if (order.getCombo().getBagContract() != null) {
						HedgeOrderBuilder hoh = new HedgeOrderBuilder(order, 
								hedgeContract == null ? order.getConid() : hedgeContract.getConid(), getRoute());
						ContractDetails leg1 = hoh.getContract();
						DeltaNeutralOrderCreator newCreator = new DeltaNeutralOrderCreator(leg1, 
								hoh.getHedgeLeg(), hedgeContract);
						newCreator.setDelta(hoh.getHedgeParams().getDelta());
						newCreator.setUnderlyingPrice(hoh.getHedgeParams().getUnderlyingPrice());
						newCreator.buildHedge();
						leg1.setDeltaNeutralCreator(newCreator);				
	    				contract = leg1;				
	    				creator = newCreator;
					}
					else {
						contract.setDeltaNeutralCreator((DeltaNeutralOrderCreator)null);
					}
				}		
				else {
					contract.setDeltaNeutralCreator((DeltaNeutralOrderCreator)null);
				}
				
				// Cross is used only when the session enables it and the box is checked.
				boolean isCross = ClientSession.getInstance().isCrossEnabled() ? crossCheckBox.isSelected() : false;
				// The handler runs only for OrderContractDetails, wrapped in beginUpdate and
				// endUpdate on the contract.
				if (contract instanceof OrderContractDetails) {
					contract.beginUpdate();
					handler.execute(order, (OrderContractDetails)contract, size, isCross);
					contract.endUpdate();
				}
			}

			// Without a hedge creator, a plain RFQ-sourced creator is used. Every path then gets
			// side '1', a QUOTE order type, the size, no price type and transmit on.
			if (creator == null) {
				creator = new OrderCreator(OrderSource.RFQ);	
			}
			creator.setSide('1');
			creator.setOrderType(jibtypes.OrderType.QUOTE);
			creator.setQuantity(size);
			creator.setPriceType(PriceType.NONE);
			creator.setTransmit(true);				
			session.getOrderManager().placeOrder(contract, creator);				
			session.refresh();
		}
		return true;
	}

	@Override
	public void onCancel() {
		if (deltaNeutralPanel != null) {
			deltaNeutralPanel.cancel();
		}
		setVisible(false);
	}
	
	/**
	 * Asks the server for the combo contract on the chosen route, using the order's symbol and
	 * legs; ComboDetailsListener handles the reply.
	 */
	private void submitRequest() {
		ContractRequest symbol = new ContractRequest();
		symbol.setExchange(getRoute());
		symbol.setSymbol(order.getSymbol());
		symbol.setFormatter(DescriptionFormatter.COMBO);
		symbol.setLegs(order.getLegs());
		session.sendRequest((jfix.FixMessage) symbol, responseListener);
	}
	
	/**
	 * Server versions below 13 are never eligible. Non-option, non-combo orders need RFQ
	 * permission and delta-neutral support. Options pass unless on ISE. Combos pass unless they
	 * have a stock or future leg, are a ratio spread, or are on ISE. Any other formatter fails.
	 */
	private boolean isEligible() {
		if (session.getServerVersion() < 13) {
			return false;
		}
		boolean isOptionOrCombo = (order != null && order.isOption()) || order.isCombo();
		if (order == null || !isOptionOrCombo) {
			if (!session.allowsIbCustomerRfq() && !session.allowsMarketMakerRfq()) {
				return false;
			}
			if (order == null || !order.supportsDeltaNeutral()) {
				return false;
			}
		}
		if (DescriptionFormatter.OPTION == order.getFormatter()) {
			return !"ISE".equals(order.getExchange());
		}
		if (DescriptionFormatter.COMBO == order.getFormatter()) {
			if (order.getCombo().hasStockLeg()) {
				return false;
			}
			else if (order.getCombo().hasFutureLeg()) {
				return false;
			}
			else if (order.getCombo().isRatioSpread()) {
				return false;
			}			
			else {
				return !"ISE".equals(order.getExchange());
			}
		}
		return false;
	}
	
	/**
	 * Fills the labels and the quantity field from the order. The quantity field gets the order
	 * default when it is positive, otherwise it is left blank.
	 */
	private void populateFields(DescriptionFormatter format) {
		symbolValue.setText(order.getSymbol());
		exchangeValue.setText(order.getExchange());
		descriptionArea.setText(order.getDescription(false));
		if (DescriptionFormatter.STOCK == format) {
			quantityLabel.setText(Language.get("quant1"));
		}
		else  {
			quantityLabel.setText(Language.get("quant2"));
		}
		symbolLabel.setText(Language.get("Symbol") + ":");
		if (ibCustomerCheckBox != null) {
			ibCustomerCheckBox.setSelected(false);
			ibCustomerCheckBox.setEnabled(order.isIbCustomerAllowed());
		}
		OrderDefault orderDefault = session.getOrderDefaults().find(order.getFormatter(), order.getSymbol());
		if (orderDefault.getQuantity() <= 0) {
			quantityField.setText("");
			quantity = 0;
		}
		else {
			quantityField.setText(String.valueOf(orderDefault.getQuantity()));
			quantity = 0;
		}
	}

	/** The server resolved the combination's bag contract: OK goes on with it. */
	static void onComboResolved(final RfqDialog dialog, int conid) {
		dialog.quantity = conid;
		// The click is posted to the Swing event thread, so onOk runs there again with quantity
		// set.
		javax.swing.SwingUtilities.invokeLater(() -> dialog.getOkButton().doClick());
	}
}
