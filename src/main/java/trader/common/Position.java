package trader.common;

/** Builds the text of the exchanges whose market data is pending, comma separated. */
class Position {
    private final StringBuilder text = new StringBuilder();

    void add(String exchange) {
        text.append(text.length() > 0 ? ", " : "").append(exchange);
    }

    @Override
    public String toString() {
        return text.toString();
    }
}
