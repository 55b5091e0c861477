/*
 * Describes futures options for display. It reports fixed traits (derivative, exchange-traded,
 * price scale 5, quantity scale 7) and short labels, and builds text or structured descriptions
 * for orders, positions, execution reports and trade executions. Each text form follows one
 * pattern: a leading name, the expiry date, the put/call right, then the literal " Fut. Option",
 * with optional trailing text. One shared instance is exposed through INSTANCE, and the private
 * constructor prevents others.
 */
package jfix;

import feature.description.Description;
import feature.description.DescriptionField;
import feature.description.DescriptionLabel;
import feature.description.DescriptionValue;
import talrenex.ExecReport;
import talrenex.Position;
import talrenex.TradeExecution;
import jutils.Logger2;
import jutils.Texts;
import trader.common.ExpiryDates;
import trader.common.tag.ColumnTags;

class FutureOptionFormat
    extends jfix.DescriptionFormatter {

  static final FutureOptionFormat INSTANCE = new FutureOptionFormat();

  private FutureOptionFormat() {
  }

  @Override
  public boolean isDerivative() {
    return true;
  }

  @Override
  public boolean isExchangeTraded() {
    return true;
  } // isExchangeTraded()

  @Override
  public int getPriceScale() {
    return 5;
  } // getPriceScale()

  @Override
  public int getQtyScale() {
    return 7;
  } // getQtyScale()

  // ------------------------ String-related --------------------------
  @Override
  public String toString() {
    return "FOP";
  } // toString()

  @Override
  public String getShortName() {
    return "FutOpt";
  }

  @Override
  public String getTag() {
    return ColumnTags.FUT_OPTION.getKey();
  } // getTag()

  // -------------------- Human-readable names ------------------------
  @Override
  public String describe(
      final Order ord, final boolean omitSide, final boolean omitText) {

    // Builds text such as "BUY <base> <expiry> <right> Fut. Option <text>". The side and the text
    // are each skipped when their omit flag is set or they are empty. Both flags are also passed
    // on to formatBaseName, and the expiry comes from ExpiryDates rather than from the order
    // directly.
    final StringBuffer ret = new StringBuffer();

    // The separating space is appended together with the side, so an omitted side leaves no
    // leading blank.
    if (!omitSide && Logger2.isNotEmpty(ord.getSide())) {
      ret.append(ord.getSide() + " ");
    }

    ret.append(formatBaseName(ord, omitSide, omitText));
    ret.append(' ');
    ret.append(Logger2.formatDate(
        ExpiryDates.expiryOf(ord)));
    ret.append(' ');
    ret.append(PutCallFormat.format(
        ord.getRight()));

    ret.append(" Fut. Option");

    if (!omitText && Logger2.isNotEmpty(ord.getText())) {
      ret.append(" " + ord.getText());
    }
    return ret.toString();
  }

  /**
   * Names a position by its ddex value, falling back to its id code when ddex is empty, then adds
   * expiry and right. Unlike the order form, it has no side and no trailing text.
   */
  @Override
  public String formatPositionName(Position pos) {
    final StringBuffer ret = new StringBuffer();

    String ddex_part;
    if (Logger2.isNotEmpty(pos.getDdex())) {
      ddex_part = Texts.format(
          pos.getDdex());
    }
    else {
      final String id_c = pos.getIdCode();
      ddex_part = Texts.format(id_c);
    }

    ret.append(ddex_part);

    ret.append(' ');

    ret.append(Logger2.formatDate(
        pos.getExpiry()));

    ret.append(' ');
    ret.append(PutCallFormat.format(
        pos.getRight()));

    ret.append(" Fut. Option");

    return ret.toString();
  }

  /**
   * Builds the field list in a fixed order. Underlying, local symbol and currency get null values.
   * The strike value is created with true and the multiplier with false. Fields shared by all
   * formats are appended last by addCommonFields.
   */
  @Override
  public Description buildDescription(Order order) {
    Description res = new Description();

    res.add(new DescriptionLabel(ColumnTags.CONTRACT, null));

    res.add(new DescriptionField(
        ColumnTags.SIDE, order.getSide()));
    res.add(new DescriptionField(
        ColumnTags.UNDERLYING, null));
    res.add(new DescriptionField(
        ColumnTags.LOCAL_SYMBOL, null));
    res.add(new DescriptionField(
        ColumnTags.CURRENCY, null));
    // toString is called on the exchange, so the order must have a non-null exchange here.
    res.add(new DescriptionField(
        ColumnTags.EXCHANGE, order.getExchange().toString()));

    res.add(new DescriptionField(
        ColumnTags.STRIKE, new DescriptionValue(order.getStrike(), true)));
    res.add(new DescriptionField(
        ColumnTags.MULTIPLIER, new DescriptionValue(order.getMultiplier(), false)));
    res.add(new DescriptionField(
        ColumnTags.EXPIRY,
        Logger2.formatDate(
            ExpiryDates.expiryOf(order))));

    res.add(new DescriptionField(
        ColumnTags.RIGHT,
        PutCallFormat.format(
            order.getRight())));

    res.add(new DescriptionField(ColumnTags.TRADING_CLASS, order.getTradingClass()));
    res.add(new DescriptionField(ColumnTags.NOTES, order.getNotes()));
    DescriptionFormatter.addCommonFields(res, order);
    return res;
  }

  /**
   * Uses the report's contract text, expiry and right. The report text is appended only when it is
   * non-empty.
   */
  @Override
  public String formatReportName(ExecReport r) {
    StringBuffer retRep = new StringBuffer();

    retRep.append(formatReportContract(r));
    retRep.append(' ');
    retRep.append(Logger2.formatDate(
        r.getExpiry()));
    retRep.append(' ');
    retRep.append(PutCallFormat.format(
        r.getRight()));
    retRep.append(" Fut. Option");

    String text = r.getText();
    if (!Logger2.isEmpty(text)) {
      retRep.append(" " + r.getText());
    }

    return retRep.toString();
  }

  /**
   * Leads with the underlying symbol when the side is kept and the symbol is non-empty. Otherwise
   * it leads with the plain symbol unless text is omitted, and with both flags set nothing leads.
   * When text is kept, the underlying symbol is appended again at the end. For example, underlying
   * "ES" with both flags false gives "ES <contract> <expiry> <right> Fut. Option ES".
   */
  @Override
  public String describe(
      final TradeExecution te, final boolean omitSide,
      final boolean omitText) {

    final StringBuffer ret = new StringBuffer();

    // the label is used when the leading text is omitted or empty
    if (!omitSide && !Logger2.isEmpty(te.getUnderlyingSymbol())) {
      ret.append(te.getUnderlyingSymbol() + " ");
    }
    else if (!omitText) {
      ret.append(te.getSymbol() + " ");
    }

    ret.append(formatExecutionContract(te));
    ret.append(' ');

    ret.append(Logger2.formatDate(
        te.getExpiry()));
    ret.append(' ');
    ret.append(PutCallFormat.format(
        te.getRight()));
    ret.append(" Fut. Option");
    if (!omitText) {
      if (!Logger2.isEmpty(te.getUnderlyingSymbol())) {
        ret.append(" " + te.getUnderlyingSymbol());
      }
    }

    return ret.toString();
  }

}
