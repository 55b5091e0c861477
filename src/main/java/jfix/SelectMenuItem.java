/*
 * Menu entry built from one message. It reads a symbol from tag 55, a type formatter from tag 167
 * when present, and names, a description and a sort order from other tags. SKIP_TAGS lists exactly
 * the eight tags the constructor reads.
 */
package jfix;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import jclient.selectmenu.MenuEntry;
import jutils.Logger2;

public class SelectMenuItem extends Config implements MenuEntry {
    public static final int TYPE_CODE = 55;
    public static final String SEPARATOR = ";";
    public static final Set SKIP_TAGS = new HashSet(Arrays.asList(new String[]{
            "55", "167", "306", "6453", "6008", "6070", "6454", "6503"
    }));

    private String symbol;
    private final DescriptionFormatter type;
    private final String upperName;
    private final String description;
    private final int sortOrder;
    private final String shortName;
    private final String longName;
    private String extraName;

    public String getSymbol() {
        return symbol;
    }

    public DescriptionFormatter getType() {
        return type;
    }

    public String getUpperName() {
        return upperName;
    }

    public String getDescription() {
        return description;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public String getShortName() {
        return shortName;
    }

    public String getLongName() {
        return longName;
    }

    public String getExtraName() {
        return extraName;
    }

    public SelectMenuItem(FixMessage msg) {
        symbol = msg.getString(TYPE_CODE);
        // A message without tag 167 gets DescriptionFormatter.NONE; otherwise fromString maps the
        // text.
        if (!msg.hasTag(167)) {
            type = DescriptionFormatter.NONE;
        } else {
            type = DescriptionFormatter.fromString(msg.getString(167));
        }

        // emptyIfNull comes before toUpperCase so a missing tag does not fail. toUpperCase uses
        // the default locale.
        upperName = Logger2.emptyIfNull(msg.getString(306)).toUpperCase();
        // Unlike the names, description is stored without emptyIfNull, exactly as getString
        // returns it.
        description = msg.getString(6453);
        sortOrder = msg.getInt(6008);

        // A missing name tag becomes an empty string.
        shortName = Logger2.emptyIfNull(msg.getString(6070));
        longName = Logger2.emptyIfNull(msg.getString(6454));
        extraName = Logger2.emptyIfNull(msg.getString(6503));
    }
}
