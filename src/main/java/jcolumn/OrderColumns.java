/*
 * Builds the order table's columns in two tiers: a static template holding every column that the
 * session's features and attribute permissions let addAllColumns admit, and a static working copy
 * that session settings and permissions then prune. initColumns must run before template or
 * columns is read, and it builds both only on its first call. The template gets Layout.DEFAULT
 * before it is copied, so the copy starts with that layout. getTemplate hands the same static
 * template back through the Columns base class.
 */
package jcolumn;

import feature.blotter.columns.AvgPriceColumn;
import feature.blotter.columns.BlotterCommissionColumn;
import feature.blotter.columns.BlotterCrossOrderLinkColumn;
import feature.blotter.columns.BlotterCrossRadioColumn;
import feature.blotter.columns.BlotterCrossTicketColumn;
import feature.blotter.columns.BlotterCrossTypeColumn;
import feature.blotter.columns.BlotterFacilitationPctColumn;
import feature.blotter.columns.FilledValueColumn;
import feature.blotter.columns.LeavesColumn;
import feature.blotter.columns.NotHeldColumn;
import feature.blotter.columns.NotWorkingColumn;
import feature.blotter.columns.ReceiptTimeColumn;
import feature.blotter.columns.SharesAllocatedColumn;
import feature.blotter.columns.SharesFilledColumn;
import feature.blotter.columns.SolicitedColumn;
import feature.blotter.columns.TicketIDColumn;
import feature.blotter.columns.WorkingColumn;

import jattrib.attribs.CrossType;

import jcolumn.adjusted.AdjustedOrderType;
import jcolumn.composite.CompositeStatusColumn;
import jcolumn.adjusted.AdjustedStopLimitPriceColumn;
import jcolumn.adjusted.AdjustedStopPriceColumn;
import jcolumn.adjusted.AdjustedTrailingAmountColumn;
import jcolumn.adjusted.TriggerPriceColumn;
import jcolumn.cross.CrossOpenCloseColumn;
import jcolumn.cross.CrossOptionAccountColumn;
import jcolumn.cross.CrossQuantityColumn;
import jcolumn.cross.CrossSettlingAccountColumn;
import jcolumn.cross.CrossSettlingFirmColumn;
import jcolumn.cross.CrossTypeColumn;
import jcolumn.cross.FacilitationPctColumn;
import jcolumn.history.CompletedOrderTimeColumn;
import jcolumn.pegged.DeltaColumn;
import jcolumn.pegged.StockRangeLowerColumn;
import jcolumn.pegged.StockRangeUpperColumn;
import jcolumn.pegged.StockRefPriceColumn;
import jcolumn.quantity.QuantityTypeColumn;
import jcolumn.quantity.QuantityValueColumn;
import jcolumn.scale.ScaleIncrementColumn;
import jcolumn.scale.ScaleInitComponentSizeColumn;
import jcolumn.scale.ScaleProfitOffsetColumn;
import jcolumn.scale.ScaleSubsequentComponentSizeColumn;
import jcolumn.superuser.LiquidationColumn;
import jcolumn.superuser.SolicitedCrossColumn;
import jcolumn.superuser.WorkThisOrderColumn;
import jcolumn.volatility.ContinuousUpdateColumn;
import jcolumn.volatility.DeltaNeutralAuxPriceColumn;
import jcolumn.volatility.DeltaNeutralOrderTypeColumn;
import jcolumn.volatility.HedgingContractColumn;
import jcolumn.volatility.RefFuturesColumn;
import jcolumn.volatility.ReferencePriceTypeColumn;
import jcolumn.volatility.VolatilityTypeColumn;

import mivalia.DontObfuscate;

import trader.alert.table.orders.AlertActionOnOrderColumn;

public class OrderColumns extends Columns implements DontObfuscate {

	/**
	 * Returns the shared static template, which stays null until initColumns has run.
	 */
	@Override
	protected Columns getTemplate() {
		return template;
	}

	/**
	 * Every column that addAllColumns admitted, laid out with Layout.DEFAULT; assigned once by
	 * initColumns and not pruned by it.
	 */
	public static OrderColumns template;
	/**
	 * The pruned copy of the template that the rest of initColumns narrows by contract groups,
	 * column IDs and session checks.
	 */
	public static OrderColumns columns;
	
	public static void initColumns() {

		// Makes initColumns run its body once: later calls keep the first template and columns,
		// even if the session's flags have changed since.
		if ( template != null) {
			return;
		}
		template = new OrderColumns();
		template.addAllColumns();
		template.setLayout( Layout.DEFAULT);
		
		// Every removal below is made on columns; template itself is not touched by this method,
		// so it keeps all the columns addAllColumns added.
		columns = (OrderColumns) template.copy();
		// Whole groups named by Contract constants are removed, and single IDs are removed between
		// them.
		columns.removeColumns( Contract.BASE);
		columns.removeColumn( 3590);
		columns.removeColumn( 3181);
		columns.removeColumn( 3179);
		columns.removeColumn( 3182);
		columns.removeColumns( Contract.DETAIL);
		columns.removeColumns( Contract.EXTENDED);
		
		columns.removeColumns( Contract.FINAL);

		// Each check below removes one column ID, or a pair of IDs, depending on a session flag
		// read at this moment; the result is not recomputed if the flag changes later.
		if ( session().isColumn3470Hidden() ) {
			columns.removeColumn( 3470);
		}
		
		if ( !session().isColumn3055Enabled() ) {
			columns.removeColumn( 3055);
		}
		
		if ( !session().isColumn3500Enabled() ) {
			columns.removeColumn( 3500);
		}
		
		// Column 3690 is removed only when it is neither enabled nor permitted; either flag being
		// true keeps it.
		if ( !session().isColumn3690Enabled() ) {
			if ( !session().isColumn3690Permitted() ) {
				columns.removeColumn( 3690);
			}
		}

		// Together with the next check, 3070 and 3080 survive only when they are enabled and not
		// hidden; if they are disabled and hidden, both checks try to remove them.
		if ( !session().areColumns3070And3080Enabled() ) {
			columns.removeColumn( 3070);
			columns.removeColumn( 3080);
		}
		
		if ( session().areColumns3070And3080Hidden() ) {
			columns.removeColumn( 3070);
			columns.removeColumn( 3080);
		}
		
		// Column 3040 is kept if either 3040 or 3050 is enabled. For example, with 3040 disabled
		// and 3050 enabled, 3040 stays and 3050 also stays, because the next check only removes
		// 3050 when it is disabled.
		if ( !session().isColumn3040Enabled() && !session().isColumn3050Enabled() ) {
			columns.removeColumn( 3040);
		}
		
		if ( !session().isColumn3050Enabled() ) {
			columns.removeColumn( 3050);
		}
		
		if ( !session().isColumn3650Enabled() ) {
			columns.removeColumn( 3650);
		}
		
		// This flag comes from the session's order permissions rather than directly from the
		// session.
		if ( !session().getPermissions().getOrderPermissions().isColumn3685Enabled() ) {
			columns.removeColumn( 3685);
		}

		// Walks every cross type and removes the column ID that a cross type reports whenever that
		// type is not permitted, so each forbidden cross type loses its own column.
		for ( int i = 0; i < CrossType.ALL.length; i++) {
			if ( !CrossType.ALL[i].isPermitted() ) {
				columns.removeColumn( CrossType.ALL[i].getColumnId() );
			}
		}

		// Removes the ColumnGroup.DEFAULT group after all the single-column checks above.
		columns.removeColumns( ColumnGroup.DEFAULT);

		// Uses the same showOrderId flag that decides whether addAllColumns adds OrderIdColumn at
		// all.
		if (!session().getFeatures().showOrderId()) {
			columns.removeColumn( 3028);
		}
	}
	
	public String getTitle() {
		return "OrderColumns";
	}

	/**
	 * Called by initColumns on the template. Each conditional add reads the session at that
	 * moment, so a column left out here is missing from both template and columns, and no later
	 * step can add it back.
	 */
	public void addAllColumns() {
		add( new AccountColumn() );
		add( new ActionColumn() );
		add( new AdjustedOrderType() ); // OrderType
		add( new AdjustedStopLimitPriceColumn() );
		add( new AdjustedStopPriceColumn() );
		add( new AdjustedTrailingAmountColumn() );
		add( new AlertActionOnOrderColumn() );
		add( new AllOrNoneColumn() );
		add( new BasisPointsColumn() );
		add( new BlockOrderColumn() );
		add( new CancelOrderColumn() );
		add( new CommissionPolicyColumn() );
		// This and the other session-gated adds below leave the column out of the template
		// entirely, unlike the later removals, which only narrow the copy.
		if ( session().getFeatures().showCompletedOrderTime() ) {
			add( new CompletedOrderTimeColumn() );
		}
		add( new ContinuousUpdateColumn() );
		add( new ConsiderCostColumn() );
		add( new ClearingAccountColumn() );
		add( new CrossTypeColumn() );
		add( new CrossOpenCloseColumn() );
		add( new CrossOptionAccountColumn() );
		add( new CrossSettlingAccountColumn() );
		add( new CrossSettlingFirmColumn() );
		add( new CrossQuantityColumn() );
		add( new DeltaColumn() );
		add( new DeltaNeutralAuxPriceColumn() );
		add( new DeltaNeutralOrderTypeColumn() );
		add( new DiscretionaryColumn() );
		add( new DummyColumn() );
		add( new ExecutionPriceColumn() );
		add( new ExpireDateColumn() );
		add( new ExpireTimeColumn() );
		add( new FacilitationPctColumn() );
		add( new FAMethodColumn() );
		add( new FavorPriceImprovementsColumn() );
		add( new GoodAfterTime() );
		add( new HedgingContractColumn() );
		add( new HiddenColumn() );
		add( new HidePenniesColumn() );
		add( new LargeShareholderColumn() );
		add( new LimitPriceOffsetColumn() );
		add( new MinQuantityColumn() );
		add( new ScaleInitComponentSizeColumn() );
		add( new AddLiquidityColumn() );
		// Both scale component columns depend on the same flag, but they are added on either side
		// of ScaleIncrementColumn, so the order stays fixed whether or not they appear.
		if ( session().showScaleComponents() ) {
			add( new ScaleSubsequentComponentSizeColumn() );
		}
		add( new ScaleIncrementColumn() );
		if ( session().showScaleComponents() ) {
			add( new ScaleProfitOffsetColumn() );
		}
		if ( session().showRoutingStrategy() ) {
			add( new RoutingStrategyColumn() );
		}
		add( new NonGuaranteedColumn() );
		add( new NysePriorityColumn() );
		add( new OCAGroupColumn() );
		add( new OpenCloseColumn() );
		add( new OptionAcctColumn() );
		add( new OrdVolatilityColumn() );
		add( new OrderDescriptionColumn() );
		add( new OrderDestColumn() );
		add( new OrderExchColumn() );
		add( new OrderRefColumn() );
		add( new OrderTypeColumn() );
		add( new OrderUnderlyingColumn() );
		add( new OtherPriceColumn() );
		add( new CurrentPriceColumn() );
		add( new PctChangeColumn() );
		add( new PercentOffsetColumn() );
		add( new PriceColumn() );
		add( new QuantityColumn() );
		add( new FxSideColumn());
		add( new FxQuantityColumn());
		add( new FxCurrencyColumn());
		add( new QuantityTypeColumn() );
		add( new QuantityValueColumn() );
		add( new ReferencePriceTypeColumn() );
		if ( session().getFeatures().isVolatFut() ) {
			add( new RefFuturesColumn() );
		}
		add( new ReservedSizeColumn() );
		add( new RoutedOrderIdColumn() );
		add( new SettlingFirmColumn() );
		add( new SolicitationColumn() );
		// Goes through addIfPermitted, so the column is added only if its attribute is permitted
		// when the template is built.
		addIfPermitted( new SolicitedCrossColumn() );
		add( new SoftDollarsColumn() );
		add( new StatusColumn() );
		add( new CompositeStatusColumn() );
		add( new StockRangeLowerColumn() );
		add( new StockRangeUpperColumn() );
		add( new StockRefPriceColumn() );
		add( new StopPriceColumn() );
		add( new SubmitterColumn() );
		add( new SweepToFillColumn() );
		// Both constructor arguments are 3005.
		add( new SymbolColumn( 3005, 3005) );
		add( new TIFColumn() );
		add( new TotalQuantityColumn() );
		add( new TrailingKeyColumn() );
		add( new TransOrderColumn() );
		add( new TransmittedQuantityColumn() );
		add( new TriggerMethodColumn() );
		add( new TriggerPriceColumn() );
		add( new UserDefinedPercentageColumn() );
		add( new UserNameColumn() );
		add( new VolatilityTypeColumn() );
		addIfPermitted( new WorkThisOrderColumn() );
		add( new AutoExpireColumn() );
		addIfPermitted( new LiquidationColumn() );

		// blotter columns
		add( new AvgPriceColumn() );
		add( new BlotterCommissionColumn() );
		// Each of these feature checks adds its column only when that feature is on.
		if ( session().getFeatures().isProfCust() ) {
			add( new ProfesionalCustomerColumn() );
		}
		if ( session().getFeatures().isCustAcct() ) {
			add( new CustomerAccountColumn() );
		}
		add( new FilledValueColumn() );
		add( new LeavesColumn() );
		add( new NotWorkingColumn() );
		add( new ReceiptTimeColumn() );
		add( new SharesFilledColumn() );
		add( new SolicitedColumn() );
		add( new WorkingColumn() );
		add( new SharesAllocatedColumn() );
		add( new TicketIDColumn() );
		add( new BlotterCrossTicketColumn());
		add( new BlotterCrossRadioColumn());
		add( new BlotterCrossOrderLinkColumn());
		add( new BlotterCrossTypeColumn());
		add( new BlotterFacilitationPctColumn());
		add( new SLBOrderExpandCollapseColumn());
		add( new SlbLotIdOrderColumn());
		// Adds OrderIdColumn only when showOrderId is on, the same flag initColumns checks before
		// removing 3028.
		if ( session().getFeatures().showOrderId() ) {
			add( new OrderIdColumn());
		}
		add( new NotHeldColumn());
	}

	/**
	 * Asks the column's attribute for permission and calls super.add only when it is granted;
	 * otherwise the column is dropped without any record.
	 */
	private void addIfPermitted( AttributeColumn column) {
		if ( column.getAttribute().isPermitted() ) {
			super.add( column);
		}
	}
}
