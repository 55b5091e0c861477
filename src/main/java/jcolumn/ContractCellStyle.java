package jcolumn;

import java.awt.Color;
import java.awt.Component;

import jclient.ContractDetails;

/** The style of a cell of a contract: a contract closed for trading shows grey. */
public class ContractCellStyle {
    public static void apply(Component component, ContractDetails contract) {
        if (contract.isClosed()) {
            component.setForeground(Color.GRAY);
        }
    }
}
